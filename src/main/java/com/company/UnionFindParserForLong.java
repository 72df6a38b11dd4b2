package com.company;

import com.company.utils.QuickFindUF;

import java.util.List;

/**
 * UnionFindParser with its pair keys and matched sums in long, for datasets whose measure count
 * squared overflows an int.
 */
public class UnionFindParserForLong extends UnionFindParser {

    public UnionFindParserForLong(List<Long> tokenIndexList, QuickFindUF uf) {
        super(tokenIndexList, uf);
    }

    @Override
    protected Number pairKey(int a, int b) {
        return (long) a * measureCount + b;
    }

    @Override
    protected Number add(Number sum, int len) {
        return sum == null ? (long) len : sum.longValue() + len;
    }
}
