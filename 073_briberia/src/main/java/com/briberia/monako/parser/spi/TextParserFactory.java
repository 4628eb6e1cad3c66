package com.briberia.monako.parser.spi;

/**
 * Factory for the predefined parser implementations.
 *
 */
public interface TextParserFactory {

	/**
	 * @return A Teletext parser impl.
	 */
	public WstParserInterface getWstParser();

	/**
	 * @return A Closed Captions parser impl.
	 */
	public TextParser getCCParser();

	/**
	 * @return A DTVCC parser impl.
	 */
	public DTVCCParserInterface getDTVCCParser();

	
}
