package com.briberia.monako.command;

import com.briberia.monako.command.dictionary.Argument;
import com.briberia.monako.command.dictionary.ArgumentSignature;
import com.briberia.monako.command.dictionary.ArgumentType;
import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.OpcodeEnum;

import java.nio.ByteBuffer;

/**
 * The interface {@link PCode} is the main entry point for the applications that work with
 * P-Code in the user client mode.
 * Class that implements this interface represent a single instruction of the P-Code
 * language.
 */
public interface PCode {
    /**
     * The initial marker constant value of the main opcode
     * @see #OPCODE_OPCODE_LITERAL
     */
    byte UNDEFINED_OPCODE_CLASS = 0;

    /**
     * The marker constant value of the main opcode
     *
     * @see #UNDEFINED_OPCODE_CLASS
     * @see #OPCODE_ID_LITERAL
     */
    byte UNDEFINED_OPCODE_ID = 0;

    /**
     * The main opcode value literal
     */
    String OPCODE_OPCODE_LITERAL = "opcode";

    /**
     * The opcode class value literal
     *
     * @see #OPCODE_CLASS_BITS_SIZE
     */
    String OPCODE_CLASS_LITERAL = "opcode_class";

    /**
     * The opcode id (command value) literal
     *
     * @see #OPCODE_ID_BITS_SIZE
     */
    String OPCODE_ID_LITERAL = "opcode_id";

    /**
     * The main opcode (operation code) value byte offset in the P-Code.
     */
    int OPCODE_BYTE_OFFSET = 0;

    /**
     * The main opcode type
     */
    Class<Short> OPCODE_TYPE = short.class;

    /**
     * The main opcode length in bits of two bytes
     *
     * @see #OPCODE_TYPE
     */
    int OPCODE_BITS_SIZE = ArgumentType.SHORT.getBits();

    /**
     * The bytes size of the main opcode
     *
     * @see #OPCODE_BITS_SIZE
     */
    int OPCODE_BYTE_SIZE = ArgumentType.SHORT.getBytes();

    /**
     * The <strong>opcode class</strong> byte offset within the opcode, value equals to 0
     *
     * @see #OPCODE_BYTE_OFFSET
     * @see #OPCODE_CLASS_BITS_SIZE
     */
    int OPCODE_CLASS_OFFSET = 0;

    /**
     * The length in bits for <strong>opcode class</strong>, value of <em>byte type</em> is represented by
     * the first byte.
     */
    int OPCODE_CLASS_BITS_SIZE = ArgumentType.BYTE.getBits();

    /**
     * The <strong>opcode id</strong> byte offset is encoded with byte size {@link PCode#OPCODE_ID_BITS_SIZE}
     * and starts with base offset byte value equals to 1
     *
     * @see #OPCODE_BYTE_OFFSET
     * @see #OPCODE_ID_BITS_SIZE
     */
    int OPCODE_ID_OFFSET = 1;

    /**
     * The length of bytes for <em>opcode id</em> is <em>one byte</em> totally with byte offset at 1
     *
     * @see #OPCODE_ID_OFFSET
     */
    int OPCODE_ID_BITS_SIZE = ArgumentType.BYTE.getBytes();

    /**
     * The mask to access the byte of the dedicated <em>opcode class</em>
     */
    int OPCODE_CLASS_MASK = 0xFF;

    /**
     * The mask to access the byte of the dedicated <em>opcode id</em>
     */
    int OPCODE_ID_MASK = 0xFF;

    /**
     * The byte representation of the <em>generic</em> opcode class
     */
    byte GENERIC_OPCODE_CLASS = 0x00;

    /**
     * The byte representation of the <em>general</em> class name
     */
    String GENERIC_OPCODE_CLASS_NAME = "generic";

    /**
     * The byte representation of the <em>device set</em> class
     */
    byte DEVICE_OPCODE_CLASS = 0x0A;

    /**
     * The byte representation of the <em>device</em> class name
     */
    String DEVICE_OPCODE_CLASS_NAME = "device";

