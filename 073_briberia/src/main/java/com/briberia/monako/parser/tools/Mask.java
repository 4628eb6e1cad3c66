/*
 * Defines single-bit masks for one byte, where MASK_BIT_n equals 1 shifted left by n minus 1, so
 * bit 1 is the least significant.
 */
package com.briberia.monako.parser.tools;

/**
 * Collection of constants for masking operations
 *
 */
public class Mask {
	public final static int MASK_BIT_1 = 0x1;
	public final static int MASK_BIT_2 = 0x2;
	public final static int MASK_BIT_3 = 0x4;
	public final static int MASK_BIT_4 = 0x8;
	public final static int MASK_BIT_5 = 0x10;
	public final static int MASK_BIT_6 = 0x20;
	public final static int MASK_BIT_7 = 0x40;
	/**
	 * Bit 8, the top bit of a byte.
	 */
	public final static int MASK_BIT_8 = 0x80;
}
