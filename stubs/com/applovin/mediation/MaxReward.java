/*
 * Stand-in for the AppLovin MAX SDK, which cannot run here: the reward of a
 * rewarded ad.
 */
package com.applovin.mediation;

public class MaxReward {
}
