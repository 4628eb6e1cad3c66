/*
 * Keeps an in-memory registry of blocks (cluster, frames, slots, cards, devices, heads, ports,
 * inner blocks), their properties and their descriptors, with every entry keyed by its URINode.
 * There is one map per kind, plus propCache for all properties and blockObjectRegistry for every
 * block and property. Each new* factory first looks up its URI and returns what is already stored
 * there, only logging when the requested index differs. Otherwise it builds a descriptor through
 * newDescriptor, constructs the Local* object and stores it in its kind map and the shared maps.
 * Status creation also builds derived calibration properties under URIs made by the encoder.
 * Sorted per-kind arrays are built lazily and reset to null whenever that kind changes, and
 * removal runs from the top down, detaching children before dropping them from every map and from
 * the descriptor cache.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.StatusDebouncing;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.AudioShuffler;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.ChannelLineupProperty;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.DebouncerType;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.HDRCalibrationProperty;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.HeadBrightnessContrastGammaProperty;
import com.briberia.monako.sam.HeadColorSaturationProperty;
import com.briberia.monako.sam.LoudnessMeasurementCalibrationProperty;
import com.briberia.monako.sam.LoudnessProbeAssignmentCalibrationProperty;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.Model;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.TR101290CalibrationProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;
import com.briberia.monako.sam.XPointControlProperty;
import com.briberia.monako.sam.hat.AudioOutControlProp;
import com.briberia.monako.sam.hat.AudioShufflerProp;
import com.briberia.monako.sam.hat.BlackFreezeZoneProp;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.BlockPropertyComparator;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.CalibrationBlockProperty;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.ChannelLineupProp;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.ControlBlockProperty;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.HDRCalibrationProp;
import com.briberia.monako.sam.hat.HeadBlock;
import com.briberia.monako.sam.hat.HeadBrightnessContrastGammaProp;
import com.briberia.monako.sam.hat.HeadColorSaturationControlProp;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.InvalidConnectorTypeException;
import com.briberia.monako.sam.hat.InvalidSelfConnectionException;
import com.briberia.monako.sam.hat.LoudnessMeasurementCalibrationProp;
import com.briberia.monako.sam.hat.LoudnessProbeAssignmentCalibrationProp;
import com.briberia.monako.sam.hat.MeasurementBlockProperty;
import com.briberia.monako.sam.hat.OptionBlock;
import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.PortLink;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SimpleBlockProperty;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.hat.StatusBlockProperty;
import com.briberia.monako.sam.hat.TR101290CalibrationProp;
import com.briberia.monako.sam.hat.XPointControlProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides a database for storing blocks and properties and their descriptors. Every
 * block, property and descriptor is in fact encoded in URIs. The only parameter used to
 * identify a block or a property is the URI of that object.
 */
public final class LocalRegistry implements Registry
{
   /**
    * Shared logger for the duplicate-URI, index-mismatch and card-model warnings written by the
    * factories below.
    */
   private static Log log = LogFactory.getLog(LocalRegistry.class);

   /**
    * Zero-length array that getDeviceBlocks returns in place of null. It holds no elements, so
    * every caller can share this one instance.
    */
   public final static DeviceBlock[] EMPTY_DEVICE_BLOCKS = new DeviceBlock[0];

   /**
    * URI encoder used to build derived property URIs
    */
   private final URIEncoder encoder;

   /**
    * Cluster table built from the cluster model
    */
   private ClusterTable cluster;

   /**
    * Map of descriptors: key is URI, value is a descriptor.
    */
   private final Map<URINode, Descriptor> descCache = new HashMap<URINode, Descriptor>();

   /**
    * Map of all blocks and properties that have been loaded. Key is URI
    */
   private final Map<URINode, BlockObject> blockObjectRegistry = new HashMap<URINode, BlockObject>();

   /**
    * Map of all blocks that have been loaded. Key is URI
    */
   private final Map<URINode, Block> blockCache = new HashMap<URINode, Block>();

   /**
    * Map of all cards that have been loaded. Key is URI
    */
   private final Map<URINode, Block> cardCache = new HashMap<URINode, Block>();

   /**
    * Map of all devices that have been loaded. Key is URI
    */
   private final Map<URINode, Block> deviceCache = new HashMap<URINode, Block>();

   /**
    * Map of all devices that have been loaded so far. The Key is UID
    */
   private final Map<String, DeviceBlock> deviceUIDlookup = new HashMap<String, DeviceBlock>();

   /**
    * Map of all BlockProperties that have been loaded so far. Key is URI
    */
   private final Map<URINode, BlockProperty> propCache = new HashMap<URINode, BlockProperty>();

   /**
    * Map of all SimpleProperty that have been loaded so far. Key is URI
    */
   private final Map<URINode, SimpleBlockProperty> simplePropCache = new HashMap<URINode, SimpleBlockProperty>();

   /**
    * Map of all Option that have been loaded so far. Key is URI
    */
   private final Map<URINode, OptionBlock> optionBlockCache = new HashMap<URINode, OptionBlock>();

   /**
    * Map of all MeasurementBlockProperty that have been loaded so far. Key is URI
    */
   private final Map<URINode, MeasurementBlockProperty> measureCache = new HashMap<URINode, MeasurementBlockProperty>();

   /**
    * Map of all ControlBlockProperty that have been loaded so far. Key is URI
    */
   private final Map<URINode, ControlBlockProperty> controlCache = new HashMap<URINode, ControlBlockProperty>();

   /**
    * Map of all CalibrationBlockProperty that have been loaded so far. Key is URI
    */
   private final Map<URINode, CalibrationBlockProperty> calibrationCache = new HashMap<URINode, CalibrationBlockProperty>();

   /**
    * Map of all StatusBlockProperty that have been loaded so far. Key is URI
    */
   private final Map<URINode, StatusBlockProperty> statusCache = new HashMap<URINode, StatusBlockProperty>();

   /**
    * Cache of all links between port blocks.
    */
   private final Set<PortLink> linkCache = new LinkedHashSet<PortLink>();

   /**
    * Registry is responsible to sort statuses. Will be invalidated on all operations adding or removing status
    */
   private StatusBlockProperty[] sortedStatus = null;

   /**
    * Registry is responsible to sort calibrations. Will be invalidated on all operations adding or removing calibration
    */
   private CalibrationBlockProperty[] sortedCalibrations = null;

   /**
    * Registry is responsible to sort controls. Will be invalidated on all operations adding or removing control
    */
   private ControlBlockProperty[] sortedControls = null;

   /**
    * Registry is responsible to sort measurement. Will be invalidated on all operations adding or removing measurement
    */
   private MeasurementBlockProperty[] sortedMeasurements = null;

   /**
    * Registry is responsible to sort simple property. Will be invalidated on all operations adding or removing simple
    * property
    */
   private SimpleBlockProperty[] sortedSimpleProperties = null;

   /**
    * Registry is responsible to sort options. Will be invalidated on all operations adding or removing option
    */
   private OptionBlock[] sortedOptions = null;

   /**
    * Generated calibration cache. Mapping of generated calibration: key is a generated calibration, value is a reference
    * to this generated calibration
    */
   private Map<CalibrationProperty, CalibrationProperty> generatedCalibrationCache = new HashMap<CalibrationProperty, CalibrationProperty>();

   /**
    * Local implementation of the registry. The cluster table is built from the given cluster model.
    *
    * @param baseIndex
    *           The base index for this model. Representation of the parent of all the blocks that will be built in that
    *           registry.
    * @param theURI
    *           the URI of the block
    * @param theCluster
    *           Cluster model Java bean.
    * @param theEncoder
    *           Implementation of the URIEncoder. That object is used to properly create URIs.
    */
   public LocalRegistry(int baseIndex, URINode theURI, Cluster theCluster, URIEncoder theEncoder)
   {
      // The encoder is assigned first, so it is already set when this partly built registry is
      // handed to LocalClusterTable on the next line.
      encoder = theEncoder;
      // Builds the top of the block tree from the cluster model, with baseIndex and theURI
      // belonging to that table. The registry is passed as this, so the table holds a reference to
      // it from its own construction onward.
      cluster = new LocalClusterTable(baseIndex, theURI, theCluster, this);
   }

