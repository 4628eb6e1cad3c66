/*
 * Models a loudness-calibration command for one probe on one video input and keeps its five byte
 * fields in the binary buffer. An instance can be built empty, parsed from string arguments, or
 * filled from five bytes. Its key combines the inherited key with the input and probe numbers.
 * Only the three tuning fields are reported as serializable, and the entity and probe names are
 * fixed to an audio loudness probe.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.AbstractSetMeasurementCalibration;
import com.briberia.monako.command.dictionary.ArgumentSignature;
import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.SetLoudnessMeasurementCalibration;

import java.util.Arrays;
import java.util.List;

public class SetLoudnessMeasurementCalibrationImpl extends AbstractSetMeasurementCalibration implements SetLoudnessMeasurementCalibration {

    public SetLoudnessMeasurementCalibrationImpl(){
        super("SET_LOUDNESS_PARAMETERS", "set the loudness measurement calibration", (byte) 0x0F, SetLoudnessMeasurementCalibration.ARGUMENTS);
    }

	public SetLoudnessMeasurementCalibrationImpl(String[] args) throws InvalidArgumentList {
	    super("SET_LOUDNESS_PARAMETERS", "set the loudness measurement calibration", (byte) 0x0F, SetLoudnessMeasurementCalibration.ARGUMENTS);
	    // Any InvalidArgumentList from setArgsValues propagates out of the constructor, so the
	    // caller never receives a half-parsed instance.
	    setArgsValues(args);
	}

    public SetLoudnessMeasurementCalibrationImpl(byte inputVideoNb, byte probeNb, byte shortTermWindow, byte silenceGating, byte mode) {
        super("SET_LOUDNESS_PARAMETERS", "set the loudness measurement calibration", (byte) 0x0F, SetLoudnessMeasurementCalibration.ARGUMENTS);
        setInputVideoNb(inputVideoNb);
        setProbeNb(probeNb);
        setShortTermWindow(shortTermWindow);
        // The silenceGating parameter is written into the relative_gating field; no separate
        // silence field exists here.
        setRelativeGating(silenceGating);
        setMode(mode);
    }


    /**
     * For example, input 2 and probe 3 give the inherited key plus ".2.3", so each input and probe
     * pair has its own key.
     */
    public String getKey() {
        return super.getKey() + "." + getInputVideoNb() + "." + getProbeNb();
    }

    public byte getInputVideoNb() {
        return binary.get(getArgument("input_video_nb").getOffset());
    }

    public void setInputVideoNb(byte value) {
        binary.put(getArgument("input_video_nb").getOffset(), value);
    }

    public byte getProbeNb() {
        return binary.get(getArgument("probe_nb").getOffset());
    }

    public void setProbeNb(byte value) {
        binary.put(getArgument("probe_nb").getOffset(), value);
    }

    public byte getShortTermWindow() {
        return binary.get(getArgument("short_term_window").getOffset());
    }

    public void setShortTermWindow(byte value) {
        binary.put(getArgument("short_term_window").getOffset(), value);
    }

    public byte getRelativeGating() {
        return binary.get(getArgument("relative_gating").getOffset());
    }

    public void setRelativeGating(byte value) {
        binary.put(getArgument("relative_gating").getOffset(), value);
    }

    public byte getMode() {
        return binary.get(getArgument("mode").getOffset());
    }

    public void setMode(byte value) {
        binary.put(getArgument("mode").getOffset(), value);
    }

    public String getEntityName() {
        return "audio";
    }

    /**
     * Does nothing: getProbeName returns a constant no matter what is passed here.
     */
    public void setProbeName(String probeName) {}

    public String getProbeName() {
        return ".audio.loudness.ProbeLoudness";
    }

    @Override
    public String toString() {
        return "SET_LOUDNESS_PARAMETERS " +
                getDestinationSlotId() + " " +
                getInputVideoNb() + " " +
                getProbeNb() + " " +
                getShortTermWindow() + " " +
                getRelativeGating() + " " +
                getMode();
    }

    /**
     * Input and probe numbers are not in this list; they appear only in the key. The list comes
     * from Arrays.asList, so it is fixed-size and callers cannot add or remove entries.
     */
    public List<ArgumentSignature> getSerializableArguments() {
        return Arrays.asList(SHORT_TERM_WINDOW_ARGUMENT, RELATIVE_GATING_ARGUMENT, MODE_ARGUMENT);
    }
}
