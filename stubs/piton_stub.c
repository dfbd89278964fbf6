/*
 * Stand-in for the backup client's native library, which these machines lack. It implements the
 * four native methods of com.melverio.unix.io.PitonAdapter over the client's one state: a file of
 * key=value lines at $RETROCLIENT_STATE (default /tmp/retroclient.state), shared with the
 * stand-in retrocpl script. While the file is missing the client is not running.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define LINE_SIZE 512
#define MAX_LINES 64

static const char *state_path(void)
{
	const char *path = getenv("RETROCLIENT_STATE");
	return (path != NULL && *path != '\0') ? path : "/tmp/retroclient.state";
}

/* Copies the last value of key into value; an absent key gives the empty string. */
static void get_text(const char *key, char *value, size_t size)
{
	char line[LINE_SIZE];
	size_t len = strlen(key);
	FILE *in = fopen(state_path(), "r");

	value[0] = '\0';
	if (in == NULL)
		return;
	while (fgets(line, sizeof line, in) != NULL) {
		line[strcspn(line, "\r\n")] = '\0';
		if (strncmp(line, key, len) == 0 && line[len] == '=')
			snprintf(value, size, "%s", line + len + 1);
	}
	fclose(in);
}

static int get_int(const char *key, int fallback)
{
	char value[LINE_SIZE];
	get_text(key, value, sizeof value);
	return value[0] != '\0' ? atoi(value) : fallback;
}

static int client_running(void)
{
	return access(state_path(), F_OK) == 0;
}

static void add_element(JNIEnv *env, jobject vector, jobject element)
{
	jclass vectorClass = (*env)->GetObjectClass(env, vector);
	jmethodID addElement = (*env)->GetMethodID(env, vectorClass, "addElement", "(Ljava/lang/Object;)V");
	(*env)->CallVoidMethod(env, vector, addElement, element);
}

