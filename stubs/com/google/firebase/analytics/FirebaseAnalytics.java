/*
 * Stand-in for Firebase Analytics, which cannot run here: each event is logged with its values
 * under the tag "Firebase" (Android's log) in place of an upload.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("Firebase", name + " " + params);
    }
}
