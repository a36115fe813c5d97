/*
 * Shows a swipeable full-screen gallery of image URLs. The launching Intent passes the URLs as one
 * comma-separated extra, along with optional per-page like counts, comment counts and captions.
 * onCreate parses these extras into index-aligned arrays, hands the URL array to TouchImageAdapter
 * and jumps to the requested page. The action bar's second icon opens a bottom sheet whose buttons
 * save, share or report an image. Saving passes a storage permission check and then downloads
 * through FileDownloader, while reporting posts a Retrofit request behind a progress dialog. Every
 * action picks its URL from imageUrls using the pager's current page index.
 */
package com.sylarel.snappy.imageviewer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.sylarel.snappy.SylarelApplication;
import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.OntaskCompleted;
import com.sylarel.snappy.PermissionManager;
import com.sylarel.snappy.R;
import com.sylarel.snappy.advertisement.Ads_req_type;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.retrofit.GetDataService;
import com.sylarel.snappy.retrofit.RetrofitClientInstanceReportImage;
import com.sylarel.snappy.utils.FileDownloader;
import com.sylarel.snappy.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen gallery screen; it also implements the permission-result callback so a save that had
 * to ask for storage access resumes when the request returns.
 */
public class ImageGalleryActivity extends AppCompactView implements ActivityCompat.OnRequestPermissionsResultCallback {

    private ExtendedViewPager gallery;
    /**
     * One URL per pager page, so index i here is page i in the adapter and in every per-page array
     * below.
     */
    private String[] imageUrls;
    private int positionValue;
    private String bigImageUrls;
    private String piclikesTexts;
    private String piccommentsTexts;
    String chatRoomId,reportedby,appid,reportedto,Chatreport;
    String   chatname;
    PermissionManager manager;
    /**
     * Arrays that share indexes with imageUrls; each stays null when its extra is missing or
     * empty.
     */
    private String[] picTextArray, picTextlikesArray, picTextcommentsArray;
    private String picTexts;
    /**
     * Case-insensitive "Off" hides the share button in the action sheet.
     */
    public String shareimgcheck;
    private String SaveText, ShareText, CancelText;
    private String photoShare;
    private ProgressDialog dialog;
    /**
     * Request code passed to PermissionManager and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_STORAGE = 1410;
    /**
     * Reassigned every time the adapter inflates a page, so it holds the view of the most recently
     * inflated page.
     */
    TouchImageView imgViw;

    private String position;
    private String ImageSavemsg;
    private String saved,deleteTetxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setLayoutView(R.layout.activity_image_gallery);

        dialog = new ProgressDialog(ImageGalleryActivity.this);
        Bundle extras = getIntent().getExtras();

        // The "position" extra must be a numeric string, because Integer.parseInt throws
        // NumberFormatException on anything else, including null.
        position = extras.getString("position");
        positionValue= Integer.parseInt(position);
        bigImageUrls = extras.getString("bigImageUrls");
        piclikesTexts = extras.getString("piclikes");
        piccommentsTexts = extras.getString("piccomments");
        shareimgcheck = extras.getString("shareimgcheck");
        chatRoomId= extras.getString("chatRoomId");
        reportedto= extras.getString("reportedto");
        reportedby= extras.getString("reportedby");
        appid= extras.getString("appid");
        chatname= extras.getString("chatname");
        Chatreport = extras.getString("Chatreport");
        // Captions arrive as one string and are split on an eight-dash separator:
        // "sunset--------beach" gives "sunset" for page 0 and "beach" for page 1.
        try {
            photoShare = extras.getString("photoShare");
            picTexts = extras.getString("pictext");
            if (picTexts != null && picTexts.length() > 0) {
                picTextArray = picTexts.split("--------");
            }
        } catch (Exception e) {
        }

        // Like counts are comma-separated per page, so "0,1,5" later renders as "Like", "1 Like"
        // and "5 Likes".
        if (piclikesTexts != null && piclikesTexts.length() > 0)
            picTextlikesArray = piclikesTexts.split(",");

        if (piccommentsTexts != null && piccommentsTexts.length() > 0)
            picTextcommentsArray = piccommentsTexts.split(",");

        // The "bigImageUrls" extra must be present; it is split on commas to give one URL per
        // page, and the loop below logs each index with its URL.
        imageUrls = bigImageUrls.split(",");
        for (int j = 0; j < imageUrls.length; j++)
            Log.i("ImageGalleryActivity",j+"-"+ imageUrls[j]);

