// Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder): the district
// and nearby places of the map service's /map/regeo answer.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Unlike the SDK's address, no province, city or formatted address is kept.
 */
public class RegeocodeAddress {
    private final String district;
    private final List<PoiItem> pois;

    RegeocodeAddress(String district, List<PoiItem> pois) {
        this.district = district;
        this.pois = pois;
    }

    public String getDistrict() {
        return district;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
