package com.lantanix.rubiksrace;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.activities.ChatActivity;
import com.lantanix.rubiksrace.activities.DashBoard;
import com.lantanix.rubiksrace.activities.LeadersScreen;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leaderboard: the day's scores from the game's server, page by page. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {
    private final Map<String, String> replies = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private String page2;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.serve(replies, requests);
        replies.put("/api/leaderboard", page(1, 20, Utills.Load_Leaderboard + "?page=2"));
        page2 = page(2, 5, null);
        replies.put("/api/leaderboard?page=2", page2);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String page(int current, int rows, String next) throws Exception {
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= rows; i++) {
            int id = (current - 1) * 20 + i;
            data.append(i > 1 ? "," : "").append("{\"id\":").append(id).append(",\"name\":\"P").append(id)
                    .append("\",\"score\":").append(40 + id).append(",\"created_at\":\"2026-12-17 10:00:00\"}");
        }
        return "{\"current_page\":" + current + ",\"last_page\":2,\"next_page_url\":" + JSONObject.quote(next)
                + ",\"data\":[" + data + "]}";
    }

    private static LeadersScreen start(String noti) {
        return Robolectric.buildActivity(LeadersScreen.class, new Intent().putExtra("noti", noti)).setup().get();
    }

    @Test
    public void listsTheDaysRowsAndAppendsTheNextPageOnceAtTheEnd() throws Exception {
        final LeadersScreen screen = start("false");
        TestSupport.waitFor(() -> Utills.Leaders.size() == 20);
        assertTrue(requests.get(0).startsWith("/api/leaderboard date=" + Utills.simpleDateFormat1.format(new Date())));
        final RecyclerView list = screen.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        assertEquals("P1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_leader_name)).getText().toString());
        assertEquals("00:00:41", ((TextView) list.getChildAt(0).findViewById(R.id.tv_leader_time)).getText().toString());
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_leader_ranking)).getText().toString());

        list.scrollBy(0, 5000);
        TestSupport.waitFor(() -> Utills.Leaders.size() == 25);
        assertTrue(requests.get(1).startsWith("/api/leaderboard?page=2 date="));
        assertEquals("P21", Utills.Leaders.get(20).getName());

        screen.onResponse(new JSONObject(page2), 4);
        assertEquals(25, Utills.Leaders.size());
    }

    @Test
    public void aFailedNextPageStopsTheSpinnerAndTheNextScrollTriesAgain() throws Exception {
        replies.remove("/api/leaderboard?page=2");
        final LeadersScreen screen = start("false");
        TestSupport.waitFor(() -> Utills.Leaders.size() == 20);
        final RecyclerView list = screen.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        list.scrollBy(0, 5000);
        final SwipeRefreshLayout spinner = screen.findViewById(R.id.swiperefreshlayout);
        TestSupport.waitFor(() -> requests.size() == 2 && !spinner.isRefreshing());

        replies.put("/api/leaderboard?page=2", page2);
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        TestSupport.waitFor(() -> Utills.Leaders.size() == 25);
    }

    @Test
    public void pullToRefreshAndAnotherDayReloadFromTheFirstPage() throws Exception {
        final LeadersScreen screen = start("false");
        TestSupport.waitFor(() -> Utills.Leaders.size() == 20);
        Utills.Leaders.add(Utills.Leaders.get(0));
        screen.onRefresh();
        TestSupport.waitFor(() -> requests.size() == 2 && Utills.Leaders.size() == 20);

        screen.findViewById(R.id.btn_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05 Jan 2026", ((TextView) screen.findViewById(R.id.tv_leader_current_date)).getText().toString());
        TestSupport.waitFor(() -> requests.size() == 3);
        assertTrue(requests.get(2).startsWith("/api/leaderboard date=2026-1-5"));
    }

    @Test
    public void aServerErrorOrNoNetworkShowsAToast() throws Exception {
        replies.clear();
        start("false");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ServerError"));

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start("false");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No network found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatButtonOpensTheChatAndBackFromANotificationOpensDashBoard() {
        LeadersScreen screen = start("false");
        screen.findViewById(R.id.iv_chat).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        LeadersScreen fromNotification = start("true");
        fromNotification.onBackPressed();
        Intent next = shadowOf(fromNotification).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
    }
}
