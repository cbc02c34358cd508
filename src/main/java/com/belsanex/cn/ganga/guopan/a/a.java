package com.belsanex.cn.ganga.guopan.a;

/**
 * Guopan adapter settings: the channel's app id and app key.
 */
public final class a {
    private static final a instance = new a();

    /** app id */
    public final String a = "10001";
    /** app key */
    public final String b_3 = "5c9e1f7a2b8d4e60a3f1c7d9b2e4a8f6";

    private a() {
    }

    public static a a() {
        return instance;
    }

}
