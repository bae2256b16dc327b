/*
 * Loads recommended-stranger data from a per-user, per-game JSON file and turns its "list" entries
 * into SearchUserData, skipping anyone Tcysdk already reports as a friend. The file is reparsed on
 * every getRecommendedFriendsList call, and the result goes into the shared static json field. A
 * missing path or file therefore resets that field to null.
 */
package com.ct108.tcysdk.tools;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.SearchUserData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigReader {
    static ConfigReader configReader = null;

    static JSONObject json = null;

    public synchronized static ConfigReader getInstance() {
        if (configReader == null)
            configReader = new ConfigReader();
        return configReader;
    }


    /**
     * Returns null without reading when recommendInfoPath is null or empty or the file does not
     * exist; I/O and JSON errors propagate to the caller.
     */
    private JSONObject init() throws Exception {
        JSONObject json = null;

        if (GlobalData.getInstance().recommendInfoPath == null
                || GlobalData.getInstance().recommendInfoPath.equals(""))
            return json;

        // Subtracts 1880000 from the app ID; for example, app ID 1880123 gives 123, which ends the
        // file name.
        int gameID = GlobalData.getInstance().getUserBasicInfo().getAppID() - 1880000;

        // No separator is inserted after recommendInfoPath. For user 42 and game 123 the name part
        // is StrangerData_42_123.json.
        String jsonPath = GlobalData.getInstance().recommendInfoPath + "StrangerData_" + GlobalData.getInstance().getUserBasicInfo().getUserID() + "_" + gameID + ".json";

        File file = new File(jsonPath);

        if (!file.exists())
            return json;

        InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "UTF-8");
        BufferedReader reader = new BufferedReader(isr);

        StringBuffer sb = new StringBuffer();
        String str = "";
        while ((str = reader.readLine()) != null) {
            sb.append(str).append("\n");
        }
        reader.close();

        json = new JSONObject(sb.toString());

        ConfigReader.json = json;

        return json;
    }

    public ArrayList<SearchUserData> getRecommendedFriendsList() {
        ArrayList<SearchUserData> recommendedFriendsList = null;
        try {
            // The result, including null, replaces whatever an earlier call stored.
            json = init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (json == null)
            return null;

        try {
            JSONArray array = json.getJSONArray("list");
            if (array == null)
                return null;

            recommendedFriendsList = new ArrayList<SearchUserData>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                boolean isFriend = Tcysdk.getInstance().isFriend(obj.getInt("userId"));
                if (isFriend)
                    continue;
                // A malformed entry is logged and skipped here so the rest still loads. An error
                // outside this block discards the whole list and returns null.
                try {
                    SearchUserData headData = new SearchUserData();
                    headData.FriendId = obj.getInt("userId") + "";
                    headData.FriendName = Tools.getStringFromJason(obj, "userName");
                    headData.Sex = obj.getInt("sex");
                    headData.PortraitUrl = Tools.getStringFromJason(obj, "url");
                    headData.time = obj.getLong("time");
                    // Every entry is marked audit-passed and not a friend, whatever the file says.
                    headData.PortraitStatus = PortraitData.STATUS_AUDINGSUCCEED;
                    headData.IsFriend = false;
                    recommendedFriendsList.add(headData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {

            LogTcy.LogE("ConfigReader", e);
            recommendedFriendsList = null;

        }
        return recommendedFriendsList;
    }
}
