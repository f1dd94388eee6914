/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which cannot run here: the reward that the
 * user earned.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
