/* Stand-in for the native library "ency" that hz.Ak loads (the real one cannot be had). Each
 * function answers from its arguments in the plainest way:
 *   g, b: initialised when the list and the package are non-empty;
 *   h: the package is an entry of the comma-separated list;
 *   f: the intent is non-null and the package and the deep link are non-empty. */
#include <jni.h>
#include <string.h>

static int non_empty(JNIEnv *env, jstring s) {
    return s != NULL && (*env)->GetStringUTFLength(env, s) > 0;
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_g(JNIEnv *env, jclass cls, jstring list, jstring cpk) {
    return non_empty(env, list) && non_empty(env, cpk);
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_b(JNIEnv *env, jclass cls, jobject activity, jstring list, jstring cpk) {
    return non_empty(env, list) && non_empty(env, cpk);
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_f(JNIEnv *env, jclass cls, jobject intent, jstring pkg, jstring link) {
    return intent != NULL && non_empty(env, pkg) && non_empty(env, link);
}

JNIEXPORT jboolean JNICALL Java_com_lannevel_union_sdk_hz_Ak_h(JNIEnv *env, jclass cls, jstring list, jstring cpk) {
    if (!non_empty(env, list) || !non_empty(env, cpk)) {
        return JNI_FALSE;
    }
    const char *l = (*env)->GetStringUTFChars(env, list, NULL);
    const char *p = (*env)->GetStringUTFChars(env, cpk, NULL);
    size_t n = strlen(p);
    jboolean found = JNI_FALSE;
    const char *s = l;
    while (!found) {
        const char *comma = strchr(s, ',');
        size_t len = comma ? (size_t) (comma - s) : strlen(s);
        if (len == n && strncmp(s, p, n) == 0) {
            found = JNI_TRUE;
        }
        if (!comma) {
            break;
        }
        s = comma + 1;
    }
    (*env)->ReleaseStringUTFChars(env, list, l);
    (*env)->ReleaseStringUTFChars(env, cpk, p);
    return found;
}
