package com.company.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a tokenizing run leaves for a later run with tokenize=0: the measures, the start of each in
 * tokens.txt, and the source line of every position in tokens.txt (0 for a separator).
 */
public class State implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<Measure> measureList = new ArrayList<>();
    private final List<Long> tokenIndexList = new ArrayList<>();
    private final List<Integer> tokenLines = new ArrayList<>();

    public List<Measure> getMeasureList() {
        return measureList;
    }

    public List<Long> getTokenIndexList() {
        return tokenIndexList;
    }

    public List<Integer> getTokenLines() {
        return tokenLines;
    }
}
