package com.company;

import java.util.List;

public class SuffixArrayBuilder {

    public SuffixArrayBuilder(List<Long> tokenIndexList) {
    }

    public void build() {
    }
}
