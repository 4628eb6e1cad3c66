/*
 * Describes SET_STREAMING_LICENSE, opcode class 0x0A with ID 0x20, whose arguments are the
 * destination slot, an INT option code identifier and an INT license key. It extends
 * SetOptionPCode, so the base identifiers OPTION_DEVICE_ID and STREAMING_OPTION_DEVICE_ID are in
 * scope here.
 */
package com.briberia.monako.command.dictionary;

public interface SetStreamingLicense extends SetOptionPCode {
    byte OPCODE_ID = (byte) 0x20;
    byte OPCODE_CLASS = (byte) 0x0A;
    String OPCODE_LITERAL = "SET_STREAMING_LICENSE";
    String OPCODE_DESCRIPTION = "set an option with a license";

    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String OPTION_CODE_ID_LITERAL = "option_code_id";
    ArgumentType OPTION_CODE_ID_TYPE = ArgumentType.INT;
    String OPTION_CODE_ID_DESCRIPTION = "option code identifier";

    String LICENSE_KEY_LITERAL = "license_key";
    ArgumentType LICENSE_KEY_TYPE = ArgumentType.INT;
    String LICENSE_KEY_DESCRIPTION = "license key";

    ArgumentSignature OPTION_CODE_ID_ARGUMENT =
            new ArgumentSignature(OPTION_CODE_ID_LITERAL, OPTION_CODE_ID_TYPE, OPTION_CODE_ID_DESCRIPTION);

    ArgumentSignature LICENSE_KEY_ARGUMENT =
            new ArgumentSignature(LICENSE_KEY_LITERAL, LICENSE_KEY_TYPE, LICENSE_KEY_DESCRIPTION);

    ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT, OPTION_CODE_ID_ARGUMENT, LICENSE_KEY_ARGUMENT};
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    int getValue();

    /**
     * Redeclares setValue from SetOptionPCode with the same signature, so implementers write one
     * method that satisfies both interfaces.
     */
    void setValue(int value);

    int getOptionCodeID();

    void setOptionCodeID(int optionCodeId);
}
