/*
 * Tests each further bridge call that opens a feature screen: order form, app sheet, quiz poll,
 * store, classroom and recipe. For each one they check the started intent's extras and the header
 * and rows of the opened screen, using the helpers from J31AuctionTest. They also check the state
 * the call leaves behind in shared preferences, in static constants and in singletons. Some tests
 * add a second call whose input makes the bridge open nothing. The last test covers the page-data
 * fetch, whose answer comes back to the web page as a javascript URL, including a cancelled
 * request and a missing page.
 */
package com.sylarel.snappy;

import static com.sylarel.snappy.J31AuctionTest.header;
import static com.sylarel.snappy.J31AuctionTest.open;
import static com.sylarel.snappy.J31AuctionTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sylarel.snappy.appsheet.AppConstant;
import com.sylarel.snappy.appsheet.pagedata.view.activity.CommonTaskActivity;
import com.sylarel.snappy.appsheet.pagedata.view.fragments.mainfragment.view.AppsheetMainFragment;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity;
import com.sylarel.snappy.hyperstore.home.view.HyperStoreHomeActivity;
import com.sylarel.snappy.orderform.activity.OrderFormHomeActivity;
import com.sylarel.snappy.quizpoll.view.activity.GeneralTaskActivity;
import com.sylarel.snappy.quizpoll.view.fragments.QuizPollSingleFragment;
import com.sylarel.snappy.recipe.Constants;
import com.sylarel.snappy.recipe.RecipeData;
import com.sylarel.snappy.recipe.view.HomeScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J31: the order form, app sheet, quiz poll, hyper store, classroom, recipe, taxi and page-fetch calls of the bridge. */
@RunWith(RobolectricTestRunner.class)
public class J31FeaturePagesTest extends AppTestSupport {

