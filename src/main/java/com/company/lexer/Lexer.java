/*
 * Lexer builds a keyword table and language flags in its constructor, then lex reads the source
 * once from left to right. At each position the first matching branch decides how far i moves and
 * whether a token is kept, with value -1 meaning nothing is kept. Each kept token becomes a Word
 * carrying the current line and indent. Newlines inside the consumed span are counted only
 * afterwards, so line, lineStart and lastLine carry the position from one token to the next.
 */
package com.company.lexer;

import com.company.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits source text into Words for one language. Whitespace and comments are dropped; string and
 * char literals, numbers and identifiers are one token each, and so is every other character.
 * Token values: a character's own code for punctuation, then one shared value each for
 * identifiers, numbers and literals, then one value per keyword of the language. With
 * openStringHash 1 a literal's value follows its text instead, above all the others.
 */
public class Lexer {
    /**
     * These values start at 0x10000, just above the largest char code, so they never equal the
     * code that punctuation gets as its value. Keywords take KEYWORD plus their index in the list.
     */
    private static final int IDENTIFIER = 0x10000;
    private static final int NUMBER = 0x10001;
    private static final int STRING = 0x10002;
    private static final int KEYWORD = 0x10003;

    private static final String C_KEYWORDS = "auto break case char const continue default do double else "
            + "enum extern float for goto if inline int long register restrict return short signed sizeof "
            + "static struct switch typedef union unsigned void volatile while";
    private static final Map<String, String> KEYWORDS = Map.of(
            "java", "abstract assert boolean break byte case catch char class const continue default do "
                    + "double else enum extends final finally float for goto if implements import instanceof "
                    + "int interface long native new package private protected public return short static "
                    + "strictfp super switch synchronized this throw throws transient try void volatile "
                    + "while true false null var record",
            "c", C_KEYWORDS,
            "cpp", C_KEYWORDS + " alignas alignof asm bool catch class constexpr const_cast decltype delete "
                    + "dynamic_cast explicit export false friend mutable namespace new noexcept nullptr "
                    + "operator private protected public reinterpret_cast static_assert static_cast "
                    + "template this throw true try typeid typename using virtual wchar_t",
            "py", "False None True and as assert async await break class continue def del elif else "
                    + "except finally for from global if import in is lambda nonlocal not or pass raise "
                    + "return try while with yield",
            "js", "async await break case catch class const continue debugger default delete do else "
                    + "export extends false finally for function if import in instanceof let new null of "
                    + "return super switch this throw true try typeof var void while with yield",
            "go", "break case chan const continue default defer else fallthrough for func go goto if "
                    + "import interface map package range return select struct switch type var");

    private final Map<String, Integer> keywords = new HashMap<>();
    private final boolean py;
    private final boolean cFamily;
    private final boolean backquote;

    public Lexer(String language) {
        // For example, "if" is at index 15 in the c list, so it gets 0x10003 + 15 = 0x10012, and
        // cpp gives it the same value because its list starts with C_KEYWORDS.
        String[] list = KEYWORDS.getOrDefault(language, "").split(" ");
        for (int i = 0; i < list.length; i++) {
            keywords.put(list[i], KEYWORD + i);
        }
        py = language.equals("py");
        cFamily = language.equals("c") || language.equals("cpp");
        backquote = language.equals("js") || language.equals("go");
    }

    public List<Word> lex(String src) {
        List<Word> words = new ArrayList<>();
        int n = src.length();
        int line = 1;
        int lineStart = 0;
        // lastLine is the line on which the last kept token ended, and indent is recomputed only
        // for the first token on a new line. In "    x = 1", the tokens x, = and 1 all get indent
        // 4.
        int lastLine = 0;
        int indent = 0;
        for (int i = 0; i < n; ) {
            char c = src.charAt(i);
            int start = i;
            int value = -1;
            if (Character.isWhitespace(c)) {
                i++;
            } else if (py ? c == '#' : src.startsWith("//", i)
                    || cFamily && c == '#' && src.substring(lineStart, i).isBlank()) {
                // a line comment or preprocessor line; in c and cpp a backslash carries it on
                while (i < n && (src.charAt(i) != '\n' || cFamily && src.charAt(i - 1) == '\\')) {
                    // The loop stops at the newline and leaves it for the whitespace branch. In c
                    // and cpp, a newline preceded by a backslash does not stop it.
                    i++;
                }
            } else if (!py && src.startsWith("/*", i)) {
                int end = src.indexOf("*/", i + 2);
                // An unclosed block comment consumes the rest of the source.
                i = end < 0 ? n : end + 2;
            } else if (py && (src.startsWith("\"\"\"", i) || src.startsWith("'''", i))) {
                // The search is for the same three-character delimiter that opened the literal, so
                // ''' does not end at """.
                int end = src.indexOf(src.substring(i, i + 3), i + 3);
                i = end < 0 ? n : end + 3;
                value = STRING;
            } else if (c == '"' || c == '\'' || backquote && c == '`') {
                for (i++; i < n && src.charAt(i) != c; i++) {
                    if (src.charAt(i) == '\\') {
                        // A backslash skips the character after it, so an escaped quote does not
                        // end the literal. The literal may span lines.
                        i++;
                    }
                }
                // The min keeps i at n when the literal is never closed.
                i = Math.min(i + 1, n);
                value = STRING;
            } else if (Character.isDigit(c)) {
                // Letters, dots and underscores stay in the number, so "0x1F" and "1_000" are one
                // token each. "1.5e-3" splits into NUMBER, '-' and NUMBER.
                while (i < n && (Character.isLetterOrDigit(src.charAt(i)) || src.charAt(i) == '.'
                        || src.charAt(i) == '_')) {
                    i++;
                }
                value = NUMBER;
            } else if (Character.isJavaIdentifierStart(c)) {
                while (i < n && Character.isJavaIdentifierPart(src.charAt(i))) {
                    i++;
                }
                value = keywords.getOrDefault(src.substring(start, i), IDENTIFIER);
            } else {
                i++;
                value = c;
            }
            if (value >= 0) {
                String text = src.substring(start, i);
                if (value == STRING && Config.openStringHash == 1) {
                    // & binds before |, so the low 30 bits of the hash get bit 30 set, which keeps
                    // the value between 0x40000000 and 0x7fffffff.
                    value = 0x40000000 | text.hashCode() & 0x3fffffff;
                }
                if (line > lastLine) {
                    // The indent counts characters, so a tab counts as one column.
                    indent = start - lineStart;
                }
                words.add(new Word(text, value, line, indent));
            }
            // Newlines are counted after the Word is made, so a multi-line literal keeps the line
            // on which it starts.
            for (int k = start; k < i; k++) {
                if (src.charAt(k) == '\n') {
                    line++;
                    lineStart = k + 1;
                }
            }
            if (value >= 0) {
                // For a multi-line literal, lastLine becomes its last line. A token that follows
                // it on that line therefore keeps the earlier indent and gets no new one.
                lastLine = line;
            }
        }
        return words;
    }
}
