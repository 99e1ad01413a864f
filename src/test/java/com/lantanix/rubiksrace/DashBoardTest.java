/*
 * Reads the launcher Intent from the package manager and checks that it names DashBoard. It then
 * starts that Activity, draws its window into a bitmap and saves it as target/dashboard.png,
 * requiring the file to be non-empty. Clicking each button must start the expected screen:
 * ChallengePlayActivity with Activity "play" or "challenge", or LeadersScreen with noti "false".
 */
package com.lantanix.rubiksrace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lantanix.rubiksrace.activities.ChallengePlayActivity;
import com.lantanix.rubiksrace.activities.DashBoard;
import com.lantanix.rubiksrace.activities.LeadersScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start: the launcher entry opens DashBoard, which leads to both games and the leaderboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashBoardTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void launcherOpensDashBoardWhichLeadsToEveryScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded from the launcher Intent's component name, so the test follows the
        // manifest instead of assuming DashBoard.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(DashBoard.class, screen);
        Activity dashBoard = Robolectric.buildActivity(screen, launch).setup().get();
        // Idling lets layout run, so the decor view has a non-zero size before the bitmap is made
        // from it.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = dashBoard.getWindow().getDecorView();
        // The class's native graphics mode makes drawing produce real pixels, so the saved picture
        // shows the screen.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The path is relative to the directory the tests run in.
        File png = new File("target/dashboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);

        dashBoard.findViewById(R.id.btn_play).performClick();
        // getNextStartedActivity removes the Intent it returns, so each click is checked against
        // its own Intent.
        Intent play = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(ChallengePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("play", play.getStringExtra("Activity"));

        dashBoard.findViewById(R.id.btn_challenge).performClick();
        Intent challenge = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(ChallengePlayActivity.class.getName(), challenge.getComponent().getClassName());
        assertEquals("challenge", challenge.getStringExtra("Activity"));

        dashBoard.findViewById(R.id.btn_leaderboard).performClick();
        Intent leaders = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(LeadersScreen.class.getName(), leaders.getComponent().getClassName());
        assertEquals("false", leaders.getStringExtra("noti"));
    }
}
