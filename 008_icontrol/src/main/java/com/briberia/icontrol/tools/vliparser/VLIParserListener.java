package com.briberia.icontrol.tools.vliparser;

/**
 * Wird vom VLIParser genutzt, um jemandem zu signalisieren, dass die Daten geparst wurden.
 *
 */
public interface VLIParserListener
{
	/**
	 * Called when the last parse decoded all three values.
	 */
	public void informationsReady();
	
	/**
	 * Called when nothing has been decoded.
	 */
	public void noInformations();
}
