package com.briberia.icontrol.densite.interfaces;

/**
 * <p>Interfaccia associata al modulo <b>IP modules</b>.
 * Definisce le variabili per l'opzione scope</p>
 * 
 */
public interface 
IP_SCOPE_KEYS {

	/**
	 * Status, key and cancel keys, the same trio as other option interfaces.
	 */
	public static final String IP_SCOPE_STATUS = "dScopeStatus";
	public static final String IP_SCOPE_KEY = "dScopeKey";
	public static final String IP_SCOPE_CANCEL = "dScopeCancel";	
}
