// Stand-in for the YY host's JsonParser: JSON to and from objects with Gson.
package com.yy.mobile.util.json;

import com.google.gson.Gson;

public class JsonParser {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T parseJsonObject(String json, Class<T> c) {
        return GSON.fromJson(json, c);
    }
}
