/*
 * Builds numeric forms of the current local date and time, and an ISO-8601 UTC timestamp string
 * with milliseconds and a literal Z suffix.
 */
package app.analytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    // Current local date and time as a yyyyMMddHHmmss number
    public static long getDateTimeLong(){
        long time;
        Calendar c = Calendar.getInstance();
        int data = c.get(Calendar.YEAR) * 10000 + (1 + c.get(Calendar.MONTH)) * 100 + c.get(Calendar.DAY_OF_MONTH);
        int seconds = c.get(Calendar.HOUR_OF_DAY) * 10000 + c.get(Calendar.MINUTE) * 100 + c.get(Calendar.SECOND);
        // An eight-digit yyyyMMdd value times 1000000 is beyond int range, so the cast to long
        // must happen before the multiply.
        time = data * (long)1000000 + seconds;
        return time;
    }

    // Current local date as a yyyyMMdd number
    public static int getDateInt(){
        int data;
        Calendar c = Calendar.getInstance();
        data = c.get(Calendar.YEAR) * 10000 + (1 + c.get(Calendar.MONTH)) * 100 + c.get(Calendar.DAY_OF_MONTH);
        return data;
    }
    public static String getUtcTimestamp(){

        TimeZone utc = TimeZone.getTimeZone("UTC");
        // The fixed locale only keeps the number formatting stable; the time zone set next makes
        // the output UTC.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        sdf.setTimeZone(utc);
        String timestamp = sdf.format(new Date());
        return timestamp;
    }
}
