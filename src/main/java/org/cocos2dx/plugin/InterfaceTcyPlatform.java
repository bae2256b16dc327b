/*
 * Plugin interface of type 14 that exposes the app's location.
 */
package org.cocos2dx.plugin;

public interface InterfaceTcyPlatform extends InterfaceBase{

  public final static int PluginType = 14;
  
  public abstract Object getAppLocation();
}
