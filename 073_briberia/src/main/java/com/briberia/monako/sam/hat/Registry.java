/*
 * Declares the contract for a per-cluster registry of block objects, properties, descriptors and
 * port links, keyed by URINode. Most factories take a local index, the parent's URI, the parent
 * object and a model object, and return a typed block wrapper. Lookups go by URI, and the retrieve
 * methods return every entry of one kind. The parent parameter types set the tree: ClusterTable
 * holds FrameTable and DeviceBlock, FrameTable holds SlotBlock, SlotBlock holds CardBlock, and
 * DeviceBlock holds PortBlock and HeadBlock. HatManager keeps one LocalRegistry per cluster URI,
 * reads its ClusterTable, adds a frame table per frame and calls clear before dropping it.
 */
package com.briberia.monako.sam.hat;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.AudioShuffler;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.ChannelLineupProperty;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.HDRCalibrationProperty;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.HeadBrightnessContrastGammaProperty;
import com.briberia.monako.sam.HeadColorSaturationProperty;
import com.briberia.monako.sam.LoudnessMeasurementCalibrationProperty;
import com.briberia.monako.sam.LoudnessProbeAssignmentCalibrationProperty;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.TR101290CalibrationProperty;
import com.briberia.monako.sam.XPointControlProperty;

import java.util.List;

/**
 * This interface provide the means to set up and maintain MDM of a system.<br>
 * Objects implementing this interface can be seen as a registry of
 * knowledge of functionalities provided by a system.<br>
 * The description of this knowledge is provided as a map of block objects.
 * </p>
 *
 * <p>
 * To Add or remove block objects from the registry, references to factory
 * methods are provided.
 * </p>
 *
 *
 */
public interface Registry {
    /**
     * Returns the URIEncoder used with this registry; child URIs passed to the factories must come
     * from the same scheme, or lookups by URINode will not find the entries.
     */
    public URIEncoder getEncoder();
    /**
     * Property factory shape shared by the methods below: the local index, the URI of the parent
     * block, the parent Block itself and the model property to wrap.
     */
    public SimpleBlockProperty newSimpleProperty(int theLocalIndex,
                                                 URINode theSuperblockURI,
                                                 Block theSuperblock,
                                                 SimpleProbingProperty
                                                     theProperty);


    /**
     * Wraps an Option model as an OptionBlock; getOption and retrieveOptions read these back.
     */
    public OptionBlock newOptionBlock(int theLocalIndex,
									  URINode theSuperblockURI,
									  Block theSuperblock,
									  Option theProperty);
	/**
	 * The returned XPointControlProp is a ControlBlockProperty typed to the SetXPoint command.
	 */
	public XPointControlProp newXPointControlProp(int theLocalIndex,
												  URINode theSuperblockURI,
												  Block theSuperblock,
												  XPointControlProperty theProperty);

	/**
	 * Same parameter order as the other property factories, with a
	 * HeadBrightnessContrastGammaProperty as the model.
	 */
	public HeadBrightnessContrastGammaProp newHeadBrightnessContrastGammaProp(
											     int theLocalIndex,
												 URINode theSuperblockURI,
												 Block theSuperblock,
												 HeadBrightnessContrastGammaProperty theProperty);

	/**
	 * Wraps a LoudnessMeasurementCalibrationProperty under the given parent block.
	 */
	public LoudnessMeasurementCalibrationProp newLoudnessMeasurementCalibrationProp(
											     int theLocalIndex,
												 URINode theSuperblockURI,
												 Block theSuperblock,
												 LoudnessMeasurementCalibrationProperty theProperty);

	/**
	 * Wraps a LoudnessProbeAssignmentCalibrationProperty under the given parent block.
	 */
	public LoudnessProbeAssignmentCalibrationProp newLoudnessProbeAssignmentCalibrationProp(
											     int theLocalIndex,
												 URINode theSuperblockURI,
												 Block theSuperblock,
												 LoudnessProbeAssignmentCalibrationProperty theProperty);

	/**
	 * Wraps a ChannelLineupProperty; the arguments keep the index, URI, parent, model order.
	 */
	public ChannelLineupProp newChannelLineupProp(	int theLocalIndex,
													URINode theSuperblockURI,
													Block theSuperblock,
													ChannelLineupProperty theProperty);

	/**
	 * The parameters are named theLocalBlockIndex and theURI here, but they hold the same
	 * positions and roles as theLocalIndex and theSuperblockURI elsewhere.
	 */
	public HeadColorSaturationControlProp newHeadColorSaturationControlProp (	int theLocalBlockIndex,
																				URINode theURI,
																				Block theSuperBlock,
																				HeadColorSaturationProperty theProperty);

	/**
	 * Same shape as the colour saturation factory above, for a BlackFreezeZoneProperty model.
	 */
	public BlackFreezeZoneProp newBlackFreezeZoneProp(int theLocalBlockIndex,
													  URINode theURI,
													  Block theSuperBlock,
													  BlackFreezeZoneProperty theProperty);

