/*
 * Stand-in for the native konnector library (libKonnector), the driver of the frame's konnector
 * card, which is not here. It serves the native methods of KonnectorImpl (the card's frame
 * buffer), KontrollerImpl (commands written to the card) and LocalClientImpl (the local client of
 * the konnector service) from one buffer in this process's memory, as MemoryKonnector does in
 * Java: the local client's notify hands the buffer to the readers (at the latest, a frame goes out
 * every FRAME_MS without one), and each command written to the card is echoed to the local client's
 * listener. No card is behind it: a frame that nobody wrote is all zeros.
 *
 * Build: gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *            -o target/native/libKonnector.so stubs/src/main/c/Konnector.c -lpthread
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>

#define FRAME_MS 40
#define DEFAULT_SIZE (1 << 20)

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t notified = PTHREAD_COND_INITIALIZER;
static void *memory;      /* the shared buffer, kept for the life of the process */
static jint memorySize;
static int konnectorOpen; /* a reader has opened the frame buffer */
static int clientOpen;    /* a local client is initialized */
static jclass clientClass;
static jmethodID echoBytes;

/* The shared buffer of at least size bytes, as a direct ByteBuffer; NULL when out of memory. */
static jobject sharedBuffer(JNIEnv *env, jint size) {
    pthread_mutex_lock(&lock);
    if (memory == NULL || memorySize < size) {
        void *bigger = calloc(1, (size_t) size);
        if (bigger == NULL) {
            pthread_mutex_unlock(&lock);
            (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "konnector buffer");
            return NULL;
        }
        memory = bigger; /* an older, smaller buffer may still be read: it is not freed */
        memorySize = size;
    }
    pthread_mutex_unlock(&lock);
    return (*env)->NewDirectByteBuffer(env, memory, memorySize);
}

/* ---- KonnectorImpl: the frame buffer ---- */

JNIEXPORT jobject JNICALL Java_com_briberia_monako_konnector_KonnectorImpl_openNativeWithSize(JNIEnv *env, jobject self, jint size) {
    jobject buffer = sharedBuffer(env, size);
    konnectorOpen = buffer != NULL;
    return buffer;
}

JNIEXPORT jobject JNICALL Java_com_briberia_monako_konnector_KonnectorImpl_openNative(JNIEnv *env, jobject self) {
    return Java_com_briberia_monako_konnector_KonnectorImpl_openNativeWithSize(env, self, DEFAULT_SIZE);
}

/* Waits for the local client's notify, or one frame period, and hands the buffer on; NULL once closed. */
JNIEXPORT jobject JNICALL Java_com_briberia_monako_konnector_KonnectorImpl_waitReadNative(JNIEnv *env, jobject self) {
    struct timeval now;
    struct timespec until;
    gettimeofday(&now, NULL);
    until.tv_sec = now.tv_sec + (now.tv_usec / 1000 + FRAME_MS) / 1000;
    until.tv_nsec = ((now.tv_usec / 1000 + FRAME_MS) % 1000) * 1000000L;
    pthread_mutex_lock(&lock);
    if (konnectorOpen) {
        pthread_cond_timedwait(&notified, &lock, &until);
    }
    int open = konnectorOpen;
    pthread_mutex_unlock(&lock);
    return open ? (*env)->NewDirectByteBuffer(env, memory, memorySize) : NULL;
}

JNIEXPORT void JNICALL Java_com_briberia_monako_konnector_KonnectorImpl_closeNative(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    konnectorOpen = 0;
    pthread_cond_broadcast(&notified);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_briberia_monako_konnector_KonnectorImpl_isBufferMappedToHardwareNative(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}

/* ---- KontrollerImpl: the commands written to the card ---- */

JNIEXPORT void JNICALL Java_com_briberia_monako_konnector_KontrollerImpl_openWriterNative(JNIEnv *env, jobject self) {
}

/* No card takes the command; a local client's listener gets it. */
JNIEXPORT void JNICALL Java_com_briberia_monako_konnector_KontrollerImpl_writeNative(JNIEnv *env, jobject self, jint size, jbyteArray value) {
    if (!clientOpen || echoBytes == NULL) {
        return;
    }
    jsize length = (*env)->GetArrayLength(env, value);
    if (size < length) {
        length = size < 0 ? 0 : size;
    }
    jbyteArray command = (*env)->NewByteArray(env, length);
    if (command == NULL) {
        return;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, value, NULL);
    (*env)->SetByteArrayRegion(env, command, 0, length, bytes);
    (*env)->ReleaseByteArrayElements(env, value, bytes, JNI_ABORT);
    (*env)->CallStaticVoidMethod(env, clientClass, echoBytes, command);
    (*env)->DeleteLocalRef(env, command);
}

JNIEXPORT void JNICALL Java_com_briberia_monako_konnector_KontrollerImpl_closeWriterNative(JNIEnv *env, jobject self) {
}

JNIEXPORT jboolean JNICALL Java_com_briberia_monako_konnector_KontrollerImpl_isWriterMappedToHardwareNative(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}

/* ---- LocalClientImpl: the local client of the konnector service ---- */

JNIEXPORT jobject JNICALL Java_com_briberia_monako_konnector_LocalClientImpl_initNativeWithSize(JNIEnv *env, jobject self, jint size) {
    if (clientClass == NULL) {
        jclass type = (*env)->GetObjectClass(env, self);
        echoBytes = (*env)->GetStaticMethodID(env, type, "echoBytes", "([B)V");
        if (echoBytes == NULL) {
            return NULL;
        }
        clientClass = (jclass) (*env)->NewGlobalRef(env, type);
    }
    jobject buffer = sharedBuffer(env, size);
    clientOpen = buffer != NULL;
    return buffer;
}

/* The client wrote a frame: the readers get it now. */
JNIEXPORT void JNICALL Java_com_briberia_monako_konnector_LocalClientImpl_notifyNative(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    pthread_cond_broadcast(&notified);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_briberia_monako_konnector_LocalClientImpl_quitNative(JNIEnv *env, jobject self) {
    clientOpen = 0;
}
