/*
 * Builds one node of a block tree from a DataGroup and keeps the BlockProperty wrappers that hang
 * off it. The constructor works out a dotted fully qualified id from the parent's descriptor and
 * gets this block's Descriptor from the Registry. For probing groups it then inserts simple
 * properties and statuses, and options as well when the group is a device. Each insert helper
 * works out an index, encodes a property URI from this block's URI and the property id, and passes
 * both to insertProperty. insertProperty picks a Registry factory by property kind and stores the
 * result in a map keyed by URI, which every lookup and filter reads.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.AudioShuffler;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.ChannelLineupProperty;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.HDRCalibrationProperty;
import com.briberia.monako.sam.HeadBrightnessContrastGammaProperty;
import com.briberia.monako.sam.HeadColorSaturationProperty;
import com.briberia.monako.sam.LoudnessMeasurementCalibrationProperty;
import com.briberia.monako.sam.LoudnessProbeAssignmentCalibrationProperty;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.ProbingDataGroup;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.TR101290CalibrationProperty;
import com.briberia.monako.sam.XPointControlProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SlotBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The is*Block checks below test the runtime class with instanceof, so the concrete subclass
 * decides their answers.
 */
public abstract class AbstractBlock extends AbstractBlockObject implements Block {
   /**
    * Shared zero-length result. getProperties, the list-based insert helpers and insertStatuses
    * return it for null or empty input instead of null.
    */
   public static final BlockProperty[] EMPTY_PROPS = new BlockProperty[0];

   private final DataGroup dataGroup;
   protected final Registry registry;
   /**
    * One wrapper per URI. Because this is a HashMap, getProperties and id lookups see the wrappers
    * in hash order, not insertion order.
    */
   private Map<URINode, BlockProperty> propertiesMap = new HashMap<>();

   /**
    * AbstractBlock Constructor
    * @param theIndex the descriptor index
    * @param theDataGroup the DataGroup related to this block.
    * @param theParent the parent BlockObject
    */
   public AbstractBlock(int theIndex, URINode theURI, DataGroup theDataGroup, Block theParent, Registry theRegistry) {
      // The DataGroup is passed up as the Model, so getPath and getModel on this block read the
      // group.
      super(theParent,theDataGroup);
      dataGroup = theDataGroup;
      String qualifiedId = null;
      if(theParent != null) {
         // Ids nest by parent. A parent with id "frame1" and a group with id "card2" give
         // "frame1.card2", while a root block uses the bare group id.
         qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + '.' + theDataGroup.getId();
      } else {
         qualifiedId = theDataGroup.getId();
      }
      //Add extra info: Type and class of the data
      DataClassEnum type = dataGroup.getDataType();
      // This is checked only when assertions are enabled. Otherwise a null type still reaches
      // getDataClass in the else branch unless the group is a Port.
      assert type != null : "The data group with id "+theDataGroup.getId()+" is missing data type value - actual original type is "+theDataGroup.getType();
      Class dataClass;
      // A Port is given Port.class as its data class whatever its data type says.
      if(dataGroup instanceof Port) {
         dataClass = Port.class;
      } else {
         dataClass = type.getDataClass();
      }
      // The descriptor and the registry must be set before the inserts below. getURI reads the
      // descriptor and insertProperty reads the registry.
      descriptor = theRegistry.newDescriptor(theIndex,theURI,dataGroup.getClass(),qualifiedId, dataClass,dataGroup.getName(), dataGroup.getDescription());
      registry = theRegistry;

      //If probing data group, add simple properties and statuses, plus options for a device.
      if(dataGroup.isProbing()) {
         // The cast relies on isProbing meaning the group is a ProbingDataGroup, and the Device
         // cast relies on isDevice in the same way.
         ProbingDataGroup probing = (ProbingDataGroup)dataGroup;
         // All three calls use this block's own index as the base, and each property adds its own
         // offset to it.
         insertSimpleProbingProperties(theIndex,probing.getSimpleProbingProperties());
         insertStatuses(theIndex,probing.getStatusProperties());
         if(probing.isDevice()) {
            Device device = (Device)dataGroup;
            insertOptions(theIndex,device.getOptionsArray());
         }
      }
   }

