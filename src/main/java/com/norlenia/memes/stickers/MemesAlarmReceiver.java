/*
 * On each broadcast it receives, posts a notification titled with the app name, showing one
 * message picked at random from a fixed list. Tapping the notification opens MemesHomeScreen and
 * clears it. Notification id 0 is reused, so each new notification replaces the one before.
 */
package com.norlenia.memes.stickers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class MemesAlarmReceiver extends BroadcastReceiver
{
	
	
	/**
	 * The pool of notification texts. The random index is bounded by the array length, so entries
	 * can be added or removed without other changes.
	 */
	public final String[] messages={"Share with your love ones new mesmerising love emoji",
			"Enjoy this season of love by getting free bunch of cutest romantic stickers",
			"Give your chat more romance ",
            "Let's share these beautiful love stickers",
            "Make your chat more loving by sending these emoji, Let's start now",
            "Do romance on social chat with love stickers, It's so easy now",
            "Bored with the traditional emoticons now it's time to get the new trendy emoticons",
            "Time for Most exciting and cutest love Stickers for your chat",
            "Make chat a heart felting and melodies experience by sharing these Romantic stickers, and have a great time",
            "Get here the Latest collection of Love Emoticons ever",
            "Share New Love Stickers for 365 over social media"};
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		
		NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
	
		
		// Request code 0 and flags 0. Every notification opens the same MemesHomeScreen intent.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, MemesHomeScreen.class), 0);
        
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		Random ran=new Random();
		// nextInt(length) returns 0 to length - 1, which is 0 to 10 for these 11 entries. An empty
		// array would make nextInt throw IllegalArgumentException.
		String message_to_show= messages[ran.nextInt(messages.length)];
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// BigTextStyle shows the full message when the notification is expanded. Auto-cancel
		// removes the notification once it is tapped.
		Notification notification = builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(message_to_show)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message_to_show))
                .setSound(soundUri)
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(pIntent).setAutoCancel(true).build();		
	
		// Send the notification.
		mNM.notify(0, notification);
		
	}

	@Override
	public IBinder peekService(Context myContext, Intent service) {
		// Defers to BroadcastReceiver.peekService unchanged.
		return super.peekService(myContext, service);
	}

}
