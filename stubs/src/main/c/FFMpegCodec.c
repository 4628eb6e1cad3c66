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
 * The H.264 decoder (H264Decoder) takes the same way the byte stream that the mth264 depacketizer
 * hands on (no payload header), one frame up to the marker.
 * Audio: the Vorbis encoder and decoder hand on to libavcodec's Vorbis codecs (libvorbis where the
 * build has it); the payload layout is told at the audio section below. The AAC decoder
 * (AACDecoder) decodes the ADTS frames that the adts depacketizer hands on, one a call.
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
#define CODEC_ID_H264 4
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
	return id == CODEC_ID_H263 ? AV_CODEC_ID_H263 : id == CODEC_ID_MPEG4 ? AV_CODEC_ID_MPEG4
			: id == CODEC_ID_H264 ? AV_CODEC_ID_H264 : AV_CODEC_ID_NONE;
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

/* ---------------------------------------------------------------- audio (Vorbis) */

/*
 * Each audio RTP payload carries one Vorbis packet, or a piece of one, behind the 6-byte payload
 * header of RFC 5215: a 24-bit configuration ident, a byte of F (fragment: 0 whole, 1 first,
 * 2 middle, 3 last piece), VDT (0 raw Vorbis data, 1 packed configuration) and the packet count,
 * and the 16-bit length of what follows. The configuration (the three Vorbis headers, as
 * libavcodec lays them out in its extradata) goes in-band before the first data packet and again
 * every CONFIG_EVERY packets, so that a receiver that joins late can start decoding.
 */
#define CODEC_ID_VORBIS 3
#define CODEC_ID_AAC 5
#define AUDIO_HEADER 6
#define CONFIG_EVERY 64
#define VDT_DATA 0
#define VDT_CONFIG 1

typedef struct {
	AVCodecContext *context;
	AVFrame *frame;
	AVPacket *packet;
	int mtu;           /* largest payload handed out at once, header included */
	int bitsPerSample; /* of the input: 8 (unsigned) or 16 (signed, little-endian) */
	int channels;
	int filled;        /* samples in frame */
	int64_t pts;
	int sinceConfig;   /* data packets since the configuration went out, -1 before the first */
	/* encoder: the queue of packets to hand out, entries of [VDT byte][int length][data] */
	uint8_t *queue;
	int queueLength, queueSize, queuePosition, sent;
	/* decoder: the pieces of a fragmented packet, and the configuration it was opened with */
	uint8_t *gathered;
	int gatheredLength, gatheredSize;
	uint8_t *config;
	int configLength;
	int aac;           /* decoder: AAC (ADTS frames, no payload header) rather than Vorbis */
} AudioPeer;

static void freeAudioPeer(AudioPeer *p)
{
	avcodec_free_context(&p->context);
	av_frame_free(&p->frame);
	av_packet_free(&p->packet);
	free(p->queue);
	free(p->gathered);
	free(p->config);
	free(p);
}

static void append(uint8_t **buffer, int *length, int *size, const void *data, int count)
{
	if (*length + count + AV_INPUT_BUFFER_PADDING_SIZE > *size) {
		*size = (*length + count + AV_INPUT_BUFFER_PADDING_SIZE) * 2;
		*buffer = realloc(*buffer, *size);
	}
	memcpy(*buffer + *length, data, count);
	*length += count;
}

static void enqueue(AudioPeer *p, int vdt, const uint8_t *data, int length)
{
	uint8_t type = (uint8_t) vdt;
	append(&p->queue, &p->queueLength, &p->queueSize, &type, 1);
	append(&p->queue, &p->queueLength, &p->queueSize, &length, sizeof(int));
	append(&p->queue, &p->queueLength, &p->queueSize, data, length);
}

