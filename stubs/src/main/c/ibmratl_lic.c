/*
 * Stand-in for the FLEXlm client library ibmratl_lic and the licence server behind it: the native
 * methods of com.torlavex.licensing.FLEXLicenseControl. The server it stands for always refuses:
 * every check-out ends in TL_NOSERVER and no licence is ever granted. Each refused call leaves an
 * error text built from its own input, which getErrorStringNative returns.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define TL_OK 0
#define TL_NOSERVER 505

static char licenseLocation[1024];
static char portAtHostVals[1024];
static char errorText[4096];

/* Copies a Java string into buf; a null string gives NULL. */
static const char *copyString(JNIEnv *env, jstring s, char *buf, size_t size)
{
	const char *chars;
	if (s == NULL)
		return NULL;
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return buf;
}

/* Writes a feature array as its elements separated by commas. */
static const char *copyFeature(JNIEnv *env, jintArray a, char *buf, size_t size)
{
	jsize i, n;
	jint *e;
	size_t used = 0;
	if (a == NULL)
		return NULL;
	n = (*env)->GetArrayLength(env, a);
	e = (*env)->GetIntArrayElements(env, a, NULL);
	buf[0] = '\0';
	for (i = 0; i < n && used < size; i++)
		used += snprintf(buf + used, size - used, i ? ",%d" : "%d", (int) e[i]);
	(*env)->ReleaseIntArrayElements(env, a, e, JNI_ABORT);
	return buf;
}

static void appendField(const char *label, const char *value)
{
	size_t used = strlen(errorText);
	if (value != NULL && used < sizeof errorText)
		snprintf(errorText + used, sizeof errorText - used, " %s: %s", label, value);
}

/* Sets the error text of a call that the server refused; NULL fields are left out. */
static jint refuse(const char *call, const char *feature, const char *version, const char *key, const char *path)
{
	snprintf(errorText, sizeof errorText, "Cannot connect to license server system. (-15,10)%s", call);
	appendField("Feature", feature);
	appendField("Version", version);
	appendField("Key", key);
	appendField("License path", path);
	appendField("Servers", portAtHostVals[0] ? portAtHostVals : NULL);
	return TL_NOSERVER;
}

static jintArray refusedCheckout(JNIEnv *env, const char *feature, const char *version, const char *key)
{
	jint values[2] = { 0, 0 };
	jintArray result = (*env)->NewIntArray(env, 2);
	values[0] = refuse("", feature, version, key, licenseLocation);
	(*env)->SetIntArrayRegion(env, result, 0, 2, values);
	return result;
}

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_torlavex_licensing_FLEXLicenseControl_##name

NATIVE(jint, initialize)(JNIEnv *env, jclass cls, jstring location, jintArray versionDate)
{
	if (copyString(env, location, licenseLocation, sizeof licenseLocation) == NULL)
		licenseLocation[0] = '\0';
	return TL_OK;
}

NATIVE(jint, initializeVersion)(JNIEnv *env, jclass cls, jstring location)
{
	return Java_com_torlavex_licensing_FLEXLicenseControl_initialize(env, cls, location, NULL);
}

NATIVE(jint, setLicensePathNative)(JNIEnv *env, jclass cls, jstring location)
{
	return Java_com_torlavex_licensing_FLEXLicenseControl_initialize(env, cls, location, NULL);
}

NATIVE(jint, configureLicenseServerPortAtHostValsNative)(JNIEnv *env, jclass cls, jstring vals)
{
	if (copyString(env, vals, portAtHostVals, sizeof portAtHostVals) == NULL)
		portAtHostVals[0] = '\0';
	return TL_OK;
}

NATIVE(jint, checkServerVersionNative)(JNIEnv *env, jclass cls, jintArray feature)
{
	char f[256];
	return refuse(" Server version check.", copyFeature(env, feature, f, sizeof f), NULL, NULL, licenseLocation);
}

NATIVE(jint, checkServerVersionNativeString)(JNIEnv *env, jclass cls, jstring feature)
{
	char f[256];
	return refuse(" Server version check.", copyString(env, feature, f, sizeof f), NULL, NULL, licenseLocation);
}

NATIVE(jint, isServerCompatibleNative)(JNIEnv *env, jclass cls, jstring licPath)
{
	char p[1024];
	return refuse(" Server version check.", NULL, NULL, NULL, copyString(env, licPath, p, sizeof p));
}

