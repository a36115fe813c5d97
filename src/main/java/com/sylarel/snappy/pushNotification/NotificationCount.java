/*
 * Keeps an unread-notification count as a string in the "NotifPref" preferences and mirrors each
 * change onto the launcher badge through ShortcutBadger.
 */
package com.sylarel.snappy.pushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationCount {

    private Context context;
    private static String NOTIFICATIONCOUNT = "NotificationCount";
    private SharedPreferences sp;

    public NotificationCount(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("NotifPref", Context.MODE_PRIVATE);
    }

    private void setNotificationCount(int val) {

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(NOTIFICATIONCOUNT, String.valueOf(val));
        editor.commit();
    }

    private int getNotificationCount() {
        // A missing value reads as "0"; a stored value that is not a number makes Integer.valueOf
        // throw NumberFormatException.
        return Integer.valueOf(sp.getString(NOTIFICATIONCOUNT, "0"));
    }

    public void incNotificationCount() {
        int count = getNotificationCount();
        Log.i("NotificationCount", "inc count" + count);
            // With "3" stored, this writes "4" and the badge shows 4.
            setNotificationCount(count + 1);
        ShortcutBadger.applyCount(context, count + 1);
    }

    public void decNotificationCount() {
        int count = getNotificationCount();
        // Floors at zero, so decrementing a count of 0 leaves 0.
        int newCount = count > 0 ? count - 1 : 0;
        setNotificationCount(newCount);
        ShortcutBadger.applyCount(context, newCount);
    }

    public void clearNotificationCount() {

        setNotificationCount(0);
        // Removes the badge instead of showing zero.
        ShortcutBadger.removeCount(context);
    }

}
