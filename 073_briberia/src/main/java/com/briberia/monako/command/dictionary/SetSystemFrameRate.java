/*
 * Describes SET_SYSTEM_FRAME_RATE, opcode class 0x0A with ID 0x07, which carries the destination
 * slot and one BYTE rate.
 */
package com.briberia.monako.command.dictionary;

public interface SetSystemFrameRate extends DevicePCode {
    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x07;

    String OPCODE_LITERAL = "SET_SYSTEM_FRAME_RATE";
    String OPCODE_DESCRIPTION = "Set System Frame Rate";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);
    
    String RATE_LITERAL = "rate";
    /**
     * These are named values for the rate byte: 0 selects 59.94Hz and 1 selects 50Hz, matching the
     * description; no other byte value is given a name.
     */
    byte SYSTEM_FRAME_RATE_50HZ = 1;
    byte SYSTEM_FRAME_RATE_59_94HZ = 0;
    String RATE_DESCRIPTION = "Frame rate to set (0 : 59.94Hz ; 1 : 50Hz)";
    ArgumentSignature RATE_ARGUMENT = new ArgumentSignature(RATE_LITERAL, ArgumentType.BYTE, RATE_DESCRIPTION);
    ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT, RATE_ARGUMENT};
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setRate(byte rate);

    byte getRate();
}
