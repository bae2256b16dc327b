// Stand-in for the plugin-x framework's org.cocos2dx.plugin.InterfaceBase (with the TCY additions): the members
// every plugin of the game implements.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceBase {

    public void configDeveloperInfo(Hashtable<String, String> cpInfo);

    public void setDebugMode(boolean debug);

    public String getSDKVersion();

    public String getPluginVersion();
}
