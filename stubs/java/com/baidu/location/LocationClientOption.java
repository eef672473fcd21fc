// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): of the options only
// the address type matters here ("all" asks for province/city/district).
package com.baidu.location;

public class LocationClientOption {
    public static final int NetWorkFirst = 2;

    String addrType;

    /**
     * Ignored here; the SDK returns coordinates in this chosen system.
     */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setPriority(int priority) {
    }

    public void disableCache(boolean disable) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
