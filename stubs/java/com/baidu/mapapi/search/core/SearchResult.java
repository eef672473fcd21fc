// Stand-in for the Baidu search SDK's SearchResult (com.baidu.mapapi.search.core): the error of a
// search answer.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only three of the Baidu SDK's error codes are kept; the SDK also has network ones such as
     * NETWORK_ERROR, but every failure here comes out as RESULT_NOT_FOUND.
     */
    public enum ERRORNO {
        NO_ERROR, AMBIGUOUS_ROURE_ADDR, RESULT_NOT_FOUND
    }

    public ERRORNO error;
}
