/*
 * Declares video signal labels, SDI plus receive and transmit labels with A and B variants, and
 * the count and name accessors for a card's signals.
 */
package com.briberia.icontrol.service.msb.data;

public interface VideoCardData {
	public final static String SDI   = "SDI";
	public final static String RX    = "RX";
	public final static String TX    = "TX";
	
	public final static String RX_A  = "RX A";
	public final static String RX_B  = "RX B";

	public final static String TX_A  = "TX A";
	public final static String TX_B  = "TX B";

	/**
	 * Nothing in this interface ties the count to the length of the names array.
	 */
	public int getNumberOfSignals();

	public void setNumberOfSignals(int numberOfSignals);

	public String[] getSignalNames();

	public void setSignalNames(String[] signals);
}
