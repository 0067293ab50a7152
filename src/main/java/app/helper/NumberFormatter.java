package app.helper;

import app.coin.config.ConfigManager;

import java.text.DecimalFormat;

public class NumberFormatter {

    /*
     * The first number array is used to calculate which units to use.
     * Units in the unitsList are unitsList[0] -> >=1; unitsList[1] -> >=1,000;
     * unitsList[2] -> >=1,000,000;get the idea...
     * Add more when the numbers get bigger.
     */
    public static final double[] unitValues =
            {1, 1e3, 1e6, 1e9, 1e12, 1e15, 1e18, 1e21,
                    1e24, 1e27, 1e30, 1.0000000000000001E33, 1e36, 1.0000000000000001E39, 1e42,
                    1.0000000000000001E45, 1e48, 1e51, 1e54,
                    1e57, 1.0000000000000001E60, 1e63, 1.0000000000000001E66, 1e69, 1.0000000000000001E72,
                    1.0000000000000001E75, 1.0000000000000002E78, 1.0000000000000001E81, 1e84, 1e87,
                    1e90};
    // Fill in a unit for every value in unitValues[]
    public static final String [] unitSuffixes =
            {"", "k", "m", "b", "t", "aa", "ab", "ac", "ad", "ae",
                    "af", "ag", "ah", "ai", "aj", "ak", "al", "am", "an",
                    "ao", "ap", "aq", "ar", "as", "at", "au", "av", "aw",
                    "ax", "ay", "az"};

    public static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    static public String formatAbbreviated(double wealth) {
        String unitSuffix = "";
        double unit = 1;
        // Scans from the largest unit down and takes the largest one <= wealth. Values above 1e90
        // still use "az", and unitSuffixes must stay the same length as unitValues.
        for (int i = unitValues.length - 1; i >= 0; i--) {
            if (wealth >= unitValues[i]) {
                unit = unitValues[i];
                unitSuffix = unitSuffixes[i];
                break;
            }
        }
        // Example: 1,234,567 gives "1.23m". Below 1000, including negatives, the value is
        // truncated to an int, so 999.9 gives "999".
        if (unit >= 1000) {
            return decimalFormat.format(wealth / unit) + unitSuffix;
        } else {
            return String.valueOf((int) (wealth));
        }
    }

    public static String formatScaled(int wealth) {
        // Example: with a reciprocal of 0.01, 250 gives "2.50". The comma replace keeps a dot
        // where the locale's decimal separator is a comma.
        double wealthFloat = wealth * ConfigManager.instance.getCashRatioReciprocal();
        return decimalFormat.format(wealthFloat).replace(",", ".");
    }
}
