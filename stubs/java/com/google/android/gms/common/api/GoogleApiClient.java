// Stand-in for Google Play services (com.google.android.gms.common.api.GoogleApiClient): Google
// Play is not available here, so connect/disconnect do nothing. Only the members the project calls.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /**
         * The API is ignored, while Play services adds it to the client that is built.
         */
        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
