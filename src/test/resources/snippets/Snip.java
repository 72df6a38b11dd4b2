/**
 * Snippet dataset of six methods, with ids 0 to 5 in order. first and second contain the same
 * total loop; third and fourth contain the same counting statements under other names; fifth's try
 * block reappears in sixth with System.gc() added. The code around each shared block differs, such
 * as second's while loop and its updates of x. Snippet detection therefore has to find each block
 * inside methods that otherwise do not match, and it reports the block's own lines within the
 * method.
 */
public class Snip {
    int first(int[] a) {
        log("first");
        int total = 0;
        for (int i = 0; i < a.length; i++) {
            total += a[i] * a[i];
        }
        return total;
    }

    long second(String s, long seed) {
        long x = seed << 3;
        while (x > s.length()) { x--; }
        int total = 0;
        for (int i = 0; i < a.length; i++) {
            total += a[i] * a[i];
        }
        x++;
        return x;
    }

    void third(java.util.Map<String, Integer> counts, String word) {
        if (word == null) throw new IllegalStateException();
        Integer old = counts.get(word);
        counts.put(word, old == null ? 1 : old + 1);
        System.out.println(word + " -> " + counts.get(word));
    }

    boolean fourth(double d) {
        Integer prev = freq.get(key);
        freq.put(key, prev == null ? 1 : prev + 1);
        System.out.println(key + " -> " + freq.get(key));
        return d > 0.5;
    }

    void fifth(StringBuilder out, char[] cs) {
        out.setLength(0);
        try {
            out.append(cs[0]).append(cs.length).append(':');
            out.insert(0, Character.toUpperCase(cs[0]));
            out.reverse().append("<>").reverse();
            out.deleteCharAt(out.length() - 1).append('!');
        } catch (ArrayIndexOutOfBoundsException e) {
            out.append("none");
        }
    }

    Object sixth(float f) {
        StringBuilder out = new StringBuilder(), more = null;
        try {
            out.append(cs[0]).append(cs.length).append(':');
            out.insert(0, Character.toUpperCase(cs[0]));
            System.gc();
            out.reverse().append("<>").reverse();
            out.deleteCharAt(out.length() - 1).append('!');
        } catch (ArrayIndexOutOfBoundsException e) {
            out.append("none");
        }
        return f;
    }
}
