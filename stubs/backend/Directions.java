/*
 * Part of the stand-in for the app's own backend (see BackendServer): answers the directions
 * request of ArActivity (RetrofitInterface.getDirections(origin, destination, mode, key)) in the
 * shape of Google's Directions API, with a route computed from the two coordinates: along the
 * meridian of the origin to the destination's latitude, then along that parallel to the
 * destination (a straight line split in the middle when one of those legs is empty).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Directions {

    private static final double EARTH_RADIUS_M = 6371008.8;

    private Directions() {
    }

    /** "lat,lng" to {lat, lng}; null when it is not a coordinate pair in range. */
    public static double[] parseLatLng(String s) {
        if (s == null) {
            return null;
        }
        String[] p = s.trim().split(",");
        if (p.length != 2) {
            return null;
        }
        try {
            double lat = Double.parseDouble(p[0].trim());
            double lng = Double.parseDouble(p[1].trim());
            if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                return null;
            }
            return new double[] {lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres per second of a travel mode, or -1 for a mode Google does not know. */
    static double speed(String mode) {
        switch (mode == null || mode.isEmpty() ? "driving" : mode.toLowerCase(Locale.ROOT)) {
            case "walking": return 1.4;
            case "bicycling": return 4.2;
            case "transit": return 8.3;
            case "driving": return 13.9;
            default: return -1;
        }
    }

    /** The response body (status and routes) for a request whose key was already accepted. */
    public static Map<String, Object> route(String origin, String destination, String mode) {
        double[] from = parseLatLng(origin);
        double[] to = parseLatLng(destination);
        double speed = speed(mode);
        if (origin == null || destination == null || origin.isBlank() || destination.isBlank() || speed < 0) {
            return Json.obj("error_message", speed < 0 ? "Invalid travel mode: " + mode
                    : "Missing the origin or destination parameter.", "routes", new ArrayList<>(), "status", "INVALID_REQUEST");
        }
        if (from == null || to == null) {
            // only coordinates can be routed here: an address would need geocoding
            return Json.obj("geocoded_waypoints", new ArrayList<>(), "routes", new ArrayList<>(), "status", "NOT_FOUND");
        }
        if (distance(from, to) < 1) {
            return Json.obj("routes", new ArrayList<>(), "status", "ZERO_RESULTS");
        }
        String travelMode = (mode == null || mode.isEmpty() ? "driving" : mode).toUpperCase(Locale.ROOT);

        List<double[]> points = new ArrayList<>();
        List<Map<String, Object>> steps = new ArrayList<>();
        double[] corner = {to[0], from[1]};
        if (distance(from, corner) >= 1 && distance(corner, to) >= 1) {
            points.add(from);
            points.add(corner);
            points.add(to);
            String first = to[0] > from[0] ? "north" : "south";
            String second = to[1] > from[1] ? "east" : "west";
            boolean right = first.equals("north") == second.equals("east");
            steps.add(step(from, corner, speed, travelMode,
                    "Head <b>" + first + "</b>", null));
            steps.add(step(corner, to, speed, travelMode,
                    "Turn <b>" + (right ? "right" : "left") + "</b> and head <b>" + second
                            + "</b><div style=\"font-size:0.9em\">Destination will be ahead</div>",
                    right ? "turn-right" : "turn-left"));
        } else {
            double[] middle = {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2};
            String heading = compass(bearing(from, to));
            points.add(from);
            points.add(middle);
            points.add(to);
            steps.add(step(from, middle, speed, travelMode, "Head <b>" + heading + "</b>", null));
            steps.add(step(middle, to, speed, travelMode, "Continue <b>" + heading
                    + "</b><div style=\"font-size:0.9em\">Destination will be ahead</div>", "straight"));
        }

        double meters = 0;
        for (int k = 0; k + 1 < points.size(); k++) {
            meters += distance(points.get(k), points.get(k + 1));
        }
        Map<String, Object> leg = Json.obj(
                "distance", distanceValue(meters),
                "duration", durationValue(meters / speed),
                "start_address", origin.trim(),
                "end_address", destination.trim(),
                "start_location", latLng(from),
                "end_location", latLng(to),
                "steps", steps,
                "traffic_speed_entry", new ArrayList<>(),
                "via_waypoint", new ArrayList<>());
        List<Object> legs = new ArrayList<>();
        legs.add(leg);
        Map<String, Object> route = Json.obj(
                "bounds", Json.obj(
                        "northeast", latLng(new double[] {Math.max(from[0], to[0]), Math.max(from[1], to[1])}),
                        "southwest", latLng(new double[] {Math.min(from[0], to[0]), Math.min(from[1], to[1])})),
                "copyrights", "Computed by the Snappy backend stand-in",
                "legs", legs,
                "overview_polyline", Json.obj("points", encode(points)),
                "summary", "",
                "warnings", new ArrayList<>(),
                "waypoint_order", new ArrayList<>());
        List<Object> routes = new ArrayList<>();
        routes.add(route);
        List<Object> waypoints = new ArrayList<>();
        waypoints.add(Json.obj("geocoder_status", "OK", "types", List.of("street_address")));
        waypoints.add(Json.obj("geocoder_status", "OK", "types", List.of("street_address")));
        return Json.obj("geocoded_waypoints", waypoints, "routes", routes, "status", "OK");
    }

    private static Map<String, Object> step(double[] a, double[] b, double speed, String travelMode,
                                            String html, String maneuver) {
        double meters = distance(a, b);
        List<double[]> line = new ArrayList<>();
        line.add(a);
        line.add(b);
        Map<String, Object> s = Json.obj(
                "distance", distanceValue(meters),
                "duration", durationValue(meters / speed),
                "start_location", latLng(a),
                "end_location", latLng(b),
                "html_instructions", html,
                "polyline", Json.obj("points", encode(line)),
                "travel_mode", travelMode);
        if (maneuver != null) {
            s.put("maneuver", maneuver);
        }
        return s;
    }

    private static Map<String, Object> latLng(double[] p) {
        return Json.obj("lat", round(p[0]), "lng", round(p[1]));
    }

    private static double round(double v) {
        return Math.round(v * 1e7) / 1e7;
    }

    private static Map<String, Object> distanceValue(double meters) {
        long m = Math.round(meters);
        String text = m < 1000 ? m + " m" : String.format(Locale.ROOT, "%.1f km", m / 1000.0);
        return Json.obj("text", text, "value", m);
    }

    private static Map<String, Object> durationValue(double seconds) {
        long s = Math.round(seconds);
        long mins = Math.max(1, Math.round(s / 60.0));
        String text;
        if (mins < 60) {
            text = mins + (mins == 1 ? " min" : " mins");
        } else {
            long h = mins / 60;
            long rest = mins % 60;
            text = h + (h == 1 ? " hour" : " hours") + (rest == 0 ? "" : " " + rest + (rest == 1 ? " min" : " mins"));
        }
        return Json.obj("text", text, "value", s);
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Initial bearing from a to b in degrees, 0..360 clockwise from north. */
    static double bearing(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    static String compass(double degrees) {
        String[] names = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
        return names[(int) Math.round(degrees / 45.0) % 8];
    }

    /** Google's encoded polyline of the points (5 decimal places). */
    public static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long prevLat = 0;
        long prevLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encodeValue(sb, lat - prevLat);
            encodeValue(sb, lng - prevLng);
            prevLat = lat;
            prevLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(StringBuilder sb, long v) {
        long s = v < 0 ? ~(v << 1) : (v << 1);
        while (s >= 0x20) {
            sb.append((char) ((0x20 | (s & 0x1f)) + 63));
            s >>= 5;
        }
        sb.append((char) (s + 63));
    }
}
