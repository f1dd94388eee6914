package com.ixranix.war;

import android.content.Intent;
import android.os.Bundle;

import com.games.helper.fb.FBHelper;
import com.unity3d.player.UnityPlayerActivity;

/** The game's activity: Unity's player activity, with Facebook login wired in. */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FBHelper.getInstance().init(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FBHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
