/*
 * Describes a frame with one fixed slot, 10, treated as an output card, with no hostname and no
 * card network settings to configure or display. Only the IP address is persisted per card, and
 * time is configurable.
 */
package com.briberia.monako.resources;

import java.util.Arrays;
import java.util.List;

public class FrameModelStbp extends AbstractFrameModel {

	private static final long serialVersionUID = -8733484794468100650L;

	/**
	 * Every call to getSlotNumbers returns this same shared array.
	 */
	private static final int[] SLOTS = {10};

    public FrameModelStbp(String modelId) {
        super(modelId);
    }

	@Override
	public boolean isStbp() {
		return true;
	}

	public int[] getSlotNumbers() {
		return SLOTS;
	}
	public String getHostname(final int slotNumber) {
		return null;//not supported
	}
	public boolean isSingleNode() {
		return false;
	}
	public CardType getCardType(final int slotNumber) {
		return CardType.OUTPUT;
	}
	public List<InetConfigProperties> getCardConfigurableNetworkProperties(final int slotNumber) {
        return Arrays.asList();
	}
	
	@Override
	public List<InetConfigProperties> getCardPersistentNetworkProperties(int slotNumber) {
		return Arrays.asList(InetConfigProperties.IP_ADDRESS);
	}
    
    public List<InetConfigProperties> getCardDisplayableNetworkProperties(int slotNumber) {
		return Arrays.asList();
	}
    
    public List<InetConfigProperties> getSystemDisplayableNetworkProperties() {
        return Arrays.asList();
    }

    public boolean isTimeConfigurable() {
        return true;
    }

    public boolean isKxSystemPropertiesReplicatedByMbean(int slotNumber) {
        return false;
    }


}
