/*
 * Drives LoginActivity and ChatActivity through the Firebase auth and database held in
 * AppController, idling the main looper so that their callbacks run. It checks that opening chat
 * with no player asks for sign-in, and that a sent message lands at the front of
 * Utills.messagesList, with the player's own rows laid out differently from others'. It also
 * checks that empty names, empty messages and inactive players are refused, that the room listener
 * is attached once while chat is open and removed on destroy, and that backing out of sign-in
 * closes chat and clears the shared flag.
 */
package com.lantanix.rubiksrace;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lantanix.rubiksrace.Common.AppController;
import com.lantanix.rubiksrace.Common.CircleImageView;
import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.activities.ChatActivity;
import com.lantanix.rubiksrace.activities.LoginActivity;
import com.lantanix.rubiksrace.dataModels.MessagesModel;
import com.lantanix.rubiksrace.dataModels.UserActions;
import com.lantanix.rubiksrace.dataModels.User_dto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and the chat room, on the Firebase stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Runs the queued main-thread work, which includes the database and auth callbacks these tests
     * wait on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(ChatActivity chat, String message) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(message);
        chat.findViewById(R.id.iv_send_message).performClick();
        idle();
    }

    /**
     * getResult is read at once, so the sign-in task must already be complete when it returns. The
     * record is written with the given flag: "1" allows messages and "0" does not.
     */
    private static String signIn(String isActive) {
        String uid = AppController.mAuth.signInAnonymously().getResult().getUser().getUid();
        UserActions.setUserData(uid, new User_dto("Ann", "", isActive));
        return uid;
    }

    @Test
    public void signingInOpensTheChatRoomWhereAMessageIsSentAndShown() {
        // A message from another user is written first so that both row layouts can be checked
        // later.
        AppController.mDatabase.getReference().child("ChatRoom").push()
                .setValue(new MessagesModel("someone-else", "Bob", "", "hi all"));
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        // With no player signed in, ChatActivity must start LoginActivity first.
        Intent signIn = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("Ann");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(login.isFinishing());
        assertNotNull(AppController.mAuth.getCurrentUser());

        // Pausing and resuming lets the chat screen pick up the new player, as it would on
        // returning from sign-in.
        ChatActivity chat = controller.pause().resume().get();
        idle();
        send(chat, "hello");
        // The message sent here is expected at index 0 of the shared list, under the signed-in
        // name.
        assertEquals("hello", Utills.messagesList.get(0).getMessage());
        assertEquals("Ann", Utills.messagesList.get(0).getUsername());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_message)).getText().toString());

        RecyclerView list = chat.findViewById(R.id.recyclerView);
        idle();
        // A player's own row ends with the picture; another user's row, checked below, starts with
        // it.
        LinearLayout own = (LinearLayout) list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(own.getChildAt(own.getChildCount() - 1) instanceof CircleImageView);
        // The other user's message is found by searching, because the test does not fix its place
        // in the list.
        int bobs = -1;
        for (int i = 0; i < Utills.messagesList.size(); i++) {
            if ("hi all".equals(Utills.messagesList.get(i).getMessage())) bobs = i;
        }
        // Scrolling first makes the list bind that row, so its view holder exists when it is read.
        list.scrollToPosition(bobs);
        idle();
        LinearLayout others = (LinearLayout) list.findViewHolderForAdapterPosition(bobs).itemView;
        assertTrue(others.getChildAt(0) instanceof CircleImageView);
    }

    @Test
    public void anEmptyNameOrMessageAndAnInactivePlayerAreRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking with the name field empty must show a toast and must neither sign in nor finish
        // the screen.
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertNull(AppController.mAuth.getCurrentUser());
        assertFalse(login.isFinishing());

        signIn("1");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        idle();
        int shown = Utills.messagesList.size();
        // An empty message must add nothing to the list.
        send(chat, "");
        assertEquals(shown, Utills.messagesList.size());

        // A record with is_active "0" is written for the player that this sign-in returns.
        signIn("0");
        ChatActivity banned = Robolectric.buildActivity(ChatActivity.class).setup().get();
        idle();
        send(banned, "spam");
        // The refusal is shown as a toast, and the list size stays unchanged.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your are not allowed to send message"));
        assertEquals(shown, Utills.messagesList.size());
    }

    @Test
    public void theRoomIsWatchedOnceWhileTheChatIsOpenAndNotAfterwards() {
        signIn("1");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        idle();
        // Counts the updates one new message causes while the screen is open, as the baseline for
        // the checks below.
        int updates = updatesAfterAMessage();
        controller.pause().resume();
        // Resuming and pulling to refresh must not attach a second listener, so the count stays
        // the same.
        controller.get().onRefresh();
        idle();
        assertEquals(updates, updatesAfterAMessage());

        controller.pause().stop().destroy();
        // Destroying the screen must remove its listener, so one fewer update is logged.
        assertEquals(updates - 1, updatesAfterAMessage());
    }

    private static int updatesAfterAMessage() {
        // Clears the logs, pushes one message and counts the chat_dataSnapshot lines it caused, so
        // the count follows how many room listeners respond.
        ShadowLog.clear();
        AppController.mDatabase.getReference().child("ChatRoom").push()
                .setValue(new MessagesModel("someone-else", "Bob", "", "hi"));
        idle();
        return ShadowLog.getLogsForTag("chat_dataSnapshot").size();
    }

    @Test
    public void pullingToRefreshWithoutAPlayerRecordStopsTheSpinner() {
        // The player is signed in but has no Users record, so the refresh finds no player and must
        // still stop the spinner.
        AppController.mAuth.signInAnonymously();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        chat.onRefresh();
        idle();
        assertFalse(chat.swiperefreshlayout.isRefreshing());
    }

    @Test
    public void backingOutOfTheSignInClosesTheChat() {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // The back press sets Utills.isComingfromback to 1 and finishes the sign-in screen.
        login.onBackPressed();
        assertTrue(login.isFinishing());

        // On its next resume the chat must close itself and reset the flag to 0.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(0, Utills.isComingfromback);
    }
}
