/*
 * Robolectric tests of AdsHelper's consent queue and its interstitial, rewarded, banner and native
 * flows. They judge each call by the messages logged under each SDK's tag and by the strings sent
 * to Unity. Each test launches the activity afresh, and idle runs the looper so posted work and
 * simulated loads finish. get reads a named private field of a class from an instance, to reach
 * views, ads and listeners the helpers keep.
 */
package com.games.helper.ads;

import static com.ixranix.war.TestSupport.get;
import static com.ixranix.war.TestSupport.idle;
import static com.ixranix.war.TestSupport.launch;
import static com.ixranix.war.TestSupport.logs;
import static com.ixranix.war.TestSupport.newSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.games.config.Config;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {
    /**
     * Unity messages end in "code-type)"; the type is 0 for AdMob and 4 for MAX in the expected
     * strings.
     */
    private static final String FULL = "AdsManager.nativeOnShowFull(";
    private static final String GIFT = "AdsManager.nativeOnShowGift(";

    @Before
    public void setUp() throws Exception {
        launch();
    }

    /**
     * The 100 ms lets consent and any queued loads run before the test checks state.
     */
    private static void init(int type, boolean isRqChl) {
        AdsHelper.initAds(type, isRqChl);
        idle(100);
    }

    @Test
    public void consentComesFirstAndEarlierRequestsRunAfterItInOrder() {
        AdsHelper.requestAdsGift(AdsHelper.ADS_TYPE_ADMODE);
        AdsHelper.requestAdsFull(AdsHelper.ADS_TYPE_ADMODE);
        AdsHelper.initAds(AdsHelper.ADS_TYPE_ADMODE, false);
        assertTrue(logs("AdMob").isEmpty());

        idle(100);
        assertEquals(1, logs("UMP").size());
        assertEquals(Arrays.asList("initialize",
                "load " + Config.ADMODE_GIFT_ID + " maxAdContentRating=",
                "load " + Config.ADMODE_FULL_ID + " maxAdContentRating="), logs("AdMob"));

        init(AdsHelper.ADS_TYPE_MAX, false);
        assertEquals(1, logs("UMP").size());
        assertTrue(logs("AppLovin").get(0).startsWith("initialize"));
    }

    @Test
    public void consentKeptFromBeforeRunsTheQueueAtOnceWithoutTheForm() throws Exception {
        init(AdsHelper.ADS_TYPE_MAX, false);
        newSession();

        AdsHelper.initAds(AdsHelper.ADS_TYPE_ADMODE, false);
        assertEquals(Arrays.asList("initialize"), logs("AdMob"));
        idle(100);
        assertEquals(1, logs("UMP").size());
    }

    @Test
    public void admobInterstitialShowsClosesAndLoadsAgain() {
        init(AdsHelper.ADS_TYPE_ADMODE, false);
        // Nothing is loaded yet, so the show fails; the looper time after it lets an ad load.
        assertFalse(AdsHelper.showFullWithType(AdsHelper.ADS_TYPE_ADMODE));
        idle(100);

        assertTrue(AdsHelper.showFullWithType(AdsHelper.ADS_TYPE_ADMODE));
        idle(300);
        assertEquals(Arrays.asList(FULL + "2-0)", FULL + "7-0)"), logs("Unity"));
        // The three entries are initialise plus two loads, the second one made after the ad
        // closed.
        assertEquals(3, logs("AdMob").size());
        assertTrue(AdsHelper.showFullWithType(AdsHelper.ADS_TYPE_ADMODE));
    }

    @Test
    public void maxInterstitialReportsItsRevenueAndEvents() {
        init(AdsHelper.ADS_TYPE_MAX, false);
        assertTrue(AdsHelper.showFullWithType(AdsHelper.ADS_TYPE_MAX));
        idle(300);

        assertEquals(Arrays.asList(FULL + "2-4)", FULL + "7-4)"), logs("Unity"));
        String impression = logs("Firebase").stream().filter(e -> e.startsWith("ad_impression")).findFirst().get();
        for (String value : new String[] {"ad_platform=appLovin", "ad_source=AppLovin", "ad_format=INTER",
                "ad_unit_name=YOUR_INTERSTITIAL_AD_UNIT_ID", "value=0.01", "currency=USD"}) {
            assertTrue(impression, impression.contains(value));
        }
        List<String> appsFlyer = logs("AppsFlyer");
        assertTrue(appsFlyer.contains("af_inters_api_called {}"));
        assertTrue(appsFlyer.contains("af_inters_displayed {}"));
        assertTrue(appsFlyer.stream().anyMatch(e -> e.startsWith("ad_revenue") && e.contains("revenue=0.01")));
        assertTrue(logs("Firebase").stream().anyMatch(e -> e.startsWith("select_content")
                && e.contains("content_type=fir_inters") && e.contains("item_id=fir_inters_displayed")));
    }

    @Test
    public void admobRewardedStatusThenRewardEarned() {
        init(AdsHelper.ADS_TYPE_ADMODE, false);
        // Status is -1 with no request, 0 while the load is pending and 1 once it has loaded.
        assertEquals(-1, AdsHelper.getStatusGift(AdsHelper.ADS_TYPE_ADMODE));
        AdsHelper.requestAdsGift(AdsHelper.ADS_TYPE_ADMODE);
        assertEquals(0, AdsHelper.getStatusGift(AdsHelper.ADS_TYPE_ADMODE));
        idle(100);
        assertEquals(1, AdsHelper.getStatusGift(AdsHelper.ADS_TYPE_ADMODE));

        assertTrue(AdsHelper.showGiftWithType(AdsHelper.ADS_TYPE_ADMODE));
        idle(300);
        assertEquals(Arrays.asList(GIFT + "2-0)", GIFT + "5-0)"), logs("Unity"));
    }

    @Test
    public void aSecondShowOfTheSameRewardedAdFailsAsNotCompleted() {
        init(AdsHelper.ADS_TYPE_ADMODE, false);
        AdsHelper.requestAdsGift(AdsHelper.ADS_TYPE_ADMODE);
        idle(100);

        assertTrue(AdsHelper.showGiftWithType(AdsHelper.ADS_TYPE_ADMODE));
        assertTrue(AdsHelper.showGiftWithType(AdsHelper.ADS_TYPE_ADMODE));
        idle(300);
        assertEquals(Arrays.asList(GIFT + "2-0)", GIFT + "5-0)", GIFT + "4-0)"), logs("Unity"));
    }

    @Test
    public void anAdThatFailsToShowIsDroppedAndLoadedAgain() throws Exception {
        init(AdsHelper.ADS_TYPE_ADMODE, false);
        AdsHelper.requestAdsFull(AdsHelper.ADS_TYPE_ADMODE);
        AdsHelper.requestAdsGift(AdsHelper.ADS_TYPE_ADMODE);
        idle(100);

        for (String field : new String[] {"mFullView", "mGiftView"}) {
            FullScreenAd ad = get(Admode.class, Admode.getInstance(), field);
            FullScreenContentCallback callback = get(FullScreenAd.class, ad, "callback");
            callback.onAdFailedToShowFullScreenContent(new AdError());
            idle(100);
            assertNotSame(ad, get(Admode.class, Admode.getInstance(), field));
        }
        idle(200);
        assertEquals(Arrays.asList(FULL + "7-0)", GIFT + "4-0)"), logs("Unity"));
    }

    @Test
    public void maxRewardedGivesTheReward() {
        init(AdsHelper.ADS_TYPE_MAX, false);
        assertEquals(1, AdsHelper.getStatusGift(AdsHelper.ADS_TYPE_MAX));
        assertTrue(AdsHelper.showGiftWithType(AdsHelper.ADS_TYPE_MAX));
        idle(300);
        assertEquals(Arrays.asList(GIFT + "2-4)", GIFT + "5-4)"), logs("Unity"));
    }

    @Test
    public void maxRewardedLoadFailureRetriesAfterTwoSeconds() throws Exception {
        init(AdsHelper.ADS_TYPE_MAX, false);
        Object giftView = get(MaxAdsX.class, MaxAdsX.getInstance(), "mGiftView");
        MaxAdListener listener = get(giftView.getClass().getSuperclass(), giftView, "listener");

        listener.onAdLoadFailed("YOUR_REWARDED_AD_UNIT_ID", new MaxError());
        assertEquals(0, AdsHelper.getStatusGift(AdsHelper.ADS_TYPE_MAX));
        idle(1900);
        assertEquals(0, AdsHelper.getStatusGift(AdsHelper.ADS_TYPE_MAX));
        idle(200);
        assertEquals(1, AdsHelper.getStatusGift(AdsHelper.ADS_TYPE_MAX));
    }

    @Test
    public void maxServesTheBannerWhenIsRqChlIsFalse() throws Exception {
        init(AdsHelper.ADS_TYPE_MAX, false);
        AdsHelper.requestBanner(120);
        idle(100);
        assertTrue(AdsHelper.showBanner());
        idle(200);

        View banner = get(MaxAdsX.class, MaxAdsX.getInstance(), "mBannerView");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(121, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);
        assertTrue(AdsHelper.isShowingBanner());
        assertTrue(logs("Firebase").stream().anyMatch(e -> e.contains("ad_format=BANNER")));

        AdsHelper.hideBanner();
        idle(200);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(AdsHelper.isShowingBanner());
        assertEquals(Arrays.asList("AdsManager.nativeOnVisibleBanner(1)", "AdsManager.nativeOnVisibleBanner(0)"),
                logs("Unity"));
    }

    @Test
    public void admobServesTheBannerWithRatingGWhenIsRqChlIsTrue() throws Exception {
        init(AdsHelper.ADS_TYPE_ADMODE, true);
        AdsHelper.requestBanner(48);
        idle(100);
        assertTrue(AdsHelper.showBanner());
        idle(200);

        View banner = get(Admode.class, Admode.getInstance(), "mBannerView");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(49, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);
        assertNull(get(MaxAdsX.class, MaxAdsX.getInstance(), "mBannerView"));
        assertTrue(logs("AdMob").contains("load banner " + Config.ADMODE_BANNER_ID + " maxAdContentRating=G"));
        assertEquals(Arrays.asList("AdsManager.nativeOnVisibleBanner(1)"), logs("Unity"));
        assertEquals(50 + 3, AdsHelper.getHeightBanner());
    }

    @Test
    public void nativeAdIsScaledShownAndOnlyHiddenWithinTwentySeconds() throws Exception {
        AdsHelper.requestAdsNative(AdsHelper.ADS_TYPE_FB, 1000, 1500);
        assertFalse(AdsHelper.checkShowNative(AdsHelper.ADS_TYPE_FB));
        idle(1100);

        assertTrue(AdsHelper.checkShowNative(AdsHelper.ADS_TYPE_FB));
        assertTrue(AdsHelper.showAdsNative(AdsHelper.ADS_TYPE_FB));
        View view = get(FBAds.class, FBAds.getInstance(), "mNativeView");
        assertEquals(View.VISIBLE, view.getVisibility());
        // 300 x 250 scaled so that its height is a third of 1500: 600 x 500, plus the helper's rounding
        assertEquals(601, AdsHelper.getWidNative(AdsHelper.ADS_TYPE_FB));
        assertEquals(501, AdsHelper.getHeiNative(AdsHelper.ADS_TYPE_FB));

        AdsHelper.removeNative(AdsHelper.ADS_TYPE_FB);
        assertEquals(View.GONE, view.getVisibility());
        assertTrue(AdsHelper.checkShowNative(AdsHelper.ADS_TYPE_FB));
    }

    @Test
    public void removingAnUnshownNativeAdTearsItDownAndLoadsAgain() {
        AdsHelper.requestAdsNative(AdsHelper.ADS_TYPE_FB, 1000, 1500);
        AdsHelper.removeNative(AdsHelper.ADS_TYPE_FB);
        idle(1100);
        assertTrue(AdsHelper.checkShowNative(AdsHelper.ADS_TYPE_FB));

        AdsHelper.removeNative(AdsHelper.ADS_TYPE_FB);
        assertFalse(AdsHelper.checkShowNative(AdsHelper.ADS_TYPE_FB));
        assertEquals(0, AdsHelper.getWidNative(AdsHelper.ADS_TYPE_FB));
        idle(1100);
        assertEquals(3, logs("AudienceNetwork").stream().filter(e -> e.startsWith("load native")).count());
        assertTrue(AdsHelper.checkShowNative(AdsHelper.ADS_TYPE_FB));
        assertEquals(601, AdsHelper.getWidNative(AdsHelper.ADS_TYPE_FB));
    }
}
