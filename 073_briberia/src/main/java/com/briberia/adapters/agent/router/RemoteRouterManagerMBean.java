/*
 * Declares the JMX management interface for routers. It covers listing router names, looking them
 * up by equipment id or router URI, finding a router's card equipment UUID and card URI, resolving
 * a source id per matrix level and reading output destinations, and it also emits notifications.
 */
package com.briberia.adapters.agent.router;

import com.briberia.commons.management.Pokable;

import java.util.List;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

public interface RemoteRouterManagerMBean extends NotificationEmitter, Pokable {
    /**
     * Gives "com.briberia.adapters.agent.router:name=RouterManager", the package name plus a fixed
     * key.
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(RemoteRouterManagerMBean.class) + ":name=RouterManager";

    public List<String> getRouterNames();

    public String getRouterName(int equipmentId);

    public String getRouterName(String routerUri);

    public String getRouterCardEquipmentUUID(String RouterUUID);

    public String getCardURI(String cardEquipmentId);
    
    public int getSourceId(String routerUri, int matrixLevel, String sourceName) throws Exception;
    
    public int[] getRouterOutputDestinations(String routerName, int mLevel) throws Exception;
}
