/*
 * Reads the elapsed seconds, the screenshot path and the game kind from the Intent. It shows the
 * time as hours, minutes and seconds, and shows the picture unless the path is "noshare". An
 * interstitial ad is loaded when the screen opens and released when it is destroyed. For a
 * challenge, onResume sends the score once: if no one is signed in it opens sign-in, and on the
 * next resume it looks up the player's name under Users and posts the name and time to the score
 * address.
 */
package com.lantanix.rubiksrace.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.lantanix.rubiksrace.Common.AppController;
import com.lantanix.rubiksrace.Common.REQUEST_CODES;
import com.lantanix.rubiksrace.Common.ShowFBAds;
import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.R;
import com.lantanix.rubiksrace.dataModels.UserActions;
import com.lantanix.rubiksrace.dataModels.User_dto;
import com.lantanix.rubiksrace.listener.VolleyResponseListener;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a finished game's time and captured board; a challenge's time is submitted as the
 * signed-in player's score.
 */
public class PlayCompleteActivity extends AppCompatActivity implements VolleyResponseListener {
    Context context;
    String Activitycheck, time, path;
    Uri imageUri;
    /**
     * Set before the lookup starts, so later resumes, such as returning from the share chooser, do
     * not post a second time.
     */
    boolean isScoreSubmitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_complete);
        context = this;
        Bundle extras = getIntent().getExtras();
        time = extras.getString("Time");
        path = extras.getString("path");
        Activitycheck = extras.getString("Activity");
        // Time must hold a whole number of seconds; 3725 shows as 01:02:05.
        int totalSeconds = Integer.parseInt(time);
        ((TextView) findViewById(R.id.tv_complete_time)).setText(String.format("%02d:%02d:%02d",
                totalSeconds / 3600, (totalSeconds % 3600) / 60, totalSeconds % 60));
        if (path.equalsIgnoreCase("noshare")) {
            findViewById(R.id.iv_complete_image).setVisibility(View.GONE);
            findViewById(R.id.btn_share).setVisibility(View.GONE);
        } else {
            // ChallengePlayActivity1 hands on a file:// address, ChallengePlayActivity a plain path.
            imageUri = path.startsWith("file://") ? Uri.parse(path) : Uri.fromFile(new File(path));
            ((ImageView) findViewById(R.id.iv_complete_image)).setImageURI(imageUri);
        }
        ShowFBAds.loadInterstitialWithShow(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read and cleared here, so one back press from sign-in skips only one try.
        // The next resume asks for sign-in again.
        if (Utills.isComingfromback != 0) {
            // The player backed out of the sign-in, so no score is sent.
            Utills.isComingfromback = 0;
        } else if (Activitycheck.equalsIgnoreCase("challenge") && !isScoreSubmitted) {
            FirebaseUser user = AppController.mAuth.getCurrentUser();
            // With no player signed in, the sign-in screen opens and isScoreSubmitted stays false,
            // so the resume after sign-in finishes sends the score.
            if (user == null) {
                startActivity(new Intent(context, LoginActivity.class));
            } else {
                isScoreSubmitted = true;
                SubmitScore(user.getUid());
            }
        }
    }

    /**
     * Reads the Users record once; if the record does not exist, nothing is sent and no message is
     * shown. The score posted is the same seconds string that the screen displays.
     */
    private void SubmitScore(String uid) {
        UserActions.getUserData(uid, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot userSnapshot) {
                if (userSnapshot.exists()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("name", userSnapshot.getValue(User_dto.class).getUsername());
                    params.put("score", time);
                    Utills.volleyJsonOjectPostRequest(context, Utills.Submit_Score, params, REQUEST_CODES.SUBMIT_SCORE,
                            PlayCompleteActivity.this);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Utills.showToast(context, databaseError.getMessage());
            }
        });
    }

    /**
     * Only the share button is handled; the chooser gets the image address built in onCreate.
     */
    public void PlayCompleteClick(View view) {
        if (view.getId() == R.id.btn_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(Intent.createChooser(share, "Share"));
        }
    }

    @Override
    protected void onDestroy() {
        ShowFBAds.destoryInterstitialGameComplete();
        super.onDestroy();
    }

    /**
     * Any reply that parses as a JSON object counts as success; its fields are not read.
     */
    @Override
    public void onResponse(JSONObject object, int caller) {
        Utills.showToast(context, "Score submitted");
    }

    @Override
    public void onError(String response, int caller) {
        Utills.showToast(context, response);
    }
}
