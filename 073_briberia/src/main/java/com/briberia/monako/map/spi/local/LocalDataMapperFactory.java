/*
 * Builds the tree of mappers that read monitored equipment data, and forwards most registry calls
 * to a LocalMapperRegistry it owns. Creation runs top-down: a cluster mapper gets its frames, each
 * frame its slots, and a card gets its ports, entities, heads and sub-entities. At every level
 * buildAllProperties then adds property, calibration, status, control, measurement and option
 * mappers. Each node first gets its data object from the shared DataFactory and its URI from the
 * URIEncoder, is registered with put, and only then receives children, because child factories
 * look the parent mapper up in the registry by its data URI. For entities and for some statuses
 * and options, a reflectively loaded generated class is tried first, with an interpreted or
 * canonical mapper as the fallback.
 */
package com.briberia.monako.map.spi.local;

import com.briberia.commons.filters.IncrementalDebouncer;
import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.FilterHelper;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.Probing;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.Timecode;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.DeviceData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.entity.FrameUpdateStateData;
import com.briberia.monako.data.entity.OptionData;
import com.briberia.monako.data.entity.PortData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.entity.ProbingPrimitivePropertyData;
import com.briberia.monako.data.entity.ProbingPropertyData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.data.spi.DataManagerFactory;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.data.spi.WriterFactorySelector;
import com.briberia.monako.data.spi.local.NullWriterFactory;
import com.briberia.monako.data.types.ConstraintType;
import com.briberia.monako.data.types.RangeConstraintType;
import com.briberia.monako.data.types.StateConstraintType;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.konnector.fifo.FifoDescriptor;
import com.briberia.monako.map.ActiveEquipmentConfiguration;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.map.DataMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.DataMapperFactory;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperNotFoundException;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.PropertyMapper;
import com.briberia.monako.map.basic.CCDataMapper;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.CardUpdateStateMapper;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.DTVCCDataDrivenStatusMapper;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.map.basic.DebouncedStatusPropertyMapper;
import com.briberia.monako.map.basic.DeviceMapper;
import com.briberia.monako.map.basic.FrameMapper;
import com.briberia.monako.map.basic.FrameUpdateStateMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.map.basic.StatusPropertyMapper;
import com.briberia.monako.map.basic.TTXDataMapper;
import com.briberia.monako.map.basic.TextStatusArrayMapper;
import com.briberia.monako.map.basic.TextStatusMapper;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.map.basic.TimeBaseDebouncedStatusPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.map.interpreted.IntAudioDataMapper;
import com.briberia.monako.map.interpreted.IntCardUpdateStateMapper;
import com.briberia.monako.map.interpreted.IntSelfDiagDataMapper;
import com.briberia.monako.map.interpreted.IntVideoDataMapper;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.AudioShuffler;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.Calibration;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.ChannelLineupProperty;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Constraint;
import com.briberia.monako.sam.Control;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.DTVCCStatusProperty;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.DebouncerType;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Equipment;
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
import com.briberia.monako.sam.ProbingDataGroup;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.RangeConstraint;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StateConstraint;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.SubEntity;
import com.briberia.monako.sam.TR101290CalibrationProperty;
import com.briberia.monako.sam.TextStatusProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Creates Mapper objects given several types of input and acts as a facade
 * to the mapper registry.
 */
