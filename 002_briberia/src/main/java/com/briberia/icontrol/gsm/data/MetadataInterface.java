package com.briberia.icontrol.gsm.data;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

/**
 * Interface, das den Zugriff auf Metadaten kapselt.
 * 
 */
public interface MetadataInterface {

    /**
     * Ermittelt die Metadaten fuer das uebergebene AlarmDescriptor.
     * 
     * @param alarmDescriptor
     *            URI-Deskriptor
     * @return Metadaten zur uebergebenen Quelle
     */
    DeviceInfo getMetadataFromAlarmDescriptor(AlarmDescriptor alarmDescriptor);

}
