/*
 * Management operations of the FIFO packet logger: log every packet, add or remove type, card and
 * input filters, stop all logging, and report supported types and current settings.
 */
package com.briberia.monako.konnector.fifo.logging;

public interface FifoPacketLoggerMBean {
	
	public void logAllPackets();
	public void enableLoggingOfFifoType(byte fifoType);
	public void disableLoggingOfFifoType(byte fifoType);
	public void enableLoggingOfCard(int slotHardId);
	public void disableLoggingOfCard(int slotHardId);
	public void enableLoggingOfInput(int inputNumber);
	public void disableLoggingOfInput(int inputNumber);
	public void stopAllLogging();
	public String getSupportedFifoTypes();
	public String getCurrentLogging();
}
