/*
 * Drives the radio alarm feature end to end under Robolectric. A stream opened through the page
 * bridge leads to RecordList, and each alarm is added through UpdateFirst's time picker, then
 * handed back as an activity result. The test checks the alarms in the DataBaseTest rows and in
 * the AlarmManager shadow, deletes a row, fires the remaining alarm and starts MyAlarmService,
 * whose notification reopens HomeActivity on the radio page. The other tests build UpdateFirst or
 * RecordList directly. Before each build they reset the statics DataBaseTest.ref and
 * RecordList.checkforpage, so those must be set before the activity is created.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.snappy.alarm.DataBaseTest;
import com.sylarel.snappy.alarm.DataItems;
import com.sylarel.snappy.alarm.MyAlarmService;
import com.sylarel.snappy.alarm.RecordList;
import com.sylarel.snappy.alarm.UpdateFirst;
import com.sylarel.snappy.radio.player.AudioSignal;
import com.sylarel.snappy.radioStream.RadioPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** J19: alarms of a radio stream added from the radio screen, stored, deleted; the alarm starts the service that reopens the radio page. */
@RunWith(RobolectricTestRunner.class)
public class J19RadioAlarmTest extends AppTestSupport {

    /** Adds an alarm through UpdateFirst (time picked in the dialog, no day chosen: today) and hands its result to the list. */
    private void addAlarm(RecordList list, boolean clock24, int hour, int minute, String label) {
        // The TIME_12_24 setting decides how the set time is labelled: with "24", 12:30 is stored
        // as "12:30", and with "12", 15:30 is stored as "03:30 PM", as the main test asserts.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, clock24 ? "24" : "12");
        list.findViewById(R.id.addalarm).performClick();
        // The add button starts UpdateFirst for a result, and Robolectric does not launch it, so
        // the test builds UpdateFirst itself from the captured intent.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(UpdateFirst.class.getName(), started.intent.getComponent().getClassName());
        UpdateFirst update = Robolectric.buildActivity(UpdateFirst.class, started.intent).setup().get();
        update.findViewById(R.id.timetxt).performClick();
        // Clicking the time text shows a TimePickerDialog; pressing its positive button delivers
        // the hour and minute to UpdateFirst as a user's pick would.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((TextView) update.findViewById(R.id.txt_lable)).setText(label);
        update.findViewById(R.id.setalarm).performClick();
        // 101 is the result code UpdateFirst sets on save; receiveResult replays it into
        // RecordList, which stores and schedules the alarm.
        assertEquals(101, shadowOf(update).getResultCode());
        shadowOf(list).receiveResult(started.intent, 101, shadowOf(update).getResultIntent());
    }

