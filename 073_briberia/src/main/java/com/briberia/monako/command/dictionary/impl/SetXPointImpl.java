/*
 * Builds and reads a cross-point command (opcode 6) that connects an input of an input device to
 * an output. Its three byte fields sit in the binary buffer inherited from AbstractDevicePCode, at
 * offsets taken from the named arguments.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetXPoint;

/**
 * P-CODE 6: SetXPoint.
 *
 * Connect an Input to an Output
 */
public class SetXPointImpl extends AbstractDevicePCode implements SetXPoint {

    public SetXPointImpl() {
        super("SET_X_POINT", "Set Cross-point", (byte) 6, ARGUMENTS);
    }

    public void setOutput_ID(byte value) {
        binary.put(getArgument("output_ID").getOffset(), value);
    }

    public byte getOutput_ID() {
        return binary.get(getArgument("output_ID").getOffset());
    }

    public void setInput_device_ID(byte value) {
        binary.put(getArgument("input_device_ID").getOffset(), value);
    }

    public byte getInput_device_ID() {
        return binary.get(getArgument("input_device_ID").getOffset());
    }

    public void setInput_ID(byte value) {
        binary.put(getArgument("input_ID").getOffset(), value);
    }

    public byte getInput_ID() {
        return binary.get(getArgument("input_ID").getOffset());
    }

    @Override
    public String getKey() {
        // Keyed by output only, so two commands for the same output share a key whatever input
        // they route. The output byte is appended signed.
        return super.getKey() + "." + getOutput_ID();
    }

    @Override
    public String toString() {
        // The destination comes from getDestinationSlotId in the base class, so the output reads
        // as slot.output next to the input's device.input.
        return "SET_X_POINT input " + getInput_device_ID() + "." + getInput_ID() + " -> output "
                + getDestinationSlotId() + "." + getOutput_ID();
    }
}
