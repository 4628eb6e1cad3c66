package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.service.DensiteManager;
import com.briberia.adapters.gateway.util.GatewaySession;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Abstract Densite Gateway Message
 */
public abstract class AbstractGatewayMessage extends AbstractDensiteMessage {

    /**
     * Map of gateway sessions
     */
    protected final Map<Integer,GatewaySession> sessions = DensiteManager.getGatewaySessions();

    /**
     * Encoding Charset. (UTF-8)
     */
    protected final static Charset charset = Charset.forName("UTF-8");


    /**
     * Construct a gateway message
     * @param opcode Opcode set with this message
     */
    public AbstractGatewayMessage( DensiteOpcode opcode){
        super(opcode);
    }


    /**
     * Get Gateway session of the specified source.<br/>
     * Creates a new Gateway session if no session is associated with the specified source
     * @param session Densite session
     * @return Gateway session
     * @throws IOException
     */
    protected GatewaySession getGWSession(DensiteSession session) throws IOException{
        // One GatewaySession is kept per session remote in the map shared through DensiteManager.
        // It is created on first use and reused afterwards, so state survives across messages from
        // the same remote.
        GatewaySession gwSession = sessions.get(session.getRemote());
        if (gwSession == null){
            gwSession = new GatewaySession();
            sessions.put(session.getRemote(), gwSession);
        }

        return gwSession;
    }

}
