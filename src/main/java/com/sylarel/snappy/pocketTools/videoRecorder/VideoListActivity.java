/*
 * Lists every entry in the directory holding the file named by the "path" extra, one row per name,
 * and lets each row be played, deleted or shared. Tapping a row sends that row's full path and
 * index to VideoPlayActivity. The delete and share buttons work on the same directory through the
 * adapter, which reads it from the outer file field set in onCreate. Screens slide in from the
 * right on open and back out to the right on back.
 */
package com.sylarel.snappy.pocketTools.videoRecorder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

import java.io.File;
import java.util.ArrayList;

public class VideoListActivity extends AppCompactView {
    /**
     * Directory being listed. It is set once in onCreate and read by the row click listener and by
     * every row's delete and share handlers.
     */
    private File file;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setLayoutView(R.layout.activity_audio_list);
        setTheme();

        String path = getIntent().getStringExtra("path");
        // Only the parent is kept, so the path need not name an existing file: the recorder passes
        // its folder plus "temp.mp4", and this screen lists that folder.
        file = new File(path).getParentFile();
        File[] files = file.listFiles();
        ArrayList<String> listItem = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            listItem.add(files[i].getName());
        }
        ListView listView = findViewById(R.id.listView);
        AudioListAdapter audioListAdapter = new AudioListAdapter(listItem, this);
        listView.setAdapter(audioListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                TextView label=view.findViewById(R.id.label);
                // The path is rebuilt from the directory and the tapped row's label, not looked up
                // by index. The index i goes along as the player's starting position in its own
                // listing.
                String path=file.getPath()+File.separator+label.getText().toString();
                Intent intent = new Intent(VideoListActivity.this, VideoPlayActivity.class);
                intent.putExtra("path",  path);
                intent.putExtra("position",  i);
                VideoListActivity.this.startActivity(intent);
            }
        });

    }

    private void setTheme() {
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getIntent().getStringExtra("headerTitle"));
        setAppBackground(this, findViewById(R.id.relativeLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void setIcon1OnClick() {
        onBackPressed();
    }

    /**
     * Adapter over the file names. Each row carries a label plus delete and share buttons that act
     * on the named file in the outer directory.
     */
    public class AudioListAdapter extends BaseAdapter {
        ArrayList<String> arrayList = new ArrayList<>();
        Context context;
        AudioListAdapter(ArrayList<String> arrayList, Context context) {
            this.context = context;
            this.arrayList = arrayList;
        }

        public String getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return this.arrayList.size();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final TextView textView;
            LayoutInflater from = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewP = from.inflate(R.layout.audio_record_list_item, viewGroup, false);
                textView = viewP.findViewById(R.id.label);
                final ImageView bt_delete = viewP.findViewById(R.id.audio_listitem_remove);
                final ImageView emailButton = viewP.findViewById(R.id.audio_listitem_email);
                // The tag stores the row index at bind time, and the delete handler reads it back
                // to know which list entry to drop.
                bt_delete.setTag(i);
                emailButton.setTag(i);
                bt_delete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            // The file on disk is deleted first. Then the name is removed from the
                            // list, and invalidating rebuilds every row with fresh indices and
                            // tags. Any exception is only printed.
                            new File(file.getPath(),textView.getText().toString().trim()).delete();
                            arrayList.remove(Integer.parseInt(bt_delete.getTag().toString()));
                            AudioListAdapter.this.notifyDataSetInvalidated();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                emailButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            File onClicked = new File(file.getPath(), textView.getText().toString().trim());
                            Uri parse;
                            // Above KitKat, the share uses a content URI from the FileProvider
                            // whose authority is the package name plus ".provider". Older versions
                            // get a plain file URI.
                            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT) {
                                parse = FileProvider.getUriForFile(VideoListActivity.this.getApplicationContext(), getApplicationContext().getPackageName()+".provider", onClicked);
                            }
                            else {
                                parse = Uri.fromFile(onClicked);
                            }
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            emailIntent.setType("video/*");
                            emailIntent.putExtra(Intent.EXTRA_STREAM, parse);
                            context.startActivity(emailIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            // Guards against an index past the list end, which leaves the label empty.
            if (i < this.arrayList.size()) {
                textView.setText(this.arrayList.get(i));
            }
            return viewP;
        }
    }
}
