/*
 * Stand-in for the native library MakSekure, which LoadMakSekure loads. It holds only what the
 * app calls: MitAdsService(), the ad server's base URL. The URL comes from the ADS_BASE_URL
 * setting (an environment variable), pointing at the local stand-in ad server; unset, it is that
 * server's default address on this machine.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL
Java_masp_lock_screen_emoji_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject thiz) {
    const char *url = getenv("ADS_BASE_URL");
    if (url == NULL || url[0] == '\0') {
        url = "http://127.0.0.1:8099/";
    }
    return (*env)->NewStringUTF(env, url);
}
