/*
 * Exposes the HDR settings of one input as byte and short fields that are read and written in
 * place in the binary buffer, each located by its argument name. toString lists the raw numeric
 * values in a fixed order. getKey adds the input number, so settings for different inputs get
 * different keys.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetInputHDR;

public class SetInputHDRImpl extends AbstractDevicePCode implements SetInputHDR {

    public SetInputHDRImpl() {
        super("SET_INPUT_HDR", "Set input HDR parameters", (byte) 0x13, SetInputHDR.ARGUMENTS);
    }

    public byte getInputNumber() {
        return binary.get(getArgument("Input_Number").getOffset());
    }

    public void setInputNumber(byte inputNumber) {
        binary.put(getArgument("Input_Number").getOffset(), inputNumber);
    }

    public byte getMode() {
        return binary.get(getArgument("Mode").getOffset());
    }

    public void setMode(byte mode) {
        binary.put(getArgument("Mode").getOffset(), mode);
    }

    public byte getInputTransferFunction() {
        return binary.get(getArgument("Input_transfer_function").getOffset());
    }

    public void setInputTransferFunction(byte inputTransferFunction) {
        binary.put(getArgument("Input_transfer_function").getOffset(), inputTransferFunction);
    }

    public byte getColorGamut() {
        return binary.get(getArgument("Color_gamut").getOffset());
    }

    public void setColorGamut(byte colorGamut) {
        binary.put(getArgument("Color_gamut").getOffset(), colorGamut);
    }

    public byte getColorSpace() {
        return binary.get(getArgument("Color_space").getOffset());
    }

    public void setColorSpace(byte colorSpace) {
        binary.put(getArgument("Color_space").getOffset(), colorSpace);
    }

    /**
     * The MaxCLL accessors use the argument named Input_nits, so the Java name and the field name
     * differ and a search for one will not find the other. Because the value is a signed short,
     * anything above 32767 reads back negative.
     */
    public short getMaxCLL() {
        return binary.getShort(getArgument("Input_nits").getOffset());
    }

    public void setMaxCLL(short maxCLL) {
        binary.putShort(getArgument("Input_nits").getOffset(), maxCLL);
    }

    public byte getRange() {
        return binary.get(getArgument("Range").getOffset());
    }

    public void setRange(byte range) {
        binary.put(getArgument("Range").getOffset(), range);
    }

    @Override
    public String toString() {
        // Values are printed as bare numbers with no labels. Their order (input, mode, transfer
        // function, gamut, space, MaxCLL, range) is the only way to tell them apart.
        return "SET_INPUT_HDR " +
                getSlotFriendlyName() + " " +
                getInputNumber() + " " +
                getMode() + " " +
                getInputTransferFunction() + " " +
                getColorGamut() + " " +
                getColorSpace() + " " +
                getMaxCLL() + " " +
                getRange();
    }

    public String getKey() {
        return super.getKey() + "." + getInputNumber();
    }
}
