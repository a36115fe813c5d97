/*
 * Finishes in onCreate without setting a layout, so launching it shows nothing and leaves the
 * previous screen in view.
 */
package com.sylarel.snappy.radioStream;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

public class NotificationBuilder extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		NotificationManager managerCompat = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		finish();
	}

}
