/*
 * Declares three string constants for the ALC option, "dALCOptStatus", "dALCOptKeys" and
 * "dALCOptCancel", with no _INFO companions.
 */
package com.briberia.icontrol.densite.interfaces;

public interface ALC_KEYS
{

    // Option status
    public static final String ALC_OPTION_STATUS = "dALCOptStatus";

    // Option KEY
    public static final String ALC_OPTION_KEY = "dALCOptKeys";

    // CANCEL
    public static final String ALC_OPTION_CANCEL = "dALCOptCancel";

}
