// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInResult (Google sign-in).
// Written for this app; not the library's code.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    /** True when an account was read from the result intent. */
    public boolean isSuccess() {
        return account != null;
    }

    /** The account, or null when sign-in failed. */
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }
}
