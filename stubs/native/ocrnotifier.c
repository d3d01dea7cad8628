/*
 * Stand-in for the native OCR notifier ocrnotifier, which tells the OCR engine of a file to read.
 * A plain stand-in: the engine it notifies is not here, so it notifies no one.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_zendano_ocr_OCRNotifier_notifyArabicOCR__JLjava_lang_String_2(JNIEnv *env, jobject self,
        jlong monitor, jstring xml_file)
{
}

JNIEXPORT void JNICALL Java_com_zendano_ocr_OCRNotifier_notifyArabicOCR__Ljava_lang_String_2Ljava_lang_String_2(JNIEnv *env,
        jclass cls, jstring xml_file, jstring image_file)
{
}
