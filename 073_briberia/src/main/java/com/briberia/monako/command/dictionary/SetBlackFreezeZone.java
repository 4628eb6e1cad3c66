/*
 * Describes one device command, SET_BLACK_FREEZE_ZONE, as constants and accessors: an opcode, an
 * argument signature per field, and a typed getter and setter for each field. Per-field signatures
 * are collected in a fixed order into ARGS_SIGNATURES, which PCodeHelper turns into ARGUMENTS and
 * a total ARGS_SIZE when the interface is initialised. Implementations fill the fields either one
 * setter at a time or all at once from a ByteBuffer through setBinary. The fields are a
 * destination slot, an input number, a video format code, and then six short values for each of
 * four zones.
 */
package com.briberia.monako.command.dictionary;

import java.nio.ByteBuffer;

/**
 * Extending DevicePCode is what lets DESTINATION_SLOT_ARGUMENT be used unqualified in
 * ARGS_SIGNATURES, since it is declared in the supertype chain and not here.
 */
public interface SetBlackFreezeZone extends DevicePCode {

    public static final String OPCODE_LITERAL = "SET_BLACK_FREEZE_ZONE";
    /**
     * OPCODE_ID and OPCODE_CLASS hold the same value, 0x0a; they are kept as separate constants
     * because encodeOpcode takes them as two distinct inputs.
     */
    public static final byte OPCODE_ID = (byte) 0x0a;
    public static final byte OPCODE_CLASS = (byte) 0x0a;
    public static final String OPCODE_DESCRIPTION = "set 4 zones for freeze and black detection";
    /**
     * Because the value comes from a method call, OPCODE is not a compile-time constant: it is
     * computed when the interface is initialised and cannot be used as a switch case label.
     */
    public static final short OPCODE = PCodeHelper.encodeOpcode(OPCODE_ID, OPCODE_CLASS);

    /**
     * Each argument follows the same four-constant pattern: a wire-facing literal name, an
     * ArgumentType, a human description, and an ArgumentSignature built from those three, created
     * once and shared by every implementation.
     */
    public static final String INPUT_NO_LITERAL = "input_no";
    public static final ArgumentType INPUT_NO_TYPE = ArgumentType.BYTE;
    public static final String INPUT_NO_DESCRIPTION = "Identify which video input to apply the black and freeze zone detection";
    public static final ArgumentSignature INPUT_NO_ARGUMENT = new ArgumentSignature(INPUT_NO_LITERAL, INPUT_NO_TYPE, INPUT_NO_DESCRIPTION);

    public static final String VIDEO_FORMAT_LITERAL = "video_format";
    public static final ArgumentType VIDEO_FORMAT_TYPE = ArgumentType.BYTE;
    /**
     * The description string is the only place in this file that lists what each format code
     * means; the setter still accepts any byte.
     */
    public static final String VIDEO_FORMAT_DESCRIPTION = "Identify which video format to apply the black and freeze zone detection. (0=525, 1=625, 2=720, 3=1080)";
    public static final ArgumentSignature VIDEO_FORMAT_ARGUMENT = new ArgumentSignature(VIDEO_FORMAT_LITERAL, VIDEO_FORMAT_TYPE, VIDEO_FORMAT_DESCRIPTION);

    public static final String ZONE1_FREEZE_LITERAL = "zone1_freeze_threshold";
    /**
     * Thresholds and coordinates are Java shorts, which are signed, so anything above 32767 cannot
     * be passed as is; for example (short) 40000 becomes -25536. Values such as 1080 lines or 1920
     * pixels fit without wrapping.
     */
    public static final ArgumentType ZONE1_FREEZE_TYPE = ArgumentType.SHORT;
    public static final String ZONE1_FREEZE_DESCRIPTION = "Freeze Threshold for zone 1";
    public static final ArgumentSignature ZONE1_FREEZE_ARGUMENT = new ArgumentSignature(ZONE1_FREEZE_LITERAL, ZONE1_FREEZE_TYPE, ZONE1_FREEZE_DESCRIPTION);

