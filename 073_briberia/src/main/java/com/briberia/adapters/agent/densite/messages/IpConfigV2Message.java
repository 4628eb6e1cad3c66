/*
 * Records the controller's IPv4 address from IP configuration messages and exposes it, along with
 * this card's slot id, through static getters. The address lives in a static field shared by all
 * instances, so it stays null until a matching message is processed, and each later match replaces
 * it.
 */
package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.DensiteAddress;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.service.MainDensiteThread;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.commons.lang.ArrayUtils;

public class IpConfigV2Message extends AbstractDensiteMessage {

	private static final int PAYLOAD_LENGTH = 20;
	private static InetAddress controllerIpAddress = null;
	private static final int INTERFACE_OFFSET = 0;
	private static final int IP_ADDRESS_OFFSET = 2;
	
	public static final int UNKNOWN_SLOT_ID = -1;

	/**
	 * Constructor.
	 *
	 * @param opc0
	 *            the Opcode to set.
	 */
	public IpConfigV2Message(final DensiteOpcode opc0) {
		super(opc0);
		setLength(PAYLOAD_LENGTH);
	}

	@Override
	public void process(final DensiteSession session) throws IOException {
		byte[] parameters = getParams();
		log.debug(
			"IpConfigV2Message.process - Got IpConfigV2 with parameters: " + ArrayUtils.toString(parameters));
		// Only exact 20-byte payloads for interface 0 are used; others are ignored with no reply.
		// Bytes 2 to 5 become the address, so 10, 0, 0, 5 there gives 10.0.0.5.
		if (parameters.length == PAYLOAD_LENGTH) {
			int eth = (int) parameters[INTERFACE_OFFSET];
			if (eth == 0) {
				byte address[] = new byte[4];
				System.arraycopy(parameters, IP_ADDRESS_OFFSET, address, 0, 4);
				controllerIpAddress = InetAddress.getByAddress(address);

				log.debug("IpConfigV2Message.process - Got controllerIpAddress: " + controllerIpAddress);
			}
		}
	}

	public static int getOurSlotId() {
		DensiteAddress address = MainDensiteThread.getOurDensiteCardId();
		// When no card id is known, -1 is returned instead of a slot.
		if (address == null) {
			return UNKNOWN_SLOT_ID;
		}
		return address.getValue();		
	}
	
	public static InetAddress getOurControllerIpAddress() {
		return controllerIpAddress;
	}
}
