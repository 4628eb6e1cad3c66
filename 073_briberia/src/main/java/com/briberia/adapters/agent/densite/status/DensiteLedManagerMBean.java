package com.briberia.adapters.agent.densite.status;

import com.briberia.commons.management.Pokable;

import org.apache.commons.lang.ClassUtils;

/**
 * The interface of the densite MBean, used to control the LED manager with a
 * management application.
 */
public interface DensiteLedManagerMBean extends Pokable {

    /**
     * The domain is this interface's package, e.g.
     * "com.briberia.adapters.agent.densite.status:name=DensiteLedManager".
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(DensiteLedManagerMBean.class) + ":name=DensiteLedManager";

    /**
     * ledColor is a DensiteLedColor ordinal. ledId is narrowed to a byte.
     */
    public void setLedColor(short ledId, byte ledColor);
    public void setDensiteMenuLed(boolean menuDisplayed);
    public void setAlarmsContributionLed(byte level);

}
