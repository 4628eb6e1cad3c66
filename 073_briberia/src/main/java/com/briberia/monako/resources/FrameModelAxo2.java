/*
 * Models a frame with two output cards in slots 10 and 11 and four input cards in slots 4 to 7,
 * keyed throughout by the numeric slot. Slots 10 and above are outputs that get a configurable IP
 * address and MBean replication; lower slots are inputs. The rear module id given at construction
 * decides whether the frame is a packaged system. The blank-address attribute and the card role
 * depend on the current logical slot, which is read from NativeInfo on each call.
 */
package com.briberia.monako.resources;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.resources.InetConfigProperties.ExtraAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameModelAxo2 extends AbstractFrameModel {

	private static final long serialVersionUID = -7940017850912189409L;

	private static final Map<Integer, String> hostnames = new HashMap<Integer, String>();
	private static final int[] SLOTS = { 10, 11, 4, 5, 6, 7 };

	private static final Map<Integer, String> CARD_ROLE = new HashMap<Integer, String>();

	public static final Integer CARD_A_HARD_ID = 10;
	public static final Integer CARD_B_HARD_ID = 11;

	/**
	 * These are the rear module codes that isPackagedSystem recognizes; REAR_MISSING is the value
	 * a missing or non-numeric rear module id becomes.
	 */
	private static final int KMX_3901_NNx4_3_DDRP = 0;
	private static final int KMX_3901_NNx2_3_DDRP = 1;
	private static final int KMX_3901_NNxN_3RP = 2;
	private static final int REAR_MISSING = 7;

	static {
		hostnames.put(4, "INPUT-A");
		hostnames.put(5, "INPUT-B");
		hostnames.put(6, "INPUT-C");
		hostnames.put(7, "INPUT-D");
		hostnames.put(10, "OUTPUT-A");
		hostnames.put(11, "OUTPUT-B");
		CARD_ROLE.put(CARD_A_HARD_ID, "A");
		CARD_ROLE.put(CARD_B_HARD_ID, "B");
	}

	private final int rearModuleId;

	public FrameModelAxo2(final String modelId, final String rearModuleId) {
		super(modelId);
		int temp;
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text. So the factory's getModel(String), which passes null, yields REAR_MISSING, and
			// isPackagedSystem then returns false.
			temp = Integer.parseInt(rearModuleId);
		} catch (NumberFormatException e) {
			temp = REAR_MISSING;
		}
		this.rearModuleId = temp;
	}

	@Override
	public boolean isPackagedSystem() {
		switch (rearModuleId) {
		case KMX_3901_NNx4_3_DDRP:
		case KMX_3901_NNx2_3_DDRP:
		case KMX_3901_NNxN_3RP:
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean isAXO2() {
		return true;
	}

	@Override
	public int[] getSlotNumbers() {
		return SLOTS;
	}

	@Override
	public String getHostname(final int slotNumber) {
		// Returns null for any slot other than 4 to 7, 10 and 11.
		return hostnames.get(slotNumber);
	}

	@Override
	public boolean isSingleNode() {
		return false;
	}

	@Override
	public CardType getCardType(final int slotNumber) {
		// For example, slot 11 is OUTPUT and slot 7 is AXO2_INPUT.
		return slotNumber >= 10 ? CardType.OUTPUT : CardType.AXO2_INPUT;
	}

	@Override
	public List<InetConfigProperties> getCardConfigurableNetworkProperties(final int slotNumber) {
		// A mutable ArrayList is required here because getCardPersistentNetworkProperties appends
		// to the returned list.
		final List<InetConfigProperties> properties = new ArrayList<InetConfigProperties>();
		if (slotNumber >= 10) {
			properties.add(InetConfigProperties.IP_ADDRESS);
		}
		return properties;
	}

	@Override
	public List<ExtraAttribute> getCardConfigurableNetworkAttributes(final int slotNumber, final InetConfigProperties configProperty) {
		final List<ExtraAttribute> attributes = new ArrayList<InetConfigProperties.ExtraAttribute>();
		// configProperty must not be null, because a switch on a null enum throws
		// NullPointerException; only IP_ADDRESS gets attributes.
		switch (configProperty) {
		case IP_ADDRESS:
			attributes.add(ExtraAttribute.NEXT_IP_ADDRESS);
			// ACCEPT_BLANK_IP_ADDRESS is added only for cards other than the one this code is
			// running on.
			if (slotNumber != NativeInfo.getCurrentLogicalSlotId()) {
				attributes.add(ExtraAttribute.ACCEPT_BLANK_IP_ADDRESS);
			}
			break;
		default:
			// nothing
		}
		return attributes;
	}

	@Override
	public List<InetConfigProperties> getCardPersistentNetworkProperties(final int slotNumber) {
		// For example, slot 10 gives IP_ADDRESS, CONTROLLER_IP_ADDRESS and DENSITE_SLOT_NUMBER,
		// while slot 4 gives only the last two.
		final List<InetConfigProperties> properties = getCardConfigurableNetworkProperties(slotNumber);
		properties.add(InetConfigProperties.CONTROLLER_IP_ADDRESS);
		properties.add(InetConfigProperties.DENSITE_SLOT_NUMBER);
		return properties;
	}

	@Override
	public List<InetConfigProperties> getSystemDisplayableNetworkProperties() {
		return Arrays.asList();
	}

	@Override
	public List<InetConfigProperties> getCardDisplayableNetworkProperties(final int slotNumber) {
		return Arrays.asList(InetConfigProperties.CARD_NAME, InetConfigProperties.CONTROLLER_IP_ADDRESS,
				InetConfigProperties.DENSITE_SLOT_NUMBER);
	}

	@Override
	public boolean isTimeConfigurable() {
		return false;
	}

	@Override
	public boolean isKxSystemPropertiesReplicatedByMbean(final int slotNumber) {
		if (slotNumber >= 10) {
			return true;

		} else {
			return false;
		}
	}

	@Override
	public boolean isGPI1501SingleFrameVisible() {
		return true;
	}

	@Override
	public DensiteDeviceId getDeviceId() {
		return DensiteDeviceId.KMX_DEV_ID;
	}

	@Override
	public String getCardRole() {
		// Returns null when the current logical slot is neither 10 nor 11.
		return CARD_ROLE.get(NativeInfo.getCurrentLogicalSlotId());
	}
}
