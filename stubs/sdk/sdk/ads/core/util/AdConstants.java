// Stand-in for the AdCaffe ad SDK, which can't be had: its log tag.
package sdk.ads.core.util;

public class AdConstants {

    public static final String LOG_TAG = "AdCaffe";
}
