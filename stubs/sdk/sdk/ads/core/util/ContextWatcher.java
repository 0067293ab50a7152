// Stand-in for the AdCaffe ad SDK, which can't be had: it watches the host context; nothing is watched here.
package sdk.ads.core.util;

import android.content.Context;

public class ContextWatcher {

    public interface Callback {
    }

    public ContextWatcher(Context context) {
    }
}
