/*
 * Wraps the Play Billing client for a Unity game. It loads one-time product details and prices,
 * opens purchase dialogs, consumes each purchase in the PURCHASED state, and reports each outcome
 * to Unity as a delimited string through UnitySendMessage. Every billing call is wrapped in a
 * Runnable and passed to executeServiceRequest, which runs it at once when connected or otherwise
 * opens the connection and runs it from the setup callback. initiatePurchaseFlow only searches the
 * details cached by requestInfoInapp, so details must be loaded before a purchase can start.
 * Results from the purchase dialog and from queryPurchase both go through handlePurchase to
 * consumeAsync.
 */
package com.games.helper.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.games.helper.game.GameHelper;
import com.google.common.collect.ImmutableList;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper implements PurchasesUpdatedListener {

    /**
     * Created lazily by getInstance and returned by every later call to it.
     */
    public static BillingHelper mInstance;

    private BillingClient mBillingClient = null;
    /**
     * Set true only when setup finishes with OK, and reset to false on disconnect;
     * executeServiceRequest reads it to decide whether to reconnect first.
     */
    private boolean mIsServiceConnected = false;
    /**
     * Product details from the last successful details query. requestInfoInapp answers from it
     * when it is non-empty, and initiatePurchaseFlow can only buy products found here.
     */
    private final List<ProductDetails> mListSkuDetailInapp = new ArrayList<>(0);//list Sku Product

    //region init
    public static BillingHelper getInstance(){
        if(mInstance == null){
            mInstance = new BillingHelper();
        }
        return mInstance;
    }

    public  BillingHelper(){
        mListSkuDetailInapp.clear();//list Sku Product

        // The client is bound to Unity's current activity and reports dialog results to this
        // object's onPurchasesUpdated. Pending purchases are enabled for one-time products, so a
        // purchase can arrive in a pending state, which handlePurchase skips.
        mBillingClient = BillingClient.newBuilder(UnityPlayer.currentActivity).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
    }

    public void registObserver(){
        // Only makes sure the shared instance exists; the purchase listener was already set in the
        // constructor.
        getInstance();
    }


    public void destroy() {
        mListSkuDetailInapp.clear();
        // endConnection runs only when the client reports ready, while the cache is cleared in
        // every case.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
    //endregion

    //region initiatePurchaseFlow
    // Kiểm tra xem đã kết nối GooglePlayStore chưa, nếu chưa thì sẽ bắt đầu kết nối lại
    private void executeServiceRequest(Runnable runnable) {
        // When not connected, the runnable runs later in the setup callback, and only if setup
        // returns OK; on any other setup result the request is dropped and nothing is sent to
        // Unity.
        if (!mIsServiceConnected) {
            startServiceConnection(runnable);
        } else {
            runnable.run();
        }
    }

    //check sub
    private boolean isSuportSubcription() {
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult == null) {
            return false;
        }
        // False both when no result comes back and when the response code is anything other than
        // OK.
        return (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
    }

    // Bắt đầu mở dialog mua 1 sản phẩm bất kỳ, dựa theo skuId
    private void initiatePurchaseFlow(final String skuId) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {

                ProductDetails skuDetails = null;
                // Tìm kiếm productDetail theo skuId
                for (int i = 0; i < mListSkuDetailInapp.size(); i++){
                    // Case-insensitive linear search by product id. skuDetails is set back to null
                    // on each miss, so it stays null when nothing matches; for example, "Gem_1"
                    // matches a cached "gem_1".
                    skuDetails = mListSkuDetailInapp.get(i);
                    if(skuDetails.getProductId().equalsIgnoreCase(skuId))
                        break;
                    else
                        skuDetails = null;
                }

                // If the id is not cached, because details are not loaded yet or the id is
                // unknown, nothing is launched and Unity gets no callback.
                if(skuDetails != null){
                    ImmutableList productDetailsParamsList =
                            ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                            .setProductDetails(skuDetails)
                                            .build()
                            );
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build();

                    // Mở dialog thanh toán và xử lý kết quả nếu có lỗi
                    BillingResult billingResult = mBillingClient.launchBillingFlow(UnityPlayer.currentActivity, billingFlowParams);
                    // Only a failure to open the dialog is reported here, as code -1 with an empty
                    // id and token. The dialog's own outcome arrives later through
                    // onPurchasesUpdated.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        javaOnResultProducts(-1,"","");
                    }
                }
            }
        };
        executeServiceRequest(purchaseFlowRequest);
    }
    //endregion

    //region query purchase
    // Kiểm tra trạng thái mua hàng của sản phẩm. Sản phẩm đã mua sẽ được consume
    public void queryPurchase(){
        // Only one-time products are queried; subscriptions are not looked up.
        final String skuType = BillingClient.ProductType.INAPP;
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {

                mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(skuType)
                                .build(),
                        new PurchasesResponseListener() {

                            @Override
                            public void onQueryPurchasesResponse(
                                    BillingResult billingResult,
                                    List<Purchase> list
                            ) {
                                int responseCode = billingResult.getResponseCode();
                                // Every owned purchase returned here goes through handlePurchase,
                                // so purchases that are still owned but not consumed are consumed
                                // now and reported to Unity as successes. A non-OK query sends
                                // nothing.
                                if (responseCode == BillingClient.BillingResponseCode.OK) {
                                    for (Purchase purchase : list) {
                                        handlePurchase(purchase);
                                    }
                                }
                            }
                        });
            }
        };
        executeServiceRequest(queryToExecute);
    }
    //endregion

    //region process credit
    private void consumeAsync(final String skuId, final String purchaseToken) { //Consume skuId
        // On OK it reports code 1 with the product id and the token the callback hands back. A
        // failed consume is not reported to Unity.
        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override //trả về purchaseToken
            public void onConsumeResponse(BillingResult billingResult, String s) {
                int responseCode = billingResult.getResponseCode();
                if ( responseCode == BillingClient.BillingResponseCode.OK) {
                    javaOnResultProducts(1,skuId,s);
                }
            }
        };

        // The consume also goes through executeServiceRequest, so it reconnects first if the
        // service has dropped.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Lấy về Consume params chứa thông tin đơn hàng, sau đó consume
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                mBillingClient.consumeAsync(consumeParams, listener);
            }
        });
    }

    //process credit
    private void handlePurchase(Purchase purchase) {

        // Pending purchases are skipped. Only the first product id of the purchase is passed on,
        // so a purchase holding several products is reported under the first one.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Consume
            consumeAsync(purchase.getProducts().get(0), purchase.getPurchaseToken());
        }
    }
    //endregion

    //region service connection
    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The flag is set before the request runs, so nested calls such as
                    // consumeAsync from a purchase handler run directly instead of starting
                    // another connection.
                    mIsServiceConnected = true;
                    executeOnSuccess.run();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag changes here; the next executeServiceRequest opens a new
                // connection.
                mIsServiceConnected = false;
            }

        });
    }
    //endregion

    // Lấy về thông tin của các sản phẩm inapp
    private void querySkuDetailInapp(final String allProduct) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {

                // For example, "gem_1-gem_2" gives two product entries, both of INAPP type.
                List<String> listSku = getListSku(allProduct);

                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                for (int i = 0; i < listSku.size(); i++){
                    productList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(listSku.get(i))
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
                }

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(ImmutableList.copyOf(productList))
                                .build();
                mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(
                            BillingResult billingResult,
                            QueryProductDetailsResult productDetailsResult) {

                        // On success the cache is replaced wholesale by the returned details, so
                        // ids the store did not return are absent, and buying them later does
                        // nothing. On failure Unity gets "-1;" with an empty payload.
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                            mListSkuDetailInapp.clear();
                            mListSkuDetailInapp.addAll(productDetailsResult.getProductDetailsList());
                            sendSkuDetailInappSuccess();
                        } else {
                            // Handle the error.
                            javaOnGetInfoInapp(-1,"");
                        }
                    }
                });

                // The list was already copied into an ImmutableList for the params, so clearing it
                // does not change the query in flight.
                productList.clear();
            }
        });
    }

    //region SkuDetail
    public void requestInfoInapp(String allProduct) {
        // Once the cache is filled it answers immediately and allProduct is ignored, so a
        // different product string sent later still gets the first loaded set.
        if(mListSkuDetailInapp.size() > 0){
            sendSkuDetailInappSuccess();
            return;
        }

        querySkuDetailInapp(allProduct);
    }
    //endregion

    //region list sku
    // Tách chuỗi sản phẩm theo dấu "-", bỏ qua phần rỗng
    private List<String> getListSku(String allProduct){
        List<String> mSkuList = new ArrayList<>(0);

        // Split on "-" with empty parts dropped: "a--b-" gives "a", "", "b" (split removes the
        // trailing empty part), and the empty part is skipped, leaving [a, b]. An id that contains
        // "-" cannot be requested this way.
        String []arrProduct = allProduct.split("-");
        for (String sProduct: arrProduct) {
            if(sProduct.length() != 0) {
                mSkuList.add(sProduct);
            }
        }
        return mSkuList;
    }

    public void purchaseProducts(String sProduct){
        initiatePurchaseFlow(sProduct);
    }
    //endregion

    //region IAPLifecycleListener
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchasesList) {

        int responseCode = billingResult.getResponseCode();
        // Any non-OK code, user cancellation included, or a null list sends code -3 with empty
        // fields.
        if(responseCode == BillingClient.BillingResponseCode.OK && purchasesList != null){
            for (Purchase purchase : purchasesList) {
                handlePurchase(purchase);
            }
        }
        else
        {
            javaOnResultProducts(-3,"","");
        }
    }
    //endregion

    //region resp unity
    private void javaOnResultProducts(int code, String skuId, String purchaseToken){
        // Message layout is code=;=skuId=;=token=;=0, for example "1=;=gem_1=;=TOKEN=;=0". The
        // last field is always the literal 0.
        StringBuilder ret = new StringBuilder("");
        ret.append(code).append("=;=");
        ret.append(skuId).append("=;=");
        ret.append(purchaseToken).append("=;=");
        ret.append("0");

        // Delivered to the Unity object "MyApp", method nativeOnResultProduct.
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnResultProduct", ret.toString());
    }

    private void javaOnGetInfoInapp(int code, String extern){
        StringBuilder ret = new StringBuilder("");
        // Layout is code;payload, for example "1;gem_1=$0.99-gem_2=$1.99" on success or "-1;" on
        // failure.
        ret.append(code).append(";");
        ret.append(extern);
        UnityPlayer.UnitySendMessage("MyApp", "nativeOnGetInfoInapp", ret.toString());
    }

    private void javaOnGetInfoSubscription(int code, String extern){
    }

    //region firebase log
    public void logFirIAP(String skuId){
        // Forwards the product id to GameHelper.logFirEventSelectContent under the tag "fir_iap".
        GameHelper.logFirEventSelectContent("fir_iap", skuId);
    }

    //callback
    private void sendSkuDetailInappSuccess(){
        StringBuilder ret = new StringBuilder("");
        // Builds id=formattedPrice pairs from each cached item's one-time offer, joined by "-".
        // Two cached items give, for example, "gem_1=$0.99-gem_2=$1.99", which is sent with code
        // 1.
        for (int i = 0; i < mListSkuDetailInapp.size(); i++){
            String priceAndCurrency =
                    String.format("%s=%s",mListSkuDetailInapp.get(i).getProductId(),
                            mListSkuDetailInapp.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice());
            if (ret.length() > 0) {
                ret.append("-");
            }
            ret.append(priceAndCurrency);
        }
        javaOnGetInfoInapp(1,ret.toString());
    }
    //endregion
}
