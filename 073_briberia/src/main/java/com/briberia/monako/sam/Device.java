package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.Version;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang.StringUtils;

/**
 * represents a device data group holding entities, entity prototypes,
 * heads, ports and options.
 * 
 * 
 */ 
public class Device extends AbstractProbingDataGroup implements ProbingDataGroup, XMLSerializable {
  /**
  * Holds default XML serialization for {@link Device} 
  * objects but not the entities.
  */  
  protected static final XMLFormat<Device> DEVICE_XML_FORMAT = new XMLFormat<Device>(Device.class) {      
      
        // Reads the two version attributes as ints with a default of 0 and narrows them to short,
        // so a value above 32767 wraps: 40000 becomes -25536. The shared probing-group attributes
        // are read after the versions.
        @Override
        public void read(final InputElement theXmlData, final Device theDevice) throws XMLStreamException {
          theDevice.setMajorVersion((short)theXmlData.getAttribute("majorVersion", 0));
          theDevice.setMinorVersion((short)theXmlData.getAttribute("minorVersion", 0));          
          AbstractProbingDataGroup.PROBING_XML_FORMAT.read(theXmlData, theDevice);
        }
        
        public void write(final Device theDevice, final OutputElement theXmlData)
        throws XMLStreamException {
          
        }  
  };
  
  /**
   * the data type name of this Device's {@link DataGroup}.
   */
  public static final String DATA_TYPE_NAME = "DeviceData";

  /**
   * the array of data type names of this Device's {@link DataGroup}. 
   * For now there is one data type for one device.
   */
  public static final String[] DATA_TYPE_NAMES = new String[]{DATA_TYPE_NAME};

  /**
   * the list of data type names of this Device's {@link DataGroup}.
   */
  public static final List<String> DATA_TYPE_LIST = Arrays.asList(DATA_TYPE_NAMES);

  /**
   * Holds an empty head array.
   */
  public static final Head[] EMPTY_HEADS = new Head[0];
  
  /**
   * Holds an empty entity array.
   */
   public static final Entity[] EMPTY_ENTITIES = new Entity[0];
   
  /**
   * Holds an empty port array.
   */
  public static final Port[] EMPTY_PORTS = new Port[0];
  
  /**
   * Holds an empty entity prototype array.
   */
   public static final EntityPrototype[] EMPTY_PROTOTYPES = new EntityPrototype[0];
   
  /**
   * Holds an empty option array.
   */
  public static final Option[] EMPTY_OPTIONS = new Option[0];
  
  /**
   *  The major version number of this device.
   */
  private short majorVersion;

  /**
   * The minor version number of this device.
   */
  private short minorVersion;

  /**
   * Holds the entity map keyed by the entity id.
   */
  private Map<String, Entity> entities;

  /**
   * Holds the entity prototype map keyed by the prototype id.
   */
  protected Map<String, EntityPrototype> prototypes;

  /**
   * Holds the head map keyed by the head id.
   */
  private Map<String, Head> heads;

  /**
   * Holds the port map keyed by the port id.
   */
  private Map<String, Port> ports;
  
  /**
   * Holds the option map keyed by the option id.
   */
  private Map<String, Option> options;

  /**
   * @see Model#accept(SamVisitor)
   */
  @Override
  public void accept(SamVisitor v) {
      // Double dispatch: the visitor's overload for Device is chosen here, so subclasses reach the
      // same visitor method unless they override accept.
      v.visit(this);
  }

  /**
   * @see com.briberia.monako.sam.AbstractProbingDataGroup#isDevice()
   */
  @Override
  public boolean isDevice() {
    return true;
  }
  
  /**
   * @param theOption the option to add
   */
  public void addOption(Option theOption) {
    // These checks run only with assertions enabled. Without them, a null option fails at the map
    // put below instead.
    assert theOption != null : "Missing mandatory option argument";
    assert StringUtils.isNotBlank(theOption.getId()) : "Missing mandatory id in option argument";
    assert theOption.hasStates() : "A card option must have state values that defines the meaning of it";
    
    // Maps are created on first add. Until then the getters return the shared empty constants.
    if (options == null) {
      options = new HashMap<String, Option>();
    }
    // An option with an id already present replaces the earlier map entry, but addProperty is
    // still called for each option added.
    options.put(theOption.getId(), theOption);
    addProperty(theOption);
  }

