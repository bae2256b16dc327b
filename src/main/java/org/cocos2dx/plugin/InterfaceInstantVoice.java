package org.cocos2dx.plugin;

public interface InterfaceInstantVoice extends InterfaceBase {
}
