// Stand-in for the Baidu search SDK's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode): the
// address of a reverse-geocode answer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private String address;

    /**
     * Always null here, since nothing sets address; the Baidu SDK fills it in from the
     * reverse-geocode answer.
     */
    public String getAddress() {
        return address;
    }
}
