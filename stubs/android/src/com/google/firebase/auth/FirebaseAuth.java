// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication).
// Written for this app; not the library's code. Only the phone-code sign-in of the
// PhoneAuthProvider stand-in is supported.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * A finished task that succeeds only when the credential's code is the one
     * PhoneAuthProvider.verifyPhoneNumber made for its verification id; otherwise it fails with an
     * exception saying why. Listeners run on the main looper.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (credential == null) {
            return Task.forException(new IllegalArgumentException("No credential given."));
        }
        String phone = PhoneAuthProvider.phoneFor(credential.getVerificationId());
        if (phone == null) {
            return Task.forException(new IllegalArgumentException("Unknown verification id."));
        }
        if (!PhoneAuthProvider.codeMatches(credential.getVerificationId(), credential.getSmsCode())) {
            return Task.forException(new IllegalArgumentException("The verification code is invalid."));
        }
        return Task.forResult(new AuthResult());
    }
}
