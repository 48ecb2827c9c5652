/*
 * Turns media-button presses and the player's own action strings into playback commands. Each
 * branch of onReceive hands off to Controls, opens MainActivity, or stops SongService. Play/pause
 * from a headset or media key toggles on the shared PlayerConstants.SONG_PAUSED flag, so that flag
 * must match the real player state.
 */
package com.torvelia.audioplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.obnetra.hindisadongs.activity.MainActivity;

public class NotificationBroadcast extends BroadcastReceiver {

	public NotificationBroadcast() {	
	}

	@Override 
	public void onReceive(Context context, Intent intent) {

		if(intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)){

			KeyEvent event = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
			// Each key press sends both a down and an up event, so acting only on ACTION_DOWN runs
			// each command once per press.
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return;

			switch(event.getKeyCode()) {
				// The headset hook falls through to the play/pause case, so both keys toggle the
				// same way.
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					if (!PlayerConstants.SONG_PAUSED)
					{
						Controls.pauseControl(context);
					}
					else
					{
						Controls.playControl(context);
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_NEXT:

					Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");

					Controls.nextControl(context);

					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:

					Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");

					Controls.previousControl(context);

					break;
			}

		} else if (intent.getAction().equals(
				"com.torvelia.audioplayer.play")) {

			Controls.playControl(context);

		} else if (intent.getAction().equals(
				"com.torvelia.audioplayer.img")){

			Intent notificationIntent = new Intent(context, MainActivity.class);
			// Starting an activity from a receiver's non-activity context needs
			// FLAG_ACTIVITY_NEW_TASK.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(notificationIntent);

		} else if (intent.getAction().equals(
				"com.torvelia.audioplayer.pause")) {

			Controls.pauseControl(context);

		} else if (intent.getAction().equals(
				"com.torvelia.audioplayer.next")) {

			Controls.nextControl(context);

		} else if (intent.getAction().equals(
				"com.torvelia.audioplayer.delete")) {

			// The delete action stops SongService rather than just pausing it.
			Intent i = new Intent(context, SongService.class);

			context.stopService(i);

		} else if (intent.getAction().equals(
				"com.torvelia.audioplayer.previous")) {

			Controls.previousControl(context);

		}
	} 

	public String ComponentName()
	{
		// Gives the fully qualified class name of this receiver.
		return this.getClass().getName();
	}

}
