/* Stand-in for the native game library cocos2dcpp (the cocos2d-x engine and the game's C++ side).
 * Each of GameMainRun's native methods prints its name and argument, such as nativePaySuc(101), on
 * standard output and appends the same line to the file that COCOS2DCPP_LOG names, if set. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void report(const char *name, jint value) {
    const char *path = getenv("COCOS2DCPP_LOG");
    printf("%s(%d)\n", name, (int) value);
    fflush(stdout);
    if (path != NULL) {
        FILE *log = fopen(path, "a");
        if (log != NULL) {
            fprintf(log, "%s(%d)\n", name, (int) value);
            fclose(log);
        }
    }
}

JNIEXPORT void JNICALL Java_com_vallavan_cjmlakp_GameMainRun_isMusicOpen(JNIEnv *env, jclass cls, jint open) {
    report("isMusicOpen", open);
}

JNIEXPORT void JNICALL Java_com_vallavan_cjmlakp_GameMainRun_nativeSetShowBuy(JNIEnv *env, jclass cls, jint id) {
    report("nativeSetShowBuy", id);
}

JNIEXPORT void JNICALL Java_com_vallavan_cjmlakp_GameMainRun_nativePaySuc(JNIEnv *env, jclass cls, jint id) {
    report("nativePaySuc", id);
}

JNIEXPORT void JNICALL Java_com_vallavan_cjmlakp_GameMainRun_nativePayFail(JNIEnv *env, jclass cls, jint id) {
    report("nativePayFail", id);
}
