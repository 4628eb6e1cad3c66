package com.briberia.icontrol.beans.view;

/**
 * Interface to fetch a customized string to show instead of the internal one.
 */
public interface CustomizedTextProvider {
	/**
	 * Replacement method for the internal text.
	 * Will be received the value then the index to return.
	 * @param value the value
	 * @param index the index
	 * @return String to use for replacement
	 */
	public String getCustomizedText(Object value, int index);
}
