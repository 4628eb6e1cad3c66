/*
 * Declares the SET_AUDIO_MONITORING_SOURCE command (class 0xA, id 0xB), whose description names it
 * an audio monitoring assignment. After the inherited destination slot and head number it carries
 * eight BYTE fields: source type, source slot id, source video id and source aes id, three KXO
 * flags, and source_aes_id_msb. As in the other command interfaces, PCodeHelper turns the
 * signature list into ARGUMENTS and ARGS_SIZE at class initialization. The accessors read and
 * write the individual fields.
 */
package com.briberia.monako.command.dictionary;

/**
 * Only HeadPcode is extended, so DESTINATION_SLOT_ARGUMENT must reach this interface through
 * HeadPcode.
 */
public interface SetAudioMonitoringSource extends HeadPcode {

	public final static byte OPCODE_CLASS = 0xA;	
	public final static byte OPCODE_ID = 0xB;
	public final static String OPCODE_LITERAL = "SET_AUDIO_MONITORING_SOURCE";
	public final static String OPCODE_DESCRIPTION = "Audio Monitoring Assignment";
	public final static short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	// ==================================================================================
	// PCode Arguments
	// ==================================================================================

	public final static String SOURCE_TYPE_LITERAL = "source_type";	
	public final static String SOURCE_SLOT_ID_LITERAL = "source_slot_id";
	public final static String SOURCE_VIDEO_ID_LITERAL = "source_video_id";
	public final static String SOURCE_AES_ID_LITERAL = "source_aes_id";
	/**
	 * The literals keep the mixed-case KXO prefix, and the lookups compare them case-sensitively.
	 */
	public final static String KXO_TONE_PULSED_LITERAL = "KXO_tone_pulsed";
	public final static String KXO_TO_ROUTER1_ENABLED_LITERAL = "KXO_to_router1_enabled";
	public final static String KXO_TO_ROUTER2_ENABLED_LITERAL = "KXO_to_router2_enabled";
	public final static String SOURCE_AES_ID_MSB_LITERAL = "source_aes_id_msb";
	
	/**
	 * Lists four source choices, but only TYPE_EMBEDDED and TYPE_EXTERNAL have constants below.
	 */
	public final static String SOURCE_TYPE_DESCRIPTION = "Audio source selection: Embedded, external, SPDIF, tone";	
	public final static String SOURCE_SLOT_ID_DESCRIPTION = "Source slot id";
	public final static String SOURCE_VIDEO_ID_DESCRIPTION = "Source video id";
	public final static String SOURCE_AES_ID_DESCRIPTION = "Source aes id";
	public final static String KXO_TONE_PULSED_DESCRIPTION = "KXO tone pulsed";
	public final static String KXO_TO_ROUTER1_ENABLED_DESCRIPTION = "KXO to router1 enabled";
	public final static String KXO_TO_ROUTER2_ENABLED_DESCRIPTION = "KXO to router2 enabled";
	public final static String SOURCE_AES_ID_MSB_DESCRIPTION = "Source aes id msb";
	
	// ==================================================================================
	// Arguments
	// ==================================================================================
	
