/*
 * Stand-in for the native desktop notifier clientnotifier, which shows the user that an OCR result
 * has come. A plain stand-in: there is no desktop to show it on, so it shows nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_zendano_inclient_ClientNotifier_notifyNewOCR(JNIEnv *env, jclass cls, jstring auth,
        jstring doc)
{
}
