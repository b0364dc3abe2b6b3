package com.cy.ychat.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting.
 */
public class DateUtils {

    /**
     * Formats a time in milliseconds with the pattern, e.g. "yyyy-MM-dd HH:mm".
     */
    public static String getStrTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
