// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google sign-in).
// Written for this app; not the library's code.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** The signed-in Google account, as read from the sign-in result intent. */
public final class GoogleSignInAccount {
    private final String displayName;
    private final String email;
    private final String id;
    private final Uri photoUrl;

    GoogleSignInAccount(String displayName, String email, String id, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.id = id;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    /** The photo URL, or null when the result had none. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
