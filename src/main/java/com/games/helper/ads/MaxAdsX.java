/*
 * Drives AppLovin MAX interstitial, rewarded and banner ads for the Unity activity and reports
 * each paid impression to Firebase Analytics and AppsFlyer. initAds starts the SDK once. Its
 * completion callback moves mIsInitAds to 1 and triggers the three request methods, and each of
 * them refuses to run before that point or once its ad object exists. Each format keeps a loaded
 * flag that its listener sets on load and clears on reload. Interstitial and rewarded loads retry
 * with growing delays after a failure, and a new load starts after every hide or display failure.
 * Display events are passed to AdsHelper as numeric codes.
 */
package com.games.helper.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.appsflyer.AFAdRevenueData;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.MediationNetwork;
import com.facebook.ads.AdSettings;
import com.games.helper.game.GameHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MaxAdsX implements MaxAdRevenueListener {
    private static MaxAdsX mInstance;

    private MaxInterstitialAd mFullView = null;
    private MaxRewardedAd mGiftView = null;
    private MaxAdView mBannerView = null;

    /**
     * Moves only forward from -1 to 0 in initAds and to 1 in the SDK callback, so repeated initAds
     * calls never start a second initialization.
     */
    private int mIsInitAds = -1; // -1: new, 0: initializing, 1: initsdk
    private boolean mIsLoadFull = false;
    private boolean mIsLoadGift = false;
    private boolean mIsLoadBanner = false;
    /**
     * True only when onUserRewarded fired during the current rewarded display; it is cleared
     * before each show and on display.
     */
    private boolean mIsCompleteReward = false;

    private int mRetryFull = 0;
    private int mRetryGift = 0;
    /**
     * Rewarded load state for getStatusGift: -1 before any load finishes, 0 while loading or after
     * a failed load, 1 once loaded; a shown ad keeps 1 until callLoadGift resets it.
     */
    private int mStatusGift = -1;

    public static MaxAdsX getInstance() {
        if (mInstance == null) {
            mInstance = new MaxAdsX();
        }

        return mInstance;
    }

    public void initAds() {
        if (mIsInitAds != -1) return;

        mIsInitAds = 0;
        AdSettings.setDataProcessingOptions(new String[] {});
        // Init SDK
        AppLovinSdkInitializationConfiguration init_configuration =  
            AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY")
                .setMediationProvider("max")
                .build();
        AppLovinSdk.getInstance(UnityPlayer.currentActivity)
            .initialize(init_configuration, new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    // Update Status
                    mIsInitAds = 1;
                    // Trigger load all ads
                    requestBanner();
                    requestAdsFull();
                    requestAdsGift();
                }
            });
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // The SDK reports revenue in USD, which is why the currency sent to both services is the
        // fixed "USD" string.
        double revenue = ad.getRevenue(); // In USD
        String currency = "USD";
        String networkName = ad.getNetworkName();
        String adUnitType = ad.getFormat().getLabel();
        String adUnitId = ad.getAdUnitId();

        // Send Firebase Events
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", networkName);
        params.putString("ad_format", adUnitType);
        params.putString("ad_unit_name", adUnitId);
        params.putDouble("value", revenue);
        params.putString("currency", currency);
        // Reported to Firebase as an "ad_impression" event with these parameter names.
        FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent("ad_impression", params);

        // Send AppsFlyer Events
        AFAdRevenueData adRevenueData = new AFAdRevenueData(
            networkName,
            MediationNetwork.APPLOVIN_MAX,
            currency,
            revenue
        );
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("ad_unit", adUnitId);
        eventValue.put("ad_type", adUnitType);
        AppsFlyerLib.getInstance().logAdRevenue(adRevenueData, eventValue);
    }

    /**
     * Clears the loaded flag before reloading so showAdsFull cannot show an ad that has already
     * been consumed.
     */
    private void callLoadFull() {
        // Do Request
        mIsLoadFull = false;
        mFullView.loadAd();
    }

    public void requestAdsFull() {
        // Calls made before the SDK callback are dropped; the callback, or a later showAdsFull,
        // requests the ad again once mIsInitAds is 1.
        if (mIsInitAds != 1 || mFullView != null) return; // is init is OK

        String fullId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        if (fullId.length() == 0) return;

        mFullView = new MaxInterstitialAd(fullId);
        mFullView.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Reset Retry
                mRetryFull = 0;
                // Together with isReady, this flag is what showAdsFull checks before showing.
                mIsLoadFull = true;
                // Send Log AF: af_inters_api_called
                GameHelper.LogAFEvent("af_inters_api_called", "", "");
                GameHelper.logFirEventSelectContent("fir_inters", "fir_inters_api_called");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Interstitial ad failed to load.
                // Retry with exponentially higher delays, up to a maximum delay of 64 seconds.
                mRetryFull++;
                // The delay doubles per consecutive failure and is capped at 2^6: failure 1 waits
                // 2 s, failure 3 waits 8 s, failure 6 and beyond wait 64 s; onAdLoaded resets the
                // counter.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow(2, Math.min( 6, mRetryFull ) ) );
                // Delay start
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callLoadFull();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Reports code 2 on display; both hiding and a display failure report code 7, and
                // each starts a new load so an ad is ready for the next show.
                AdsHelper.javaOnShowFull(AdsHelper.ADS_S_WILL_SHOW, AdsHelper.ADS_TYPE_MAX);
                // Send Log AF: af_inters_displayed
                GameHelper.LogAFEvent("af_inters_displayed", "", "");
                // Send Log
                GameHelper.logFirEventSelectContent("fir_inters", "fir_inters_displayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AdsHelper.javaOnShowFull(AdsHelper.ADS_S_DID_DIS, AdsHelper.ADS_TYPE_MAX);
                // Load ADS
                callLoadFull();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                AdsHelper.javaOnShowFull(AdsHelper.ADS_S_DID_DIS, AdsHelper.ADS_TYPE_MAX);
                // Load ADS
                callLoadFull();
            }
        });

        // Attach listener
        mFullView.setRevenueListener( this );

        // Load the first ad
        mFullView.loadAd();
    }

    public boolean showAdsFull() {
        // Check
        if (mFullView == null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestAdsFull();
                }
            });
            return false;
        }
        // Do Show
        if (mIsLoadFull && mFullView.isReady()) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFullView.showAd();
                }
            });
            // OK
            return true;
        }

        return false;
    }

    /**
     * Sets the status to loading and clears the loaded flag before reloading, which keeps
     * getStatusGift and showAdsGift in step.
     */
    private void callLoadGift() {
        // Update
        mStatusGift = 0;
        mIsLoadGift = false;
        mGiftView.loadAd();
    }

    public void requestAdsGift() {
        // Same gate as requestAdsFull: requests made before initialization completes are ignored
        // until the SDK callback calls this again.
        if (mIsInitAds != 1 || mGiftView != null) return;

        String giftId = "YOUR_REWARDED_AD_UNIT_ID";

        if (giftId.length() == 0) return;

        mGiftView = MaxRewardedAd.getInstance(giftId);
        mGiftView.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Reset Retry
                mRetryGift = 0;
                // Update
                mIsLoadGift = true;
                mStatusGift = 1;
                // Send Log AF: af_rewarded_api_called
                GameHelper.LogAFEvent("af_rewarded_api_called", "", "");
                // Send Log
                GameHelper.logFirEventSelectContent("fir_rewarded", "fir_rewarded_api_called");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Rewarded ad failed to load.
                // Retry with exponentially higher delays, up to a maximum delay of 64 seconds.
                mStatusGift = 0;
                mRetryGift++;
                // Same schedule as the interstitial retry: 2, 4, 8, 16, 32, then 64 seconds for
                // every later failure, reset to the start on a successful load.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow(2, Math.min( 6, mRetryGift ) ) );
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callLoadGift();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                mIsCompleteReward = false;

                AdsHelper.javaOnShowGift(AdsHelper.ADS_S_WILL_SHOW, AdsHelper.ADS_TYPE_MAX);
                // Send Log AF: af_rewarded_ad_displayed
                GameHelper.LogAFEvent("af_rewarded_ad_displayed", "", "");
                // Send Log
                GameHelper.logFirEventSelectContent("fir_rewarded", "fir_rewarded_ad_displayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // The code sent on close depends on whether onUserRewarded set the flag during
                // this display: 5 when it did, 4 when it did not; a display failure also sends 4.
                if (!mIsCompleteReward) {
                    AdsHelper.javaOnShowGift(AdsHelper.ADS_S_NOT_COM, AdsHelper.ADS_TYPE_MAX);
                } else {
                    AdsHelper.javaOnShowGift(AdsHelper.ADS_S_COM, AdsHelper.ADS_TYPE_MAX);
                }

                // Load ads
                callLoadGift();
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // The rewarded ad displayed and the user should receive the reward.
                mIsCompleteReward = true;
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                // Ad clicked
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                AdsHelper.javaOnShowGift(AdsHelper.ADS_S_NOT_COM, AdsHelper.ADS_TYPE_MAX);

                // Load ADS
                callLoadGift();
            }
        });

        // Attach listener
        mGiftView.setRevenueListener(this);

        // Load the first ad
        mGiftView.loadAd();
    }

    public boolean showAdsGift() {
        // Check
        if (mGiftView == null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestAdsGift();
                }
            });
            return false;
        }

        // Do Show
        if (mIsLoadGift && mGiftView.isReady()) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared again on the UI thread right before showAd, so a reward
                    // from an earlier display cannot count for this one.
                    mIsCompleteReward = false;
                    mGiftView.showAd();
                }
            });

            return true;
        }

        return false;
    }

    public int getStatusGift() {
        return mStatusGift;
    }

    // BANNER SECTION
    public void requestBanner() {
        // Needs a finished SDK initialization and at most one banner; a second call returns
        // without creating another view.
        if (mIsInitAds != 1) return;

        // Check Exist
        if (mBannerView != null) return;
        // Check
        String bannerId = "YOUR_BANNER_AD_UNIT_ID";
        
        if (bannerId.length() == 0) return;
        // Create Layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Create View
        final RelativeLayout adBg = new RelativeLayout(UnityPlayer.currentActivity);
        adBg.setVisibility(View.VISIBLE);
        // A full-screen RelativeLayout is added over the Unity content so the banner can be pinned
        // to the bottom edge independently of the game view.
        UnityPlayer.currentActivity.addContentView(adBg, layoutParams);

        // Banner at the bottom, centered
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                UnityPlayer.currentActivity.getResources().getDimensionPixelSize(R.dimen.banner_height)
        );
        // The banner spans the width with a height taken from the banner_height dimension
        // resource, aligned to the bottom and centered.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mBannerView = new MaxAdView(bannerId);
        mBannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Banner ad is ready to be shown.
                mIsLoadBanner = true;
                // Show now?
                if (AdsHelper.isShowBanner) {
                    showBanner();
                } else {
                    hideBanner();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {}
        });

        mBannerView.setRevenueListener( this );
        mBannerView.setLayoutParams(layoutParams);
        mBannerView.setBackgroundColor(UnityPlayer.currentActivity.getResources().getColor(R.color.bg_banner_color));

        adBg.addView(mBannerView);
        // Kept hidden until onAdLoaded decides whether to show it.
        mBannerView.setVisibility(View.GONE);
        // Load the ad
        mBannerView.loadAd();
    }

    public boolean showBanner() {
        if (mBannerView == null) return false;

        // Returns false before the first load, leaving the visible state to the onAdLoaded
        // callback.
        if (!mIsLoadBanner) return false;

        // Runs on the caller's thread before the posted UI change, so AdsHelper is notified before
        // the banner is actually visible.
        AdsHelper.javaOnVisibleBanner("1");

        // Set position
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bottom margin is AdsHelper.mPositionBanner rounded with +0.5: 120.0 gives
                // round(120.5) = 121, and 120.3 gives round(120.8) = 121.
                int bottomMargin = Math.round(AdsHelper.mPositionBanner + 0.5f);
                RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams)mBannerView.getLayoutParams();
                bannerParams.bottomMargin = bottomMargin;
                // Show
                mBannerView.setVisibility(View.VISIBLE);
                // Auto refresh runs only while the banner is visible; hideBanner stops it along
                // with hiding the view.
                mBannerView.startAutoRefresh();
            }
        });

        return true;
    }

    public void hideBanner() {
        if (mBannerView == null || !mIsLoadBanner) return;

        // Call hide
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hide and stop auto refresh
                mBannerView.setVisibility(View.GONE);
                mBannerView.stopAutoRefresh();
            }
        });
    }

    public boolean isShowBanner() {
        if (mBannerView == null) return false;

        // Reports the requested state in AdsHelper rather than the view's actual visibility, so it
        // can be true while the banner is still loading.
        return AdsHelper.isShowBanner;
    }
}