   /** {@inheritDoc} */
   public SimpleBlockProperty newSimpleProperty(int theIndex, URINode theURI, Block theParent,
      SimpleProbingProperty theProperty)
   {
      // Looking up by URI makes the factory idempotent. A second call with the same URI returns
      // the first instance and builds nothing new, whatever the other arguments say.
      SimpleBlockProperty result = getSimpleProperty(theURI);
      if (result == null)
      {
         // The qualified id is the parent's fully qualified id, a dot and the model id: parent
         // 'dev1.video' with id 'luma' gives 'dev1.video.luma'. theParent must therefore be
         // non-null and already carry a descriptor.
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theProperty.getId();
         Class<?> dataClass = DataClassEnum.PROPERTY_DATA_CLASS;
         // newDescriptor also returns any descriptor already cached for theURI. In that case the
         // index, names and classes given here are ignored and the older values stay.
         Descriptor desc = newDescriptor(theIndex, theURI, SimpleProbingProperty.class, qualifiedId, dataClass,
            theProperty.getName(), theProperty.getDescription());
         result = new LocalSimpleBlockProperty(desc, theParent, theProperty);
         // Three steps are needed for the property to be visible to every path. It goes into its
         // kind map for getSimpleProperty, the sorted array is dropped so the next
         // retreiveSimpleProperties re-sorts, and putProp adds it to propCache and
         // blockObjectRegistry for getProperty and getBlockObject.
         simplePropCache.put(theURI, result);
         sortedSimpleProperties = null;
         putProp(theURI, result);
      }
      else
      {
         // A different index only logs a warning. The existing property keeps its own index and is
         // returned unchanged.
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newSimpleProperty - Trying to create a property at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      return result;
   }

   /** {@inheritDoc} */
   public OptionBlock newOptionBlock(int theIndex, URINode theURI, Block theParent, Option theProperty)
   {
      // Options live in their own map, so a URI already used by another property kind is not found
      // here and a second, separate option is created for it.
      OptionBlock result = getOption(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theProperty.getId();
         // Options get their own data class. retrieveDescriptors matches by that class name, so
         // option descriptors are listed apart from plain property descriptors.
         Class<?> dataClass = DataClassEnum.OPTION_PROPERTY_DATA_CLASS;
         Descriptor desc = newDescriptor(theIndex, theURI, Option.class, qualifiedId, dataClass, theProperty.getName(),
            theProperty.getDescription());
         result = new LocalOptionBlock(desc, theParent, theProperty);
         // Same order as the other factories: kind map, reset of the sorted option array, then the
         // shared maps.
         optionBlockCache.put(theURI, result);
         sortedOptions = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newOptionBlock - Trying to create an option property at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      return result;
   }

   /** {@inheritDoc} */
   public XPointControlProp newXPointControlProp(int theIndex, URINode theURI, Block theParent,
      XPointControlProperty theControl)
   {
      // Looks in controlCache, which every control factory in this class writes to. A URI is
      // therefore shared across all control kinds, and the first kind stored under it wins.
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theControl.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, ControlProperty.class, qualifiedId, Control.class,
            theControl.getName(), theControl.getDescription());
         // The x-point wrapper is built from the descriptor, the parent and the model, and is then
         // cached like any other control.
         result = new LocalXPointControlProp(desc, theParent, theControl);
         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newXPointControlProp - Trying to create a x-point control at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      // If the URI already holds a control built by another factory, this cast throws
      // ClassCastException instead of returning it.
      return (XPointControlProp) result;
   }

   /** {@inheritDoc} */
   public HeadBrightnessContrastGammaProp newHeadBrightnessContrastGammaProp(int theIndex, URINode theURI, Block theParent,
      HeadBrightnessContrastGammaProperty theControl)
   {
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theControl.getId();
         // The recorded block type is the concrete model class, whereas newControl and
         // newXPointControlProp record ControlProperty.
         Descriptor desc = newDescriptor(theIndex, theURI, HeadBrightnessContrastGammaProperty.class, qualifiedId, Control.class,
            theControl.getName(), theControl.getDescription());
         result = new LocalHeadBrightnessContrastGammaProp(desc, theParent, theControl);
         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newHeadBrightnessContrastGammaProp - Trying to create a brighness, contrats, gamma control at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      // This cast throws ClassCastException when a different control kind was stored first under
      // theURI.
      return (HeadBrightnessContrastGammaProp) result;
   }

   /** {@inheritDoc} */
   public LoudnessMeasurementCalibrationProp newLoudnessMeasurementCalibrationProp(int theIndex, URINode theURI,
      Block theParent, LoudnessMeasurementCalibrationProperty theControl)
   {
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theControl.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, LoudnessMeasurementCalibrationProperty.class, qualifiedId,
            Control.class, theControl.getName(), theControl.getDescription());
         // A negative input video number in the model means it is unset, and the number is then
         // taken from the nearest ancestor entity whose data type is VIDEO or AUDIO. For example,
         // the model gives -1, the parent is a group block, and its parent is an AUDIO entity with
         // signal 3, so 3 is used. If no ancestor matches, -1 is passed on to the property.
         byte inputVideoNb = theControl.getInputVideoNb();
         if (inputVideoNb < 0)
         {
            inputVideoNb = retrieveParentSignalNb(theParent, DataClassEnum.VIDEO, DataClassEnum.AUDIO);
         }
         result = new LocalLoudnessMeasurementCalibrationProp(desc, theParent, theControl, inputVideoNb);

         // The loudness control joins controlCache, so retreiveControls lists it with every other
         // control kind once the sorted array is rebuilt.
         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newLoudnessMeasurementCalibrationProp - Trying to create a loudness mesurment control at index '"
               + theIndex + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      // A control of another kind already at theURI makes this cast throw ClassCastException.
      return (LoudnessMeasurementCalibrationProp) result;
   }

   /** {@inheritDoc} */
   @Override
   public LoudnessProbeAssignmentCalibrationProp newLoudnessProbeAssignmentCalibrationProp(int theIndex, URINode theURI,
      Block theParent, LoudnessProbeAssignmentCalibrationProperty theProperty)
   {
      // No signal lookup here: the probe-assignment wrapper is built from the model alone.
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theProperty.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, LoudnessProbeAssignmentCalibrationProperty.class,
            qualifiedId, Control.class, theProperty.getName(), theProperty.getDescription());

