package com.briberia.icontrol.service;

/**
 * Holds string keys only, with no instance state or methods. Every field is a compile-time
 * constant, so javac copies its value into each class that uses it. Changing a value here has no
 * effect on callers until they are recompiled as well. Being abstract stops direct instantiation
 * but not subclassing, and subclasses can use the keys unqualified. Every value in this class is
 * distinct, so each constant names its own key. A repeated value would make two names address the
 * same entry.
 */
public abstract class IC_StringKeys {

	//------------------------------------------
	// AUDIO operating mode vars
	//------------------------------------------

	public static final  String	AUD_OP_MODE_CH1			= "aOpModeCH1";
	/**
	 * Channel numbers in the values are not zero-padded, so "aOpModeCH1" is a prefix of
	 * "aOpModeCH10" through "aOpModeCH19". Keys must be matched by whole-string equality. A
	 * startsWith test on the CH1 key would also match ten other channels. This holds for every
	 * group in this class. Op-mode keys run from CH1 to CH40.
	 */
	public static final  String	AUD_OP_MODE_CH2			= "aOpModeCH2";
	public static final  String	AUD_OP_MODE_CH3			= "aOpModeCH3";
	public static final  String	AUD_OP_MODE_CH4			= "aOpModeCH4";
	public static final  String	AUD_OP_MODE_CH5			= "aOpModeCH5";
	public static final  String	AUD_OP_MODE_CH6			= "aOpModeCH6";
	public static final  String	AUD_OP_MODE_CH7			= "aOpModeCH7";
	public static final  String	AUD_OP_MODE_CH8			= "aOpModeCH8";
	public static final  String	AUD_OP_MODE_CH9			= "aOpModeCH9";
	public static final  String	AUD_OP_MODE_CH10		= "aOpModeCH10";
	public static final  String	AUD_OP_MODE_CH11		= "aOpModeCH11";
	public static final  String	AUD_OP_MODE_CH12		= "aOpModeCH12";
	public static final  String	AUD_OP_MODE_CH13		= "aOpModeCH13";
	public static final  String	AUD_OP_MODE_CH14		= "aOpModeCH14";
	public static final  String	AUD_OP_MODE_CH15		= "aOpModeCH15";
	public static final  String	AUD_OP_MODE_CH16		= "aOpModeCH16";
	public static final  String	AUD_OP_MODE_CH17		= "aOpModeCH17";
	public static final  String	AUD_OP_MODE_CH18		= "aOpModeCH18";
	public static final  String	AUD_OP_MODE_CH19		= "aOpModeCH19";
	public static final  String	AUD_OP_MODE_CH20		= "aOpModeCH20";
	public static final  String	AUD_OP_MODE_CH21		= "aOpModeCH21";
	public static final  String	AUD_OP_MODE_CH22		= "aOpModeCH22";
	public static final  String	AUD_OP_MODE_CH23		= "aOpModeCH23";
	public static final  String	AUD_OP_MODE_CH24		= "aOpModeCH24";
	public static final  String	AUD_OP_MODE_CH25		= "aOpModeCH25";
	public static final  String	AUD_OP_MODE_CH26		= "aOpModeCH26";
	public static final  String	AUD_OP_MODE_CH27		= "aOpModeCH27";
	public static final  String	AUD_OP_MODE_CH28		= "aOpModeCH28";
	public static final  String	AUD_OP_MODE_CH29		= "aOpModeCH29";
	public static final  String	AUD_OP_MODE_CH30		= "aOpModeCH30";
	public static final  String	AUD_OP_MODE_CH31		= "aOpModeCH31";
	public static final  String	AUD_OP_MODE_CH32		= "aOpModeCH32";
	public static final  String	AUD_OP_MODE_CH33		= "aOpModeCH33";
	public static final  String	AUD_OP_MODE_CH34		= "aOpModeCH34";
	public static final  String	AUD_OP_MODE_CH35		= "aOpModeCH35";
	public static final  String	AUD_OP_MODE_CH36		= "aOpModeCH36";
	public static final  String	AUD_OP_MODE_CH37		= "aOpModeCH37";
	public static final  String	AUD_OP_MODE_CH38		= "aOpModeCH38";
	public static final  String	AUD_OP_MODE_CH39		= "aOpModeCH39";
	public static final  String	AUD_OP_MODE_CH40		= "aOpModeCH40";
	
