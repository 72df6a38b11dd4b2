package com.company;

import com.company.model.State;

import java.io.File;
import java.util.List;

public class GPUSnippetParser extends CPUSnippetParser {

    public GPUSnippetParser(List<Long> tokenIndexList, List<File> files, State state) {
        super(tokenIndexList, files, state);
    }
}