  /**
   * @return an array of all options
   */
  public Option[] getOptionsArray() {
    if (options != null) {
      // Returns a fresh array in HashMap order, which is unspecified.
      return options.values().toArray(new Option[options.values().size()]);
    } else {
      return EMPTY_OPTIONS;
    }
  }
  
  /**
   * @param theId the option id to find
   * @return [Device] the option specified by theId
   */
  public Option getOption(final String theId) {
    // first look at device
    if (theId != null && options != null) {
      // Options on the device win over options on entities. After that, entities are searched in
      // unspecified map order, so an id shared by two entities can return either one.
      Option option = this.options.get(theId);
      if (option != null) {
        return option;
      }
    }
    // then look at each entity
    for (Entity entity : this.getEntityArray()) {
      Option option = entity.getOption(theId);
      if (option != null) {
        return option;
      }
    }
    
    return null;    
  }   

  public DeviceType getDeviceType() {
    return DeviceType.DEVICE;
  }

  /**
   * do nothing as the type is constant.
   * @see Model#setType(String)
   */
  @Deprecated
  public void setType(String theType) {
    // The argument is ignored, so getType always returns DATA_TYPE_NAME.
    ;
  }

  /**
   * @return the {@link DataGroup} constant type: {@link Device#DATA_TYPE_NAME} 
   * @see Model#getType()
   */
  @Override
  public String getType() {
    return Device.DATA_TYPE_NAME;
  }

  /**
   * @return the data class enum of a device
   * @see Model#getDataType()
   */
  @Override
  public DataClassEnum getDataType() {
    return DataClassEnum.DEVICE;
  }

  /**
   * @return the {@link Device#DATA_TYPE_NAMES}  
   * @see Model#getValidTypeNames()
   */
  @Override
  public String[] getValidTypeNames() {
    return Device.DATA_TYPE_NAMES;
  }

  /**
   * @return the {@link Device#DATA_TYPE_LIST}  
   * @see Model#getValidTypeNames()
   */
  @Override
  public List<String> getValidTypeNamesList() {
    return Device.DATA_TYPE_LIST;
  }
  
  /**
   * @param theEntity the entity to add
   * @throws IllegalArgumentException if the prototype id can't be found
   * @throws AssertionError if the entity argument is null
   */
  public void addEntity(Entity theEntity) {
    // Prototypes must be added before any entity that names one, because the id is resolved
    // against the prototypes already added.
    assert theEntity != null : "addEntity - The entity argument can not be null";
    assert theEntity.getType() != null : "Missing mandatory entity type value in entity with id=" + theEntity.getId();
    
    if (entities == null) {
      entities = new HashMap<String, Entity>();
    }
    String prototypeId = theEntity.getPrototype();
    // isEmpty is used here but isNotBlank is used for the port, so a prototype id of "  " is
    // looked up while a port id of "  " counts as no port.
    if (!StringUtils.isEmpty(prototypeId)) {
	    // the entity is considered to have a prototype id so we have to check its presence
    	EntityPrototype proto = theEntity.getEntityPrototype();
      if (proto != null) {  // already setted
    	  // A prototype already linked on the entity must carry the same id as the entity's
    	  // prototype reference, or the entity is rejected without being stored.
    	  if (!proto.getId().equals(prototypeId)) {
            throw new IllegalArgumentException("addEntity - The entity with name '" + 
                theEntity.getName() + "' already have a prototype setted with a different id=" + 
                theEntity.getEntityPrototype().getId());  		  
    	  }    	  
	    } else {   // we have to resolve the prototype reference
	      proto = prototypes.get(prototypeId);
	      if (proto == null) {
	        throw new IllegalArgumentException("addEntity - Unkonwn prototype id: " + prototypeId);
	      }
	      theEntity.setEntityPrototype(proto);
	    }
    }
    
    // check on port id, if the entity has any of course
    String portId = theEntity.getPort();
    // Ports must be added with addPort before entities that name them. An unknown port id is
    // checked only by an assertion.
    if (StringUtils.isNotBlank(portId)) {
      // port reference
      Port port = theEntity.getEntityPort();
      if (port == null) {
        port = ports.get(portId);
        assert port != null : "addEntity - Unkonwn port id: " + portId;
         
        // we have the port we can now link both object together.
        theEntity.setEntityPort(port);                      
      } else {
        // the port has been given. we have to check the switch port consistency
        assert port.getId().equals(portId) : "addEntity - The entity with name '" + theEntity.getName() + 
            "' already have a port setted with a different id=" + theEntity.getEntityPort().getId();     
      }      
    }    
      
    // An entity whose id is already present replaces the earlier one.
    entities.put(theEntity.getId(), theEntity);
  }