	/**
	 * Status-info keys cover channels 3 through 24 only, and they use a different shape from every
	 * other group. The number sits between "aCh" and "St_INFO" rather than at the end after "CH".
	 * Code that builds these keys by concatenation needs that layout, e.g. channel 12 gives "aCh"
	 * + 12 + "St_INFO" = "aCh12St_INFO". A loop over 1..40 written for the other groups would
	 * produce names for which no constant exists here.
	 */
	public static final  String	AUD_CH3_STATUS_INFO				= "aCh3St_INFO";	
	public static final  String	AUD_CH4_STATUS_INFO				= "aCh4St_INFO";	
	public static final  String	AUD_CH5_STATUS_INFO				= "aCh5St_INFO";
	public static final  String	AUD_CH6_STATUS_INFO				= "aCh6St_INFO";
	public static final  String	AUD_CH7_STATUS_INFO				= "aCh7St_INFO";
	public static final  String	AUD_CH8_STATUS_INFO				= "aCh8St_INFO";
	public static final  String	AUD_CH9_STATUS_INFO				= "aCh9St_INFO";
	public static final  String	AUD_CH10_STATUS_INFO			= "aCh10St_INFO";
	public static final  String	AUD_CH11_STATUS_INFO			= "aCh11St_INFO";
	public static final  String	AUD_CH12_STATUS_INFO			= "aCh12St_INFO";
	public static final  String	AUD_CH13_STATUS_INFO			= "aCh13St_INFO";
	public static final  String	AUD_CH14_STATUS_INFO			= "aCh14St_INFO";
	public static final  String	AUD_CH15_STATUS_INFO			= "aCh15St_INFO";
	public static final  String	AUD_CH16_STATUS_INFO			= "aCh16St_INFO";
	public static final  String	AUD_CH17_STATUS_INFO			= "aCh17St_INFO";
	public static final  String	AUD_CH18_STATUS_INFO			= "aCh18St_INFO";
	public static final  String	AUD_CH19_STATUS_INFO			= "aCh19St_INFO";
	public static final  String	AUD_CH20_STATUS_INFO			= "aCh20St_INFO";
	public static final  String	AUD_CH21_STATUS_INFO			= "aCh21St_INFO";
	public static final  String	AUD_CH22_STATUS_INFO			= "aCh22St_INFO";
	public static final  String	AUD_CH23_STATUS_INFO			= "aCh23St_INFO";
	public static final  String	AUD_CH24_STATUS_INFO			= "aCh24St_INFO";
		
	/**
	 * The constant names say ABUS but the values say "aBus". Lookups use the value, so search for
	 * the value string when tracing where a key is read. Source A keys run from CH1 to CH40, with
	 * value = "aBusSelSrcACH" + channel number, e.g. 7 gives "aBusSelSrcACH7".
	 */
	public static final  String	AUD_ABUS_SEL_SRC_A_CH1		= "aBusSelSrcACH1";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH2		= "aBusSelSrcACH2";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH3		= "aBusSelSrcACH3";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH4		= "aBusSelSrcACH4";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH5		= "aBusSelSrcACH5";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH6		= "aBusSelSrcACH6";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH7		= "aBusSelSrcACH7";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH8		= "aBusSelSrcACH8";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH9		= "aBusSelSrcACH9";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH10		= "aBusSelSrcACH10";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH11		= "aBusSelSrcACH11";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH12		= "aBusSelSrcACH12";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH13		= "aBusSelSrcACH13";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH14		= "aBusSelSrcACH14";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH15		= "aBusSelSrcACH15";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH16		= "aBusSelSrcACH16";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH17		= "aBusSelSrcACH17";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH18		= "aBusSelSrcACH18";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH19		= "aBusSelSrcACH19";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH20		= "aBusSelSrcACH20";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH21		= "aBusSelSrcACH21";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH22		= "aBusSelSrcACH22";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH23		= "aBusSelSrcACH23";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH24		= "aBusSelSrcACH24";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH25		= "aBusSelSrcACH25";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH26		= "aBusSelSrcACH26";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH27		= "aBusSelSrcACH27";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH28		= "aBusSelSrcACH28";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH29		= "aBusSelSrcACH29";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH30		= "aBusSelSrcACH30";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH31		= "aBusSelSrcACH31";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH32		= "aBusSelSrcACH32";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH33		= "aBusSelSrcACH33";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH34		= "aBusSelSrcACH34";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH35		= "aBusSelSrcACH35";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH36		= "aBusSelSrcACH36";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH37		= "aBusSelSrcACH37";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH38		= "aBusSelSrcACH38";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH39		= "aBusSelSrcACH39";
	public static final  String	AUD_ABUS_SEL_SRC_A_CH40		= "aBusSelSrcACH40";

