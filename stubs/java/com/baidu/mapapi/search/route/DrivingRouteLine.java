// Stand-in for the Baidu search SDK's DrivingRouteLine (com.baidu.mapapi.search.route): a driving
// route made of the map service's route steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep {
        private final RouteNode entrance;
        private final String instructions;

        DrivingStep(RouteNode entrance, String instructions) {
            this.entrance = entrance;
            this.instructions = instructions;
        }

        public RouteNode getEntrace() {
            return entrance;
        }

        public String getInstructions() {
            return instructions;
        }
    }

    DrivingRouteLine(List<DrivingStep> steps) {
        super(steps);
    }
}
