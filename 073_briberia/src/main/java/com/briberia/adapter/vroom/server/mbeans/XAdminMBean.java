package com.briberia.adapter.vroom.server.mbeans;

/**
 * The frame's administration service, as the admin web application's realm reaches it over JMX.
 */
public interface XAdminMBean {

    String MBEAN_NAME = "com.briberia.adapter.vroom.server.mbeans:name=XAdmin";

    /** The MD5 digest of the admin user's password, in lower-case hexadecimal. */
    String getAdminPassword();

    /** The system settings of the machine as they stand. */
    KxSystemProperties getCurrentConfiguration() throws com.briberia.adapter.vroom.VroomException;

    /**
     * Applies those settings (forced: even when unchanged). While an update holds the machine, it
     * fails with a VroomException caused by UpdateLockManager.LockNotAvailable.
     */
    void applyConfiguration(KxSystemProperties properties, boolean force)
        throws com.briberia.adapter.vroom.VroomException;
}
