/*
 * The native FFMpegCodec library (libFFMpegCodec) behind the JMF codecs of
 * com.briberia.icontrol.streaming.media.codec (FFMpegCodec and its MPEG-4 and H.263 encoders and
 * decoders), which is not here. It hands on to Debian's libavcodec.
 *
 * Encoder: encodeVideoFrame takes one planar YUV 4:2:0 frame (a byte[] or int[] of
 * width * height * 3 / 2 bytes). In file mode (mtuPacketSize 0) it returns the whole coded frame;
 * in RTP mode it returns the coded frame in pieces of at most mtuPacketSize bytes, one a call, each
 * behind a 4-byte RFC 2190 mode A payload header, and clears the codec's frameDone field until the
 * last piece is out (JMF then hands the same frame in again). keyFrame tells an intra frame.
 * Decoder: decodeVideoPacket gathers the payloads of one frame (behind the payload header that the
 * Java side skips) and decodes the frame at the RTP marker into planar YUV 4:2:0.
 * The audio codecs (Vorbis) are not served: their open returns 0, which the Java side reports.
 *
 * Build: gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *            -o target/native/libFFMpegCodec.so stubs/src/main/c/FFMpegCodec.c -lavcodec -lavutil
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <libavcodec/avcodec.h>
#include <libavutil/imgutils.h>
#include <libavutil/mathematics.h>

#define CODEC_ID_H263 1
#define CODEC_ID_MPEG4 2
#define PAYLOAD_HEADER 4

typedef struct {
	AVCodecContext *context;
	AVFrame *frame;
	AVPacket *packet;
	int mtu;          /* RTP piece size, 0 in file mode */
	int pending;      /* bytes of packet still to hand out */
	int64_t pts;
	/* decoder: the pieces of the frame being gathered */
	uint8_t *gathered;
	int gatheredLength, gatheredSize;
} Peer;

static jfieldID frameDoneField, keyFrameField;

static enum AVCodecID avCodecId(jint id)
{
	return id == CODEC_ID_H263 ? AV_CODEC_ID_H263 : id == CODEC_ID_MPEG4 ? AV_CODEC_ID_MPEG4 : AV_CODEC_ID_NONE;
}

static void freePeer(Peer *p)
{
	avcodec_free_context(&p->context);
	av_frame_free(&p->frame);
	av_packet_free(&p->packet);
	free(p->gathered);
	free(p);
}

static jfieldID field(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, sig);
}

JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_initClass(JNIEnv *env,
		jclass cls)
{
	av_log_set_level(AV_LOG_ERROR);
	frameDoneField = (*env)->GetFieldID(env, cls, "frameDone", "Z");
	keyFrameField = (*env)->GetFieldID(env, cls, "keyFrame", "Z");
	return frameDoneField != NULL && keyFrameField != NULL;
}

/* ---------------------------------------------------------------- video encoder */

