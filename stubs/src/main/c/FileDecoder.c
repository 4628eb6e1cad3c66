/*
 * The native FileDecoder library (libFileDecoder) behind the media file capture device
 * (com.briberia.streaming.tools.media.capture.File.Capture), which is not here. It hands on to
 * Debian's libavformat, libavcodec and libswscale: _Open opens a media file (a movie or a single
 * image), _Read decodes its next video frame, scaled to the size _setFormat chose, as planar
 * YUV 4:2:0 into the caller's buffer, and starts over at the end of the file, so the file plays like
 * a live input. Reads are paced to the frame rate, as a capture card's are.
 *
 * Build: gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *            -o target/native/libFileDecoder.so stubs/src/main/c/FileDecoder.c \
 *            -lavformat -lavcodec -lswscale -lavutil -lpthread
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <libavcodec/avcodec.h>
#include <libavformat/avformat.h>
#include <libavutil/imgutils.h>
#include <libswscale/swscale.h>

#define MAX_INPUTS 8

typedef struct {
	int used;
	char filename[512];
	AVFormatContext *format;
	AVCodecContext *decoder;
	int stream;
	AVPacket *packet;
	AVFrame *frame;
	struct SwsContext *scaler;
	int width, height;   /* the output size, the input's until _setFormat sets one */
	float frameRate;
	int64_t nextFrameNs; /* when the next read may return */
} Input;

static Input inputs[MAX_INPUTS];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Input *input(jint index)
{
	return (index >= 0 && index < MAX_INPUTS && inputs[index].used) ? &inputs[index] : NULL;
}

static int64_t nowNs(void)
{
	struct timespec ts;
	clock_gettime(CLOCK_MONOTONIC, &ts);
	return (int64_t) ts.tv_sec * 1000000000LL + ts.tv_nsec;
}

static void release(Input *in)
{
	sws_freeContext(in->scaler);
	av_frame_free(&in->frame);
	av_packet_free(&in->packet);
	avcodec_free_context(&in->decoder);
	avformat_close_input(&in->format);
	memset(in, 0, sizeof(*in));
}

/* Tells the Java device the input's size (its m_InputWidth and m_InputHeight). */
static void setInputSize(JNIEnv *env, jobject dev, Input *in)
{
	jclass cls;
	if (dev == NULL) {
		return;
	}
	cls = (*env)->GetObjectClass(env, dev);
	(*env)->SetIntField(env, dev, (*env)->GetFieldID(env, cls, "m_InputWidth", "I"), in->decoder->width);
	(*env)->SetIntField(env, dev, (*env)->GetFieldID(env, cls, "m_InputHeight", "I"), in->decoder->height);
}

/* Opens in->filename and its video decoder. 0 on success. */
static int openFile(Input *in)
{
	const AVCodec *codec = NULL;
	if (avformat_open_input(&in->format, in->filename, NULL, NULL) < 0
			|| avformat_find_stream_info(in->format, NULL) < 0
			|| (in->stream = av_find_best_stream(in->format, AVMEDIA_TYPE_VIDEO, -1, -1, &codec, 0)) < 0
			|| (in->decoder = avcodec_alloc_context3(codec)) == NULL
			|| avcodec_parameters_to_context(in->decoder, in->format->streams[in->stream]->codecpar) < 0
			|| avcodec_open2(in->decoder, codec, NULL) < 0) {
		return -1;
	}
	return 0;
}

/* Decodes the next video frame into in->frame, from the start again at the end. 0 on success. */
static int decodeFrame(Input *in)
{
	int rewound = 0;
	for (;;) {
		int ret = avcodec_receive_frame(in->decoder, in->frame);
		if (ret == 0) {
			return 0;
		}
		if (ret == AVERROR_EOF) {
			if (rewound) {
				return -1;
			}
			rewound = 1;
			/* the end of the file: it is opened again, which also serves files that can't seek */
			avcodec_free_context(&in->decoder);
			avformat_close_input(&in->format);
			if (openFile(in) != 0) {
				return -1;
			}
			continue;
		}
		if (ret != AVERROR(EAGAIN)) {
			return -1;
		}
		ret = av_read_frame(in->format, in->packet);
		if (ret < 0) {
			avcodec_send_packet(in->decoder, NULL); /* drain, then EOF */
			continue;
		}
		if (in->packet->stream_index == in->stream) {
			avcodec_send_packet(in->decoder, in->packet);
		}
		av_packet_unref(in->packet);
	}
}

JNIEXPORT jint JNICALL Java_com_briberia_streaming_tools_media_capture_File_Capture__1Init(JNIEnv *env, jclass cls)
{
	av_log_set_level(AV_LOG_ERROR);
	return MAX_INPUTS;
}

