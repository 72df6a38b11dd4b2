/*
 * Runs snippet-granularity detection on Snip.java and checks the type-1/2 and type-3 snippet CSVs,
 * in which each group ends with an empty row. A GPU program passed with exe must give the same
 * rows as the CPU path, and a missing one must be logged while the type-3 file comes out empty.
 * CMTool then has to split the snippet groups by type without leaving files open. rows() replaces
 * the absolute path of Snip.java by its name, so expectations do not depend on the working
 * directory.
 */
package com.galnotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnotix.util.CMTool;
import com.sun.management.UnixOperatingSystemMXBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * test-classes/snippets/Snip.java: methods 0 and 1 share a block of the same text, 2 and 3 one with
 * renamed identifiers, and 5 holds 4's block with a statement added.
 */
class SnippetTest {

    private static final String[] SNIPPET = {"dataset=test-classes/snippets", "granularity=snippet", "mlc=20"};
    /**
     * One type-3 group, of methods 4 and 5.
     */
    private static final List<String> TYPE3 = List.of("1,4,Snip.java,36,46,277,385,2,10",
        "1,5,Snip.java,48,60,387,504,2,11", "");

    private static List<String> rows(String name) throws Exception {
        String path = new File("test-classes/snippets/Snip.java").getAbsolutePath();
        return Runs.result(name).stream().map(row -> row.replace(path, "Snip.java")).collect(Collectors.toList());
    }

    @Test
    void snippetClonesOnTheCpu() throws Exception {
        Runs.detect(SNIPPET);
        // Four groups: 0 with 1, 2 with 3, and methods 4 and 5 twice, over two different token
        // ranges.
        assertEquals(List.of("1,0,Snip.java,2,9,1,55,3,6", "1,1,Snip.java,11,20,57,135,4,7", "",
            "2,2,Snip.java,22,27,137,215,3,5", "2,3,Snip.java,29,34,217,275,2,4", "",
            "3,4,Snip.java,36,46,277,385,2,6", "3,5,Snip.java,48,60,387,504,2,6", "",
            "4,4,Snip.java,36,46,277,385,5,10", "4,5,Snip.java,48,60,387,504,6,11", ""),
            rows("type12_snippet_result.csv"));
        assertEquals(TYPE3, rows("type3_snippet_result.csv"));
    }

    @Test
    void theGpuProgramGivesTheSameAndAMissingOneIsLogged() throws Exception {
        Runs.detect(SNIPPET);
        List<String> type12 = rows("type12_snippet_result.csv");
        // The GPU program is run from the path given with exe.
        Runs.detect(SNIPPET[0], SNIPPET[1], SNIPPET[2], "useGPU=1", "exe=../stubs/gpu-lcs");
        assertEquals(type12, rows("type12_snippet_result.csv"));
        assertEquals(TYPE3, rows("type3_snippet_result.csv"));
        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        System.setErr(new PrintStream(logged));
        try {
            Runs.detect(SNIPPET[0], SNIPPET[1], SNIPPET[2], "useGPU=1", "exe=no-such-program");
        } finally {
            System.setErr(err);
        }
        assertTrue(logged.toString().contains("ERROR com.company.GPUSnippetParser - the GPU program 'no-such-program'"));
        // When the program cannot be started, the error is logged and no type-3 row is written.
        assertEquals(List.of(), rows("type3_snippet_result.csv"));
    }

    @Test
    void snippetGroupsSplitIntoTypeOneAndTwoByTheirSourceLines() throws Exception {
        Runs.detect(SNIPPET);
        // The cast needs a Unix JVM. The descriptor count before and after the four readers must
        // match, so each reader has to close what it opens.
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        long open = os.getOpenFileDescriptorCount();
        // Keys are group numbers: only group 1 is type 1, and groups 2, 3 and 4 are type 2.
        assertEquals(List.of(1), List.copyOf(CMTool.getType1Snippet().keySet()));
        assertEquals(List.of(2, 3, 4), List.copyOf(CMTool.getType2Snippet().keySet()));
        assertEquals(4, CMTool.getType12Snippet().size());
        assertEquals(1, CMTool.getType3Snippet().size());
        assertEquals(open, os.getOpenFileDescriptorCount());
    }
}
