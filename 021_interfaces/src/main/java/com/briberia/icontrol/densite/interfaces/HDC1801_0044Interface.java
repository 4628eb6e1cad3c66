package com.briberia.icontrol.densite.interfaces;

/**
 * HDC1801 interface class Contains keys and strings representing keys and
 * contains valid values. Used to determine which attribute server keys are
 * supported. <br>
 * <br>
 *
 */
public interface HDC1801_0044Interface extends HDC18X1_Interface
{

    /**
     * AUDIO section
     */
    public static final String AUD_GROUP_PAIR  = "aGrpPair"; 
    /**
     * Built with _INFO from HDC18X1_Interface, so the value is "aGrpPair_INFO".
     */
    public static final String AUD_GROUP_PAIR_INFO  = "aGrpPair" + _INFO;
    public static final String AUD_GROUP       = "aGrp";    
    public static final String AUD_GROUP_INFO  = "aGrp" + _INFO;    
}
