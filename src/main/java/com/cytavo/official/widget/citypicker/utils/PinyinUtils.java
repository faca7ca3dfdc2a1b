/*
 * Maps pinyin to its index header: the uppercased first letter, "热门" for a leading "1", otherwise
 * "定位".
 */
package com.cytavo.official.widget.citypicker.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

	public static String getFirstLetter(String pinyin) {
		if (TextUtils.isEmpty(pinyin)) {
			return "定位";
		}

		String c = pinyin.substring(0, 1);
		// Only a single ASCII letter matches, so accented or other characters fall through to the
		// header names.
		Pattern p = Pattern.compile("^[A-Za-z]+$");
		if (p.matcher(c).matches()) {
			char ch = pinyin.substring(0, 1).toUpperCase().charAt(0);
			return String.valueOf(ch);
		} else {
		if("0".equals(c)){
			return "定位";
		}else if("1".equals(c)){
			return "热门";
		}
			return "定位";
		}
	}
}
