/*
 * Gives the language code of the default locale, such as "en".
 */
package app.autopilot.events.util;

import java.util.Locale;

public class LocaleUtil {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