JNIEXPORT jlong JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_openAudioEncoder(JNIEnv *env,
		jobject self, jint codecId, jint sampleRate, jint bitsPerSample, jint channels, jint bitRate, jint packetSize)
{
	const AVCodec *codec;
	AVCodecContext *c;
	AudioPeer *p;
	int attempt;

	if (codecId != CODEC_ID_VORBIS || sampleRate <= 0 || channels < 1 || channels > 2
			|| (bitsPerSample != 8 && bitsPerSample != 16)) {
		return 0;
	}
	codec = avcodec_find_encoder(AV_CODEC_ID_VORBIS);
	if (codec == NULL) {
		return 0;
	}
	/* first at the bit rate asked for; where the encoder has no mode for it, at a fixed quality */
	for (attempt = 0; ; attempt++) {
		c = avcodec_alloc_context3(codec);
		c->sample_rate = sampleRate;
		av_channel_layout_default(&c->ch_layout, channels);
		c->sample_fmt = AV_SAMPLE_FMT_FLTP;
		c->time_base = (AVRational) { 1, sampleRate };
		c->flags |= AV_CODEC_FLAG_GLOBAL_HEADER;
		c->strict_std_compliance = FF_COMPLIANCE_EXPERIMENTAL;
		if (attempt == 0 && bitRate > 0) {
			c->bit_rate = bitRate;
		} else {
			c->flags |= AV_CODEC_FLAG_QSCALE;
			c->global_quality = 3 * FF_QP2LAMBDA;
		}
		if (avcodec_open2(c, codec, NULL) >= 0) {
			break;
		}
		avcodec_free_context(&c);
		if (attempt > 0 || bitRate <= 0) {
			return 0;
		}
	}
	if (c->extradata_size <= 0) {
		avcodec_free_context(&c);
		return 0;
	}
	p = calloc(1, sizeof(AudioPeer));
	p->context = c;
	p->frame = av_frame_alloc();
	p->frame->nb_samples = c->frame_size > 0 ? c->frame_size : 1024;
	p->frame->format = c->sample_fmt;
	av_channel_layout_copy(&p->frame->ch_layout, &c->ch_layout);
	p->frame->sample_rate = sampleRate;
	av_frame_get_buffer(p->frame, 0);
	p->packet = av_packet_alloc();
	p->mtu = packetSize > AUDIO_HEADER + 64 ? packetSize : 1400;
	p->bitsPerSample = bitsPerSample;
	p->channels = channels;
	p->sinceConfig = -1;
	return (jlong) (intptr_t) p;
}

JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_closeAudioEncoder(JNIEnv *env,
		jobject self, jlong peer)
{
	if (peer == 0 || peer == -1) {
		return JNI_FALSE;
	}
	freeAudioPeer((AudioPeer *) (intptr_t) peer);
	return JNI_TRUE;
}

/* Hands out the next piece of the queued packets; frameDone once the queue is empty. */
static jint handOutAudio(JNIEnv *env, jobject self, AudioPeer *p, jbyteArray out, jint outLength)
{
	uint8_t *entry = p->queue + p->queuePosition;
	int vdt = entry[0], length, piece, fragment;
	jbyte header[AUDIO_HEADER];

	memcpy(&length, entry + 1, sizeof(int));
	if (outLength > (*env)->GetArrayLength(env, out)) {
		outLength = (*env)->GetArrayLength(env, out);
	}
	piece = length - p->sent;
	if (piece > p->mtu - AUDIO_HEADER) {
		piece = p->mtu - AUDIO_HEADER;
	}
	if (piece > outLength - AUDIO_HEADER) {
		piece = outLength - AUDIO_HEADER;
	}
	if (piece <= 0) {
		/* no room at all: the queue is dropped */
		p->queueLength = p->queuePosition = p->sent = 0;
		(*env)->SetBooleanField(env, self, frameDoneField, JNI_TRUE);
		return -1;
	}
	fragment = p->sent == 0 ? (piece == length ? 0 : 1) : (p->sent + piece == length ? 3 : 2);
	header[0] = 0;
	header[1] = 0;
	header[2] = 1;
	header[3] = (jbyte) ((fragment << 6) | (vdt << 4) | (fragment == 0 ? 1 : 0));
	header[4] = (jbyte) (piece >> 8);
	header[5] = (jbyte) piece;
	(*env)->SetByteArrayRegion(env, out, 0, AUDIO_HEADER, header);
	(*env)->SetByteArrayRegion(env, out, AUDIO_HEADER, piece, (jbyte *) entry + 1 + sizeof(int) + p->sent);
	p->sent += piece;
	if (p->sent == length) {
		p->sent = 0;
		p->queuePosition += 1 + sizeof(int) + length;
		if (p->queuePosition >= p->queueLength) {
			p->queuePosition = p->queueLength = 0;
		}
	}
	(*env)->SetBooleanField(env, self, keyFrameField, JNI_TRUE);
	(*env)->SetBooleanField(env, self, frameDoneField, p->queueLength == 0 ? JNI_TRUE : JNI_FALSE);
	return piece + AUDIO_HEADER;
}

