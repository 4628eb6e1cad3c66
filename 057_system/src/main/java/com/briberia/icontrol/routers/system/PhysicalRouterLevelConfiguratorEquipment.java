package com.briberia.icontrol.routers.system;

import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.impl.AbstractInput;
import com.briberia.icontrol.system.impl.AbstractOutput;

import java.util.Calendar;

/**
 * Read-only Equipment over configurator data. Its inputs and outputs follow the level's frame
 * type, and every routing or lock operation throws.
 */
public class PhysicalRouterLevelConfiguratorEquipment extends PhysicalRouterLevelEquipment {
	protected final PhysicalRouterData physicalRouter;
	protected final PhysicalLevelData physicalLevel;

	public PhysicalRouterLevelConfiguratorEquipment(PhysicalRouterData physicalRouter, PhysicalLevelData physicalLevel) {
		super(physicalLevel.getLevelId(),physicalLevel.getFrameType().getNumberOfSources(),physicalLevel.getFrameType().getNumberOfDestinations());
		this.physicalRouter = physicalRouter;
		// Must be set before the reload below, which reads the frame type through this field. The
		// UUID comes out as "ICR_PhysicalLevel.local.5" for level 5. The forced reload replaces
		// both arrays with InputImpl and OutputImpl entries even when the counts already match.
		this.physicalLevel = physicalLevel;

		// set the UUID from our level data
		uuid = PhysicalRouterLevelEquipmentData.getEquipmentUUID(PhysicalRouterLevelEquipmentData.SERVICE_LOCATION_LOCAL,physicalLevel.getLevelId());

		// load frame size based on frame type
		reloadFrameType(true);
	}

	/**
	 * Each accessor reloads first, so a frame type changed in the configurator shows up without
	 * recreating the equipment.
	 */
	public Input[] getInputsAssignableToOutput(Output output) {
		// reload frame type and construct Inputs if needed
		reloadFrameType(false);
		return super.getInputsAssignableToOutput(output);
	}

	public Output[] getOutputsAcceptingInput(Input input) {
		// reload frame type and construct Outputs if needed
		reloadFrameType(false);
		return super.getOutputsAcceptingInput(input);
	}

	public Input[] getInputs() {
		// reload frame type and construct Inputs if needed
		reloadFrameType(false);
		return super.getInputs();
	}

	public Output getOutput(String outputID) {
		// reload frame type and construct Outputs if needed
		reloadFrameType(false);
		return super.getOutput(outputID);
	}

	/**
	 * Only the counts are compared. When a count changes, every Input or Output object is
	 * replaced, so instances handed out earlier are no longer in the arrays. When it stays the
	 * same, the old instances are kept. For example, 16 sources growing to 32 rebuilds IN.0
	 * through IN.31.
	 */
	private void reloadFrameType( boolean force ) {
		// frame size may have changed, update arrays if needed
		int nbSources = physicalLevel.getFrameType().getNumberOfSources();
		if( force || inputs.length!=nbSources ) {
			inputs = new InputImpl[nbSources];
			for( int x=0;x<inputs.length;++x ) inputs[x] = new InputImpl(x,getInputID(x));
		}
		int nbDests = physicalLevel.getFrameType().getNumberOfDestinations();
		if( force || outputs.length!=nbDests ) {
			outputs = new OutputImpl[nbDests];
			for( int x=0;x<outputs.length;++x ) outputs[x] = new OutputImpl(x,getOutputID(x));
		}
	}

	/**
	 * Nothing is held that needs releasing.
	 */
	public void dispose() {
	}

	public String getFriendlyName() {
		return physicalRouter.getRouterName()+" - "+physicalLevel.getLevelName();
	}


	protected class InputImpl extends AbstractInput {
		/**
		 * Contains the index of this input in the router.
		 */
		protected final int inputNo;

		/**
		 * Construct an input for the equipment.
		 *
		 * @param inputNo the index of the input in the router.
		 * @param id      the id of this input.
		 */
		public InputImpl(int inputNo, String id) {
			super(PhysicalRouterLevelConfiguratorEquipment.this, id);

			this.inputNo = inputNo;
		}

		public String getLabel() {
			// Labels are matched by index, so a labels array shorter than the frame gives null for
			// the extra inputs.
			if( inputNo<physicalLevel.getSourceLabels().length ) return physicalLevel.getSourceLabels()[inputNo];
			return null;  // label not available
		}

		/**
		 * The aliases array may be null or shorter than the frame; either case gives null.
		 */
		public String[] getSrcAlias() {
			if(
					(physicalLevel!=null) &&
							(physicalLevel.getSrcAliases()!=null) &&
							(inputNo<physicalLevel.getSrcAliases().length)
					) return physicalLevel.getSrcAliases()[inputNo];
			else return null;  // alias not available
		}

		public String getFriendlyName() {
			// One-based for display: index 0 is "Input 1" while its ID stays "IN.0".
			return "Input "+(inputNo+1);
		}

		public int getInputNo() {
			return inputNo;
		}
	}

	protected class OutputImpl extends AbstractOutput {
		/**
		 * Contains the index of this output in the router.
		 */
		protected final int outputNo;

		/**
		 * Construct an output for the equipment.
		 *
		 * @param outputNo the index of the output in the router.
		 * @param id       the id of this output.
		 */
		public OutputImpl(int outputNo, String id) {
			super(PhysicalRouterLevelConfiguratorEquipment.this, id);

			this.outputNo = outputNo;
		}

		public String getLabel() {
			if( outputNo<physicalLevel.getDestLabels().length ) return physicalLevel.getDestLabels()[outputNo];
			return null;  // label not available
		}

		public String[] getDestAlias() {
			if(
					(physicalLevel!=null) &&
							(physicalLevel.getDestAliases()!=null) &&
							(outputNo<physicalLevel.getDestAliases().length)
					) return physicalLevel.getDestAliases()[outputNo];
			else return null;
		}

		public String getFriendlyName() {
			return "Output "+(outputNo+1);
		}

		public int getOutputNo() {
			return outputNo;
		}
	}


	/**
	 * This equipment only describes the configured level; all routing, locking and status queries
	 * throw.
	 */
	public void connect(Input input, Output output) {
		throw new RuntimeException("Operation not supported with configuration equipment");
	}

	public void connect(Input[] inputs, Output[] outputs) {
		throw new RuntimeException("Operation not supported with configuration equipment");
	}

	public void connect(Input[] inputs, Output[] outputs, String commandID) {
		throw new RuntimeException("Operation not supported with configuration equipment");
	}

	public void lock(Output output, String comment, Calendar expirationTime) {
		throw new RuntimeException("Operation not supported with configuration equipment");
	}

	public void unlock(Output output) {
		throw new RuntimeException("Operation not supported with configuration equipment");
	}

	public void lock(Output[] outputs, String comment, Calendar expirationTime) {
		throw new RuntimeException("Operation not supported with configuration equipment");
	}

	public void unlock(Output[] outputs) {
		throw new RuntimeException("Operation not supported with configuration equipment");
	}

	public Input getInputAtOutput(Output output) {
		throw new RuntimeException("Operation not supported with configuration equipment");
	}

	public Output[] getOutputsUsingInput(Input input) {
		throw new RuntimeException("Operation not supported with configuration equipment");
	}

}
