/*
 * Describes SET_UPGRADE_DATA, opcode class 0x1E with ID 0x18, which lists only the destination
 * slot argument.
 */
package com.briberia.monako.command.dictionary;

public interface SetUpgradeData extends DevicePCode {
    byte OPCODE_CLASS = 0x1E;
    byte OPCODE_ID = 0x18;

    String OPCODE_LITERAL = "SET_UPGRADE_DATA";
    String OPCODE_DESCRIPTION = "Set upgrade data";

    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT};
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * This size is a fixed value rather than computed from ARGUMENTS, so it does not change when
     * ARGS_SIGNATURES does.
     */
    short ARGS_SIZE = (short) 2120;
}
