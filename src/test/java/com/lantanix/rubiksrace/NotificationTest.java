package com.lantanix.rubiksrace;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.lantanix.rubiksrace.activities.ChallengePlayActivity;
import com.lantanix.rubiksrace.activities.DashBoard;
import com.lantanix.rubiksrace.activities.LeadersScreen;
import com.lantanix.rubiksrace.fcm.MyAndroidFirebaseMsgService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications: each message posts a notification that opens the screen its call names. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void eachMessageOpensTheScreenItsCallNames() {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MyAndroidFirebaseMsgService.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0).serviceInfo.name);
        MyAndroidFirebaseMsgService service = Robolectric.buildService(MyAndroidFirebaseMsgService.class).create().get();
        String[][] messages = {{"New challenge", "challenge_new"}, {"Top score", "score_update"}, {"Hello", "news"}};
        for (String[] message : messages) {
            service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com")
                    .addData("title", message[0]).addData("message", message[0] + "!").addData("call", message[1]).build());
        }

        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, Intent> opens = new HashMap<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            String title = notification.extras.getString(Notification.EXTRA_TITLE);
            assertEquals(title + "!", notification.extras.getString(Notification.EXTRA_TEXT));
            opens.put(title, shadowOf(notification.contentIntent).getSavedIntent());
        }
        assertEquals(3, opens.size());
        Intent challenge = opens.get("New challenge");
        assertEquals(ChallengePlayActivity.class.getName(), challenge.getComponent().getClassName());
        assertEquals("challenge", challenge.getStringExtra("Activity"));
        assertEquals("true", challenge.getStringExtra("noti"));
        Intent score = opens.get("Top score");
        assertEquals(LeadersScreen.class.getName(), score.getComponent().getClassName());
        assertEquals("true", score.getStringExtra("noti"));
        Intent other = opens.get("Hello");
        assertEquals(DashBoard.class.getName(), other.getComponent().getClassName());
        assertNull(other.getStringExtra("noti"));
    }
}
