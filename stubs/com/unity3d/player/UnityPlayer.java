/*
 * Stand-in for the Unity engine's UnityPlayer: it holds the current activity and, in place of the
 * game's C# objects, logs each message sent to them as "object.method(message)" under the tag
 * "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }
}
