/* Stand-in for the maker's native module libct108sdk.so (natives of com.ct108.sdk.JniHelper). Each native hands
 * its arguments to the static method of the same name in the Java class nativestandin.Ct108Sdk (stubs/), which
 * computes the answer from them. */
#include <jni.h>

static jclass standin(JNIEnv *env) {
    return (*env)->FindClass(env, "nativestandin/Ct108Sdk");
}

static jobject call(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass cls = standin(env);
    if (cls == NULL) return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (m == NULL) return NULL;
    va_list args;
    va_start(args, sig);
    jobject ret = (*env)->CallStaticObjectMethodV(env, cls, m, args);
    va_end(args);
    return ret;
}

#define S "Ljava/lang/String;"
#define FN(name) Java_com_ct108_sdk_JniHelper_##name

JNIEXPORT jstring JNICALL FN(a)(JNIEnv *env, jclass c, jstring s) { return call(env, "a", "(" S ")" S, s); }
JNIEXPORT jstring JNICALL FN(b)(JNIEnv *env, jclass c, jstring s) { return call(env, "b", "(" S ")" S, s); }
JNIEXPORT jstring JNICALL FN(c)(JNIEnv *env, jclass c, jstring s, jstring k) {
    return call(env, "c", "(" S S ")" S, s, k);
}
JNIEXPORT jstring JNICALL FN(GetLoginSign)(JNIEnv *env, jclass c, jstring g, jstring p, jint u) {
    return call(env, "GetLoginSign", "(" S S "I)" S, g, p, u);
}
JNIEXPORT jstring JNICALL FN(GetPaySign)(JNIEnv *env, jclass c, jstring s) {
    return call(env, "GetPaySign", "(" S ")" S, s);
}
JNIEXPORT jstring JNICALL FN(GetCardPayWay)(JNIEnv *env, jclass c, jstring s) {
    return call(env, "GetCardPayWay", "(" S ")" S, s);
}
JNIEXPORT jstring JNICALL FN(GetCardPayPwd)(JNIEnv *env, jclass c, jstring s) {
    return call(env, "GetCardPayPwd", "(" S ")" S, s);
}
JNIEXPORT jstring JNICALL FN(GetMobileMollPaySign)(JNIEnv *env, jclass c, jstring s) {
    return call(env, "GetMobileMollPaySign", "(" S ")" S, s);
}
JNIEXPORT jstring JNICALL FN(GetHardId)(JNIEnv *env, jclass c) { return call(env, "GetHardId", "()" S); }
JNIEXPORT jstring JNICALL FN(GetPayUrl)(JNIEnv *env, jclass c, jobject list) {
    return call(env, "GetPayUrl", "(Ljava/util/ArrayList;)" S, list);
}
