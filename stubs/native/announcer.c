/*
 * Stand-in for the native desktop announcer, which shows the user that workflow tasks have come.
 * A plain stand-in: there is no desktop to show it on, so it shows nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_zendano_inclient_Announcer_announce(JNIEnv *env, jobject self, jstring text)
{
}
