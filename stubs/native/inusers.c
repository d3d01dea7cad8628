/*
 * Stand-in for the native Windows domain sign-in library inusers, which WindowsSecurityManager
 * loads. A sign-in service is not rebuilt here: this domain has no users or groups, and no user
 * signs in through it.
 */
#include <jni.h>

static jobjectArray none(JNIEnv *env)
{
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_zendano_security_WindowsSecurityManager_getUsers(JNIEnv *env, jobject self)
{
    return none(env);
}

JNIEXPORT jboolean JNICALL Java_com_zendano_security_WindowsSecurityManager_AuthenticatedUser(JNIEnv *env,
        jobject self, jstring user, jstring password, jstring server)
{
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_zendano_security_WindowsSecurityManager_getUserGroup(JNIEnv *env, jobject self,
        jstring user)
{
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_zendano_security_WindowsSecurityManager_getGroupUsers(JNIEnv *env,
        jobject self, jstring group)
{
    return none(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_zendano_security_WindowsSecurityManager_getGroups(JNIEnv *env, jobject self,
        jstring user)
{
    return none(env);
}

JNIEXPORT jobjectArray JNICALL Java_com_zendano_security_WindowsSecurityManager_getuserGroups(JNIEnv *env,
        jobject self, jstring user, jstring domain)
{
    return none(env);
}