   public boolean isBlock() {
      return true;
   }

   public boolean isBlockProperty() {
      return false;
   }

   /**
    * Returns the array of BlockProperty host by this block.
    * @return Array of BlockProperty. If there are no properties, returns
    * an empty array, never null.
    */
   @Override
   public BlockProperty[] getProperties() {
      BlockProperty result[] = EMPTY_PROPS;
      if(propertiesMap != null && propertiesMap.size()>0) {
         // Builds a new array from the map values on every call, so changing the returned array
         // does not change the block.
         result = propertiesMap.values().toArray(new BlockProperty[propertiesMap.values().size()]);
      }
      return result;
   }

   /**
    * Returns the array of status block properties host by this block.
    * @return Array of Status BlockProperties. If there are no properties of
    * this type, returns an empty array, never null.
    */
   @Override
   public BlockProperty[] getStatusProperties() {
      BlockProperty props[] = getProperties();
      if(props==null || props.length<1) return EMPTY_PROPS;
      List<BlockProperty> buffer = new ArrayList<>();
      for(BlockProperty prop : props) {
         // Keeps only wrappers whose wrapped Property reports isStatus, in the order getProperties
         // returned them.
         if(prop.getProperty().isStatus()) {
            buffer.add(prop);
         }
      }
      return buffer.toArray(new BlockProperty[buffer.size()]);
   }

   public BlockProperty[] getDetectedStatusProperties() {
      BlockProperty props[] = getStatusProperties();
      if(props==null || props.length<1) return EMPTY_PROPS;
      List<BlockProperty> buffer = new ArrayList<>();
      for(BlockProperty prop : props) {
         // The cast assumes every property that reports isStatus is a StatusProperty. The result
         // keeps only those whose isDetected is true.
         if(((com.briberia.monako.sam.StatusProperty)prop.getProperty()).isDetected()) {
            buffer.add(prop);
         }
      }
      return buffer.toArray(new BlockProperty[buffer.size()]);
   }

