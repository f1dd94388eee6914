/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which cannot run here: what its interstitial
 * and rewarded ads share. A load answers later on the main looper, loaded for a non-empty unit id
 * and failed for an empty one. An ad shows once: it reports shown, the reward if it has one, then
 * closed; a second show fails.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private boolean shown = false;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void answerLoad(Runnable loaded, Runnable failed) {
        Log.i("AdMob", "load " + adUnitId + " maxAdContentRating="
                + MobileAds.getRequestConfiguration().getMaxAdContentRating());
        new Handler(Looper.getMainLooper()).post(adUnitId.isEmpty() ? failed : loaded);
    }

    protected void present(OnUserEarnedRewardListener rewardListener) {
        final boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (again) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (rewardListener != null) {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
