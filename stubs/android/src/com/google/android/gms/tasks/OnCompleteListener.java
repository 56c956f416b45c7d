// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Google Play services tasks).
// Written for this app from how it calls the type; not the library's code.
package com.google.android.gms.tasks;

/** Told when a task has finished, whether it succeeded or failed. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
