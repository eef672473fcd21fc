// Stand-in for the AMap navigation SDK's AMapNaviPath (com.amap.api.navi.model): one planned driving
// route from the map service's /map/route answer: length (metres), time (seconds), toll (yuan,
// rounded) and the strategy code it was planned with.
package com.amap.api.navi.model;

public class AMapNaviPath {
    private final int strategy;
    private final int allLength;
    private final int allTime;
    private final int tollCost;

    public AMapNaviPath(int strategy, int allLength, int allTime, int tollCost) {
        this.strategy = strategy;
        this.allLength = allLength;
        this.allTime = allTime;
        this.tollCost = tollCost;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public int getTollCost() {
        return tollCost;
    }
}