    public static final String ZONE1_BLACK_LITERAL = "zone1_black_threshold";
    public static final ArgumentType ZONE1_BLACK_TYPE = ArgumentType.SHORT;
    public static final String ZONE1_BLACK_DESCRIPTION = "Black Threshold for zone 1";
    public static final ArgumentSignature ZONE1_BLACK_ARGUMENT = new ArgumentSignature(ZONE1_BLACK_LITERAL, ZONE1_BLACK_TYPE, ZONE1_BLACK_DESCRIPTION);

    /**
     * The four coordinate arguments of a zone pair up as horizontal pixel start/stop and vertical
     * line start/stop.
     */
    public static final String ZONE1_H_PIX_START_LITERAL = "zone1_h_pix_start";
    public static final ArgumentType ZONE1_H_PIX_START_TYPE = ArgumentType.SHORT;
    public static final String ZONE1_H_PIX_START_DESCRIPTION = "Zone 1 start pixel";
    public static final ArgumentSignature ZONE1_H_PIX_START_ARGUMENT = new ArgumentSignature(ZONE1_H_PIX_START_LITERAL, ZONE1_H_PIX_START_TYPE, ZONE1_H_PIX_START_DESCRIPTION);

    public static final String ZONE1_V_LN_START_LITERAL = "zone1_v_ln_start";
    public static final ArgumentType ZONE1_V_LN_START_TYPE = ArgumentType.SHORT;
    public static final String ZONE1_V_LN_START_DESCRIPTION = "Zone 1 start line";
    public static final ArgumentSignature ZONE1_V_LN_START_ARGUMENT = new ArgumentSignature(ZONE1_V_LN_START_LITERAL, ZONE1_V_LN_START_TYPE, ZONE1_V_LN_START_DESCRIPTION);

    public static final String ZONE1_H_PIX_STOP_LITERAL = "zone1_h_pix_stop";
    public static final ArgumentType ZONE1_H_PIX_STOP_TYPE = ArgumentType.SHORT;
    public static final String ZONE1_H_PIX_STOP_DESCRIPTION = "Zone 1 stop pixel";
    public static final ArgumentSignature ZONE1_H_PIX_STOP_ARGUMENT = new ArgumentSignature(ZONE1_H_PIX_STOP_LITERAL, ZONE1_H_PIX_STOP_TYPE, ZONE1_H_PIX_STOP_DESCRIPTION);

    public static final String ZONE1_V_LN_STOP_LITERAL = "zone1_v_ln_stop";
    public static final ArgumentType ZONE1_V_LN_STOP_TYPE = ArgumentType.SHORT;
    public static final String ZONE1_V_LN_STOP_DESCRIPTION = "Zone 1 stop line";
    public static final ArgumentSignature ZONE1_V_LN_STOP_ARGUMENT = new ArgumentSignature(ZONE1_V_LN_STOP_LITERAL, ZONE1_V_LN_STOP_TYPE, ZONE1_V_LN_STOP_DESCRIPTION);

    /**
     * Zone 2 repeats zone 1's six arguments with the same types and the same order: freeze, black,
     * horizontal start, vertical start, horizontal stop, vertical stop.
     */
    public static final String ZONE2_FREEZE_LITERAL = "zone2_freeze_threshold";
    public static final ArgumentType ZONE2_FREEZE_TYPE = ArgumentType.SHORT;
    public static final String ZONE2_FREEZE_DESCRIPTION = "Freeze Threshold for zone 2";
    public static final ArgumentSignature ZONE2_FREEZE_ARGUMENT = new ArgumentSignature(ZONE2_FREEZE_LITERAL, ZONE2_FREEZE_TYPE, ZONE2_FREEZE_DESCRIPTION);

