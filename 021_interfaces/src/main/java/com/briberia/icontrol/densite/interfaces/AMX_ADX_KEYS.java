/*
 * Defines string constants common to the AMX1605 and ADX1605 cards, on top of those inherited from
 * GENERIC_KEYS, grouped by setting: lock source, pass-through, channel mode, word length, format
 * and emphasis. Most display labels have a counterpart whose name carries an RCP prefix and whose
 * value is a short code.
 */
package com.briberia.icontrol.densite.interfaces;

/**
 * This interface contains keys that are common to the AMX1605 and the 
 * ADX1605 cards.
 */
public interface AMX_ADX_KEYS extends GENERIC_KEYS {
		
	//LOCK SOURCE
	public static final String NO_LOCK = "No Lock";
	/**
	 * Every RCP code here is at most four characters; "No Lock", for instance, pairs with "N_LK".
	 */
	public static final String RCP_NO_LOCK="N_LK";
	public static final String AES1_2 = "AES1-2";
	public static final String RCP_AES1_2="1-2";
	public static final String AES3_4 = "AES3-4";
	public static final String RCP_AES3_4="3-4";
	
	//PASS THROUGH
	public static final String PASS = "PASS";
	public static final String DELETE = "DELETE";
	public static final String RCP_DELETE = "DEL";
	public static final String PRO = "PRO";
	public static final String CONS = "CONS";
	
	//CHANNELS MODE
	public static final String _1CH = "One Ch";
	public static final String _2CH = "Two Ch";
	public static final String PRI_SRC = "Pri/Sec";
	public static final String STEREO = "Stereo";
	public static final String OTHER = "Other";
	public static final String MULTI = "MltiCh";
	
	/**
	 * Four of these six codes are named RCP without an underscore, so a search for RCP_ finds only
	 * RCP_1CH and RCP_2CH.
	 */
	public static final String RCP_1CH="1CH";
	public static final String RCP_2CH="2CH";
	public static final String RCPPRI_SRC="PRS";
	public static final String RCPSTEREO="STRO";
	public static final String RCPOTHER="OTHR";
	public static final String RCPMULTI="MLTI";
	
	//LOCK_WORD LENGTH
	public static final String _16B = "16 Bits";
	public static final String _17B = "17 Bits";
	public static final String _18B = "18 Bits";
	public static final String _19B = "19 Bits";
	public static final String _20B = "20 Bits";
	public static final String _21B = "21 Bits";
	public static final String _22B = "22 Bits";
	public static final String _23B = "23 Bits";
	public static final String _24B = "24 Bits";
	
	public static final String RCP_16B = "16BT";
	public static final String RCP_17B = "17BT";
	public static final String RCP_18B = "18BT";
	public static final String RCP_19B = "19BT";
	public static final String RCP_20B = "20BT";
	public static final String RCP_21B = "21BT";
	public static final String RCP_22B = "22BT";
	public static final String RCP_23B = "23BT";
	public static final String RCP_24B = "24BT";

	
	//FORMAT
	public static final String AUDIO = "PCM";
	public static final String NON_AUDIO = "NPCM";
	
	
	//EMPHASIS	
	public static final String NO_EMPH = "No Emph.";
	public static final String RCP_NO_EMPH = "NOEM";
	public static final String _50_15 = "50/15";
	public static final String RCP_50_15="5015";
	/**
	 * J17, like PASS, PRO and CONS, has no RCP counterpart.
	 */
	public static final String J17 = "J.17";

}
