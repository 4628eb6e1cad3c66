package com.briberia.icontrol.gsm.device;

import java.beans.PropertyChangeListener;

/**
  * Device - Interface for a Device part of a GSM.
  *
  * Please implement getAlarmProperties and delegate to PropertyChangeSupport for
  * handling PropertyChangeListeners for JavaBeans. 
  */
public interface Device {

    /**
     * Returns an array of property names that you are interested in listening to
     * changes for. This should include Alarms.
     * Should never return a null. If the Device is totally static, must return array of size 0.
     *
     */
    public String[][] getAlarmProperties();    
        
    /**
     * Listeners registered here hear changes to every property.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);
    public void removePropertyChangeListener(PropertyChangeListener listener);
    
    /**
     * Variants that register, list and remove listeners for one named property only.
     */
    public void addPropertyChangeListener(String name, PropertyChangeListener listener);
    public PropertyChangeListener [] getPropertyChangeListeners();
    public void removePropertyChangeListener(String name, PropertyChangeListener listener);
    public PropertyChangeListener [] getPropertyChangeListeners(String name);    
    
}
