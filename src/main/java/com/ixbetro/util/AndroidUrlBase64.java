package com.ixbetro.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * URL-safe Base64 text (the format of helper.txt) to UTF-8 text.
 */
public class AndroidUrlBase64 {
	public static String decode(String text) {
		// URL_SAFE expects '-' and '_' in place of '+' and '/'. Malformed input throws
		// IllegalArgumentException.
		return new String(Base64.decode(text, Base64.URL_SAFE), Charset.forName("UTF-8"));
	}
}
