package com.briberia.monako.map.basic;

import org.apache.commons.lang.ClassUtils;

/**
 * Interface for the remote management of mappers
 */
public interface SlotMapperMBean
{
    /**
     * The object name is this interface's package name followed by ":name=SlotMapper".
     */
    public final static String MBEAN_NAME = 
        ClassUtils.getPackageName(SlotMapperMBean.class)
        + ":name=SlotMapper"; 

    /**
     * @return  true if there is a card plugged  into the slot
     */
    boolean isPlugged();
    
}