	/**
	 * Source B has the same channels as source A, 1 to 40. The values differ only in the letter
	 * after "Src". Java string comparison is case-sensitive, so that letter and the uppercase "CH"
	 * must be kept exactly. For example, "aBusSelSrcbCH1" would be a different key from this one.
	 */
	public static final  String	AUD_ABUS_SEL_SRC_B_CH1		= "aBusSelSrcBCH1";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH2		= "aBusSelSrcBCH2";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH3		= "aBusSelSrcBCH3";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH4		= "aBusSelSrcBCH4";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH5		= "aBusSelSrcBCH5";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH6		= "aBusSelSrcBCH6";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH7		= "aBusSelSrcBCH7";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH8		= "aBusSelSrcBCH8";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH9		= "aBusSelSrcBCH9";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH10		= "aBusSelSrcBCH10";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH11		= "aBusSelSrcBCH11";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH12		= "aBusSelSrcBCH12";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH13		= "aBusSelSrcBCH13";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH14		= "aBusSelSrcBCH14";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH15		= "aBusSelSrcBCH15";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH16		= "aBusSelSrcBCH16";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH17		= "aBusSelSrcBCH17";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH18		= "aBusSelSrcBCH18";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH19		= "aBusSelSrcBCH19";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH20		= "aBusSelSrcBCH20";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH21		= "aBusSelSrcBCH21";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH22		= "aBusSelSrcBCH22";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH23		= "aBusSelSrcBCH23";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH24		= "aBusSelSrcBCH24";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH25		= "aBusSelSrcBCH25";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH26		= "aBusSelSrcBCH26";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH27		= "aBusSelSrcBCH27";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH28		= "aBusSelSrcBCH28";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH29		= "aBusSelSrcBCH29";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH30		= "aBusSelSrcBCH30";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH31		= "aBusSelSrcBCH31";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH32		= "aBusSelSrcBCH32";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH33		= "aBusSelSrcBCH33";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH34		= "aBusSelSrcBCH34";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH35		= "aBusSelSrcBCH35";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH36		= "aBusSelSrcBCH36";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH37		= "aBusSelSrcBCH37";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH38		= "aBusSelSrcBCH38";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH39		= "aBusSelSrcBCH39";
	public static final  String	AUD_ABUS_SEL_SRC_B_CH40		= "aBusSelSrcBCH40";

	//-- ChSel

