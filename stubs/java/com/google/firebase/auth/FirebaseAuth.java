package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Authentication's FirebaseAuth (com.google.firebase:firebase-auth is served
 * by no registry here). There is no Firebase project behind this app, so a sign-in cannot complete:
 * signInWithCredential answers with a failed task, nobody is ever signed in, and signOut has
 * nothing to do.
 */
public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<Void> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new IllegalStateException(
                "Firebase sign-in is not available (" + credential.getProvider() + ")"));
    }

    /** Always null: no sign-in ever completes. */
    public Object getCurrentUser() {
        return null;
    }

    public void signOut() {
    }
}
