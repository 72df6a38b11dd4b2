package com.company;

public abstract class DataZParser {

    public void parseDataZ() {
    }
}
