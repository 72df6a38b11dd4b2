package com.company.utils;

public class MyTimer {

    /**
     * Turns milliseconds into a readable duration, for example "1 min 5 s 20 ms".
     */
    public static String convert(long ms) {
        return String.format("%d min %d s %d ms", ms / 60000, ms / 1000 % 60, ms % 1000);
    }
}
