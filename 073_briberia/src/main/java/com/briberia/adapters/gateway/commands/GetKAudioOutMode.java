/*
 * Reports the current mode of the session's audio output as mode=NORMAL, -20dB or MUTE inside
 * kAudioOutMode. The mode is looked up by the session's audio-out URI; the room context is only
 * checked for presence.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.adapters.agent.audioout.VolumeControler;
import com.briberia.adapters.agent.audioout.util.AudioOutFactory;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;

public final class GetKAudioOutMode extends AbstractAudioOutCommand {

	public GetKAudioOutMode() {
	}

	public String execute(Gateway agent, GatewaySession session,
			VroomConnector vroomConnector) throws GatewayException {

		if (!session.isOpened()) {
			throw new GatewayException("invalid state. Session not opened ");
		}
		if (session.getContext() == null) {
			throw new GatewayException("invalid state. No room context");
		}
        StringBuffer buf = new StringBuffer("<kAudioOutMode>");

        try {
			AudioOutManagerMBean manager = AudioOutFactory.getInstance();
        	VolumeControler.Mode mode = manager.getMode(session.getAudioOutUri());
        	
        	// The null check must come before the switch, because switching on a null enum throws
        	// NullPointerException.
        	if (mode == null)
        		throw new GatewayException("audio unknown or unassigned");
        	
        	// Any mode other than these three leaves the element empty.
        	switch (mode) {
        	case NORMAL: addKeyValue(buf, MODE_KEY, MODE_NORMAL_KEY); break;
        	case ATTENUATION: addKeyValue(buf, MODE_KEY, MODE_ATTENUATION_KEY); break;
        	case MUTE: addKeyValue(buf, MODE_KEY, MODE_MUTE_KEY); break;
			}
        	buf.append("</kAudioOutMode>");
		} catch (ServiceException e) {
			// The GatewayException thrown for a null mode is not a ServiceException, so it passes
			// this catch unchanged.
			throw new GatewayException("", e);
			}

        return buf.toString();
        
	}
}
