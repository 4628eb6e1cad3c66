package com.briberia.monako.sam.hat.spi;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.Version;
import com.briberia.monako.data.bean.equipmentlayout.ClusterLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.DeviceModelBean;
import com.briberia.monako.data.bean.equipmentlayout.DeviceNetworkBean;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.FrameLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.LinkBean;
import com.briberia.monako.data.bean.equipmentlayout.SlotLayoutBean;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.catalog.Cardware;
import com.briberia.monako.sam.catalog.Catalog;
import com.briberia.monako.sam.catalog.Deviceware;
import com.briberia.monako.sam.catalog.Entry;
import com.briberia.monako.sam.catalog.Hardware;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.DuplicateEntryException;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.InvalidCardException;
import com.briberia.monako.sam.hat.InvalidConnectorTypeException;
import com.briberia.monako.sam.hat.InvalidSelfConnectionException;
import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.PortLink;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class hold the physical configuration state of an equipment:
 * the cards plugged in its slots, the simple devices and the links between their ports.
 */
public final class EquipmentPhysicalConfiguration {
	
	private static Log log = LogFactory.getLog(EquipmentPhysicalConfiguration.class);
	
	public static final String DEFAULT_SCHEME = "miranda.monako.daq";
	public static final String DEFAULT_AUTHORITY = "local";
	public static final String DEFAULT_SYSTEM_URI = DEFAULT_SCHEME + "://" + DEFAULT_AUTHORITY;
	/**
	 * Index of the master frame passed to buildClusterTable.
	 */
	public static final int MASTER_FRAME_INDEX = 0;
	//The SAM is the singleton manager of the catalog and the equipment model
	private final SystemAbstractModelManager sam;
	private final Catalog catalog;
	//Used in the URI building; for now, we set it to the following constant
	private String systemURI = DEFAULT_SYSTEM_URI;
	//Manage the blocks of the system
	private final HatManager hat = new HatManager();
	//These fields reference the equipment modeling artifacts
	private Equipment frame;
	private ClusterTable clusterTable;
	//Used to walk through the miranda cards available in the model
	private Map<DeviceModel, Card> cardModels;
	//Used to walk through the devices available in the model
	private Map<DeviceModel, Device> deviceModels;
	//Used to keep trace of all simple blocks that can possibly be connected in the system
	private List<DeviceBlock> simpleDevice;
	//The following reference holds the network layout as a JavaBean tree
	private EquipmentLayoutBean equipmentBean;
	
	public EquipmentPhysicalConfiguration(String theEquipmentId, String theSystemURI) {
		sam = SystemAbstractModelManager.getInstance();
		this.catalog = SystemAbstractModelManager.getInstance().getCatalog();
		loadEquipmentModel(theEquipmentId, theSystemURI);
	}
	
	/**
	 * @return the device model ID of the root frame of this equipment
	 */
	public String getModelId(){
		// This goes through getEquipmentLayoutBean(), so every call rebuilds the whole layout.
		return getEquipmentLayoutBean().getDeviceModel().getId();
	}
	
	/**
	 * The factory configuration is built first by the other constructor. load() then overlays the
	 * slot contents from the bean, and it needs clusterTable to exist.
	 */
	public EquipmentPhysicalConfiguration(EquipmentLayoutBean equipmentBean) {
		this(equipmentBean.getDeviceModel().getId(), equipmentBean.getUri());
		load(equipmentBean);
	}
	
	private void loadCards(List<Card> cards) {
		if (cards == null) {
			return;
		}
		for (int i=0; i<cards.size(); i++) {
			Card c = cards.get(i);
			DeviceModel model = c.getDeviceModel();
			// Calling getCardModels() here creates the map on first use, so the direct put on
			// cardModels below never sees a null field. Only the first card found for a model is
			// kept; later cards with an equal model are ignored.
			if (!getCardModels().containsKey(model)) {
				cardModels.put(model, c);
			}
		}
	}
	
	/**
	 * Retrieve the cards with the specified Id and register their models.
	 *
	 * @param theId a simple Card id (not a device model id)
	 *
	 * @see com.briberia.monako.sam.spi.SystemAbstractModelManager#retrieveCards(String) 
	 */
	private List<Card> retrieveCards(String theId) throws ParserException {
		List<Card> cards = sam.retrieveCards(theId);
		loadCards(cards);
		return cards;
	}

	private void loadDevices(List devices) {
		if (devices == null) {
			return;
		}
		for (int i=0; i<devices.size(); i++) {
			Device d = (Device) devices.get(i);
			DeviceModel model = d.getDeviceModel();
			// Calling getDeviceModels() creates the map on first use, so the direct put on
			// deviceModels is never made on a null field. The first device registered for a model
			// wins.
			if (!getDeviceModels().containsKey(model)) {
				deviceModels.put(model, d);
			}
		}		
	}

