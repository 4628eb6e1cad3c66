package com.briberia.monako.parser.spi;

import com.briberia.monako.data.types.TextModel;

/**
 * Interface for a user-implemented callback. The implementation will receive a fully parsed event.
 *
 */
public interface TextParserCallback {

	/**
	 * This method will provide a fully parsed event to the user application.
	 * 
	 * @param model The output TextModel that is provided by the implementation.
	 */
	public void handle(TextModel model);
}
