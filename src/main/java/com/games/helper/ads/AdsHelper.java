/*
 * Routes ad calls from the Unity game to a provider chosen by a type constant or by mIsRqChl,
 * after first gathering user consent through the Google User Messaging Platform. Public request
 * methods post to the UI thread and wrap the provider call in a Runnable. processUMP runs that
 * Runnable at once, runs it once consent allows ads, or queues it. Only initAds starts consent
 * gathering, so requests made before it wait in the queue. Show and status queries call providers
 * directly. Provider callbacks come back through the javaOn methods, which post a delayed
 * UnitySendMessage to the AdsManager object.
 */
package com.games.helper.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class AdsHelper {
  /**
   * State codes sent to the game as the first number of "state-type" messages; provider code picks
   * them when reporting loads, shows and dismissals.
   */
  public static final int ADS_S_COM = 5;
  public static final int ADS_S_DID_CLICK = 3;
  public static final int ADS_S_DID_DIS = 7;
  public static final int ADS_S_LOADFAIL = 0;
  public static final int ADS_S_LOAD_OK = 1;
  public static final int ADS_S_NOT_COM = 4;
  public static final int ADS_S_START_FAIL = 8;
  public static final int ADS_S_WILL_DIS = 6;
  public static final int ADS_S_WILL_SHOW = 2;
  /**
   * Provider selectors passed in by the game. ADS_TYPE_UNITY and ADS_TYPE_VUNGLE have no case in
   * any switch here, so requests with them do nothing and queries return false or 0.
   */
  public static final int ADS_TYPE_ADMODE = 0;
  public static final int ADS_TYPE_FB = 1;
  public static final int ADS_TYPE_MAX = 4;
  public static final int ADS_TYPE_UNITY = 2;
  public static final int ADS_TYPE_VUNGLE = 3;

  /**
   * Main-looper handler used only to post the delayed messages to Unity.
   */
  private static Handler mHander = new Handler(Looper.getMainLooper());
  /**
   * Set by initAds. It chooses the banner provider (true selects Admode, false selects MaxAdsX)
   * and makes Admode cap the content rating.
   */
  public static boolean mIsRqChl = false;

  public static void initAds(final int type, final boolean isRqChl) {
    // While consent is being gathered, a new initAds is dropped and mIsRqChl keeps its earlier
    // value.
    if (mStatusUMP == -2) return;
    mIsRqChl = isRqChl;
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // isRunNow true puts this callback first in the queue, and it is the only way to start
        // consent gathering from the not-gathered state.
        processUMP(new Runnable() {
          @Override
          public void run() {
            switch (type) {
              case ADS_TYPE_ADMODE: Admode.getInstance().initAds();       break;
              case ADS_TYPE_FB:     FBAds.getInstance().initAds();        break;
              case ADS_TYPE_MAX:   MaxAdsX.getInstance().initAds();      break;
            }
          }
        }, true);
      }
    });
  }

  ///////////////////////////////////////////////////////////////////////////
  // UMP //
  ///////////////////////////////////////////////////////////////////////////
  // -1: not gathered, -2: gathering in progress, 1: ads can be requested
  private static int             mStatusUMP    = -1;
  /**
   * Callbacks waiting for consent, in run order; runAfterUMP empties it.
   */
  private static List<Runnable>  mLsUMP        = new ArrayList<>();
  /**
   * Kept in a field so the form-dismissed callback can check canRequestAds again.
   */
  private static ConsentInformation mConsentInfo = null;
  private static void processUMP(Runnable cb, boolean isRunNow) {
    // Once ads are allowed, callbacks run straight away and skip the queue.
    if (mStatusUMP == 1) {
      cb.run();
      return;
    }
    // Before gathering starts, ordinary requests are only queued: a requestBanner made before
    // initAds waits until initAds starts gathering and consent allows ads.
    if (mStatusUMP == -1 && !isRunNow) {
      mLsUMP.add(cb);
      return;
    }
    if (mStatusUMP == -2) {
      if (isRunNow) {
        mLsUMP.add(0, cb);
      } else {
        mLsUMP.add(cb);
      }
      return;
    }
    // Marks gathering as started, so the public entry points, which return early on -2, stop
    // adding work until it ends.
    mStatusUMP = -2;
    if (isRunNow) {
      mLsUMP.add(0, cb);
    } else {
      mLsUMP.add(cb);
    }
    ConsentRequestParameters params = new ConsentRequestParameters
        .Builder()
        .build();
    mConsentInfo = UserMessagingPlatform.getConsentInformation(UnityPlayer.currentActivity);
    // The update and the form are asynchronous. On success the form loads only if required; on its
    // dismissal the queue runs and the state becomes 1 when ads may be requested, or else goes back
    // to -1 so a later initAds starts over. A failed update also goes back to -1 and leaves the
    // queue in place.
    mConsentInfo.requestConsentInfoUpdate(
        UnityPlayer.currentActivity,
        params,
        () -> {
          UserMessagingPlatform.loadAndShowConsentFormIfRequired(
              UnityPlayer.currentActivity,
              loadAndShowError -> {
                if (mConsentInfo.canRequestAds()) {
                  runAfterUMP();
                  mStatusUMP = 1;
                } else {
                  mStatusUMP = -1;
                  // Consent gathering failed or did not allow ads.
                }
              }
          );
        },
        requestConsentError -> {
          mStatusUMP = -1;
        });
    // Consent stored from an earlier session can already allow ads, so the queue runs now without
    // waiting for the asynchronous update; the status stays -2 until the form callback sets it.
    if (mConsentInfo.canRequestAds()) {
      runAfterUMP();
    }
  }

  private static void runAfterUMP() {
    // The size is read on each pass, so callbacks appended while the queue runs also run before
    // the clear.
    for (int i = 0; i < mLsUMP.size(); i++) {
      mLsUMP.get(i).run();
    }
    mLsUMP.clear();
  }

  ///////////////////////////////////////////////////////////////////////////
  // FULL RELATE //
  ///////////////////////////////////////////////////////////////////////////
  public static void requestAdsFull(final int type) {
    // Like the other request methods, this is dropped outright rather than queued while consent is
    // being gathered.
    if (mStatusUMP == -2) return;
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        processUMP(new Runnable() {
          @Override
          public void run() {
            switch (type) {
              case ADS_TYPE_ADMODE: Admode.getInstance().requestAdsFull();     break;
              case ADS_TYPE_FB:     break;
              case ADS_TYPE_MAX:    MaxAdsX.getInstance().requestAdsFull();    break;
            }
          }
        }, false);
      }
    });
  }

  /**
   * Called directly, not through processUMP. Admode returns false and starts a load when nothing
   * is cached, and ADS_TYPE_FB always yields false.
   */
  public static boolean showFullWithType(final int type) {
    boolean isOk = false;
    switch (type) {
      case ADS_TYPE_ADMODE: isOk = Admode.getInstance().showAdsFull();      break;
      case ADS_TYPE_FB:     break;
      case ADS_TYPE_MAX:    isOk = MaxAdsX.getInstance().showAdsFull();     break;
    }
    return isOk;
  }

  /**
   * Sends "state-type" to AdsManager.nativeOnShowFull 200 ms later on the main thread; for
   * example, state 7 with type 0 becomes "7-0". Admode always passes type 0.
   */
  public static void javaOnShowFull(final int state, final int type) {
    mHander.postDelayed(new Runnable() {
      @Override
      public void run() {
        UnityPlayer.UnitySendMessage("AdsManager", "nativeOnShowFull", "" + state + "-" + type);
      }
    }, 200);
  }

  ///////////////////////////////////////////////////////////////////////////
  // GIFT RELATE //
  ///////////////////////////////////////////////////////////////////////////
  public static void requestAdsGift(final int type) {
    if (mStatusUMP == -2) return;
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        processUMP(new Runnable() {
          @Override
          public void run() {
            switch (type) {
              case ADS_TYPE_ADMODE: Admode.getInstance().requestAdsGift();     break;
              case ADS_TYPE_FB:     break;
              case ADS_TYPE_MAX:    MaxAdsX.getInstance().requestAdsGift();    break;
            }
          }
        }, false);
      }
    });
  }

  /**
   * ADS_TYPE_FB has no case here and falls through to false.
   */
  public static boolean showGiftWithType(final int type) {
    boolean isOk = false;
    switch (type) {
      case ADS_TYPE_ADMODE: isOk = Admode.getInstance().showAdsGift();    break;
      case ADS_TYPE_MAX:   isOk = MaxAdsX.getInstance().showAdsGift();   break;
    }
    return isOk;
  }

  /**
   * Unmatched types give 0, the same value Admode uses while loading or after a failure; Admode
   * itself returns -1 before its first request.
   */
  public static int getStatusGift(final int type) {
    int status = 0;
    switch (type) {
      case ADS_TYPE_ADMODE: status = Admode.getInstance().getStatusGift();    break;
      case ADS_TYPE_MAX:   status = MaxAdsX.getInstance().getStatusGift();   break;
    }
    return status;
  }

  /**
   * Same format and 200 ms delay as javaOnShowFull, sent to nativeOnShowGift; Admode uses 4 for
   * not completed and 5 for completed.
   */
  public static void javaOnShowGift(final int state, final int type) {
    mHander.postDelayed(new Runnable() {
      @Override
      public void run() {
        UnityPlayer.UnitySendMessage("AdsManager", "nativeOnShowGift", "" + state + "-" + type);
      }
    }, 200);
  }

  ///////////////////////////////////////////////////////////////////////////
  // NATIVE RELATE //
  ///////////////////////////////////////////////////////////////////////////
  public static void requestAdsNative(final int type, final int widSrc, final int heiSrc) {
    // Native ads go only to FBAds, and the other types are accepted and ignored. Unlike the other
    // request methods, this one does not go through the consent queue.
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        switch (type) {
          case ADS_TYPE_ADMODE: break;
          case ADS_TYPE_MAX:    break;
          case ADS_TYPE_FB: FBAds.getInstance().requestAdsNative(widSrc, heiSrc);     break;
        }
      }
    });
  }

  public static boolean checkShowNative(final int type) {
    boolean isOk = false;
    switch (type) {
      case ADS_TYPE_ADMODE: break;
      case ADS_TYPE_MAX:    break;
      case ADS_TYPE_FB:     isOk = FBAds.getInstance().checkShowNative();     break;
    }
    return isOk;
  }

  public static boolean showAdsNative(final int type) {
    boolean isOk = false;
    switch (type) {
      case ADS_TYPE_ADMODE: break;
      case ADS_TYPE_MAX:    break;
      case ADS_TYPE_FB:     isOk = FBAds.getInstance().showAdsNative();     break;
    }
    return isOk;
  }

  public static void removeNative(final int type) {
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        switch (type) {
          case ADS_TYPE_ADMODE: break;
          case ADS_TYPE_MAX:    break;
          case ADS_TYPE_FB: FBAds.getInstance().removeAdsNative();     break;
        }
      }
    });
  }

  public static int getWidNative(final int type) {
    int width = 0;
    switch (type) {
      case ADS_TYPE_ADMODE: break;
      case ADS_TYPE_MAX:    break;
      case ADS_TYPE_FB:     width = FBAds.getInstance().getWidNative();     break;
    }
    return width;
  }

  public static int getHeiNative(final int type) {
    int height = 0;
    switch (type) {
      case ADS_TYPE_ADMODE: break;
      case ADS_TYPE_MAX:    break;
      case ADS_TYPE_FB:     height = FBAds.getInstance().getHeiNative();     break;
    }
    return height;
  }

  ///////////////////////////////////////////////////////////////////////////
  // BANNER RELATE //
  ///////////////////////////////////////////////////////////////////////////
  public static float mPositionBanner = -1;
  /**
   * The position is stored before posting, so Admode.showBanner, which reads it as the bottom
   * margin, sees it even when the load completes later. The provider is chosen from mIsRqChl when
   * the queued callback runs.
   */
  public static void requestBanner(final int posBanner) {
    if (mStatusUMP == -2) return;
    mPositionBanner = posBanner;
    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        processUMP(new Runnable() {
          @Override
          public void run() {
            if (!mIsRqChl) {
              MaxAdsX.getInstance().requestBanner();
            } else {
              Admode.getInstance().requestBanner();
            }
          }
        }, false);
      }
    });
  }

  /**
   * Desired visibility, set by showBanner and hideBanner; Admode reads it when a banner finishes
   * loading to decide whether to show it.
   */
  public static boolean isShowBanner = false;
  public static boolean showBanner() {
    boolean isOk = false;
    // Recorded before the provider call, so a banner that is still loading appears when its load
    // completes even though this call returns false.
    isShowBanner = true;
    if (!mIsRqChl) {
      isOk = MaxAdsX.getInstance().showBanner();
    } else {
      isOk = Admode.getInstance().showBanner();
    }
    return isOk;
  }

  public static void hideBanner() {
    isShowBanner = false;
    // Hides on both providers and sends "0" to the game regardless of which provider is in use.
    javaOnVisibleBanner("0");
    MaxAdsX.getInstance().hideBanner();
    Admode.getInstance().hideBanner();
  }

  public static int mWidBanner = 0;
  public static int mHeiBanner = 0;
  /**
   * The first call takes the larger of the FBAds and Admode heights and caches it, and every call
   * adds 3, so a cached 132 returns 135. If both heights are 0 the cache stays empty and the next
   * call asks again.
   */
  public static int getHeightBanner() {
    if (mHeiBanner > 0) {
      return mHeiBanner + 3;
    }
    int heiFB  = FBAds.getInstance().getHeightBanner();
    int heiAdm = Admode.getInstance().getHeightBanner();
    if (heiFB > heiAdm) {
      mHeiBanner = heiFB;
    } else {
      mHeiBanner = heiAdm;
    }
    return mHeiBanner + 3;
  }

  public static boolean isShowingBanner() {
    boolean isOk = false;
    if (!mIsRqChl) {
      isOk = MaxAdsX.getInstance().isShowBanner();
    } else {
      isOk = Admode.getInstance().isShowBanner();
    }
    return isOk;
  }

  /**
   * Uses a 100 ms delay, shorter than the 200 ms of the full and gift messages; the game receives
   * "1" or "0".
   */
  public static void javaOnVisibleBanner(final String isVisible) {
    mHander.postDelayed(new Runnable() {
      @Override
      public void run() {
        UnityPlayer.UnitySendMessage("AdsManager", "nativeOnVisibleBanner", isVisible);
      }
    }, 100);
  }

}