    /**
     * The byte representation of the <em>layout set</em> class
     */
    byte LAYOUT_OPCODE_CLASS = 0x14;

    /**
     * The byte representation of the the <em>layout</em> class name
     */
    String LAYOUT_OPCODE_CLASS_NAME = "layout";

    /**
     * The byte representation of the <em>device update</em>
     */
    byte DEVICE_UPDATE_OPCODE_CLASS = 0x1E;

    /**
     * The byte representation of the <em>device update</em> name
     */
    String DEVICE_UPDATE_OPCODE_CLASS_NAME = "update";

    /**
     * The type of the <em>args size</em> field
     *
     * @see #ARGS_SIZE_OFFSET
     * @see #ARGS_SIZE_BITS_SIZE
     * @see #ARGS_START_BYTE_OFFSET
     */
    Class<Short> ARGS_SIZE_TYPE = short.class;

    /**
     * The byte offset of the <em>args size</em> field. Equals to {@link PCode#OPCODE_BYTE_SIZE}
     */
    int ARGS_SIZE_OFFSET = OPCODE_BYTE_OFFSET + OPCODE_BYTE_SIZE;

    /**
     * The length for <em>args size</em> byte field in the bits
     *
     * @see #ARGS_SIZE_OFFSET
     * @see #ARGS_SIZE_BYTE_SIZE
     */
    int ARGS_SIZE_BITS_SIZE = ArgumentType.SHORT.getBits();

    /**
     * The length for <em>args size</em> byte field in the bytes
     *
     * @see #ARGS_SIZE_OFFSET
     * @see #ARGS_SIZE_BITS_SIZE
     */
    int ARGS_SIZE_BYTE_SIZE = ARGS_SIZE_BITS_SIZE / ArgumentType.BYTE.getBits();

    /**
     * The byte offset for the start position of arguments in the P-Code. Equals to
     * {@link PCode#OPCODE_BYTE_SIZE} and {@link #ARGS_SIZE_BYTE_SIZE}
     */
    int ARGS_START_BYTE_OFFSET = ARGS_SIZE_OFFSET + ARGS_SIZE_BYTE_SIZE;

    /**
     * The minimal capacity of P-Code without of any arguments defined in bytes
     */
    int MINIMAL_BINARY_CAPACITY = OPCODE_BYTE_SIZE + ARGS_SIZE_BYTE_SIZE;

    /**
     * The char sequence the separator for the key
     */
    String KEY_SEPARATOR = ".";

    /**
     * Returns the {@link Argument} instance within the P-Code reference of the given name
     *
     * @param name the designated name of the reference
     * @return the instance of argument, null if PCode does not rely on the designated type
     */
    Argument getArgument(String name);

    /**
     * Returns the {@link Argument} instance within the P-Code at the given index
     *
     * @param index the designated index of argument
     * @return the instance of argument, null if PCode does not rely on the designated type
     */
    Argument getArgument(int index);

    /**
     * The list of {@link Argument} in the P-Code.
     * Array ordering is predefined for each type of PCode command
     *
     * @return the list of the possible arguments
     */
    Argument[] getArguments();

    /**
     * The number of PCode arguments
     *
     * @return the number of arguments
     */
    int getNumberOfArguments();

    /**
     * The list of {@link Argument} in the P-Code.
     * The arguments orders the same as they read from binary
     *
     * @return the list of the possible arguments
     */
    Argument[] getArgumentArray();

    /**
     * Returns the signature for the argument by its class name
     *
     * @param argname the name of the class argument
     * @return signature of given argument, null if argument is not found by name
     */
    ArgumentSignature getArgumentSignature(String argname);

    /**
     * Setups argument values in the {@link com.briberia.monako.command.PCode}
     * args values should follow the order how the argument list is defined in the {@link #getArgumentArray()}
     *
     * @param args the args values
     * @throws InvalidArgumentList if PCode argument list is not valid
     */
    void setArgsValues(String[] args) throws InvalidArgumentList;

