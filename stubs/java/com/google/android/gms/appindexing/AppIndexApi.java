// Stand-in for Google Play services app indexing (com.google.android.gms.appindexing.AppIndexApi):
// start/end of a user action. Only the members the project calls.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {

    /**
     * Returns void here, while Play services' start and end return a PendingResult<Status>.
     */
    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
