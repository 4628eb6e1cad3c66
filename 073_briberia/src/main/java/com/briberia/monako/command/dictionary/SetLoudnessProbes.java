/*
 * Defines the SET_LOUDNESS_PROBES device command as constants plus an accessor contract. The
 * opcode is built from a class byte and an id byte. It takes 32 one-byte arguments, a video source
 * and an audio program for each of 16 probes, which follow the destination slot. Each argument's
 * literal, type and description are folded into an ArgumentSignature, and all of them are gathered
 * in ARGS_SIGNATURES in a fixed order. PCodeHelper then turns that array into ARGUMENTS and
 * ARGS_SIZE. Interface fields are static and initialized in textual order, so every constant must
 * be declared before anything that reads it.
 */
package com.briberia.monako.command.dictionary;

import java.nio.ByteBuffer;

/**
 * 
 * <p>
 * <b>Loudness Probes :</b>
 * </p>
 * <p>
 * Each of the 16 loudness probes is assigned to a video source, or to ABT
 * with 0xFF, and to an audio program.
 * </p>
 * 
 */
public interface SetLoudnessProbes extends DevicePCode
{
	/**
	 * Readable name of the command, kept apart from OPCODE, which is the numeric form built below.
	 */
	String OPCODE_LITERAL = "SET_LOUDNESS_PROBES";
	/**
	 * Id of the command within its class; the (byte) cast keeps the literal within a signed byte.
	 */
	byte OPCODE_ID = (byte)0x11;
	/**
	 * Class byte of the command, the other input that encodeOpcode combines with OPCODE_ID.
	 */
	byte OPCODE_CLASS = (byte)0x0A;
	String OPCODE_DESCRIPTION = "set the loudness probes on audio programs";
	/**
	 * Computed once when the interface is initialized. It must stay below OPCODE_CLASS and
	 * OPCODE_ID, because a simple-name forward reference in a static field initializer does not
	 * compile.
	 */
	short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);
	
	/**
	 * Names the video argument of probe 1; probe numbers in these names start at 1, while the
	 * values the arguments carry start at 0.
	 */
	String LOUDNESS_PROBES_1_VIDEO_LITERAL = "loudness_probes_1_video";
	/**
	 * BYTE gives the argument one signed Java byte, so the 0xFF marker for ABT reads back as -1
	 * and source indexes above 127 would also appear negative.
	 */
	ArgumentType LOUDNESS_PROBES_1_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_1_VIDEO_DESCRIPTION =  "Loudness probe 1 video source assignment. 0-based, 0xFF for ABT.";
	/**
	 * Bundles literal, type and description into one signature; ARGS_SIGNATURES collects this
	 * object, not the separate strings.
	 */
	ArgumentSignature LOUDNESS_PROBES_1_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_1_VIDEO_LITERAL, LOUDNESS_PROBES_1_VIDEO_TYPE,
							  LOUDNESS_PROBES_1_VIDEO_DESCRIPTION);

	/**
	 * Audio program of probe 1, 0-based, so the first program is sent as 0; its description names
	 * no marker value, unlike the video argument.
	 */
	String LOUDNESS_PROBES_1_AUDIO_LITERAL = "loudness_probes_1_audio";
	ArgumentType LOUDNESS_PROBES_1_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_1_AUDIO_DESCRIPTION =  "Loudness probe 1 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_1_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_1_AUDIO_LITERAL, LOUDNESS_PROBES_1_AUDIO_TYPE,
							  LOUDNESS_PROBES_1_AUDIO_DESCRIPTION);

	/**
	 * Probe 2 follows the probe 1 pattern exactly. Every probe needs both its signatures listed in
	 * ARGS_SIGNATURES, or they never reach buildArguments and ARGS_SIZE.
	 */
	String LOUDNESS_PROBES_2_VIDEO_LITERAL = "loudness_probes_2_video";
	ArgumentType LOUDNESS_PROBES_2_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_2_VIDEO_DESCRIPTION =  "Loudness probe 2 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_2_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_2_VIDEO_LITERAL, LOUDNESS_PROBES_2_VIDEO_TYPE,
							  LOUDNESS_PROBES_2_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 2; several probes may name the same program, since nothing here
	 * enforces distinct values.
	 */
	String LOUDNESS_PROBES_2_AUDIO_LITERAL = "loudness_probes_2_audio";
	ArgumentType LOUDNESS_PROBES_2_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_2_AUDIO_DESCRIPTION =  "Loudness probe 2 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_2_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_2_AUDIO_LITERAL, LOUDNESS_PROBES_2_AUDIO_TYPE,
							  LOUDNESS_PROBES_2_AUDIO_DESCRIPTION);

	/**
	 * Video source of probe 3, 0-based, so the third video source is given as 2; 0xFF replaces a
	 * source with ABT.
	 */
	String LOUDNESS_PROBES_3_VIDEO_LITERAL = "loudness_probes_3_video";
	ArgumentType LOUDNESS_PROBES_3_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_3_VIDEO_DESCRIPTION =  "Loudness probe 3 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_3_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_3_VIDEO_LITERAL, LOUDNESS_PROBES_3_VIDEO_TYPE,
							  LOUDNESS_PROBES_3_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 3, same one-byte, 0-based form as every other audio argument.
	 */
	String LOUDNESS_PROBES_3_AUDIO_LITERAL = "loudness_probes_3_audio";
	ArgumentType LOUDNESS_PROBES_3_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_3_AUDIO_DESCRIPTION =  "Loudness probe 3 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_3_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_3_AUDIO_LITERAL, LOUDNESS_PROBES_3_AUDIO_TYPE,
							  LOUDNESS_PROBES_3_AUDIO_DESCRIPTION);

	/**
	 * Probe 4 video; literal, type and description differ from probe 3 only in the number.
	 */
	String LOUDNESS_PROBES_4_VIDEO_LITERAL = "loudness_probes_4_video";
	ArgumentType LOUDNESS_PROBES_4_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_4_VIDEO_DESCRIPTION =  "Loudness probe 4 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_4_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_4_VIDEO_LITERAL, LOUDNESS_PROBES_4_VIDEO_TYPE,
							  LOUDNESS_PROBES_4_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 4; the literal string is the key that distinguishes it from the
	 * other 15 audio arguments.
	 */
	String LOUDNESS_PROBES_4_AUDIO_LITERAL = "loudness_probes_4_audio";
	ArgumentType LOUDNESS_PROBES_4_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_4_AUDIO_DESCRIPTION =  "Loudness probe 4 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_4_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_4_AUDIO_LITERAL, LOUDNESS_PROBES_4_AUDIO_TYPE,
							  LOUDNESS_PROBES_4_AUDIO_DESCRIPTION);

	/**
	 * Probe 5 video source; a byte value of -1 here means ABT, the same as 0xFF.
	 */
	String LOUDNESS_PROBES_5_VIDEO_LITERAL = "loudness_probes_5_video";
	ArgumentType LOUDNESS_PROBES_5_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_5_VIDEO_DESCRIPTION =  "Loudness probe 5 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_5_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_5_VIDEO_LITERAL, LOUDNESS_PROBES_5_VIDEO_TYPE,
							  LOUDNESS_PROBES_5_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 5, 0-based.
	 */
	String LOUDNESS_PROBES_5_AUDIO_LITERAL = "loudness_probes_5_audio";
	ArgumentType LOUDNESS_PROBES_5_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_5_AUDIO_DESCRIPTION =  "Loudness probe 5 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_5_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_5_AUDIO_LITERAL, LOUDNESS_PROBES_5_AUDIO_TYPE,
							  LOUDNESS_PROBES_5_AUDIO_DESCRIPTION);

	/**
	 * Probe 6 video source assignment, with the same ABT marker as the other probes.
	 */
	String LOUDNESS_PROBES_6_VIDEO_LITERAL = "loudness_probes_6_video";
	ArgumentType LOUDNESS_PROBES_6_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_6_VIDEO_DESCRIPTION =  "Loudness probe 6 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_6_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_6_VIDEO_LITERAL, LOUDNESS_PROBES_6_VIDEO_TYPE,
							  LOUDNESS_PROBES_6_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 6.
	 */
	String LOUDNESS_PROBES_6_AUDIO_LITERAL = "loudness_probes_6_audio";
	ArgumentType LOUDNESS_PROBES_6_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_6_AUDIO_DESCRIPTION =  "Loudness probe 6 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_6_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_6_AUDIO_LITERAL, LOUDNESS_PROBES_6_AUDIO_TYPE,
							  LOUDNESS_PROBES_6_AUDIO_DESCRIPTION);

	/**
	 * Probe 7 video; changing a literal string here changes the argument name that users of the
	 * signature see, not its position.
	 */
	String LOUDNESS_PROBES_7_VIDEO_LITERAL = "loudness_probes_7_video";
	ArgumentType LOUDNESS_PROBES_7_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_7_VIDEO_DESCRIPTION =  "Loudness probe 7 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_7_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_7_VIDEO_LITERAL, LOUDNESS_PROBES_7_VIDEO_TYPE,
							  LOUDNESS_PROBES_7_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 7, placed right after its video argument in ARGS_SIGNATURES.
	 */
	String LOUDNESS_PROBES_7_AUDIO_LITERAL = "loudness_probes_7_audio";
	ArgumentType LOUDNESS_PROBES_7_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_7_AUDIO_DESCRIPTION =  "Loudness probe 7 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_7_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_7_AUDIO_LITERAL, LOUDNESS_PROBES_7_AUDIO_TYPE,
							  LOUDNESS_PROBES_7_AUDIO_DESCRIPTION);

	/**
	 * Probe 8 video source, midpoint of the 16 probes.
	 */
	String LOUDNESS_PROBES_8_VIDEO_LITERAL = "loudness_probes_8_video";
	ArgumentType LOUDNESS_PROBES_8_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_8_VIDEO_DESCRIPTION =  "Loudness probe 8 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_8_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_8_VIDEO_LITERAL, LOUDNESS_PROBES_8_VIDEO_TYPE,
							  LOUDNESS_PROBES_8_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 8.
	 */
	String LOUDNESS_PROBES_8_AUDIO_LITERAL = "loudness_probes_8_audio";
	ArgumentType LOUDNESS_PROBES_8_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_8_AUDIO_DESCRIPTION =  "Loudness probe 8 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_8_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_8_AUDIO_LITERAL, LOUDNESS_PROBES_8_AUDIO_TYPE,
							  LOUDNESS_PROBES_8_AUDIO_DESCRIPTION);

	/**
	 * Probe 9 video source, 0-based, 0xFF for ABT.
	 */
	String LOUDNESS_PROBES_9_VIDEO_LITERAL = "loudness_probes_9_video";
	ArgumentType LOUDNESS_PROBES_9_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_9_VIDEO_DESCRIPTION =  "Loudness probe 9 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_9_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_9_VIDEO_LITERAL, LOUDNESS_PROBES_9_VIDEO_TYPE,
							  LOUDNESS_PROBES_9_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 9.
	 */
	String LOUDNESS_PROBES_9_AUDIO_LITERAL = "loudness_probes_9_audio";
	ArgumentType LOUDNESS_PROBES_9_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_9_AUDIO_DESCRIPTION =  "Loudness probe 9 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_9_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_9_AUDIO_LITERAL, LOUDNESS_PROBES_9_AUDIO_TYPE,
							  LOUDNESS_PROBES_9_AUDIO_DESCRIPTION);

	/**
	 * Probe 10 video; from here on the probe number in the literal has two digits, which changes
	 * only the string, not the one-byte size.
	 */
	String LOUDNESS_PROBES_10_VIDEO_LITERAL = "loudness_probes_10_video";
	ArgumentType LOUDNESS_PROBES_10_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_10_VIDEO_DESCRIPTION =  "Loudness probe 10 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_10_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_10_VIDEO_LITERAL, LOUDNESS_PROBES_10_VIDEO_TYPE,
							  LOUDNESS_PROBES_10_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 10.
	 */
	String LOUDNESS_PROBES_10_AUDIO_LITERAL = "loudness_probes_10_audio";
	ArgumentType LOUDNESS_PROBES_10_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_10_AUDIO_DESCRIPTION =  "Loudness probe 10 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_10_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_10_AUDIO_LITERAL, LOUDNESS_PROBES_10_AUDIO_TYPE,
							  LOUDNESS_PROBES_10_AUDIO_DESCRIPTION);

	/**
	 * Probe 11 video source assignment.
	 */
	String LOUDNESS_PROBES_11_VIDEO_LITERAL = "loudness_probes_11_video";
	ArgumentType LOUDNESS_PROBES_11_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_11_VIDEO_DESCRIPTION =  "Loudness probe 11 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_11_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_11_VIDEO_LITERAL, LOUDNESS_PROBES_11_VIDEO_TYPE,
							  LOUDNESS_PROBES_11_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 11.
	 */
	String LOUDNESS_PROBES_11_AUDIO_LITERAL = "loudness_probes_11_audio";
	ArgumentType LOUDNESS_PROBES_11_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_11_AUDIO_DESCRIPTION =  "Loudness probe 11 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_11_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_11_AUDIO_LITERAL, LOUDNESS_PROBES_11_AUDIO_TYPE,
							  LOUDNESS_PROBES_11_AUDIO_DESCRIPTION);

	/**
	 * Probe 12 video source assignment.
	 */
	String LOUDNESS_PROBES_12_VIDEO_LITERAL = "loudness_probes_12_video";
	ArgumentType LOUDNESS_PROBES_12_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_12_VIDEO_DESCRIPTION =  "Loudness probe 12 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_12_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_12_VIDEO_LITERAL, LOUDNESS_PROBES_12_VIDEO_TYPE,
							  LOUDNESS_PROBES_12_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 12.
	 */
	String LOUDNESS_PROBES_12_AUDIO_LITERAL = "loudness_probes_12_audio";
	ArgumentType LOUDNESS_PROBES_12_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_12_AUDIO_DESCRIPTION =  "Loudness probe 12 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_12_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_12_AUDIO_LITERAL, LOUDNESS_PROBES_12_AUDIO_TYPE,
							  LOUDNESS_PROBES_12_AUDIO_DESCRIPTION);

	/**
	 * Probe 13 video source assignment.
	 */
	String LOUDNESS_PROBES_13_VIDEO_LITERAL = "loudness_probes_13_video";
	ArgumentType LOUDNESS_PROBES_13_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_13_VIDEO_DESCRIPTION =  "Loudness probe 13 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_13_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_13_VIDEO_LITERAL, LOUDNESS_PROBES_13_VIDEO_TYPE,
							  LOUDNESS_PROBES_13_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 13.
	 */
	String LOUDNESS_PROBES_13_AUDIO_LITERAL = "loudness_probes_13_audio";
	ArgumentType LOUDNESS_PROBES_13_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_13_AUDIO_DESCRIPTION =  "Loudness probe 13 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_13_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_13_AUDIO_LITERAL, LOUDNESS_PROBES_13_AUDIO_TYPE,
							  LOUDNESS_PROBES_13_AUDIO_DESCRIPTION);

	/**
	 * Probe 14 video source assignment.
	 */
	String LOUDNESS_PROBES_14_VIDEO_LITERAL = "loudness_probes_14_video";
	ArgumentType LOUDNESS_PROBES_14_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_14_VIDEO_DESCRIPTION =  "Loudness probe 14 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_14_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_14_VIDEO_LITERAL, LOUDNESS_PROBES_14_VIDEO_TYPE,
							  LOUDNESS_PROBES_14_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 14.
	 */
	String LOUDNESS_PROBES_14_AUDIO_LITERAL = "loudness_probes_14_audio";
	ArgumentType LOUDNESS_PROBES_14_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_14_AUDIO_DESCRIPTION =  "Loudness probe 14 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_14_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_14_AUDIO_LITERAL, LOUDNESS_PROBES_14_AUDIO_TYPE,
							  LOUDNESS_PROBES_14_AUDIO_DESCRIPTION);

	/**
	 * Probe 15 video source assignment.
	 */
	String LOUDNESS_PROBES_15_VIDEO_LITERAL = "loudness_probes_15_video";
	ArgumentType LOUDNESS_PROBES_15_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_15_VIDEO_DESCRIPTION =  "Loudness probe 15 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_15_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_15_VIDEO_LITERAL, LOUDNESS_PROBES_15_VIDEO_TYPE,
							  LOUDNESS_PROBES_15_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 15.
	 */
	String LOUDNESS_PROBES_15_AUDIO_LITERAL = "loudness_probes_15_audio";
	ArgumentType LOUDNESS_PROBES_15_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_15_AUDIO_DESCRIPTION =  "Loudness probe 15 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_15_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_15_AUDIO_LITERAL, LOUDNESS_PROBES_15_AUDIO_TYPE,
							  LOUDNESS_PROBES_15_AUDIO_DESCRIPTION);

	/**
	 * Probe 16 video, the last probe; adding a 17th would need new constants, a new
	 * ARGS_SIGNATURES entry and new accessors.
	 */
	String LOUDNESS_PROBES_16_VIDEO_LITERAL = "loudness_probes_16_video";
	ArgumentType LOUDNESS_PROBES_16_VIDEO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_16_VIDEO_DESCRIPTION =  "Loudness probe 16 video source assignment. 0-based, 0xFF for ABT.";
	ArgumentSignature LOUDNESS_PROBES_16_VIDEO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_16_VIDEO_LITERAL, LOUDNESS_PROBES_16_VIDEO_TYPE,
							  LOUDNESS_PROBES_16_VIDEO_DESCRIPTION);

	/**
	 * Audio program for probe 16, the final argument of the command.
	 */
	String LOUDNESS_PROBES_16_AUDIO_LITERAL = "loudness_probes_16_audio";
	ArgumentType LOUDNESS_PROBES_16_AUDIO_TYPE = ArgumentType.BYTE;
	String LOUDNESS_PROBES_16_AUDIO_DESCRIPTION =  "Loudness probe 16 audio programm assignment. 0-based.";
	ArgumentSignature LOUDNESS_PROBES_16_AUDIO_ARGUMENT =
		new ArgumentSignature(LOUDNESS_PROBES_16_AUDIO_LITERAL, LOUDNESS_PROBES_16_AUDIO_TYPE,
							  LOUDNESS_PROBES_16_AUDIO_DESCRIPTION);

	/**
	 * This order is the order buildArguments receives, 33 entries in all.
	 * DESTINATION_SLOT_ARGUMENT comes first; it is not declared here, so it reaches this interface
	 * through DevicePCode. After it come video then audio for probes 1 to 16. Reordering, dropping
	 * or repeating an entry changes ARGUMENTS and ARGS_SIZE.
	 */
	ArgumentSignature[] ARGS_SIGNATURES = {
											DESTINATION_SLOT_ARGUMENT,
											LOUDNESS_PROBES_1_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_1_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_2_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_2_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_3_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_3_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_4_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_4_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_5_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_5_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_6_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_6_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_7_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_7_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_8_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_8_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_9_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_9_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_10_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_10_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_11_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_11_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_12_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_12_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_13_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_13_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_14_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_14_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_15_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_15_AUDIO_ARGUMENT,
											LOUDNESS_PROBES_16_VIDEO_ARGUMENT,
											LOUDNESS_PROBES_16_AUDIO_ARGUMENT
										   };
	
	/**
	 * Built once from the signatures at interface initialization, so it has to follow
	 * ARGS_SIGNATURES in the file.
	 */
	Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
	/**
	 * Derived from ARGUMENTS and narrowed from int to short, which keeps only the low 16 bits of
	 * the computed size.
	 */
	short ARGS_SIZE = (short)PCodeHelper.computeArgsByteSize(ARGUMENTS);
	
	//
	// PUBLIC INTERFACE
	//
	
	public void setBinary(ByteBuffer binary) throws IllegalArgumentException;
	
	/**
	 * Each probe has four accessors that mirror its two signatures: VideoSrc for the _VIDEO
	 * argument and AudioProgram for the _AUDIO argument, with matching probe numbers.
	 */
	public void setLoudnessProbe1VideoSrc(byte src);
	/**
	 * Returns the raw signed byte, so the ABT marker comes back as -1, not 255.
	 */
	public byte getLoudnessProbe1VideoSrc();
	/**
	 * The parameter is named src here as well, but it carries the 0-based audio program index.
	 */
	public void setLoudnessProbe1AudioProgram(byte src);
	/**
	 * Returns the audio program of probe 1 as a signed byte.
	 */
	public byte getLoudnessProbe1AudioProgram();

	/**
	 * Probe 2 accessors keep the same shape as probe 1.
	 */
	public void setLoudnessProbe2VideoSrc(byte src);
	public byte getLoudnessProbe2VideoSrc();
	/**
	 * Sets the 0-based audio program of probe 2.
	 */
	public void setLoudnessProbe2AudioProgram(byte src);
	public byte getLoudnessProbe2AudioProgram();

	/**
	 * Probe 3 accessors; setting the video source to (byte)0xFF selects ABT.
	 */
	public void setLoudnessProbe3VideoSrc(byte src);
	public byte getLoudnessProbe3VideoSrc();
	/**
	 * Sets the 0-based audio program of probe 3.
	 */
	public void setLoudnessProbe3AudioProgram(byte src);
	public byte getLoudnessProbe3AudioProgram();

	/**
	 * Probe 4 accessors.
	 */
	public void setLoudnessProbe4VideoSrc(byte src);
	public byte getLoudnessProbe4VideoSrc();
	public void setLoudnessProbe4AudioProgram(byte src);
	public byte getLoudnessProbe4AudioProgram();

	/**
	 * Probe 5 accessors.
	 */
	public void setLoudnessProbe5VideoSrc(byte src);
	public byte getLoudnessProbe5VideoSrc();
	public void setLoudnessProbe5AudioProgram(byte src);
	public byte getLoudnessProbe5AudioProgram();

	/**
	 * Probe 6 accessors.
	 */
	public void setLoudnessProbe6VideoSrc(byte src);
	public byte getLoudnessProbe6VideoSrc();
	public void setLoudnessProbe6AudioProgram(byte src);
	public byte getLoudnessProbe6AudioProgram();

	/**
	 * Probe 7 accessors.
	 */
	public void setLoudnessProbe7VideoSrc(byte src);
	public byte getLoudnessProbe7VideoSrc();
	public void setLoudnessProbe7AudioProgram(byte src);
	public byte getLoudnessProbe7AudioProgram();

	/**
	 * Probe 8 accessors.
	 */
	public void setLoudnessProbe8VideoSrc(byte src);
	public byte getLoudnessProbe8VideoSrc();
	public void setLoudnessProbe8AudioProgram(byte src);
	public byte getLoudnessProbe8AudioProgram();

	/**
	 * Probe 9 accessors.
	 */
	public void setLoudnessProbe9VideoSrc(byte src);
	public byte getLoudnessProbe9VideoSrc();
	public void setLoudnessProbe9AudioProgram(byte src);
	public byte getLoudnessProbe9AudioProgram();

	/**
	 * Probe 10 accessors.
	 */
	public void setLoudnessProbe10VideoSrc(byte src);
	public byte getLoudnessProbe10VideoSrc();
	public void setLoudnessProbe10AudioProgram(byte src);
	public byte getLoudnessProbe10AudioProgram();

	/**
	 * Probe 11 accessors.
	 */
	public void setLoudnessProbe11VideoSrc(byte src);
	public byte getLoudnessProbe11VideoSrc();
	public void setLoudnessProbe11AudioProgram(byte src);
	public byte getLoudnessProbe11AudioProgram();

	/**
	 * Probe 12 accessors.
	 */
	public void setLoudnessProbe12VideoSrc(byte src);
	public byte getLoudnessProbe12VideoSrc();
	public void setLoudnessProbe12AudioProgram(byte src);
	public byte getLoudnessProbe12AudioProgram();

	/**
	 * Probe 13 accessors.
	 */
	public void setLoudnessProbe13VideoSrc(byte src);
	public byte getLoudnessProbe13VideoSrc();
	public void setLoudnessProbe13AudioProgram(byte src);
	public byte getLoudnessProbe13AudioProgram();

	/**
	 * Probe 14 accessors.
	 */
	public void setLoudnessProbe14VideoSrc(byte src);
	public byte getLoudnessProbe14VideoSrc();
	public void setLoudnessProbe14AudioProgram(byte src);
	public byte getLoudnessProbe14AudioProgram();

	/**
	 * Probe 15 accessors.
	 */
	public void setLoudnessProbe15VideoSrc(byte src);
	public byte getLoudnessProbe15VideoSrc();
	public void setLoudnessProbe15AudioProgram(byte src);
	public byte getLoudnessProbe15AudioProgram();

	/**
	 * Probe 16 accessors, the last of the 16 sets; their values correspond to the final two
	 * entries of ARGS_SIGNATURES.
	 */
	public void setLoudnessProbe16VideoSrc(byte src);
	public byte getLoudnessProbe16VideoSrc();
	/**
	 * Sets the audio program of probe 16, the value of the last argument.
	 */
	public void setLoudnessProbe16AudioProgram(byte src);
	/**
	 * Reads back the audio program of probe 16 as a signed byte.
	 */
	public byte getLoudnessProbe16AudioProgram();

}
