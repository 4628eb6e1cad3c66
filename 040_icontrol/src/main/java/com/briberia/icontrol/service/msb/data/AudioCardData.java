/*
 * Collects the display labels for audio channels and the accessors that an audio card data object
 * must offer. The labels are plain strings grouped by pattern: bare AES numbers, AES numbers with
 * an IN: or OUT: prefix, grouped AES pairs, L&R pairs, left and right channel entries, analog and
 * AES mono entries, L&R groups, and numbered inputs and outputs. Implementations keep a channel
 * count and an array of channel names, and nothing here ties the count to the length of the array.
 */
package com.briberia.icontrol.service.msb.data;

public interface AudioCardData
{
	
	/**
	 * The bare labels AES1 to AES16 carry no direction, and the two groups below repeat the same
	 * sixteen labels with an "IN: " or "OUT: " prefix.
	 */
	public final static String AES1      = "AES1";
	public final static String AES2      = "AES2";
	
	public final static String AES3      = "AES3";
	public final static String AES4      = "AES4";
	
	public final static String AES5      = "AES5";
	public final static String AES6      = "AES6";
	
	public final static String AES7      = "AES7";
	public final static String AES8      = "AES8";
	
	public final static String AES9      = "AES9";
	public final static String AES10     = "AES10";	

	public final static String AES11     = "AES11";
	public final static String AES12     = "AES12";

	public final static String AES13     = "AES13";
	public final static String AES14     = "AES14";
	
	public final static String AES15     = "AES15";
	public final static String AES16     = "AES16";

	/**
	 * Each value is "IN: " followed by the matching bare label, so AES5_IN is "IN: AES5".
	 */
	public final static String AES1_IN      = "IN: AES1";
	public final static String AES2_IN      = "IN: AES2";
	
	public final static String AES3_IN      = "IN: AES3";
	public final static String AES4_IN      = "IN: AES4";
	
	public final static String AES5_IN      = "IN: AES5";
	public final static String AES6_IN      = "IN: AES6";
	
	public final static String AES7_IN      = "IN: AES7";
	public final static String AES8_IN      = "IN: AES8";
	
	public final static String AES9_IN      = "IN: AES9";
	public final static String AES10_IN     = "IN: AES10";	

	public final static String AES11_IN     = "IN: AES11";
	public final static String AES12_IN     = "IN: AES12";

	public final static String AES13_IN     = "IN: AES13";
	public final static String AES14_IN     = "IN: AES14";
	
	public final static String AES15_IN     = "IN: AES15";
	public final static String AES16_IN     = "IN: AES16";

	/**
	 * Each value is "OUT: " followed by the bare label, so AES16_OUT is "OUT: AES16".
	 */
	public final static String AES1_OUT      = "OUT: AES1";
	public final static String AES2_OUT      = "OUT: AES2";
	
	public final static String AES3_OUT      = "OUT: AES3";
	public final static String AES4_OUT      = "OUT: AES4";
	
	public final static String AES5_OUT      = "OUT: AES5";
	public final static String AES6_OUT      = "OUT: AES6";
	
	public final static String AES7_OUT      = "OUT: AES7";
	public final static String AES8_OUT      = "OUT: AES8";
	
	public final static String AES9_OUT      = "OUT: AES9";
	public final static String AES10_OUT     = "OUT: AES10";	

	public final static String AES11_OUT     = "OUT: AES11";
	public final static String AES12_OUT     = "OUT: AES12";

	public final static String AES13_OUT     = "OUT: AES13";
	public final static String AES14_OUT     = "OUT: AES14";
	
	public final static String AES15_OUT     = "OUT: AES15";
	public final static String AES16_OUT     = "OUT: AES16";
	
	/**
	 * Four groups, GR1 to GR4, each with two AES entries, and the group comes first in the text,
	 * so G3_AES2 is "GR3: AES2".
	 */
	public final static String G1_AES1 	     = "GR1: AES1";
	public final static String G1_AES2 	     = "GR1: AES2";

	public final static String G2_AES1       = "GR2: AES1";
	public final static String G2_AES2       = "GR2: AES2";

	public final static String G3_AES1       = "GR3: AES1";
	public final static String G3_AES2       = "GR3: AES2";

