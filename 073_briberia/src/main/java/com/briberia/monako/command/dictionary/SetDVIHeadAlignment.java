/*
 * Declares the command contract for a DVI head's sync timing: polarity, plus horizontal and
 * vertical front porch, sync width and back porch. It follows the same pattern as the background
 * attributes command. The inherited destination slot and head number come first, then the timing
 * values, and PCodeHelper turns the list into ARGUMENTS and a byte total. The accessors expose
 * each value with the Java type its ArgumentType names.
 */
package com.briberia.monako.command.dictionary;

public interface SetDVIHeadAlignment
    extends HeadPcode, LayoutPCode
{
    byte OPCODE_CLASS = 0x14;
    byte OPCODE_ID = 0x04;
    String OPCODE_LITERAL = "SET_DVI_HEAD_ALIGNMENT";
    String OPCODE_DESCRIPTION = "set DVI head alignement";
    
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);
    
    String DVI_SYNC_POLARITY_LITERAL = "dvi_sync_polarity";
    String DVI_H_FRONT_PORCH_LITERAL = "dvi_h_front_porch";
    String DVI_H_SYNC_WIDTH_LITERAL = "dvi_h_sync_width";
    String DVI_H_BACK_PORCH_LITERAL = "dvi_h_back_porch";
    String DVI_V_FRONT_PORCH_LITERAL = "dvi_v_front_porch";
    String DVI_V_SYNC_WIDTH_LITERAL = "dvi_v_sync_width";
    String DVI_V_BACK_PORCH_LITERAL = "dvi_v_back_porch";
    
    /**
     * According to this description, one BYTE argument carries both the horizontal and vertical
     * polarity, so setDvi_sync_polarity takes the combined value, not a single flag.
     */
    String DVI_SYNC_POLARITY_DESCRIPTION = "horizontal sync polarity (0 = sync low, 1 = sync high); vertical sync polarity (0 = sync low, 1 = sync high)";
    String DVI_H_FRONT_PORCH_DESCRIPTION = "horizontal front porch width";
    String DVI_H_SYNC_WIDTH_DESCRIPTION = "horizontal synch width";
    String DVI_H_BACK_PORCH_DESCRIPTION = "horizontal back porch width";
    String DVI_V_FRONT_PORCH_DESCRIPTION = "vertical front porch width";
    String DVI_V_SYNC_WIDTH_DESCRIPTION = "vertical synch width";
    String DVI_V_BACK_PORCH_DESCRIPTION = "vertical back porch width";
    
    /**
     * Polarity is the only BYTE among the timing arguments; the six porch and width values are
     * SHORT.
     */
    ArgumentSignature DVI_SYNC_POLARITY_ARGUMENT = new ArgumentSignature(DVI_SYNC_POLARITY_LITERAL, ArgumentType.BYTE, DVI_SYNC_POLARITY_DESCRIPTION);
    ArgumentSignature DVI_H_FRONT_PORCH_ARGUMENT = new ArgumentSignature(DVI_H_FRONT_PORCH_LITERAL, ArgumentType.SHORT, DVI_H_FRONT_PORCH_DESCRIPTION);
    ArgumentSignature DVI_H_SYNC_WIDTH_ARGUMENT = new ArgumentSignature(DVI_H_SYNC_WIDTH_LITERAL, ArgumentType.SHORT, DVI_H_SYNC_WIDTH_DESCRIPTION);
    ArgumentSignature DVI_H_BACK_PORCH_ARGUMENT = new ArgumentSignature(DVI_H_BACK_PORCH_LITERAL, ArgumentType.SHORT, DVI_H_BACK_PORCH_DESCRIPTION);
    ArgumentSignature DVI_V_FRONT_PORCH_ARGUMENT = new ArgumentSignature(DVI_V_FRONT_PORCH_LITERAL, ArgumentType.SHORT, DVI_V_FRONT_PORCH_DESCRIPTION);
    ArgumentSignature DVI_V_SYNC_WIDTH_ARGUMENT = new ArgumentSignature(DVI_V_SYNC_WIDTH_LITERAL, ArgumentType.SHORT, DVI_V_SYNC_WIDTH_DESCRIPTION);
    ArgumentSignature DVI_V_BACK_PORCH_ARGUMENT = new ArgumentSignature(DVI_V_BACK_PORCH_LITERAL, ArgumentType.SHORT, DVI_V_BACK_PORCH_DESCRIPTION);
    /**
     * Horizontal values come before vertical ones, and within each the order is front porch, sync
     * width, back porch. The accessor pairs below keep the same order.
     */
    ArgumentSignature[] ARGS_SIGNATURES = new ArgumentSignature[] {
      DESTINATION_SLOT_ARGUMENT,
      HEAD_NO_ARGUMENT,
      DVI_SYNC_POLARITY_ARGUMENT,
      DVI_H_FRONT_PORCH_ARGUMENT,
      DVI_H_SYNC_WIDTH_ARGUMENT,
      DVI_H_BACK_PORCH_ARGUMENT,
      DVI_V_FRONT_PORCH_ARGUMENT,
      DVI_V_SYNC_WIDTH_ARGUMENT,
      DVI_V_BACK_PORCH_ARGUMENT
    };
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);
    
    void setHead_no(byte head_no);
    byte getHead_no();
    void setDvi_sync_polarity(byte dvi_sync_polarity);
    byte getDvi_sync_polarity();
    /**
     * Porch and width values are signed Java shorts, so a width above 32767 must be cast and reads
     * back negative: (short) 33000 is -32536.
     */
    void setDvi_h_front_porch(short dvi_h_front_porch);
    short getDvi_h_front_porch();
    void setDvi_h_sync_width(short dvi_h_sync_width);
    short getDvi_h_sync_width();
    void setDvi_h_back_porch(short dvi_h_back_porch);
    short getDvi_h_back_porch();
    void setDvi_v_front_porch(short dvi_v_front_porch);
    short getDvi_v_front_porch();
    void setDvi_v_sync_width(short dvi_v_sync_width);
    short getDvi_v_sync_width();
    void setDvi_v_back_porch(short dvi_v_back_porch);
    short getDvi_v_back_porch();
    
}
