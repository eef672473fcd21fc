/*
 * Carries only the district name from a reverse-geocoding result.
 */
package com.belrero.locmap.model;

/**
 * 逆地理编码结果
 */
public class RegeocodeResultMDL {
    private String district;

    public RegeocodeResultMDL(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }
}