    /**
     * Setups the value of this P-Code from its binary representation. This method passes the byte buffer that has
     * been read from somewhere (file, socket, etc.) and this method will fill all needed structures based
     * on the given binary data.
     *
     * @param byteBuffer refers to the buffer with binary data
     * @throws IllegalArgumentException if the P-Code data is in incorrect format
     */
    void setBinary(ByteBuffer byteBuffer) throws IllegalArgumentException;

    /**
     * The method explicitly determines whether the PCode command can have any
     * additional arguments and thus depends from the length of the PCode itself
     *
     * @return true if command PCode set can vary and has additional parameters
     * false instead
     */
    boolean isVariableSize();

    /**
     * This method returns the 2 byte opcode which is located at
     * the start of the P-Code binary representation.
     *
     * @return the opcode of the command
     */
    short getOpcode();

    /**
     * The opcode contains both parts class and id of the opcode in the single
     * value. This method returns the class (first) byte of the opcode
     *
     * @return the class of the opcode command
     * @see #OPCODE_CLASS_BITS_SIZE
     */
    byte getOpcodeClass();

    /**
     * The opcode contains both parts class and id of the opcode in the single
     * value. This method returns the id (second) byte of the opcode
     *
     * @return the id of the opcode command
     * @see #OPCODE_ID_BITS_SIZE
     */
    byte getOpcodeId();

    /**
     * Return the human readable string representation of the opcode
     *
     * @return the literal defined as {@link #OPCODE_OPCODE_LITERAL}
     */
    String getOpcodeLiteral();

    /**
     * Returns the argument bytes size which is represented by the two bytes at
     * {@link #ARGS_SIZE_OFFSET} of the PCode binary representation
     *
     * @return the args bytes size
     * @see #ARGS_SIZE_OFFSET
     * @see #ARGS_SIZE_BITS_SIZE
     * @see #ARGS_SIZE_BYTE_SIZE
     */
    short getArgSize();

    /**
     * Returns the {@link com.briberia.monako.command.dictionary.OpcodeEnum} of the opcode
     *
     * @return the opcode of the PCode
     */
    OpcodeEnum getOpcodeEnum();

    /**
     * The PCode instances uses {@link ByteBuffer} as internal structure to store itself in the
     * canonical (equals to binary) form.
     * This method returns the capacity of internal buffer in bytes or amount of bytes that have been read from
     * the binary source (byte stream or single buffer) if PCode is not defined as variable by the corresponding header
     * attribute
     *
     * @return the byte count (capacity) of the internal byte buffer of PCode
     */
    int getCapacity();

    /**
     * Returns the {@link ByteBuffer} that represents the pure binary P-Code values
     *
     * @return the instance of the {@link ByteBuffer} with binary values
     */
    ByteBuffer getBinary();

    /**
     * Returns the clone of the byte buffer
     *
     * @return the clone of the {@link ByteBuffer} that represents the pure binary PCode values
     */
    ByteBuffer getClonedBinary();

    /**
     * Returns the prototype of the P-Code which contains all command arguments and arguments offsets
     * with their signatures. Prototype is the string with auto-generated content by policy
     *
     * @return the prototype of P-Code
     */
    String getPrototype();

    /**
     * Returns the executable command line for the P-Code with all defined argument values
     *
     * @return the command line to execute on
     */
    String toCommandLineString();

    /**
     * @return the opcode description
     */
    String getOpcodeDescription();

    /**
     * Returns the full help for the PCode instruction for different
     * audiences with examples and arguments instruction
     *
     * @return the help for the PCode
     */
    String help();

    /**
     * Clears all arguments in the P-Code model.
     */
    void clearArgs();

    /**
     * Returns the key string of PCode command that could be an alies
     * for the command literal
     *
     * @return the key string for PCode command. If key value is not defined,
     *         method returns NULL
     */
    String getKey();

}
