/*
 * Stand-in for Meta's Audience Network SDK, which cannot run here: SDK-wide settings.
 */
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
        Log.i("AudienceNetwork", "data processing options " + Arrays.toString(options));
    }
}
