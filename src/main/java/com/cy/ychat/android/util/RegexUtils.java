/*
 * Tests whole strings against a mobile number pattern and an email pattern, and returns false for
 * null input instead of throwing.
 */
package com.cy.ychat.android.util;

import java.util.regex.Pattern;

/**
 * Input format checks.
 */
public class RegexUtils {

    /**
     * Eleven digits: a 1, then one digit from 3 to 9, then nine more digits, so "13912345678"
     * matches.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isMobilePhoneNumber(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
