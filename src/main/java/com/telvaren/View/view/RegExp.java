package com.telvaren.View.view;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Input format checks and the message dialog shown when one fails.
 * Every isX method except isEnjoy returns true when the input does NOT match its format, so
 * callers show "...格式不正确" on true. isEnjoy returns true when the text holds no emoji.
 */
public class RegExp {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 6 to 12 characters of underscore, digits or lower-case letters.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[a-z0-9_]{6,12}$");
    private static final Pattern AUTO_CODE = Pattern.compile("^\\d{6}$");
    private static final Pattern BANK_NUM = Pattern.compile("^\\d{16,19}$");
    private static final Pattern DETAILS_ADDRESS = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9#()（）\\-_,，.。 ]{2,60}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * 18-character resident ID: area code, birth date yyyyMMdd, sequence, check digit or X.
     */
    private static final Pattern ID_CARD = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    private static final Pattern QQ_NO = Pattern.compile("^[1-9]\\d{4,10}$");
    private static final Pattern REAL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$");
    /**
     * WeChat ID: a letter first, then 5 to 19 letters, digits, '_' or '-'.
     */
    private static final Pattern WECHAT = Pattern.compile("^[A-Za-z][A-Za-z0-9_-]{5,19}$");

    /**
     * Shows msg in a one-button tip dialog.
     */
    public static void ShowDialog(Context context, String msg) {
        DialogUtils.showTip(context, msg);
    }

    public static boolean isPhone(String s) {
        return !PHONE.matcher(s).matches();
    }

    public static boolean isPassword(String s) {
        return !PASSWORD.matcher(s).matches();
    }

    public static boolean isAutoCode(String s) {
        return !AUTO_CODE.matcher(s).matches();
    }

    public static boolean isBankNum(String s) {
        return !BANK_NUM.matcher(s).matches();
    }

    public static boolean isDetailsAddress(String s) {
        return !DETAILS_ADDRESS.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return !EMAIL.matcher(s).matches();
    }

    public static boolean isIDCard(String s) {
        return !ID_CARD.matcher(s).matches();
    }

    public static boolean isQQNo(String s) {
        return !QQ_NO.matcher(s).matches();
    }

    public static boolean isRealName(String s) {
        return !REAL_NAME.matcher(s).matches();
    }

    public static boolean isWechat(String s) {
        return !WECHAT.matcher(s).matches();
    }

    /**
     * True when s holds no emoji: no character outside the basic plane and none from the
     * symbol and dingbat blocks (U+2600 to U+27BF).
     */
    public static boolean isEnjoy(String s) {
        for (int i = 0; i < s.length(); ) {
            int codePoint = s.codePointAt(i);
            if (codePoint > 0xFFFF || (codePoint >= 0x2600 && codePoint <= 0x27BF)) {
                return false;
            }
            i += Character.charCount(codePoint);
        }
        return true;
    }
}