	public static final  String	AUD_CH_SEL_SRC_A_CH1		= "aChSelSrcACH1";
	/**
	 * Together with CH1 above, the channel-select source A keys run 1 to 40 and follow
	 * "aChSelSrcACH" + number. Note the mixed case: "Ch" after the leading "a", then "CH" before
	 * the number. Both spellings are part of the key.
	 */
	public static final  String	AUD_CH_SEL_SRC_A_CH2		= "aChSelSrcACH2";
	public static final  String	AUD_CH_SEL_SRC_A_CH3		= "aChSelSrcACH3";
	public static final  String	AUD_CH_SEL_SRC_A_CH4		= "aChSelSrcACH4";
	public static final  String	AUD_CH_SEL_SRC_A_CH5		= "aChSelSrcACH5";
	public static final  String	AUD_CH_SEL_SRC_A_CH6		= "aChSelSrcACH6";
	public static final  String	AUD_CH_SEL_SRC_A_CH7		= "aChSelSrcACH7";
	public static final  String	AUD_CH_SEL_SRC_A_CH8		= "aChSelSrcACH8";
	public static final  String	AUD_CH_SEL_SRC_A_CH9		= "aChSelSrcACH9";
	public static final  String	AUD_CH_SEL_SRC_A_CH10		= "aChSelSrcACH10";
	public static final  String	AUD_CH_SEL_SRC_A_CH11		= "aChSelSrcACH11";
	public static final  String	AUD_CH_SEL_SRC_A_CH12		= "aChSelSrcACH12";
	public static final  String	AUD_CH_SEL_SRC_A_CH13		= "aChSelSrcACH13";
	public static final  String	AUD_CH_SEL_SRC_A_CH14		= "aChSelSrcACH14";
	public static final  String	AUD_CH_SEL_SRC_A_CH15		= "aChSelSrcACH15";
	public static final  String	AUD_CH_SEL_SRC_A_CH16		= "aChSelSrcACH16";
	public static final  String	AUD_CH_SEL_SRC_A_CH17		= "aChSelSrcACH17";
	public static final  String	AUD_CH_SEL_SRC_A_CH18		= "aChSelSrcACH18";
	public static final  String	AUD_CH_SEL_SRC_A_CH19		= "aChSelSrcACH19";
	public static final  String	AUD_CH_SEL_SRC_A_CH20		= "aChSelSrcACH20";
	public static final  String	AUD_CH_SEL_SRC_A_CH21		= "aChSelSrcACH21";
	public static final  String	AUD_CH_SEL_SRC_A_CH22		= "aChSelSrcACH22";
	public static final  String	AUD_CH_SEL_SRC_A_CH23		= "aChSelSrcACH23";
	public static final  String	AUD_CH_SEL_SRC_A_CH24		= "aChSelSrcACH24";
	public static final  String	AUD_CH_SEL_SRC_A_CH25		= "aChSelSrcACH25";
	public static final  String	AUD_CH_SEL_SRC_A_CH26		= "aChSelSrcACH26";
	public static final  String	AUD_CH_SEL_SRC_A_CH27		= "aChSelSrcACH27";
	public static final  String	AUD_CH_SEL_SRC_A_CH28		= "aChSelSrcACH28";
	public static final  String	AUD_CH_SEL_SRC_A_CH29		= "aChSelSrcACH29";
	public static final  String	AUD_CH_SEL_SRC_A_CH30		= "aChSelSrcACH30";
	public static final  String	AUD_CH_SEL_SRC_A_CH31		= "aChSelSrcACH31";
	public static final  String	AUD_CH_SEL_SRC_A_CH32		= "aChSelSrcACH32";
	public static final  String	AUD_CH_SEL_SRC_A_CH33		= "aChSelSrcACH33";
	public static final  String	AUD_CH_SEL_SRC_A_CH34		= "aChSelSrcACH34";
	public static final  String	AUD_CH_SEL_SRC_A_CH35		= "aChSelSrcACH35";
	public static final  String	AUD_CH_SEL_SRC_A_CH36		= "aChSelSrcACH36";
	public static final  String	AUD_CH_SEL_SRC_A_CH37		= "aChSelSrcACH37";
	public static final  String	AUD_CH_SEL_SRC_A_CH38		= "aChSelSrcACH38";
	public static final  String	AUD_CH_SEL_SRC_A_CH39		= "aChSelSrcACH39";
	public static final  String	AUD_CH_SEL_SRC_A_CH40		= "aChSelSrcACH40";

