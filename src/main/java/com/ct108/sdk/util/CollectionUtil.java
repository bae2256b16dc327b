package com.ct108.sdk.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class CollectionUtil {

    public static Hashtable<String, String> mapObjectToHashTable(Map<String, Object> map) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        if (map == null) {
            return table;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                table.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return table;
    }

    public static Hashtable<String, String> hashMapObjectToHashTableString(Map<String, Object> map) {
        return mapObjectToHashTable(map);
    }

    public static Map<String, Object> hashTableToMap(Hashtable<String, String> table) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (table != null) {
            map.putAll(table);
        }
        return map;
    }

    /**
     * JSON对象字符串转为Map，空串或非法JSON返回null
     */
    public static Map<String, Object> stringToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtil.jsonObjectToMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
