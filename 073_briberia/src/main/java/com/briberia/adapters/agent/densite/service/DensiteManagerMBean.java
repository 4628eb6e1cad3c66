/*
 * Declares the JMX view of DensiteManager: handler counting, severity levels and the URIs in each,
 * and the panel and GPI report states.
 */
package com.briberia.adapters.agent.densite.service;

import com.briberia.commons.management.Pokable;

import org.apache.commons.lang.ClassUtils;

public interface DensiteManagerMBean extends Pokable {
    
    /**
     * Object name built from this interface's package plus a fixed name key; used to register the
     * local MBean and to look up the remote proxy.
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(DensiteManagerMBean.class) + ":name=" + "DensiteManager";
    public static final String defaultUrl = "service:jmx:rmi:///jndi/rmi://127.0.0.1:8084/jmxrmi";

    public void incrementHandlerCount();
    public void decrementHandlerCount();
    
    public String[] getUrisInLevel(String level);
    public String[] getLevels();
        
    public String getDensiteState();
    public boolean getGPIReportState();    
    
}
