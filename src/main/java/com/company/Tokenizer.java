package com.company;

import com.company.config.Config;
import com.company.lexer.Lexer;
import com.company.lexer.Word;
import com.company.model.Measure;
import com.company.model.State;
import com.company.utils.QuickFindUF;
import com.company.utils.StateUtil;
import com.galnotix.model.CMMeasure;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns the files into measures and writes their token values to result/tokens.txt, each measure
 * followed by one sepNum line, and the measures to result/MeasureIndex.csv. tokenIndexList gets the
 * start of each measure in tokens.txt and, last, the number of lines in it.
 */
public class Tokenizer {

    private static final Logger log = LoggerFactory.getLogger(Tokenizer.class);
    // names that can stand before '(' in a block's header without making it a method
    private static final Set<String> CONTROL = Set.of("if", "for", "while", "switch", "catch",
            "synchronized", "return");
    private static final Set<String> ACCESS = Set.of("public", "protected", "private");

    private final State state;
    private final List<Long> tokenIndexList;
    private final List<File> files;

    public Tokenizer(State state, List<Long> tokenIndexList, List<File> files) {
        this.state = state;
        this.tokenIndexList = tokenIndexList;
        this.files = files;
    }

    /**
     * With tokenize 0 the measures and tokenIndexList come from the loaded State instead, and
     * the sources are not read.
     */
    public void tokenize() throws IOException {
        if (Config.tokenize == 0) {
            if (state.getTokenIndexList().isEmpty()) {
                log.warn("result/state holds no tokens, run with tokenize=1 first");
            }
            Measure.measureList.addAll(state.getMeasureList());
            Measure.measureID.set(Measure.measureList.size());
            tokenIndexList.addAll(state.getTokenIndexList());
            return;
        }
        log.info("tokenizing...");
        Lexer lexer = new Lexer(Config.language);
        List<Integer> tokenLines = new ArrayList<>();
        try (BufferedWriter tokens = new BufferedWriter(new FileWriter("result/tokens.txt"));
             BufferedWriter index = new BufferedWriter(new FileWriter("result/MeasureIndex.csv"))) {
            for (int f = 0; f < files.size(); f++) {
                String src = new String(Files.readAllBytes(files.get(f).toPath()), StandardCharsets.UTF_8);
                int lineCount = (int) src.lines().count();
                Word.line.addAndGet(lineCount);
                List<Word> words = lexer.lex(src);
                for (int[] m : findMeasures(words, lineCount)) {
                    if (m[1] - m[0] + 1 < Config.mlc || m[3] - m[2] + 1 < Config.minLine) {
                        continue;
                    }
                    Measure measure = new Measure(Measure.measureID.getAndIncrement(), f, m[2], m[3]);
                    Measure.measureList.add(measure);
                    tokenIndexList.add((long) tokenLines.size());
                    index.write(new CMMeasure(measure.getId(), files.get(f).getAbsolutePath(), m[2], m[3]).toString());
                    index.newLine();
                    for (Word word : words.subList(m[0], m[1] + 1)) {
                        tokens.write(word.getValue() + "\n");
                        tokenLines.add(word.getLineNumber());
                    }
                    tokens.write(Config.sepNum + "\n");
                    tokenLines.add(0);
                }
            }
        }
        tokenIndexList.add((long) tokenLines.size());
        state.getMeasureList().clear();
        state.getMeasureList().addAll(Measure.measureList);
        state.getTokenIndexList().clear();
        state.getTokenIndexList().addAll(tokenIndexList);
        state.getTokenLines().clear();
        state.getTokenLines().addAll(tokenLines);
        StateUtil.save(state);
        log.info("{} lines, {} tokens, {} measures", Word.line, Word.tokenID, Measure.measureList.size());
    }

    /**
     * Each measure as {first token, last token, start line, end line}. File granularity gives the
     * whole file; otherwise each outermost method: in py a def through the last line indented
     * deeper than it, elsewhere a '{' whose header (the tokens since the last ';', '{' or '}') has
     * name( with name no control word, through its matching '}'.
     */
    private List<int[]> findMeasures(List<Word> words, int lineCount) {
        List<int[]> measures = new ArrayList<>();
        int n = words.size();
        if (Config.granularity.equalsIgnoreCase("file")) {
            if (n > 0) {
                measures.add(new int[]{0, n - 1, 1, lineCount});
            }
        } else if (Config.language.equals("py")) {
            for (int i = 0; i < n; i++) {
                Word def = words.get(i);
                if (def.getText().equals("def")) {
                    int j = i + 1;
                    while (j < n && (words.get(j).getLineNumber() == def.getLineNumber()
                            || words.get(j).getIndent() > def.getIndent())) {
                        j++;
                    }
                    measures.add(new int[]{i, j - 1, def.getLineNumber(), words.get(j - 1).getLineNumber()});
                    i = j - 1;
                }
            }
        } else {
            int header = 0;
            int start = -1;
            int depth = 0;
            for (int i = 0; i < n; i++) {
                String text = words.get(i).getText();
                if (start < 0 && text.equals("{") && isMethodHeader(words.subList(header, i))) {
                    start = header;
                }
                if (start >= 0 && text.equals("{")) {
                    depth++;
                } else if (start >= 0 && text.equals("}") && --depth == 0) {
                    measures.add(new int[]{start, i, words.get(start).getLineNumber(), words.get(i).getLineNumber()});
                    start = -1;
                }
                if (start < 0 && endsHeader(words, i)) {
                    header = i + 1;
                }
            }
        }
        return measures;
    }

    /**
     * Whether a header begins after the i-th word: a ';', '{' or '}', the ':' of a c++ "public:",
     * or in go and js, which need no ';', a line break after a name, a literal, ')' or ']'.
     */
    private static boolean endsHeader(List<Word> words, int i) {
        String text = words.get(i).getText();
        if (text.equals("{") || text.equals("}") || text.equals(";")) {
            return true;
        }
        if (text.equals(":")) {
            return i > 0 && ACCESS.contains(words.get(i - 1).getText());
        }
        char last = text.charAt(text.length() - 1);
        return (Config.language.equals("go") || Config.language.equals("js")) && i + 1 < words.size()
                && words.get(i + 1).getLineNumber() > words.get(i).getLineNumber()
                && (Character.isJavaIdentifierPart(last) || ")]\"'`".indexOf(last) >= 0);
    }

    private static boolean isMethodHeader(List<Word> header) {
        for (int k = 0; k + 1 < header.size(); k++) {
            String name = header.get(k).getText();
            if (Character.isJavaIdentifierStart(name.charAt(0)) && !CONTROL.contains(name)
                    && header.get(k + 1).getText().equals("(")) {
                return true;
            }
        }
        return false;
    }

    public QuickFindUF getQuickFindUF() {
        return new QuickFindUF(Measure.measureList.size());
    }
}