	public final static String G4_AES1 	     = "GR4: AES1";
	public final static String G4_AES2 	     = "GR4: AES2";	
	
	/**
	 * Each value is the bare AES label followed by "(L&R)", so AES7_LR is "AES7(L&R)".
	 */
	public final static String AES1_LR   = "AES1(L&R)";
	public final static String AES2_LR   = "AES2(L&R)";
	
	public final static String AES3_LR   = "AES3(L&R)";
	public final static String AES4_LR   = "AES4(L&R)";
	
	public final static String AES5_LR   = "AES5(L&R)";
	public final static String AES6_LR   = "AES6(L&R)";
	
	public final static String AES7_LR   = "AES7(L&R)";
	public final static String AES8_LR   = "AES8(L&R)";
	
	public final static String AES9_LR   = "AES9(L&R)";
	public final static String AES10_LR  = "AES10(L&R)";
	
	public final static String AES11_LR  = "AES11(L&R)";
	public final static String AES12_LR  = "AES12(L&R)";
	
	public final static String AES13_LR  = "AES13(L&R)";
	public final static String AES14_LR  = "AES14(L&R)";
	
	public final static String AES15_LR  = "AES15(L&R)";
	public final static String AES16_LR  = "AES16(L&R)";
	
	/**
	 * Left labels for channels 1 to 16 are the channel label followed by " L", and the right set
	 * below uses the same numbers with " R".
	 */
	public final static String CH1L  = "Ch1 L";
	public final static String CH2L  = "CH2 L";
	
	public final static String CH3L  = "CH3 L";
	public final static String CH4L  = "CH4 L";
	
	public final static String CH5L  = "CH5 L";
	public final static String CH6L  = "CH6 L";
	
	public final static String CH7L  = "CH7 L";
	public final static String CH8L  = "CH8 L";
	
	public final static String CH9L  = "CH9 L";
	public final static String CH10L = "CH10 L";
	
	public final static String CH11L = "CH11 L";
	public final static String CH12L = "CH12 L";
	
	public final static String CH13L = "CH13 L";
	public final static String CH14L = "CH14 L";
	
	public final static String CH15L = "CH15 L";
	public final static String CH16L = "CH16 L";
	
	public final static String CH1R  = "Ch1 R";
	public final static String CH2R  = "CH2 R";
	
	public final static String CH3R  = "CH3 R";
	public final static String CH4R  = "CH4 R";
	
	public final static String CH5R  = "CH5 R";
	public final static String CH6R  = "CH6 R";
	
	public final static String CH7R  = "CH7 R";
	public final static String CH8R  = "CH8 R";
	
	public final static String CH9R  = "CH9 R";
	public final static String CH10R = "CH10 R";
	
	public final static String CH11R = "CH11 R";
	public final static String CH12R = "CH12 R";
	
	public final static String CH13R = "CH13 R";
	public final static String CH14R = "CH14 R";
	
	public final static String CH15R = "CH15 R";
	public final static String CH16R = "CH16 R";
	
	/**
	 * Analog inputs 1 and 2 each have a left mono label, a right mono label and a combined L&R
	 * label.
	 */
	public final static String ANALOG_1L_MONO = "Analog 1L Mono";
	public final static String ANALOG_1R_MONO = "Analog 1R Mono";
	
	public final static String ANALOG_1LR     = "Analog 1 L&R";

	public final static String ANALOG_2L_MONO = "Analog 2L Mono";
	public final static String ANALOG_2R_MONO = "Analog 2R Mono";
	
	public final static String ANALOG_2LR     = "Analog 2 L&R";

	/**
	 * The AES mono labels cover only inputs 1 and 2, left and right.
	 */
	public final static String AES_1L_MONO     = "AES 1L Mono";
	public final static String AES_1R_MONO     = "AES 1R Mono";
	
	public final static String AES_2L_MONO     = "AES 2L Mono";
	public final static String AES_2R_MONO     = "AES 2R Mono";
	
	/**
	 * Each value is the matching analog label with "OUT: " in front, so ANALOG_2LR_OUT is "OUT:
	 * Analog 2 L&R".
	 */
	public final static String ANALOG_1L_MONO_OUT = "OUT: Analog 1L Mono";
	public final static String ANALOG_1R_MONO_OUT = "OUT: Analog 1R Mono";
	
