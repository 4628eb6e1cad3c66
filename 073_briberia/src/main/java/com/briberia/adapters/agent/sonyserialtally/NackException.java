/*
 * Thrown by sendCommand when the reply to a command is a NACK.
 */
package com.briberia.adapters.agent.sonyserialtally;

public class NackException extends Exception {
  public NackException() {
  }

  public NackException(String message) {
    super(message);
  }

  public NackException(Throwable cause) {
    super(cause);
  }

  public NackException(String message, Throwable cause) {
    super(message,cause);
  }

}
