/*
 * Plays music as a started service around the MediaPlayer held by MyMediaPlayer. onStartCommand
 * installs SONG_CHANGE_HANDLER and PLAY_PAUSE_HANDLER in PlayerConstants, and Controls reaches the
 * service through these. It then plays the song at SONG_NUMBER and starts a progress task that
 * runs once a second. The prepared flag is set only by the player's prepared callback, and play,
 * pause and progress act only while it is true. Each change redraws an ongoing notification whose
 * buttons broadcast to NotificationBroadcast. onDestroy clears the handlers, stops the music and
 * removes the notification.
 */
package com.torvelia.audioplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.obnetra.hindisadongs.MyMediaPlayer;
import com.obnetra.hindisadongs.R;

/**
 * Plays PlayerConstants' current song (SONGS_LIST2 when offline is "offline", else SONGS_LIST)
 * with MyMediaPlayer's player, takes song changes and play/pause through the two handlers it
 * installs, reports progress to PROGRESSBAR_HANDLER and keeps a notification with the controls.
 */
public class SongService extends Service {

	/**
	 * Public so other code can use this id. Each newNotification call replaces the notification
	 * posted under it.
	 */
	public static final int NOTIFICATION_ID = 1111;
	private static final String CHANNEL_ID = "songservice";
	private static final String LOG_TAG = "SongService";

