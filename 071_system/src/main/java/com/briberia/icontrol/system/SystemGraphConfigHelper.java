package com.briberia.icontrol.system;

import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.RouterManagerSystemGraphData;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;
import com.briberia.icontrol.system.config.EquipmentData;
import com.briberia.icontrol.system.config.SystemGraphData;

import java.util.Iterator;

/**
 * Helper class for system configuration parsers/providers/savers.
 */
public class SystemGraphConfigHelper {
    
    /**
     * Data that already carries a graph is returned as is, with no copy. Otherwise a new graph is
     * built with one equipment per level of every physical router and no connections.
     */
    public static SystemGraphData createSystemGraphData(RouterManagerData routerData){
            
    
        // If the routerData is of type RouterManagerSystemGraphData then it already
        // contains the system graph; install the router agent equipment factory
        // implementation and return that graph.
        if (routerData instanceof RouterManagerSystemGraphData){
        	// This system property is JVM-wide and stays set after this call returns.
        	System.setProperty("com.briberia.icontrol.system.EquipmentFactoryManager.factoryImpl", 
        	        "com.briberia.adapters.agent.router.config.RouterAgentEquipmentFactory");
            return ((RouterManagerSystemGraphData)routerData).getM_systemGraphData();
        }
        
        SystemGraphData systemGraphData = new SystemGraphData();
    
        // Loop thru all physical routers.
        for (Iterator physicalRoutersIter = routerData.getPhysicalRouters().iterator(); physicalRoutersIter.hasNext();) {
            PhysicalRouterData physicalRouter = (PhysicalRouterData)physicalRoutersIter.next();
    
            // Loop thru all levels on the physical router.
            for (Iterator levelsIter = physicalRouter.getLevels().iterator(); levelsIter.hasNext();) {
                PhysicalLevelData physicalLevel = (PhysicalLevelData)levelsIter.next();
            
                // Keyed only by the level id; levels that share an id on different routers each
                // still add an entry.
                EquipmentData equipmentData = new PhysicalRouterLevelEquipmentData(physicalLevel.getLevelId());
                systemGraphData.addEquipment(equipmentData);
            }
        }
        
        return systemGraphData;
    }
}
