/*
 * Holds one snippet clone inside a method: the method's source line range, its token line range
 * and the snippet's lines within the method. It renders these as one CSV row through toString.
 * Every field can be changed through a plain setter.
 */
package com.galnotix.model;

public class CMSnippet {
    // 表示子克隆对的 id
    private int groupId;
    // 表示克隆对的id
    private int measureId;
    // 方法的路径
    private String path;
    // 方法实际的起始行号
    private int methodStartLine;
    // 方法实际的结束行号
    private int methodEndLine;
    // 方法token的起始行号
    private int tokenStartLine;
    // 方法token的结束行号
    private int tokenEndLine;
    // 子克隆的起始行号（方法内的行号）
    private int snippetStartLine;
    // 子克隆的结束行号（方法内的行号）
    private int snippetEndLine;

    /**
     * Leaves the ints at 0 and path null until the setters fill them.
     */
    public CMSnippet() {}

    /**
     * Arguments come in the same order that toString writes the columns, so each column of a row
     * maps to the argument in the same position.
     */
    public CMSnippet(int groupId, int measureId, String path,
                     int methodStartLine, int methodEndLine, int tokenStartLine, int tokenEndLine,
                     int snippetStartLine, int snippetEndLine) {
        this.groupId = groupId;
        this.measureId = measureId;
        this.path = path;
        this.methodStartLine = methodStartLine;
        this.methodEndLine = methodEndLine;
        this.tokenStartLine = tokenStartLine;
        this.tokenEndLine = tokenEndLine;
        this.snippetStartLine = snippetStartLine;
        this.snippetEndLine = snippetEndLine;
    }

    @Override
    public String toString() {
        // Columns follow field order with no quoting or header; e.g. new CMSnippet(3, 7,
        // "a/B.java", 10, 40, 12, 38, 5, 9) yields 3,7,a/B.java,10,40,12,38,5,9, and a null path
        // is written as null.
        StringBuilder sb = new StringBuilder();
        sb.append(groupId);
        sb.append(",");
        sb.append(measureId);
        sb.append(",");
        sb.append(path);
        sb.append(",");
        sb.append(methodStartLine);
        sb.append(",");
        sb.append(methodEndLine);
        sb.append(",");
        sb.append(tokenStartLine);
        sb.append(",");
        sb.append(tokenEndLine);
        sb.append(",");
        sb.append(snippetStartLine);
        sb.append(",");
        sb.append(snippetEndLine);
        return sb.toString();
    }

    /**
     * The accessors below read and write fields directly with no range checks, so negative lines
     * or a start line above its end line are kept as given.
     */
    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getMeasureId() {
        return measureId;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMethodStartLine() {
        return methodStartLine;
    }

    public void setMethodStartLine(int methodStartLine) {
        this.methodStartLine = methodStartLine;
    }

    public int getMethodEndLine() {
        return methodEndLine;
    }

    public void setMethodEndLine(int methodEndLine) {
        this.methodEndLine = methodEndLine;
    }

    public int getTokenStartLine() {
        return tokenStartLine;
    }

    public void setTokenStartLine(int tokenStartLine) {
        this.tokenStartLine = tokenStartLine;
    }

    public int getTokenEndLine() {
        return tokenEndLine;
    }

    public void setTokenEndLine(int tokenEndLine) {
        this.tokenEndLine = tokenEndLine;
    }

    public int getSnippetStartLine() {
        return snippetStartLine;
    }

    public void setSnippetStartLine(int snippetStartLine) {
        this.snippetStartLine = snippetStartLine;
    }

    public int getSnippetEndLine() {
        return snippetEndLine;
    }

    public void setSnippetEndLine(int snippetEndLine) {
        this.snippetEndLine = snippetEndLine;
    }
}
