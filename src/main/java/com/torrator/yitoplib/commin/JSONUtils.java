package com.torrator.yitoplib.commin;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-tolerant readers of org.json objects, so that reads can be chained, and Gson parsing that
 * answers null when the text does not parse.
 */
public class JSONUtils {
    /**
     * One Gson instance, shared by all callers instead of built for each parse.
     */
    private static final Gson GSON = new Gson();

    public static Gson GSON() {
        return GSON;
    }

    /** Null when obj is null or the value is missing or not an object. */
    public static JSONObject getJJson(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    public static JSONArray getJJsonArr(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONArray(key);
    }

    /** The value as text (a nested object or array as its JSON); null when missing or JSON null. */
    public static String getJStr(JSONObject obj, String key) {
        // isNull is true for both a missing key and JSON null, so opt(key) is never null here.
        return obj == null || obj.isNull(key) ? null : obj.opt(key).toString();
    }

    /** The value as a number (numeric strings too); 0 when missing or not a number. */
    public static Integer getJNum(JSONObject obj, String key) {
        // Boxed but never null. A null obj, a missing key and a non-numeric value all give 0,
        // which cannot be told apart from a real 0.
        return obj == null ? 0 : obj.optInt(key);
    }

    /** Parses a list (or any generic type); null for null, empty or malformed text. */
    public static <T> T getList(String json, Type type) {
        // Gson returns null for null or empty text and throws on malformed text. Either way the
        // result is null.
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Same as getList, for a plain class.
     */
    public static <T> T getClass(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
