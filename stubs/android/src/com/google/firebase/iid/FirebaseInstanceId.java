// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID).
// Written for this app from how it calls the class; not the library's code.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import java.util.UUID;

/**
 * Hands out a device token made once per process from a random UUID. There is no messaging
 * service behind it.
 */
public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final String TOKEN = "standin-" + UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A finished task whose success listeners get the token, posted on the main looper. */
    public Task<InstanceIdResult> getInstanceId() {
        return Task.forResult(new InstanceIdResult(TOKEN));
    }
}
