package com.briberia.monako.command.dictionary;

import java.nio.ByteBuffer;

/**
 * Value object definition of instruction SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA
 * Used to set a head brightness, contrast and gamma values
 */
public interface SetHeadBrightnessContrastGamma extends HeadPcode, DevicePCode {

	/** Literal name associated to this instruction's opcode **/
	String OPCODE_LITERAL = "SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA";
	/** Id part of the instruction's opcode **/
	byte OPCODE_ID = 9;
	/** Class part of the instruction's opcode **/
	byte OPCODE_CLASS = 20;
	/** Documentation description **/
	String OPCODE_DESCRIPTION = "set a head brightness, contrast and gamma values";

	/** OPCODE value **/
	short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	/** head_no argument type **/
	ArgumentType HEAD_NO_TYPE = ArgumentType.BYTE;
	/** head_no argument description **/
	String HEAD_NO_DESCRIPTION = "Identify which output head to apply the brightness, contrast and gamma";

	/** red_brightness argument literal **/
	String RED_BRIGHTNESS_LITERAL = "red_brightness";
	/** red_brightness argument type **/
	ArgumentType RED_BRIGHTNESS_TYPE = ArgumentType.BYTE;
	/** red_brightness argument description **/
	String RED_BRIGHTNESS_DESCRIPTION = "Red brightness value";
	/** red_brightness argument **/
	ArgumentSignature RED_BRIGHTNESS_ARGUMENT = new ArgumentSignature(RED_BRIGHTNESS_LITERAL, RED_BRIGHTNESS_TYPE, RED_BRIGHTNESS_DESCRIPTION);

	/** green_brightness argument literal **/
	String GREEN_BRIGHTNESS_LITERAL = "green_brightness";
	/** green_brightness argument type **/
	ArgumentType GREEN_BRIGHTNESS_TYPE = ArgumentType.BYTE;
	/** green_brightness argument description **/
	String GREEN_BRIGHTNESS_DESCRIPTION = "Green brightness value";
	/** green_brightness argument **/
	ArgumentSignature GREEN_BRIGHTNESS_ARGUMENT = new ArgumentSignature(GREEN_BRIGHTNESS_LITERAL, GREEN_BRIGHTNESS_TYPE, GREEN_BRIGHTNESS_DESCRIPTION);

	/** blue_brightness argument literal **/
	String BLUE_BRIGHTNESS_LITERAL = "blue_brightness";
	/** blue_brightness argument type **/
	ArgumentType BLUE_BRIGHTNESS_TYPE = ArgumentType.BYTE;
	/** blue_brightness argument description **/
	String BLUE_BRIGHTNESS_DESCRIPTION = "Blue brightness value";
	/** blue_brightness argument **/
	ArgumentSignature BLUE_BRIGHTNESS_ARGUMENT = new ArgumentSignature(BLUE_BRIGHTNESS_LITERAL, BLUE_BRIGHTNESS_TYPE, BLUE_BRIGHTNESS_DESCRIPTION);

	/** red_contrast argument literal **/
	String RED_CONTRAST_LITERAL = "red_contrast";
	/** red_contrast argument type **/
	ArgumentType RED_CONTRAST_TYPE = ArgumentType.BYTE;
	/** red_contrast argument description **/
	String RED_CONTRAST_DESCRIPTION = "Red contrast value";
	/** red_contrast argument **/
	ArgumentSignature RED_CONTRAST_ARGUMENT = new ArgumentSignature(RED_CONTRAST_LITERAL, RED_CONTRAST_TYPE, RED_CONTRAST_DESCRIPTION);

	/** green_contrast argument literal **/
	String GREEN_CONTRAST_LITERAL = "green_contrast";
	/** green_contrast argument type **/
	ArgumentType GREEN_CONTRAST_TYPE = ArgumentType.BYTE;
	/** green_contrast argument description **/
	String GREEN_CONTRAST_DESCRIPTION = "Green contrast value";
	/** green_contrast argument **/
	ArgumentSignature GREEN_CONTRAST_ARGUMENT = new ArgumentSignature(GREEN_CONTRAST_LITERAL, GREEN_CONTRAST_TYPE, GREEN_CONTRAST_DESCRIPTION);

	/** blue_contrast argument literal **/
	String BLUE_CONTRAST_LITERAL = "blue_contrast";
	/** blue_contrast argument type **/
	ArgumentType BLUE_CONTRAST_TYPE = ArgumentType.BYTE;
	/** blue_contrast argument description **/
	String BLUE_CONTRAST_DESCRIPTION = "Blue contrast value";
	/** blue_contrast argument **/
	ArgumentSignature BLUE_CONTRAST_ARGUMENT = new ArgumentSignature(BLUE_CONTRAST_LITERAL, BLUE_CONTRAST_TYPE, BLUE_CONTRAST_DESCRIPTION);

	/** red_gamma argument literal **/
	String RED_GAMMA_LITERAL = "red_gamma";
	/** red_gamma argument type **/
	ArgumentType RED_GAMMA_TYPE = ArgumentType.BYTE;
	/** red_gamma argument description **/
	String RED_GAMMA_DESCRIPTION = "Red gamma value";
	/** red_gamma argument **/
	ArgumentSignature RED_GAMMA_ARGUMENT = new ArgumentSignature(RED_GAMMA_LITERAL, RED_GAMMA_TYPE, RED_GAMMA_DESCRIPTION);