/* Sends the full frame to the encoder and queues what comes out, behind the configuration when due. */
static void encodeFrame(AudioPeer *p)
{
	p->frame->pts = p->pts;
	p->pts += p->filled;
	p->frame->nb_samples = p->filled;
	p->filled = 0;
	if (avcodec_send_frame(p->context, p->frame) < 0) {
		return;
	}
	while (avcodec_receive_packet(p->context, p->packet) >= 0) {
		if (p->sinceConfig < 0 || p->sinceConfig >= CONFIG_EVERY) {
			enqueue(p, VDT_CONFIG, p->context->extradata, p->context->extradata_size);
			p->sinceConfig = 0;
		}
		enqueue(p, VDT_DATA, p->packet->data, p->packet->size);
		p->sinceConfig++;
		av_packet_unref(p->packet);
	}
}

/*
 * As the encoder calls it: inLength bytes of PCM at inOffset of data (a byte[]), 16-bit signed
 * little-endian or 8-bit unsigned, channels interleaved. The Vorbis packets that come out are handed
 * out one payload a call (see handOutAudio); while some are left, frameDone stays clear and JMF hands
 * the same input in again, which is then not encoded twice.
 */
JNIEXPORT jint JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_encodeAudio(JNIEnv *env,
		jobject self, jlong peer, jobject data, jint inOffset, jlong inLength, jlong timestamp, jbyteArray out,
		jint outLength)
{
	AudioPeer *p = (AudioPeer *) (intptr_t) peer;
	int frameSize, bytesPerSample, samples, i, ch;
	jbyte *in;

	if (peer == 0 || peer == -1 || out == NULL) {
		return -1;
	}
	if (p->queueLength > 0) {
		return handOutAudio(env, self, p, out, outLength);
	}
	if (data == NULL || inOffset < 0 || inLength <= 0
			|| inOffset + inLength > (*env)->GetArrayLength(env, (jbyteArray) data)) {
		(*env)->SetBooleanField(env, self, frameDoneField, JNI_TRUE);
		return -1;
	}
	frameSize = p->context->frame_size > 0 ? p->context->frame_size : 1024;
	bytesPerSample = p->bitsPerSample / 8;
	samples = (int) (inLength / (bytesPerSample * p->channels));
	in = (*env)->GetPrimitiveArrayCritical(env, (jarray) data, NULL);
	for (i = 0; i < samples; i++) {
		const uint8_t *s = (const uint8_t *) in + inOffset + i * bytesPerSample * p->channels;
		if (p->filled == 0) {
			av_frame_make_writable(p->frame);
			p->frame->nb_samples = frameSize;
		}
		for (ch = 0; ch < p->channels; ch++, s += bytesPerSample) {
			float v = bytesPerSample == 2 ? (int16_t) (s[0] | (s[1] << 8)) / 32768.0f : (s[0] - 128) / 128.0f;
			((float *) p->frame->data[ch])[p->filled] = v;
		}
		if (++p->filled == frameSize) {
			encodeFrame(p);
		}
	}
	(*env)->ReleasePrimitiveArrayCritical(env, (jarray) data, in, JNI_ABORT);
	if (p->queueLength == 0) {
		/* nothing came out (yet): the input is used up */
		(*env)->SetBooleanField(env, self, frameDoneField, JNI_TRUE);
		return -1;
	}
	return handOutAudio(env, self, p, out, outLength);
}

