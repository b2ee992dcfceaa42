/*
 * String helpers: reading a stream into UTF-8 text, random digit strings, colouring a substring,
 * and hiding parts of phone numbers, names and ID numbers with asterisks through one shared mask
 * routine.
 */
package com.sy.sdk.utls;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public class CharUtil {

	public static String convertStreamToString(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		try {
			// Reads in 1 KB chunks until end of stream; after an IOException whatever was read so
			// far is still returned as text.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public static String getRandomNum(int length) {
		Random random = new Random();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each digit comes from nextInt(10), so leading zeros are kept, e.g. length 4 may give
			// "0371"; length 0 or less gives an empty string.
			builder.append(random.nextInt(10));
		}
		return builder.toString();
	}

	/**
	 * 把text中的part标成红色
	 */
	public static CharSequence getSpannableTextColor(String text, String part) {
		SpannableString span = new SpannableString(text);
		// Only the first occurrence of part is coloured; if part is absent the text comes back
		// without a span.
		int start = text.indexOf(part);
		if (start >= 0) {
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6a00")), start, start + part.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span;
	}

	public static String getVisibilyPhone(String phone) {
		return mask(phone, 3, 4);
	}

	public static String getVisibilyName(String name) {
		return mask(name, 1, 0);
	}

	public static String getVisibilyIDNo(String idNo) {
		return mask(idNo, 4, 4);
	}

	private static String mask(String str, int head, int tail) {
		// Null, or a string too short to hide anything, comes back unchanged: a phone needs more
		// than 7 characters, an ID number more than 8, a name more than 1.
		if (str == null || str.length() <= head + tail) {
			return str;
		}
		StringBuilder builder = new StringBuilder(str.substring(0, head));
		// Keeps head characters at the front and tail at the end, e.g. mask("13812345678", 3, 4)
		// gives "138****5678" and mask("abc", 1, 0) gives "a**".
		for (int i = head; i < str.length() - tail; i++) {
			builder.append('*');
		}
		return builder.append(str.substring(str.length() - tail)).toString();
	}
}
