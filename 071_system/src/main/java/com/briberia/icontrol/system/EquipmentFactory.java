package com.briberia.icontrol.system;

import java.util.Map;

/**
 * Returning null makes SystemGraph.createSystemGraph skip the equipment with a warning.
 */
public interface EquipmentFactory {

    /**
     * 
     * @param type Unique type identifier for an Equipment
     * @param parameters Map of parameters indexed by strings and holding
     *                   arbitrary objects.
     * @return  The Equipment object associated with the type and parameters,
     *          or null if they were invalid.
     */
    public Equipment createEquipment(String type, Map parameters);
}
