/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 uppercase hex digits, or lowercase ones
 * when asked.
 */
package com.ixbetro.util;

import java.security.MessageDigest;

public final class MD5 {
	private static final char[] hexDigits = {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	public static String digest(String plainText) {
		String str = "";
		
		// Any failure, including a null input, leaves the initial empty result.
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes("UTF-8"));
			byte[] b = md.digest();
			str = toHex(b);
		} catch(Exception ex) {
		}
		
		return str;
	}
	
	public static String digest(String plainText, boolean lower) {
		if(lower)
			return digest(plainText).toLowerCase();
		else
			return digest(plainText);
	}
	
	public static void main(String[] args) {
		System.out.println(MD5.digest("123456"));
	}

	private static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		int index = 0;
		
		for(byte b : bytes) {
			// The mask keeps one nibble after the byte is widened, e.g. byte 0xA7 gives 'A' then
			// '7'.
			int high = b>>>4 & 0x0f;
			int low = b & 0x0f;
			chars[index++] = hexDigits[high];
			chars[index++] = hexDigits[low];
		}
		
		return new String(chars);
	}
}
