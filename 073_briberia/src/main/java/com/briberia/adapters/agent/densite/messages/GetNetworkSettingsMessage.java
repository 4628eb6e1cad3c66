/*
 * Answers a network settings query from the configuration facade. If the configuration is not
 * ready, it sends NACK code 1 and stops. Otherwise it packs the frame IP, gateway and mask as
 * 4-byte IPv4 addresses, then one PHY-mode byte, and on AXO2 frames the addresses of output cards
 * A and B. Only then does it send the ACK and the buffer. A failure in an address lookup or in
 * mapping the link mode ends in NACK code 11.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.config.ConfigFactory;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.NetworkSettingsPDU;
import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.net.InetInterfaceLinkMode;
import com.briberia.monako.resources.FrameModelAxo2;

import java.io.IOException;
import java.net.Inet4Address;
import java.nio.ByteBuffer;

public class GetNetworkSettingsMessage extends AbstractDensiteMessage {

    /**
     * Replaced on each call, because its size depends on the frame type.
     */
    private ByteBuffer buffer;

    public GetNetworkSettingsMessage(DensiteOpcode opcode) {
        super(opcode);
    }


    @Override
    public void process(DensiteSession session) throws IOException {

    	final ConfigurationFacade conf = ConfigFactory.getInstance();
    	if (conf.isReady() == false) {
    		log.warn("GetNetworkSettingsMessage.process - ConfigurationFacade not ready");
            session.sendNACK(1);
    		return;
    	}

    	// Offsets 0-3 hold the IP, 4-7 the gateway, 8-11 the mask and 12 the PHY mode, 13 bytes in
    	// all. AXO2 adds 13-16 for card A and 17-20 for card B, 21 bytes in all.
    	if (NativeInfo.isAXO2()) {
    		buffer = ByteBuffer.allocate(21);
    	}
    	else {
    		buffer = ByteBuffer.allocate(13);
    	}

        try {
        	// Inet4Address.getByName turns each configured string into address bytes; a string it
        	// cannot resolve throws UnknownHostException, which the catch below turns into NACK
        	// 11.
        	addContent(Inet4Address.getByName(conf.getFrameIpAddress()).getAddress(), 0, buffer);
        	addContent(Inet4Address.getByName(conf.getNetworkGateway()).getAddress(), 4, buffer);
        	addContent(Inet4Address.getByName(conf.getNetworkMask()).getAddress(), 8, buffer);

            // determine the PHY mode
            final InetInterfaceLinkMode linkMode = conf.getConfiguredLinkMode();
            if (linkMode != null) {
                final NetworkSettingsPDU.PhyMode mode = NetworkSettingsPDU.PhyMode.getPhyModeFromLinkMode (linkMode);
                // A configured link mode with no PhyMode counterpart ends the request with NACK 11
                // before any ACK.
                if (mode == null) {
                    log.error ("process - Could not get the PhyMode associated to the linkMode");
                    session.sendNACK(11);
                    return;
                }
                else {
                    addContent(new byte[] {(byte) mode.getValue()}, 12, buffer);
                }
            }
            else {
                // no link mode configured
                addContent(new byte[] {(byte) 0xFF}, 12, buffer);
            }

            // AXO2 frames also report the addresses of both output cards
            if (NativeInfo.isAXO2()) {
            	addContent(Inet4Address.getByName(conf.getOutputCardIpForHardId(FrameModelAxo2.CARD_A_HARD_ID)).getAddress(), 13, buffer);
            	addContent(Inet4Address.getByName(conf.getOutputCardIpForHardId(FrameModelAxo2.CARD_B_HARD_ID)).getAddress(), 17, buffer);
            }

        	// The ACK is sent only once the whole buffer is filled, so an earlier exception yields
        	// a NACK alone.
        	session.sendACK();

        	session.sendMsg(255, DensiteOpcode.NETWORK_SETTINGS, buffer.array());
        }
        catch (Exception e) {
            log.error("process - ", e);
            session.sendNACK(11);
        }
    }
}
