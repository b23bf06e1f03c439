/*
 * Stand-in for the database server's native admin library (see README): every JNI function
 * forwards to the static method of the same name and descriptor in standin.NativeAdmin.
 */
#include <jni.h>

static jclass cls;

static jmethodID method(JNIEnv *env, const char *name, const char *sig)
{
	if (cls == NULL) {
		jclass local = (*env)->FindClass(env, "standin/NativeAdmin");
		if (local == NULL) return NULL;
		cls = (*env)->NewGlobalRef(env, local);
	}
	return (*env)->GetStaticMethodID(env, cls, name, sig);
}

JNIEXPORT jboolean JNICALL Java_com_ralrafen_dba_cmd_MtDBANative_bind(JNIEnv *env, jclass c)
{
	jmethodID m = method(env, "bind", "()Z");
	return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, cls, m);
}
