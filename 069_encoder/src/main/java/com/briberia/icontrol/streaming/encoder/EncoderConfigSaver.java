/*
 * Runs a background thread that persists the encoder's settings to two files. Every five seconds
 * it writes the current settings to the last_ file whenever they differ from the previous
 * snapshot. It writes to the main file only after the settings have stayed different from the last
 * saved copy for over a minute. start and stop control a single thread that is identified through
 * the volatile saverThread field.
 */
package com.briberia.icontrol.streaming.encoder;

import org.apache.log4j.Logger;

public class EncoderConfigSaver implements Runnable
{
    private static final Logger log = Logger.getLogger(EncoderConfigSaver.class);

    // Settings that differ from the saved ones for longer than this
    // are written to the "encoder_x.cfg" file
    private static final int CONFIG_SAVE_WAIT_PERIOD_MILLIS = 60000;
    
    /**
     * This is the polling interval, and it is also the step by which millisSinceConfigChange grows
     * on each tick.
     */
    private static final int BASE_WAIT_PERIOD_MILLIS = 5000;
    
    private volatile Thread          saverThread           = null;
    
    /**
     * This counter is touched only by the saver thread. It resets when the live settings equal the
     * saved ones again or after a save.
     */
    private int               millisSinceConfigChange;

    private Encoder      encoder;
    private EncoderSettings     settings;
    private EncoderSettings     latestSettings;
    private String                   configFileName;
    private String                   latestConfigFileName;
    
    public EncoderConfigSaver(Encoder encoder)
    {
        this.encoder = encoder;

        // When the encoder has no settings, both snapshots stay null and start() never launches
        // the thread.
        if (encoder.getSettings() == null)
        {
            log.error("<init>, 'encoder.getSettings()' returned null.");
        }
        else
        {
            this.settings = (EncoderSettings)encoder.getSettings().clone();
            this.latestSettings = (EncoderSettings)encoder.getSettings().clone();

            // The input channel is zero-based, so channel 0 writes to encoder_1.cfg and to
            // last_encoder_1.cfg.
            configFileName = "encoder_"+(this.settings.inputChannel+1)+".cfg"; 
            latestConfigFileName = "last_"+configFileName;
        }
    }
    
    public void start()
    {
        if (settings != null)
        {
            saverThread = new Thread(this, "EncoderConfigSaver");
            saverThread.start();
        }
    }
    
    public void stop()
    {
        // The field is cleared before the interrupt, so the loop condition in run is already false
        // when the sleeping thread wakes.
        final Thread doomed = saverThread;
        saverThread = null;

        if (doomed != null)
        {
            doomed.interrupt();
            try
            {
                // Polling blocks the caller until the saver thread has finished any write in
                // progress. An interrupt of the calling thread ends the wait early.
                while (doomed.isAlive())
                {
                    Thread.sleep(500);
                }
            }    
            catch (InterruptedException ie)
            {
                // No problem
            }
        }
    }

    public void run()
    {      
        final Thread thisThread = Thread.currentThread();
        
        while (saverThread == thisThread)
        {
            try
            {
                Thread.sleep(BASE_WAIT_PERIOD_MILLIS);
                
                // Each tick compares a snapshot copy, obtained via clone(), against the encoder's
                // live settings, then copies into it with set so later changes are detected.
                if (!latestSettings.equals(encoder.getSettings()))
                {
                    latestSettings.set(encoder.getSettings());
                    latestSettings.toFile(latestConfigFileName);
                }              
                if (settings.equals(encoder.getSettings()))
                    millisSinceConfigChange = 0;
                else
                    millisSinceConfigChange += BASE_WAIT_PERIOD_MILLIS;
                
                // The comparison is strict and the counter grows in 5000 ms steps, so a save
                // happens on the 13th differing tick, at 65000 ms. A setting that keeps changing
                // without returning to the saved value still counts toward the save.
                if (millisSinceConfigChange > CONFIG_SAVE_WAIT_PERIOD_MILLIS)
                {
                    settings.set(encoder.getSettings());
                    settings.toFile(configFileName);
                    millisSinceConfigChange = 0;
                }
            }
            catch (InterruptedException e)
            {
                // The loop condition decides whether to exit
            }

        }
        log.info("run - main thread done.");
    }
}