	/**
	 * Retrieve the devices with the specified Id and register their models.
	 *
	 * @param theId a simple Device id (not a device model id)
	 *
	 * @see com.briberia.monako.sam.spi.SystemAbstractModelManager#retrieveDevices(String) 
	 */
	private List retrieveDevices(String theId) throws ParserException {
		List devices = sam.retrieveDevices(theId);
		loadDevices(devices);
		return devices;
	}
	
	private void loadEquipmentModel(String theEquipmentId, String theSystemURI) {
		assert !StringUtils.isEmpty(theEquipmentId) : "loadEquipmentModel - Missing mandatory equipment ID";
		
		//1- retrieve the profile of the master frame
		//1a- use an id in the frameware
		Entry entry = catalog.getEntry("frameware", theEquipmentId);
		//1b- otherwise, for a non-numerical id, use the cluster id of the frame with that id
		if (entry == null && !NumberUtils.isNumber(theEquipmentId)) {
			// This is reached only when the id is not a frameware entry and is not numeric. The
			// first frame with that id supplies its cluster id as the frameware key.
			Equipment[] frames = SystemAbstractModelManager.getInstance().getFrames();
			for (Equipment candidate : frames) {
				if (theEquipmentId.equals(candidate.getId())) {
					entry = catalog.getEntry("frameware", candidate.getCluster().getId());
					break;
				}
			}
		}
		// Assertions run only with -ea. Without it, a missing entry fails later with a
		// NullPointerException at entry.getId().
		assert entry != null : "Unable to find an equipment for ID " + theEquipmentId;
		assert DeviceType.FRAME.equals(entry.getDeviceType()) : "The equipment with ID " + theEquipmentId + " is not a frame";
		frame = null;
		try {
			frame = sam.getFrame(entry.getId());

			//2- create the cluster and its frame tables
			clusterTable = hat.buildClusterTable(MASTER_FRAME_INDEX, systemURI, frame.getCluster());

			//3- insert the factory card of each slot in its frame table
			FrameTable[] tables = clusterTable.getFrameTables();
			for (FrameTable table : tables) {
				SlotBlock[] slots = table.getSlotArray();
				for (SlotBlock slot : slots) {
					CardType factoryType = slot.getFactoryCardType();
					// A slot with no factory card type is left empty.
					if (factoryType != null) {
						//Equipment frame contains a plugged card hard id; we will be able to retrieve its device model
						Card card = frame.findCard(factoryType.getId());
						if (card == null) {
							//The card is not known by the frame: retrieve it from the model
							List<Card> cards = retrieveCards(factoryType.getId());
							// Like the assertion at 177, this check is skipped without -ea. An
							// empty list then throws IndexOutOfBoundsException at cards.get(0).
							assert cards != null && cards.size() > 0 : "No default factory card found for slot " + slot.getSlot().getHardId() + " with HW ID " + factoryType.getId();
							//Use the first matching card
							card = cards.get(0);
						}
						assert card != null : "Meta-model equipment init problem: Could not find the default factory card with id = " + factoryType.getId();
						//Now insert the card in the system
						CardBlock factoryCardBlock = null;
						try {
							// Frame and slot are passed by their data-group ids, but insertCard
							// matches them against getFrame().getId() and getSlot().getId(). The
							// two ids must agree, or the lookup fails and the constructor ends
							// with IllegalStateException.
							factoryCardBlock = insertCard(table.getDataGroup().getId(), slot.getDataGroup().getId(), card.getDeviceModel());
						}
						catch (IllegalArgumentException ex) {
							ex.printStackTrace();
							log.error(ex);
							throw new IllegalStateException("Unable to load equipment: " + ex.getMessage());
						} catch (InvalidCardException ex) {
							ex.printStackTrace();
							log.error(ex);
							throw new IllegalStateException("Unable to load equipment: " + ex.getMessage());
						}
						
						if (log.isDebugEnabled()) {
							// factoryCardBlock is never null here: insertCard either returns a
							// block or throws.
							log.debug("Factory card inserted into slot id=" + slot.getDataGroup().getId() + "; plugged card id is " + factoryCardBlock.getDescriptor().getFullyQualifiedId()); 
						}
					}
				}
			}
		} catch (ParserException ex) {
			ex.printStackTrace();
			log.error(ex);
			throw new IllegalStateException("Failed to parse and load the equipment model: " + ex.getMessage());
		}
	}
	
