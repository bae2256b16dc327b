/*
 * Deprecated static entry points that forward to CT108SDKManager. They are synchronized on this
 * class, so concurrent Init calls made through it run one at a time.
 */
package com.ct108.sdk;

import android.content.Context;

public class Ct108Sdk {

    /**
     * 初始化SDK相关参数
     * 
     * @param _context
     *            SDK运行环境（App、Activity的Context）
     */
    @Deprecated
    public synchronized static void Init(Context _context, boolean isDebug) {
        CT108SDKManager.getInstance().initializeSDK(_context, isDebug);
    }

    @Deprecated
    public synchronized static void Init(Context _context) {
        CT108SDKManager.getInstance().initializeSDK(_context);
    }
}
