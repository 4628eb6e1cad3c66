package com.briberia.monako.parser.spi;

/**
 * Teletext high level parser interface definition.<br>
 *
 */
public interface WstParserInterface {

	/**
	 * Assigns an instance of an implementation of {@link TextParserCallback} interface.
	 * 
	 * @param callback A pointer to a callback function that will be used by the parser to return the parsed data.
	 */
	public void init(TextParserCallback callback);
	
	/**
	 * Initializes the low level parser with new data.
	 * 
	 * @param buffer A {@link byte} array with WST data.
	 * @param offset Starting index of WST data.
	 * @param length Length of the buffer.
	 * @param timestamp Represents the timestamp that is associated with this pack. Timestamp value is in <b>milliseconds</b>.
	 * @throws TextParserException 
	 */
	public void parse(byte[] buffer, int offset, int length, long timestamp) throws TextParserException;

	/**
	 * @return Returns true if the subtitling decoding is already started.
	 */
	public boolean isSubtitling();
	
	/**
	 * @return Returns timestamp of last processed character by the parser.
	 */
	public long getLastCharacterProcessedTimestamp();
}
