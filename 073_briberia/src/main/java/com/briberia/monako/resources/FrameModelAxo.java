/*
 * Describes a single-node frame with only slot 10. Every slot maps to the fixed hostname "kmv39xx"
 * and to an output card. Nothing about the card's network is configurable or displayable, but its
 * IP address is still persisted, and the frame reports the KMV device id.
 */
package com.briberia.monako.resources;

import java.util.Arrays;
import java.util.List;

public class FrameModelAxo extends AbstractFrameModel {

	private static final long serialVersionUID = 9071459274047026357L;

	private static final int[] SLOTS = { 10 };

	public FrameModelAxo(final String modelId) {
		super(modelId);
	}

	@Override
	public boolean isAXO() {
		return true;
	}

	@Override
	public int[] getSlotNumbers() {
		// Returns the shared static array itself rather than a copy, so a change made by a caller
		// is seen by every later call and every instance.
		return SLOTS;
	}

	@Override
	public String getHostname(final int slotNumber) {
		return "kmv39xx";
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
		return Arrays.asList(InetConfigProperties.IP_ADDRESS);
	}

	@Override
	public List<InetConfigProperties> getSystemDisplayableNetworkProperties() {
		return Arrays.asList();
	}

	@Override
	public List<InetConfigProperties> getCardDisplayableNetworkProperties(final int slotNumber) {
		return Arrays.asList();
	}

	@Override
	public boolean isTimeConfigurable() {
		return false;
	}

	@Override
	public boolean isKxSystemPropertiesReplicatedByMbean(final int slotNumber) {
		return true;
	}

	@Override
	public DensiteDeviceId getDeviceId() {
		return DensiteDeviceId.KMV_DEV_ID;
	}
	
	
}
