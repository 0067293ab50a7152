// Stand-in for the AdCaffe ad SDK, which can't be had: its click handling. A landing page URL opens in the browser.
package sdk.ads.core.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ad.adcaffe.Model.Ad;

import sdk.ads.core.util.AdTracker;

public class ClickHandler {

    public interface RedirectCallback {
        void onRedirect();
    }

    private final Context context;

    public ClickHandler(Context context, AdTracker tracker) {
        this.context = context;
    }

    /** The stand-in's ads carry no click URL, so there is nowhere to redirect to. */
    public void handleClick(Ad ad, RedirectCallback callback) {
    }

    public boolean handleUrl(Ad ad, String url, boolean firstLoad) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