	public final static ArgumentSignature SOURCE_TYPE_ARGUMENT = new ArgumentSignature(SOURCE_TYPE_LITERAL, ArgumentType.BYTE, SOURCE_TYPE_DESCRIPTION);		
	public final static ArgumentSignature SOURCE_SLOT_ID_ARGUMENT = new ArgumentSignature(SOURCE_SLOT_ID_LITERAL, ArgumentType.BYTE, SOURCE_SLOT_ID_DESCRIPTION);
	public final static ArgumentSignature SOURCE_VIDEO_ID_ARGUMENT = new ArgumentSignature(SOURCE_VIDEO_ID_LITERAL, ArgumentType.BYTE, SOURCE_VIDEO_ID_DESCRIPTION);
	/**
	 * Declared one BYTE wide, although the accessor pair for this field uses short.
	 */
	public final static ArgumentSignature SOURCE_AES_ID_ARGUMENT = new ArgumentSignature(SOURCE_AES_ID_LITERAL, ArgumentType.BYTE, SOURCE_AES_ID_DESCRIPTION);
	public final static ArgumentSignature KXO_TONE_PULSED_ARGUMENT= new ArgumentSignature(KXO_TONE_PULSED_LITERAL, ArgumentType.BYTE, KXO_TONE_PULSED_DESCRIPTION);
	public final static ArgumentSignature KXO_TO_ROUTER1_ENABLED_ARGUMENT= new ArgumentSignature(KXO_TO_ROUTER1_ENABLED_LITERAL, ArgumentType.BYTE, KXO_TO_ROUTER1_ENABLED_DESCRIPTION);
	public final static ArgumentSignature KXO_TO_ROUTER2_ENABLED_ARGUMENT= new ArgumentSignature(KXO_TO_ROUTER2_ENABLED_LITERAL, ArgumentType.BYTE, KXO_TO_ROUTER2_ENABLED_DESCRIPTION);
	/**
	 * Placed last in ARGS_SIGNATURES, so in the binary it follows the three KXO flags rather than
	 * SOURCE_AES_ID_ARGUMENT.
	 */
	public final static ArgumentSignature SOURCE_AES_ID_MSB_ARGUMENT= new ArgumentSignature(SOURCE_AES_ID_MSB_LITERAL, ArgumentType.BYTE, SOURCE_AES_ID_MSB_DESCRIPTION);
	
	
	// ==================================================================================
	// Constants
	// ==================================================================================
	public final static ArgumentSignature[] ARGS_SIGNATURES = new ArgumentSignature[] {
			DESTINATION_SLOT_ARGUMENT,
			HEAD_NO_ARGUMENT,
			SOURCE_TYPE_ARGUMENT,
			SOURCE_SLOT_ID_ARGUMENT, 
			SOURCE_VIDEO_ID_ARGUMENT,
			SOURCE_AES_ID_ARGUMENT,
			KXO_TONE_PULSED_ARGUMENT,
			KXO_TO_ROUTER1_ENABLED_ARGUMENT,
			KXO_TO_ROUTER2_ENABLED_ARGUMENT,
			SOURCE_AES_ID_MSB_ARGUMENT
	};

	/**
	 * Ten signatures; every argument after the two inherited ones is BYTE-sized, and offsets are
	 * assigned in list order.
	 */
	public final static Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
	/**
	 * Argument bytes plus padding that brings header and arguments together to a multiple of four.
	 */
	public final static short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

	/**
	 * Typed short because 128 is outside a byte's range of -128 to 127.
	 */
	public final static short AES_SDTI_SIGNAL_BASE = 128;
	
	/**
	 * Values for source_type, matching the first two choices named in SOURCE_TYPE_DESCRIPTION.
	 */
	public final static byte TYPE_EMBEDDED = 0;
	public final static byte TYPE_EXTERNAL = 1;

	// ==================================================================================
	// Setters and getters
	// ==================================================================================

	
	void setSource_type(byte source_type);
	byte getSource_type();
	
	void setSource_slot_id(byte source_slot_id);
	byte getSource_slot_id();
	
	void setSource_video_id(byte source_video_id);
	byte getSource_video_id();
	
	/**
	 * Takes a short while SOURCE_AES_ID_ARGUMENT is one BYTE; source_aes_id_msb has no accessor
	 * among these.
	 */
	void setSource_aes_id(short source_aes_id);
	short getSource_aes_id();
	
	void setKXO_tone_pulsed(byte KXO_tone_pulsed);
	byte getKXO_tone_pulsed();
	
	void setKXO_to_router1_enabled(byte KXO_to_router1_enabled);
	byte getKXO_to_router1_enabled();
	
	void setKXO_to_router2_enabled(byte KXO_to_router2_enabled);
	byte getKXO_to_router2_enabled();
}
