package com.company;

import com.company.config.Config;
import com.company.utils.FileUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the suffix array of tokens.txt and writes result/dataZ.txt: "p,q,len" for each two
 * suffixes adjacent in the array that share len >= mlcc tokens, are left-maximal and do not
 * overlap (p < q). Each separator counts as a token of its own, so no shared run crosses one.
 */
public class SuffixArrayBuilder {

    private static final Logger log = LoggerFactory.getLogger(SuffixArrayBuilder.class);

    private final List<Long> tokenIndexList;

    public SuffixArrayBuilder(List<Long> tokenIndexList) {
        this.tokenIndexList = tokenIndexList;
    }

    public void build() throws IOException {
        log.info("building suffix array...");
        int[] tokens = FileUtil.readTokens(tokenIndexList);
        int n = tokens.length;
        // prefix doubling: sort by the ranks of the first k tokens, then of the first 2k
        Integer[] sa = new Integer[n];
        int[] rank = new int[n];
        for (int i = 0; i < n; i++) {
            sa[i] = i;
            rank[i] = tokens[i] == Config.sepNum ? Integer.MIN_VALUE : tokens[i];
        }
        for (int k = 0; k < n; k = Math.max(1, k * 2)) {
            int[] r = rank;
            int step = k;
            Comparator<Integer> order = Comparator.<Integer>comparingInt(i -> r[i])
                    .thenComparingInt(i -> r[i] == Integer.MIN_VALUE ? i
                            : step == 0 ? 0 : i + step < n ? r[i + step] : -1);
            Arrays.sort(sa, order);
            rank = new int[n];
            for (int i = 1; i < n; i++) {
                rank[sa[i]] = rank[sa[i - 1]] + (order.compare(sa[i - 1], sa[i]) < 0 ? 1 : 0);
            }
            if (rank[sa[n - 1]] == n - 1) {
                break;
            }
        }
        // Kasai: the common prefix of each suffix with the one before it in the array
        try (BufferedWriter writer = new BufferedWriter(new FileWriter("result/dataZ.txt"))) {
            for (int i = 0, h = 0; i < n; i++) {
                if (rank[i] == 0) {
                    h = 0;
                    continue;
                }
                int j = sa[rank[i] - 1];
                while (i + h < n && j + h < n && tokens[i + h] == tokens[j + h] && tokens[i + h] != Config.sepNum) {
                    h++;
                }
                int p = Math.min(i, j);
                int q = Math.max(i, j);
                if (h >= Config.mlcc && p + h <= q && (p == 0 || tokens[p - 1] != tokens[q - 1]
                        || tokens[p - 1] == Config.sepNum)) {
                    writer.write(p + "," + q + "," + h);
                    writer.newLine();
                }
                h = Math.max(h - 1, 0);
            }
        }
    }
}
