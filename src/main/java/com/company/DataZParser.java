package com.company;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Reads result/dataZ.txt and hands each shared run, with the measures that hold its two ends, to
 * the subclass; then lets the subclass write its results.
 */
public abstract class DataZParser {

    protected final List<Long> tokenIndexList;

    protected DataZParser(List<Long> tokenIndexList) {
        this.tokenIndexList = tokenIndexList;
    }

    public void parseDataZ() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("result/dataZ.txt"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] run = line.split(",");
                long p = Long.parseLong(run[0]);
                long q = Long.parseLong(run[1]);
                parseRun(measureOf(p), measureOf(q), p, q, Integer.parseInt(run[2]));
            }
        }
        writeResult();
    }

    // the measure whose tokens hold position pos of tokens.txt
    private int measureOf(long pos) {
        int found = Collections.binarySearch(tokenIndexList, pos);
        return found >= 0 ? found : -found - 2;
    }

    // the number of tokens of measure m, its separator left out
    protected long tokenCount(int m) {
        return tokenIndexList.get(m + 1) - tokenIndexList.get(m) - 1;
    }

    /**
     * One run of len tokens shared by position p of measure a and position q of measure b.
     */
    protected abstract void parseRun(int a, int b, long p, long q, int len);

    protected abstract void writeResult() throws IOException;
}
