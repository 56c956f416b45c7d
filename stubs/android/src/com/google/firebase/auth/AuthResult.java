// Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication).
// Written for this app; not the library's code.
package com.google.firebase.auth;

/** The result of a successful FirebaseAuth.signInWithCredential. It carries nothing. */
public final class AuthResult {
    AuthResult() {
    }
}
