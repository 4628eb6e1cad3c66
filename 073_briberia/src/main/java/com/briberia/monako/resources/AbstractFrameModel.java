/*
 * Supplies shared defaults so each concrete frame model overrides only what differs. Identity is
 * the model id alone. Most capability flags default to false. System network settings default to
 * four configurable properties with no extra attributes. Persistent property lists are derived
 * from the configurable ones, so a subclass that changes only its configurable list also changes
 * what is persisted unless it overrides the persistent method too. Probe support is answered
 * through the protected getSupportedProbes hook.
 */
package com.briberia.monako.resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class AbstractFrameModel implements FrameModel {

	private static final long serialVersionUID = 5303188385352801318L;

	/**
	 * The sole identity of the model: equals and hashCode use nothing else, and it may be null.
	 */
	private final String modelId;

	protected AbstractFrameModel(final String modelId) {
		this.modelId = modelId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((modelId == null) ? 0 : modelId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof AbstractFrameModel)) {
			return false;
		}
		final AbstractFrameModel other = (AbstractFrameModel) obj;
		if (modelId == null) {
			if (other.modelId != null) {
				return false;
			}
		} else if (!modelId.equals(other.modelId)) {
			return false;
		}
		return true;
	}

	@Override
	public final String getModelId() {
		return modelId;
	}

	@Override
	@Deprecated
	public boolean isAXO() {
		return false;
	}

	@Override
	@Deprecated
	public boolean isAXO2() {
		return false;
	}

	@Override
	@Deprecated
	public boolean isPMV() {
		return false;
	}

	@Override
	@Deprecated
	public boolean isRainbow() {
		return false;
	}

	@Override
	@Deprecated
	public boolean isStbp() {
		return false;
	}

	@Override
	@Deprecated
	public boolean isEcho() {
		return false;
	}

	@Override
	public String getNetworkInterfaceName(int slotNumber) {
		return null;
	}

	@Override
	public List<InetConfigProperties.ExtraAttribute> getCardConfigurableNetworkAttributes(final int slotNumber,
			final InetConfigProperties configProperty) {
		// Arrays.asList() with no arguments gives an empty fixed-size list, so callers cannot add
		// to it.
		return Arrays.asList();
	}

	@Override
	public List<InetConfigProperties> getCardPersistentNetworkProperties(final int slotNumber) {
		// Delegates to the subclass's configurable list and hands back that same list object
		// unchanged.
		return getCardConfigurableNetworkProperties(slotNumber);
	}

	@Override
	public List<InetConfigProperties> getSystemConfigurableNetworkProperties() {
		// A new ArrayList is built on each call, so callers, including
		// getSystemPersistentNetworkProperties, may extend it without affecting later calls.
		final List<InetConfigProperties> properties = new ArrayList<InetConfigProperties>();
		properties.add(InetConfigProperties.IP_ADDRESS);
		properties.add(InetConfigProperties.NETWORK_MASK);
		properties.add(InetConfigProperties.DEFAULT_GATEWAY);
		properties.add(InetConfigProperties.LINK_MODE);
		return properties;
	}

	@Override
	public List<InetConfigProperties.ExtraAttribute> getSystemConfigurableNetworkAttributes(
			final InetConfigProperties configProperty) {
		return Arrays.asList();
	}

	@Override
	public List<InetConfigProperties> getSystemPersistentNetworkProperties() {
		return getSystemConfigurableNetworkProperties();
	}

	@Override
	public boolean isCardDiscovery() {
		return false;
	}

	@Override
	public boolean isGPI1501SingleFrameVisible() {
		return false;
	}

	@Override
	public boolean isS06MessageSupported() {
		return false;
	}

	@Override
	public DensiteDeviceId getDeviceId() {
		return DensiteDeviceId.GENERIC_DEV_ID;
	}

	@Override
	public boolean isPackagedSystem() {
		return false;
	}

	@Override
	public boolean needsRebootIPAddressChanged(int slotNumber) {
		return true;
	}

	@Override
	public String getCardRole() {
		return "";
	}

	@Override
	public boolean isProbeSupported(final Probe probe) {
		// With the default empty probe list this is false for every probe until a subclass
		// overrides getSupportedProbes.
		return getSupportedProbes().contains(probe);
	}

	protected List<Probe> getSupportedProbes() {
		return Collections.emptyList();
	}

	@Override
	public boolean isGpuLess() {
		return false;
	}

	@Override
	public int getNbOfActiveHead() {
		// MAX_NB_HEAD comes from FrameModel and is 2.
		return MAX_NB_HEAD;
	}

	@Override
	public boolean isHEVCOptionSupported() {
		return false;
	}

	@Override
	public boolean isUncompressedOptionSupported() {
		return false;
	}

	@Override
	public boolean isAllowSourceRepeat() {
		return true;
	}
	
	@Override
	public boolean isHdrOutputSupported() {
		return false;
	}
}
