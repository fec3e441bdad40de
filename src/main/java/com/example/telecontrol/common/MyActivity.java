/*
 * Registration in ActivityStackManager spans onCreate to onDestroy, so finishAllActivities reaches
 * every subclass instance still alive. The four abstract hooks are only declared; nothing here
 * calls them.
 */
package com.example.telecontrol.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities: keeps each one in ActivityStackManager while it lives.
 */
public abstract class MyActivity extends FragmentActivity {

    protected abstract int getLayoutId();

    protected abstract int getTitleId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, which must come first in a lifecycle override.
        ActivityStackManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }
}
