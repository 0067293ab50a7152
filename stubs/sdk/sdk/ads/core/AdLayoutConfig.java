// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

/**
 * The layout an express ad is drawn into, and the ids of its parts.
 */
public class AdLayoutConfig {

    public final int layoutRes;
    public int titleViewId;
    public int contentViewId;
    public int adTagViewId;
    public int actionButtonId;
    public int imageViewId;
    public int adCornerViewId;
    public int iconViewId;

    public AdLayoutConfig(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setTitleViewId(int id) {
        titleViewId = id;
    }

    public void setContentViewId(int id) {
        contentViewId = id;
    }

    public void setAdTagViewId(int id) {
        adTagViewId = id;
    }

    public void setActionButtonId(int id) {
        actionButtonId = id;
    }

    public void setImageViewId(int id) {
        imageViewId = id;
    }

    public void setAdCornerViewId(int id) {
        adCornerViewId = id;
    }

    public void setIconViewId(int id) {
        iconViewId = id;
    }
}
