/*
 * Converts between JSON text and Java objects with one shared static Gson instance. The typed
 * methods pass a Type captured by an anonymous TypeToken subclass, so Gson builds the declared
 * element classes (Column, LocalPsBean, string maps) rather than its own generic map objects. The
 * remaining methods rely on the runtime class or on a Type that the caller supplies.
 */
package com.galvovex.petroleummews.util;

import com.galvovex.petroleummews.bean.Column;
import com.galvovex.petroleummews.bean.LocalPsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    static Gson gson = new Gson();

    public static String object2String(Object info) {
        return gson.toJson(info);
    }


    public static Object string2Object(String json, Class<?> object) {
        return gson.fromJson(json, object);
    }

    public static String list2String(List<Object> list) {
        // The anonymous subclass keeps the generic argument available at runtime; passing
        // List.class would lose it.
        Type type = new TypeToken<List<Object>>() {

        }.getType();
        return gson.toJson(list, type);
    }

    public static String arrayList2String(ArrayList<Column> list) {
        Type type = new TypeToken<ArrayList<Column>>() {

        }.getType();
        return gson.toJson(list, type);
    }

    /**
     * The caller supplies the Type, usually from a TypeToken, and must cast the result.
     */
    public static Object string2List(String json, Type list) {

        return gson.fromJson(json, list);
    }

    public static ArrayList<LocalPsBean> string2arrayList1(String json, Type list) {
        Type type = new TypeToken<ArrayList<LocalPsBean>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static ArrayList<Column> string2arrayList(String json) {
        Type type = new TypeToken<ArrayList<Column>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static String map2String(Map<String, String> map) {
        return gson.toJson(map);
    }

    /**
     * Gson returns null for a null input string rather than an empty map.
     */
    public static HashMap<String, String> string2Map(String mapJson) {
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return gson.fromJson(mapJson, type);
    }

    public static String arrayListToString(ArrayList<HashMap<String, String>> list) {
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    /**
     * Each element is a HashMap here. In string2ArrayListMap, Gson chooses its own Map
     * implementation for the elements.
     */
    public static ArrayList<HashMap<String, String>> stringToArrayList(String json) {
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {

        }.getType();
        return gson.fromJson(json, type);
    }

    public static ArrayList<Map<String, String>> string2ArrayListMap(String json) {
        Type type = new TypeToken<ArrayList<Map<String, String>>>() {

        }.getType();
        return gson.fromJson(json, type);
    }

}
