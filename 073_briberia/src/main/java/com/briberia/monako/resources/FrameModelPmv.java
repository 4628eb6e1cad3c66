/*
 * Describes one kind of frame, keyed by a model id, a rear module id and a housing frame id. The
 * rear module id decides how many card slots exist: from one to six, always starting at slot 4.
 * The housing frame id decides which card network properties can be configured or shown. The card
 * role and the reboot decision read the current logical slot from NativeInfo. The system property
 * list changes with whether the VLAN is routed.
 */
package com.briberia.monako.resources;

import com.briberia.commons.lang.NativeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameModelPmv extends AbstractFrameModel {

    private static final long serialVersionUID = 7391780965211956975L;

    public static final int CARD_A_SLOT_NUMBER = 4;
    public static final int CARD_B_SLOT_NUMBER = 5;
    public static final int CARD_C_SLOT_NUMBER = 6;
    public static final int CARD_D_SLOT_NUMBER = 7;
    public static final int CARD_E_SLOT_NUMBER = 8;
    public static final int CARD_F_SLOT_NUMBER = 9;
    
    /**
     * Maps each slot 4..9 to a one-letter role for getCardRole; it is filled once in the static
     * block below and not written anywhere else in this class.
     */
    private static final Map<Integer, String> CARD_ROLE = new HashMap<Integer, String>();
    
    static {
        CARD_ROLE.put(CARD_A_SLOT_NUMBER, "A");
        CARD_ROLE.put(CARD_B_SLOT_NUMBER, "B");
        CARD_ROLE.put(CARD_C_SLOT_NUMBER, "C");
        CARD_ROLE.put(CARD_D_SLOT_NUMBER, "D");
        CARD_ROLE.put(CARD_E_SLOT_NUMBER, "E");
        CARD_ROLE.put(CARD_F_SLOT_NUMBER, "F");
    }
    
    /**
     * Each array is a prefix of slots 4..9, from one to six entries long. They are shared and
     * returned directly by getSlotNumbers, so callers must not change them.
     */
    private static final int[] SLOTS_9x2  = new int[] { CARD_A_SLOT_NUMBER };
    private static final int[] SLOTS_18x4 = new int[] { CARD_A_SLOT_NUMBER, CARD_B_SLOT_NUMBER };
    private static final int[] SLOTS_27x4 = new int[] { CARD_A_SLOT_NUMBER, CARD_B_SLOT_NUMBER, CARD_C_SLOT_NUMBER };
    private static final int[] SLOTS_36x4 = new int[] { CARD_A_SLOT_NUMBER, CARD_B_SLOT_NUMBER, CARD_C_SLOT_NUMBER, CARD_D_SLOT_NUMBER };
    private static final int[] SLOTS_45x4 = new int[] { CARD_A_SLOT_NUMBER, CARD_B_SLOT_NUMBER, CARD_C_SLOT_NUMBER, CARD_D_SLOT_NUMBER, CARD_E_SLOT_NUMBER };
    private static final int[] SLOTS_54x4 = new int[] { CARD_A_SLOT_NUMBER, CARD_B_SLOT_NUMBER, CARD_C_SLOT_NUMBER, CARD_D_SLOT_NUMBER, CARD_E_SLOT_NUMBER, CARD_F_SLOT_NUMBER };

    private final String housingFrameId;
    private final String rearModuleId;

    /**
     * Both ids are kept as given. getSlotNumbers and the card network methods later call equals on
     * them, so they are expected to be non-null.
     */
    public FrameModelPmv(final String modelId, final String rearModuleId, final String housingFrameId) {

        super(modelId);

        this.rearModuleId = rearModuleId;
        this.housingFrameId = housingFrameId;
    }

    /**
     * Extends the superclass hash with both ids, using the multiplier 31 and 0 for a null id, so
     * it stays consistent with equals, which compares the same two fields.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.housingFrameId == null) ? 0 : this.housingFrameId.hashCode());
        result = prime * result + ((this.rearModuleId == null) ? 0 : this.rearModuleId.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Whatever fields the superclass compares must match before the two ids are checked; each
        // id is then compared null-safely.
        if (!super.equals(obj)) {
            return false;
        }
        if (!(obj instanceof FrameModelPmv)) {
            return false;
        }
        final FrameModelPmv other = (FrameModelPmv) obj;
        if (this.housingFrameId == null) {
            if (other.housingFrameId != null) {
                return false;
            }
        } else if (!this.housingFrameId.equals(other.housingFrameId)) {
            return false;
        }
        if (this.rearModuleId == null) {
            if (other.rearModuleId != null) {
                return false;
            }
        } else if (!this.rearModuleId.equals(other.rearModuleId)) {
            return false;
        }
        return true;
    }

    public String getRearModuleId() {
        return this.rearModuleId;
    }
    public String getHousingFrameId() {
        return this.housingFrameId;
    }

    @Override
    public boolean isPMV() {
        return true;
    }

    /**
     * Chooses the slot set by exact string match on the rear module id. For example, "2" gives {4,
     * 5} and "14" gives {4..8}. Any id not listed, such as "12", throws RuntimeException, so a new
     * rear module has to be added here before use.
     */
    public int[] getSlotNumbers() {
        if (getRearModuleId().equals("3") || getRearModuleId().equals("7") || getRearModuleId().equals("11") || getRearModuleId().equals("31")) {
            return SLOTS_9x2;
        }
        else if (getRearModuleId().equals("2") || getRearModuleId().equals("6") || getRearModuleId().equals("10")) {
            return SLOTS_18x4;
        }
        else if (getRearModuleId().equals("1") || getRearModuleId().equals("5") || getRearModuleId().equals("9")) {
            return SLOTS_27x4;
        }
        else if (getRearModuleId().equals("0") || getRearModuleId().equals("4") || getRearModuleId().equals("8")) {
            return SLOTS_36x4;
        }
        else if (getRearModuleId().equals("14")) {
            return SLOTS_45x4;
        }
        else if (getRearModuleId().equals("13") || getRearModuleId().equals("15")) {
            return SLOTS_54x4;
        }
        else {
            throw new RuntimeException("Unsupported rear module.");
        }
    }
    public String getHostname(final int slotNumber) {
        return "phxslot"+slotNumber;
    }
    public boolean isSingleNode() {
        return false;
    }
    
    /**
     * Slots 4 and 5 (roles A and B) report OUTPUT; every other number, including ones outside
     * 4..9, reports AXO2_INPUT.
     */
    public CardType getCardType(final int slotNumber) {
        return slotNumber == CARD_A_SLOT_NUMBER || slotNumber == CARD_B_SLOT_NUMBER ? CardType.OUTPUT : CardType.AXO2_INPUT;
    }

    /**
     * Appends CONTROLLER_IP_ADDRESS to the fresh list built by
     * getSystemConfigurableNetworkProperties. The result is IP, mask and gateway, then link mode
     * when the VLAN is not routed, then the controller address. This depends on that method
     * returning a new mutable list on each call.
     */
    @Override
    public List<InetConfigProperties> getSystemPersistentNetworkProperties() {
        List<InetConfigProperties> properties = getSystemConfigurableNetworkProperties();
        properties.add(InetConfigProperties.CONTROLLER_IP_ADDRESS);
        return properties;
    }

    @Override
    public List<InetConfigProperties> getSystemConfigurableNetworkProperties() {
        List<InetConfigProperties> properties = new ArrayList<InetConfigProperties>();
        properties.add(InetConfigProperties.IP_ADDRESS);
        properties.add(InetConfigProperties.NETWORK_MASK);
        properties.add(InetConfigProperties.DEFAULT_GATEWAY);
        if (!NativeInfo.isVLanRouted())
            properties.add(InetConfigProperties.LINK_MODE);
        return properties;
    }
    
    /**
     * Housing frame ids 0 and 2 allow no card settings. Otherwise a frame with a single slot
     * allows none, and a multi-slot frame allows only the IP address. For example, housing 1 with
     * rear module "0" has four slots, so the result is [IP_ADDRESS]. The slot argument is not
     * consulted.
     */
    public List<InetConfigProperties> getCardConfigurableNetworkProperties(int slotNumber) {
        if (housingFrameId.equals("2") || housingFrameId.equals("0"))
            return Collections.emptyList();
        
        if(getSlotNumbers().length == 1)
            return Arrays.asList();
        else
            return Arrays.asList(InetConfigProperties.IP_ADDRESS);
    }

    /**
     * IP_ADDRESS gets NEXT_IP_ADDRESS only when the card IP is configurable under the housing and
     * slot-count rules above; any other property gets an empty list.
     */
    @Override
    public List<InetConfigProperties.ExtraAttribute> getCardConfigurableNetworkAttributes(int slotNumber, InetConfigProperties configProperty) {
        List<InetConfigProperties.ExtraAttribute> attributes = new ArrayList<>();
        switch (configProperty){
            case IP_ADDRESS:
                List<InetConfigProperties> properties = getCardConfigurableNetworkProperties(slotNumber);
                if (properties.contains(InetConfigProperties.IP_ADDRESS))
                    attributes.add(InetConfigProperties.ExtraAttribute.NEXT_IP_ADDRESS);
                break;
            default: break;
        }
        return attributes;
    }

    @Override
    public List<InetConfigProperties> getCardPersistentNetworkProperties(final int slotNumber) {
        return Arrays.asList(InetConfigProperties.IP_ADDRESS,InetConfigProperties.DENSITE_SLOT_NUMBER);
    }
    
    

	/**
	 * Card name and slot number are always shown; the IP address is added only for housing frame
	 * id 3.
	 */
	public List<InetConfigProperties> getCardDisplayableNetworkProperties(int slotNumber) {
		List<InetConfigProperties> cardDisplatableNetworkProperties = new ArrayList<InetConfigProperties>();
		cardDisplatableNetworkProperties.add(InetConfigProperties.CARD_NAME); 
		cardDisplatableNetworkProperties.add(InetConfigProperties.DENSITE_SLOT_NUMBER);

		if (housingFrameId.equals("3"))
			cardDisplatableNetworkProperties.add(InetConfigProperties.IP_ADDRESS);

		return cardDisplatableNetworkProperties;
	}
    
    public List<InetConfigProperties> getSystemDisplayableNetworkProperties() {
        return Arrays.asList(InetConfigProperties.CONTROLLER_IP_ADDRESS);
    }

    public boolean isTimeConfigurable() {
        return false;
    }

    /**
     * True only for slots 4 and 5, the same two reported as OUTPUT.
     */
    public boolean isKxSystemPropertiesReplicatedByMbean(int slotNumber) {
        return slotNumber == CARD_A_SLOT_NUMBER || slotNumber == CARD_B_SLOT_NUMBER;
    }
    
    @Override
    public boolean isCardDiscovery() {
    	return true;
    }
    
    @Override
    public boolean isGPI1501SingleFrameVisible() {
    	return true;
    }
    
    @Override
    public boolean isS06MessageSupported() {
        return true;
    }
    
	@Override
    public DensiteDeviceId getDeviceId() {
        return DensiteDeviceId.KMX_4911_DEV_ID;
    }


	/**
	 * Slot -1 always asks for a reboot. Otherwise a reboot is needed only when the card IP is
	 * configurable and the changed slot is the one this process runs on. For example, with housing
	 * 1 and rear module "0", slot 5 on logical slot 5 gives true, while slot 6 gives false.
	 */
	@Override
	public boolean needsRebootIPAddressChanged(int slotNumber) {
		if(slotNumber == -1)
			return true;
		
		List<InetConfigProperties> properties = getCardConfigurableNetworkProperties(slotNumber);
        if (properties.contains(InetConfigProperties.IP_ADDRESS)) {
        	int currentSlot = NativeInfo.getCurrentLogicalSlotId() ;
        	if(slotNumber == currentSlot){
        		return true;
        	}
        }
		return false;
	}

    /**
     * Yields null when the current logical slot is outside 4..9, since HashMap.get returns null
     * for a missing key.
     */
    @Override
    public String getCardRole() {
        return CARD_ROLE.get(NativeInfo.getCurrentLogicalSlotId());
    }

    @Override public boolean isAllowSourceRepeat() {
        return false;
    }

    @Override public boolean isHdrOutputSupported() {
        return true;
    }

}
