// Stand-in for com.google.firebase.auth.PhoneAuthProvider (Firebase Authentication phone sign-in).
// Written for this app; not the library's code. No SMS is sent: the code is printed to standard
// output and kept in memory, and lastCodeFor(phone) reads it back (as a user reads the SMS).
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public final class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** verification id -> code made for it. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** verification id -> phone number it was made for. */
    private static final Map<String, String> PHONES = new ConcurrentHashMap<>();
    /** phone number -> last code sent to it. */
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    /** Handed to onCodeSent; passing it back to verifyPhoneNumber asks for a new code. */
    public static final class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    /** Told how a verifyPhoneNumber request went. */
    public abstract static class OnVerificationStateChangedCallbacks {
        /** Called when the number is verified without a typed code (never, in this stand-in). */
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        /** Called when no code could be sent, e.g. for an empty phone number. */
        public abstract void onVerificationFailed(Exception e);

        /** Called, on the main looper, once the code has been "sent". */
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Makes a random 6-digit code for the phone number, prints it with the number, keeps it under
     * a new verification id and calls callbacks.onCodeSent(verificationId, token) on the main
     * looper. The timeout is not used. An empty number gets onVerificationFailed instead.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || phoneNumber.trim().isEmpty()) {
            main.post(() -> callbacks.onVerificationFailed(
                    new IllegalArgumentException("No phone number given.")));
            return;
        }
        final String verificationId = "verification-" + UUID.randomUUID();
        String code = String.format(java.util.Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        CODES.put(verificationId, code);
        PHONES.put(verificationId, phoneNumber);
        LAST_CODES.put(phoneNumber, code);
        System.out.println("PhoneAuthProvider stand-in: code " + code + " sent to " + phoneNumber);
        final ForceResendingToken token = new ForceResendingToken();
        main.post(() -> callbacks.onCodeSent(verificationId, token));
    }

    /** The same as the five-argument form: a new code and verification id are made each time. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks,
                                  ForceResendingToken forceResendingToken) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks);
    }

    /** A credential holding the code typed for the verification id. */
    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The last code sent to this phone number, or null when none was sent. */
    public static String lastCodeFor(String phoneNumber) {
        return phoneNumber == null ? null : LAST_CODES.get(phoneNumber);
    }

    static String phoneFor(String verificationId) {
        return verificationId == null ? null : PHONES.get(verificationId);
    }

    static boolean codeMatches(String verificationId, String code) {
        String expected = verificationId == null ? null : CODES.get(verificationId);
        return expected != null && code != null && expected.equals(code.trim());
    }
}
