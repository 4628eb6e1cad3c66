package com.briberia.icontrol.routers.system;

import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.config.EquipmentData;
import com.briberia.icontrol.system.impl.FixedSizeEquipment;

/**
 * Generic implementation of the Equipment class to access a physical router Level.
 */
public abstract class PhysicalRouterLevelEquipment extends FixedSizeEquipment {
	/**
	 * Contains the ID of the router level represented.
	 */
	protected final int physicalLevelID;

	/**
	 * Construct an equipment for the service.
	 *
	 * @param physicalLevelID the ID of the router level represented.
	 * @param nbInputs        the number of inputs in the underlying service.
	 * @param nbOutputs       the number of outputs in the underlying service.
	 */
	public PhysicalRouterLevelEquipment(int physicalLevelID, int nbInputs, int nbOutputs) {
		super(nbInputs, nbOutputs);
		this.physicalLevelID = physicalLevelID;
	}

	/**
	 * IDs come from the data class so every equipment of this kind uses the same form; input 3 is
	 * "IN.3".
	 */
	protected String getInputID(int inputNo) {
		return PhysicalRouterLevelEquipmentData.getInputID(inputNo);
	}

	protected String getOutputID(int outputNo) {
		return PhysicalRouterLevelEquipmentData.getOutputID(outputNo);
	}

	/**
	 * Access the router level represented by this Equipment.
	 *
	 * @return the id of the Level represented.
	 */
	public int getPhysicalLevelID() {
		return physicalLevelID;
	}

	/**
	 * Returns the internal array itself, so callers must not modify it.
	 */
	public Input[] getInputsAssignableToOutput(Output output) {
		// no filtering here, all inputs always assignable
		return inputs;
	}

	public Output[] getOutputsAcceptingInput(Input input) {
		// no filtering here, all outputs always assignable
		return outputs;
	}

	/**
	 * Built fresh on each call with the local location, so passing it back to either factory
	 * targets this same level.
	 */
	public EquipmentData getEquipmentData() {
		return new PhysicalRouterLevelEquipmentData(physicalLevelID);
	}
}
