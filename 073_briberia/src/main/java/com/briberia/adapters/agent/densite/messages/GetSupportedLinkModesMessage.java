/*
 * Replies to a request for the link modes the configuration supports. process checks that the
 * configuration facade is ready, maps each supported link mode to a PHY mode value and packs the
 * values one byte each into the reply, sent after an ACK. A facade that is not ready gets NACK 1;
 * any failure while gathering or sending gets NACK 11.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.config.ConfigFactory;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.NetworkSettingsPDU;
import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.commons.net.InetInterfaceLinkMode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Retrieves the supported link modes
 */
public class GetSupportedLinkModesMessage extends AbstractDensiteMessage { 
	/**
	 * Constructor.
	 * @param opc0 the Opcode to set.
	 */
	public GetSupportedLinkModesMessage(DensiteOpcode opc0) {
		super(opc0);
    }
    
	/**
     * A supported link modes request has been received from a Densite command node
     *
     * @param session       session DensiteSession connected station.
     * @throws IOException In case of I/O error.
     */
	public void process(DensiteSession session) throws IOException {
		List<InetInterfaceLinkMode> linkModes = new ArrayList<InetInterfaceLinkMode>();
		ConfigurationFacade conf = ConfigFactory.getInstance();
		if (!conf.isReady()) {
			log.warn("GetSupportedLinkModesMessage.process - ConfigurationFacade not ready");
			session.sendNACK(1);
			return;
		}
		try {
			linkModes = conf.getSupportedLinkModes();
			ArrayList<Integer> supportedPhyModes = new ArrayList<Integer>();
			for (Iterator<InetInterfaceLinkMode> it = linkModes.iterator(); it.hasNext();) {
				InetInterfaceLinkMode linkMode = it.next();
				// Link modes with no PHY mode equivalent map to null and are dropped, so the reply
				// can be shorter than the list, or empty.
				NetworkSettingsPDU.PhyMode phyMode = NetworkSettingsPDU.PhyMode.getPhyModeFromLinkMode(linkMode);
				if (phyMode != null)
					supportedPhyModes.add(phyMode.getValue());
			}
			ByteBuffer params = ByteBuffer.allocate(supportedPhyModes.size());
			for (Iterator<Integer> it = supportedPhyModes.iterator(); it.hasNext();) {
				int value = it.next().intValue();
				// Each value is narrowed to its low 8 bits; three mapped modes yield a 3-byte
				// payload.
				params.put((byte)value);
			}
			session.sendACK();
			session.sendMsg(255, 
							DensiteOpcode.SUPPORTED_LINK_MODES.getValue(), params.array());
		} catch (Exception e) {
			log.error("process - Cannot get the supported link modes", e);
			session.sendNACK(11);
		}
	}
}
