/*
 * The example: it plays the host's part on Robolectric, as Unity and the game's scripts would. It
 * launches the game's activity, grants the notification permission as a user would, calls the entry
 * points of every job, plays the user where a job needs one, and prints each answer that a call
 * returns, each message that reaches the game, each event logged to Firebase and AppsFlyer, what
 * the ad, billing and login stand-ins did, and each posted notification.
 * Run: mvn test -Dtest=GameExample
 */
package com.ixranix.war;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.facebook.login.LoginManager;
import com.games.helper.ads.AdsHelper;
import com.games.helper.billing.BillingHelper;
import com.games.helper.fb.FBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the game's jobs in one fixed order under Robolectric's runner. Ads come first because
 * MainActivity's setup and the consent step must come before the other jobs, and the order of
 * calls is part of what is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Only INFO-level entries under these tags are printed by idle; entries with other tags or
     * other levels are skipped but still counted as seen.
     */
    private static final List<String> TAGS = Arrays.asList("Unity", "Firebase", "AppsFlyer", "UMP", "AdMob",
            "AppLovin", "AudienceNetwork", "PlayBilling", "Facebook");
    /**
     * Index into ShadowLog's growing list of the first entry not yet looked at. It is kept across
     * idle calls so each entry is printed at most once and in the order it was logged.
     */
    private int printedLogs = 0;

    @Test
    public void playEveryJob() {
        // setup() takes the activity through create, start and resume, so MainActivity.onCreate
        // has already set up FBHelper and made the notification channel before any job runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Granted before job 12: NotifyReceiverTest shows that nothing is posted without this
        // grant.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        job("1. Ad consent and SDK start (a request made before initAds waits for consent)");
        // Asked before initAds on purpose. AdsHelperTest expects such a request to be held and
        // loaded only after consent, in the order the requests were made.
        AdsHelper.requestAdsFull(AdsHelper.ADS_TYPE_ADMODE);
        AdsHelper.initAds(AdsHelper.ADS_TYPE_ADMODE, false);
        // A second of main-looper time lets the consent step and the queued AdMob load run before
        // MAX and FB start.
        idle(1000);
        // AdsHelperTest expects the consent form only once, so these later inits go straight to
        // their SDKs.
        AdsHelper.initAds(AdsHelper.ADS_TYPE_MAX, false);
        AdsHelper.initAds(AdsHelper.ADS_TYPE_FB, false);
        idle(1000);

        job("2. Interstitial");
        answer("showFullWithType(0)", AdsHelper.showFullWithType(AdsHelper.ADS_TYPE_ADMODE));
        idle(1000);
        // The MAX load needs a turn of the looper before showFullWithType can find a ready ad.
        AdsHelper.requestAdsFull(AdsHelper.ADS_TYPE_MAX);
        idle(100);
        answer("showFullWithType(4)", AdsHelper.showFullWithType(AdsHelper.ADS_TYPE_MAX));
        idle(1000);

        job("3. Rewarded");
        AdsHelper.requestAdsGift(AdsHelper.ADS_TYPE_ADMODE);
        // AdsHelperTest expects 0 right after a request, while the load is pending, and 1 once it
        // has loaded; -1 means nothing was requested.
        answer("getStatusGift(0)", AdsHelper.getStatusGift(AdsHelper.ADS_TYPE_ADMODE));
        idle(1000);
        answer("getStatusGift(0)", AdsHelper.getStatusGift(AdsHelper.ADS_TYPE_ADMODE));
        answer("showGiftWithType(0)", AdsHelper.showGiftWithType(AdsHelper.ADS_TYPE_ADMODE));
        idle(1000);
        AdsHelper.requestAdsGift(AdsHelper.ADS_TYPE_MAX);
        idle(100);
        answer("getStatusGift(4)", AdsHelper.getStatusGift(AdsHelper.ADS_TYPE_MAX));
        answer("showGiftWithType(4)", AdsHelper.showGiftWithType(AdsHelper.ADS_TYPE_MAX));
        idle(1000);

        job("4. Banner from MAX (isRqChl false)");
        // Bottom margins follow the position plus one in AdsHelperTest, so 120 becomes 121 here
        // and 60 becomes 61 below.
        banner(120);
        job("4. Banner from AdMob (isRqChl true)");
        // Initialising AdMob again with isRqChl true moves the banner from MAX to AdMob, and AdMob
        // loads it with content rating G.
        AdsHelper.initAds(AdsHelper.ADS_TYPE_ADMODE, true);
        banner(60);

        job("5. Native ad");
        // AdsHelperTest checks the rule with 1000 x 1500: the height is a third of the second
        // argument, the width keeps a 300:250 ratio, and the helper's rounding is added. So 1920
        // gives a 640-high, 768-wide ad before that rounding.
        AdsHelper.requestAdsNative(AdsHelper.ADS_TYPE_FB, 1080, 1920);
        // The native load completes only after more than a second of looper time, so checking
        // earlier would read false.
        idle(2000);
        answer("checkShowNative(1)", AdsHelper.checkShowNative(AdsHelper.ADS_TYPE_FB));
        answer("showAdsNative(1)", AdsHelper.showAdsNative(AdsHelper.ADS_TYPE_FB));
        answer("getWidNative(1)", AdsHelper.getWidNative(AdsHelper.ADS_TYPE_FB));
        answer("getHeiNative(1)", AdsHelper.getHeiNative(AdsHelper.ADS_TYPE_FB));
        AdsHelper.removeNative(AdsHelper.ADS_TYPE_FB);
        idle(100);
        // A shown native ad is only hidden by removeNative, so this stays true; an unshown one
        // would be torn down and loaded again.
        answer("checkShowNative(1) after removeNative within 20 s", AdsHelper.checkShowNative(AdsHelper.ADS_TYPE_FB));

        job("6. Ad revenue and ad events: printed above with each MAX ad (Firebase, AppsFlyer)");

        job("7. Product prices");
        // Product ids are joined with '-'. The unknown id gets no price, and the second identical
        // call is answered from the cache without asking the store.
        BillingHelper.getInstance().requestInfoInapp("gem_pack_small-gem_pack_large-unknown_item");
        idle(100);
        BillingHelper.getInstance().requestInfoInapp("gem_pack_small-gem_pack_large-unknown_item");
        idle(100);

        job("8. Purchase (the store stand-in answers unpaid)");
        // A purchase flow starts only for a product whose price was already asked, which is why
        // job 7 comes first; the unpaid answer reaches Unity with code -3.
        BillingHelper.getInstance().purchaseProducts("gem_pack_small");
        idle(100);
        // Logs a Firebase select_content event with content_type fir_iap and the product as
        // item_id.
        BillingHelper.getInstance().logFirIAP("gem_pack_small");
        idle(100);

        job("9. Restore");
        BillingHelper.getInstance().queryPurchase();
        idle(100);
        print("(the store holds no purchases, so nothing is consumed)");

        job("10. Facebook login: the user logs in, then cancels a second login");
        // login starts Facebook's login screen for a result on the activity; userAnswersLogin then
        // feeds the user's answer back through MainActivity.onActivityResult.
        FBHelper.login();
        idle(100);
        userAnswersLogin(activity, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "1000042")
                .putExtra(LoginManager.EXTRA_NAME, "Kim Tran")
                .putExtra(LoginManager.EXTRA_TOKEN, "EAAB-token-42"));
        job("11. Facebook session");
        answer("isLogin()", FBHelper.isLogin());
        // The avatar URL is built from the id alone, so it needs no session.
        answer("getUrlAvatar(\"1000042\")", FBHelper.getUrlAvatar("1000042"));
        FBHelper.logOut(activity);
        answer("isLogin() after logOut", FBHelper.isLogin());
        FBHelper.login();
        idle(100);
        // A cancelled login sends Unity a status of 0 with empty fields and leaves no session.
        userAnswersLogin(activity, Activity.RESULT_CANCELED, null);

        job("12. Local notification: one broadcast with a bundle, one without");
        Bundle bundle = new Bundle();
        bundle.putString("key_title", "Your army is ready");
        bundle.putString("key_body", "Come back and claim today's reward.");
        activity.sendBroadcast(new Intent(activity, NotifyReceiver.class).putExtra("bundle", bundle));
        // This intent has no bundle, so it posts nothing; one notification is expected in all.
        activity.sendBroadcast(new Intent(activity, NotifyReceiver.class));
        idle(100);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        print("posted notifications: " + posted.size());
        for (Notification notification : posted) {
            // The channel should exist because MainActivity.onCreate made it under the same string
            // resource the receiver posts to.
            print("  channel " + notification.getChannelId()
                    + (NotificationManagerCompat.from(activity).getNotificationChannel(notification.getChannelId()) != null ? " (exists)" : " (missing)")
                    + ", title \"" + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\", text \"" + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\""
                    + ", small icon " + activity.getResources().getResourceEntryName(notification.getSmallIcon().getResId())
                    + ", large icon " + (notification.getLargeIcon() != null ? "set" : "missing"));
        }
    }

    /**
     * Requests a banner at the given position, shows it, reads its state and height, then hides
     * it. The second of looper time after each step lets the posted view changes run before they
     * are read.
     */
    private void banner(int position) {
        AdsHelper.requestBanner(position);
        idle(1000);
        answer("showBanner()", AdsHelper.showBanner());
        idle(1000);
        answer("isShowingBanner()", AdsHelper.isShowingBanner());
        answer("getHeightBanner()", AdsHelper.getHeightBanner());
        AdsHelper.hideBanner();
        idle(1000);
        answer("isShowingBanner() after hideBanner", AdsHelper.isShowingBanner());
    }

    /**
     * Must follow a login call that started the login screen, since it takes the next activity
     * started for a result. receiveResult delivers the answer to MainActivity.onActivityResult
     * with the same request code.
     */
    private void userAnswersLogin(Activity activity, int resultCode, Intent data) {
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        print("(Facebook's login screen opened for request " + login.requestCode + "; the user answers "
                + (resultCode == Activity.RESULT_OK ? "OK" : "cancel") + ")");
        shadowOf(activity).receiveResult(login.intent, resultCode, data);
        idle(100);
    }

    /**
     * Moves the main looper's clock on by millis, running every task that falls due. It then
     * prints only the log entries added since the last call; idle(0) runs only the tasks already
     * due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printedLogs < logs.size(); printedLogs++) {
            ShadowLog.LogItem item = logs.get(printedLogs);
            if (TAGS.contains(item.tag) && item.type == Log.INFO) {
                print("  [" + item.tag + "] " + item.msg);
            }
        }
    }

    /**
     * Flushing first makes output from the previous job print under that job's heading, not under
     * this one.
     */
    private void job(String title) {
        idle(0);
        print("");
        print("== " + title);
    }

    private void answer(String call, Object value) {
        print(call + " -> " + value);
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
