package com.briberia.monako.konnector;

/**
 * The RemoteKontroller is responsive to open a single logical hardware by connecting to a data flow.
 * The data flow is provided by a RemoteKonnection and it must match with the same hostname
 * otherwise the connection will be refused.
 */
public interface RemoteKontroller extends Kontroller {

    /**
     * Call this method to use this kontroller
     * @param konnection
     */
    public void open(RemoteKonnection konnection);

    /** Providing the hostname is a nice way to identify this kontroller */
    public String getHostName();
}
