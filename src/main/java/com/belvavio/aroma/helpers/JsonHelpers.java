/*
 * Converts loosely typed results, such as parsed maps, into model classes by writing them to a
 * Gson tree and reading that tree back as the requested type.
 */
package com.belvavio.aroma.helpers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JsonHelpers {

    private static final Gson gson = new Gson();

    public static <T> T convertToModelClass(Object result, Class<T> cls) {
        return gson.fromJson(gson.toJsonTree(result), cls);
    }

    public static <T> ArrayList<T> convertToArrayModelClass(Object result, Class<T> cls) {
        ArrayList<T> list = gson.fromJson(gson.toJsonTree(result), TypeToken.getParameterized(ArrayList.class, cls).getType());
        // A null result gives an empty list.
        return list != null ? list : new ArrayList<T>();
    }
}
