/*
 * Stand-in for the database server's native admin library (see README): every JNI function
 * forwards to the static method of the same name and descriptor in standin.NativeAdmin. A Java
 * exception thrown there stays pending and reaches the caller unchanged. The getenv natives are
 * registered by bind under the names that NativeAdmin.environmentNatives reads off the class.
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

/* a native returning ret through CallStatic<kind>Method */
#define FORWARD(ret, kind, name, sig, params, ...) \
JNIEXPORT ret JNICALL Java_com_ralrafen_dba_cmd_MtDBANative_##name params \
{ \
	static jmethodID m; \
	if (m == NULL && (m = method(env, #name, sig)) == NULL) return (ret) 0; \
	return (*env)->CallStatic##kind##Method(env, cls, m, ##__VA_ARGS__); \
}

#define VOID(name, sig, params, ...) \
JNIEXPORT void JNICALL Java_com_ralrafen_dba_cmd_MtDBANative_##name params \
{ \
	static jmethodID m; \
	if (m == NULL && (m = method(env, #name, sig)) == NULL) return; \
	(*env)->CallStaticVoidMethod(env, cls, m, ##__VA_ARGS__); \
}

/* the getenv natives, in the order environmentNatives lists them */
static jobjectArray envNames;

static jstring envDir(JNIEnv *env, jsize i)
{
	static jmethodID m;
	if (m == NULL && (m = method(env, "getenvDir", "(Ljava/lang/String;)Ljava/lang/String;")) == NULL) return NULL;
	return (*env)->CallStaticObjectMethod(env, cls, m, (*env)->GetObjectArrayElement(env, envNames, i));
}

static jstring JNICALL env0(JNIEnv *env, jclass c) { return envDir(env, 0); }
static jstring JNICALL env1(JNIEnv *env, jclass c) { return envDir(env, 1); }
static jstring JNICALL env2(JNIEnv *env, jclass c) { return envDir(env, 2); }

JNIEXPORT jboolean JNICALL Java_com_ralrafen_dba_cmd_MtDBANative_bind(JNIEnv *env, jclass c)
{
	void *fns[] = {env0, env1, env2};
	jmethodID m = method(env, "environmentNatives", "(Ljava/lang/Class;)[Ljava/lang/String;");
	if (m == NULL) return JNI_FALSE;
	jobjectArray names = (*env)->CallStaticObjectMethod(env, cls, m, c);
	if (names == NULL) return JNI_FALSE;
	envNames = (*env)->NewGlobalRef(env, names);
	for (jsize i = 0; i < (*env)->GetArrayLength(env, names) && i < 3; i++) {
		jstring name = (*env)->GetObjectArrayElement(env, names, i);
		JNINativeMethod nm = {(char *) (*env)->GetStringUTFChars(env, name, NULL), "()Ljava/lang/String;", fns[i]};
		jint rc = (*env)->RegisterNatives(env, c, &nm, 1);
		(*env)->ReleaseStringUTFChars(env, name, nm.name);
		if (rc != 0) return JNI_FALSE;
	}
	m = method(env, "bind", "()Z");
	return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, cls, m);
}

FORWARD(jobjectArray, Object, getPortMonitorList, "()[Lcom/ralrafen/dba/cmd/MtDBAPortmonInfo;", (JNIEnv *env, jclass c))
FORWARD(jstring, Object, getPortmonRegisteredDatabaseList, "(Ljava/lang/String;)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jobjectArray, Object, getDatabaseInfoList, "(Z)[Lcom/ralrafen/dba/cmd/MtDBADbInfo;", (JNIEnv *env, jclass c, jboolean a0), a0)
FORWARD(jobject, Object, getDatabaseInfo, "(Ljava/lang/String;)Lcom/ralrafen/dba/cmd/MtDBADbInfo;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, initializeDatabase, "(Ljava/lang/String;Z)I", (JNIEnv *env, jclass c, jstring a0, jboolean a1), a0, a1)
FORWARD(jint, Int, startPreRestoreDatabase, "(Ljava/lang/String;Z)I", (JNIEnv *env, jclass c, jstring a0, jboolean a1), a0, a1)
FORWARD(jint, Int, startDatabase, "(Ljava/lang/String;Z)I", (JNIEnv *env, jclass c, jstring a0, jboolean a1), a0, a1)
FORWARD(jint, Int, stopDatabase, "(Ljava/lang/String;IZ)I", (JNIEnv *env, jclass c, jstring a0, jint a1, jboolean a2), a0, a1, a2)
FORWARD(jobject, Object, getDatabaseServerInfo, "(Ljava/lang/String;)Lcom/ralrafen/dba/cmd/MtDBAServerInfo;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, pingDatabaseServer, "(Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, getDatabaseServerState, "(Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jstring, Object, prettyPrintServerCall, "(Ljava/lang/String;)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, setDatabaseServerPageCache, "(Ljava/lang/String;I)I", (JNIEnv *env, jclass c, jstring a0, jint a1), a0, a1)
FORWARD(jint, Int, setDatabaseServerObjectTableCache, "(Ljava/lang/String;I)I", (JNIEnv *env, jclass c, jstring a0, jint a1), a0, a1)
FORWARD(jobject, Object, getDefaultDatabaseConfigInfo, "()Lcom/ralrafen/dba/cmd/MtDBAConfigInfo;", (JNIEnv *env, jclass c))
FORWARD(jobject, Object, getDatabaseConfigInfo, "(Ljava/lang/String;)Lcom/ralrafen/dba/cmd/MtDBAConfigInfo;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, copyDatabaseConfigFile, "(Ljava/lang/String;Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0, jstring a1), a0, a1)
FORWARD(jint, Int, renameDatabaseConfigFile, "(Ljava/lang/String;Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0, jstring a1), a0, a1)
FORWARD(jint, Int, removeDatabaseConfigFile, "(Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jobjectArray, Object, getConfigDataFileList, "(Ljava/lang/String;)[Lcom/ralrafen/dba/cmd/MtDBASiloInfo;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, getConfigDataFilesCount, "(Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0), a0)
VOID(setConfigIntValue, "(Ljava/lang/String;Ljava/lang/String;I)V", (JNIEnv *env, jclass c, jstring a0, jstring a1, jint a2), a0, a1, a2)
FORWARD(jint, Int, getConfigIntValue, "(Ljava/lang/String;Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0, jstring a1), a0, a1)
FORWARD(jint, Int, getConfigDefaultIntValue, "(Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0), a0)
VOID(setConfigIntRangeValues, "(Ljava/lang/String;Ljava/lang/String;II)V", (JNIEnv *env, jclass c, jstring a0, jstring a1, jint a2, jint a3), a0, a1, a2, a3)
FORWARD(jobjectArray, Object, getConfigIntRangeValues, "(Ljava/lang/String;Ljava/lang/String;)[Ljava/lang/Integer;", (JNIEnv *env, jclass c, jstring a0, jstring a1), a0, a1)
FORWARD(jobjectArray, Object, getDatabaseDataFileList, "(Ljava/lang/String;)[Lcom/ralrafen/dba/cmd/MtDBASiloInfo;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, addDatabaseDataFile, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;JI)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2, jlong a3, jint a4), a0, a1, a2, a3, a4)
FORWARD(jint, Int, removeDatabaseDataFile, "(Ljava/lang/String;Ljava/lang/String;I)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jint a2), a0, a1, a2)
FORWARD(jint, Int, extendDatabaseDataFile, "(Ljava/lang/String;Ljava/lang/String;JI)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jlong a2, jint a3), a0, a1, a2, a3)
FORWARD(jobjectArray, Object, getDatabaseActiveTransactionList, "(Ljava/lang/String;)[Lcom/ralrafen/dba/cmd/MtDBATransactionInfo;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, enableDatabaseTransactionManager, "(Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, disableDatabaseTransactionManager, "(Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jboolean, Boolean, isDatabaseTransactionManagerEnabled, "(Ljava/lang/String;)Z", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, abortDatabaseActiveTransaction, "(Ljava/lang/String;J)I", (JNIEnv *env, jclass c, jstring a0, jlong a1), a0, a1)
FORWARD(jlong, Long, getDatabaseCurrentLogicaltime, "(Ljava/lang/String;)J", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jobjectArray, Object, getDatabaseSnapshotList, "(Ljava/lang/String;)[Lcom/ralrafen/dba/cmd/MtDBASaveTimeInfo;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jobject, Object, createDatabaseSnapshot, "(Ljava/lang/String;Ljava/lang/String;)Lcom/ralrafen/dba/cmd/MtDBASaveTimeInfo;", (JNIEnv *env, jclass c, jstring a0, jstring a1), a0, a1)
FORWARD(jint, Int, dropDatabaseSnapshot, "(Ljava/lang/String;Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0, jstring a1), a0, a1)
VOID(cacheDatabaseLoginInfo, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2), a0, a1, a2)
VOID(clearCachedDatabaseLoginInfo, "(Ljava/lang/String;)V", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jobjectArray, Object, getDatabaseUserList, "(Ljava/lang/String;)[Lcom/ralrafen/dba/cmd/MtDBAUserInfo;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, addDatabaseUser, "(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jint a2, jstring a3), a0, a1, a2, a3)
FORWARD(jint, Int, dropDatabaseUser, "(Ljava/lang/String;Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0, jstring a1), a0, a1)
FORWARD(jint, Int, setDatabaseUserPasswd, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2), a0, a1, a2)
FORWARD(jint, Int, grantDatabaseUserPriviledge, "(Ljava/lang/String;Ljava/lang/String;I)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jint a2), a0, a1, a2)
FORWARD(jint, Int, getDatabaseUserInfo, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2), a0, a1, a2)
FORWARD(jobjectArray, Object, getDatabaseConnectionList, "(Ljava/lang/String;)[Lcom/ralrafen/dba/cmd/MtDBAConnectionInfo;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, getDatabaseConnectionsCount, "(Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, killDatabaseConnections, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;II)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2, jint a3, jint a4), a0, a1, a2, a3, a4)
FORWARD(jint, Int, startDatabaseVersionsCollector, "(Ljava/lang/String;IZ)I", (JNIEnv *env, jclass c, jstring a0, jint a1, jboolean a2), a0, a1, a2)
FORWARD(jint, Int, setDatabaseAutoCollect, "(Ljava/lang/String;Z)I", (JNIEnv *env, jclass c, jstring a0, jboolean a1), a0, a1)
FORWARD(jint, Int, setDatabaseVcRunFrequency, "(Ljava/lang/String;I)I", (JNIEnv *env, jclass c, jstring a0, jint a1), a0, a1)
FORWARD(jint, Int, setDatabaseClrSotRunFrequency, "(Ljava/lang/String;I)I", (JNIEnv *env, jclass c, jstring a0, jint a1), a0, a1)
FORWARD(jint, Int, startDatabaseCheckpoint, "(Ljava/lang/String;Z)I", (JNIEnv *env, jclass c, jstring a0, jboolean a1), a0, a1)
FORWARD(jboolean, Boolean, isFirstDatabaseBackup, "(Ljava/lang/String;)Z", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jobjectArray, Object, getDatabaseBackupSliceList, "(Ljava/lang/String;I)[Lcom/ralrafen/dba/cmd/MtDBABackupSliceInfo;", (JNIEnv *env, jclass c, jstring a0, jint a1), a0, a1)
FORWARD(jobjectArray, Object, getBjlBackupSliceList, "(Ljava/lang/String;I)[Lcom/ralrafen/dba/cmd/MtDBABackupSliceInfo;", (JNIEnv *env, jclass c, jstring a0, jint a1), a0, a1)
FORWARD(jint, Int, startDatabaseBackup, "(Ljava/lang/String;Z)I", (JNIEnv *env, jclass c, jstring a0, jboolean a1), a0, a1)
FORWARD(jint, Int, backupDatabaseSlice, "(Ljava/lang/String;Ljava/lang/String;IZ)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jint a2, jboolean a3), a0, a1, a2, a3)
FORWARD(jint, Int, endDatabaseBackup, "(Ljava/lang/String;Z)I", (JNIEnv *env, jclass c, jstring a0, jboolean a1), a0, a1)
FORWARD(jint, Int, runDatabaseBackup, "(Ljava/lang/String;ZILjava/lang/String;Z)I", (JNIEnv *env, jclass c, jstring a0, jboolean a1, jint a2, jstring a3, jboolean a4), a0, a1, a2, a3, a4)
FORWARD(jint, Int, restoreDatabase, "(Ljava/lang/String;Ljava/lang/String;Z)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jboolean a2), a0, a1, a2)
FORWARD(jobject, Object, getDatabaseReplicationInfo, "(Ljava/lang/String;)Lcom/ralrafen/dba/cmd/MtDBAReplicationInfo;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jint, Int, establishDatabaseReplication, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2, jboolean a3), a0, a1, a2, a3)
FORWARD(jint, Int, disestablishDatabaseReplication, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2), a0, a1, a2)
FORWARD(jint, Int, recycleDatabaseLogFile, "(Ljava/lang/String;Z)I", (JNIEnv *env, jclass c, jstring a0, jboolean a1), a0, a1)
FORWARD(jstring, Object, importODLFile, "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0, jstring a1), a0, a1)
FORWARD(jstring, Object, exportODLFile, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2), a0, a1, a2)
FORWARD(jstring, Object, importDDLFile, "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0, jstring a1), a0, a1)
FORWARD(jstring, Object, exportDDLFile, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2), a0, a1, a2)
FORWARD(jstring, Object, importCSVFile, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2, jstring a3), a0, a1, a2, a3)
FORWARD(jstring, Object, exportCSVFile, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2, jstring a3), a0, a1, a2, a3)
FORWARD(jstring, Object, runXRDFile, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2), a0, a1, a2)
FORWARD(jstring, Object, importXMLFile, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;III)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jint a5, jint a6, jint a7), a0, a1, a2, a3, a4, a5, a6, a7)
FORWARD(jstring, Object, exportXMLFile, "(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;IIIZZ)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0, jstring a1, jint a2, jstring a3, jstring a4, jstring a5, jint a6, jint a7, jint a8, jboolean a9, jboolean a10), a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10)
FORWARD(jstring, Object, generateCode, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jboolean a5), a0, a1, a2, a3, a4, a5)
FORWARD(jobject, Object, getAdmSystemInfo, "(Z)Lcom/ralrafen/dba/cmd/MtDBASystemInfo;", (JNIEnv *env, jclass c, jboolean a0), a0)
FORWARD(jstring, Object, getAppVersionInfo, "()Ljava/lang/String;", (JNIEnv *env, jclass c))
FORWARD(jstring, Object, getLicenseInfo, "()Ljava/lang/String;", (JNIEnv *env, jclass c))
FORWARD(jstring, Object, setLicenseKey, "(Ljava/lang/String;)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jstring, Object, getLicenseRestriction, "(I)Ljava/lang/String;", (JNIEnv *env, jclass c, jint a0), a0)
FORWARD(jobjectArray, Object, getODLReservedKeywords, "()[Ljava/lang/String;", (JNIEnv *env, jclass c))
FORWARD(jobjectArray, Object, getODLBuiltinNames, "()[Ljava/lang/String;", (JNIEnv *env, jclass c))
FORWARD(jobjectArray, Object, splitSQLStatements, "(Ljava/lang/String;)[Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jstring, Object, getSQLHelp, "(Ljava/lang/String;)Ljava/lang/String;", (JNIEnv *env, jclass c, jstring a0), a0)
FORWARD(jobjectArray, Object, getSQLReservedKeywords, "()[Ljava/lang/String;", (JNIEnv *env, jclass c))
FORWARD(jobjectArray, Object, getSQLBuiltinNames, "()[Ljava/lang/String;", (JNIEnv *env, jclass c))
FORWARD(jobjectArray, Object, getSQLPseudoAttributeNames, "()[Ljava/lang/String;", (JNIEnv *env, jclass c))
FORWARD(jobjectArray, Object, getSQLPseudoRelationshipNames, "()[Ljava/lang/String;", (JNIEnv *env, jclass c))
FORWARD(jlong, Long, openMonitorConnection, "(Ljava/lang/String;)J", (JNIEnv *env, jclass c, jstring a0), a0)
VOID(closeMonitorConnection, "(J)V", (JNIEnv *env, jclass c, jlong a0), a0)
FORWARD(jobject, Object, monitorOverview, "(JI)Lcom/ralrafen/dba/cmd/MtDBAMonGOMInfo;", (JNIEnv *env, jclass c, jlong a0, jint a1), a0, a1)
FORWARD(jobject, Object, monitorDataFiles, "(JI)Lcom/ralrafen/dba/cmd/MtDBAMonSMInfo;", (JNIEnv *env, jclass c, jlong a0, jint a1), a0, a1)
FORWARD(jobject, Object, monitorConnections, "(JI)Lcom/ralrafen/dba/cmd/MtDBAMonCMInfo;", (JNIEnv *env, jclass c, jlong a0, jint a1), a0, a1)
FORWARD(jobject, Object, monitorTransactions, "(JI)Lcom/ralrafen/dba/cmd/MtDBAMonTMInfo;", (JNIEnv *env, jclass c, jlong a0, jint a1), a0, a1)
FORWARD(jobject, Object, monitorActivity, "(JI)Lcom/ralrafen/dba/cmd/MtDBAMonActivityInfo;", (JNIEnv *env, jclass c, jlong a0, jint a1), a0, a1)
VOID(monitorSalRecord, "(JZ)V", (JNIEnv *env, jclass c, jlong a0, jboolean a1), a0, a1)
FORWARD(jobject, Object, monitorSalState, "(J)Lcom/ralrafen/dba/cmd/MtDBAMonSalState;", (JNIEnv *env, jclass c, jlong a0), a0)
FORWARD(jobjectArray, Object, monitorSalInfo, "(JII)[Lcom/ralrafen/dba/cmd/MtDBAMonSalInfo;", (JNIEnv *env, jclass c, jlong a0, jint a1, jint a2), a0, a1, a2)
FORWARD(jobject, Object, getMonitorSalInfoState, "()Lcom/ralrafen/dba/cmd/MtDBAMonSalState;", (JNIEnv *env, jclass c))
FORWARD(jobjectArray, Object, getMonitorConnectionList, "()[Lcom/ralrafen/dba/cmd/MtDBAMonConnectionInfo;", (JNIEnv *env, jclass c))
FORWARD(jobjectArray, Object, getMonitorTransactionList, "()[Lcom/ralrafen/dba/cmd/MtDBAMonTransactionInfo;", (JNIEnv *env, jclass c))
FORWARD(jobjectArray, Object, getMonitorDataFileList, "()[Lcom/ralrafen/dba/cmd/MtDBAMonSiloInfo;", (JNIEnv *env, jclass c))
FORWARD(jint, Int, getMajorVersion, "()I", (JNIEnv *env, jclass c))
FORWARD(jint, Int, getMinorVersion, "()I", (JNIEnv *env, jclass c))
FORWARD(jint, Int, getReleaseVersion, "()I", (JNIEnv *env, jclass c))
FORWARD(jint, Int, getPatchVersion, "()I", (JNIEnv *env, jclass c))
