/*
 * Serializes and parses JSON with one shared Gson instance, taking an explicit Type so generic
 * element types are kept.
 */
package com.jalvolor.taipulibrary.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * type 可用 TypeToken 取得，如 new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType()
     */
    public static String toJson(Object src, Type type) {
        return GSON.toJson(src, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
