/*
 * Static helpers for org.json objects: deep conversion of a JSONObject into nested HashMaps and
 * ArrayLists, flat conversion into string-valued maps or a URL query string, and typed lookups.
 * Each opt and get accessor first calls reallyHas, so a null object, null key, missing key or
 * explicit JSON null either takes the default or throws a "missing" exception. The deep conversion
 * relies on iterateJSONObject and iterateJSONArray calling each other to walk nested structures.
 */
package com.ct108.sdk.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	public static Map<String, Object> jsonObjectToMap(JSONObject jsonObj) {
		HashMap<String, Object> currentMap = null;
		if (jsonObj == null) {
			return null;
		}
		currentMap = new HashMap<String, Object>();
		iterateJSONObject(currentMap, jsonObj);
		return currentMap;
	}

	public static Hashtable<String, Object> jsonObjectToTable(JSONObject jsonObj) {
		Hashtable<String, Object> currentTable = new Hashtable<String, Object>();
		iterateJSONObject(currentTable, jsonObj);
		return currentTable;
	}

	public static String mapToJsonString(Map<String, Object> map) {
	    JSONObject json = new JSONObject(map);
	    return json.toString();
	}

	/**
	 * Returns null for absent or JSON-null keys; otherwise optString turns non-string values into
	 * text, so 5 becomes "5".
	 */
	public static String optString(JSONObject json, String key) {
		return !reallyHas(json, key) ? null : json.optString(key);
	}

	/**
	 * This is stricter than optString: a number under the key is rejected instead of being
	 * converted.
	 */
	public static String getString(JSONObject json, String key) throws JSONException {
		if (!reallyHas(json, key)) {
			throw new JSONException("missing " + key);
		}
		Object obj = json.get(key);
		if (!(obj instanceof String)) {
			throw new JSONException("not referenced to String value - " + key);
		}
		return json.getString(key);
	}

	public static String optString(JSONObject json, String key, String defaultVal) {
		return reallyHas(json, key) ? json.optString(key) : defaultVal;
	}

	/**
	 * This also returns null when the key holds a non-object value, because optJSONObject yields
	 * null in that case.
	 */
	public static JSONObject optObject(JSONObject json, String key) {
		return reallyHas(json, key) ? json.optJSONObject(key) : null;
	}

	public static JSONObject getObject(JSONObject json, String key) throws JSONException {
		if (!reallyHas(json, key)) {
			throw new JSONException("missing " + key);
		}

		Object obj = json.get(key);
		if (!(obj instanceof JSONObject)) {
			throw new JSONException("not referenced to JSONObject value - " + key);
		}

		return json.getJSONObject(key);
	}

	/**
	 * A missing or null key gives 0.
	 */
	public static int optInt(JSONObject json, String key) {
		return reallyHas(json, key) ? json.optInt(key) : 0;
	}

	public static int optInt(JSONObject json, String key, int defVal) {
		return reallyHas(json, key) ? json.optInt(key) : defVal;
	}

	/**
	 * json.getInt can still throw for a value it cannot convert to int.
	 */
	public static int getInt(JSONObject json, String key) throws JSONException {
		if (!reallyHas(json, key)) {
			throw new JSONException("missing " + key);
		}

		return json.getInt(key);
	}

	/**
	 * Accepts three forms: the strings "true" or "1" in any case, positive Integers, and Booleans.
	 * Anything else, including Long or Double values, gives false. For example, "TRUE" gives true,
	 * 0 gives false and "yes" gives false.
	 */
	public static boolean optBoolean(JSONObject json, String key) {
		boolean result = false;
		if (reallyHas(json, key)) {
			Object obj = json.opt(key);
			if (obj instanceof String) {
				String val = json.optString(key, "false");
				if (val.toLowerCase().compareTo("true") == 0) {
					result = true;
				} else if (val.toLowerCase().compareTo("1") == 0) {
					result = true;
				}
			} else if (obj instanceof Integer) {
				Integer val = json.optInt(key, 0);
				if (val > 0) {
					result = true;
				}
			} else if (obj instanceof Boolean) {
				result = json.optBoolean(key, false);
			}
		}
		return result;
	}

	public static boolean reallyHas(JSONObject json, String key) {
		// isNull is true both for missing keys and for JSONObject.NULL, so checking it first makes
		// an explicit JSON null count as absent.
		if (json == null || key == null || json.isNull(key)) {
			return false;
		}
		return json.has(key);
	}

	/**
	 * Every pair, including the first, gets a leading "&", so {"a":1} gives "&a=1". Values are
	 * URL-encoded through StringUtil.UrlEncode and keys are not.
	 */
	public static String converToUrlQurey(JSONObject json) {
		String result = "";
		if (json == null)
			return result;
		Iterator<String> iter = json.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = "";
			try {
				// If get throws, the key is still written with an empty value.
				value = json.get(key).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result += "&" + key + "=" + StringUtil.UrlEncode(value);
		}
		return result;
	}

	/**
	 * The map is flat: nested objects and arrays become their JSON text, and a JSON null becomes
	 * the string "null".
	 */
	public static Map<String, Object> converToMap(JSONObject json) {
        Map<String, Object> result = new HashMap<String, Object>();
        if (json == null)
            return result;
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                String value = json.get(key).toString();
                result.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
	
	public static HashMap<String, Object> converToHashMap(JSONObject json) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        if (json == null)
            return result;
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                String value = json.get(key).toString();
                result.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
	
	public static Hashtable<String, String> converToHashTable(JSONObject json) {
		Hashtable<String, String> result = new Hashtable<String, String>();
		if (json == null)
			return result;
		Iterator<String> iter = json.keys();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				String value = json.get(key).toString();
				result.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * For each nested object a new HashMap is created, and for each array a new ArrayList. It goes
	 * into the parent before it is filled. Scalars, including JSONObject.NULL, are stored as they
	 * are.
	 */
	protected static void iterateJSONObject(Map<String, Object> currentMap,
			JSONObject jsonObject) {
		Map<String, Object> tempMap = null;
		List<Object> tempList = null;
		Iterator<?> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next().toString();
			Object obj = jsonObject.opt(key);
			if (obj instanceof JSONObject) {
				tempMap = new HashMap<String, Object>();
				currentMap.put(key, tempMap);
				iterateJSONObject(tempMap, (JSONObject) obj);
			} else if (obj instanceof JSONArray) {
				tempList = new ArrayList<Object>();
				currentMap.put(key, tempList);
				iterateJSONArray(tempList, (JSONArray) obj);
			} else {
				currentMap.put(key, obj);
			}
		}
	}

	protected static void iterateJSONArray(List<Object> currentList,
			JSONArray jsonArray) {
		for (int i = 0; i < jsonArray.length(); i++) {
			Object obj = jsonArray.opt(i);
			if (obj instanceof JSONObject) {
				Map<String, Object> tempMap = new HashMap<String, Object>();
				currentList.add(tempMap);
				iterateJSONObject(tempMap, (JSONObject) obj);
			} else if (obj instanceof JSONArray) {
				List<Object> tempList = new ArrayList<Object>();
				currentList.add(tempList);
				iterateJSONArray(tempList, (JSONArray) obj);
			} else {
				currentList.add(obj);
			}
		}
	}

	/**
	 * A null json is ignored, and errors from put are printed instead of rethrown.
	 */
	public static void setJsonValue(JSONObject json, String key, Object val) {
		if (json != null) {

			try {
				json.put(key, val);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * If the constructor throws, this falls back to an empty JSONObject.
	 */
	public static JSONObject mapToJson(Map<String, Object> map) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(map);

		} catch (Exception e) {
			obj = new JSONObject();
		}
		return obj;
	}
}
