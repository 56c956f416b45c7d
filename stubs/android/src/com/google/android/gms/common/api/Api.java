// Stand-in for com.google.android.gms.common.api.Api (Google Play services).
// Written for this app; not the library's code.
package com.google.android.gms.common.api;

/** Names an API a GoogleApiClient can be built with; O is the type of its options. */
public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
