/*
 * Stand-in for the ad SDK, which can't be had here: a load before TTAdSdk.init answers onError,
 * after it the ad of the slot's code id.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdNative {

    private final TTAdManager mAdManager;

    TTAdNative(TTAdManager adManager) {
        mAdManager = adManager;
    }

    /**
     * Calls the listener before returning, while the real SDK answers after an asynchronous
     * network load.
     */
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        if (!mAdManager.mStarted) {
            listener.onError(-1, "ad SDK not started");
            return;
        }
        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(adSlot.mCodeId));
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }
}
