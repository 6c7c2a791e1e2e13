/*
 * Native part of com.inet.base.pid.ProcessService for Linux (and other POSIX systems with /proc).
 * Built by the Maven build with gcc into the class-path resource com/inet/base/os/linux/pid.so.
 */
#include <jni.h>
#include <errno.h>
#include <signal.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

/* true while a process with this pid exists and is not a zombie */
static int alive(long pid)
{
	char path[64], buf[512];
	FILE *f;
	char *p;

	if (pid <= 0 || (kill((pid_t) pid, 0) != 0 && errno != EPERM))
		return 0;
	snprintf(path, sizeof(path), "/proc/%ld/stat", pid);
	f = fopen(path, "r");
	if (f == NULL)
		return 1;
	p = fgets(buf, sizeof(buf), f);
	fclose(f);
	/* the state follows the command name, which stands in parentheses */
	if (p != NULL && (p = strrchr(buf, ')')) != NULL && p[1] == ' ' && p[2] == 'Z')
		return 0;
	return 1;
}

/* waits until the process is gone or ms milliseconds have passed */
static int waitGone(long pid, long ms)
{
	struct timespec step = { 0, 10 * 1000 * 1000 };
	long waited = 0;

	while (alive(pid)) {
		if (waited >= ms)
			return 0;
		nanosleep(&step, NULL);
		waited += 10;
	}
	return 1;
}

JNIEXPORT jlong JNICALL Java_com_inet_base_pid_ProcessService_getCurrentProcessId(JNIEnv *env, jclass cls)
{
	return (jlong) getpid();
}

JNIEXPORT jstring JNICALL Java_com_inet_base_pid_ProcessService_getProcessName(JNIEnv *env, jclass cls, jlong pid)
{
	char path[64], name[256];
	FILE *f;
	size_t n;

	if (pid <= 0)
		return NULL;
	snprintf(path, sizeof(path), "/proc/%lld/comm", (long long) pid);
	f = fopen(path, "r");
	if (f == NULL)
		return NULL;
	n = fread(name, 1, sizeof(name) - 1, f);
	fclose(f);
	while (n > 0 && (name[n - 1] == '\n' || name[n - 1] == '\0'))
		n--;
	name[n] = '\0';
	return (*env)->NewStringUTF(env, name);
}

JNIEXPORT jboolean JNICALL Java_com_inet_base_pid_ProcessService_hasProcess(JNIEnv *env, jclass cls, jlong pid)
{
	return alive((long) pid) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_inet_base_pid_ProcessService_killProcess(JNIEnv *env, jclass cls, jlong pid, jlong timeToShutdown)
{
	if (pid <= 0 || !alive((long) pid))
		return 0;
	if (kill((pid_t) pid, SIGTERM) != 0)
		return 0;
	if (waitGone((long) pid, (long) timeToShutdown))
		return 1;
	if (kill((pid_t) pid, SIGKILL) != 0)
		return 0;
	return waitGone((long) pid, 1000);
}
