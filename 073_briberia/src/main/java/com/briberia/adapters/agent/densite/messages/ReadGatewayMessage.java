package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.gateway.util.GatewaySession;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.StringUtils;

/**
 * This class implements the READ_GATEWAY message
 * 
 * returns the pending gateway response to the Densite bus
 * 
 */
public class ReadGatewayMessage extends AbstractGatewayMessage {
	
	private static final long TIMEOUT = 5000;

    /**
     * Constructor.
     * @param opc0 the Opcode to set.
     */
    public ReadGatewayMessage(final DensiteOpcode opc0) {
        super(opc0);
    }
    
    @Override
    public void process(final DensiteSession session) throws IOException {
    	// find the GatewaySession linked to this session
    	GatewaySession gwSession;
    	try {
    		// Without a linked gateway session there is nothing to read, so NACK 11 is sent.
    		gwSession = getGWSession(session);
    	} catch (Exception e) {
    		session.sendNACK(11);
    		return;
    	}
    	
    	// await up to 5 seconds for a response message, checking every 500ms
    	long now = System.currentTimeMillis();
    	long expiration = now + TIMEOUT;
    	ByteBuffer b = null;
    	// Polls every 500 ms. The last sleep can pass the 5 s deadline, so the wait lasts up to
    	// about 5.5 s.
    	do {
    		String resp = gwSession.getResponse();
    		// An empty response counts as no response yet.
    		if (!StringUtils.isEmpty(resp)) {
    			b = charset.encode(resp);
    			break;
    		}

    		try {
        		Thread.sleep(500);
    		} catch (InterruptedException e) {
    			// keep polling until the timeout expires
    		}
    	} while (System.currentTimeMillis() < expiration);

    	// send responds message
    	session.sendACK();
    	// The ACK is sent either way; on timeout the GATEWAY message has no payload. b.limit
    	// bounds the payload because the encoder's backing array can be longer than the encoded
    	// text.
    	if (b == null)
    		session.sendMsg(255, DensiteOpcode.GATEWAY, null);
    	else
    		session.sendMsg(255, DensiteOpcode.GATEWAY.getValue(), b.array(), b.limit());
    }
}