    /**
     * Formats stored epoch millis as local 24-hour time, so the stored datetime of the 15:30 alarm
     * reads "15:30" even though its label used the 12-hour clock.
     */
    private static String clock(String millis) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(Long.parseLong(millis)));
    }

    /**
     * Accepts a trigger from one minute before now up to 24 hours ahead: a time already passed
     * today must have rolled over to tomorrow, so a later trigger, or one well in the past, fails.
     */
    private static void assertNextOccurrence(String millis) {
        long at = Long.parseLong(millis);
        long now = System.currentTimeMillis();
        assertTrue("stored " + new Date(at), at > now - 60000 && at <= now + 24 * 3600000L);
    }

    @Test
    public void alarmsAreStoredListedDeletedAndFireTheServiceThatReopensTheRadioPage() throws Exception {
        DataBaseTest.ref = null; // the singleton opens this test's database
        AudioSignal player = Robolectric.setupService(AudioSignal.class);
        // Binding to AudioSignal is answered with the binder of the service built just above, so
        // the radio screen gets a working player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioSignal.class), player.onBind(null));
        HomeActivity home = launch();
        // Discards the launch made at startup, so the next started activity read is the radio
        // player.
        shadowOf(home).getNextStartedActivity();
        // "7" is the stream index that reappears as the row key and as the service's
        // songlinkindex; "Snappy" becomes the notification title and "radiopage" the page named in
        // the final URL.
        bridge(home).playRadioStream(server.baseUrl() + "radio/stream", "", "0", "", "Loop FM", "0", "Radio", "1", "7", "Snappy",
                "radio", "radiopage", "42", "1", "Alarm", "", "", "", "", "", "", "", "", "", "", "set time", "", "", "", "", "0");
        RadioPlayerActivity radio = Robolectric.buildActivity(RadioPlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        radio.findViewById(R.id.bt_alarm).performClick();
        Intent listIntent = shadowOf(radio).getNextStartedActivity();
        assertEquals(RecordList.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("Loop FM", listIntent.getStringExtra("channalName"));
        RecordList list = Robolectric.buildActivity(RecordList.class, listIntent).setup().get();

        // Two alarms under different clock settings cover both label formats.
        addAlarm(list, true, 12, 30, "Lunch");
        addAlarm(list, false, 15, 30, "Tea");

        // Rows are read by stream index "7"; the asserts below expect them in insertion order,
        // with 12:30 first.
        List<DataItems> rows = DataBaseTest.getInstance(app).getAlarmDetailsList("7");
        assertEquals(2, rows.size());
        // No day was chosen, so the days column holds today's name in the default locale.
        String today = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        assertEquals("12:30", rows.get(0).getSettime());
        assertEquals(today, rows.get(0).getDays());
        assertEquals("12:30", clock(rows.get(0).getDatetime()));
        assertNextOccurrence(rows.get(0).getDatetime());
        assertEquals("03:30 PM", rows.get(1).getSettime());
        assertEquals("15:30", clock(rows.get(1).getDatetime()));
        assertNextOccurrence(rows.get(1).getDatetime());

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(2, alarms.size());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarms.get(0).getTriggerAtMs());
        assertEquals(12, first.get(Calendar.HOUR_OF_DAY));
        // An interval of seven days means each alarm repeats weekly on its day.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms.get(0).getIntervalMs());

        // delete the 12:30 alarm from its row
        ListView listView = list.findViewById(R.id.lstalarmdetails);
        // The row view is built straight from the adapter because Robolectric lays out no list
        // rows; its delete button asks for confirmation in an AlertDialog.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.btndlt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted after the confirmation finish before the rows are read again.
        ShadowLooper.idleMainLooper();
        rows = DataBaseTest.getInstance(app).getAlarmDetailsList("7");
        assertEquals(1, rows.size());
        assertEquals("03:30 PM", rows.get(0).getSettime());

        // the alarm goes off: MyReceiver starts MyAlarmService for the row still due
        while (shadowOf(app).getNextStartedService() != null) {
            // the services started so far
        }
        // The loop above drains the services started so far, so the next started service read is
        // the one this alarm starts; alarms.get(1) is the 15:30 alarm, whose row survived the
        // delete.
        shadowOf(alarmManager).fireAlarm(alarms.get(1));
        ShadowLooper.idleMainLooper();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(MyAlarmService.class.getName(), serviceIntent.getComponent().getClassName());
        assertEquals("7", serviceIntent.getStringExtra("songlinkindex"));
        assertEquals("Loop FM", serviceIntent.getStringExtra("channalName"));

        // Flags 0 and start id 1; the service is expected to go to the foreground with a
        // notification.
        MyAlarmService service = Robolectric.buildService(MyAlarmService.class, serviceIntent).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // getSavedIntent recovers the intent wrapped in the notification's PendingIntent.
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("RadioPage", reopen.getStringExtra("extraValues"));

        assertEquals("Snappy", notification.extras.getString(Notification.EXTRA_TITLE)); // the app name playRadioStream was handed

        HomeActivity reopened = tappedWithAppClosed(reopen);
        // The page call carries the page name and stream index "7" that were handed to
        // playRadioStream.
        assertEquals("javascript:openalarmNotificatonPage('radiopage', '7');", lastPageUrl(reopened));
    }

    /** UpdateFirst in the given mode, its days labelled with their English names, on the 24-hour clock. */
    private UpdateFirst alarmScreen(String mode, String... extras) {
        // Every call starts from the 24-hour clock and a fresh database singleton.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        DataBaseTest.ref = null;
        // The mode UpdateFirst starts in is read from this static, so it is set before the
        // activity is built.
        RecordList.checkforpage = mode;
        // The day extras are the English names, so the tests can refer to days by the labels
        // UpdateFirst shows.
        Intent intent = new Intent(app, UpdateFirst.class).putExtra("songlinkindex", "9").putExtra("lagsettime", "set time")
                .putExtra("lagselectall", "Select All").putExtra("lagsunday", "Sunday").putExtra("lagmonday", "Monday")
                .putExtra("lagtuesday", "Tuesday").putExtra("lagwed", "Wednesday").putExtra("lagthursday", "Thursday")
                .putExtra("lagfriday", "Friday").putExtra("lagsat", "Saturday");
        // Extras come as key, value pairs; an odd count throws on extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(UpdateFirst.class, intent).setup().get();
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void aDayThenSelectAllSchedulesEachWeekdayOnceAndNoneInThePast() throws Exception {
        UpdateFirst update = alarmScreen("ADD");
        // Monday is checked, then Select All: seven alarms, not eight, show Monday is not
        // scheduled twice; 00:00 has already passed today, so each trigger must fall in the
        // future.
        update.findViewById(R.id.chk_monday).performClick();
        update.findViewById(R.id.chk_all).performClick();
        update.findViewById(R.id.timetxt).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        update.findViewById(R.id.setalarm).performClick();

        assertEquals(7, scheduled().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled()) {
            assertTrue(new Date(alarm.getTriggerAtMs()).toString(), alarm.getTriggerAtMs() > System.currentTimeMillis());
        }
    }

    @Test
    public void editedAlarmKeepsItsStoredTimeAndSelectAllChecksNoStrayDay() throws Exception {
        // Edit mode on a stored Monday 07:45 alarm with id 1.
        String[] edit = {"EditTime", "07:45", "EditDays", "Monday", "EditLable", "Wake", "ID", "1"};
        alarmScreen("foredit", edit).findViewById(R.id.setalarm).performClick(); // saved without a new pick
        Calendar at = Calendar.getInstance();
        // With no new pick, the trigger comes from the EditTime and EditDays extras.
        at.setTimeInMillis(scheduled().get(0).getTriggerAtMs());
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));

        // a select-all label other than "Select All" adds no day, and so shows none checked that it did not have
        UpdateFirst again = alarmScreen("foredit", edit);
        ((CheckBox) again.findViewById(R.id.chk_all)).setText("Tout");
        again.findViewById(R.id.chk_all).performClick();
        // Wednesday was not among EditDays, so it must stay unchecked.
        assertFalse(((CheckBox) again.findViewById(R.id.chk_wednesday)).isChecked());
    }

    @Test
    public void recordHandedToTheListIsStoredOnceWhenTheScreenIsRecreated() throws Exception {
        DataBaseTest.ref = null;
        RecordList.checkforpage = "ADD";
        // ALLVALUE packs the time, day and label separated by "###".
        Intent intent = new Intent(app, RecordList.class).putExtra("songlinkindex", "5")
                .putExtra("ALLVALUE", "07:30###Monday###Wake").putExtra("millisdatetime", "0");
        ActivityController<RecordList> list = Robolectric.buildActivity(RecordList.class, intent).setup();
        // Recreation runs onCreate again with the same intent; the single row below shows the
        // record is not inserted twice.
        list.recreate();

        List<DataItems> rows = DataBaseTest.getInstance(app).getAlarmDetailsList("5");
        assertEquals(1, rows.size());
        assertTrue(DataBaseTest.getInstance(app).getRowExist(rows.get(0).getId()));
        // "99" is an id no row was given, so it must not be found.
        assertFalse(DataBaseTest.getInstance(app).getRowExist("99"));
    }

    @Test
    public void serviceRestartedWithoutItsIntentStopsItself() {
        MyAlarmService service = Robolectric.setupService(MyAlarmService.class);
        // A null intent is what the service receives when it is restarted without redelivery; it
        // must then stop itself.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
