/*
 * Builds and posts a single notification with the given id, title, text and tap intent, using the
 * launcher icon and the default notification sound. On Android O and later it first registers a
 * high-importance channel named after the app, because notifications there must belong to a
 * channel. The builder then targets that same channel id. Any exception is caught and printed, so
 * a failure never reaches the caller.
 */
package com.lantanix.rubiksrace.Common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lantanix.rubiksrace.R;

public class NotificationHelper {
	public static void sendNotification(Context context,int id,String title,String description,PendingIntent pendingIntent)
	{
		try
		{
			
	        NotificationManager mNotifyMgr =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        // The channel and the builder share this id, so the notification is posted into the
	        // channel registered above.
	        String channelId = "my_channel_01";
	        NotificationChannel mChannel = null;
	        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	            CharSequence name = context.getString(R.string.app_name);// The user-visible name of the channel.
                String description1 = context.getString(R.string.app_name);// The user-visible description of the channel.
	            int importance = NotificationManager.IMPORTANCE_HIGH;
	            mChannel = new NotificationChannel(channelId, name,importance);
	            mChannel.setDescription(description1);
	            mChannel.enableLights(true);
	            mChannel.setLightColor(Color.RED);
	            mChannel.enableVibration(true);
	            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
	            mNotifyMgr.createNotificationChannel(mChannel);
	        }
	        
	       
		    // This builder is created without a channel; setChannelId attaches one further down,
		    // and below O the channel id has no effect.
		    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round);

		    mBuilder.setContentIntent(pendingIntent);
		    mBuilder.setAutoCancel(true);
		    mBuilder.setLargeIcon(bitmap);
		    mBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
		    mBuilder.setContentTitle(title);
		    mBuilder.setContentText(description);
		    mBuilder.setAutoCancel(true);
		    mBuilder.setSound(alarmSound);
		    mBuilder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(channelId);

		    // Posting again with the same id replaces the earlier notification instead of adding
		    // another.
		    mNotifyMgr.notify(id, mBuilder.build());
		}
		catch(Exception e)
		{e.printStackTrace();}
	}
	
}
