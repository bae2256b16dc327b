/*
 * Loads the gnustl_shared, protobuf and mc5 native libraries once, in a static block that runs the
 * first time the class is used. init logs a build marker, and the Context overload first sets up
 * the HTTP DNS helper.
 */
package com.uc108.mobile.libmc;

import android.content.Context;
import android.util.Log;

import com.uc108.gamecenter.commonutils.utils.AliHttpDNSUtils;

public class CommSo {
    
    private static final String TAG = CommSo.class.getSimpleName();
    
    static {
        System.loadLibrary( "gnustl_shared" );
        System.loadLibrary( "protobuf" );
        System.loadLibrary( "mc5" );
    }
    
    public static void init () {
        Log.i(TAG, "BuildConfig @1.6.20171113.4") ;
    }
    
    public static void init (Context context) {
        AliHttpDNSUtils.init(context);
        init();
    }
}
