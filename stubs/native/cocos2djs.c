/*
 * Stand-in for the cocos2d-x JS engine library libcocos2djs.so (the engine is a host program, not
 * rebuilt here): each native method of the game's Java side logs, under tag cocos2djs,
 * "Class.method(arg1, arg2, ...)" through android.util.Log.i.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *call, int n, ...)
{
	char msg[4096];
	size_t len = snprintf(msg, sizeof msg, "%s(", call);
	va_list args;
	va_start(args, n);
	for (int i = 0; i < n && len < sizeof msg; i++) {
		jstring s = va_arg(args, jstring);
		const char *text = s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
		len += snprintf(msg + len, sizeof msg - len, "%s%s", i ? ", " : "", text);
		if (s)
			(*env)->ReleaseStringUTFChars(env, s, text);
	}
	va_end(args);
	if (len < sizeof msg)
		snprintf(msg + len, sizeof msg - len, ")");
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2djs"),
			(*env)->NewStringUTF(env, msg));
}

#define NATIVE(pkg, cls, m, ...) JNIEXPORT void JNICALL Java_##pkg##_##cls##_##m(JNIEnv *env, jclass c, ##__VA_ARGS__)
#define ARGS0(pkg, cls, m) NATIVE(pkg, cls, m) { say(env, #cls "." #m, 0); }
#define ARGS1(pkg, cls, m) NATIVE(pkg, cls, m, jstring a) { say(env, #cls "." #m, 1, a); }

NATIVE(com_seldevan_helpers, JsbindingUtils, callJSBFunctionNoArgs, jstring f)
{ say(env, "JsbindingUtils.callJSBFunctionNoArgs", 1, f); }
NATIVE(com_seldevan_helpers, JsbindingUtils, callJSBFunctionOneArgs, jstring f, jstring a)
{ say(env, "JsbindingUtils.callJSBFunctionOneArgs", 2, f, a); }
NATIVE(com_seldevan_helpers, JsbindingUtils, callJSBFunctionTwoArgs, jstring f, jstring a, jstring b)
{ say(env, "JsbindingUtils.callJSBFunctionTwoArgs", 3, f, a, b); }
NATIVE(com_seldevan_helpers, JsbindingUtils, callJSBFunctionThreeArgs, jstring f, jstring a, jstring b, jstring d)
{ say(env, "JsbindingUtils.callJSBFunctionThreeArgs", 4, f, a, b, d); }
NATIVE(com_seldevan_helpers, JsbindingUtils, callJSBFunctionFourArgs, jstring f, jstring a, jstring b, jstring d, jstring e)
{ say(env, "JsbindingUtils.callJSBFunctionFourArgs", 5, f, a, b, d, e); }

ARGS1(com_solnevik_slots, IAPAndroidController, onItemPurchased)
ARGS1(com_solnevik_slots, IAPAndroidController, onItemCanceled)
ARGS1(com_solnevik_slots, IAPAndroidController, onPurchaseFailed)

ARGS1(com_torvetec_helpers, TorvetecHelper, onItemPurchased)
ARGS1(com_torvetec_helpers, TorvetecHelper, onPurchaseFailed)
ARGS1(com_torvetec_helpers, TorvetecHelper, onMarketPurchaseCancelled)

ARGS0(com_solnevik_slots, JniHelper, onShowRewardVideoCompleted)
ARGS0(com_solnevik_slots, JniHelper, onGameCenterFinished)
ARGS0(com_solnevik_slots, JniHelper, onGameCenterSignInFailed)
ARGS0(com_solnevik_slots, JniHelper, onSendMailFinished)
NATIVE(com_solnevik_slots, JniHelper, onGameCenterSignInSucceeded, jint target)
{
	char text[16];
	snprintf(text, sizeof text, "%d", (int)target);
	jstring s = (*env)->NewStringUTF(env, text);
	say(env, "JniHelper.onGameCenterSignInSucceeded", 1, s);
}