         result = new LocalLoudnessProbeAssignmentCalibrationProp(desc, theParent, theProperty);
         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newLoudnessProbeAssignmentCalibrationProp - Trying to create a loudness probe assignment "
               + "control at index '" + theIndex + "' while another one already exists with same URI: "
               + result.getDescriptor().toString());
         }
      }
      // The cast fails with ClassCastException if theURI already maps to a different control kind.
      return (LoudnessProbeAssignmentCalibrationProp) result;

   }

   /** {@inheritDoc} */
   @Override
   public ChannelLineupProp newChannelLineupProp(int theIndex, URINode theURI, Block theParent,
      ChannelLineupProperty theControl)
   {
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theControl.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, ChannelLineupProperty.class, qualifiedId,
            Control.class, theControl.getName(), theControl.getDescription());
         // Same rule as the loudness measurement: a negative model value is replaced by the signal
         // of the nearest VIDEO or AUDIO ancestor, or by -1 when none exists.
         byte inputVideoNb = theControl.getInputVideoNb();
         if (inputVideoNb < 0)
         {
            inputVideoNb = retrieveParentSignalNb(theParent, DataClassEnum.VIDEO, DataClassEnum.AUDIO);
         }
         result = new LocalChannelLineupProp(desc, theParent, theControl, inputVideoNb);

         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newChannelLineupProp - Trying to create a loudness mesurment control at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      // This cast throws if the existing control at theURI is not a channel lineup.
      return (ChannelLineupProp) result;
   }

   /**
    * Retrieve the signal number of the nearest entity of the requested type. Walks up the hierarchy, starting with the
    * given block object, until it finds an entity with one of the requested types.
    *
    * @param theParent
    *           Parent Block Object from which the search will start
    * @param args
    *           Type of entities to search, multiple types can be defined.
    * @return the signal number of the nearest entity of requested type, -1 if not found.
    */
   private byte retrieveParentSignalNb(BlockObject theParent, DataClassEnum...args)
   {
      // The walk starts at theParent itself, so a parent that is already a matching entity is used
      // before any ancestor. A null start returns -1 at once.
      while (theParent != null)
      {
         Model model = theParent.getModel();
         // Blocks whose model is not an Entity are skipped, and the walk keeps climbing through
         // them.
         if (model instanceof Entity)
         {
            Entity modelEntity = (Entity) model;
            // Nearness wins over argument order. At each level any listed type matches, so an
            // AUDIO entity one level up beats a VIDEO entity two levels up, even when VIDEO is
            // listed first.
            for (DataClassEnum dataClass : args)
            {
               if (modelEntity.getDataType() == dataClass)
               {
                  // The signal is narrowed to a byte, matching the byte parameter the property
                  // constructors take.
                  return (byte) modelEntity.getSignal();
               }
            }

         }
         theParent = theParent.getParent();
      }
      // -1 is the same value the loudness and lineup factories treat as unset in the model, so a
      // failed lookup leaves them unset.
      return -1;
   }

   /** {@inheritDoc} */
   public HeadColorSaturationControlProp newHeadColorSaturationControlProp(int theIndex, URINode theURI, Block theParent,
      HeadColorSaturationProperty theControl)
   {
      // Shares controlCache with the other control kinds, so the URI must not already hold a
      // control of another kind if this cast is to succeed.
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theControl.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, HeadColorSaturationProperty.class, qualifiedId, Control.class,
            theControl.getName(), theControl.getDescription());
         result = new LocalHeadColorSaturationControlProp(desc, theParent, theControl);
         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newHeadColorSaturationControlProp - Trying to create a color saturation control at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      // This cast throws ClassCastException when another control kind already holds theURI.
      return (HeadColorSaturationControlProp) result;
   }

   /** {@inheritDoc} */
   public BlackFreezeZoneProp newBlackFreezeZoneProp(int theIndex, URINode theURI, Block theParent,
      BlackFreezeZoneProperty theControl)
   {
      // Same lookup, descriptor, cache and warning steps as the other control factories.
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theControl.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, HeadColorSaturationProperty.class, qualifiedId, Control.class,
            theControl.getName(), theControl.getDescription());
         result = new LocalBlackFreezeZoneProp(desc, theParent, theControl);
         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newBlackFreezeZoneProp - Trying to create a black freeze zone control at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      // This cast throws ClassCastException when a control of another kind was stored first under
      // theURI.
      return (BlackFreezeZoneProp) result;
   }

   /**
    * Creates or returns the audio shuffler control at theURI. It follows the same lookup,
    * descriptor, cache and index-warning steps as the other control factories, and an existing
    * control of another kind at the URI makes the final cast throw.
    */
   public AudioShufflerProp newAudioShuffler(int theIndex, URINode theURI, Block theParent, AudioShuffler theControl)
   {
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theControl.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, AudioShuffler.class, qualifiedId, Control.class,
            theControl.getName(), theControl.getDescription());
         result = new LocalAudioShufflerProp(desc, theParent, theControl);
         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newAudioShuffler - Trying to create a audio channel shuffler at index '" + theIndex
               + "' while another one already exist with same URI: " + result.getDescriptor().toString());
         }
      }
      return (AudioShufflerProp) result;
   }

   /** {@inheritDoc} */
   public AudioOutControlProp newAudioOutControlProperty(int theIndex, URINode theURI, Block theParent,
      AudioOutControlProperty theControl)
   {
      // The audio-out control is found or created through the shared control map like the other
      // controls.
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theControl.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, AudioOutControlProperty.class, qualifiedId,
            Control.class, theControl.getName(), theControl.getDescription());
         result = new LocalAudioOutControlProp(desc, theParent, theControl);
         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newAudioOutControlProperty - Trying to create a audioOut control at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      return (AudioOutControlProp) result;
   }

   /** {@inheritDoc} */
   public ControlBlockProperty newControl(int theIndex, URINode theURI, Block theParent, ControlProperty theControl)
   {
      // The generic control factory records ControlProperty as the block type and wraps the model
      // in LocalControlProp.
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theControl.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, ControlProperty.class, qualifiedId, Control.class,
            theControl.getName(), theControl.getDescription());
         result = new LocalControlProp(desc, theParent, theControl);
         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newControl - Trying to create a control at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      // Returned without a cast, so any control kind already stored at the URI is accepted and
      // returned.
      return result;
   }

   /** {@inheritDoc} */
   public CalibrationBlockProperty newCalibration(int theIndex, URINode theURI, Block theParent,
      CalibrationProperty theCalibration)
   {
      // Calibrations derived from statuses share this map, so a URI used for one of them is found
      // here and returned as is.
      CalibrationBlockProperty result = getCalibration(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theCalibration.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, CalibrationProperty.class, qualifiedId,
            Calibration.class, theCalibration.getName(), theCalibration.getDescription());
         result = new LocalCalibrationProp(desc, theParent, theCalibration);
         // Only the sorted calibration array is reset; the other sorted arrays are not affected.
         calibrationCache.put(theURI, result);
         sortedCalibrations = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newCalibration - Trying to create a calibration at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      return result;
   }

   /** {@inheritDoc} */
   public MeasurementBlockProperty newMeasurement(int theIndex, URINode theURI, Block theParent,
      MeasurementProperty theMeasurement)
   {
      // Measurements use the plain property data class, the same one as simple properties, so
      // retrieveDescriptors cannot tell the two apart.
      MeasurementBlockProperty result = getMeasurement(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theMeasurement.getId();
         Class<?> dataClass = DataClassEnum.PROPERTY_DATA_CLASS;
         Descriptor desc = newDescriptor(theIndex, theURI, MeasurementProperty.class, qualifiedId, dataClass,
            theMeasurement.getName(), theMeasurement.getDescription());
         result = new LocalMeasurementProp(desc, theParent, theMeasurement);
         measureCache.put(theURI, result);
         // Drops the cached sorted measurements so retreiveMeasurements re-sorts with the new
         // entry.
         sortedMeasurements = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newMeasurement - Trying to create a measurement at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      return result;
   }

   /** {@inheritDoc} */
   public StatusBlockProperty newStatus(int theIndex, URINode theURI, Block theParent, StatusProperty theStatus)
   {
      StatusBlockProperty result = getStatus(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theStatus.getId();
         Class<?> dataClass = DataClassEnum.STATUS_DATA_CLASS;
         // Choosing the data class: a detected status gets DETECTED_STATUS_DATA_CLASS even when it
         // is also a threshold status, a non-detected threshold status gets
         // THRESHOLD_STATUS_DATA_CLASS, and any other status keeps STATUS_DATA_CLASS.
         if (theStatus.isDetected())
         {
            dataClass = DataClassEnum.DETECTED_STATUS_DATA_CLASS;
         }
         else if (theStatus.isThreshold())
         {
            dataClass = DataClassEnum.THRESHOLD_STATUS_DATA_CLASS;
         }
         Descriptor desc = newDescriptor(theIndex, theURI, StatusProperty.class, qualifiedId, dataClass,
            theStatus.getName(), theStatus.getDescription());

         // nested calibration blocks
         if (!theStatus.isThreshold())
         {
            // Plain statuses get a LocalStatusProp. Threshold statuses take the cast below, so
            // isThreshold must be true only for ThresholdStatusProperty models, or a
            // ClassCastException follows.
            result = new LocalStatusProp(desc, theParent, theStatus);
         }
         else
         {
            ThresholdStatusProperty thresholdStatus = (ThresholdStatusProperty) theStatus;
            result = new LocalThresholsStatusProp(desc, theParent, thresholdStatus);
            // The nested threshold calibration gets a URI derived from the status URI and the
            // calibration id. Its qualified id is the status id plus that id, so
            // 'dev1.video.black' with 'level' gives 'dev1.video.black.level'.
            String thresholdId = thresholdStatus.getThresholdCalibration().getId();
            URINode calibrationURI = encoder.encodeURIDerivedPropertyId(theURI, thresholdId);
            // calibration block for threshold
            String calibrationQualifiedId = desc.getFullyQualifiedId() + "." + thresholdId;
            // The calibration descriptor reuses the status index and has no friendly name or
            // description.
            Descriptor calibrationDesc = newDescriptor(desc.getIndex(), calibrationURI, CalibrationProperty.class,
               calibrationQualifiedId, Calibration.class, null, null);
            // The calibration model is changed in place: its path becomes empty and the status's
            // apply-all group and visibility are copied onto it, so the model object held by the
            // status shows these values too.
            thresholdStatus.getThresholdCalibration().setPath("");
            thresholdStatus.getThresholdCalibration().setApplyAllGroup(thresholdStatus.getApplyAllGroup());
            thresholdStatus.getThresholdCalibration().setApplyAllVisible(thresholdStatus.isApplyAllVisible());
            // The status property, not theParent, is the calibration's parent. That is why
            // removeProperty clears this parent before removing the calibration.
            CalibrationBlockProperty calibrationBlock = new LocalCalibrationProp(calibrationDesc, result,
               thresholdStatus.getThresholdCalibration());
            // The calibration is registered under its derived URI in calibrationCache and, through
            // putProp, in propCache and blockObjectRegistry.
            calibrationCache.put(calibrationURI, calibrationBlock);

            // set calibration block into thresholds cp block
            ((LocalThresholsStatusProp) result).setCalibrationBlockProperty(calibrationBlock);
            putProp(calibrationURI, calibrationBlock);
         }

         // Only duration-type debouncing produces calibration properties here, two of them; other
         // debouncer types add none.
         if (theStatus.isDebounced() && theStatus.getDebouncerType() == DebouncerType.DURATION)
         {
            buildDurationBasedDebouncingCalibrationProperties(theURI, result, desc, theStatus);
         }

         // A status that allows an enable state gets one more derived calibration with id
         // 'enabled', whose initial value is 1 or 0 from the model's default.
         if (theStatus.isEnableStateAllowed())
         {
            buildEnableCalibration(theURI, result, desc, theStatus.isDefaultEnabled());
         }
         // Both sorted arrays are reset because this call may have added calibrations (threshold,
         // debouncing, enable) along with the status itself.
         statusCache.put(theURI, result);
         sortedStatus = null;
         sortedCalibrations = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            // The guard skips building the message string when warnings are off.
            if (log.isWarnEnabled())
            {
               log.warn("newStatus - Trying to create a status at index '" + theIndex
                  + "' while another one already exists with same URI: " + result.getDescriptor().toString());
            }
         }
      }
      return result;
   }

   /** {@inheritDoc} */
   @Override
   public TR101290CalibrationProp newTR101290CalibrationProp(int theIndex, URINode theURI, Block theParent,
      TR101290CalibrationProperty theControl)
   {
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theControl.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, TR101290CalibrationProperty.class, qualifiedId,
            Control.class, theControl.getName(), theControl.getDescription());
         // Unlike the loudness factories, the signal number is always taken from the nearest
         // TRANSPORT_STREAM ancestor and never from the model, and it is -1 when none is found.
         byte inputVideoNb = retrieveParentSignalNb(theParent, DataClassEnum.TRANSPORT_STREAM);
         result = new LocalTR101290CalibrationProp(desc, theParent, theControl, inputVideoNb);

         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newTR101290CalibrationProp - Trying to create a TR101290 calibration control at index '"
               + theIndex + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      // This cast throws ClassCastException if theURI already holds a control of another kind.
      return (TR101290CalibrationProp) result;
   }

   /** {@inheritDoc} */
   @Override
   public HDRCalibrationProp newHDRCalibrationProp(int theIndex, URINode theURI, Block theParent,
      HDRCalibrationProperty theControl)
   {
      ControlBlockProperty result = getControl(theURI);
      if (result == null)
      {
         String qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theControl.getId();
         Descriptor desc = newDescriptor(theIndex, theURI, HDRCalibrationProperty.class, qualifiedId,
            Control.class, theControl.getName(), theControl.getDescription());
         // The signal number always comes from the nearest VIDEO ancestor, or is -1 when there is
         // none.
         byte inputVideoNb = retrieveParentSignalNb(theParent, DataClassEnum.VIDEO);
         result = new LocalHDRCalibrationProp(desc, theParent, theControl, inputVideoNb);

         controlCache.put(theURI, result);
         sortedControls = null;
         putProp(theURI, result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newHDRCalibrationProp - Trying to create a HDR calibration control at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      // This cast throws ClassCastException when another control kind already sits at theURI.
      return (HDRCalibrationProp) result;
   }

   /**
    * build Status based Enable/disable property
    *
    * @param theURI
    *           status URI
    * @param statusBlockProperty
    *           status block property
    * @param desc
    *           status block property descriptor
    * @param defaultEnabled
    *           initial enabled state
    */
   private void buildEnableCalibration(URINode theURI, StatusBlockProperty statusBlockProperty, Descriptor desc,
      boolean defaultEnabled)
   {

      // With a group 'grp' the apply-all group becomes 'grp.enabled'; with no group it stays null.
      String applyAllGroup = null;
      if (statusBlockProperty.getApplyAllGroup() != null)
      {
         applyAllGroup = new StringBuilder().append(statusBlockProperty.getApplyAllGroup()).append(".")
            .append("enabled").toString();
      }

      // A fresh model is built on each call. Min 0, max 1 and the '0 FALSE, 1 TRUE' states
      // describe a boolean, and the group and xEdit category keep it apart from the debouncing
      // values.
      CalibrationProperty cp = new CalibrationProperty();
      cp.setId("enabled");
      cp.setName("Enabled");
      cp.setDescription("Enable/Disable the probing of this property");
      cp.setMin(0);
      cp.setMax(1);
      cp.setInitial(defaultEnabled ? 1 : 0);
      cp.setGroup("Active State");
      cp.setStatus(null);
      cp.setStates("0 FALSE, 1 TRUE");
      cp.setVisible(statusBlockProperty.getModel().isVisible());
      cp.setApplyAllGroup(applyAllGroup);
      cp.setApplyAllVisible(statusBlockProperty.isApplyAllVisible());
      cp.setPath("");
      cp.setXEditCategory("0-Enable/Disable");

      // enable calibration URI
      URINode durationURI = encoder.encodeURIDerivedPropertyId(theURI, cp.getId());
      // descriptor for the enable calibration
      String durationQualifiedId = desc.getFullyQualifiedId() + "." + cp.getId();
      // The derived URI and qualified id both use the id 'enabled', and the descriptor reuses the
      // status index with no names.
      Descriptor durationDesc = newDescriptor(desc.getIndex(), durationURI, CalibrationProperty.class,
         durationQualifiedId, Calibration.class, null, null);
      // Equal generated models are shared. If an equal CalibrationProperty, by its equals and
      // hashCode, was generated for an earlier status, that instance replaces the new one, so many
      // statuses can point at one model object.
      CalibrationProperty retrievedCp = generatedCalibrationCache.get(cp);
      if (retrievedCp != null)
      {
         cp = retrievedCp;
      }
      else
      {
         generatedCalibrationCache.put(cp, cp);
      }
      // The block itself is always new, with its own descriptor and this status as parent, even
      // when the model is shared.
      CalibrationBlockProperty calibrationBlock = new LocalCalibrationProp(durationDesc, statusBlockProperty, cp);
      calibrationCache.put(durationURI, calibrationBlock);
      ((LocalStatusProp) statusBlockProperty).addCalibrationBlockProperty(calibrationBlock);
      // The calibration enters propCache and blockObjectRegistry last, after the status has been
      // given it.
      putProp(durationURI, calibrationBlock);
   }

   /**
    * build calibration block property
    *
    * @param theURI
    *           status URI
    * @param desc
    *           status block prop descriptor
    * @param statusBlockProperty
    *           status block property
    * @param debouncingValue
    *           debouncing value
    * @param xEditPath
    *           xEdit path
    * @param xEditCategory
    *           xEdit category
    * @param visible
    *           is visible flag
    */
   private void buildCalibrationBlockProperty(URINode theURI, Descriptor desc, StatusBlockProperty statusBlockProperty,
      DurationDebouncingValue debouncingValue, String xEditPath, String xEditCategory, boolean visible)
   {
      // The apply-all group is the status group, a dot and the value's id: 'grp' with id 'x' gives
      // 'grp.x'. It stays null when the status has no group.
      String applyAllGroup = null;
      if (statusBlockProperty.getApplyAllGroup() != null)
      {
         applyAllGroup = statusBlockProperty.getApplyAllGroup() + "." + debouncingValue.getInfo().id;
      }
      // Id, name, description, min, max, initial and unit come from the debouncing value, while
      // path, category and visibility come from the caller. The caller passes different paths,
      // ending in '@1' and '@2', for the two debouncing calibrations.
      CalibrationProperty cp = new CalibrationProperty();
      cp.setId(debouncingValue.getInfo().id);
      cp.setName(debouncingValue.getInfo().name);
      cp.setDescription(debouncingValue.getInfo().desc);
      cp.setMin(debouncingValue.getMin());
      cp.setMax(debouncingValue.getMax());
      cp.setInitial(debouncingValue.getInitial());
      cp.setGroup("debouncer");
      cp.setStatus(null);
      cp.setUnit(debouncingValue.getInfo().unit);
      cp.setVisible(visible);
      cp.setApplyAllGroup(applyAllGroup);
      cp.setApplyAllVisible(statusBlockProperty.isApplyAllVisible());
      cp.setPath(xEditPath);
      cp.setXEditCategory(xEditCategory);

      // duration debouncer
      URINode durationURI = encoder.encodeURIDerivedPropertyId(theURI, cp.getId());
      // descriptor for the debouncer calibration
      String durationQualifiedId = desc.getFullyQualifiedId() + "." + cp.getId();
      // The derived URI and qualified id use the value's id. Two debouncing values with the same
      // id would therefore map to one URI and one cached descriptor.
      Descriptor durationDesc = newDescriptor(desc.getIndex(), durationURI, CalibrationProperty.class,
         durationQualifiedId, Calibration.class, null, null);
      // An equal model generated before is reused, so statuses with identical debouncing settings
      // share one CalibrationProperty instance.
      CalibrationProperty retrievedCp = generatedCalibrationCache.get(cp);
      if (retrievedCp != null)
      {
         cp = retrievedCp;
      }
      else
      {
         generatedCalibrationCache.put(cp, cp);
      }
      // The block is always new and is added to the status's calibration list, which lets
      // removeProperty find and drop it with the status.
      CalibrationBlockProperty calibrationBlock = new LocalCalibrationProp(durationDesc, statusBlockProperty, cp);
      calibrationCache.put(durationURI, calibrationBlock);
      ((LocalStatusProp) statusBlockProperty).addCalibrationBlockProperty(calibrationBlock);
      putProp(durationURI, calibrationBlock);
   }

   /**
    * build duration based debouncing calibration properties
    *
    * @param theURI
    *           status uri
    * @param theStatusBlockProperty
    *           status block property
    * @param desc
    *           status block prop descriptor
    * @param theStatus
    *           status property
    */
   private void buildDurationBasedDebouncingCalibrationProperties(URINode theURI,
      StatusBlockProperty theStatusBlockProperty, Descriptor desc, StatusProperty theStatus)
   {

      // create Down->Up calibration block
      buildCalibrationBlockProperty(theURI, desc, theStatusBlockProperty, theStatus.getSetDurationValue(),
         StatusDebouncing.DURATION.name + "@1", "2-Debouncing", theStatusBlockProperty.getModel()
            .isVisible());

      // create Up->Down calibration block
      buildCalibrationBlockProperty(theURI, desc, theStatusBlockProperty, theStatus.getClearDurationValue(),
         StatusDebouncing.LATCH.name + "@2", "2-Debouncing", theStatusBlockProperty.getModel()
            .isVisible());

   }

   /** {@inheritDoc} */
   public Descriptor newDescriptor(int theIndex, URINode theURI, Class theBlockType, String theQualifiedId,
      Class theDataClass, String theFriendlyName, String theDescription)
   {
      // This check runs only when assertions are enabled.
      assert theURI != null : "newDescriptor - The URI parameter can not be null";

      // The first call for a URI wins. Later calls return that descriptor and ignore every other
      // argument, warning only when the index differs.
      Descriptor desc = descCache.get(theURI);
      if (desc == null)
      {
         desc = new Descriptor(theIndex, theURI, theBlockType, theQualifiedId, theDataClass, theFriendlyName,
            theDescription);
         descCache.put(theURI, desc);
      }
      else
      {
         if (desc.getIndex() != theIndex)
         {
            log.warn("newDescriptor - Trying to create a descriptor at index '" + theIndex
               + "' while another one already exists with same URI: " + desc.toString());
         }
      }
      return desc;
   }

   /** {@inheritDoc} */
   public void removeDescriptor(URINode theURI)
   {
      assert theURI != null : "removeDescriptor - The URI parameter can not be null";
      // Removing a URI that is not present does nothing.
      descCache.remove(theURI);
   }

   /** {@inheritDoc} */
   public void clear()
   {
      // Empties every map, the link set and the shared-model cache, and drops all sorted arrays.
      // The cluster table and encoder are kept, and blocks are not detached or cleared the way
      // removeBlock does it.
      descCache.clear();
      blockObjectRegistry.clear();
      blockCache.clear();
      cardCache.clear();
      deviceCache.clear();
      deviceUIDlookup.clear();
      propCache.clear();
      simplePropCache.clear();
      optionBlockCache.clear();
      measureCache.clear();
      controlCache.clear();
      calibrationCache.clear();
      statusCache.clear();
      linkCache.clear();
      generatedCalibrationCache.clear();
      sortedStatus = null;
      sortedCalibrations = null;
      sortedControls = null;
      sortedMeasurements = null;
      sortedSimpleProperties = null;
      sortedOptions = null;
   }

   /** {@inheritDoc} */
   public Descriptor getDescriptor(URINode theURI)
   {
      assert theURI != null : "getDescriptor - The URI parameter can not be null";
      // Returns null for a URI with no descriptor.
      return descCache.get(theURI);
   }

   /** {@inheritDoc} */
   public Descriptor[] getDescriptors()
   {
      // Returns an unordered snapshot; later changes to the cache do not alter the returned array.
      return descCache.values().toArray(new Descriptor[descCache.values().size()]);
   }

   /** {@inheritDoc} */
   public List<Descriptor> retrieveDescriptors(DataClassEnum aType)
   {
      List<Descriptor> result = new ArrayList<Descriptor>();
      Descriptor[] items = getDescriptors();
      for (Descriptor item : items)
      {
         // Compares class names rather than class objects, so a descriptor matches whenever its
         // data class has the same fully qualified name as the type's class.
         if (item.getDataClass().getName().equals(aType.getDataClass().getName()))
         {
            result.add(item);
         }
      }
      items = null;
      return result;
   }

   /** {@inheritDoc} */
   public CardBlock newCardBlock(int theIndex, URINode theURI, String theUID, Card theCard, SlotBlock theSlotBlock)
   {
      // The cast throws ClassCastException if a block that is not a card already holds theURI.
      CardBlock result = (CardBlock) getBlock(theURI);
      if (result == null)
      {
         result = new LocalCardBlock(theIndex, theURI, theUID, theCard, theSlotBlock, this);
         // insertBlock puts the card into blockCache, cardCache and the UID lookup, so the
         // getBlock check just after finds it.
         insertBlock(result);
         if (getBlock(theURI) == null)
         {
            cardCache.put(theURI, result);
         }

         // check if the HW id of the slot is the one in the card
         Integer hardId = theSlotBlock.getSlot().getHardId();
         // When the slot model carries a hardware slot id, the new card must report one as well. A
         // null from the card throws IllegalStateException, and a different value fails the
         // assertion only when assertions are on. For example, slot id 4 with card 4 passes, while
         // slot id 4 with card null throws.
         if (hardId != null)
         {
            Integer found = BlockUtils.findHardSlotId(result);
            if (found == null)
            {
               throw new IllegalStateException(
                  "Programming error: The card is plugged and the slot holds a HW id but the card can not return the value");
            }
            assert found.equals(hardId) : "The slot HW id '" + hardId + "' is not equal to the one found (" + found
               + ") in the card";
         }
      }
      else
      {
         // An existing card with a different device model is replaced. removeBlock drops it and
         // its children from every map, so the recursive call finds the URI free and builds a new
         // card.
         if (!result.getDevice().getDeviceModel().equals(theCard.getDeviceModel()))
         {
            log.warn("Found an existing card with model " + result.getDevice().getDeviceModel()
               + ", removing it and creating card with model " + theCard.getDeviceModel());
            removeBlock(result);
            result = newCardBlock(theIndex, theURI, theUID, theCard, theSlotBlock);
         }
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newCardBlock - Trying to create a card block at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      return result;
   }

   /** {@inheritDoc} */
   public DeviceBlock newDeviceBlock(String deviceName, int theIndex, URINode theURI, String theUID,
      ClusterTable theParent,
      Device theDevice)
   {
      // Unlike most factories, an existing device is returned without any index check or warning.
      DeviceBlock result = (DeviceBlock) getBlock(theURI);
      if (result == null)
      {
         result = new LocalDeviceBlock(deviceName, theIndex, theURI, theUID, theDevice, theParent, this);
         // insertBlock files the device in deviceCache and, when its UID is not blank, in the UID
         // lookup.
         insertBlock(result);
         if (getBlock(theURI) == null)
         {
            deviceCache.put(theURI, result);
         }
      }
      return result;
   }

   /** {@inheritDoc} */
   public FrameTable newFrameTable(int theIndex, URINode theURI, Frame theFrame, ClusterTable theParent)
   {
      // The cast throws ClassCastException if a block of another type already holds theURI.
      FrameTable result = (FrameTable) getBlock(theURI);
      if (result == null)
      {
         result = new LocalFrameTable(theIndex, theURI, theFrame, theParent, this);
         insertBlock(result);
      }
      else
      {
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newFrameTable - Trying to create a frame table block at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      return result;
   }

   /** {@inheritDoc} */
   public void insertBlock(Block theBlock)
   {
      assert theBlock != null : "insertBlock - The block parameter can not be 'null'";
      assert theBlock.getURI() != null : "insertBlock - The block URI parameter can not be 'null'";
      // Unlike the factories, a second insert for the same URI is an error: it throws
      // IllegalArgumentException and leaves every map unchanged.
      Block entry = blockCache.get(theBlock.getURI());
      if (entry == null)
      {
         // inserting in all lookup tables
         blockCache.put(theBlock.getURI(), theBlock);
         blockObjectRegistry.put(theBlock.getURI(), theBlock);
         // The card test comes first, so cards go into cardCache but not deviceCache, while still
         // entering the UID lookup. As a result getDeviceBlock(String) finds cards, but
         // getDeviceBlock(URINode), getDeviceBlocks and getDeviceCount do not see cards.
         if (theBlock.isCardBlock())
         {
            cardCache.put(theBlock.getURI(), theBlock);
            putInDeviceLookup((CardBlock) theBlock);
         }
         else if (theBlock.isDeviceBlock())
         {
            deviceCache.put(theBlock.getURI(), theBlock);
            putInDeviceLookup((DeviceBlock) theBlock);
         }
      }
      else
      {
         throw new IllegalArgumentException(
            "insertBlock - An entry with same URI is already in the block cache. Remove it first.");
      }
   }

   /**
    * Indexes a device or card by its UID. Null blocks and blank UIDs are skipped, and a later
    * block with the same UID replaces the earlier one in the lookup.
    */
   private void putInDeviceLookup(DeviceBlock aBlock)
   {
      if (aBlock != null && StringUtils.isNotBlank(aBlock.getUID()))
      {
         deviceUIDlookup.put(aBlock.getUID(), aBlock);
      }
   }

   /**
    * Insert a property in the below maps:
    * <ul>
    * <li>propCache</li>
    * <li>blockObjectRegistry</li>
    * </ul>
    * The key is property URI.<br>
    * The value property
    *
    * @param aURI
    *           property URI
    * @param aProp
    *           property
    */
   private void putProp(URINode aURI, BlockProperty aProp)
   {
      // An entry already stored for aURI is overwritten without any check, in both maps.
      propCache.put(aURI, aProp);
      blockObjectRegistry.put(aURI, aProp);
   }

   /**
    * remove all blocks
    *
    * @param blocks
    *           blocks
    */
   private void removeBlocks(Block[] blocks)
   {
      // Blocks are removed in array order, and an exception stops the loop with the earlier blocks
      // already removed.
      for (Block block : blocks)
      {
         removeBlock(block);
      }
   }

   /** {@inheritDoc} */
   public void removeBlock(URINode theURI)
   {
      // URIs with no block are ignored.
      Block block = getBlock(theURI);
      if (block != null)
      {
         removeBlock(block);
      }
   }

   /** {@inheritDoc} */
   public void removeBlock(Block block)
   {
      block.setParent(null);
      if (!block.isDeviceBlock())
      {
         BlockObject parent = block.getParent();
         if (parent != null)
         {
            throw new IllegalArgumentException(
               "removeBlock - Can not remove a block that has a parent. Remove the parent instead.");
         }
      }
      // Each property is detached first, because removeProperty throws for a property that still
      // has a parent.
      BlockProperty[] props = block.getProperties();
      for (BlockProperty property : props)
      {
         property.setParent(null);
         removeProperty(property);
      }
      // Inner blocks take their sub-blocks with them, recursively through removeBlocks.
      if (block.isInnerBlock())
      {
         InnerBlock[] subs = ((InnerBlock) block).getSubBlockArray();
         removeBlocks(subs);
      }
      // Cards and heads are handled as devices here, the cast treating all three as DeviceBlock.
      // Connected ports are disconnected before the port blocks themselves are removed.
      if (block.isCardBlock() || block.isDeviceBlock() || block.isHeadBlock())
      {
         DeviceBlock db = (DeviceBlock) block;
         if (db.isConnected())
         {
            db.disconnectAllPorts();
         }
         // Removing from both deviceCache and cardCache covers whichever map insertBlock chose,
         // and the UID entry goes as well.
         deviceCache.remove(block.getURI());
         cardCache.remove(block.getURI());
         deviceUIDlookup.remove(db.getUID());
         InnerBlock[] entities = db.getEntityBlockArray();
         removeBlocks(entities);
         PortBlock[] ports = db.getPortBlockArray();
         removeBlocks(ports);
         HeadBlock[] heads = db.getHeadBlockArray();
         removeBlocks(heads);
      }
      // The block is cleared and dropped from the maps and the descriptor cache only after its
      // children, whose arrays were read from it above.
      block.clear();
      blockCache.remove(block.getURI());
      blockObjectRegistry.remove(block.getURI());
      removeDescriptor(block.getURI());

   }

   /** {@inheritDoc} */
   public SlotBlock newSlotBlock(int theIndex, URINode theURI, Slot theSlot, FrameTable theParent)
   {
      // An existing slot is returned as is, and the cast throws if another block type holds
      // theURI.
      SlotBlock result = (SlotBlock) getBlock(theURI);
      if (result == null)
      {
         result = new LocalSlotBlock(theIndex, theURI, theSlot, theParent, this);
         insertBlock(result);
      }
      return result;
   }

   /** {@inheritDoc} */
   public PortBlock newPortBlock(int theIndex, URINode theURI, Port thePort, DeviceBlock theDevice)
   {
      // Ports are created or reused by URI, with no index check on reuse.
      PortBlock result = (PortBlock) getBlock(theURI);
      if (result == null)
      {
         result = new LocalPortBlock(theIndex, theURI, thePort, theDevice, this);
         insertBlock(result);
      }
      return result;
   }

   /**
    * @see com.briberia.monako.sam.hat.Registry#newHeadBlock(int,
    *      com.briberia.commons.util.URINode, java.lang.String, com.briberia.monako.sam.Head,
    *      com.briberia.monako.sam.hat.DeviceBlock)
    */
   public HeadBlock newHeadBlock(int theIndex, URINode theURI, String theUID, Head theHead, DeviceBlock theDevice)
   {
      // Heads are created or reused by URI in the same way as ports, with no index warning.
      HeadBlock result = (HeadBlock) getBlock(theURI);
      if (result == null)
      {
         result = new LocalHeadBlock(theIndex, theURI, theUID, theHead, theDevice, this);
         insertBlock(result);
      }
      return result;
   }

   /**
    * Factory method that constructs and return a new PortLink object and caches it in an internal set
    *
    * @param thePortA
    *           first PortBlock to connect together
    * @param thePortB
    *           second PortBlock to connect together
    * @return New PortLink constructed and cached
    * @throws InvalidConnectorTypeException
    *            Thrown when connector ids do not match
    * @throws InvalidSelfConnectionException
    *            Thrown when attempting to self-connect a PortBlock
    */
   public PortLink newPortLink(PortBlock thePortA, PortBlock thePortB) throws InvalidConnectorTypeException,
      InvalidSelfConnectionException
   {
      // Exceptions from the constructor propagate and nothing is cached. The link set keeps
      // insertion order and skips a link equal to one it already holds, but the new object is
      // returned either way.
      PortLink link = new LocalPortLink(thePortA, thePortB);
      linkCache.add(link);
      return link;
   }

   /**
    * @see com.briberia.monako.sam.hat.Registry#removePortLink(com.briberia.monako.sam.hat.PortLink)
    */
   public void removePortLink(PortLink thePortLink)
   {
      // Null links and links not in the set are ignored.
      if (thePortLink != null)
      {
         if (linkCache.contains(thePortLink))
         {
            linkCache.remove(thePortLink);
         }
      }
   }

   /**
    * @see com.briberia.monako.sam.hat.Registry#retrievePortLinks()
    */
   public PortLink[] retrievePortLinks()
   {
      // Returns a snapshot in insertion order.
      return linkCache.toArray(new PortLink[linkCache.size()]);
   }

   /** {@inheritDoc} */
   public InnerBlock newInnerBlock(int theIndex, URINode theURI, DataGroup theDataGroup, Block theParent)
   {
      // The data group is required, and the check runs only with assertions enabled.
      assert theDataGroup != null : "Missing mandatory data group argument value";

      InnerBlock result = (InnerBlock) getBlock(theURI);
      if (result == null)
      {
         result = new LocalInnerBlock(theIndex, theURI, theDataGroup, theParent, this);
         insertBlock(result);
      }
      else
      {
         // An existing inner block keeps its own index; a mismatch is only logged.
         if (result.getDescriptor().getIndex() != theIndex)
         {
            log.warn("newInnerBlock - Trying to create a block at index '" + theIndex
               + "' while another one already exists with same URI: " + result.getDescriptor().toString());
         }
      }
      return result;
   }

   /** {@inheritDoc} */
   public Block getBlock(URINode theURI)
   {
      assert theURI != null : "getBlock - The URI parameter can not be null";
      // Holds blocks only; properties are reached through getProperty or getBlockObject.
      return blockCache.get(theURI);
   }

   /** {@inheritDoc} */
   public BlockObject getBlockObject(URINode theURI)
   {
      assert theURI != null : "getBlockObject - The URI parameter can not be null";
      // Holds blocks and properties alike, including the calibrations derived from statuses.
      return blockObjectRegistry.get(theURI);
   }

   /** {@inheritDoc} */
   public BlockObject[] retrieveBlockObjects()
   {
      // Returns an unordered snapshot of every registered block and property.
      return blockObjectRegistry.values().toArray(new BlockObject[blockObjectRegistry.values().size()]);
   }

   /** {@inheritDoc} */
   public DeviceBlock getDeviceBlock(String theUID)
   {
      // A null UID returns null.
      if (theUID != null && deviceUIDlookup != null)
         return deviceUIDlookup.get(theUID);

      return null;
   }

   /** {@inheritDoc} */
   public DeviceBlock[] getDeviceBlocks()
   {
      // The array holds deviceCache entries only, so cards filed in cardCache are not part of it.
      if (deviceCache != null)
         return deviceCache.values().toArray(new DeviceBlock[deviceCache.values().size()]);
      // Instead of null pointer exception return empty array
      return EMPTY_DEVICE_BLOCKS;
   }

   /** {@inheritDoc} */
   public ClusterTable getClusterTable()
   {
      // Returns the table built in the constructor; clear does not reset it.
      return cluster;
   }

   /**
    * UNSUPPORTED in the local registry.
    *
    * @param theIndex
    *           Unused
    */
   public BlockProperty getProperty(int theIndex)
   {
      // Properties are reachable only by URI in this registry, so an index lookup always throws.
      throw new UnsupportedOperationException();
   }

   /** {@inheritDoc} */
   public BlockProperty getProperty(URINode theURI)
   {
      assert theURI != null : "getProperty - The URI parameter can not be null";
      // Covers every property kind, including derived calibrations.
      return propCache.get(theURI);
   }

   /**
    * Removes by URI and ignores unknown URIs. A property that still has a parent makes
    * removeProperty(BlockProperty) throw.
    */
   public void removeProperty(URINode theURI)
   {
      BlockProperty prop = getProperty(theURI);
      if (prop != null)
      {
         removeProperty(prop);
      }
   }

   /** {@inheritDoc} */
   public void removeProperty(BlockProperty prop)
   {
      // The key is read from the descriptor, so the descriptor URI must be the URI the property
      // was registered under.
      URINode theURI = prop.getDescriptor().getUri();
      BlockObject parent = prop.getParent();
      // Properties must be detached first, as removeBlock and the status branch below do.
      if (parent != null)
      {
         throw new IllegalArgumentException(
            "removeProperty - Can not remove a property that has a parent. Use the parent remove operation");
      }

      propCache.remove(theURI);
      blockObjectRegistry.remove(theURI);
      Property p = prop.getProperty();
      // The kind checks are tried in this order and only the first true one picks a map, so a
      // property flagged as two kinds is removed from the first map only.
      if (p.isControl())
      {
         controlCache.remove(theURI);
         sortedControls = null;
      }
      else if (p.isStatus())
      {
         StatusBlockProperty statusBlock = (StatusBlockProperty) prop;
         // Calibrations attached to the status are detached and removed first, each going through
         // the calibration branch of this method.
         for (CalibrationBlockProperty calibrationBlock : statusBlock.getCalibrationBlockProperties())
         {
            calibrationBlock.setParent(null);
            removeProperty(calibrationBlock);
         }
         statusCache.remove(theURI);
         sortedStatus = null;
         // The threshold calibration is reached through its own accessor and removed the same way.
         if (p.isThreshold())
         {
            LocalThresholsStatusProp thresholdBlock = (LocalThresholsStatusProp) prop;
            thresholdBlock.getCalibrationBlockProperty().setParent(null);
            removeProperty(thresholdBlock.getCalibrationBlockProperty());
         }
      }
      else if (p.isMeasurement())
      {
         measureCache.remove(theURI);
         sortedMeasurements = null;
      }
      else if (p.isSimple())
      {
         simplePropCache.remove(theURI);
         sortedSimpleProperties = null;
      }
      else if (p.isCalibration())
      {
         calibrationCache.remove(theURI);
         sortedCalibrations = null;
      }
      else if (p.isOption())
      {
         optionBlockCache.remove(theURI);
         sortedOptions = null;
      }

      // The descriptor goes last, so the URI can later be reused with a fresh descriptor.
      removeDescriptor(theURI);
   }

   /** {@inheritDoc} */
   public BlockProperty[] retreiveProperties()
   {
      // Sorted on every call, with no cached array.
      return BlockPropertyComparator.sortByIndex(propCache.values().toArray(
         new BlockProperty[propCache.values().size()]));
   }

   /** {@inheritDoc} */
   public ControlBlockProperty[] retreiveControls()
   {
      // Sorted once and cached until a control is added or removed. Meanwhile every caller
      // receives the same array instance.
      if (sortedControls == null)
      {
         sortedControls = BlockPropertyComparator.sortByIndex(controlCache.values().toArray(
            new ControlBlockProperty[controlCache.values().size()]));
      }
      return sortedControls;
   }

   /** {@inheritDoc} */
   public MeasurementBlockProperty[] retreiveMeasurements()
   {
      if (sortedMeasurements == null)
      {
         // Rebuilt only after a measurement is added or removed, and the array is shared between
         // callers until then.
         sortedMeasurements = BlockPropertyComparator.sortByIndex(measureCache.values()
            .toArray(new MeasurementBlockProperty[measureCache.values().size()]));
      }
      return sortedMeasurements;
   }

   /** {@inheritDoc} */
   public CalibrationBlockProperty[] retreiveCalibrations()
   {
      if (sortedCalibrations == null)
      {
         // Includes the calibrations derived from statuses, which is why newStatus resets this
         // cache too.
         sortedCalibrations = BlockPropertyComparator.sortByIndex(calibrationCache.values()
            .toArray(new CalibrationBlockProperty[calibrationCache.values().size()]));
      }
      return sortedCalibrations;
   }

   /** {@inheritDoc} */
   public StatusBlockProperty[] retreiveStatuses()
   {
      if (sortedStatus == null)
      {
         // Rebuilt only after a status is added or removed; the same sorted array is returned
         // until then.
         sortedStatus = BlockPropertyComparator.sortByIndex(statusCache.values().toArray(
            new StatusBlockProperty[statusCache.values().size()]));
      }
      return sortedStatus;
   }

   /** {@inheritDoc} */
   public ControlBlockProperty getControl(URINode theURI)
   {
      assert theURI != null : "getControl - The URI parameter can not be null";
      // One map for every control kind, so any control class may be returned.
      return controlCache.get(theURI);
   }

   /** {@inheritDoc} */
   public CalibrationBlockProperty getCalibration(URINode theURI)
   {
      assert theURI != null : "getCalibration- The URI parameter can not be null";
      return calibrationCache.get(theURI);
   }

   /** {@inheritDoc} */
   public MeasurementBlockProperty getMeasurement(URINode theURI)
   {
      assert theURI != null : "getMeasurement - The URI parameter can not be null";
      return measureCache.get(theURI);
   }

   /** {@inheritDoc} */
   public CardBlock getCardBlock(URINode theURI)
   {
      assert theURI != null : "getCardBlock - The URI parameter can not be null";
      // Returns only blocks held in cardCache, and null for any other URI.
      return (CardBlock) cardCache.get(theURI);
   }

   /** {@inheritDoc} */
   public DeviceBlock getDeviceBlock(URINode theURI)
   {
      assert theURI != null : "getDeviceBlock - The URI parameter can not be null";
      // Cards are not in deviceCache, so a card URI gives null here.
      return (DeviceBlock) deviceCache.get(theURI);
   }

   /** {@inheritDoc} */
   public CardBlock[] retreiveCardBlocks()
   {
      // Returns an unordered snapshot of the cards.
      return cardCache.values().toArray(new CardBlock[cardCache.values().size()]);
   }

   /** {@inheritDoc} */
   public StatusBlockProperty getStatus(URINode theURI)
   {
      assert theURI != null : "getStatus - The URI parameter can not be null";
      // Returns null when no status is stored under theURI.
      return statusCache.get(theURI);
   }

   /** {@inheritDoc} */
   public SimpleBlockProperty getSimpleProperty(URINode theURI)
   {
      assert theURI != null : "getSimpleProperty - The URI parameter can not be null";
      // Returns null when no simple property is stored under theURI.
      return simplePropCache.get(theURI);
   }

   /** {@inheritDoc} */
   public OptionBlock getOption(URINode theURI)
   {
      assert theURI != null : "getOption - The URI parameter can not be null";
      // Returns null when no option is stored under theURI.
      return optionBlockCache.get(theURI);
   }

   /** {@inheritDoc} */
   public SimpleBlockProperty[] retreiveSimpleProperties()
   {
      if (sortedSimpleProperties == null)
      {
         // Sorted once and cached until a simple property is added or removed.
         sortedSimpleProperties = BlockPropertyComparator
            .sortByIndex(simplePropCache.values().toArray(
               new SimpleBlockProperty[simplePropCache.values().size()]));
      }
      return sortedSimpleProperties;
   }

   /** {@inheritDoc} */
   public OptionBlock[] retrieveOptions()
   {
      if (sortedOptions == null)
      {
         // Sorted once and cached until an option is added or removed.
         sortedOptions = BlockPropertyComparator.sortByIndex(optionBlockCache.values().toArray(
            new OptionBlock[optionBlockCache.values().size()]));
      }
      return sortedOptions;
   }

   /** {@inheritDoc} */
   @Override
   public URIEncoder getEncoder()
   {
      // The same encoder builds the derived calibration URIs in this class.
      return encoder;
   }

   /**
    * Counts only the entries of deviceCache, so cards inserted through insertBlock are not
    * counted.
    */
   @Override
   public int getDeviceCount()
   {
      if (deviceCache != null)
      {
         return deviceCache.size();
      }
      return 0;
   }
}
