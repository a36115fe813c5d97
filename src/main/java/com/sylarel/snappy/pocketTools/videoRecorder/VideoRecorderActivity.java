/*
 * Records a video through the system camera app into a fixed temp.mp4 in a VideoRecorder folder,
 * then asks for a name and renames the recording. The record button sends ACTION_VIDEO_CAPTURE
 * with an output URI, and onActivityResult reacts to the result code. A confirmed name triggers
 * the rename and then opens VideoListActivity on the same folder, which the second toolbar icon
 * also opens. Dialog and toast texts start as English defaults and may be replaced from a JSON
 * "Language" extra before the screen is built.
 */
package com.sylarel.snappy.pocketTools.videoRecorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;

import java.io.File;

import org.json.JSONObject;

public class VideoRecorderActivity extends AppCompactView {
    /**
     * Request code that onActivityResult matches to know the result belongs to this capture.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    private final String VIDEO_RECORDER_FOLDER = "VideoRecorder";
    private File file;
    private ImageView bt_record;
    /**
     * Display strings. changeLanguage overwrites them, so it must run before the dialog or toasts
     * use them.
     */
    private String FileNameText = "Enter File Name", FileNameHint = "File name", OKText = "OK", CancelText = "Cancel", RecordText = "RecordText";
    private String vr_cancel_video_capture = "User cancelled video capture!", vr_video_capture_failed = "Video capture failed!";
    /**
     * Output URI handed to the camera app. It is kept between clicks, which matters on older
     * versions, where it is set only while still null.
     */
    Uri fileUri;
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setLayoutView(R.layout.activity_video_recorder);
        StaticData.stopAllMediaPlayer(this);
        changeLanguage();
        setTheme();
        bt_record = findViewById(R.id.recording);
        File storageDirectory = StaticData.getStorageDirectory(this);
        // Every recording goes through this folder, which is created on first use; the list and
        // rename steps both derive their paths from it.
        file = new File(storageDirectory, VIDEO_RECORDER_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }

        bt_record.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent videoRecorder = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                File tempFile = new File(file.getPath(), "temp.mp4");
                // Newer versions get a content URI from the FileProvider with authority package
                // name plus ".provider". If building it throws, the error is logged and the
                // previous fileUri, possibly null, is still sent.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    Log.i("FILES", getApplicationContext().getPackageName() + ".provider");
                    try {
                    fileUri = FileProvider.getUriForFile(VideoRecorderActivity.this.getApplicationContext(), getApplicationContext().getPackageName() + ".provider", tempFile);
                    }catch (Exception exception){
                        Log.e("VideoRecorderActivity","File Provider ERROR : "+exception.getMessage());
                    }
                } else if (fileUri == null) {
                    fileUri = Uri.fromFile(tempFile);
                }
                // This tells the camera app where to write the video.
                videoRecorder.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(videoRecorder, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
            }
        });
    }

    private void changeLanguage() {
        try {
            String lang = getIntent().getStringExtra("Language");
                Log.i("VideoRecorderActivity", "Lang" + lang);
                // Each key present in the JSON replaces its default, trimmed, and missing keys
                // keep the default. If the extra is absent or not valid JSON, or a value fails to
                // read, the exception is logged and any strings already set stay.
                JSONObject langObj = new JSONObject(lang);
                FileNameText = langObj.has("vr_enter_file_name") ? langObj.getString("vr_enter_file_name").trim() : FileNameText;
                FileNameHint = langObj.has("vr_file_name") ? langObj.getString("vr_file_name").trim() : FileNameHint;
                OKText = langObj.has("vr_ok") ? langObj.getString("vr_ok").trim() : OKText;
                CancelText = langObj.has("vr_cancel") ? langObj.getString("vr_cancel").trim() : CancelText;
                RecordText = langObj.has("vr_press_record") ? langObj.getString("vr_press_record").trim() : RecordText;
                vr_cancel_video_capture = langObj.has("vr_cancel_video_capture") ? langObj.getString("vr_cancel_video_capture").trim() : vr_cancel_video_capture;
                vr_video_capture_failed = langObj.has("vr_video_capture_failed") ? langObj.getString("vr_video_capture_failed").trim() : vr_video_capture_failed;

        }catch (Exception ex){
            Log.e("VideoRecorderActivity","Lang"+ex);
        }
    }

    private void setTheme() {
        setIcon2(android.R.drawable.ic_menu_recent_history);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getIntent().getStringExtra("headerTitle"));
        setAppBackground(this, findViewById(R.id.relativeLayout));
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void setIcon1OnClick() {
        onBackPressed();
    }

    @Override
    public void setIcon2OnClick() {
        showVideoList();
    }

    private void showVideoList() {
        Intent videoListIntent = new Intent(this, VideoListActivity.class);
        // The list screen shows the parent of this path, so temp.mp4 only names the folder and
        // need not exist.
        videoListIntent.putExtra("path", this.file.getAbsolutePath() + File.separator + "temp.mp4");
        videoListIntent.putExtra("headerTitle", getIntent().getStringExtra("headerTitle"));
        startActivity(videoListIntent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the capture request are handled. OK opens the naming dialog; cancel and
        // any other code show a short toast.
        if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(FileNameText);
                final EditText input = new EditText(this);
                input.setHint(FileNameHint);
                builder.setView(input);
                // Rejects any input that contains characters other than letters and digits
                InputFilter InputCharacterFilter = new InputFilter() {
                    // Returning an empty string drops the whole inserted chunk, so pasting "ab c"
                    // inserts nothing. Returning null keeps the text as typed.
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int index = start; index < end; index++) {
                            if (!Character.isLetterOrDigit(source.charAt(index))) {
                                return "";
                            }
                        }
                        return null;
                    }
                };
                InputFilter[] filters = {InputCharacterFilter};
                input.setFilters(filters);
                // The dialog is not cancelable, so it closes only through OK or Cancel. Cancel
                // leaves the recording in temp.mp4.
                builder.setCancelable(false);
                builder.setPositiveButton(OKText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        File tempFile = new File(file.getPath(), "temp.mp4");
                        File fullFile = new File(file.getPath(), input.getText().toString() + ".mp4");
                        // Append a numeric suffix until the name is free
                        if (fullFile.exists()) {
                            // With "clip" taken, the loop tries clip-1.mp4, then clip-2.mp4 and so
                            // on, stopping at the first name that does not exist.
                            int fullFileCount = 1;
                            do {
                                fullFile = new File(file.getPath(), input.getText().toString() + "-" + fullFileCount + ".mp4");
                                fullFileCount++;
                            } while (fullFile.exists());
                        }
                        // The rename moves temp.mp4 to the chosen name, freeing temp.mp4 for the
                        // next capture, and then the list opens on the folder.
                        tempFile.renameTo(fullFile);
                        showVideoList();
                        dialogInterface.cancel();
                    }
                });
                builder.setNegativeButton(CancelText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            } else if (resultCode == RESULT_CANCELED) {
                StaticData.showShortToast(this, vr_cancel_video_capture);
            } else {
                StaticData.showShortToast(this, vr_video_capture_failed);
            }
        }
    }
}
