// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import android.app.Activity;
import android.content.Intent;

/**
 * The page a full-screen ad plays in. It is transparent and plays nothing: once on screen it
 * reports the ad shown, then closes itself and reports the ad closed, so the page under it pauses
 * and resumes as around a real ad.
 */
public class AdActivity extends Activity {

    private static Object ad;
    private static Runnable shown;
    private static Runnable closed;

    static void play(Object playing, Activity host, Runnable onShown, Runnable onClosed) {
        ad = playing;
        shown = onShown;
        closed = onClosed;
        host.startActivity(new Intent(host, AdActivity.class));
    }

    /**
     * A released ad reports nothing more.
     */
    static void release(Object playing) {
        if (ad == playing) {
            shown = closed = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shown != null) {
            Runnable onShown = shown, onClosed = closed;
            shown = closed = null;
            onShown.run();
            onClosed.run();
        }
        finish();
    }
}
