/* Stand-in for the maker's IM module libimnetmsdk.so (natives of com.beldaro.chat.CtNativeImManager). Each native
 * hands the calling CtNativeImManager and its arguments to the static method of the same name in the Java class
 * standin.imnet.ImNetSdk (stubs/), which does the work and answers through the manager's OnResponse/OnNotify. */
#include <jni.h>
#include <stdarg.h>

static jclass standin(JNIEnv *env, const char *name, const char *sig, jmethodID *m) {
    jclass cls = (*env)->FindClass(env, "standin/imnet/ImNetSdk");
    *m = cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, name, sig);
    return *m == NULL ? NULL : cls;
}

static jint call(JNIEnv *env, const char *name, const char *sig, ...) {
    jmethodID m;
    jclass cls = standin(env, name, sig, &m);
    if (cls == NULL) return 0;
    va_list args;
    va_start(args, sig);
    jint ret = (*env)->CallStaticIntMethodV(env, cls, m, args);
    va_end(args);
    return ret;
}

static void callv(JNIEnv *env, const char *name, const char *sig, ...) {
    jmethodID m;
    jclass cls = standin(env, name, sig, &m);
    if (cls == NULL) return;
    va_list args;
    va_start(args, sig);
    (*env)->CallStaticVoidMethodV(env, cls, m, args);
    va_end(args);
}

#define O "Ljava/lang/Object;"
#define S "Ljava/lang/String;"
#define FN(name) Java_com_beldaro_chat_CtNativeImManager_##name

JNIEXPORT void JNICALL FN(loadIMNET)(JNIEnv *env, jobject self, jstring cfg) {
    callv(env, "loadIMNET", "(" O S ")V", self, cfg);
}
JNIEXPORT void JNICALL FN(unloadIMNET)(JNIEnv *env, jobject self) { callv(env, "unloadIMNET", "(" O ")V", self); }
JNIEXPORT jint JNICALL FN(signIn)(JNIEnv *env, jobject self, jstring p) {
    return call(env, "signIn", "(" O S ")I", self, p);
}
JNIEXPORT void JNICALL FN(signOut)(JNIEnv *env, jobject self, jint type) {
    callv(env, "signOut", "(" O "I)V", self, type);
}
JNIEXPORT jint JNICALL FN(sendMessage)(JNIEnv *env, jobject self, jbyteArray m) {
    return call(env, "sendMessage", "(" O "[B)I", self, m);
}
JNIEXPORT jint JNICALL FN(messageAcknowledged)(JNIEnv *env, jobject self, jstring j) {
    return call(env, "messageAcknowledged", "(" O S ")I", self, j);
}
JNIEXPORT jint JNICALL FN(getLastError)(JNIEnv *env, jobject self) {
    return call(env, "getLastError", "(" O ")I", self);
}
JNIEXPORT jint JNICALL FN(getNoReadSession)(JNIEnv *env, jobject self) {
    return call(env, "getNoReadSession", "(" O ")I", self);
}
JNIEXPORT jint JNICALL FN(getSessionMsg)(JNIEnv *env, jobject self, jstring sd) {
    return call(env, "getSessionMsg", "(" O S ")I", self, sd);
}
JNIEXPORT jint JNICALL FN(joinChatRoom)(JNIEnv *env, jobject self, jstring room, jint type) {
    return call(env, "joinChatRoom", "(" O S "I)I", self, room, type);
}
JNIEXPORT jint JNICALL FN(leaveChatRoom)(JNIEnv *env, jobject self, jstring room, jint type) {
    return call(env, "leaveChatRoom", "(" O S "I)I", self, room, type);
}
JNIEXPORT jint JNICALL FN(sendChatRoomMsg)(JNIEnv *env, jobject self, jstring room, jbyteArray m) {
    return call(env, "sendChatRoomMsg", "(" O S "[B)I", self, room, m);
}
