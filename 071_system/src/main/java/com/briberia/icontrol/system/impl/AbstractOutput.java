package com.briberia.icontrol.system.impl;

import com.briberia.icontrol.system.Connection;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.Port;

/**
 * A base class that implements common Output functionality.
 * 
 * 
 */
public abstract class AbstractOutput extends AbstractPort implements Output {

	/**
	 * Creates a new instance of AbstractOutput.
	 * 
	 * @param equipment the equipment that owns this output.
	 * 
	 * @param id the ID of this output.
	 */
	public AbstractOutput(Equipment equipment, String id) {
		super(equipment, id);
	}

	/**
	 * Gets the ports that this output is connected to. By default this method defers directly
	 * to the getConnectedInputs() method. It can be overriden ofcourse. 
	 * 
	 * @return the ports that this output port is connected to, an empty array if no ports are connected.
	 */
	public Port[] getConnectedPorts() {
		return getConnectedInputs();
	}

	/**
	 * Gets the inputs that are connected to this output (if any). 
	 * 
	 * @return the inputs that are connected to this output port, an empty array if no inputs
	 * are connected.
	 */
	public Input[] getConnectedInputs() {
		Connection[] connections = getConnections();
		// Sized to the connection count, so an unconnected output returns an empty array, never
		// null. One input per connection, in connection order.
		Input[] inputs = new Input[connections.length];
		for (int x=0; x < connections.length; x++) {
			inputs[x] = connections[x].getInput();
		}
		return inputs;
	}
	
	/**
	 * Returns if this output is connected to the specified input.
	 * @return true if this output port is connected to specified input. False otherwise.
	 */
	public boolean isConnectedTo(Input input) {
		Connection[] connections = getConnections();
		for (int x=0; x < connections.length; x++) {
			Input connectedInput = connections[x].getInput();
			// Matching uses equals, not identity, so an equal but distinct Input object still
			// matches.
			if (connectedInput.equals(input)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns null by default. Subclasses can override.
	 */
	public String[] getDestAlias() {
		return null;
	}
	
	/**
	 * Returns 0 by default. Subclasses can override. 
	 */
	public int getOutputNo() {
		return 0;
	}
	
	public boolean isAutoUpdateOutput() {
		return true;
	}

}
