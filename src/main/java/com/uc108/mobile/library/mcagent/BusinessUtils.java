/*
 * Bridges a Cocos2d-x game to a host platform app and to native code. init needs MCAgent.activity
 * to be set. It sets up the share and channel SDKs, stores the launch Intent's extras in the
 * static sBundle (building one for an MLink deep-link launch), and registers two receivers that
 * forward broadcasts to native callbacks on the GL thread. onDestroy clears sBundle and
 * unregisters them. The other static methods create storage directories, send broadcasts to the
 * platform, expose launch and channel data, and wrap native getters that fall back to defaults
 * while MCAgent.appProtocol is null.
 */
package com.uc108.mobile.library.mcagent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.uc108.mobile.channelsdk.CtChannelInfoSDK;
import com.uc108.mobile.ctdataprocessing.ShareDataUtil;
import com.uc108.mobile.library.mcagent.struct.LaunchParamInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.InterfaceAnalytics;

public class BusinessUtils {
	// 共享路径
    private static final String CLOAKROOM_FOLDERNAME = "/.Cloakroom/";
    private static final String UPDATE_DIR = "/Update/";
    private static final String ENGINE_VERSION_STRING = "1.4.20171017";//乐游引擎版本
    private static final String ENGINE_VERSION_CODE = String.valueOf(19);
    // intent原生对象
    private static final String ACTION_PLATFORM2GAME = "com.uc108.mobile.action.tcyNotification";
    private static final String ACTION_GAME2PLATFORM = "com.uc108.mobile.action.gameNotification";
    private static final String ACTION_MLINK2GAME    = "com.uc108.mobile.action.mLinkNotification";

    /**
     * 初始化校验指定路径，不存在则创建
     * @param path
     * @return 如果执行失败返回空字符串，否则返回路径
     */
    private static String checkPath(String path){
        // Starts empty, so a failed creation returns "" instead of a path; every caller of
        // checkPath gets "" on failure and must check for it.
        String commonDir = "";
        File commonFile = new File(path);
        if(!commonFile.exists() ){
            // mkdir creates only the last level and fails when a parent is missing, and mkdirs
            // then creates the whole chain; either success returns the path.
            if(commonFile.mkdir() || commonFile.mkdirs() ){
                //创建成功
                commonDir = path;
            }else{
                //创建失败
            }
        }else{
            //已经存在
            commonDir = path;
        }
        return commonDir;
    }

    /**
     * 初始化并获取临时目录，并返回初始化结果
     * @return
     */
    private static String checkTempDir(){
        String tempDir = "";
        // With external storage the temp folder is hidden and named after the package, e.g.
        // package a.b.c gives <external root>/.a.b.c/temp; otherwise it goes under the Cocos2d-x
        // writable path.
        if(DeviceUtils.isSdCardSupported()){
            //有SD卡时使用外部存储
            tempDir = Environment.getExternalStorageDirectory().getPath() + "/." + MCAgent.activity.getPackageName() + "/temp";
            tempDir = checkPath(tempDir);
        }else{
            tempDir = checkPath(Cocos2dxHelper.getCocos2dxWritablePath() + "/temp");
        }
        return tempDir;
    }
    
