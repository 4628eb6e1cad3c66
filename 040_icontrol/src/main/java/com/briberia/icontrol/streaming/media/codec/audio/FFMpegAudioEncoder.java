package com.briberia.icontrol.streaming.media.codec.audio;

import com.briberia.icontrol.streaming.media.AudioGroupedSettings;
import com.sun.media.Log;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.ResourceUnavailableException;
import javax.media.format.AudioFormat;

/**
 * Parent class for audio encoders wanting to use natively FFMpeg libraries.
 *
 */
public abstract class FFMpegAudioEncoder extends FFMpegAudioCodec {
    private Format lastFormat = null;

    //Default RTP MTU
    protected int DEFAULT_RTP_MTU = 984;
    //Maximum RTP MTU
    protected int MAX_RTP_MTU = 1460;

    static final int DEFAULT_MAX_OUTPUT_LENGTH = 40960;

    /**
     * Set once a frame has been completely encoded
     */
    boolean okToDrop = false;
    /**
     * Set when the encoder settings have changed, triggers a reset after the current frame
     */
    boolean settingsChanged = false;

    AudioFormat audioFormat = null;
    AudioFormat rtpFormat = null;

    /**
     * getFormatRtp is called before the subclass constructor body runs, so overrides must not
     * depend on subclass instance fields.
     */
    public FFMpegAudioEncoder() {
        rtpFormat = (AudioFormat)getFormatRtp();
    }

    public Format setInputFormat(Format format) {
        // findMatch stores channels, sampleRate, bitsPerSample, packetSize and bitRate for
        // openNative. The first three are overwritten even when no match is found.
        AudioFormat af = (AudioFormat) super.setInputFormat(format);
        if (af == null) {
            return null;
        }
        if (!findMatch(af)) {
            return null;
        }

        return af;
    }

    public Format setOutputFormat(Format format) {
        Log.comment(PLUGIN_NAME+" [FFMpegVideoCodec.:setOutputFormat]");

        if (format instanceof AudioFormat == false)
            return null;

        AudioFormat f = (AudioFormat) format;

        // Whether output is packetised for RTP depends only on matching the subclass RTP format. A
        // non-AudioFormat argument returns null before this, leaving useRtp unchanged.
        if (rtpFormat.matches(format)) {
            Log.comment(PLUGIN_NAME + " FFMpegAudioEncoder.setOutputFormat, useRtp = true");
            useRtp = true;
        } else {
            Log.comment(PLUGIN_NAME + " FFMpegAudioEncoder.setOutputFormat, useRtp = false");
            useRtp = false;
        }       
        
        // sampleRate is the int stored by findMatch, so 44100.0 equals 44100. A differing rate
        // clears the endian and signed fields to NOT_SPECIFIED.
        if (f.getSampleRate() != sampleRate) {
            f = new AudioFormat(f.getEncoding(),
                                f.getSampleRate(),
                                f.getSampleSizeInBits(),
                                f.getChannels(),
                                AudioFormat.NOT_SPECIFIED,
                                AudioFormat.NOT_SPECIFIED);
        }

        outputFormat = f;

        return f;
    }

    /**
     * Format fixing
     */
    protected Format[] getMatchingOutputFormats(Format in)
    {
        //Creates enough format, program will choose one
        AudioFormat inFormat = (AudioFormat) in;
        // Four candidates are built, all 16-bit at the truncated input rate. Stereo input lists
        // stereo then mono, alternating plain and RTP. Mono input lists both plain formats first,
        // then both RTP ones.
        int channels = inFormat.getChannels();
        int sampleRate = (int) inFormat.getSampleRate();
        if (channels == 2) {
            this.supportedOutputFormats = new AudioFormat[] {
                     new AudioFormat(getFormatName(),  sampleRate , 16, 2, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED),
                     new AudioFormat(getFormatRtpName(), sampleRate , 16, 2, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED),
                     new AudioFormat(getFormatName(), sampleRate , 16, 1, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED),
                     new AudioFormat(getFormatRtpName(), sampleRate , 16, 1, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED)
            };
         } else {
           this.supportedOutputFormats = new AudioFormat[]{
                     new AudioFormat(getFormatName(),  sampleRate , 16, 1, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED),
                     new AudioFormat(getFormatName(),  sampleRate , 16, 2, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED),
                     new AudioFormat(getFormatRtpName(),  sampleRate , 16, 1, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED),
                     new AudioFormat(getFormatRtpName(),  sampleRate , 16, 2, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED)
            };
        }
        return supportedOutputFormats;
    }


    /**
     * Encoder Open
     */
    protected void openNative() throws ResourceUnavailableException {
        // Uses the values findMatch stored, so setInputFormat must succeed first. openCompleted is
        // set only if the native open returns without throwing.
        peer = openAudioEncoder(getFFMpegCodecId(), sampleRate, bitsPerSample, channels, bitRate, packetSize);
        openCompleted = true;
    }

    public void closeNative() {
        closeAudioEncoder(peer);
    }

