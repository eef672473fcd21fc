/*
 * Carries only the title of a point of interest tapped on the map.
 */
package com.belrero.locmap.model;

/**
 * 地图上点击的兴趣点
 */
public class MapPoiMDL {
    private String title;

    public MapPoiMDL(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
