/*
 * Contract for outgoing status messages: each can be sent from a status ID or from a Data value,
 * with a message type.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.monako.data.Data;

public interface SendStatusMessage
{
   void send(final DensiteSession session, final DensiteStatusID statusId, final int messageType);
   void send(final DensiteSession session, final Data theData, final int messageType);
}
