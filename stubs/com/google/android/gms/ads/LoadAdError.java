/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which cannot run here: an error on loading an ad.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
