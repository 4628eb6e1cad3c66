package com.briberia.icontrol.densite.interfaces;

/**
 * Configuration observation keys for the audio option card.
 */
public interface AudioOption_KEYS {
    /**
     * audio parameter status
     */
    public final static String AUDIO_OPTION_STATUS = "dAudOptionStatus";
    
    /**
     * command keycode , to lock/unlock a audio connection option card.
     */
    public final static String AUDIO_OPTION_KEY = "dAudOptionKeys";
    
    /**
     * cancel for the audio option card.
     */
    public final static String AUDIO_OPTION_CANCEL = "dAudOptionCancel";
}
