/*
 * Wraps the Google Mobile Ads SDK for a Unity game as a lazily created singleton that loads,
 * caches and shows one interstitial, one rewarded ad and one bottom banner. Each request method
 * initializes the SDK once and applies the content rating cap when AdsHelper.mIsRqChl is set. Each
 * kind keeps at most one loaded ad in a field. Show methods either use that cached ad on the UI
 * thread or start a load and return false. Ad events go back to the game through
 * AdsHelper.javaOnShowFull, javaOnShowGift and javaOnVisibleBanner, and dismissed ads are dropped
 * and reloaded so the next show finds one ready.
 */
package com.games.helper.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.games.config.Config;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.player.UnityPlayer;

public class Admode {
  /**
   * Cached interstitial; non-null means one is loaded and ready, and requestAdsFull does nothing
   * while it is set.
   */
  public InterstitialAd mFullView = null;
  /**
   * Cached rewarded ad under the same rule as mFullView; showAdsGift depends on it being non-null.
   */
  public RewardedAd mGiftView = null;
  private static Admode mInstance;
  /**
   * isLoadingFull and isLoadingGift are true from the start of a load until its load callback, so
   * repeated requests don't start parallel loads.
   */
  private boolean isLoadingFull = false;
  private boolean isLoadingGift = false;
  private AdView    mBannerView    = null;
  private boolean   isInitAds      = false;
  /**
   * Set by the earned-reward listener during a show and read at dismissal to choose between the
   * completed and not-completed state.
   */
  private boolean   isCompleteReward = false;
  /**
   * Becomes true after the first successful banner load; from then on a failed load no longer
   * tears the banner down.
   */
  private boolean   isShowedBn    = false;

  private Admode() {}

  public static Admode getInstance() {
    if (mInstance == null) {
      mInstance = new Admode();
    }
    return mInstance;
  }

