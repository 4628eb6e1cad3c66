package com.briberia.icontrol.densite.interfaces;

/**
 * <p>Interfaccia associata al <b>latch processing</b>.
 * Definisce le variabili per il salvataggio e la lettura del latch</p>
 * 
 */
public interface LatchProcessingKeys {

	/**
	 * Write and read pair for the latch. The key strings differ from the constant names.
	 */
	public static final String SAVE_LACTH = "setLatch";
	public static final String GET_LACTH = "getLatch";
	
}
