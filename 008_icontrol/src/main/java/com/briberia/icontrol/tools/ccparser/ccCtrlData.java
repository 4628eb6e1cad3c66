/*
 * Carries one decoded caption control code as a category, an action and a parameter, all set once
 * by the constructor.
 */
package com.briberia.icontrol.tools.ccparser;

/**
 * Control codes
 */

public class ccCtrlData {
	/**
	 * Constants used to specify field & channel '1' or '2' goes with field 1
	 * and '3' or '4' goes with field 2
	 */
	public static final int CC = 1;

	public static final int TEXT = 2;

	/**
	 * Action codes; values 1 and 2 also serve as CC and TEXT, so a value's meaning depends on
	 * which field holds it.
	 */
	public static final int RCL = 1;

	public static final int BS = 2;

	public static final int ALM = 3;

	public static final int DER = 4;

	public static final int RUP = 5;

	public static final int FON = 6;

	public static final int RDC = 7;

	public static final int TR = 8;

	public static final int RTD = 9;

	public static final int EDM = 10;

	public static final int CR = 11;

	public static final int ENM = 12;

	public static final int EOC = 13;

	public static final int TAB = 14;

	public int category = 0;

	public int action = 0;

	public int parameter = 0;

	public ccCtrlData(int cat, int act, int param) {
		category = cat;
		action = act;
		parameter = param;
	}
}
