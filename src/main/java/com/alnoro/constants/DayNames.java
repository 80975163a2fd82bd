package com.alnoro.constants;

/**
 * The weekdays from Sunday, so a day's index + 1 is its Calendar.DAY_OF_WEEK and its day number
 * ("1" to "7") in the doctor's opening hours.
 */
public final class DayNames {
    public static final String[] DAY_NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
}
