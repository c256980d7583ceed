/* Stand-in of Firebase Authentication (see FirebaseAuth): the credential of a Google sign-in. */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
