/*
 * Looks up a drawable's resource ID by name in the app package; the result is 0 when no drawable
 * matches.
 */
package app.helper;

import com.tormerio.app.framework.HSApplication;

public class ResourceUtils {

    public static int getDrawableId(String name) {
        return HSApplication.getContext().getResources().getIdentifier(name, "drawable", HSApplication.getContext().getPackageName());
    }
}
