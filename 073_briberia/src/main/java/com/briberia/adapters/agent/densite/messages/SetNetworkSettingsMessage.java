/*
 * Applies a network settings request to the frame configuration. It decodes the IP address,
 * gateway, mask and optional physical link mode from the payload. On AXO2 hardware with a longer
 * payload it also decodes the two output card addresses. Each field is validated and stored only
 * when it differs from the stored value. A configuration that is not ready gets NACK 1; otherwise
 * an ACK follows once all fields are accepted, and pending changes are then forced to apply. Any
 * exception reloads the stored configuration and answers NACK 11.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapter.vroom.exceptions.InvalidIPException;
import com.briberia.adapters.agent.densite.config.ConfigFactory;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.exceptions.InvalidLinkModeException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.NetworkSettingsPDU;
import com.briberia.adapters.agent.densite.util.DensiteUtil;
import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.net.InetInterfaceLinkMode;
import com.briberia.monako.resources.FrameModelAxo2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SetNetworkSettingsMessage extends AbstractDensiteMessage {

	private static final Log log = LogFactory.getLog(SetNetworkSettingsMessage.class);

	public SetNetworkSettingsMessage(DensiteOpcode opcode) {
		super(opcode);
	}

	@Override
	public void process(DensiteSession session) throws IOException {

		ConfigurationFacade conf = ConfigFactory.getInstance();
		if (!(conf.isReady())) {
			log.warn("SetNetworkSettingsMessage.process - ConfigurationFacade not ready");
			session.sendNACK(1);
			return;
		}

		boolean restore = false;
		try {
			String address = getIPAddress();
			// StringUtils.equals is null-safe. An unchanged value skips both validation and the
			// setter, so a request repeating the current settings calls no setter.
			if (!(StringUtils.equals(address, conf.getFrameIpAddress()))) {
				validateIpAddress(address);
				conf.setFrameIpAddress(address);
			}

			address = getNetworkGateway();
			if (!(StringUtils.equals(address, conf.getNetworkGateway()))) {
				validateIpAddress(address);
				conf.setNetworkGateway(address);
			}

			address = getNetworkMask();
			if (!(StringUtils.equals(address, conf.getNetworkMask()))) {
				validateIpAddress(address);
				conf.setNetworkMask(address);
			}

			NetworkSettingsPDU.PhyMode phyMode = getPhyMode();

			// A null phy mode (payload byte 0xFF) leaves the link mode as configured. Otherwise
			// the configured link mode is mapped through PhyMode so the two are compared in the
			// same type.
			if ((phyMode != null) && (phyMode != NetworkSettingsPDU.PhyMode.getPhyModeFromLinkMode(conf.getConfiguredLinkMode()))) {
				validateLinkMode(phyMode);
				conf.setConfiguredLinkMode(phyMode.getLinkMode());
			}

			// The payload must reach past the phy-mode byte at offset 12 before the card addresses
			// at offsets 13 and 17 are read.
			if (NativeInfo.isAXO2() && getLength() > 13) {
				address = getOutputAIP();
				if (!(StringUtils.equals(address, conf.getOutputCardIpForHardId(FrameModelAxo2.CARD_A_HARD_ID.intValue())))) {
					validateIpAddress(address);
					conf.setOutputCardIpForHardId(FrameModelAxo2.CARD_A_HARD_ID, address);
				}

				address = getOutputBIP();
				if (!(StringUtils.equals(address, conf.getOutputCardIpForHardId(FrameModelAxo2.CARD_B_HARD_ID.intValue())))) {
					validateIpAddress(address);
					conf.setOutputCardIpForHardId(FrameModelAxo2.CARD_B_HARD_ID, address);
				}

				conf.checkForDuplicateIP();
			}

			session.sendACK();
			if (conf.isChanged()) {
				if (log.isDebugEnabled())
					log.debug("apply changes via XAdmin - " + conf.toString());
				conf.forceApplyChanges();
			}

		} catch (InvalidIPException ipExc) {
			log.error("process - Cannot apply changes.", ipExc);
			restore = true;
		} catch (InvalidLinkModeException lmExc) {
			log.error("process - Cannot apply changes.", lmExc);
			restore = true;
		} catch (Exception e) {
			log.error("process - Cannot apply changes.", e);
			restore = true;
		}

		// Setters for earlier fields may already have run when a later field fails, so the reload
		// discards them. NACK 11 is sent whether or not the reload itself succeeds.
		if (restore) {
			try {
				// restore initial status and give error
				conf.reloadConfigurations();
				session.sendNACK(11);
			} catch (Exception e) {
				session.sendNACK(11);
			}
		}
	}

	/**
	 * Reads the IP address from the first four bytes. The high byte of the int becomes the first
	 * octet.
	 */
	public String getIPAddress() {
		int ip = getValueAsInt(0);
		return ip2String(ip);
	}

	/**
	 * Formats the int as dotted quad. For example, 0xC0A80001 gives 192.168.0.1. The & 0xff masks
	 * drop the sign bits that the arithmetic shift leaves for octets of 128 or more.
	 */
	private String ip2String(int ip) {
		return "" + ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + '.' + ((ip >> 8) & 0xff) + '.' + (ip & 0xff);
	}

	public String getNetworkGateway() {
		int ip = getValueAsInt(4);
		return ip2String(ip);
	}

	public String getNetworkMask() {
		int ip = getValueAsInt(8);
		return ip2String(ip);
	}

	public NetworkSettingsPDU.PhyMode getPhyMode() {
		int mode = getValueAsByte(12);
		// 0xFF (read as signed byte -1) means no link mode given
		if (mode != -1)
			return NetworkSettingsPDU.PhyMode.getEnum(mode);
		return null;
	}

	/**
	 * Output card addresses sit right after the phy-mode byte and are read only on the AXO2 path
	 * in process.
	 */
	public String getOutputAIP() {
		int ip = getValueAsInt(13);
		return ip2String(ip);
	}

	public String getOutputBIP() {
		int ip = getValueAsInt(17);
		return ip2String(ip);
	}

	private void validateIpAddress(String ipAddress) throws InvalidIPException {

		if (!(DensiteUtil.isValidIpAddress(ipAddress))) {
			throw new InvalidIPException("The IP address " + ipAddress + " is invalid.");
		}

	}

	/**
	 * A null mode is rejected. If the supported list cannot be fetched, it stays empty, so every
	 * mode is then rejected as unsupported.
	 */
	private void validateLinkMode(NetworkSettingsPDU.PhyMode phyMode) throws InvalidLinkModeException {

		if (phyMode == null) {
			throw new InvalidLinkModeException("The link mode is invalid.");
		}

		boolean linkModefound = false;
		List<InetInterfaceLinkMode> linkModes = new ArrayList<InetInterfaceLinkMode>();
		try {
			linkModes = ConfigFactory.getInstance().getSupportedLinkModes();
		} catch (Exception e) {
			log.error("Cannot get the list of supported link modes");
		}

		for (InetInterfaceLinkMode linkMode : linkModes) {
			if (linkMode.equals(phyMode.getLinkMode())) {
				linkModefound = true;
				break;
			}
		}
		if (!(linkModefound)) {
			throw new InvalidLinkModeException("The mode " + phyMode.getValue() + " is not a supported link mode.");
		}

	}

}
