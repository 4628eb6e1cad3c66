package com.briberia.icontrol.densite.interfaces;

/**
 * <p>Interfaccia associata all'opzione <b>LM100</b>.
 * Definisce le variabili per l'opzione LM100</p>
 * 
 */
public interface LM100_KEYS {
	
	/**
	 * Status, key and cancel keys, the same trio as other option interfaces.
	 */
	public static final String LM100_STATUS = "dLM100Status";
	public static final String LM100_KEY = "dLM100Keys";
	public static final String LM100_CANCEL = "dLM100Cancel";

}
