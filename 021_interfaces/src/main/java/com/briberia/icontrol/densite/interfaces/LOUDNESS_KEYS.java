package com.briberia.icontrol.densite.interfaces;

/**
 * <p>Interfaccia associata all'opzione <b>LOUDNESS</b>.
 * Definisce le variabili per l'opzione LOUDNESS</p>
 * 
 */

public interface LOUDNESS_KEYS {
	
	/**
	 * Status, key and cancel keys, the same trio as other option interfaces, with "dLOUD" prefix.
	 */
	public static final String LOUDNESS_STATUS = "dLOUDStatus";
	public static final String LOUDNESS_KEY = "dLOUDKeys";
	public static final String LOUDNESS_CANCEL = "dLOUDCancel";

}
