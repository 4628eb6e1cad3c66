package com.briberia.icontrol.densite.interfaces;

/**
 * The Interface ADX1852_0058Interface.
 */
//ADX1852 is based on the same protocol as ADX1842_0059Interface
public interface ADX1852_0058Interface extends ADX1842_0059Interface {

    // ====== Codec Board PROTOCOL =======
    /** The Constant AUD_0DBFS_SCALING. */
    public static final String	AUD_0DBFS_SCALING		= "a0dBFSScaling";
    
    /** Info keymap key for AUD_0DBFS_SCALING. */
    public static final String AUD_0DBFS_SCALING_INFO = AUD_0DBFS_SCALING + "_INFO";

}
