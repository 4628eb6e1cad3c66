package com.briberia.adapters.agent.discovery;

import com.briberia.commons.management.Pokable;
import com.briberia.monako.sam.snapshot.SnapCardDiscovery;
import com.briberia.monako.sam.snapshot.SnapDiscovery;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

public interface DiscoveryManagerMBean extends Pokable, NotificationEmitter {

    /**
     * Notification type strings whose values equal their constant names.
     */
    public final static String DISCOVERY_DATA_CHANGED    = "DISCOVERY_DATA_CHANGED";

    public final static String DENSITE_FRAMES_IP_DISCOVERY_DATA_CHANGED = "DENSITE_FRAMES_IP_DISCOVERY_DATA_CHANGED";

    
    /**
     * Derived from the package, giving
     * "com.briberia.adapters.agent.discovery:name=DiscoveryManager". Moving the interface to
     * another package changes the object name that clients look up.
     */
    public final static String MBEAN_NAME = ClassUtils.getPackageName(DiscoveryManagerMBean.class) + ":name=DiscoveryManager";

    /**
     * Get the local snapshot.
     * 
     * @return the snapshot.
     */
    public SnapDiscovery snapDiscovery();

    /**
     * Get the local card snapshot.
     * 
     * @return the snapshot.
     */
    public SnapCardDiscovery getLocalOutputSnapCardDiscovery();


    /**
     * Accept the current SDI index configuration.
     *
     * @throws Exception if something odd happens ...
     */
    public void acceptCurrentSdiIndexConfiguration() throws Exception;

}
