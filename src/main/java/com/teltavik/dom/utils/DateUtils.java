package com.teltavik.dom.utils;

import android.app.Activity;

import com.teltavik.dom.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown to the user. A time below 10^11 is taken as seconds, larger ones as milliseconds.
 */
public class DateUtils {

    private static long millis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    public static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis(time));
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * How long ago: "just now" under a minute, then minutes, then hours.
     */
    public static String getRange(Activity activity, long time) {
        long minutes = Math.max(0, System.currentTimeMillis() - millis(time)) / 60000;
        if (minutes < 1) {
            return LanguageUtil.getString(activity, R.string.net_date_just_now);
        }
        if (minutes < 60) {
            return String.format(LanguageUtil.getString(activity, R.string.net_date_minutes_ago), minutes);
        }
        return String.format(LanguageUtil.getString(activity, R.string.net_date_hours_ago), minutes / 60);
    }

    public static String getDateString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis(time)));
    }
}
