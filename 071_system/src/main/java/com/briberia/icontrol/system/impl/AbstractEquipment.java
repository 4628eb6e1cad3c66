package com.briberia.icontrol.system.impl;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.EquipmentStateListener;

import java.util.EventListener;

/**
 * Abstract class that implements common functionality required by all classes that can represent
 * equipment/drivers in the iControl system. 
 *
 */
public abstract class AbstractEquipment implements Equipment {
	/** The unique identifier of the equipment. */
	protected String uuid;

	/** Whether this equipment is enabled or not. */
	protected boolean enabled=false;
	
	/** A listener list that maintains the listeners of this object. */
	private EventListenerList stateListeners = new EventListenerList();

	/** Hidden constructor. */
	protected AbstractEquipment() {		
	}

	/**
	 * Creates a new equipment instance with specified uuid.
	 * @param uuid the new equipment's unique identifier.
	 */
	public AbstractEquipment(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Gets the equipments unique identifier.
	 * @return the equipments unique identifier.
	 */
	public String getUUID() {
		return uuid;
	}

	/**
	 * Adds an equipment state listener
	 * 
	 * @param l the listener to add to this object
	 */
	public void addEquipmentStateListener(EquipmentStateListener l) {
		stateListeners.add(EquipmentStateListener.class, l);
	}

	/**
	 * Removes an equipment state listener
	 * 
	 * @param l the listener to remove from this object
	 */
	public void removeEquipmentStateListener(EquipmentStateListener l) {
		stateListeners.remove(EquipmentStateListener.class, l);
	}

	/**
	 * Sets the enable state of the equipment. By default equipment is disabled. Listeners are
	 * notified only when the state actually changes.
	 */
	public void setEnabled(final boolean enabled) {
		// Setting the value it already has returns here, so listeners hear only real changes. The
		// first call with false fires nothing, since the field starts false.
		if (this.enabled == enabled) {
			return;
		}
		// The field is updated before listeners are called, so a listener that reads isEnabled()
		// sees the new state.
		this.enabled = enabled;
		stateListeners.fireEvent(EquipmentStateListener.class, new EventListenerList.Callback() {
			public void invoke(EventListener listener) {
				EquipmentStateListener l = (EquipmentStateListener) listener; 
				// Passes the enclosing equipment, not the anonymous callback object, as the event
				// source.
				l.equipmentEnableStateChanged(AbstractEquipment.this, enabled);
			}
		});
	}

	/**
	 * Gets the enable state of the equipment.
	 * @return true if the equipment is enabled. False otherwise.
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Prints out a user friendly name for this equipment.
	 * @return the user friendly name for this equipment.
	 */
	public String toString() {
		return getFriendlyName();
	}

	/**
	 * By default equipment assumes that there could be several versions of the driver for an
	 * equipment type. Hence there might be objects of different compatible drivers that
	 * actually represent the one physical equipment in the icontrol system.
	 * <p>
	 * In other words this method returns true if and only if e == this (ie. it's the exact same instance). 
	 * <p>
	 * Subclasses that support backward compatible equipment drivers should override this method
	 * with implementation that checks if the version of the other equipment driver is compatible with
	 * this driver in a sense that it's possible to reuse output and state information from one
	 * driver with the other.
	 */
	public boolean isSameDriver(Equipment e) {
		// Identity comparison. Two distinct objects with equal UUIDs are still not the same driver
		// unless a subclass overrides this.
		return e == this;
	}
	public boolean isVisible() {
		return true;
	}

}
