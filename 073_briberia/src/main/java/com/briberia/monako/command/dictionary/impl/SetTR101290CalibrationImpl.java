/*
 * Measurement calibration command for the "ts" entity, holding input video number, probe number
 * and event type as bytes, an int threshold and a probe_name string. All of them sit in the
 * inherited buffer at offsets looked up by argument name. Three constructors build it empty, from
 * string arguments or from typed values. getKey identifies a command by input video and event
 * type, and only the threshold argument is listed for serialization.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.AbstractSetMeasurementCalibration;
import com.briberia.monako.command.dictionary.ArgumentSignature;
import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.SetTR101290Calibration;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of  {@link SetTR101290Calibration}.
 */
public class SetTR101290CalibrationImpl extends AbstractSetMeasurementCalibration implements SetTR101290Calibration {

	/**
	 * Instantiates a new SetTR101290CalibrationImpl.
	 */
	public SetTR101290CalibrationImpl() {
		super("SET_TR101290_CALIBRATION", "set the TR 101 290 calibration", (byte) 0x1E, ARGUMENTS);
	}
	
	/**
	 * Instantiates a new SetTR101290CalibrationImpl.
	 *
	 * @param args the args
	 * @throws InvalidArgumentList the invalid argument list
	 */
	public SetTR101290CalibrationImpl(String[] args) throws InvalidArgumentList {
		super("SET_TR101290_CALIBRATION", "set the TR 101 290 calibration", (byte) 0x1E, ARGUMENTS);
		// Parses the strings into the buffer after the base constructor has set up ARGUMENTS; a
		// malformed list surfaces as InvalidArgumentList from setArgsValues.
		setArgsValues(args);
	}
	
	/**
	 * Instantiates a new SetTR101290CalibrationImpl.
	 *
	 * @param inputVideoNb the input video nb
	 * @param probeNb the probe nb
	 * @param eventTypeId the event type id
	 * @param threshold the threshold
	 */
	public SetTR101290CalibrationImpl(byte inputVideoNb, byte probeNb, byte eventTypeId,
			int threshold) {
		super("SET_TR101290_CALIBRATION", "set the TR 101 290 calibration", (byte) 0x1E, ARGUMENTS);
		// Writes the four typed fields; this constructor does not set probe_name.
		setInputVideoNb(inputVideoNb);
		setProbeNb(probeNb);
		setEventTypeId(eventTypeId);
		setThreshold(threshold);
	}

	@Override
	public String getKey() {
		// Input video 1 and event type 4 give the base key plus ".1.4", so commands that differ
		// only in probe number, probe name or threshold share a key.
		return super.getKey() + "." + getInputVideoNb() + "." + getEventTypeId();
	}

	/** {@inheritDoc} */
	@Override
	public byte getInputVideoNb() {
		return binary.get(getArgument("input_video_nb").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setInputVideoNb(byte value) {
		binary.put(getArgument("input_video_nb").getOffset(), value);
	}

	/** {@inheritDoc} */
	@Override
	public byte getProbeNb() {
		return binary.get(getArgument("probe_nb").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setProbeNb(byte value) {
		binary.put(getArgument("probe_nb").getOffset(), value);
	}

	/** {@inheritDoc} */
	@Override
	public byte getEventTypeId() {
		return binary.get(getArgument("event_type_id").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setEventTypeId(byte value) {
		binary.put(getArgument("event_type_id").getOffset(), value);
	}

	/** {@inheritDoc} */
	@Override
	public int getThreshold() {
		return binary.getInt(getArgument("threshold").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setThreshold(int value) {
		binary.putInt(getArgument("threshold").getOffset(), value);
	}

	/** {@inheritDoc} */
	@Override
	public String getEntityName() {
		return "ts";
	}

	/** {@inheritDoc} */
	@Override
	public String getProbeName() {
		return getString("probe_name");
	}

	/** {@inheritDoc} */
	@Override
	public void setProbeName(String probeName) {
		setValue(getArgument("probe_name"), probeName);
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isVariableSize() {
		// Always true for this command, which carries the string argument probe_name.
		return true;
	}
	
	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Prints the destination slot id rather than the slot friendly name, and leaves out
		// probe_name.
		return "SET_TR101290_CALIBRATION " + getDestinationSlotId() //
				+ " " + this.getInputVideoNb() //
				+ " " + this.getProbeNb() //
				+ " " + this.getEventTypeId() //
				+ " " + this.getThreshold();
	}

	/** {@inheritDoc} */
	@Override
	public List<ArgumentSignature> getSerializableArguments() {
		// Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
		return Arrays.asList(THRESHOLD_ARGUMENT);
	}

}
