/*
 * Declares the command contract for cropping and placing the DVI background input on one head. It
 * holds the opcode constants, one signature per argument, and the accessors that implementations
 * supply. The argument list puts the inherited destination slot and head number before six SHORT
 * crop and position values. PCodeHelper turns it into ARGUMENTS and a byte total at
 * initialization. The accessors use byte for the head number and short for the rest, matching
 * those types.
 */
package com.briberia.monako.command.dictionary;

public interface SetDVIBackgoundAttributes
    extends HeadPcode, LayoutPCode
{
    byte OPCODE_CLASS = 0x14;
    byte OPCODE_ID = 0x06;
    String OPCODE_LITERAL = "SET_DVI_BACKGROUND_ATTRIBUTES";
    String OPCODE_DESCRIPTION = "set DVI background attributes";
    
    /**
     * Class 0x14 is shared with SetDVIHeadAlignment, which uses ID 0x04, while this command is ID
     * 0x06.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);
    
    String DVI_BKG_CROP_LEFT_LITERAL = "dvi_bkg_crop_left";
    String DVI_BKG_CROP_RIGHT_LITERAL = "dvi_bkg_crop_right";
    String DVI_BKG_CROP_TOP_LITERAL = "dvi_bkg_crop_top";
    String DVI_BKG_CROP_BOTTOM_LITERAL = "dvi_bkg_crop_bottom";
    String DVI_BKG_H_POS_OUT_LITERAL = "dvi_bkg_h_pos_out";
    String DVI_BKG_V_POS_OUT_LITERAL = "dvi_bkg_v_pos_out";
    
    String HEAD_NO_DESCRIPTION = "head number";
    String DVI_BKG_CROP_LEFT_DESCRIPTION = "Number of pixel to crop on background DVI input from 'SAV'.";
    String DVI_BKG_CROP_RIGHT_DESCRIPTION = "Number of pixel to crop on background DVI input from 'EAV'.";
    String DVI_BKG_CROP_TOP_DESCRIPTION = "Number of line to crop on background DVI input from first active line.";
    String DVI_BKG_CROP_BOTTOM_DESCRIPTION = "Number of line to crop on background DVI input from last active line.";
    String DVI_BKG_H_POS_OUT_DESCRIPTION = "Horizontal start of background dvi merge (can be different than 0 when background dvi is smaller than output dvi).";
    String DVI_BKG_V_POS_OUT_DESCRIPTION = "Vertical start of background dvi merge (can be different than 0 when background dvi is smaller than output dvi).";
    
    /**
     * Unlike SetChannelLineup, the types are passed inline as ArgumentType.SHORT rather than
     * through *_TYPE constants, so the accessor types below must be kept in step by hand.
     */
    ArgumentSignature DVI_BKG_CROP_LEFT_ARGUMENT = new ArgumentSignature(DVI_BKG_CROP_LEFT_LITERAL, ArgumentType.SHORT, DVI_BKG_CROP_LEFT_DESCRIPTION);
    ArgumentSignature DVI_BKG_CROP_RIGHT_ARGUMENT = new ArgumentSignature(DVI_BKG_CROP_RIGHT_LITERAL, ArgumentType.SHORT, DVI_BKG_CROP_RIGHT_DESCRIPTION);
    ArgumentSignature DVI_BKG_CROP_TOP_ARGUMENT = new ArgumentSignature(DVI_BKG_CROP_TOP_LITERAL, ArgumentType.SHORT, DVI_BKG_CROP_TOP_DESCRIPTION);
    ArgumentSignature DVI_BKG_CROP_BOTTOM_ARGUMENT = new ArgumentSignature(DVI_BKG_CROP_BOTTOM_LITERAL, ArgumentType.SHORT, DVI_BKG_CROP_BOTTOM_DESCRIPTION);
    ArgumentSignature DVI_BKG_H_POS_OUT_ARGUMENT = new ArgumentSignature(DVI_BKG_H_POS_OUT_LITERAL, ArgumentType.SHORT, DVI_BKG_H_POS_OUT_DESCRIPTION);
    ArgumentSignature DVI_BKG_V_POS_OUT_ARGUMENT = new ArgumentSignature(DVI_BKG_V_POS_OUT_LITERAL, ArgumentType.SHORT, DVI_BKG_V_POS_OUT_DESCRIPTION);
    
    /**
     * HEAD_NO_ARGUMENT and DESTINATION_SLOT_ARGUMENT come from the extended interfaces. The order
     * here is what buildArguments receives.
     */
    ArgumentSignature[] ARGS_SIGNATURES = new ArgumentSignature[] {
      DESTINATION_SLOT_ARGUMENT,
      HEAD_NO_ARGUMENT,
      DVI_BKG_CROP_LEFT_ARGUMENT,
      DVI_BKG_CROP_RIGHT_ARGUMENT,
      DVI_BKG_CROP_TOP_ARGUMENT,
      DVI_BKG_CROP_BOTTOM_ARGUMENT,
      DVI_BKG_H_POS_OUT_ARGUMENT,
      DVI_BKG_V_POS_OUT_ARGUMENT,
    };
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);
    
    void setHead_no(byte head_no);
    byte getHead_no();
    /**
     * Crop and position values are signed Java shorts, so storing 40000 gives (short) 40000 =
     * -25536. Values above 32767 do not come back as positive numbers.
     */
    void setDvi_bkg_crop_left(short dvi_bkg_crop_left);
    short getDvi_bkg_crop_left();
    void setDvi_bkg_crop_right(short dvi_bkg_crop_right);
    short getDvi_bkg_crop_right();
    void setDvi_bkg_crop_top(short dvi_bkg_crop_top);
    short getDvi_bkg_crop_top();
    void setDvi_bkg_crop_bottom(short dvi_bkg_crop_bottom);
    short getDvi_bkg_crop_bottom();
    void setDvi_bkg_h_pos_out(short dvi_bkg_h_pos_out);
    short getDvi_bkg_h_pos_out();
    void setDvi_bkg_v_pos_out(short dvi_bkg_v_pos_out);
    short getDvi_bkg_v_pos_out();
    
}
