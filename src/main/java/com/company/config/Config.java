package com.company.config;

/**
 * Settings of one run. SagaShell sets each field from a key=value param whose key is the field's
 * name, so the names follow USAGE exactly.
 */
public class Config {

    public static String dataset = ".";
    public static String language = "java";
    public static String extensions = "java";
    // extensions split at ',', set by SagaShell after the params are read
    public static String[] extensionArray;
    // similarity at or above which two code pieces are clones, 0 ~ 1
    public static float threshold = 0.7f;
    public static int mlc = 50;
    public static int mlcc = 20;
    public static int minLine = 3;
    // token values are never negative, so -1 marks the end of a measure in tokens.txt
    public static int sepNum = -1;
    public static String exe = "";
    public static String granularity = "method";
    public static int openStringHash = 0;
    public static int useLongType = 0;
    public static int useGPU = 0;
    public static int tokenize = 1;
    public static int onlyTokenize = 0;
}
