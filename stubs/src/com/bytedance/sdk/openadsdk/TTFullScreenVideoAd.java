/*
 * Stand-in for the ad SDK, which can't be had here: showing logs the ad's code id and, as no video
 * plays, posts show, complete and close to the main thread after the ad's VIDEO_MILLIS on screen.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTFullScreenVideoAd {

    public static final long VIDEO_MILLIS = 5000;

    private final String mCodeId;
    private FullScreenVideoAdInteractionListener mListener;

    TTFullScreenVideoAd(String codeId) {
        mCodeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        Log.i(TTAdSdk.TAG, "full-screen video ad " + mCodeId + " shown");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Never calls onAdVideoBarClick or onSkippedVideo, which the real ad calls on a
                // click or a skip.
                if (mListener != null) {
                    mListener.onAdShow();
                    mListener.onVideoComplete();
                    mListener.onAdClose();
                }
            }
        }, VIDEO_MILLIS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
