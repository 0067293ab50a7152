/*
 * Tracks a promotion state for each of a fixed list of packages through PromotionProvider, using a
 * singleton created on first access. Construction keeps only the packages whose state is not -1,
 * listens for package install and removal broadcasts, and mirrors each package's remote state into
 * the local provider. It then turns any state 2 back into 1. startDownload reads a URL from
 * RemoteConfig, runs ApkDownloader and records the result as a state. Registered listeners hear
 * about state changes through a content observer on the provider's state URI, on the main thread.
 */
package app.promotion;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.util.Preferences;
import net.cloud.common.config.RemoteConfig;
import app.framework.utils.PackageUtils;

import com.oblario.coin.cn.crosspromotion.PromotionProvider;
import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PromotionManager {

    public static PromotionManager getInstance() {
        // The holder class is only initialized on this first call, and the JVM's class
        // initialization makes the creation happen once, even across threads.
        return InstanceHolder.getInstance();
    }

    public static final String[] PROMOTED_PACKAGES = {
            "com.walk.sports.cn",
            "com.boost.clean.coin.cn",
            "com.oblario.coin.cn"
    };
    /**
     * Filled once by initPromotion. The receiver, the observers and the listener registration all
     * check against this list.
     */
    private List<String> promotedPackages = new ArrayList<>();
    private Map<String, PromotionStateListener> listeners = new HashMap<>();
    // One state observer per package; it calls whichever listener the package has at the time.
    private Set<String> observedPackages = new HashSet<>();

    private PromotionManager() {
        initialize();
    }

    // Filter the promoted packages, then register the package receiver and the state observers.
    private void initialize() {
        // initPromotion must run first because the later steps iterate promotedPackages.
        // resetDownloadingStates runs last so it also rewrites a 2 that was just copied from a
        // remote state.
        initPromotion();
        registerPackageReceiver();
        registerPromotedAppObservers();
        resetDownloadingStates();
    }

    // On the first init, packages that are already installed are excluded from the promotion.
    private void initPromotion() {
        // The flag is cleared before the loop, so installed packages are marked -1 only on the
        // very first run for these preferences.
        if (Preferences.getInstance("optimizer_promotion_manager").getBoolean("PREF_KEY_IS_FIRST_INIT", true)) {
            Preferences.getInstance("optimizer_promotion_manager").putBoolean("PREF_KEY_IS_FIRST_INIT", false);
            for (String packageName : PROMOTED_PACKAGES) {
                if (PackageUtils.isInstalled(packageName)) {
                    PromotionProvider.setState(packageName, -1);
                }
            }
        }
        for (String packageName : PROMOTED_PACKAGES) {
            // Later runs only read the stored state, so a package installed after the first run
            // stays in the list.
            if (PromotionProvider.getState(packageName) != -1) {
                promotedPackages.add(packageName);
            }
        }
        String message = "\u8fc7\u6ee4\u540e\u7684\u5305\u540d\uff1a " + promotedPackages;
    }

    public void startDownload(final String packageName) {
        // Unknown package names keep -1 and a null URL, and the check below then skips them.
        int notificationId = -1;
        String url;
        switch (packageName) {
            case "com.walk.sports.cn":
                notificationId = 335;
                url = RemoteConfig.getString("", new String[]{});
                break;
            case "com.boost.clean.coin.cn":
                notificationId = 334;
                url = RemoteConfig.getString("", new String[]{});
                break;
            case "com.oblario.coin.cn":
                notificationId = 336;
                url = RemoteConfig.getString("", new String[]{});
                break;
            default:
                url = null;
        }
        // No download starts for an empty remote URL, so an unconfigured package leaves its state
        // untouched.
        if (!TextUtils.isEmpty(url) && notificationId >= 0) {
            ApkDownloader.downloadApk(url, notificationId, new ApkDownloader.DownloadCallback() {
                @Override
                public void onSuccess() {
                    PromotionProvider.setState(packageName, 3);
                }

                @Override
                public void onFailure() {
                    PromotionProvider.setState(packageName, 1);
                }
            });
            // Right after the download starts, a state of 1 becomes 2. The app's own package is
            // never moved this way.
            if (!TextUtils.equals(packageName, HSApplication.getContext().getPackageName()) && PromotionProvider.getState(packageName) == 1) {
                PromotionProvider.setState(packageName, 2);
            }
        }
    }

    public void registerStateChangeListener(final String packageName, PromotionStateListener listener) {
        // Only promoted packages are accepted. A later call replaces the package's listener.
        if (listener != null && promotedPackages.contains(packageName)) {
            listeners.put(packageName, listener);
            // HashSet.add returns false for a package already observed, so a second registration
            // only swaps the listener and adds no second observer.
            if (!observedPackages.add(packageName)) {
                return;
            }
            try {
                String message = "" + packageName + ""
                        + PromotionProvider.getState(packageName);
                HSApplication.getContext().getContentResolver()
                        .registerContentObserver(PromotionProvider.getStateUri(), true,
                        new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        String changeMessage = "remote APP\u662f\uff1a " + packageName + ""
                                + PromotionProvider.getState(packageName);
                        // The listener is looked up at change time, so
                        // unregisterStateChangeListener silences it while the observer stays
                        // registered.
                        PromotionStateListener stateListener = listeners.get(packageName);
                        if (stateListener != null) {
                            stateListener.onStateChanged(packageName, PromotionProvider.getState(packageName));
                        }
                    }
                });
                String successMessage = "registerStateChangeListener success: " + PromotionProvider.getStateUri();
            } catch (Exception e) {
                String errorMessage = "" + e.getMessage();
            }
        }
    }

    public int getPromotionState(String packageName) {
        return PromotionProvider.getState(packageName);
    }

    public void finishSelfPromotion() {
        // An existing 6 is left alone, so the provider is not written to again.
        if (PromotionProvider.getSelfState() == 6) {
            return;
        }
        PromotionProvider.setSelfState(6);
    }

    // Copy the remote app's state into the local provider whenever it changes.
    private void observeRemoteState(final String packageName) {
        try {
            HSApplication.getContext().getContentResolver()
                    .registerContentObserver(PromotionProvider.getRemoteStateUri(packageName), true,
                    new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange) {
                    String message = "remote APP \u7684\u72b6\u6001\u53d1\u751f\u4e86\u6539\u53d8 " + packageName
                            + "  , \u6539\u53d8\u540e\u7684\u72b6\u6001\u662f " + PromotionProvider.getRemoteState(packageName);
                    // Copies the remote value into the local state, which in turn fires the
                    // observers on the local state URI.
                    PromotionProvider.setState(packageName, PromotionProvider.getRemoteState(packageName));
                }
            });
        } catch (Exception e) {
            String errorMessage = "" + e.getMessage();
        }
    }

    public void startSelfPromotion() {
        int selfState = PromotionProvider.getSelfState();
        // A self state already at 5 or 6 is kept, so a finished self-promotion is not restarted.
        if (selfState != 5 && selfState != 6) {
            PromotionProvider.setSelfState(5);
        }
    }

    public void unregisterStateChangeListener(String packageName) {
        listeners.remove(packageName);
    }

    private void registerPackageReceiver() {
        // With nothing promoted, no receiver is registered at all.
        if (promotedPackages.isEmpty()) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        HSApplication.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            @SuppressLint("WrongConstant")
            public void onReceive(Context context, Intent intent) {
                String packageName;
                if (intent.getData() != null) {
                    // For a "package:" URI the scheme-specific part is the bare package name.
                    packageName = intent.getData().getSchemeSpecificPart();
                } else {
                    packageName = "";
                }
                // Only promoted packages react to installation. They get state 4 and start having
                // their remote state mirrored.
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
                    if (promotedPackages.contains(packageName)) {
                        PromotionProvider.setState(packageName, 4);
                        observeRemoteState(packageName);
                    }
                } else if (PromotionProvider.getState(packageName) != 6 && PromotionProvider.getState(packageName) != 7) {
                    PromotionProvider.setState(packageName, 1);
                }
            }
        }, filter);
    }

    public void launchApp(String packageName) {
        try {
            // getLaunchIntentForPackage returns null for a package without a launcher activity.
            // startActivity then throws, and the catch below absorbs it.
            Intent launchIntent = HSApplication.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            HSApplication.getContext().startActivity(launchIntent);
        } catch (Exception e) {
            String errorMessage = "" + e.getMessage();
        }
    }

    private void registerPromotedAppObservers() {
        for (String packageName : promotedPackages) {
            String message = ""
                    + packageName + "" + PromotionProvider.getRemoteState(packageName);
            // The remote state is copied before the observer is added, so the local value is
            // current even if no change arrives later.
            PromotionProvider.setState(packageName, PromotionProvider.getRemoteState(packageName));
            observeRemoteState(packageName);
            String successMessage = "registerPromotedAppObserver success: " + PromotionProvider.getRemoteStateUri(packageName);
        }
    }

    private void resetDownloadingStates() {
        for (String packageName : promotedPackages) {
            // This runs once per process. No download started by this instance can be running yet,
            // so any 2 found here was left over and goes back to 1.
            if (PromotionProvider.getState(packageName) == 2) {
                PromotionProvider.setState(packageName, 1);
            }
        }
    }

    private static final class InstanceHolder {
        private static PromotionManager getInstance() {
            return InstanceHolder.promotionManager;
        }

        private static final PromotionManager promotionManager = new PromotionManager();
    }

    /**
     * Called on the main thread, since the observer's Handler uses the main looper.
     */
    public interface PromotionStateListener {
        void onStateChanged(String packageName, int state);
    }
}
