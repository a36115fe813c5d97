/*
 * Tests count-down reminders that the page schedules through getCountDownNotification. With the
 * app in the background, a future event posts notification 200 on the "low" channel and sets an
 * alarm for its time. With the app in front, the reminders start NotificationForeground screens
 * instead, and past dates produce neither. The last test fires the earlier alarm and runs
 * CountDownService with the intent it started, first in the background (a notification that opens
 * HomeActivity) and then in front (the in-app screen). J04PushReceivedTest.appInFront sets which
 * of the two cases applies.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.sylarel.snappy.countDown.CountDownService;
import com.sylarel.snappy.customView.NotificationForeground;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** J35: a count-down reminder for a future date is posted, or shown in the app when it is in front. */
@RunWith(RobolectricTestRunner.class)
public class J35CountDownTest extends AppTestSupport {

    private NotificationManager notifications;

    @Before
    public void twelveHourClock() {
        // The system 12/24 setting is "12", matching the "hh:mm a" times the page passes.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        notifications = app.getSystemService(NotificationManager.class);
    }

    /** The page's call: day and time of the event, the "before" reminder text and date (or ""), app name, event text. */
    private static void countDown(HomeActivity home, String day, String beforeText, String beforeDate) {
        // Every test passes the same time, "UTC" and app name; only the day and the "before"
        // reminder vary.
        bridge(home).getCountDownNotification(day, "10:00 AM", "", "", "UTC", beforeText, beforeDate, "Snappy", "The sale starts now");
    }

    @Test
    public void futureReminderIsPostedOnTheLowChannel() throws Exception {
        HomeActivity home = launch();
        J04PushReceivedTest.appInFront(app, false);

        countDown(home, "01-Jan-2099", "", "");

        Notification n = shadowOf(notifications).getNotification(200);
        assertEquals("low", n.getChannelId());
        assertEquals("Snappy", shadowOf(n).getContentTitle().toString());
        assertEquals("The sale starts now", shadowOf(n).getContentText().toString());
        // The expected time is parsed in the JVM's default time zone, so the alarm is expected at
        // local 10:00 AM even though "UTC" is passed.
        long at = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH).parse("01-Jan-2099 10:00 AM").getTime();
        assertEquals(at, shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void inFrontBothRemindersShowInTheAppAndPastDatesNothing() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity(); // the splash of the launch
        // The app counts as in front from here on, so reminders are expected as started
        // activities.
        J04PushReceivedTest.appInFront(app, true);

        // With a "before" text and time, two reminders result; in front, both show at once.
        countDown(home, "01-Jan-2099", "The sale starts in an hour", "01-Jan-2099 09:00 AM");

        Intent now = shadowOf(home).getNextStartedActivity(); // the latest first
        Intent before = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationForeground.class.getName(), before.getComponent().getClassName());
        assertEquals("The sale starts in an hour", before.getStringExtra("message"));
        assertEquals("The sale starts now", now.getStringExtra("message"));
        assertEquals("Snappy", now.getStringExtra("appName"));

        // A day in the past must start no screen and post no notification.
        countDown(home, "01-Jan-2001", "", "");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void atItsTimeTheReminderStartsCountDownServiceThatPostsItsTextOrShowsItInFront() throws Exception {
        HomeActivity home = launch();
        J04PushReceivedTest.appInFront(app, false);
        countDown(home, "01-Jan-2099", "Doors open", "01-Jan-2099 09:00 AM");
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm before = alarms.peekNextScheduledAlarm(); // the earlier of the two
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH).parse("01-Jan-2099 09:00 AM").getTime(), before.triggerAtTime);
        // Services started during launch are cleared so that the next started service is the one
        // the alarm starts.
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(before);
        Intent reminder = shadowOf(app).getNextStartedService();
        assertEquals(CountDownService.class.getName(), reminder.getComponent().getClassName());

        Robolectric.buildService(CountDownService.class, reminder).create().startCommand(0, 1);

        // In the background, the service posts its text on the "low" channel, and a tap on the
        // notification opens HomeActivity.
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals("low", n.getChannelId());
        assertEquals("Snappy", shadowOf(n).getContentTitle().toString());
        assertEquals("Doors open", shadowOf(n).getContentText().toString());
        assertEquals(HomeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        J04PushReceivedTest.appInFront(app, true);
        // Earlier started activities are cleared so the next one is the screen this second run of
        // the service opens.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildService(CountDownService.class, reminder).create().startCommand(0, 2);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationForeground.class.getName(), dialog.getComponent().getClassName());
        assertEquals("Doors open", dialog.getStringExtra("message"));
    }
}
