/*
 * Sets window and decor-view flags for an edge-to-edge screen. immersive lets the layout run under
 * a transparent status bar, and lightStatusBar turns its icons dark. Both OR into the current
 * visibility bits, so either can be called first without undoing the other.
 */
package com.example.telecontrol.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyStatusBarUtil {

    /**
     * Lays the content out under a transparent status bar, keeping the flags already set.
     */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds
        // and translucent status is off, so both flags are settled before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content draw beneath the status bar; LAYOUT_STABLE keeps the
        // insets given to views the same whether or not the bar shows.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Dark status bar icons, keeping the flags already set.
     */
    public static void lightStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Like the colour, the light-bar flag takes effect only while the window draws bar
        // backgrounds without translucent status, as immersive arranges.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
