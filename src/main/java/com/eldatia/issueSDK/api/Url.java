package com.eldatia.issueSDK.api;

/**
 * The publisher server address; set by ZDSDK.sdkInit from the ZD_BASE_URL meta-data.
 */
public class Url {
    /**
     * Null until sdkInit runs, and still null if the meta-data key is missing.
     */
    public static String BASE_URL;
}