	/**
	 * Channel-select source B keys run 1 to 40 as "aChSelSrcBCH" + number, e.g. 40 gives
	 * "aChSelSrcBCH40". They pair with source A channel by channel, and the values differ only in
	 * the letter after "Src".
	 */
	public static final  String	AUD_CH_SEL_SRC_B_CH1		= "aChSelSrcBCH1";
	public static final  String	AUD_CH_SEL_SRC_B_CH2		= "aChSelSrcBCH2";
	public static final  String	AUD_CH_SEL_SRC_B_CH3		= "aChSelSrcBCH3";
	public static final  String	AUD_CH_SEL_SRC_B_CH4		= "aChSelSrcBCH4";
	public static final  String	AUD_CH_SEL_SRC_B_CH5		= "aChSelSrcBCH5";
	public static final  String	AUD_CH_SEL_SRC_B_CH6		= "aChSelSrcBCH6";
	public static final  String	AUD_CH_SEL_SRC_B_CH7		= "aChSelSrcBCH7";
	public static final  String	AUD_CH_SEL_SRC_B_CH8		= "aChSelSrcBCH8";
	public static final  String	AUD_CH_SEL_SRC_B_CH9		= "aChSelSrcBCH9";
	public static final  String	AUD_CH_SEL_SRC_B_CH10		= "aChSelSrcBCH10";
	public static final  String	AUD_CH_SEL_SRC_B_CH11		= "aChSelSrcBCH11";
	public static final  String	AUD_CH_SEL_SRC_B_CH12		= "aChSelSrcBCH12";
	public static final  String	AUD_CH_SEL_SRC_B_CH13		= "aChSelSrcBCH13";
	public static final  String	AUD_CH_SEL_SRC_B_CH14		= "aChSelSrcBCH14";
	public static final  String	AUD_CH_SEL_SRC_B_CH15		= "aChSelSrcBCH15";
	public static final  String	AUD_CH_SEL_SRC_B_CH16		= "aChSelSrcBCH16";
	public static final  String	AUD_CH_SEL_SRC_B_CH17		= "aChSelSrcBCH17";
	public static final  String	AUD_CH_SEL_SRC_B_CH18		= "aChSelSrcBCH18";
	public static final  String	AUD_CH_SEL_SRC_B_CH19		= "aChSelSrcBCH19";
	public static final  String	AUD_CH_SEL_SRC_B_CH20		= "aChSelSrcBCH20";
	public static final  String	AUD_CH_SEL_SRC_B_CH21		= "aChSelSrcBCH21";
	public static final  String	AUD_CH_SEL_SRC_B_CH22		= "aChSelSrcBCH22";
	public static final  String	AUD_CH_SEL_SRC_B_CH23		= "aChSelSrcBCH23";
	public static final  String	AUD_CH_SEL_SRC_B_CH24		= "aChSelSrcBCH24";
	public static final  String	AUD_CH_SEL_SRC_B_CH25		= "aChSelSrcBCH25";
	public static final  String	AUD_CH_SEL_SRC_B_CH26		= "aChSelSrcBCH26";
	public static final  String	AUD_CH_SEL_SRC_B_CH27		= "aChSelSrcBCH27";
	public static final  String	AUD_CH_SEL_SRC_B_CH28		= "aChSelSrcBCH28";
	public static final  String	AUD_CH_SEL_SRC_B_CH29		= "aChSelSrcBCH29";
	public static final  String	AUD_CH_SEL_SRC_B_CH30		= "aChSelSrcBCH30";
	public static final  String	AUD_CH_SEL_SRC_B_CH31		= "aChSelSrcBCH31";
	public static final  String	AUD_CH_SEL_SRC_B_CH32		= "aChSelSrcBCH32";
	public static final  String	AUD_CH_SEL_SRC_B_CH33		= "aChSelSrcBCH33";
	public static final  String	AUD_CH_SEL_SRC_B_CH34		= "aChSelSrcBCH34";
	public static final  String	AUD_CH_SEL_SRC_B_CH35		= "aChSelSrcBCH35";
	public static final  String	AUD_CH_SEL_SRC_B_CH36		= "aChSelSrcBCH36";
	public static final  String	AUD_CH_SEL_SRC_B_CH37		= "aChSelSrcBCH37";
	public static final  String	AUD_CH_SEL_SRC_B_CH38		= "aChSelSrcBCH38";
	public static final  String	AUD_CH_SEL_SRC_B_CH39		= "aChSelSrcBCH39";
	public static final  String	AUD_CH_SEL_SRC_B_CH40		= "aChSelSrcBCH40";

	/**
	 * Source A level keys end at CH18, the last field of the class, so this group is shorter than
	 * the 40-entry groups above. A per-channel routine shared with those groups has no level key
	 * name here for channels 19 to 40.
	 */
	public static final  String	AUD_LVL_SRC_A_CH1			= "aLvlSrcACH1";
	public static final  String	AUD_LVL_SRC_A_CH2			= "aLvlSrcACH2";
	public static final  String	AUD_LVL_SRC_A_CH3			= "aLvlSrcACH3";
	public static final  String	AUD_LVL_SRC_A_CH4			= "aLvlSrcACH4";
	public static final  String	AUD_LVL_SRC_A_CH5			= "aLvlSrcACH5";
	public static final  String	AUD_LVL_SRC_A_CH6			= "aLvlSrcACH6";
	public static final  String	AUD_LVL_SRC_A_CH7			= "aLvlSrcACH7";
	public static final  String	AUD_LVL_SRC_A_CH8			= "aLvlSrcACH8";
	public static final  String	AUD_LVL_SRC_A_CH9			= "aLvlSrcACH9";
	public static final  String	AUD_LVL_SRC_A_CH10			= "aLvlSrcACH10";
	public static final  String	AUD_LVL_SRC_A_CH11			= "aLvlSrcACH11";
	public static final  String	AUD_LVL_SRC_A_CH12			= "aLvlSrcACH12";
	public static final  String	AUD_LVL_SRC_A_CH13			= "aLvlSrcACH13";
	public static final  String	AUD_LVL_SRC_A_CH14			= "aLvlSrcACH14";
	public static final  String	AUD_LVL_SRC_A_CH15			= "aLvlSrcACH15";
	public static final  String	AUD_LVL_SRC_A_CH16			= "aLvlSrcACH16";
	public static final  String	AUD_LVL_SRC_A_CH17			= "aLvlSrcACH17";
	public static final  String	AUD_LVL_SRC_A_CH18			= "aLvlSrcACH18";
}
