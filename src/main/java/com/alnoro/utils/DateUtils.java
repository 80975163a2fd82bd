package com.alnoro.utils;

import com.alnoro.constants.DayNames;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers. Every pattern is applied with English month and day names, because the same
 * strings go to and come from the server whatever the app's language.
 */
public class DateUtils {

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String formatDate(String pattern, long millis) {
        return formatDate(pattern, new Date(millis));
    }

    /**
     * The year the week of the millis belongs to: late December in week 1 counts to the next year,
     * early January in week 52 or 53 to the one before.
     */
    public static int weekYear(long millis) {
        int week = Integer.parseInt(formatDate("w", millis));
        int month = Integer.parseInt(formatDate("M", millis));
        int year = Integer.parseInt(formatDate("yyyy", millis));
        if (week == 1 && month == 12) {
            year++;
        } else if (week >= 52 && month == 1) {
            year--;
        }
        return year;
    }

    /**
     * Millis of the date read with the pattern, or -1 when it does not match. The whole pattern
     * must match, including any trailing space.
     */
    public static long parseToMillis(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Reads a server time (UTC) and writes it in the device's time zone, same pattern. A date
     * that does not match the pattern is returned as given.
     */
    public static String convertDate(String pattern, String date) {
        SimpleDateFormat utcFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return formatDate(pattern, utcFormat.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * end minus start in millis, both read with the pattern; 0 when either does not match.
     */
    public static long getTimeDifference(String pattern, String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            return format.parse(end).getTime() - format.parse(start).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * "HH:mm:ss", hours not wrapped at 24: 3,725,000 ms gives "01:02:05".
     */
    public static String formatDuration(long millis) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 1 to 12 for an English month name or abbreviation ("Jan", "January"), -1 otherwise.
     */
    public static int getMonthNumber(String month) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("MMM", Locale.ENGLISH).parse(month));
            return calendar.get(Calendar.MONTH) + 1;
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Whole years from the birth date (month 1 to 12) to today, as text.
     */
    public static String calculateAge(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        int thisMonth = today.get(Calendar.MONTH) + 1;
        if (thisMonth < month || (thisMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return String.valueOf(age);
    }

    /**
     * The Calendar.DAY_OF_WEEK of a name in DayNames.DAY_NAMES ("Monday" gives Calendar.MONDAY),
     * 0 for any other text.
     */
    public static int getDayOfWeek(String dayName) {
        return Arrays.asList(DayNames.DAY_NAMES).indexOf(dayName) + 1;
    }
}
