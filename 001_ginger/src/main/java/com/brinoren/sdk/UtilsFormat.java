/*
 * Time and text helpers. They read the current clock as epoch seconds or milliseconds and measure
 * the span between two epoch times in a chosen unit. They also work out when a push scheduled for
 * a given hour of day should fire, report the default zone's whole-hour offset, and check numeric
 * and boolean strings. All methods are static and keep no state: getGMTOffset relies on
 * isValidNumber, and getPushScheduleEpochTime builds on getEpochTimeByHoursAddition.
 */
package com.brinoren.sdk;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Format Utils Class
 *
 */
class UtilsFormat {
    private static final String LOG_TAG = UtilsFormat.class.getSimpleName();


    /**
     * current local time as epoch seconds
     *
     * @param dateFormat date format (unused)
     * @return current time in seconds
     */
    public static long getEpochLocalTime(String dateFormat) {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        // Conversion truncates the sub-second part, e.g. 12,999 ms becomes 12 s.
        return TimeUnit.MILLISECONDS.toSeconds(currentLocalTime.getTime());
    }

    /**
     * current local time as epoch milliseconds
     *
     * @param dateFormat date format (unused)
     * @return current time in milliseconds
     */
    public static long getEpochLocalTimeInMilliseconds(String dateFormat) {
        Calendar cal = Calendar.getInstance();
        Date currentLocalTime = cal.getTime();
        return currentLocalTime.getTime();
    }

    /**
     * calculate diff between two dates
     *
     * @param dtStart  first Date
     * @param dtEnd    second Date
     * @param dateType unit of the result
     * @return diff between two dates in wanted duration, rounded to two decimals
     */
    public static double getTimeDiffInGivenType(long dtStart, long dtEnd, TimeType dateType) {
        double timeDiff = -1;
        Date sDate = new Date(dtStart);
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(sDate);
        Date eDate = new Date(dtEnd);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(eDate);
        // Both ends go through Calendar but come back as the same epoch milliseconds, so the
        // difference is simply dtEnd minus dtStart, and it is negative when dtEnd is earlier.
        double startMillis = startCalendar.getTimeInMillis(), endMillis = endCalendar.getTimeInMillis();
        double diff = endMillis - startMillis;

        // Each case divides by the unit length in milliseconds and rounds to two decimals by
        // formatting and reparsing; Locale.US keeps the decimal point a dot so parseDouble accepts
        // it. Example: a diff of 90,000 ms in MINUTES gives 90000 / 60000 = 1.5. The initial -1 is
        // returned only if no case matches, and a null dateType throws in the switch.
        switch (dateType) {
            case MILLISECONDS:
                timeDiff = Double.parseDouble(String.format(Locale.US, "%.2f", diff));
                break;
            case SECONDS:
                timeDiff = Double.parseDouble(String.format(Locale.US, "%.2f", (diff / 1000)));
                break;
            case MINUTES:
                timeDiff = Double.parseDouble(String.format(Locale.US, "%.2f", (diff / (60 * 1000))));
                break;
            case HOURS:
                timeDiff = Double.parseDouble(String.format(Locale.US, "%.2f", (diff / (60 * 60 * 1000))));
                break;
            case DAYS:
                timeDiff = Double.parseDouble(String.format(Locale.US, "%.2f", (diff / (24 * 60 * 60 * 1000))));
                break;
        }
        return timeDiff;
    }

    /**
     * epoch time of the next occurrence of the given hour of day,
     * used for push scheduling; if the hour has already passed
     * today, the hour on the next day is returned
     *
     * @param shceduleDate hour of day
     * @return epoch time in milliseconds
     */
    public static long getPushScheduleEpochTime(String shceduleDate) {
        long epochLocalTime;

        // The whole string is parsed as the target hour, so it must be a plain integer, or a
        // NumberFormatException escapes.
        int nextDay = Integer.parseInt(shceduleDate.substring(0, shceduleDate.length()));

        //get current hour
        DateFormat currDf = new SimpleDateFormat("HH");
        Calendar currCal = Calendar.getInstance();
        Date currDateHour = currCal.getTime();
        // The current hour comes from a 24-hour format in the default zone, so it ranges from 0 to
        // 23.
        int currentHour = Integer.parseInt(currDf.format(currDateHour));

        // This value counts hours. Example: a target of 9 at 14:xx gives 9 - 14 = -5, meaning the
        // hour has passed, so 9 + 24 - 14 = 19 hours are added; a target equal to the current hour
        // gives 0, which is the current time.
        int diffInDays = nextDay - currentHour;

        if (diffInDays < 0) {
            diffInDays = (nextDay + 24) - currentHour;
        }

        // The offset is added to the current time, so the current minutes and seconds are kept
        // rather than aligned to the top of the hour.
        epochLocalTime = getEpochTimeByHoursAddition(diffInDays);
        return epochLocalTime;


    }

    /**
     * current time plus the given hours, in epoch milliseconds
     */
    public static long getEpochTimeByHoursAddition(int hours) {
        Calendar cal = Calendar.getInstance();
        // Calendar.add rolls the day, month and year over as needed, and negative hours move back
        // in time.
        cal.add(Calendar.HOUR_OF_DAY, hours);
        Date newDate = cal.getTime();

        return newDate.getTime();
    }


    /**
     * raw offset of the default time zone in whole hours
     */
    public static int getGMTOffset() {
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset();
        // The raw offset leaves out daylight saving, and integer division truncates toward zero,
        // so +5:30 (19,800,000 ms) gives 5 and -3:30 gives -3.
        String strdiff = String.format("%1d",offset/(1000*60*60));
        boolean isValid = isValidNumber(Integer.class, strdiff);
        // Falls back to 0 only if the formatted text does not parse as an int.
        if(isValid) {
            return Integer.parseInt(strdiff);
        } else {
            return 0;
        }
    }

    /**
     * returns the first characters of the expression, or the whole
     * expression if it is shorter than the length
     *
     * @param expression string to convert
     * @param length     number of first characters
     * @return string with first characters
     */
    public static String getFirstCharacters(String expression, int length) {
        // A null expression or a negative length throws.
        return expression.length() >= length ? expression.substring(0, length) : expression;
    }

    /**
     * check if Number is  valid in correct type
     *
     * @param type     class (Integer|Float|Double|Long); any other class is accepted as valid
     * @param expected string expected value
     */
    public static boolean isValidNumber(Class<?> type, String expected) {
        boolean isValid = false;
        try {
            // Null or empty text is invalid, and a parse failure is caught, leaving the result
            // false.
            if (!TextUtils.isEmpty(expected)) {
                if (type == Double.class || type == double.class) {
                    Double.parseDouble(expected);
                } else if (type == Integer.class || type == int.class) {
                    Integer.parseInt(expected);
                } else if (type == Float.class || type == float.class) {
                    Float.parseFloat(expected);
                } else if (type == Long.class || type == long.class) {
                    Long.parseLong(expected);
                }
                isValid = true;
            }
        } catch (Exception e) {
        }
        return isValid;
    }

    /**
     * check if value is true
     */
    public static boolean isBooleanValue(String value) {
        boolean isTrue = false;
        try {
            // Only a case-insensitive "true" yields true; null, empty and any other text give
            // false.
            if (!TextUtils.isEmpty(value)) {
                if (value.equalsIgnoreCase("true")) {
                    isTrue = true;
                }
            }
        } catch (Exception e) {
        }
        return isTrue;
    }

    /**
     * extra enum that contains time types
     */
    enum TimeType {
        MILLISECONDS, SECONDS, MINUTES, HOURS, DAYS
    }

}
