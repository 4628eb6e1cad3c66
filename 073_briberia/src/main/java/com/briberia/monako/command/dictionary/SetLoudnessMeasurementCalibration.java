package com.briberia.monako.command.dictionary;

import java.nio.ByteBuffer;

/**
 * Value object definition of instruction SET_LOUDNESS_PARAMETERS
 * Used to set the loudness measurement calibration
 */
public interface SetLoudnessMeasurementCalibration extends SetMeasurementCalibration {

	/** Literal name associated to this instruction's opcode **/
	String OPCODE_LITERAL = "SET_LOUDNESS_PARAMETERS";
	/** Id part of the instruction's opcode **/
	byte OPCODE_ID = 15;
	/** Class part of the instruction's opcode **/
	byte OPCODE_CLASS = 10;
	/** Documentation description **/
	String OPCODE_DESCRIPTION = "set the loudness measurement calibration";

	/** OPCODE value **/
	short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	/**
	 * These two names are not instruction arguments: they are absent from ARGS_SIGNATURES and add
	 * nothing to ARGS_SIZE. PROBE_NAME keeps its leading dot as written.
	 */
	String ENTITY_NAME = "audio";
	String PROBE_NAME = ".audio.loudness.ProbeLoudness";

	/** input_video_nb argument literal **/
	String INPUT_VIDEO_NB_LITERAL = "input_video_nb";
	/** input_video_nb argument type **/
	ArgumentType INPUT_VIDEO_NB_TYPE = ArgumentType.BYTE;
	/** input_video_nb argument description **/
	String INPUT_VIDEO_NB_DESCRIPTION = "Input video number";
	/** input_video_nb argument **/
	ArgumentSignature INPUT_VIDEO_NB_ARGUMENT = new ArgumentSignature(INPUT_VIDEO_NB_LITERAL, INPUT_VIDEO_NB_TYPE, INPUT_VIDEO_NB_DESCRIPTION);

	/** probe_nb argument literal **/
	String PROBE_NB_LITERAL = "probe_nb";
	/** probe_nb argument type **/
	ArgumentType PROBE_NB_TYPE = ArgumentType.BYTE;
	/** probe_nb argument description **/
	String PROBE_NB_DESCRIPTION = "Probe number (each input may have more then one probe)";
	/** probe_nb argument **/
	ArgumentSignature PROBE_NB_ARGUMENT = new ArgumentSignature(PROBE_NB_LITERAL, PROBE_NB_TYPE, PROBE_NB_DESCRIPTION);

	/** short_term_window argument literal **/
	String SHORT_TERM_WINDOW_LITERAL = "short_term_window";
	/** short_term_window argument type **/
	ArgumentType SHORT_TERM_WINDOW_TYPE = ArgumentType.BYTE;
	/** short_term_window argument description **/
	String SHORT_TERM_WINDOW_DESCRIPTION = "Maximum short window integration time.";
	/** short_term_window argument **/
	ArgumentSignature SHORT_TERM_WINDOW_ARGUMENT = new ArgumentSignature(SHORT_TERM_WINDOW_LITERAL, SHORT_TERM_WINDOW_TYPE, SHORT_TERM_WINDOW_DESCRIPTION);

	/** relative_gating argument literal **/
	String RELATIVE_GATING_LITERAL = "relative_gating";
	/** relative_gating argument type **/
	ArgumentType RELATIVE_GATING_TYPE = ArgumentType.BYTE;
	/** relative_gating argument description **/
	String RELATIVE_GATING_DESCRIPTION = "Relative gating. Value in dB.";
	/** relative_gating argument **/
	ArgumentSignature RELATIVE_GATING_ARGUMENT = new ArgumentSignature(RELATIVE_GATING_LITERAL, RELATIVE_GATING_TYPE, RELATIVE_GATING_DESCRIPTION);

	/** mode argument literal **/
	String MODE_LITERAL = "mode";
	/** mode argument type **/
	ArgumentType MODE_TYPE = ArgumentType.BYTE;
	/** mode argument description **/
	String MODE_DESCRIPTION = "Loudness measurement requirements (0=Gating, 1=No Gating)";
	/** mode argument **/
	ArgumentSignature MODE_ARGUMENT = new ArgumentSignature(MODE_LITERAL, MODE_TYPE, MODE_DESCRIPTION);

	/** Instruction's arguments signatures **/
	ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT, INPUT_VIDEO_NB_ARGUMENT, PROBE_NB_ARGUMENT, SHORT_TERM_WINDOW_ARGUMENT, RELATIVE_GATING_ARGUMENT, MODE_ARGUMENT};
	/** Instruction's arguments **/
	Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
	/** Instruction's arguments byte size **/
	short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

	/**
	 * Arguments follow ARGS_SIGNATURES: destination slot, input video, probe number, short term
	 * window, relative gating, then mode, and each of the five declared here is one byte. Relative
	 * gating is a signed byte, so a negative level such as -10 dB is stored directly, within -128
	 * to 127. Mode takes 0 for gating and 1 for no gating. The opcode literal is
	 * SET_LOUDNESS_PARAMETERS rather than the interface name. Class 10 is shared with
	 * SET_INPUT_HDR, and OPCODE_ID 15 keeps this opcode distinct. The input video and probe
	 * accessors repeat those of SetMeasurementCalibration with the same signatures, so one
	 * implementation serves both.
	 */
	void setBinary(ByteBuffer binary) throws IllegalArgumentException;

	/**
	 * Input video number
	 *
	 * @return 
	 */
	byte getInputVideoNb(); 

	/**
	 * Input video number
	 * Setter associated to {@link #getInputVideoNb()}
	 *
	 * @param inputVideoNb 
	 */
	void setInputVideoNb(byte inputVideoNb); 

	/**
	 * Probe number (each input may have more then one probe)
	 *
	 * @return 
	 */
	byte getProbeNb(); 

	/**
	 * Probe number (each input may have more then one probe)
	 * Setter associated to {@link #getProbeNb()}
	 *
	 * @param probeNb 
	 */
	void setProbeNb(byte probeNb); 

	/**
	 * Maximum short window integration time.
	 *
	 * @return 
	 */
	byte getShortTermWindow(); 

	/**
	 * Maximum short window integration time.
	 * Setter associated to {@link #getShortTermWindow()}
	 *
	 * @param shortTermWindow 
	 */
	void setShortTermWindow(byte shortTermWindow); 

	/**
	 * Relative gating. Value in dB.
	 *
	 * @return 
	 */
	byte getRelativeGating(); 

	/**
	 * Relative gating. Value in dB.
	 * Setter associated to {@link #getRelativeGating()}
	 *
	 * @param relativeGating 
	 */
	void setRelativeGating(byte relativeGating); 

	/**
	 * Loudness measurement requirements (0=Gating, 1=No Gating)
	 *
	 * @return 
	 */
	byte getMode(); 

	/**
	 * Loudness measurement requirements (0=Gating, 1=No Gating)
	 * Setter associated to {@link #getMode()}
	 *
	 * @param mode 
	 */
	void setMode(byte mode); 
}
