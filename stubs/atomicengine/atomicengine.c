/*
 * Stand-in for the native engine libatomicengine (the real one is not available here).
 * It implements the external functions of io.trtc.tuikit.atomicxcore.engine.EngineBridge,
 * hands each call on to the Java answerer atomicengine.AtomicEngine, and calls back
 * EngineBridge.nativeCallback and EngineBridge.shared.onEvent/onQuery as the engine does.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define BRIDGE "io/trtc/tuikit/atomicxcore/engine/EngineBridge"
#define ANSWERER "atomicengine/AtomicEngine"

static jobject bridge_shared(JNIEnv *env, jclass *cls) {
    *cls = (*env)->FindClass(env, BRIDGE);
    jfieldID f = (*env)->GetStaticFieldID(env, *cls, "shared", "L" BRIDGE ";");
    return (*env)->GetStaticObjectField(env, *cls, f);
}

JNIEXPORT void JNICALL Java_io_trtc_tuikit_atomicxcore_engine_EngineBridge_nativeInitEngine(JNIEnv *env, jclass c) {
    jclass a = (*env)->FindClass(env, ANSWERER);
    (*env)->CallStaticVoidMethod(env, a, (*env)->GetStaticMethodID(env, a, "init", "()V"));
}

JNIEXPORT void JNICALL Java_io_trtc_tuikit_atomicxcore_engine_EngineBridge_nativeUninitEngine(JNIEnv *env, jclass c) {
    jclass a = (*env)->FindClass(env, ANSWERER);
    (*env)->CallStaticVoidMethod(env, a, (*env)->GetStaticMethodID(env, a, "uninit", "()V"));
}

/* The answerer returns {code, message, data}; the result goes back through nativeCallback. */
JNIEXPORT void JNICALL Java_io_trtc_tuikit_atomicxcore_engine_EngineBridge_nativeCallAPI(
        JNIEnv *env, jclass c, jstring api, jstring id, jstring params, jlong callbackId) {
    jclass a = (*env)->FindClass(env, ANSWERER);
    jmethodID m = (*env)->GetStaticMethodID(env, a, "call",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)[Ljava/lang/String;");
    jobjectArray r = (jobjectArray)(*env)->CallStaticObjectMethod(env, a, m, api, id, params);
    if ((*env)->ExceptionCheck(env) || r == NULL || callbackId < 0) return;
    jstring code = (jstring)(*env)->GetObjectArrayElement(env, r, 0);
    const char *s = (*env)->GetStringUTFChars(env, code, NULL);
    jint n = (jint)atoi(s);
    (*env)->ReleaseStringUTFChars(env, code, s);
    jmethodID cb = (*env)->GetStaticMethodID(env, c, "nativeCallback",
            "(JILjava/lang/String;Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, c, cb, callbackId, n,
            (*env)->GetObjectArrayElement(env, r, 1), (*env)->GetObjectArrayElement(env, r, 2));
}

JNIEXPORT jstring JNICALL Java_io_trtc_tuikit_atomicxcore_engine_EngineBridge_nativeQueryAPI(
        JNIEnv *env, jclass c, jstring api, jstring id, jstring params) {
    jclass a = (*env)->FindClass(env, ANSWERER);
    jmethodID m = (*env)->GetStaticMethodID(env, a, "query",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring)(*env)->CallStaticObjectMethod(env, a, m, api, id, params);
}

/* A view handle is a global reference to the view until it is released. */
JNIEXPORT jlong JNICALL Java_io_trtc_tuikit_atomicxcore_engine_EngineBridge_nativeViewToPointer(
        JNIEnv *env, jclass c, jobject view) {
    return (jlong)(intptr_t)(*env)->NewGlobalRef(env, view);
}

JNIEXPORT void JNICALL Java_io_trtc_tuikit_atomicxcore_engine_EngineBridge_nativeReleaseViewPointer(
        JNIEnv *env, jclass c, jlong pointer) {
    if (pointer != 0) (*env)->DeleteGlobalRef(env, (jobject)(intptr_t)pointer);
}

/* Engine events: EngineBridge.shared.onEvent(name, id, json). */
JNIEXPORT void JNICALL Java_atomicengine_AtomicEngine_emit(
        JNIEnv *env, jclass a, jstring event, jstring id, jstring json) {
    jclass c;
    jobject shared = bridge_shared(env, &c);
    jmethodID m = (*env)->GetMethodID(env, c, "onEvent",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, shared, m, event, id, json);
}

/* Engine questions to the app: EngineBridge.shared.onQuery(name, id, json). */
JNIEXPORT jstring JNICALL Java_atomicengine_AtomicEngine_ask(
        JNIEnv *env, jclass a, jstring event, jstring id, jstring json) {
    jclass c;
    jobject shared = bridge_shared(env, &c);
    jmethodID m = (*env)->GetMethodID(env, c, "onQuery",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring)(*env)->CallObjectMethod(env, shared, m, event, id, json);
}

/* Engine helpers (com.tencent.cloud.tuikit.engine): their native callbacks go to atomicengine.EngineHelpers. */
#define HELPERS "atomicengine/EngineHelpers"

JNIEXPORT void JNICALL Java_com_tencent_cloud_tuikit_engine_atomic_internal_AtomicSQLiteDBHelper_nativeOnExecute(
        JNIEnv *env, jclass c, jlong handle, jboolean result, jstring message) {
    jclass h = (*env)->FindClass(env, HELPERS);
    (*env)->CallStaticVoidMethod(env, h, (*env)->GetStaticMethodID(env, h, "onExecute", "(JZLjava/lang/String;)V"),
            handle, result, message);
}

JNIEXPORT void JNICALL Java_com_tencent_cloud_tuikit_engine_atomic_internal_AtomicSQLiteDBHelper_nativeOnQuery(
        JNIEnv *env, jclass c, jlong handle, jboolean result, jstring message, jstring json) {
    jclass h = (*env)->FindClass(env, HELPERS);
    (*env)->CallStaticVoidMethod(env, h,
            (*env)->GetStaticMethodID(env, h, "onQuery", "(JZLjava/lang/String;Ljava/lang/String;)V"),
            handle, result, message, json);
}

JNIEXPORT void JNICALL Java_com_tencent_cloud_tuikit_engine_basic_MobileDeviceBridge_nativeOnSnapshot(
        JNIEnv *env, jclass c, jlong token, jstring json) {
    jclass h = (*env)->FindClass(env, HELPERS);
    (*env)->CallStaticVoidMethod(env, h, (*env)->GetStaticMethodID(env, h, "onSnapshot", "(JLjava/lang/String;)V"),
            token, json);
}

JNIEXPORT void JNICALL Java_com_tencent_cloud_tuikit_engine_basic_MobileDeviceBridge_nativeOnResult(
        JNIEnv *env, jclass c, jlong token, jlong requestId, jstring error) {
    jclass h = (*env)->FindClass(env, HELPERS);
    (*env)->CallStaticVoidMethod(env, h, (*env)->GetStaticMethodID(env, h, "onResult", "(JJLjava/lang/String;)V"),
            token, requestId, error);
}