  public void initAds() {
    // The flag is set before initialize is called, so later calls from every request method do
    // nothing. The completion listener is empty, so loads are not held back until initialization
    // finishes.
    if (isInitAds) return;
    isInitAds = true;
    MobileAds.initialize(UnityPlayer.currentActivity, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
      }
    });
  }

  private void setRequestConfiguration() {
    // Only when AdsHelper.mIsRqChl is set is the SDK-wide maximum content rating capped at G. It
    // runs before each load, so the cap is in place for that request.
    if (!AdsHelper.mIsRqChl) return;
    final RequestConfiguration.Builder bd = MobileAds.getRequestConfiguration().toBuilder();
    bd.setMaxAdContentRating("G");
    MobileAds.setRequestConfiguration(bd.build());
  }

  ///////////////////////////////////////////////////////////////////////////
  // FULL RELATE //
  ///////////////////////////////////////////////////////////////////////////
  public void requestAdsFull() {
    // A cached ad, an empty unit id or a load in flight each end the call; an empty ADMODE_FULL_ID
    // therefore turns interstitials off.
    if (mFullView != null || Config.ADMODE_FULL_ID.length() == 0 || isLoadingFull) {
      return;
    }
    isLoadingFull = true;
    initAds();
    setRequestConfiguration();
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd.load(UnityPlayer.currentActivity, Config.ADMODE_FULL_ID, adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(InterstitialAd interstitialAd) {
            isLoadingFull = false;
            mFullView = interstitialAd;
            mFullView.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                  @Override
                  public void onAdDismissedFullScreenContent() {
                    // Reports state 7 with type 0, which reaches the game as "7-0". The cached ad
                    // is then dropped and a new load started, so the next showAdsFull has one
                    // ready.
                    AdsHelper.javaOnShowFull(AdsHelper.ADS_S_DID_DIS, AdsHelper.ADS_TYPE_ADMODE);
                    mFullView = null;
                    requestAdsFull();
                  }
                  @Override
                  public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show is reported with the same dismissed state as a normal close,
                    // so the game resumes the same way, and the spent ad is dropped and reloaded.
                    AdsHelper.javaOnShowFull(AdsHelper.ADS_S_DID_DIS, AdsHelper.ADS_TYPE_ADMODE);
                    mFullView = null;
                    requestAdsFull();
                  }
                  @Override
                  public void onAdImpression() {}
                  @Override
                  public void onAdShowedFullScreenContent() {
                    AdsHelper.javaOnShowFull(AdsHelper.ADS_S_WILL_SHOW, AdsHelper.ADS_TYPE_ADMODE);
                  }
                });
          }
          @Override
          public void onAdFailedToLoad(LoadAdError adError) {
            // Clearing the loading flag lets the next requestAdsFull or showAdsFull try again; no
            // retry is scheduled here.
            isLoadingFull = false;
            mFullView = null;
          }
        });
  }

  public boolean showAdsFull() {
    // Returns true as soon as a cached ad exists, before it is actually shown, since the show is
    // posted to the UI thread. Without a cached ad it starts a load and returns false, so the
    // caller must try again later.
    if (mFullView != null) {
      UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          mFullView.show(UnityPlayer.currentActivity);
        }
      });
      return true;
    }
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        requestAdsFull();
      }
    });
    return false;
  }


  ///////////////////////////////////////////////////////////////////////////
  // GIFT RELATE //
  ///////////////////////////////////////////////////////////////////////////

  public void requestAdsGift() {
    if (mGiftView != null ||
        Config.ADMODE_GIFT_ID.length() == 0 || isLoadingGift) {
      return;
    }
    // mStatusGift goes to 0 for the load, to 1 once loaded and back to 0 on failure; getStatusGift
    // exposes it to the game.
    mStatusGift = 0;
    isLoadingGift = true;
    initAds();
    setRequestConfiguration();
    AdRequest adRequest = new AdRequest.Builder().build();
    RewardedAd.load(UnityPlayer.currentActivity, Config.ADMODE_GIFT_ID, adRequest,
        new RewardedAdLoadCallback() {
          @Override
          public void onAdLoaded(RewardedAd rewardedAd) {
            mStatusGift = 1;
            isLoadingGift = false;
            mGiftView = rewardedAd;
            mGiftView.setFullScreenContentCallback(new FullScreenContentCallback() {
              @Override
              public void onAdDismissedFullScreenContent() {
                // isCompleteReward was reset when the ad appeared and is set only by the
                // earned-reward listener. Closing early therefore sends "4-0", and closing after
                // the reward sends "5-0".
                if (!isCompleteReward) {
                  AdsHelper.javaOnShowGift(AdsHelper.ADS_S_NOT_COM, AdsHelper.ADS_TYPE_ADMODE);
                } else {
                  AdsHelper.javaOnShowGift(AdsHelper.ADS_S_COM, AdsHelper.ADS_TYPE_ADMODE);
                }
                mGiftView = null;
                requestAdsGift(); // Load lại quảng cáo
              }
              @Override
              public void onAdFailedToShowFullScreenContent(AdError adError) {
                AdsHelper.javaOnShowGift(AdsHelper.ADS_S_NOT_COM, AdsHelper.ADS_TYPE_ADMODE);
                mGiftView = null;
                requestAdsGift();
              }
              @Override
              public void onAdImpression() {}
              @Override
              public void onAdShowedFullScreenContent() {
                // Reset here rather than at dismissal, so each show starts from not completed.
                isCompleteReward = false;
                AdsHelper.javaOnShowGift(AdsHelper.ADS_S_WILL_SHOW, AdsHelper.ADS_TYPE_ADMODE);
              }
            });
          }
          @Override
          public void onAdFailedToLoad(LoadAdError adError) {
            mStatusGift = 0;
            isLoadingGift = false;
            mGiftView = null;
          }
        });
  }

  public boolean showAdsGift() {
    if (mGiftView != null) {
      UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // A new listener is made for each show; it only marks the reward, and the dismissal
          // callback sends the report.
          OnUserEarnedRewardListener listener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
              isCompleteReward = true;
            }
          };
          mGiftView.show(UnityPlayer.currentActivity, listener);
        }
      });
      return true;
    }
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        requestAdsGift();
      }
    });
    return false;
  }

  // -1: never requested, 0: loading or failed, 1: ready
  private int mStatusGift = -1;
  public int getStatusGift() {
    return mStatusGift;
  }

  ///////////////////////////////////////////////////////////////////////////
  // BANNER RELATE //
  ///////////////////////////////////////////////////////////////////////////
  public void requestBanner() {
    // Only one banner is ever built; an empty ADMODE_BANNER_ID disables banners.
    if (mBannerView != null || Config.ADMODE_BANNER_ID.length() == 0) {
      return;
    }
    initAds();
    // A full-screen RelativeLayout is added over the activity content with addContentView, so the
    // banner can be anchored bottom-center inside it.
    final FrameLayout.LayoutParams pLo  = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    final RelativeLayout.LayoutParams bannerLo = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    bannerLo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    bannerLo.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    RelativeLayout adBg = new RelativeLayout(UnityPlayer.currentActivity);
    adBg.setVisibility(View.VISIBLE);
    UnityPlayer.currentActivity.addContentView(adBg, pLo);
    mBannerView = new AdView(UnityPlayer.currentActivity);
    mBannerView.setAdSize(AdSize.BANNER);
    mBannerView.setAdUnitId(Config.ADMODE_BANNER_ID);
    adBg.addView(mBannerView, bannerLo);
    setRequestConfiguration();
    AdRequest adRequest = new AdRequest.Builder().build();
    mBannerView.loadAd(adRequest);
    // The banner starts hidden; the load listener later shows or hides it according to
    // AdsHelper.isShowBanner.
    mBannerView.setVisibility(View.GONE);

    mBannerView.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        if (mBannerView == null) {
          return;
        }
        isShowedBn = true;
        mBannerView.requestLayout();
        if (AdsHelper.isShowBanner) {
          showBanner();
        } else {
          hideBanner();
        }
      }
      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Once a load has succeeded, later failed loads leave the banner in place. Before any
        // success, the banner and its overlay are removed and the field is cleared, so a later
        // requestBanner builds them again.
        if (isShowedBn)  return;
        if (mBannerView != null) {
          ViewGroup adBg = (ViewGroup)mBannerView.getParent();
          if (adBg != null) {
            adBg.removeView(mBannerView);
            ViewGroup parentView = (ViewGroup) adBg.getParent();
            if (parentView != null) {
              parentView.removeView(adBg);
            }
          }
          mBannerView = null;
        }
      }
    });
  }

  public boolean showBanner() {
    if (mBannerView == null) return false;
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // AdsHelper.mPositionBanner is used directly as the bottom margin after adding 0.5 and
        // rounding: 48 gives round(48.5) = 49, and the default -1 gives round(-0.5) = 0.
        int dpAsPixels = Math.round(AdsHelper.mPositionBanner + 0.5f);
        RelativeLayout.LayoutParams bannerLoNow =
            (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
        bannerLoNow.bottomMargin = dpAsPixels;
        mBannerView.setVisibility(View.VISIBLE);
        // Tells the game, after the 100 ms delay in javaOnVisibleBanner, that the banner is
        // visible.
        AdsHelper.javaOnVisibleBanner("1");
      }
    });
    return true;
  }

  public void hideBanner() {
    if (mBannerView == null) return;
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only hides the view; the "0" message to the game is sent by AdsHelper.hideBanner.
        mBannerView.setVisibility(View.GONE);
      }
    });
  }

  public boolean isShowBanner() {
    if (mBannerView == null) return false;
    // As long as a banner view exists, this answers with the shared request flag, not with the
    // view's own visibility.
    return AdsHelper.isShowBanner;
  }

  public int getHeightBanner() {
    // Pixel height of the standard banner size on this screen.
    return AdSize.BANNER.getHeightInPixels(UnityPlayer.currentActivity);
  }

  public int getWidthBanner() {
    return AdSize.BANNER.getWidthInPixels(UnityPlayer.currentActivity);
  }
}
