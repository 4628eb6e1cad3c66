/*
 * Describes a single-node frame with only slot 10, holding an output card whose hostname is
 * "kxslot" followed by the slot number, "kxslot10" for slot 10. Its IP address is persisted but
 * not offered for editing, nothing is displayable, and time is configurable.
 */
package com.briberia.monako.resources;

import java.util.Arrays;
import java.util.List;

public class FrameModelEcho extends AbstractFrameModel {

	private static final long serialVersionUID = 6682870492402441025L;
	private static final int[] SLOTS = { 10 };

	public FrameModelEcho(String modelId) {
		super(modelId);
	}

	@Override
	public boolean isEcho() {
		return true;
	}

	@Override
	public int[] getSlotNumbers() {
		return SLOTS;
	}

	@Override
	public String getHostname(final int slotNumber) {
		return "kxslot" + slotNumber;
	}

	@Override
	public boolean isSingleNode() {
		return true;
	}

	@Override
	public CardType getCardType(final int slotNumber) {
		return CardType.OUTPUT;
	}

	@Override
	public List<InetConfigProperties> getCardConfigurableNetworkProperties(final int slotNumber) {
		return Arrays.asList();
	}

	@Override
	public List<InetConfigProperties> getCardPersistentNetworkProperties(final int slotNumber) {
		// Overrides the base delegation, which would persist nothing because the configurable list
		// here is empty.
		return Arrays.asList(InetConfigProperties.IP_ADDRESS);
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
