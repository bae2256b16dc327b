/* Stand-in for the game's native library libcocos2dlua.so (the C++ game and the cocos2d-x engine, not part of this
 * repository). Each native the Java side calls hands its arguments to game.GameStandIn, which prints one line for
 * what reached the game; the values the game answers come from the app's config (GameStandIn.config). */
#include <jni.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>

static jclass game(JNIEnv *env) { return (*env)->FindClass(env, "game/GameStandIn"); }

static jobject box(JNIEnv *env, const char *cls, const char *sig, ...) {
    va_list ap;
    jclass c = (*env)->FindClass(env, cls);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", sig);
    va_start(ap, sig);
    jobject o = (*env)->CallStaticObjectMethodV(env, c, m, ap);
    va_end(ap);
    return o;
}
#define I(v) box(env, "java/lang/Integer", "(I)Ljava/lang/Integer;", (jint)(v))
#define J(v) box(env, "java/lang/Long", "(J)Ljava/lang/Long;", (jlong)(v))
#define F(v) box(env, "java/lang/Float", "(F)Ljava/lang/Float;", (jdouble)(v))
#define Z(v) box(env, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", (jint)(v))

/* game: name(args...) */
static void reached(JNIEnv *env, const char *name, int n, ...) {
    va_list ap;
    jobjectArray args = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/Object"), NULL);
    va_start(ap, n);
    for (int i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, args, i, va_arg(ap, jobject));
    va_end(ap);
    jclass g = game(env);
    jmethodID m = (*env)->GetStaticMethodID(env, g, "reached", "(Ljava/lang/String;[Ljava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, g, m, (*env)->NewStringUTF(env, name), args);
}

static jstring config(JNIEnv *env, const char *file, const char *path) {
    jclass g = game(env);
    jmethodID m = (*env)->GetStaticMethodID(env, g, "config", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring)(*env)->CallStaticObjectMethod(env, g, m, (*env)->NewStringUTF(env, file), (*env)->NewStringUTF(env, path));
}

static int config_is(JNIEnv *env, const char *file, const char *path, const char *value) {
    jstring s = config(env, file, path);
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    int eq = strcmp(c, value) == 0;
    (*env)->ReleaseStringUTFChars(env, s, c);
    return eq;
}

static int config_int(JNIEnv *env, const char *file, const char *path) {
    jstring s = config(env, file, path);
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    int v = atoi(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return v;
}

#define FN(cls, name) JNIEXPORT JNICALL Java_##cls##_##name
#define APP com_uc108_mobile_runtime_AppActivity
#define BIZ com_uc108_mobile_library_mcagent_BusinessUtils
#define DEV com_uc108_mobile_library_mcagent_DeviceUtils
#define PLUGIN(c) org_cocos2dx_plugin_##c
#define X(a, b) FN(a, b)

/* the game activity (org.cocos2dx.lib.Cocos2dxActivity and the game's AppDelegate) */
void X(APP, initLaunchParams)(JNIEnv *env, jobject self, jstring json) { reached(env, "initLaunchParams", 1, json); }
jboolean X(APP, nativeIsLandScape)(JNIEnv *env, jclass c) { return config_is(env, "config.json", "init_cfg.isLandscape", "true"); }
jboolean X(APP, nativeIsDebug)(JNIEnv *env, jclass c) { return config_is(env, "config.json", "init_cfg.isDebug", "true"); }
void X(APP, nativeReleaseAppDelegate)(JNIEnv *env, jclass c) { reached(env, "nativeReleaseAppDelegate", 0); }
void X(APP, nativeRuntimeEnd)(JNIEnv *env, jclass c) { reached(env, "nativeRuntimeEnd", 0); }
void X(org_cocos2dx_lib_Cocos2dxRenderer, nativeInit)(JNIEnv *env, jclass c, jint w, jint h) {
    reached(env, "nativeInit", 2, I(w), I(h));
}
jboolean X(org_cocos2dx_lib_Cocos2dxRenderer, nativeKeyEvent)(JNIEnv *env, jclass c, jint key, jboolean down) {
    reached(env, "nativeKeyEvent", 2, I(key), Z(down));
    return JNI_TRUE;
}

/* BusinessUtils: the game's values and the platform's notifications */
jstring X(BIZ, nativeGetAppCode)(JNIEnv *env, jclass c) { return config(env, "AppConfig.json", "abbr"); }
jint X(BIZ, nativeGetGameID)(JNIEnv *env, jclass c) { return config_int(env, "ct108sdkconfig.json", "channels.gameid"); }
jstring X(BIZ, nativeGetAppVersion)(JNIEnv *env, jclass c) { return config(env, "AppConfig.json", "version"); }
jstring X(BIZ, nativeGetUmengAppKey)(JNIEnv *env, jclass c) { return config(env, "UmengConfig.json", "appkey"); }
jstring X(BIZ, nativeGetUmengChannelID)(JNIEnv *env, jclass c) { return config(env, "UmengConfig.json", "channelId"); }
jboolean X(BIZ, nativeIsUmengGame)(JNIEnv *env, jclass c) { return JNI_FALSE; }
jboolean X(BIZ, nativeIsSupportTcyLogSDK)(JNIEnv *env, jclass c) { return JNI_FALSE; }
jboolean X(BIZ, nativeIsTcyLogSDKSupportGPS)(JNIEnv *env, jclass c) { return JNI_FALSE; }
void X(BIZ, nativeOnPlatformNotify)(JNIEnv *env, jclass c, jint what, jstring msg, jstring extra) {
    reached(env, "nativeOnPlatformNotify", 3, I(what), msg, extra);
}
void X(BIZ, nativeOnMLinkNotify)(JNIEnv *env, jclass c, jint what, jstring msg, jstring extra) {
    reached(env, "nativeOnMLinkNotify", 3, I(what), msg, extra);
}

/* DeviceUtils: device events */
void X(DEV, nativeOnPingResult)(JNIEnv *env, jclass c, jint h, jstring ip, jfloat delay, jfloat loss, jstring msg) {
    reached(env, "nativeOnPingResult", 5, I(h), ip, F(delay), F(loss), msg);
}
void X(DEV, nativeOnGameBatteryInfoChanged)(JNIEnv *env, jclass c, jobject info) {
    reached(env, "nativeOnGameBatteryInfoChanged", 1, info);
}
void X(DEV, nativeOnGameWifiInfoChanged)(JNIEnv *env, jclass c, jobject info) {
    reached(env, "nativeOnGameWifiInfoChanged", 1, info);
}
void X(DEV, nativeOnGameNetworkInfoChanged)(JNIEnv *env, jclass c) { reached(env, "nativeOnGameNetworkInfoChanged", 0); }

/* plugin-x: the plugins' results */
void X(PLUGIN(PluginWrapper), nativeValueCallback)(JNIEnv *env, jclass c, jobject value, jlong fn) {
    reached(env, "valueCallback", 2, value, J(fn));
}
void X(PLUGIN(UserWrapper), nativeOnActionResult)(JNIEnv *env, jclass c, jstring cls, jint ret, jstring msg) {
    reached(env, "nativeOnActionResult", 3, cls, I(ret), msg);
}
void X(PLUGIN(UserWrapper), nativeOnThirdVerifiedResult)(JNIEnv *env, jclass c, jstring cls, jobject info, jint ret) {
    reached(env, "nativeOnThirdVerifiedResult", 3, cls, info, I(ret));
}
void X(PLUGIN(UserWrapper), nativeOnBindThirdAccountResult)(JNIEnv *env, jclass c, jstring cls, jboolean ok, jstring msg, jint err) {
    reached(env, "nativeOnBindThirdAccountResult", 4, cls, Z(ok), msg, I(err));
}
void X(PLUGIN(InstantVoiceWrapper), nativeOnRoomNotification)(JNIEnv *env, jclass c, jstring cls, jint h, jstring ev, jobject info) {
    reached(env, "nativeOnRoomNotification", 4, cls, I(h), ev, info);
}
void X(PLUGIN(ImageLoaderWrapper), nativeOnImageLoaderLoadOnlineResult)(JNIEnv *env, jclass c, jstring cls, jstring s, jint code, jstring path) {
    reached(env, "nativeOnImageLoaderLoadOnlineResult", 4, cls, s, I(code), path);
}
void X(PLUGIN(UploaderWrapper), nativeOnUploadComplete)(JNIEnv *env, jclass c, jstring cls, jstring s, jint code, jstring msg, jstring url, jstring path) {
    reached(env, "nativeOnUploadComplete", 6, cls, s, I(code), msg, url, path);
}

/* the friend plugin's results and requests (TcyFriendWrapper) */
static jstring ints(JNIEnv *env, jintArray a) {
    jclass arrays = (*env)->FindClass(env, "java/util/Arrays");
    jmethodID m = (*env)->GetStaticMethodID(env, arrays, "toString", "([I)Ljava/lang/String;");
    return (jstring)(*env)->CallStaticObjectMethod(env, arrays, m, a);
}
#define TFW PLUGIN(TcyFriendWrapper)
void X(TFW, nativeOnTcyFriendResult)(JNIEnv *env, jclass c, jstring cls, jint ret, jstring msg) {
    reached(env, "nativeOnTcyFriendResult", 3, cls, I(ret), msg);
}
void X(TFW, nativeOnFriendActionResult)(JNIEnv *env, jclass c, jint h, jboolean ok, jstring msg) {
    reached(env, "nativeOnFriendActionResult", 3, I(h), Z(ok), msg);
}
void X(TFW, nativeOnGetSelfPortraitResult)(JNIEnv *env, jclass c, jstring cls, jstring s, jint code, jstring msg, jint pending, jobject portrait) {
    reached(env, "nativeOnGetSelfPortraitResult", 6, cls, s, I(code), msg, I(pending), portrait);
}
/* the portraits come one argument each, in the order of the ids */
void X(TFW, nativeOnGetPortraitByIDsResult)(JNIEnv *env, jclass c, jstring cls, jstring s, jint code, jstring msg, jint pending, jintArray ids, jobjectArray portraits) {
    jsize n = (*env)->GetArrayLength(env, portraits);
    jobjectArray args = (*env)->NewObjectArray(env, 6 + n, (*env)->FindClass(env, "java/lang/Object"), NULL);
    jobject head[6] = {cls, s, I(code), msg, I(pending), ints(env, ids)};
    for (int i = 0; i < 6; i++) (*env)->SetObjectArrayElement(env, args, i, head[i]);
    for (jsize i = 0; i < n; i++) (*env)->SetObjectArrayElement(env, args, 6 + i, (*env)->GetObjectArrayElement(env, portraits, i));
    jclass g = game(env);
    jmethodID m = (*env)->GetStaticMethodID(env, g, "reached", "(Ljava/lang/String;[Ljava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, g, m, (*env)->NewStringUTF(env, "nativeOnGetPortraitByIDsResult"), args);
}
/* the game reads the results as it does: result.fillData(fn) hands each one to valueCallback (fn = the handler) */
void X(TFW, nativeOnSearchFriend)(JNIEnv *env, jclass c, jint h, jboolean ok, jstring msg, jobject result) {
    reached(env, "nativeOnSearchFriend", 3, I(h), Z(ok), msg);
    if (result != NULL) {
        jmethodID fill = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, result), "fillData", "(J)V");
        (*env)->CallVoidMethod(env, result, fill, (jlong)h);
    }
}
void X(TFW, nativeOnVoicePlay)(JNIEnv *env, jclass c, jstring cls, jstring path, jstring ev) {
    reached(env, "nativeOnVoicePlay", 3, cls, path, ev);
}
void X(TFW, nativeOnFileListener)(JNIEnv *env, jclass c, jint h, jstring ev, jobject info) {
    reached(env, "nativeOnFileListener", 3, I(h), ev, info);
}
void X(TFW, nativeOnChatCallBack)(JNIEnv *env, jclass c, jstring cls, jlong sid, jstring target, jstring ev, jobject info) {
    reached(env, "nativeOnChatCallBack", 5, cls, J(sid), target, ev, info);
}
void X(TFW, nativeOnChatMessage)(JNIEnv *env, jclass c, jstring cls, jstring from, jstring to, jstring type, jobject content) {
    reached(env, "nativeOnChatMessage", 5, cls, from, to, type, content);
}
void X(TFW, nativeSdkInviteFriend)(JNIEnv *env, jclass c, jstring cls, jstring s, jint userid) {
    reached(env, "nativeSdkInviteFriend", 3, cls, s, I(userid));
}
void X(TFW, nativeSdkAgreeToBeInvited)(JNIEnv *env, jclass c, jstring cls, jstring s, jobject player) {
    reached(env, "nativeSdkAgreeToBeInvited", 3, cls, s, player);
}
void X(TFW, nativeSdkReceiveInvitation)(JNIEnv *env, jclass c, jstring cls, jstring s, jobject player) {
    reached(env, "nativeSdkReceiveInvitation", 3, cls, s, player);
}
