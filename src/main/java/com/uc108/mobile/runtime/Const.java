package com.uc108.mobile.runtime;

public class Const {

    // native libraries the app ships packed; MyLibraryLoader unpacks them into getDir("cocos2dlua"), [0] is the game
    public static final String[] MANDATORY_LIBRARIES = {
            "libcocos2dlua.so"
    };
}
