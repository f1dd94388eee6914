/*
 * Stand-in for Meta's Audience Network SDK, which cannot run here: SDK start.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        Log.i("AudienceNetwork", "initialize");
    }
}
