package com.uc108.mobile.library.mcagent;

import org.cocos2dx.plugin.InterfaceAnalytics;

/** What the game activity does for MCAgent once the engine runs (AppActivity.pluginCallback). */
public interface IPluginCallback {

    void onPluginReady(InterfaceAnalytics socialPlugin);

    void runOnGLThread(Runnable r);

    void onShowLoadingDialog();

    void onDestroyLoadingDialog();

    void endCocos();
}
