/*
 * Posts a notification when a scheduled broadcast arrives. The intent's notification_id, title and
 * message extras become a notification whose tap launches the Slots activity through a
 * PendingIntent. The same id keys both the PendingIntent and the notification, so posting again
 * under an id replaces that notification and its tap intent.
 */
package com.solnevik.slots;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the local notification that Slots.showLocalNotification set an alarm for: its title and
 * message under the id notification_id; tapping it opens the game.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "slots";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra gives id 0, so every such broadcast shares one notification and one tap
		// intent.
		int id = intent.getIntExtra("notification_id", 0);
		Intent open = new Intent(context, Slots.class);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent content = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// Channels exist only from API 26; on older systems the builder posts without one.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Slots", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		builder.setSmallIcon(R.drawable.icon)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("message"))
				.setContentIntent(content)
				.setAutoCancel(true);
		nm.notify(id, builder.build());
	}
}
