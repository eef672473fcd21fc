// Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode): the project only
// makes one, sets its listener and destroys it (it asks it nothing), so it keeps the listener and
// no more.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
    /**
     * The listener is kept but never called, while the Baidu SDK calls it with geocode answers.
     */
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
