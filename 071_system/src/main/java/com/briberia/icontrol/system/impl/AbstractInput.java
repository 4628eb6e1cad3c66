package com.briberia.icontrol.system.impl;

import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.Port;

/**
 * A base class that implements common Input functionality.
 *
 */
public abstract class AbstractInput extends AbstractPort implements Input {
	
	/**
	 * Creates a new instance of AbstractInput.
	 * 
	 * @param equipment the equipment that owns this input.
	 * 
	 * @param id the ID of this input.
	 */
	public AbstractInput(Equipment equipment, String id) {
		super(equipment, id);
	}

	/**
	 * Gets the ports that this input is connected to. By default this method defers directly
	 * to the getConnectedOutputs() method. It can be overridden ofcourse. 
	 * 
	 * @return the ports that this input port is connected to, an empty array if no ports are connected.
	 */
	public Port[] getConnectedPorts() {
		return getConnectedOutputs();
	}

	/**
	 * Gets the outputs that are connected to this input (if any). 
	 * 
	 * @return the outputs that are connected to this input port, an empty array if no outputs
	 * are connected.
	 */
	public Output[] getConnectedOutputs() {
		Connection[] connections = getConnections();
		// The array is sized to the current connection count, so an unconnected input gets an
		// empty array, never null.
		Output[] outputs = new Output[connections.length];
		for (int x=0; x < connections.length; x++) {
			// Entries follow the order of getConnections(), one output per connection. A
			// connection listed twice yields its output twice.
			outputs[x] = connections[x].getOutput();
		}
		return outputs;
	}
	
	/**
	 * Returns null by default. Subclasses can override.
	 */
	public String[] getSrcAlias() {
		return null;
	}
	
	/**
	 * Returns 0 by default. Subclasses can override. 
	 */
	public int getInputNo() {
		return 0;
	}
	
	/**
	 * Returns if this input is connected to the specified output.
	 * @return true if this input port is connected to specified output. False otherwise.
	 */
	public boolean isConnectedTo(Output output) {
		Connection[] connections = getConnections();
		for (int x=0; x < connections.length; x++) {
			Output connectedOutput = connections[x].getOutput();
			// Matching uses equals rather than identity, so a different Output object that equals
			// the connected one still counts.
			if (connectedOutput.equals(output)) {
				return true;
			}
		}
		return false;
	}

}
