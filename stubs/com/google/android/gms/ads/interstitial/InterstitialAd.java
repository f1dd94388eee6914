/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which cannot run here: an interstitial ad.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        InterstitialAd ad = new InterstitialAd(adUnitId);
        ad.answerLoad(() -> callback.onAdLoaded(ad), () -> callback.onAdFailedToLoad(new LoadAdError()));
    }

    /**
     * The activity is ignored in this stub, unlike AdMob, which shows the ad over it.
     */
    public void show(Activity activity) {
        present(null);
    }
}
