package com.ixranix.war;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.login.LoginManager;
import com.games.helper.ads.Admode;
import com.games.helper.ads.AdsHelper;
import com.games.helper.ads.FBAds;
import com.games.helper.ads.MaxAdsX;
import com.games.helper.billing.BillingHelper;
import com.games.helper.fb.FBHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Shared steps of the tests: a new start of the game, the main looper, the logs, private fields. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Robolectric keeps classes loaded between tests, so the helpers' static state starts anew here. */
    public static void newSession() throws ReflectiveOperationException {
        for (Class<?> helper : new Class<?>[] {Admode.class, MaxAdsX.class, FBAds.class, FBHelper.class, BillingHelper.class}) {
            set(helper, null, "mInstance", null);
        }
        set(AdsHelper.class, null, "mStatusUMP", -1);
        set(AdsHelper.class, null, "mLsUMP", new ArrayList<Runnable>());
        AdsHelper.mIsRqChl = false;
        AdsHelper.isShowBanner = false;
        AdsHelper.mHeiBanner = 0;
        AdsHelper.mPositionBanner = -1;
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        LoginManager.getInstance().logOut();
    }

    /** A new start of the game: its activity, created and shown as Unity would. */
    public static MainActivity launch() throws ReflectiveOperationException {
        newSession();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What was logged under the tag; the game's messages are under "Unity". */
    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<?> owner, Object target, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    public static void set(Class<?> owner, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