JNIEXPORT jlong JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_openAudioDecoder(JNIEnv *env,
		jobject self, jint codecId, jint sampleRate, jint channels)
{
	AudioPeer *p;
	AVCodecContext *c = NULL;

	if (codecId == CODEC_ID_AAC) {
		/* ADTS frames tell the stream's format themselves */
		const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_AAC);
		c = codec == NULL ? NULL : avcodec_alloc_context3(codec);
		if (c == NULL || avcodec_open2(c, codec, NULL) < 0) {
			avcodec_free_context(&c);
			return 0;
		}
	} else if (codecId != CODEC_ID_VORBIS || avcodec_find_decoder(AV_CODEC_ID_VORBIS) == NULL) {
		return 0;
	}
	/* a Vorbis codec opens once the configuration comes in (decodeAudio) */
	p = calloc(1, sizeof(AudioPeer));
	p->context = c;
	p->frame = av_frame_alloc();
	p->packet = av_packet_alloc();
	p->aac = codecId == CODEC_ID_AAC;
	return (jlong) (intptr_t) p;
}

JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_closeAudioDecoder(JNIEnv *env,
		jobject self, jlong peer)
{
	return Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_closeAudioEncoder(env, self, peer);
}

/* (Re)opens the Vorbis decoder with the configuration (the Vorbis headers), unless it is the one in use. */
static void configure(AudioPeer *p, const uint8_t *config, int length)
{
	const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_VORBIS);
	AVCodecContext *c;

	if (p->context != NULL && length == p->configLength && memcmp(config, p->config, length) == 0) {
		return;
	}
	avcodec_free_context(&p->context);
	c = avcodec_alloc_context3(codec);
	c->extradata = av_mallocz(length + AV_INPUT_BUFFER_PADDING_SIZE);
	memcpy(c->extradata, config, length);
	c->extradata_size = length;
	if (avcodec_open2(c, codec, NULL) < 0) {
		avcodec_free_context(&c);
		return;
	}
	p->context = c;
	p->config = realloc(p->config, length);
	memcpy(p->config, config, length);
	p->configLength = length;
}

/*
 * As the decoder calls it: len bytes at offset of packet are one RTP payload (see above); a whole
 * Vorbis packet is decoded into out at outOffset as 16-bit signed little-endian PCM, channels
 * interleaved. True when samples came out; the codec's decodedLength, sampleRate and channels fields
 * then tell how many bytes and of which format. reset drops what was gathered and decoded before.
 */