JNIEXPORT jint JNICALL Java_com_melverio_unix_io_PitonAdapter_jniOpenLocal(JNIEnv *env, jclass cls)
{
	return client_running() ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_melverio_unix_io_PitonAdapter_jniGetStatus(JNIEnv *env, jclass cls, jobject statusVector)
{
	char name[LINE_SIZE], reserver[LINE_SIZE];
	jclass statusClass;
	jmethodID init;
	jobject status;
	int on, readOnly, sarFlags;

	if (!client_running())
		return -1;
	get_text("name", name, sizeof name);
	get_text("reserver", reserver, sizeof reserver);
	on = get_int("on", 1);
	readOnly = get_int("readonly", 0);
	sarFlags = get_int("sarFlags", 0);

	statusClass = (*env)->FindClass(env, "com/melverio/unix/io/PitonStatus");
	init = (*env)->GetMethodID(env, statusClass, "<init>",
		"(SSBBBBBBBBBBBBBBBBBBSSIIIISSSSIIIIII"
		"Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
	if (init == NULL)
		return -1;
	status = (*env)->NewObject(env, statusClass, init,
		(jshort) 1, (jshort) (on ? 1 : 0),		/* version, state */
		(jbyte) 1, (jbyte) 0,				/* s_open, s_shutdown */
		(jbyte) (reserver[0] != '\0'), (jbyte) !on,	/* s_reserved, s_off */
		(jbyte) 0, (jbyte) (readOnly != 0),		/* s_background, s_ro */
		(jbyte) 0, (jbyte) 0, (jbyte) 0, (jbyte) 0,	/* s_wait, s_conflict, s_dupname, s_priority */
		(jbyte) 0, (jbyte) 0, (jbyte) 0, (jbyte) 0,	/* s_restricted, c_minimal, c_exclusive, c_login */
		(jbyte) 0, (jbyte) sarFlags,			/* dlGroup, sarFlags */
		(jbyte) 0, (jbyte) 0,				/* rsrv1, rsrv2 */
		(jshort) 0, (jshort) 0,				/* conns, logins */
		(jint) 0, (jint) 0, (jint) 0, (jint) 0,		/* mAvail, mTotal, serNo_part1, serNo_part2 */
		(jshort) 0, (jshort) 0, (jshort) 0, (jshort) 0,	/* machineType, systemVersion, processor, atDrvrVers */
		(jint) 0, (jint) 0, (jint) time(NULL),		/* memSize, keyHash, time */
		(jint) 0, (jint) 0, (jint) 0,			/* ticks, echoTime, idleTime */
		(*env)->NewStringUTF(env, "retroclient"),	/* apname */
		(*env)->NewStringUTF(env, name),
		(*env)->NewStringUTF(env, reserver),
		(*env)->NewStringUTF(env, ""),			/* opname */
		(*env)->NewStringUTF(env, "stand-in"));		/* nubVersion */
	add_element(env, statusVector, status);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_melverio_unix_io_PitonAdapter_jniGetServerParms(JNIEnv *env, jclass cls, jobject serverParms)
{
	char name[LINE_SIZE];
	jclass paramsClass;
	jmethodID init;
	jobject params;

	if (!client_running())
		return -1;
	get_text("name", name, sizeof name);

	paramsClass = (*env)->FindClass(env, "com/melverio/unix/io/PitonServerParams");
	init = (*env)->GetMethodID(env, paramsClass, "<init>", "(IIIIIIIIIIIILjava/lang/String;IIIIIIIII)V");
	if (init == NULL)
		return -1;
	params = (*env)->NewObject(env, paramsClass, init,
		(jint) 0, (jint) 0, (jint) 0, (jint) 0,		/* stateSig, firstVers, curVers, totalSize */
		(jint) get_int("readonly", 0), (jint) 0,	/* readonly, restricted */
		(jint) get_int("notifyAfter", 0),
		(jint) get_int("notifyNoBackup", 0),
		(jint) get_int("notifyNumDays", 7),
		(jint) get_int("sarFlags", 0),
		(jint) 0, (jint) 0,				/* serNo_part1, serNo_part2 */
		(*env)->NewStringUTF(env, name),
		(jint) 0, (jint) 0, (jint) 0, (jint) 0,		/* keyValue, keyHash, deferral, loglevel */
		(jint) 0, (jint) 0, (jint) 0,			/* lastBackupMonth, lastBackupDay, lastBackupYear */
		(jint) 0, (jint) 0);				/* uirKeyHash, uirKeyValue */
	add_element(env, serverParms, params);
	return 0;
}

/* Stores ona, sar and sarDays (brought into 2..255) as notifyAfter, notifyNoBackup and notifyNumDays. */
JNIEXPORT jint JNICALL Java_com_melverio_unix_io_PitonAdapter_jniSetServerParms(JNIEnv *env, jclass cls, jint ona, jint sar, jint sarDays)
{
	char lines[MAX_LINES][LINE_SIZE];
	int count = 0, i;
	FILE *file = fopen(state_path(), "r");

	if (file == NULL)
		return -1;
	while (count < MAX_LINES && fgets(lines[count], LINE_SIZE - 1, file) != NULL) {
		if (strchr(lines[count], '\n') == NULL)
			strcat(lines[count], "\n");
		if (strncmp(lines[count], "notifyAfter=", 12) != 0
			&& strncmp(lines[count], "notifyNoBackup=", 15) != 0
			&& strncmp(lines[count], "notifyNumDays=", 14) != 0)
			count++;
	}
	fclose(file);
	if (sarDays < 2)
		sarDays = 2;
	if (sarDays > 255)
		sarDays = 255;
	if ((file = fopen(state_path(), "w")) == NULL)
		return -1;
	for (i = 0; i < count; i++)
		fputs(lines[i], file);
	fprintf(file, "notifyAfter=%d\nnotifyNoBackup=%d\nnotifyNumDays=%d\n", (int) ona, (int) sar, (int) sarDays);
	return fclose(file) == 0 ? 0 : -1;
}
