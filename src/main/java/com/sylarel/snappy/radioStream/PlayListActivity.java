/*
 * Shows a searchable playlist and returns the chosen song to the caller. The "songInfo" extra is
 * split on "@@--@@" and turned into song maps by SongsManager, whose "songTitle" values fill an
 * ArrayAdapter. Typing in the search field filters that adapter, and tapping a row finishes with
 * result code 100 and the song's index in the unfiltered list.
 */
package com.sylarel.snappy.radioStream;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.radioStream.data.SongsManager;
import com.sylarel.snappy.utils.StaticData;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayListActivity extends AppCompactView 
{
	EditText autoCompleteTextView1;
	 public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

	 String[] playerInfo; 
	 
	 ArrayAdapter adapter;
	 
	 public void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);

		 overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		 setLayoutView(R.layout.playlist);
		 
		 
		 autoCompleteTextView1 = findViewById(R.id.title_list);

				ArrayList<String> songTitleNames=new ArrayList<String>();
				SongsManager plm = new SongsManager();
				// The "songInfo" extra must be present, because calling split on a missing extra
				// throws.
				playerInfo = getIntent().getStringExtra("songInfo").split("@@--@@");
				this.songsList = plm.getPlayList(playerInfo);
				
				songTitleNames.clear();
				
				System.out.println("songs list>>>"+songsList.size());
				for (int i = 0; i < songsList.size(); i++) 
				{
							songTitleNames.add(songsList.get(i).get("songTitle"));
				}

				// setting list adapter
				final ListView listView = findViewById(R.id.listView);
				 // songTitleNames stays complete while filtering, because ArrayAdapter copies the
				 // original rows before it narrows its own list; this is what lets the click
				 // handler use indexOf.
				 adapter = new ArrayAdapter<String>(this, R.layout.playlist_item, R.id.songTitle, songTitleNames);
				listView.setAdapter(adapter);
				
				listView.setOnItemClickListener(new OnItemClickListener() 
				{
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
							{
								Intent intent = new Intent(getApplicationContext(), AudioPlayerActivity.class);
								// position counts rows as the adapter currently shows them (after
								// filtering only the matching titles), so the title's index in the
								// full list is returned.
								intent.putExtra("songIndex", songTitleNames.indexOf(adapter.getItem(position)));
								// Result code 100 carries the index. A title that appears twice
								// always resolves to its first occurrence.
								setResult(100, intent);
								finish();
								}
						});
				
				autoCompleteTextView1.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) 
					{
						// ArrayAdapter filters asynchronously, ignoring case, and keeps titles
						// that start with the typed text or contain a word starting with it.
						adapter.getFilter().filter(s);
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
				
				configActionBar();
	}

	@SuppressLint("NewApi")
	private void configActionBar() {
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle(StaticData.getAppName(this));
	}
	
	public void onBackPressed() 
	 {
		 // super.onBackPressed() already finishes the activity; what this override adds is the
		 // reverse slide animation.
		 super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void setIcon1OnClick() {
		super.setIcon1OnClick();
		
		// The first toolbar icon behaves as Back, including the exit animation.
		onBackPressed();
	}
}
