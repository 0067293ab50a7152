// Stand-in for the AdCaffe ad SDK, which can't be had: only its type is used here.
package sdk.ads.core.util;

public class AdViewHelper {
}
