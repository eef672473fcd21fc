/*
 * Wraps the list of hits from one search; the list is stored and returned as given.
 */
package com.belrero.locmap.model;

import java.util.List;

/**
 * 兴趣点搜索结果
 */
public class PoiResultMDL {
    private List<PoiInfoMDL> allPoi;

    public PoiResultMDL(List<PoiInfoMDL> allPoi) {
        this.allPoi = allPoi;
    }

    public List<PoiInfoMDL> getAllPoi() {
        return allPoi;
    }
}
