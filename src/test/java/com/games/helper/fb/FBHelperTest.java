/*
 * Tests FBHelper's login, session and avatar calls. login starts Facebook's login screen for a
 * result; logIn answers it through Robolectric's receiveResult, so MainActivity.onActivityResult
 * passes it to FBHelper. The answer reaches Unity as nativeOnLogin, with fields split by "=;=".
 */
package com.games.helper.fb;

import static com.ixranix.war.TestSupport.idle;
import static com.ixranix.war.TestSupport.launch;
import static com.ixranix.war.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.ixranix.war.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FBHelperTest {
    /**
     * Status 0 with every field empty.
     */
    private static final String FAILED = "MyApp.nativeOnLogin(0=;==;==;==;=)";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = launch();
    }

    /** Opens Facebook's login and gives the activity the user's answer, as the login screen would. */
    private void logIn(int resultCode, Intent data) {
        FBHelper.login();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Makes sure the started screen is Facebook's login request before answering it.
        assertEquals(LoginManager.REQUEST_CODE, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        idle(100);
    }

    private void logInAsKim() {
        logIn(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "42")
                .putExtra(LoginManager.EXTRA_NAME, "Kim").putExtra(LoginManager.EXTRA_TOKEN, "tok"));
    }

    @Test
    public void aLoginReachesTheGame() {
        assertFalse(FBHelper.isLogin());
        logInAsKim();
        // The fields are status, user id, token and name, followed by one empty field.
        assertEquals(Arrays.asList("MyApp.nativeOnLogin(1=;=42=;=tok=;=Kim=;=)"), logs("Unity"));
        assertTrue(FBHelper.isLogin());
    }

    @Test
    public void aCancelOrAnErrorAnswersZero() {
        // A cancel, and an OK that carries none of the user's extras, both count as failures and
        // leave no session.
        logIn(Activity.RESULT_CANCELED, null);
        logIn(Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList(FAILED, FAILED), logs("Unity"));
        assertFalse(FBHelper.isLogin());
    }

    @Test
    public void logOutEndsTheSession() {
        logInAsKim();
        FBHelper.logOut(activity);
        assertFalse(FBHelper.isLogin());
        // The URL is built from the id alone, so it still works after logOut.
        assertEquals("https://graph.facebook.com/42/picture?type=large&width=200&height=200", FBHelper.getUrlAvatar("42"));
    }
}
