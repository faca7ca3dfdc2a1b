/*
 * Validates and formats strings (empty checks, integer parsing, phone, email and digit patterns,
 * distance text, index letters, pinyin) and wraps the keyboard and clipboard services; the regexes
 * are compiled once and shared.
 */
package com.cytavo.official.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Exactly 11 digits, the first being 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * One or more ASCII digits and nothing else.
     */
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");

    /**
     * null、空串和"null"都视为空
     */
    public static boolean isEmpty(CharSequence s) {
        // The literal text "null" also counts as empty.
        return s == null || s.length() == 0 || "null".equals(s.toString());
    }

    public static boolean isBlank(String s) {
        return isEmpty(s) || s.trim().length() == 0;
    }

    /**
     * 转成整数，不是整数时返回0
     */
    public static int toInt(String s) {
        try {
            // Whitespace is trimmed first, so " 12 " gives 12; null, decimals and values beyond
            // int range such as "3000000000" give 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String join(Iterable<?> items, String separator) {
        return TextUtils.join(separator, items);
    }

    public static boolean isNumeric(String s) {
        // Not trimmed, so " 12" fails; an empty string fails too.
        return s != null && NUMBER.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    /**
     * 距离显示：不足1000米显示米，否则显示公里（保留一位小数）：350 → 350m，1234 → 1.2km
     */
    public static String formatDistance(String meters) {
        double m;
        try {
            // Null or non-numeric input is returned unchanged, with null returned as "".
            m = Double.parseDouble(meters.trim());
        } catch (Exception e) {
            return meters == null ? "" : meters;
        }
        if (m < 1000) {
            // Below 1000 the meters are truncated, not rounded: 999.9 gives "999m".
            return (int) m + "m";
        }
        // Kilometers are rounded half up to one decimal and trailing zeros are removed: 1000 gives
        // "1km", 1250 gives "1.3km"; toPlainString keeps 10000 as "10km" instead of "1E+1km".
        return BigDecimal.valueOf(m / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "km";
    }

    /**
     * 联系人右侧索引：0-25为A-Z，26为#
     */
    public static String getIndexLetter(int index) {
        // Any index of 26 or more maps to "#".
        return index < 26 ? String.valueOf((char) ('A' + index)) : "#";
    }

    /**
     * 汉字转拼音（无声调），非汉字原样保留
     */
    public static String toPinyin(String s) {
        if (s == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            String[] pinyins = null;
            try {
                // Polyphonic characters use their first listed reading; non-Chinese characters get
                // null or throw and are appended as they are, so "北京a" gives "beijinga".
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception e) {
                // 不是汉字
            }
            sb.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c));
        }
        return sb.toString();
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first because the input method only attaches to a focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip carries no label.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
