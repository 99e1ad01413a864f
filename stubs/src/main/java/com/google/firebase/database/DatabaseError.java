package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database's error (see FirebaseDatabase); the in-memory tree
 * never fails, so nothing creates one.
 */
public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
