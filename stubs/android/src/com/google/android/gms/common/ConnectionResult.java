// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services).
// Written for this app; not the library's code. The stand-in client never fails to connect, so
// none is ever made by it.
package com.google.android.gms.common;

/** Why a GoogleApiClient failed to connect. */
public final class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
