package com.briberia.icontrol.densite.interfaces;

public interface DDA1113_0130Interface extends DDA1112_0049Interface
{
    static final String INPUT_LOAD = "dInputLoad";
    
    static final String INPUT_LOAD_INFO = "dInputLoad_INFO";
    
    static final String PCM_STATUS = "aPCMStatus";
    
    static final String PCM_STATUS_INFO = "aPCMStatus_INFO";
    
    /**
     * The array is indexed by status value: 0 gives "PCM" and 2 gives "Dolby-E". Values above 4
     * fall outside it.
     */
    static final String[] PCM_STATUS_STR = new String[] {"PCM", "Non-Audio", "Dolby-E" , "AC3" , "Spare"};
    
    static final int NO_AUDIO_SIGNAL_DETECTED = 0x8;
    
    static final int AES_ERROR_DETECTED = 0xb;

}
