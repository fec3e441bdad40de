/*
 * Stand-in for the ad SDK, which can't be had here. It serves no real ad: see TTFullScreenVideoAd.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {

    static final String TAG = "TTAdSdk";
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    /**
     * Ignores context, which the real SDK uses to start.
     */
    public static void init(Context context) {
        AD_MANAGER.mStarted = true;
        Log.i(TAG, "ad SDK started");
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
