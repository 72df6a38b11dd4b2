/*
 * Lists a dataset's source files: it walks every directory below root and keeps the regular files
 * whose name ends in a dot plus one of Config.extensionArray, so with "java" the file a.java is
 * kept and a.javax is not.
 */
package com.company.utils;

import com.company.config.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Walks a directory tree and keeps the regular files whose name ends in "." plus one of
 * Config.extensionArray, sorted by path.
 */
public class FiletravesNIOimpl implements Filetraves {

    private final String root;

    public FiletravesNIOimpl(String root) {
        this.root = root;
    }

    @Override
    public List<File> directoryAllFileList() throws IOException {
        // Files.walk holds directory handles open until its stream is closed, so the
        // try-with-resources closes them even when a filter throws.
        try (Stream<Path> paths = Files.walk(Paths.get(root))) {
            // File sorts by its path string, so the same tree gives the same list order on every
            // run whatever order the walk visits it in.
            return paths.filter(Files::isRegularFile)
                    .filter(path -> Arrays.stream(Config.extensionArray)
                            .anyMatch(ext -> path.getFileName().toString().endsWith("." + ext)))
                    .map(Path::toFile)
                    .sorted()
                    .collect(Collectors.toCollection(ArrayList::new));
        }
    }
}
