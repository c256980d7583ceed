/* Stand-in of Firebase Authentication (see FirebaseAuth): the outcome of a sign-in. */
package com.google.firebase.auth;

public interface AuthResult {
}