JNIEXPORT jboolean JNICALL Java_com_briberia_icontrol_streaming_media_codec_FFMpegCodec_decodeAudio(JNIEnv *env,
		jobject self, jlong peer, jbyteArray packet, jint offset, jint len, jbyteArray out, jint outOffset,
		jboolean reset)
{
	AudioPeer *p = (AudioPeer *) (intptr_t) peer;
	uint8_t header[AUDIO_HEADER];
	uint8_t *whole;
	int fragment, vdt, length, wholeLength, written = 0, room, channels, i, ch;
	jbyte *dst;

	if (peer == 0 || peer == -1 || packet == NULL || out == NULL) {
		return JNI_FALSE;
	}
	if (reset) {
		p->gatheredLength = 0;
		if (p->context != NULL) {
			avcodec_flush_buffers(p->context);
		}
	}
	if (p->aac && len > 0 && offset >= 0 && offset + len <= (*env)->GetArrayLength(env, packet)) {
		if (len + AV_INPUT_BUFFER_PADDING_SIZE > p->gatheredSize) {
			p->gatheredSize = (len + AV_INPUT_BUFFER_PADDING_SIZE) * 2;
			p->gathered = realloc(p->gathered, p->gatheredSize);
		}
		(*env)->GetByteArrayRegion(env, packet, offset, len, (jbyte *) p->gathered);
		whole = p->gathered;
		wholeLength = len;
		goto decode;
	}
	if (p->aac || len < AUDIO_HEADER || offset < 0 || offset + len > (*env)->GetArrayLength(env, packet)) {
		return JNI_FALSE;
	}
	(*env)->GetByteArrayRegion(env, packet, offset, AUDIO_HEADER, (jbyte *) header);
	fragment = header[3] >> 6;
	vdt = (header[3] >> 4) & 3;
	length = (header[4] << 8) | header[5];
	if (length > len - AUDIO_HEADER) {
		length = len - AUDIO_HEADER;
	}
	if (fragment == 0 || fragment == 1) {
		p->gatheredLength = 0;
	} else if (p->gatheredLength == 0) {
		/* the first piece was lost */
		return JNI_FALSE;
	}
	if (p->gatheredLength + length + AV_INPUT_BUFFER_PADDING_SIZE > p->gatheredSize) {
		p->gatheredSize = (p->gatheredLength + length + AV_INPUT_BUFFER_PADDING_SIZE) * 2;
		p->gathered = realloc(p->gathered, p->gatheredSize);
	}
	(*env)->GetByteArrayRegion(env, packet, offset + AUDIO_HEADER, length, (jbyte *) p->gathered + p->gatheredLength);
	p->gatheredLength += length;
	if (fragment == 1 || fragment == 2) {
		return JNI_FALSE;
	}
	whole = p->gathered;
	wholeLength = p->gatheredLength;
	p->gatheredLength = 0;
	if (vdt == VDT_CONFIG) {
		configure(p, whole, wholeLength);
		return JNI_FALSE;
	}
	if (vdt != VDT_DATA || p->context == NULL) {
		return JNI_FALSE;
	}
decode:
	memset(whole + wholeLength, 0, AV_INPUT_BUFFER_PADDING_SIZE);
	p->packet->data = whole;
	p->packet->size = wholeLength;
	i = avcodec_send_packet(p->context, p->packet);
	p->packet->data = NULL;
	p->packet->size = 0;
	if (i < 0) {
		return JNI_FALSE;
	}
	room = (*env)->GetArrayLength(env, out) - outOffset;
	channels = p->context->ch_layout.nb_channels;
	dst = (*env)->GetPrimitiveArrayCritical(env, out, NULL);
	while (avcodec_receive_frame(p->context, p->frame) >= 0) {
		AVFrame *f = p->frame;
		int planar = f->format == AV_SAMPLE_FMT_FLTP;
		if (planar || f->format == AV_SAMPLE_FMT_FLT) {
			for (i = 0; i < f->nb_samples && written + 2 * channels <= room; i++) {
				for (ch = 0; ch < channels; ch++) {
					float v = planar ? ((float *) f->data[ch])[i] : ((float *) f->data[0])[i * channels + ch];
					int s = (int) (v * 32767.0f);
					s = s > 32767 ? 32767 : s < -32768 ? -32768 : s;
					dst[outOffset + written++] = (jbyte) s;
					dst[outOffset + written++] = (jbyte) (s >> 8);
				}
			}
		}
		av_frame_unref(f);
	}
	(*env)->ReleasePrimitiveArrayCritical(env, out, dst, 0);
	if (written == 0) {
		return JNI_FALSE;
	}
	(*env)->SetIntField(env, self, field(env, self, "decodedLength", "I"), written);
	(*env)->SetIntField(env, self, field(env, self, "sampleRate", "I"), p->context->sample_rate);
	(*env)->SetIntField(env, self, field(env, self, "channels", "I"), channels);
	return JNI_TRUE;
}
