package com.company;

import com.company.utils.QuickFindUF;

import java.util.List;

public class UnionFindParserForLong extends DataZParser {

    public UnionFindParserForLong(List<Long> tokenIndexList, QuickFindUF uf) {
    }
}
