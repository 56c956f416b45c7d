// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services).
// Written for this app; not the library's code. There is no service to connect to: the client
// holds nothing and never reports a connection failure.
package com.google.android.gms.common.api;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {
    private GoogleApiClient() {
    }

    /** Told when the client cannot connect (never, in this stand-in). */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        /** Accepted and otherwise ignored. */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        /** Accepted and otherwise ignored. */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
