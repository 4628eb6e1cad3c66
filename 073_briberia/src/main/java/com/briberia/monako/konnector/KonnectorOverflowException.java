package com.briberia.monako.konnector;

/**
 * Cette exception est utilisee lorsque le Konnector Offload a trop de donnees a
 * emettre dans sa file d'attente.
 * 
 * 
 */
public class KonnectorOverflowException extends Exception {
}
