/*
 * Stand-in for Google Play Billing, which cannot run here: told of the connection
 * to the store.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
