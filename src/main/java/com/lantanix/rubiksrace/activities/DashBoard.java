/*
 * The main menu: each button starts another screen, and the Activity extra tells
 * ChallengePlayActivity whether to run a plain game or a challenge.
 */
package com.lantanix.rubiksrace.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lantanix.rubiksrace.R;

public class DashBoard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
    }

    /**
     * A single click handler keyed on the view id; any other id falls through and does nothing.
     */
    public void DashBoardClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                startActivity(new Intent(this, ChallengePlayActivity.class).putExtra("Activity", "play"));
                break;
            case R.id.btn_challenge:
                startActivity(new Intent(this, ChallengePlayActivity.class).putExtra("Activity", "challenge"));
                break;
            case R.id.btn_leaderboard:
                startActivity(new Intent(this, LeadersScreen.class).putExtra("noti", "false"));
                break;
        }
    }
}
