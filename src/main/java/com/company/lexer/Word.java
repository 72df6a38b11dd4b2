package com.company.lexer;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One token: its text, its value (what tokens.txt holds), its line and the indentation of that
 * line (the column of the line's first token).
 */
public class Word {
    // tokens produced this run
    public static AtomicLong tokenID = new AtomicLong(0);
    // source lines read this run
    public static AtomicLong line = new AtomicLong(0);

    private final String text;
    private final int value;
    private final int lineNumber;
    private final int indent;

    public Word(String text, int value, int lineNumber, int indent) {
        this.text = text;
        this.value = value;
        this.lineNumber = lineNumber;
        this.indent = indent;
        tokenID.incrementAndGet();
    }

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getIndent() {
        return indent;
    }
}
