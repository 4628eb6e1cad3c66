/*
 * Closes a gateway session: it requires an opened session, marks it closed, clears its room
 * context and replies with an ack.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;

public final class CloseID extends AbstractGatewayCommand
{
    public CloseID() {
    }

    public String execute(Gateway agent, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
    {
        // Closing an already closed session is reported as an error, not ignored.
        if (!session.isOpened()) {
            throw new GatewayException("invalid state. Session not opened ");
        }

        session.setOpened(false);
        session.setContext(null);

        return "<ack/>";
    }
}
