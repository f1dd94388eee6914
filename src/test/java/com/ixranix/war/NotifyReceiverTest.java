/*
 * Tests NotifyReceiver by sending explicit broadcasts, letting the looper deliver them and reading
 * every posted notification from the shadow NotificationManager. setUp grants POST_NOTIFICATIONS,
 * so a test must revoke it to check the denied case.
 */
package com.ixranix.war;

import static com.ixranix.war.TestSupport.idle;
import static com.ixranix.war.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = launch();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Returns all notifications posted so far, not only those from this broadcast.
     */
    private List<Notification> send(Bundle bundle) {
        Intent intent = new Intent(activity, NotifyReceiver.class);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        activity.sendBroadcast(intent);
        idle(100);
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Bundle bundle(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putString("key_body", body);
        return bundle;
    }

    @Test
    public void aBroadcastPostsTheNotification() {
        List<Notification> posted = send(bundle("Army ready", "Come back"));
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(activity.getString(R.string.channel_id), notification.getChannelId());
        NotificationChannel channel = NotificationManagerCompat.from(activity).getNotificationChannel(notification.getChannelId());
        assertNotNull(channel);
        assertEquals(activity.getString(R.string.channel_name), channel.getName().toString());
        assertEquals("Army ready", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_noti, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void nothingWithoutABundleOrWithAnEmptyOne() {
        assertTrue(send(null).isEmpty());
        assertTrue(send(new Bundle()).isEmpty());
    }

    @Test
    public void nothingWithoutTheNotificationGrant() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(send(bundle("Army ready", "Come back")).isEmpty());
    }

    @Test
    public void anEmptyTitleLeavesTheBodyAlone() {
        Notification notification = send(bundle("", "Come back")).get(0);
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
