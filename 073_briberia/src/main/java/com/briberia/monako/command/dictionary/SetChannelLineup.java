/*
 * Declares the command contract for assigning the audio channels of one program on one video
 * input. It holds the opcode constants, one named, typed and described signature per argument, and
 * the accessors that implementations must provide. ARGS_SIGNATURES lists the signatures, starting
 * with the inherited destination slot, and PCodeHelper turns them into ARGUMENTS and a byte total
 * when the interface initializes. Every lineup value is a byte, and setBinary takes a ByteBuffer.
 */
package com.briberia.monako.command.dictionary;

import java.nio.ByteBuffer;

public interface SetChannelLineup
    extends DevicePCode
{
    String OPCODE_LITERAL = "SET_CHANNEL_LINEUP";
    byte OPCODE_ID = 0x12;
    byte OPCODE_CLASS = 0x0A;
    String OPCODE_DESCRIPTION = "set the audio channel lineup";
    
    /**
     * The opcode is derived by PCodeHelper from class 0x0A and ID 0x12. SetDeviceRegister uses the
     * same class 0x0A with ID 0x01, so only the ID tells those two commands apart.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);
    
    String INPUT_VIDEO_NB_LITERAL = "input_video_nb";
    ArgumentType INPUT_VIDEO_NB_TYPE = ArgumentType.BYTE;
    String INPUT_VIDEO_NB_DESCRIPTION = "Input video number";
    /**
     * Each signature bundles the literal, ArgumentType and description declared just above it.
     * BYTE here matches the byte used by getInputVideoNb and setInputVideoNb, so changing one
     * means changing the other.
     */
    ArgumentSignature INPUT_VIDEO_NB_ARGUMENT = new ArgumentSignature(INPUT_VIDEO_NB_LITERAL, INPUT_VIDEO_NB_TYPE, INPUT_VIDEO_NB_DESCRIPTION);
    
    String PROG_NB_LITERAL = "prog_nb";
    ArgumentType PROG_NB_TYPE = ArgumentType.BYTE;
    String PROG_NB_DESCRIPTION = "Audio program number";
    ArgumentSignature PROG_NB_ARGUMENT = new ArgumentSignature(PROG_NB_LITERAL, PROG_NB_TYPE, PROG_NB_DESCRIPTION);
    
    String LEFT_CHANNEL_LITERAL = "left_channel";
    ArgumentType LEFT_CHANNEL_TYPE = ArgumentType.BYTE;
    /**
     * 0xFF as a Java byte is -1, so a channel marked not assigned reads back as -1 from
     * getLeftChannel. Compare against (byte) 0xFF, not the int 255, which a byte never equals.
     */
    String LEFT_CHANNEL_DESCRIPTION = "Left channel assignement: 0 based, 0xFF for not assigned.";
    ArgumentSignature LEFT_CHANNEL_ARGUMENT = new ArgumentSignature(LEFT_CHANNEL_LITERAL, LEFT_CHANNEL_TYPE, LEFT_CHANNEL_DESCRIPTION);
    
    String RIGHT_CHANNEL_LITERAL = "right_channel";
    ArgumentType RIGHT_CHANNEL_TYPE = ArgumentType.BYTE;
    String RIGHT_CHANNEL_DESCRIPTION = "Right channel assignement: 0 based, 0xFF for not assigned.";
    ArgumentSignature RIGHT_CHANNEL_ARGUMENT = new ArgumentSignature(RIGHT_CHANNEL_LITERAL, RIGHT_CHANNEL_TYPE, RIGHT_CHANNEL_DESCRIPTION);
    
    String CENTER_CHANNEL_LITERAL = "center_channel";
    ArgumentType CENTER_CHANNEL_TYPE = ArgumentType.BYTE;
    String CENTER_CHANNEL_DESCRIPTION = "Center channel assignement: 0 based, 0xFF for not assigned.";
    ArgumentSignature CENTER_CHANNEL_ARGUMENT = new ArgumentSignature(CENTER_CHANNEL_LITERAL, CENTER_CHANNEL_TYPE, CENTER_CHANNEL_DESCRIPTION);
    
    String LFE_CHANNEL_LITERAL = "lfe_channel";
    ArgumentType LFE_CHANNEL_TYPE = ArgumentType.BYTE;
    String LFE_CHANNEL_DESCRIPTION = "Lfe channel assignement: 0 based, 0xFF for not assigned.";
    ArgumentSignature LFE_CHANNEL_ARGUMENT = new ArgumentSignature(LFE_CHANNEL_LITERAL, LFE_CHANNEL_TYPE, LFE_CHANNEL_DESCRIPTION);
    
    String LEFT_SURROUND_CHANNEL_LITERAL = "left_surround_channel";
    ArgumentType LEFT_SURROUND_CHANNEL_TYPE = ArgumentType.BYTE;
    String LEFT_SURROUND_CHANNEL_DESCRIPTION = "Left surround channel assignement: 0 based, 0xFF for not assigned.";
    ArgumentSignature LEFT_SURROUND_CHANNEL_ARGUMENT = new ArgumentSignature(LEFT_SURROUND_CHANNEL_LITERAL, LEFT_SURROUND_CHANNEL_TYPE, LEFT_SURROUND_CHANNEL_DESCRIPTION);
    
    String RIGHT_SURROUND_CHANNEL_LITERAL = "right_surround_channel";
    ArgumentType RIGHT_SURROUND_CHANNEL_TYPE = ArgumentType.BYTE;
    String RIGHT_SURROUND_CHANNEL_DESCRIPTION = "Right surround channel assignement: 0 based, 0xFF for not assigned.";
    ArgumentSignature RIGHT_SURROUND_CHANNEL_ARGUMENT = new ArgumentSignature(RIGHT_SURROUND_CHANNEL_LITERAL, RIGHT_SURROUND_CHANNEL_TYPE, RIGHT_SURROUND_CHANNEL_DESCRIPTION);
    
    String LEFT_BACK_SURROUND_CHANNEL_LITERAL = "left_back_surround_channel";
    ArgumentType LEFT_BACK_SURROUND_CHANNEL_TYPE = ArgumentType.BYTE;
    String LEFT_BACK_SURROUND_CHANNEL_DESCRIPTION = "Left back surround channel assignement: 0 based, 0xFF for not assigned.";
    ArgumentSignature LEFT_BACK_SURROUND_CHANNEL_ARGUMENT = new ArgumentSignature(LEFT_BACK_SURROUND_CHANNEL_LITERAL, LEFT_BACK_SURROUND_CHANNEL_TYPE, LEFT_BACK_SURROUND_CHANNEL_DESCRIPTION);
    
    String RIGHT_BACK_SURROUND_CHANNEL_LITERAL = "right_back_surround_channel";
    ArgumentType RIGHT_BACK_SURROUND_CHANNEL_TYPE = ArgumentType.BYTE;
    String RIGHT_BACK_SURROUND_CHANNEL_DESCRIPTION = "Right back surround channel assignement: 0 based, 0xFF for not assigned.";
    ArgumentSignature RIGHT_BACK_SURROUND_CHANNEL_ARGUMENT = new ArgumentSignature(RIGHT_BACK_SURROUND_CHANNEL_LITERAL, RIGHT_BACK_SURROUND_CHANNEL_TYPE, RIGHT_BACK_SURROUND_CHANNEL_DESCRIPTION);
    
    /**
     * This array's order is the order handed to buildArguments, so moving an entry changes the
     * position of it and of every argument after it in ARGUMENTS. The destination slot is
     * inherited, not declared here.
     */
    ArgumentSignature[] ARGS_SIGNATURES = new ArgumentSignature[] {
      DESTINATION_SLOT_ARGUMENT,
      INPUT_VIDEO_NB_ARGUMENT,
      PROG_NB_ARGUMENT,
      LEFT_CHANNEL_ARGUMENT,
      RIGHT_CHANNEL_ARGUMENT,
      CENTER_CHANNEL_ARGUMENT,
      LFE_CHANNEL_ARGUMENT,
      LEFT_SURROUND_CHANNEL_ARGUMENT,
      RIGHT_SURROUND_CHANNEL_ARGUMENT,
      LEFT_BACK_SURROUND_CHANNEL_ARGUMENT,
      RIGHT_BACK_SURROUND_CHANNEL_ARGUMENT,
    };
    /**
     * Static interface fields initialize in declaration order, so ARGUMENTS must stay below
     * ARGS_SIGNATURES and ARGS_SIZE below ARGUMENTS.
     */
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The cast keeps only the low 16 bits of the computed total, so a total above 32767 would wrap
     * to a negative size.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);
    
    /**
     * IllegalArgumentException is unchecked, so callers are not forced to catch it.
     */
    void setBinary(final ByteBuffer buffer) throws IllegalArgumentException;
    
    byte getInputVideoNb();
    
    void setInputVideoNb(byte inputVideoNb);
    
    byte getProgNb();
    
    void setProgNb(byte progNb);
    
    /**
     * From here each channel is a setter-then-getter pair, all byte-typed, with the same 0xFF
     * not-assigned convention.
     */
    void setLeftChannel(byte leftChannel);
    
    byte getLeftChannel();
    
    void setRightChannel(byte rightChannel);
    
    byte getRightChannel();
    
    void setCenterChannel(byte centerChannel);
    
    byte getCenterChannel();
    
    void setLfeChannel(byte lfeChannel);
    
    byte getLfeChannel();
    
    void setLeftSurroundChannel(byte leftSurroundChannel);
    
    byte getLeftSurroundChannel();
    
    void setRightSurroundChannel(byte rightSurroundChannel);
    
    byte getRightSurroundChannel();
    
    void setLeftBackSurroundChannel(byte leftBackSurroundChannel);
    
    byte getLeftBackSurroundChannel();
    
    void setRightBackSurroundChannel(byte rightBackSurroundChannel);
    
    byte getRightBackSurroundChannel();
}
