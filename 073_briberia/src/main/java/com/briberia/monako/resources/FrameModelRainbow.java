/*
 * Describes a single-node frame whose slot count comes from the model id alone and whose network
 * interfaces are numbered from the slot. The constructor fixes the probe list once from the vm and
 * gpuless flags, and later calls only read it. The gpuless flag also sets the number of active
 * heads. Codec options depend on the platform model that NativeInfo reports at call time.
 */
package com.briberia.monako.resources;

import com.briberia.commons.lang.NativeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FrameModelRainbow extends AbstractFrameModel {

	private static final long serialVersionUID = -3481601114309504122L;

	/**
	 * Kept in ascending order because getNetworkInterfaceName looks slots up with
	 * Arrays.binarySearch, which requires sorted input.
	 */
	private static final int[] RAINBOW_2_SLOTS = {5};
	private static final int[] RAINBOW_4_SLOTS = {5, 6, 7};
	private static final int[] RAINBOW_6_SLOTS = {5, 6, 7, 8, 9};

	private final boolean gpuless;
	private final List<Probe> supportedProbes = new ArrayList<Probe>();

    /**
     * A virtual machine gets no probes. Otherwise CPU and PSU are added, plus GPU unless gpuless
     * is set. gpuless is assigned first because isGpuLess reads it here.
     */
    public FrameModelRainbow(String modelId, boolean vm, boolean gpuless) {
        super(modelId);
        this.gpuless = gpuless;
        if (!vm) {
            supportedProbes.add(Probe.CPU);
            supportedProbes.add(Probe.PSU);
            if (!isGpuLess())
                supportedProbes.add(Probe.GPU);
        }
    }

    @Override
	public boolean isRainbow() {
		return true;
	}

	/**
	 * Model "12" gives {5}, "15" gives {5, 6, 7} and "19" gives {5..9}; any other model id yields
	 * null.
	 */
	public int[] getSlotNumbers() {
		if (getModelId().equals("12")) {
		    return RAINBOW_2_SLOTS;
		}
		else if (getModelId().equals("15")) {
		    return RAINBOW_4_SLOTS;
		}
		else if (getModelId().equals("19")) {
		    return RAINBOW_6_SLOTS;
		}
		else {
		    return null;
		}
	}
	public String getHostname(final int slotNumber) {
		return "networkAdapterSlot"+slotNumber;
	}
	public boolean isSingleNode() {
		return true;
	}
	public CardType getCardType(int slotNumber) {
		return CardType.KIP_INPUT;
	}
	/**
	 * Slot -1 names eth0. A listed slot maps to "eth" plus slot minus 4, so slot 7 becomes eth3.
	 * Unlisted slots give null.
	 */
	@Override
	public String getNetworkInterfaceName(int slotNumber) {
		if (slotNumber == -1) {
			return "eth0";
		}
		if (Arrays.binarySearch(getSlotNumbers(), slotNumber) >= 0) {
			return "eth"+Integer.toString(slotNumber - 4);
		}
		else {
			return null;
		}
	}
	public List<InetConfigProperties> getCardConfigurableNetworkProperties(int slotNumber) {
		return Arrays.asList(InetConfigProperties.TOGGLE_ON_OFF, //
							 InetConfigProperties.IP_ADDRESS, //
							 InetConfigProperties.NETWORK_MASK, //
							 InetConfigProperties.DEFAULT_GATEWAY, //
							 InetConfigProperties.LINK_MODE);
	}

    @Override
    public List<InetConfigProperties.ExtraAttribute> getCardConfigurableNetworkAttributes(int slotNumber, InetConfigProperties configProperty) {
        List<InetConfigProperties.ExtraAttribute> attributes = new ArrayList<>();
        switch (configProperty){
            case IP_ADDRESS:
                attributes.add(InetConfigProperties.ExtraAttribute.ACCEPT_BLANK_IP_ADDRESS);
                break;
            default: break;
        }
        return attributes;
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

    @Override
    protected List<Probe> getSupportedProbes() {
        return supportedProbes;
    }

	@Override
	public boolean isGpuLess() {
		return gpuless;
	}	
	
	/**
	 * A gpuless frame drives one head; otherwise two.
	 */
	@Override
	public int getNbOfActiveHead() {
		if (isGpuLess())
			return 1;
		else
			return 2;
	}

	/**
	 * Returns false, like isUncompressedOptionSupported, on the KIP_X300, KIP_X110 and KIP_X100
	 * platform models, and true on any other.
	 */
	@Override
	public boolean isHEVCOptionSupported() {
		return !(NativeInfo.getKIPPlatformModel().equals(NativeInfo.PlatformModel.KIP_X300)
				|| NativeInfo.getKIPPlatformModel().equals(NativeInfo.PlatformModel.KIP_X110)
				|| NativeInfo.getKIPPlatformModel().equals(NativeInfo.PlatformModel.KIP_X100));
	}

	@Override
	public boolean isUncompressedOptionSupported() {
		return !(NativeInfo.getKIPPlatformModel().equals(NativeInfo.PlatformModel.KIP_X300)
				|| NativeInfo.getKIPPlatformModel().equals(NativeInfo.PlatformModel.KIP_X110)
				|| NativeInfo.getKIPPlatformModel().equals(NativeInfo.PlatformModel.KIP_X100));
	}
	
}
