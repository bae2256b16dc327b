/*
 * Deprecated accessor that keeps no state of its own. Every get and set goes to the shared app
 * info in CT108SDKManager, the same store AppProtocol.login writes game id and ext info into.
 */
package com.ct108.plugin;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏代码及扩展信息的存取
 */
@Deprecated
public class PluginContext {

    /**
     * 游戏代码
     * <ul>
     * <li>统计用的游戏代码
     * </ul>
     *             
     */
    public int getGameId() {
        return CT108SDKManager.getInstance().getAppInfo().getGameId();
    }
    
    /**
     * 设置游戏代码
     * <ul>
     * <li>设置统计用的游戏代码
     * </ul>
     *
     * @param gameId  游戏代码
     *             
     */
    public void setGameId(int gameId) {
        CT108SDKManager.getInstance().getAppInfo().setGameId(gameId);
    }

    public JSONObject getExtInfo() {
        // Ext info is kept as a Map and converted to JSON on each read.
        return JsonUtil.mapToJson(CT108SDKManager.getInstance().getAppInfo().getExtInfo());
    }

    public void setExtInfo(Map extInfo) {
        CT108SDKManager.getInstance().getAppInfo().setExtInfo(extInfo);
    }
}
