/*
 * Both calls address the same Users/uid path, so the record setUserData writes is the one
 * getUserData reads. The read calls its listener once and then detaches.
 */
package com.lantanix.rubiksrace.dataModels;

import com.google.firebase.database.ValueEventListener;
import com.lantanix.rubiksrace.Common.AppController;

/**
 * Reads and writes the players' records under Users/uid.
 */
public class UserActions {
    public static void getUserData(String uid, ValueEventListener listener) {
        AppController.mDatabase.getReference().child("Users").child(uid).addListenerForSingleValueEvent(listener);
    }

    public static void setUserData(String uid, User_dto user) {
        AppController.mDatabase.getReference().child("Users").child(uid).setValue(user);
    }
}
