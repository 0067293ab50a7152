/*
 * Lazily loads the bundled config_local.la asset, keeps its "Data" section in a static map, and
 * answers string lookups against it. getString calls init first, so the file is parsed on the
 * first lookup and later calls reuse configData.
 */
package app.coin.config;

import android.support.v4.os.TraceCompat;

import com.tormerio.app.framework.HSApplication;

import lib.config.AssetConfigReader;
import lib.config.ConfigParser;

import java.util.Map;

public class LocalConfig {
    public static Map<String, ?> configData;
    public static boolean initialized = false;

    public static Map<String, ?> readAssetConfig() {
        return AssetConfigReader.read(HSApplication.getContext().getAssets(), "config_local.la");
    }

    public static String getString(String... keys) {
        init();
        return ConfigParser.getString(configData, "", keys);
    }

    // Loads the "Data" section of the bundled config once.
    public static synchronized void init() {
        if (!initialized) {
            TraceCompat.beginSection("LocalConfig Init");
            try {
                configData = parseDataSection();
                // Set only after parsing succeeds, so an exception leaves the flag false and the
                // next call retries the load.
                initialized = true;
            } finally {
                TraceCompat.endSection();
            }
        }
    }

    public static Map<String, ?> parseDataSection() {
        return ConfigParser.getMap(readAssetConfig(), "Data");
    }
}
