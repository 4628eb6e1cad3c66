package com.briberia.adapters.agent.kayak;

import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds one tally's last known state and reports changes to the alarm dispatcher under its URI.
 */
class Tally implements Serializable
{

    private static final Log  log                 = LogFactory.getLog( Tally.class );

    // properties
    private boolean           state;
    private boolean           tallyProvisioned    = false;
    private String            tallyUri;
    /**
     * May be null. setTally then only logs, but still records the state and marks the tally
     * provisioned.
     */
    private AlarmDispatcher      alarmDispatcher;


    /**
     * Constructor.
     *
     * @param uri
     * @param alarmDispatcher
     */
    public Tally( String uri, AlarmDispatcher alarmDispatcher )
    {
        this.alarmDispatcher = alarmDispatcher;
        this.tallyUri = uri;
    }


    /**
     * Sets the tally to the specified state.
     *
     * @param state
     */
    public void setTally( boolean state )
    {
        // Dispatches only on a change, except that the first set after creation or reset always
        // dispatches.
        if (state != this.state || !tallyProvisioned)
        {
            this.state = state;
            tallyProvisioned = true;

            // 30 = tally on, 10 = tally off
            if ( alarmDispatcher != null )
                alarmDispatcher.dispatch(tallyUri, state ? 30 : 10);
            else
                log.info("unable to dispatch source name - alarm dispatcher is not initialized!");
        }
    }


    /**
     * Reset Tally to Unprovisioned.
     *
     */
    public void reset()
    {
        // The next setTally dispatches even if the state is unchanged.
        tallyProvisioned = false;
    }


    /**
     * @return True if the tally state has been set since creation or the last reset.
     */
    public boolean isProvisioned()
    {
        return tallyProvisioned;
    }


    /**
     * @return State of tally.
     */
    public boolean getTally()
    {
        return state;
    }



}
