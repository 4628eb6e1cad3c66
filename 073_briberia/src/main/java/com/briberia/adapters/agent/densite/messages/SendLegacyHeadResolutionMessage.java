/*
 * Sends a head's full resolution state as three messages, each with the caller's message type: the
 * current resolution name, the automatic-detection flag, then the detected resolution name. Values
 * come from ResolutionManager; this class only builds payloads and does not process incoming
 * requests.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

/**
 * This implementation sends all 3 messages.
 * 
 */
public class SendLegacyHeadResolutionMessage extends AbstractDensiteMessage implements SendHeadResolutionMessage {

  public SendLegacyHeadResolutionMessage(DensiteOpcode opc0) {
    super(opc0);
  }

  public void process(DensiteSession session) throws IOException {
    // Incoming messages of this kind are not handled here; only send is used.
    throw new UnsupportedOperationException();
  }

  @Override
  public void send(DensiteSession session, int messageType, int headNumber) throws IOException {
    
    
    String resolution = "";
    
    //Get current set resolution
    resolution = ResolutionManager.getInstance().getResolutionFriendlyName(headNumber);
    
    session.sendMsg(messageType, DensiteOpcode.RESOLUTION.getValue(), 
                    ResolutionMessageUtil.getParams(headNumber, resolution));

    // auto res detection
    
    boolean automaticResolutionDetection = ResolutionManager.getInstance().isAutomaticResolutionDetection(headNumber);
    
    byte[] parameters = new byte[2];
    // The head number is narrowed to one byte here and in ResolutionMessageUtil, so only its low 8
    // bits travel; 257 is sent as 1.
    parameters[0] = (byte)headNumber;
    parameters[1] = (byte) (automaticResolutionDetection ? 1 : 0);

    session.sendMsg(messageType, DensiteOpcode.USE_DETECTED_RESOLUTION.getValue(), parameters);

    // detected res
    
    resolution = ResolutionManager.getInstance().getDetectedResolutionFriendly(headNumber);    
    session.sendMsg(messageType, DensiteOpcode.DETECTED_RESOLUTION.getValue(), 
                    ResolutionMessageUtil.getParams(headNumber, resolution));
  }
}
