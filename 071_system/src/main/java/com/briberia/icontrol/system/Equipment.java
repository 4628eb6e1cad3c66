package com.briberia.icontrol.system;

import com.briberia.icontrol.system.config.EquipmentData;

import java.util.Calendar;

/**
 * Represents any kind of object that has a set of inputs 
 * and outputs that, if desired, can be connected 
 * to each other.
 */
public interface Equipment {
    // General
    public String getUUID();
    /**
     * getUUID is the key SystemGraph uses to store and look up equipment, so it must be unique and
     * must not change while the equipment is in a graph.
     */
    public String getFriendlyName();
    public void addEquipmentStateListener(EquipmentStateListener l);
    public void removeEquipmentStateListener(EquipmentStateListener l);
    public void setEnabled(boolean enabled);
    public boolean isEnabled();
    
    // Input/Output access
    public Input getInput(String id);
    public Output getOutput(String id);
    public Input[] getInputs();
    public Output[] getOutputs();
    
    // Higher Level Information
    public Input getInputAtOutput(Output output);

	public Output[] getOutputsUsingInput(Input input);
    public Input[] getInputsAssignableToOutput(Output output);
    public Output[] getOutputsAcceptingInput(Input input);
    
    // Connectivity
    public void connect(Input input, Output output) throws NotReachableException;
    public void connect(Input[] inputs, Output[] outputs) throws NotReachableException;
    public void connect(Input[] inputs, Output[] outputs, String modeStr) throws NotReachableException;
    
    // Locking / Unlocking
    public void lock(Output output, String user, Calendar lockdownExpiry);
    public void lock(Output[] outputs, String user, Calendar lockdownExpiry);
    public void unlock(Output output);
    public void unlock(Output[] outputs);

    // cleanup code when this equipment is no longer needed
    public void dispose();

    /**
     * Creates a new EquipmentData object that can represent
     * this Equipment into an object stream or other serializable format.
     */
    public EquipmentData getEquipmentData();
    
    public boolean isSameDriver(Equipment e);
    
    public boolean isVisible();

}
