package com.belsanex.cn.ganga.guopan.a;

/**
 * Guopan adapter settings: the channel's app id and app key.
 */
public final class GuopanConfig {
    /**
     * Built once when the class loads; every caller gets the same id and key.
     */
    private static final GuopanConfig instance = new GuopanConfig();

    public final String appId = "10001";
    public final String appKey = "5cabc9cdcbbb90fd6b7080131cfb5c10";

    private GuopanConfig() {
    }

    public static GuopanConfig getInstance() {
        return instance;
    }

}
