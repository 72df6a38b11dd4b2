package com.galnotix;

import com.galnotix.util.CMTool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs SagaShell as a user does, in a fresh result/. Config keeps its values between runs in one
 * process, so every run starts from the defaults.
 */
class Runs {
    static final String[] DEFAULTS = {"dataset=.", "language=java", "extensions=java", "threshold=0.7",
        "mlc=50", "mlcc=20", "minLine=3", "sepNum=-1", "granularity=method", "openStringHash=0",
        "useLongType=0", "useGPU=0", "tokenize=1", "onlyTokenize=0"};

    static void detect(String... params) throws IOException {
        CMTool.delete(new File("result"));
        again(params);
    }

    // a run that keeps result/ as the last run left it
    static void again(String... params) throws IOException {
        List<String> all = new ArrayList<>(Arrays.asList(DEFAULTS));
        all.addAll(Arrays.asList(params));
        SagaShell.cloneDetect(all.toArray(new String[0]));
    }

    static List<String> result(String name) throws IOException {
        return Files.readAllLines(Path.of("result", name));
    }

    static Path write(Path dir, String name, String text) throws IOException {
        Files.createDirectories(dir.resolve(name).getParent());
        return Files.writeString(dir.resolve(name), text);
    }
}
