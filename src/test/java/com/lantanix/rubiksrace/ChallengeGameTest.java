/*
 * Runs the challenge screens against an HTTP server started for each test. The replies map gives
 * the body to serve for each request path, and requests records what arrived. The tests check that
 * ChallengePlayActivity parses the served board, keeps only the challenge best time on a win and
 * fetches again when recreated. They also check that ChallengePlayActivity1 loads behind a dialog
 * and moves tiles. A refused connection or a reply without a puzzle must appear in a snackbar,
 * with the spinner hidden.
 */
package com.lantanix.rubiksrace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.activities.ChallengePlayActivity;
import com.lantanix.rubiksrace.activities.ChallengePlayActivity1;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Challenge game: the board and clues come from the game's server; ChallengePlayActivity1 too. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeGameTest {
    /**
     * The board has 25 values with its single 0 at index 23; the 9 clues use values 1 to 6.
     */
    private static final String BOARD_REPLY =
            "{\"puzzle\":\"4,5,6,3,4,5,1,2,6,6,4,4,5,3,5,6,1,2,1,1,2,2,3,0,3\",\"clues\":\"1,2,3,4,5,6,1,2,3\"}";
    private final Map<String, String> replies = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test because Utills keeps board, clue and flag state in static fields
        // that outlive any Activity.
        TestSupport.reset();
        server = TestSupport.serve(replies, requests);
    }

    @After
    public void tearDown() {
        // Stops with no delay so the next test can start its own server.
        server.stop(0);
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup drives the Activity through create, start and resume, so the load has already
        // begun when this returns.
        return Robolectric.buildActivity(screen, new Intent().putExtra("Activity", "challenge")).setup().get();
    }

    /**
     * Waits until a snackbar shows under parentView and returns its text; the wait is needed
     * because the message appears only after the request finishes.
     */
    private static String snackbarText(Activity game) throws Exception {
        final CoordinatorLayout parent = game.findViewById(R.id.parentView);
        TestSupport.waitFor(() -> parent.findViewById(android.support.design.R.id.snackbar_text) != null);
        return ((TextView) parent.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void loadsTheServersBoardAndWinningKeepsTheChallengeBestTime() throws Exception {
        replies.put("/api/last_save_game", BOARD_REPLY);
        // Both best times start at 1000 seconds, so a quick win must lower the challenge time
        // while the play time stays the same.
        Utills.savePreferencesInt("BestTimePlay", 1000, RuntimeEnvironment.getApplication());
        Utills.savePreferencesInt("BestTimePlay_Challenge", 1000, RuntimeEnvironment.getApplication());
        final ChallengePlayActivity game = start(ChallengePlayActivity.class);
        // The avi spinner is hidden once the reply has been handled, which marks the end of the
        // load.
        TestSupport.waitFor(() -> game.findViewById(R.id.avi).getVisibility() == View.GONE);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 1, 2, 3), Utills.PuzzleGridClues);
        assertEquals(25, Utills.PuzzleGrid.size());

        OfflineGameTest.tap(game, TestSupport.WINNING_TAP);
        assertTrue(Utills.getPreferencesInt("BestTimePlay_Challenge", game) < 1000);
        assertEquals(1000, Utills.getPreferencesInt("BestTimePlay", game));
        // The share panel is checked only after the main looper has been advanced by 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, game.findViewById(R.id.rl_share).getVisibility());
    }

    @Test
    public void aRecreatedScreenLoadsTheServersBoardInPlaceOfTheOneItKept() throws Exception {
        replies.put("/api/last_save_game", BOARD_REPLY);
        ActivityController<ChallengePlayActivity> controller = Robolectric.buildActivity(ChallengePlayActivity.class,
                new Intent().putExtra("Activity", "challenge")).setup();
        // Waits for the first load so that the recreation starts from a filled board.
        TestSupport.waitFor(() -> Utills.PuzzleGrid.size() == 25);
        final ChallengePlayActivity game = controller.recreate().get();
        TestSupport.waitFor(() -> game.findViewById(R.id.avi).getVisibility() == View.GONE);
        // Two requests show that the recreated screen fetched the board again instead of keeping
        // the old one.
        assertEquals(2, requests.size());
        assertEquals(25, Utills.PuzzleGrid.size());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 1, 2, 3), Utills.PuzzleGridClues);
    }

    @Test
    public void olderScreenLoadsUnderItsDialogAndMovesOneTileAtATime() throws Exception {
        replies.put("/api/last_save_game", BOARD_REPLY);
        ChallengePlayActivity1 game = start(ChallengePlayActivity1.class);
        // The older screen shows a dialog while it loads; the dialog closing marks the end of the
        // load.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals(23, Utills.PuzzleGrid.indexOf(0));

        // Index 13 is two rows above the blank at 23 and is not its neighbour, so the board must
        // stay exactly as served.
        OfflineGameTest.tap(game, 13);
        assertEquals(Arrays.asList(4, 5, 6, 3, 4, 5, 1, 2, 6, 6, 4, 4, 5, 3, 5, 6, 1, 2, 1, 1, 2, 2, 3, 0, 3),
                Utills.PuzzleGrid);
        // Index 18 sits directly above the blank at 23, so its 1 and the 0 swap places.
        OfflineGameTest.tap(game, 18);
        assertEquals(0, (int) Utills.PuzzleGrid.get(18));
        assertEquals(1, (int) Utills.PuzzleGrid.get(23));
    }

    @Test
    public void olderScreenDealsOfflineAndSlidesANeighbourIntoTheBlank() {
        // With Activity "play" the board is dealt on the device without any request, so no reply
        // is set up.
        ChallengePlayActivity1 game = Robolectric.buildActivity(ChallengePlayActivity1.class,
                new Intent().putExtra("Activity", "play")).setup().get();
        int blank = Utills.PuzzleGrid.indexOf(0);
        // Picks the tile above the blank, or the one below when the blank is in the top row
        // (indices 0 to 4).
        int neighbour = blank >= 5 ? blank - 5 : blank + 5;
        int colour = Utills.PuzzleGrid.get(neighbour);
        OfflineGameTest.tap(game, neighbour);
        assertEquals(0, (int) Utills.PuzzleGrid.get(neighbour));
        assertEquals(colour, (int) Utills.PuzzleGrid.get(blank));
    }

    @Test
    public void aRefusedConnectionOrAReplyWithoutPuzzleShowsItsMessageAndStopsTheSpinner() throws Exception {
        int closedPort;
        // The socket binds a free port and is then closed, so nothing listens there and a
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Assigned directly because Last_Save_Game was built from BASE_URL when Utills loaded.
        Utills.Last_Save_Game = "http://127.0.0.1:" + closedPort + "/api/last_save_game";
        final ChallengePlayActivity refused = start(ChallengePlayActivity.class);
        assertTrue(snackbarText(refused).contains("ConnectException"));
        assertEquals(View.GONE, refused.findViewById(R.id.avi).getVisibility());

        server.stop(0);
        server = TestSupport.serve(replies, requests);
        // The reply has clues but no puzzle field, so the snackbar text must mention "puzzle".
        replies.put("/api/last_save_game", "{\"clues\":\"1,2,3\"}");
        final ChallengePlayActivity noPuzzle = start(ChallengePlayActivity.class);
        assertTrue(snackbarText(noPuzzle).contains("puzzle"));
        assertEquals(View.GONE, noPuzzle.findViewById(R.id.avi).getVisibility());

        ChallengePlayActivity1 older = start(ChallengePlayActivity1.class);
        assertTrue(snackbarText(older).contains("puzzle"));
        // The older screen's loading dialog must also close when the load fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
