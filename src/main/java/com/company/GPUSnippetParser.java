package com.company;

import com.company.config.Config;
import com.company.model.State;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CPUSnippetParser that hands the candidates' longest common subsequences to the GPU program at
 * Config.exe: it writes each candidate's two regions as two lines of token values to
 * result/gpu_input.txt, runs "exe result/gpu_input.txt result/gpu_output.txt" and reads one length
 * a line back. When the program cannot run or fails, no type-3 group is written.
 */
public class GPUSnippetParser extends CPUSnippetParser {

    private static final Logger log = LoggerFactory.getLogger(GPUSnippetParser.class);

    public GPUSnippetParser(List<Long> tokenIndexList, List<File> files, State state) {
        super(tokenIndexList, files, state);
    }

    @Override
    protected int[] commonLengths(List<int[][]> regions) {
        String input = "result/gpu_input.txt";
        String output = "result/gpu_output.txt";
        try {
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(input))) {
                for (int[][] pair : regions) {
                    for (int[] region : pair) {
                        writer.write(Arrays.stream(region).mapToObj(String::valueOf).collect(Collectors.joining(" ")));
                        writer.newLine();
                    }
                }
            }
            Process process = new ProcessBuilder(Config.exe, input, output).inheritIO().start();
            if (process.waitFor() != 0) {
                throw new IOException("exit code " + process.exitValue());
            }
            int[] lengths = Files.readAllLines(Paths.get(output)).stream().mapToInt(Integer::parseInt).toArray();
            if (lengths.length != regions.size()) {
                throw new IOException(lengths.length + " lengths for " + regions.size() + " candidates");
            }
            return lengths;
        } catch (IOException | InterruptedException | NumberFormatException e) {
            log.error("the GPU program '{}' failed: {}", Config.exe, e.toString());
            return null;
        }
    }
}