   /**
    * Inserts a Property in this block.
    * @param theIndex index of the Property.
    * @param theURI the URI of the Property.
    * @param theProperty the Property object.
    * @return a BlockProperty wrapping the Property.
    */
   public BlockProperty insertProperty(int theIndex, URINode theURI, Property theProperty) {
      // Works as get-or-create. If the URI is already present, the stored wrapper is returned and
      // the new index and Property are ignored.
      assert theURI != null : "insertProperty - The URI parameter can not be null";
      BlockProperty prop = propertiesMap.get(theURI);
      if(prop == null) {
         // The kind checks run in a fixed order: measurement, control, status, simple, option,
         // then calibration. A property that reports more than one kind is wrapped by the first
         // branch that matches.
         if(theProperty.isMeasurement()) {
            prop = registry.newMeasurement(theIndex,theURI,this, (MeasurementProperty)theProperty);
         } else if(theProperty.isControl()) {
            // Control subtypes are tested in order, so a property that is both an AudioShuffler
            // and a ControlProperty gets the shuffler wrapper, and the checks after
            // ControlProperty are reached only by controls that are not ControlProperty instances.
            if(theProperty instanceof AudioShuffler) {
               prop = registry.newAudioShuffler(theIndex, theURI, this, (AudioShuffler)theProperty);
            } else
            if(theProperty instanceof ControlProperty) {
               prop = registry.newControl(theIndex, theURI, this, (ControlProperty)theProperty);
            } else
            if(theProperty instanceof XPointControlProperty) {
               prop = registry.newXPointControlProp(theIndex, theURI, this, (XPointControlProperty)theProperty);
            } else
            if(theProperty instanceof HeadColorSaturationProperty) {
               prop = registry.newHeadColorSaturationControlProp(theIndex, theURI, this, (HeadColorSaturationProperty)theProperty);
            } else
            if(theProperty instanceof HeadBrightnessContrastGammaProperty) {
               prop = registry.newHeadBrightnessContrastGammaProp(theIndex, theURI, this, (HeadBrightnessContrastGammaProperty)theProperty);
            } else
      			if(theProperty instanceof LoudnessMeasurementCalibrationProperty) {
      			   prop = registry.newLoudnessMeasurementCalibrationProp(theIndex, theURI, this, (LoudnessMeasurementCalibrationProperty)theProperty);
      			} else
      			if(theProperty instanceof ChannelLineupProperty) {
      			   prop = registry.newChannelLineupProp(theIndex, theURI, this, (ChannelLineupProperty)theProperty);
      			} else
      			if(theProperty instanceof LoudnessProbeAssignmentCalibrationProperty) {
                  prop = registry.newLoudnessProbeAssignmentCalibrationProp(theIndex, theURI, this, (LoudnessProbeAssignmentCalibrationProperty)theProperty);
               } else
               if(theProperty instanceof BlackFreezeZoneProperty) {
                  prop = registry.newBlackFreezeZoneProp(theIndex, theURI, this, (BlackFreezeZoneProperty)theProperty);
               } else
               if(theProperty instanceof AudioOutControlProperty) {
                  prop = registry.newAudioOutControlProperty(theIndex, theURI, this, (AudioOutControlProperty)theProperty);
               } else
               if(theProperty instanceof TR101290CalibrationProperty) {
                  prop = registry.newTR101290CalibrationProp(theIndex, theURI, this, (TR101290CalibrationProperty)theProperty);
               } else
               if(theProperty instanceof HDRCalibrationProperty) {
                  prop = registry.newHDRCalibrationProp(theIndex, theURI, this, (HDRCalibrationProperty)theProperty);
               } else {
                  // A control of any other class throws here, and nothing is added to the map for
                  // it.
                  throw new IllegalArgumentException("insertProperty - Fatal: Unknown control property implementation: "+theProperty.getClass().getName());
            }
         } else
         if(theProperty.isStatus()) {
            prop = registry.newStatus(theIndex,theURI,this, (StatusProperty)theProperty);
         } else
         if(theProperty.isSimple()) {
            prop = registry.newSimpleProperty(theIndex,theURI,this, (SimpleProbingProperty)theProperty);
         } else
         if(theProperty.isOption()) {
            prop = registry.newOptionBlock(theIndex,theURI,this, (Option)theProperty);
         } else
         if(theProperty.isCalibration()) {
            prop = registry.newCalibration(theIndex,theURI,this, (CalibrationProperty)theProperty);
         } else {
            throw new IllegalArgumentException("insertProperty - Fatal: Unknown ProbingProperty implementation: "+theProperty.getClass().getName());
         }
         // Only newly created wrappers are stored. If a branch throws, the map is left as it was.
         propertiesMap.put(theURI,prop);
      }
      return prop;
   }

   /**
    * Returns the BlockProperty registered with the given URI.
    * @param theURI the URI of the BlockProperty you are interested on.
    * @return the block property corresponding to the given URI, or null.
    * @see #getProperty(java.lang.String).
    */
   public BlockProperty getProperty(URINode theURI) {
      assert theURI != null : "getProperty - The URI parameter can not be null";
      return propertiesMap.get(theURI);
   }

   public BlockProperty getProperty(int theIndex) {
      // Lookup by index always throws. An index can be read only from an id through
      // getPropertyIndex.
      throw new UnsupportedOperationException();
   }

   /**
    * Returns the property uniquely identified by the given ID from
    * the registered properties.
    */
   public BlockProperty getProperty(String theId) {
      // A null id fails at trim before the blank check, and a blank id returns null without
      // scanning.
      String searching = theId.trim();
      if(StringUtils.isBlank(searching)) {
    	  return null;
      }
      BlockProperty properties[] = getProperties();
      BlockProperty found = null;
      // Linear scan over a fresh copy of the values that stops at the first id match. If two
      // properties share an id, which one is returned depends on hash order.
      for(int i=0; i<properties.length; i++) {
         BlockProperty propertie = properties[i];
         if(propertie.getProperty().getId().equals(searching)) {
            found = propertie;
            break;
         }
      }
      return found;
   }

