package com.briberia.monako.konnector;

/**
 * Each Konnector obtained here needs one close per open.
 */
public interface KonnectorFactory {
    
    /**
     * get an instance of konnector. must be closed after use
     * @return Konnector the Konnector instance
     */
    public abstract Konnector getKonnector();
}
