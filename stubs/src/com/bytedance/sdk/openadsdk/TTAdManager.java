/*
 * Stand-in for the ad SDK, which can't be had here.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    boolean mStarted;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(this);
    }
}