NATIVE(jint, doHeartbeatNative)(JNIEnv *env, jclass cls)
{
	return refuse(" Heartbeat.", NULL, NULL, NULL, licenseLocation);
}

NATIVE(jintArray, Out)(JNIEnv *env, jclass cls, jintArray feature, jstring key, jint dup, jint count, jint linger)
{
	char f[256], k[256];
	return refusedCheckout(env, copyFeature(env, feature, f, sizeof f), NULL, copyString(env, key, k, sizeof k));
}

NATIVE(jintArray, Out_1Name)(JNIEnv *env, jclass cls, jstring feature, jstring key, jint dup, jint count, jint linger)
{
	char f[256], k[256];
	return refusedCheckout(env, copyString(env, feature, f, sizeof f), NULL, copyString(env, key, k, sizeof k));
}

NATIVE(jintArray, Out_1NameIbmRatl)(JNIEnv *env, jclass cls, jstring feature, jstring version, jstring key, jint dup, jint count, jint linger)
{
	char f[256], v[256], k[256];
	return refusedCheckout(env, copyString(env, feature, f, sizeof f), copyString(env, version, v, sizeof v), copyString(env, key, k, sizeof k));
}

/* Nothing is ever checked out, so there is nothing to check in. */
NATIVE(jint, In)(JNIEnv *env, jclass cls, jintArray feature, jstring key, jint dup)
{
	return TL_OK;
}

NATIVE(jint, In_1Name)(JNIEnv *env, jclass cls, jstring feature, jstring key)
{
	return TL_OK;
}

NATIVE(jint, Validate_1License)(JNIEnv *env, jclass cls, jstring licPath, jstring feature)
{
	char f[256], p[1024];
	refuse(" Validation.", copyString(env, feature, f, sizeof f), NULL, NULL, copyString(env, licPath, p, sizeof p));
	return 0;
}

NATIVE(jobjectArray, getFeatureListNative)(JNIEnv *env, jclass cls)
{
	refuse(" Feature list.", NULL, NULL, NULL, licenseLocation);
	return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

NATIVE(jobject, getFeatureInfoNative)(JNIEnv *env, jclass cls, jstring feature)
{
	char f[256];
	refuse(" Feature information.", copyString(env, feature, f, sizeof f), NULL, NULL, licenseLocation);
	return NULL;
}

NATIVE(jstring, getVendorStringNative)(JNIEnv *env, jclass cls, jstring feature)
{
	char f[256];
	refuse(" Vendor string.", copyString(env, feature, f, sizeof f), NULL, NULL, licenseLocation);
	return NULL;
}

NATIVE(jstring, getErrorStringNative)(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, errorText);
}

NATIVE(jint, getSupportIdAndPassword)(JNIEnv *env, jclass cls)
{
	jstring empty = (*env)->NewStringUTF(env, "");
	(*env)->SetStaticObjectField(env, cls, (*env)->GetStaticFieldID(env, cls, "supportId", "Ljava/lang/String;"), empty);
	(*env)->SetStaticObjectField(env, cls, (*env)->GetStaticFieldID(env, cls, "supportPw", "Ljava/lang/String;"), empty);
	return TL_OK;
}

/*
 * The settings below are accepted and change nothing: a server that refuses every check-out never
 * calls a heartbeat listener back, never retries and never shows a licence wizard.
 */
NATIVE(void, setHeartbeatListenerNative)(JNIEnv *env, jclass cls, jobject hb)
{
}

NATIVE(void, setHeartbeatListenerIbmratlNative)(JNIEnv *env, jclass cls, jobject hb)
{
}

NATIVE(void, useManualHeartbeatsNative)(JNIEnv *env, jclass cls)
{
}

NATIVE(void, SetNoLicenseWizard)(JNIEnv *env, jclass cls)
{
}

NATIVE(void, ignoreLicenseSettingsNative)(JNIEnv *env, jclass cls, jboolean value)
{
}

NATIVE(void, setRetryForeverNative)(JNIEnv *env, jclass cls, jboolean value)
{
}

NATIVE(void, checkDisconnectedUsageNative)(JNIEnv *env, jclass cls, jboolean value)
{
}
