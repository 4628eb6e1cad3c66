package com.briberia.monako.resources;

import java.io.Serializable;
import java.util.List;

public interface FrameModel extends Serializable {

	/**
	 * FrameModelFactory compares model ids by exact string equality, so "05" does not select FR1
	 * the way "5" does.
	 */
	public static final String FR4_DEVICE_MODEL_ID = "0";

	public static final String FR7_DEVICE_MODEL_ID = "2";

	public static final String FR7EXP_DEVICE_MODEL_ID = "3";

	public static final String FR7EXP_FRAMEB_DEVICE_MODEL_ID = "4";

	public static final String FR1_DEVICE_MODEL_ID = "5";

	public static final String AXO_DEVICE_MODEL_ID = "6";

	public static final String FR1S_DEVICE_MODEL_ID = "7";

	public static final String RAINBOW2_DEVICE_MODEL_ID = "12";

	public static final String AXO2_64_DEVICE_MODEL_ID = "13";

	public static final String STBP_4_SDI_DEVICE_MODEL_ID = "14";

	public static final String RAINBOW4_DEVICE_MODEL_ID = "15";

	public static final String STBP_2_SDI_DEVICE_MODEL_ID = "17";

	public static final String STBP_1_SDI_DEVICE_MODEL_ID = "18";

	public static final String RAINBOW6_DEVICE_MODEL_ID = "19";

	public static final String STBP_4_DEVICE_MODEL_ID = "26";

	public static final String STBP_2_DEVICE_MODEL_ID = "27";

	public static final String STBP_1_DEVICE_MODEL_ID = "28";

	public static final String KMX_3921_9_2_DEVICE_MODEL_ID = "30";
	
	public static final String KMX_4911_9_2_DEVICE_MODEL_ID = "31";
	
	public static final String KMX_3921_18_4_DEVICE_MODEL_ID = "32";
	
	public static final String KMX_4911_18_4_DEVICE_MODEL_ID = "33";
	
	public static final String KMX_3921_27_4_DEVICE_MODEL_ID = "34";
	
	public static final String KMX_4911_27_4_DEVICE_MODEL_ID = "35";
	
	public static final String KMX_3921_36_4_DEVICE_MODEL_ID = "36";
	
	public static final String KMX_4911_36_4_DEVICE_MODEL_ID = "37";
	
	public static final String KMX_3921_54_4_DEVICE_MODEL_ID = "40";
	
	public static final String KMX_4911_54_4_DEVICE_MODEL_ID = "41";
	
	/**
	 * The default active head count in AbstractFrameModel.
	 */
	public static final int MAX_NB_HEAD = 2;

	/**
	 * A value for slotNumber parameter used to identify the slot number of the
	 * system in methods where used.
	 */
	public static final int SYSTEM_IP_ADDRESS_SLOT_NUMBER = -1;

	String getModelId();

	@Deprecated
	boolean isAXO();

	@Deprecated
	boolean isAXO2();

	@Deprecated
	boolean isPMV();

	@Deprecated
	boolean isRainbow();

	@Deprecated
	boolean isStbp();

	@Deprecated
	boolean isEcho();

	/**
	 * Slot numbers of the frame's cards, in the order each model declares. Implementations return
	 * a static array, so callers must not modify it. FrameModelKx returns null for a model id it
	 * does not list.
	 */
	int[] getSlotNumbers();

	/**
	 * Results vary by model: a fixed name, "kxslot" plus the slot, or a table lookup that gives
	 * null for an unlisted slot.
	 */
	String getHostname(int slotNumber);

	/**
	 * @return the interface name for card that corresponds to given
	 *         <code>slotNumber</code> or {@link #SYSTEM_IP_ADDRESS_SLOT_NUMBER}
	 *         for the whole system
	 */
	String getNetworkInterfaceName(int slotNumber);

	/**
	 * The properties for the network interface of the system whih can be
	 * modified by Monako tools.
	 * 
	 * @return the list of system's network configuration's properties that can
	 *         be set
	 */
	List<InetConfigProperties> getSystemConfigurableNetworkProperties();

