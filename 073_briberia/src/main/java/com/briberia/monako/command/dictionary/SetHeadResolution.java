/*
 * Declares the SET_HEAD_RESOLUTION instruction as constants plus an accessor contract: an opcode
 * built from class and id, eleven argument signatures placed after the inherited destination slot
 * and head number, and the ordered list that feeds argument building and byte sizing.
 * Implementations hold one typed value per argument behind underscore-named getters and setters.
 */
package com.briberia.monako.command.dictionary;

/**
 *
 * Value object definition of instruction SET_HEAD_RESOLUTION
 *
 */
public interface SetHeadResolution extends HeadPcode, LayoutPCode {

	/**
	 * 0x14 is decimal 20, the class used by the other head instructions, so this instruction
	 * shares their opcode class and is told apart by id 0x02.
	 */
	byte OPCODE_CLASS = 0x14;
	byte OPCODE_ID = 0x02;
	String OPCODE_LITERAL = "SET_HEAD_RESOLUTION";
	String OPCODE_DESCRIPTION = "set head resolution";

	short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	String ROTATION_LITERAL = "rotation";
	String FRAME_RATE_LITERAL = "frame_rate";
	String PIXEL_CLOCK_LITERAL = "pixel_clock";
	String H_ACTIVE_PIXELS_LITERAL = "h_active_pixels";
	String V_ACTIVE_PIXELS_LITERAL = "v_active_pixels";
	String H_MAX_LITERAL = "h_max";
	String V_MAX_LITERAL = "v_max";
	String SDI_RES_LITERAL = "sdi_res";
	String SDI_DISPLAY_MODE_LITERAL = "sdi_display_mode";
	String GFX_H_OFFSET_LITERAL = "gfx_h_offset";
	String GFX_V_OFFSET_LITERAL = "gfx_v_offset";

	String ROTATION_DESCRIPTION = "0=Normal, 1=90deg clockwise, 2=90deg inverse clockwise";
	/**
	 * Rotation codes for the BYTE rotation argument, matching ROTATION_DESCRIPTION; 2 is the
	 * counter-clockwise quarter turn.
	 */
	byte ROTATION_NORMAL = 0;
	byte ROTATION_90_CLOCKWISE = 1;
	byte ROTATION_90_COUNTER_CLOCKWISE = 2;

	String FRAME_RATE_DESCRIPTION = "frame rate in Hertz if free run";
	String PIXEL_CLOCK_DESCRIPTION = "pixel clock rate in hertz";
	String H_ACTIVE_PIXELS_DESCRIPTION = "horizontal actif pixels width";
	String V_ACTIVE_PIXELS_DESCRIPTION = "vertical actif pixels width";
	String H_MAX_DESCRIPTION = "total number of cycles in one line";
	String V_MAX_DESCRIPTION = "total number of lines";
	String SDI_RES_DESCRIPTION = "SDI out resolution";
	String SDI_DISPLAY_MODE_DESCRIPTION = "SDI out display mode";
	String GFX_H_OFFSET_DESCRIPTION = "GFX Horizontal offset";
	String GFX_V_OFFSET_DESCRIPTION = "GFX Vertical offset";

