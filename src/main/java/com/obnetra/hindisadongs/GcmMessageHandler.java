/*
 * On each pushed message, raises the static newNotifyCount and posts a notification that carries
 * the message text and opens MainActivity when tapped. On Android O and later it first creates the
 * push_messages channel, which the builder there needs.
 */
package com.obnetra.hindisadongs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obnetra.hindisadongs.activity.MainActivity;

/**
 * Receives a pushed message (the GCM "com.google.android.c2dm.intent.RECEIVE" broadcast, text in
 * the "message" extra), counts it for MainActivity's badge and posts a notification that opens
 * MainActivity.
 */
public class GcmMessageHandler extends BroadcastReceiver {

	/**
	 * Static, so the count lasts across broadcasts; only this receiver raises it.
	 */
	public static int newNotifyCount = 0;
	private static final String CHANNEL_ID = "push_messages";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null when the broadcast has no "message" extra; the notification then shows no text.
		String message = intent.getStringExtra("message");
		newNotifyCount++;

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, MainActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists changes nothing, so doing it on every message
			// is harmless.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.noti_arrow)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		// The id is always 1, so a new message replaces the previous notification instead of
		// adding another.
		manager.notify(1, builder.build());
	}
}
