/*
 * Callbacks fired when the encoder's audio or video processor reaches the Realized state;
 * EncoderGui implements it.
 */
package com.briberia.icontrol.streaming.encoder;

import javax.media.Processor;

public interface EncoderListener
{    
    public static final int AUDIO_PROCESSOR_REALIZED = 1;
    public static final int VIDEO_PROCESSOR_REALIZED = 2;

    void audioProcessorRealized(Processor audioProcessor);
    
    void videoProcessorRealized(Processor audioProcessor);
}