	/**
	 * Returns the extra attributes for a given
	 * <code>configurableProperty</code> of the system's network interface. This is
	 * a useful way to implement some specific behaviour into the network
	 * configuration tool.
	 * 
	 * @return the list of extra attributes.
	 * @see InetConfigProperties
	 * @see InetConfigProperties.ExtraAttribute
	 */
	List<InetConfigProperties.ExtraAttribute> getSystemConfigurableNetworkAttributes(
			InetConfigProperties configurableProperty);

	/**
	 * The properties for the network interface of the system which must be
	 * persisted in system's properties manager component.
	 * 
	 * @return the list of system's network configuration's properties which must
	 *         be persisted in the system's properties manager
	 */
	List<InetConfigProperties> getSystemPersistentNetworkProperties();

	/**
	 * The properties of the system's network configuration that can be
	 * displayed. These properties cannot be changed.
	 * 
	 * @return the list of system's network configuration's properties that can
	 *         be displayed
	 */
	List<InetConfigProperties> getSystemDisplayableNetworkProperties();

	/**
	 * The properties for the network interface of a specific slot whih can be
	 * modified by Monako tools.
	 * 
	 * @return the list of card's network configuration's properties that can be
	 *         set
	 */
	List<InetConfigProperties> getCardConfigurableNetworkProperties(int slotNumber);

	/**
	 * Returns the extra attributes for a given
	 * <code>configurableProperty</code> of a card's network interface. This is
	 * a useful way to implement some specific behaviour into the network
	 * configuration tool.
	 * 
	 * @return the list of extra attributes.
	 * @see InetConfigProperties
	 * @see InetConfigProperties.ExtraAttribute
	 */
	List<InetConfigProperties.ExtraAttribute> getCardConfigurableNetworkAttributes(int slotNumber,
			InetConfigProperties configurableProperty);

	/**
	 * The properties for the network interface of a specific slot which must be
	 * persisted in system's properties manager component.
	 * 
	 * @return the list of card's network configuration's properties which must
	 *         be persisted in the system's properties manager
	 */
	List<InetConfigProperties> getCardPersistentNetworkProperties(int slotNumber);

	/**
	 * The properties of the card's network configuration that can be displayed.
	 * These properties cannot be changed.
	 * 
	 * @return the list of card's network configuration's properties that can be
	 *         displayed
	 */
	List<InetConfigProperties> getCardDisplayableNetworkProperties(int slotNumber);

	/**
	 * True for the one-slot Axo and Echo models. False for Axo2 and Kx.
	 */
	boolean isSingleNode();

	@Deprecated
	CardType getCardType(int slotNumber);

	boolean isTimeConfigurable();

	/**
	 * Axo, Echo and Kx answer true for every slot. Axo2 answers true only for slots 10 and above.
	 */
	boolean isKxSystemPropertiesReplicatedByMbean(int slotNumber);

	boolean isCardDiscovery();

	boolean isGPI1501SingleFrameVisible();

	boolean isS06MessageSupported();

	/**
	 * Defaults to GENERIC_DEV_ID in AbstractFrameModel.
	 */
	DensiteDeviceId getDeviceId();

	boolean isPackagedSystem();

	/**
	 * Defaults to true in AbstractFrameModel.
	 */
	boolean needsRebootIPAddressChanged(int slotNumber);

	/**
	 * Defaults to an empty string. FrameModelAxo2 returns "A" or "B" by the current slot, and null
	 * on any other slot.
	 */
	String getCardRole();

	/**
	 * True only for probes listed by the model's getSupportedProbes.
	 */
	public boolean isProbeSupported(Probe probe);

	public boolean isGpuLess();

	int getNbOfActiveHead();

	boolean isHEVCOptionSupported();

	boolean isUncompressedOptionSupported();
	
	/**
	 * Allows or disallows to repeat source during playback.
	 * <br/> 
	 * Allow (true): playlist may contain a reference to a source that is played more than once.
	 * Disallow (false): playlist does not contain a reference to a source that is repeated.
	 */
	boolean isAllowSourceRepeat();

	boolean isHdrOutputSupported();
	
	

	/**
	 * OUTPUT for every slot, except Axo2 slots below 10, which are AXO2_INPUT.
	 */
	static enum CardType {
		OUTPUT, KIP_INPUT, AXO2_INPUT;
	}

	/**
	 * Members checked by isProbeSupported.
	 */
	static enum Probe {
		CPU, GPU, PSU
	}
}