	public final static String ANALOG_1LR_OUT     = "OUT: Analog 1 L&R";

	public final static String ANALOG_2L_MONO_OUT = "OUT: Analog 2L Mono";
	public final static String ANALOG_2R_MONO_OUT = "OUT: Analog 2R Mono";
	
	public final static String ANALOG_2LR_OUT     = "OUT: Analog 2 L&R";

	/**
	 * AES mono outputs run from 1 to 4, left and then right, while the unprefixed AES mono set
	 * above stops at 2.
	 */
	public final static String AES_1L_MONO_OUT     = "OUT: AES 1L Mono";
	public final static String AES_1R_MONO_OUT     = "OUT: AES 1R Mono";
	
	public final static String AES_2L_MONO_OUT     = "OUT: AES 2L Mono";
	public final static String AES_2R_MONO_OUT     = "OUT: AES 2R Mono";
	
	public final static String AES_3L_MONO_OUT     = "OUT: AES 3L Mono";
	public final static String AES_3R_MONO_OUT     = "OUT: AES 3R Mono";
	
	public final static String AES_4L_MONO_OUT     = "OUT: AES 4L Mono";
	public final static String AES_4R_MONO_OUT     = "OUT: AES 4R Mono";
	
	
	/**
	 * Eight combined labels, each "L&R " followed by a number from 1 to 8.
	 */
	public final static String LpR1      = "L&R 1";
	public final static String LpR2      = "L&R 2";
	public final static String LpR3      = "L&R 3";
	public final static String LpR4      = "L&R 4";
	public final static String LpR5      = "L&R 5";
	public final static String LpR6      = "L&R 6";
	public final static String LpR7      = "L&R 7";
	public final static String LpR8      = "L&R 8";
	
	/**
	 * Input forms of the eight labels, with "IN: " in front, so LpR3_IN is "IN: L&R 3".
	 */
	public final static String LpR1_IN      = "IN: L&R 1";
	public final static String LpR2_IN      = "IN: L&R 2";
	public final static String LpR3_IN      = "IN: L&R 3";
	public final static String LpR4_IN      = "IN: L&R 4";
	public final static String LpR5_IN      = "IN: L&R 5";
	public final static String LpR6_IN      = "IN: L&R 6";
	public final static String LpR7_IN      = "IN: L&R 7";
	public final static String LpR8_IN      = "IN: L&R 8";
	
	/**
	 * Output forms, with "OUT: " in front, so LpR8_OUT is "OUT: L&R 8".
	 */
	public final static String LpR1_OUT      = "OUT: L&R 1";
	public final static String LpR2_OUT      = "OUT: L&R 2";
	public final static String LpR3_OUT      = "OUT: L&R 3";
	public final static String LpR4_OUT      = "OUT: L&R 4";
	public final static String LpR5_OUT      = "OUT: L&R 5";
	public final static String LpR6_OUT      = "OUT: L&R 6";
	public final static String LpR7_OUT      = "OUT: L&R 7";
	public final static String LpR8_OUT      = "OUT: L&R 8";
	
	/**
	 * Outputs 1 and 2 plus a combined "1+2" entry, and the inputs below follow the same three-way
	 * pattern.
	 */
	public final static String OUTPUT_1	 = "OUT: 1";
	public final static String OUTPUT_2	 = "OUT: 2";
	public final static String OUTPUT_1_2	 = "OUT: 1+2";

	public final static String INPUT_1	 = "IN: 1";
	public final static String INPUT_2	 = "IN: 2";
	public final static String INPUT_1_2 = "IN: 1+2";

	/**
	 * @return	Returns the numberOfChannels.
	 */
	public int getNumberOfChannels();
	
	/**
	 * @param numberOfChannels	The numberOfChannels to set.
	 */
	public void setNumberOfChannels(int numberOfChannels);

	/**
	 * The implementations shown return their stored array itself, so a change made by a caller
	 * shows through in later calls.
	 */
	public String [] getChannelsNames();
	/**
	 * The implementations shown keep the passed array by reference and leave the channel count
	 * unchanged, so callers set the two separately.
	 */
	public void setChannelsNames(String[] channels);
}
