/*
 * Forwards application lifecycle events to the SDKManager singleton, passing this Application
 * along with the base context or configuration.
 */
package com.cydator.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class SuperSYApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SDKManager.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Android calls attachBaseContext before onCreate, so SDKManager receives the base context
        // ahead of its app-creation callback.
        SDKManager.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKManager.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        SDKManager.getInstance().onTerminate();
    }
}
