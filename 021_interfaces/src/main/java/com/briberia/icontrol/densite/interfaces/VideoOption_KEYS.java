/*
 * Holds three string key constants that share the "dVidOption" prefix, covering status, keys and
 * cancel.
 */
package com.briberia.icontrol.densite.interfaces;

public interface VideoOption_KEYS {

    /**
     * Video option
     */
    String VIDEO_OPTION_STATUS = "dVidOptionStatus";
    String VIDEO_OPTION_KEY = "dVidOptionKeys";
    String VIDEO_OPTION_CANCEL = "dVidOptionCancel";
}
