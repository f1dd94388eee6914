/*
 * Stand-in for the AppLovin MAX SDK, which cannot run here: the SDK itself. It
 * keeps the context that it was asked for, and its start completes later on the main looper.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static Context context;

    public static AppLovinSdk getInstance(Context context) {
        AppLovinSdk.context = context;
        return new AppLovinSdk();
    }

    public static Context getContext() {
        return context;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        Log.i("AppLovin", "initialize " + configuration.sdkKey + " mediation " + configuration.mediationProvider);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }
}
