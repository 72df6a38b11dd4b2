/*
 * Clone dataset file: sumPositive repeats Orig's method text, concat is Orig's join with renamed
 * identifiers and the literals 5, "(" and ")" in place of 0, "[" and "]", and maxIndex is Orig's
 * maxIndex with one statement added.
 */
import java.util.List;

public class Copy {
    static int sumPositive(int[] values, int limit) {
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] > 0 && values[i] < limit) {
                sum += values[i];
            }
        }
        return sum;
    }

    static String concat(List<String> items, String glue) {
        StringBuilder out = new StringBuilder();
        for (String item : items) {
            if (out.length() > 5) {
                out.append(glue);
            }
            out.append(item.trim());
        }
        return "(" + out.toString() + ")";
    }

    static int maxIndex(double[] data) {
        int best = -1;
        double max = Double.NEGATIVE_INFINITY;
        for (int k = 0; k < data.length; k++) {
            if (data[k] > max) {
                max = data[k];
                best = k;
                // This added print is the only difference from Orig.maxIndex, which makes this
                // pair the type-3 one.
                System.out.println(k);
            }
        }
        return best;
    }
}
