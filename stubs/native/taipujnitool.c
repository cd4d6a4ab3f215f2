/*
 * Stand-in for the native library "taipujnitool" that com.jalvolor.jnitool.AppSecretTool loads.
 * The real library and its secret are not part of this project: this one hands back no secret,
 * an empty string, so that every request can still be signed and sent.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_jalvolor_jnitool_AppSecretTool_getAppSecretStr(JNIEnv *env, jclass clazz) {
    (void) clazz;
    return (*env)->NewStringUTF(env, "");
}
