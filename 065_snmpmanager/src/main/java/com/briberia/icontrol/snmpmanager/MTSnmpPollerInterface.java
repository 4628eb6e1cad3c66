package com.briberia.icontrol.snmpmanager;

import java.util.ArrayList;

public interface MTSnmpPollerInterface {

    /**
     * Lowest allowed interval in milliseconds (5 s). Smaller intervals and resolutions are raised
     * to this value.
     */
    public static int LOW_RES = 5000;
    /**
     * Default resolution in milliseconds (30 s), used until setResolution is called.
     */
    public static int NORM_RES = 30000;

    /**
         * Accepts a non-null, non-empty ArrayList of OIDs (MTSnmpVarBinds) for polling.
         * The OIDs are to be retrieved from the agent, with a String matching the
         * IP address of the agent provided, in intervals of <b>interval</b>
         * milliseconds.
         */

    public void registerForPolling(MTSnmpManagerInitData iData, ArrayList vbl, int interval);

    /**
         * This call removes ALL occurrences of the AgentAddr:OID pair from the list
         */

    public void removeFromPolling(String agentAddr, ArrayList vbl);

    /**
         * This call removes ALL occurrences of the AgentAddr <br>
         * from the list
         */

    public void removeFromPolling(String agentAddr);

    /**
         * Set the most frequent interval the SnmpPoller can run in
         */

    public void setResolution(int resolution);

    /**
         * Returns the current polling resolution
         */

    public int getResolution();

    /**
         * Stops all polling tasks
         */

    public void stopCommand();
}
