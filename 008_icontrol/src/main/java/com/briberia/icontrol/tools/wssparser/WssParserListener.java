package com.briberia.icontrol.tools.wssparser;

/**
 * Listener wird von dem WssParser informiert, wenn neue WSS-Laufzeitparameter gesetzt werden.
 * 
 * @see WssParser
 */
public interface WssParserListener
{
	/**
	 * Mögliche Parameter stehen in WssParameterKeys.
	 * 
	 * @see WssParameterKeys
	 * 
	 * @param format Format der geparsten Daten (FORMAT_525 oder FORMAT_625)
	 * @param param Schluessel des Parameters
	 * @param value neuer Wert des Parameters
	 */
	public void setValue( int format, int param, String value );
}
