package com.briberia.icontrol.system.impl;

import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;

/**
 * Implementation of the Equipment interface whose inputs and outputs must be known in advance. 
 *
 */
public abstract class FixedSizeEquipment extends AbstractEquipment {
	/** The inputs that belong to this equipment. */
	protected Input[] inputs;
	/** The outputs that belong to this equipment. */
	protected Output[] outputs;
	
	/**
	 * Creates a new instance of FixedSizeEquipment.
	 *  
	 * @param nbInputs The number of inputs for the new equipment.
	 * @param nbOutputs The number of outputs for the new equipment.
	 */
	public FixedSizeEquipment(int nbInputs, int nbOutputs) {
		// Both arrays start with null slots of fixed length. Subclasses must fill every slot
		// before getInput or getOutput runs, because those call getID() on each entry. A negative
		// count throws NegativeArraySizeException.
		inputs = new Input[nbInputs];
		outputs = new Output[nbOutputs];		
	}

	/**
	 * Creates a new instance of FixedSizeEquipment.
	 * @param uuid The unique identifier of this equipment.
	 * @param nbInputs The number of inputs for the new equipment.
	 * @param nbOutputs The number of outputs for the new equipment.
	 */
	public FixedSizeEquipment(String uuid, int nbInputs, int nbOutputs) {
		super(uuid);
		inputs = new Input[nbInputs];
		outputs = new Output[nbOutputs];
	}

	/**
	 * Gets the specific input associated with the specified ID.
	 * 
	 * @param inputID the unique ID of the input to retrieve.
	 * @return the specific input associated with the specified ID. Null if no such input is found.
	 */
	public Input getInput(String inputID) {
		// Goes through getInputs(), so a subclass override is what gets searched. Linear scan
		// where the first matching ID wins.
		Input[] inputs = getInputs();
		for (int x = 0; x < inputs.length; x++) {
			if (inputs[x].getID().equals(inputID)) {
				return inputs[x];
			}
		}
		return null;
	}

	/**
	 * Gets the inputs this equipment has.
	 * @return input ports this equipment has.
	 */
	public Input[] getInputs() {
		// Returns the internal array itself, so changes made through it by a caller change this
		// equipment's inputs.
		return inputs;
	}

	/**
	 * Gets the specific output associated with the specified ID.
	 * 
	 * @param outputID the unique ID of the output to retrieve.
	 * @return the specific output associated with the specified ID. Null if no such output is found.
	 */
	public Output getOutput(String outputID) {
		// Goes through getOutputs() and stops at the first output whose ID equals outputID. Null
		// if none matches.
		Output[] outputs = getOutputs();
		for (int x = 0; x < outputs.length; x++) {
			if (outputs[x].getID().equals(outputID)) {
				return outputs[x];
			}
		}
		return null;
	}

	/**
	 * Gets the outputs this equipment has.
	 * @return output ports this equipment has.
	 */
	public Output[] getOutputs() {
		// The internal array, not a copy.
		return outputs;
	}

}
