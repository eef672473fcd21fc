// Stand-in for Google Play services (com.google.android.gms.common.api.Api): the type of
// AppIndex.API, given to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public class Api {
}
