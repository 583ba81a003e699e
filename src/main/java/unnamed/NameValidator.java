/*
 * Keeps a persistent catalogue of recorded routes, grouping paths that cover about the same area
 * and distance under one numeric route id and giving each id a display name. All data is stored as
 * JSON strings in a private SharedPreferences file, which sits in device-protected storage on API
 * 24 and above. One key holds {"code": last id, "content": {id: {"u", "d", "b", "n"}}}, and
 * another maps route ids to default name numbers. saveSimilarPath loads the catalogue, lets
 * findOrAddSimilar match the new path through isSimilarPath or append it, and then writes it back.
 * A name comes from a stored "n" entry set by renameRoute, or else from the route label plus the
 * number from getRouteNameType.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.gses.paobujilu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.helpers.SharedPreferencesWrapper;
import running.tracker.gps.map.utils.BoundsCodec;

public class NameValidator {
    /**
     * Maps a route id to its default name number; it stays null until the first getRouteNameType
     * call loads it from storage.
     */
    private static Map<Integer, Integer> nameTypeMap = null;
    /**
     * Highest number handed out so far; the next unseen route id gets this value plus one.
     */
    private static int maxNameType = 0;

    /**
     * Every value is an empty string, so the map works as a set of the stored "u" path keys. An
     * entry that is not an object is logged and skipped.
     */
    public static Map<String, String> getSimilarPaths(Context context) {
        Map<String, String> result = new HashMap<>();
        JSONObject similarData = getSimilarContent(context);
        Iterator<String> iterator = similarData.keys();
        while (iterator.hasNext()) {
            try {
                JSONObject entry = similarData.getJSONObject(iterator.next());
                if (entry.has("u")) {
                    result.put(entry.getString("u"), "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Never returns null: a missing, empty or unparsable stored string gives an empty object.
     */
    public static JSONObject loadSimilarData(Context context) {
        JSONObject result = new JSONObject();
        String stored = SimilarPrefs.getString(context, "similar_path_type", "");
        try {
            if (!TextUtils.isEmpty(stored)) {
                result = new JSONObject(stored);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the closed ring NE, NW, SW, SE, NE by repeating the first corner. The value from computeLength
     * is the size measure that isSimilarPath compares as ratios.
     */
    private static double boundsDiagonal(LatLngBounds bounds) {
        List<LatLng> list = new ArrayList<>();
        list.add(bounds.northeast);
        list.add(new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
        list.add(bounds.southwest);
        list.add(new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
        list.add(bounds.northeast);
        // computeLength sums the great-circle lengths of the four sides in metres, so the value is
        // the perimeter of the box.
        return com.google.maps.android.SphericalUtil.computeLength(list);
    }

    /**
     * A missing "content" object, or one that is not a JSON object, leads to the default label
     * built from getRouteNameType.
     */
    public static String getRouteName(Context context, int routeId) {
        JSONObject similarData = loadSimilarData(context);
        if (similarData == null) {
            return context.getString(R.string.route) + " " + getRouteNameType(context, routeId);
        } else if (!similarData.has("content")) {
            return context.getString(R.string.route) + " " + getRouteNameType(context, routeId);
        } else {
            try {
                return getNameFromJson(context, similarData.getJSONObject("content"), routeId);
            } catch (JSONException e) {
                e.printStackTrace();
                return context.getString(R.string.route) + " " + getRouteNameType(context, routeId);
            }
        }
    }

    private static LatLngBounds intersectBounds(LatLngBounds first, LatLngBounds second) {
        // Edges that only touch still count as overlap and produce a zero-width intersection
        // instead of null.
        boolean latitudeOverlap = first.northeast.latitude >= second.southwest.latitude && first.southwest.latitude <= second.northeast.latitude;
        boolean longitudeOverlap = first.northeast.longitude >= second.southwest.longitude && first.southwest.longitude <= second.northeast.longitude;
        if (!latitudeOverlap || !longitudeOverlap) {
            return null;
        }
        boolean firstFurtherNorth = first.northeast.latitude > second.northeast.latitude;
        boolean firstFurtherEast = first.northeast.longitude > second.northeast.longitude;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The north-east corner takes the smaller of the two north and east edges, and the
        // south-west corner takes the larger of the two south and west edges: latitudes 0 to 10
        // and 5 to 15 give 5 to 10.
        builder.include(new LatLng((firstFurtherNorth ? second.northeast : first.northeast).latitude, (firstFurtherEast ? second.northeast : first.northeast).longitude));
        builder.include(new LatLng(Math.max(first.southwest.latitude, second.southwest.latitude), Math.max(first.southwest.longitude, second.southwest.longitude)));
        return builder.build();
    }

    /**
     * Returns -1 only when reading or updating the JSON fails, and then nothing is written. A
     * match with an existing route still writes back the unchanged data.
     */
    public static int saveSimilarPath(Context context, String pathKey, float distance, LatLngBounds bounds) {
        int routeId = -1;
        try {
            JSONObject similarData = loadSimilarData(context);
            routeId = findOrAddSimilar(similarData, pathKey, distance, bounds);
            saveSimilarData(context, similarData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routeId;
    }

    /**
     * Returns a new empty object when there is no content, so callers can iterate without a null
     * check.
     */
    public static JSONObject getSimilarContent(Context context) {
        JSONObject similarData = loadSimilarData(context);
        try {
            if (similarData.has("content")) {
                return similarData.getJSONObject("content");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public static void saveSimilarData(Context context, JSONObject similarData) {
        SimilarPrefs.putString(context, "similar_path_type", similarData.toString());
    }

    /**
     * Changes similarData in place and creates "content" when it is absent, so the caller has to
     * persist the object afterwards. The first stored entry that isSimilarPath accepts wins, and
     * its key is returned as the id.
     */
    public static int findOrAddSimilar(JSONObject similarData, String pathKey, float distance, LatLngBounds bounds) throws JSONException {
        JSONObject content;
        if (similarData.has("content")) {
            content = similarData.getJSONObject("content");
        } else {
            content = new JSONObject();
            similarData.put("content", content);
        }
        Iterator<String> iterator = content.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject entry = content.getJSONObject(key);
            if (isSimilarPath(distance, (float) entry.getDouble("d"), bounds, BoundsCodec.decodeBounds(entry.getString("b")))) {
                return Integer.valueOf(key);
            }
        }
        // Ids grow from the stored counter and are never reused: with "code" 4 the new entry goes
        // under "5", and the very first entry gets 1.
        int code = 1;
        if (similarData.has("code")) {
            code = 1 + similarData.getInt("code");
        }
        similarData.put("code", code);
        JSONObject newEntry = new JSONObject();
        newEntry.put("u", pathKey);
        newEntry.put("d", (double) distance);
        newEntry.put("b", BoundsCodec.encodeBounds(bounds));
        content.put(code + "", newEntry);
        return code;
    }

    public static String getNameFromJson(Context context, JSONObject content, int routeId) {
        try {
            if (content.has(routeId + "")) {
                JSONObject entry = content.getJSONObject(routeId + "");
                if (entry.has("n")) {
                    return entry.getString("n");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return context.getString(R.string.route) + " " + getRouteNameType(context, routeId);
    }

    /**
     * Refuses a name that any entry already uses, including this route's own current name,
     * compared case-sensitively. If the route id is missing from content, getJSONObject throws and
     * the method returns false.
     */
    public static boolean renameRoute(Context context, int routeId, String name) {
        JSONObject similarData = loadSimilarData(context);
        if (similarData == null) {
            return false;
        }
        if (!similarData.has("content")) {
            return false;
        }
        boolean nameAvailable = false;
        try {
            JSONObject content = similarData.getJSONObject("content");
            Iterator<String> iterator = content.keys();
            // The loop stops at the first duplicate with nameAvailable still false, or sets it to
            // true once every entry has been checked.
            while (true) {
                if (!iterator.hasNext()) {
                    nameAvailable = true;
                    break;
                }
                JSONObject entry = content.getJSONObject(iterator.next());
                if (entry.has("n") && TextUtils.equals(entry.getString("n"), name)) {
                    break;
                }
            }
            if (nameAvailable) {
                content.getJSONObject(routeId + "").put("n", name);
                saveSimilarData(context, similarData);
            }
            return nameAvailable;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Synchronized accessors for the route preferences file. The wrapper is cached through a
     * WeakReference and is rebuilt after it has been collected.
     */
    public static class SimilarPrefs {
        private static WeakReference<SharedPreferencesWrapper> cachedPrefs;

        private static synchronized SharedPreferences getPrefs(Context context) {
            SharedPreferencesWrapper sharedPreferencesWrapper = null;
            if (cachedPrefs != null) {
                sharedPreferencesWrapper = cachedPrefs.get();
            }
            if (sharedPreferencesWrapper == null) {
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferencesWrapper newWrapper = new SharedPreferencesWrapper(deviceStorageContext(context, "MapAndRun_similar").getSharedPreferences("MapAndRun_similar", 0));
                cachedPrefs = new WeakReference<>(newWrapper);
                sharedPreferencesWrapper = newWrapper;
            }
            return sharedPreferencesWrapper;
        }

        public static synchronized void putString(Context context, String key, String value) {
            getPrefs(context).edit().putString(key, value).apply();
        }

        private static Context deviceStorageContext(Context context, String name) {
            // On API 24 and up, any existing file with this name is moved into device-protected
            // storage so it can be read before the user unlocks the device. A failed move is only
            // logged, and the protected context is used anyway.
            if (Build.VERSION.SDK_INT >= 24 && !context.isDeviceProtectedStorage()) {
                Context protectedContext = context.createDeviceProtectedStorageContext();
                if (!protectedContext.moveSharedPreferencesFrom(context, name)) {
                    Log.w("XmlData", "Failed to migrate shared preferences.");
                }
                context = protectedContext;
            }
            return context;
        }

        public static synchronized String getString(Context context, String key, String defaultValue) {
            return getPrefs(context).getString(key, defaultValue);
        }
    }

    private static boolean isSimilarPath(float distance, float otherDistance, LatLngBounds bounds, LatLngBounds otherBounds) {
        // The distances must differ by less than a factor of three: 5 km against 2 km (ratio 2.5)
        // passes, while 6 km against 2 km (ratio 3) is rejected.
        if (distance / otherDistance >= 3.0f || distance / otherDistance <= 0.33333334f) {
            return false;
        }
        double diagonal = boundsDiagonal(bounds);
        double otherDiagonal = boundsDiagonal(otherBounds);
        // When one box fully contains the other, their perimeters are compared directly: the
        // larger must be above 1 and below 1.6 times the smaller, so a 5000 m box inside a 7000 m
        // box (ratio 1.4) matches.
        if ((bounds.contains(otherBounds.northeast) && bounds.contains(otherBounds.southwest)) || (otherBounds.contains(bounds.northeast) && otherBounds.contains(bounds.southwest))) {
            double d = diagonal / otherDiagonal;
            if ((d > 1.0d && d < 1.6d) || (1.0d / d > 1.0d && 1.0d / d < 1.6d)) {
                return true;
            }
        } else {
            // Otherwise the overlap box must reach 70% of the smaller perimeter and 50% of the
            // larger one: perimeters of 4000 and 6000 with a 3000 m overlap give 0.75 and 0.5,
            // which passes.
            LatLngBounds intersection = intersectBounds(bounds, otherBounds);
            if (intersection == null) {
                return false;
            }
            double overlapDiagonal = boundsDiagonal(intersection);
            if (overlapDiagonal / (diagonal > otherDiagonal ? otherDiagonal : diagonal) >= 0.7d && overlapDiagonal / (diagonal > otherDiagonal ? diagonal : otherDiagonal) >= 0.5d) {
                return true;
            }
        }
        return false;
    }

    // Gives each route id a persistent sequential number used in its default name
    public static synchronized int getRouteNameType(Context context, int routeId) {
        synchronized (NameValidator.class) {
            // The first call loads the stored map. An empty stored string fails to parse, which
            // leaves an empty map and maxNameType at 0.
            if (nameTypeMap == null) {
                nameTypeMap = new ConcurrentHashMap<>();
                maxNameType = 0;
                JSONObject stored = new JSONObject();
                try {
                    stored = new JSONObject(SimilarPrefs.getString(context, "similar_path_name_type", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Iterator<String> iterator = stored.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // A key that is not an integer, or a value that is not a number, skips only
                    // that entry.
                    try {
                        int nameType = stored.getInt(key);
                        if (nameType > maxNameType) {
                            maxNameType = nameType;
                        }
                        nameTypeMap.put(Integer.valueOf(key), Integer.valueOf(nameType));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (nameTypeMap.containsKey(Integer.valueOf(routeId))) {
                int intValue = nameTypeMap.get(Integer.valueOf(routeId)).intValue();
                return intValue;
            }
            // An unknown id takes the next number and the whole map is rewritten: stored
            // {"3":1,"7":2} plus route 9 assigns 3 to route 9.
            maxNameType++;
            nameTypeMap.put(Integer.valueOf(routeId), Integer.valueOf(maxNameType));
            try {
                JSONObject updated = new JSONObject();
                for (Map.Entry<Integer, Integer> entry : nameTypeMap.entrySet()) {
                    updated.put(entry.getKey() + "", entry.getValue());
                }
                SimilarPrefs.putString(context, "similar_path_name_type", updated.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int result = maxNameType;
            return result;
        }
    }
}
