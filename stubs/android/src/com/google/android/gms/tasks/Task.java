// Stand-in for com.google.android.gms.tasks.Task (Google Play services tasks), the task type the
// Firebase stand-ins return. Written for this app; not the library's code.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A task that is already finished when it is made: it holds either a result or an exception.
 * Listeners are not called at once but posted to the main looper, so, as with the real service,
 * they run after the calling code has returned.
 */
public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A finished task that succeeded with the given result. */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    /** A finished task that failed with the given exception. */
    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; throws IllegalStateException (caused by the failure) when the task failed. */
    public T getResult() {
        if (exception != null) {
            throw new IllegalStateException("Task failed", exception);
        }
        return result;
    }

    /** The failure, or null when the task succeeded. */
    public Exception getException() {
        return exception;
    }

    /** Calls the listener with the result, on the main looper, if the task succeeded. */
    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        if (isSuccessful()) {
            post(() -> listener.onSuccess(result));
        }
        return this;
    }

    /** Calls the listener with this task, on the main looper. */
    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        post(() -> listener.onComplete(this));
        return this;
    }

    /**
     * Calls the listener with this task, on the main looper, unless the activity is finishing or
     * destroyed by then.
     */
    public Task<T> addOnCompleteListener(final Activity activity, final OnCompleteListener<T> listener) {
        post(() -> {
            if (activity == null || (!activity.isFinishing() && !activity.isDestroyed())) {
                listener.onComplete(this);
            }
        });
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
