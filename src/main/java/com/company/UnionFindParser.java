package com.company;

import com.company.utils.QuickFindUF;

import java.util.List;

public class UnionFindParser extends DataZParser {

    public UnionFindParser(List<Long> tokenIndexList, QuickFindUF uf) {
    }
}
