/*
 * Builds a JMF audio Processor that captures stereo linear PCM from the capture device and outputs
 * the encoding set through setSettings. createNewProcessor closes the previous processor and runs
 * the whole pipeline: it picks a capture format the device supports, opens a DataSource and
 * creates a Processor. It waits for the Configured state, sets track formats through
 * configureTracks, waits for Realized, applies the packet size and stores the output DataSource in
 * mDS. Every step returns a human-readable error string on failure and null on success, so callers
 * must check the result before using mDS.
 */
package com.briberia.icontrol.streaming.encoder;

import com.briberia.icontrol.streaming.media.AudioGroupedSettings;

import java.io.IOException;

import javax.media.Format;
import javax.media.Manager;
import javax.media.NoProcessorException;
import javax.media.NotConfiguredError;
import javax.media.Processor;
import javax.media.control.PacketSizeControl;
import javax.media.control.TrackControl;
import javax.media.format.AudioFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.DataSource;
import javax.media.rtp.RTPManager;

import org.apache.log4j.Logger;

class AudioProcessor extends EncoderProcessor
{
    private static final Logger log = Logger.getLogger(AudioProcessor.class);

    /**
     * These values are copied from AudioGroupedSettings by setSettings; until it is called they
     * stay 0 or null, and createNewProcessor builds its formats from them.
     */
    private String    audioEncoding;
    private int       sampleRate;
    private int       bitsPerSample;
    private int       audioChannels;
    private int       audioPacketSize;

    public AudioProcessor(int localPort, int destPort, String destHost, int ttl)
    {
        super(localPort, destPort, destHost, ttl);
        // Prefixing the inherited stream name makes the log lines written by this class
        // distinguishable from those of other processors.
        mStreamName="AudioProcessor:"+mStreamName;
    }
    
    public void setSettings(AudioGroupedSettings audioSettings)
    {
        audioEncoding = audioSettings.getEncoding();
        sampleRate = audioSettings.getSampleRate();
        bitsPerSample = audioSettings.getBitsPerSample();
        audioChannels = audioSettings.getChannels();
        audioPacketSize = audioSettings.getPacketSize();
    }
    
    protected void addRTPManagerFormats(RTPManager rtpMgr)
    {
        // RTP payload types 96 to 127 are dynamic, so the receiving side has to register
        // vorbis/rtp under the same number 97 to decode the stream.
        if (rtpMgr != null)
            rtpMgr.addFormat(new AudioFormat("vorbis/rtp"), 97);
    }
    
    public DataSource getDeviceDataSource()
    {
        return mCaptureDevice.getAudioDataSource();
    }
    
    public synchronized String createNewProcessor() 
    {
        // The previous processor is released first, so calling this again rebuilds the pipeline
        // from scratch instead of leaking the old one.
        super.close();

        // Capture as linear PCM stereo, with at least 8 bits per sample.
        int captureBitsPerSample = (bitsPerSample<8) ? 8 : bitsPerSample;
        // Capture always requests two channels and at least 8 bits whatever the output settings
        // are: bitsPerSample 4 captures at 8, while 16 stays 16.
        AudioFormat candidateAF = new AudioFormat(AudioFormat.LINEAR, sampleRate, captureBitsPerSample, 2);
        // This is null when the device lists no matching format, and that null is passed on to
        // createAudioDataSource.
        AudioFormat captureAF = getMatchingSupportedAudioFormat(candidateAF);

        DataSource ds = mCaptureDevice.createAudioDataSource(captureAF);
        if (ds == null)
            return "Could not create Audio DataSource";

        try 
        { 
            // create a processor for this data source
            mProcessor = Manager.createProcessor(ds);             
        } catch (NoProcessorException npe) 
        {
            return "Couldn't create audio processor";
        } catch (IOException ioe)
        {
            return "IOException creating audio processor";
        } catch(Exception e)
        {
            return "General exception";
        }
        
        // configure the processor
        boolean result = stateManager.waitForState(mProcessor, Processor.Configured); 
        // Track controls and the content descriptor can only be changed in the Configured state,
        // so configuration has to finish before configureTracks runs.
        if (!result)
            return "Couldn't configure audio processor";
        
        // get a handle to the track controls
        TrackControl [] tracks = mProcessor.getTrackControls();
        
        // configure the tracks
        String errorStr = configureTracks(tracks);
        if (errorStr != null)
            return errorStr;
        
        // all fine, so realize the processor
        result = stateManager.waitForState(mProcessor, Processor.Realized); 
        // PacketSizeControl is requested only after Realized, once the processor has built its
        // codec chain.
        if (!result)
            return "Couldn't realize audio processor";

        // get a handle to the packet size control, and set the appropriate packet size
        PacketSizeControl psc = (PacketSizeControl)mProcessor.getControl("javax.media.control.PacketSizeControl");

        // A packet size of zero or less leaves the processor default unchanged. The logged value
        // is read back, so it shows the size that was actually applied.
        if ((psc != null) && (audioPacketSize > 0))
        {
            psc.setPacketSize(audioPacketSize);
            log.info(mStreamName+"] Audio packet size: "+psc.getPacketSize());
        }

        // get a handle to the processor's data output, which createRTPMgr needs
        mDS = mProcessor.getDataOutput();
        return null;
    }
             
