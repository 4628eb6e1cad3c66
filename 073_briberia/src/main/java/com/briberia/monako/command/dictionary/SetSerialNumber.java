/*
 * Describes the SET_SERIAL_NUMBER command for a slot: opcode class 0x0A with ID 0x09, and a single
 * LONG serial-number argument after the inherited destination slot, read and written through a
 * long accessor pair.
 */
package com.briberia.monako.command.dictionary;

public interface SetSerialNumber extends SlotPCode {
    byte OPCODE_CLASS = (byte) 0x0A;
    byte OPCODE_ID = (byte) 0x09;

    String OPCODE_LITERAL = "SET_SERIAL_NUMBER";
    String OPCODE_DESCRIPTION = "Set serial number of a device";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String SERIAL_NUMBER_LITERAL = "serial_number";
    String SERIAL_NUMBER_DESCRIPTION = "The encoded serial number to set on device";
    ArgumentSignature SERIAL_NUMBER_ARGUMENT =
            new ArgumentSignature(SERIAL_NUMBER_LITERAL, ArgumentType.LONG, SERIAL_NUMBER_DESCRIPTION);

    /**
     * Must stay above ARGUMENTS, because interface fields initialize in textual order.
     */
    ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT, SERIAL_NUMBER_ARGUMENT};
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setSerial_number(long Serial_number);

    long getSerial_number();
}
