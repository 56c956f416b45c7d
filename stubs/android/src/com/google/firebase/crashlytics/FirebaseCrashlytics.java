// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics).
// Written for this app from how it calls the class; not the library's code. It reports nothing.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }
}
