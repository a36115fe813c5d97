/*
 * Robolectric tests that launch HomeActivity, drive its page bridge or its callbacks directly, and
 * check what follows: the javascript: URL last loaded into the page, the latest toast, the dialogs
 * and the stored preferences. Each Google test starts the sign-in screen, hands a result back with
 * receiveResult, and idles the main looper so the queued work runs before the assertions. The
 * Facebook lookup tests call onSuccess with the lookup identifier. Some of them first set the
 * activity's fb_id and name fields, which then appear in the page call. The before-method runs
 * ahead of every test, so Facebook's SDK is set up before any activity launches.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.sylarel.snappy.newloginsignup.model.CoreUserInfo;
import com.sylarel.snappy.utils.SharePreferenceSylarel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J11: Google and Facebook sign-in results sent to the page, remember-me, native login and logout. */
@RunWith(RobolectricTestRunner.class)
public class J11LoginTest extends HomeClosingTestSupport {

    /** The identifier the Facebook e-mail lookup is sent with (HomeActivity's Facebook callback). */
    private static final String FACEBOOK_LOOKUP = "http://service.example/webservices/Endpoint.php";

    /** The system starts the providers the manifest declares when the app starts: Facebook's sets its SDK up. */
    @Before
    public void startFacebookProvider() {
        // Runs before each test's launch(), so the provider has set the SDK up before HomeActivity
        // is created.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.sylarel.snappy.FacebookInitProvider");
    }

    @Test
    public void googleSignInSendsTheAccountToThePage() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity(); // the splash

        bridge(home).googlesignin();
        ShadowLooper.idleMainLooper();
        Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SignInHubActivity.class.getName(), signIn.getComponent().getClassName());

        // The display name contains an apostrophe, and the expected page call shows it escaped
        // with a backslash so it cannot end the single-quoted argument.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-7\",\"email\":\"ann@example.com\","
                + "\"displayName\":\"Ann O'Neil\",\"photoUrl\":\"https://example.com/a.png\",\"expirationTime\":4102444800,"
                + "\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}");
        // The result comes back under the same intent that was started, carrying the account and a
        // success status as extras, just as the sign-in screen returns them.
        shadowOf(home).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        ShadowLooper.idleMainLooper();

        // Argument order is id, display name, email, two empty strings and photo URL.
        assertEquals("javascript:Appyscript.signupFacebook('g-7','Ann O\\'Neil','ann@example.com','','','https://example.com/a.png')",
                lastPageUrl(home));
    }

    @Test
    public void googleSignInFailureShowsTheErrorAndSendsNothing() throws Exception {
        HomeActivity home = launch();
        bridge(home).googlesignin();
        ShadowLooper.idleMainLooper();
        Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
        // The URL is captured before the failed result, so the check below proves that the cancel
        // sent no new page call rather than comparing against a fixed value.
        String before = lastPageUrl(home);
        shadowOf(home).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));
        ShadowLooper.idleMainLooper();
        assertEquals(before, lastPageUrl(home));
        // A failed sign-in is reported only through a toast reading Error.
        assertEquals("Error", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookLoginStartsTheFacebookScreen() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity(); // the splash
        bridge(home).loginWithFacebook();
        ShadowLooper.idleMainLooper();
        // The Facebook screen is read from the plain started-activity queue; the splash was
        // drained from that queue above, so this read returns the Facebook screen.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
        // no Facebook session: disconnecting does nothing
        bridge(home).disconnectFromFacebook();
    }

    @Test
    public void facebookLookupWithoutAccountAsksForTheEmailAndStoresTheLogin() throws Exception {
        HomeActivity home = launch();
        // The lookup reply carries neither value, so fb_id and name are set by hand. Both appear
        // in the page call, and fb_id also goes into the stored preference.
        home.fb_id = 4242L;
        home.name = "Ann";

        // A failure status opens the e-mail prompt instead of signing up.
        home.onSuccess("{\"status\":\"failure\"}", FACEBOOK_LOOKUP);
        ShadowLooper.idleMainLooper();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter email id", shadowOf(prompt).getMessage().toString());

        ((EditText) shadowOf(prompt).getView()).setText("not-an-email");
        // An invalid address sends nothing to the page and opens a new prompt with a different
        // message.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter valid email id", shadowOf(again).getMessage().toString());

        ((EditText) shadowOf(again).getView()).setText("ann@example.com");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // This path sends only three arguments: id, name and the typed e-mail.
        assertEquals("javascript:Appyscript.signupFacebook('4242','Ann','ann@example.com')", lastPageUrl(home));
        // The Facebook id is also saved in the app's preferences as a long.
        assertEquals(4242L, SharePreferenceSylarel.getSharePreferenceSylarel(home).getFacebookId());
    }

    @Test
    public void facebookLookupWithAnEmptyOrNonJsonReplyAsksForTheEmail() throws Exception {
        HomeActivity home = launch();
        for (String reply : new String[] {"", "<html>Server error</html>"}) {
            // The dialog record is reset for each reply, so the assertion reads the prompt this
            // reply opened and not the one left by the previous iteration.
            ShadowAlertDialog.reset();
            home.onSuccess(reply, FACEBOOK_LOOKUP);
            ShadowLooper.idleMainLooper();
            assertEquals("Enter email id", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void facebookLookupWithAccountSignsUpWithItsEmail() throws Exception {
        HomeActivity home = launch();
        home.fb_id = 77L;
        home.name = "Bo";
        // HttpRestImpl hands a JSON reply over as a JSONObject
        home.onSuccess(new org.json.JSONObject("{\"status\":\"success\",\"email\":\"bo@example.com\"}"), FACEBOOK_LOOKUP);
        // On this path the name and e-mail are double-quoted and two empty strings follow, unlike
        // the three-argument call made after the prompt.
        assertEquals("javascript:Appyscript.signupFacebook('77',\"Bo\",\"bo@example.com\",'','')", lastPageUrl(home));
    }

    @Test
    public void rememberMeAndNativeLoginAndLogout() throws Exception {
        HomeActivity home = launch();
        android.content.SharedPreferences prefs = app.getSharedPreferences("AppyPrefs", Context.MODE_PRIVATE);
        // "TRUE" stores true and "yes" stores false under is_user_enabled_remember_me in
        // AppyPrefs. The two reads use opposite defaults, so each assertion can only pass on the
        // value that was actually stored.
        bridge(home).saveRememberMeStatus("TRUE");
        assertTrue(prefs.getBoolean("is_user_enabled_remember_me", false));
        bridge(home).saveRememberMeStatus("yes");
        assertFalse(prefs.getBoolean("is_user_enabled_remember_me", true));

        // A static entry point: the user info is sent as JSON with its fields in the order shown,
        // and the flag is passed as the string 'true'. The call reaches the launched
        // HomeActivity's page.
        HomeActivity.setLoginDataFromNative(true, new CoreUserInfo("u1", "Ann", "ann@example.com", "google"));
        assertEquals("javascript:loginfromnative('{\"userId\":\"u1\",\"name\":\"Ann\",\"email\":\"ann@example.com\",\"loginType\":\"google\"}','true');",
                lastPageUrl(home));
        // Logout from native sends the page's global logout call.
        HomeActivity.logOutFromNative();
        assertEquals("javascript: Appyscript.allLogout();", lastPageUrl(home));
    }
}
