/*
 * Holds one switch, isEnabled, which always returns true.
 */
package app.helper;

public class FeatureSwitch {

    public static boolean isEnabled() {
        return true;
    }
}
