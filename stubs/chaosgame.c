/*
 * Stand-in for the game engine libchaosgame, which is not part of this project: each native
 * method of cJNILib and cSoundInterface only logs its name and arguments through
 * android.util.Log under the tag "chaosgame". nativeUpdate and nativeRestoreContext answer true,
 * nativeBackButton false (the back key is not consumed).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define LIB(type, name) JNIEXPORT type JNICALL Java_com_veltatro_chaosengine_cJNILib_##name
#define YES(flag) ((flag) ? "true" : "false")

static void say(JNIEnv *env, const char *format, ...)
{
    char line[1024];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "chaosgame"),
                                (*env)->NewStringUTF(env, line));
}

static void sayText(JNIEnv *env, const char *name, jstring text)
{
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    say(env, "%s(%s)", name, chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

LIB(jboolean, nativeUpdate)(JNIEnv *env, jclass c) { say(env, "nativeUpdate()"); return JNI_TRUE; }
LIB(void, nativeDone)(JNIEnv *env, jclass c) { say(env, "nativeDone()"); }
LIB(void, nativeRender)(JNIEnv *env, jclass c) { say(env, "nativeRender()"); }
LIB(void, nativeInsertText)(JNIEnv *env, jclass c, jstring text) { sayText(env, "nativeInsertText", text); }
LIB(void, nativeDeleteBackward)(JNIEnv *env, jclass c) { say(env, "nativeDeleteBackward()"); }
LIB(jboolean, nativeBackButton)(JNIEnv *env, jclass c) { say(env, "nativeBackButton()"); return JNI_FALSE; }
LIB(void, nativeResize)(JNIEnv *env, jclass c, jint w, jint h) { say(env, "nativeResize(%d, %d)", w, h); }
LIB(jboolean, nativeRestoreContext)(JNIEnv *env, jclass c, jint w, jint h)
{
    say(env, "nativeRestoreContext(%d, %d)", w, h);
    return JNI_TRUE;
}
LIB(void, nativeTouchScreen)(JNIEnv *env, jclass c, jint type, jint index, jboolean added)
{
    say(env, "nativeTouchScreen(%d, %d, %s)", type, index, YES(added));
}
LIB(void, nativeAcceleroMeter)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{
    say(env, "nativeAcceleroMeter(%g, %g, %g)", x, y, z);
}
LIB(void, nativeFacebookConnectSuccess)(JNIEnv *env, jclass c, jboolean open)
{
    say(env, "nativeFacebookConnectSuccess(%s)", YES(open));
}
LIB(void, nativeSetPlayerName)(JNIEnv *env, jclass c, jstring name) { sayText(env, "nativeSetPlayerName", name); }
LIB(void, nativeSetLocale)(JNIEnv *env, jclass c, jstring locale) { sayText(env, "nativeSetLocale", locale); }
LIB(void, nativeFacebookRetrieveUserInfosSuccess)(JNIEnv *env, jclass c, jboolean result)
{
    say(env, "nativeFacebookRetrieveUserInfosSuccess(%s)", YES(result));
}
LIB(void, nativeBuyItemConfirmed)(JNIEnv *env, jclass c, jstring id) { sayText(env, "nativeBuyItemConfirmed", id); }
LIB(void, nativeDesactiveAds)(JNIEnv *env, jclass c, jint position) { say(env, "nativeDesactiveAds(%d)", position); }
LIB(void, nativeNotifyFacebookPublishState)(JNIEnv *env, jclass c, jboolean result)
{
    say(env, "nativeNotifyFacebookPublishState(%s)", YES(result));
}
LIB(void, nativeInitGame)(JNIEnv *env, jclass c, jint w, jint h, jstring lang)
{
    const char *chars = (*env)->GetStringUTFChars(env, lang, NULL);
    say(env, "nativeInitGame(%d, %d, %s)", w, h, chars);
    (*env)->ReleaseStringUTFChars(env, lang, chars);
}
LIB(void, nativeInitEngine)(JNIEnv *env, jclass c, jboolean resume, jint w, jint h)
{
    say(env, "nativeInitEngine(%s, %d, %d)", YES(resume), w, h);
}
LIB(void, nativeHTTPPostResult)(JNIEnv *env, jclass c, jstring result) { sayText(env, "nativeHTTPPostResult", result); }
LIB(void, nativeSetHasFocus)(JNIEnv *env, jclass c, jboolean focus) { say(env, "nativeSetHasFocus(%s)", YES(focus)); }
LIB(void, nativeNotifyScoreSubmit)(JNIEnv *env, jclass c, jboolean result)
{
    say(env, "nativeNotifyScoreSubmit(%s)", YES(result));
}
LIB(void, nativeSynchronizedScore)(JNIEnv *env, jclass c) { say(env, "nativeSynchronizedScore()"); }

JNIEXPORT void JNICALL Java_com_veltatro_chaosengine_cSoundInterface_nativeInitSoundLibrary(JNIEnv *env, jclass c)
{
    say(env, "nativeInitSoundLibrary()");
}
