/*
 * Checks a remote upgrade configuration in the background, records the offered version, APK URL
 * and release notes in the optimizer_app_upgrade preferences, and reports the outcome to
 * registered listeners on the main thread. downloadUpdate reads those stored values later. It
 * reuses an APK already on disk when the file's version and signature qualify, and otherwise
 * downloads the file with a progress notification before opening the system installer. Both
 * install paths go through isSignedAsInstalledApp, which requires the same package name and
 * signature set as the running app. checkForUpdate therefore has to have succeeded once before
 * downloadUpdate has a URL to fetch.
 */
package c.h.a.a.upgrade;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import app.stats.tracker.AnalyticsLogger;
import common.util.NetworkUtils;
import app.commons.utils.ConnectionError;
import app.util.Preferences;
import app.commons.connection.HttpConnection;
import app.util.DelayScheduler;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.utils.AppFileProvider;
import com.tormerio.app.framework.HSApplication;

import net.cloud.common.config.RemoteConfig;
import lib.config.AssetConfigReader;
import lib.config.ConfigParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("WeakerAccess")
public class UpgradeManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes a fully
     * constructed object visible to other threads.
     */
    public static volatile UpgradeManager instance;
    /**
     * Copy-on-write, so the main-thread loop in notifyListeners can iterate while listeners are
     * added or removed from any thread.
     */
    public List<UpgradeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread
     * produced the result.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by the download task and the static getter and setter; the task closes it and resets
     * it to null when it ends.
     */
    public static RandomAccessFile downloadFile;

    /**
     * Written by checkForUpdate whenever a config is parsed, even when the version is not newer;
     * it reads 0 until then.
     */
    public static int getLastUpgradeVersionCode() {
        return Preferences.getInstance("optimizer_app_upgrade").getInt("PREF_KEY_NAME_LAST_UPGRADE_CONFIG_VERSION_CODE", 0);
    }

    /**
     * Holds the numbered release notes built by checkForUpdate.
     */
    public static String getWhatIsNew() {
        return Preferences.getInstance("optimizer_app_upgrade").getString("PREF_KEY_NAME_WHAT_IS_NEW", "");
    }

    public static void downloadUpdate() {
        final String apkUrl = Preferences.getInstance("optimizer_app_upgrade").getString("PREF_KEY_NAME_NEW_APK_URL", "");

        String url = "url = " + apkUrl;

        String appPath = "";
        try {
            // getExternalFilesDir can return null when external storage is unavailable; the
            // resulting exception ends the call silently, with no notification.
            appPath = HSApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        } catch (Exception e) {
            return;
        }

        // A fixed file name, so the existence check below finds an APK left by an earlier
        // download.
        final String apkPath = appPath + File.separator + "com.oblario.coin.cn.apk";
        final File apkFile = new File(apkPath);

        boolean installed = false;
        if (apkFile.exists()) {
            PackageInfo packageInfo = HSApplication.getContext().getPackageManager().getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_ACTIVITIES);
            int downloadedApkVersionCode = packageInfo != null ? packageInfo.versionCode : 0;
            // A file on disk is reused only when it parses (an unparseable file counts as version
            // 0), its version is at least 28 and at least the last offered version code, and its
            // signature matches. For example, an offered version of 30 with a file version of 29
            // starts a fresh download.
            installed = downloadedApkVersionCode >= 28 && downloadedApkVersionCode >= Preferences.getInstance("optimizer_app_upgrade").getInt("PREF_KEY_NAME_LAST_UPGRADE_CONFIG_VERSION_CODE", 0)
                    && isSignedAsInstalledApp(apkFile);
        }
        if (installed) {
            openApkInstaller(apkFile);
        } else{
            final NotificationManager manager = (NotificationManager) HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(HSApplication.getContext());
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(HSApplication.getContext().getString(R.string.access_data)).setProgress(100, 0, false);
            // Id 112330 is shared by this placeholder, the progress updates and the failure
            // message, so each one replaces the previous one in the tray.
            manager.notify(112330, builder.build());

            DelayScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpConnection hsHttpConnection = new HttpConnection(apkUrl);
                        hsHttpConnection.setOutputFile(new File(apkPath));
                        downloadFile = new RandomAccessFile(apkPath, "");
                        hsHttpConnection.setDataReceivedListener(new HttpConnection.OnDataReceivedListener() {
                            @Override
                            public void onDataReceived(HttpConnection dataRequest, byte[] data, long consumedLen, long totalFileLen) {
                                // Percent of bytes so far: 512,000 of 2,048,000 gives 25.
                                // Multiplying before dividing keeps the long division from
                                // truncating to 0.
                                final int progress = (int) (100 * consumedLen / totalFileLen);
                                String progress_string =  "progress = " + progress;
                                try {
                                    downloadFile.write(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A fresh notification with the current percent is posted for
                                // every received chunk.
                                final NotificationManager manager = (NotificationManager) HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(HSApplication.getContext());
                                builder.setSmallIcon(R.mipmap.notification_organizer_small_icon);
                                builder.setContentTitle(HSApplication.getContext().getString(R.string.downloading))
                                        .setContentText(progress + "%")
                                        .setProgress(100, progress, false);
                                manager.notify(112330, builder.build());
                            }
                        });
                        final long startTime = System.currentTimeMillis();
                        hsHttpConnection.setConnectionFinishedListener(new HttpConnection.OnConnectionFinishedListener() {
                            @Override
                            public void onConnectionFinished(HttpConnection dataRequest) {
                                final long endTime = System.currentTimeMillis();
                                long duration = endTime - startTime;
                                // Elapsed time is bucketed at 15, 30, 45 and 60 seconds, and
                                // longer downloads are reported as Others. For example, 40,000 ms
                                // gives 40 s, which falls in the 45 bucket.
                                if (duration > 0) {
                                    long second = duration / 1000;
                                    final String networkType;
                                    // Only Wi-Fi and mobile are named; any other type code from
                                    // NetworkUtils is reported as Others.
                                    switch (NetworkUtils.getNetworkType(HSApplication.getContext())) {
                                        case ConnectivityManager.TYPE_WIFI:
                                            networkType = "WIFI";
                                            break;
                                        case ConnectivityManager.TYPE_MOBILE:
                                            networkType = "Mobile";
                                            break;
                                        default:
                                            networkType = "Others";
                                            break;
                                    }
                                    if (second <= 15) {
                                        AnalyticsLogger.logEventWithPairs("Download_Duration", "Network_Status", networkType, "Duration", "");
                                    } else if (second <= 30) {
                                        AnalyticsLogger.logEventWithPairs("Download_Duration", "Network_Status", networkType, "Duration", "");
                                    } else if (second <= 45) {
                                        AnalyticsLogger.logEventWithPairs("Download_Duration", "Network_Status", networkType, "Duration", "");
                                    } else if (second <= 60) {
                                        AnalyticsLogger.logEventWithPairs("Download_Duration", "Network_Status", networkType, "Duration", "");
                                    } else {
                                        AnalyticsLogger.logEventWithPairs("Download_Duration", "Network_Status", networkType, "Duration", "Others");
                                    }
                                }
                                final NotificationManager manager = (NotificationManager) HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                manager.cancel(112330);

                                // installApk re-checks the signature and deletes the file instead
                                // of installing it if the signature does not match.
                                installApk(apkFile);
                            }

                            @Override
                            public void onConnectionFailed(HttpConnection dataRequest, ConnectionError errorData) {
                                final NotificationManager manager = (NotificationManager) HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(HSApplication.getContext());
                                builder.setSmallIcon(R.mipmap.notification_organizer_small_icon);
                                builder.setContentTitle(HSApplication.getContext().getString(R.string.download_failed));
                                manager.notify(112330, builder.build());
                            }
                        });
                        hsHttpConnection.connect();
                        String downloadFinish = "hsHttpConnection.isSucceeded() = " + hsHttpConnection.isSucceeded();
                    } catch (Exception e) {
                        String err = "" + e.getMessage();
                        e.printStackTrace();
                    } finally {
                        if (downloadFile != null) {
                            try {
                                downloadFile.close();
                                downloadFile = null;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    public static void installApk(File file) {
        openApkInstaller(file);
    }

    public static void openApkInstaller(File file) {
        // A mismatched or unreadable archive is removed, so the next downloadUpdate call downloads
        // again instead of reusing it.
        if (!isSignedAsInstalledApp(file)) {
            file.delete();
            return;
        }
        Intent openInstallerIntent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        openInstallerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            openInstallerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = AppFileProvider.getUri(file);
        } else {
            uri = Uri.fromFile(file);
        }
        openInstallerIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        HSApplication.getContext().startActivity(openInstallerIntent);
    }

    public static RandomAccessFile getDownloadFile() {
        return downloadFile;
    }

    private static boolean isSignedAsInstalledApp(File file) {
        try {
            Context context = HSApplication.getContext();
            PackageManager pm = context.getPackageManager();
            // Parses the archive with its signatures without installing it; any exception in this
            // method, including from the lookup of the running package, returns false.
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            // Rejects archives that fail to parse, belong to a different package or carry no
            // signatures.
            if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)
                    || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            PackageInfo currentInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Signatures are compared as sets, so their order does not matter but every signer
            // must match on both sides.
            return currentInfo.signatures != null
                    && new HashSet<>(Arrays.asList(archiveInfo.signatures)).equals(new HashSet<>(Arrays.asList(currentInfo.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns its argument, so a caller can assign and use the handle in one expression.
     */
    public static RandomAccessFile setDownloadFile(RandomAccessFile file) {
        downloadFile = file;
        return file;
    }

    /**
     * Every call in this file passes false for hasCancel.
     */
    public static void dispatchResult(UpgradeManager instance, boolean hasUpgrade, boolean hasCancel) {
        instance.notifyListeners(hasUpgrade, hasCancel);
    }

    public static List getListeners(UpgradeManager instance) {
        return instance.listeners;
    }

    /**
     * Results are posted, not delivered inline, so listeners always run on a later main-loop pass,
     * even when this is called from the main thread.
     */
    public final void notifyListeners(final boolean hasUpgrade, final boolean hasCancel) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UpgradeListener listener : listeners) {
                    listener.onUpgradeResult(hasUpgrade, hasCancel);
                }
            }
        });
    }

    public void addListener(UpgradeListener upgradeListener) {
        listeners.add(upgradeListener);
    }

    public void removeListener(UpgradeListener upgradeListener) {
        listeners.remove(upgradeListener);
    }

    public void checkForUpdate() {
        // With the switch off, listeners get a no-upgrade result without any network request.
        final boolean upgradeSwitch = RemoteConfig.getBoolean(false, new String[]{});
        String switchLog = "upgradeSwitch=" + upgradeSwitch;
        if (!upgradeSwitch) {
            notifyListeners(false, false);
            return;
        }
        final Preferences prefs = Preferences.getInstance("optimizer_app_upgrade");
        DelayScheduler.execute(new Runnable() {
            @Override
            public void run() {
                Map configValueMap = null;
                String mapUrl = RemoteConfig.getString("", new String[]{});
                String mapUrlLog = "mapUrl = " + mapUrl;

                HttpConnection hsHttpConnection = new HttpConnection(mapUrl);
                hsHttpConnection.connect();
                // Anything but a successful 200 response with a body leaves the map null and
                // reports no upgrade.
                if (hsHttpConnection.isSucceeded() && hsHttpConnection.getResponseCode() == 200) {
                    byte[] data = hsHttpConnection.getBody();
                    if (data != null) {
                        configValueMap = AssetConfigReader.parseMap(new ByteArrayInputStream(data),
                                AssetConfigReader.getBaseUrl(mapUrl));
                    }
                }
                if (configValueMap == null) {
                    dispatchResult(UpgradeManager.this, false, false);
                    return;
                }

                try {
                    int newVersionCode = ConfigParser.getInt(configValueMap, 0,
                            "Upgrade", "NewVersionCode");
                    // Stored before the comparison, so the alert counters and the on-disk APK
                    // check follow the latest announced version.
                    prefs.putInt("PREF_KEY_NAME_LAST_UPGRADE_CONFIG_VERSION_CODE", newVersionCode);

                    // Already on the newest version.
                    if (28 >= newVersionCode) {
                        dispatchResult(UpgradeManager.this, false, false);
                        return;
                    }

                    // nextInt(100) yields 0 to 99, and only values above the proportion are
                    // excluded. A proportion of 30 admits 31 of the 100 values, and the default of
                    // 0 still admits the value 0.
                    int proportion = ConfigParser.getInt(configValueMap, 0,
                            "Upgrade", "Proportion");
                    int randomValue;
                    // The draw is kept per version code, so the same device stays in or out of a
                    // rollout across repeated checks, and a new version gets a new draw.
                    String randomKey = "PREF_KEY_NAME_RANDOM_VALUE" + newVersionCode;
                    if (!prefs.contains(randomKey)) {
                        randomValue = new Random().nextInt(100);
                        prefs.putInt(randomKey, randomValue);
                    } else {
                        randomValue = prefs.getInt(randomKey, -1);
                    }

                    // User falls outside the rollout proportion
                    if (randomValue > proportion) {
                        dispatchResult(UpgradeManager.this, false, false);
                        return;
                    }

                    String newApkUrl = ConfigParser.getString(configValueMap, "",
                            "Upgrade", "UpgradeUrl");
                    prefs.putString("PREF_KEY_NAME_NEW_APK_URL", newApkUrl);

                    String newApkUrlLog = "newApkUrl = " + newApkUrl;

                    List whatIsNew = ConfigParser.getList(configValueMap,
                            "Upgrade", "WhatIsNew");
                    // Notes are numbered from 1 and joined by newlines, so [Faster, Fixes] becomes
                    // "1. Faster", a newline, then "2. Fixes". An empty or missing list leaves the
                    // previously stored notes in place.
                    StringBuilder whatIsNewString = new StringBuilder();
                    if (whatIsNew != null && !whatIsNew.isEmpty()) {
                        for (int i=0; i<whatIsNew.size(); i++) {
                            whatIsNewString.append(i+1).append(". ").append((String) whatIsNew.get(i));
                            if (i<whatIsNew.size()-1) {
                                whatIsNewString.append("\n");
                            }
                        }
                        prefs.putString("PREF_KEY_NAME_WHAT_IS_NEW", whatIsNewString.toString());
                    }

                    // Listeners receive the positive result through the main handler, while the
                    // per-version should-upgrade flag is written on this background thread.
                    dispatchResult(UpgradeManager.this, true, false);
                    prefs.putBoolean("PREF_KEY_NAME_SHOULD_UPGRADE" + newVersionCode, true);
                } catch (Exception e) {
                    // Any exception from parsing, from casting a note to String or from writing
                    // preferences reports no upgrade.
                    dispatchResult(UpgradeManager.this, false, false);
                }
            }
        });
    }

    /**
     * Receives each check result on the main thread; hasUpgrade is true only when a newer version
     * has passed the rollout draw.
     */
    public interface UpgradeListener {
        void onUpgradeResult(boolean hasUpgrade, boolean hasCancel);
    }
}
