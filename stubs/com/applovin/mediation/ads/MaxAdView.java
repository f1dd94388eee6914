/*
 * Stand-in for the AppLovin MAX SDK, which cannot run here: a banner view, made in
 * the context that the SDK was started with. Its load answers later on the main looper: loaded for
 * a non-empty unit id, failed for an empty one. While its auto refresh runs it shows an ad, whose
 * revenue is paid.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends View {
    private final MaxAd ad;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId) {
        super(AppLovinSdk.getContext());
        ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        Log.i("AppLovin", "load BANNER " + ad.getAdUnitId());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad.getAdUnitId().isEmpty()) {
                listener.onAdLoadFailed(ad.getAdUnitId(), new MaxError());
            } else {
                listener.onAdLoaded(ad);
            }
        });
    }

    public void startAutoRefresh() {
        new Handler(Looper.getMainLooper()).post(() -> revenueListener.onAdRevenuePaid(ad));
    }

    public void stopAutoRefresh() {
        Log.i("AppLovin", "banner auto refresh stopped");
    }
}
