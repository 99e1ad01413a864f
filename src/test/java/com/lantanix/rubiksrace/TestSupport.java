package com.lantanix.rubiksrace;

import android.os.Looper;

import com.lantanix.rubiksrace.Common.AppController;
import com.lantanix.rubiksrace.Common.Utills;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What every test starts from, and a game server on 127.0.0.1 that a test answers for. */
public class TestSupport {
    public static final int[] BOARD = {4, 5, 6, 3, 4, 5, 1, 2, 6, 6, 4, 4, 5, 3, 5, 6, 1, 2, 1, 1, 2, 2, 3, 0, 3};
    public static final int[] CLUES = {1, 2, 3, 4, 5, 6, 1, 2, 3};
    /** Tapping this cell slides the four tiles above the blank down, which matches the clues. */
    public static final int WINNING_TAP = 3;

    /** The device has no Play services; nobody is signed in; the shared game state is empty. */
    public static void reset() {
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // A bind that the ad SDK's thread made between two tests still delivers a null binder,
        // which throws on the main looper: let it do so here.
        for (boolean flushed = false; !flushed; ) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                flushed = true;
            } catch (RuntimeException fromThePreviousTest) {
                fromThePreviousTest.printStackTrace();
            }
        }
        Utills.PuzzleGrid.clear();
        Utills.PuzzleGridClues.clear();
        Utills.Leaders.clear();
        Utills.messagesList.clear();
        Utills.isComingfromback = 0;
        Utills.blueCounter = Utills.greenCounter = Utills.orangeCounter = Utills.redCounter = Utills.yellowCounter = 0;
        Utills.whiteCounter = 0;
        Utills.isAds_enable = true;
        ReflectionHelpers.setField(AppController.mAuth, "currentUser", null);
    }

    /** Puts a board in play that one tap on WINNING_TAP wins. */
    public static void dealKnownBoard() {
        for (int value : BOARD) Utills.PuzzleGrid.add(value);
        for (int value : CLUES) Utills.PuzzleGridClues.add(value);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Answers each request whose path and query are a key of replies with that JSON, any other
     * with 500; keeps each request as "path body". The app's addresses point at it.
     */
    public static HttpServer serve(final Map<String, String> replies, final List<String> requests) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String reply = replies.get(path);
            byte[] body = (reply == null ? "{}" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Utills.Last_Save_Game = base + "api/last_save_game";
        Utills.Load_Leaderboard = base + "api/leaderboard";
        Utills.Submit_Score = base + "api/submit_score";
        return server;
    }
}