public final class LocalDataMapperFactory implements DataMapperFactory,
		MapperRegistry {

	/**
	 * Class-wide logger. Many calls are wrapped in isWarnEnabled or isDebugEnabled checks, so
	 * their message strings are only concatenated when that level is on.
	 */
	private static Log log = LogFactory.getLog(LocalDataMapperFactory.class);

	/**
	 * Package prefix for reflectively loaded mapper classes. buildGeneratedMapperName appends a
	 * version-specific package and a class name to it, for example
	 * com.briberia.monako.map.generated.EQ_CARD_2_1.AudioMapper.
	 */
	public static final String GENERATED_PATH_ROOT = "com.briberia.monako.map.generated";

	/**
	 * Registry that holds every mapper created here and can be queried both by OID string and by
	 * data URI. The registry methods at the end of the class delegate to it.
	 */
	private final LocalMapperRegistry mapperRegistry;

	/**
	 * Data factory fetched for the system URI in the constructor. Every data object (card, port,
	 * entity, status, control, calibration) is created through it, and its status registry is
	 * handed to most status mappers.
	 */
	private final DataFactory dataFactory;

	/**
	 * Encoder for the system URI that derives each child URI from its parent URI plus an id. OIDs
	 * follow a separate dotted scheme built by encodeOID.
	 */
	private final URIEncoder uriEncoder;

	/**
	 * Default writer factory. Options and calibrations receive it, and so do controls that do not
	 * name their own factory key.
	 */
	private WriterFactory writerFactory;

	/**
	 * Process-wide selector, used only to resolve the writer factory key that a control model may
	 * declare.
	 */
	private static WriterFactorySelector factorySelector = WriterFactorySelector.getInstance();

	/** The active equipment configuration */
	private ActiveEquipmentConfiguration equipmentConfiguration;

	/**
	 * Creates the active configuration holding the equipment; buildGeneratedMapperName later reads
	 * the equipment id from it. The writer factory is registered with DataManagerFactory under the
	 * system URI before the data factory and URI encoder for that same URI are fetched. The
	 * registry is built last because its constructor takes the data factory.
	 */
	public LocalDataMapperFactory(URINode theSystemURI,
			Equipment theEquipment, WriterFactory theWriterFactory) {

		equipmentConfiguration = new ActiveEquipmentConfiguration();
		equipmentConfiguration.setEquipment(theEquipment);
		writerFactory = theWriterFactory;
		DataManagerFactory.addWriterFactory(theSystemURI, theWriterFactory);
		this.dataFactory = DataManagerFactory.getDataFactory(theSystemURI);
		this.uriEncoder = DataManagerFactory.getURIEncoder(theSystemURI);
		this.mapperRegistry = new LocalMapperRegistry(this.dataFactory);
	}

	/**
	 * Returns the owned registry itself, so callers of it and of the facade methods below work on
	 * the same instance.
	 */
	public final MapperRegistry getMapperRegistry() {
		return this.mapperRegistry;
	}

	/**
	 * Joins parent OID and child name with a dot: parent 'eq.c1' and child 'temp' give
	 * 'eq.c1.temp'. A null parent makes the StringBuffer constructor throw NullPointerException,
	 * so every OID chain must start from a non-null root.
	 */
	private final String encodeOID(String theParentOID, String theChildName) {

		StringBuffer buffer = new StringBuffer(theParentOID);

		buffer.append(".");
		buffer.append(theChildName);

		return buffer.toString();
	}

	/**
	 * Public entry point for entity mappers. createEntityMapper does the work, and its checked
	 * DataMapperException is rewrapped as DataFactoryException with the original kept as cause.
	 */
	public final EntityMapper newEntityMapper(String theParentOID,
			Entity aEntity, int aIndex, EntityData aValue, DeviceModel theModel)
			throws DataFactoryException {

		try {
			EntityMapper mapper = createEntityMapper(theParentOID, aEntity,
					aIndex, aValue, theModel);
			return mapper;
		} catch (DataMapperException e) {
			throw new DataFactoryException("Unable to create entity mapper", e);
		}

	}

	/**
	 * Returns the registry's full mapper array unfiltered.
	 */
	public final Mapper[] getMappers() {

		return getMapperArray();
	}

	/**
	 * Linear scan over every registered mapper, keeping those whose index equals the argument.
	 * Several mappers can share an index, and no match yields an empty array rather than null.
	 */
	public Mapper[] getMappers(int index) {

		ArrayList<Mapper> buffer = new ArrayList<Mapper>();
		Mapper[] mappers = getMapperArray();

		for (Mapper mapper : mappers) {
			if (mapper.getIndex() == index)
				buffer.add(mapper);
		}

		return buffer.toArray(new Mapper[buffer.size()]);
		
	}

	/**
	 * Chooses a hand-written interpreted mapper from the numeric data class of the entity data;
	 * the entity OID is the parent OID plus the entity id. For some classes the data is cast to a
	 * concrete type (AudioData, VideoData, CCData, CardUpdateStateData), so a mismatch between
	 * class value and data object surfaces as ClassCastException.
	 */
	private EntityMapper newInterpretedMapper(String theParentOID,
			Entity aEntity, int aIndex, EntityData aValue, DeviceModel theModel)
			throws DataException {

		EntityMapper mapper = null;
		String entityOID = encodeOID(theParentOID, aEntity.getId());

		// Dispatch is on the integer value of the DataClassEnum. A new data class needs a case
		// here before it can work without a generated class.
		switch (aValue.getDataClassEnum().getValue()) {
		case 10:
			mapper = new IntAudioDataMapper(entityOID, aEntity, aIndex,
					(AudioData) aValue);
			break;

		case 20:
			mapper = new IntVideoDataMapper(entityOID, aEntity, aIndex,
					(VideoData) aValue);
			break;

		case 80:
			mapper = new CCDataMapper(entityOID, aEntity, aIndex,
					(CCData) aValue);
			break;

		case 100:
			mapper = new TTXDataMapper(entityOID, aEntity, aIndex,
					aValue);
			break;

		case 90:
			mapper = new TimecodeDataMapper(entityOID, aEntity, aIndex,
					aValue);
			break;

		case 2005:
			mapper = new IntCardUpdateStateMapper(entityOID, aEntity, aIndex,
					(CardUpdateStateData) aValue);
			break;

		case 125:
			mapper = new IntSelfDiagDataMapper(entityOID, aEntity, aIndex,
					aValue);
			break;

		// no interpreted mapper for these types
		case 30:
			// Values 30, 82, 83 and 84 throw DataException, which createEntityMapper turns into
			// DataMapperException. Entities of these classes can therefore only be built when
			// their generated mapper class loads.
			throw new DataException(
					"The interpreted GPI mapper is not yet implemented - The current version relies on the generated mapper");

		case 82:
			throw new DataException(
					"The interpreted CCWSTPage mapper is not yet implemented - The current version relies on the generated mapper");

		case 83:
			throw new DataException(
					"The interpreted WST mapper is not yet implemented - The current version relies on the generated mapper");

		case 84:
			throw new DataException(
					"The interpreted DTVCC mapper is not yet implemented - The current version relies on the generated mapper");

		// An unlisted class value raises an unchecked IllegalArgumentException. Unlike the
		// DataException cases above, it leaves createEntityMapper without being wrapped.
		default:
			throw new IllegalArgumentException("Unknown mapper for data type:"
					+ aValue.getDataClassEnum().getName());
		}

		return mapper;
	}

	/**
	 * Builds one entity mapper and its whole subtree. Unless the class value is 20 or 125, it
	 * first tries the generated class named by buildGeneratedMapperName, constructed with (OID,
	 * entity, index, data); a MapperNotFoundException is logged and the interpreted mapper is used
	 * instead. The mapper is then registered and given its property, calibration, status, control,
	 * measurement and option mappers. Last comes one child mapper per sub-entity, each built under
	 * this mapper's OID, URI and index.
	 */
	private EntityMapper createEntityMapper(String theParentOID,
			Entity aEntity, int aIndex, EntityData aValue, DeviceModel theModel)
			throws DataMapperException {

		// Checked only when assertions are enabled. Otherwise a null value fails with
		// NullPointerException at getDataClassEnum below.
		assert (aValue != null) : "createEntityMapper - Entity entityPropertyData value argument can not be null";

		EntityMapper mapper = null;
		String entityOID = encodeOID(theParentOID, aEntity.getId());
		
		// video and self diagnostic entities always use the interpreted mapper
		if ((aValue.getDataClassEnum().getValue() != 20)
				&& (aValue.getDataClassEnum().getValue() != 125)) {

			try {
				String mapperName = buildGeneratedMapperName(aEntity, theModel);
				if (mapperName != null) {
					Class<?>[] constructorTypes = { String.class,
							Entity.class, int.class, EntityData.class };
					// The int index is boxed because Constructor.newInstance takes Object
					// arguments. The reflective call unboxes it again for the int.class parameter.
					Object[] initargs = { entityOID, aEntity,
							new Integer(aIndex), aValue };
					mapper = (EntityMapper) loadGeneratedMapper(mapperName,
							constructorTypes, initargs);
				} else if (log.isWarnEnabled()) {
					log.warn("createEntityMapper - Unable to load optimized mapper for URI "
							+ aValue.getURI() + "; using interpreded version.");
				}
			} catch (MapperNotFoundException e) {
				if (log.isWarnEnabled()) {
					log.warn("createEntityMapper - Unable to load; using default mapper. Problem is: "
							+ e.getMessage());
				}
				if (log.isDebugEnabled()) {
					log.debug(e);
				}
			}
		}

		// dynamically build mapper
		if (mapper == null) {
			try {
				mapper = newInterpretedMapper(theParentOID, aEntity, aIndex,
						aValue, theModel);
			} catch (DataException e) {
				throw new DataMapperException("Unable to get an "
						+ "interpreted mapper for OID=" + entityOID + "; "
						+ e.getMessage());
			}
		}
		
		// Registration must come before buildAllProperties: the property and status factories
		// fetch this mapper back from the registry by its data URI in order to attach their
		// children to it.
		put(mapper);

		// add all entity property mappers
		try {
			// The entity's calibration-profile flag decides whether calibrations become
			// PrimitiveCalibration objects or only a map of default values (see
			// buildAllProperties).
			buildAllProperties(mapper, theModel, aEntity.isUsingCalibrationProfile());
		} catch (DataFactoryException e) {
			throw new DataMapperException("Unable to build properties for "
					+ "mapper with URI=" + mapper.getURI(), e);
		}

		// now, add sub entities
		Entity entity = mapper.getEntity();

		// Sub-entities are read from the mapper's entity, and a null list means no children. Each
		// child goes through buildEntityMapper, which creates its data and comes back into this
		// method, so nesting depth is bounded only by the model.
		List<?> subentities = entity.getSubEntities();
		if ( subentities != null ) {
			int count = subentities.size();
			
			// add each sub
			for ( int se=0;se<count;se++ ) {
				Entity subentity = (Entity) subentities.get(se);
				// The child index base is this mapper's index, so a sub-entity offset is relative
				// to its parent: parent index 8 and child offset 2 give 10.
				EntityMapper subMapper = this.buildEntityMapper(mapper.getOID(), mapper.getURI(), mapper.getIndex(), subentity, theModel);		
				mapper.addSubEntityMapper(subMapper);
			}			
		}

		return mapper;
	}

	/**
	 * Property-specific generated class name: the entity mapper name plus '_' and the property id,
	 * for example ...EQ_CARD_2_1.AudioMapper_level.
	 */
	private String buildGeneratedEntityPropertyMapperName(Property aProperty,
			Entity aEntity, DeviceModel theModel) {

		return buildGeneratedMapperName(aEntity, theModel) + "_"
				+ aProperty.getId();
	}

	/**
	 * Builds the fully qualified generated class name. It starts with the root, then a package
	 * made of equipment id, model id, major and minor version joined by underscores, then the
	 * entity type (prefixed by the parent type for a sub-entity) and 'Mapper'. With equipment EQ
	 * and model CARD at version 2.1, a top-level entity of type Audio gives
	 * com.briberia.monako.map.generated.EQ_CARD_2_1.AudioMapper. A sub-entity of type Timecode
	 * under a Video parent gives ...EQ_CARD_2_1.VideoTimecodeMapper. A null model throws
	 * NullPointerException here.
	 */
	private String buildGeneratedMapperName(Entity aEntity, DeviceModel theModel) {

		StringBuffer buffer = new StringBuffer(GENERATED_PATH_ROOT);
		buffer.append(".");
		buffer.append(equipmentConfiguration.getEquipment().getId()).append("_");
		buffer.append(theModel.getId()).append("_");
		buffer.append(theModel.getVersion().getMajor()).append("_");
		buffer.append(theModel.getVersion().getMinor());
		buffer.append(".");
		if (aEntity.isParent()) {
			buffer.append(aEntity.getType());
		} else {
			// Every entity that is not a parent is cast to SubEntity. Any other implementation
			// fails this cast with ClassCastException.
			SubEntity sub = (SubEntity) aEntity;
			buffer.append(sub.getParent().getType()).append(sub.getType());
		}
		buffer.append("Mapper");
		return buffer.toString();
	}

	/**
	 * Loads a class by name with Class.forName, finds the public constructor whose declared
	 * parameter types match constructorTypes exactly, and invokes it with initargs. Every failure
	 * becomes MapperNotFoundException, which each caller answers with a fallback mapper, so a
	 * missing class does not stop the build. Class-not-found, wrong type and missing constructor
	 * are reported only through the exception message. Instantiation, access and constructor
	 * failures are also logged at error level with their stack trace.
	 */
	private Mapper loadGeneratedMapper(String aMapperClassName,
			Class<?>[] constructorTypes, Object[] initargs)
			throws MapperNotFoundException {

		Mapper result = null;

		try {

			Class<?> mapperClass = Class.forName(aMapperClassName);
			Constructor<?> constructor = mapperClass
					.getConstructor(constructorTypes);
			result = (Mapper) constructor.newInstance(initargs);

		} catch (ClassNotFoundException e) {

			throw new MapperNotFoundException(
					"[createMapper] - mapper class name '" + aMapperClassName
							+ "' does not exist");

		} catch (ClassCastException e) {

			throw new MapperNotFoundException(
					"[createMapper] - mapper class name '" + aMapperClassName
							+ "' is not of type " + Mapper.class.getName());

		} catch (NoSuchMethodException e) {

			throw new MapperNotFoundException(
					"[createMapper] - mapper class '" + aMapperClassName
							+ " does not support the appropriate constructor: "
							+ e.getMessage());

		} catch (InstantiationException e) {
			log.error("loadGeneratedMapper - ERROR", e);
			throw new MapperNotFoundException(e);
		} catch (InvocationTargetException e) {
			// InvocationTargetException means the generated constructor itself threw; the real
			// exception is its cause, which is logged here.
			log.error("loadGeneratedMapper - ERROR", e);
			throw new MapperNotFoundException(e);
		} catch (IllegalAccessException e) {
			log.error("loadGeneratedMapper - ERROR", e);
			throw new MapperNotFoundException(e);
		}

		return result;
	}

	/**
	 * Tries the generated mapper for a threshold status that is not data-driven. A duration
	 * debouncer is built from the property's states lookup only when the debouncer type is
	 * DURATION; for every other type null is passed, so the generated constructor must accept a
	 * null debouncer. Returns null when loading fails, and newStatusMapper then builds a
	 * ThresholdStatusMapper.
	 */
	private StatusPropertyMapper createGeneratedThresholdMapper(String theOID,
			ThresholdStatusProperty statusProp, Entity aEntity, int aIndex,
			StatusData aValue, DeviceModel theModel) {

		StatusPropertyMapper result = null;
		String mapperName = buildGeneratedEntityPropertyMapperName(statusProp, aEntity, theModel);
		Class<?>[] constructorTypes = null;
		Object[] initargs = null;
		TimeBasedDebouncer debouncer = null;

		if (statusProp.getDebouncerType() == DebouncerType.DURATION) {
			debouncer = FilterHelper.newTimeBasedDebouncer(statusProp
					.getStatesLookup());
		}

		// These types must equal the parameter types declared by the generated constructor, in
		// this order. int.class is the primitive int, matched by the boxed index in initargs.
		constructorTypes = new Class[] { String.class,
				ThresholdStatusProperty.class, int.class, URINode.class,
				ThresholdStatusData.class, StatusRegistry.class,
				TimeBasedDebouncer.class };

		// aValue is cast before any loading attempt. A status data that is not ThresholdStatusData
		// therefore fails with ClassCastException instead of reaching the fallback.
		initargs = new Object[] { theOID, statusProp, new Integer(aIndex),
				aValue.getURI(), (ThresholdStatusData) aValue,
				this.dataFactory.getStatusRegistry(), debouncer };

		try {
			result = (StatusPropertyMapper) loadGeneratedMapper(mapperName,
					constructorTypes, initargs);
		} catch (MapperNotFoundException e) {
			if (log.isWarnEnabled()) {
				log.warn("createGeneratedPropertyMapper - Unable to load; using default mapper. Problem is: "
						+ e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Same pattern for a data-driven status that is neither textual nor threshold. This signature
	 * takes StatusProperty, StatusData and the broader Registry type. Class.getConstructor matches
	 * exact types only, so a generated constructor declared with StatusRegistry in that position
	 * would not be found here.
	 */
	private StatusPropertyMapper createGeneratedDataDrivenStatusMapper(
			String theOID, StatusProperty statusProp, Entity aEntity,
			int aIndex, StatusData aValue, DeviceModel theModel) {

		StatusPropertyMapper result = null;
		String mapperName = buildGeneratedEntityPropertyMapperName(statusProp, aEntity, theModel);
		Class<?>[] constructorTypes = null;
		Object[] initargs = null;
		TimeBasedDebouncer debouncer = null;

		if (statusProp.getDebouncerType() == DebouncerType.DURATION) {
			debouncer = FilterHelper.newTimeBasedDebouncer(statusProp
					.getStatesLookup());
		}

		constructorTypes = new Class[] { String.class, StatusProperty.class,
				int.class, URINode.class, StatusData.class, Registry.class,
				TimeBasedDebouncer.class };

		initargs = new Object[] { theOID, statusProp, new Integer(aIndex),
				aValue.getURI(), aValue, this.dataFactory.getStatusRegistry(),
				debouncer };

		try {
			result = (StatusPropertyMapper) loadGeneratedMapper(mapperName,
					constructorTypes, initargs);
		} catch (MapperNotFoundException e) {
			if (log.isWarnEnabled()) {
				log.warn("createGeneratedDataDrivenStatusMapper - Unable to load; using default mapper. Problem is: "
						+ e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Generated variant for data-driven thresholds. It uses the same constructor signature as
	 * createGeneratedThresholdMapper, but the caller passes already-cast data and the result is
	 * typed ThresholdStatusMapper. Returns null on failure.
	 */
	private ThresholdStatusMapper createGeneratedDataDrivenThresholdStatusMapper(
			String theOID, ThresholdStatusProperty statusProp, Entity aEntity,
			int aIndex, ThresholdStatusData aValue, DeviceModel theModel) {

		ThresholdStatusMapper result = null;
		String mapperName = buildGeneratedEntityPropertyMapperName(statusProp, aEntity, theModel);
		Class<?>[] constructorTypes = null;
		Object[] initargs = null;
		TimeBasedDebouncer debouncer = null;

		if (statusProp.getDebouncerType() == DebouncerType.DURATION) {
			debouncer = FilterHelper.newTimeBasedDebouncer(statusProp
					.getStatesLookup());
		}

		constructorTypes = new Class[] { String.class,
				ThresholdStatusProperty.class, int.class, URINode.class,
				ThresholdStatusData.class, StatusRegistry.class,
				TimeBasedDebouncer.class };

		initargs = new Object[] { theOID, statusProp, new Integer(aIndex),
				aValue.getURI(), aValue, this.dataFactory.getStatusRegistry(),
				debouncer };

		try {
			result = (ThresholdStatusMapper) loadGeneratedMapper(mapperName,
					constructorTypes, initargs);
		} catch (MapperNotFoundException e) {
			if (log.isWarnEnabled()) {
				log.warn("createGeneratedDataDrivenThresholdStatusMapper - Unable to load; using default mapper. Problem is: "
						+ e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Generated variant for data-driven textual statuses; it takes no debouncer. The lookup
	 * declares TextStatusProperty and TextStatusData, but statusProp and aValue are passed uncast.
	 * At invocation their runtime classes must therefore be instances of those types.
	 */
	private TextStatusMapper createGeneratedDataDrivenTextMapper(String theOID,
			StatusProperty statusProp, Entity aEntity, int aIndex,
			StatusData aValue, DeviceModel theModel) {

		TextStatusMapper result = null;
		String mapperName = buildGeneratedEntityPropertyMapperName(statusProp, aEntity, theModel);
		Class<?>[] constructorTypes = null;
		Object[] initargs = null;

		constructorTypes = new Class[] { String.class,
				TextStatusProperty.class, int.class, TextStatusData.class };

		initargs = new Object[] { theOID, statusProp, new Integer(aIndex),
				aValue };

		try {
			result = (TextStatusMapper) loadGeneratedMapper(mapperName,
					constructorTypes, initargs);
		} catch (MapperNotFoundException e) {
			if (log.isWarnEnabled()) {
				log.warn("createGeneratedDataDrivenTextMapper - Unable to load; using default mapper. Problem is: "
						+ e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Generated variant for a data-driven option. The class name is derived from the parent entity
	 * and the property id, so there is one generated class per entity type and property. Returns
	 * null on failure, and the caller then creates a canonical EntityPropertyMapper.
	 */
	private EntityPropertyMapper createGeneratedDataDrivenEntityPropertyMapper(
			String theOID, ProbingProperty property, Entity parent, int aIndex,
			ProbingPropertyData data, DeviceModel theModel) {

		EntityPropertyMapper result = null;
		String mapperName = buildGeneratedEntityPropertyMapperName(property,
				parent, theModel);
		Class<?>[] constructorTypes = null;
		Object[] initargs = null;

		constructorTypes = new Class[] { String.class,
				ProbingProperty.class, int.class, EntityPropertyData.class };

		initargs = new Object[] { theOID, property, new Integer(aIndex), data };

		try {
			result = (EntityPropertyMapper) loadGeneratedMapper(mapperName,
					constructorTypes, initargs);
		} catch (MapperNotFoundException e) {
			if (log.isWarnEnabled()) {
				log.warn("createGeneratedDataDrivenEntityPropertyMapper - Unable to load; using default mapper. Problem is: "
						+ e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Creates the data object behind a textual status. A property with states gets a state-based
	 * text status built from its states lookup. Otherwise it gets a primitive text status carrying
	 * the primitive type and format. Both variants take name, description, group, enable flags and
	 * visibility from the property.
	 */
	private TextStatusData buildTextStatusData(URINode theStatusURI,
			StatusProperty aStatusProperty, URINode aParentURI,
			boolean xadminVisible) throws DataFactoryException {

		assert (aStatusProperty.isTextual()) : "Invalid status property argument: must be textual";

		TextStatusData result = null;

		if (aStatusProperty.hasStates()) {
			result = this.dataFactory.newTextStatusState(theStatusURI,
					aStatusProperty.getId(), aStatusProperty.getName(),
					aStatusProperty.getDescription(),
					aStatusProperty.getStatesLookup(), aParentURI,
					aStatusProperty.getGroup(), aStatusProperty,
					aStatusProperty.isEnableStateAllowed(),
					aStatusProperty.isDefaultEnabled(),
					aStatusProperty.isXAdminVisible());
		} else {
			result = this.dataFactory.newTextStatusPrimitive(theStatusURI,
					aStatusProperty.getId(), aStatusProperty.getName(),
					aStatusProperty.getPrimitiveType(),
					aStatusProperty.getFormat(),
					aStatusProperty.getDescription(), aParentURI,
					aStatusProperty.getGroup(), aStatusProperty,
					aStatusProperty.isEnableStateAllowed(),
					aStatusProperty.isDefaultEnabled(),
					aStatusProperty.isXAdminVisible());
		}

		return result;
	}

	/**
	 * Creates the data for a status property and attaches it to the parent probing data with
	 * addStatusData before returning. Callers therefore always receive data that is already part
	 * of the parent. The status URI is the parent URI plus the property id, built through the
	 * encoder. The branch is chosen by the numeric property category; a value outside 40, 41, 45,
	 * 46 and 47 raises IllegalArgumentException, which is not wrapped.
	 */
	private StatusData buildStatusData(StatusProperty aStatusProperty,
			ProbingData aParentProbingData, boolean useProfile)
			throws DataFactoryException {

		StatusData result = null;

		assert (aParentProbingData != null) : "[buildStatusData] is missing mandatory parent URI argument";
		final URINode parentURI = aParentProbingData.getURI();

		assert (aStatusProperty != null) : "[buildStatusData] parent URI "
				+ parentURI + " is missing mandatory threshold model value argument";
		assert (aParentProbingData != null) : "[buildStatusData] parent URI "
				+ parentURI + " is missing mandatory parent data argument";

		final URINode theStatusURI = this.uriEncoder.encodeURIPropertyId(
				parentURI, aStatusProperty.getId());

		// Only DURATION maps to a data-level debouncer. An INC property is created here with NONE;
		// its incremental debouncer lives in the mapper that newStatusMapper builds.
		DataFactory.Debouncer debouncer = DataFactory.Debouncer.NONE;
		if (aStatusProperty.getDebouncerType() == DebouncerType.DURATION) {
			debouncer = DataFactory.Debouncer.DURATION;
		}
		// Set and clear durations are read whatever the debouncer type, and passed to the data
		// factory unchanged.
		DurationDebouncingValue setDurationValue = aStatusProperty
				.getSetDurationValue();
		DurationDebouncingValue clearDurationValue = aStatusProperty
				.getClearDurationValue();

		try {
			int category = aStatusProperty.getPropertyCategory().getValue();

			switch (category) {
			// Categories 40 and 47 both use newStatusData. They differ only in the boolean after
			// the group argument: false here, true for 47.
			case 40:
				result = this.dataFactory.newStatusData(theStatusURI,
						aStatusProperty.getId(), aStatusProperty.getName(),
						aStatusProperty.getDescription(),
						aStatusProperty.getStates(), parentURI,
						aStatusProperty.getGroup(), false, debouncer,
						setDurationValue, clearDurationValue, aStatusProperty,
						aStatusProperty.isEnableStateAllowed(), aStatusProperty
								.isDefaultEnabled(), aStatusProperty
								.isXAdminVisible(), useProfile);
				aParentProbingData.addStatusData(result);
				break;

			// Category 41 delegates to buildTextStatusData, which chooses between a state and a
			// primitive text status.
			case 41:
				result = this.buildTextStatusData(theStatusURI,
						aStatusProperty, parentURI, aStatusProperty
								.isXAdminVisible());
				aParentProbingData.addStatusData(result);
				break;

			// Category 45 requires a ThresholdStatusProperty; any other type fails the cast with
			// ClassCastException. Input id, mask, comparator, limit and unit come from the
			// threshold model.
			case 45:
				ThresholdStatusProperty thresholdProperty = (ThresholdStatusProperty) aStatusProperty;

				// get the property we are dealing with if not data-driven
				ProbingProperty inProp = null;
				if (!thresholdProperty.isDataDriven()) {
					inProp = thresholdProperty.getInputProperty();

					assert (inProp != null) : "[buildStatusData] parent URI "
							+ parentURI + " is missing mandatory input property model value argument";
				}

				ThresholdStatusData threshold = this.dataFactory
						.newThresholdStatusData(theStatusURI, aStatusProperty
								.getId(), aStatusProperty.getName(),
								aStatusProperty.getDescription(),
								thresholdProperty.getInput(),
								thresholdProperty.getMask(),
								thresholdProperty.getComparatorObject(),
								thresholdProperty.getLimit(), parentURI,
								aStatusProperty.getGroup(), debouncer,
								setDurationValue, clearDurationValue,
								thresholdProperty.getUnit(), aStatusProperty,
								aStatusProperty.isEnableStateAllowed(),
								aStatusProperty.isDefaultEnabled(),
								aStatusProperty.isXAdminVisible(), useProfile);
				result = threshold;
				aParentProbingData.addStatusData(result);
				break;

			// Category 46 uses newDetectedStatusData, whose argument order puts the debouncer and
			// durations before the group.
			case 46:
				result = this.dataFactory.newDetectedStatusData(theStatusURI,
						aStatusProperty.getId(), aStatusProperty.getName(),
						aStatusProperty.getDescription(), aStatusProperty
								.getStates(), parentURI, debouncer,
						setDurationValue, clearDurationValue, aStatusProperty,
						aStatusProperty.getGroup(), aStatusProperty
								.isEnableStateAllowed(), aStatusProperty
								.isDefaultEnabled(), aStatusProperty
								.isXAdminVisible(), useProfile);
				aParentProbingData.addStatusData(result);
				break;

			case 47:
				result = this.dataFactory.newStatusData(theStatusURI,
						aStatusProperty.getId(), aStatusProperty.getName(),
						aStatusProperty.getDescription(),
						aStatusProperty.getStates(), parentURI,
						aStatusProperty.getGroup(), true, debouncer,
						setDurationValue, clearDurationValue, aStatusProperty,
						aStatusProperty.isEnableStateAllowed(),
						aStatusProperty.isDefaultEnabled(),
						aStatusProperty.isXAdminVisible(), useProfile);
				aParentProbingData.addStatusData(result);
				break;

			default:
				throw new IllegalArgumentException(
						"Missing case or invalid value for status category type: "
								+ aStatusProperty.getPropertyCategory()
										.getName());
			}

		} catch (DataException e) {
			// A DataException from any branch becomes a DataFactoryException naming the status URI
			// and the parent URI.
			throw new DataFactoryException("Unable to add status '"
					+ theStatusURI + "' to parent " + parentURI);
		}

		return result;
	}

	/**
	 * Builds a calibration whose URI is the parent URI string, '#', and the calibration id: parent
	 * P and id gain give P#gain, with no use of the URI encoder. The primitive type is looked up
	 * from the property's type name, and the initial value is set right after creation. A
	 * DataFactoryException becomes an unchecked IllegalArgumentException.
	 */
	private PrimitiveCalibration newPrimitiveCalibration(URINode aParentURI,
			CalibrationProperty aCalibrationProperty) {

		assert (aParentURI != null) : "[newPrimitiveCalibrationData] is missing mandatory parent URI argument";
		assert (aCalibrationProperty != null) : "[newPrimitiveCalibrationData] "
				+ "parent URI "
				+ aParentURI
				+ " is missing mandatory calibration property value argument";

		URINode calibrationURI = URITreeNode.create(aParentURI.toString() + "#"
				+ aCalibrationProperty.getId());
		PrimitiveCalibration aCalibration;

		try {
			aCalibration = this.dataFactory.newPrimitiveCalibration(
					calibrationURI, aCalibrationProperty.getId(),
					aCalibrationProperty.getName(), aCalibrationProperty
							.getDescription(), PrimitivePropertyType
							.getEnum(aCalibrationProperty.getType()), null,
					aParentURI, null, null, null, aCalibrationProperty);

			aCalibration.setValue( aCalibrationProperty.getInitial() );
			return aCalibration;
		} catch (DataFactoryException e) {

			throw new IllegalArgumentException(
					"Unable to create calibration with URI=" + calibrationURI);
		}
	}

	/**
	 * Builds the data and the mapper for one status property, then attaches the mapper to the
	 * parent. The parent mapper is fetched from the registry by the parent probing data's URI, so
	 * it must have been put before this call. The kind is decided in this order: data-driven
	 * textual, DTVCC, data-driven threshold, other data-driven, canonical threshold, textual array
	 * or single, and finally debounced or plain. The textual, threshold and other data-driven
	 * kinds first try a generated class, but only when a model is given and the parent model is a
	 * probing Entity.
	 */
	public StatusMapper newStatusMapper(String theParentOID, URINode aParentURI,
			StatusProperty aStatusProperty, int aParentIndex,
			ProbingData aParentProbing, DeviceModel theModel, boolean useProfile)
			throws DataFactoryException {

		StatusMapper result = null;

		assert (aParentURI != null) : "[buildStatusPropertyMapper] is missing "
				+ "mandatory parent URI argument";

		assert( theParentOID != null ) : "[buildStatusPropertyMapper] parent URI " + aParentURI +
				" is missing mandatory parent OID argument";
		assert (aStatusProperty != null) : "[buildStatusPropertyMapper] parent "
				+ "URI "
				+ aParentURI
				+ " is missing mandatory threshold model value argument";

		assert (aParentProbing != null) : "[buildStatusPropertyMapper] "
				+ "parent URI " + aParentURI
				+ " is missing mandatory parent data argument";

		String propertyOID = encodeOID(theParentOID, aStatusProperty.getId());
		
		// The duplicate check only runs when warnings are enabled, and nothing is removed here.
		// What happens to the earlier entry is decided by the registry's put below.
		if ( log.isWarnEnabled() ) {
			// check if duplicate
			Mapper mapper = findMapper(propertyOID); 
			if ( log.isWarnEnabled() && (mapper != null) ) {
				String msg = "Found an existing status mapper with OID '" + propertyOID + "' - overriding it";
				log.warn(msg);
			}
		}
		
		DataMapper parentMapper = (DataMapper) get(aParentProbing.getURI());

		// The status index is the parent index plus the property offset: 12 and 3 give 15.
		int idx = aParentIndex + aStatusProperty.getOffset();

		try {

			DataGroup parentDataGroup = (DataGroup) parentMapper.getModel();
			// Building the data also adds it to aParentProbing, so the status data is attached
			// before the mapper exists.
			StatusData statusData = buildStatusData(aStatusProperty,
					aParentProbing, useProfile);

			// Priority is forced only when the model both declares a priority and sets it to high;
			// otherwise the data keeps its default.
			if ( aStatusProperty.hasHighPriority() && aStatusProperty.isHighPriority() ) {
				statusData.forceHighPriority(true);
			}
			
			if (aStatusProperty.isDataDriven()) {
				if (aStatusProperty.isTextual()) {
					
					// A model is needed to build the generated class name. Cluster, frame, slot
					// and update-state levels without a card model pass null, so at those levels
					// this test fails and the interpreted mapper is built.
					if ( theModel != null && parentDataGroup.isProbing()
							&& (parentDataGroup instanceof Entity) ) {

						result = createGeneratedDataDrivenTextMapper(propertyOID,
								aStatusProperty, (Entity) parentDataGroup, idx, statusData,
								theModel);
					}

					// create the normal data-driven text mapper
					if (result == null) {
						result = new DataDrivenTextStatusMapper(propertyOID,
								(TextStatusProperty)aStatusProperty, idx, (TextStatusData) statusData);
					}

				} else if (aStatusProperty instanceof DTVCCStatusProperty) {

					// DTVCC statuses never try a generated class. The debouncer is built only for
					// DURATION, and the service number and text-presence flag go to the mapper
					// constructor.
					TimeBasedDebouncer debouncer = null;
					if (aStatusProperty.getDebouncerType() == DebouncerType.DURATION) {
						debouncer = FilterHelper.newTimeBasedDebouncer(aStatusProperty
								.getStatesLookup());
					}
					
					int service = Integer
							.valueOf(((DTVCCStatusProperty) aStatusProperty).getService());
					boolean textPresenceStatus = ((DTVCCStatusProperty) aStatusProperty)
							.isTextPresenceStatus();
					
					// Unlike the other data-driven branches, this one passes the registry taken
					// from the status data rather than the factory's status registry.
					result = new DTVCCDataDrivenStatusMapper(propertyOID, aStatusProperty,
							idx, statusData.getURI(), statusData, statusData.getRegistry(),
							debouncer, service, textPresenceStatus);
					
				} else if (aStatusProperty.isThreshold()) {

					if ( theModel != null && parentDataGroup.isProbing()
							&& (parentDataGroup instanceof Entity) ) {

						result = createGeneratedDataDrivenThresholdStatusMapper(
								propertyOID, (ThresholdStatusProperty) aStatusProperty,
								(Entity) parentDataGroup, idx,
								(ThresholdStatusData) statusData, theModel);
					}

					// create the normal data-driven threshold mapper
					if (result == null) {

						TimeBasedDebouncer debouncer = null;
						if (aStatusProperty.getDebouncerType() == DebouncerType.DURATION) {
							debouncer = FilterHelper.newTimeBasedDebouncer(aStatusProperty
									.getStatesLookup());
						}

						result = new DataDrivenThresholdStatusPropertyMapper(
								propertyOID, (ThresholdStatusProperty) aStatusProperty,
								idx, statusData.getURI(), (ThresholdStatusData) statusData,
								this.dataFactory.getStatusRegistry(), debouncer);
					}

				} else {

					if ( theModel != null && parentDataGroup.isProbing()
							&& (parentDataGroup instanceof Entity) ) {

						result = createGeneratedDataDrivenStatusMapper(propertyOID,
								aStatusProperty, (Entity) parentDataGroup, idx, statusData,
								theModel);
					}

					// create the data-driven mapper
					if (result == null) {

						TimeBasedDebouncer debouncer = null;
						if (aStatusProperty.getDebouncerType() == DebouncerType.DURATION) {
							debouncer = FilterHelper.newTimeBasedDebouncer(aStatusProperty
									.getStatesLookup());
						}

						result = new DataDrivenStatusPropertyMapper(propertyOID,
								aStatusProperty, idx, statusData.getURI(), statusData, this.dataFactory.getStatusRegistry(),
								debouncer);

					}
				}

			} else if (aStatusProperty.isThreshold()) {

				// the canonical threshold - get input property
				final ThresholdStatusProperty threshold = (ThresholdStatusProperty) aStatusProperty;
				// Canonical threshold: the input property is resolved by id from the parent model
				// and stored on the threshold model before any mapper is built. The cast assumes
				// the referenced property is a ProbingProperty.
				final ProbingProperty input = (ProbingProperty) parentDataGroup
						.getProperty(threshold.getInput());
				threshold.setInputProperty(input);

				if ( theModel != null && parentDataGroup.isProbing()
						&& (parentDataGroup instanceof Entity) ) {

					result = createGeneratedThresholdMapper(propertyOID,
							threshold, (Entity) parentDataGroup, idx, statusData,
							theModel);
				}

				// create the normal mapper
				if (result == null) {

					TimeBasedDebouncer debouncer = null;
					if (aStatusProperty.getDebouncerType() == DebouncerType.DURATION) {
						debouncer = FilterHelper.newTimeBasedDebouncer(aStatusProperty
								.getStatesLookup());
					}

					result = new ThresholdStatusMapper(propertyOID,
							(ThresholdStatusProperty) aStatusProperty, idx, statusData
									.getURI(), (ThresholdStatusData) statusData,
							this.dataFactory.getStatusRegistry(), debouncer);
				}
			} else {
				if (aStatusProperty.isTextual()) {
					// Non-data-driven textual statuses use the array mapper when the parsed type
					// is an array, and the single-value mapper otherwise.
					if (aStatusProperty.getParsedType().isArray()) {
						result = new TextStatusArrayMapper(propertyOID,
								(TextStatusProperty) aStatusProperty, idx, (TextStatusData) statusData);
					} else {
						result = new TextStatusMapper(propertyOID,
								(TextStatusProperty) aStatusProperty, idx, (TextStatusData) statusData);
					}
				} else {
					// Debounced statuses choose by debouncer type. DURATION gets a time-based
					// debouncer, and INC gets an incremental one created with the fixed arguments
					// 30, 10 and 1. Any other type is logged and falls back to an undebounced
					// StatusPropertyMapper.
					if (aStatusProperty.isDebounced()) {
						if (aStatusProperty.getDebouncerType() == DebouncerType.DURATION) {
							TimeBasedDebouncer debouncer = FilterHelper
									.newTimeBasedDebouncer(aStatusProperty
											.getStatesLookup());
							result = new TimeBaseDebouncedStatusPropertyMapper(
									propertyOID, aStatusProperty, idx, statusData
											.getURI(), statusData, statusData
											.getRegistry(), debouncer);
						} else if (aStatusProperty.getDebouncerType() == DebouncerType.INC) {
							IncrementalDebouncer debouncer = FilterHelper
									.newIncrementalDebouncer(aStatusProperty
											.getStatesLookup(), 30, 10, 1);
							result = new DebouncedStatusPropertyMapper(
									propertyOID, aStatusProperty, idx, statusData
											.getURI(), statusData, statusData
											.getRegistry(), debouncer);
						} else {
							log.warn("Status Property Mapper will not be debounced. URI: "
									+ statusData.getURI()
									+ " Debouncer: "
									+ aStatusProperty.getDebouncerType());
							result = new StatusPropertyMapper(propertyOID,
									aStatusProperty, idx, statusData.getURI(),
									statusData, statusData.getRegistry());
						}
					} else {
						result = new StatusPropertyMapper(propertyOID,
								aStatusProperty, idx, statusData.getURI(),
								statusData, statusData.getRegistry());
					}
				}
			}

		} catch (DataException e) {

			throw new DataFactoryException("Unable to create mapper", e);
		}

		assert ( result != null ) : "The status property mapper could not be created for mapper with OID " + parentMapper.getOID();

		// add the mapper to the map
		put(result);

		// add the new mapper to its parent
		try {
			// The mapper is registered first and then attached to its parent mapper. A
			// DataMapperException from attaching is rethrown as DataFactoryException naming both
			// URIs.
			parentMapper.addStatusMapper(result);

		} catch (DataMapperException e) {
			throw new DataFactoryException("Unable to add status mapper '"
					+ result.getURI() + "' to parent '"
					+ parentMapper.getURI());
		}

		return result;
	}

	/**
	 * Converts a model constraint into a runtime constraint type. State constraints keep their
	 * states lookup; everything else is cast to RangeConstraint and carries min, max and initial.
	 */
	private ConstraintType newConstraintType(Constraint theModel) {

		if (theModel.isState()) {
			StateConstraint c = (StateConstraint) theModel;
			return new StateConstraintType(c.getId(), c.getName(), c
					.getDescription(), c.getGroup(), c.getStatesLookup());
		}

		RangeConstraint c = (RangeConstraint) theModel;
		return new RangeConstraintType(c.getId(), c.getName(), c
				.getDescription(), c.getGroup(), c.getMin(), c.getMax(), c
				.getInitial());
	}

	/**
	 * Produces one constraint type per model, in the same order; an empty model array gives an
	 * empty array. A null array would throw at models.length.
	 */
	private ConstraintType[] newConstraintTypes(Constraint[] models) {

		ConstraintType[] result = new ConstraintType[models.length];

		for (int i = 0; i < result.length; i++) {
			result[i] = newConstraintType(models[i]);
		}

		return result;
	}

	/**
	 * Creates an entity's data object, then delegates to newEntityMapper for the mapper and its
	 * subtree. The index is the base plus the entity offset, the URI comes from the encoder, and
	 * the entity type string is mapped to a DataClassEnum. The created data is used as
	 * ProbingData. Constraints and forced priority are applied before the mapper is built, so the
	 * mapper receives finished data. A checked DataFactoryException is rethrown as
	 * IllegalStateException.
	 */
	private EntityMapper buildEntityMapper(String theParentOID, URINode aParentURI, int baseIdx,
			Entity entity, DeviceModel theModel) {

		EntityMapper entityMapper = null;

		try {
			int entityIdx = baseIdx + entity.getOffset();

			URINode entityURI = this.uriEncoder.encodeURIEntityId(aParentURI, entity
					.getId());
			DataClassEnum dataType = DataClassEnum
					.getEnum(entity.getType());
			assert (dataType != null) : "The data type of entity "
					+ entity.getId() + " can not be null";

			ProbingData probingData = (ProbingData) this.dataFactory
					.newEntityData(entityURI, dataType, entity.getId(), entity
							.getName(), entity.getDescription(),
							aParentURI, entity.getSignal(), entity);

			Constraint[] constraints = entity.getConstraintArray();
			ConstraintType[] constraintTypes = newConstraintTypes(constraints);
			probingData.setConstraints(constraintTypes);
			
			if (entity.hasHighPriority() && entity.isHighPriority())
				probingData.forceHighPriority(true);

			// An entity bound to a port must sit directly under a card: its parent URI has to
			// resolve in the data registry to a CardData, otherwise IllegalStateException. The
			// port data is taken from the card by port id, which is why newCardMapper runs
			// buildPorts before building the card's entities.
			Port portModel = entity.getEntityPort();
			if (portModel != null) {
				Data parent = this.dataFactory.getDataRegistry().findData(aParentURI);
				if (parent == null) {
					throw new IllegalStateException("The entity with URI "
							+ probingData.getURI()
							+ " has a null entry parent "
							+ "with URI " + aParentURI + " in data registry");
				} else if (!(parent instanceof CardData)) {
					throw new IllegalStateException("The entity with URI "
							+ probingData.getURI() + " has a parent with "
							+ "URI " + aParentURI + " that is not a card");
				}

				CardData cardData = (CardData) parent;
				PortData portData = cardData.getPort(portModel
						.getId());
				// A signal number on the port model overrides the one on the port data; without
				// one, the port data keeps its own.
				if ( portModel.getSignal()!=null )
					portData.setSignalNumber(portModel.getSignal());
				probingData.setPort(portData);
			}	
			
			entityMapper = newEntityMapper(theParentOID, entity, entityIdx, probingData, theModel);

			assert(entityMapper != null) : "The entity mapper factory returned a null value";
		} catch (DataFactoryException e) {
			throw new IllegalStateException("Unable to create entity mapper: "
					+ e.getMessage(), e);
		}

		return entityMapper;
	}

	/**
	 * Builds a card mapper and everything under it, in an order that the lookups rely on. The
	 * steps are: data and mapper, registration, ports, card-level properties, entities and heads,
	 * and last the timecode links, which need the timecode mappers already registered. The device
	 * model is made from the card id and version numbers, and generated class names are built from
	 * it. The hard slot id supplied by the caller is stored on the card data. Checked failures
	 * come out as IllegalStateException.
	 */
	public CardMapper newCardMapper(String theParentOID, URINode theSlotURI, int theIdx, Card aCard,
			String theSlotId, Integer theHardSlotId) {

		CardMapper cardMapper = null;

		try {
			String cardOID = CardMapper.encodeOID(theParentOID, aCard);
			// With assertions enabled, a second call for a card OID that is already registered
			// fails here.
			assert( this.getCardMapper(cardOID)==null) : "Programming error: The new card mapper was called and should not for OID " + cardOID;
			
			// create the card-specific data
			URINode cardURI = this.uriEncoder.encodeURICardId(theSlotURI, aCard
					.getId());
			DeviceModel model = DeviceModel.newModel(aCard.getId(), aCard
					.getMajorVersion(), aCard.getMinorVersion());
			CardData cardData = this.dataFactory.newCardData(cardURI, aCard
					.getId(), aCard.getName(), aCard.getDescription(), model,
					theSlotURI, theSlotId, aCard);
			cardData.setHardSlotId(theHardSlotId);

			try {
				cardMapper = new CardMapper(cardOID, aCard, theIdx, cardData);
			} catch (DataException e) {
				throw new DataFactoryException("Unable to create mapper", e);
			}

			// add mapper
			put(cardMapper);

			// now, for each port, create a port data object
			buildPorts(cardMapper, model);

			// add all available property mappers
			buildAllProperties(cardMapper, model, false);
			try {
				buildCardEntities(theIdx, aCard, cardMapper);
				
				
			} catch (DataMapperException e) {
				throw new DataFactoryException(
						"Unable to build entities for mapper "
								+ cardMapper.getURI(), e);
			}
			
			// now iterate on each timestamp data properties, and set the timecodedatamapper for each data if any...
			ProbingDataGroup group = cardMapper.getProbingDataGroup();
			EntityMapper[] entities = cardMapper.getEntityMapperArray();
			for (EntityMapper entityMapper : entities) {
				List<EntityPropertyMapper> props = entityMapper.getEntityPropertyMappers();
				setTimestampDataSource(props);
				setTimestampDataSource(entityMapper.getStatusMappers());
				
				EntityMapper[] sub = entityMapper.getSubMapperArray();
				for (EntityMapper entityMapper2 : sub) {
					setTimestampDataSource(entityMapper2.getStatusMappers());
					props = entityMapper2.getEntityPropertyMappers();
					setTimestampDataSource(props);
				}
			}
			
			// properties
			List<SimpleProbingProperty> properties = group.getSimpleProbingProperties();
			setTimestampDataSource(properties, theParentOID);
		
			// statuses
			List<StatusProperty> statuses = group.getStatusProperties();
			setTimestampDataSource(statuses, theParentOID);

			// calibrations
			List<Calibration> calibrations = group.getCalibrations();
			setTimestampDataSource(calibrations, theParentOID);

		} catch (DataFactoryException e) {
			throw new IllegalStateException(
					"Unable to build a transducer mapper: " + e.getMessage(), e);
		}

		return cardMapper;
	}

	/**
	 * Resolves each model property to a mapper by OID and links it if it is a PropertyMapper. A
	 * null list and entries that are not Property are ignored, and a missing mapper comes back as
	 * null, which the instanceof test skips.
	 */
	private void setTimestampDataSource(List<?> properties, String theParentOID) {
		if ( properties != null ) {
			for( Object object : properties ) {
				if ( object instanceof Property ) {
					Property property = (Property)object;
					String propertyOID = encodeOID(theParentOID, property.getId());
					Mapper mapper = this.findMapper(propertyOID);
					if ( mapper instanceof PropertyMapper ) {
						setTimestampDataSource(mapper);
					}
				}
			}
		}

	}

	/**
	 * Links every mapper in the list. Unlike the OID variant, it does not accept a null list.
	 */
	private void setTimestampDataSource(List<? extends Mapper> mappers) {
		for( Mapper mapper : mappers ) {
			setTimestampDataSource(mapper);
		}
	}

	/**
	 * Links a probing property mapper to the timecode mapper of its closest
	 * video ancestor, if that video has a timecode.
	 */
	private void setTimestampDataSource(Mapper mapper) {
		if ( mapper instanceof PropertyMapper ) {
			PropertyMapper propertyMapper = (PropertyMapper)mapper;
			Data data = propertyMapper.getData();
			if ( data instanceof AbstractProbingPropertyData ) {
				Data parent = data.getParent();
				// Walks up from the data's parent and stops at the first VIDEO ancestor, whether
				// or not that video has a timecode, so an outer video is never consulted. If no
				// ancestor is VIDEO, nothing is set.
				while (parent!=null) {
					if ( parent.getDataClassEnum().equals(DataClassEnum.VIDEO) ) {
						try {
							Timecode timecodeData = ((VideoData)parent).getTimecode();
							if ( timecodeData != null ) {
								MapperRegistry registry = propertyMapper.getMapperRegistry();
								// The timecode mapper is fetched from the property mapper's own
								// registry by the timecode data's URI and cast. The registry entry
								// under that URI must therefore be a TimecodeDataMapper.
								TimecodeDataMapper timecodeMapper = (TimecodeDataMapper) registry.get(timecodeData.getURI());
								propertyMapper.setTimecodeDataMapper(timecodeMapper);
							}
							break;
						} catch (DataException e) {
							log.warn("cannot obtain timecodedata", e);
							break;
						}
					}
					parent = parent.getParent();
				}
			}
		}
	}

	/**
	 * Builds a device or head mapper under a card URI. Heads get head data with their signal
	 * number and one port per port model under the head URI; other devices get plain device data
	 * carrying the given model. Entity mappers are built and attached before the device mapper is
	 * put. The device's own properties come after registration, because their factories look the
	 * device mapper up by URI. Checked failures become IllegalStateException.
	 */
	public DeviceMapper newDeviceMapper(String theParentOID, URINode theCardURI,
			int theIdx, Device aDevice, DeviceModel theModel) {

		DeviceMapper deviceMapper = null;

		try {
			String deviceOID = encodeOID(theParentOID, aDevice.getId());

			URINode uri = null;
			// Heads use the encoder's head id scheme on the card URI node. Other devices use the
			// device id scheme, which takes the card URI as a string.
			if (DeviceType.HEAD.equals(aDevice.getDeviceType())) {
				uri = uriEncoder.encodeURIHeadId(theCardURI, aDevice.getId());
			} else {
				uri = uriEncoder.encodeURIDeviceId(theCardURI.toString(), aDevice.getId());
			}
			
			DeviceData deviceData = null;

			if (aDevice.getDeviceType().equals(DeviceType.HEAD)) {

				deviceData = this.dataFactory.newHeadData(uri, aDevice.getId(),
						aDevice.getName(), aDevice.getDescription(),
						theCardURI, aDevice);

				// The cast relies on every HEAD-typed device being a Head instance.
				Head head = (Head) aDevice;
				deviceData.setSignalNumber(head.getSignal());

				// create children's ports
				Port[] ports = aDevice.getPortArray();

				for (Port port : ports) {

					URINode portURI = this.uriEncoder.encodeURIPortId(
							deviceData.getURI(), port.getId());
					PortData portData = this.dataFactory.newPortData(portURI,
							port.getId(), port.getName(), port
									.getDescription(), deviceData.getURI(),
							aDevice);

					try {
						deviceData.addPortData(portData);
					} catch (DataException e) {
						throw new DataFactoryException(
								"Unable to create port with ID " + port.getId()
										+ " for head with URI="
										+ deviceData.getURI());
					}
				}

			} else {
				deviceData = this.dataFactory.newDeviceData(uri, aDevice.getId(),
						aDevice.getName(), aDevice.getDescription(),
						theCardURI, aDevice);

				// Only non-head devices store theModel on their data. For heads, the model reaches
				// only the entity mappers built below.
				deviceData.setDeviceModel(theModel);
			}

			deviceData.setDeviceId(aDevice.getDeviceId());

			try {
				deviceMapper = new DeviceMapper(deviceOID, theIdx, deviceData, aDevice);

				// now, iterate on entities
				Device device = deviceMapper.getDevice();
				Entity[] entities = device.getEntityArray();

				if (entities != null) {

					// Device entities use the device mapper's OID, URI and index as their base and
					// theModel for generated class names, and are attached to the device mapper in
					// model order.
					for (Entity entity : entities) {

						// create the entity mapper using this factory
						EntityMapper subMapper = buildEntityMapper(deviceMapper.getOID(), deviceMapper.getURI(),
								deviceMapper.getIndex(), entity, theModel);
						deviceMapper.addEntityMapper(subMapper);
					}
				}
			} catch (DataException e) {
				throw new DataFactoryException("Unable to create mapper", e);
			}

			// add the mapper to the map
			put(deviceMapper);

			// add all available property mappers
			buildAllProperties(deviceMapper, theModel, false);
		} catch (DataFactoryException e) {
			throw new IllegalStateException(
					"Unable to build a transducer mapper: " + e.getMessage());
		}

		return deviceMapper;
	}

	/**
	 * Creates one PortData per port model under the card URI and adds it to the card data; an
	 * empty port array adds nothing. A DataException from addPortData becomes DataFactoryException
	 * naming the port id and card URI.
	 */
	private void buildPorts(CardMapper aMapper, DeviceModel theModel)
			throws DataFactoryException {

		Card card = aMapper.getCard();
		CardData cardData = aMapper.getCardData();
		Port[] ports = card.getPortArray();

		for (Port port : ports) {

			URINode portURI = this.uriEncoder.encodeURIPortId(cardData
					.getURI(), port.getId());

			PortData portData = this.dataFactory.newPortData(portURI, port
					.getId(), port.getName(), port.getDescription(), cardData
					.getURI(), card);

			try {
				cardData.addPortData(portData);
			} catch (DataException e) {
				throw new DataFactoryException("Unable to create port with ID "
						+ port.getId() + " for card with URI="
						+ cardData.getURI());
			}
		}
	}

	/**
	 * Creates all child mappers of a parent mapper from its model group, in a fixed order: simple
	 * probing properties, calibrations, statuses, controls, measurements and options. Each child
	 * factory looks the parent mapper up by URI and attaches itself, so aParentMapper must already
	 * be registered. Children use the parent's OID, URI and index as their base. useProfile is
	 * passed on to every factory and also switches how calibrations are handled.
	 */
	private void buildAllProperties(DataMapper aParentMapper, DeviceModel theModel, boolean useProfile)
			throws DataFactoryException {

		ProbingDataGroup group = aParentMapper.getProbingDataGroup();
		EntityPropertyMapper propertyMapper;
		StatusMapper statusMapper;
		// The parent's entity data is cast to ProbingData at every level, including cluster, frame
		// and slot mappers.
		ProbingData parentProbing = (ProbingData) aParentMapper.getEntityData();
		String oid = aParentMapper.getOID();
		URINode uri = aParentMapper.getURI();
		int idx = aParentMapper.getIndex();

		//
		// probing properties
		//
		List<SimpleProbingProperty> properties = group.getSimpleProbingProperties();
		if ( properties != null ) {
			for( SimpleProbingProperty property : properties ) {
				// Properties that the parent mapper reports as optimized get no separate mapper;
				// newEntityPropertyMapper also asserts this.
				if (!aParentMapper.isOptimizedProperty(property.getId())) {
					propertyMapper = newEntityPropertyMapper(oid, uri,
							property, idx, parentProbing, theModel, useProfile);
					assert (propertyMapper != null);
				}
			}
		}
		//
		// calibrations
		//
		List<Calibration> calibrations = group.getCalibrations();
		if ( calibrations != null ) {
			// With a calibration profile, no calibration objects are created and only
			// id-to-initial-value pairs are collected, for example {gain=0, offset=12}. Without
			// one, each CalibrationProperty becomes a PrimitiveCalibration on the mapper; the map
			// stays empty but is still set on the parent data. Entries that are not
			// CalibrationProperty are ignored in both cases.
			Map<String,Integer> calibrationDefaultValues = new HashMap<String,Integer>();

			for( Calibration item : calibrations ) {
				if (item instanceof CalibrationProperty) {
					if ( !useProfile) {
						PrimitiveCalibration aCalibration = newPrimitiveCalibration(uri, (CalibrationProperty) item);
						aParentMapper.addCalibration(aCalibration);
					}
					else
						calibrationDefaultValues.put(item.getId(), item.getInitial());
				}
			}
			
			parentProbing.setCalibrationsDefaultValues(calibrationDefaultValues);
		}
		
		//
		// statuses
		//
		List<StatusProperty> statuses = group.getStatusProperties();
		if ( statuses != null ) {
			for( StatusProperty status : statuses ) { 
				statusMapper = newStatusMapper(oid, uri, status, idx, parentProbing, theModel, useProfile);
				assert (statusMapper != null);
			}
		}

		//
		// controls
		//
		List<Control> controls = group.getControls();
		// Only the listed control model types get a mapper, and any other control entry is skipped
		// without a message. Each accepted entry is handled as a ProbingProperty by
		// newEntityPropertyMapper.
		if ( controls != null ) {
			for( int i = 0; i < controls.size(); i++) {
				Object item = controls.get(i);
				if (item instanceof ControlProperty || item instanceof HeadColorSaturationProperty || 
						item instanceof HeadBrightnessContrastGammaProperty || item instanceof AudioOutControlProperty || 
						item instanceof BlackFreezeZoneProperty || item instanceof LoudnessMeasurementCalibrationProperty || 
						item instanceof ChannelLineupProperty || item instanceof LoudnessProbeAssignmentCalibrationProperty || 
						item instanceof TR101290CalibrationProperty || item instanceof HDRCalibrationProperty) {
					ProbingProperty control = (ProbingProperty) controls.get(i);
					propertyMapper = newEntityPropertyMapper(oid, uri, control, idx, parentProbing, theModel, useProfile);
					assert (propertyMapper != null);
				}
			}
		}

		//
		// measurements
		//
		if (group.isProbing()) {
			// Measurements are only built for probing groups, and optimized ones are skipped in
			// the same way as simple properties.
			List<MeasurementProperty> measurements = group.getMeasurements();
			if ( measurements != null ) {
				for( MeasurementProperty measure : measurements ) {
					if (!aParentMapper.isOptimizedProperty(measure.getId())) {
						propertyMapper = newEntityPropertyMapper(oid, uri, measure, idx, parentProbing, theModel, useProfile);
						assert (propertyMapper != null);
					}
				}
			}			
		}

		//
		// options
		//

		// device options
		if (group.isDevice()) {
			// Options come from the device model for device groups and from the entity model for
			// entity groups. A null options array means no option mappers.
			Device device = (Device) group;
			Option[] options = device.getOptionsArray();

			if (options != null) {

				for (Option option : options) {
					propertyMapper = newEntityPropertyMapper(oid, uri, option,
							idx, parentProbing, theModel, useProfile);

					assert (propertyMapper != null);
				}
			}
		}

		// entity options
		if (group.isEntity()) {
			Entity entity = (Entity) group;
			Option[] options = entity.getOptionsArray();

			if (options != null) {

				for (Option option : options) {
					propertyMapper = newEntityPropertyMapper(oid, uri, option,
							idx, parentProbing, theModel, useProfile);

					assert (propertyMapper != null);
				}
			}
		}
	}

	/**
	 * Builds the card's top-level entities, attaching each mapper to the card mapper and its data
	 * to the card data. It then builds one device mapper per head, using the card data's device
	 * model. The local model is rebuilt from the card id and versions in the same way as in
	 * newCardMapper. A DataException while attaching becomes DataMapperException, which
	 * newCardMapper turns into IllegalStateException.
	 */
	private void buildCardEntities(int theBaseIdx, Card fromCard,
			CardMapper toCardMapper) throws DataMapperException {

		// convenient object refs
		CardData cardData = toCardMapper.getCardData();
		DeviceModel model = DeviceModel.newModel(fromCard.getId(), fromCard
				.getMajorVersion(), fromCard.getMinorVersion());
		String oid = toCardMapper.getOID();
		URINode uri = toCardMapper.getURI();
		int index = toCardMapper.getIndex();

		// get all entities in card
		Entity[] entities = fromCard.getEntityArray();

		// build each entity and add it to the card mapper, sub entities will
		// recursively be processed
		for (Entity entity : entities) {

			EntityMapper entityMapper = buildEntityMapper(oid, uri, index, entity, model);

			try {
				toCardMapper.addEntityMapper(entityMapper);
				EntityData entityData = entityMapper.getEntityData();
				cardData.addEntityData(entityData);
			} catch (DataException e1) {
				throw new DataMapperException(
						"Unable to notify creation of data with URI="
								+ entityMapper.getData().getURI() + "; "
								+ e1.getMessage());
			}
		}

		// build head mappers
		Head[] heads = fromCard.getHeadArray();

		for (Head head : heads) {

			// get head
			DeviceMapper headMapper = newDeviceMapper(oid, uri, index, head, cardData.getDeviceModel());
			toCardMapper.addHeadMapper(headMapper);

			// build any entities
			entities = head.getEntityArray();

			// Head entities use the head mapper's OID, URI and index as their base, but the card's
			// model for generated class names.
			for (Entity headEntitie : entities) {
				EntityMapper em = buildEntityMapper(headMapper.getOID(),
						headMapper.getURI(), headMapper.getIndex(), headEntitie,
						model);
				headMapper.addEntityMapper(em);
			}
		}
	}

	/**
	 * Activates the cluster in the equipment configuration, then creates the cluster data and
	 * mapper and registers it. Next it builds the cluster's properties with no model, and finally
	 * one frame mapper per frame model at the cluster's index. The OID is built from the cluster
	 * tag, while the data keeps the cluster id.
	 */
	public ClusterMapper newClusterMapper(String theEquipmentOID, URINode theEquipmentURI, Cluster theCluster, int theClusterIdx)
			throws DataFactoryException {

		if ( theCluster == null ) {
			throw new IllegalArgumentException("[newClusterMapper] - missing cluster parameter");
		}

		// activate new cluster
		this.equipmentConfiguration.setCluster(theCluster);

		URINode theURI = this.uriEncoder.encodeURIClustertId(theEquipmentURI.toString());
		String clusterOID = encodeOID(theEquipmentOID, theCluster.getTag());

		ClusterData clusterData = this.dataFactory.newClusterData(theURI, theCluster.getId(),
				theCluster.getName(), theCluster.getDescription(), theCluster);

		ClusterMapper mapper = null;
		try {	
			mapper = new ClusterMapper(clusterOID, theClusterIdx, clusterData, theCluster);
		} catch (DataException e) {
		    throw new DataFactoryException("Unable to create mapper", e);
	    }

		// add the mapper to the map
		this.put(mapper);

		// build all properties
		buildAllProperties(mapper, null, false);

		// now, build all frames
		List<Mapper> frameMappers =
			buildFrameMappers(clusterOID, theURI, mapper.getIndex(), theCluster.getFrames());
		mapper.setFrameMappers(frameMappers);

		return mapper;
	}

	/**
	 * Creates an update-state mapper for a card-level entity. The index is the base plus the
	 * entity offset, and the URI uses the encoder's frame id scheme under theDataURI. The mapper
	 * is always an IntCardUpdateStateMapper.
	 */
	public CardUpdateStateMapper newCardUpdateStateMapper(String theParentOID, URINode theDataURI, Entity theUpdateStateEntity, int theBaseIndex, DeviceModel theModel)
			throws DataFactoryException {

		if ( theUpdateStateEntity == null ) {
			throw new IllegalArgumentException("[newDeviceUpdateStateMapper] - missing entity model parameter");
		}

		int idx = theBaseIndex + theUpdateStateEntity.getOffset();

		URINode theURI = this.uriEncoder.encodeURIFrameId(theDataURI, theUpdateStateEntity.getId());

		CardUpdateStateData data = this.dataFactory.newCardUpdateStateData(
				theURI,
				theUpdateStateEntity.getId(),
				theUpdateStateEntity.getName(),
				theUpdateStateEntity.getDescription(),
				theDataURI, theUpdateStateEntity);

		String oid = encodeOID(theParentOID, theUpdateStateEntity.getId());
		IntCardUpdateStateMapper mapper = null;

		try {
			mapper = new IntCardUpdateStateMapper(oid, theUpdateStateEntity, idx, data);
			assert( mapper.getIndex() == idx ) : "The index argument supplied to the mapper was not properly setted in it";
		} catch (DataException e) {
		    throw new DataFactoryException("Unable to create mapper", e);
	    }

		// add the mapper to the map
		this.put(mapper);

		// build all properties
		DeviceModel deviceModel = null;
		// The model for the properties comes from the parent card mapper when the parent OID
		// resolves to one. Otherwise null is passed, and no generated mappers are tried.
		BufferReader reader = this.get(theParentOID);
		if ( (reader!=null) && (reader instanceof CardMapper ) ) {			
			CardMapper cardMapper = (CardMapper)reader;
			deviceModel = cardMapper.getCard().getDeviceModel();
		}
		buildAllProperties(mapper, deviceModel, false);

		return mapper;
	}

	/**
	 * Frame-level counterpart of the card update state: same index and URI rules, a
	 * FrameUpdateStateMapper, and properties built without a model.
	 */
	public FrameUpdateStateMapper newFrameUpdateStateMapper(
			String theParentOID, URINode theDataURI, Frame theFrame, int theBaseIndex)
			throws DataFactoryException {

		if ( theFrame == null ) {
			throw new IllegalArgumentException("[newDeviceUpdateStateMapper] - missing entity model parameter");
		}

		int idx = theBaseIndex + theFrame.getOffset();

		URINode theURI =
			this.uriEncoder.encodeURIFrameId(theDataURI, theFrame.getId());

		FrameUpdateStateData data = this.dataFactory.newFrameUpdateStateData(
				theURI,
				theFrame.getId(), theFrame .getName(), theFrame.getDescription(),
				theDataURI, theFrame);

		String oid = encodeOID(theParentOID, theFrame.getId());
		FrameUpdateStateMapper mapper = null;
		try {
			mapper = new FrameUpdateStateMapper(oid, theFrame, idx, data);
		} catch (DataException e) {
		    throw new DataFactoryException("Unable to create mapper", e);
	    }

		// add the mapper to the map
		this.put(mapper);

		// build all properties
		buildAllProperties(mapper, null, false);

		return mapper;
	}

	/**
	 * Builds a frame mapper under the given header URI at header index plus frame offset, and
	 * copies the frame's device model onto the frame data. It registers the mapper, builds its
	 * properties without a model, then one slot mapper per slot model. A frame without slots is
	 * logged at error level but still returned.
	 */
	public FrameMapper newFrameMapper(String theParentOID, URINode theHeaderURI, Frame theFrame, int theHeaderIndex)
			throws DataFactoryException {

		if ( theFrame == null ) {
			throw new IllegalArgumentException("[newFrameMapper] - missing frame parameter");
		}

		int idx = theHeaderIndex + theFrame.getOffset();

		URINode theURI = this.uriEncoder.encodeURIFrameId(theHeaderURI, theFrame.getId());

		FrameData frameData = this.dataFactory.newFrameData(
				theURI,
				theFrame.getId(), theFrame .getName(), theFrame.getDescription(),
				theHeaderURI, theFrame);
		frameData.setDeviceModel(theFrame.getDeviceModel());

		String frameOID = encodeOID(theParentOID, theFrame.getId());
		FrameMapper frameMapper = null;

		try {
			frameMapper = new FrameMapper(frameOID, idx, frameData, theFrame);
		} catch (DataException e) {
		    throw new DataFactoryException("Unable to create mapper", e);
	    }

		// add the mapper to the map
		this.put(frameMapper);

		// build all properties
		buildAllProperties(frameMapper, null, false);

		// build slot mappers
		List<?> slots = theFrame.getSlots();
		int count = slots.size();
		if ( count<1 ) {
			String msg = "### MAjor: Trying to build slot mappers for frame id '" 
					+ theFrame.getId() + "' but there is no slot models" +
					" in it. Thus, this is a useless DAQ";
			if ( log.isErrorEnabled() ) {
				log.error(msg);
			}
		}
		// Each slot mapper is attached to the frame mapper, and its slot data to the frame data,
		// so the mapper tree and the data tree stay in step.
		for( int s=0;s<count;s++ ) {
			Slot element = (Slot) slots.get(s);
			SlotMapper slotMapper = newSlotMapper(frameMapper.getOID(), frameMapper.getURI(), frameMapper.getIndex(), element);
			frameMapper.addSlotMapper(slotMapper);
			frameData.addSlot(slotMapper.getSlotData());
		}

		return frameMapper;
	}

	/**
	 * Builds slot data and mapper. The index is the frame index plus the slot offset. The URI uses
	 * the logical id minus one, so logical id 1 gives URI segment '0' while the data keeps 1. Slot
	 * data is always forced to high priority. A hardId property data holding the hard id is
	 * created under the slot URI. The mapper receives this factory, is put and activated, and then
	 * gets its properties built without a model.
	 */
	public SlotMapper newSlotMapper(String theParentOID, URINode theFrameURI, int theFrameIdx,
			Slot theSlot) throws DataFactoryException {

		int idx = theFrameIdx + theSlot.getOffset();

		// slot URIs are zero-based
		Integer logicalId = theSlot.getLogicalId()-1;
		URINode slotURI = this.uriEncoder.encodeURISlotId(theFrameURI, logicalId.toString());

		SlotData slotData = this.dataFactory.newSlotData(slotURI,
				theSlot.getId(), theSlot.getName(), theSlot.getDescription(),
				theFrameURI, theSlot);

		slotData.setLogicalId(theSlot.getLogicalId());
		slotData.setHardId(theSlot.getHardId());
		slotData.setNumber(theSlot.getNumber());
		slotData.setSupportedCardDeviceModels(theSlot.getCardTypes());
		slotData.forceHighPriority(true);
		slotData.setVirtual(theSlot.isVirtual());
		slotData.setXadminVisible(theSlot.isXadminVisible());
		URINode hardIdPropURI = this.uriEncoder.encodeURIPropertyId(slotURI, "hardId");
		ProbingPrimitivePropertyData hardIdProp = this.dataFactory.newProbingPrimitivePropertyData(hardIdPropURI,
				"hardId", "hardware identifier", "Hardware slot internal identifier", PrimitivePropertyType.INTEGER,
				null, slotURI, DataCategories.PROPERTY, null, null, theSlot);
		hardIdProp.setValue(theSlot.getHardId());

		String slotOID = encodeOID(theParentOID, theSlot.getId());
		SlotMapper slotMapper;
		try {
			slotMapper = new SlotMapper(slotOID, slotURI, idx, theSlot, slotData, this);
		} catch (DataException e) {
			throw new DataFactoryException("Unable to create mapper",e); 
		}
		
		// add the mapper to the map
		this.put(slotMapper);
		// Activation follows registration and comes before the slot's properties are built.
		slotMapper.activate();
		
		// build all properties
		buildAllProperties(slotMapper, null, false);

		return slotMapper;
	}

	/**
	 * Builds frame mappers in list order, all with the same parent OID, URI and index; the entries
	 * must be Frame instances. An empty list is logged at error level and yields an empty result.
	 */
	private List<Mapper> buildFrameMappers(String theParentOID, URINode theHeaderURI, int theHeaderIdx, List<?> theFrames)
			throws DataFactoryException {

		List<Mapper> result = new ArrayList<Mapper>();
		int count = theFrames.size();
		if ( count<1 ) {
			String msg = "### Major: Trying to build frame mappers for parent OID '" 
				+ theParentOID + "' but there is no frames models" +
				" in supplied list. Thus, this is a useless DAQ";
			if ( log.isErrorEnabled() ) {
				log.error(msg);
			}
		}

		// create each one and add it to the list
		for( int f=0;f<count;f++ ) {
			Frame frame = (Frame) theFrames.get(f);
			Mapper mapper = newFrameMapper(theParentOID, theHeaderURI, frame, theHeaderIdx);
			result.add(mapper);
		}

		return result;
	}

	/**
	 * Builds the data and mapper for a probing property, option or control, then attaches the
	 * mapper to its parent. Textual properties are sent to newTextStatusMapper with no model.
	 * Otherwise the parent mapper is found by the parent data's URI, URI and OID come from the
	 * property id, and the index is the parent offset plus the property offset. Only data-driven
	 * options try a generated mapper; everything else, and any failed attempt, gets a canonical
	 * EntityPropertyMapper. The method is synchronized on this factory.
	 */
	public synchronized EntityPropertyMapper newEntityPropertyMapper( String theParentOID,
			URINode aParentURI, ProbingProperty aProperty, int aParentOffset,
			EntityData aParentEntity, DeviceModel theModel, boolean useProfile ) throws DataFactoryException {

		assert (aProperty != null) : "[newEntityPropertyMapper] parent URI "
				+ aParentURI
				+ " does not have a modelProperty value argument";

		// text properties are new StatusMappers
		if (aProperty.isTextual()) {
			return newTextStatusMapper(theParentOID, aParentURI, (StatusProperty) aProperty,
					aParentOffset, (ProbingData) aParentEntity, null, useProfile);
		}

		// get the parent mapper and its model
		DataMapper parentMapper = (DataMapper) this.get(aParentEntity.getURI());
		DataGroup parentDataGroup = (DataGroup) parentMapper.getModel();

		// optimized properties must not get an entity property mapper
		assert (parentMapper.isOptimizedProperty(aProperty.getId()) == false) : "Trying to"
				+ " create an entity property mapper for model id '"
				+ aProperty.getId()
				+ "' for entity with URI "
				+ parentMapper.getURI();

		final URINode theURI = this.uriEncoder.encodeURIPropertyId(aParentURI,
				aProperty.getId());
		Object propData = null;
		EntityPropertyMapper mapper = null;
		final String propertyOID = encodeOID(theParentOID, aProperty.getId());

		int idx = aParentOffset + aProperty.getOffset();

		if (aProperty.isControl() == false) {
			//
			// only options and calibrations get a writer factory
			WriterFactory wf = null;
			// For non-control properties, only options and calibrations are writable and receive
			// the default writer factory. Plain probing properties and measurements get null.
			if (aProperty.isOption() || aProperty.isCalibration()) {
				wf = writerFactory;
			}

			// Options are created from the states lookup, the option code and the dynamic-code
			// flag, and then receive device and register ids from the model.
			if (aProperty.isOption()) {

				propData = this.dataFactory.newOptionData(theURI, aProperty.getId(),
						aProperty.getName(), aProperty.getDescription(), aProperty
								.getStatesLookup(), aParentURI, wf, aProperty.getGroup(),
						((Option) aProperty).getCode(),
						((Option) aProperty).isDynamicCode(),
						aProperty);

				// finish registration
				Option op = (Option) aProperty;
				OptionData option = (OptionData) propData;
				option.setDeviceId( op.getDeviceId() );
				option.setRegisterId( op.getRegisterId() );

				// a tailored property mapper for this option?
				if ( op.isDataDriven() && (parentDataGroup instanceof Entity)) {
					// A generated option mapper is only tried when the option is data-driven and
					// the parent model is an Entity; otherwise mapper stays null until the
					// canonical fallback.
					mapper = createGeneratedDataDrivenEntityPropertyMapper(propertyOID,
							aProperty, (Entity) parentDataGroup, idx, option, theModel);
				}
				
			}
			else if ( aProperty.hasStates() ) {

				propData = this.dataFactory.newStatePropertyData(theURI,
						aProperty.getId(), aProperty.getName(), aProperty
								.getDescription(), aProperty.getStatesLookup(),
						aParentURI, aProperty.getPropertyCategory(), wf, aProperty.getGroup(), aProperty );
				
			} else {

				propData = this.dataFactory.newProbingPrimitivePropertyData(theURI,
						aProperty.getId(), aProperty.getName(), aProperty
								.getDescription(), aProperty.getPrimitiveType(),
								aProperty.getFormat(), aParentURI, aProperty.getPropertyCategory(),
								wf, aProperty.getGroup(), aProperty);
			}

		} else {

			//
			// controls always get a writer factory
			Control samControl = (Control) aProperty;
			// A control uses the default writer factory unless its model names a selector key. An
			// unknown key logs a warning and falls back to the NullWriterFactory instance, so
			// building continues.
			WriterFactory writerFactory = this.writerFactory;
			if (samControl.getWriterFactory() != null) {
				writerFactory = factorySelector.getWriterFactory(samControl.getWriterFactory());
				if ( writerFactory == null ) {
					if (log.isWarnEnabled()) {
						log.warn("Unable to get a writer factory with key: "
								+ samControl.getWriterFactory()
								+ " using the null writer factory to avoid stopping app");
					}
					writerFactory = NullWriterFactory.getInstance();
				}
			}
			Object control = null;
			// The control types are tested in this order, and the first matching instanceof wins.
			if (aProperty instanceof AudioShuffler) {
				final AudioShuffler audioShuffler = (AudioShuffler) aProperty;

				// check if initial value is present
				if ( !audioShuffler.hasInitial() ) {
					log.info("AudioShuffler " + theURI + " has no initial value");
				}

				control = this.dataFactory.newPrimitiveControl(theURI,
						aProperty.getId(), aProperty.getName(), aProperty.getDescription(),
						aProperty.getPrimitiveType(), aProperty.getFormat(),
						aParentURI, writerFactory, aProperty.getGroup(),
						audioShuffler.hasInitial() ? new Double( audioShuffler.getInitial() ) : null, aProperty);

				// without its own device id, the one of the containing entity is used
				assert(audioShuffler.getRegisterId() != null) : "Missing mandatory register Id is control with URI=" + ((com.briberia.monako.data.Control) control).getURI();
				// The device id comes from the control model when set, and otherwise from the
				// parent entity, which must then implement Probing. The register id always comes
				// from the model.
				Short deviceId = audioShuffler.getDeviceId();
				if ( deviceId == null ) {
					deviceId = ((Probing)aParentEntity).getDeviceId();
				}
				assert(deviceId != null) : "Missing mandatory device Id is control with URI=" + ((com.briberia.monako.data.Control) control).getURI();
				((com.briberia.monako.data.Control) control).setRegisterId( audioShuffler.getRegisterId() );
				((com.briberia.monako.data.Control) control).setDeviceId(deviceId);
				
			} else if (aProperty instanceof ControlProperty) {

				ControlProperty controlProp = (ControlProperty) aProperty;
				// Control properties with states become state controls, with the initial value as
				// Integer. All others become primitive controls, with the initial value as Double,
				// or null when the model has none.
				if ( aProperty.hasStates() ) {
					control = this.dataFactory.newStateControl(theURI,
							aProperty.getId(), aProperty.getName(), aProperty.getDescription(),
							aProperty.getStatesLookup(), aParentURI, writerFactory,
							aProperty.getGroup(), new Integer(controlProp.getInitial()), aProperty);
				} else {
					// check if initial value is present
					if ( !controlProp.hasInitial() ) {
						log.info("control property " + theURI + " has no initial value");
					}

					control = this.dataFactory.newPrimitiveControl(theURI,
							aProperty.getId(), aProperty.getName(), aProperty.getDescription(),
							aProperty.getPrimitiveType(), aProperty.getFormat(),
							aParentURI, writerFactory, aProperty.getGroup(),
							controlProp.hasInitial() ? new Double( controlProp.getInitial() ) : null , aProperty);
				}
				assert(controlProp.getRegisterId() != null) : "Missing mandatory register Id is control with URI=" + ((com.briberia.monako.data.Control) control).getURI();
				Short deviceId = controlProp.getDeviceId();
				if ( deviceId == null ) {
					deviceId = ((Probing)aParentEntity).getDeviceId();
				}
				assert(deviceId != null) : "Missing mandatory device Id is control with URI=" + ((com.briberia.monako.data.Control) control).getURI();
				((com.briberia.monako.data.Control) control).setRegisterId( controlProp.getRegisterId() );
				((com.briberia.monako.data.Control) control).setDeviceId(deviceId);
				
			} else if (aProperty instanceof HeadColorSaturationProperty) {
				HeadColorSaturationProperty headColorSaturationProperty = (HeadColorSaturationProperty)aProperty;
				control = this.dataFactory.newHeadColorSaturationControl(theURI, 
						aProperty.getId(), aProperty.getName(), aProperty.getDescription(),
						aProperty.getPrimitiveType(), aProperty.getFormat(), aParentURI, 
						writerFactory, aProperty.getGroup(), (byte)headColorSaturationProperty.getInitial(),
						aProperty);				
			} else if (aProperty instanceof HeadBrightnessContrastGammaProperty) {
				HeadBrightnessContrastGammaProperty headBrightnessContrastGammaProperty = (HeadBrightnessContrastGammaProperty)aProperty;
				control = this.dataFactory.newHeadBrightnessContrastGammaControl(theURI, 
						aProperty.getId(), aProperty.getName(), aProperty.getDescription(),
						aProperty.getPrimitiveType(), aProperty.getFormat(), aParentURI, 
						writerFactory, aProperty.getGroup(), (byte)headBrightnessContrastGammaProperty.getInitial(),
						aProperty);				
				
			} else if (aProperty instanceof LoudnessMeasurementCalibrationProperty) {
				LoudnessMeasurementCalibrationProperty loudnessMeasurementCalibrationProperty = (LoudnessMeasurementCalibrationProperty)aProperty;
				
				// find video parent in case of unspecified referenced input
				byte inputNumber = loudnessMeasurementCalibrationProperty.getInputVideoNb();
				// The lookup starts at the parent entity itself and returns -1 when no VIDEO or
				// AUDIO entity is found up the chain.
				if( inputNumber < 0 ) {
					inputNumber = retrieveParentSignalNb( aParentEntity, DataClassEnum.VIDEO, DataClassEnum.AUDIO);
				}
				
				control = this.dataFactory.newLoudnessMeasurementCalibrationControl(theURI, 
						aProperty.getId(), aProperty.getName(), aProperty.getDescription(),
						aProperty.getPrimitiveType(), aProperty.getFormat(), aParentURI, 
						writerFactory, aProperty.getGroup(), loudnessMeasurementCalibrationProperty.getMode(),
						inputNumber, loudnessMeasurementCalibrationProperty.getProbeNb(), aProperty);				
			} else if (aProperty instanceof ChannelLineupProperty) {
				ChannelLineupProperty channelLineupProperty = (ChannelLineupProperty)aProperty;
				
				// find video parent in case of unspecified referenced input
				byte inputNumber = channelLineupProperty.getInputVideoNb();
				if( inputNumber < 0 ) {
					inputNumber = retrieveParentSignalNb( aParentEntity, DataClassEnum.VIDEO, DataClassEnum.AUDIO);
				}
				
				// Initial lineup values are read per audio channel position (L, R, C, LFE, Ls, Rs,
				// Bsl, Bsr) and passed in that order.
				control = this.dataFactory.newChannelLineupControl(theURI, 
						aProperty.getId(), aProperty.getName(), aProperty.getDescription(),  
						aParentURI, aProperty.getGroup(), inputNumber, channelLineupProperty.getProgNb(), 
						channelLineupProperty.getChannelLineupInitValue(AudioChannelSpaceLocation.L), channelLineupProperty.getChannelLineupInitValue(AudioChannelSpaceLocation.R), 
						channelLineupProperty.getChannelLineupInitValue(AudioChannelSpaceLocation.C), channelLineupProperty.getChannelLineupInitValue(AudioChannelSpaceLocation.LFE), 
						channelLineupProperty.getChannelLineupInitValue(AudioChannelSpaceLocation.Ls), channelLineupProperty.getChannelLineupInitValue(AudioChannelSpaceLocation.Rs), 
						channelLineupProperty.getChannelLineupInitValue(AudioChannelSpaceLocation.Bsl), channelLineupProperty.getChannelLineupInitValue(AudioChannelSpaceLocation.Bsr), 
						aProperty);
			} else if (aProperty instanceof LoudnessProbeAssignmentCalibrationProperty) {
				LoudnessProbeAssignmentCalibrationProperty loudnessProbeAssignmentCalibrationProperty = (LoudnessProbeAssignmentCalibrationProperty)aProperty;
				
				// Video source and audio program are passed in pairs for probes 1 through 16.
				control = this.dataFactory.newLoudnessProbeAssignmentControl(theURI, aProperty.getId(),
						aProperty.getName(), aProperty.getDescription(), aParentURI, aProperty.getGroup(),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(1), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(1),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(2), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(2),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(3), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(3),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(4), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(4),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(5), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(5),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(6), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(6),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(7), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(7),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(8), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(8),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(9), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(9),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(10), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(10),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(11), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(11),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(12), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(12),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(13), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(13),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(14), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(14),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(15), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(15),
						loudnessProbeAssignmentCalibrationProperty.getVideoSourceForProbe(16), loudnessProbeAssignmentCalibrationProperty.getAudioProgramForProbe(16),
						aProperty);
			} else if (aProperty instanceof AudioOutControlProperty) {
				// Audio output controls start with the initial value 0.
				control = this.dataFactory.newAudioOutControl(theURI, aProperty.getId(),
						aProperty.getName(), aProperty.getDescription(), aProperty.getPrimitiveType(), 
						aProperty.getFormat(), aParentURI, writerFactory, aProperty.getGroup(),
						(byte) 0, aProperty);
			} else if (aProperty instanceof BlackFreezeZoneProperty) {
				
				BlackFreezeZoneProperty zoneProperty = (BlackFreezeZoneProperty)aProperty;
				// The black and freeze thresholds are the initial values of the nested properties,
				// narrowed to short.
				control = this.dataFactory.newBlackFreezeZoneControl(theURI, zoneProperty.getId(),
						zoneProperty.getName(), zoneProperty.getDescription(), zoneProperty.getPrimitiveType(), zoneProperty.getFormat(), 
						aParentURI, writerFactory, zoneProperty.getGroup(),
						zoneProperty.getInputNo(), zoneProperty.getVideoFormat(), (short)zoneProperty.getBlackProperty().getInitial(), 
						(short)zoneProperty.getFreezeProperty().getInitial(), zoneProperty.getStart(), zoneProperty.getStop(), 
						zoneProperty);
			} else if (aProperty instanceof TR101290CalibrationProperty) {
				TR101290CalibrationProperty tr101290CalibrationProperty = (TR101290CalibrationProperty)aProperty;
				
				// The input number is the signal number of the nearest TRANSPORT_STREAM entity,
				// starting at the parent itself, or -1 when there is none.
				byte inputNumber = retrieveParentSignalNb( aParentEntity, DataClassEnum.TRANSPORT_STREAM);
				
				control = this.dataFactory.newTR101290CalibrationControl(theURI, 
						aProperty.getId(), aProperty.getName(), aProperty.getDescription(),
						aProperty.getPrimitiveType(), aProperty.getFormat(), aParentURI, 
						writerFactory, aProperty.getGroup(), inputNumber,
						tr101290CalibrationProperty.getProbeName(), tr101290CalibrationProperty.getProbeNb(), 
						tr101290CalibrationProperty.getEventTypeId(), tr101290CalibrationProperty.getInitial(),
						aProperty);				
			} else if (aProperty instanceof HDRCalibrationProperty) {
				HDRCalibrationProperty hdrCalibrationProperty = (HDRCalibrationProperty)aProperty;
				
				// The input number is the signal number of the nearest VIDEO entity, starting at
				// the parent itself, or -1 when there is none.
				byte inputNumber = retrieveParentSignalNb( aParentEntity, DataClassEnum.VIDEO);				
				
				control = this.dataFactory.newHDRCalibrationControl(theURI, 
						aProperty.getId(), aProperty.getName(), aProperty.getDescription(),
						aProperty.getPrimitiveType(), aProperty.getFormat(), aParentURI, 
						writerFactory, aProperty.getGroup(), inputNumber,
						aProperty);				
			}
			propData = control;
		}

		// by default, create a canonical property mapper
		if ( mapper == null ) {
			try {
				mapper = new EntityPropertyMapper(propertyOID, aProperty, idx, (EntityPropertyData) propData);
			} catch (DataException e) {
				throw new DataFactoryException("Unable to create entity property mapper", e);
			}
		}

		// add to map
		put(mapper);

		// add it to its parent mapper
		try {
			// As with statuses, the mapper is registered before it is attached to its parent.
			// Attach failures come back as DataFactoryException naming both URIs.
			parentMapper.addEntityPropertyMapper(mapper);

		} catch (DataMapperException e) {
			throw new DataFactoryException("Unable to add entity mapper '"
					+ mapper.getURI() + "' to parent '"
					+ parentMapper.getURI() + "'");
		}

		return mapper;
	}
	
	/**
	 * Walks up the entity parents and returns the signal number of the first
	 * one of one of the given data classes, or -1 if none is found.
	 */
	private byte retrieveParentSignalNb( EntityData parentEntity, DataClassEnum... args) {
		// The check starts with parentEntity itself, so an AUDIO entity searched for VIDEO or
		// AUDIO returns its own signal. A property on a sub-entity whose parent is a VIDEO entity
		// with signal 5 returns 5. The climb stops at the first parent that is not EntityData.
		while(parentEntity!=null) {
			for (DataClassEnum dataClass : args) {
				if(parentEntity.getDataClassEnum() == dataClass) {
					// Narrowing to byte keeps the low 8 bits, so signal 200 comes back as -56.
					return (byte)parentEntity.getSignalNumber();
				}
			}
			
			if ( parentEntity.getParent() instanceof EntityData )
				parentEntity = (EntityData) parentEntity.getParent();
			else
				parentEntity = null;
		}
		return -1;
	} 

	/**
	 * Textual statuses go through newStatusMapper, and the cast relies on the textual branches
	 * there returning a TextStatusMapper.
	 */
	public TextStatusMapper newTextStatusMapper(String theParentOID, URINode aParentURI,
			StatusProperty aProperty, int aParentIndex, ProbingData aParent, 
			DeviceModel theModel, boolean useProfile) throws DataFactoryException {

		TextStatusMapper mapper = (TextStatusMapper) newStatusMapper(theParentOID, aParentURI, aProperty,
				aParentIndex, aParent, theModel, useProfile);
    	
		return mapper;
	}

	public DataFactory getDataFactory() {
		return this.dataFactory;
	}

	public URIEncoder getUriEncoder() {
		return this.uriEncoder;
	}

	public WriterFactory getWriterFactory() {
		return this.writerFactory;
	}

	public DataDescriptorFactory getDescriptorFactory() {
		// Read from the data factory on each call rather than kept in a field.
		return this.dataFactory.getDataDescriptorFactory();
	}

	/**
	 * 
	 * @return the active equipment configuration
	 */
	public ActiveEquipmentConfiguration getEquipmentConfiguration() {
		return this.equipmentConfiguration;
	}

	/**
	 * 
	 * @return the active equipment
	 */
	public Equipment getEquipment() {
		// Equipment set in the constructor. The active cluster set by newClusterMapper lives in
		// the same configuration object.
		return this.equipmentConfiguration.getEquipment();
	}

	// ////////////////////////////////////////////////////////
	//
	// Facade to the mapper registry
	//
	// ////////////////////////////////////////////////////////

	public void activateMapping(String theOID) {
		// Every registry method from here on passes straight to mapperRegistry, so this factory
		// and getMapperRegistry() share the same state.
		this.mapperRegistry.activateMapping(theOID);
	}

	public void activateMapping(URINode theURI) {
		this.mapperRegistry.activateMapping(theURI);
	}

	public void deactivateMapping(URINode theURI) {
		this.mapperRegistry.deactivateMapping(theURI);
	}

	public int countBulkDataListeners() {
		return mapperRegistry.countBulkDataListeners();
	}

	public int countBulkStatusListeners() {
		return mapperRegistry.countBulkStatusListeners();
	}

	public void deactivateAll() {
		this.mapperRegistry.deactivateAll();
	}

	public void deactivateMapping(String theOID) {
		this.mapperRegistry.deactivateMapping(theOID);
	}

	@Override
	public boolean equals(Object obj) {
		// Equality is delegated to the wrapped registry's equals.
		return mapperRegistry.equals(obj);
	}

	public BufferReader get(String theOID) {
		// Lookup by OID goes through findMapper, which casts the registry entry to Mapper.
		return findMapper(theOID);
	}

	public Mapper findMapper(String theOID) {
		return (Mapper)mapperRegistry.get(theOID);
	}

	public BufferReader get(URINode theDataURI) {
		// Lookup by URI returns the entry as a BufferReader without a cast; callers cast it to the
		// mapper type they expect.
		return this.mapperRegistry.get(theDataURI);
	}

	public BufferReader[] getActivatedArray() {
		return this.mapperRegistry.getActivatedArray();
	}

	public BufferReader[] getActivatedArray(int sampleCount) {
		return this.mapperRegistry.getActivatedArray(sampleCount);
	}

	public int getActivatedCount() {
		return this.mapperRegistry.getActivatedCount();
	}

	public BufferReader[] getBufferReaderArray() {
		return this.mapperRegistry.getBufferReaderArray();
	}

	public CardMapper getCardMapper(String theOID) {
		return this.mapperRegistry.getCardMapper(theOID);
	}

	public CardMapper[] getCardMapperArray() {
		return this.mapperRegistry.getCardMapperArray();
	}

	public ClusterMapper[] getClusterArray() {
		return this.mapperRegistry.getClusterArray();
	}

	public Mapper[] getMapperArray() {
		return this.mapperRegistry.getMapperArray();
	}

	public SlotMapper[] getSlotMapperArray() {
		return this.mapperRegistry.getSlotMapperArray();
	}

	public SlotMapper getSlotMapper(Integer aHardId) {
		return this.mapperRegistry.getSlotMapper(aHardId);
	}

	public boolean isPlugged(Integer aHardId) {
		return this.mapperRegistry.isPlugged(aHardId);
	}

	public StatusMapper[] getStatusArray() {
		return this.mapperRegistry.getStatusArray();
	}

	public int getTotalMappersCount() {
		return this.mapperRegistry.getTotalMappersCount();
	}

	public boolean isActive(String theOID) {
		return this.mapperRegistry.isActive(theOID);
	}

	public boolean isActive(URINode theURI) {
		return this.mapperRegistry.isActive(theURI);
	}

	/**
	 * Every creation method registers its mappers through this call, and the later parent lookups
	 * by URI depend on it.
	 */
	public void put(BufferReader theBufferReader) {
		this.mapperRegistry.put(theBufferReader);
	}

	public void remove(String theOID) {
		this.mapperRegistry.remove(theOID);
	}

	public Collection<BufferReader> values() {
		return this.mapperRegistry.values();
	}

	public void addDataModificationTask( Runnable task ) {
		this.mapperRegistry.addDataModificationTask(task);
	}

	public void executeDataModificationTasks() {
		this.mapperRegistry.executeDataModificationTasks();
	}

	public int countDataModificationTasks() {
		return this.mapperRegistry.countDataModificationTasks();
	}

	/**
	 * Accepts the buffer and keeps nothing, so getTransientByteBuffer returns null whatever was
	 * set.
	 */
	public void setTransientByteBuffer(ByteBuffer byteBuffer) {
		// Default implementation: the buffer will not be used 
	}

	public ByteBuffer getTransientByteBuffer() {
		// Default implementation: the buffer will not be used
		return null;
	}

	public BufferReader[] getActivatedLongTermArray() {
		return this.mapperRegistry.getActivatedLongTermArray();
	}

	public BufferReader[] getActivatedHiPriorityArray() {
		return this.mapperRegistry.getActivatedHiPriorityArray();
	}

	/**
	 * Notifies the registry that the priority of some data changed.
	 */
	public void setDataPriorityChanged() {
		this.mapperRegistry.setDataPriorityChanged();
	}

	public BufferReader[] getActivatedFifoArray(FifoDescriptor desc) {
		return this.mapperRegistry.getActivatedFifoArray(desc);
	}

	public boolean isFifoActivated(FifoDescriptor desc) {
		return this.mapperRegistry.isFifoActivated(desc);
	}
	
}
