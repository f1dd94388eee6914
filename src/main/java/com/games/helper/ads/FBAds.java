/*
 * Wraps a Facebook Audience Network native ad for the Unity activity: it loads one ad, renders it
 * into a full-screen overlay, scales it against a saved screen size and shows or hides it on
 * request. requestAdsNative starts the SDK once, builds the NativeAd and starts a load. The
 * listener's onAdLoaded calls inflateAd, which renders the view off screen, measures it one second
 * later and then keeps it hidden. showAdsNative makes the view visible. removeAdsNative either
 * only hides it or tears everything down and requests a new ad. All state lives in fields of the
 * single lazily created instance.
 */
package com.games.helper.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.unity3d.player.UnityPlayer;

public class FBAds {
    private static FBAds mInstance;

    /**
     * Guards initAds so the SDK initialize call runs at most once for this instance.
     */
    private boolean isInitAds = false;
    private NativeAd mNativeLoad = null;
    private View mNativeView = null;
    /**
     * True from the loadAd call until onError or onAdLoaded fires, so a second request cannot
     * start an overlapping load on the same NativeAd.
     */
    private boolean isRequestNative = false;
    /**
     * Scaled pixel size of the native view, 0 until getSizeNative measures it; because
     * getSizeNative skips work while the width is nonzero, removeAdsNative resets both to force a
     * new measurement for the next ad.
     */
    private int mWidNative = 0;
    private int mHeiNative = 0;
    /**
     * Time in milliseconds of the first show since the last teardown, or -1 when the current view
     * has not been shown.
     */
    private long mTimeShowNative = -1;
    /**
     * Reference size saved from the first call with a height of at least 1; later calls, such as
     * the requestAdsNative(0, 0) from removeAdsNative, leave it unchanged.
     */
    private float mWidSrc = 0;
    private float mHeiSrc = 0;

    /**
     * Main-looper handler used only for the delayed measurement in inflateAd.
     */
    private Handler mHander;

    private FBAds() {
        isInitAds = false;
        // Create Handler
        mHander = new Handler(Looper.getMainLooper());
    }

    public static FBAds getInstance() {
        if (mInstance == null) {
            mInstance = new FBAds();
        }

        return mInstance;
    }

    public void initAds() {
        if (isInitAds) return;

        isInitAds = true;
        AdSettings.setDataProcessingOptions(new String[] {});
        // Init SDK
        AudienceNetworkAds.initialize(UnityPlayer.currentActivity);
    }

