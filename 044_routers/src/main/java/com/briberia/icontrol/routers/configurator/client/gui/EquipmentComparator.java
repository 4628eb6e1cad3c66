/*
 * Orders Equipment objects by friendly name through the inherited numerical string comparison;
 * both arguments must be Equipment.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.common.gui.NumericalStringComparator;
import com.briberia.icontrol.system.Equipment;

public class EquipmentComparator extends NumericalStringComparator
{
    public int compare(Object e1, Object e2)
    {
        return super.compare(((Equipment) e1).getFriendlyName(),
            ((Equipment) e2).getFriendlyName());
    }
}
