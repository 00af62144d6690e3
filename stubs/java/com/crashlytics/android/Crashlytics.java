package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Fabric's legacy Crashlytics SDK (com.crashlytics.sdk.android:crashlytics), which no
 * registry serves. It keeps the two calls the app makes and writes them to the log instead of a
 * crash-report service (FirebaseCrashlytics needs a started FirebaseApp, which the app's host here
 * does not have).
 */
public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void setString(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