JNIEXPORT jlong JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_openVideoEncoder(JNIEnv *env,
		jobject self, jobject params)
{
	const AVCodec *codec;
	AVCodecContext *c;
	Peer *p;
	jint quality;
	jlong bitRate;
	jfloat frameRate;
	int num, den;

	codec = avcodec_find_encoder(avCodecId((*env)->GetIntField(env, params, field(env, params, "codec", "I"))));
	if (codec == NULL) {
		return 0;
	}
	c = avcodec_alloc_context3(codec);
	c->width = (*env)->GetIntField(env, params, field(env, params, "width", "I"));
	c->height = (*env)->GetIntField(env, params, field(env, params, "height", "I"));
	frameRate = (*env)->GetFloatField(env, params, field(env, params, "frameRate", "F"));
	av_reduce(&num, &den, 100, (int64_t) (frameRate * 100 + 0.5f), 65535);
	c->time_base = (AVRational) { num, den };
	c->framerate = (AVRational) { den, num };
	c->pix_fmt = AV_PIX_FMT_YUV420P;
	c->gop_size = (*env)->GetIntField(env, params, field(env, params, "gop", "I"));
	c->max_b_frames = (*env)->GetIntField(env, params, field(env, params, "bFrames", "I"));
	/* motionEst 5 (EPZS, the default) is libavcodec's default search */
	quality = (*env)->GetByteField(env, params, field(env, params, "quality", "B"));
	bitRate = (*env)->GetLongField(env, params, field(env, params, "bitRate", "J"));
	if (quality > 0 || bitRate <= 0) {
		/* a fixed quantizer, 1 (best) .. 31 */
		c->flags |= AV_CODEC_FLAG_QSCALE;
		c->global_quality = FF_QP2LAMBDA * (quality > 0 ? quality : 6);
	} else {
		c->bit_rate = bitRate;
		c->bit_rate_tolerance = (int) (bitRate
				* (*env)->GetFloatField(env, params, field(env, params, "bitRateTolerance", "F")));
	}
	if ((*env)->GetIntField(env, params, field(env, params, "deInterlace", "I")) != 0) {
		c->flags |= AV_CODEC_FLAG_INTERLACED_DCT;
	}
	if (avcodec_open2(c, codec, NULL) < 0) {
		avcodec_free_context(&c);
		return 0;
	}
	p = calloc(1, sizeof(Peer));
	p->context = c;
	p->frame = av_frame_alloc();
	p->packet = av_packet_alloc();
	p->mtu = (*env)->GetIntField(env, params, field(env, params, "mtuPacketSize", "I"));
	if (p->mtu > 0 && p->mtu <= PAYLOAD_HEADER) {
		p->mtu = PAYLOAD_HEADER + 1;
	}
	return (jlong) (intptr_t) p;
}

JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_closeVideoEncoder(JNIEnv *env,
		jobject self, jlong peer)
{
	if (peer == 0 || peer == -1) {
		return JNI_FALSE;
	}
	freePeer((Peer *) (intptr_t) peer);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_setNativeQuality(JNIEnv *env,
		jobject self, jlong peer, jbyte quality)
{
	Peer *p = (Peer *) (intptr_t) peer;
	if (peer == 0 || peer == -1 || quality < 1 || quality > 31) {
		return JNI_FALSE;
	}
	p->context->flags |= AV_CODEC_FLAG_QSCALE;
	p->context->global_quality = FF_QP2LAMBDA * quality;
	return JNI_TRUE;
}

/* Hands out the next piece of the coded frame (RTP mode) or all of it (file mode). */
static jint handOut(JNIEnv *env, jobject self, Peer *p, jbyteArray out, jint outLength)
{
	AVPacket *pkt = p->packet;
	int offset = pkt->size - p->pending;
	int length = p->pending;
	int key = (pkt->flags & AV_PKT_FLAG_KEY) != 0;
	jbyte header[PAYLOAD_HEADER] = { 0, 0, 0, 0 };

	if (outLength > (*env)->GetArrayLength(env, out)) {
		outLength = (*env)->GetArrayLength(env, out);
	}
	if (p->mtu > 0) {
		if (length > p->mtu - PAYLOAD_HEADER) {
			length = p->mtu - PAYLOAD_HEADER;
		}
		if (length + PAYLOAD_HEADER > outLength) {
			length = outLength - PAYLOAD_HEADER;
		}
		/* RFC 2190 mode A: F=0, P=0, SBIT=EBIT=0; I (bit 4 of byte 1) is 1 for an inter frame */
		header[1] = key ? 0 : 0x10;
		(*env)->SetByteArrayRegion(env, out, 0, PAYLOAD_HEADER, header);
		(*env)->SetByteArrayRegion(env, out, PAYLOAD_HEADER, length, (jbyte *) pkt->data + offset);
		p->pending -= length;
		length += PAYLOAD_HEADER;
	} else {
		if (length > outLength) {
			p->pending = 0;
			av_packet_unref(pkt);
			(*env)->SetBooleanField(env, self, frameDoneField, JNI_TRUE);
			return -1;
		}
		(*env)->SetByteArrayRegion(env, out, 0, length, (jbyte *) pkt->data);
		p->pending = 0;
	}
	(*env)->SetBooleanField(env, self, keyFrameField, key ? JNI_TRUE : JNI_FALSE);
	(*env)->SetBooleanField(env, self, frameDoneField, p->pending == 0 ? JNI_TRUE : JNI_FALSE);
	if (p->pending == 0) {
		av_packet_unref(pkt);
	}
	return length;
}

JNIEXPORT jint JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_encodeVideoFrame(JNIEnv *env,
		jobject self, jlong peer, jobject in, jlong inLength, jlong timestamp, jbyteArray out, jint outLength)
{
	Peer *p = (Peer *) (intptr_t) peer;
	AVCodecContext *c;
	jsize bytes;
	void *data;
	int ret;

	if (peer == 0 || peer == -1 || out == NULL) {
		return -1;
	}
	if (p->pending > 0) {
		/* the rest of the frame handed in before */
		return handOut(env, self, p, out, outLength);
	}
	c = p->context;
	if (in == NULL) {
		return -1;
	}
	bytes = (*env)->GetArrayLength(env, (jarray) in)
			* ((*env)->IsInstanceOf(env, in, (*env)->FindClass(env, "[I")) ? 4 : 1);
	if (bytes < c->width * c->height * 3 / 2) {
		(*env)->SetBooleanField(env, self, frameDoneField, JNI_TRUE);
		return -1;
	}
	p->frame->width = c->width;
	p->frame->height = c->height;
	p->frame->format = AV_PIX_FMT_YUV420P;
	p->frame->pts = p->pts++;
	data = (*env)->GetPrimitiveArrayCritical(env, (jarray) in, NULL);
	av_image_fill_arrays(p->frame->data, p->frame->linesize, data, AV_PIX_FMT_YUV420P, c->width, c->height, 1);
	ret = avcodec_send_frame(c, p->frame);
	(*env)->ReleasePrimitiveArrayCritical(env, (jarray) in, data, JNI_ABORT);
	if (ret >= 0) {
		ret = avcodec_receive_packet(c, p->packet);
	}
	if (ret < 0) {
		/* no coded frame (yet): the input is used up, nothing comes out */
		(*env)->SetBooleanField(env, self, frameDoneField, JNI_TRUE);
		return -1;
	}
	p->pending = p->packet->size;
	return handOut(env, self, p, out, outLength);
}

/* ---------------------------------------------------------------- video decoder */

JNIEXPORT jlong JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_openVideoDecoder(JNIEnv *env,
		jobject self, jint codecId, jint width, jint height)
{
	const AVCodec *codec = avcodec_find_decoder(avCodecId(codecId));
	AVCodecContext *c;
	Peer *p;

	if (codec == NULL) {
		return 0;
	}
	c = avcodec_alloc_context3(codec);
	c->width = width;
	c->height = height;
	if (avcodec_open2(c, codec, NULL) < 0) {
		avcodec_free_context(&c);
		return 0;
	}
	p = calloc(1, sizeof(Peer));
	p->context = c;
	p->frame = av_frame_alloc();
	p->packet = av_packet_alloc();
	return (jlong) (intptr_t) p;
}

JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_closeVideoDecoder(JNIEnv *env,
		jobject self, jlong peer)
{
	return Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_closeVideoEncoder(env, self, peer);
}

/*
 * As the decoder calls it: the payload at payloadOffset (payloadLength bytes) of in is one piece of a
 * frame, header[headerOffset] its payload header; at the last piece (the RTP marker) the frame is
 * decoded into out. True when a picture came out.
 */
JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_decodeVideoPacket(JNIEnv *env,
		jobject self, jlong peer, jbyteArray in, jint payloadOffset, jint payloadLength, jbyteArray out,
		jbyteArray header, jint headerOffset, jboolean lastOfFrame, jboolean detectSize)
{
	Peer *p = (Peer *) (intptr_t) peer;
	AVFrame *f;
	int size, ret;
	jbyte *dst;

	if (peer == 0 || peer == -1 || in == NULL || payloadLength < 0) {
		return JNI_FALSE;
	}
	if (p->gatheredLength + payloadLength + AV_INPUT_BUFFER_PADDING_SIZE > p->gatheredSize) {
		p->gatheredSize = (p->gatheredLength + payloadLength + AV_INPUT_BUFFER_PADDING_SIZE) * 2;
		p->gathered = realloc(p->gathered, p->gatheredSize);
	}
	(*env)->GetByteArrayRegion(env, in, payloadOffset, payloadLength, (jbyte *) p->gathered + p->gatheredLength);
	p->gatheredLength += payloadLength;
	if (!lastOfFrame) {
		return JNI_FALSE;
	}
	memset(p->gathered + p->gatheredLength, 0, AV_INPUT_BUFFER_PADDING_SIZE);
	p->packet->data = p->gathered;
	p->packet->size = p->gatheredLength;
	ret = avcodec_send_packet(p->context, p->packet);
	p->packet->data = NULL;
	p->packet->size = 0;
	p->gatheredLength = 0;
	if (ret < 0 || avcodec_receive_frame(p->context, p->frame) < 0) {
		return JNI_FALSE;
	}
	f = p->frame;
	size = av_image_get_buffer_size(AV_PIX_FMT_YUV420P, f->width, f->height, 1);
	if (out == NULL || f->format != AV_PIX_FMT_YUV420P || size > (*env)->GetArrayLength(env, out)) {
		av_frame_unref(f);
		return JNI_FALSE;
	}
	dst = (*env)->GetPrimitiveArrayCritical(env, out, NULL);
	av_image_copy_to_buffer((uint8_t *) dst, size, (const uint8_t * const *) f->data, f->linesize,
			AV_PIX_FMT_YUV420P, f->width, f->height, 1);
	(*env)->ReleasePrimitiveArrayCritical(env, out, dst, 0);
	av_frame_unref(f);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_decodePictureHeader(JNIEnv *env,
		jobject self, jlong peer, jbyteArray control, jint controlLength, jint lastBQUFlag, jint lastRR)
{
	/* the decoder reads the picture header from the stream itself */
	return peer != 0 && peer != -1;
}

JNIEXPORT jint JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_getWidth(JNIEnv *env,
		jobject self, jlong peer)
{
	return (peer == 0 || peer == -1) ? -1 : ((Peer *) (intptr_t) peer)->context->width;
}

JNIEXPORT jint JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_getHeight(JNIEnv *env,
		jobject self, jlong peer)
{
	return (peer == 0 || peer == -1) ? -1 : ((Peer *) (intptr_t) peer)->context->height;
}

/* ---------------------------------------------------------------- audio: not served */

JNIEXPORT jlong JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_openAudioEncoder(JNIEnv *env,
		jobject self, jint codecId, jint sampleRate, jint bitsPerSample, jint channels, jint bitRate, jint packetSize)
{
	return 0;
}

JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_closeAudioEncoder(JNIEnv *env,
		jobject self, jlong peer)
{
	return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_encodeAudio(JNIEnv *env,
		jobject self, jlong peer, jobject data, jint inOffset, jlong inLength, jlong timestamp, jbyteArray out,
		jint outLength)
{
	return -1;
}

JNIEXPORT jlong JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_openAudioDecoder(JNIEnv *env,
		jobject self, jint codecId, jint sampleRate, jint channels)
{
	return 0;
}

JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_closeAudioDecoder(JNIEnv *env,
		jobject self, jlong peer)
{
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_decodeAudio(JNIEnv *env,
		jobject self, jlong peer, jbyteArray packet, jint offset, jint length, jbyteArray out, jint outOffset,
		jboolean reset)
{
	return JNI_FALSE;
}
