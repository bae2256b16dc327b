// Stand-in for the plugin-x framework's org.cocos2dx.plugin.InterfaceAnalytics: the type of the game's analytics
// plugin, handed on to BusinessUtils.onPluginReady.
package org.cocos2dx.plugin;

public interface InterfaceAnalytics extends InterfaceBase {

    public final int PluginType = 2;
}
