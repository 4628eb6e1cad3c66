package com.briberia.adapter.gsmplugin.daq;

import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.monako.data.Status;

/**
 * DAQ Alarm descriptor factory.
 * Handles how to transform a DAQ data object into a GSM Alarm object. Usefull when
 * data structure on the DAQ diverges with the GSM specification.
 * Implementor of this interface will be associated with the concrete implementation 
 * of DAQ Data class and DAQ bridge (DAQ stub).
 */
public interface GSMAlarmFactory {
    
    /**
     * Returns true if the data status is in the list of all registered alarm
     * descriptors.
     * 
     * @param status DAQ status information
     * @return true if the status precise an incident currently registered. False
     *     if there was no incident in the DAQ.
     */
    boolean isRegistred(Status status);
    
    /**
     * Create a GSM Alarm based on the given DAQ Status.
     * <br>Note: different implementation of DAQ Bridge and Status data object
     * requires specific population mapping of the GSM Alarm.
     * If a status object was already dispatched to the GSM, a same descriptor
     * should be provided thanks to the used of the DAQ Alarm Descriptor URI which
     * should be unique by device.
     * 
     * @param status DAQ data object calling for a GSM update of the current status
     * @return Null if the status does not need to be consigned in the GSM. The
     *    expected alarm object otherwise. The alarm state value (that is the level)
     *    may be null if the status does not generate a spring.
     */
    Alarm createAlarm(Status status);
    
    /**
     * Remove an alarm descriptor from the plugin. Because of the restrictions of 
     * unique GSM Alarm Descriptor for all different alarms coming from the DAQ,
     * it is possible the method to return null (if no action is taken)
     * 
     * @param status DAQ data object calling for a GSM update of the current status.
     *      The status level is set to UNKNOWN. The status represents the alarm 
     *      to be removed (the status URI represent the same alarm)
     * @return the descriptor removed (null if no action is done)
     */
    AlarmDescriptor removeAlarm(Status status);

    /**
     * Clears all alarms registered in the plugin.
     */
    void clearAll();

    /**
     * Returns all the alarm URI known by the plugin. The status can be of any
     * level including the abnormal ones.
     * 
     * @return URI list never null but can be empty
     */
    URINode[] getAlarmURIs();

    /**
     * Checks if an alarm descriptor already exist within the GSM.
     *
     * @param  uri Alarm URI
     * @return true if the alarm descriptor was already notified to the GSM, or
     *    false otherwise.
     */
    boolean contains(URINode uri);
    
    /**
     * Update an alarm descriptor in the GSM that matches the given URI currently 
     * being tracked by the plugin.
     * <br>The descriptor is a reference to an object which is being modified
     * locally without notifying the GSM. Implementor of this method must notify
     * the GSM if the system settings have change the descriptor currently being
     * displayed to the operators.
     *  
     * @param uri Alarm URI
     * @param descriptor Updated descriptor
     */
    void updateDescriptor(URINode uri, AlarmDescriptorImpl descriptor);
    
    /**
     * Checks the data status to determine if the associated alarm should be removed
     * from the GSM (if it have been already pushed there). 
     * 
     * @param status DAQ data object calling for a GSM update of the current status.
     * @return true if the alarm should be removed from the GSM. False otherwise.
     */
    boolean shouldRemoveAlarm(Status status);
}
