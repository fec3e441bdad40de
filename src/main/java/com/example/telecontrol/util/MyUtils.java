/*
 * Reads application meta-data from the manifest through the package manager and turns every
 * failure into null, so callers need only one null check.
 */
package com.example.telecontrol.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MyUtils {

    /**
     * The string that the application's manifest meta-data holds under key, or null.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; getString gives null for a missing
            // key or for a value that is not a string, such as an integer.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package is not found.
            return null;
        }
    }
}
