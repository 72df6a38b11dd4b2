package com.company.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A piece of code that is compared as a whole: a method, or a file with granularity file. Its id is
 * also its place in tokenIndexList.
 */
public class Measure implements Serializable {
    private static final long serialVersionUID = 1L;

    public static AtomicInteger measureID = new AtomicInteger(0);
    public static List<Measure> measureList = new ArrayList<>();

    private final int id;
    // index of its file in the file list
    private final int fileIndex;
    private final int startLine;
    private final int endLine;

    public Measure(int id, int fileIndex, int startLine, int endLine) {
        this.id = id;
        this.fileIndex = fileIndex;
        this.startLine = startLine;
        this.endLine = endLine;
    }

    public int getId() {
        return id;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public int getStartLine() {
        return startLine;
    }

    public int getEndLine() {
        return endLine;
    }
}