	ArgumentSignature ROTATION_ARGUMENT = new ArgumentSignature(ROTATION_LITERAL, ArgumentType.BYTE, ROTATION_DESCRIPTION);
	ArgumentSignature FRAME_RATE_ARGUMENT = new ArgumentSignature(FRAME_RATE_LITERAL, ArgumentType.SHORT, FRAME_RATE_DESCRIPTION);
	/**
	 * Pixel clock is the only INT argument; a rate in hertz such as 148500000 overflows a short,
	 * whose maximum is 32767, but fits an int.
	 */
	ArgumentSignature PIXEL_CLOCK_ARGUMENT = new ArgumentSignature(PIXEL_CLOCK_LITERAL, ArgumentType.INT, PIXEL_CLOCK_DESCRIPTION);
	ArgumentSignature H_ACTIVE_PIXELS_ARGUMENT = new ArgumentSignature(H_ACTIVE_PIXELS_LITERAL, ArgumentType.SHORT, H_ACTIVE_PIXELS_DESCRIPTION);
	ArgumentSignature V_ACTIVE_PIXELS_ARGUMENT = new ArgumentSignature(V_ACTIVE_PIXELS_LITERAL, ArgumentType.SHORT, V_ACTIVE_PIXELS_DESCRIPTION);
	ArgumentSignature H_MAX_ARGUMENT = new ArgumentSignature(H_MAX_LITERAL, ArgumentType.SHORT, H_MAX_DESCRIPTION);
	ArgumentSignature V_MAX_ARGUMENT = new ArgumentSignature(V_MAX_LITERAL, ArgumentType.SHORT, V_MAX_DESCRIPTION);
	ArgumentSignature SDI_RES_ARGUMENT = new ArgumentSignature(SDI_RES_LITERAL, ArgumentType.BYTE, SDI_RES_DESCRIPTION);
	ArgumentSignature SDI_DISPLAY_MODE_ARGUMENT = new ArgumentSignature(SDI_DISPLAY_MODE_LITERAL, ArgumentType.BYTE, SDI_DISPLAY_MODE_DESCRIPTION);
	ArgumentSignature GFX_H_OFFSET_ARGUMENT = new ArgumentSignature(GFX_H_OFFSET_LITERAL, ArgumentType.SHORT, GFX_H_OFFSET_DESCRIPTION);
	ArgumentSignature GFX_V_OFFSET_ARGUMENT = new ArgumentSignature(GFX_V_OFFSET_LITERAL, ArgumentType.SHORT, GFX_V_OFFSET_DESCRIPTION);

	/**
	 * Order here is the order handed to buildArguments, with the inherited destination slot and
	 * head number first, since neither is declared in this interface. Each referenced signature
	 * must be declared above, because a forward reference to an interface field in an initializer
	 * does not compile.
	 */
	ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT, ROTATION_ARGUMENT, FRAME_RATE_ARGUMENT, PIXEL_CLOCK_ARGUMENT, H_ACTIVE_PIXELS_ARGUMENT, V_ACTIVE_PIXELS_ARGUMENT, H_MAX_ARGUMENT, V_MAX_ARGUMENT, SDI_RES_ARGUMENT, SDI_DISPLAY_MODE_ARGUMENT, GFX_H_OFFSET_ARGUMENT, GFX_V_OFFSET_ARGUMENT};
	/**
	 * Built once when the interface initialises; ARGS_SIZE depends on it, so it must stay above.
	 */
	Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
	/**
	 * The cast narrows the helper's byte total to short.
	 */
	short ARGS_SIZE = (short)PCodeHelper.computeArgsByteSize(ARGUMENTS);

	/**
	 * Names mirror the argument literals with underscores; each type matches its signature: short
	 * for SHORT, int for INT, byte for BYTE.
	 */
	short getFrame_rate();

	void setFrame_rate(short frame_rate);

	short getH_active_pixels();

	void setH_active_pixels(short h_active_pixels);

	byte getHead_no();

	void setHead_no(byte head_no);

	int getPixel_clock();

	void setPixel_clock(int pixel_clock);

	/**
	 * Expected values are the ROTATION_ constants above; the byte type itself accepts any value.
	 */
	byte getRotation();

	void setRotation(byte rotation);

	short getV_active_pixels();

	void setV_active_pixels(short v_active_pixels);

	short getH_max();

	void setH_max(short h_max);

	short getV_max();

	void setV_max(short v_max);

	byte getSdi_res();

	void setSdi_res(byte sdi_res);

	byte getSdi_display_mode();

	void setSdi_display_mode(byte sdi_display_mode);
	
	short getGfx_h_offset();

	void setGfx_h_offset(short gfx_h_offset);
	
	short getGfx_v_offset();

	void setGfx_v_offset(short gfx_v_offset);
}
