/*
 * Stand-in of Firebase Authentication (a sign-in service; firebase-auth is not served here): the
 * members the app calls. Nobody is signed in, and a credential sign-in is refused.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user: none. */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new Exception("not signed in: Firebase sign-in is not available here"));
    }
}
