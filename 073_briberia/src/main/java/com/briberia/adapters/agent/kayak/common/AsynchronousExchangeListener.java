package com.briberia.adapters.agent.kayak.common;

/**
 * 
 * AsynchronousExchangeListener
 */
public interface AsynchronousExchangeListener {
 
	/**
     * @param iData received command data
     */
    public void commandReceived(int[] iData);
    
    
}
