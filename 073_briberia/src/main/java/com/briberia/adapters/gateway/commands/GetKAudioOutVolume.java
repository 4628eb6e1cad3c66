/*
 * Reports the volume of the session's audio output as volume=... inside kAudioOutVolume, after
 * VolumeConverterUtil converts it to a normalized value. An opened session with a room context is
 * required.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.adapters.agent.audioout.util.AudioOutFactory;
import com.briberia.adapters.agent.audioout.util.VolumeConverterUtil;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;

import java.text.DecimalFormat;

public final class GetKAudioOutVolume extends AbstractAudioOutCommand {

	public GetKAudioOutVolume() {
	}

	public String execute(Gateway agent, GatewaySession session,
			VroomConnector vroomConnector) throws GatewayException {

	if (!session.isOpened()) {
		throw new GatewayException("invalid state. Session not opened ");
	}
	if (session.getContext()==null) {
		throw new GatewayException("invalid state. No room context");
	}
	StringBuffer buf = new StringBuffer("<kAudioOutVolume>");
	try {
		AudioOutManagerMBean manager = AudioOutFactory.getInstance();
		// The raw integer volume comes from the manager, keyed by the session's audio-out URI
		// rather than by the room.
		int volume = manager.getVolume(session.getAudioOutUri());
		// The pattern has no mandatory integer digit and allows up to three decimals with
		// HALF_EVEN rounding, so 0.75 prints as '.75' and 12.34567 as '12.346'. The decimal
		// separator follows the default locale.
		DecimalFormat format = new DecimalFormat("##.###");
		String volumeStr = format.format(VolumeConverterUtil.toNormalizedVolume(volume));
		
		addKeyValue(buf, VOLUME_KEY, volumeStr);
		buf.append("</kAudioOutVolume>");
		
	} catch (ServiceException e) {
		throw new GatewayException("", e);
	}
	return buf.toString();
	}

	protected String getRemoteBeanTag() {
		return "AudioOut";
	}
}
