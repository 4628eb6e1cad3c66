/*
 * Defines the type, parameter keys and location value that identify a router-level equipment, and
 * builds the string IDs for the equipment, its inputs and its outputs. Both factories read these
 * same keys back to rebuild the equipment.
 */
package com.briberia.icontrol.routers.system;

import com.briberia.icontrol.system.config.EquipmentData;

import java.util.HashMap;

public class PhysicalRouterLevelEquipmentData extends EquipmentData {
	public static final String TYPE = "ICPhysicalRouterLevel";

	public static final String PARAM_SERVICE_LOCATION = "location";
	public static final String PARAM_PHYSICAL_ROUTER_LEVEL_ID = "physicalRouterID";

	public static final String SERVICE_LOCATION_LOCAL = "local";

	public PhysicalRouterLevelEquipmentData(int physicalLevelID) {
		this(TYPE,physicalLevelID);
	}

	public PhysicalRouterLevelEquipmentData(String type, int physicalLevelID) {
		super(type, new HashMap<>());
		// The ID is kept as text, so level 7 is stored as "7" and getPhysicalLevelID parses it
		// back.
		this.parameters.put(PhysicalRouterLevelEquipmentData.PARAM_PHYSICAL_ROUTER_LEVEL_ID,""+physicalLevelID);

		// use local location by default
		this.parameters.put(PhysicalRouterLevelEquipmentData.PARAM_SERVICE_LOCATION,PhysicalRouterLevelEquipmentData.SERVICE_LOCATION_LOCAL);
	}

	public static String getEquipmentUUID(String serviceLocation, int physicalLevelID) {
		// For location "local" and level 7 this gives "ICR_PhysicalLevel.local.7".
		return "ICR_PhysicalLevel."+serviceLocation+"."+physicalLevelID;
	}

	public static String getInputID(int inputNo) {
		return "IN."+inputNo;
	}

	public static String getOutputID(int outputNo) {
		return "OUT."+outputNo;
	}

	public String getServiceLocation() {
		return parameters.get(PARAM_SERVICE_LOCATION);
	}

	public int getPhysicalLevelID() {
		// Throws NumberFormatException if the parameter is missing or not an integer.
		return Integer.parseInt(parameters.get(PARAM_PHYSICAL_ROUTER_LEVEL_ID));
	}

}
