// Stand-in for the YY host's JsonParser: objects to JSON with Gson.
package com.yy.mobile.util.json;

import com.google.gson.Gson;

public class JsonParser {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }
}
