/*
 * Runs full detections over the two-file clones dataset and checks the CSVs in result/ for each
 * option that changes what is matched. Each test empties result/ through Runs.detect; the tokenize
 * test then calls Runs.again, which keeps the tokens and state the first run left. Pair rows hold
 * two measure ids and a similarity, and group rows hold the ids of one group.
 */
package com.galnotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnotix.util.CMTool;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * test-classes/clones: Copy.java holds an exact copy (0) of a method of Orig.java (3), a copy with
 * renamed identifiers and other literals (1 of 4) and a copy with a statement added (2 of 5);
 * Orig.java also has an unrelated method (6).
 */
class CloneDetectionTest {

    private static final String DATASET = "dataset=test-classes/clones";
    /**
     * Pairs 0,3 and 1,4 both score 1.0 even though 1,4 differs in identifiers and literals; 2,5
     * scores about 0.805, which passes the default threshold of 0.7 from Runs.DEFAULTS.
     */
    private static final List<String> PAIRS = List.of("0,3,1.0", "1,4,1.0", "2,5,0.8051948");
    /**
     * No measure is in two pairs, so each pair becomes its own group.
     */
    private static final List<String> GROUPS = List.of("0,3", "1,4", "2,5");

    @Test
    void methodClonesAreFoundAndTheUnrelatedMethodIsNot() throws Exception {
        Runs.detect(DATASET);
        // Seven rows: three methods of Copy.java and four of Orig.java.
        assertEquals(7, Runs.result("MeasureIndex.csv").size());
        assertEquals(PAIRS, Runs.result("type123_method_pair_result.csv"));
        assertEquals(GROUPS, Runs.result("type123_method_group_result.csv"));
    }

    @Test
    void longTypeGivesTheSameFiles() throws Exception {
        // useLongType=1 must give exactly the same pair and group files.
        Runs.detect(DATASET, "useLongType=1");
        assertEquals(PAIRS, Runs.result("type123_method_pair_result.csv"));
        assertEquals(GROUPS, Runs.result("type123_method_group_result.csv"));
    }

    @Test
    void fileClones() throws Exception {
        Runs.detect(DATASET, "granularity=file");
        // With file granularity each file is one measure; Orig.java's row spans its whole 48
        // lines.
        assertTrue(Runs.result("MeasureIndex.csv").get(1).endsWith("Orig.java,1,48"));
        // The two files score about 0.866, above 0.7, so they form one pair and one group.
        assertEquals(List.of("0,1,0.866426"), Runs.result("type123_method_pair_result.csv"));
        assertEquals(List.of("0,1"), Runs.result("type123_method_group_result.csv"));
    }

    @Test
    void tokenizeOnceThenDetectFromTheStateWithAnotherThreshold(@TempDir Path dir) throws Exception {
        for (String name : List.of("Orig.java", "Copy.java")) {
            Files.copy(Path.of("test-classes/clones", name), dir.resolve(name));
        }
        Runs.detect("dataset=" + dir, "onlyTokenize=1");
        // onlyTokenize=1 stops before detection, so dataZ.txt is never written.
        assertFalse(new File("result/dataZ.txt").exists());
        // With the sources gone, the next run can only use what result/ kept from the tokenizing
        // run.
        for (String name : List.of("Orig.java", "Copy.java")) {
            Files.delete(dir.resolve(name));
        }
        // Threshold 0.9 keeps the two 1.0 pairs and drops 2,5 at about 0.805.
        Runs.again("dataset=" + dir, "tokenize=0", "threshold=0.9");
        assertEquals(PAIRS.subList(0, 2), Runs.result("type123_method_pair_result.csv"));
    }

    @Test
    void openStringHashAndMlccChangeWhatMatches() throws Exception {
        Runs.detect(DATASET, "openStringHash=1");
        // concat and join differ in their string literals, "(" and ")" against "[" and "]", and
        // with openStringHash=1 the row 1,4,1.0 must be gone.
        assertFalse(Runs.result("type123_method_pair_result.csv").contains("1,4,1.0"));
        // the edited copy shares a run of 62 tokens, the others longer ones
        Runs.detect(DATASET, "mlcc=63");
        // mlcc=63 is one token above the 62-token run that 2 and 5 share, so only that pair drops
        // out.
        assertEquals(PAIRS.subList(0, 2), Runs.result("type123_method_pair_result.csv"));
    }

    @Test
    void methodGroupsSplitIntoTypeOneTwoAndThree() throws Exception {
        Runs.detect(DATASET);
        // Reads the group file of the last run and writes one group file per clone type.
        CMTool.splitType123MethodIntoEachType();
        assertEquals(List.of("0,3"), Runs.result("type1_method_group_result.csv"));
        assertEquals(List.of("1,4"), Runs.result("type2_method_group_result.csv"));
        assertEquals(List.of("2,5"), Runs.result("type3_method_group_result.csv"));
        assertEquals("[1,test-classes/clones/Copy.java,14,23, 4,test-classes/clones/Orig.java,14,23]",
            CMTool.getType2MethodGroupDetails().get(1).toString().replace(new File("").getAbsolutePath() + "/", ""));
        assertEquals(3, CMTool.getType123MethodGroupDetails().size());
        assertTrue(new File("result/type2_method_group_result_detailed.csv").exists());
    }

    @Test
    void readersReturnTheRunsFilesAndNullWhenMissing() throws Exception {
        Runs.detect(DATASET);
        assertEquals(2, CMTool.getDetectedFilesPath().size());
        assertEquals(37, CMTool.getMeasureIndex().get(6).getStartLine());
        assertEquals(1.0f, CMTool.getMethodPairResult().get("1,4"));
        assertEquals(3, CMTool.getMethodGroupResult().size());
        List<String> copy = CMTool.readCodeFragment(CMTool.getDetectedFilesPath().get(0), 4, 12);
        assertTrue(CMTool.isTwoCodeFragEqual(copy, CMTool.readCodeFragment(CMTool.getDetectedFilesPath().get(1), 4, 12)));
        // Once result/ is gone, each reader must return null rather than throw.
        CMTool.delete(new File("result"));
        assertNull(CMTool.getDetectedFilesPath());
        assertNull(CMTool.getMeasureIndex());
        assertNull(CMTool.getMethodPairResult());
        assertNull(CMTool.getMethodGroupResult());
        assertNull(CMTool.readCodeFragment("result/none", 1, 2));
    }
}
