/*
 * Turns incoming Firebase data messages into notifications that open a screen when tapped.
 * onMessageReceived reads the message, title and call values from the data map, keeping title and
 * call in fields. createNotification then picks the target activity from call and wraps it in a
 * one-shot PendingIntent. It passes that intent to NotificationHelper along with a random number.
 */
package com.lantanix.rubiksrace.fcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lantanix.rubiksrace.Common.NotificationHelper;
import com.lantanix.rubiksrace.activities.ChallengePlayActivity;
import com.lantanix.rubiksrace.activities.DashBoard;
import com.lantanix.rubiksrace.activities.LeadersScreen;

import java.util.Random;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    private static final String TAG = "MyAndroidFCMService";
    /**
     * These hold the latest payload's values, and createNotification reads title from this field
     * rather than from a parameter.
     */
    String title = "None" , Call = "None";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String message = remoteMessage.getData().get("message");
        try {
            title = remoteMessage.getData().get("title");
            Call = remoteMessage.getData().get("call");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Notification Message Body: " + message);
        createNotification(message, Call);
    }

    //This method is only generating push notification
    private void createNotification(String message, String call) {

        final Random random = new Random();
        // The value runs from 20 to 9999999, since nextInt(9999980) returns 0 to 9999979 before 20
        // is added.
        final int rand = random.nextInt(9999980) +20;

        Intent intent;
        // Challenge is checked before score, so a call such as "score_challenge" opens the
        // challenge screen, and a null call falls through to DashBoard.
        if (call != null && call.contains("challenge")) {
            intent = new Intent(this, ChallengePlayActivity.class);
            intent.putExtra("Activity", "challenge");
            intent.putExtra("noti", "true");
        } else if (call != null && call.contains("score")) {
            intent = new Intent(this, LeadersScreen.class);
            intent.putExtra("noti", "true");
        } else {
            intent = new Intent(this, DashBoard.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The title becomes the action, so intents with different titles stay distinct even though
        // every PendingIntent uses request code 0.
        intent.setAction(title);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationHelper.sendNotification(getApplicationContext(),rand,title,message, pendingIntent);
    }
}
