package com.galnotix.model;

/**
 * One row of MeasureIndex.csv: a measure's id, its file and its first and last line in that file.
 */
public class CMMeasure {
    private int id;
    private String path;
    private int startLine;
    private int endLine;

    public CMMeasure(int id, String path, int startLine, int endLine) {
        this.id = id;
        this.path = path;
        this.startLine = startLine;
        this.endLine = endLine;
    }

    @Override
    public String toString() {
        return id + "," + path + "," + startLine + "," + endLine;
    }

    public String getPath() {
        return path;
    }

    public int getStartLine() {
        return startLine;
    }

    public int getEndLine() {
        return endLine;
    }
}
