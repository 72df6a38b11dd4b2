/*
 * Four small static helpers over int arrays, string lists, double arrays and int codes; none calls
 * another and none keeps state.
 */
import java.util.List;

public class Orig {
    static int sumPositive(int[] values, int limit) {
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            // Both bounds are strict, so values {3, -1, 10} with limit 10 sum to 3.
            if (values[i] > 0 && values[i] < limit) {
                sum += values[i];
            }
        }
        return sum;
    }

    static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // The separator goes only between parts, so [" a", "b "] with "," gives "[a,b]".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part.trim());
        }
        return "[" + sb.toString() + "]";
    }

    static int maxIndex(double[] data) {
        // An empty array returns -1; strict > keeps the first index among equal maxima.
        int best = -1;
        double max = Double.NEGATIVE_INFINITY;
        for (int k = 0; k < data.length; k++) {
            if (data[k] > max) {
                max = data[k];
                best = k;
            }
        }
        return best;
    }

    static String describe(int code) {
        switch (code) {
            case 1: return "one";
            case 2: return "two";
            case 3: return "three";
            case 4: return "four";
            case 5: return "five";
            // Codes outside 1 to 5 throw.
            default:
                throw new IllegalArgumentException("unknown " + code);
        }
    }
}
