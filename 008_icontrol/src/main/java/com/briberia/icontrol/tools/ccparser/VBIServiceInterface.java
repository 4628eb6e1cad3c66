package com.briberia.icontrol.tools.ccparser;

/**
 * The methods of the Interface <code>VBIServiceInterface</code> are used to
 * parse VBI data.
 */
public interface VBIServiceInterface {

	/**
	 * Parser version identifiers, 0 and 1. Any other value is outside these constants.
	 */
	public static final int PARSER_VER_ORG = 0;

	public static final int PARSER_VER_102 = 1;

	/**
	 * Parses VBI data <code>vbiData</code> - data to parse
	 * 
	 * @param vbiData
	 */
	public void parseData(byte[] vbiData);

	/**
	 * Parses VBI data <code>vbiData</code> - data to parse
	 * <p>
	 * <code>vbiData2</code> - extra field to be parsed.
	 * 
	 * @param vbiData
	 * @param vbiData2
	 */
	public void parseData(byte[] vbiData, byte[] vbiData2);

	/**
	 * Resets the parser.
	 */
	public void resetParser();

	/**
	 * Parses VBI closed caption data <code>cc_sEnable1</code> -
	 * <code>cc_sEnable4</code> flags indicating whether each of the four caption
	 * fields should be parsed
	 * 
	 * @param cc_sEnable1
	 * @param cc_sEnable2
	 * @param cc_sEnable3
	 * @param cc_sEnable4
	 */
	public void parseCC(boolean cc_sEnable1, boolean cc_sEnable2,
			boolean cc_sEnable3, boolean cc_sEnable4);

	/**
	 * Parses VBI text data <code>cc_sEnable1</code> -
	 * <code>cc_sEnable4</code> flags indicating whether each of the four caption
	 * text fields should be parsed
	 * 
	 * @param cc_sEnable1
	 * @param cc_sEnable2
	 * @param cc_sEnable3
	 * @param cc_sEnable4
	 */
	public void parseText(boolean cc_sEnable1, boolean cc_sEnable2,
			boolean cc_sEnable3, boolean cc_sEnable4);

	/**
	 * Parses VBI XDS data <code>cc_sEnable</code> - flag indicating whether XDS
	 * should be parsed
	 * 
	 * @param cc_sEnable
	 */
	public void parseXds(boolean cc_sEnable);
}
