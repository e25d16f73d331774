/*
 * Small string helpers for cutting and joining texts.
 */
package se.jalrizo.mobile.util;

import java.util.Vector;

public class StringUtil {

	public static String limit(String s, int maxLength) {
		// s must not be null. limit("Morning care and medicine", 14) gives "Morning care a".
		return s.length() > maxLength ? s.substring(0, maxLength) : s;
	}

	public static String join(Vector strings, String separator) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strings.size(); i++) {
			// {"a","b"} with "," gives "a,b"; an empty Vector gives an empty string.
			sb.append(i > 0 ? separator : "").append(strings.elementAt(i));
		}
		return sb.toString();
	}
}
