/*
 * Describes the command that sets a DVB window layout: constants give its opcode, name and typed,
 * ordered argument signatures, and accessor pairs let an implementing command object hold the six
 * extra values. It extends SetWindowLayout, taking 22 signatures from there and appending six of
 * its own, so the argument list has 28 entries. At interface initialization PCodeHelper turns the
 * signature array into Argument objects and then into a byte total, so those three constants
 * depend on each other in that order.
 */
package com.briberia.monako.command.dictionary;

/**
 * Command with PCode [14, 10]
 */
public interface SetDvbWindowLayout extends  SetWindowLayout{
    byte OPCODE_CLASS = 20;
    byte OPCODE_ID = 16;
    String OPCODE_LITERAL = "SET_DVB_WINDOW_LAYOUT";
    String OPCODE_DESCRIPTION = "set DVB window layout";
    /**
     * Class 20 and id 16 are 0x14 and 0x10, the pair the Javadoc writes in hexadecimal as [14,
     * 10]; encodeOpcode turns the pair into the single short opcode.
     */
    short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);
    String X_RASTER_LITERAL = "x_raster";
    String Y_RASTER_LITERAL = "y_raster";
    String BCKG_COLOR_LITERAL = "bckg_color";
    String IS_DVB_WIDGET_LITERAL = "is_dvb_widget";
    String CROP_FROM_TOP_LITERAL = "crop_top";
    String CROP_FROM_RIGHT_LITERAL = "crop_right";
    String X_RASTER_DESCRIPTION = "X raster";
    String Y_RASTER_DESCRIPTION = "Y raster";
    String BCKG_COLOR_DESCRIPTION = "background color";
    String IS_DVB_WIDGET_DESCRIPTION = "is DVB widget";
    String CROP_FROM_TOP_DESCRIPTION = "crop from top";
    String CROP_FROM_RIGHT_DESCRIPTION = "crop from right";
    ArgumentSignature X_RASTER_ARGUMENT = new ArgumentSignature(X_RASTER_LITERAL, ArgumentType.INT, X_RASTER_DESCRIPTION);
    ArgumentSignature Y_RASTER_ARGUMENT = new ArgumentSignature(Y_RASTER_LITERAL, ArgumentType.INT, Y_RASTER_DESCRIPTION);
    ArgumentSignature BCKG_COLOR_ARGUMENT = new ArgumentSignature(BCKG_COLOR_LITERAL, ArgumentType.INT, BCKG_COLOR_DESCRIPTION);
    ArgumentSignature IS_DVB_WIDGET_ARGUMENT = new ArgumentSignature(IS_DVB_WIDGET_LITERAL, ArgumentType.BYTE, IS_DVB_WIDGET_DESCRIPTION);
    ArgumentSignature CROP_FROM_TOP_ARGUMENT= new ArgumentSignature(CROP_FROM_TOP_LITERAL, ArgumentType.BYTE, CROP_FROM_TOP_DESCRIPTION);
    ArgumentSignature CROP_FROM_RIGHT_ARGUMENT= new ArgumentSignature(CROP_FROM_RIGHT_LITERAL, ArgumentType.BYTE, CROP_FROM_RIGHT_DESCRIPTION);
    /**
     * Entries reach PCodeHelper in this order: the 22 inherited entries first, then the six DVB
     * ones. Inserting or moving an entry shifts every later position.
     */
    ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT,
            HEAD_NO_ARGUMENT,
            ID_NO_ARGUMENT,
            SOURCE_SLOT_ID_ARGUMENT,
            INPUT_NO_ARGUMENT,
            OUT_H_DIMENSION_ARGUMENT,
            OUT_V_DIMENSION_ARGUMENT,
            OUT_H_POSITION_ARGUMENT,
            OUT_V_POSITION_ARGUMENT,
            DE_INTERLACE_ARGUMENT,
            DE_INTERLACE_FACTOR_ARGUMENT,
            IN_H_CROP_START_ARGUMENT,
            IN_H_CROP_END_ARGUMENT,
            IN_V_CROP_START_ARGUMENT,
            IN_V_CROP_END_ARGUMENT,
            SANDBOX_H_DIMENSION_ARGUMENT,
            SANDBOX_V_DIMENSION_ARGUMENT,
            WIDGET_H_DIMENSION_ARGUMENT,
            WIDGET_V_DIMENSION_ARGUMENT,
            WIDGET_H_POSITION_ARGUMENT,
            WIDGET_V_POSITION_ARGUMENT,
            STEREO_MODE_ARGUMENT,
            X_RASTER_ARGUMENT,
            Y_RASTER_ARGUMENT,
            BCKG_COLOR_ARGUMENT,
            IS_DVB_WIDGET_ARGUMENT,
            CROP_FROM_TOP_ARGUMENT,
            CROP_FROM_RIGHT_ARGUMENT};
    /**
     * Must stay after ARGS_SIGNATURES and before ARGS_SIZE, because Java rejects a simple-name
     * forward reference in a field initializer.
     */
    Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
    /**
     * The cast to short keeps only the low 16 bits of the computed byte count.
     */
    short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize( ARGUMENTS);
    /**
     * Raster and background color are declared INT, so their accessors use int; the widget flag
     * and the two crop values are BYTE and use byte.
     */
    void setX_raster(int x_raster);
    int getX_raster();
    void setY_raster(int y_raster);
    int getY_raster();
    void setBackground_color(int background_color);
    int getBackground_color();
    void setIs_dvb_widget(byte is_dvb_widget);
    byte getIs_dvb_widget();
    void setCrop_from_top(byte crop_from_top);
    byte getCrop_from_top();
    void setCrop_from_right(byte crop_from_right);
    byte getCrop_from_right();
}
