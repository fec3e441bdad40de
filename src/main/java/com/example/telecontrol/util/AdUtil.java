/*
 * Guards a single ad SDK start with one static flag that initAd checks and sets and onDestroy
 * clears, so initAd only starts the SDK again after an onDestroy.
 */
package com.example.telecontrol.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdUtil {

    private static boolean sStarted = false;

    /**
     * Starts the ad SDK once; a call while it is started does nothing.
     */
    public static void initAd(Context context) {
        if (sStarted) {
            return;
        }
        TTAdSdk.init(context);
        // Set only after init returns, so an init that throws leaves the flag false and the next
        // call tries again.
        sStarted = true;
    }

    /**
     * Lets the next activity start the ad SDK again.
     */
    public static void onDestroy() {
        sStarted = false;
    }
}
