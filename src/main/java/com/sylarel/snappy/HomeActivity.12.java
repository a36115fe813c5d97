package com.sylarel.snappy;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.epub.IOUtils;
import com.sylarel.snappy.exoplayer.ExoVideoPlayerActivity;
import com.sylarel.snappy.imageviewer.ImageGalleryActivity;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.radio.RadioActivity;
import com.sylarel.snappy.radioStream.AudioPlayerActivity;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.videoStream.YouTubeActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.radiusnetworks.ibeacon.IBeaconConsumer;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {

    protected PermissionManager permissionManager;
    private Context context;
    private Intent intent;
    String name;
    SharedPreferences sharedpreferences;
    private String imageDataa;
    public static String AudioPlayerValue = "";
    public static String jsonDataOfVideo = "";
    public static String appId = "";
    public static String pageIdentify = "", pageIdentifyId = "";

    public static int videoposition = 0;
    public static ArrayList<String> Videolist = new ArrayList<>();

    public class CordovaWebViewInterface {
        Context context;

        @JavascriptInterface
        public void shareEncodedImage(String imageData) {
            imageDataa = imageData;
            if (!permissionManager.isPermissionGranted(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    HomeActivity.this.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1200);
                }
            } else {
                File folder = StaticData.getStorageDirectory(context);
                FileOutputStream fileOuptStrm = null;
                if (imageData != null) {
                    try {
                        String imgType = imageData.substring(imageData.indexOf("/") + 1, imageData.indexOf(";base64"));
                        String base64Img = imageData.substring(imageData.indexOf(";base64,") + 8);
                        File file = new File(folder, System.currentTimeMillis() + "_" + "Image" + "." + imgType + ".jpg");
                        fileOuptStrm = new FileOutputStream(file);
                        byte[] decodedBytes = Base64.decode(base64Img, 0);
                        fileOuptStrm.write(decodedBytes);
                        fileOuptStrm.flush();
                        fileOuptStrm.close();
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        if (android.os.Build.VERSION.SDK_INT > 19) {
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file));
                            intent.setType("image/*");
                            startActivity(intent);
                        } else {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            intent.setType("image/*");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /*splash*/
        @JavascriptInterface
        public void stopSplash() {
            System.out.println("sylarel krishna  splash closing after time" + new Date());
            SplashActivity.timer_count = 2;
            requestforpermission();
            if (!getIntent().hasExtra("isFromTestFlight")) {
                initManifestFile("");
            }
            ShowHomePageAds();
            holdBeaconData();
        }

        @JavascriptInterface
        public void playLiveSteamVideo(String videoURL, String videoJsonData, String indexOfVideo, String pageTitle, String openInNativeBrowser, String enableShare, String enableCastScreen, String enableAutoPlay, String shareLayoutValue) {
            printAllPramasOfMethod("Method Name : playLiveSteamVideo \nmvideoJsonData=" + videoJsonData + "###mindexOfVideo=" + indexOfVideo + "###pageTitle=" + pageTitle + "###openInNativeBrowser=" + openInNativeBrowser + "###enableShare=" + enableShare + "###enableCastscreen=" + enableCastScreen + "###enableAutoPlay=" + enableAutoPlay);

            Intent intent;

            if (openInNativeBrowser.equalsIgnoreCase("0")) {
                intent = new Intent(HomeActivity.this, ExoVideoPlayerActivity.class);
                intent.putExtra("videoJsonData", videoJsonData);

                try {

                    JSONArray jsonArray = new JSONArray(videoJsonData);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        String value = jsonObject.getString("value");
                        Videolist.add(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String[] arrSplit_3 = new String[Videolist.size()];
                for (int j = 0; j < Videolist.size(); j++) {
                    arrSplit_3[j] = Videolist.get(j).substring(Videolist.get(j).lastIndexOf(".") + 1);
                }
                intent.putExtra("videoIndexData", indexOfVideo);
                intent.putExtra("videopageTitle", pageTitle);
                intent.putExtra("videoopenInNativeBrowser", openInNativeBrowser);
                intent.putExtra("videoenableShare", enableShare);
                intent.putExtra("videoenableCastscreen", enableCastScreen);
                intent.putExtra("videoenableAutoPlay", enableAutoPlay);
                intent.putExtra("videoshareLayoutValue", shareLayoutValue);
                intent.putExtra("pageName", pageTitle);
                int lastOrientation = ((Activity) context).getResources().getConfiguration().orientation;
                intent.putExtra("lastOrientation", lastOrientation);
                intent.putExtra("videoURL", videoURL);
                try {
                    videoposition = Integer.parseInt(indexOfVideo);
                    intent.putExtra("position", "" + videoposition);
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.putExtra("position", "" + 0);
                }
                intent.putExtra("prefer_extension_decoders", false);
                intent.setData(Uri.parse(videoURL));
                intent.putExtra("extension_list", videoURL.substring(videoURL.lastIndexOf(".")));
                intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoURL), "video/*");
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void playDefaultVideo(String videoURL, String videoJsonData, String indexOfVideo, String pageTitle, String openInNativeBrowser, String enableShare, String enableCastScreen, String enableAutoPlay, String shareLyoutVal) {
            printAllPramasOfMethod("Method Name : playLiveSteamVideo \nmvideoJsonData=" + videoJsonData + "###mindexOfVideo=" + indexOfVideo + "###pageTitle=" + pageTitle + "###openInNativeBrowser=" + openInNativeBrowser + "###enableShare=" + enableShare + "###enableCastscreen=" + enableCastScreen + "###enableAutoPlay=" + enableAutoPlay);

            Intent intent;

            if (openInNativeBrowser.equalsIgnoreCase("0")) {
                intent = new Intent(HomeActivity.this, ExoVideoPlayerActivity.class);
                if (videoURL.contains("video-host.example")) {
                    intent = new Intent(HomeActivity.this, ExoVideoPlayerActivity.class);
                }
                intent.putExtra("videoJsonData", videoJsonData);

                try {
                    JSONArray jsonArray = new JSONArray(videoJsonData);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        String value = jsonObject.getString("value");
                        Videolist.add(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String[] arrSplit_3 = new String[Videolist.size()];
                for (int j = 0; j < Videolist.size(); j++) {
                    arrSplit_3[j] = Videolist.get(j).substring(Videolist.get(j).lastIndexOf(".") + 1);
                }
                intent.putExtra("videoIndexData", indexOfVideo);
                intent.putExtra("videopageTitle", pageTitle);
                intent.putExtra("videoopenInNativeBrowser", openInNativeBrowser);
                intent.putExtra("videoenableShare", enableShare);
                intent.putExtra("videoenableCastscreen", enableCastScreen);
                intent.putExtra("videoenableAutoPlay", enableAutoPlay);
                intent.putExtra("videoshareLayoutValue", shareLyoutVal);
                intent.putExtra("pageName", pageTitle);
                intent.putExtra("videoURL", videoURL);
                int lastOrientation = ((Activity) context).getResources().getConfiguration().orientation;
                intent.putExtra("lastOrientation", lastOrientation);
                try {
                    videoposition = Integer.parseInt(indexOfVideo);
                    intent.putExtra("position", "" + videoposition);
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.putExtra("position", "" + 0);
                }
                intent.putExtra("prefer_extension_decoders", false);
                intent.setData(Uri.parse(videoURL));
                intent.putExtra("extension_list", videoURL.substring(videoURL.lastIndexOf(".")));
                intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoURL), "video/*");
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void playYoutubeWatch(String youtubeWatchUrl, String allthejson, String videoenableAutoPlay, String headerTitle, String saveInformationJsonArray, String videoenablelockorientation, String iubendaCookieSetting) {
            if (youtubeWatchUrl.contains("http")) {
                String pattern = "(?:youtube(?:-nocookie)?\\.com\\/(?:[^\\/\\n\\s]+\\/\\S+\\/|(?:v|e(?:mbed)?)\\/|\\S*?[?&]v=)|youtu\\.be\\/)([a-zA-Z0-9_-]{11})";

                Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                Matcher matcher = compiledPattern.matcher(youtubeWatchUrl);

                if (matcher.find()) {
                    youtubeWatchUrl = matcher.group(1);
                }
            }
            jsonDataOfVideo = allthejson;
            startActivity(new Intent(HomeActivity.this, YouTubeActivity.class)
                    .putExtra("myoutubeWatchUrl", youtubeWatchUrl)
                    .putExtra("videoenableAutoPlay", videoenableAutoPlay).putExtra("headerTitle", headerTitle)
                    .putExtra("jsonDataOfVideo", allthejson).putExtra("styleData", iubendaCookieSetting));

        }

        @JavascriptInterface
        public boolean checkNetworkAvailability() {
            boolean isConnected = true;
            isConnected = StaticData.isConnectingToInternet(context);
            return isConnected;
        }

        @JavascriptInterface
        public String fetchUriFile(String filePath) {
            String json = "";
            File file = new File(filePath);
            try {
                if (file.exists()) {
                    Log.i("HomeActivity", "Reading json from document directory");
                    InputStream stream = new FileInputStream(file);

                    try {
                        json = IOUtils.toString(stream, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @JavascriptInterface
        public String convertXMLToJson(String string) {
            try {
                XmlToJson xmlToJson = new XmlToJson.Builder(string).build();
                xmlToJson.toJson();

                return xmlToJson.toString();
            } catch (Exception e) {
                return "";
            }
        }

        @JavascriptInterface
        public void playRadioStream(String streamUrl, String playerBGImage, String disableAutoalbumCheck,
                                    String radioPlsType, String channalName, String enableAutoPlay, String pageName,
                                    String isFitScreen, String songlinkindex, String appName, String AUDIOTYPE,
                                    String pageIndetify, String pageIId, String enabledisableAlarmbtn,
                                    String lagalarm, String lagbuffering, String lagsunday, String lagmonday, String lagtuesday,
                                    String lagwed, String lagthursday, String lagfriday, String lagsat, String lagvolume,
                                    String lagsonglist, String lagsettime, String lagselectall, String lagrepate, String lagonair,
                                    String lagoffair, String enableShare) {
            SharedPreferences.Editor editor = sharedpreferences.edit();

            editor.putString("pageIdentify", pageIndetify);
            editor.putString("pageIdentifyId", pageIId);
            editor.commit();

            pageIdentify= pageIndetify;
            pageIdentifyId=pageIId;

            System.out.println("===== pageIdentify : "+pageIdentify);
            System.out.println("===== pageIdentifyId : "+pageIdentifyId);

            printAllPramasOfMethod("Method Name : playRadioStream \nstreamUrl=" + streamUrl + "###playerBGImage=" + playerBGImage + "###disableAutoalbumCheck=" + disableAutoalbumCheck + "###radioPlsType=" + radioPlsType + "###channelName=" + channalName + "###enableAutoPlay=" + enableAutoPlay);
            Intent intent = new Intent(HomeActivity.this, RadioActivity.class).putExtra("songArray", streamUrl + ",")
                    .putExtra("enableAutoPlay", enableAutoPlay).putExtra("imageurl", playerBGImage).putExtra("pageName", pageName)
                    .putExtra("channelName", channalName).putExtra("isFitScreen", isFitScreen)
                    .putExtra("autoUpdateAlbumCheck", disableAutoalbumCheck).putExtra("songlinkindex", songlinkindex)
                    .putExtra("appname", appName).putExtra("AUDIOTYPE", AUDIOTYPE)
                    .putExtra("pageIndetify", pageIdentify)
                    .putExtra("pageIId", pageIdentifyId).putExtra("enabledisableAlarmbtn", enabledisableAlarmbtn)
                    .putExtra("lagalarm", lagalarm).putExtra("lagbuffering", lagbuffering).putExtra("lagsunday", lagsunday)
                    .putExtra("lagmonday", lagmonday).putExtra("lagtuesday", lagtuesday)
                    .putExtra("lagwed", lagwed).putExtra("lagthursday", lagthursday).putExtra("lagfriday", lagfriday)
                    .putExtra("lagsat", lagsat).putExtra("lagvolume", lagvolume).putExtra("lagsonglist", lagsonglist)
                    .putExtra("lagsettime", lagsettime).putExtra("lagselectall", lagselectall).putExtra("lagrepate", lagrepate)
                    .putExtra("lagonair", lagonair).putExtra("lagoffair", lagoffair).putExtra("enableShare", enableShare);
            startActivity(intent);
        }

        @JavascriptInterface
        public void playAudioUrls(String streamUrls, String audioType, String defaultImageUrl,
                                  String channelName, String enableAutoPlay, String pageName, String songListTitle,
                                  String enableShare) {

            printAllPramasOfMethod("Method Name : playAudioUrls \nstreamUrls=" + streamUrls + "###audioType=" + audioType + "###defaultImageUrl=" + defaultImageUrl + "###channelName=" + channelName + "###channelName=" + channelName + "###enableautoplay=" + enableAutoPlay);
            Intent intent = new Intent(HomeActivity.this, AudioPlayerActivity.class);

            AudioPlayerValue = streamUrls;

            intent.putExtra("type", audioType);
            intent.putExtra("pageName", pageName);
            intent.putExtra("imageurl", defaultImageUrl);
            intent.putExtra("enableAutoPlay", enableAutoPlay);
            intent.putExtra("channalName", channelName);
            intent.putExtra("songListTitle", songListTitle);
            intent.putExtra("enableShare", enableShare);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }


        private void shareExcludingApp(final String shareMessage) {
            List<Intent> targetShareIntents = new ArrayList<>();
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(createShareIntent(shareMessage), 0);
            JSONObject jsonObject = new JSONObject();
            int i = 1;
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = createShareIntent(shareMessage);
                    String packageName = resInfo.activityInfo.packageName;

                    if (!resInfo.activityInfo.name.equalsIgnoreCase("com.google.zxing.client.android.encode.EncodeActivity")) {
                        Log.e("pckg", packageName);
                        try {
                            jsonObject.put("pckg" + i, resInfo.activityInfo.name);
                            i++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        intent.setPackage(resInfo.activityInfo.packageName);

                        targetShareIntents.add(intent);
                    }

                }
                Log.e("pckg", jsonObject.toString());

                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                ShareActionProvider mShareActionProvider = new ShareActionProvider(context);
                mShareActionProvider.setShareIntent(chooserIntent);
                mShareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
                    @Override
                    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
                        System.out.println("Success!!");
                        return false;
                    }
                });
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));

                startActivityForResult(chooserIntent, 141);
            }
        }

        // for share
        private Intent createShareIntent(String shareMessage) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (shareMessage != null) {
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", shareMessage);
            clipboard.setPrimaryClip(clip);
            return intent;
        }


        @JavascriptInterface
        public void openImageGallary(String images, String activePosition, String defaultLikes, String defaultComments, String isCommentAllowed, String pageShareValue, String pageTitle, String imageToast, String fcShareValue,
                                     String chatRoomId, String reportedTo, String reportedBy, String appId, String chatroomName, String ChatReport) {
            System.out.println("image loading ");
            Intent intent = new Intent(HomeActivity.this, ImageGalleryActivity.class);
            intent.putExtra("position", activePosition);
            intent.putExtra("bigImageUrls", images);
            intent.putExtra("pictext", isCommentAllowed);
            intent.putExtra("piclikes", defaultLikes);
            intent.putExtra("piccomments", defaultComments);
            intent.putExtra("photoShare", pageShareValue);
            intent.putExtra("picsTitle", pageTitle);
            intent.putExtra("imageToast", "undefined");
            intent.putExtra("shareimgcheck", fcShareValue);
            intent.putExtra("chatRoomId", chatRoomId);
            intent.putExtra("reportedto", reportedTo);
            intent.putExtra("reportedby", reportedBy);
            intent.putExtra("appid", appId);
            intent.putExtra("chatname", chatroomName);
            intent.putExtra("Chatreport", ChatReport);

            startActivity(intent);
        }

        @JavascriptInterface
        public void openPdfFile(final String convertedUrl, final String fileName, String page_id, String title, String filetype, String appId, String enableShare) {
            String manufacturer = Build.MANUFACTURER;

            System.out.println("pdf loading" + HomeActivity.appId);
            if (convertedUrl.contains("drive.google.com") || convertedUrl.contains("docs.google.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(convertedUrl));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HomeActivity.this, "Unable to Open pdf from drive", Toast.LENGTH_SHORT).show();
                }
            } else {
                String path = Environment.getExternalStorageDirectory().getPath() + "/E-Book";
                String uri = convertedUrl.substring(convertedUrl.lastIndexOf("/") + 1);

                uri = uri.replaceAll("%20", " ");
                uri = uri.replaceAll("%", "");

                final File file = new File(path, uri);

                if (StaticData.isConnectingToInternet(getApplicationContext())) {
                    openMySdkpdf(file, page_id, title, filetype, convertedUrl, fileName, path, appId, enableShare);
                } else if (file.exists() && file.length() > 0) {

                    openMySdkpdf(file, page_id, title, filetype, convertedUrl, fileName, path, appId, enableShare);

                } else {
                    final SweetAlertDialog error = new SweetAlertDialog(context)
                            .setTitleText("Alert!")
                            .setContentText("Please Check Internet Connection.")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    error.show();
                }
            }
        }


    }
}
