/*
 * Stand-in for the AppLovin MAX SDK, which cannot run here: the events of a
 * rewarded ad.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
