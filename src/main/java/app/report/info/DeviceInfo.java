/*
 * Adds device and locale fields to the payload: brand, product and SDK level from Build, country
 * and display language from the default Locale, a phone or tablet category from the screen layout,
 * and the raw time zone offset. All eight puts share one try, so a failure skips the keys after
 * it.
 */
package app.report.info;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.tormerio.app.framework.HSApplication;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo
{
    public void attach(JSONObject postObject)
    {
        try
        {
            postObject.put("country", getCountry2());
            postObject.put("device_info_geo_country", getGeoCountry());
            postObject.put("device_info_brand", Build.BRAND);
            postObject.put("device_info_category", getCategory());
            postObject.put("device_info_product", Build.PRODUCT);
            postObject.put("device_info_os_version", Build.VERSION.SDK_INT);
            // getDisplayLanguage gives the language name written in the default locale, not a
            // language code.
            postObject.put("device_info_language", Locale.getDefault().getDisplayLanguage());
            postObject.put("device_info_timezone_offset_seconds", getTimezoneOffsetSeconds());
        }
        catch (JSONException e)
        {
            String message = "attach exception: " + e.getMessage();
        }
    }

    public final String getGeoCountry()
    {
        return Locale.getDefault().getCountry();
    }

    // Always reported as empty.
    public final String getCountry2()
    {
        return "";
    }

    /**
     * getRawOffset returns milliseconds and leaves out daylight saving. A zone at UTC+5:30 gives
     * 19,800,000 ms, reported as 19800.
     */
    public final long getTimezoneOffsetSeconds()
    {
        TimeZone tz = TimeZone.getDefault();
        long rawOffset = tz.getRawOffset();
        return rawOffset / 1000;
    }

    public final String getCategory()
    {
        Resources resources = HSApplication.getContext().getResources();
        // The mask keeps only the screen-size bits. Large and xlarge sizes count as tablet, and
        // small and normal sizes as phone.
        return (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }
}