   public int getPropertyIndex(String theId) {
      // Returns -1 when no property has that id or its descriptor is null. For a property inserted
      // with base 10 and offset 3, the result is 13.
      int result = -1;
      BlockProperty prop = getProperty(theId);
      if(prop != null) {
         Descriptor desc = prop.getDescriptor();
         if(desc != null) result = desc.getIndex();
      }
      return result;
   }

   /**
    * Removes the BlockProperty that matches the given URI from this block.
    * @param theURI identify the BlockProperty to remove.
    */
   public void removeProperty(URINode theURI) {
      // Does nothing when no wrapper is stored under the URI.
      BlockProperty entry = getProperty(theURI);
      if(entry != null) {
         propertiesMap.remove(theURI);
      }
   }

   /**
    * Empty the the list of BlockProperty registered with this Block instance.
    */
   public void clear() {
      // Drops only the property wrappers. The descriptor, registry and data group stay, so
      // properties can be inserted again.
      propertiesMap.clear();
   }

   public int getIndex() {
      return descriptor.getIndex();
   }

   public URINode getURI() {
      return descriptor.getUri();
   }
   
   public Registry getRegistry() {
      return registry;
   }

   public BlockProperty[] insertProbingProperties(int baseIndex, List theProperties) {
      BlockProperty[] result = EMPTY_PROPS;
      if(theProperties != null && theProperties.size()>0) {
         // An empty or null list returns EMPTY_PROPS. toArray with a typed array throws
         // ArrayStoreException if any element is not of that type.
         ProbingProperty[] props = (ProbingProperty[])theProperties.toArray(new ProbingProperty[theProperties.size()]);
         result = insertProbingProperties(baseIndex,props);
      }
      return result;
   }

   public BlockProperty[] insertCalibrationProperties(int baseIndex, List theProperties) {
      BlockProperty[] result = EMPTY_PROPS;
      if(theProperties != null && theProperties.size()>0) {
         // Same list rules as the probing variant: empty or null gives EMPTY_PROPS, and an element
         // of the wrong type throws.
         CalibrationProperty[] props = (CalibrationProperty[])theProperties.toArray(new CalibrationProperty[theProperties.size()]);
         result = insertCalibrationProperties(baseIndex,props);
      }
      return result;
   }

   public BlockProperty[] insertProbingProperties(int baseIndex, ProbingProperty[] theProperties) {
      // The result runs parallel to the input: result[i] wraps theProperties[i], or is the wrapper
      // already stored under its URI.
      BlockProperty result[] = new BlockProperty[theProperties.length];
      ProbingProperty prop;
      int idx;
      URINode uri;
      for(int i=0; i<theProperties.length; i++) {
         prop = theProperties[i];
         // The index is the base plus the property's own offset, so base 100 with offset 5 gives
         // 105.
         idx = baseIndex + prop.getOffset();
         uri = registry.getEncoder().encodeURIPropertyId(getURI(), prop.getId());
         result[i] = insertProperty(idx,uri,prop);
      }
      return result;
   }

   public BlockProperty[] insertCalibrationProperties(int baseIndex, CalibrationProperty[] theProperties) {
      BlockProperty result[] = new BlockProperty[theProperties.length];
      CalibrationProperty prop;
      URINode uri;
      for(int i=0; i<theProperties.length; i++) {
         prop = theProperties[i];
         uri = registry.getEncoder().encodeURIPropertyId(getURI(), prop.getId());
         // Calibration properties get the base index itself with no offset, so every property in
         // one call shares that index.
         result[i] = insertProperty(baseIndex,uri,prop);
      }
      return result;
   }

   public BlockProperty[] insertSimpleProbingProperties(int baseIndex, SimpleProbingProperty[] theProperties) {
      BlockProperty result[] = new BlockProperty[theProperties.length];
      SimpleProbingProperty prop;
      int idx;
      URINode uri;
      for(int i=0; i<theProperties.length; i++) {
         prop = theProperties[i];
         // Same offset rule as the probing properties: base 20 with offset 2 gives 22.
         idx = baseIndex + prop.getOffset();
         uri = registry.getEncoder().encodeURIPropertyId(getURI(), prop.getId());
         result[i] = insertProperty(idx,uri,prop);
      }
      return result;
   }

