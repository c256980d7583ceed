/* Stand-in of Firebase Authentication (see FirebaseAuth): a signed-in user, which never exists here. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract String getEmail();

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forException(new Exception("not signed in"));
    }
}