    /**
     * Handles platform-to-game broadcasts only when an activity exists. The bundle is read inside
     * a Runnable posted with runOnGLThread, so the native callback runs on the GL thread rather
     * than on the main thread where onReceive is called.
     */
    private static BroadcastReceiver mPlatformReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try{
                // equals is called on the constant, so a null action simply fails the check.
                if(MCAgent.activity != null && intent != null && ACTION_PLATFORM2GAME.equals(intent.getAction())){
                    final Bundle bundle = intent.getExtras();
                    if(bundle != null) {
                        MCAgent.runOnGLThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // getInt returns 0 when "code" is missing; msg and extra
                                        // may be null and are passed to native code unchanged.
                                        int code = bundle.getInt("code");
                                        String msg = bundle.getString("msg");
                                        String extra = bundle.getString("extra");

                                        nativeOnPlatformNotify(code, msg, extra);
                                    }
                                }
                        );
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Same pattern as mPlatformReceiver, but for MLink broadcasts, forwarded to
     * nativeOnMLinkNotify.
     */
    private static BroadcastReceiver mMLinkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try{
                if(MCAgent.activity != null && intent != null && intent.getAction().equals(ACTION_MLINK2GAME)){
                    final Bundle bundle = intent.getExtras();
                    if(bundle != null) {
                        MCAgent.runOnGLThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        int code = bundle.getInt("code");
                                        String msg = bundle.getString("msg");
                                        String extra = bundle.getString("extra");
                                        
                                        nativeOnMLinkNotify(code, msg, extra);
                                    }
                                }
                        );
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };
    
    /**
     * Launch parameters: the launch Intent's extras, or a built set for MLink launches.
     * showLoadingDialog and getLaunchParamInfo read it, and cleanLaunchParam and onDestroy clear
     * it; null means there are no parameters.
     */
    private static Bundle sBundle = null;
    
    /**
     * The order matters: sBundle must hold the Intent extras before setMLinkLaunchParam adds to or
     * creates it, and the receivers are registered last, after both SDKs are initialized.
     */
    public static void init () {
    	Activity activity = MCAgent.activity;
    	
        // 初始化游戏SDK，区分正式环境和测试环境
        ShareDataUtil.init(MCAgent.activity, isGameDebugMode());
        // The return value is ignored; the call only makes sure the temp directory exists.
        checkTempDir();
        // Intent附带的参数
        sBundle = activity.getIntent().getExtras();
        
        // An MLink launch writes fixed routing values into sBundle, replacing any same-named keys
        // from the Intent extras.
        if(isMLinkLaunched())
        	setMLinkLaunchParam();
        
        logBundle(sBundle);
        
        CtChannelInfoSDK.getInstance().init(activity, isGameDebugMode());
        
        activity.registerReceiver(mPlatformReceiver,new IntentFilter(ACTION_PLATFORM2GAME));
        activity.registerReceiver(mMLinkReceiver,   new IntentFilter(ACTION_MLINK2GAME));
    }
    
    private static boolean isMLinkLaunched() {
    	Uri data = MCAgent.activity.getIntent().getData();
    	return data != null 
    			&& data.getScheme() != null
    			&& data.getQueryParameter("data") != null;
    }
    
    /**
     * Creates sBundle if the Intent had no extras, sets the routing keys and stores the whole URI
     * as content. getLaunchParamInfo then reports type 1, subtype 3, source 2, destination 2, that
     * URI and an empty extra.
     */
    private static void setMLinkLaunchParam() {
		if(sBundle == null)
			sBundle = new Bundle();

		// 参数格式：type&subtype&source&destination&content&extra
		sBundle.putInt("type", 1);
		sBundle.putInt("subtype", 3);
		sBundle.putInt("source", 2);
		sBundle.putInt("destination", 2);
		sBundle.putString("extra", "");
    	
    	Uri data = MCAgent.activity.getIntent().getData();
    	if(data != null)
    		sBundle.putString("content", data.toString());
    }
    
    /**
     * Shows the dialog only when source is 1 (a missing source counts as 1) and subtype is 4 or 5.
     * An MLink launch sets source 2, so it never shows the dialog, and a null sBundle shows
     * nothing.
     */
    public static void showLoadingDialog() {
    	if(sBundle != null && sBundle.getInt("source", 1) == 1)
    		if(sBundle.getInt("subtype", 0) == 4
    		|| sBundle.getInt("subtype", 0) == 5)
    			MCAgent.showLoadingDialog();
    }
    
    public static void destroyLoadingDialog() {
    	MCAgent.destroyLoadingDialog();
    }
    
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this must follow init and run at most once per init.
     */
    public static void onDestroy () {
    	sBundle = null;

        Activity activity = MCAgent.activity;

        if(activity != null) {
            activity.unregisterReceiver(mPlatformReceiver);
            activity.unregisterReceiver(mMLinkReceiver);
        }
    }
    
    /**
     * 返回引擎版本
     */
    public static String getEngineVersion(){
        return ENGINE_VERSION_STRING;
    }
    
    /**
     * 返回游戏通用目录
     * @return
     */
    public static String getCommonDirectory(){
        // Shared tcy folder on external storage when it is present, otherwise under the writable
        // path; "" if the folder cannot be created.
        String commonDir = "";
        if(DeviceUtils.isSdCardSupported()){
            String path = Environment.getExternalStorageDirectory().getPath() + "/tcy/";
            commonDir = checkPath(path);
        }else{
            String path = Cocos2dxHelper.getCocos2dxWritablePath() + "/tcy/";
            commonDir = checkPath(path);
        }
        return commonDir;
    }

    /**
     * 返回两个游戏的临时目录
     * @return
     */
    public static String getTempDirectory(){
        // Each call checks the temp directory again and recreates it if it was removed.
        return checkTempDir();
    }

    /**
     * 返回预安装游戏的更新存放的目录
     * @return
     */
    public static String getUpdateDirectory(){
        // Unlike the common directory, this always uses the writable path, whatever the SD card
        // state.
        String commonDir = Cocos2dxHelper.getCocos2dxWritablePath() + UPDATE_DIR;
        return checkPath(commonDir);
    }

    /**
     * 获取联合更新专用路径
     * @return
     */
    public static String getCloakroomDirectory(){
        String commonDir = Cocos2dxHelper.getCocos2dxWritablePath() + CLOAKROOM_FOLDERNAME;
        return checkPath(commonDir);
    }

    /**
     * 获取联合更新、渠道包专用路径，使用context引用
     * @return
     */
    public static String getUpdateDirectory(Context context){
        // This overload needs only a Context, not MCAgent.activity or Cocos2d-x, and uses the
        // app's internal files directory.
        String commonDir = context.getFilesDir().getAbsolutePath() + UPDATE_DIR;
        return checkPath(commonDir);
    }

    /**
     * 获取主发包推荐游戏信息保存的路径
     * @return
     */
    public static String getRecommendInfoPath() {
        // The folder is named after the native app code, so this calls native code directly,
        // without the appProtocol check that getAppCode makes.
        String commonDir = Cocos2dxHelper.getCocos2dxWritablePath() + "/" + nativeGetAppCode() + "/";
        return checkPath(commonDir);
    }

    /**
     * 通知平台下载游戏
     * @param packageName
     */
    public static void notifyPlatformToUpdateGame(String packageName){
        // Ordered broadcast with no receiver permission; nothing is sent while the activity is
        // null.
        if(MCAgent.activity != null){
        	Activity activity = MCAgent.activity;
            Intent intent = new Intent("com.uc108.mobile.action.gameUpdate");
            intent.putExtra("gamePackageName", packageName);
            activity.sendOrderedBroadcast(intent, null);
        }
    }
    
    //通知平台消息
    public static void notifyPlatform(int what, String msg, String data) {
        // Uses the same extras keys (code, msg, extra) that mPlatformReceiver reads, so both
        // directions share one message format; nothing is sent without an activity.
        Activity activity = MCAgent.activity;
        if(activity != null){
            Intent intent = new Intent();
            intent.setAction(ACTION_GAME2PLATFORM);
            intent.putExtra("code", what);
            intent.putExtra("msg", msg);
            intent.putExtra("extra", data);
            activity.sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * 是不是开发者模式
     *
     * @return
     */
    public static boolean isGameDebugMode() {
    	// Reads the GameDebugMode boolean from the app's manifest meta-data; it stays false when
    	// the key is absent or the package lookup throws NameNotFoundException.
    	boolean bIsGameDebugMode = false;
        try {
            ApplicationInfo ai = MCAgent.activity.getPackageManager().getApplicationInfo(MCAgent.activity.getPackageName(), PackageManager.GET_META_DATA);
            bIsGameDebugMode = ai.metaData.getBoolean("GameDebugMode",false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bIsGameDebugMode;
    }
    /**
     * 获取启动参数
     */
    public static Object getLaunchParamInfo() {
        // With no parameters this returns a default LaunchParamInfo; otherwise missing int keys
        // become 0 and missing strings null.
        if(sBundle == null)
            return new LaunchParamInfo();
        else
            return new LaunchParamInfo(sBundle.getInt("type", 0),
                    sBundle.getInt("subtype", 0),
                    sBundle.getInt("source", 0),
                    sBundle.getInt("destination", 0),
                    sBundle.getString("content"),
                    sBundle.getString("extra")
            );
    }
    /**
     * 清理启动参数
     */
    public static void cleanLaunchParam() {
        // Afterwards getLaunchParamInfo returns the default object and showLoadingDialog does
        // nothing.
        sBundle = null;
    }
    /**
     * 跳转到乐游
     *
     */
    public static void gotoTcyApp(final String packageName){
        // Acts only in launch mode 1, the same test isModeAlone makes, and does nothing otherwise.
        // The launch intent is resolved on the UI thread; if the package has no launch intent,
        // nothing happens.
        if(Cocos2dxHelper.sLaunchMode == 1){

            final Activity activity = MCAgent.activity;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                    if(intent != null){
                        String pkg = activity.getPackageName();
                        // The target app receives this app's package name under the "package"
                        // extra.
                        intent.putExtra("package", pkg);
                        activity.startActivity(intent);
                        // System.exit ends this process right after startActivity, so nothing
                        // posted after this Runnable runs.
                        System.exit(0);
                    }
                }
            });

        }
    }
    /**
     * 编码生成分享URL的功能
     *
     * @param jsonStr
     * @return
     */
    public static String encodeShareUrl(String jsonStr){
        // Returns "" when ShareDataUtil throws UnsupportedEncodingException; other exceptions
        // reach the caller.
        String encode = "";
        try {
            encode = ShareDataUtil.getThirdPartyInvitationShareUrl(jsonStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }
    /**
     *
     * 解码获取用户分享转发的邀请码功能，其中data为用户点击url后解析出的加密的data值
     * @param data
     */
    public static String decodeShareUrl(String data){
        // Returns "" when decoding throws UnsupportedEncodingException; other exceptions reach the
        // caller.
        String decode = "";
        try {
            decode = ShareDataUtil.getDataFromThirdPartyInvitationData(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decode;
    }
    /**
     * 提供给cocos2dx，获取tcy渠道号的功能
     *
     * @return
     */
    public static String getTcyChannel() {
        // The four channel getters delegate to the CtChannelInfoSDK singleton that init sets up
        // with the activity.
        return CtChannelInfoSDK.getInstance().getTcyChannel();
    }
    /**
     * 获取tcy的推广号
     *
     */
    public static String getTcyPromoter() {
        return CtChannelInfoSDK.getInstance().getTcyPromoter();
    }
    /**
     * 获取友盟精细渠道号的功能
     */
    public static String getTcyUmengChannel() {
        return CtChannelInfoSDK.getInstance().getTcyUmengChannel();
    }
    /**
     * 提供给cocos2d的获取tcy的支付渠道的功能
     *
     * @return
     */
    public static String getTcyPayChannel(){
        return CtChannelInfoSDK.getInstance().getTcyPayChannel();
    }
    
    /* ------------------------------- plugin interface ----------------------------- */
    
    public static void onPluginReady (InterfaceAnalytics logPlugins) {
    	// Forwards to MCAgent.appProtocol without the null check the native getters below make, so
    	// appProtocol must already be set.
    	MCAgent.appProtocol.onPluginReady(logPlugins);
    }
    
    /* ------------------------------- Log interface ----------------------------- */
    
    public static void logBundle(Bundle bundle) {
    	// Builds one line such as Bundle{ code => 3; msg => hi; }Bundle; bundle.get lets values of
    	// any type print through their string form.
    	if(bundle == null) {
    		Log.d("BusinessUtils", "Bundle(null)");
    	} else {
    		String str = "Bundle{";
    		for (String key : bundle.keySet()) {
    			str = str + " " + key + " => " + bundle.get(key) + ";";
    		}
    		str = str + " }Bundle";
    		Log.d("BusinessUtils", str);
    	}
    }
    
    /* ------------------------------- Native game interface ----------------------------- */
    
    public static String getAppCode() {
    	// These getters return a default while MCAgent.appProtocol is null, so native code is not
    	// called before the game side is set up.
    	return MCAgent.appProtocol == null
    			? ""
    			: nativeGetAppCode();
    }
    
    public static String getAppID() {
    	// Adds the native game ID to the base, e.g. game ID 25 gives "1880025"; without
    	// appProtocol only the base is returned.
    	return MCAgent.appProtocol == null
    			? "1880000"
    			: String.valueOf(1880000 + nativeGetGameID());
    }
    
    public static String getAppVersion() {
    	return MCAgent.appProtocol == null 
    			? "" 
    			: nativeGetAppVersion();
    }
    
    public static String getUmengAppKey() {
    	return MCAgent.appProtocol == null 
    			? "" 
    			: nativeGetUmengAppKey();
    }

    public static String getUmengChannelID() {
        return MCAgent.appProtocol == null
                ? ""
                : nativeGetUmengChannelID();
    }
    
    public static boolean isUmengGame() {
        return MCAgent.appProtocol == null
                ? false
                : nativeIsUmengGame();
    }
    
    public static boolean isSupportTcyLogSDK () {
    	return MCAgent.appProtocol == null
                ? false
                : nativeIsSupportTcyLogSDK();
    }
    
    public static boolean isTcyLogSDKSupportGPS () {
    	return MCAgent.appProtocol == null
                ? false
                : nativeIsTcyLogSDKSupportGPS();
    }

    public static boolean isModeAlone () { return Cocos2dxHelper.sLaunchMode == 1; }
    
    /* ------------------------ Native Callback ------------------------ */
    
    private static native void nativeOnPlatformNotify (int what, String msg, String extra);
    /**
     * Both notify callbacks are implemented in native code and are called only from the receivers'
     * Runnables on the GL thread.
     */
    private static native void nativeOnMLinkNotify    (int what, String msg, String extra);
    /* ------------------------ Native interface method ------------------------ */

    private static native String  nativeGetAppCode          ();
    /**
     * getAppID adds this value to its base to form the app ID.
     */
    private static native int     nativeGetGameID           ();
    private static native String  nativeGetAppVersion       ();
    private static native String  nativeGetUmengAppKey      ();
    private static native String  nativeGetUmengChannelID   ();
    private static native boolean   nativeIsUmengGame           ();
    private static native boolean   nativeIsSupportTcyLogSDK    ();
    private static native boolean   nativeIsTcyLogSDKSupportGPS ();
}
