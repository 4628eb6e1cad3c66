package com.briberia.monako.parser.spi;

/**
 * High level handler of an external subtitles parser.<br>
 *
 * @see TextParserFactory
 */
public interface TextParser {

	/**
	 * Assigns an instance of an implementation of the {@link TextParserCallback} interface.
	 * 
	 * @param callback
	 */
	public void init(TextParserCallback callback);

	/**
	 * Assigns the text, XDS and CC service callbacks.
	 * 
	 * @param callback
	 * @param xdsCallback
	 * @param ccServiceCallback
	 */
	public void init(TextParserCallback callback, XDSParserCallback xdsCallback, CCServiceParserCallback ccServiceCallback);

	/**
	 * Initializes the low level parser with a new data.
	 * 
	 * @param buffer A {@link byte} array with WST / CC data.
	 * @param timestamp Represents the timestamp that is associated with this package. Timestamp value is in <b>milliseconds</b>.
	 * @throws TextParserException
	 */
	public void parse(byte[] buffer, long timestamp) throws TextParserException;
}
