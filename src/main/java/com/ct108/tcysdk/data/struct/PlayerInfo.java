/*
 * Game invitation payload exchanged as JSON. stringToPlayerInfo and playerInfoToJsonObject convert
 * between text and the public fields using the same nine key names, so the two round-trip.
 * extrainfo is itself a JSON string: getExtraInfo parses it on every call to the name getters and
 * to getStringFromPlayerInfo, caching the results in the private fields. The private fields start
 * as empty strings and keep their last values when parsing fails. getStringFromPlayerInfo turns
 * the parsed values into the invitation text shown to the receiving player.
 */
package com.ct108.tcysdk.data.struct;

import com.ct108.tcysdk.tools.Tools;
import com.beldaro.tools.LogIM;

import org.json.JSONObject;

public class PlayerInfo {
    private String right = "";//最高权限
    private String gameName = "";
    private String roomName = "";
    private String gameCode = "";
    private String invitedContent = "";

    public static final int kInviteFriendSuccess = 0;
    public static final int kInviteFriendFailed = 1;


    public static final int kAgreeToBeInvitedSuccess = 0;
    public static final int kAgreeToBeInvitedFailed = 1;

    public static final int kReceiveInvitationdSuccess = 0;
    public static final int kReceiveInvitationdFailed = 1;

    public static final int kRoomTypeNormal = 0; //普通房间
    public static final int kRoomTypeFriend = 1; //亲友房


    public int touserid = 0;
    public int errorcode = 0;
    public int roomid = 0;
    public int tableno = 0;
    public int userid = 0;
    public int roomtype = 0;//0是普通房间，1是亲友房
    public String hostname = "";
    public String msg = "";
    public String extrainfo = "";

    public PlayerInfo() {

    }


    public PlayerInfo(int code, String _msg, int _roomid, int _tableno, int _userid, String _hostname, int type, String extra, int _touserid) {
        this.errorcode = code;
        this.roomtype = type;
        this.roomid = _roomid;
        this.tableno = _tableno;
        this.userid = _userid;
        this.hostname = _hostname;
        this.msg = _msg;
        this.extrainfo = extra;
        this.touserid = _touserid;

    }

    /**
     * Re-parses extrainfo each time it is called and copies the keys right, gameName, roomName,
     * abbr (into gameCode) and invitedContent into the private fields. A null or malformed
     * extrainfo throws inside the try, leaving every private field at its previous value.
     */
    private void getExtraInfo() {
        try {
            JSONObject jo = new JSONObject(extrainfo);
            this.right = Tools.getStringFromJason(jo, "right");
            this.gameName = Tools.getStringFromJason(jo, "gameName");
            this.roomName = Tools.getStringFromJason(jo, "roomName");
            this.gameCode = Tools.getStringFromJason(jo, "abbr");
            this.invitedContent = Tools.getStringFromJason(jo, "invitedContent");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Explicit invitedContent from extrainfo takes priority. Otherwise the text depends on
     * roomtype, and any roomtype other than 0 or 1 yields an empty string.
     */
    public String getStringFromPlayerInfo() {
        getExtraInfo();
        if (invitedContent != null && !invitedContent.equals("")) {
            return invitedContent;
        }

        if (this.roomtype == kRoomTypeNormal) {
            return "我在" + this.gameName + this.roomName + "来和我玩一局吧";
        } else if (this.roomtype == kRoomTypeFriend) {
            String righttext = "";
            if (!Tools.isStringEmpty(this.right)) {
                righttext = "，\"" + this.right + "\"";
            }

            // Example: gameName G, roomName R, roomid 1234, right X gives
            // 我在G建了R，房号1234，"X"，来和我玩一局吧. With an empty right the quoted part and its comma are
            // dropped.
            return "我在" + this.gameName + "建了" + this.roomName + "，房号" + this.roomid + righttext + "，来和我玩一局吧";
        }
        return "";
    }

    /**
     * Writes the nine public fields under their own names. If any put throws, the partly filled
     * object is discarded and null is returned, so callers must check for null.
     */
    public JSONObject playerInfoToJsonObject() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("touserid", touserid);
            json.put("errorcode", errorcode);
            json.put("msg", msg);
            json.put("roomtype", roomtype);
            json.put("roomid", roomid);
            json.put("tableno", tableno);
            json.put("userid", userid);
            json.put("hostname", hostname);
            json.put("extrainfo", extrainfo);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    /**
     * Never returns null. Parsing stops at the first missing or non-integer field read with
     * getInt, so that field and all later ones keep their constructor defaults (0 or ""). The raw
     * input string is logged before parsing.
     */
    public static PlayerInfo stringToPlayerInfo(String string) {
        PlayerInfo pi = new PlayerInfo();

        try {
            LogIM.LogD(string);
            JSONObject jo = new JSONObject(string);
            pi.touserid = jo.getInt("touserid");
            pi.errorcode = jo.getInt("errorcode");
            pi.msg = Tools.getStringFromJason(jo, "msg");
            pi.roomtype = jo.getInt("roomtype");
            pi.roomid = jo.getInt("roomid");
            pi.tableno = jo.getInt("tableno");
            pi.userid = jo.getInt("userid");
            pi.hostname = Tools.getStringFromJason(jo, "hostname");
            pi.extrainfo = Tools.getStringFromJason(jo, "extrainfo");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    public String getRoomName() {
        getExtraInfo();
        return roomName;
    }

    public String getGameCode() {
        getExtraInfo();
        return gameCode;
    }

    public String getGameName() {
        getExtraInfo();
        return gameName;
    }
}
