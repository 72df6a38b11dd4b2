package com.company;

import com.company.model.State;

import java.io.File;
import java.util.List;

public class CPUSnippetParser extends DataZParser {

    public CPUSnippetParser(List<Long> tokenIndexList, List<File> files, State state) {
    }
}
