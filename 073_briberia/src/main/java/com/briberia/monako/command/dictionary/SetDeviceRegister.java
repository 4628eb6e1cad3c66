/*
 * Declares the command contract for writing one value into a device register. It holds the opcode
 * constants, signatures for a device id, a register id and an int value after the inherited
 * destination slot, and the accessors. PCodeHelper turns the signature list into ARGUMENTS and a
 * byte total. Implementations also supply setBinary, toCommandLineString and isOptionPcode.
 */
package com.briberia.monako.command.dictionary;

import java.nio.ByteBuffer;

public interface SetDeviceRegister
    extends SetOptionPCode
{
    //! max number of option registers
    int MAX_NUMBER_OPTION_REGISTER_ID = 15;
    
    String OPCODE_LITERAL = "SET_DEVICE_REGISTER";
    byte OPCODE_ID = 0x01;
    byte OPCODE_CLASS = 0x0A;
    String OPCODE_DESCRIPTION = "set a device register value";
    
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);
    
    String DEVICE_ID_LITERAL = "device_id";
    String DEVICE_ID_DESCRIPTION = "device identifier";
    ArgumentType DEVICE_ID_TYPE = ArgumentType.SHORT;
    
    String REGISTER_ID_DESCRIPTION = "register identifier";
    String REGISTER_ID_LITERAL = "register_id";
    ArgumentType REGISTER_ID_TYPE = ArgumentType.SHORT;
    
    String VALUE_LITERAL = "value";
    /**
     * The value is INT while both ids are SHORT, matching the int and short types of the accessors
     * below.
     */
    ArgumentType VALUE_TYPE = ArgumentType.INT;
    String VALUE_DESCRIPTION = "the device register value to set";
    
    ArgumentSignature DEVICE_ID_ARGUMENT = new ArgumentSignature(DEVICE_ID_LITERAL, DEVICE_ID_TYPE, DEVICE_ID_DESCRIPTION);
    ArgumentSignature REGISTER_ID_ARGUMENT = new ArgumentSignature(REGISTER_ID_LITERAL, REGISTER_ID_TYPE, REGISTER_ID_DESCRIPTION);
    ArgumentSignature VALUE_ARGUMENT = new ArgumentSignature(VALUE_LITERAL, VALUE_TYPE, VALUE_DESCRIPTION);
    ArgumentSignature[] ARGS_SIGNATURES = new ArgumentSignature[] {
      DESTINATION_SLOT_ARGUMENT,
      DEVICE_ID_ARGUMENT,
      REGISTER_ID_ARGUMENT,
      VALUE_ARGUMENT
    };
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);
    
    /**
     * As in SetChannelLineup, the declared IllegalArgumentException is unchecked, so callers are
     * not forced to catch it.
     */
    void setBinary(final ByteBuffer buffer) throws IllegalArgumentException;
    
    short getDeviceId();
    
    void setDeviceId(short device_id);
    
    short getRegistryId();
    
    void setRegisterId(short registryId);
    
    int getValue();
    
    void setValue(int value);
    
    String toCommandLineString();
    
    boolean isOptionPcode();
}
