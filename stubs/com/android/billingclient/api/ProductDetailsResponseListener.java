/*
 * Stand-in for Google Play Billing, which cannot run here: the answer to a
 * product details query.
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
