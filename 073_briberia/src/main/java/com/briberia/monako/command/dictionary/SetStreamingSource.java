/*
 * Describes SET_STREAMING_SOURCE for a slot, opcode class 0x0A with ID 0x0D. After the destination
 * slot come a SHORT input identifier, a STRING streaming type and a BYTE_ARRAY streaming source
 * description. The accessors expose that last argument as a StreamingSource object, so the
 * byte-array argument and the object view must describe the same source.
 */
package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.streaming.StreamingSource;

import java.io.IOException;

public interface SetStreamingSource extends SlotPCode {
    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x0D;
    String OPCODE_LITERAL = "SET_STREAMING_SOURCE";
    String OPCODE_DESCRIPTION = "Set Streaming Source";
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String INPUT_ID_LITERAL = "Input_Id";
    String INPUT_ID_DESCRIPTION = "The input identifier";
    ArgumentSignature INPUT_ID_ARGUMENT = new ArgumentSignature(INPUT_ID_LITERAL, ArgumentType.SHORT,
            INPUT_ID_DESCRIPTION);

    String STREAMING_TYPE_ID_LITERAL = "StreamingType_Id";
    String STREAMING_TYPE_ID_DESCRIPTION = "The streaming type identifier";
    ArgumentSignature STREAMING_TYPE_ID_ARGUMENT = new ArgumentSignature(STREAMING_TYPE_ID_LITERAL,
            ArgumentType.STRING, STREAMING_TYPE_ID_DESCRIPTION);

    String STREAMING_SOURCE_ID_LITERAL = "StreamingSourceDescription_Id";
    String STREAMING_SOURCE_ID_DESCRIPTION = "The streaming source description object identifier";
    ArgumentSignature STREAMING_SOURCE_ID_ARGUMENT = new ArgumentSignature(STREAMING_SOURCE_ID_LITERAL,
            ArgumentType.BYTE_ARRAY, STREAMING_SOURCE_ID_DESCRIPTION);

    /**
     * The array order sets the argument order; it must stay above ARGUMENTS because interface
     * fields initialize in textual order.
     */
    ArgumentSignature[] ARGS_SIGNATURES = {
            DESTINATION_SLOT_ARGUMENT, INPUT_ID_ARGUMENT, STREAMING_TYPE_ID_ARGUMENT,
            STREAMING_SOURCE_ID_ARGUMENT
    };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    void setInputId(short inputId);

    short getInputId();

    String getStreamingType();

    void setStreamingType(String streamingType);

    /**
     * Reading the source declares both IOException and ClassNotFoundException, so callers must
     * handle both checked exceptions; setting it can fail only with IOException.
     */
    StreamingSource getStreamingSource() throws IOException, ClassNotFoundException;

    void setStreamingSource(StreamingSource streamingSource) throws IOException;
}
