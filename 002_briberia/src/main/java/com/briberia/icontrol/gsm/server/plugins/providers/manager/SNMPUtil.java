package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.SNMPMap;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Utility class to handle some of the SNMP Requirements.
 */
public class SNMPUtil {

	/** Flag indicating whether the device metadata is supported. */
	public static final boolean SUPPORT_DEVICE_METADATA = true;
	
	/* Private variable to be used inside the replaceAll method */
	private static final int COMPARE_FLAG = Pattern.LITERAL;
	
	/**
	 * Used for replacing the given literal patternString with the replaceString.
	 * 
	 * @param toBeSearched
	 *            String, the String where the replacements are to be done 
	 * @param patternString
	 *            The string to be searched inside the given toBeSearched
	 * @param replaceString
	 *            The String to replace on matches
	 * @return String The String where the replacements are done
	 */
	public static String replaceAll(String toBeSearched, String patternString, String replaceString) {
		
		// LITERAL makes regex characters in patternString match themselves, e.g.
		// replaceAll("a.b.c", ".", "$") gives "a$b$c".
		Pattern inProcessingTree = Pattern.compile(patternString, COMPARE_FLAG);
		Matcher currentMatch = inProcessingTree.matcher(toBeSearched);
		// The replacement is escaped first so $ and \ are copied as text instead of being read as
		// group references.
		return currentMatch.replaceAll(quoteReplacement(replaceString));
		
	} // End of public static String replaceAll(String toBeSearched, String patternString, String replaceString).
	
	/* Escapes backslashes and dollar signs so that the replacement is used literally */
	private static String quoteReplacement(String replacement) {
		
        // Without \ or $ the string needs no escaping and is returned unchanged.
        if ((replacement.indexOf('\\') == -1) && (replacement.indexOf('$') == -1)) {
			return replacement;
		} // End of if ((replacement.indexOf('\\') == -1) && (replacement.indexOf('$') == -1)).
		
		int sbBufferLength = replacement.length();
		final StringBuilder sb = new StringBuilder(sbBufferLength);
		
		for (int i = 0; i < sbBufferLength; i++) {
			final char c = replacement.charAt(i);
			// Each \ becomes \\ and each $ becomes \$, e.g. "a$1" becomes "a\$1".
			if (c == '\\') {
				sb.append('\\');
				sb.append('\\');
			} else if (c == '$') {
				sb.append('\\');
				sb.append('$');
			} else {
				sb.append(c);
			}
		} // End of for (int i = 0; i < sbBufferLength; i++).
		
		return sb.toString();
		
	} // End of private static String quoteReplacement(String replacement).
	
	/**
	 * Used to get the Integer value corresponding to the String modeVal. The
	 * mode types in <code>JSFileConstants.MODE_TYPE</code> map to the integer
	 * values 1, 2, 3 and so on by their position. So, whenever a string with
	 * one of these values is passed to this method, it returns the matching
	 * Integer value and returns 0, if the string doesn't match.
	 * 
	 * @param modeVal
	 *            String
	 * 
	 * @return the Integer mapping String for the mode type and 0 for other values
	 */
	public static String getIntegerValueForMode(String modeVal) {

		// Positions are 1-based: the first MODE_TYPE entry gives "1", the third "3". A null
		// modeVal throws NullPointerException.
		for (int i = 0; i < JSFileConstants.MODE_TYPE.length; i++) {
			if (modeVal.equals(JSFileConstants.MODE_TYPE[i])) {
				return String.valueOf(i + 1);
			} // End of if (modeVal.equals(JSFileConstants.MODE_TYPE[i]))
		} // End of for (int i = 0; i < JSFileConstants.MODE_TYPE.length; i++)

		return "0";
	} // End of public static String getIntegerValueForMode(String modeVal)

	/**
	 * Returns the mode string from <code>JSFileConstants.MODE_TYPE</code> for
	 * the given integer string. The values 1, 2, 3 and so on map to the mode
	 * types by their position. If the string doesn't contain a valid value,
	 * then the first mode type is returned.
	 * 
	 * @param modeVal
	 *            String
	 * 
	 * @return the string containing the mode type.
	 */
	public static String getStringValueForMode(String modeVal) {

		int modeInteger = 0;

		// isDigits is false for null, empty or signed text, which then falls back to the first
		// mode type; more digits than an int holds make parseInt throw.
		if (NumberUtils.isDigits(modeVal)) {
			modeInteger = Integer.parseInt(modeVal);
		} // End of if (NumberUtils.isDigits(modeVal)).

		// check the value of the integer against the array bounds
		if (modeInteger > 0 && modeInteger <= JSFileConstants.MODE_TYPE.length) {
			// Shift back to a 0-based index, e.g. "2" gives MODE_TYPE[1].
			return JSFileConstants.MODE_TYPE[modeInteger - 1];
		} // End of if (modeInteger > 0 && modeInteger <= ...

		return JSFileConstants.MODE_TYPE[0];
	} // End of public static String getStringValueForMode(String modeVal).

	/**
	 * Gets the mapping byte of the string name. If nothing matches the default
	 * GSM status is returned.
	 * 
	 * @param name
	 *            String GSM state name
	 * 
	 * @return byte GSM status
	 */
	public static byte valueForName(String name) {
		// GSM_STATUS_NAMES and GSM_STATUS are read as parallel arrays by index; a null name
		// matches nothing and yields the default status.
		for (int i = 0; i < SNMPMap.GSM_STATUS_NAMES.length; i++) {
			if (SNMPMap.GSM_STATUS_NAMES[i].equals(name)) {
				return SNMPMap.GSM_STATUS[i];
			} // End of if (SNMPMap.GSM_STATUS_NAMES[i].equals(name)).
		} // End of for (int i = 0; i < SNMPMap.GSM_STATUS_NAMES.length; i++).

		return SNMPMap.DEFAULT_GSM_STATUS;
	} // End of public static byte valueForName(String name).

	/**
	 * Returns the name mapping to the byte whose value is status
	 * 
	 * @param status
	 *            byte
	 * 
	 * @return String UNKNOWN as the default status
	 */
	public static String nameForValue(byte status) {
		// If a status value repeats, the name at the first matching index wins.
		for (int i = 0; i < SNMPMap.GSM_STATUS_NAMES.length; i++) {
			if (SNMPMap.GSM_STATUS[i] == status) {
				return SNMPMap.GSM_STATUS_NAMES[i];
			} // End of if (SNMPMap.GSM_STATUS[i] == status).
		} // End of for (int i = 0; i < SNMPMap.GSM_STATUS_NAMES.length; i++).

		return "UNKNOWN";
	} // End of public static String nameForValue(byte status).

} // End of public class SNMPUtil.
