// Stand-in for the AdCaffe ad SDK, which can't be had: it shows an ad view that its host has laid out.
package sdk.ads.core.ad.render;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.adview.utils.AdCaffeView;

public class AdRenderer {

    private final AdCaffeView view;

    public AdRenderer(Context context, AdCaffeView view) {
        this.view = view;
    }

    public void show(String requestId, String placementId) {
        view.setVisibility(View.VISIBLE);
    }
}