  /**
   * @param theId the id to search for
   * @return the entity for the given id, if any
   */
  public Entity findEntity(final String theId) {
    if (theId != null && entities != null) {
      return entities.get(theId);
    }
    return null;
  }

  /**
   * @return the Entity array
   */
  public Entity[] getEntityArray() {
    if (entities != null) {
      return entities.values().toArray(new Entity[entities.values().size()]);
    } else {
      return EMPTY_ENTITIES;
    }
  }
  
  /**
   * @param theEntities the entities to add to this device
   */
  public void setEntities(final List<Entity> theEntities) {
    // A null list is ignored. Entities are added in list order, so an exception leaves the earlier
    // ones already added.
    if (theEntities != null) {
      for (Entity entity : theEntities) {
        addEntity(entity);
      }
    }
  }

  /**
   * @param theProto the prototype to add
   * @throws AssertionError if theProto or its id is null
   */
  public void addPrototype(EntityPrototype theProto) {
    assert theProto != null : "addPrototype - The prototype argument can not be null";
    assert theProto.getId() != null : "addPrototype - The prototype argument id can not be null";
    
    if (prototypes == null) {
      prototypes = new HashMap<String, EntityPrototype>();
    }
    // Re-adding an id replaces the map entry, but entities and heads linked earlier keep the
    // prototype object they were given.
    prototypes.put(theProto.getId(), theProto);
  }

  /**
   * @param theId the id to search for
   * @return the entity prototype for the given id, if any
   */
  public EntityPrototype getPrototype(final String theId) {
    if (theId == null) {
      return null;
    } 
    if (prototypes != null) {
      return prototypes.get(theId);  
    } else {
      return null;
    }
          
  }

  /**
   * @return the entity prototype array
   */
  public EntityPrototype[] getPrototypeArray() {
    if (prototypes != null) {
      return prototypes.values().toArray(new EntityPrototype[prototypes.values().size()]);
    } else {
      return EMPTY_PROTOTYPES;
    }

  }
  
  /**
   * @return the majorVersion
   */
  public short getMajorVersion() {
    return majorVersion;
  }

  /**
   * @param theMajorVersion the majorVersion to set
   */
  public void setMajorVersion(short theMajorVersion) {
    this.majorVersion = theMajorVersion;
  }

  /**
   * @return the minorVersion
   */
  public short getMinorVersion() {
    return minorVersion;
  }

  /**
   * @param theMinorVersion the minorVersion to set
   */
  public void setMinorVersion(short theMinorVersion) {
    this.minorVersion = theMinorVersion;
  }
  
  public DeviceModel getDeviceModel() {
    DeviceModel result = null;
    if (this.getId() == null) {
      result = DeviceModel.UNDEFINED;
    } else {
      // The model combines the device id with its version, e.g. major 2 and minor 1. A null id
      // gives UNDEFINED whatever the version.
      Version version = Version.newVersion(this.majorVersion, this.minorVersion);
      result = DeviceModel.newModel(this.getId(), version);
    }
    return result;  
  }

