package com.company;

import com.company.config.Config;
import com.company.utils.QuickFindUF;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Sums the tokens that runs match between each two measures a < b; their similarity is
 * min(1, matched / the larger token count). Pairs at or above threshold go to
 * type123_method_pair_result.csv as "a,b,similarity" and are united; each set of two or more goes
 * to type123_method_group_result.csv, ascending ids on a line. The pair keys and sums are int here;
 * UnionFindParserForLong keeps them in long.
 */
public class UnionFindParser extends DataZParser {

    private final QuickFindUF uf;
    protected final int measureCount;
    private final Map<Number, Number> matched = new TreeMap<>(Comparator.comparingLong(Number::longValue));

    public UnionFindParser(List<Long> tokenIndexList, QuickFindUF uf) {
        super(tokenIndexList);
        this.uf = uf;
        this.measureCount = Math.max(tokenIndexList.size() - 1, 0);
    }

    protected Number pairKey(int a, int b) {
        return a * measureCount + b;
    }

    protected Number add(Number sum, int len) {
        return sum == null ? len : sum.intValue() + len;
    }

    @Override
    protected void parseRun(int a, int b, long p, long q, int len) {
        if (a != b) {
            Number key = pairKey(a, b);
            matched.put(key, add(matched.get(key), len));
        }
    }

    @Override
    protected void writeResult() throws IOException {
        try (BufferedWriter writer = new BufferedWriter(new FileWriter("result/type123_method_pair_result.csv"))) {
            for (Map.Entry<Number, Number> pair : matched.entrySet()) {
                int a = (int) (pair.getKey().longValue() / measureCount);
                int b = (int) (pair.getKey().longValue() % measureCount);
                float similarity = Math.min(1f,
                        pair.getValue().floatValue() / Math.max(tokenCount(a), tokenCount(b)));
                if (similarity >= Config.threshold) {
                    writer.write(a + "," + b + "," + similarity);
                    writer.newLine();
                    uf.union(a, b);
                }
            }
        }
        Map<Integer, List<Integer>> groups = new LinkedHashMap<>();
        for (int m = 0; m < measureCount; m++) {
            groups.computeIfAbsent(uf.find(m), root -> new ArrayList<>()).add(m);
        }
        try (BufferedWriter writer = new BufferedWriter(new FileWriter("result/type123_method_group_result.csv"))) {
            for (List<Integer> group : groups.values()) {
                if (group.size() > 1) {
                    writer.write(group.stream().map(String::valueOf).collect(Collectors.joining(",")));
                    writer.newLine();
                }
            }
        }
    }
}