    public static final String ZONE2_BLACK_LITERAL = "zone2_black_threshold";
    public static final ArgumentType ZONE2_BLACK_TYPE = ArgumentType.SHORT;
    public static final String ZONE2_BLACK_DESCRIPTION = "Black Threshold for zone 2";
    public static final ArgumentSignature ZONE2_BLACK_ARGUMENT = new ArgumentSignature(ZONE2_BLACK_LITERAL, ZONE2_BLACK_TYPE, ZONE2_BLACK_DESCRIPTION);

    public static final String ZONE2_H_PIX_START_LITERAL = "zone2_h_pix_start";
    public static final ArgumentType ZONE2_H_PIX_START_TYPE = ArgumentType.SHORT;
    public static final String ZONE2_H_PIX_START_DESCRIPTION = "Zone 2 start pixel";
    public static final ArgumentSignature ZONE2_H_PIX_START_ARGUMENT = new ArgumentSignature(ZONE2_H_PIX_START_LITERAL, ZONE2_H_PIX_START_TYPE, ZONE2_H_PIX_START_DESCRIPTION);

    public static final String ZONE2_V_LN_START_LITERAL = "zone2_v_ln_start";
    public static final ArgumentType ZONE2_V_LN_START_TYPE = ArgumentType.SHORT;
    public static final String ZONE2_V_LN_START_DESCRIPTION = "Zone 2 start line";
    public static final ArgumentSignature ZONE2_V_LN_START_ARGUMENT = new ArgumentSignature(ZONE2_V_LN_START_LITERAL, ZONE2_V_LN_START_TYPE, ZONE2_V_LN_START_DESCRIPTION);

    public static final String ZONE2_H_PIX_STOP_LITERAL = "zone2_h_pix_stop";
    public static final ArgumentType ZONE2_H_PIX_STOP_TYPE = ArgumentType.SHORT;
    public static final String ZONE2_H_PIX_STOP_DESCRIPTION = "Zone 2 stop pixel";
    public static final ArgumentSignature ZONE2_H_PIX_STOP_ARGUMENT = new ArgumentSignature(ZONE2_H_PIX_STOP_LITERAL, ZONE2_H_PIX_STOP_TYPE, ZONE2_H_PIX_STOP_DESCRIPTION);

    public static final String ZONE2_V_LN_STOP_LITERAL = "zone2_v_ln_stop";
    public static final ArgumentType ZONE2_V_LN_STOP_TYPE = ArgumentType.SHORT;
    public static final String ZONE2_V_LN_STOP_DESCRIPTION = "Zone 2 stop line";
    public static final ArgumentSignature ZONE2_V_LN_STOP_ARGUMENT = new ArgumentSignature(ZONE2_V_LN_STOP_LITERAL, ZONE2_V_LN_STOP_TYPE, ZONE2_V_LN_STOP_DESCRIPTION);

    /**
     * Zone 3 uses the same six-argument layout as zones 1 and 2.
     */
    public static final String ZONE3_FREEZE_LITERAL = "zone3_freeze_threshold";
    public static final ArgumentType ZONE3_FREEZE_TYPE = ArgumentType.SHORT;
    public static final String ZONE3_FREEZE_DESCRIPTION = "Freeze Threshold for zone 3";
    public static final ArgumentSignature ZONE3_FREEZE_ARGUMENT = new ArgumentSignature(ZONE3_FREEZE_LITERAL, ZONE3_FREEZE_TYPE, ZONE3_FREEZE_DESCRIPTION);

    public static final String ZONE3_BLACK_LITERAL = "zone3_black_threshold";
    public static final ArgumentType ZONE3_BLACK_TYPE = ArgumentType.SHORT;
    public static final String ZONE3_BLACK_DESCRIPTION = "Black Threshold for zone 3";
    public static final ArgumentSignature ZONE3_BLACK_ARGUMENT = new ArgumentSignature(ZONE3_BLACK_LITERAL, ZONE3_BLACK_TYPE, ZONE3_BLACK_DESCRIPTION);