    /**
     * Clearing the recorded starts after launch makes the first getNextStartedActivity return the
     * screen opened by the bridge call.
     */
    private HomeActivity start() {
        HomeActivity home = launch();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    @Test
    public void openOrderFormPersistsTheLocaleAndOpensTheFormForItsNotification() {
        HomeActivity home = start();

        // The last argument is notification data; the form shows it verbatim as its header.
        bridge(home).openOrderForm("{\"title\":\"Lunch orders\"}", "snappy-demo-app", "order_2", "Ann", "ann@example.com",
                "555", "", "u1", "", "{\"orderId\":\"17\"}");

        // After the call the test expects language "en" stored under core_locale_language in
        // CoreLocalePrefs.
        assertEquals("en", app.getSharedPreferences("CoreLocalePrefs", Context.MODE_PRIVATE).getString("core_locale_language", null));
        OrderFormHomeActivity form = open(shadowOf(home).getNextStartedActivity(), OrderFormHomeActivity.class);
        assertEquals("{\"orderId\":\"17\"}", header(form));
        // Rows: the user name, the email, then each field of the page JSON as "key: value".
        assertEquals(List.of("User: Ann", "Email: ann@example.com", "title: Lunch orders"), rows(form));

        // An empty notification argument leaves the notificationData extra out altogether, rather
        // than adding it with an empty value.
        bridge(home).openOrderForm("{}", "snappy-demo-app", "order_2", "Ann", "", "", "", "u1", "", "");
        assertFalse(shadowOf(home).getNextStartedActivity().hasExtra("notificationData"));
    }

    @Test
    public void openAppSheetHandsTheSheetWithTheManifestDateFormat() {
        HomeActivity home = start();

        // The page asks for MM/dd/yyyy, yet dd-MM-yyyy is expected below, so the stored format is
        // not taken from this page's languageSetting.
        bridge(home).openAppSheet("{\"languageSetting\":{\"date_formate\":\"MM/dd/yyyy\"}}", "snappy-demo-app", "sheet_1",
                "Ann", "ann@example.com", "", "u1", "sheet_1");

        assertEquals("dd-MM-yyyy", AppConstant.getDATE_FORMATE());
        // The same format must also reach the application's column data, which is what the opened
        // sheet displays.
        assertEquals("dd-MM-yyyy", SylarelApplication.getApplicationInstance().getASIntentData().getAscolumndata().get("date_formate"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The sheet opens as CommonTaskActivity hosting the fragment named in fragmentName, with
        // the menu entries MENU and DELETE in that order.
        assertEquals(AppsheetMainFragment.class.getName(), intent.getStringExtra("fragmentName"));
        assertEquals(List.of("MENU", "DELETE"), intent.getStringArrayListExtra("menuList"));
        CommonTaskActivity sheet = open(intent, CommonTaskActivity.class);
        assertEquals("User: Ann", header(sheet));
        assertEquals(List.of("Date formate: dd-MM-yyyy"), rows(sheet));
    }

    @Test
    public void openQuizPollOpensThePollUnderItsTitle() {
        HomeActivity home = start();

        // pageTitle becomes both the intent's title extra and the poll screen's header.
        bridge(home).openQuizPoll("{\"pageTitle\":\"Friday quiz\"}", "snappy-demo-app", "quiz_9", "Ann", "", "", "u1", "quiz_9");

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(QuizPollSingleFragment.class.getName(), intent.getStringExtra("fragmentName"));
        assertEquals("Friday quiz", intent.getStringExtra("title"));
        GeneralTaskActivity poll = open(intent, GeneralTaskActivity.class);
        assertEquals("Friday quiz", header(poll));
        assertEquals(List.of("Page: quiz_9", "User: Ann"), rows(poll));
    }

    @Test
    public void openHyperStoreOpensTheStoreAndStoresRememberMe() {
        HomeActivity home = start();

        // The last two arguments are a password and the flag "TRUE"; the uppercase flag must still
        // turn remember-me on.
        bridge(home).openHyperStore("snappy-demo-app", "store_3", "u1", "Ann", "555", "ann@example.com", "", "pw1", "TRUE");

        HyperStoreHomeActivity store = open(shadowOf(home).getNextStartedActivity(), HyperStoreHomeActivity.class);
        assertEquals("Page: store_3", header(store));
        assertEquals(List.of("User: Ann", "Email: ann@example.com", "555"), rows(store));
        SharedPreferences prefs = app.getSharedPreferences("AppyPrefs", Context.MODE_PRIVATE);
        // Remember-me stores the flag, the email and the password in AppyPrefs.
        assertTrue(prefs.getBoolean("is_user_enabled_remember_me", false));
        assertEquals("ann@example.com", prefs.getString("user_email", null));
        assertEquals("pw1", prefs.getString("user_password", null));
    }

    @Test
    public void openGoogleClassRoomChecksTheWebClient() {
        HomeActivity home = start();

        // With both a client id and a secret, the screen opens and the page's languageSetting
        // travels in the serialized GCPageResponse.
        bridge(home).openGoogleClassRoom("{\"googleclass\":{\"webClientId\":\"cid-1\",\"webClientSecret\":\"s\"},"
                + "\"languageSetting\":{\"invalid_web_secret\":\"No secret\"}}", "snappy-demo-app", "class_5", "Ann", "", "", "u1");

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("No secret", ((GCPageResponse) intent.getSerializableExtra("pageData")).getLanguage().get("invalid_web_secret"));
        GoogleClassroomHomeActivity classroom = open(intent, GoogleClassroomHomeActivity.class);
        assertEquals("Page: class_5", header(classroom));
        // The client id from the page JSON appears as a row.
        assertEquals(List.of("User: Ann", "cid-1"), rows(classroom));

        // no secret: the page's message, nothing opens
        bridge(home).openGoogleClassRoom("{\"googleclass\":{\"webClientId\":\"cid-1\"},"
                + "\"languageSetting\":{\"invalid_web_secret\":\"No secret\"}}", "snappy-demo-app", "class_5", "Ann", "", "", "u1");
        // Without webClientSecret, the page's own invalid_web_secret text is shown as a toast.
        assertEquals("No secret", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void openRecipeOpensTheRecipesUnlessThePageFailed() {
        HomeActivity home = start();

        // A success status stores the delete message and the full folder identifier in Constants,
        // and the parsed page in the RecipeData singleton.
        bridge(home).openRecipe("{\"status\":\"success\",\"language_settings\":{\"recipe_deleted_successfully\":\"Recipe deleted\"}}",
                "snappy-demo-app", "recipe_2--folder_1", "ann@example.com", "u1", "Ann", "");

        assertEquals("Recipe deleted", Constants.delete_msg);
        assertEquals("recipe_2--folder_1", Constants.folderPageIdentifier);
        assertEquals("success", RecipeData.getInstance().getPageData().getStatus());
        HomeScreen recipes = open(shadowOf(home).getNextStartedActivity(), HomeScreen.class);
        // The header shows the page identifier without its "--folder_1" suffix.
        assertEquals("Page: recipe_2", header(recipes));
        assertEquals(List.of("User: Ann", "Email: ann@example.com", "success"), rows(recipes));

        // A failure status opens nothing.
        bridge(home).openRecipe("{\"status\":\"failure\"}", "snappy-demo-app", "recipe_3", "", "", "", "");
        assertNull(shadowOf(home).getNextStartedActivity());
        // pageIdentifier still holds the value from the earlier call, so a failed page leaves it
        // unchanged.
        assertEquals("recipe_2", Constants.pageIdentifier);
    }

    @Test
    public void startTaxiAppOpensTheStorePageOfAMissingApp() {
        HomeActivity home = start();

        // For this package name the test expects an ACTION_VIEW intent to the market details URI
        // for that id.
        bridge(home).startTaxiApp("com.example.taxi");

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.taxi", intent.getDataString());
    }

    @Test
    public void fetchPageDataUsingAWSHandsThePageItsDataAndCancelDropsTheRequest() throws Exception {
        // The fake server answers page data by page id; other_page and missing_page are not
        // stored.
        server.putPageData("news_4", "{\"pageTitle\":\"News\"}");
        HomeActivity home = start();

        bridge(home).fetchPageDataUsingAWS(server.baseUrl() + "pagedata/other_page");
        // Cancelling right after the first fetch is meant to drop it, so the only reply expected
        // to reach the page is the one for news_4.
        bridge(home).cancelAWSNetworkRequest();
        bridge(home).fetchPageDataUsingAWS(server.baseUrl() + "pagedata/news_4");

        // The reply arrives as a javascript URL calling getPageDataFromAWS with the answer in
        // single quotes.
        waitFor(() -> lastPageUrl(home).startsWith("javascript:getPageDataFromAWS("));
        String call = J05NotificationRoutingTest.plain(lastPageUrl(home));
        // Cutting the fixed prefix and the closing "');" leaves the JSON answer, whose page fields
        // sit under data.
        String reply = call.substring("javascript:getPageDataFromAWS('".length(), call.length() - "');".length());
        assertEquals("News", new JSONObject(reply).getJSONObject("data").getString("pageTitle"));

        bridge(home).fetchPageDataUsingAWS(server.baseUrl() + "pagedata/missing_page");
        // A page the server lacks is reported with an empty quoted argument.
        waitFor(() -> "javascript:getPageDataFromAWS('');".equals(lastPageUrl(home)));
    }
}
