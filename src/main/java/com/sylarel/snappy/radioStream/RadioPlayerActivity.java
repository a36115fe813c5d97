/*
 * Drives the radio stream player screen. onCreate reads header styling from StaticData.jsonObject
 * and labels and stream settings from the launching Intent. It then either resolves a .pls or .m3u
 * link through the app's server or binds straight to the AudioSignal service. Once bound,
 * radioConnection refreshes status, metadata and album art, starts a once-a-second play counter,
 * and with autoplay on restarts playback after three seconds. The buttons, volume bar, call
 * receiver and UpRe all act on the shared static audioSignal: UpRe turns mode broadcasts into
 * button states between onResume and onPause, and onDestroy cancels the timer, unbinds the service
 * and unregisters the call receiver.
 */
package com.sylarel.snappy.radioStream;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.alarm.RecordList;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.radio.player.AudioSignal;
import com.sylarel.snappy.radio.player.Information;
import com.sylarel.snappy.utils.SylarelCallback;
import com.sylarel.snappy.utils.DimensionGiftCard;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioPlayerActivity extends AppCompactView implements RadioInter {
    /**
     * Callback for the AudioSignal binding. onServiceConnected is delivered on the main thread
     * after bindService returns, so MusicOn, called right after bindService on both setup paths,
     * has already looked up the views that updateStatus and updateMetadata write to.
     */
    private final ServiceConnection radioConnection = new ServiceConnection() {

        // On binding, the screen is brought up to date with the service's status, metadata, album
        // art and play time. With autoplay on, two delayed tasks follow: a restart of playback at
        // 3 s and a notification-text refresh at 9 s.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stored in a static field so the play and stop handlers, the call receiver, the play
            // timer and UpRe all reach the same service instance.
            audioSignal = ((AudioSignal.RadioBinder) service).getService();
            updateStatus();
            updateMetadata();
            // The album lookup runs only when Information.EnableLastFm is exactly "yes"; the
            // comparison is case-sensitive, so "Yes" skips it.
            if (Information.EnableLastFm.equals("yes")) {
                updateAlbum();
            } else {
                System.out.println("LastFm is not enable");
            }
            // The counter is started only now because updatePlayTimer does nothing while
            // audioSignal is still null.
            updatePlayTimer();
            // Any value other than "0", compared without case, turns autoplay on here.
            // AutoEnablePlay is stricter and needs exactly "1".
            if (!enableAutoPlayCheck.equalsIgnoreCase("0")) {
                try {
                    // After 3000 ms, a stream that is already playing is stopped first, so play()
                    // always starts from a stopped state.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    try {
                                        if (audioSignal.isPlaying()) {
                                            System.out.println("===== after 3 sec cgheck audio signal : ");
                                            audioSignal.stop();
                                        }
                                        audioSignal.play();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The second task waits 9000 ms, giving playback time to report metadata. It
                // stores the current artist and track through RadioInter, removes any visible
                // notification, and sets radioflag to 1.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {

                                try {
                                    if (!TextUtils.isEmpty(artistNameForNoti) && !TextUtils.isEmpty(artistTrackForNoti)) {
                                        // RadioInter joins the two values with "###" into
                                        // tempValue, which StopMusic and AutoEnablePlay later
                                        // split back apart; the returned names string is only
                                        // printed.
                                        String names = RadioInter(artistNameForNoti, artistTrackForNoti);
                                        System.out.println("==== names : " + names);
                                        System.out.println("==== artistNameForNoti names : " + artistNameForNoti);
                                        System.out.println("Audio ==== artistTrackForNoti names : " + artistTrackForNoti);
                                    }
                                    if (StaticData.isNotificationVisible(RadioPlayerActivity.this)) {
                                        StaticData.removeNotification(RadioPlayerActivity.this);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The finally block runs even if the notification calls throw,
                                    // so an empty artist name is replaced by the station name
                                    // before radioflag is set to 1.
                                    if (TextUtils.isEmpty(artistNameForNoti)) {
                                        artistNameForNoti = Information.RadioName;
                                    }
                                    radioflag = 1;
                                }
                            }
                        }, 9000);


            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the service connection is lost, not after
            // unbindService. Clearing the field makes later null checks skip the service.
            audioSignal.stop();
            audioSignal = null;
            Log.i("RadioPlayerActivity", "Audio onServiceDisconnected()");
        }
    };

    /**
     * Receiver for AudioSignal mode broadcasts. It is created on the first onResume and reused on
     * every later resume.
     */
    private UpRe UpRe;

    public static boolean audioOncall = false;
    private AudioManager AudioMgr;

    private String Headerbackgroundcolor;
    private String HeaderbarImage;
    private String isFitScreen;
    private String HeaderType, HeaderTextColor, headerFont;
    private String HeaderTitle, fontList, Basefonturl;

    /**
     * Localized buffering label copied from the "lagbuffering" extra; being static, it can be read
     * through the class.
     */
    public static String staticbuffering;
    private static boolean checkheadphoneenabled = false;

    private String LOADING;
    private String lagalarm, lagbuffering, lagsunday, lagmonday, lagtuesday, lagwed, lagthursday, lagfriday, lagsat, lagvolume;
    private String lagsonglist, lagsettime, lagselectall, lagrepate;
    private String lagonair, lagoffair;
    private LinearLayout linear;
    private String pageIId, pageIndetify;
    /**
     * Localized on-air and off-air labels from the intent. offAir replaces the status text
     * whenever the service reports an empty status, and "Off air" is used when offAir is blank.
     */
    public static String onAir, offAir;
    private String enableShare;
    private static boolean checkheadphoneenabledd;//true mean on and false mean off
    private ImageView backgroundImage;
    private LinearLayout ll_imgLayout;
    private TextView txtvolume;

    /**
     * Static marker that onCreate sets to "RadioPlayerActivity".
     */
    public static String checkradioflag = "RadioActivity";
    /**
     * Set to 1 after playback is started or the artist changes, and set to 0 by StopMusic.
     */
    public static int radioflag;
    private String songAppName;
    private Intent bindIntent;
    /**
     * Volume restored when unmuting. It starts as the volume found in MusicOn, then tracks the
     * last non-zero level set through the seek bar.
     */
    private int old_volume_status = 0;
    private int deviceWidth, deviceHeight;
    /**
     * True while the mute icon is shown. Set by the mute button and by the seek bar whenever its
     * progress reaches 0.
     */
    private boolean flag_mute = false;
    private Button bt_mute, shareBtn, btn_setalarm;
    private SeekBar volControl;
    private ContentObserver mVolumeObserver;
    /**
     * Stream or playlist link. After a playlist is resolved it holds the resolved stream URL,
     * which the alarm intents and the share text reuse.
     */
    String audioUrl = "";
    private String headerBackNav;
    private TextView radioName;
    /**
     * Static view references shared by every instance of this screen; MusicOn reassigns them each
     * time it runs.
     */
    private static TextView radioCounter, radioStatus;
    /**
     * Static so the phone-state receiver and UpRe can toggle them. UpRe skips all work while both
     * are still null.
     */
    public static Button BtnPlay, BtnStop;
    String ShowArtist = "no", ShowTrack = "no";
    private Handler handler;
    final Context context = this;
    String imageUrl = "";
    private static boolean audiOff = false;
    public static boolean isSoundPause = false;
    /**
     * Shared service handle set in onServiceConnected. Most methods here call it directly, so they
     * assume the binding has completed.
     */
    public static AudioSignal audioSignal = null;
    private BroadcastReceiver phonestatereceiver;
    /**
     * Repeating timer for the play counter; at most one is kept, because updatePlayTimer cancels
     * the previous one.
     */
    private Timer playTimer;
    private TelephonyManager phoneMngr;
    /**
     * responseData keeps the last server reply across getWebResponse calls; baseUrl holds the
     * resolver URL built there.
     */
    String responseData = "", baseUrl = "";
    private static final String SIGNAL_AAC = "aac";
    /**
     * Overwritten in onCreate by the "enableAutoPlay" extra. AutoEnablePlay requires exactly "1",
     * while radioConnection treats anything but "0" as on.
     */
    String enableAutoPlayCheck = "1";//enabled autoplay
    private int flag = 0;
    private String songlinkindex;
    /**
     * "0" means album art from the stream or iTunes becomes the background. Any other value makes
     * updateMetadata and setImageOnBackground use the configured imageUrl instead.
     */
    String disableAutoalbum = "0";
    private String PageName = "";
    private String checkAudioType;

    private String enabledisableAlarmbtn;

    /**
     * Holds the cover as Base64 PNG text, or imageUrl when automatic album art is off; written by
     * updateMetadata.
     */
    String temp = "";
    /**
     * Artist and track joined as "artist###track" by RadioInter; StopMusic, StartMusic and
     * AutoEnablePlay split it back into the two notification fields.
     */
    private String tempValue = "";
    private String appPageFont;
    private String artistNameForNoti, artistTrackForNoti;
    /**
     * Last artist and track seen by updateMetadata, used to detect an artist change.
     */
    String tempArtistName = "", tempArtistTrack = "";

    /**
     * Builds the screen in a fixed order: layout first, then header styling, then intent extras.
     * It finishes by binding the service either directly or after a playlist lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides this screen in from the right; onBackPressed plays the reverse pair of
        // animations.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        NoAdvtActivity();
        StaticData.stopAllMediaPlayer(this);
        checkradioflag = "RadioPlayerActivity";
        // The layout must be set before any findViewById below, or those lookups return null.
        setLayoutView(R.layout.activity_radio_player);
        btn_setalarm = findViewById(R.id.bt_alarm);
        btn_setalarm.setContentDescription("Alarm");
        shareBtn = findViewById(R.id.bt_share);
        // A null, empty or "undefined" value falls back to "1". updateImageLayourt uses
        // wrap-content sizing only when the value is "0".
        isFitScreen = getIntent().getStringExtra("isFitScreen");
        System.out.println("isFitScreen:isFitScreen:" + isFitScreen);
        songAppName = HomeActivity.staticAppName;
        pageIndetify = HomeActivity.pageIdentify;
        pageIId = HomeActivity.pageIdentifyId;
        if (isFitScreen == null || isFitScreen.equals("") || isFitScreen.equals("undefined")) {
            isFitScreen = "1";

        }
        // Screen size used to scale background images in setImageBackground. A failure here is
        // ignored and leaves both values at 0.
        try {
            deviceWidth = DimensionGiftCard.getHieght(this, 0);
            deviceHeight = DimensionGiftCard.getHieght(this, StaticData.getSpfromDensity(this, 60) + StaticData.getStatusBarHeight(this));
        } catch (Exception e) {

        }

        try {
            // Header styling from the shared app JSON. Each key becomes a trimmed string, or ""
            // when the key is absent. A missing "appData" object makes getJSONObject throw, the
            // catch logs it, and every header field stays null.
            JSONObject jsonObject = StaticData.jsonObject.getJSONObject("appData");
            if (jsonObject != null) {
                HeaderType = jsonObject != null && jsonObject.has("headerBarType") && jsonObject.getString("headerBarType") != null ? jsonObject.getString("headerBarType").trim() : "";
                HeaderTitle = jsonObject != null && jsonObject.has("headerBarTitle") && jsonObject.getString("headerBarTitle") != null ? jsonObject.getString("headerBarTitle").trim() : "";
                Basefonturl = jsonObject != null && jsonObject.has("fontUrl") && jsonObject.getString("fontUrl") != null ? jsonObject.getString("fontUrl").trim() : "";
                fontList = jsonObject != null && jsonObject.has("fontList") && jsonObject.getString("fontList") != null ? jsonObject.getString("fontList").trim() : "";
                headerFont = jsonObject != null && jsonObject.has("headerBarFont") && jsonObject.getString("headerBarFont") != null ? jsonObject.getString("headerBarFont").trim() : "";
                Headerbackgroundcolor = jsonObject != null && jsonObject.has("headerBarBackgroundColor") && jsonObject.getString("headerBarBackgroundColor") != null ? jsonObject.getString("headerBarBackgroundColor").trim() : "";
                HeaderTextColor = jsonObject != null && jsonObject.has("headerBarTextColor") && jsonObject.getString("headerBarTextColor") != null ? jsonObject.getString("headerBarTextColor").trim() : "";
                HeaderbarImage = jsonObject != null && jsonObject.has("nav_header_image_name") && jsonObject.getString("nav_header_image_name") != null ? jsonObject.getString("nav_header_image_name").trim() : "";
                appPageFont = jsonObject != null && jsonObject.has("appPageFont") && jsonObject.getString("appPageFont") != null ? jsonObject.getString("appPageFont").trim() : "";
                headerBackNav = jsonObject != null && jsonObject.has("headerBackNav") && jsonObject.getString("headerBackNav") != null ? jsonObject.getString("headerBackNav").trim() : "";
            } else {
                Log.e("YouTubeActivity", "appData is null");
            }

        } catch (Exception e) {
            Log.e("YouTubeActivity", "Cannot fetch the header Information...");
        }

        // Localized labels and page settings from the launching intent. Any exception in this
        // block skips everything after it, including the service binding, but the alarm button
        // listener below is still attached.
        try {
            lagalarm = getIntent().getStringExtra("lagalarm");
            lagbuffering = getIntent().getStringExtra("lagbuffering");
            lagsunday = getIntent().getStringExtra("lagsunday");
            lagmonday = getIntent().getStringExtra("lagmonday");
            lagtuesday = getIntent().getStringExtra("lagtuesday");
            lagwed = getIntent().getStringExtra("lagwed");
            lagthursday = getIntent().getStringExtra("lagthursday");
            lagfriday = getIntent().getStringExtra("lagfriday");
            lagsat = getIntent().getStringExtra("lagsat");
            lagvolume = getIntent().getStringExtra("lagvolume");

            lagsonglist = getIntent().getStringExtra("lagsonglist");
            lagsettime = getIntent().getStringExtra("lagsettime");
            lagselectall = getIntent().getStringExtra("lagselectall");
            lagrepate = getIntent().getStringExtra("lagrepate");
            lagonair = getIntent().getStringExtra("lagonair");
            lagoffair = getIntent().getStringExtra("lagoffair");
            enableShare = getIntent().getStringExtra("enableShare");
            // The share button is made visible only for "1"; for any other value it keeps the
            // visibility set in the layout.
            if (enableShare.equalsIgnoreCase("1")) {
                shareBtn.setContentDescription("Share");
                shareBtn.setVisibility(View.VISIBLE);
            }
            // Copied into static fields so MusicOn and updateStatus can fall back to them.
            staticbuffering = lagbuffering;
            offAir = lagoffair;
            onAir = lagonair;
            txtvolume = findViewById(R.id.txtvolume);
            txtvolume.setText(lagvolume);

            linear = findViewById(R.id.MainPlayer);
            backgroundImage = findViewById(R.id.imageviewBackground);
            ll_imgLayout = findViewById(R.id.ll_imgLayout);

            // The static status is 0 while the screen is open; onBackPressed sets it to 1.
            status = 0;
            // Only the first comma-separated entry of songArray is played; for example,
            // "a.pls,b.mp3" gives "a.pls".
            audioUrl = getIntent().getStringExtra("songArray").split(",")[0];
            enableAutoPlayCheck = getIntent().getStringExtra("enableAutoPlay");
            disableAutoalbum = getIntent().getStringExtra("autoUpdateAlbumCheck");
            PageName = getIntent().getStringExtra("pageName");
            imageUrl = getIntent().getStringExtra("imageurl");
            Log.e("StreamURL>>>>>>>before", audioUrl);
            songlinkindex = getIntent().getStringExtra("songlinkindex");
            checkAudioType = getIntent().getStringExtra("AUDIOTYPE");
            enabledisableAlarmbtn = getIntent().getStringExtra("enabledisableAlarmbtn");
            System.out.println("====== enabledisableAlarmbtn in radioplayer activiy : "+enabledisableAlarmbtn);

            // playlist links are resolved through the server before playback
            if (audioUrl.contains(".pls")) {
                getWebResponse(audioUrl, "pls");
            } else if (audioUrl.contains(".m3u")) {
                try {
                    getWebResponse(audioUrl, "m3u");
                } catch (Exception e) {

                }
            } else {
                // Direct stream path. The URL and station name go into the shared static
                // Information fields, then the service is bound with BIND_AUTO_CREATE so it is
                // created if it is not already running.
                try {
                    Information.StreamURL = audioUrl;
                    Information.RadioName = getIntent().getStringExtra("channalName");
                    bindIntent = new Intent(this, AudioSignal.class);
                    bindService(bindIntent, radioConnection, Context.BIND_AUTO_CREATE);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The setup calls below run only on this direct path. For playlists, the same
                // sequence runs in getWebResponse's onPostExecute after the server replies.
                handler = new Handler();
                MusicOn();
                handleCallReciever();
                ConfigActionBar();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The on-screen alarm button opens RecordList with the stream and display settings. Unlike
        // setIcon2OnClick, it sends the app name, audio type and page ids, but no localized day
        // labels.
        btn_setalarm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RadioPlayerActivity.this, RecordList.class);
                intent.putExtra("songArray", audioUrl);
                intent.putExtra("imageurl", imageUrl);
                intent.putExtra("channalName", Information.RadioName);
                intent.putExtra("appcustumName", "fff");
                intent.putExtra("enableAutoPlay", enableAutoPlayCheck);
                intent.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
                intent.putExtra("songlinkindex", songlinkindex);
                intent.putExtra("pageName", PageName);
                intent.putExtra("appname", songAppName);
                intent.putExtra("AUDIOTYPE", checkAudioType);
                intent.putExtra("pageIndetify", pageIndetify);
                intent.putExtra("pageIId", pageIId);
                startActivity(intent);

            }
        });
        // The alarm toolbar icon appears only when the extra is non-empty and not "0"; the
        // on-screen button listener above is attached regardless.
        if (!TextUtils.isEmpty(enabledisableAlarmbtn)&&(!enabledisableAlarmbtn.equalsIgnoreCase("0"))) {
            setIcon2(R.drawable.setalarm);
            setIcon2Description("Alarm");
        }


    }

    /**
     * After 2000 ms, and only when enableAutoPlayCheck is exactly "1", this starts playback and
     * restores the notification artist and track from tempValue. If tempValue splits into fewer
     * than two parts, updates[1] throws and the catch skips the notification step, but finally
     * still sets radioflag to 1.
     */
    private void AutoEnablePlay() {
        if (enableAutoPlayCheck.equalsIgnoreCase("1")) {
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {

                            try {

                                System.out.println("===== StartMusic call" + tempValue);
                                audioSignal.play();
                                String[] updates = tempValue.split("###");
                                artistNameForNoti = updates[0];
                                artistTrackForNoti = updates[1];
                                System.out.println("==== artistNameForNoti names StopMusic: " + artistNameForNoti);
                                System.out.println("==== artistTrackForNoti names StopMusic: " + artistTrackForNoti);
                                if (StaticData.isNotificationVisible(RadioPlayerActivity.this)) {
                                    StaticData.removeNotification(RadioPlayerActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                radioflag = 1;
                            }
                        }
                    }, 2000);
        }
    }

    /**
     * handle call when broadcast come
     */
    private void handleCallReciever() {
        // Registers a receiver for phone-state changes. Ringing pauses a playing stream and marks
        // isSoundPause; off-hook stops the stream; idle resumes playback only if the ringing
        // branch paused it. It is registered once per setup path, after the stream URL is known.
        try {
            phonestatereceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {

                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // The state extra is compared with TelephonyManager's ringing, off-hook
                        // and idle constants in turn; any other value does nothing.
                        String state = bundle.getString(TelephonyManager.EXTRA_STATE);
                        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                            if ((audioSignal != null) && audioSignal.isPlaying()) {
                                // Set before stopping so the idle branch can tell that this
                                // receiver, not the user, paused playback.
                                isSoundPause = true;
                                try {
                                    if (audioSignal != null) {
                                        System.out.println("mp !=null receive ");
                                        audioSignal.sendNotification("Download_Pause_1", "Play");
                                        audioSignal.stop();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                            // Off-hook stops playback without setting isSoundPause. An off-hook
                            // with no earlier ringing pause is therefore not resumed at idle,
                            // while after a ringing pause the flag is already set.
                            if (audioSignal != null) {
                                audioSignal.stop();
                            }

                        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                            // The flag is cleared before resuming, so a repeated idle broadcast
                            // does not call play() a second time.
                            if (isSoundPause) {
                                isSoundPause = false;
                                try {
                                    if (audioSignal != null) {
                                        System.out.println("mp !=null receive1111111111111");
                                        audioSignal.sendNotification("Download_Play_1", "Pause");
                                        audioSignal.play();
                                        // The buttons are flipped here directly because UpRe is
                                        // unregistered while the screen is paused and would not
                                        // see the resulting broadcasts.
                                        BtnStop.setVisibility(View.VISIBLE);
                                        BtnPlay.setVisibility(View.INVISIBLE);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            // A second, custom action shares this receiver, and its extras go through the same
            // state comparison.
            filter.addAction("android.take.audio");
            registerReceiver(phonestatereceiver, filter);
        } catch (Exception e) {
            Log.e("RadioPlayerActivity", "handleCallReciever ERROR : " + e.getMessage());
        }
    }

    /**
     * Joins artist and track as "artist###track" into tempValue and returns it; for example,
     * ("Band", "Song") gives "Band###Song". A null argument becomes the text "null" inside the
     * string.
     */
    @Override
    public String RadioInter(String artistNameForNoti, String artistTrackForNoti) {
        try {
            tempValue = artistNameForNoti + "###" + artistTrackForNoti;
            System.out.println("Audio ==== tempValue is in RadioInter " + tempValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempValue;
    }

    private void ConfigActionBar() {
        // The title is the pageName extra when it is non-empty, otherwise the app name from
        // resources.
        getSupportActionBar().setHomeButtonEnabled(true);
        if (!PageName.equalsIgnoreCase("")) {
            setTitle(PageName);
        } else {
            setTitle(getResources().getString(R.string.app_name));
        }
    }

    /**
     * The first toolbar icon acts as the back button.
     */
    @Override
    public void setIcon1OnClick() {
        super.setIcon1OnClick();
        onBackPressed();
    }

    /**
     * Resolves a playlist link by requesting the app server's pls or m3u endpoint, passing the
     * link as the username parameter. It then runs the same bind-and-setup sequence as the direct
     * path, using the first line of the reply as the stream URL.
     */
    private void getWebResponse(String urls, String pls) {

        // Any type other than "pls" uses the m3u endpoint.
        if (pls.equals("pls")) {
            baseUrl = HomeActivity.baseUrl + "/mobile_api/pls.php?username=" + urls;
        } else {
            baseUrl = HomeActivity.baseUrl + "/mobile_api/m3u.php?username=" + urls;
        }
        try {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // Runs off the main thread. On a null reply or an IOException, responseData
                    // keeps its previous value, which starts as "".
                    try {

                        String responses = DALRemote.sendGetRequest(baseUrl);
                        if (responses != null) {
                            responseData = responses;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return responseData;
                }

                @Override
                protected void onPostExecute(String resultAsync) {
                    super.onPostExecute(resultAsync);
                    // Back on the main thread, this works from the field responseData rather than
                    // resultAsync; both hold the same string at this point.
                    try {
                        System.out.println("===== avoid in post execute : " + resultAsync);
                        responseData = responseData.trim();
                        if (responseData.length() > 0) {
                            responseData = responseData + "\n";
                            String[] arrSplit = responseData.split("\n");
                            responseData = arrSplit[0];
                            if (responseData.contains("http://") || responseData.contains("https://")) {
                            }
                            audioUrl = responseData;
                            // URLs containing this particular host and port get a trailing slash
                            // before playback.
                            if (audioUrl.contains("http://203.0.113.172:1025")) {
                                audioUrl = audioUrl + "/";
                            }


                            // Bind failures are ignored here, so the view setup below still runs
                            // and the controls appear.
                            try {
                                Information.StreamURL = audioUrl;
                                Information.RadioName = getIntent().getStringExtra("channalName");
                                bindIntent = new Intent(RadioPlayerActivity.this, AudioSignal.class);
                                bindService(bindIntent, radioConnection, Context.BIND_AUTO_CREATE);


                            } catch (Exception e) {
                            }
                            handler = new Handler();
                            MusicOn();
                            handleCallReciever();
                            ConfigActionBar();

                        } else {

                            try {
                                // With an empty reply, audioUrl still holds the playlist link
                                // itself, and that link is passed on to the service unchanged.
                                Information.StreamURL = audioUrl;
                                Information.RadioName = getIntent().getStringExtra("channalName");
                                bindIntent = new Intent(RadioPlayerActivity.this, AudioSignal.class);
                                bindService(bindIntent, radioConnection, Context.BIND_AUTO_CREATE);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                handler = new Handler();
                                MusicOn();
                                handleCallReciever();
                                ConfigActionBar();
                                System.out.println("getting blank response");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Looks up and styles the player views, wires the mute button and volume bar to the music
     * stream, and starts AudioSignal as a started service as well as a bound one. It must run
     * before any status or metadata update, because those methods write to the views found here.
     */
    public void MusicOn() {
        try {
            Typeface facemain = Typeface.createFromAsset(getAssets(), "radio_main.ttf");
            // Text sizes are stored as string resources and parsed to ints. A non-numeric value
            // throws, and the catch skips everything after it in this method.
            int radioname_text_size = Integer.parseInt(getResources().getString(R.string.radioname_text_size));
            int radiostatus_text_size = Integer.parseInt(getResources().getString(R.string.radiostatus_text_size));
            int radiocounter_text_size = Integer.parseInt(getResources().getString(R.string.radiocounter_text_size));
            int trackname_text_size = Integer.parseInt(getResources().getString(R.string.trackname_text_size));
            int artistname_text_size = Integer.parseInt(getResources().getString(R.string.artistname_text_size));

            // Player Controls
            BtnPlay = findViewById(R.id.BtnPlay);
            BtnPlay.setContentDescription("Play");
            BtnStop = findViewById(R.id.BtnStop);
            BtnStop.setContentDescription("Stop");
            BtnPlay.setEnabled(true);
            // Stop starts disabled; UpRe enables it when the service reports connecting, prepared
            // or playing.
            BtnStop.setEnabled(false);

            radioName = findViewById(R.id.radioName);
            radioName.setTextColor(Color.parseColor("#FFFFFF"));
            radioName.setTypeface(facemain);
            radioName.setTextSize(TypedValue.COMPLEX_UNIT_SP, radioname_text_size);

            radioCounter = findViewById(R.id.radioCounter);
            radioCounter.setTextColor(Color.parseColor("#FFFFFF"));
            radioCounter.setTypeface(facemain);
            radioCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, radiocounter_text_size);
            radioStatus = findViewById(R.id.radioStatus);
            // Shows the localized off-air label until the service reports a status.
            if (offAir != null && !offAir.trim().equals("")) {
                radioStatus.setText(offAir);
            } else {
                radioStatus.setText("Off air");
            }

            radioStatus.setTextColor(Color.parseColor("#FFFFFF"));
            radioStatus.setTypeface(facemain);
            radioStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, radiostatus_text_size);
            artistName = findViewById(R.id.artistName);
            artistName.setTextColor(Color.parseColor("#FFFFFF"));
            artistName.setTypeface(facemain);
            // The artist and track views are hidden when the matching Show flag is "yes"; both
            // flags are initialized to "no" in this class.
            if (ShowArtist.equals("yes")) {
                artistName.setVisibility(View.GONE);
            }
            artistName.setTextSize(TypedValue.COMPLEX_UNIT_SP, artistname_text_size);
            trackName = findViewById(R.id.trackName);
            trackName.setTextColor(Color.parseColor("#FFFFFF"));
            trackName.setTypeface(facemain);
            trackName.setTextSize(TypedValue.COMPLEX_UNIT_SP, trackname_text_size);
            // Selection is what lets a marquee-styled TextView scroll a long track name.
            trackName.setSelected(true);

            if (ShowTrack.equals("yes")) {
                trackName.setVisibility(View.GONE);
            }
            LOADING = lagbuffering;
            AudioMgr = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            bt_mute = findViewById(R.id.bt_mute);
            bt_mute.setContentDescription("Mute");
            // The volume bar works in the device's STREAM_MUSIC volume steps, from 0 to
            // getStreamMaxVolume. A starting volume of 0 shows the muted icon.
            int maxVolume = AudioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            old_volume_status = currentVolume;
            if (currentVolume == 0) {
                bt_mute.setBackgroundResource(R.drawable.radio_mute);
                flag_mute = true;
            }
            // Mute sets STREAM_MUSIC to 0, and unmute restores old_volume_status. Setting the
            // bar's progress also fires onProgressChanged, which repeats the volume change and
            // updates the icon. If the screen opened at volume 0, old_volume_status is 0, so
            // unmuting stays silent with the muted icon until the bar is moved.
            bt_mute.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!flag_mute) {
                        bt_mute.setBackgroundResource(R.drawable.radio_mute);
                        flag_mute = true;
                        AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        volControl.setProgress(0);
                    } else {
                        bt_mute.setBackgroundResource(R.drawable.radio_unmute);
                        flag_mute = false;
                        AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume_status, 0);
                        volControl.setProgress(old_volume_status);

                    }
                }
            });

            volControl = findViewById(R.id.volumebar);
            volControl.setContentDescription("Volume");
            volControl.setMax(maxVolume);
            volControl.setProgress(currentVolume);
            volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Every progress change, whether from the user, the volume keys or code,
                    // writes straight to the music stream, and non-zero values become the level
                    // that unmute restores. For example, dragging to 7 stores 7; mute then sets 0,
                    // and unmute returns to 7.
                    AudioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    if (progress == 0) {
                        bt_mute.setBackgroundResource(R.drawable.radio_mute);
                        flag_mute = true;
                    } else {
                        old_volume_status = progress;
                        bt_mute.setBackgroundResource(R.drawable.radio_unmute);
                        flag_mute = false;
                    }
                }
            });

            Handler handler = new Handler();
            // Copies the current music volume into the seek bar whenever this observer is notified
            // of a change.
            mVolumeObserver = new ContentObserver(handler) {

                @SuppressLint("NewApi")
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    if (volControl != null && AudioMgr != null) {
                        int volume = AudioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                        volControl.setProgress(volume);
                    }

                }
            };
            // Any stream the shared service is already playing is stopped before the service is
            // started again.
            if (audioSignal != null) {
                if (audioSignal.isPlaying()) {
                    audioSignal.stop();
                }
            }
            // From API 26, a service that may run in the background is started with
            // startForegroundService, and the platform expects it to call startForeground shortly
            // afterwards.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(RadioPlayerActivity.this, AudioSignal.class);
                startForegroundService(serviceIntent);
            } else {
                startService(new Intent(this, AudioSignal.class));
            }
            // Replaces the asset font on all six text views with the app's "content" typeface once
            // the lookup delivers it.
            ContextExtensionKt.getTypeface(this,"content",null,(typeface, b) ->{
                radioName.setTypeface(typeface);
                radioStatus.setTypeface(typeface);
                txtvolume.setTypeface(typeface);
                artistName.setTypeface(typeface);
                radioCounter.setTypeface(typeface);
                trackName.setTypeface(typeface);
                return null;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The volume keys move the seek bar by one step instead of opening the system volume panel,
     * and the bar's listener then applies the level. SeekBar clamps progress to 0..max, so
     * pressing down at 0 stays at 0. Returning true consumes the key event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        volControl = findViewById(R.id.volumebar);
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            int level = volControl.getProgress();
            volControl.setProgress(level + 1);

            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            int level = volControl.getProgress();
            volControl.setProgress(level - 1);

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ticks every 1000 ms after a 100 ms delay on a Timer thread, posting each tick to a
     * main-thread Handler so the TextView is touched only on the UI thread. Any earlier timer is
     * cancelled first, so repeated connections leave a single timer running.
     */
    @SuppressLint("NewApi")
    public void updatePlayTimer() {
        if (audioSignal != null) {
            radioCounter.setText(audioSignal.getPlayingTime());
            final Handler handler = new Handler();
            if (playTimer != null) {
                playTimer.cancel();
            }
            playTimer = new Timer();
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            // An empty playing time shows the value kept in
                            // AudioSignal.stopplayingTime instead. It also retries play() when the
                            // service reports being connected while its status is "network
                            // Unavailable".
                            if (audioSignal.getPlayingTime().equalsIgnoreCase("")) {
                                System.out.println("===== audioSignal.getPlayingTime() ggg hhh " + AudioSignal.stopplayingTime);
                                radioCounter.setText(AudioSignal.stopplayingTime);
                                if (audioSignal.isConnected() && audioSignal.getStatus().equalsIgnoreCase("network Unavailable")) {
                                    System.out.println("audioSignal.getStatus()" + audioSignal.isConnected());
                                    audioSignal.play();
                                }
                            } else {
                                radioCounter.setText(audioSignal.getPlayingTime());
                            }
                        }
                    });
                }
            };
            playTimer.schedule(doAsynchronousTask, 100, 1000);
        }
    }

    /**
     * Play handler that does nothing while audioSignal.isClickable is false. After play(), a 9000
     * ms task refreshes the notification artist and track.
     */
    public void StartMusic(View view) {

        if (audioSignal.isClickable) {

            try {
                audioSignal.play();
                // RadioInter rebuilds tempValue from the same two fields, so splitting it returns
                // them unchanged when both are non-empty and contain no "###". For example,
                // ("Band", "") gives "Band###", which splits to one element; updates[1] then
                // throws and the notification is left in place.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                try {
                                    String names = RadioInter(artistNameForNoti, artistTrackForNoti);
                                    System.out.println("==== names : " + names);
                                    String[] updates = names.split("###");
                                    artistNameForNoti = updates[0];
                                    artistTrackForNoti = updates[1];
                                    System.out.println("==== artistNameForNoti names : " + artistNameForNoti);
                                    System.out.println("==== artistTrackForNoti names : " + artistTrackForNoti);
                                    if (StaticData.isNotificationVisible(RadioPlayerActivity.this)) {
                                        StaticData.removeNotification(RadioPlayerActivity.this);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // Falls back to the station name when the artist is empty;
                                    // radioflag is set to 1 whether or not the block above threw.
                                    if (artistNameForNoti.equalsIgnoreCase("")) {
                                        artistNameForNoti = Information.RadioName;
                                    }
                                    System.out.println("======= artistNameForNoti for send notification : " + artistNameForNoti);
                                    System.out.println("======= artistNameForNoti for send notification : " + artistTrackForNoti);
                                    radioflag = 1;
                                }
                            }
                        }, 9000);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stops the stream, restores artist and track from tempValue, clears the notification and
     * blanks the metadata views; finally sets radioflag to 0 even if a step throws. For example,
     * tempValue "Band###" splits to one element, so updates[1] throws and resetMetadata is
     * skipped.
     */
    public void StopMusic(View view) {

        if (audioSignal.isClickable) {
            System.out.println("===== StopMusic call" + tempValue);
            try {
                audioSignal.stop();
                String[] updates = tempValue.split("###");
                artistNameForNoti = updates[0];
                artistTrackForNoti = updates[1];
                System.out.println("==== artistNameForNoti names StopMusic: " + artistNameForNoti);
                System.out.println("==== artistTrackForNoti names StopMusic: " + artistTrackForNoti);
                if (StaticData.isNotificationVisible(RadioPlayerActivity.this)) {
                    StaticData.removeNotification(RadioPlayerActivity.this);
                }

                resetMetadata();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                radioflag = 0;
            }


        }
    }

    /**
     * Copies the service's artist and track into iTunesArtist and iTunesTrack, which
     * setImageOnBackground checks later. It refreshes the wired-headset flags and queries the
     * iTunes Search API for albums only when both strings are non-empty.
     */
    public void updateAlbum() {
        Log.i("RadioPlayerActivity", "Audio updateAlbum()");
        final String artist = audioSignal.getArtist();
        final String track = audioSignal.getTrack();
        iTunesArtist = artist;
        iTunesTrack = track;
        System.out.println("===== gg artist : " + artist);
        System.out.println("===== gg track : " + track);


        // After each call, checkheadphoneenabledd equals isWiredHeadsetOn(): true while a wired
        // headset is plugged in, and false from the first call after it is removed.
        checkheadphoneenabled = AudioMgr.isWiredHeadsetOn();
        if (checkheadphoneenabled) {
            System.out.println("==== on off hai " + checkheadphoneenabled);
            checkheadphoneenabledd = true;
        } else if (checkheadphoneenabledd) {
            System.out.println("==== on off hai 1 " + checkheadphoneenabled);
            checkheadphoneenabledd = false;
        }

        if (artist.length() > 0 && track.length() > 0) {
            String iTunesUrl = "https://itunes.apple.com/search?term=" + iTunesArtist + "-" + iTunesTrack + "&entity=album";
            System.out.println("====== gg iTunesUrl : " + iTunesUrl);
            // Only spaces are escaped, as %20; for example, "The Band" and "Some Song" give
            // term=The%20Band-Some%20Song.
            String requestUrl = iTunesUrl.replaceAll(" ", "%20");
            try {
                // Success and failure both reach setBackgroundImageItune. On failure, "" fails
                // JSON parsing there, so the stream's own cover is used instead.
                DALRemote.SendGetVolleyRequest(this, requestUrl, new SylarelCallback<String>() {
                    @Override
                    public void success(String response) {
                        setBackgroundImageItune(response);
                    }

                    @Override
                    public void failure(String errorMessage) {
                        setBackgroundImageItune("");
                        System.out.println("==== gg albumCover itune errorMessage : " + errorMessage);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setBackgroundImageItune(String result) {
        // Takes artworkUrl100 from the first result and upgrades it to the 600-pixel size by
        // replacing "100x100bb"; for example, ".../100x100bb.jpg" becomes ".../600x600bb.jpg".
        // Unparseable JSON or zero results leave the URL empty, and the method falls back to
        // AudioSignal.albumCover.
        String imageItuneUrl = "";

        // Newlines are stripped before the reply is parsed as JSON.
        result = result.replace("\n\n\n", "");
        result = result.replace("\n", "");
        try {
            JSONObject jObject = new JSONObject(result);
            JSONArray jArray = jObject.getJSONArray("results");
            System.out.println("==== gg jsonArray : " + jArray.length());
            if (jArray.length() != 0) {
                JSONObject firstResult = jArray.getJSONObject(0);
                imageItuneUrl = firstResult.getString("artworkUrl100");
                if (imageItuneUrl.contains("100x100bb")) {
                    imageItuneUrl = imageItuneUrl.replace("100x100bb", "600x600bb");
                }


            }
            System.out.println("==== gg gg imageItuneUrl : " + imageItuneUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(imageItuneUrl)) {
            try {
                System.out.println("==== gg jjjjjj ");
                // Downloads the artwork off the main thread; onPostExecute passes the bitmap, or
                // null on failure, to setImageOnBackground.
                new GetBitmapImagefromUrl().execute(imageItuneUrl);
                System.out.println("==== gg albumCover itune : " + null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Bitmap albumCover = AudioSignal.albumCover;
            System.out.println("==== gg albumCover without itune : " + albumCover);
            setImageOnBackground(albumCover);
        }

    }

    /**
     * When disableAutoalbum is "0", a non-null cover with a non-empty artist or track becomes the
     * background. Otherwise imageUrl is loaded and scaled, provided it is longer than five
     * characters. Any other disableAutoalbum value loads imageUrl through Glide directly.
     */
    public void setImageOnBackground(Bitmap albumCover) {
        System.out.println("setImageOnBackground ====  gg albumCover updates" + albumCover);
        System.out.println(" album updates" + imageUrl);
        try {
            if (disableAutoalbum.equalsIgnoreCase("0")) {
                System.out.println("user x disableAutoalbum.equalsIgnoreCase");
                // The image falls back to imageUrl only when both are empty; for example, artist
                // "" with track "Song" still uses the cover.
                if (albumCover != null && !(iTunesArtist.equals("") && iTunesTrack.equals(""))) {
                    if (albumCover != null) {
                        System.out.println("else if (albumCover != null)");
                        BitmapDrawable background = new BitmapDrawable(albumCover);
                        backgroundImage.setBackgroundDrawable(background);

                    } else if (imageUrl.length() < 1) {

                        System.out.println("user x else if (imageUrl.length() < 1)");
                        Bitmap output = Bitmap
                                .createBitmap(800,
                                        800, Bitmap.Config.ARGB_8888);
                        BitmapShader shader = new BitmapShader(albumCover,
                                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setShader(shader);

                        Canvas canvas = new Canvas(output);
                        Path path = new Path();

                        path.addCircle(
                                ((float) 800 - 1) / 2,
                                ((float) 800 - 1) / 2,
                                (Math.min(((float) 800),
                                        ((float) 800)) / 2),
                                Path.Direction.CCW);

                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        paint.setStyle(Paint.Style.STROKE);

                        canvas.clipPath(path);

                        canvas.drawBitmap(albumCover,
                                new Rect(0, 0, albumCover.getWidth(), albumCover
                                        .getHeight()), new Rect(0, 0, 800, 800),
                                null);

                        BitmapDrawable background = new BitmapDrawable(albumCover);

                        backgroundImage.setBackgroundDrawable(background);

                    }
                } else {
                    System.out.println("user x albumCover == null || (artist.equals");
                    // imageUrl must be longer than five characters; shorter values, including "",
                    // leave the current background in place.
                    if (imageUrl.length() > 5) {
                        System.out.println("if (imageUrl.length()>5)");
                        setImageBackground(RadioPlayerActivity.this, backgroundImage, imageUrl);
                    }
                }
            } else {
                System.out.println("setImageOnBackground k else>>>>" + imageUrl);

                // The application context ties the Glide request to the app rather than to this
                // activity's lifecycle.
                Glide.with(context.getApplicationContext()).load(imageUrl).into(backgroundImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pulls artist, track and cover from the service into the views and the notification fields.
     * It encodes the cover as Base64 PNG into temp, or copies imageUrl when automatic album art is
     * off. radioflag goes to 1 when a cover is encoded or when the artist changes.
     */
    public void updateMetadata() {
        String artist = audioSignal.getArtist();
        artistName.setText(artist);
        artistNameForNoti = artist;
        Log.i("RadioPlayerActivity", "Audio updateMetadata()");
        String track = audioSignal.getTrack();
        // The track view is rewritten only when the track differs from the one seen on the
        // previous call.
        if (oldTrackName == null || (oldTrackName != null && !oldTrackName.equals(track))) {
            trackName.setText(track);

        }
        oldTrackName = track;
        artistTrackForNoti = track;
        Bitmap albumCover = audioSignal.getAlbumCover();
        System.out.println("Audio updateMetadata ==== disableAutoalbum : " + disableAutoalbum);
        if (disableAutoalbum.equalsIgnoreCase("0")) {
            if (albumCover != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 is ignored; the whole cover is
                // encoded on every metadata refresh.
                albumCover.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                temp = Base64.encodeToString(byteArray, Base64.DEFAULT);
                System.out.println("updateMetadata Radio Audio ==== temp names : " + temp);
                radioflag = 1;
            }
        } else {

            System.out.println("==== imageUrl names : " + imageUrl);
            temp = imageUrl;
        }
        // The first call with a non-empty artist seeds the stored values, and later calls set
        // radioflag only when the artist differs. For example, "A" then "A" does nothing, while
        // "A" then "B" stores "B" and sets the flag.
        if (TextUtils.isEmpty(tempArtistName)) {
            tempArtistName = artist;
            tempArtistTrack = track;
            System.out.println("===== tempArtistName updateMetadata gg ggggg: " + tempArtistName);
        }
        if (!tempArtistName.equals(artist)) {
            tempArtistName = artist;
            tempArtistTrack = track;
            System.out.println("===== tempArtistName updateMetadata gg : " + tempArtistName);
            System.out.println("===== tempArtistTrack updateMetadata gg : " + tempArtistTrack);
            System.out.println("Audio ===== images updateMetadata gg : " + temp);
            radioflag = 1;
        }

    }

    /**
     * Written by updateAlbum and read by setImageOnBackground to decide whether the stream has
     * known metadata.
     */
    private String iTunesArtist = "", iTunesTrack = "";
    /**
     * Last track written to trackName; null until the first updateMetadata call.
     */
    String oldTrackName = null;

    /**
     * Reads the status before telling the service to reset its metadata, then clears the artist,
     * track and counter text and shows that status.
     */
    public void resetMetadata() {
        String status = audioSignal.getStatus();
        audioSignal.resetMetadata();
        artistName.setText("");
        trackName.setText("");
        radioCounter.setText("00:00");
        radioStatus.setText(status);
    }

    /**
     * Sets "first_time" to false in the default preferences, detaches drawables and child views
     * from the player layout, cancels the timer, and releases the service binding and the call
     * receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("first_time", false);
        editor.commit();

        // Clears drawable callbacks and removes child views recursively, so the layout tree no
        // longer holds references to its drawables.
        unbindDrawables(findViewById(R.id.MainPlayer));
        if (playTimer != null) {
            playTimer.cancel();
        }
        // Both stay unset when the screen closes before the playlist request returns.
        if (bindIntent != null) {
            unbindService(radioConnection);
        }
        if (phonestatereceiver != null) {
            unregisterReceiver(phonestatereceiver);
        }
        Log.i("RadioPlayerActivity", "Audio onDestroy()");


    }

    /**
     * Static like the other player views; MusicOn reassigns both each time it runs.
     */
    private static TextView artistName, trackName;

    /**
     * Depth-first: children are visited before removeAllViews, because removing them first would
     * make getChildCount return 0 and skip them.
     */
    private void unbindDrawables(View view) {
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unregisters UpRe, which onResume registers again, so mode broadcasts do not reach the
     * buttons while the screen is paused. unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered; the catch absorbs that.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (UpRe != null) {
                unregisterReceiver(UpRe);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.i("RadioPlayerActivity", "Audio onStop()");
    }

    /**
     * Registers the same UpRe instance once for each of the fourteen mode actions. The single
     * unregisterReceiver in onPause removes the receiver together with all of its filters.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (UpRe == null)
            UpRe = new UpRe();
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_CREATED));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_DESTROYED));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_ERROR));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_CONNECTING));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_PREPARED));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_COMPLETED));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_PLAYING));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_PAUSED));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_STOPPED));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_NETWORK_UNAVAILABLE));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_BUFFERING_START));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_BUFFERING_END));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_METADATA_UPDATED));
        registerReceiver(UpRe, new IntentFilter(
                AudioSignal.MODE_ALBUM_UPDATED));
    }

    /**
     * Maps each AudioSignal mode broadcast to a button state. Connecting, prepared and playing
     * show an enabled Stop; destroyed, error, completed, paused, stopped and network-unavailable
     * show an enabled Play. Most modes also refresh status and metadata, plus album art when
     * EnableLastFm is "yes". An exception leaves the rest of that handler undone.
     */
    private class UpRe extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {

                // Runs only once MusicOn has found at least one of the buttons; broadcasts that
                // arrive earlier are dropped.
                if (!(BtnPlay == null && BtnStop == null)) {
                    if (intent.getAction().equals(AudioSignal.MODE_CREATED)) {
                        System.out.println("Audio ===== MODE_ONE hai : ");

                    } else if (intent.getAction().equals(AudioSignal.MODE_DESTROYED)) {
                        System.out.println("Audio ===== MODE_FOURTEEN hai : ");
                        BtnPlay.setEnabled(true);
                        BtnStop.setEnabled(false);
                        BtnStop.setVisibility(View.INVISIBLE);
                        BtnPlay.setVisibility(View.VISIBLE);
                        updateMetadata();
                        updateStatus();

                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    } else if (intent.getAction().equals(AudioSignal.MODE_ERROR)) {
                        System.out.println("Audio ===== MODE_FIVE hai : ");
                        BtnPlay.setVisibility(View.VISIBLE);
                        BtnPlay.setEnabled(true);
                        BtnStop.setEnabled(false);
                        BtnStop.setVisibility(View.INVISIBLE);
                        updateStatus();
                        updateMetadata();

                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    } else if (intent.getAction().equals(AudioSignal.MODE_CONNECTING)) {
                        System.out.println("Audio ===== MODE_TWO hai : ");
                        BtnPlay.setVisibility(View.INVISIBLE);
                        BtnPlay.setEnabled(false);
                        BtnStop.setEnabled(true);
                        BtnStop.setVisibility(View.VISIBLE);
                        updateStatus();
                        updateMetadata();
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    } else if (intent.getAction().equals(AudioSignal.MODE_PREPARED)) {
                        System.out.println("Audio ===== MODE_THREE hai : ");
                        BtnPlay.setVisibility(View.INVISIBLE);
                        BtnPlay.setEnabled(false);
                        BtnStop.setEnabled(true);
                        BtnStop.setVisibility(View.VISIBLE);
                        updateStatus();
                        updateMetadata();
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    } else if (intent.getAction().equals(AudioSignal.MODE_COMPLETED)) {
                        System.out.println("Audio ===== MODE_FOUR hai : ");
                        BtnPlay.setEnabled(true);
                        BtnStop.setVisibility(View.INVISIBLE);
                        BtnStop.setEnabled(false);
                        BtnPlay.setVisibility(View.VISIBLE);
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                        updateStatus();
                        updateMetadata();

                    } else if (intent.getAction().equals(AudioSignal.MODE_BUFFERING_START)) {
                        updateStatus();
                    } else if (intent.getAction().equals(AudioSignal.MODE_BUFFERING_END)) {
                        updateStatus();
                    } else if (intent.getAction().equals(AudioSignal.MODE_PLAYING)) {
                        System.out.println("Audio ===== MODE_SIX hai : ");
                        if ((audioSignal.getCurrentStationType().equals("aac"))) {
                            System.out.println("===== MODE_SIX hai 1 : ");
                            BtnPlay.setEnabled(false);
                            BtnPlay.setVisibility(View.INVISIBLE);
                            BtnStop.setEnabled(true);
                            BtnStop.setVisibility(View.VISIBLE);
                            updateMetadata();
                            if (Information.EnableLastFm.equals("yes")) {
                                updateAlbum();
                            } else {
                                System.out.println("LastFm is not enable");
                            }
                        } else {
                            BtnPlay.setEnabled(false);
                            BtnStop.setEnabled(true);
                            BtnStop.setVisibility(View.VISIBLE);
                            BtnPlay.setVisibility(View.INVISIBLE);
                            updateMetadata();
                            if (Information.EnableLastFm.equals("yes")) {
                                updateAlbum();
                            } else {
                                System.out.println("LastFm is not enable");
                            }
                        }
                        updateStatus();
                    } else if (intent.getAction().equals(AudioSignal.MODE_PAUSED)) {
                        System.out.println("Audio ===== MODE_SEVEN hai : ");
                        BtnPlay.setEnabled(true);
                        BtnPlay.setVisibility(View.VISIBLE);
                        BtnStop.setEnabled(false);
                        BtnStop.setVisibility(View.INVISIBLE);
                        updateStatus();
                        updateMetadata();
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    } else if (intent.getAction().equals(AudioSignal.MODE_STOPPED)) {
                        System.out.println("Audio ===== MODE_EIGHT hai : ");
                        BtnPlay.setEnabled(true);
                        BtnStop.setVisibility(View.INVISIBLE);
                        BtnStop.setEnabled(false);
                        BtnPlay.setVisibility(View.VISIBLE);

                        updateStatus();
                        updateMetadata();
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    } else if (intent.getAction().equals(AudioSignal.MODE_NETWORK_UNAVAILABLE)) {
                        System.out.println("Audio ===== MODE_NINE hai : ");
                        BtnPlay.setEnabled(true);
                        BtnStop.setVisibility(View.INVISIBLE);
                        BtnStop.setEnabled(false);
                        BtnPlay.setVisibility(View.VISIBLE);
                        updateStatus();
                        updateMetadata();
                    } else if (intent.getAction().equals(AudioSignal.MODE_METADATA_UPDATED)) {
                        updateMetadata();
                        updateStatus();
                    } else if (intent.getAction().equals(AudioSignal.MODE_ALBUM_UPDATED)) {
                        System.out.println("Audio ===== MODE_THIRTEEN hai : ");
                        if (Information.EnableLastFm.equals("yes")) {
                            updateAlbum();
                        } else {
                            System.out.println("LastFm is not enable");
                        }
                    }

                }

            } catch (Exception e) {
            }
        }


    }


    /**
     * Writes the station name and the service status. An empty status shows the localized off-air
     * label, or "Off air" when that label is blank. A null status throws, is caught, and leaves
     * the previous text.
     */
    public void updateStatus() {
        String status = audioSignal.getStatus();
        String station = audioSignal.StationName();
        try {
            // Failures setting the station name are ignored, so the status line is still updated.
            radioName.setText(station);

        } catch (Exception e) {
        }
        try {
            if (status.equalsIgnoreCase("")) {
                if (offAir != null && !offAir.trim().equals("")) {
                    radioStatus.setText(offAir);
                } else {
                    radioStatus.setText("Off air");
                }


            } else {
                radioStatus.setText(status);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes through super, sets the static status to 1, asks the HomeActivity web view to hide
     * its indicator and reset CSS, and plays the reverse slide animation. If the script call
     * throws, the animation is skipped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        status = 1;
        try {
            HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.hideIndicator();Appyscript.resetCSS();");
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Static screen state: 0 while the player is open and 1 after back is pressed.
     */
    public static int status = 0;

    /**
     * Sizes backgroundImage to wrap content only when isFitScreen is "0" and dynamic is true;
     * otherwise it fills the parent. FILL_PARENT is the older name for MATCH_PARENT, so both API
     * branches build the same parameters.
     */
    @SuppressLint("NewApi")
    private void updateImageLayourt(boolean dynamic) {
        try {

            LinearLayout.LayoutParams param;
            if (isFitScreen.equals("0") && dynamic) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                } else {
                    param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                } else {
                    param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                }
            }
            backgroundImage.setLayoutParams(param);
        } catch (Exception e) {
        }

    }

    /**
     * Loads url with Glide and scales the result so its longer side matches the device size while
     * keeping the aspect ratio. For example, 400x800 with deviceHeight 1600 becomes 800x1600,
     * 800x400 with deviceWidth 1080 becomes 1080x540, and a square image becomes deviceWidth on
     * both sides.
     */
    public void setImageBackground(final Context ct, final View v, String url) {
        try {
            if (!"".equals(url)) {
                Glide.with(this)
                        .load(url)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                try {
                                    // A drawable that is not a BitmapDrawable fails this cast and
                                    // goes to the catch, which sets the unscaled drawable as the
                                    // background.
                                    Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                                    int myBitmapHieght = bm.getHeight();
                                    int myBitmapWidth = bm.getWidth();

                                    int newWidth, newHight;
                                    if (myBitmapHieght > myBitmapWidth) {
                                        // portrait
                                        newHight = deviceHeight;
                                        // Multiplying before dividing keeps integer math from
                                        // truncating the ratio to 0 or 1.
                                        newWidth = (newHight * myBitmapWidth) / myBitmapHieght;

                                    } else if (myBitmapHieght < myBitmapWidth) {
                                        // landscape
                                        newWidth = deviceWidth;
                                        newHight = (newWidth * myBitmapHieght) / myBitmapWidth;

                                    } else {
                                        newWidth = deviceWidth;
                                        newHight = deviceWidth;
                                    }
                                    bm = StaticData.getBitmapScale(bm, newWidth, newHight);

                                    Drawable drawableNew = new BitmapDrawable(getResources(), bm);

                                    // setBackground exists from API 16; older versions use
                                    // setBackgroundDrawable.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        v.setBackground(drawableNew);
                                    } else {
                                        v.setBackgroundDrawable(drawableNew);
                                    }
                                } catch (Exception e) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        v.setBackground(drawable);
                                    } else {
                                        v.setBackgroundDrawable(drawable);
                                    }
                                }
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toolbar alarm icon opens RecordList with the stream, the display settings, and the
     * localized day and alarm labels.
     */
    @Override
    public void setIcon2OnClick() {
        Intent intent = new Intent(this, RecordList.class);
        intent.putExtra("songArray", audioUrl);
        intent.putExtra("imageurl", imageUrl);
        intent.putExtra("channalName", Information.RadioName);
        intent.putExtra("appcustumName", "fff");
        intent.putExtra("enableAutoPlay", enableAutoPlayCheck);
        intent.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
        intent.putExtra("songlinkindex", songlinkindex);
        intent.putExtra("pageName", PageName);
        intent.putExtra("lagalarm", lagalarm);
        intent.putExtra("lagsunday", lagsunday);
        intent.putExtra("lagmonday", lagmonday);
        intent.putExtra("lagtuesday", lagtuesday);
        intent.putExtra("lagwed", lagwed);
        intent.putExtra("lagthursday", lagthursday);
        intent.putExtra("lagfriday", lagfriday);
        intent.putExtra("lagsat", lagsat);
        intent.putExtra("lagsonglist", lagsonglist);
        intent.putExtra("lagsettime", lagsettime);
        intent.putExtra("lagselectall", lagselectall);
        intent.putExtra("lagrepate", lagrepate);
        startActivity(intent);
    }

    /**
     * A task whose steps are empty: doInBackground returns "" and onPostExecute does nothing.
     */
    class getImagefromiTunesArtWork extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
        }

    }

    /**
     * Downloads params[0] over HttpURLConnection and decodes it into a Bitmap in the background.
     * Any failure returns null, which onPostExecute still passes to setImageOnBackground on the
     * main thread.
     */
    class GetBitmapImagefromUrl extends AsyncTask<String, Void, Bitmap> {
        public GetBitmapImagefromUrl() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap myBitmap = null;
            try {
                System.out.println("==== urls[0] : " + params[0]);
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                System.out.println("Audio ==== gg myBitmap : " + myBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myBitmap;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            setImageOnBackground(result);

        }

    }

    /**
     * Checks in the background whether the app's Play Store page responds, then opens a share
     * chooser with a "Listening To track by artist on station" line. When the check succeeds, the
     * store link is appended on a new line; otherwise the stream URL and package name are
     * appended.
     */
    class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... urls) {
            boolean wsReturn = false;
            try {
                // The package name comes from the application context, so the link uses the
                // installed app's id.
                String url = "https://play.google.com/store/apps/details?id=" + RadioPlayerActivity.this.getApplicationContext().getPackageName();
                wsReturn = DALRemote.checkStatusRequest(url);
            } catch (IOException ex) {
                ex.printStackTrace();
                wsReturn = false;
            }
            return wsReturn;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            shareBtn.setVisibility(View.VISIBLE);
            String appname = getResources().getString(R.string.app_name);
            String text = trackName.getText().toString().trim();
            // An empty track falls back to the station name from the intent, which is also written
            // into Information.RadioName.
            if (text.equalsIgnoreCase("")) {
                Information.RadioName = getIntent().getStringExtra("channalName");
                text = Information.RadioName;
            }
            String artistText = artistName.getText().toString().trim().equalsIgnoreCase("") ? "" : artistName.getText().toString().trim();

            String artist = artistText.equalsIgnoreCase("") ? "" : artistText;
            // With artist "Band", track "Song" and station "FM", the text begins "Listening To
            // Song by Band on FM(" and continues with the app name and " App )".
            String shareTest = "Listening To " + text + " by " + artist + " on " + Information.RadioName + "(" + appname + " App )";
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            if (result) {
                share.putExtra(Intent.EXTRA_TEXT, shareTest + "\n https://play.google.com/store/apps/details?id=" + RadioPlayerActivity.this.getApplicationContext().getPackageName());
                RadioPlayerActivity.this.startActivity(Intent.createChooser(share, "Share via"));
            } else {
                share.putExtra(Intent.EXTRA_TEXT, shareTest + audioUrl + RadioPlayerActivity.this.getApplicationContext().getPackageName());
                RadioPlayerActivity.this.startActivity(Intent.createChooser(share, "Share via"));
            }

        }
    }

}
