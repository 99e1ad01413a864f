package com.lantanix.rubiksrace;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.activities.ChallengePlayActivity;
import com.lantanix.rubiksrace.activities.ChallengePlayActivity1;
import com.lantanix.rubiksrace.activities.DashBoard;
import com.lantanix.rubiksrace.activities.PlayCompleteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline game: ChallengePlayActivity started with Activity=play. */
@RunWith(RobolectricTestRunner.class)
public class OfflineGameTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private ActivityController<ChallengePlayActivity> start(String noti) {
        Intent intent = new Intent().putExtra("Activity", "play").putExtra("noti", noti);
        ActivityController<ChallengePlayActivity> controller =
                Robolectric.buildActivity(ChallengePlayActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static void tap(android.app.Activity game, int position) {
        GridView board = game.findViewById(R.id.gv_puzzle);
        board.performItemClick(board.getChildAt(position), position, position);
    }

    static List<Integer> board() {
        return new ArrayList<>(Utills.PuzzleGrid);
    }

    /** Lets a tick that the clock posted before it stopped reach the screen. */
    private static void settle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ChallengePlayActivity win() {
        TestSupport.dealKnownBoard();
        ChallengePlayActivity game = start("false").get();
        tap(game, TestSupport.WINNING_TAP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, game.findViewById(R.id.rl_share).getVisibility());
        return game;
    }

    @Test
    public void dealsTwentyFiveTilesAndNineClues() {
        start("false");
        List<Integer> dealt = Utills.PuzzleGrid.subList(0, 25);
        assertEquals(1, Collections.frequency(Utills.PuzzleGrid, 0));
        for (int colour = 1; colour <= 6; colour++) {
            assertEquals(4, Collections.frequency(dealt, colour));
        }
        assertEquals(25, Utills.PuzzleGrid.size());
        assertEquals(9, Utills.PuzzleGridClues.size());
        for (int clue : Utills.PuzzleGridClues) {
            assertTrue(clue >= 1 && clue <= 6);
        }
    }

    @Test
    public void aClueDrawnOnAFullColourIsDrawnAgainOnBothGameScreens() {
        ChallengePlayActivity game = start("false").get();
        onlyWhiteLeftForClues();
        for (int i = 0; i < 4; i++) game.RandomNumberClues();
        assertEquals(25, Utills.PuzzleGrid.size());
        assertEquals(Arrays.asList(6, 6, 6, 6), Utills.PuzzleGridClues.subList(9, 13));

        TestSupport.reset();
        ChallengePlayActivity1 older = Robolectric.buildActivity(ChallengePlayActivity1.class,
                new Intent().putExtra("Activity", "play")).setup().get();
        onlyWhiteLeftForClues();
        for (int i = 0; i < 4; i++) older.RandomNumberClues();
        assertEquals(25, Utills.PuzzleGrid.size());
        assertEquals(Arrays.asList(6, 6, 6, 6), Utills.PuzzleGridClues.subList(9, 13));
    }

    private static void onlyWhiteLeftForClues() {
        Utills.blueCounter = Utills.greenCounter = Utills.orangeCounter = Utills.redCounter = Utills.yellowCounter = 4;
        Utills.whiteCounter = 0;
    }

    @Test
    public void aBoardKeptFromBeforeTheScreenWasRecreatedSlidesFromItsOwnBlank() {
        TestSupport.dealKnownBoard();
        ChallengePlayActivity game = start("false").recreate().get();
        tap(game, 22);
        assertEquals(0, (int) Utills.PuzzleGrid.get(22));
        assertEquals(3, (int) Utills.PuzzleGrid.get(23));
        assertEquals(3, (int) Utills.PuzzleGrid.get(24));
    }

    @Test
    public void slideThatMatchesTheCluesWinsAndOkOpensTheCompleteScreenWithThePicture() throws Exception {
        Utills.savePreferencesInt("BestTimePlay", 1000, org.robolectric.RuntimeEnvironment.getApplication());
        TestSupport.dealKnownBoard();
        ChallengePlayActivity game = start("false").get();

        tap(game, 0);
        assertEquals(Arrays.asList(4, 5, 6, 3, 4, 5, 1, 2, 6, 6, 4, 4, 5, 3, 5, 6, 1, 2, 1, 1, 2, 2, 3, 0, 3), board());

        tap(game, TestSupport.WINNING_TAP);
        assertEquals(Arrays.asList(4, 5, 6, 0, 4, 5, 1, 2, 3, 6, 4, 4, 5, 6, 5, 6, 1, 2, 3, 1, 2, 2, 3, 1, 3), board());
        int best = Utills.getPreferencesInt("BestTimePlay", game);
        assertTrue(best < 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, game.findViewById(R.id.rl_share).getVisibility());

        game.findViewById(R.id.btn_share_ok).performClick();
        Intent complete = shadowOf(game).getNextStartedActivity();
        assertEquals(PlayCompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertTrue(new File(complete.getStringExtra("path")).length() > 0);
        assertEquals("play", complete.getStringExtra("Activity"));
        assertNotNull(Integer.valueOf(complete.getStringExtra("Time")));
        assertTrue(Utills.PuzzleGrid.isEmpty());
        assertTrue(game.isFinishing());
    }

    @Test
    public void crossOpensTheCompleteScreenWithoutPicture() {
        ChallengePlayActivity game = win();
        game.findViewById(R.id.iv_share_cross).performClick();
        Intent complete = shadowOf(game).getNextStartedActivity();
        assertEquals(PlayCompleteActivity.class.getName(), complete.getComponent().getClassName());
        assertEquals("noshare", complete.getStringExtra("path"));
    }

    @Test
    public void pauseAndLeavingTheScreenStopTheClockAndPlayOrReturningRestartsIt() throws Exception {
        TestSupport.dealKnownBoard();
        ActivityController<ChallengePlayActivity> controller = start("false");
        ChallengePlayActivity game = controller.get();
        final TextView clock = game.findViewById(R.id.tv_currenttime);

        game.findViewById(R.id.btn_pause).performClick();
        settle();
        final String paused = clock.getText().toString();
        tap(game, TestSupport.WINNING_TAP);
        assertEquals(TestSupport.BOARD[TestSupport.WINNING_TAP], (int) Utills.PuzzleGrid.get(TestSupport.WINNING_TAP));
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paused, clock.getText().toString());

        game.findViewById(R.id.btn_pause).performClick();
        TestSupport.waitFor(() -> !clock.getText().toString().equals(paused));

        controller.pause();
        settle();
        final String left = clock.getText().toString();
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(left, clock.getText().toString());
        controller.resume();
        TestSupport.waitFor(() -> !clock.getText().toString().equals(left));
    }

    @Test
    public void homeAndBackClearTheBoard() {
        TestSupport.dealKnownBoard();
        ChallengePlayActivity game = start("false").get();
        game.findViewById(R.id.btn_home).performClick();
        assertTrue(Utills.PuzzleGrid.isEmpty() && Utills.PuzzleGridClues.isEmpty());
        assertTrue(game.isFinishing());

        TestSupport.dealKnownBoard();
        ChallengePlayActivity fromNotification = start("true").get();
        fromNotification.onBackPressed();
        assertTrue(Utills.PuzzleGrid.isEmpty() && Utills.PuzzleGridClues.isEmpty());
        assertEquals(DashBoard.class.getName(),
                shadowOf(fromNotification).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adsRunOnTheGameScreenAndCanBeSwitchedOff() throws Exception {
        ChallengePlayActivity game = win();
        RelativeLayout banner = game.findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        Utills.isAds_enable = false;
        Utills.PuzzleGrid.clear();
        Utills.PuzzleGridClues.clear();
        ChallengePlayActivity withoutAds = start("false").get();
        assertEquals(View.GONE, withoutAds.findViewById(R.id.adView).getVisibility());
    }
}
