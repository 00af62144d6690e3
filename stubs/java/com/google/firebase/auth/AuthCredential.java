package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthCredential (com.google.firebase:firebase-auth is served
 * by no registry here): a credential of one sign-in provider.
 */
public class AuthCredential {
    private final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }
}
