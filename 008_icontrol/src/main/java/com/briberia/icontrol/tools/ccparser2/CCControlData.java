/*
 * Holds one control code's decoded effect as three final ints: a switchMode of NO_CHANGE, CC or
 * TEXT, an action constant, and a parameter whose meaning depends on the action. CCTables builds
 * one for each control code.
 */
package com.briberia.icontrol.tools.ccparser2;

public class CCControlData {
    public final static int NO_CHANGE = 0;
    public final static int CC = 1;
    public final static int TEXT = 2;

    /**
     * The action values reuse the switchMode numbers, so 1 means CC in switchMode but RCL in
     * action; read each value against its own field.
     */
    public final static int RCL = 1;
    public final static int BS = 2;
    public final static int ALM = 3;
    public final static int DER = 4;
    public final static int RUP = 5;
    public final static int FON = 6;
    public final static int RDC = 7;
    public final static int TR = 8;
    public final static int RTD = 9;
    public final static int EDM = 10;
    public final static int CR = 11;
    public final static int ENM = 12;
    public final static int EOC = 13;
    public final static int TAB = 14;

    public final int switchMode;
    public final int action;
    public final int parameter;

    public CCControlData(int switchMode, int action, int parameter)
    {
        this.switchMode = switchMode;
        this.action = action;
        this.parameter = parameter;
    }
}
