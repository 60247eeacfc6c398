package com.core.app;

import android.app.Application;
import android.content.Context;

import app.util.ActivityStackManager;

/**
 * The application: keeps the one instance that the rest of the app reaches statically, and feeds
 * every activity's lifecycle to the ActivityStackManager.
 */
public class App extends Application {
    /**
     * Set in onCreate; reading it before the application has been created gives null.
     */
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context appContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered here, before any activity starts, so the stack manager sees every one.
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }

    public Context getContext() {
        return this;
    }

    /**
     * Runs once the user has agreed to the privacy terms: only then may the analytics SDK start.
     */
    public void initAfterAgreement() {
        com.umeng.commonsdk.UMConfigure.init(this, com.umeng.commonsdk.UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
