/*
 * Runs Facebook login for a Unity game and reports the result to Unity as one delimited string.
 * init must run first: it stores the activity that login uses, creates the callback manager and
 * registers the login callback. The host activity must forward its activity results through
 * onActivityResult for that callback to fire. login starts a read-permission login on the UI
 * thread. Success sends state 1 with user id, token and name, while cancel, error or a tracked
 * profile change to null sends state 0 with empty fields.
 */
package com.games.helper.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBHelper {
    /**
     * Created lazily by getInstance; the private constructor keeps other code from creating more.
     */
    private static FBHelper mInstance;
    private FBHelper(){

    }
    public static FBHelper getInstance(){
        if(mInstance == null){
            mInstance = new FBHelper();
        }
        return mInstance;
    }
    /**
     * Template with a single %s, which getUrlAvatar fills with a user id.
     */
    public static final String URL_GET_AVATAR = "https://graph.facebook.com/%s/picture?type=large&width=200&height=200";


    private Activity mContext = null;
    private CallbackManager mCallbackManager = null;
    /**
     * Kept in a field so the tracker's own callback can stop it after the first profile change.
     */
    private ProfileTracker mProfileTracker = null;

    public static boolean isLogin(){
        // Counts as logged in whenever the SDK holds a current access token.
        return AccessToken.getCurrentAccessToken() != null;
    }

    public void init(Activity context, Bundle savedInstanceState){
        mContext = context;
        mCallbackManager = CallbackManager.Factory.create();
        // Uses native login first, with the SDK's fallback when that is not available.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);

        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                final Profile profile = Profile.getCurrentProfile();
                // Right after login the profile may not be loaded yet. The tracker waits for the
                // first profile change, reports once and stops itself. On that path the token is
                // read from the current access token, not from loginResult.
                if (profile == null) {
                    // Profile not loaded yet, wait for it to change
                    mProfileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(Profile oldProfile, Profile profile) {
                            // profile is the new profile
                            if (profile != null) {
                                FBHelper.getInstance().javaOnLogin(1, profile.getId(), AccessToken.getCurrentAccessToken().getToken(), profile.getName(), "");
                            } else {
                                FBHelper.getInstance().javaOnLogin(0, "", "", "", "");
                            }
                            mProfileTracker.stopTracking();
                        }
                    };
                } else {
                    // The avatar URL field is always empty in login reports; getUrlAvatar builds
                    // it separately.
                    FBHelper.getInstance().javaOnLogin(1, profile.getId(), loginResult.getAccessToken().getToken(), profile.getName(), "");
                }
            }

            @Override
            public void onCancel() {
                FBHelper.getInstance().javaOnLogin(0, "", "", "", "");
            }

            @Override
            public void onError(FacebookException error) {
                FBHelper.getInstance().javaOnLogin(0, "", "", "", "");
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // If init has not run, activity results are dropped, and no login callback fires.
        if(mCallbackManager != null){
            mCallbackManager.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void javaOnLogin(int state, String userID, String token, String profileName, String avatarUrl){
        StringBuilder ret = new StringBuilder("");
        // Layout is state=;=userID=;=token=;=name=;=avatar, for example
        // "1=;=12345=;=TOKEN=;=Name=;=" on success, or "0=;==;==;==;=" on failure.
        ret.append(state).append("=;=");
        ret.append(userID).append("=;=");
        ret.append(token).append("=;=");
        ret.append(profileName).append("=;=");
        ret.append(avatarUrl);

        UnityPlayer.UnitySendMessage("MyApp", "nativeOnLogin", ret.toString());
    }

    public static void login(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the activity stored by init, so init must have run before login.
                LoginManager.getInstance().logInWithReadPermissions(FBHelper.getInstance().mContext, Arrays.asList("public_profile"));
            }
        });
    }

    public static void logOut(Activity context){
        // Clears the SDK login state; nothing is sent to Unity.
        LoginManager.getInstance().logOut();
    }

    public static String getUrlAvatar(String userId){
        return String.format(URL_GET_AVATAR, userId);
    }

    /**
     * Scans objects that carry "permission" and "status" keys. The first entry whose permission
     * matches decides the result: true only for the status "granted". Entries that fail to parse
     * are printed and skipped, and null input or no match gives false.
     */
    private static boolean checkHasGrandPermission(JSONArray jsonArray, String permission){
        if(jsonArray == null || permission == null)
            return false;

        for(int i = 0 ; i < jsonArray.length(); i++){
            JSONObject object = null;
            try {
                object = jsonArray.getJSONObject(i);
                String per = object.getString("permission");
                if(per.compareTo(permission) == 0){
                    return object.getString("status").compareTo("granted") == 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
