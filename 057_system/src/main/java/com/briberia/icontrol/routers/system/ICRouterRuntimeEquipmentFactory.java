package com.briberia.icontrol.routers.system;

import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.EquipmentFactory;

import java.util.Map;

/**
 * An Equipment factory that builds Equipments for the RouterManager Service.
 * It just needs the Router/Level ID, and this will produce the relevant Equipment.
 */
public class ICRouterRuntimeEquipmentFactory implements EquipmentFactory {

	/**
	 * Returns null for an unknown type or a level with no owning router or not found in it. Throws
	 * for a non-local location. A missing or non-numeric ID makes parseInt throw
	 * NumberFormatException.
	 */
	public Equipment createEquipment(String type, Map parameters) {
		// check type
		if( PhysicalRouterLevelEquipmentData.TYPE.equals(type) ) {
			// yes, retrieve parameters
			int physicalLevelID = Integer.parseInt((String)parameters.get(PhysicalRouterLevelEquipmentData.PARAM_PHYSICAL_ROUTER_LEVEL_ID));
			String location = (String)parameters.get(PhysicalRouterLevelEquipmentData.PARAM_SERVICE_LOCATION);

			// only local service supported for now
			if( PhysicalRouterLevelEquipmentData.SERVICE_LOCATION_LOCAL.equals(location) ) {
				// yes, create access to local service
				PhysicalRouter physicalRouter = RouterManager.getInstance().getPhysicalLevelOwner(physicalLevelID);
				if( physicalRouter==null ) return null;   // router not found for level
				// The level is taken from its owning router, so the router and level passed on
				// always belong together; the owner lookup must come first.
				PhysicalLevel physicalLevel = (PhysicalLevel)physicalRouter.getLevel(physicalLevelID);
				if( physicalLevel==null ) return null;    // level not found in router
				return new PhysicalRouterLevelRuntimeEquipment(physicalRouter,physicalLevel);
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
}
