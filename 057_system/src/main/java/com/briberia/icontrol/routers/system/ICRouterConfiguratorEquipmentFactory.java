package com.briberia.icontrol.routers.system;

import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.client.gui.DataManager;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.EquipmentFactory;

import java.util.Map;

/**
 * An Equipment factory that builds Equipments from the Configurator data.
 * It just needs the Router/Level ID, and this will produce the relevant Equipment.
 */
public class ICRouterConfiguratorEquipmentFactory implements EquipmentFactory {

	/**
	 * Returns null for an unknown type, or when the configurator data has no router or no level
	 * for the ID. Throws for any location other than local. A missing or non-numeric level ID
	 * makes parseInt throw NumberFormatException.
	 */
	public Equipment createEquipment(String type, Map parameters) {
		// check type
		if( PhysicalRouterLevelEquipmentData.TYPE.equals(type) ) {
			// yes, retrieve parameters
			int physicalLevelID = Integer.parseInt((String)parameters.get(PhysicalRouterLevelEquipmentData.PARAM_PHYSICAL_ROUTER_LEVEL_ID));
			String location = (String)parameters.get(PhysicalRouterLevelEquipmentData.PARAM_SERVICE_LOCATION);

			// only local location supported so far
			if( PhysicalRouterLevelEquipmentData.SERVICE_LOCATION_LOCAL.equals(location) ) {
				// create local access
				RouterManagerData routerManagerData = getRouterManagerData();
				// Both lookups take the same level ID, and the router is found through its level.
				PhysicalRouterData physicalRouter = routerManagerData.getPhysicalRouter(physicalLevelID);
				PhysicalLevelData physicalLevel = routerManagerData.getPhysicalLevel(physicalLevelID);
				// A missing router or level yields no equipment rather than an exception.
				if( physicalRouter==null || physicalLevel==null ) return null;

				return new PhysicalRouterLevelConfiguratorEquipment(physicalRouter,physicalLevel);
			}
			else {
				// service location not implemented
				throw new RuntimeException("ICRouterRuntimeEquipmentFactory only support local services. Requested service at '"+location+"'");
			}

		}
		else {
			return null;    // type not recognized
		}
	}

	/**
	 * Read on every call, so the equipment is built from whichever router manager is current;
	 * subclasses can supply another source.
	 */
	protected RouterManagerData getRouterManagerData() {
		return DataManager.getInstance().getCurrentRouterManager();
	}
}
