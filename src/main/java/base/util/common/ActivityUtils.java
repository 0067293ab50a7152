/*
 * Starts activities, either from a target class or from a ready Intent. launch builds an explicit
 * Intent and passes it to launchIntent.
 */
package base.util.common;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {

    public static void launch(Activity activity, Class<?> target) {
        launchIntent(activity, new Intent(activity, target));
    }

    public static void launchIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
