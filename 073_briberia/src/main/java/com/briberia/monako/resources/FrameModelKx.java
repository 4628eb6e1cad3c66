/*
 * Covers the FR4, FR7 and FR7 expansion frames, which are multi-node, with every card an output
 * whose hostname is "kxslot" plus the slot number. The slot list is chosen from the model id on
 * each call, and both expansion ids share one list. Each card's IP address is configurable and
 * persisted, every configurable property carries the NEXT_IP_ADDRESS attribute, and time is
 * configurable.
 */
package com.briberia.monako.resources;

import com.briberia.monako.resources.InetConfigProperties.ExtraAttribute;

import java.util.Arrays;
import java.util.List;

public class FrameModelKx extends AbstractFrameModel {

	private static final long serialVersionUID = 3286293788978782598L;

	private static final int[] FR4_SLOTS = { 13, 12 };
	private static final int[] FR7_SLOTS = { 10, 11, 12, 13 };
	private static final int[] FR7_EXP_SLOTS = { 10, 11, 12, 26, 27, 28 };

	public FrameModelKx(final String modelId) {
		super(modelId);
	}

	@Override
	public int[] getSlotNumbers() {
		if (getModelId().equals(FR4_DEVICE_MODEL_ID)) {
			return FR4_SLOTS;
		}
		if (getModelId().equals(FR7_DEVICE_MODEL_ID)) {
			return FR7_SLOTS;
		}
		if (getModelId().equals(FR7EXP_DEVICE_MODEL_ID) || getModelId().equals(FR7EXP_FRAMEB_DEVICE_MODEL_ID)) {
			return FR7_EXP_SLOTS;
		}

		// Reached only for an id other than the four above, which the factory never passes to this
		// class.
		return null;
	}

	@Override
	public String getHostname(int slotNumber) {
		return "kxslot" + slotNumber;
	}

	@Override
	public boolean isSingleNode() {
		return false;
	}

	@Override
	public CardType getCardType(final int slotNumber) {
		return CardType.OUTPUT;
	}

	@Override
	public List<InetConfigProperties> getCardConfigurableNetworkProperties(final int slotNumber) {
		return Arrays.asList(InetConfigProperties.IP_ADDRESS);
	}

	@Override
	public List<InetConfigProperties.ExtraAttribute> getCardConfigurableNetworkAttributes(final int slotNumber,
			final InetConfigProperties configProperty) {
		// Ignores both arguments, so the same single attribute comes back for any slot and any
		// property.
		return Arrays.asList(ExtraAttribute.NEXT_IP_ADDRESS);
	}

	@Override
	public List<InetConfigProperties> getCardPersistentNetworkProperties(final int slotNumber) {
		return getCardConfigurableNetworkProperties(slotNumber);
	}

	@Override
	public List<InetConfigProperties> getCardDisplayableNetworkProperties(final int slotNumber) {
		return Arrays.asList();
	}

	@Override
	public List<InetConfigProperties> getSystemDisplayableNetworkProperties() {
		return Arrays.asList();
	}

	@Override
	public boolean isTimeConfigurable() {
		return true;
	}

	@Override
	public boolean isKxSystemPropertiesReplicatedByMbean(final int slotNumber) {
		return true;
	}

}