    /**
     * MAIN PROCESSING METHOD
     */
    public int process(Buffer inputBuffer, Buffer outputBuffer) {

        if (!checkInputBuffer(inputBuffer)) {
            return BUFFER_PROCESSED_FAILED;
        }

        if (isEOM(inputBuffer)) {
            propagateEOM(outputBuffer);
            return BUFFER_PROCESSED_OK;
        }

        Format newFormat = inputBuffer.getFormat();
        if (lastFormat != newFormat) {}
                
        int inpLength = inputBuffer.getLength();
        long inTimeStamp = inputBuffer.getTimeStamp();
        byte[] inpData = (byte[])inputBuffer.getData();
        long inBytes = getNativeData(inpData);

        //The output buffer may be already assigned
        byte[] outData = null;
        Object outDataObject = outputBuffer.getData();
        // Capacity equals the input length. An existing array is reused only if it is large
        // enough, so a 4096-byte input with a 2048-byte array gets a new 4096-byte array.
        int outMaxLength = inpLength;
        if (outDataObject instanceof byte[]) {
            //Seems to be previously assigned
            if (((byte[]) outDataObject).length >= outMaxLength) {
                outData = (byte[]) outDataObject;
            } else {
                //If it's too small, change it
                outData = new byte[outMaxLength];
                outputBuffer.setData(outData);
            }
        } else {
            //No Buffer is defined yet
            outData = new byte[outMaxLength];
            outputBuffer.setData(outData);
        }

        //Perform the encoding
        int outputLength = 0;
        synchronized(LIB_MTX)
        {
            outputLength = encodeAudio(peer, inpData, inputBuffer.getOffset(), inpLength, inTimeStamp, outData, outData.length);            
        }

        // Every call in RTP mode consumes a sequence number, including calls that return
        // INPUT_BUFFER_NOT_CONSUMED. Each emitted packet therefore gets a distinct, increasing
        // number.
        if (useRtp) {
            //Assign RTP sequence number, it is done after processing because we don't know if a frame is sent or not
            outputBuffer.setSequenceNumber(sequenceNumber);
            sequenceNumber++;

            if (true == frameDone) {
                //Put marker for the RTP packet that ends this frame
                int flags = outputBuffer.getFlags();
                flags |= Buffer.FLAG_RTP_MARKER;
                outputBuffer.setFlags(flags);
            }
        } else {
            // The flag is set or cleared explicitly because the output buffer may carry flags from
            // a previous use.
            int flags = outputBuffer.getFlags();
            if (keyFrame)
                flags |= Buffer.FLAG_KEY_FRAME;
            else
                flags &= ~Buffer.FLAG_KEY_FRAME;
            outputBuffer.setFlags(flags);
        }

        outputBuffer.setFormat(outputFormat);
        // encodeAudio receives no offset, so data always starts at index 0.
        outputBuffer.setOffset(0);
        outputBuffer.setLength(Math.max(outputLength, 0));

        // frameDone with a fit returns OK, so the next input is requested. frameDone with -1 marks
        // the input consumed but no output produced. Without frameDone, the same input is
        // resubmitted for the next packet.
        if (true == frameDone) {
            if (outputLength != -1) {
                //It is considered not possible to call again the function without asking for another input frame
                okToDrop = true;

                // The reset waits until a whole frame is finished, so no frame is split across two
                // settings.
                if (settingsChanged)
                    reset();

                return BUFFER_PROCESSED_OK;
            } else {
                //This situation is unpredictible because buffer is full,
                //and no other invocation can say "buffer full" but not send again the same frame.
                System.out.println("[NativeEncoder:process]Last Gob Does not fit into the MTU");
                
                return OUTPUT_BUFFER_NOT_FILLED;
            }
        } else {
            //If cannot fit is unpredictable failure as described just above
            if (outputLength == -1)
                return OUTPUT_BUFFER_NOT_FILLED | INPUT_BUFFER_NOT_CONSUMED;

            //Encoding successful, but the buffer has been filled for an RTP packet, you have to send it and flush the buffer
            return INPUT_BUFFER_NOT_CONSUMED;
        }
    }

    /**
     * The first AUDIO entry matching channels, bits and rate wins. With no match, packetSize and
     * bitRate keep their previous values.
     */
    public boolean findMatch(AudioFormat format) {

        this.channels = format.getChannels();
        this.sampleRate = (int) format.getSampleRate();
        this.bitsPerSample = format.getSampleSizeInBits();        

        AudioGroupedSettings[] audio = getAudioGroupedSettings();
        for (int i = 0; i < audio.length; i++) {
            AudioGroupedSettings ags = audio[i];
            if (ags.getChannels() == channels && ags.getBitsPerSample() == bitsPerSample && ags.getSampleRate()==sampleRate){
                this.packetSize = ags.getPacketSize();
                // The cast applies before the multiply, so 31.607 kbps becomes 31 * 1000 = 31000
                // bps.
                this.bitRate = (int)ags.getExpectedBitRateKbps()*1000;
                return true;
            }
        }
        return false;
    }
}