    /**
     * The name ends in Property, yet it returns an AudioOutControlProp for an
     * AudioOutControlProperty model.
     */
    public AudioOutControlProp newAudioOutControlProperty(int theLocalIndex,
                                                 URINode theSuperblockURI,
                                                 Block theSuperblock,
                                                 AudioOutControlProperty
                                                     theProperty);

	/**
	 * Measurement properties can be looked up with getMeasurement and listed with
	 * retreiveMeasurements.
	 */
	public MeasurementBlockProperty newMeasurement(int theLocalIndex,
                                                      URINode theSuperblockURI,
                                                      Block theSuperblock,
                                                      MeasurementProperty
                                                          theProperty);

    /**
     * Generic control factory; the typed control factories in this interface return subtypes of
     * ControlBlockProperty bound to one command class.
     */
    public ControlBlockProperty newControl(int theLocalIndex,
                                              URINode theSuperblockURI,
                                              Block theSuperblock,
                                              ControlProperty theProperty);

    /**
     * Takes an AudioShuffler model directly rather than a class whose name ends in Property.
     */
    public AudioShufflerProp newAudioShuffler(int theLocalIndex,
                                              URINode theSuperblockURI,
                                              Block theSuperblock,
                                              AudioShuffler theProperty);

    /**
     * The result is a ControlBlockProperty typed to SetTR101290Calibration and carries a template
     * of that command.
     */
    public TR101290CalibrationProp newTR101290CalibrationProp(int theLocalIndex,
                                              URINode theSuperblockURI,
                                              Block theSuperblock,
                                              TR101290CalibrationProperty theProperty);

	/**
	 * Wraps an HDRCalibrationProperty under the given parent block.
	 */
	public HDRCalibrationProp newHDRCalibrationProp(int theLocalIndex,
                                              URINode theSuperblockURI,
                                              Block theSuperblock,
                                              HDRCalibrationProperty theProperty);

    /**
     * Calibration properties are also reachable from status properties, because
     * StatusBlockProperty exposes an array of CalibrationBlockProperty.
     */
    public CalibrationBlockProperty newCalibration(int theLocalIndex,
                                                      URINode theSuperblockURI,
                                                      Block theSuperblock,
                                                      CalibrationProperty
                                                          theProperty);

    /**
     * Status properties can be looked up with getStatus and listed with retreiveStatuses.
     */
    public StatusBlockProperty newStatus(int theLocalIndex,
                                            URINode theSuperblockURI,
                                            Block theSuperblock,
                                            StatusProperty theProperty);

    /**
     * Unlike the block factories, a descriptor takes no parent object, only the parent URI, plus
     * the key and value classes, their names and a free-text description.
     */
    public Descriptor
        newDescriptor(int theLocalIndex, URINode theSuperBlockURI,
                      Class theKeyType, String theKeyName, Class theValueType,
                      String theValueName, String theDescription);
    /**
     * Descriptors are removed by URI alone, matching how getDescriptor finds them.
     */
    public void removeDescriptor(URINode theURI);
    /**
     * HatManager calls this on a cluster's registry before removing it from its map, both on
     * explicit removal and when buildClusterTable replaces an existing cluster URI.
     */
    public void clear();
    /**
     * Lookup by the same URINode under which the descriptor was created.
     */
    public Descriptor getDescriptor(URINode theURI);
    /**
     * Returns all descriptors as an array; retrieveDescriptors below narrows them by data class.
     */
    public Descriptor[] getDescriptors();
    /**
     * Selects descriptors by DataClassEnum and, unlike the other retrieve methods, returns a List
     * instead of an array.
     */
    public List<Descriptor> retrieveDescriptors(DataClassEnum theDataClass);
        /**
         * Argument order differs from the property factories: the DataGroup comes before the
         * parent Block.
         */
        public InnerBlock newInnerBlock(int theLocalIndex,
                                        URINode theSuperblockURI,
                                        DataGroup theDataGroup, 
                                        Block theSuperblock);

    /**
     * The card index is a String, and the parent is a SlotBlock, the same type that exposes
     * plug(CardBlock).
     */
    public CardBlock newCardBlock(int theLocalIndex,
                                  URINode theSuperblockURI,
                                  String theCardIndex,
                                  Card theCard,
                                  SlotBlock theSuperblock);
    /**
     * The cluster controller name comes first, before the index, and a DeviceBlock's parent is the
     * ClusterTable, not a frame or slot.
     */
    public DeviceBlock newDeviceBlock(String theClusterControllerName,
                                      int theLocalIndex,
                                      URINode theSuperblockURI,
                                      String theDeviceIndex,
                                      ClusterTable theSuperblock,
                                      Device theDevice);

    /**
     * HatManager passes the base index plus the frame's offset and a URI from encodeURIFrameId. It
     * then calls insertFrameTable on the ClusterTable, so on that path creating a frame table and
     * attaching it are separate steps.
     */
    public FrameTable newFrameTable(int theLocalIndex,
                                    URINode theSuperURI,
                                    Frame theFrame,
                                    ClusterTable theClusterTable);
    
