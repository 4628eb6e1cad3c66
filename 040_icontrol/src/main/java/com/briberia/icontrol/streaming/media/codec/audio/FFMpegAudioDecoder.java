package com.briberia.icontrol.streaming.media.codec.audio;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.format.AudioFormat;

/**
 * Parent class for audio decoders which rely on FFMpeg native methods.
 */
public abstract class FFMpegAudioDecoder extends FFMpegAudioCodec {
    /**Sample Rate of the audio stream*/
    int sampleRate;
    /**Number of Channels*/
    int channels;
    /** Bytes of PCM the last decodeAudio put out; set by the native decoder with the two above. */
    int decodedLength;
    /** The most PCM one Vorbis packet decodes to: 4096 samples of two 16-bit channels. */
    static final int MAX_DECODED_LENGTH = 4096 * 2 * 2;

    /**
     * Always yields a single candidate: 16-bit signed little-endian linear PCM at the input's
     * sample rate and channel count. It replaces supportedOutputFormats, and a non-AudioFormat
     * input throws ClassCastException.
     */
    protected Format[] getMatchingOutputFormats(Format in) {
        AudioFormat af = (AudioFormat) in;

        //Create the Output
        supportedOutputFormats = new AudioFormat[]{
                    new AudioFormat(
                            AudioFormat.LINEAR,
                            af.getSampleRate(),
                            16,
                            af.getChannels(),
                            AudioFormat.LITTLE_ENDIAN,
                            AudioFormat.SIGNED)
                };
        return supportedOutputFormats;
    }

    public Format setInputFormat(Format input) {
        Format ret = super.setInputFormat(input);
        if (ret == null) {
            return null;
        }

        // Once opened, a new input format reopens with the matching PCM output. Any exception
        // rejects the input by returning null.
        if (opened) {
            try {
                // Index 0 is safe because getMatchingOutputFormats always builds exactly one
                // entry.
                Format f=getMatchingOutputFormats(input)[0];
                setOutputFormat(f);
                open();
            } catch (Exception e) {
                System.out.println("Exception "+e);
                return null;
            }
        }

        return ret;
    }

    public void closeNative() {
        closeAudioDecoder(peer);
    }

    protected void openNative() {
        peer = openAudioDecoder(getFFMpegCodecId(), sampleRate, channels);
    }

    public int process(Buffer inputBuffer, Buffer outputBuffer) {

        if (!checkInputBuffer(inputBuffer)) {
            return BUFFER_PROCESSED_FAILED;
        }

        if (isEOM(inputBuffer)) {
            propagateEOM(outputBuffer);
            return BUFFER_PROCESSED_OK;
        }

        byte[] inData = (byte[])inputBuffer.getData();

        // The output array must hold at least twice the input array length, and a whole decoded
        // packet.
        byte[] outData = validateByteArraySize(outputBuffer,
                Math.max(inData.length*2, MAX_DECODED_LENGTH));

        int inpLength = inputBuffer.getLength();
        boolean decoded;
        synchronized (LIB_MTX) {
            decoded = decodeAudio(peer, inData, inputBuffer.getOffset(), inpLength, outData, 0, false);
        }
        // A piece of a packet, or the stream's configuration, gives no samples.
        if (!decoded) {
            return OUTPUT_BUFFER_NOT_FILLED;
        }
        // The stream's rate and channels are known once it is decoded.
        if (outputFormat == null || outputFormat.getSampleRate() != sampleRate
                || outputFormat.getChannels() != channels) {
            outputFormat = new AudioFormat(AudioFormat.LINEAR, sampleRate, 16, channels,
                    AudioFormat.LITTLE_ENDIAN, AudioFormat.SIGNED);
        }
        updateOutput(outputBuffer, outputFormat, decodedLength, 0);

        return BUFFER_PROCESSED_OK;
    }
}
