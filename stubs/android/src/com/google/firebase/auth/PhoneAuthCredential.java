// Stand-in for com.google.firebase.auth.PhoneAuthCredential (Firebase Authentication).
// Written for this app; not the library's code.
package com.google.firebase.auth;

/** A verification id with the code the user typed for it. */
public final class PhoneAuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    /** The code this credential carries. */
    public String getSmsCode() {
        return smsCode;
    }

    String getVerificationId() {
        return verificationId;
    }
}
