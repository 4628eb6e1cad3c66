/*
 * Common contract for calibration instructions, extended by the loudness calibration, exposing
 * input and probe numbers and reading or writing named arguments as strings.
 */
package com.briberia.monako.command.dictionary;

import java.util.List;

public interface SetMeasurementCalibration extends DevicePCode {

	byte getInputVideoNb();

	void setInputVideoNb(byte inputVideoNb);

	String getProbeName();

	void setProbeName(String probeName);

	byte getProbeNb();

	void setProbeNb(byte probeNb);

	String getEntityName();

	List<ArgumentSignature> getSerializableArguments();

	String getValue(ArgumentSignature arg);

	void setValue(ArgumentSignature arg, String value);

}