JNIEXPORT jint JNICALL Java_com_briberia_streaming_tools_media_capture_File_Capture__1Open(JNIEnv *env, jclass cls,
		jstring filename)
{
	const char *name;
	Input *in = NULL;
	int index;

	if (filename == NULL) {
		return -1;
	}
	pthread_mutex_lock(&lock);
	for (index = 0; index < MAX_INPUTS; index++) {
		if (!inputs[index].used) {
			in = &inputs[index];
			in->used = 1;
			break;
		}
	}
	pthread_mutex_unlock(&lock);
	if (in == NULL) {
		return -1;
	}
	name = (*env)->GetStringUTFChars(env, filename, NULL);
	snprintf(in->filename, sizeof(in->filename), "%s", name);
	(*env)->ReleaseStringUTFChars(env, filename, name);

	if (openFile(in) != 0) {
		release(in);
		return -1;
	}
	in->packet = av_packet_alloc();
	in->frame = av_frame_alloc();
	in->width = in->decoder->width;
	in->height = in->decoder->height;
	in->frameRate = 30;
	in->used = 1;
	return index;
}

JNIEXPORT void JNICALL Java_com_briberia_streaming_tools_media_capture_File_Capture__1Close(JNIEnv *env, jclass cls,
		jint index)
{
	Input *in = input(index);
	if (in != NULL) {
		release(in);
	}
}

JNIEXPORT jint JNICALL Java_com_briberia_streaming_tools_media_capture_File_Capture__1setFormat(JNIEnv *env,
		jclass cls, jint index, jobject dev, jint width, jint height, jfloat frameRate)
{
	Input *in = input(index);
	if (in == NULL) {
		return -1;
	}
	if (width > 0 && height > 0) {
		if ((width & 1) || (height & 1)) {
			return -1;
		}
		in->width = width;
		in->height = height;
	}
	if (frameRate > 0) {
		in->frameRate = frameRate;
	}
	setInputSize(env, dev, in);
	return 1;
}

JNIEXPORT jint JNICALL Java_com_briberia_streaming_tools_media_capture_File_Capture__1Read(JNIEnv *env, jclass cls,
		jint index, jobject dev, jintArray buffer, jint size)
{
	Input *in = input(index);
	uint8_t *planes[4];
	int strides[4];
	int length;
	int64_t now;
	jint *data;

	if (in == NULL || buffer == NULL) {
		return -1;
	}
	length = in->width * in->height * 3 / 2;
	if (size > (*env)->GetArrayLength(env, buffer)) {
		size = (*env)->GetArrayLength(env, buffer);
	}
	if ((int64_t) size * 4 < length || decodeFrame(in) != 0) {
		return -1;
	}
	setInputSize(env, dev, in);

	/* paced like a live input: one frame every 1/frameRate seconds */
	now = nowNs();
	if (in->nextFrameNs > now) {
		struct timespec wait;
		wait.tv_sec = (in->nextFrameNs - now) / 1000000000LL;
		wait.tv_nsec = (in->nextFrameNs - now) % 1000000000LL;
		nanosleep(&wait, NULL);
	} else {
		in->nextFrameNs = now;
	}
	in->nextFrameNs += (int64_t) (1e9 / in->frameRate);

	in->scaler = sws_getCachedContext(in->scaler, in->frame->width, in->frame->height, in->frame->format,
			in->width, in->height, AV_PIX_FMT_YUV420P, SWS_BILINEAR, NULL, NULL, NULL);
	if (in->scaler == NULL) {
		av_frame_unref(in->frame);
		return -1;
	}
	data = (*env)->GetPrimitiveArrayCritical(env, buffer, NULL);
	av_image_fill_arrays(planes, strides, (uint8_t *) data, AV_PIX_FMT_YUV420P, in->width, in->height, 1);
	sws_scale(in->scaler, (const uint8_t * const *) in->frame->data, in->frame->linesize, 0,
			in->frame->height, planes, strides);
	(*env)->ReleasePrimitiveArrayCritical(env, buffer, data, 0);
	av_frame_unref(in->frame);
	return length;
}

JNIEXPORT jstring JNICALL Java_com_briberia_streaming_tools_media_capture_File_Capture__1getDescription(JNIEnv *env,
		jclass cls, jint index)
{
	char text[700];
	Input *in = input(index);
	if (in == NULL) {
		return NULL;
	}
	snprintf(text, sizeof(text), "%s: %s %dx%d", in->filename, in->decoder->codec->name,
			in->decoder->width, in->decoder->height);
	return (*env)->NewStringUTF(env, text);
}
