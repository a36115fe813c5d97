package com.sylarel.snappy.dropbox;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.dropbox.chooser.android.DbxChooser;
import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

/**
 * The file chooser of the bridge's getDropboxChooser (started for result 1022): the user picks a
 * file with the system picker (any provider, Dropbox's included), and the result intent carries
 * it the way DbxChooser.Result reads it: link (the file's content URI, readable by the app), name,
 * size, icon and the 64x64, 200x200 and 640x480 thumbnails (an image is its own thumbnail; other
 * files get the file icon). Cancelling the picker cancels the chooser.
 */
public class DropBoxActivity extends AppCompactView {
    static final int PICK_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoAdvtActivity();
        setTitle(getString(R.string.screens_choose_file));
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("*/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(Intent.createChooser(pick, getString(R.string.screens_choose_file)), PICK_REQUEST);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, R.string.screens_no_file_picker, Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_REQUEST) {
            return;
        }
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, result(data.getData()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The chooser's answer for the picked file. */
    Intent result(Uri file) {
        String name = file.getLastPathSegment();
        long size = -1;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(file, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    name = cursor.getString(0);
                }
                if (!cursor.isNull(1)) {
                    size = cursor.getLong(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String type = getContentResolver().getType(file);
        Uri icon = Uri.parse("android.resource://" + getPackageName() + "/drawable/dropbox_file_icon");
        Uri thumbnail = type != null && type.startsWith("image/") ? file : icon;
        Bundle thumbnails = new Bundle();
        thumbnails.putParcelable("64x64", thumbnail);
        thumbnails.putParcelable("200x200", thumbnail);
        thumbnails.putParcelable("640x480", thumbnail);
        Intent result = new Intent();
        result.putExtra(DbxChooser.Result.EXTRA_LINK, file);
        result.putExtra(DbxChooser.Result.EXTRA_NAME, name);
        result.putExtra(DbxChooser.Result.EXTRA_SIZE, size);
        result.putExtra(DbxChooser.Result.EXTRA_ICON, icon);
        result.putExtra(DbxChooser.Result.EXTRA_THUMBNAILS, thumbnails);
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return result;
    }
}
