package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DirectionEnum;
import com.briberia.monako.data.bean.profile.ProfileType;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class Entity extends AbstractProbingDataGroup implements XMLSerializable
{
  /**
   * Reads attributes onto an existing Entity. The write method produces no output, so writing an
   * Entity yields an element with none of these attributes.
   */
  protected static final XMLFormat<Entity> ENTITY_XML_FORMAT = new XMLFormat<Entity>(Entity.class) {
    @Override
    public void read(InputElement xml, Entity entity) throws XMLStreamException {
      // setType asserts that the name is in DATA_TYPE_LIST. With assertions enabled, a missing
      // (null) or unknown type attribute stops the read here.
      entity.setType(xml.getAttribute("type", null));
      // A missing signal attribute gives -1, the same value as UNDEFINED_SIGNAL_ID.
      entity.setSignal(xml.getAttribute("signal", -1));
      entity.setPrototype(xml.getAttribute("prototype", null));
      entity.setPort(xml.getAttribute("port", null));
      // setPortDirection is called only when the attribute is present. It asserts on unknown
      // values and would store "" for an unresolved one, so skipping it leaves both direction
      // fields null.
      String portDirection = xml.getAttribute("portDirection", (String)null);
      if (portDirection != null) {
        entity.setPortDirection(portDirection);
      }
      entity.setDynamic(xml.getAttribute("dynamic", false));
      entity.setWriterFactory(xml.getAttribute("writerFactory", null));
      // The XML default here is true, while a field built in code starts false. Entities read from
      // XML therefore ignore the detected status unless the attribute says otherwise.
      entity.setAudioEntityIgnoreDetectedStatus(xml.getAttribute("audioEntityIgnoreDetectedStatus", true));
      // The int attribute is narrowed to a byte, so only -128..127 keeps its value. For example
      // 255 becomes -1, which isFifoBasedMapper reads as "no FIFO".
      entity.setFifoType((byte)xml.getAttribute("fifoType", -1));
      // Only "little", in any case, selects LITTLE_ENDIAN; a missing or any other value gives
      // BIG_ENDIAN. Note that the field default is LITTLE_ENDIAN, so XML-read and code-built
      // entities differ when nothing is set.
      entity.setFifoEndianness(xml.getAttribute("fifoEndianness", "big").equalsIgnoreCase("little") ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
      // The inherited probing attributes are read into the same object after the entity-specific
      // ones.
      PROBING_XML_FORMAT.read(xml, entity);
    }

    public void write(Entity entity, OutputElement xml) throws XMLStreamException {
      // writing is not supported
    }
  };
    
  /**
   * DataGroup category enum value for entities.
   * <p>
   * Entities are the last element of a hierarchy
   * of objects, which contain specific propertiesmodel
   * values for a single element of the audio/video
   * chain of a device. Some parameters are condition upon the hardware of the
   * device for example card conigurations, if an audio card
   * is present inside the device the audio entity are
   * added to the model, if an sub entity is present,
   * but is not plugger inside a available port
   * such sub entity is ignored in the model.
   * </p>
   * 
   */
  public static final DataCategories CATEGORY = DataCategories.ENTITY;
  
  /**
   * AudioData data type name.
   * <p>
   * An audio data is used to read or write the audio
   * level data of a device, it should have available
   * properties enabled in each one of the child sub entities
   * </p>
   * 
   */
  public static final String AUDIO_DATA_TYPE_NAME = "AudioData";
  
  /**
   * AudioOutData data type name.
   * <p>
   * An audio out data is used to read or write the audio
   * data of a device, but is assumed to correspond to an
   * output of the device, see also {@link Entity#AUDIO_DATA_TYPE_NAME}
   * </p>
   * 
   */
  public static final String AUDIO_OUT_DATA_TYPE_NAME = "AudioOutData";    
  
  /**
   * VideoData data type name.
   * <p>
   * A video data is used to read or write the video
   * data of a device, all sub entities are used
   * to retreive a valid unique model of the frame.
   * For example if a VideoData entity is probing, and
   * a valid status property of isActive() is null or
   * false, the model of such frame won't be valid.
   * On the other side if all sub entities are valid
   * the probing data of each one when read is valid.
   * <br>
   * Such entites may be composed of multiple
   * sub entities that reads the video parameters of the
   * frame
   * </p>
   */
  public static final String VIDEO_DATA_TYPE_NAME = "VideoData";    

  
  /**
   * CC data type name.
   * <p>
   * A CCData represent a read or write entity
   * that reads or writes the close caption
   * of a frame. Such entity migth be used to
   * read/write the close caption of HD or SD frames.
   * It might happend to use this entity to probe/write
   * a WST Close caption
   * </p>
   * 
   */
  public static final String CC_DATA_TYPE_NAME = "CCData";  
  
  /**
   * DTVCCData (Distributed Digital Television Closed Captioning)
   * data type name.
   * <p>
   * A DTVCCData represent a read or write entity
   * that reads or writes the close caption
   * of a frame in an audio/video chain.
   * </p>
   * 
   */
  public static final String DTVCC_DATA_TYPE_NAME = "DTVCCData";  
  
  /**
   * WSTCCData (WST Close Caption Data)
   * type name.
   * <p>
   * A WSTCCData represent a read or write entity
   * that reads or writes the close caption
   * of a SD frame in an audio/video chain.
   * </p>
   * 
   */
  public static final String WST_DATA_TYPE_NAME = "WSTData";  
  
  /**
   * DVB Subtitle (Digital Video Broadcasting Subtitling)
   * data type name.
   * <p>
   * A DVBData represent a read or write entity
   * that reads or writes DVB subtitles or
   * message data in an audio/video chain.
   * </p>
   * 
   */
  public static final String DVB_DATA_TYPE_NAME = "DVBData";  

  /**
   * DVB Teletext (TTX) Subtitle (Digital Video Broadcasting Teletext)
   * data type name.
   * <p>
   * A TeletextData represent a read or write entity
   * that reads or writes teletext subtitles or
   * message data in an audio/video chain.
   * </p>
   * 
   */
  public static final String DVB_TTX_DATA_TYPE_NAME = "TeletextData";  
  
  /**
   * ContentAdvisoryData data type name.
   * <p>
   * A ContentAdvisoryData represent a read or write entity
   * that reads or writes data that may be used to protect
   * a content based on conditional access broadcast audio/video
   * signals with a scrambling rule, or content rating .
   * </p>
   * 
   */  
  public static final String CAD_DATA_TYPE_NAME = "ContentAdvisoryDescriptorData";  
  
  /**
   * DolbyVanc (DolbyVanc) data type name.
   * <p>
   * A DolbyVancData represent a read or write entity
   * that reads or writes a Domby VANC.
   * </p>
   * 
   */
  public static final String DOLBY_VANC_DATA_TYPE_NAME = "DolbyVancData";  
  
  /**
   * Loudness Measurement data type name.
   * <p>
   * A LoudnessMeasurementData represent a read or write entity
   * that reads or writes a Loudness Measurement data.
   * </p>
   * 
   */
  public static final String LOUDNESS_MEASUREMENT_NAME =  "LoudnessMeasurementData";
  
  /**
   * CCWST data type name.
   * <p>
   * A CCWSTData represent a read or write entity
   * that reads or writes a WST Close caption of
   * a SD frame.
   * </p>
   * 
   */  
  public static final String CCWST_PAGE_DATA_TYPE_NAME = "CCWSTPageData";
  
  /**
   * EDID data type name.
   * <p>
   * An EDIDAData represent a read or write entity
   * that reads/write an EDID VESA signal
   * specification.
   * <br/>
   * This specification may have sub entities that
   * represent the list of detected supported video
   * formats.
   * </p>
   * 
   * 
   */
  public static final String EDID_DATA_TYPE_NAME = "EDIDData";  

  /**
   * SelfDiag data type name.
   * <p>
   * A SelfDiagData represent a read only entity
   * that reads diagnostic information of an audio/video
   * chain.
   * </p>
   * 
   */ 
  public static final String SELF_DIAG_DATA_TYPE_NAME = "SelfDiagData";  

  /**
   * TTX data type name.
   * <p>
   * Tele-TeXt.
   * </p>
   * 
   */ 
  public static final String TTX_DATA_TYPE_NAME = "TTXData";

  /**
   * Timecode (DTL) data type
   * <p>
   * Digital Time Line
   * </p>
   * 
   */
  public static final String TIMECODE_DATA_TYPE_NAME = "TimecodeData";

  /**
   * Head data type
   */
  public static final String HEAD_DATA_TYPE_NAME = "HeadData";

  public static final String SERIAL_NUMBER_DATA_NAME = "SerialNumberData";

  public static final String ASSEMBLY_NUMBER_DATA_NAME = "AssemblyNumberData";
  
  /**
   * GPI (General Purpose Interface) data type
   * <p>
   * GPI data type name.
   * <p>
   * A GPI Data represent a read or write entity
   * that reads or writes General Purpose Interfaces.
   * </p>
   * 
   */  
  public static final String GPI_DATA_TYPE_NAME = "GPI_LineData";  
  
  /**
   * Port data type name.
   * <p>
   * A Port represents an entity allocated to a port than is not static and might be 
   * changed in runtime.
   * </p>
   * 
   */
  public static final String PORT_DATA_TYPE_NAME = "PortData";

  /**
   * Slot data type name.
   * <p>
   * Pseudo Port-Data. Query Card repose and collect port information
   * to genereates port MAP
   * </p>
   * 
   */
  public static final String SLOT_DATA_TYPE_NAME = "SlotData";

  /**
   * CardUpdatestate data type name.
   * <p>
   * CardUpdateState read/write current card update state
   * </p>
   * 
   */
  public static final String CARD_UPDATE_STATE_TYPE_NAME = "CardUpdateStateData";
  public static final String VIDEO_ASPECT_RATIO_DATA_TYPE_NAME = "VideoAspectRatioData";
  public static final String VIDEO_FORMAT_DATA_TYPE_NAME = "VideoFormatData";



  /**
   * VideoCalibration data type name.
   * <p>
   * VideoCalibration read var and nvram profiles
   * </p>
   * 
   */
  public static final String VIDEO_CALIBRATION_DATA_TYPE_NAME = "VideoCalibrationData";

  /**
   * HeadCalibration data type name.
   * <p>
   * HeadCalibratoin read volatile and non volatile digital parameteres
   * </p>
   * 
   */
  public static final String HEAD_CALIBRATION_DATA_TYPE_NAME = "HeadCalibrationData";

  public static final String X_POINT_DATA_TYPE_NAME = "XPointData";

  public static final String PSU_DIAG_DATA_TYPE_NAME = "PsuDiagData";

  /**
   * EmptyProbingData
   * Used to provide an option for an empty data/read/write group
   */
  public static final String EMPTY_PROBING_DATA_TYPE_NAME = "EmptyProbingData";
  public static final String IR_FEEDBACK_DATA_TYPE_NAME = "IRFeedbackData";
  public static final String MACRO_BLOCK_DATA_TYPE_NAME = "MacroBlockData";

  public static final String SW_VERSION_DATA_TYPE_NAME = "SwVersionData";
  public static final String CODEC_DATA_TYPE_NAME = "CodecData";
  public static final String CODECINFO_DATA_TYPE_NAME = "CodecInfoData";
  public static final String ENCODED_VIDEO_FORMAT_TYPE_NAME = "EncodedVideoFormatData";
  public static final String CARD_DISCOVERY_TYPE_NAME = "CardDiscoveryData";
  public static final String DISCOVERY_TYPE_NAME = "DiscoveryData";
  public static final String SYSTEM_REFERENCE_NAME =  "SystemReferenceData";
  public static final String VIDEOBASEBAND_NAME =  "VideoBasebandData";
  public static final String PSU_STATUS_TYPE_NAME = "PsuStatusData";
  public static final String SYS_INFO_DATA_TYPE_NAME = "SysInfoData";
  public static final String NETWORK_USAGE_DATA_TYPE_NAME = "NetworkUsageData";

  public static final String BITRATE_DATA_TYPE_NAME = "BitrateData";
  public static final String SCTE35_DATA_TYPE_NAME = "Scte35Data";
  public static final String SCTE35ES_DATA_TYPE_NAME = "Scte35ESData";
  public static final String TRANSPORT_STREAM_DATA_TYPE_NAME = "TransportStreamData";
  public static final String TR101290_DATA_TYPE_NAME = "TR101290Data";

  public static final String SCTE104_DATA_TYPE_NAME = "Scte104Data";
  public static final String CARD_REAR_DATA_TYPE_NAME = "CardRearData";
  public static final String SW_OPTION_DATA_TYPE_NAME = "SwOptionData";

  /**
   * The array of available data types 
   * for an entity
   */
  public static final String[] DATA_TYPE_NAMES = {
      VIDEO_DATA_TYPE_NAME,
      AUDIO_DATA_TYPE_NAME,
      AUDIO_OUT_DATA_TYPE_NAME,
      BITRATE_DATA_TYPE_NAME,
      CC_DATA_TYPE_NAME, 
      DTVCC_DATA_TYPE_NAME,
      WST_DATA_TYPE_NAME,
      CCWST_PAGE_DATA_TYPE_NAME,
      EDID_DATA_TYPE_NAME,
      SELF_DIAG_DATA_TYPE_NAME,
      TTX_DATA_TYPE_NAME,
      TIMECODE_DATA_TYPE_NAME,
      SLOT_DATA_TYPE_NAME,
      VIDEO_ASPECT_RATIO_DATA_TYPE_NAME,
      VIDEO_FORMAT_DATA_TYPE_NAME,
      PORT_DATA_TYPE_NAME,
      HEAD_DATA_TYPE_NAME,
      CARD_UPDATE_STATE_TYPE_NAME,
      GPI_DATA_TYPE_NAME,
      CAD_DATA_TYPE_NAME,
      DOLBY_VANC_DATA_TYPE_NAME,
      LOUDNESS_MEASUREMENT_NAME,
      SERIAL_NUMBER_DATA_NAME,
      ASSEMBLY_NUMBER_DATA_NAME,
      X_POINT_DATA_TYPE_NAME,
      VIDEO_CALIBRATION_DATA_TYPE_NAME,
      HEAD_CALIBRATION_DATA_TYPE_NAME,
      PSU_DIAG_DATA_TYPE_NAME,
      EMPTY_PROBING_DATA_TYPE_NAME,
      IR_FEEDBACK_DATA_TYPE_NAME,
      MACRO_BLOCK_DATA_TYPE_NAME,
      SW_VERSION_DATA_TYPE_NAME,
      CODEC_DATA_TYPE_NAME,
      CODECINFO_DATA_TYPE_NAME,
      ENCODED_VIDEO_FORMAT_TYPE_NAME,
      CARD_DISCOVERY_TYPE_NAME,
      DISCOVERY_TYPE_NAME,
      DVB_DATA_TYPE_NAME,
      DVB_TTX_DATA_TYPE_NAME,
      SW_OPTION_DATA_TYPE_NAME,
      SYSTEM_REFERENCE_NAME,
      VIDEOBASEBAND_NAME,
      PSU_STATUS_TYPE_NAME,
      SYS_INFO_DATA_TYPE_NAME,
      NETWORK_USAGE_DATA_TYPE_NAME,
      SCTE35_DATA_TYPE_NAME,
      SCTE35ES_DATA_TYPE_NAME,

      TRANSPORT_STREAM_DATA_TYPE_NAME,
      TR101290_DATA_TYPE_NAME,
      SCTE104_DATA_TYPE_NAME,
      CARD_REAR_DATA_TYPE_NAME,
      
  };

  /**
   * Arrays.asList is backed by DATA_TYPE_NAMES. The list is fixed-size, and any write to the array
   * shows through it.
   */
  public static final List<String> DATA_TYPE_LIST = Arrays.asList(DATA_TYPE_NAMES);

  /**
   * Sentinel for "no signal assigned"; also the initial value of signal.
   */
  public static final int UNDEFINED_SIGNAL_ID = -1;

  private String type;
  private int signal = UNDEFINED_SIGNAL_ID;
  private Map<String,SubEntity> subEntities;
  private String prototype;
  private EntityPrototype entityPrototype;
  /**
   * Created eagerly and never reassigned, so addPrototype and getEntityPrototypes can use it
   * without a null check.
   */
  private final Map<String,EntityPrototype> prototypes = new HashMap<String, EntityPrototype>();
  private String port;
  private Port entityPort;
  private DirectionEnum portDirectionEnum;
  private String portDirection;
  
  private String writerFactory;
  
  private boolean dynamic;
  private boolean audioEntityIgnoreDetectedStatus;
  private Map<String, Option> options;

  /**
   * -1 means the entity is not FIFO based; see isFifoBasedMapper.
   */
  private byte fifoType = -1;
  private ByteOrder fifoEndianness = ByteOrder.LITTLE_ENDIAN;
  /**
   * Set either by setProfileType or from the bound prototype in setEntityPrototype. null means no
   * calibration profile.
   */
  private ProfileType profileType = null;

  @Override
  public boolean isEntity() {
    return true;
  }

  /**
   * Returns the prototype id to use
   * as base description of the entity
   * @return a string that represent the prototype id
   */
  public String getPrototype() {
    return prototype;
  }

  /**
   * Sets the prototype description to use as base
   * configuration of the entity.
   * @param prototype a string representing the prototype
   * to use
   */
  public void setPrototype(String prototype) {
    this.prototype = prototype;
  }

  /**
   * 
   * @return  true indicating parent-child relationship. 
   */
  public boolean isParent() {
    return true;
  }

  /**
   * 
   * @return false indicating this  is not child of another entity
   */
  public boolean isChild() {
    return false;
  }

  /**
   * Retrieves list of properties of this entity (Measurements, controls etc...)
   * @return A new List of Properties.
   */
  public List<Property> getEntityProperties() {
      // Returns a new list each call, so changes to it do not affect the entity's properties.
      List<Property> result = new ArrayList<Property>();
      if (super.getAllProbingProperties() != null) {
          result.addAll(super.getAllProbingProperties());
      }
      return result;
  }

  /**
   * Registers a prototype, by its id, as available
   * to the sub-entities added to this entity.
   * @param aPrototype a valid prototype instance
   */
  public void addPrototype(EntityPrototype aPrototype) {
    // These are assertions only. Without -ea, a null argument fails with a NullPointerException at
    // getId, and a null id is stored as a map key.
    assert aPrototype != null : "addPrototype - The prototype argument can not be null";
    assert aPrototype.getId() != null : "addPrototype - The prototype argument id can not be null";
    // Registering a second prototype with the same id replaces the first one.
    prototypes.put(aPrototype.getId(), aPrototype);
  }

  /**
   * Adds a sub-entity to the entity definition.
   * This will allow the device to correctly create a map
   * of the entities that will be read by a structure
   * of the device.
   * <p>
   * If the sub-entity declares a prototype id that is
   * unknown to this entity, or that differs from the
   * prototype already set on the sub-entity,
   * a {@link IllegalArgumentException} is throwed.
   * </p>
   * @param aSubEntity a sub-entity instace that is child
   * of this entity
   */
  public void addSubEntity(SubEntity aSubEntity) {
    assert aSubEntity != null : "addSubEntity - The sub-entity argument can not be null";
    // The parent link is set before the prototype check, so it stays set even when the check below
    // throws.
    aSubEntity.setParent(this);
    
    String prototypeId = aSubEntity.getPrototype();
    // A null or empty prototype id means the sub-entity is added without any prototype binding.
    if (!StringUtils.isEmpty(prototypeId)) {
      EntityPrototype proto = aSubEntity.getEntityPrototype();
      if (proto != null) {
        // An already bound prototype must carry the declared id. It does not need to be registered
        // on this entity.
        if (!proto.getId().equals(prototypeId)) {
          throw new IllegalArgumentException("addSubEntity - The entity with name '" + aSubEntity.getName() 
              + "' already have a prototype setted with a different id=" 
              + aSubEntity.getEntityPrototype().getId());
        }
      }else {
        // Lookup is only in this entity's own prototypes, so addPrototype must be called before
        // addSubEntity for any id that is used.
        proto = prototypes.get(prototypeId);
        if (proto == null) {
          throw new IllegalArgumentException("addSubEntity - Unkonwn prototype id: " + prototypeId);
        }
        aSubEntity.setEntityPrototype(proto);
      }
    }
    
    if (subEntities == null) {
      subEntities = new HashMap<String, SubEntity>();
    }
    // Sub-entities are keyed by id; adding another with the same id replaces the earlier one.
    subEntities.put(aSubEntity.getId(), aSubEntity);
  }

  /**
   * Finds and returns a reference of the sub entity
   * which is identified by theId.
   * 
   * @param theId a text representing the sub entity identification
   * @return the sub entity reference otherwise null
   */
  public SubEntity findSubEntity(String theId) {
    if (subEntities != null) {
      // Returns null both for an unknown id and before any sub-entity was added.
      return subEntities.get(theId);
    }
    
    return null;
  }
  
  public StatusProperty getOnErrorProperty() {
    return getStatusProperty("onError");
  }
  
  public void setOnErrorProperty(StatusProperty aProperty) {
    // The "onError" id is checked only by assertion. A null argument fails with a
    // NullPointerException at getId.
    assert "onError".equals(aProperty.getId()) : "The onError property does not use the mandatory identifier";
    addStatusProperty(aProperty);
  }
  
  @Override
  public String toString() {
    return toString("    ");
  }

  public int getSignal() {
    return signal;
  }

  public void setSignal(int signal) {
    this.signal = signal;
  }

  /**
   * Returns the reference of the entity, which might indicate what type of
   * hardware it is referring, this is used mainly for the device builder to get the chain map
   * and start reading sub entities that are plugged.
   * 
   * @return a string representing the entity reference, for example an VideoData value
   */
  @Override
  public String getType() {
    return type;
  }
  
  @Override
  public DataClassEnum getDataType() {
    // An entity without a type has no data class.
    return (type != null)? DataClassEnum.getEnum(type) : null;
  }

  /**
   * Sets the reference id of the entity type, this is used by the device
   * to guess what type of entity it is trying to read.
   * 
   * @param aType a valid value for this entity type
   */
  public void setType(String aType) {
    // contains(null) is false, so with assertions enabled a null type is rejected too. Without
    // -ea, any string is stored.
    assert DATA_TYPE_LIST.contains(aType) : "setType - Unsupported data type:" + aType;
    this.type = aType;
  }

  /**
   * Returns the array of valid
   * data type names
   * @return a not null array
   */
  @Override
  public String[] getValidTypeNames() {
    // Returns the shared static array itself; callers must not modify it, since that would also
    // change DATA_TYPE_LIST.
    return DATA_TYPE_NAMES;
  }
  /**
   * Returns a fixed-size list of valid
   * data type names
   * @return a not null list
   */
  @Override
  public  List<String> getValidTypeNamesList() {
    return DATA_TYPE_LIST;
  }
  
  /**
   * Returns a copy of the list of sub entities
   * contained by this entity.
   * @return a list of sub entities
   */
  public List<SubEntity> getSubEntities() {
    if (subEntities != null) {
      // The copy is in HashMap order, not insertion order.
      return new ArrayList<SubEntity>(subEntities.values());
    }else {
      // ListUtils.EMPTY_LIST is unmodifiable and shared; callers must not add to the returned
      // list.
      return ListUtils.EMPTY_LIST;
    }
  }
  
  /**
   * Returns a copy of the list of
   * prototype references for this entity.
   * @return a not null list 
   */
  public List<EntityPrototype> getEntityPrototypes() {
      if (prototypes != null) {
          return new ArrayList<EntityPrototype>(prototypes.values());
      }else {
          return ListUtils.EMPTY_LIST;
      }
  }
  
  /**
   * Returns the {@link DataGroup} category of
   * this object.
   * @return the category of this entity
   * @see {@link Entity#CATEGORY}
   */
  public DataCategories getDataCategory() {
    return CATEGORY;
  }

  public EntityPrototype getEntityPrototype() {
    return this.entityPrototype;
  }
  
  public void setEntityPrototype(EntityPrototype entityPrototype) {
    assert entityPrototype != null : "setEntityPrototype - The entity prototype argument can no be null";
    this.entityPrototype = entityPrototype;
    // The profile type is always taken from the prototype, replacing any earlier value, even with
    // null.
    this.profileType = entityPrototype.getProfileType();
    // The prototype's resettable flag is used only when the entity has not set its own.
    if ((hasResettable() == false) && entityPrototype.hasResettable()) {
	    setResettable(entityPrototype.isResettable());
    }
    // Automatically add the attributes of the entity prototype to the
    // available attributes of this entity
    List<MeasurementProperty> prototypeMeasurements = entityPrototype.getMeasurements();
    if (prototypeMeasurements != null) {
      for (MeasurementProperty mp : prototypeMeasurements) {
        this.addMeasurement(mp);
      }
    }

    List<StatusProperty> prototypeStatuses = entityPrototype.getStatusProperties();
    if (prototypeStatuses != null) {
      for (StatusProperty sp : prototypeStatuses) {
        // A status that reports isThreshold must be a ThresholdStatusProperty, or the cast throws
        // ClassCastException.
        if (sp.isThreshold()) {
          this.addThresholdStatus((ThresholdStatusProperty) sp);
        }else {
          this.addStatusProperty(sp);
        }
      }
    }
    
    List<Control> prototypeControls = entityPrototype.getControls();
    if (prototypeControls != null) {
      for (Control cp : prototypeControls) {
        this.addControl(cp);
      }
    }
    List<Calibration> prototypeCalibrations = entityPrototype.getCalibrations();
    if (prototypeCalibrations != null) {
        for (Calibration c : prototypeCalibrations) {
            this.addCalibration(c);
        }
    }
    List<SimpleProbingProperty> prototypeSimpleProperties = entityPrototype.getSimpleProbingProperties();
    if (prototypeSimpleProperties != null) {
        for (SimpleProbingProperty simple : prototypeSimpleProperties) {
            this.addSimpleProbingProperty(simple);
        }
    }
    
    // The prototype's sub-entity objects go through addSubEntity. Their parent becomes this
    // entity, and any prototype id they declare must be resolvable here or be already bound, or an
    // IllegalArgumentException is thrown. Binding one prototype to several entities leaves those
    // sub-entities parented to the last one.
    List<SubEntity> prototypeSubs = entityPrototype.getSubEntities();
    if (prototypeSubs != null) {
        for (SubEntity sub : prototypeSubs) {
            this.addSubEntity(sub);
        }
    }
    
    // The prototype's writer factory replaces the entity's own value, for example one read from
    // XML. It is only kept when the prototype has none.
    if (entityPrototype.getWriterFactory() != null) {
      setWriterFactory(entityPrototype.getWriterFactory());
    }
  }
  
  @Override
  public String toString(String pre) {
      StringBuffer buffer = new StringBuffer();
      String newLine = System.getProperty("line.separator");
      String tab = "    ";
      String separator = ", ";
      String eol = "; " + newLine;
      // Each nesting level adds four spaces to pre. Members print at level2 and their children at
      // level3.
      String level1 = pre + tab;
      String level2 = level1 + tab;
      String level3 = level2 + tab;

      buffer.append(pre);
      buffer.append(Entity.class.getName());
      buffer.append(" {");
      buffer.append(newLine);
      buffer.append(super.toString(level2));
      buffer.append("type: ");
      buffer.append(type);
      buffer.append(separator);
      buffer.append("signal: ");
      buffer.append(signal);
      buffer.append(separator);
      buffer.append("offset: ");
      buffer.append(getOffset());
      // deviceId is an inherited field and is printed only when it is set.
      if (deviceId != null) {
          buffer.append(separator);
          buffer.append("deviceiD: ");
          buffer.append(deviceId);
      }
      if (prototype != null) {
          buffer.append(separator);
          buffer.append("prototype: ");
          buffer.append(prototype);
      }
      if (port != null) {
          buffer.append(separator);
          buffer.append("port: ");
          buffer.append(port);
      }
      if (hasResettable()) {
          buffer.append(separator);
          buffer.append("resettable=");
          buffer.append(isResettable());
      }
      buffer.append(eol);
      // Sections for measurements, controls and sub-entities are printed only when they are
      // non-empty.
      if (MapUtils.isNotEmpty(measurements)) {
        buffer.append(level2);
        buffer.append("measurements [");
        buffer.append(newLine);
        for (MeasurementProperty element : measurements.values()) {
            buffer.append(element.toString(level3));
            buffer.append(newLine);
        }
        buffer.append(level2);
        buffer.append("] // measurements");
        buffer.append(newLine);
      }
      if (MapUtils.isNotEmpty(controls)) {
        buffer.append(level2);
        buffer.append("controls [");
        buffer.append(newLine);
        for (Control element : controls.values()) {
            buffer.append(element.toString(level3));
            buffer.append(newLine);
        }
        buffer.append(level2);
        buffer.append("] // controls");
        buffer.append(newLine);
      }
      if (MapUtils.isNotEmpty(subEntities)) {
        buffer.append(level2);
        buffer.append("subEntities [");
        buffer.append(newLine);
        for (SubEntity element : subEntities.values()) {
            buffer.append(element.toString(level3));
            buffer.append(newLine);
        }
        buffer.append(level2);
        buffer.append("] // subEntities");
        buffer.append(newLine);
      }
    
    return buffer.toString();
  }

  /**
   * Returns the reference to the port that the device
   * is using, this reference name is used by the automatic port
   * configuration feature to split the devices port by channel.
   * 
   * @return a string representing a port resource name
   */
  public String getPort() {
    return port;
  }

  /**
   * Sets the reference to the port that the device
   * is using, this reference name is used by the automatic port
   * configuration feature to split the devices port by channel.
   * 
   * @param port a string representing a valid port resource name
   */
  public void setPort(String port) {
    this.port = port;
  }

  /** Returns the port description allocated for this entity
   * 
   * @return a port reference containing information about how to configure 
   * the port to probe/read the content of this entity for example sdi or hd sdi.
   */
  public Port getEntityPort() {
    return entityPort;
  }
  
  /**
   * Sets the port description allocated for this entity and
   * to configure the channel port of the device.
   * @param entityPort a valid port description
   */
  public void setEntityPort(Port entityPort) {
    this.entityPort = entityPort;
  }

  public DirectionEnum getPortDirectionEnum() {
    return portDirectionEnum;
  }

  /**
   * Returns a port direction
   * that is represented by this enum value
   * 
   * @see {@link DirectionEnum}
   */
  public String getPortDirection() {
    return portDirection;
  }

  public void setPortDirection(String portDirection) {
    // With assertions disabled, an unknown value leaves portDirectionEnum null and portDirection
    // "".
    portDirectionEnum = DirectionEnum.getEnum(portDirection);
    assert portDirectionEnum != null : "Unknown port direction value: " + portDirection;
    // Stores the enum's own name rather than the argument string, so both getters agree.
    this.portDirection = (portDirectionEnum != null)? portDirectionEnum.getName() : "";
  }

  public String getWriterFactory() {
    return writerFactory;
  }

  public void setWriterFactory(String writerFactory) {
    this.writerFactory = writerFactory;
  }

  @Override
  public void accept(SamVisitor v) {
    v.visit(this);
  }

  /**
   * Entity visitor accepts and indicate that this
   * parameter group is added to a device.
   */
  @Override
  public void visit(Device v) {
    v.addEntity(this);
  }

  public boolean isDynamic () {
    return dynamic;
  }

  public void setDynamic(boolean dynamic) {
    this.dynamic = dynamic;
  }
  
  public void setAudioEntityIgnoreDetectedStatus(boolean audioEntityIgnoreDetectedStatus) {
  	this.audioEntityIgnoreDetectedStatus = audioEntityIgnoreDetectedStatus;
  }
  
  public boolean isAudioEntityIgnoreDetectedStatus() {
  	return this.audioEntityIgnoreDetectedStatus;
  }
  
  public void addOption(Option theOption) {
    if (this.options == null) {
      this.options = new HashMap<String, Option>();
    }

    // Options are keyed by id; the same id replaces an earlier option.
    this.options.put(theOption.getId(), theOption);
  }

  public Option[] getOptionsArray() {
    if (this.options != null) {
      // The array is in HashMap order.
      return this.options.values().toArray(new Option[this.options.size()]);
    }else {
      // The shared Device.EMPTY_OPTIONS array is returned when no option was added.
      return Device.EMPTY_OPTIONS;
    }
  }

  public Option getOption(String optionId) {
    if (this.options != null) {
      return this.options.get(optionId);
    }
    return null;
  }
  
  public byte getFifoType() {
    return fifoType;
  }
  
  /**
   * Despite the parameter name, this sets the byte order, not the FIFO type.
   */
  public void setFifoEndianness(ByteOrder fifoType) {
    this.fifoEndianness = fifoType;
  }

  public ByteOrder getFifoEndianness() {
    return this.fifoEndianness;
  }
  
  public void setFifoType(byte fifoType) {
    this.fifoType = fifoType;
  }
  
  public boolean isFifoBasedMapper() {
    // -1 is the "no FIFO" sentinel, also the default of fifoType and of the XML fifoType
    // attribute.
    return fifoType != -1;
  }

  public void setProfileType(String profileType) {
      this.profileType = ProfileType.fromString(profileType);
  }

  public boolean isUsingCalibrationProfile() {
      // True whenever a profile type is set, either from a prototype or by setProfileType.
      return getProfileType()!=null;
  }
  
  /**
   * An entity is always the root for profile lookup.
   */
  public boolean isProfileRoot() {
      return true;
  }
  
  public ProfileType getProfileType() {
      return this.profileType;
  }
}
