package com.company.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class FileUtil {

    public static List<String> readLines(String path) throws IOException {
        return Files.readAllLines(Paths.get(path));
    }

    /**
     * Reads the token values of result/tokens.txt, as many as the last entry of tokenIndexList
     * counts. An empty tokenIndexList reads nothing.
     */
    public static int[] readTokens(List<Long> tokenIndexList) throws IOException {
        int[] tokens = new int[tokenIndexList.isEmpty() ? 0
                : tokenIndexList.get(tokenIndexList.size() - 1).intValue()];
        if (tokens.length > 0) {
            try (BufferedReader reader = new BufferedReader(new FileReader("result/tokens.txt"))) {
                for (int i = 0; i < tokens.length; i++) {
                    tokens[i] = Integer.parseInt(reader.readLine());
                }
            }
        }
        return tokens;
    }
}
