// Stand-in for the AdCaffe ad SDK, which can't be had: the SDK's singleton that owns the Volley queue and the screen size.
package com.ad.adcaffe.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class AdCaffeManager {

    public static int appVersionCode;
    public static String mUserAgent = System.getProperty("http.agent");

    private static AdCaffeManager instance;

    private final Context context;
    private final RequestQueue queue;

    private AdCaffeManager(Context context) {
        this.context = context.getApplicationContext();
        queue = new RequestQueue(new DiskBasedCache(new File(this.context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        try {
            appVersionCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            appVersionCode = 0;
        }
    }

    public static synchronized AdCaffeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCaffeManager(context);
        }
        return instance;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public void addToRequestQueue(Request<?> request) {
        queue.add(request);
    }
}
