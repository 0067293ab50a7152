/*
 * Shortens numbers for display by scaling them to the largest power of 1000 they reach. The
 * magnitudes and suffixes arrays are parallel tables of 31 entries each, so suffixes[i] labels
 * magnitudes[i]. format scans these tables from the top down.
 */
package app.util;

import java.text.DecimalFormat;

public final class NumberFormatter {

    public static final NumberFormatter INSTANCE = new NumberFormatter();

    public static final double[] magnitudes = {
            1.0,
            1000.0,
            1E06,
            1E09,
            1E12,
            1E15,
            1E18,
            1E21,
            1E24,
            1E27,
            1E30,
            1.0000000000000001E33,
            1E36,
            1.0000000000000001E39,
            1E42,
            1.0000000000000001E45,
            1E48,
            1E51,
            1E54,
            1E57,
            1.0000000000000001E60,
            1E63,
            1.0000000000000001E66,
            1E69,
            1.0000000000000001E72,
            1.0000000000000001E75,
            1.0000000000000002E78,
            1.0000000000000001E81,
            1E84,
            1E87,
            1E90,
    };

    public static final String[] suffixes = {
            "", "k", "m", "b", "t", "aa", "ab", "ac", "ad", "ae", "af", "ag", "ah", "ai", "aj", "ak", "al", "am", "an", "ao", "ap", "aq", "ar", "as", "at", "au", "av", "aw", "ax", "ay", "az"
    };

    public static final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Formats values of 1000 and above with two decimals and a magnitude suffix;
     * smaller values are printed as whole numbers.
     */
    public final String format(double value) {
        String suffix = "";
        double magnitude = 1;
        int l = magnitudes.length;
        // Scanning from the largest entry down stops at the first magnitude the value reaches. For
        // 1500 that is 1000 at index 1, giving 1.5 and "1.50k". Every value of 1E90 and above
        // takes "az", so 1E93 prints "1000.00az".
        while (--l >= 0) {
            if (value >= magnitudes[l]) {
                magnitude = magnitudes[l];
                suffix = suffixes[l];
                break;
            }
        }

        if (magnitude >= 1e3) {
            return decimalFormat.format(value / magnitude) + suffix;
        }
        // Negative values and NaN match no entry, keep magnitude 1 and land here. The cast drops
        // the fraction, so 999.9 prints "999" and NaN prints "0".
        return String.valueOf((int) value);
    }

}
