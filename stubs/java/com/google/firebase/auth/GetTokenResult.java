/* Stand-in of Firebase Authentication (see FirebaseAuth): an ID token, which nobody here is given. */
package com.google.firebase.auth;

public class GetTokenResult {

    private String token;

    public String getToken() {
        return token;
    }
}
