// Stand-in for com.google.android.gms.tasks.OnSuccessListener (Google Play services tasks).
// Written for this app from how it calls the type; not the library's code.
package com.google.android.gms.tasks;

/** Told the result of a task that succeeded. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
