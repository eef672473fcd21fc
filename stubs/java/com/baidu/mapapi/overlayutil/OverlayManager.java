// Stand-in for the overlayutil helper from Baidu's map demo (com.baidu.mapapi.overlayutil), in its
// plainest form: the plain map draws no overlays, so adding and zooming only keep state.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap mBaiduMap;
    private boolean onMap;

    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void addToMap() {
        onMap = true;
    }

    public void zoomToSpan() {
    }
}
