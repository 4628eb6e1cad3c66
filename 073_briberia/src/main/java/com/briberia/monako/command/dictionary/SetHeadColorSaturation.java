package com.briberia.monako.command.dictionary;

import java.nio.ByteBuffer;

/**
 * Value object definition of instruction SET_HEAD_COLOR_SATURATION
 * Used to set a head color saturation value
 */
public interface SetHeadColorSaturation extends HeadPcode, DevicePCode {

	/** Literal name associated to this instruction's opcode **/
	String OPCODE_LITERAL = "SET_HEAD_COLOR_SATURATION";
	/** Id part of the instruction's opcode **/
	byte OPCODE_ID = 12;
	/** Class part of the instruction's opcode **/
	byte OPCODE_CLASS = 20;
	/** Documentation description **/
	String OPCODE_DESCRIPTION = "set a head color saturation value";

	/** OPCODE value **/
	short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	/** color_saturation argument literal **/
	String COLOR_SATURATION_LITERAL = "color_saturation";
	/** color_saturation argument type **/
	ArgumentType COLOR_SATURATION_TYPE = ArgumentType.BYTE;
	/** color_saturation argument description **/
	String COLOR_SATURATION_DESCRIPTION = "Color saturation value";
	/** color_saturation argument **/
	ArgumentSignature COLOR_SATURATION_ARGUMENT = new ArgumentSignature(COLOR_SATURATION_LITERAL, COLOR_SATURATION_TYPE, COLOR_SATURATION_DESCRIPTION);

	/** Instruction's arguments signatures **/
	ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, COLOR_SATURATION_ARGUMENT};
	/** Instruction's arguments **/
	Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
	/** Instruction's arguments byte size **/
	short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

	/**
	 * Arguments follow ARGS_SIGNATURES: destination slot, head number, then the single colour
	 * saturation byte. The value is a signed Java byte, so a saturation of 200 reads back as -56
	 * unless masked with 0xFF. OPCODE_CLASS 20 is shared with the other head instructions, and
	 * OPCODE_ID 12 keeps this opcode distinct.
	 */
	void setBinary(ByteBuffer binary) throws IllegalArgumentException;

	/**
	 * This byte identifies which head to apply the color saturation.
	 *
	 * @return 
	 */
	byte getHeadNo(); 

	/**
	 * This byte identifies which head to apply the color saturation.
	 * Setter associated to {@link #getHeadNo()}
	 *
	 * @param headNo 
	 */
	void setHeadNo(byte headNo); 

	/**
	 * Color saturation value
	 *
	 * @return 
	 */
	byte getColorSaturation(); 

	/**
	 * Color saturation value
	 * Setter associated to {@link #getColorSaturation()}
	 *
	 * @param colorSaturation 
	 */
	void setColorSaturation(byte colorSaturation); 
}
