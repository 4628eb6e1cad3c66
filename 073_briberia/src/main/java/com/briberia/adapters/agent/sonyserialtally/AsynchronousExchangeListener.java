/*
 * Receives each complete message as its own array copy.
 */
package com.briberia.adapters.agent.sonyserialtally;

public interface AsynchronousExchangeListener {
  public void commandReceived(int[] data);
}
