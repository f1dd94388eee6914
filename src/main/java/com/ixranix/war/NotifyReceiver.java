/*
 * Posts a notification that opens UnityPlayerActivity on tap, for each broadcast carrying a
 * non-empty "bundle" extra. onReceive returns early on a null intent, denied notification
 * permission on Android 13 and later, or a missing bundle, then builds the notification on the
 * channel_id channel and posts it under a time-seeded id.
 */
package com.ixranix.war;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Random;

public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 posting needs the runtime POST_NOTIFICATIONS grant; without it the
            // broadcast is dropped silently.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED){
                return;
            }
        }

        Bundle _bundle = intent.getBundleExtra("bundle");
        if (_bundle == null || _bundle.isEmpty()) {
            return;
        }
        String _title = _bundle.getString("key_title");
        String _body = _bundle.getString("key_body");


        String channelId = context.getResources().getString(R.string.channel_id);

        // make pending intent
        Intent intent1;
        PendingIntent pendingIntent;

        intent1 = new Intent(context, UnityPlayerActivity.class);
        // Android 12 and later require a mutability flag on every PendingIntent. Request code 0
        // means all notifications share one pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent1, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_large);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_noti)
                .setLargeIcon(largeIcon)
                .setContentText(_body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{1000, 1000})
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis() + 500);

        // An empty or absent title is skipped, leaving only the body.
        if (_title != null && _title.length() > 0) {
            builder.setContentTitle(_title);
        }

        // BigTextStyle lets the body expand beyond one collapsed line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(_body));
        // A fresh id per broadcast keeps earlier notifications visible. Two broadcasts in the same
        // millisecond get the same seed and id, so the later one replaces the earlier.
        int randomId = new Random(System.currentTimeMillis()).nextInt();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(randomId, builder.build());
    }
}
