package com.company;

import com.company.config.Config;
import com.company.model.Measure;
import com.company.model.State;
import com.company.utils.FileUtil;
import com.galnotix.model.CMSnippet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Snippet clones. Each shared run is a group of two snippets in type12_snippet_result.csv. For
 * each pair of measures, runs that follow one another in both are chained; a chain of two or more
 * runs is a candidate, and when the longest common subsequence of its two regions' tokens over the
 * longer region reaches threshold, the two regions are a group in type3_snippet_result.csv.
 * Rows are CMSnippets, each group followed by a blank line, group ids from 1.
 */
public class CPUSnippetParser extends DataZParser {

    private final List<File> files;
    private final State state;
    // each run as {a, first, last, b, first, last}: its two regions of tokens.txt and their measures
    private final List<long[]> runs = new ArrayList<>();

    public CPUSnippetParser(List<Long> tokenIndexList, List<File> files, State state) {
        super(tokenIndexList);
        this.files = files;
        this.state = state;
    }

    @Override
    protected void parseRun(int a, int b, long p, long q, int len) {
        runs.add(new long[]{a, p, p + len - 1, b, q, q + len - 1});
    }

    @Override
    protected void writeResult() throws IOException {
        try (BufferedWriter writer = new BufferedWriter(new FileWriter("result/type12_snippet_result.csv"))) {
            int group = 1;
            for (long[] run : runs) {
                writeGroup(writer, group++, run);
            }
        }
        runs.sort(Comparator.<long[]>comparingLong(run -> run[0]).thenComparingLong(run -> run[3])
                .thenComparingLong(run -> run[1]));
        List<long[]> candidates = new ArrayList<>();
        long[] chain = null;
        long[] last = null;
        int chained = 0;
        for (long[] run : runs) {
            // a run follows the last one when it starts and ends later in both measures
            if (chain != null && run[0] == chain[0] && run[3] == chain[3] && run[1] > last[1] && run[2] > last[2]
                    && run[4] > last[4] && run[5] > last[5]) {
                chain[2] = run[2];
                chain[5] = run[5];
                chained++;
            } else {
                if (chained > 1) {
                    candidates.add(chain);
                }
                chain = run.clone();
                chained = 1;
            }
            last = run;
        }
        if (chained > 1) {
            candidates.add(chain);
        }
        int[] tokens = FileUtil.readTokens(tokenIndexList);
        List<int[][]> regions = new ArrayList<>();
        for (long[] candidate : candidates) {
            regions.add(new int[][]{Arrays.copyOfRange(tokens, (int) candidate[1], (int) candidate[2] + 1),
                    Arrays.copyOfRange(tokens, (int) candidate[4], (int) candidate[5] + 1)});
        }
        int[] lengths = commonLengths(regions);
        try (BufferedWriter writer = new BufferedWriter(new FileWriter("result/type3_snippet_result.csv"))) {
            int group = 1;
            for (int i = 0; lengths != null && i < lengths.length; i++) {
                if ((float) lengths[i] / Math.max(regions.get(i)[0].length, regions.get(i)[1].length)
                        >= Config.threshold) {
                    writeGroup(writer, group++, candidates.get(i));
                }
            }
        }
    }

    /**
     * The length of the longest common subsequence of each two regions, or null when it cannot be
     * had.
     */
    protected int[] commonLengths(List<int[][]> regions) {
        int[] lengths = new int[regions.size()];
        for (int i = 0; i < lengths.length; i++) {
            int[] x = regions.get(i)[0];
            int[] y = regions.get(i)[1];
            int[] previous = new int[y.length + 1];
            int[] current = new int[y.length + 1];
            for (int token : x) {
                for (int j = 0; j < y.length; j++) {
                    current[j + 1] = token == y[j] ? previous[j] + 1 : Math.max(previous[j + 1], current[j]);
                }
                int[] swap = previous;
                previous = current;
                current = swap;
            }
            lengths[i] = previous[y.length];
        }
        return lengths;
    }

    private void writeGroup(BufferedWriter writer, int group, long[] regions) throws IOException {
        for (int k = 0; k < regions.length; k += 3) {
            int m = (int) regions[k];
            Measure measure = state.getMeasureList().get(m);
            int offset = measure.getStartLine() - 1;
            writer.write(new CMSnippet(group, m, files.get(measure.getFileIndex()).getAbsolutePath(),
                    measure.getStartLine(), measure.getEndLine(),
                    (int) (tokenIndexList.get(m) + 1), (int) (tokenIndexList.get(m + 1) - 1),
                    state.getTokenLines().get((int) regions[k + 1]) - offset,
                    state.getTokenLines().get((int) regions[k + 2]) - offset).toString());
            writer.newLine();
        }
        writer.newLine();
    }
}
