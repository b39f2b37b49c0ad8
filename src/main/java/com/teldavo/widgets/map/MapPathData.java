package com.teldavo.widgets.map;

import java.util.List;

/**
 * Gson model of the parts of a Directions API reply that MapDrawLine reads:
 * routes[].legs[].steps[].polyline.points.
 */
public class MapPathData {

    /**
     * Gson leaves missing fields null, so any level of the tree may be null.
     */
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route {
        private List<Leg> legs;

        public List<Leg> getLegs() {
            return legs;
        }
    }

    public static class Leg {
        private List<Step> steps;

        public List<Step> getSteps() {
            return steps;
        }
    }

    public static class Step {
        private Polyline polyline;

        public Polyline getPolyline() {
            return polyline;
        }
    }

    public static class Polyline {
        // Encoded polyline, decoded by MapPathCSVTools.decode
        private String points;

        public String getPoints() {
            return points;
        }
    }
}
