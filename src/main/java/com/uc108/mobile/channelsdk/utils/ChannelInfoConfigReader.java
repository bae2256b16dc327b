/*
 * Reads JSON config files from the app's assets and returns single string values from them.
 * getValue loads a file through readInit, which parses it once and caches the resulting JSONObject
 * under its asset name, then reads one key and turns an empty string into null. The three public
 * getters each supply a fixed file name and key. A file that fails to open or parse is not cached,
 * so every later call tries it again and gets null until it succeeds.
 */
package com.uc108.mobile.channelsdk.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfoConfigReader {

    /**
     * Cache keyed by asset file name; only files that parsed successfully are stored, so a cached
     * entry is never null.
     */
    private HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();

    private JSONObject readInit(Context context, String json) {
        if (map.containsKey(json)) {
            return map.get(json);
        }
        InputStream is = null;
        BufferedReader br = null;

        try {
            is = context.getAssets().open(json);
            // The asset is decoded as UTF-8 regardless of the platform default charset.
            br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
                // readLine strips line ends, so each line gets a "\n" back before the text is
                // handed to the JSON parser.
                sb.append(line).append("\n");
            }

            JSONObject obj = new JSONObject(sb.toString());
            map.put(json, obj);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On any failure above nothing was put, so this lookup returns null.
        return map.get(json);
    }

    public String getUmengChannel(Context context) {
        return getValue(context, "UmengConfig.json", "channelId");
    }


    public String getPayChannelId(Context context) {
        return getValue(context, "ChannelConfig.json", "pay_channel_id");
    }

    public String getRecommanderId(Context context) {
        return getValue(context, "ChannelConfig.json", "recommander_id");
    }

    private String getValue(Context context, String json, String key) {
        JSONObject jsonObj;
        try {
            jsonObj = readInit(context, json);
        } catch (Exception e) {
            return null;
        }
        String value = null;
        try {
            if (jsonObj != null) {
                // 从json文件中获取key对应的值
                value = jsonObj.getString(key);
            }
            // A missing key makes getString throw JSONException, which leaves value null; an empty
            // string is mapped to null too, so callers see one case for both.
            if (value != null && value.equals("")) {
                value = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
