/*
 * Formats times and dates as strings and compares timestamps by calendar day, using the device's
 * default time zone unless UTC is set explicitly.
 */
package app.helper;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    public static String getTodayDate() {
        return dayFormat.format(new Date());
    }

    public static String formatMinutes(int minutes) {
        // Integer division by 60 drops the remainder, so 125 yields "2" followed by the suffix.
        return (minutes / 60) + "分钟";
    }

    public static String padZero(long timeValue) {
        // Pads by character count, so 7 becomes "07", while -5 is already two characters long and
        // comes back unchanged.
        if (String.valueOf(timeValue).length() < 2) {
            return "0" + timeValue;
        } else {
            return String.valueOf(timeValue);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String convertUtcDate(String date) {
        // The input is read as midnight UTC and printed again in the default zone, so west of UTC
        // the result is the previous calendar day.
        SimpleDateFormat sdf_utc = new SimpleDateFormat("yyyy-MM-dd");
        sdf_utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date_utc = null;
        try {
            date_utc = sdf_utc.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf_local = new SimpleDateFormat("yyyy-MM-dd");
        sdf_local.setTimeZone(TimeZone.getDefault());
        return sdf_local.format(date_utc.getTime());
    }

    public static boolean isSameDay(long srcTimeStamp, long destTimeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both timestamps are formatted in the default time zone, so days split at local midnight.
        return sdf.format(srcTimeStamp).equals(sdf.format(destTimeStamp));
    }

    public static boolean isToday(long timeStamp) {
        return isSameDay(timeStamp, System.currentTimeMillis());
    }

    public static String formatDuration(long secondsValue) {
        long minutes;
        long hours;
        if (secondsValue < 60) {
            return padZero(0) + ":" + padZero(secondsValue);
        } else if (secondsValue < 60 * 60) {
            return padZero(secondsValue / 60) + ":" + padZero(secondsValue % 60);
        } else if (secondsValue < 24 * 60 * 60) {
            minutes = secondsValue / 60;
            return padZero(minutes / 60) + ":" + padZero(minutes % 60) + ":" + padZero(secondsValue % 60);
        } else if (secondsValue >= 24 * 60 * 60) {
            minutes = secondsValue / 60;
            hours = minutes / 60;
            // For 90061 seconds this gives minutes 1501 and hours 25, which produces
            // "01天01:01:01"; the day count is padded like the other fields.
            return padZero(hours / 24) + "天" + padZero(hours % 24) + ":" + padZero(minutes % 60) + ":" + padZero(secondsValue % 60);
        }
        return "--";
    }
}
