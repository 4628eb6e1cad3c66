package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;

import java.io.IOException;

/**
 * 
 * This interface sends up to 3 resolution messages depending on implementation.
 * 
 */
public interface SendHeadResolutionMessage {
  /**
   * Sends the resolution messages for one head, using messageType for every message sent.
   */
  public void send(DensiteSession session, int messageType, int headNumber) throws IOException;
}
