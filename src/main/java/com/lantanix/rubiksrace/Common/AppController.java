/*
 * Creates the Firebase auth and database handles when the application starts, before any screen
 * runs.
 */
package com.lantanix.rubiksrace.Common;

import android.app.Application;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

public class AppController extends Application {
    /**
     * These fields are static so sign-in and database code can reach them without a Context.
     */
    public static FirebaseAuth mAuth;
    public static FirebaseDatabase mDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuth = FirebaseAuth.getInstance();
        mDatabase = FirebaseDatabase.getInstance();
    }
}
