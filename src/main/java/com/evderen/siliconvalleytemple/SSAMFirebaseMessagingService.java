/*
 * Turns incoming FCM data messages into a system notification that opens MainActivity.
 * onMessageReceived stores the message's "type" in a field and then calls triggerNotification with
 * its "body". That method reads the stored type to choose the intent extras, URL-decodes the body
 * into another field, and posts the notification. Messages without a data payload produce no
 * notification, and a notification payload is only logged.
 */
package com.evderen.siliconvalleytemple;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SSAMFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = SSAMFirebaseMessagingService.class.getName();
    String notification_type = "";
    String sr_id = "";
    String message_body="";
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.e(TAG+":FROM",message.getFrom());
        // Only a message carrying data key-value pairs leads to a notification.
        if (message.getData().size() > 0)
        {
            Log.e(TAG+":MESSAGE_DATA",message.getData().toString());
            Log.e("type",""+message.getData().get("type"));
            // Must be set before triggerNotification runs, because that method reads this field
            // and not a parameter.
            notification_type = message.getData().get("type");
            triggerNotification(message.getData().get("body"),message.getData().get("title"));
        }
        if (message.getNotification() != null) {

            Log.e(TAG+"MESSAGE_BODY",message.getNotification().getBody());
        }

    }
    private void triggerNotification(String message_body,String title)
    {

        Intent intent = new Intent(this, MainActivity.class);
        // Anything other than "almanac" in any letter case, including a missing type, gets the
        // temple_event extra and clears the activities above MainActivity.
        if(! "almanac".equalsIgnoreCase(notification_type))
        {
            intent.putExtra("type","temple_event");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }


        // With request code 0 and FLAG_UPDATE_CURRENT, each new notification replaces the extras
        // of the pending intent already issued.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        try {
            // URL-decoding turns "%20" and "+" into spaces, so "Puja+at%207" displays as "Puja at
            // 7"; if decoding fails the field keeps its previous value.
            this.message_body = URLDecoder.decode(message_body,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setColor(Color.WHITE)
                .setSmallIcon(R.drawable.balaji_shape)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(this.message_body))
                .setContentTitle("Example Temple")
                .setContentText(this.message_body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID 0 makes every new notification replace the one already shown rather than
        // stacking.
        notificationManager.notify(0/* ID of notification */, notificationBuilder.build());
    }
}
