package com.briberia.icontrol.gsm.server.plugins.providers.manager.parser;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.Poller;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the parser for Poller section of an input driver code structure. It generates a list of
 * parsed poller objects into a <code>ArrayList</code> object.
 * 
 * It reads the input Poller section of a driver code and creates corresponding objects by splitting the input for
 * Poller objects.
 * 
 * @see com.briberia.icontrol.gsm.server.plugins.providers.manager.model.Poller
 */
public class PollerParser {

	/**
	 * The <code>ArrayList</code> that stores the <code>Poller</code>objects parsed from the source code.
	 */
	private List parsedObjectList;

	/**
	 * This method parses and obtains each <code>Poller</code> object from the piece of source code that is supplied
	 * in the method argument. It stores the reference to parsed objects so that they can be obtained later on.
	 * 
	 * @param code
	 *            The source code from which the parsing will take place.
	 */
	public void parse(String code) throws Exception {
		// A new list on every call, so pollers from a previous parse are dropped. getParsedObjects
		// is null until parse runs.
		parsedObjectList = new ArrayList();
		CodeParser.PollerData data = CodeParser.parsePoller(code, "poller section", 1);
		for (CodeParser.PollerData.PollerInfo info : data.pollers) {
			Poller newPoller = new Poller();
			// The name is trimmed. retries, timeout and pollInterval are narrowed to int.
			newPoller.setScriptPollerName(info.pollerName.trim());
			newPoller.setRetries((int) info.getProperty("retries").number);
			newPoller.setTimeout((int) info.getProperty("timeout").number);
			newPoller.setPollInterval((int) info.getProperty("pollInterval").number);
			parsedObjectList.add(newPoller);
		}
	}

	/**
	 * Returns the requested individual poller function code.
	 * 
	 * @param data
	 *            The input string that holds the poll function header.
	 * @return The String object containing the poller function body.
	 */
	public String parseFunctionBody(String data) {
		// Counts braces outside comments; braces inside string literals are still counted. The '/'
		// check lets a comment opener be recognised only when it is followed by '/' or '*'.
		boolean insideMultiLineCom = false;
		boolean insideSingleLineCom = false;
		boolean braceStarted = false;
		int braces = 0;
		int l = data.length();
		for (int i = 0; i < l; i++) {
			if (insideMultiLineCom && data.charAt(i) == '*' && data.charAt(i + 1) == '/') {
				insideMultiLineCom = false;
				i++;
			} else if (insideSingleLineCom && data.charAt(i) == '\n') {
				insideSingleLineCom = false;
			} else if (data.charAt(i) == '/' && (data.charAt(i + 1) == '/' || data.charAt(i + 1) == '*')) {
				if (data.charAt(i + 1) == '*') {
					insideMultiLineCom = true;
				} else {
					insideSingleLineCom = true;
				}
				i++;
			} else if (!insideSingleLineCom && !insideMultiLineCom && data.charAt(i) == '{') {
				braces++;
				braceStarted = true;
			} else {
				if (!insideSingleLineCom && !insideMultiLineCom && data.charAt(i) == '}') {
					braces--;
				}
				if (braces == 0 && braceStarted) {
					// Returns through one character past the closing brace, when there is one. "p(){x}\n"
					// gives the whole string, newline included.
					return data.substring(0, Math.min(i + 2, l));
				}
			}
		}
		// Returned when no balanced brace block is found.
		return "UNKNOWN";
	}

	/**
	 * Obtains the parsed <code>Poller</code> objects founds in the source code.
	 * 
	 * @return A list of <code>Poller</code> objects represented by the the pollers in the source code.
	 */
	public List getParsedObjects() {
		return parsedObjectList;
	}
}
