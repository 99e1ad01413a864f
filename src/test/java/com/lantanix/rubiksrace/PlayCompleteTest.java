package com.lantanix.rubiksrace;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantanix.rubiksrace.Common.AppController;
import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.activities.LoginActivity;
import com.lantanix.rubiksrace.activities.PlayCompleteActivity;
import com.lantanix.rubiksrace.dataModels.UserActions;
import com.lantanix.rubiksrace.dataModels.User_dto;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Game complete: the time, the captured board with its share button, and a challenge's score. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayCompleteTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static PlayCompleteActivity start(String activity, String path) {
        Intent intent = new Intent().putExtra("Time", "3725").putExtra("Activity", activity).putExtra("path", path);
        return Robolectric.buildActivity(PlayCompleteActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTimeAndSharesThePictureUnlessThereIsNone() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "board.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 40, out);
        }
        PlayCompleteActivity complete = start("play", picture.getAbsolutePath());
        assertEquals("01:02:05", ((TextView) complete.findViewById(R.id.tv_complete_time)).getText().toString());
        assertNotNull(((ImageView) complete.findViewById(R.id.iv_complete_image)).getDrawable());

        complete.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(complete).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));

        PlayCompleteActivity noShare = start("play", "noshare");
        assertEquals(View.GONE, noShare.findViewById(R.id.btn_share).getVisibility());
        assertEquals(View.GONE, noShare.findViewById(R.id.iv_complete_image).getVisibility());
    }

    @Test
    public void aChallengeSubmitsTheSignedInPlayersScore() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = TestSupport.serve(Collections.singletonMap("/api/submit_score", "{\"status\":\"ok\"}"), requests);
        try {
            String uid = AppController.mAuth.signInAnonymously().getResult().getUser().getUid();
            UserActions.setUserData(uid, new User_dto("Ann Lee", "", "1"));
            start("challenge", "noshare");
            TestSupport.waitFor(() -> "Score submitted".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, requests.size());
            String request = requests.get(0);
            assertTrue(request.startsWith("/api/submit_score "));
            assertTrue(request.contains("name=Ann+Lee"));
            assertTrue(request.contains("score=3725"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aChallengeWithNobodySignedInAsksForTheSignInFirst() {
        PlayCompleteActivity complete = start("challenge", "noshare");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(complete).getNextStartedActivity().getComponent().getClassName());

        Utills.isComingfromback = 1;
        PlayCompleteActivity backedOut = start("challenge", "noshare");
        assertNull(shadowOf(backedOut).getNextStartedActivity());
        assertEquals(0, Utills.isComingfromback);
    }
}
