/* Stand-in for the aggregator SDK's utilities: bytesToString turns bytes into text as they are and decodes nothing. */
package com.belsanex.cn.ganga.base;

public final class IUtils {
    private IUtils() {
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes);
    }
}
