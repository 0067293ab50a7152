// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import android.os.Handler;
import android.os.Looper;

/**
 * A load whose result is posted to the main thread; cancel() drops a result not yet delivered.
 */
public class AdLoadTask {

    protected final Handler handler = new Handler(Looper.getMainLooper());

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
