/*
 * Null-tolerant string checks: two nulls are equal, and null counts as empty.
 */
package com.ixbetro.util;

public final class StringUtil {
	public static boolean equals(String value1, String value2) {
		if(value1==null && value2==null)
			return true;
		else if((value1==null && value2!=null) || (value1!=null && value2==null)) 
			return false;
		else
			return value1.equals(value2);
	}
	
	public static boolean isEmpty(String value) {
		return value==null || value.equals("");
	}
	
	public static boolean isNumber(String value) {
		if(value==null) return false;
		// The whole string must match, so "12.5" passes while "-3", ".5" and "1." do not.
		return value.matches("\\d+(\\.\\d+)?");
	}
}
