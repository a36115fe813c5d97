/*
 * Feeds a ListView with song titles and descriptions and filters them by title. The constructor
 * makes the caller's list the shared AudioPlayerActivity.myAudioList and keeps a private copy as
 * the full set. filter empties and refills the shared list from that copy, so getView, getCount,
 * getItem and any other reader of the shared list see only the matching songs.
 */
package com.sylarel.snappy.radioStream;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    Context mContext;
    static class ViewHolder {
        TextView songdesc;
        TextView songtitle;
    }
    ArrayList<AudioModel> arraylist;
    String appPageFont;
    public AudioListAdapter(Context context, List<AudioModel> allSongs, String appPageFont) {
        mContext = context;
        // The caller's list object itself becomes the shared list, so later filtering mutates it
        // in place.
        AudioPlayerActivity.myAudioList = allSongs;
        arraylist = new ArrayList<>();
        arraylist.addAll(AudioPlayerActivity.myAudioList);
        this.appPageFont = appPageFont;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is created and its views looked up on every call; a recycled row is reused
        // only for its inflated layout.
        ViewHolder mViewholder = new ViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.playlist_listitem, parent, false);
        }
        mViewholder.songtitle = convertView.findViewById(R.id.songTitle);
        mViewholder.songdesc = convertView.findViewById(R.id.songDesc);
        mViewholder.songtitle.setText(AudioPlayerActivity.myAudioList.get(position).getSongTitle());
        mViewholder.songdesc.setText(AudioPlayerActivity.myAudioList.get(position).getSongDesc());
        convertView.setTag(mViewholder);
        // Both text views get the "content" typeface once the callback supplies it.
        ContextExtensionKt.getTypeface(convertView.getContext(),"content",null,(typeface, s) -> {
            mViewholder.songtitle.setTypeface(typeface);
            mViewholder.songdesc.setTypeface(typeface);
            return null;
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return AudioPlayerActivity.myAudioList.size();
    }

    @Override
    public AudioModel getItem(int position) {
        return AudioPlayerActivity.myAudioList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so the same song can have a different id after filtering.
        return position;
    }

    public void filter(String charText) {
        // The query and the titles are lowercased with the same locale, which makes the match
        // case-insensitive: "rock" matches "Soft ROCK Hits".
        charText = charText.toLowerCase(Utils.localGetDefault());
        AudioPlayerActivity.myAudioList.clear();
        // An empty query restores the full copy. Otherwise each title that contains the query
        // anywhere is kept, in its original order.
        if (charText.length() == 0) {
            AudioPlayerActivity.myAudioList.addAll(arraylist);
        } else {
            for (AudioModel wp : arraylist) {
                if (wp.getSongTitle().toLowerCase(Utils.localGetDefault()).contains(charText)) {
                    AudioPlayerActivity.myAudioList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
