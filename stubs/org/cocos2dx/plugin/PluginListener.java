// Stand-in for the plugin-x framework's org.cocos2dx.plugin.PluginListener: the activity events PluginWrapper hands
// to the plugins that registered.
package org.cocos2dx.plugin;

import android.content.Intent;

public interface PluginListener {

    public void onResume();

    public void onPause();

    public void onDestroy();

    public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