    /**
     * Sets the output format of each enabled audio track, falling back to
     * less specific formats when the configured one is not supported.
     */
    protected String configureTracks(TrackControl [] tracks)
    { 
        // A null or empty array ends the build before the content descriptor is touched.
        if (tracks == null || tracks.length < 1) 
            return "Couldn't find tracks in audio processor";
        
        boolean atLeastOneTrack = false;
        
        try
        {
            // set the output content descriptor
            mProcessor.setContentDescriptor(cd); 
        } catch (NotConfiguredError e) 
        { 
            return "Cannot set content descriptor, Audio processor is not configured.";    
        }
        
        for (int i = 0; i < tracks.length; i++) 
        {
            if (!tracks[i].isEnabled())
                continue;
            
            Format [] supportedFormats  = tracks[i].getSupportedFormats();
            
            // A track that offers no output format cannot carry audio, so it is disabled rather
            // than left to fail at realize time.
            if (supportedFormats.length <= 0) 
            {
                tracks[i].setEnabled(false); 
                continue;
            }
            
            // Only the first supported format is used to classify the track. A VideoFormat is
            // logged but leaves the track untouched and does not count as a configured track.
            if (supportedFormats[0] instanceof VideoFormat) 
            {
                log.error(mStreamName+"] Funny, this should not happen,"
                              +" the audio processor supporting a VideoFormat!");
            } 
            else if (supportedFormats[0] instanceof AudioFormat) 
            {
                // set back to default format
                AudioFormat resetFormats = new AudioFormat(null, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED, AudioFormat.NOT_SPECIFIED);
                
                Format chosenFormat  = resetFormats.intersects(supportedFormats[0]);
                AudioFormat af = new AudioFormat(audioEncoding, sampleRate, bitsPerSample, audioChannels);
                
                // now the hard part...
                // by now we have the following information:
                //     af: the desired format in term of parameters
                //     chosenFormat: the audio format with all parameters reset.
                //     supportedFormats[0]: the audio format that the processor supports.
                // Now we need to match the parameters and set the output format.
                Format tempFormat = Encoder.matches(af, supportedFormats);       
                // Each fallback drops one more constraint while keeping the encoding. For example,
                // vorbis/44100/16/2 is tried next as vorbis/44100/any/2, then
                // vorbis/44100/any/any, and finally vorbis/any/any/any, taking whatever
                // Encoder.matches returns first.
                if (tempFormat == null)                      
                {              
                    log.error(mStreamName+"] Could not find audio format for specified 'bitsPerSample'"+bitsPerSample+".");
                    af = new AudioFormat(audioEncoding, sampleRate, Format.NOT_SPECIFIED, audioChannels);             
                    tempFormat = Encoder.matches(af, supportedFormats);              
                    if (tempFormat == null)
                    {
                        log.error(mStreamName+"] Could not find audio format for specified 'channel'"+audioChannels+".");
                        af = new AudioFormat(audioEncoding, sampleRate, Format.NOT_SPECIFIED, Format.NOT_SPECIFIED);                
                        tempFormat = Encoder.matches(af, supportedFormats);
                        if (tempFormat == null)
                        {
                            log.error(mStreamName+"] Could not find audio format for specified 'sampleRate'"+sampleRate+".");
                            af = new AudioFormat(audioEncoding, Format.NOT_SPECIFIED, Format.NOT_SPECIFIED, Format.NOT_SPECIFIED);                       
                            tempFormat = Encoder.matches(af, supportedFormats);
                        }
                    }
                }
                
                // If even the encoding-only attempt fails, the track keeps chosenFormat, which is
                // the first supported format intersected with an all-unspecified format.
                if (tempFormat != null)
                    chosenFormat = tempFormat;
                else
                    log.error(mStreamName+"] Could not find audio format for specified 'encoding'"+audioEncoding+".");
                
                // Every audio track reaches this point and gets enabled, including one that never
                // matched the requested encoding.
                tracks[i].setFormat(chosenFormat);
                tracks[i].setEnabled(true);
                atLeastOneTrack = true;
            } 
            else 
            {
                tracks[i].setEnabled(false);
            }
        }
        // Returning an error when no audio track was set stops createNewProcessor before it tries
        // to realize a processor with nothing to send.
        if (!atLeastOneTrack)
            return "Couldn't set any of the audio tracks to a valid RTP format";
        
        return null;
    }
   
    /**
     * Returns the first supported capture format matching toMatchAF,
     * intersected with it, or null if none matches.
     */
    private AudioFormat getMatchingSupportedAudioFormat(AudioFormat toMatchAF)
    {
        log.debug("getMatchingSupportedAudioFormat - Match: "+toMatchAF+"for ");
        
        // The device list is searched in order, so the first compatible entry wins even when a
        // later one would fit better.
        AudioFormat supportedCaptureAudioFormats[] = mCaptureDevice.getSupportedAudioFormats();
        
        for (int i = 0; i < supportedCaptureAudioFormats.length; ++i)
        {
            AudioFormat supportedAF = supportedCaptureAudioFormats[i];
            
            if (supportedAF.matches(toMatchAF))
            {
                // Intersecting fills the fields left unspecified in toMatchAF, for example a frame
                // rate, from the device format.
                AudioFormat matchedAF = (AudioFormat)supportedAF.intersects(toMatchAF); 
                return matchedAF;
            }
        }
        return null;
    }   
}
