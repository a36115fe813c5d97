/*
 * Gson maps the reply's keys to these fields through @SerializedName, so the Java names can differ
 * from the keys. The data nests as routes, then legs, then steps, and any key missing from the
 * reply leaves its field null, so each list and object must be null-checked before it is read.
 */
package com.sylarel.snappy.ArNavigation.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The parts of a directions reply ArActivity reads: "status", and of the first route its
 * "overview_polyline.points" and the "html_instructions" of the steps of its first leg.
 */
public class DirectionsResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("routes")
    private List<Route> routes;

    public String getStatus() {
        return status;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route {
        @SerializedName("overview_polyline")
        private OverviewPolyline overviewPolyline;

        @SerializedName("legs")
        private List<Leg> legs;

        public OverviewPolyline getOverviewPolyline() {
            return overviewPolyline;
        }

        public List<Leg> getLegs() {
            return legs;
        }
    }

    public static class OverviewPolyline {
        /**
         * Held as the string the reply carries; nothing in this class decodes it into points.
         */
        @SerializedName("points")
        private String points;

        public String getPoints() {
            return points;
        }
    }

    public static class Leg {
        @SerializedName("steps")
        private List<Step> steps;

        public List<Step> getSteps() {
            return steps;
        }
    }

    public static class Step {
        /**
         * Kept as sent, HTML markup included, so a reader has to strip or render the tags itself.
         */
        @SerializedName("html_instructions")
        private String htmlInstruction;

        public String getHtmlInstruction() {
            return htmlInstruction;
        }
    }
}
