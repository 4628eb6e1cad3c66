/*
 * Remote interface through which another card delivers zone events; its object name is this
 * package's name followed by a fixed name key.
 */
package com.briberia.kaleido.app.cascade;

import com.briberia.commons.management.Pokable;

import org.apache.commons.lang.ClassUtils;

public interface CascadeLayerManagerMBean extends Pokable {

    public static final String MBEAN_NAME = ClassUtils.getPackageName(CascadeLayerManagerMBean.class) + ":name=CascadeLayerManager";
    
    public void handleZoneEvent(CascadeZoneEvent event);    
}
