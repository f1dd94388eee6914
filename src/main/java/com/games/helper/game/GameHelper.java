/*
 * Static bridges from the game's scripts to analytics, each logging against Unity's current
 * activity. One sends an AppsFlyer event with at most one key/value pair, the other a Firebase
 * select_content event.
 */
package com.games.helper.game;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class GameHelper {

    // Logs an AppsFlyer event; the key/value pair goes with it only when the key is not empty.
    public static void LogAFEvent(String event, String key, String value) {
        Map<String, Object> values = new HashMap<String, Object>();
        // An empty key still sends an empty map, which GameHelperTest sees as "{}".
        if (key.length() > 0) {
            values.put(key, value);
        }
        AppsFlyerLib.getInstance().logEvent(UnityPlayer.currentActivity, event, values);
    }

    public static void logFirEventSelectContent(String contentType, String itemId) {
        Bundle params = new Bundle();
        params.putString("content_type", contentType);
        params.putString("item_id", itemId);
        // The ads and billing tests look for exactly these two parameter names to tell
        // interstitial and purchase events apart.
        FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent("select_content", params);
    }
}
