package com.wy.game.tools;

import java.util.Vector;

public class StringTools {

	/**
	 * 按字符分割字符串
	 * Each separator ends a piece, so "~~a" gives "", "" and "a"; a separator at the very end adds
	 * no empty last piece, and an empty text gives no pieces.
	 */
	public static String[] split(String text, char c) {
		Vector v = new Vector();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == c) {
				v.addElement(text.substring(start, i));
				start = i + 1;
			}
		}
		if (start < text.length()) {
			v.addElement(text.substring(start));
		}
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	/** 替换字符串中所有的from为to */
	public static String replace(String text, String from, String to) {
		return text.replace(from, to);
	}
}