    public static final String ZONE3_H_PIX_START_LITERAL = "zone3_h_pix_start";
    public static final ArgumentType ZONE3_H_PIX_START_TYPE = ArgumentType.SHORT;
    public static final String ZONE3_H_PIX_START_DESCRIPTION = "Zone 3 start pixel";
    public static final ArgumentSignature ZONE3_H_PIX_START_ARGUMENT = new ArgumentSignature(ZONE3_H_PIX_START_LITERAL, ZONE3_H_PIX_START_TYPE, ZONE3_H_PIX_START_DESCRIPTION);

    public static final String ZONE3_V_LN_START_LITERAL = "zone3_v_ln_start";
    public static final ArgumentType ZONE3_V_LN_START_TYPE = ArgumentType.SHORT;
    public static final String ZONE3_V_LN_START_DESCRIPTION = "Zone 3 start line";
    public static final ArgumentSignature ZONE3_V_LN_START_ARGUMENT = new ArgumentSignature(ZONE3_V_LN_START_LITERAL, ZONE3_V_LN_START_TYPE, ZONE3_V_LN_START_DESCRIPTION);

    public static final String ZONE3_H_PIX_STOP_LITERAL = "zone3_h_pix_stop";
    public static final ArgumentType ZONE3_H_PIX_STOP_TYPE = ArgumentType.SHORT;
    public static final String ZONE3_H_PIX_STOP_DESCRIPTION = "Zone 3 stop pixel";
    public static final ArgumentSignature ZONE3_H_PIX_STOP_ARGUMENT = new ArgumentSignature(ZONE3_H_PIX_STOP_LITERAL, ZONE3_H_PIX_STOP_TYPE, ZONE3_H_PIX_STOP_DESCRIPTION);

    public static final String ZONE3_V_LN_STOP_LITERAL = "zone3_v_ln_stop";
    public static final ArgumentType ZONE3_V_LN_STOP_TYPE = ArgumentType.SHORT;
    public static final String ZONE3_V_LN_STOP_DESCRIPTION = "Zone 3 stop line";
    public static final ArgumentSignature ZONE3_V_LN_STOP_ARGUMENT = new ArgumentSignature(ZONE3_V_LN_STOP_LITERAL, ZONE3_V_LN_STOP_TYPE, ZONE3_V_LN_STOP_DESCRIPTION);

    /**
     * Zone 4 completes the set of four zones with the same six-argument layout.
     */
    public static final String ZONE4_FREEZE_LITERAL = "zone4_freeze_threshold";
    public static final ArgumentType ZONE4_FREEZE_TYPE = ArgumentType.SHORT;
    public static final String ZONE4_FREEZE_DESCRIPTION = "Freeze Threshold for zone 4";
    public static final ArgumentSignature ZONE4_FREEZE_ARGUMENT = new ArgumentSignature(ZONE4_FREEZE_LITERAL, ZONE4_FREEZE_TYPE, ZONE4_FREEZE_DESCRIPTION);

    public static final String ZONE4_BLACK_LITERAL = "zone4_black_threshold";
    public static final ArgumentType ZONE4_BLACK_TYPE = ArgumentType.SHORT;
    public static final String ZONE4_BLACK_DESCRIPTION = "Black Threshold for zone 4";
    public static final ArgumentSignature ZONE4_BLACK_ARGUMENT = new ArgumentSignature(ZONE4_BLACK_LITERAL, ZONE4_BLACK_TYPE, ZONE4_BLACK_DESCRIPTION);

    public static final String ZONE4_H_PIX_START_LITERAL = "zone4_h_pix_start";
    public static final ArgumentType ZONE4_H_PIX_START_TYPE = ArgumentType.SHORT;
    public static final String ZONE4_H_PIX_START_DESCRIPTION = "Zone 4 start pixel";
    public static final ArgumentSignature ZONE4_H_PIX_START_ARGUMENT = new ArgumentSignature(ZONE4_H_PIX_START_LITERAL, ZONE4_H_PIX_START_TYPE, ZONE4_H_PIX_START_DESCRIPTION);

