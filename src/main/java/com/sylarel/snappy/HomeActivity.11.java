package com.sylarel.snappy;
import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Patterns;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.customView.NotificationForeground;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult;
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONObject;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {
	public static SystemWebView cordovaWebView;

	class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Context... params) {
			HomeActivity.this.context = params[0].getApplicationContext();
			return isAppOnForeground(HomeActivity.this.context);
		}

		private boolean isAppOnForeground(Context context) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			if (appProcesses == null) {
				return false;
			}
			final String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
					return true;
				}
			}
			return false;
		}
	}

	private Intent intent;
	protected PermissionManager permissionManager;
	static int PERMISSIONS_REQUEST_ACTION = 411;
	private Context context;
	long cdMillis;
	private Date cdDateFormat;
	private Date cdDateAllFormat;
	long allcdMillis;
	private String checkNotifyTextAfterBefore;
	private String checkNotifyTextAfter;

	public class CordovaWebViewInterface {
		Context context;
		String fullWebsiteUrl = "";
		PubNub pubnub;
		String channelName = "demand";

		@JavascriptInterface
		public void openChat(String appType, String appUserName) {
			boolean isInstalled = false;
			if (appType.contains("skype")) {
				if (getPackageManager().getLaunchIntentForPackage("com.skype.raider") != null) {
					isInstalled = true;

				} else {
					isInstalled = false;
				}
				if (isInstalled) {
					Log.e("username", appUserName);
					Intent skypeIntent = new Intent("android.intent.action.VIEW");
					skypeIntent.setData(Uri.parse("skype:" + appUserName + "?chat"));
					startActivity(skypeIntent);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.skype.raider")));
					} catch (ActivityNotFoundException anfe) {
						viewInBrowser(HomeActivity.this, "https://play.google.com/store/apps/details?id" + "=com.skype.raider");
					}
				}
			}
			if (appType.contains("linechat")) {
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("jp.naver" + ".line.android");
				if (LaunchIntent != null) {
					startActivity(LaunchIntent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.naver" + ".line.android")));
				}
			}
			if (appType.contains("whatsapp")) {
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com" + ".whatsapp");
				if (LaunchIntent != null) {
					startActivity(LaunchIntent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com" + ".whatsapp")));
				}
			}
			if (appType.contains("wechat")) {
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				if (LaunchIntent != null) {
					startActivity(LaunchIntent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com" + ".tencent.mm")));
				}
			}
			if (appType.contains("snapchat")) {
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.snapchat.android");
				if (LaunchIntent != null) {
					startActivity(LaunchIntent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com" + ".snapchat.android")));
				}
			}
			if (appType.contains("line")) {
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("jp.naver.line.android");
				if (LaunchIntent != null) {
					startActivity(LaunchIntent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.naver" + ".line.android")));
				}
			}
		}

		@JavascriptInterface
		public void foodCourtCall(final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						permissionManager.startActivity(new String[]{Manifest.permission.CALL_PHONE}, PERMISSIONS_REQUEST_ACTION, Intent.ACTION_CALL, Uri.parse("tel:" + text));
					} catch (Exception e) {
						StaticData.showAlertDialog(HomeActivity.this, null, "Some Internal error", null);
					}
				}
			});
		}

		@JavascriptInterface
		public void callContactEmail(final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Setup the data & intent
						intent = new Intent(Intent.ACTION_SENDTO);
						intent.setData(Uri.parse("mailto:"));
						intent.putExtra(Intent.EXTRA_EMAIL, new String[]{text});
						intent.putExtra(Intent.EXTRA_SUBJECT, "");
						intent.putExtra(Intent.EXTRA_TEXT, "");
						
						// Verify it resolves
						if (intent.resolveActivity(getPackageManager()) != null) {
							startActivity(intent);
						}
					} catch (Exception e) {
						StaticData.showAlertDialog(HomeActivity.this, null, "Some Internal error", null);
					}
				}
			});
		}

		@JavascriptInterface
		public void callWebsiteUrl(final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!text.startsWith("http://") && !text.startsWith("https://")) fullWebsiteUrl = "http://" + text;
						else fullWebsiteUrl = text;
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullWebsiteUrl));
						startActivity(browserIntent);
					} catch (Exception e) {
						StaticData.showAlertDialog(HomeActivity.this, null, "Some Internal error", null);
					}

				}
			});
		}

		@JavascriptInterface
		public void initPubNub(String publisherKey, String subScriberKey, String text) {
			PNConfiguration pnConfiguration = new PNConfiguration();
			pnConfiguration.setSubscribeKey(subScriberKey);
			pnConfiguration.setPublishKey(publisherKey);
			pnConfiguration.setUuid(getDeviceId());
			pubnub = new PubNub(pnConfiguration);

			channelName = text;

			pubnub.addListener(new SubscribeCallback() {
				@Override
				public void status(PubNub pubnub, PNStatus pnStatus) {

				}

				@Override
				public void message(PubNub pubnub, PNMessageResult pnMessageResult) {

					pnMessageResult.getChannel();
					pnMessageResult.getMessage();

					String klt = pnMessageResult.getMessage().getAsJsonObject().get("klt").getAsString();
					String klg = pnMessageResult.getMessage().getAsJsonObject().get("klg").getAsString();
					System.out.println("msg content: " + klt + "," + klg);
					cordovaWebView.post(new Runnable() {
						@Override
						public void run() {
							// Values are passed as quoted JS string literals
							cordovaWebView.evaluateJavascript("getLatLongDemand(" + JSONObject.quote(klt) + "," + JSONObject.quote(klg) + ");", null);
						}
					});


				}

				@Override
				public void presence(PubNub pubnub, PNPresenceEventResult pnPresenceEventResult) {

				}

				@Override
				public void signal(PubNub pubnub, PNSignalResult pnSignalResult) {

				}

				@Override
				public void user(PubNub pubnub, PNUserResult pnUserResult) {

				}

				@Override
				public void space(PubNub pubnub, PNSpaceResult pnSpaceResult) {

				}

				@Override
				public void membership(PubNub pubnub, PNMembershipResult pnMembershipResult) {

				}

				@Override
				public void messageAction(PubNub pubnub, PNMessageActionResult pnMessageActionResult) {

				}

				@Override
				public void file(PubNub pubnub, PNFileEventResult pnFileEventResult) {

				}
			});

			pubnub.subscribe()
					.channels(Arrays.asList(channelName))
					.execute();

		}

		@JavascriptInterface
		public void openMapView(final String text, String title, String forInAppOpen) {

			Intent googleMapBrowser = new Intent(context, WebsiteViewActivity.class);
			googleMapBrowser.putExtra("url", "https://maps.google.com/maps?q=" + text + "&t=m&z=16");
			googleMapBrowser.putExtra("headerData", title);
			googleMapBrowser.putExtra("headerName", title);

			if (forInAppOpen != null && forInAppOpen.equalsIgnoreCase("true")) {
				Bundle bundle = googleMapBrowser.getExtras();
				openWebsiteFragment(bundle);
			} else {
				startWebsiteViewActivty(googleMapBrowser, "");
			}
		}

		@JavascriptInterface
		public void openMapViewGoogle(String latitude, String longitude, String Hname, String Haddress) {
			double latitudeVar = Double.valueOf(latitude);
			double longitudeVar = Double.valueOf(longitude);
			String url = "geo:" + latitudeVar + "," + longitudeVar + "?z=10&q=" + latitudeVar + "," + longitudeVar;
			Uri gmmIntentUri = Uri.parse(url);
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			mapIntent.setPackage("com.google.android.apps.maps");
			if (mapIntent.resolveActivity(getPackageManager()) != null) {
				startActivity(mapIntent);
			}
		}

		//Open DeepLinking url
		@JavascriptInterface
		public void openDeepLink(String deepLinkUrl) {
			String package_name;

			String[] package_str = deepLinkUrl.split("id=");

			if (package_str[1].contains("&"))
				package_name = package_str[1].split("&")[0];
			else
				package_name = package_str[1];

			System.out.println("deeplink url===" + deepLinkUrl);
			try {
				if (!appInstalledOrNot(package_name)) {
					final String url = deepLinkUrl;
					Uri webpage = Uri.parse(url);

					Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);

					startActivity(webIntent);
				} else {
					final String url = package_name;
					Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(url);
					startActivity(LaunchIntent);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		//Share in other app
		@JavascriptInterface
		public void shareText(String text) {

			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			if (text.contains("newlineappy")) {
				text = text.replace("newlineappy", "\n");

			}
			//Check if string is url then add https://
			String shareText = "";
			if (Patterns.WEB_URL.matcher(text).matches() && !text.contains("https://")) {
				shareText = "https://" + text;
			} else
				shareText = text;
			intent.putExtra(Intent.EXTRA_TEXT, shareText);
			startActivity(intent);
		}
		
		//Share the app's Play Store link
		@JavascriptInterface
		public void shareApp() {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name) + " (Open it in Google Play Store to Download the Application)");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		}

		//CountDown Notification
		@JavascriptInterface
		public void getCountDownNotification(final String daytext, final String timetext, final String datetimetext, final String nodatatext, final String timezonetext, final String checkNotifyText, String checkNotifyText1, String snappyAppName, String appyNotifyText) {
			try {
				Calendar today = Calendar.getInstance();
				if (DateFormat.is24HourFormat(HomeActivity.this)) {
					Utils.simpleDateFormatUtil("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH, today.getTime());
					System.out.println("==== if 24 format");
				} else {
					System.out.println("==== else 12 format");
					Utils.simpleDateFormatUtil("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH, today.getTime());
				}
				Date currentConvertdateTime = new Date();

				String getDatenwTime = Utils.simpleDateFormatUtil("yyy-MM-dd", null, today.getTime());
				System.out.println("=== formatted date : " + getDatenwTime);

				String currentDate = Utils.simpleDateFormatUtil("EEEE", null, Utils.simpleDateFormatUtil("yyyy-MM-dd", null, getDatenwTime));
				System.out.println("=== currentDay date : " + currentDate);

				System.out.println("=== get currentConvertdateTime time is in : " + currentConvertdateTime);

				String cdDateTime = daytext + " " + timetext;
				System.out.println("===== countdown cddateTime call  : " + cdDateTime);

				//check ifCheckbox is coming it change the date format
				if (!checkNotifyText1.equalsIgnoreCase("")) {

					if (DateFormat.is24HourFormat(HomeActivity.this)) {
						cdDateFormat = Utils.simpleDateFormatUtil("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH, checkNotifyText1);
						System.out.println("==== if 24 format");
					} else {
						System.out.println("==== else 12 format");
						cdDateFormat = Utils.simpleDateFormatUtil("dd-MMM-yyyy hh:mm a", Locale.ENGLISH, checkNotifyText1);
					}
					System.out.println("===== countdown cdDateFormat : " + cdDateFormat);

					checkNotifyTextAfterBefore = checkNotifyText;
					System.out.println("===== checkNotifyTextAfterBefore send : " + checkNotifyTextAfterBefore);

					cdMillis = cdDateFormat.getTime();
					System.out.println("===== countdown cdMillis is in : " + cdMillis);

					//If date is before currentDate don't trigger notification
					if (!cdDateFormat.before(currentConvertdateTime)) {

						System.out.println("===== time after if");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								countDownNotification(checkNotifyTextAfterBefore, snappyAppName);
							}
						});

						Intent intent = new Intent();
						PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP, cdMillis, pendingIntent);
					}


				}

				if (DateFormat.is24HourFormat(HomeActivity.this)) {
					cdDateAllFormat = Utils.simpleDateFormatUtil("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH, cdDateTime);
				} else {

					cdDateAllFormat = Utils.simpleDateFormatUtil("dd-MMM-yyyy hh:mm a", Locale.ENGLISH, cdDateTime);
				}
				System.out.println("===== else countdown cdDateAllFormat : " + cdDateAllFormat);
				checkNotifyTextAfterBefore = appyNotifyText;
				System.out.println("===== checkNotifyTextAfterBefore send 1 : " + checkNotifyTextAfterBefore);
				allcdMillis = cdDateAllFormat.getTime();
				System.out.println("===== countdown allcdMillis is in : " + allcdMillis);

				//If date is before currentDate don't trigger notification
				if (!cdDateAllFormat.before(currentConvertdateTime)) {

					System.out.println("===== time after");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							countDownNotification(checkNotifyTextAfter, snappyAppName);
						}
					});

					Intent intent = new Intent();
					PendingIntent pendingIntent = PendingIntent.getBroadcast(HomeActivity.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					alarmManager.set(AlarmManager.RTC_WAKEUP, allcdMillis, pendingIntent);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		//Show NotificationText and send it to notification to show
		private void countDownNotification(String notifyText, String snappyAppName) {
			try {
				ForegroundCheckTask task = new ForegroundCheckTask();
				boolean foregroundCheck = task.execute(HomeActivity.this).get();

				if (foregroundCheck == true) {
					Intent intentActivity = new Intent(HomeActivity.this, NotificationForeground.class);
					intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentActivity.putExtra("message", notifyText);
					intentActivity.putExtra("appName", snappyAppName);
					startActivity(intentActivity);

				} else {
					final int NOTIFICATION_ID = 200;

					Intent nfIntent = new Intent();
					PendingIntent resultIntent = PendingIntent.getActivity(getApplicationContext(), 0, nfIntent, 0);
					NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, "low")
							.setContentTitle(snappyAppName)
							.setContentIntent(resultIntent) //performed when the notification is tapped
							.setContentText(notifyText)
							.setSmallIcon(R.drawable.icon_notification)
							.setColor(com.mnative.nativeutil.Utils.getObjColor(StaticData.jsonObject.optString("pushNotificationIconColor")))
							.setDefaults(Notification.DEFAULT_SOUND)
							.setAutoCancel(true)
							.build());
				}
			} catch (Exception e) {
				System.out.println("==== exception in servoces :" + e);
				e.printStackTrace();

			}

		}

		//Rate your app
		@JavascriptInterface
		public void rateApp() {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
			startActivity(viewIntent);
		}
	}
}
