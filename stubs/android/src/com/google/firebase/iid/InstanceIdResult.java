// Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase Instance ID).
// Written for this app from how it calls the type; not the library's code.
package com.google.firebase.iid;

/** The device token handed out by FirebaseInstanceId. */
public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