        // An int "imagePosition" extra takes priority; without it, the page parsed from the
        // "position" string is used.
        int pagerPosition = extras.getInt("imagePosition", positionValue);

        gallery = findViewById(R.id.pager);
        gallery.setAdapter(new TouchImageAdapter(imageUrls));
        // The page is selected only after the adapter is set, so the index can be resolved against
        // the adapter's page count.
        gallery.setCurrentItem(pagerPosition);

        configActionBar();
    }

    /**
     * Shows the three-dots icon, which opens the action sheet, only when the "photoShare" extra
     * equals "On" ignoring case; the title comes from the "picsTitle" extra.
     */
    private void configActionBar() {
        System.out.println("photoShare value=="+photoShare);
        if (photoShare.equalsIgnoreCase("On"))
            setIcon2(R.drawable.ic_three_dots);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getIntent().getExtras().getString("picsTitle"));
    }

    /**
     * The first action-bar icon acts as back navigation, including its reverse slide animation.
     */
    @Override
    public void setIcon1OnClick() {
        super.setIcon1OnClick();
        onBackPressed();
    }

    /**
     * The second icon exists only when photo sharing is on and opens the save/share/report sheet.
     */
    @Override
    public void setIcon2OnClick() {
        super.setIcon2OnClick();
        showActionSheet();
    }
    /**
     * Reads localized button labels from the "languageSetting" object in StaticData.jsonObject;
     * optString gives "" for a missing key, while a missing "languageSetting" throws
     * JSONException, which is logged and leaves the labels with their earlier values.
     */
    private void getLanguageText() {
        try {

            JSONObject languageJsonObject = StaticData.jsonObject.getJSONObject("languageSetting");
            SaveText = languageJsonObject.optString("common_save");
            ShareText = languageJsonObject.optString("common_share");
            CancelText = languageJsonObject.optString("common_cancel");
            ImageSavemsg = languageJsonObject.optString("your_image_saved");
            deleteTetxt = languageJsonObject.optString("deleteTetxt");
            // The report button label is the fixed text "Report", whatever the lookup above
            // returned.
            deleteTetxt="Report";

            saved = languageJsonObject.optString("saved");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void showActionSheet() {
        // Labels are reloaded every time the sheet opens, so the strings are ready before they are
        // assigned to the buttons below.
        getLanguageText();
        final Dialog mBottomSheetDialog = new Dialog(this, R.style.Theme_Transparent);
        mBottomSheetDialog.setContentView(R.layout.image_gallary_actionsheet);
        RelativeLayout actionSheet = mBottomSheetDialog.findViewById(R.id.rlActionSheet);

        // When the advertisement status is APPYJUMPVISIBLE, the sheet gets a 220-pixel bottom
        // margin; the cast requires the sheet's parent to be a FrameLayout.
        if (HomeActivity.AdvtStatus == Ads_req_type.APPYJUMPVISIBLE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) actionSheet.getLayoutParams();
            params.setMargins(0, 0, 0, 220);
            actionSheet.setLayoutParams(params);
        }
        TextView saveImage = mBottomSheetDialog.findViewById(R.id.tvButtonExample);
        saveImage.setText(SaveText);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                // The sheet closes first, then saving goes through the permission check, which
                // either saves at once or prompts the user.
                getPermission();
            }
        });

        TextView doShare = mBottomSheetDialog.findViewById(R.id.shareButtonExample);
        doShare.setText(ShareText);
        // Share stays visible unless the "shareimgcheck" extra is "Off", ignoring case.
        if (shareimgcheck.equalsIgnoreCase("Off"))
            doShare.setVisibility(View.GONE);
        doShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
                btnShare();
            }
        });

        TextView deleteButtonExample = mBottomSheetDialog.findViewById(R.id.tvDelete);
        deleteButtonExample.setText(deleteTetxt);
        deleteButtonExample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the URL of the page showing right now, with the method name
                // "reportImage" and the chat room and user ids taken from the Intent extras.
                reportToImage(appid,chatRoomId,chatname,imageUrls[gallery.getCurrentItem()],"reportImage",reportedby,reportedto);
                mBottomSheetDialog.dismiss();
            }
        });

        TextView cancel = mBottomSheetDialog.findViewById(R.id.tvCancel);
        cancel.setText(CancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.show();
        // The typeface is delivered through a callback after the dialog is shown and is applied to
        // the share, cancel and save buttons.
        ContextExtensionKt.getTypeface(this, "content", null, (typeface, b) -> {
            doShare.setTypeface(typeface);
            cancel.setTypeface(typeface);
            saveImage.setTypeface(typeface);
            return null;
        });
    }

    /**
     * Shares the current page's URL as plain text through the system chooser, not the image bytes.
     */
    private void btnShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "" + imageUrls[gallery.getCurrentItem()]);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Resolves the app's label resource to text; saveImageToMemory2 uses it as its folder name.
     */
    public String getApplicationName() {
        int stringId = this.getApplicationInfo().labelRes;
        return this.getString(stringId);
    }

    private void getPermission() {
        manager = new PermissionManager(ImageGalleryActivity.this);
        String[] gal = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions must already be granted for the save to run immediately;
        // otherwise PermissionManager is asked to request them with PERMISSION_STORAGE.
        if (manager.isPermissionGranted(gal)) {
            saveImageToMemory();
        } else {
            manager.startFunction(gal, PERMISSION_STORAGE);
        }

    }

    /**
     * Downloads the current page's image into "<external storage>/<app name without
     * spaces>/Image". For example, an app named "My Gallery" and the URL ".../pics/cat.jpg" give
     * ".../MyGallery/Image/cat.jpg".
     */
    private void saveImageToMemory() {
        String textUrl=imageUrls[gallery.getCurrentItem()];
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getPath() + "/" + getString(R.string.app_name).replaceAll(" ", "") + "/Image");
        if(!dir.exists()){
            dir.mkdirs();
        }

        // The file name is the text after the last '/', so a URL that contains no '/' is used
        // whole.
        String filename=textUrl.substring(textUrl.lastIndexOf("/") +1);
        File file = new File(dir, filename);
        try {
            // Creates an empty file before the download starts; an IOException here is only
            // logged, and the download is still started.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final Context ctx=this;
        OntaskCompleted listener;
        listener = new OntaskCompleted() {
            @Override
            public void SyntaskResult(String result) {
                Log.i("FileDownloader","Result"+result);
                // FileDownloader reports the string "true" on success; any other result shows the
                // failure alert.
                if(result.equals("true")) {
                    if(ctx!=null){
                        ImageGalleryActivity.showAlertDialogCommon(ImageGalleryActivity.this,saved, ImageSavemsg);
                    }
                }else{
                    if(ctx!=null){
                        ImageGalleryActivity.showAlertDialogCommon(ImageGalleryActivity.this,"Error","Image saving failed");
                    }
                }

            }
        };
        FileDownloader fileDownloader=new FileDownloader(ImageGalleryActivity.this,false);
        fileDownloader.Listener=listener;
        // The downloader gets the source URL and the destination path as its two arguments and
        // reports back through the listener assigned just above.
        fileDownloader.execute(textUrl,file.toString());

    }
    /**
     * Builds a themed alert whose message is parsed as HTML; a null title is omitted, and the
     * dialog cannot be dismissed by back or by an outside touch, only by its OK button.
     */
    public static void showAlertDialogCommon(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setMessage(Html.fromHtml(message));
        if (title != null) builder.setTitle(title);
        builder.setCancelable(false).setPositiveButton(SylarelApplication.getAppInstance().getOk(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
    private String currentImageUrl;

    /**
     * Fetches the current image as a Bitmap and writes it under "<external storage>/<app label>/",
     * then registers the file with the media scanner and reports the outcome in a toast.
     */
    private void saveImageToMemory2() {
        Bitmap bmp = StaticData.getBitmapDataofAnyUrl(imageUrls[gallery.getCurrentItem()], ImageGalleryActivity.this);

        String root = Environment.getExternalStorageDirectory().toString();
        String fileName = "";
        String path_ext = "";

        Log.i("Sam", "Current Image URL " + gallery.getCurrentItem());
        currentImageUrl = imageUrls[gallery.getCurrentItem()];
        try {
            String lastSegment = currentImageUrl.substring(currentImageUrl.lastIndexOf('/') + 1, currentImageUrl.length());
            // The name is the last segment minus its extension, so ".../photo.png" becomes
            // "photo", saved as "photo.JPEG". A segment with no '.' gives lastIndexOf of -1, so
            // substring throws and the catch below takes over.
            fileName = lastSegment.substring(0, lastSegment.lastIndexOf('.'));
            String[] exts = lastSegment.split(".");
            path_ext = ".JPEG";

            File myDir;
            myDir = new File(root + "/" + getApplicationName() + "/");
            if (!myDir.exists()) {
                myDir.mkdir();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // In the fallback case, the current date text becomes the file name and the extension
            // switches to ".PNG".
            fileName = new Date().toString();
            path_ext = ".PNG";
        }

        File myDirImage;
        myDirImage = new File(root + "/" + getApplicationName() + "/", fileName + path_ext);
        try {
            FileOutputStream out = new FileOutputStream(myDirImage);
            // The encoding follows the chosen extension: PNG for the fallback name and JPEG
            // otherwise, both at quality 100.
            if (path_ext.contains("PNG")) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
            out.close();
            // Scanning the new file makes it visible to media apps; the completion callback does
            // nothing.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{myDirImage.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
            Toast.makeText(this, "Saved", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_LONG).show();
        } catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "Saving Failed", Toast.LENGTH_LONG).show();
        } catch (final Exception ex) {
        }
    }

    /**
     * Closes the gallery and plays the reverse slide animation, which mirrors the one set in
     * onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Pager adapter that creates one page per URL; each page's view is also the key object that
     * the pager tracks.
     */
    class TouchImageAdapter extends PagerAdapter {
        private String[] images;
        public TouchImageAdapter(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        /**
         * Inflates a page, shows its progress bar and loads the image with Picasso, which displays
         * the loading drawable both while loading and on error.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            Log.i("Test", images[position]);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_gallery_image, container, false);
            imgViw = view.findViewById(R.id.img);
            final ProgressBar Pb = view.findViewById(R.id.progressBar2);
            Pb.setVisibility(View.VISIBLE);
            // Only URLs containing ".jpg", ".png" or ".jpeg" are loaded; for any other URL the
            // page keeps its progress bar and shows no image.
            if (images[position].contains(".jpg") || images[position].contains(".png") || images[position].contains(".jpeg")) {
                Picasso.get().load(images[position]).error(R.drawable.loading).placeholder(R.drawable.loading).into(imgViw, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        if (Pb != null) {
                            Pb.setVisibility(View.GONE);
                        }
                        imgViw.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {

                        try {
                            Pb.setVisibility(View.GONE);
                            // On a failed load, the spinner is hidden and a download-issue alert
                            // is shown; an exception while doing so is only logged.
                            StaticData.showAlertDialog(ImageGalleryActivity.this, null, SylarelApplication.getAppInstance().getIssueDownloadingImage(), null);

                        } catch (Exception e1) {
                            Log.e("ImageGalleryActivity", e1.getMessage());
                        }
                    }
                });

            }
            // The view must be added to the container and returned, so that isViewFromObject and
            // destroyItem can identify it later.
            container.addView(view);
            // Like, comment and caption views are filled in only when like counts were supplied;
            // without them the caption is never set either.
            if (picTextlikesArray != null) {
                ConfigOtherViews(view, position);
            }
            return view;
        }

        /**
         * Fills in the like/comment row and the caption for one page, reading each array at the
         * page index only when that index exists.
         */
        private void ConfigOtherViews(View view, int position) {
            TouchImageView imageView = view.findViewById(R.id.image);
            RelativeLayout rllikecomment = view.findViewById(R.id.rllikecomment);
            TextView PicTextlikeView = view.findViewById(R.id.picTextlikeView);
            TextView PicTextcommentView = view.findViewById(R.id.picTextcommentsView);
            TextView txtPictext = view.findViewById(R.id.pictext);

            // The length check against position prevents reading past the end when an array has
            // fewer entries than there are images.
            if (picTextlikesArray != null && picTextlikesArray.length > 0 && picTextlikesArray.length > position) {
                rllikecomment.setVisibility(View.VISIBLE);
                if (picTextlikesArray[position] != null) {
                    // Pluralization: "0" shows the bare label, "1" shows "1 Like", and any other
                    // value, such as "7", shows "7 Likes".
                    if (picTextlikesArray[position].equalsIgnoreCase("0"))
                        PicTextlikeView.setText("Like");
                    else if (picTextlikesArray[position].equalsIgnoreCase("1"))
                        PicTextlikeView.setText(picTextlikesArray[position] + " Like");
                    else
                        PicTextlikeView.setText(picTextlikesArray[position] + " Likes");
                } else {
                    PicTextlikeView.setText("Like");
                }
                PicTextlikeView.setMovementMethod(new ScrollingMovementMethod());
            }

            if (picTextcommentsArray != null && picTextcommentsArray.length > 0 && picTextcommentsArray.length > position) {
                rllikecomment.setVisibility(View.VISIBLE);
                if (picTextcommentsArray[position] != null) {
                    if (picTextcommentsArray[position].equalsIgnoreCase("0"))
                        PicTextcommentView.setText("Comment");
                    else if (picTextcommentsArray[position].equalsIgnoreCase("1"))
                        PicTextcommentView.setText(picTextcommentsArray[position] + " Comment");
                    else
                        PicTextcommentView.setText(picTextcommentsArray[position] + " Comments");
                } else {
                    PicTextcommentView.setText("Comment");
                }
                PicTextcommentView.setMovementMethod(new ScrollingMovementMethod());
            }

            if (picTextArray != null) {

                if (picTextArray.length > 0 && picTextArray.length > position) {
                    System.out.println("textValue==" + picTextArray[position].trim());
                    // A caption that is empty after trimming hides the caption view instead of
                    // showing blank space.
                    if (!picTextArray[position].trim().equalsIgnoreCase("")) {
                        txtPictext.setVisibility(View.VISIBLE);
                        txtPictext.setText(picTextArray[position]);
                        txtPictext.setMovementMethod(new ScrollingMovementMethod());
                    } else {
                        txtPictext.setVisibility(View.GONE);
                    }
                } else {
                    txtPictext.setVisibility(View.GONE);
                }
            }

            // Hide the like/comment row unless both counts exist for this page
            if (picTextcommentsArray == null || picTextcommentsArray.length <= 0 || picTextcommentsArray.length <= position
                    || picTextlikesArray == null || picTextlikesArray.length <= 0 || picTextlikesArray.length <= position) {
                rllikecomment.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Removes the same view that instantiateItem returned as this page's key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity, since instantiateItem returns the view itself as the
            // key.
            return view == object;
        }
    }

    /**
     * Any result for PERMISSION_STORAGE restarts the save path that getPermission began.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_STORAGE:
                saveImageToMemory();
                break;
        }

    }


    /**
     * Sends a report for one image: it fills in a ReportImageRequest, shows the progress dialog
     * and enqueues the call asynchronously.
     */
    public void reportToImage(String appId, String chatRoomId, String chatRoomName, String chatRoomImageUrl, String Method, String reportedBy, String reportedTo) {
        dialog.setMessage("Please wait");
        dialog.show();
   GetDataService apiService = RetrofitClientInstanceReportImage.getRetrofitInstance().create(GetDataService.class);
        ReportImageRequest reportImageRequest=new ReportImageRequest();
        reportImageRequest.setAppId(appId);
        reportImageRequest.setChatRoomId(chatRoomId);
        reportImageRequest.setChatRoomName(chatRoomName);
        reportImageRequest.setChatRoomImageUrl(chatRoomImageUrl);
        reportImageRequest.setMethod(Method);
        reportImageRequest.setReportedBy(reportedBy);
        reportImageRequest.setReportedTo(reportedTo);
   Call<ReportImageResponse> call = apiService.ReportImage(reportImageRequest);
        call.enqueue(new Callback<ReportImageResponse>() {
            @Override
            public void onResponse(Call<ReportImageResponse> call, Response<ReportImageResponse> response) {
                // Both callbacks dismiss the progress dialog, so it closes whether the request
                // succeeds, fails or returns an error status.
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                    }
                // For a 2xx response, the server's message from the response body is shown in a
                // toast; other statuses are only logged.
                if (response.isSuccessful()) {
                    new Gson();
                    ReportImageResponse reportImageResponse = response.body();
                    Toast.makeText(ImageGalleryActivity.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                } else {
                    Log.i("JsonResponse","Error");
                }
            }
            @Override
            public void onFailure(Call<ReportImageResponse> call, Throwable t) {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // A network or conversion failure is only logged, and the user gets no message.
                Log.i("JsonResponse",t.toString());
            }
        });
    }
}
