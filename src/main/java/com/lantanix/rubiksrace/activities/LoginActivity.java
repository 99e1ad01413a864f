/*
 * Takes a name and signs in anonymously with Firebase. It then writes a Users record with that
 * name, an empty picture address and is_active "1", and finishes so the calling screen resumes.
 * Backing out instead sets a shared flag that the caller reads in onResume.
 */
package com.lantanix.rubiksrace.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.lantanix.rubiksrace.Common.AppController;
import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.R;
import com.lantanix.rubiksrace.dataModels.User_dto;
import com.lantanix.rubiksrace.dataModels.UserActions;

/**
 * Signs the player in and stores the player's record, then returns to the screen that asked.
 */
public class LoginActivity extends AppCompatActivity {
    EditText et_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_username = findViewById(R.id.et_username);
    }

    public void LoginClick(View view) {
        // The name is trimmed, so one made only of spaces counts as empty and no sign-in is tried.
        final String username = et_username.getText().toString().trim();
        if (username.isEmpty()) {
            Utills.showToast(this, "Please enter your name");
            return;
        }
        // Passing this Activity ties the listener to it, and the listener is removed when the
        // Activity stops.
        AppController.mAuth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // On failure nothing is shown and the screen stays open.
                if (task.isSuccessful()) {
                    // The record is written without waiting for the database to confirm it; finish
                    // runs at once.
                    UserActions.setUserData(task.getResult().getUser().getUid(), new User_dto(username, "", "1"));
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The screen that opened this one does not ask again: ChatActivity closes, PlayCompleteActivity sends no score.
        Utills.isComingfromback = 1;
        super.onBackPressed();
    }
}
