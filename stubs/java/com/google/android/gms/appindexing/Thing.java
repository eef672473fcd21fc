// Stand-in for Google Play services app indexing (com.google.android.gms.appindexing.Thing): the
// page an Action is about. Only the members the project calls.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {

    public static class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        /**
         * The name and URL are dropped, so the Thing is empty; Play services keeps them.
         */
        public Thing build() {
            return new Thing();
        }
    }
}
