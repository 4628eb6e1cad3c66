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

        // The output array must hold at least twice the input array length.
        validateByteArraySize(outputBuffer, inData.length*2);

        int inpLength = inputBuffer.getLength();
        // The declared output length is twice the input length, so a 512-byte input yields 1024
        // bytes.
        int outLength = inpLength * 2;
        System.out.println("AudioDecode "+inpLength);
        updateOutput(outputBuffer, outputFormat, outLength, outputBuffer.getOffset());

        return BUFFER_PROCESSED_OK;
    }
}