    public void requestAdsNative(float wid, float hei) {
        // Save
        if (mHeiSrc < 1) {
            mWidSrc = wid;
            mHeiSrc = hei;
        }
        // Check
        String nativeID = "YOUR_NATIVE_PLACEMENT_ID";
        // Returns while a rendered view still exists; removeAdsNative clears mNativeView before
        // calling back here, so a new load only follows a teardown.
        if (nativeID.length() == 0 || mNativeView != null) return;
        // Check
        initAds();
        // Create Native View
        if (mNativeLoad == null) {
            mNativeLoad = new NativeAd(
                UnityPlayer.currentActivity,
                nativeID
            );
        }
        // Load
        if (!isRequestNative) {
            NativeAdListener adListener = new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    isRequestNative = false;
                    // Destroying and dropping the failed ad makes the next requestAdsNative build
                    // a fresh NativeAd instead of reloading this one.
                    if (mNativeLoad != null) {
                        mNativeLoad.destroy();
                        mNativeLoad = null;
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    isRequestNative = false;
                    // Create View ?
                    if (mNativeView == null && ad != null && mNativeLoad != null && !mNativeLoad.isAdInvalidated()) {
                        inflateAd();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            };
            // Request            
            isRequestNative = true;
            NativeAd.NativeLoadAdConfig loadAdConfig = mNativeLoad.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
            mNativeLoad.loadAd(loadAdConfig);
        }
    }

    public boolean checkShowNative() {
        return mNativeView != null;
    }

    /**
     * Returns true as soon as a view exists, even though the visibility change is posted to the UI
     * thread and happens later.
     */
    public boolean showAdsNative() {
        if (mNativeView == null) {
            return false;
        }
        // Show
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first show after a teardown stamps the time, so repeated show calls do
                // not extend the 20 second window checked in removeAdsNative.
                if (mTimeShowNative == -1) {
                    mTimeShowNative = System.currentTimeMillis();
                }
                mNativeView.setVisibility(View.VISIBLE);
            }
        });
        // OK
        return true;
    }

    public void removeAdsNative() {
        // Shown less than 20 seconds ago: only hide it
        if (System.currentTimeMillis() - mTimeShowNative < 20000L) {
           mNativeView.setVisibility(View.GONE);
           return;
        }
        // Reset Size
        mTimeShowNative = -1;
        mWidNative = 0;
        mHeiNative = 0;
        // Release and Load again
        if (mNativeView != null) {
            mNativeView.setVisibility(View.GONE);
            // Removes both the native view and the RelativeLayout that inflateAd added to the
            // content view, so no empty full-screen container is left behind, and cancels its
            // pending measurement.
            mHander.removeCallbacksAndMessages(null);
            ViewGroup parent = (ViewGroup)mNativeView.getParent();
            if (parent != null) {
                parent.removeView(mNativeView);
                ViewGroup parent1 = (ViewGroup)parent.getParent();
                if (parent1 != null) {
                    parent1.removeView(parent);
                }
            }
            mNativeView = null;
        }
        if (mNativeLoad != null) {
            mNativeLoad.destroy();
            mNativeLoad = null;
            isRequestNative = false;
        }
        // Call load native again
        requestAdsNative(0, 0);
    }

    public int getWidNative() {
        return mWidNative;
    }

    public int getHeiNative() {
        return mHeiNative;
    }

    private void inflateAd() {
        // Get View
        RelativeLayout.LayoutParams adBgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        final RelativeLayout adBg = new RelativeLayout(UnityPlayer.currentActivity);
        // An INVISIBLE container still takes part in layout, so the native view gets a real width
        // and height to measure without being drawn.
        adBg.setVisibility(View.INVISIBLE);
        UnityPlayer.currentActivity.addContentView(adBg, adBgParams);
        RelativeLayout.LayoutParams nativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        nativeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        nativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
     
        mNativeView = NativeAdView.render(
            UnityPlayer.currentActivity,
            mNativeLoad
        );
        adBg.addView(mNativeView, nativeParams);        
        // Measure after layout, then keep hidden until shown
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                getSizeNative();
                mNativeView.setVisibility(View.GONE);
                adBg.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    private void getSizeNative() {
        if (mWidNative != 0) return;
        // Max height
        int width = mNativeView.getWidth();
        int height = mNativeView.getHeight();
        // Scale is first chosen so that the height fills one third of mHeiSrc, then reduced if the
        // width would overflow mWidSrc. Example: mHeiSrc 1920 and height 400 give 1.6; width 600
        // scales to 960, below mWidSrc 1080, so 1.6 is kept.
        float ratio = mHeiSrc / (3 * height);
        // Fix w
        if (mWidSrc < ratio * width) {
            ratio = mWidSrc / width;
        }
        
        // Adding 0.5 before rounding raises an exact value by one: 600 × 1.6 = 960 gives
        // round(960.5) = 961, and 400 × 1.6 = 640 gives 641.
        mWidNative = Math.round(width * ratio + 0.5f);
        mHeiNative = Math.round(height * ratio + 0.5f);   
        // Scaling changes only how the view is drawn, not its layout bounds, so the stored
        // mWidNative and mHeiNative are what report the drawn size.
        mNativeView.setScaleX(ratio);
        mNativeView.setScaleY(ratio);
    }

    public int getWidthBanner() {
        // Same +0.5 rounding as the native size, so a whole-number width such as 50 is returned as
        // 51.
        return Math.round(AdSize.BANNER_HEIGHT_50.getWidth() + 0.5f);
    }

    public int getHeightBanner() {        
        return AdSize.BANNER_HEIGHT_50.getHeight();
    }
}
