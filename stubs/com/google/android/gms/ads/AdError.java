/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which cannot run here: an error on showing an ad.
 */
package com.google.android.gms.ads;

public class AdError {
}
