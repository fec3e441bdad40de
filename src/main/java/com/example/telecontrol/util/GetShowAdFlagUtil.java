/*
 * Sends one asynchronous GET and hands the reply to the caller's OkHttp Callback unparsed; nothing
 * is kept between calls except the shared client.
 */
package com.example.telecontrol.util;

import android.content.Context;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetShowAdFlagUtil {

    /**
     * One client for every call, so all calls share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Asks the ad-flag server, whose address is the manifest meta-data AD_FLAG_URL, for the
     * per-channel ad flags. The callback runs off the main thread.
     */
    public static void getFlag(Context context, Callback callback) {
        // A missing AD_FLAG_URL gives null, which OkHttp's url() rejects by throwing to the caller
        // before any request is sent.
        Request request = new Request.Builder()
                .url(MyUtils.getAppMetaData(context, "AD_FLAG_URL"))
                .build();
        CLIENT.newCall(request).enqueue(callback);
    }
}
