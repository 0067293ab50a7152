package lib.util.common;

import android.graphics.Typeface;

public class FontUtils {

    public enum FontType {
        CUSTOM_FONT_REGULAR
    }

    /**
     * The app ships no font files, so the regular custom font is the system's default typeface.
     */
    public static Typeface getTypeface(FontType type) {
        return Typeface.DEFAULT;
    }
}
