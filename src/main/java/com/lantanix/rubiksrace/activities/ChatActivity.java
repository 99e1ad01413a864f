/*
 * Shows a shared chat room to a signed-in player and lets them post to it. Each resume that isn't
 * flagged by Utills.isComingfromback sets up the banner ad, checks sign-in, then reads the
 * player's record. Only after that record arrives does it build the adapter and attach a live
 * listener to the last 150 ChatRoom entries. The listener refills the shared Utills.messagesList
 * that the adapter displays. The send button pushes a new ChatRoom entry, which comes back to the
 * screen through that same listener. Posting is allowed only while the record's is_active equals
 * "1".
 */
package com.lantanix.rubiksrace.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.lantanix.rubiksrace.Common.AppController;
import com.lantanix.rubiksrace.Common.ShowFBAds;
import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.R;
import com.lantanix.rubiksrace.adaptor.MessagesAdapter;
import com.lantanix.rubiksrace.dataModels.MessagesModel;
import com.lantanix.rubiksrace.dataModels.UserActions;
import com.lantanix.rubiksrace.dataModels.User_dto;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChatActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    FirebaseUser user;
    MessagesAdapter adapter;
    /**
     * uname and is_active start as empty strings, so onClick's equalsIgnoreCase cannot throw
     * before the record loads. With is_active still "", a send shows the refusal toast.
     */
    String uid, uname = "", is_active = "";
    String PhotoUrl;
    public SwipeRefreshLayout swiperefreshlayout;
    EditText et_message;
    ImageView iv_send_message;
    private AdView adView;
    RelativeLayout adViewContainer;
    private Context context;
    private DatabaseReference user_name_ref;
    private DatabaseReference chat_data_ref;
    /**
     * Kept so that this exact listener can later be removed from the same 150-entry query it was
     * added to.
     */
    private ValueEventListener messagesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        context = ChatActivity.this;
        initializeView();
    }

    private void initializeView() {
        adViewContainer = findViewById(R.id.adView);
        et_message = findViewById(R.id.et_message);
        iv_send_message = findViewById(R.id.iv_send_message);
        recyclerView = findViewById(R.id.recyclerView);
        swiperefreshlayout = findViewById(R.id.swipeRefresh);
        swiperefreshlayout.setOnRefreshListener(this);
    }

    @Override
    protected void onDestroy() {
        try {
            if (adView != null) {
                adView.destroy();
            }
            if (messagesListener != null) {
                // chat_data_ref is assigned in getMessagesList before messagesListener becomes
                // non-null, so it is set whenever this line runs.
                chat_data_ref.limitToLast(150).removeEventListener(messagesListener);
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utills.isComingfromback == 0) {
            if (Utills.isNetworkAvailable(context)) {
                if (Utills.isAds_enable) {
                    adViewContainer.setVisibility(View.VISIBLE);
                    // A new banner is built on every normal resume and releases the one before.
                    // onDestroy releases the most recent one.
                    if (adView != null) {
                        adView.destroy();
                    }
                    adView = new AdView(context, Utills.FB_ADS_Chat_banner, AdSize.BANNER_HEIGHT_50);
                    ShowFBAds.showBannerAd(adViewContainer, adView);
                } else {
                    adViewContainer.setVisibility(View.GONE);
                }
            } else {
                adViewContainer.setVisibility(View.GONE);
            }
            // The user is read again on every resume, so a player who signed out elsewhere is sent
            // to the login screen when they return.
            user = AppController.mAuth.getCurrentUser();
            layoutManager = new LinearLayoutManager(context);

            if (user == null) {
                // User is signed out
                startActivity(new Intent(context, LoginActivity.class));
            } else {
                // User is signed in
                swiperefreshlayout.setRefreshing(true);
                // The send button gets its listener only on the signed-in path.
                iv_send_message.setOnClickListener(this);

                uid = user.getUid();
                // If the record does not exist, nothing in this callback runs. The spinner set
                // just above then keeps showing, because only onCancelled or the message listener
                // clears it.
                UserActions.getUserData(uid, new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot userSnapshot) {
                        if (userSnapshot.exists()) {
                            User_dto user_dto = userSnapshot.getValue(User_dto.class);
                            uname = user_dto.getUsername();
                            PhotoUrl = user_dto.getProfilePicUrl();
                            is_active = user_dto.getIs_active();
                            // The adapter wraps the shared Utills.messagesList itself. The clear,
                            // add and reverse steps in the message listener change what it shows
                            // once notifyDataSetChanged runs.
                            adapter = new MessagesAdapter(context, uid, Utills.messagesList);
                            recyclerView.setLayoutManager(layoutManager);
                            // This works together with the reversal in getMessagesList. For keys
                            // a, b, c read oldest first, the list becomes c, b, a. The reversed
                            // layout then puts c, the newest, at the bottom, next to the input
                            // field.
                            layoutManager.setReverseLayout(true);
                            recyclerView.setAdapter(adapter);
                            getMessagesList();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                });
            }
        } else {
            Utills.isComingfromback = 0;
            finish();
        }
    }

    private void getMessagesList() {

        // The listener stays attached until the next call or onDestroy, and receives the whole
        // window of the last 150 children, ordered by key, every time any of them changes, so each
        // call rebuilds the list from scratch.
        if (messagesListener != null) {
            chat_data_ref.limitToLast(150).removeEventListener(messagesListener);
        }
        chat_data_ref = AppController.mDatabase.getReference().child("ChatRoom");
        messagesListener = chat_data_ref.limitToLast(150).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot messageDataSapshot) {
                Utills.showLog("chat_dataSnapshot", messageDataSapshot.toString());
                try {
                    // Clearing first makes each delivery replace the whole list rather than append
                    // to it, since every delivery carries the full 150-entry window.
                    Utills.messagesList.clear();
                    for (DataSnapshot data : messageDataSapshot.getChildren()) {
                        // A child that fails to convert is logged and skipped, and the remaining
                        // messages still load.
                        try {
                            MessagesModel msgModel = data.getValue(MessagesModel.class);
                            Utills.messagesList.add(msgModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utills.showLog("FirbaseException", e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utills.showLog("Firbase", e.getMessage());
                }
                // Newest messages first, shown with a reversed layout
                Collections.reverse(Utills.messagesList);
                adapter.notifyDataSetChanged();
                // The spinner is cleared here whether the first load or a pull-to-refresh started
                // it.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Utills.showLog("Firbase", error.getMessage());
                // On a cancelled read, the list keeps whatever it last held.
                swiperefreshlayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Messages load only once the player's record has made the adapter.
        if (adapter != null) {
            getMessagesList();
        } else {
            swiperefreshlayout.setRefreshing(false);
        }
    }

    private void writeNewPost(String message) {
        // Push keys are generated on the device and sort by creation time. Because of that order,
        // the limitToLast(150) query picks up the newest messages.
        String key = AppController.mDatabase.getReference().child("ChatRoom").push().getKey();
        MessagesModel chat_msg = new MessagesModel(uid, uname, PhotoUrl, message);
        Map<String, Object> postValues = chat_msg.toMap();

        Map<String, Object> childUpdates = new HashMap<>();
        // A path-keyed update writes only this one child and leaves the other ChatRoom entries
        // untouched.
        childUpdates.put("/ChatRoom/" + key, postValues);

        AppController.mDatabase.getReference().updateChildren(childUpdates);
        // The field is cleared as soon as the write is issued, without waiting for it to finish.
        et_message.setText("");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_send_message) {
            try {
                // is_active comes from the player's record. Any value other than "1", ignoring
                // case, blocks sending.
                if (is_active.equalsIgnoreCase("1")) {
                    String message = et_message.getText().toString();
                    // Only a completely empty field is skipped. Text made only of spaces is still
                    // posted.
                    if (!message.isEmpty()) {
                        writeNewPost(message);
                    }
                } else {
                    Utills.showToast(context, "Your are not allowed to send message due to illegal word use.For more information email us at \nsupport@chat.example");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while sending is shown to the player as a toast with its message.
                Utills.showToast(context, e.getMessage());
            }
        }
    }
}
