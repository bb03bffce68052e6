package com.zaltavia.frame.api.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson helpers: object to JSON, JSON to object, and a JSON array to a list (anything that is not
 * an array, such as "{}", gives an empty list).
 */
public class GsonUtil {

    /**
     * One shared instance; Gson may be used from several threads for toJson and fromJson.
     */
    private static final Gson gson = new Gson();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }

    public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
        List<T> list = new ArrayList<>();
        JsonElement root = JsonParser.parseString(gsonString);
        if (root.isJsonArray()) {
            for (JsonElement element : root.getAsJsonArray()) {
                // Each element is converted with cls on its own, since T is erased and a List<T>
                // type token is not available here.
                list.add(gson.fromJson(element, cls));
            }
        }
        return list;
    }
}
