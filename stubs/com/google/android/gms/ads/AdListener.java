/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which cannot run here: the banner's listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