  /**
   * @param theHead the head to add
   */
  public void addHead(Head theHead) {
    // A null head is silently ignored rather than asserted as in addEntity.
    if (theHead == null) {
      return;
    }
    
    if (heads == null) {
      heads = new HashMap<String, Head>();
    }
    
    // Follows the same prototype rules as addEntity: an id already linked must match, otherwise
    // the id is resolved against prototypes added earlier.
    String prototypeId = theHead.getPrototype();
    if (!StringUtils.isEmpty(prototypeId)) {
	    // the head is considered to have a prototype id so we have to check its presence
    	EntityPrototype proto = theHead.getEntityPrototype();
      if (proto != null) {  // already setted
    	  if (!proto.getId().equals(prototypeId)) {
            throw new IllegalArgumentException("The head with name '" + 
                theHead.getName() + "' already have a prototype setted with a different id=" + proto.getId());  		  
    	  }    	  
	    } else {   // we have to resolve the prototype reference
	      proto = prototypes.get(prototypeId);
	      if (proto == null) {
	        throw new IllegalArgumentException("Unkonwn prototype id: " + prototypeId);
	      } 
	      theHead.setEntityPrototype(proto);
	    }
    }    
    
    heads.put(theHead.getId(), theHead);
  }

  /**
   * @param theId the id to search for
   * @return the head for the given id, if any
   */
  public Head getHead(final String theId) {
    if (theId != null && heads != null) {
      return heads.get(theId);
    }
    return null;
  }

  /**
   * @return the head array
   */
  public Head[] getHeadArray() {
    if (heads != null) {
      return heads.values().toArray(new Head[heads.values().size()]);
    } else {
      return EMPTY_HEADS;
    }
  }

  /**
   * Add a switch port to this.
   * @param theSwitchPort to add to this device.
   */
  public void addPort(final Port theSwitchPort) {
    // A null port is ignored. A port whose id is already present replaces the earlier one.
    if (theSwitchPort == null) {
      return;
    }
    
    if (ports == null) {
      ports = new HashMap<String, Port>();
    }
    this.ports.put(theSwitchPort.getId(), theSwitchPort);
  }

  /**
   *
   * Gets the desired {@link Port}.
   * @param thePortId to get the switch port for.
   * @return {@link Port} desired 
   *         or null if the desired {@link Port} does not exist.
   */
  public Port getPort(String thePortId) {
    if (thePortId != null && this.ports != null) {
      return ports.get(thePortId);
    } else {
      return null;
    }
  }

  /**
   * Gets all of the ports of this {@link Device}.
   * @return all of the ports of this {@link Device}
   *         or an empty list if there are no ports for this {@link Device}.
   */
  public List<Port> getPorts() {
    if (ports != null) {
      // Only the non-empty case returns a fresh list the caller may change. The empty case returns
      // a shared constant.
      return new ArrayList<Port>(ports.values());
    } else {
      return ListUtils.EMPTY_LIST;
    }
  }

  /**
   * @return all of the ports of this {@link Device}
   *         or an empty array if there are no ports for this {@link Device}.
   */
  public Port[] getPortArray() {
    if (ports != null) {
      return ports.values().toArray(new Port[ports.values().size()]);
    } else {
      return EMPTY_PORTS;
    }    
  }

  /**
   * Returns a string representation of this device.
   * @param indent the leading characters
   * @return the string representation of this device
   */
  @Override
  public String toString(String indent) {
    StringBuffer result = new StringBuffer();
    String newLine = System.getProperty("line.separator");
    String tab = indent + "    ";
    
    result.append(Device.class.getName());
    result.append(" { ");
    DeviceModel model = this.getDeviceModel();
    if (model != null) {
      result.append(model);
    }
    if (this.getName() != null) {
      result.append(" ");
      result.append(this.getName());
    }
    result.append(newLine);
    
    // Only non-private fields declared by the runtime class are listed, static constants included.
    // Private state such as the maps and versions, and all superclass fields, are left out.
    Field[] fields = this.getClass().getDeclaredFields();
    for (int fieldIdx = 0; fieldIdx < fields.length; fieldIdx++) {
      int mod = fields[fieldIdx].getModifiers();
      if (!Modifier.isPrivate(mod)) {
        result.append(tab);
        
        try {
          result.append(fields[fieldIdx].getName());
          result.append(": ");
          result.append(fields[fieldIdx].get(this));
        } catch (IllegalAccessException ex) {
          System.out.println(ex);
        }
        
        result.append(newLine);
      }
    }
    result.append("} //");
    result.append(Device.class.getName());
    return result.toString();
  }

  /**
   * @see Model#visit(Equipment)
   */
  @Override
  public void visit(Equipment v) {
      // Registers this device with the visited equipment.
      v.addDevice(this);
  }
}
