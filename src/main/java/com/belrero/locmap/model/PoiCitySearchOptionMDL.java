/*
 * Parameters for a keyword search within one city, read by PoiSearchHelper.searchPoi to build its
 * query.
 */
package com.belrero.locmap.model;

/**
 * 城市内关键字搜索参数
 */
public class PoiCitySearchOptionMDL {
    private String keyword;
    private String city;
    /**
     * Becomes the query page size, which is 20 unless the caller sets another value.
     */
    private int pageCapacity = 20;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPageCapacity() {
        return pageCapacity;
    }

    public void setPageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
    }
}
