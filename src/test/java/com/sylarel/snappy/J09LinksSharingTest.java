/*
 * Tests what the page's link, sharing, chat, mail and call bridge methods start, reading each
 * started intent from Robolectric's queue in order. Installed apps are simulated by registering a
 * launcher activity with the shadow package manager, and mail apps by a resolve entry for mailto.
 * Tests that need a permission check that the request is made first, then grant it, call
 * onRequestPermissionsResult and expect the held action to start. Toasts and the clipboard are
 * checked where an action leaves no intent.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sylarel.snappy.utils.StaticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** J09: links, sharing, chats, calls and mail started by the page: the system intent each one starts. */
@RunWith(RobolectricTestRunner.class)
public class J09LinksSharingTest extends AppTestSupport {

    /**
     * The Play Store details address; a package name is appended to build app links.
     */
    private static final String PLAY = "https://play.google.com/store/apps/details?id=";

    /**
     * Launches without granting any permission and empties the queue so next() returns what the
     * bridge started.
     */
    private HomeActivity launchHome() {
        HomeActivity home = launch();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** An app with a launcher screen, as installed on the device. */
    private void install(String pkg) {
        // The component is named package + ".Main", the class later tests expect to be started
        // once the package is installed.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // The MAIN/LAUNCHER filter lets a lookup for the package's launcher activity find Main.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /**
     * Pops the oldest unread started intent; returns null when none is waiting.
     */
    private static Intent next(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheBrowserOrTheInstalledApp() {
        HomeActivity home = launchHome();

        // Before the app is installed, a Play link opens the browser view; afterwards, the app
        // named by id is launched, with the "&hl=en" after it not taken as part of the package
        // name.
        bridge(home).openDeepLink(PLAY + "com.example.shop&hl=en");
        assertEquals(Intent.ACTION_VIEW, next(home).getAction());
        install("com.example.shop");
        bridge(home).openDeepLink(PLAY + "com.example.shop&hl=en");
        assertEquals("com.example.shop.Main", next(home).getComponent().getClassName());
        // a link that names no app opens in the browser
        bridge(home).openDeepLink("https://example.com/offers");
        assertEquals("https://example.com/offers", next(home).getDataString());

        bridge(home).callWebsiteUrl("example.org/about");
        assertEquals("http://example.org/about", next(home).getDataString());
        bridge(home).openYouTubeApp("https://youtu.be/abc", "");
        assertEquals("https://youtu.be/abc", next(home).getDataString());
        bridge(home).rateApp();
        // Rating points at the Play page for this app's own package.
        assertEquals(PLAY + "com.sylarel.snappy", next(home).getDataString());
    }

    @Test
    public void sharingSendsTheTextAndTheCouponGoesToTheClipboard() {
        HomeActivity home = launchHome();

        // The "newlineappyworld" marker is replaced by a line break plus "world": "Hello
        // newlineappyworld" becomes "Hello \nworld".
        bridge(home).shareText("Hello newlineappyworld");
        Intent text = next(home);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("Hello \nworld", text.getStringExtra(Intent.EXTRA_TEXT));
        bridge(home).shareText("example.org");
        assertEquals("https://example.org", next(home).getStringExtra(Intent.EXTRA_TEXT));

        // shareApp starts a chooser; the send intent carrying the Play link and subject is nested
        // in EXTRA_INTENT.
        bridge(home).shareApp();
        Intent shared = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PLAY + "com.sylarel.snappy", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Snappy (Open it in Google Play Store to Download the Application)", shared.getStringExtra(Intent.EXTRA_SUBJECT));

        // The coupon leaves no intent, so the test checks the primary clip instead.
        bridge(home).showDataCouponInNativePopup("SAVE10");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void encodedImageIsWrittenAndSharedOnceStorageIsAllowed() throws Exception {
        HomeActivity home = launchHome();
        // A short byte array, not a full image; the written file must hold exactly these bytes
        // after the base64 decode.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // Without storage permission, the image is held and a request with code 1200 is made.
        bridge(home).shareEncodedImage("data:image/png;base64," + Base64.getEncoder().encodeToString(png));
        assertEquals(1200, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(home).clearNextStartedActivities(); // the system's permission screen

        shadowOf(app).grantPermissions(storage);
        // The grant answer carries the same code and one result for each permission, which
        // releases the held share.
        home.onRequestPermissionsResult(1200, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent share = next(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.sylarel.snappy.provider", stream.getAuthority());
        // The shared URI's last segment names a file in the storage directory; the name ends with
        // the MIME subtype plus ".jpg", so png gives "_Image.png.jpg".
        File written = new File(StaticData.getStorageDirectory(app), stream.getLastPathSegment());
        assertEquals(true, written.getName().endsWith("_Image.png.jpg"));
        assertArrayEquals(png, Files.readAllBytes(written.toPath()));

        // allowed already: written and shared at once
        bridge(home).shareEncodedImage("data:image/gif;base64," + Base64.getEncoder().encodeToString(png));
        Uri again = next(home).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(true, again.getLastPathSegment().endsWith("_Image.gif.jpg"));
    }

    @Test
    public void chatsOpenTheirAppOrItsStorePage() {
        HomeActivity home = launchHome();

        bridge(home).openChat("skype", "ann");
        assertEquals("market://details?id=com.skype.raider", next(home).getDataString());
        bridge(home).openChat("wechat", "ann");
        assertEquals("market://details?id=com.tencent.mm", next(home).getDataString());
        bridge(home).openChat("snapchat", "ann");
        assertEquals("market://details?id=com.snapchat.android", next(home).getDataString());
        bridge(home).openChat("line", "ann");
        assertEquals("market://details?id=jp.naver.line.android", next(home).getDataString());
        bridge(home).callSkype("ann");
        assertEquals("market://details?id=com.skype.raider", next(home).getDataString());
        assertEquals("Please install skype app first.", ShadowToast.getTextOfLatestToast());
        bridge(home).openWhatsAppNative("919812");
        assertEquals(PLAY + "com.whatsapp", next(home).getDataString());

        // Once installed, a WhatsApp chat launches the app, a native WhatsApp call opens the send
        // address with the phone number, and Skype opens skype: URIs ending "?chat" or "?call".
        install("com.whatsapp");
        bridge(home).openChat("whatsapp", "ann");
        assertEquals("com.whatsapp.Main", next(home).getComponent().getClassName());
        bridge(home).openWhatsAppNative("919812");
        assertEquals("https://api.whatsapp.com/send?phone=919812", next(home).getDataString());
        install("com.skype.raider");
        bridge(home).openChat("skype", "ann");
        assertEquals("skype:ann?chat", next(home).getDataString());
        bridge(home).callSkype("ann");
        assertEquals("skype:ann?call", next(home).getDataString());
    }

    @Test
    public void mailGoesToAMailAppAndCallsWaitForThePhonePermission() {
        HomeActivity home = launchHome();

        // sendMail starts nothing until an activity can handle ACTION_SENDTO with mailto.
        bridge(home).sendMail("shop@example.org", "Order 12", "Where is it?");
        assertNull(next(home)); // no mail app
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        // Registers the mail app for exactly the intent the mail code is expected to resolve.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        bridge(home).sendMail("shop@example.org", "Order 12", "Where is it?");
        Intent mail = next(home);
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"shop@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Order 12", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Where is it?", mail.getStringExtra(Intent.EXTRA_TEXT));
        bridge(home).callContactEmail("desk@example.org");
        assertArrayEquals(new String[]{"desk@example.org"}, next(home).getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Before the phone permission, this call starts nothing.
        bridge(home).callDeliveryBoyPhone("555");
        assertNull(next(home));
        // The space in the number is encoded in the tel URI: "555 01" becomes "tel:555%2001".
        bridge(home).call("555 01");
        assertEquals(HomeActivity.PERMISSIONS_REQUEST_ACTION, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(home).clearNextStartedActivities(); // the system's permission screen
        String[] phone = {Manifest.permission.CALL_PHONE};
        shadowOf(app).grantPermissions(phone);
        home.onRequestPermissionsResult(HomeActivity.PERMISSIONS_REQUEST_ACTION, phone, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = next(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555%2001", call.getDataString());

        // With the phone permission granted, the food court call and the delivery call dial at
        // once.
        bridge(home).foodCourtCall("777");
        assertEquals("tel:777", next(home).getDataString());
        bridge(home).callDeliveryBoyPhone("888");
        assertEquals("tel:888", next(home).getDataString());
    }
}
