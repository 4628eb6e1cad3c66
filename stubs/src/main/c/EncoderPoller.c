/*
 * The native EncoderPoller library (libEncoderPoller) behind
 * com.briberia.icontrol.streaming.encoder.EncoderPoller, which is not here: the performance
 * counters of this process and of the host, read from Linux's /proc. perfCollectPerformanceData
 * takes a sample; the CPU loads are the percentages of the host's CPU time used between the last
 * two samples (by this process, by the whole host), the memory loads the percentages of the host's
 * memory in use (this process's resident set, the host's used memory, the host's committed virtual
 * memory against its commit limit). A getter returns -1 when no sample could be taken.
 *
 * Build: gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *            -o target/native/libEncoderPoller.so stubs/src/main/c/EncoderPoller.c
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static unsigned long long hostTotal, hostIdle, processTime; /* the last sample, in clock ticks */
static double processCpu = -1, processMemory = -1, hostCpu = -1;
static int hostMemory = -1, hostVirtualMemory = -1;
static char lastError[256] = "";

/* The value of a /proc/meminfo line, in kB, or -1. */
static long long memInfo(const char *name)
{
	char line[256];
	long long value = -1;
	size_t length = strlen(name);
	FILE *f = fopen("/proc/meminfo", "r");
	if (f == NULL) {
		return -1;
	}
	while (fgets(line, sizeof(line), f) != NULL) {
		if (strncmp(line, name, length) == 0 && line[length] == ':') {
			sscanf(line + length + 1, "%lld", &value);
			break;
		}
	}
	fclose(f);
	return value;
}

JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_encoder_EncoderPoller_perfCollectPerformanceData(
		JNIEnv *env, jclass cls)
{
	unsigned long long user, nice, system, idle, iowait, irq, softirq, steal, utime, stime, total;
	long long memTotal, memAvailable, committed, commitLimit;
	long rssPages;
	FILE *f;

	f = fopen("/proc/stat", "r");
	if (f == NULL || fscanf(f, "cpu %llu %llu %llu %llu %llu %llu %llu %llu", &user, &nice, &system, &idle,
			&iowait, &irq, &softirq, &steal) != 8) {
		if (f != NULL) {
			fclose(f);
		}
		snprintf(lastError, sizeof(lastError), "cannot read /proc/stat");
		return JNI_FALSE;
	}
	fclose(f);
	f = fopen("/proc/self/stat", "r");
	if (f == NULL || fscanf(f, "%*d (%*[^)]) %*c %*d %*d %*d %*d %*d %*u %*u %*u %*u %*u %llu %llu",
			&utime, &stime) != 2) {
		if (f != NULL) {
			fclose(f);
		}
		snprintf(lastError, sizeof(lastError), "cannot read /proc/self/stat");
		return JNI_FALSE;
	}
	fclose(f);
	f = fopen("/proc/self/statm", "r");
	if (f == NULL || fscanf(f, "%*s %ld", &rssPages) != 1) {
		if (f != NULL) {
			fclose(f);
		}
		snprintf(lastError, sizeof(lastError), "cannot read /proc/self/statm");
		return JNI_FALSE;
	}
	fclose(f);

	total = user + nice + system + idle + iowait + irq + softirq + steal;
	if (hostTotal != 0 && total > hostTotal) {
		hostCpu = 100.0 * ((total - hostTotal) - ((idle + iowait) - hostIdle)) / (total - hostTotal);
		processCpu = 100.0 * ((utime + stime) - processTime) / (total - hostTotal);
	}
	hostTotal = total;
	hostIdle = idle + iowait;
	processTime = utime + stime;

	memTotal = memInfo("MemTotal");
	memAvailable = memInfo("MemAvailable");
	committed = memInfo("Committed_AS");
	commitLimit = memInfo("CommitLimit");
	if (memTotal <= 0 || memAvailable < 0) {
		snprintf(lastError, sizeof(lastError), "cannot read /proc/meminfo");
		return JNI_FALSE;
	}
	processMemory = 100.0 * rssPages * (sysconf(_SC_PAGESIZE) / 1024) / memTotal;
	hostMemory = (int) (100 * (memTotal - memAvailable) / memTotal);
	hostVirtualMemory = (commitLimit > 0 && committed >= 0)
			? (int) (committed >= commitLimit ? 100 : 100 * committed / commitLimit) : -1;
	return JNI_TRUE;
}

JNIEXPORT jdouble JNICALL Java_com_briberia_icontrol_streaming_encoder_EncoderPoller_perfGetProcessCpuLoad(JNIEnv *env,
		jclass cls)
{
	return processCpu;
}

JNIEXPORT jdouble JNICALL Java_com_briberia_icontrol_streaming_encoder_EncoderPoller_perfGetProcessMemoryLoad(
		JNIEnv *env, jclass cls)
{
	return processMemory;
}

JNIEXPORT jdouble JNICALL Java_com_briberia_icontrol_streaming_encoder_EncoderPoller_perfGetHostCpuLoad(JNIEnv *env,
		jclass cls)
{
	return hostCpu;
}

JNIEXPORT jint JNICALL Java_com_briberia_icontrol_streaming_encoder_EncoderPoller_perfGetHostMemoryLoad(JNIEnv *env,
		jclass cls)
{
	return hostMemory;
}

JNIEXPORT jint JNICALL Java_com_briberia_icontrol_streaming_encoder_EncoderPoller_perfGetHostVirtualMemoryLoad(
		JNIEnv *env, jclass cls)
{
	return hostVirtualMemory;
}

JNIEXPORT jstring JNICALL Java_com_briberia_icontrol_streaming_encoder_EncoderPoller_perfGetLastErrorMessage(
		JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, lastError);
}

JNIEXPORT void JNICALL Java_com_briberia_icontrol_streaming_encoder_EncoderPoller_perfReleaseResources(JNIEnv *env,
		jclass cls)
{
	hostTotal = 0;
}