   public BlockProperty[] insertOptions(int baseIndex, Option[] theOptions) {
      BlockProperty result[] = new BlockProperty[theOptions.length];
      Option prop;
      int idx;
      URINode uri;
      for(int i=0; i<theOptions.length; i++) {
         prop = theOptions[i];
         // Options follow the same base-plus-offset rule as the other probing inserts.
         idx = baseIndex + prop.getOffset();
         uri = registry.getEncoder().encodeURIPropertyId(getURI(), prop.getId());
         result[i] = insertProperty(idx,uri,prop);
      }
      return result;
   }

   public BlockProperty[] insertStatuses(int baseIndex, StatusProperty[] theStatuses) {
      BlockProperty[] result = EMPTY_PROPS;
      // Only this variant checks for a null array, returning EMPTY_PROPS instead of failing on
      // length.
      if(theStatuses != null) {
         result = new BlockProperty[theStatuses.length];
         for(int i=0; i<theStatuses.length; i++) {
            result[i] = insertStatus(baseIndex,theStatuses[i]);
         }
      }
      return result;
   }

   public BlockProperty insertStatus(int baseIndex, StatusProperty prop) {
      // An index and URI are worked out here for one status, so callers can insert a single status
      // outside the batch helpers.
      int idx = baseIndex + prop.getOffset();
      URINode uri = null;
      uri = registry.getEncoder().encodeURIPropertyId(getURI(), prop.getId());
      return insertProperty(idx,uri,prop);
   }

   public BlockProperty[] insertSimpleProbingProperties(int baseIndex, List theProperties) {
      BlockProperty result[] = EMPTY_PROPS;
      if(theProperties != null && theProperties.size()>0) {
         // Empty or null lists return EMPTY_PROPS before any cast or insert.
         SimpleProbingProperty[] props = (SimpleProbingProperty[])theProperties.toArray(new SimpleProbingProperty[theProperties.size()]);
         result = insertSimpleProbingProperties(baseIndex,props);
      }
      return result;
   }

   public BlockProperty[] insertOptions(int baseIndex, List theProperties) {
      BlockProperty result[] = EMPTY_PROPS;
      if(theProperties != null && theProperties.size()>0) {
         // Element types must match Option, or toArray throws ArrayStoreException.
         Option[] props = (Option[])theProperties.toArray(new Option[theProperties.size()]);
         result = insertOptions(baseIndex,props);
      }
      return result;
   }

   public BlockProperty[] insertStatuses(int baseIndex, List theStatuses) {
      BlockProperty result[] = EMPTY_PROPS;
      // Only null is checked here, so an empty list goes on and returns a new zero-length array
      // rather than EMPTY_PROPS.
      if(theStatuses != null) {
         StatusProperty[] props = (StatusProperty[])theStatuses.toArray(new StatusProperty[theStatuses.size()]);
         result = insertStatuses(baseIndex,props);
      }
      return result;
   }

   public boolean isCardBlock() {
      if(this instanceof CardBlock) {
         return true;
      } else {
         return false;
      }
   }

   public boolean isHeadBlock() {
      // Always false at this level, unlike the instanceof-based checks around it.
      return false;
   }

   public boolean isDeviceBlock() {
      if(this instanceof DeviceBlock) {
         return true;
      } else {
         return false;
      }
   }

   public boolean isClusterTable() {
      // Like the other checks, this reflects the concrete subclass, not any flag in the data
      // group.
      if (this instanceof ClusterTable) {
         return true;
      } else {
         return false;
      }
   }

   public boolean isFrameTable() {
      if (this instanceof FrameTable) {
         return true;
      } else {
         return false;
      }
   }

   public boolean isInnerBlock() {
      if(this instanceof InnerBlock) {
         return true;
      } else {
         return false;
      }
   }

   public boolean isSlotBlock() {
      if(this instanceof SlotBlock) {
         return true;
      } else {
         return false;
      }
   }
   
   public DataGroup getDataGroup() {
      // Returns the same group that was handed to the superclass as the model.
      return dataGroup;
   }
}