	private NotificationManager notificationManager;
	private AudioManager audioManager;
	private ComponentName mediaButtonReceiver;
	/**
	 * False from each reset until onPrepared. A player error clears it again.
	 */
	private boolean prepared;
	/**
	 * Created while the service is constructed on the main thread, so progressTask runs on the
	 * main thread.
	 */
	private final Handler progressHandler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist from Android 8.0 (O). Builders on earlier versions take no
		// channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.audio_notification_channel), NotificationManager.IMPORTANCE_LOW));
		}
		// Hardware media keys reach NotificationBroadcast.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mediaButtonReceiver = new ComponentName(getPackageName(), new NotificationBroadcast().ComponentName());
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The handlers are replaced on every start command. A repeated startService therefore ties
		// them to this instance and plays the current song again.
		PlayerConstants.SONG_CHANGE_HANDLER = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				playSong();
			}
		};
		PlayerConstants.PLAY_PAUSE_HANDLER = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				MediaPlayer player = MyMediaPlayer.getInstance().player;
				// Before preparation, a message only refreshes the notification. onPrepared then
				// starts the song if SONG_PAUSED is false by that time.
				if (player != null && prepared) {
					if ("play".equals(msg.obj)) {
						player.start();
					} else if (player.isPlaying()) {
						player.pause();
					}
				}
				newNotification();
			}
		};
		playSong();
		// Removing the task first keeps a repeated start from running two copies of it.
		progressHandler.removeCallbacks(progressTask);
		progressHandler.post(progressTask);
		// With START_NOT_STICKY, the system does not restart the service on its own after killing
		// it.
		return START_NOT_STICKY;
	}

	/**
	 * A new song always plays, so SONG_PAUSED is cleared here; a pause before it is prepared
	 * keeps it from starting.
	 */
	private void playSong() {
		String path;
		try {
			// If SONG_NUMBER is out of range for the chosen list, the call only logs and leaves
			// the player as it is.
			path = "offline".equals(PlayerConstants.offline)
					? PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getPath()
					: PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
		} catch (IndexOutOfBoundsException e) {
			Log.w(LOG_TAG, "no song at " + PlayerConstants.SONG_NUMBER);
			return;
		}
		MyMediaPlayer holder = MyMediaPlayer.getInstance();
		if (holder.player == null) {
			// The player is created once and reused, with its listeners, for every later song.
			holder.player = newPlayer();
		}
		PlayerConstants.SONG_PAUSED = false;
		prepared = false;
		try {
			// reset() returns the reused player to idle so that a new data source can be set.
			// prepareAsync then finishes through onPrepared without blocking the main thread.
			holder.player.reset();
			holder.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			holder.player.setDataSource(path);
			holder.player.prepareAsync();
		} catch (Exception e) {
			Log.e(LOG_TAG, "cannot play " + path, e);
		}
		newNotification();
	}

	private MediaPlayer newPlayer() {
		MediaPlayer player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				// A pause sent during preparation has set SONG_PAUSED, so the song stays loaded
				// but silent.
				if (!PlayerConstants.SONG_PAUSED) {
					mp.start();
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// When looping is "loop", the same song restarts. Otherwise Controls moves to the
				// next song, wrapping to the first after the last.
				if ("loop".equals(PlayerConstants.looping)) {
					mp.seekTo(0);
					mp.start();
				} else {
					Controls.nextControl(getApplicationContext());
				}
			}
		});
		// Handled, so a song that cannot play does not count as completed and skip on.
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(LOG_TAG, "player error " + what + "/" + extra);
				prepared = false;
				return true;
			}
		});
		return player;
	}

	private final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			MediaPlayer player = MyMediaPlayer.getInstance().player;
			if (player != null && prepared && player.isPlaying() && PlayerConstants.PROGRESSBAR_HANDLER != null) {
				int position = player.getCurrentPosition();
				int duration = player.getDuration();
				// Sends the position, the duration and the percent. For example, 15000 of 30000 ms
				// gives 50. The 100L keeps the multiplication in long so that long songs do not
				// overflow an int.
				Integer[] values = new Integer[]{position, duration, duration > 0 ? (int) (position * 100L / duration) : 0};
				PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0, values));
			}
			// Re-posted even while nothing plays, so reports resume on their own when playback
			// starts.
			progressHandler.postDelayed(this, 1000);
		}
	};

	private void newNotification() {
		String title = "";
		try {
			// An out-of-range index leaves the title empty, and the notification is still posted.
			title = "offline".equals(PlayerConstants.offline)
					? PlayerConstants.SONGS_LIST2.get(PlayerConstants.SONG_NUMBER).getTitle()
					: PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
		} catch (IndexOutOfBoundsException e) {
		}
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_player);
		views.setTextViewText(R.id.noti_song_title, title);
		// Exactly one of play and pause is shown, chosen by SONG_PAUSED.
		views.setViewVisibility(R.id.noti_btn_play, PlayerConstants.SONG_PAUSED ? View.VISIBLE : View.GONE);
		views.setViewVisibility(R.id.noti_btn_pause, PlayerConstants.SONG_PAUSED ? View.GONE : View.VISIBLE);
		views.setOnClickPendingIntent(R.id.noti_btn_previous, broadcast("com.torvelia.audioplayer.previous"));
		views.setOnClickPendingIntent(R.id.noti_btn_play, broadcast("com.torvelia.audioplayer.play"));
		views.setOnClickPendingIntent(R.id.noti_btn_pause, broadcast("com.torvelia.audioplayer.pause"));
		views.setOnClickPendingIntent(R.id.noti_btn_next, broadcast("com.torvelia.audioplayer.next"));
		views.setOnClickPendingIntent(R.id.noti_btn_delete, broadcast("com.torvelia.audioplayer.delete"));
		views.setOnClickPendingIntent(R.id.noti_album_art, broadcast("com.torvelia.audioplayer.img"));

		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(title)
				.setContent(views)
				.setOngoing(true);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	private PendingIntent broadcast(String action) {
		Intent intent = new Intent(action);
		intent.setClass(this, NotificationBroadcast.class);
		// All six PendingIntents use request code 0. They stay distinct because intents with
		// different actions do not match. FLAG_IMMUTABLE is added only from Android 6.0 (M).
		return PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
	}

	@Override
	public void onDestroy() {
		progressHandler.removeCallbacks(progressTask);
		// With the handlers null, Controls skips playback commands once the service is gone.
		PlayerConstants.SONG_CHANGE_HANDLER = null;
		PlayerConstants.PLAY_PAUSE_HANDLER = null;
		MyMediaPlayer.getInstance().stopMusic();
		prepared = false;
		notificationManager.cancel(NOTIFICATION_ID);
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
		super.onDestroy();
	}
}
