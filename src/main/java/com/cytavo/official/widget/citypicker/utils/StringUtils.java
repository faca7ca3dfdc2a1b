/*
 * Strips the last character of district if it contains "县", else of city, which then must be
 * non-empty.
 */
package com.cytavo.official.widget.citypicker.utils;

public class StringUtils {

	public static String extractLocation(String city, String district) {
		if (district.contains("县")) {
			return district.substring(0, district.length() - 1);
		} else {
			return city.substring(0, city.length() - 1);
		}
	}

}
