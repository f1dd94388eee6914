/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which cannot run here: the status handed to
 * the initialization listener.
 */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