    /**
     * Slots hang off a FrameTable; a slot's card is then created with newCardBlock.
     */
    public SlotBlock newSlotBlock(int theLocalIndex,
                                  URINode theSuperblockURI,
                                  Slot theSlot,
                                  FrameTable theSuperblock);
    /**
     * The parameter named theDescriptor is a Port model, and the parent must be a DeviceBlock.
     */
    public PortBlock newPortBlock(int theLocalIndex,
                                  URINode theSuperblockURI,
                                  Port theDescriptor,
                                  DeviceBlock theSuperblock);
    /**
     * Heads hang off a DeviceBlock and carry a String head index next to the numeric local index.
     */
    public HeadBlock newHeadBlock(int theLocalIndex,
                                  URINode theSuperblockURI,
                                  String theHeadIndex,
                                  Head theHead,
                                  DeviceBlock theSuperblock);

    // Port Link control methods
    public PortLink newPortLink(PortBlock theSrcPort, PortBlock theDestPort)
                                throws InvalidConnectorTypeException,
                                      InvalidSelfConnectionException;    public PortLink[] retrievePortLinks();
    /**
     * Counterpart to newPortLink, which can reject a source and destination pair with
     * InvalidConnectorTypeException or InvalidSelfConnectionException.
     */
    public void removePortLink(PortLink thePortLink);

    /**
     * Return the block mapped to the given URI in the registry.
     *
     * @param theBlockURI - the block URI.
     * @return the block in the registry map associated with the given URI or null if none found.
     */
    public Block getBlock(URINode theBlockURI);
    /**
     * Returns the wider BlockObject type for a URI, whereas getBlock returns only a Block.
     */
    public BlockObject getBlockObject(URINode theURI);
    /**
     * Lists every BlockObject held by the registry as an array.
     */
    public BlockObject[] retrieveBlockObjects();
    
    /**
     * Looks a device up by its system id String; the overload further down takes a URINode.
     */
    public DeviceBlock getDeviceBlock(String theCUSystemId);
    /**
     * Lists every DeviceBlock in the registry as an array.
     */
    public DeviceBlock[] getDeviceBlocks();

    /**
     * Remove a block and all its childs form the registry.
     *
     * @param theBlockURI - the release key of the registry map.
     */
    public void removeBlock(URINode theBlockURI);

    /**
     * Add a tree of block objects to the registry.
     *
     * @param theBlock - the root block of the registry tree.
     */
    public void insertBlock(Block theBlock);

    /**
     * HatManager reads this right after constructing the registry and calls insertStatuses and
     * insertSimpleProbingProperties on it, so a newly built registry is expected to return a
     * non-null table.
     */
    public ClusterTable getClusterTable();

    /**
     * Generic property lookup by URI; the typed getters below return the narrower property kinds.
     */
    public BlockProperty getProperty(URINode theBlockURI);
	/**
	 * Looks up an OptionBlock by URI; these are created through newOptionBlock.
	 */
	public OptionBlock getOption(URINode theBlockURI);
    /**
     * Overload that finds a property by an int table code instead of a URI.
     */
    public BlockProperty getProperty(int theTableCode);

    /**
     * Typed getter for entries created through newSimpleProperty.
     */
    public SimpleBlockProperty getSimpleProperty(URINode theBlockURI);
    /**
     * Typed getter for entries created through newMeasurement.
     */
    public MeasurementBlockProperty getMeasurement(URINode theBlockURI);
    /**
     * Typed getter for entries created through newControl.
     */
    public ControlBlockProperty getControl(URINode theBlockURI);
    /**
     * Typed getter for entries created through newCalibration.
     */
    public CalibrationBlockProperty getCalibration(URINode theBlockURI);
    /**
     * Typed getter for entries created through newStatus.
     */
    public StatusBlockProperty getStatus(URINode theBlockURI);
    
    /**
     * Remove a property block.
     *
     * @param theBlockURI - the property unique URI.
     */
    public void removeProperty(URINode theBlockURI);
    /**
     * Lists all properties; the methods that follow list one property kind each.
     */
    public BlockProperty[] retreiveProperties();
    public MeasurementBlockProperty[] retreiveMeasurements();
    public ControlBlockProperty[] retreiveControls();
    public CalibrationBlockProperty[] retreiveCalibrations();
    public StatusBlockProperty[] retreiveStatuses();
    public SimpleBlockProperty[] retreiveSimpleProperties();
	/**
	 * Spelled retrieve here, while its neighbours use retreive; callers must use each name as
	 * declared.
	 */
	public OptionBlock[] retrieveOptions();
    public CardBlock[] retreiveCardBlocks();
    /**
     * Looks a card block up by URI; retreiveCardBlocks above lists them all.
     */
    public CardBlock getCardBlock(URINode theBlockURI);
    /**
     * Looks a device block up by URI, in contrast with the String system id overload above.
     */
    public DeviceBlock getDeviceBlock(URINode theBlockURI);
    /**
     * Reports the number of devices as an int.
     */
    public int getDeviceCount();
}
