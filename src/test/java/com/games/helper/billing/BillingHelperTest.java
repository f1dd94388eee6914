/*
 * Robolectric tests of BillingHelper's price query, purchase and restore paths, reading the
 * strings it sends to Unity. As these tests expect, the store client BillingHelper holds by
 * default prices two known products and answers purchases as unpaid. Other tests swap in
 * BillingClient subclasses by writing the helper's mBillingClient field through set before calling
 * it.
 */
package com.games.helper.billing;

import static com.ixranix.war.TestSupport.idle;
import static com.ixranix.war.TestSupport.launch;
import static com.ixranix.war.TestSupport.logs;
import static com.ixranix.war.TestSupport.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    /**
     * The result is 1, then product=price pairs joined by '-' in the order they were asked, with
     * unknown and empty ids left out.
     */
    private static final String PRICES = "MyApp.nativeOnGetInfoInapp(1;gem_pack_small=$0.99-gem_pack_large=$4.99)";
    private BillingHelper helper;

    /** The store as it answers a user who pays: a purchase flow ends in a purchase that the store then holds. */
    private static class PayingStore extends BillingClient {
        /**
         * Purchases passed here are already held, so queryPurchase finds them without a purchase
         * flow.
         */
        PayingStore(PurchasesUpdatedListener listener, Purchase... held) {
            super(listener);
            purchases.addAll(Arrays.asList(held));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            Purchase purchase = new Purchase("gem_pack_small", "token-1", Purchase.PurchaseState.PURCHASED);
            purchases.add(purchase);
            // The answer is posted, so it reaches BillingHelper only on a later looper turn after
            // launchBillingFlow returns; that is why each test idles.
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
            return new BillingResult(BillingResponseCode.OK);
        }
    }

    @Before
    public void setUp() throws Exception {
        launch();
        helper = BillingHelper.getInstance();
    }

    private void useStore(BillingClient store) throws ReflectiveOperationException {
        set(BillingHelper.class, helper, "mBillingClient", store);
    }

    @Test
    public void pricesOfTheKnownProductsThenFromTheCache() {
        helper.requestInfoInapp("gem_pack_small--unknown_item-gem_pack_large");
        idle(100);
        // remove_ads was never priced, yet the cache answers with the same message as before.
        helper.requestInfoInapp("remove_ads");
        assertEquals(Arrays.asList(PRICES, PRICES), logs("Unity"));
    }

    @Test
    public void aStoreFailureAnswersMinusOne() throws Exception {
        useStore(new BillingClient(helper) {
            @Override
            public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
                post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.ERROR), null));
            }
        });
        helper.requestInfoInapp("gem_pack_small");
        idle(100);
        assertEquals(Arrays.asList("MyApp.nativeOnGetInfoInapp(-1;)"), logs("Unity"));
    }

    @Test
    public void anUnpaidPurchaseAnswersMinusThree() {
        helper.requestInfoInapp("gem_pack_small");
        idle(100);
        helper.purchaseProducts("gem_pack_small");
        idle(100);
        assertEquals(Arrays.asList(PRICES.replace("-gem_pack_large=$4.99", ""),
                "MyApp.nativeOnResultProduct(-3=;==;==;=0)"), logs("Unity"));
    }

    @Test
    public void noPurchaseFlowForAProductWhosePriceWasNotAsked() {
        helper.purchaseProducts("gem_pack_small");
        idle(100);
        assertTrue(logs("PlayBilling").isEmpty());
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void aPaidPurchaseIsConsumedOnceAndLogged() throws Exception {
        useStore(new PayingStore(helper));
        helper.requestInfoInapp("gem_pack_small");
        idle(100);
        helper.purchaseProducts("gem_pack_small");
        idle(100);
        helper.queryPurchase();
        idle(100);
        assertEquals("MyApp.nativeOnResultProduct(1=;=gem_pack_small=;=token-1=;=0)", logs("Unity").get(1));
        assertEquals(2, logs("Unity").size());

        helper.logFirIAP("gem_pack_small");
        String event = logs("Firebase").get(0);
        assertTrue(event, event.startsWith("select_content") && event.contains("content_type=fir_iap")
                && event.contains("item_id=gem_pack_small"));
    }

    @Test
    public void restoreConsumesEachPurchasedItemTheStoreHolds() throws Exception {
        helper.queryPurchase();
        idle(100);
        assertTrue(logs("Unity").isEmpty());

        useStore(new PayingStore(helper, new Purchase("remove_ads", "token-2", Purchase.PurchaseState.PURCHASED),
                new Purchase("gem_pack_large", "token-3", 2)));
        helper.queryPurchase();
        idle(100);
        assertEquals(Arrays.asList("MyApp.nativeOnResultProduct(1=;=remove_ads=;=token-2=;=0)"), logs("Unity"));
    }
}
