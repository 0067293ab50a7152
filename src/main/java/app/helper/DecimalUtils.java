/*
 * Formats doubles with two fixed decimals and swaps any comma for a dot, so locales with a comma
 * decimal separator still give "3.14" for 3.14159.
 */
package app.helper;

import java.text.DecimalFormat;

public class DecimalUtils {

    public static DecimalFormat defaultFormat = new DecimalFormat("0.00");
    private static DecimalFormat detailFormat = new DecimalFormat("0.00000");

    public static String formatDecimal(double valueDouble) {
        return formatWith(defaultFormat, valueDouble);
    }

    public static String formatWith(DecimalFormat format, double valueDouble) {
        return format.format(valueDouble).replace(",", ".");
    }
}