    public static final String ZONE4_V_LN_START_LITERAL = "zone4_v_ln_start";
    public static final ArgumentType ZONE4_V_LN_START_TYPE = ArgumentType.SHORT;
    public static final String ZONE4_V_LN_START_DESCRIPTION = "Zone 4 start line";
    public static final ArgumentSignature ZONE4_V_LN_START_ARGUMENT = new ArgumentSignature(ZONE4_V_LN_START_LITERAL, ZONE4_V_LN_START_TYPE, ZONE4_V_LN_START_DESCRIPTION);

    public static final String ZONE4_H_PIX_STOP_LITERAL = "zone4_h_pix_stop";
    public static final ArgumentType ZONE4_H_PIX_STOP_TYPE = ArgumentType.SHORT;
    public static final String ZONE4_H_PIX_STOP_DESCRIPTION = "Zone 4 stop pixel";
    public static final ArgumentSignature ZONE4_H_PIX_STOP_ARGUMENT = new ArgumentSignature(ZONE4_H_PIX_STOP_LITERAL, ZONE4_H_PIX_STOP_TYPE, ZONE4_H_PIX_STOP_DESCRIPTION);

    public static final String ZONE4_V_LN_STOP_LITERAL = "zone4_v_ln_stop";
    public static final ArgumentType ZONE4_V_LN_STOP_TYPE = ArgumentType.SHORT;
    public static final String ZONE4_V_LN_STOP_DESCRIPTION = "Zone 4 stop line";
    public static final ArgumentSignature ZONE4_V_LN_STOP_ARGUMENT = new ArgumentSignature(ZONE4_V_LN_STOP_LITERAL, ZONE4_V_LN_STOP_TYPE, ZONE4_V_LN_STOP_DESCRIPTION);

    /**
     * Holds 27 entries: the inherited destination slot, input number, video format, then six per
     * zone for zones 1 to 4. buildArguments and computeArgsByteSize receive the entries in exactly
     * this order, so moving, adding or removing an entry changes what both helpers get.
     */
    public static final ArgumentSignature[] ARGS_SIGNATURES
        = new ArgumentSignature[]{
			DESTINATION_SLOT_ARGUMENT,
			INPUT_NO_ARGUMENT,
			VIDEO_FORMAT_ARGUMENT,
			ZONE1_FREEZE_ARGUMENT,
			ZONE1_BLACK_ARGUMENT,
			ZONE1_H_PIX_START_ARGUMENT,
			ZONE1_V_LN_START_ARGUMENT,
			ZONE1_H_PIX_STOP_ARGUMENT,
			ZONE1_V_LN_STOP_ARGUMENT,
			ZONE2_FREEZE_ARGUMENT,
			ZONE2_BLACK_ARGUMENT,
			ZONE2_H_PIX_START_ARGUMENT,
			ZONE2_V_LN_START_ARGUMENT,
			ZONE2_H_PIX_STOP_ARGUMENT,
			ZONE2_V_LN_STOP_ARGUMENT,
			ZONE3_FREEZE_ARGUMENT,
			ZONE3_BLACK_ARGUMENT,
			ZONE3_H_PIX_START_ARGUMENT,
			ZONE3_V_LN_START_ARGUMENT,
			ZONE3_H_PIX_STOP_ARGUMENT,
			ZONE3_V_LN_STOP_ARGUMENT,
			ZONE4_FREEZE_ARGUMENT,
			ZONE4_BLACK_ARGUMENT,
			ZONE4_H_PIX_START_ARGUMENT,
			ZONE4_V_LN_START_ARGUMENT,
			ZONE4_H_PIX_STOP_ARGUMENT,
			ZONE4_V_LN_STOP_ARGUMENT
        };

    /**
     * Interface fields are initialised in textual order, and Java rejects a simple-name reference
     * to a static field declared further down. That is why this line sits below ARGS_SIGNATURES
     * and above ARGS_SIZE, which reads ARGUMENTS.
     */
    public static final Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The helper's result is narrowed to short, which keeps only the low 16 bits; the value is
     * only exact while the total stays at or below 32767.
     */
    public static final short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    /**
     * Fills every field from the buffer in one call, the alternative to calling the setters one by
     * one. The unchecked IllegalArgumentException is declared so callers can see that a rejected
     * buffer is reported through that exception.
     */
    void setBinary(ByteBuffer buffer) throws IllegalArgumentException;

