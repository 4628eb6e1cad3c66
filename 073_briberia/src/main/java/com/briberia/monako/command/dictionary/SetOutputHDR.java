/*
 * Describes the SET_OUTPUT_HDR command as constants. The opcode is built from class 0x0A and ID
 * 0x14, and named argument signatures cover a physical head's HDR output settings, with matching
 * typed accessors that implementations supply. The signature array fixes the argument order,
 * starting with the inherited destination slot. The argument list and byte size are derived from
 * that array when the interface is initialized.
 */
package com.briberia.monako.command.dictionary;

public interface SetOutputHDR extends DevicePCode {
    byte OPCODE_CLASS = 0x0A;
    byte OPCODE_ID = 0x14;
    /**
     * OPCODE comes from a method call, so unlike the byte literals above it is set when the
     * interface is initialized and is not inlined as a compile-time constant.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

    String OPCODE_LITERAL = "SET_OUTPUT_HDR";
    String OPCODE_DESCRIPTION = "Set output HDR parameters";

    String HEAD_NUMBER_LITERAL = "Head_Number";
    String HEAD_NUMBER_DESCRIPTION = "The physical head; 0 or 1.";
    ArgumentSignature HEAD_NUMBER_ARGUMENT = new ArgumentSignature(HEAD_NUMBER_LITERAL, ArgumentType.BYTE,
            HEAD_NUMBER_DESCRIPTION);

    String OUTPUT_TRANSFER_FUNCTION_LITERAL = "Output_transfer_function";
    String OUTPUT_TRANSFER_FUNCTION_DESCRIPTION =
            "The output transfer function; 0 SDR-TV, 1 HLG, 2 PQ";
    ArgumentSignature OUTPUT_TRANSFER_FUNCTION_ARGUMENT = new ArgumentSignature(OUTPUT_TRANSFER_FUNCTION_LITERAL,
            ArgumentType.BYTE, OUTPUT_TRANSFER_FUNCTION_DESCRIPTION);

    String COLOR_GAMUT_LITERAL = "Color_gamut";
    String COLOR_GAMUT_DESCRIPTION = "The color gamut; 0 Rec 709/601, 1 Rec 2020";
    ArgumentSignature COLOR_GAMUT_ARGUMENT = new ArgumentSignature(COLOR_GAMUT_LITERAL, ArgumentType.BYTE,
            COLOR_GAMUT_DESCRIPTION);

    String COLOR_SPACE_LITERAL = "Color_space";
    String COLOR_SPACE_DESCRIPTION = "The color space; 0 YCbCr, 1 ICtCp";
    ArgumentSignature COLOR_SPACE_ARGUMENT = new ArgumentSignature(COLOR_SPACE_LITERAL, ArgumentType.BYTE,
            COLOR_SPACE_DESCRIPTION);

    String RANGE_LITERAL = "Range";
    String RANGE_DESCRIPTION = "The range; 0 Full, 1 Narrow";
    ArgumentSignature RANGE_ARGUMENT = new ArgumentSignature(RANGE_LITERAL, ArgumentType.BYTE, RANGE_DESCRIPTION);

    String MAX_CLL_LITERAL = "Max_CLL";
    String MAX_CLL_DESCRIPTION = "The MaxCLL; max 10000";
    /**
     * MaxCLL, MaxFALL and diffused white are SHORT arguments; a Java short is signed with a top
     * value of 32767, so the stated maximum of 10000 fits without turning negative.
     */
    ArgumentSignature MAX_CLL_ARGUMENT = new ArgumentSignature(MAX_CLL_LITERAL, ArgumentType.SHORT,
            MAX_CLL_DESCRIPTION);

    String MAX_FALL_LITERAL = "Max_FALL";
    String MAX_FALL_DESCRIPTION = "Maximum Frame Average Light level; max 10000, default is 400";
    ArgumentSignature MAX_FALL_ARGUMENT = new ArgumentSignature(MAX_FALL_LITERAL, ArgumentType.SHORT,
            MAX_FALL_DESCRIPTION);

    String DIFFUSED_WHITE_LITERAL = "Diffused_white";
    String DIFFUSED_WHITE_DESCRIPTION = "Diffused White; max 400, default is 203";
    ArgumentSignature DIFFUSED_WHITE_ARGUMENT = new ArgumentSignature(DIFFUSED_WHITE_LITERAL, ArgumentType.SHORT,
            DIFFUSED_WHITE_DESCRIPTION);

    /**
     * This order is what buildArguments receives: destination slot, head, transfer function,
     * gamut, space, range, then the three light levels. Interface fields initialize in textual
     * order, so this array must stay above ARGUMENTS or buildArguments would receive null.
     */
    ArgumentSignature[] ARGS_SIGNATURES = {
            DESTINATION_SLOT_ARGUMENT, HEAD_NUMBER_ARGUMENT, OUTPUT_TRANSFER_FUNCTION_ARGUMENT,
            COLOR_GAMUT_ARGUMENT, COLOR_SPACE_ARGUMENT, RANGE_ARGUMENT, MAX_CLL_ARGUMENT,
            MAX_FALL_ARGUMENT, DIFFUSED_WHITE_ARGUMENT
    };

    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);

    /**
     * The size is computed from ARGUMENTS and then narrowed to short, so it follows any argument
     * added to or retyped in ARGS_SIGNATURES.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

    byte getHeadNumber();

    void setHeadNumber(byte headNumber);

    byte getOutputTransferFunction();

    void setOutputTransferFunction(byte outputTransferFunction);

    byte getColorGamut();

    void setColorGamut(byte colorGamut);

    byte getColorSpace();

    void setColorSpace(byte colorSpace);

    byte getRange();

    void setRange(byte range);

    short getMaxCLL();

    void setMaxCLL(short MaxCLL);

    short getMaxFALL();

    void setMaxFALL(short MaxFALL);

    short getDiffusedWhite();

    void setDiffusedWhite(short DiffusedWhite);

}