	/** green_gamma argument literal **/
	String GREEN_GAMMA_LITERAL = "green_gamma";
	/** green_gamma argument type **/
	ArgumentType GREEN_GAMMA_TYPE = ArgumentType.BYTE;
	/** green_gamma argument description **/
	String GREEN_GAMMA_DESCRIPTION = "Green gamma value";
	/** green_gamma argument **/
	ArgumentSignature GREEN_GAMMA_ARGUMENT = new ArgumentSignature(GREEN_GAMMA_LITERAL, GREEN_GAMMA_TYPE, GREEN_GAMMA_DESCRIPTION);

	/** blue_gamma argument literal **/
	String BLUE_GAMMA_LITERAL = "blue_gamma";
	/** blue_gamma argument type **/
	ArgumentType BLUE_GAMMA_TYPE = ArgumentType.BYTE;
	/** blue_gamma argument description **/
	String BLUE_GAMMA_DESCRIPTION = "Blue gamma value";
	/** blue_gamma argument **/
	ArgumentSignature BLUE_GAMMA_ARGUMENT = new ArgumentSignature(BLUE_GAMMA_LITERAL, BLUE_GAMMA_TYPE, BLUE_GAMMA_DESCRIPTION);

	/** Instruction's arguments signatures **/
	ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, RED_BRIGHTNESS_ARGUMENT, RED_CONTRAST_ARGUMENT, RED_GAMMA_ARGUMENT, GREEN_BRIGHTNESS_ARGUMENT, GREEN_CONTRAST_ARGUMENT, GREEN_GAMMA_ARGUMENT, BLUE_BRIGHTNESS_ARGUMENT, BLUE_CONTRAST_ARGUMENT, BLUE_GAMMA_ARGUMENT};
	/** Instruction's arguments **/
	Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
	/** Instruction's arguments byte size **/
	short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

	/**
	 * Argument order follows ARGS_SIGNATURES: destination slot, head number, then brightness,
	 * contrast and gamma for red, the same three for green, then the same three for blue. This
	 * grouping by colour is not the order in which the constants and accessors are declared. Any
	 * layout built on ARGS_SIGNATURES and ARGS_SIZE follows the array, so reordering it changes
	 * the layout. Each of the nine colour values is a single byte. A Java byte is signed, so a
	 * value of 200 comes back from a getter as -56; mask it with 0xFF to read 0 to 255.
	 * DESTINATION_SLOT_ARGUMENT and HEAD_NO_ARGUMENT are not declared here and come from the
	 * superinterfaces. OPCODE_CLASS 20 is shared with SET_HEAD_COLOR_SATURATION and
	 * SET_HEAD_RESOLUTION, so only OPCODE_ID 9 tells this instruction apart.
	 */
	void setBinary(ByteBuffer binary) throws IllegalArgumentException;

	/**
	 * This byte identifies which output head to apply the brightness, contrast and gamma.
	 *
	 * @return 
	 */
	byte getHeadNo(); 

	/**
	 * This byte identifies which output head to apply the brightness, contrast and gamma.
	 * Setter associated to {@link #getHeadNo()}
	 *
	 * @param headNo 
	 */
	void setHeadNo(byte headNo); 

	/**
	 * RedBrightness value
	 *
	 * @return 
	 */
	byte getRedBrightness(); 

	/**
	 * RedBrightness value
	 * Setter associated to {@link #getRedBrightness()}
	 *
	 * @param redBrightness 
	 */
	void setRedBrightness(byte redBrightness); 

	/**
	 * GreenBrightness value
	 *
	 * @return 
	 */
	byte getGreenBrightness(); 

	/**
	 * GreenBrightness value
	 * Setter associated to {@link #getGreenBrightness()}
	 *
	 * @param greenBrightness 
	 */
	void setGreenBrightness(byte greenBrightness); 

	/**
	 * BlueBrightness value
	 *
	 * @return 
	 */
	byte getBlueBrightness(); 

	/**
	 * BlueBrightness value
	 * Setter associated to {@link #getBlueBrightness()}
	 *
	 * @param blueBrightness 
	 */
	void setBlueBrightness(byte blueBrightness); 

	/**
	 * RedContrast value
	 *
	 * @return 
	 */
	byte getRedContrast(); 

	/**
	 * RedContrast value
	 * Setter associated to {@link #getRedContrast()}
	 *
	 * @param redContrast 
	 */
	void setRedContrast(byte redContrast); 

	/**
	 * GreenContrast value
	 *
	 * @return 
	 */
	byte getGreenContrast(); 

	/**
	 * GreenContrast value
	 * Setter associated to {@link #getGreenContrast()}
	 *
	 * @param greenContrast 
	 */
	void setGreenContrast(byte greenContrast); 

	/**
	 * BlueContrast value
	 *
	 * @return 
	 */
	byte getBlueContrast(); 

	/**
	 * BlueContrast value
	 * Setter associated to {@link #getBlueContrast()}
	 *
	 * @param blueContrast 
	 */
	void setBlueContrast(byte blueContrast); 

	/**
	 * RedGamma value
	 *
	 * @return 
	 */
	byte getRedGamma(); 

	/**
	 * RedGamma value
	 * Setter associated to {@link #getRedGamma()}
	 *
	 * @param redGamma 
	 */
	void setRedGamma(byte redGamma); 

	/**
	 * GreenGamma value
	 *
	 * @return 
	 */
	byte getGreenGamma(); 

	/**
	 * GreenGamma value
	 * Setter associated to {@link #getGreenGamma()}
	 *
	 * @param greenGamma 
	 */
	void setGreenGamma(byte greenGamma); 

	/**
	 * BlueGamma value
	 *
	 * @return 
	 */
	byte getBlueGamma(); 

	/**
	 * BlueGamma value
	 * Setter associated to {@link #getBlueGamma()}
	 *
	 * @param blueGamma 
	 */
	void setBlueGamma(byte blueGamma); 
}
