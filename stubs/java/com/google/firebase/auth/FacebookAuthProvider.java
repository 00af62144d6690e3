package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FacebookAuthProvider (com.google.firebase:firebase-auth is
 * served by no registry here): turns a Facebook access token into a credential.
 */
public final class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID);
    }
}
