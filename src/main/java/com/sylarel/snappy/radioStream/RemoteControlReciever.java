/*
 * Receives playback commands from the custom notification and from media buttons. The
 * "Download_Cancelled", "Download_Play" and "Download_Pause" actions drive the player directly
 * through static fields. They act on the radio stream when RadioPlayerActivity.checkradioflag
 * equals "RadioPlayerActivity" and on the audio player otherwise. Any other action is treated as a
 * media-button event, and a key-down for pause, play, next or previous is rebroadcast as
 * "android.take.audio" with a state extra. Any exception, such as an absent player or key event,
 * is printed and the broadcast is ignored.
 */
package com.sylarel.snappy.radioStream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import com.sylarel.snappy.R;
import com.sylarel.snappy.utils.StaticData;

public class RemoteControlReciever extends BroadcastReceiver {

	private String audioSongName = "";
	private String audioSongTrackName = "";
	Bitmap bitmap = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		try {

			String intentAction = intent.getAction();
			KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			System.out.println("==== RemoteControlReciever cancel "+intentAction);
			// Artist, track and artwork are read on each broadcast, so a rebuilt notification
			// shows the current song.
			audioSongName = StaticData.artistname;
			audioSongTrackName = StaticData.artisttrack;
			bitmap = AudioPlayerActivity.imageBitmapFromMetaData;
			if (intentAction.equalsIgnoreCase("Download_Cancelled"))
			{
				System.out.println("====  cancel is call");

				// Cancelling removes the notification in both modes; the radio stream is stopped,
				// while the audio file is only paused.
				if (RadioPlayerActivity.checkradioflag
						.equalsIgnoreCase("RadioPlayerActivity"))
				{
					System.out.println("====  cancel is call in if");
					StaticData.removeNotification(context);
					RadioPlayerActivity.audioSignal.stop();
                    RadioPlayerActivity.BtnStop.setVisibility(View.INVISIBLE);
                    RadioPlayerActivity.BtnPlay.setVisibility(View.VISIBLE);				
				} 
				else 
				{
					System.out.println("====  cancel is call in else");
					StaticData.removeNotification(context);
					AudioPlayerActivity.mp.pause();
					AudioPlayerActivity.btnPlay.setImageResource(android.R.drawable.ic_media_play);
				}
			} 
			else if (intentAction.equalsIgnoreCase("Download_Play")) 
			{
				System.out.println("==== play is call");
				if (RadioPlayerActivity.checkradioflag.equalsIgnoreCase("RadioPlayerActivity")) {
					System.out.println("==== play is call in if : ");
					// In radio mode the stop button is shown and play is hidden; the notification
					// is not rebuilt.
					RadioPlayerActivity.audioSignal.play();
                    RadioPlayerActivity.BtnStop.setVisibility(View.VISIBLE);
                    RadioPlayerActivity.BtnPlay.setVisibility(View.INVISIBLE);	
				} else {
					System.out.println("==== play is call in else : ");
					
					AudioPlayerActivity.mp.start();
					AudioPlayerActivity.btnPlay.setImageResource(android.R.drawable.ic_media_pause);
					AudioPlayerActivity.img_wid_play.setImageResource(R.drawable.pause_mini);
					// After playback starts, the notification is rebuilt with the pause action so
					// its button toggles; the pause branch below does the reverse.
					StaticData.UpdateNotificationMusic(context,"Download_Pause",
							audioSongName, audioSongTrackName,bitmap);
				}
			}

			else if (intentAction.equalsIgnoreCase("Download_Pause")) 
			{
				System.out.println("==== pause is call ");
				
				if (RadioPlayerActivity.checkradioflag
						.equalsIgnoreCase("RadioPlayerActivity")) {
					System.out.println("==== pause is call in if : ");
					// Radio pause stops the stream and swaps the buttons but leaves the
					// notification unchanged.
					RadioPlayerActivity.audioSignal.stop();
                    RadioPlayerActivity.BtnStop.setVisibility(View.INVISIBLE);
                    RadioPlayerActivity.BtnPlay.setVisibility(View.VISIBLE);
				} 
				else 
				{
					System.out.println("==== pause is call in else : ");
					AudioPlayerActivity.mp.pause();
					AudioPlayerActivity.btnPlay.setImageResource(android.R.drawable.ic_media_play);
					AudioPlayerActivity.img_wid_play.setImageResource(R.drawable.play_mini);
					StaticData.UpdateNotificationMusic(context,"Download_Play",
							audioSongName, audioSongTrackName,bitmap);
				}
			}
			else if (key.getAction() != KeyEvent.ACTION_DOWN) {
				// A press delivers a key-down and a key-up event; only the key-down is forwarded.
			} else if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
				// The key is not acted on here but rebroadcast; receivers of "android.take.audio"
				// act on the state extra.
				Intent intents = new Intent();
				intents.setAction("android.take.audio");
				intents.putExtra("state", "PAUSE_ACTION");
				context.sendBroadcast(intents);
			} else if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
				Intent intents = new Intent();
				intents.setAction("android.take.audio");
				intents.putExtra("state", "PLAY_ACTION");
				context.sendBroadcast(intents);
			} else if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
				Intent intents = new Intent();
				intents.setAction("android.take.audio");
				intents.putExtra("state", "NEXT_ACTION");
				context.sendBroadcast(intents);
			} else if (key.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
				Intent intents = new Intent();
				intents.setAction("android.take.audio");
				intents.putExtra("state", "PREVIOUS_ACTION");
				context.sendBroadcast(intents);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
