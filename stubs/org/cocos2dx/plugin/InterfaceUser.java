// Stand-in for the plugin-x framework's org.cocos2dx.plugin.InterfaceUser: the type of the game's user plugin,
// which UserWrapper reports for.
package org.cocos2dx.plugin;

public interface InterfaceUser extends InterfaceBase {

    public final int PluginType = 5;
}
