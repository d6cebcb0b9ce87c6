/*
 * Text helper: null gives false, and one Han code point is enough for true, so "Ann" gives false
 * and "Ann龙" gives true.
 */
package com._65.sdk.utils;

public class OtherUtil {
	/** True when the text holds a Han character. */
	public static boolean isChinese(String text) {
		return text != null && text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
	}
}
