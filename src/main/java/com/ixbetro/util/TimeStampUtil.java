/*
 * Tells whether a millisecond timestamp lies within a tolerance of now, on either side; the
 * constants are 15 s, 1 min and 15 min.
 */
package com.ixbetro.util;

public final class TimeStampUtil {
	public static final int TinyOffset = 15000;
	public static final int MiddleOffset = 60000;
	public static final int BigOffset = 900000;
	
	public static boolean check(long timestamp, int millisOffset) {
		long cur = System.currentTimeMillis();
		return check(timestamp, cur, millisOffset);
	}
	public static boolean check(long timestamp, long current, int millisOffset) {
		// The bound is inclusive: 1000 against 16000 with TinyOffset differs by exactly 15000 and
		// passes.
		return Math.abs(timestamp-current) <= millisOffset;
    }
}
