package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's sign-in result (see FirebaseAuth).
 */
public interface AuthResult {
    FirebaseUser getUser();
}