	/**
	 * A null layout changes nothing and leaves equipmentBean unset. Frame layouts whose id matches
	 * no frame table are ignored. Slot numbers must be decimal strings, or Integer.parseInt throws
	 * NumberFormatException.
	 */
	private void load(EquipmentLayoutBean theEquipmentLayout) {
		if (theEquipmentLayout == null) {
			return;
		}
		equipmentBean = theEquipmentLayout;
		//For each frame layout, walk through the slots:
		//----remove any card present in a slot that is empty in the description
		//----insert the card model described for the slot
		FrameTable[] frameTables = clusterTable.getFrameTables();
		List frames = theEquipmentLayout.getClusterLayout().getFrameLayouts();
		for (int i=0; i<frames.size(); i++) {
			List slotLayouts = null;
			FrameLayoutBean frameLayout = (FrameLayoutBean) frames.get(i);
			for (FrameTable frameTable : frameTables) {
				String frameId = frameTable.getFrame().getId();
				String frameUID = frameLayout.getId();
				if (frameId.equals(frameUID)) {
					//For this particular frame layout - plug the appropriate cards
					slotLayouts = frameLayout.getSlotLayouts();
					for (int k=0; k<slotLayouts.size(); k++) {
						SlotLayoutBean slotLayout = (SlotLayoutBean) slotLayouts.get(k);
						// A slot without a card model in the layout means "empty". Only a plugged
						// slot is cleared.
						if (slotLayout.getCardModel() == null) {
							//This slot was empty - be sure to remove any card present there
							SlotBlock slotBlock = frameTable.getSlotBlock(Integer.parseInt(slotLayout.getNumber()));
							if (slotBlock != null && slotBlock.isPlugged()) {
								removeCard(frameId, slotBlock.getSlot().getId());
							}
						}
						else {
							DeviceModel cardModel = toModel(slotLayout.getCardModel());
							if (!cardModel.equals(DeviceModel.UNDEFINED)) {
								Card card = findCard(cardModel);
								if (card == null) {
									if (log.isWarnEnabled()) {
										log.warn("load - Unable to find a card model: " + cardModel);
									}
								}
								else {
									int slotNumber = Integer.parseInt(slotLayout.getNumber());
									String slotId = frameTable.getSlotBlock(slotNumber).getSlot().getId();
									try {
										// insertCard keeps the current block if the same model is
										// plugged. It falls back to the plugged model if this one
										// does not fit the slot.
										insertCard(frameId, slotId, cardModel);
									}
									catch (IllegalArgumentException ex) {
										ex.printStackTrace();
										log.error(ex);
										throw new IllegalStateException("Unable to load equipment: " + ex.getMessage());
									} catch (InvalidCardException ex) {
										ex.printStackTrace();
										log.error(ex);
										throw new IllegalStateException("Unable to load equipment: " + ex.getMessage());
									}
								}
							}
							else if (log.isWarnEnabled()) {
								log.warn("load - Undefined device model for slot number: " + slotLayout.getNumber());
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The cluster layout is rebuilt on every call and replaces the one on the same bean instance.
	 * Callers share that instance. The model id written is the cluster id, not a frame id.
	 */
	public EquipmentLayoutBean getEquipmentLayoutBean() {
		if (equipmentBean == null) {//this can occur the first time for a new object 
			equipmentBean = new EquipmentLayoutBean();			
		}
		equipmentBean.setUri(systemURI);

		//Equipment is of a certain model: now save all slot configuration inside
		DeviceModelBean equipmentModel = new DeviceModelBean();
		equipmentModel.setId(frame.getCluster().getId());
		equipmentModel.setMajorVersion(frame.getMajorVersion());
		equipmentModel.setMinorVersion(frame.getMinorVersion());
		equipmentBean.setDeviceModel(equipmentModel);
		ClusterLayoutBean clusterLayout = new ClusterLayoutBean();
		equipmentBean.setClusterLayout(clusterLayout);
		FrameTable[] frames = clusterTable.getFrameTables();
		for (FrameTable frameTable : frames) {
			FrameLayoutBean frameLayout = new FrameLayoutBean();
			frameLayout.setId(frameTable.getFrame().getId());
			clusterLayout.addFrameLayout(frameLayout);
			SlotBlock[] slots = frameTable.getSlotArray();
			CardBlock[] cards = frameTable.getCardArray();
			// slots[i] and cards[i] describe the same slot, so both arrays are read in step with
			// one index. An empty slot gets a layout with no card model, and load() reads that as
			// "remove any card here".
			for (int slotIdx=0; slotIdx<slots.length; slotIdx++) {
				SlotLayoutBean slotLayout = new SlotLayoutBean();
				//The slot physical number is used as a distinctive key, as the same hardId may appear in different physical slots
				slotLayout.setNumber(Integer.toString(slots[slotIdx].getSlot().getNumber()));
				if (cards[slotIdx] != null) {
					DeviceModel cardModel = cards[slotIdx].getCard().getDeviceModel();
					DeviceModelBean modelBean = new DeviceModelBean();
					modelBean.setId(cardModel.getId());
					// Versions are stored as decimal strings. toModel parses them back, so a
					// version of 2.1 becomes "2" and "1".
					modelBean.setMajorVersion(Integer.toString(cardModel.getVersion().getMajor()));
					modelBean.setMinorVersion(Integer.toString(cardModel.getVersion().getMinor()));
					slotLayout.setCardModel(modelBean);
				}
				frameLayout.addSlotLayout(slotLayout);
			}	
		}
		return equipmentBean;		
	}
	
	/**
	 * Each registry link becomes a pair of URI strings. setDeviceNetworkBean turns them back with
	 * URITreeNode.create.
	 */
	public DeviceNetworkBean getDeviceNetworkBean() {
		DeviceNetworkBean network = new DeviceNetworkBean();
		Registry registry  = clusterTable.getRegistry();
		PortLink[] links = registry.retrievePortLinks();
		for (PortLink link : links) {
			String uriA = link.getPortA().getDescriptor().getUri().toString();
			String uriB = link.getPortB().getDescriptor().getUri().toString();
			network.addLinkBeans(new LinkBean(uriA, uriB));
		}
		return network;
	}
	
	/**
	 * A link whose port URIs are not in the registry is logged and skipped. An invalid connection
	 * stops the walk with IllegalArgumentException, and links made before it stay connected.
	 */
	public void setDeviceNetworkBean(DeviceNetworkBean networkBean) {
		List linkBeans = networkBean.getLinkBeans();
		for (int x=0; x<linkBeans.size(); x++) {
			LinkBean link = (LinkBean) linkBeans.get(x);
			URINode portURIA = URITreeNode.create(link.getPortAURI());
			URINode portURIB = URITreeNode.create(link.getPortBURI());
			// Each block found at a link URI must be a PortBlock, or the cast throws
			// ClassCastException.
			PortBlock portA = (PortBlock)clusterTable.getRegistry().getBlock(portURIA);
			if (portA == null) {
				String msg = "Missing port A with URI=" + portURIA.toString();
				log.error(msg);
			}
			else {
				PortBlock portB = (PortBlock)clusterTable.getRegistry().getBlock(portURIB);
				if (portB == null) {
					String msg = "Missing port B with URI=" + portURIB.toString();
					log.error(msg);
				}
				else {
					//Connect both registry ports
					try {
						connect(portA, portB);
					} catch (InvalidConnectorTypeException e) {
						String msg = "The network bean contain an invalid connection: " + e.getMessage();
						log.error(msg);
						throw new IllegalArgumentException(msg);
					}
					catch (InvalidSelfConnectionException e) {
						String msg = "The network bean contain an invalid connection: " + e.getMessage();
						log.error(msg);
						throw new IllegalArgumentException(msg);
					}
					if(log.isInfoEnabled()) {
						log.info("Connected link with ports " + portURIA + " - " + portURIB);
					}
				}
			}
		}
	}
	
	/**
	 * A null bean gives DeviceModel.UNDEFINED. A missing id becomes "?", and a missing version
	 * part becomes 0. For example, id "X" with major "2" and no minor gives model X version 2.0. A
	 * non-numeric version throws NumberFormatException.
	 */
	private DeviceModel toModel(DeviceModelBean aBean) {
		if (aBean == null) {
			return DeviceModel.UNDEFINED;
		}
		DeviceModel result = null;
		String id = aBean.getId() == null ? "?" : aBean.getId();
		int majorVersion = aBean.getMajorVersion() == null ? 0 : Integer.parseInt(aBean.getMajorVersion());
		int minorVersion = aBean.getMinorVersion() == null ? 0 : Integer.parseInt(aBean.getMinorVersion());
		result = DeviceModel.newModel(id, Version.newVersion(majorVersion, minorVersion));
		return result;
	}
	
	/**
	 * @return the card models loaded so far
	 */
	public Set<DeviceModel> listCardModels() {
		// This is the live key set of the cache, a view that grows as cards are looked up. It is
		// not a copy.
		return getCardModels().keySet();
	}

	/**
	 * @return the cardModels
	 */
	private Map<DeviceModel, Card> getCardModels() {
		if (cardModels == null) {
			cardModels = new HashMap<DeviceModel, Card>();
		}
		return cardModels;
	}

	/**
	 * On a cache miss, every card with the model's id is retrieved and registered. The exact model
	 * and version may still be absent, and then null is returned. A miss is retried on each call,
	 * and a ParserException becomes IllegalStateException.
	 */
	public Card findCard(DeviceModel aModel) {
		if (getCardModels().get(aModel) == null) {
			try {
				retrieveCards(aModel.getId());
			}
			catch (ParserException e) {
				throw new IllegalStateException("Unable to retrieve cards for model " + aModel, e);
			}
		}
		return getCardModels().get(aModel);
	}

	/**
	 * @return the deviceModels
	 */
	private Map<DeviceModel, Device> getDeviceModels() {
		if (deviceModels == null) {
			deviceModels = new HashMap<DeviceModel, Device>();
		}
		return deviceModels;
	}

	/**
	 * Same lookup as findCard, for devices. Null is returned when the retrieved devices do not
	 * include this exact model.
	 */
	public Device findDevice(DeviceModel aModel) {
		if (getDeviceModels().get(aModel) == null) {
			try {
				retrieveDevices(aModel.getId());
			}
			catch (ParserException e) {
				throw new IllegalStateException("Unable to retrieve devices for model " + aModel, e);
			}
		}
		return getDeviceModels().get(aModel);
	}
	
	public DeviceBlock findDeviceBlock(String theUID) {
		DeviceBlock result = null;

		return result;
	}

	public FrameTable findFrame(String frameId) {
		FrameTable result = null;
		//Find the corresponding frame table by id
		FrameTable[] frames = clusterTable.getFrameTables();
		for (FrameTable candidate : frames) {
			if (candidate.getFrame().getId().equals(frameId)) {
				result = candidate;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns -1 when no frame table has this id.
	 */
	private int findFrameIndex(String frameId) {
		int result = -1;

		//Find the corresponding frame table by id
		FrameTable[] frames = clusterTable.getFrameTables();
		for (int i=0; i<frames.length; i++) {
			if (frames[i].getFrame().getId().equals(frameId)) {
				result = i;
				break;
			}
		}
		return result;
	}
	
	public SlotBlock findSlot(FrameTable frame, String slotId) {
		SlotBlock result = null;
		
		//Find the corresponding slot block by id
		SlotBlock[] slots = frame.getSlotArray();
		for (SlotBlock slot : slots) {
			if (slot.getSlot().getId().equals(slotId)) {
				result = slot;
				break;
			}
		}
		return result;		
	}

	public SlotBlock findSlot(String frameId, String slotId) {
		SlotBlock result = null;
		//Find the corresponding frame table by id
		FrameTable frame = findFrame(frameId);
		if (frame != null) {
			//Now positionned in the appopriate frame table: find the appropriate slot entry in this frame
			result = findSlot(frame, slotId);
		}
		return result;
	}
	
	public SlotBlock findSlot(String frameId, Integer slotHardId) {
		SlotBlock result = null;
		//Find the corresponding frame table by id
		FrameTable frame = findFrame(frameId);
		if (frame != null) {
			//Find the corresponding slot block by hardId
			SlotBlock[] slots = frame.getSlotArray();
			for (SlotBlock slot : slots) {
				if (slot.getSlot().getHardId().equals(slotHardId)) {
					result = slot;
					break;
				}
			}							
		}
		return result;		
	}
	
	/**
	 * An index outside the frame tables throws ArrayIndexOutOfBoundsException instead of returning
	 * null.
	 */
	private SlotBlock findSlot(int frameIndex, String slotId) {
		//Find the corresponding frame table by index
		FrameTable[] frames = clusterTable.getFrameTables();
		if (frameIndex >= 0 && frameIndex < frames.length) {
			return findSlot(frames[frameIndex], slotId);
		}
		else {
			throw new ArrayIndexOutOfBoundsException("Out of bound frame index" + frameIndex);	
		}
	}
	
	/**
	 * Throws IllegalArgumentException for an unknown frame or slot id. The card is removed from
	 * the frame table before its registry entry, and the removed block is returned.
	 */
	public CardBlock removeCard(String frameId, String slotId) {
		int frameIdx = findFrameIndex(frameId);
		if (frameIdx < 0) {
			throw new IllegalArgumentException("Unknown frame identification " + frameId);
		}
		SlotBlock slotBlock = findSlot(frameIdx, slotId);
		if (slotBlock != null) {
			CardBlock card = slotBlock.getCardBlock();
			Slot slot = slotBlock.getSlot();
			int slotNumber = slot.getNumber();
			FrameTable[] frames = clusterTable.getFrameTables();
			//Remove the card from the frame table
			frames[frameIdx].removeCard(slotNumber);
			//Delete registry entry
			clusterTable.getRegistry().removeBlock(card.getURI());
			return card;
		}
		else {
			throw new IllegalArgumentException("Unknown slot identification for frame id " + frameId + " and slot id " + slotId);
		}
	}
	
	/**
	 * Throws IllegalArgumentException for an unknown frame, slot or card model. Throws
	 * InvalidCardException when the model does not fit an empty slot.
	 */
	public CardBlock insertCard(String frameId, String slotId, DeviceModel aModel) throws InvalidCardException, IllegalArgumentException {
		CardBlock result = null;
		int frameIdx = findFrameIndex(frameId);
		if (frameIdx < 0) {
			throw new IllegalArgumentException("Unknown frame identification " + frameId);
		}
		SlotBlock slotBlock = findSlot(frameIdx, slotId);
		if (slotBlock == null) {
			throw new IllegalArgumentException("Unknown slot identification for frame id " + frameId + " and slot id " + slotId);
		}
		//Is the slot already plugged with this model? Normal return.
		if (slotBlock.isPlugged() && aModel.equals(slotBlock.getCardBlock().getDevice().getDeviceModel()))
			return slotBlock.getCardBlock();
		
		// This is reached only when the slot is empty or holds a different model. If the same
		// model is already plugged, the existing block is returned above without touching the
		// registry.
		Card card = findCard(aModel);
		if (card == null) {
			throw new IllegalArgumentException("Unknown card model: " + aModel);
		}
		Slot slot = slotBlock.getSlot();
		int slotNumber = slot.getNumber();
		int cardOffset = slot.getCardOffset();
		//Ensure the requested card can work in this slot
		CardType ct = slot.getCardType(aModel.getId());
		// When the requested model does not fit this slot and a card is already plugged, the
		// plugged model is kept and the card block is rebuilt from it. When the slot is empty, ct
		// stays null and InvalidCardException is thrown below.
		if (ct == null && slotBlock.isPlugged()) {
			//Fault management: the requested card model is not compatible with the slot; keep the plugged card model
			DeviceModel deviceModel = slotBlock.getCardBlock().getDevice().getDeviceModel(); 
			log.warn("Equipment physical config: card model " + aModel.getId() + " is invalid for this slot. Will fallback to card model " + deviceModel.getId());
			aModel = deviceModel;
			card = findCard(aModel);
			ct = slot.getCardType(aModel.getId());
		}
		if (ct != null) {
			Registry registry = clusterTable.getRegistry();
			URIEncoder encoder = registry.getEncoder();
			FrameTable[] frames = clusterTable.getFrameTables();
			//Delete the registry entry of the card being replaced
			if (slotBlock.isPlugged() && !aModel.equals(slotBlock.getCardBlock().getDevice().getDeviceModel())) {
				registry.removeBlock(slotBlock.getCardBlock().getURI());
			}
			//Create URI for card
			URINode cardURI = encoder.encodeURICardId(slotBlock.getURI(), card.getId());
			//Link the slot to the inserted card
			CardBlock cardBlock = registry.newCardBlock(cardOffset, cardURI, null, card, slotBlock);
			result = cardBlock;
			if(log.isInfoEnabled()) {
				log.info("Equipment physical config: Inserting card model " + aModel.getId() + " in slot id " + slotId + " in frame id " + frameId);
			}
			//Reflect this in the frame table
			frames[frameIdx].insertCard(slotNumber, cardBlock);
		} else {
			throw new InvalidCardException("Invalid card for this slot");
		}
		return result;
	}
	
	/**
	 * Create a simple device instance and register it in the network
	 * @param aModel the model must be a device model definition sourced from Catalog.
	 * @throws DuplicateEntryException if a device with the same URI already exists
	 */
	public DeviceBlock createDevice(String deviceName, DeviceModel aModel, String aUID) throws IllegalArgumentException, DuplicateEntryException {
		// A blank UID is rejected. A null model returns null and creates nothing.
		if (StringUtils.isBlank(aUID)) {
			String msg = "The user label argument can not be blank";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		}
		DeviceBlock result = null;
		if (aModel != null) {
			Device device = findDevice(aModel);
			if (device == null) {
				String msg = "Unknown device model: " + aModel;
				log.error(msg);
				throw new IllegalArgumentException(msg);
			}
			else {
				Registry registry = clusterTable.getRegistry();
				URIEncoder encoder = registry.getEncoder();
				//Encode the UID: this is needed as these values may be coming from user input
				String encodedUID = null;
				try {
					// The UID may come from user input, so it is URL-encoded before it becomes
					// part of the URI. For example, "Cam 1" becomes "Cam+1".
					encodedUID = URLEncoder.encode(aUID, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					String msg = "Programming error: The URL encoding scheme does not work for UID value " + aUID;
					log.error(msg);
					// Every Java platform supports UTF-8, so this branch is not taken in practice.
					throw new InternalError(msg);
				}
				//Create URI for device 
				assert !DeviceType.HEAD.equals(device.getDeviceType()) : "Invalid device type for this method - the head device can not be processed";
				URINode uri = encoder.encodeURIDeviceId(device.getId(), encodedUID);
				//Check if a same entry already exist
				DeviceBlock cached = registry.getDeviceBlock(uri);
				// Duplicates are detected on the URI built from the device id and the encoded UID.
				if (cached != null) {
					String msg = "A device with UID '" + aUID + "' already exist";
					log.error(msg);
					throw new DuplicateEntryException(msg);
				}
				// Device blocks are created at offset 0 and also tracked in simpleDevice.
				result = registry.newDeviceBlock(deviceName, 0, uri, aUID, clusterTable, device);
				if (simpleDevice == null) {
					simpleDevice = new ArrayList<DeviceBlock>();
				}
				simpleDevice.add(result);
				if(log.isInfoEnabled()) {
					log.info("Created device with URI '" + uri + "'; [" + result.toString() + "]");
				}
			}
		}
		return result;
	}

	/**
	 * Remove one device block from the network
	 */
	public void removeDevice(DeviceBlock theDevice) {
		if (theDevice != null && theDevice.getURI() != null) {
			removeDevice(theDevice.getURI());
		}
	}

	/**
	 * Remove one device block from the network
	 */
	public void removeDevice(URINode theURI) {
		// A null or unknown URI changes nothing. Links to the device are left in place.
		if (theURI == null)
			return;
		
		DeviceBlock block = clusterTable.getRegistry().getDeviceBlock(theURI);
		if (block != null) {
			//Remove from Registry
			clusterTable.getRegistry().removeBlock(block.getURI());
			//Remove from list
			if (simpleDevice != null) {
				simpleDevice.remove(block);
			}
			//Connections are not removed for simple devices
		}
	}
	
	/**
	 * Create the link between the 2 port blocks
	 * 
	 * @param thePortA the source port
	 * @param thePortB the destination port
	 * 
	 * @return the newly created link
	 */
	public PortLink connect(PortBlock thePortA, PortBlock thePortB) throws InvalidConnectorTypeException, InvalidSelfConnectionException {
		// The registry checks the pair: incompatible connectors or a port linked to itself throw.
		return clusterTable.getRegistry().newPortLink(thePortA, thePortB);
	}

	/**
	 * Remove the link between 2 port blocks
	 * 
	 * @param thePortLink the link to remove
	 */
	public void disconnect(PortLink thePortLink) {
		if (thePortLink != null) {
			// The link is dropped from the registry before the ports are released.
			clusterTable.getRegistry().removePortLink(thePortLink);
			thePortLink.disconnect();
		}
	}
	
	public PortLink[] getPortLinks() {
		return clusterTable.getRegistry().retrievePortLinks();
	}
	
	/**
	 * @return card references defined in the catalog
	 */
	public List<Card> getCardware() {
		// Every card of every Cardware entry is loaded into the cache. A fresh list of all cached
		// cards is returned, including those loaded earlier. A ParserException becomes
		// IllegalStateException.
		List hws = catalog.getHardwares();
		for (int h=0; h<hws.size(); h++) {
			Hardware hw = (Hardware) hws.get(h);
			if (hw instanceof Cardware) {
				Cardware cw = (Cardware) hw;
				//Settle down the current set of cards available in the catalog
				List cards = cw.getEntries();
				//Retrieve for each card model its matching card definitions
				for (int i=0; i<cards.size(); ) {
					Entry entry = (Entry) cards.get(i);
					DeviceModel dm = entry.getDeviceModel();
					try {
						retrieveCards(dm.getId());
					}
					catch (ParserException e) {
						throw new IllegalStateException("Unable to retrieve card models for id: " + dm.getId(), e);
					}
					i++;
				}
			}
		}
		return new ArrayList<Card>(getCardModels().values());
	}

	/**
	 * @return device references defined in the catalog
	 */
	public List<Device> getDeviceware() {
		// Every device of every Deviceware entry is loaded into the cache, and a fresh list of all
		// cached devices is returned.
		List hws = catalog.getHardwares();
		for (int h=0; h<hws.size(); h++) {
			Hardware hw = (Hardware) hws.get(h);
			if (hw instanceof Deviceware) {
				Deviceware dw = (Deviceware) hw;
				//Settle down the current set of devices available in the catalog
				List devices = dw.getEntries();
				//Retrieve for each device model its matching device definitions
				for (int i=0; i<devices.size(); ) {
					Entry entry = (Entry) devices.get(i);
					DeviceModel dm = entry.getDeviceModel();
					try {
						retrieveDevices(dm.getId());
					}
					catch (ParserException e) {
						throw new IllegalStateException("Unable to retrieve device models for id: " + dm.getId(), e);
					}
					i++;
				}
			}
		}
		return new ArrayList<Device>(getDeviceModels().values());
	}
	
	/**
	 * @return the sub-list of card references that may be inserted into the slot referenced by its id (see getCardware method)
	 */
	public Card[] getCardware(String aFrameId, String aSlotId) {
		// For each card type the slot accepts, all cards with that id are returned. A slot with no
		// card types gives an empty array. A null card list from the model is treated as an
		// uninitialized model and throws IllegalStateException.
		assert aFrameId != null : "Missing mandatory frame id argument";
		assert aSlotId != null : "Missing mandatory slot id argument";
		List<Card> result = new ArrayList<Card>();
		
		//Locate the frame of this equipment
		int frameIdx = findFrameIndex(aFrameId);
		if (frameIdx < 0) {
			throw new IllegalArgumentException("getCardware - Invalid frame id '" + aFrameId + "' for this equipment.");
		}
		SlotBlock slotBlock = findSlot(frameIdx, aSlotId);
		if (slotBlock == null) {
			throw new IllegalArgumentException("getCardware - Invalid slot id '" + aSlotId + "' for this equipment.");
		}
		Slot slot = slotBlock.getSlot();
		List<CardType> cardModelList = slot.getCardTypes();
		if (cardModelList == null || cardModelList.size() < 1) {
			return new Card[0];
		}
		for (int i=0; i<cardModelList.size(); i++) {
			CardType cardModel = cardModelList.get(i);
			try {
				List<Card> cards = retrieveCards(cardModel.getId());
				if (cards != null) {
					result.addAll(cards);
				}
				else {
					throw new IllegalStateException("getCardware - Unable to find cards with id '" + cardModel.getId() + "' in equipment model."
							+ " The equipment model was probably not correctly initialized.");									
				}
			}
			catch (ParserException e) {
				throw new IllegalStateException("getCardware - Unable to retrive cards with id '" + cardModel.getId() + ": " + e.getMessage());
			}
		}
		return result.toArray(new Card[result.size()]);
	}

	public Equipment getEquipment() {
		return frame;
	}

	public ClusterTable getClusterTable() {
		return clusterTable;
	}

	/**
	 * Get the property of a card block or a device block
	 * @param theURI the URI of the card/device block
	 * @return the property or null if none exists
	 */
	public BlockProperty getProperty(URINode theURI) {
		assert theURI != null : "Missing URI argument";
		return clusterTable.getRegistry().getProperty(theURI);
	}

	/**
	 * Get the property of a card block or a device block
	 * @param theDescriptor the unique descriptor of the card/device block
	 * @return the property or null if none exists
	 */
	public BlockProperty getProperty(Descriptor theDescriptor) {
		assert theDescriptor != null : "Missing descriptor argument";
		return clusterTable.getRegistry().getProperty(theDescriptor.getUri());
	}

	/**
	 * @return all simple devices blocks
	 * 
	 * @see #getDeviceBlocks()
	 */
	public DeviceBlock[] getSimpleDeviceBlocks() {
		// Only devices made through createDevice are listed. getDeviceBlocks() reads the whole
		// registry instead.
		if (simpleDevice != null) {
			return simpleDevice.toArray(new DeviceBlock[simpleDevice.size()]);
		}
		else {
			return new DeviceBlock[0];
		}
	}
	
	/**
	 * @return all the device blocks, including simple devices
	 * 
	 * @see #getSimpleDeviceBlocks()
	 */
	public DeviceBlock[] getDeviceBlocks() {
		return clusterTable.getRegistry().getDeviceBlocks();
	}
	
	/**
	 * Walk through all descriptors in the network (regardless of their effective connection state/port status),
	 * filtered on the "dataClass" property.
	 * @param aDataClass the data class to filter on
	 * @return the matching descriptors, or an empty list if no data class is given
	 */
	public List<Descriptor> retrieveDescriptors(DataClassEnum aDataClass) {
		List<Descriptor> result;
		// A null data class gives an empty list, not the whole network.
		if (aDataClass != null) {
			result = clusterTable.getRegistry().retrieveDescriptors(aDataClass);
		}
		else {
			result = new ArrayList<Descriptor>(0); 
		}
		return result;
	}
	
	/**
	 * Get the block from the descriptor
	 * 
	 * @param theDesc the network descriptor of this equipment
	 * 
	 * @return the block or null if none exists
	 */
	public Block getBlock(Descriptor theDesc) {
		assert theDesc != null : "Missing descriptor argument";
		return getBlock(theDesc.getUri());
	}
	
	/**
	 * Same as getBlock(Descriptor)
	 * This method can be used when the caller knows the URI but not the descriptor instance.
	 * @param theURI the URI registered with this descriptor
	 * @return the matching block
	 */
	public Block getBlock(URINode theURI) {
		assert theURI != null : "Missing URI argument";
		return clusterTable.getRegistry().getBlock(theURI);
	}

	/**
	 * Get the block object from the descriptor
	 * 
	 * @param theDesc the network descriptor of this equipment
	 * 
	 * @return the block object or null if none exists
	 */
	public BlockObject getBlockObject(Descriptor theDesc) {
		assert theDesc != null : "Missing descriptor argument";
		return getBlockObject(theDesc.getUri());
	}
	
	/**
	 * Get the block object from the URI
	 * (same as getBlockObject(Descriptor))
	 * 
	 * @param theURI the URI version of the table
	 * 
	 * @return the block object or null if none exists
	 */
	public BlockObject getBlockObject(URINode theURI) {
		assert theURI != null : "Missing URI argument";
		return clusterTable.getRegistry().getBlockObject(theURI);
	}

	/**
	 * Get the network descriptor of this equipment
	 * 
	 * @param theURI the URI version of the table
	 * 
	 * @return the unique descriptor from the network
	 */
	public Descriptor getDescriptor(URINode theURI) {
		assert theURI != null : "Missing URI argument";
		return clusterTable.getRegistry().getDescriptor(theURI);
	}
	
	/**
	 * Get all network descriptors of this equipment graph
	 * 
	 * @return the array of all descriptors from the network
	 */
	public Descriptor[] getDescriptors() {
		return clusterTable.getRegistry().getDescriptors();
	}
	
	/**
	 * <p>Get the number of frames in this equipment configuration.</p>
	 */
	public int getFrameCount(){
		return clusterTable.getFrameTables().length;
	}
	
	/**
	 * <p>Get a list containing all cards of the requested type in
	 * the equipment configuration.
	 * @param cardTypes card ids wanted
	 * @return list of the cards.
	 */
	public List<CardBlock> getCards(String... cardTypes){
		// Cards are listed frame by frame, then slot by slot. With no ids the list is empty. A
		// card is added once for each matching argument, so getCards("A", "A") lists every A card
		// twice.
		List<CardBlock> routerCards = new ArrayList<CardBlock>(2);
		FrameTable frames[] = getClusterTable().getFrameTables();
		for (FrameTable frame : frames){
			SlotBlock slots[] = frame.getSlotArray();
			for (SlotBlock slot : slots){
				CardBlock cardBlock = slot.getCardBlock();
				if (cardBlock != null){
					String cardId = cardBlock.getCard().getId();
					for (String cardType : cardTypes){
						if (cardId.equals(cardType)){
							routerCards.add(cardBlock);
						}						
					}
				}
			}
		}		
		return routerCards;
	}

}
