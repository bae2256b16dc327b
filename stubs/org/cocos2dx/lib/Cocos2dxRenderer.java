// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxRenderer: only the engine natives the view stand-in calls,
// implemented by the game library.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {

    static native void nativeInit(int width, int height);

    static native boolean nativeKeyEvent(int keyCode, boolean isPressed);
}
