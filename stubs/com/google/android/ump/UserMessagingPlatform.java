/*
 * Stand-in for Google's User Messaging Platform (UMP), which cannot run here: the consent form. It
 * shows only while no consent is kept; the user accepts it, and the consent is kept.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentInformation info = getConsentInformation(activity);
            if (!info.canRequestAds()) {
                Log.i("UMP", "consent form shown, user accepts");
                info.preferences.edit().putBoolean(ConsentInformation.KEY_CONSENT, true).apply();
            }
            listener.onConsentFormDismissed(null);
        });
    }
}
