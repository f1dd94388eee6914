/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which cannot run here: told when the user has
 * earned a rewarded ad's reward.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
