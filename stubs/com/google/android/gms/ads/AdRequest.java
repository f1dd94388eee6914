/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which cannot run here: one ad request. The
 * SDK-wide configuration is read when the request is loaded.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
