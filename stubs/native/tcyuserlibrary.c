/* Stand-in for the maker's native module libtcyuserlibrary.so (natives of com.uc108.mobile.tcy.userlibrary.UserUtils):
 * the saved-accounts store. Each native hands its arguments to the static method of the same name in the Java class
 * nativestandin.TcyUserLibrary (stubs/), which keeps the accounts in the usl files. */
#include <jni.h>

#define CLS "nativestandin/TcyUserLibrary"
#define S "Ljava/lang/String;"
#define FN(name) Java_com_uc108_mobile_tcy_userlibrary_UserUtils_##name

static jmethodID method(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
    *cls = (*env)->FindClass(env, CLS);
    return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT jobject JNICALL FN(getUserInfoList)(JNIEnv *env, jclass c) {
    jclass cls; jmethodID m = method(env, &cls, "getUserInfoList", "()Ljava/util/ArrayList;");
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, cls, m);
}
JNIEXPORT jobject JNICALL FN(getLastUserInfo)(JNIEnv *env, jclass c) {
    jclass cls; jmethodID m = method(env, &cls, "getLastUserInfo", "()Lcom/uc108/mobile/tcy/userlibrary/UserInfo;");
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, cls, m);
}
JNIEXPORT void JNICALL FN(setUserNameAndPassword)(JNIEnv *env, jclass c, jstring name, jstring pwd, jint id,
                                                  jboolean rem, jstring phone, jboolean tcy) {
    jclass cls; jmethodID m = method(env, &cls, "setUserNameAndPassword", "(" S S "IZ" S "Z)V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, cls, m, name, pwd, id, rem, phone, tcy);
}
JNIEXPORT void JNICALL FN(deleteUser)(JNIEnv *env, jclass c, jstring name) {
    jclass cls; jmethodID m = method(env, &cls, "deleteUser", "(" S ")V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, cls, m, name);
}
JNIEXPORT jstring JNICALL FN(encryptString)(JNIEnv *env, jclass c, jstring s) {
    jclass cls; jmethodID m = method(env, &cls, "encryptString", "(" S ")" S);
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, cls, m, s);
}
JNIEXPORT void JNICALL FN(nativeMatchUserInfo)(JNIEnv *env, jclass c) {
    jclass cls; jmethodID m = method(env, &cls, "nativeMatchUserInfo", "()V");
    if (m != NULL) (*env)->CallStaticVoidMethod(env, cls, m);
}
