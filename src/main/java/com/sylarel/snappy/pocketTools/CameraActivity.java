/*
 * Takes a picture through whatever camera app handles ACTION_IMAGE_CAPTURE and writes it straight
 * into a timestamped JPEG under the "Camera" subfolder of the app storage folder. takePicture
 * creates the target file in pending and launches the camera. onActivityResult keeps pending as
 * photo only when the capture succeeded and wrote bytes, otherwise it deletes the file. It then
 * registers the photo with the media scanner and shows a downsampled preview, and share sends that
 * photo. pending survives activity recreation through the saved state.
 */
package com.sylarel.snappy.pocketTools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera tool (the bridge's openCamera, after CAMERA and storage are granted): takes a
 * picture with the camera app (ACTION_IMAGE_CAPTURE) into the app's storage folder "Camera",
 * adds it to the media store, shows it and shares it. Titled with "headerTitle".
 */
public class CameraActivity extends AppCompactView {
    static final int CAPTURE_REQUEST = 300;
    private ImageView photoView;
    private Button shareButton;
    /**
     * The file handed to the camera app for the capture in progress; null when no capture is
     * outstanding.
     */
    private File pending;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_camera_tool);
        setTitle(getIntent().getStringExtra("headerTitle"));
        photoView = findViewById(R.id.cameraPhoto);
        shareButton = findViewById(R.id.cameraShare);
        findViewById(R.id.cameraCapture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // Only a fresh start opens the camera. On recreation, for example after rotation while the
        // camera app was in front, the outstanding target is restored instead, so the coming
        // result can still be matched to it.
        if (savedInstanceState == null) {
            takePicture();
        } else if (savedInstanceState.getString("pending") != null) {
            pending = new File(savedInstanceState.getString("pending"));
        }
    }

    void takePicture() {
        File folder = new File(StaticData.getStorageDirectory(this), "Camera");
        folder.mkdirs();
        // The file is named by the second it was created, in the form IMG_yyyyMMdd_HHmmss.jpg;
        // Locale.US keeps the timestamp in ASCII digits whatever the device language.
        pending = new File(folder, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // is configured with a path that covers the folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", pending);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, CAPTURE_REQUEST);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.screens_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, and results arriving when no target is outstanding.
        if (requestCode != CAPTURE_REQUEST || pending == null) {
            return;
        }
        // A cancelled or failed capture leaves the file empty or absent, and length() is 0 in both
        // cases, so such results go to the delete branch.
        if (resultCode == RESULT_OK && pending.length() > 0) {
            photo = pending;
            MediaScannerConnection.scanFile(this, new String[]{photo.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height (a sixteenth of the pixels) to keep the
            // preview bitmap small.
            options.inSampleSize = 4;
            photoView.setImageBitmap(BitmapFactory.decodeFile(photo.getAbsolutePath(), options));
            shareButton.setEnabled(true);
            Toast.makeText(this, getString(R.string.screens_saved_to, photo.getAbsolutePath()), Toast.LENGTH_SHORT).show();
        } else {
            pending.delete();
        }
        // Cleared either way, so a repeated result for the same request finds nothing to act on.
        pending = null;
    }

    void share() {
        if (photo == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", photo));
        // The receiving app gets read access only to this one content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.screens_share)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pending != null) {
            outState.putString("pending", pending.getAbsolutePath());
        }
    }
}
