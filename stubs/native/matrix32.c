/*
 * Stand-in for the dongle vendor's native library matrix32, which can't be had here: the JNI
 * entry points that de.calratix.Matrix is called through, answering that no dongle is plugged in.
 */
#include <jni.h>

#define NO_DONGLE (-1)

JNIEXPORT jshort JNICALL Java_de_calratix_Matrix_Init_1MatrixAPI(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jshort JNICALL Java_de_calratix_Matrix_Dongle_1Count(JNIEnv *env, jclass cls, jshort port)
{
    return 0;
}

JNIEXPORT jshort JNICALL Java_de_calratix_Matrix_Dongle_1ReadData(JNIEnv *env, jclass cls, jint id,
        jintArray data, jshort addr, jshort length, jshort password)
{
    return NO_DONGLE;
}

JNIEXPORT jshort JNICALL Java_de_calratix_Matrix_Dongle_1DecryptData(JNIEnv *env, jclass cls, jint id,
        jintArray data, jshort port, jshort number)
{
    return NO_DONGLE;
}
