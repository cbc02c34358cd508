/* Stand-in for the Guopan channel SDK's entry point: hands out the one GPApi. */
package com.flamingo.sdk.access;

public final class GPApiFactory {
    private static final GPApi api = new GPApi();

    private GPApiFactory() {
    }

    public static GPApi getGPApi() {
        return api;
    }
}
