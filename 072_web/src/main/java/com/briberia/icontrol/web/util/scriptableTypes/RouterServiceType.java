/*
 * Router variant of the service type, using selector kind 0, the router-id style and the display
 * name "Router", with the router-id name as an alternate. It lists the connection's router
 * services and keeps the inherited value, which is the longId of the selected service ID.
 */
package com.briberia.icontrol.web.util.scriptableTypes;

import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.ui.PropertyPanels;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RouterServiceType extends ServiceType {

    public RouterServiceType(JiniConnection creator) {
        super(creator, 0,
              PropertyPanels.ROUTER_ID_STYLE, "Router");
    }
    
    public Collection getAlternateTypes() {
        Set set = new HashSet();
        set.add(PropertyPanels.ROUTER_ID);
        return set;
    }
    
    protected Map
    getServices() {
        return this.creator.getAllRouterServices();
    }
}