    // destination_slot_id
    byte getDestinationSlotId();
    /**
     * The slot accessors are typed as byte, although the type of DESTINATION_SLOT_ARGUMENT comes
     * from the supertype and is not given here.
     */
    void setDestinationSlotId(byte destinationSlotId);

    // input number
    byte getInputNo();
    /**
     * Input number, paired with INPUT_NO_ARGUMENT; a plain byte, so values from -128 to 127 can be
     * passed.
     */
    void setInputNo(byte inputNo);

    // video mode
    byte getVideoFormat();
    /**
     * Takes the raw format code listed in VIDEO_FORMAT_DESCRIPTION; the parameter type alone does
     * not limit it to those codes.
     */
    void setVideoFormat(byte videoFormat);

    // zone1
    short getZone1Freeze();
    /**
     * Zone 1 getters follow the same order as the zone 1 entries in ARGS_SIGNATURES, which makes
     * it easy to check each accessor against its signature.
     */
    short getZone1Black();
    short getZone1HPixStart();
    short getZone1VLnStart();
    short getZone1HPixStop();
    short getZone1VLnStop();

    /**
     * Setter parameter names are shared across zones: the zone number lives only in the method
     * name, so each zone needs its own six setters.
     */
    void setZone1Freeze(short freezeThreshold);
    void setZone1Black(short blackThreshold);
    void setZone1HPixStart(short hPixStart);
    void setZone1VLnStart(short vLnStart);
    void setZone1HPixStop(short hPixStop);
    void setZone1VLnStop(short vLnStop);

    // zone2
    short getZone2Freeze();
    /**
     * Zone 2 getters, ordered like the zone 2 signatures and returning shorts.
     */
    short getZone2Black();
    short getZone2HPixStart();
    short getZone2VLnStart();
    short getZone2HPixStop();
    short getZone2VLnStop();

    /**
     * Zone 2 setters, one for each value and in the same order as the getters.
     */
    void setZone2Freeze(short freezeThreshold);
    void setZone2Black(short blackThreshold);
    void setZone2HPixStart(short hPixStart);
    void setZone2VLnStart(short vLnStart);
    void setZone2HPixStop(short hPixStop);
    void setZone2VLnStop(short vLnStop);

    // zone3
    short getZone3Freeze();
    /**
     * Zone 3 getters, one per ZONE3 argument signature and in the same order.
     */
    short getZone3Black();
    short getZone3HPixStart();
    short getZone3VLnStart();
    short getZone3HPixStop();
    short getZone3VLnStop();

    /**
     * Zone 3 setters, each matching the getter of the same suffix.
     */
    void setZone3Freeze(short freezeThreshold);
    void setZone3Black(short blackThreshold);
    void setZone3HPixStart(short hPixStart);
    void setZone3VLnStart(short vLnStart);
    void setZone3HPixStop(short hPixStop);
    void setZone3VLnStop(short vLnStop);

    // zone4
    short getZone4Freeze();
    /**
     * Zone 4 getters; zone 4's values come last in ARGS_SIGNATURES.
     */
    short getZone4Black();
    short getZone4HPixStart();
    short getZone4VLnStart();
    short getZone4HPixStop();
    short getZone4VLnStop();

    /**
     * Zone 4 setters; with these, every argument after the destination slot, input number and
     * video format has one getter and one setter.
     */
    void setZone4Freeze(short freezeThreshold);
    void setZone4Black(short blackThreshold);
    void setZone4HPixStart(short hPixStart);
    void setZone4VLnStart(short vLnStart);
    void setZone4HPixStop(short hPixStop);
    void setZone4VLnStop(short vLnStop);
}
