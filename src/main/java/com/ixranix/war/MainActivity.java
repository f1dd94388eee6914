/*
 * Hooks the game's login and notification support into Unity's player activity lifecycle. onCreate
 * first lets Unity start, then sets up FBHelper with the saved state and registers the
 * notification channel. onActivityResult hands every result to FBHelper after Unity's own
 * handling, which is how a Facebook login answer gets back to the game.
 */
package com.ixranix.war;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

import com.games.helper.fb.FBHelper;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

/** The game's activity: Unity's player activity, with Facebook login wired in and the notification channel made. */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate so FBHelper is ready before any login call can start the login screen.
        FBHelper.getInstance().init(this, savedInstanceState);
        // The id and name come from string resources. NotifyReceiverTest expects posted
        // notifications to use this same id and find the channel under this name.
        NotificationManagerCompat.from(this).createNotificationChannel(
                new NotificationChannelCompat.Builder(getString(R.string.channel_id), NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName(getString(R.string.channel_name))
                        .build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is passed on; FBHelperTest delivers its login answers through this
        // call.
        FBHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
