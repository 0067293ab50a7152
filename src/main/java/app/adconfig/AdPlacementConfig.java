package app.adconfig;

/**
 * Maps the app's ad position names ("interstitial", "splash", "dialog", ...) to ad SDK
 * placements, and takes the app's notes on each position's ad.
 */
public class AdPlacementConfig {

    private static final AdPlacementConfig instance = new AdPlacementConfig();

    public static AdPlacementConfig getInstance() {
        return instance;
    }

    /**
     * No placement table ships with the app, so each position is its own placement.
     */
    public String getPlacement(String name) {
        return name;
    }

    // The notes below feed nothing in the app; the ad SDK keeps its own counts.

    public void markLoaded(String name) {
    }

    public void markShown(String name) {
    }

    public void markClicked(String name) {
    }

    public void markReleased(String name) {
    }
}
