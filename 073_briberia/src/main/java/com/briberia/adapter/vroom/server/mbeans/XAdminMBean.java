package com.briberia.adapter.vroom.server.mbeans;

/**
 * The frame's administration service, as the admin web application's realm reaches it over JMX.
 */
public interface XAdminMBean {

    String MBEAN_NAME = "com.briberia.adapter.vroom.server.mbeans:name=XAdmin";

    /** The MD5 digest of the admin user's password, in lower-case hexadecimal. */
    String getAdminPassword();
}
