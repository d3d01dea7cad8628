/*
 * Stand-in for the native Arabic OCR engine ArabicOCR, which can't be had here. readArOCR hands the
 * scanned image on to Debian's tesseract (language "ara", installed by .ci/run) and gives back the
 * text it reads; without tesseract, or on a file it can't read, the text is empty.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_zendano_ocr_ArabicOCR_initArOCR(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jstring JNICALL Java_com_zendano_ocr_ArabicOCR_readArOCR(JNIEnv *env, jclass cls, jstring file)
{
    const char *path = (*env)->GetStringUTFChars(env, file, NULL);
    size_t size = 0, used = 0;
    char *text = malloc(1), *command;
    FILE *ocr;
    text[0] = '\0';
    /* the path goes to tesseract as one quoted argument; a quote in it ends the request */
    if (strchr(path, '\'') == NULL && (command = malloc(strlen(path) + 64)) != NULL) {
        sprintf(command, "tesseract '%s' stdout -l ara 2>/dev/null", path);
        if ((ocr = popen(command, "r")) != NULL) {
            char chunk[4096];
            size_t n;
            while ((n = fread(chunk, 1, sizeof chunk, ocr)) > 0) {
                if (used + n + 1 > size) {
                    size = (used + n + 1) * 2;
                    text = realloc(text, size);
                }
                memcpy(text + used, chunk, n);
                used += n;
                text[used] = '\0';
            }
            pclose(ocr);
        }
        free(command);
    }
    (*env)->ReleaseStringUTFChars(env, file, path);
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}
