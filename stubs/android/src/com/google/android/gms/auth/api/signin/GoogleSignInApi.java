// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Google sign-in), reached
// through Auth.GoogleSignInApi. Written for this app; not the library's code. There is no Google
// service here: the sign-in intent has no target, and the result is read from the extras of the
// intent handed back to onActivityResult.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    /** The action of the intent getSignInIntent returns. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN_STAND_IN";
    /** Extras of the result intent read by getSignInResultFromIntent. */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID = "id";
    /** Photo URL as a string; optional. */
    public static final String EXTRA_PHOTO = "photo";

    public GoogleSignInApi() {
    }

    /** An intent with only an action and no target; nothing here answers it. */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /**
     * Builds the account from the extras "name", "email", "id" and optional "photo" (a URL
     * string). Fails (isSuccess false, no account) when data is null or name, email or id is
     * missing or empty.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(12501, "No sign-in result"));
        }
        String name = data.getStringExtra(EXTRA_NAME);
        String email = data.getStringExtra(EXTRA_EMAIL);
        String id = data.getStringExtra(EXTRA_ID);
        if (isEmpty(name) || isEmpty(email) || isEmpty(id)) {
            return new GoogleSignInResult(null, new Status(12500, "Sign-in result lacks name, email or id"));
        }
        String photo = data.getStringExtra(EXTRA_PHOTO);
        Uri photoUrl = isEmpty(photo) ? null : Uri.parse(photo);
        return new GoogleSignInResult(new GoogleSignInAccount(name, email, id, photoUrl),
                new Status(0, "SUCCESS"));
    }

    /** Nothing to sign out of here. */
    public void signOut(GoogleApiClient client) {
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
