package com.company;

import com.company.model.State;

import java.io.File;
import java.util.List;

public class CPUSnippetParser extends DataZParser {

    public CPUSnippetParser(List<Long> tokenIndexList, List<File> files, State state) {
        super(tokenIndexList);
    }

    @Override
    protected void parseRun(int a, int b, long p, long q, int len) {
    }

    @Override
    protected void writeResult() {
    }
}
