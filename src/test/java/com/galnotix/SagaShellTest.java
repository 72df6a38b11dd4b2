/*
 * Checks how SagaShell treats its params and how it cuts measures from source. Bad input prints a
 * message and must not create result/; the printed usage may only name fields that Config
 * declares. Each language's parser must find the line ranges of its methods past comments and
 * strings; extensions, mlc, minLine and sepNum decide which files and measures are kept and how
 * tokens are separated. A list file used twice as the dataset in one process must leave only the
 * second run's measures.
 */
package com.galnotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.company.config.Config;
import com.galnotix.util.CMTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SagaShellTest {

    @TempDir
    Path dir;

    @Test
    void paramsStopOnBadInputAndEveryUsageKeyIsAConfigField() throws Exception {
        // System.out is replaced so the printed text can be checked; the finally puts it back even
        // if a call throws, so later tests still print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            CMTool.delete(new File("result"));
            // "help" prints the usage, the empty array the empty-params message, "dataset" lacks
            // '=' and "extentions" is not a known key.
            SagaShell.cloneDetect(new String[]{"help"});
            SagaShell.cloneDetect(new String[0]);
            SagaShell.cloneDetect(new String[]{"dataset"});
            SagaShell.cloneDetect(new String[]{"extentions=java"});
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.contains("Params cannot be empty."));
        assertTrue(text.contains("Wrong params format 'dataset'"));
        assertTrue(text.contains("Undeclared variable."));
        // None of the four calls may get far enough to create result/.
        assertFalse(new File("result").exists());
        // The usage lies between its header and the empty-params message; every line after the
        // header starts with a key and a colon.
        String usage = text.substring(text.indexOf("[params] are"), text.indexOf("Params cannot"));
        for (String line : usage.lines().skip(1).collect(Collectors.toList())) {
            // getDeclaredField throws NoSuchFieldException for a key with no field, which fails
            // the test.
            Config.class.getDeclaredField(line.substring(0, line.indexOf(':')));
        }
        // A real run leaves its parsed values in the static Config fields: threshold as a float,
        // mlc as an int.
        Runs.detect("dataset=" + dir, "threshold=0.5", "mlc=7", "onlyTokenize=1");
        assertEquals(0.5f, Config.threshold);
        assertEquals(7, Config.mlc);
    }

    // each sample's methods start and end on the lines named in its first line
    private static final Map<String, String> SAMPLES = Map.of(
        "java", "// 6,9 11,14\npackage x;\n/* a { comment } */\npublic class A {\n    int f = 3; // {\n"
            + "    @Override\n    public String toString() {\n        String s = \"}{\"; char c = '}';\n"
            + "        return s + c; }\n\n    static int twice(int a,\n                     int b) {\n"
            + "        return a * 2 + b;\n    }\n}\n",
        "c", "// 6,8 9,9\n#include <stdio.h>\n#define MAX(a, b) \\\n    ((a) > (b)) {\n/* { */\n"
            + "int add(int a, int b)\n{   // {\n    return a + b; }\nint main(void) { printf(\"}\"); }\n",
        "cpp", "// 4,5\nclass K {\npublic:\n    int get() const {\n        return v; }\n};\n",
        "py", "# 3,7 9,11\nclass A:\n    def m(self, x):\n        s = \"\"\"a\ndef inner():\n\"\"\"\n"
            + "        return 2\n\ndef top(a,\n# a comment at column 0\n        b): return a\nx = top(1, 2)\n",
        "js", "// 2,4 6,8\nfunction add(a, b) {\n  const s = `}\n  {`; return s }\nclass C {\n"
            + "  m(x) {\n    if (x) { return 1; }\n  }\n}\n",
        "go", "// 4,5 6,6\npackage main\nimport \"fmt\"\nfunc (t *T) Name(a int) string {\n"
            + "\treturn fmt.Sprint(`}`) }\nfunc main() { fmt.Println(\"{\") }\n",
        "common", "// 2,3\nfn add(a, b) {\n    return a + b; }\nif (x) {\n  y(); }\n");

    @Test
    void everyLanguageFindsItsMethodsPastCommentsAndStrings() throws Exception {
        for (Map.Entry<String, String> sample : SAMPLES.entrySet()) {
            String language = sample.getKey();
            // Each language gets its own directory, so one run sees only its own sample.
            Runs.write(dir.resolve(language), "a." + language, sample.getValue());
            // mlc=1 and minLine=1 keep even one-line methods such as C's and Go's main.
            Runs.detect("dataset=" + dir.resolve(language), "language=" + language,
                "extensions=" + language, "mlc=1", "minLine=1", "onlyTokenize=1");
            // Keeps what follows the second comma of each row, "start,end", dropping the id and
            // path.
            String lines = Runs.result("MeasureIndex.csv").stream()
                .map(row -> row.substring(row.indexOf(',', row.indexOf(',') + 1) + 1))
                .collect(Collectors.joining(" "));
            // The expected text is the sample's first line after its comment mark, so "// 6,9
            // 11,14" expects "6,9 11,14" in that order.
            assertEquals(sample.getValue().lines().findFirst().get().split(" ", 2)[1], lines, language);
        }
    }

    @Test
    void measuresFollowExtensionsMlcMinLineAndSepNum() throws Exception {
        // the method has 13 tokens on 3 lines
        Runs.write(dir, "A.java", "class A {\n  int f(int a) {\n    return a + 1;\n  }\n}\n");
        Runs.write(dir, "B.txt", "class B {\n  int f(int a) {\n    return a + 1;\n  }\n}\n");
        // Only B.txt matches txt or py. sepNum=-7 places -7 after the method's 13 tokens, at index
        // 13 of tokens.txt.
        Runs.detect("dataset=" + dir, "extensions=txt,py", "mlc=13", "sepNum=-7", "onlyTokenize=1");
        assertEquals(List.of(dir.resolve("B.txt").toString()), Runs.result("files.txt"));
        assertEquals(List.of("0," + dir.resolve("B.txt") + ",2,4"), Runs.result("MeasureIndex.csv"));
        assertEquals("-7", Runs.result("tokens.txt").get(13));
        // mlc=14 asks one token more than the method has, so no measure remains.
        Runs.detect("dataset=" + dir, "extensions=txt", "mlc=14", "onlyTokenize=1");
        assertEquals(List.of(), Runs.result("MeasureIndex.csv"));
        Runs.detect("dataset=" + dir, "extensions=txt", "mlc=13", "minLine=4", "onlyTokenize=1");
        assertEquals(List.of(), Runs.result("MeasureIndex.csv"));
    }

    @Test
    void aListFileDatasetTwiceInOneProcessGivesTheSecondRunAlone() throws Exception {
        // The inner write returns A.java's path, whose text followed by a newline becomes the
        // content of list.txt.
        Path list = Runs.write(dir, "list.txt", Runs.write(dir, "A.java",
            "class A {\n  int f(int a) {\n    return a + 1;\n  }\n}\n") + "\n");
        Runs.detect("dataset=" + list, "mlc=1", "onlyTokenize=1");
        // The second run keeps result/; the single row with id 0 shows that neither the measures
        // nor their ids carry over from the first run.
        Runs.again("dataset=" + list, "mlc=1", "onlyTokenize=1");
        assertEquals(List.of("0," + dir.resolve("A.java") + ",2,4"), Runs.result("MeasureIndex.csv"));
        // Neither run with a list file writes files.txt.
        assertFalse(new File("result/files.txt").exists());
    }
}
