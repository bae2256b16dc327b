/* Stand-in for the maker's native module libnativeData.so (com.uc108.mobile.commentsdk.NativeData): it holds the
 * 16-byte AES key and CBC IV that DecryptUtils uses for the APK comment. Any comment this build reads was written
 * with them (CtCommentTool.writeApkComment). */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_uc108_mobile_commentsdk_NativeData_getPassword(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "tcy.comment.key1");
}

JNIEXPORT jstring JNICALL Java_com_uc108_mobile_commentsdk_NativeData_getIV(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "tcy.comment.iv01");
}
