package com.briberia.adapters.agent;

import com.briberia.commons.lang.Serviceable;

/**
 * Defines a common API for java agents.
 */
public interface Agent extends Serviceable {

    public static final String MACHINE_ADDRESS_KEY = "com.briberia.executive.machine.inetaddress";
    
    /**
     * Host name used by AbstractAgent.getHostName when the machine address system property is not
     * set.
     */
    public static final String DEFAULT_AUTHORITY = "local";

}
