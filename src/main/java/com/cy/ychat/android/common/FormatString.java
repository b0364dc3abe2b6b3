package com.cy.ychat.android.common;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Money and masked account texts.
 */
public class FormatString {

    /**
     * Fen to yuan with two decimals, e.g. 9840 gives "98.40".
     */
    public static String formatMoney(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /**
     * Keeps the first three and last four digits, e.g. "13812345678" gives "138****5678".
     */
    public static String hidePhoneNumber(String phone) {
        if (phone == null || phone.length() < 7) {
            return hideAccount(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Keeps the first two letters of the name and the domain, e.g. "abcdef@qq.com" gives
     * "ab****@qq.com".
     */
    public static String hideEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        if (at < 0) {
            return hideAccount(email);
        }
        String name = email.substring(0, at);
        String shown = name.length() > 2 ? name.substring(0, 2) : name.substring(0, Math.min(1, name.length()));
        return shown + "****" + email.substring(at);
    }

    /**
     * Stars all but the first and last character, e.g. "张三丰" gives "张*丰" and "张三" gives "*三";
     * null or empty gives "".
     */
    public static String hideAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        int length = account.length();
        if (length == 1) {
            return account;
        }
        if (length == 2) {
            return "*" + account.substring(1);
        }
        StringBuilder sb = new StringBuilder(account.substring(0, 1));
        for (int i = 1; i < length - 1; i++) {
            sb.append('*');
        }
        return sb.append(account.charAt(length - 1)).toString();
    }
}
