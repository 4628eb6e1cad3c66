/*
 * Holds three string key constants that share the "dUpDownMix" prefix, covering status, keys and
 * cancel.
 */
package com.briberia.icontrol.densite.interfaces;

public interface UpDownMix_KEYS {

    /**
     * Up/down mix
     */
    String UP_DOWN_MIX_STATUS = "dUpDownMixStatus";
    String UP_DOWN_MIX_KEY = "dUpDownMixKeys";
    String UP_DOWN_MIX_CANCEL = "dUpDownMixCancel";
}
