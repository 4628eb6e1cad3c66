package com.briberia.adapter.gsmplugin.daq;

import java.util.Date;

import org.apache.commons.lang.ClassUtils;

/**
 * The Interface EmbeddedDAQPluginMBean.
 */
public interface EmbeddedDAQPluginMBean {
    /**
     * Built from the plugin's package, giving
     * "com.briberia.adapter.gsmplugin.daq:name=EmbeddedDAQPlugin". The plugin registers itself
     * under this name in its constructor. A failure there is logged and the plugin runs without
     * the MBean.
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(EmbeddedDAQPlugin.class)+":name=EmbeddedDAQPlugin";
    
    /**
     * Returns the number of difference occurring between the active alarm list in the DAQ versus
     * the current alarms in the plugin.
     * 
     * @return the number of difference occurring between the two list
     * @throws IllegalStateException if the plugin cannot connect to the DAQ
     */
    public int countAlarmCrossDifferencesWithDAQ();
    
    /**
     * Dump the alarm URIs for all cards currently having an alarm in a file.
     * 
     * @param aFile Absolute path to the file where alarm URIs will be dumped
     */
    public void dumpAlarmURIs(String aFile);
    
    /**
     * Gets the queue size.
     *
     * @return the queue size
     */
    public int getQueueSize();

    /**
     * Gets the queue capacity.
     *
     * @return the queue capacity
     */
    public int getQueueCapacity();

    /**
     * Gets the high water mark.
     *
     * @return the high water mark
     */
    public int getHighWaterMark();

    /**
     * Gets the timestamp date.
     *
     * @return the timestamp date
     */
    public Date getTimestampDate();
}
