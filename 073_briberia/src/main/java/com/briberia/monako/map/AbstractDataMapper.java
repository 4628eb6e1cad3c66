package com.briberia.monako.map;

import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.sam.ProbingDataGroup;
import com.briberia.monako.sam.Property;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base implementation for any {@link DataMapper} that uses {@link com.briberia.monako.sam.Property sam properties} in
 * order to read the data bytes and map to the {@link com.briberia.monako.data.Data monako data} object.
 */
public abstract class AbstractDataMapper extends AbstractMapper implements DataMapper {

	private static Log log = LogFactory.getLog(AbstractDataMapper.class);

	protected final EntityData entityData;

	protected final ProbingDataGroup dataGroup;

	private final Map<String, StatusMapper> statusMappers = new Hashtable<String, StatusMapper>();
	private StatusMapper[] statusMapperArray;

	protected Map<String, EntityPropertyMapper> entityPropertyMappers = new Hashtable<String, EntityPropertyMapper>();
	protected final List<EntityPropertyMapper> entityPropertyMappersList = new ArrayList<EntityPropertyMapper>();
	protected EntityPropertyMapper[] entityPropertyMapperArray = null;

	/**
	 * identifiers of {@link com.briberia.monako.sam.Property properties} that have been optimized for that data
	 */
	private Map<String, Property> optimizedPropertyIdentifiers;

	private Map<String, PrimitiveCalibration> calibrations;

	/**
	 * Constructs the data mapper.
	 *
	 * @param theOID               the data object id
	 * @param theBaseIndex         the base offset index where the entity shall be read in the global buffer, also known as
	 *                             the global index of the entity
	 * @param theData              monako data that will bhe mapped
	 * @param theProbingDataGroup  the group of data from a device probing point of view
	 *
	 * @throws DataException if monako data is invalid
	 */
	public AbstractDataMapper(
				final String theOID,
				final int theBaseIndex,
				final EntityData theData,
				final ProbingDataGroup theProbingDataGroup)
			throws DataException			{

		// The URI is taken from the entity data, so theData must not be null.
		super(theOID, theData.getURI(), theBaseIndex, theData, theProbingDataGroup, DataCategories.ENTITY);
		entityData = theData;
		dataGroup = theProbingDataGroup;

	} // AbstractDataMapper ctor

	/**
	 * This is always true. Subclasses override it to reject buffers they cannot decode.
	 */
	public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {

		// generic implementation: every buffer is considered readable

		return true;

	} // isReadable

	/**
	 * Invokes {@link EntityPropertyMapper#activate() entity property mappers} and {@link StatusMapper#activate() status
	 * mappers} data mappers.
	 *
	 * Let subclasses override the method in order to activate additional internal mappers or perform some
	 * additional device (or bus) setups.
	 *
	 * @see com.briberia.monako.map.DataMapper#activate()
	 */
	@Override
	public boolean activate() {

		// Status mappers are activated before property mappers, and both before the superclass.
		// deactivate uses the same order.
		final StatusMapper[] statuses = getStatusMapperArray();
		if (statuses != null)
			for (StatusMapper statusMapper : statuses) {
				statusMapper.activate();
			}

		final EntityPropertyMapper[] properties = getEntityPropertyMapperArray();
		if (properties != null)
			for (EntityPropertyMapper propertyMapper : properties) {
				propertyMapper.activate();
			}

		return super.activate();

	} // activate

	/**
	 * Invokes {@link EntityPropertyMapper#deactivate() entity property mappers} and {@link StatusMapper#deactivate() status
	 * mappers} data mappers.
	 *
	 * Let subclasses override the method in order to deactivate additional internal mappers or perform some
	 * additional devices (or bus) cleanup.
	 *
	 * @see com.briberia.monako.map.DataMapper#deactivate()
	 */
	@Override
	public boolean deactivate() {

		final StatusMapper[] statuses = getStatusMapperArray();
		if (statuses != null)
			for (StatusMapper statusMapper : statuses)
				statusMapper.deactivate();

		final EntityPropertyMapper[] properties = getEntityPropertyMapperArray();
		if (properties != null)
			for (EntityPropertyMapper propertyMapper : properties)
				propertyMapper.deactivate();

		return super.deactivate();

	} // deactivate

	/**
	 *
	 * Unpacks the byte buffer and updates the monako data object defined in the scope of the mapper.
	 * The buffer is carried in the context of
	 * {@link com.briberia.monako.sam.ProbingDataGroup sam probing data group} that is returned by {@link #getProbingDataGroup()}.
	 *
	 * <p>The method performs the following invocations:</p>
	 * <ul>
	 *     <li>first, it invokes {@link #readProperties(ByteBuffer, long)} that reads the {@link #entityPropertyMappers properties}</li>
	 *     <li>calls {@link #map(ByteBuffer, long)} that is the subclass callback method to update the monako data object</li>
	 * </ul>
	 *
	 * <p>
	 * The timestamp is passed to the property mappers and to the mapping callback.
	 * </p>
	 *
	 * @param timestamp reading timestamp
	 * @param aReadBuffer the buffer
	 */
	@Override
	public void read(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

		// Data is flagged valid before any decoding, and set back to invalid if decoding fails below.
		data.setValid(true);

		// Property mappers are read before map() so that subclass code can rely on property values
		// from this same buffer. Any exception from either step is logged at warn level and not
		// rethrown, so callers never see a DataException from this method.
		try {
			// first read and assemble properties
			readProperties(aReadBuffer, timestamp);

			// then update monako data
			map(aReadBuffer, timestamp);
		} catch (final Exception e) {
			if (log.isWarnEnabled())
				log.warn("Unable to perform the mapping operation.", e);
			data.setValid(false);
		}

	} // read

	/**
	 * Invoked by {@link #read(ByteBuffer, long)} in order to unpack the data buffer and map to {@link #entityData}.
	 * <p>
	 * Implementations must be aware of {@link #entityPropertyMappers properties} defined for the mapper that are already
	 * read into memory.
	 * </p>
	 *
	 * @param aBuffer a buffer holding the reading that must be unpacked, mapped and set into the {@link #entityData}
	 */
	@Override
	protected abstract void map(final ByteBuffer aBuffer, final long timestamp) throws DataException;

	/**
	 * Returns @true .
	 *
	 * @return @true .
	 */
	@Override
	public boolean isDataMapper() {

		return true;

	} // isDataMapper

	/**
	 * Returns {@code false} that is invariant to all subclasses.
	 * Data mappers {@link #isPropertyMapper() cannot be property mappers}.
	 *
	 * @return @false
	 */
	@Override
	public boolean isPropertyMapper() {

		return false;

	} // isPropertyMapper

	/**
	 * Returns the {@link EntityData monako data object} defined in the scope of the mapper.
	 * The specific type is merely a specialization of monako data avoiding any extra {code instanceof} checks.
	 *
	 * @return monako entity data object defined in the scope of the mapper
	 */
	public final EntityData getEntityData() {

		return entityData;

	} // getEntityData

	/**
	 * Returns the group of {@link com.briberia.monako.sam.ProbingDataGroup sam probing data} that are acquired by the same
	 * probing  point as this mapper.
	 * The specific type is merely a specialization of {@link com.briberia.monako.sam.ProbingData sam probing data} avoiding any extra {code instanceof} checks.
	 *
	 * @return group of data sharing the same probing point as this mapper
	 */
	public final ProbingDataGroup getProbingDataGroup() {

		return dataGroup;

	} // getProbingDataGroup

	/**
	 * Adds a {@link StatusMapper mapper} for a {@link com.briberia.monako.status.StatusProperty status property} and a {@link com.briberia.monako.status.StatusValue status value}.
	 *
	 * @param aMapper mapper of {@link com.briberia.monako.status.StatusValue status value} carried by the {@link com.briberia.monako.status.StatusProperty status property}
	 *
	 * @throws DataMapperException if underlying monako data object is invalid
	 */
	public void addStatusMapper(final StatusMapper aMapper) throws DataMapperException {

		if (aMapper != null) {

			// The status property id is the key, so a second mapper with the same id replaces the
			// first. A null id makes the Hashtable put throw NullPointerException.
			final String id = aMapper.getStatusProperty().getId();

			statusMappers.put(id, aMapper);
			statusMapperArray = null;

			try {
				// The entity data must be a ProbingData, otherwise the cast throws
				// ClassCastException. If addStatusData fails, the mapper is already registered and
				// the cached array already cleared.
				final ProbingData probing = (ProbingData) entityData;
				probing.addStatusData(aMapper.getStatus());
			} catch (final DataException e) {
				throw new DataMapperException("Unable to add an entity property data", e);
			}

			// A status takes precedence over optimization, matching addOptimizedProperty, which
			// refuses known statuses. The map is non-null here because isOptimizedProperty
			// returned true.
			if (isOptimizedProperty(id)) {
				optimizedPropertyIdentifiers.remove(id);
				if (log.isWarnEnabled())
					log.warn("Removed the status with id '" + id + "' from optimized list of data with URI=" + getURI());
			}
		}

	} // addStatusMapper

	/**
	 * Finds a {@link StatusMapper} who maps the {@link com.briberia.monako.status.StatusProperty status property} with providdd id.
	 *
	 * @param theId id of the property
	 * @return the first mapper whose {@link com.briberia.monako.status.StatusProperty status property} has the provided id or null
	 */
	public final StatusMapper findStatusMapper(final String theId) {

		if (theId == null)
			return null;

		return statusMappers.get(theId);

	} // findStatusMapper

	/**
	 * Returns a list of all {@link StatusMapper} who maps the properties bound to the mapped data.
	 *
	 * @return mutable list of all status mappers.
	 */
	public final List<StatusMapper> getStatusMappers() {

		// This builds a new list on each call, so changes to the result do not affect the
		// registered mappers.
		return new ArrayList<StatusMapper>(statusMappers.values());

	} // getStatusMappers

	/**
	 * Reads from the acquisition buffer and assembles the
	 * {@link #entityPropertyMappers properties} mapped properties.
	 * The invocation is to be performed in {@link #read(ByteBuffer, long)} callback module of the mapper.
	 *
	 * @param aReadBuffer the buffer
	 */
	protected final void readProperties(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

		final EntityPropertyMapper[] mappers = getEntityPropertyMapperArray();
		// Iteration follows the Hashtable value order, not the order in which mappers were added.
		for (final EntityPropertyMapper mapper : mappers)
			mapper.read(aReadBuffer, timestamp);

	} // readProperties

	/**
	 * Synchronizes and returns the array of {@link StatusMapper status mappers} registered to the current data mapper.
	 * Use iteration to browse the list instead of the more costly {@link #getStatusMappers()}.
	 *
	 * @return array of status mappers
	 */
	public final StatusMapper[] getStatusMapperArray() {

		// The cache is rebuilt when it was cleared or when its length no longer matches the map
		// size. addStatusMapper clears it on every call, so replacing a mapper under an existing
		// id is also picked up.
		if ((statusMapperArray == null) || (statusMapperArray.length != statusMappers.values().size()))
			statusMapperArray = statusMappers.values().toArray(new StatusMapper[statusMappers.values().size()]);

		return statusMapperArray;

	} // getStatusMapperArray

	/**
	 * Tries to find and return one of the {@code EntityPropertyMapper}s
	 *
	 * @throws DataException if the id identifies an optimized property that has no mapper
	 */
	public EntityPropertyMapper findEntityPropertyMapper(final String theId) throws DataException {

		if (theId == null)
			return null;

		final EntityPropertyMapper mapper = entityPropertyMappers.get(theId);

		// see if it has been optimized (and then thrown an exception)
		if ((mapper == null) && isOptimizedProperty(theId))
			throw new DataException("The property id '" + theId + "' can not be retrieved because it is optimized");

		return mapper;

	} // findEntityPropertyMapper

	/**
	 * Returns a list of all {@link EntityPropertyMapper} that can access data in the reading buffer and map data to the
	 * monako {@link EntityData} object.
	 *
	 * @return mutable list of all entity property mappers.
	 */
	public final List<EntityPropertyMapper> getEntityPropertyMappers() {

		// This returns the live list, not a copy. Entries added through it are not put in the id
		// map, so they are never read or activated.
		return entityPropertyMappersList;

	} // getEntityPropertyMappers

	public List<EntityPropertyMapper> getEntityPropertyMappersList() {

		return getEntityPropertyMappers();

	} // getEntityPropertyMappersList

	/**
	 * Synchronizes and returns the array of {@link EntityPropertyMapper entity property mappers} registered to the current data mapper.
	 * Use iteration to browse the list instead of the more costly {@link #getEntityPropertyMappers()}.
	 *
	 * @return array of entity property mappers
	 */
	public EntityPropertyMapper[] getEntityPropertyMapperArray() {

		// The length check covers mappers added to or removed from the protected map. A subclass
		// that swaps an entry under an existing id without clearing this array keeps reading the
		// old mapper.
		if ((entityPropertyMapperArray == null) || (entityPropertyMapperArray.length != entityPropertyMappers.size()))
			entityPropertyMapperArray = entityPropertyMappers.values().toArray(new EntityPropertyMapper[entityPropertyMappers.values().size()]);

		return entityPropertyMapperArray;

	} // getEntityPropertyMapperArray

	/**
	 * Adds a property mapper. All property mappers are accessible with {@link #getEntityPropertyMappers()}.
	 *
	 * @param aPropertyMapper an entity property mapper that is added to the collections of mapped data carried by the current instance
	 *
	 * @throws com.briberia.monako.map.DataMapperException if underlying monako data object is invalid
	 */
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {

		// skip properties marked for optimization
		if (!isOptimizedProperty(aPropertyMapper.getData().getId())) {
			// A second mapper with the same id replaces the map entry, but the list below gets
			// both. The entity data is also asked to add the property again.
			// getEntityPropertyMappers and the array used by readProperties can then differ.
			entityPropertyMappers.put(aPropertyMapper.getData().getId(), aPropertyMapper);

			// add the property to the entity data
			try {
				entityData.addEntityPropertyData(aPropertyMapper.propertyData);
			} catch (final DataException e) {
				throw new DataMapperException("Unable to add an entity property data", e);
			}

			// The list keeps insertion order. toString walks this list, while reading and
			// activation walk the map-derived array.
			entityPropertyMappersList.add(aPropertyMapper);

			// invalidate the cached array
			entityPropertyMapperArray = null;
		} else {
			if (log.isDebugEnabled())
				log.debug("Skipping optimized property: " + aPropertyMapper.getData().getId() + " in entity with URI=" + getURI());
		}

	} // addEntityPropertyMapper

	/**
	 * Adds an optimized property. Registers the property in the {@link #optimizedPropertyIdentifiers collection}
	 * of properties that will not be decoded.
	 *
	 * @param theProperty property to be added to the optimized properties list
	 */
	public void addOptimizedProperty(final Property theProperty) {

		if (theProperty == null)
			return;

		// a known status cannot be optimized
		if (findStatusMapper(theProperty.getId()) != null) {
			if (log.isWarnEnabled())
				log.warn(
						"The property id '" +
						theProperty.getId() +
						"' identifies a known status that can no be optimized in data with URI=" +
						getURI());
			return;
		}

		// The map is created lazily, so the optimization lookups below must tolerate null.
		if (optimizedPropertyIdentifiers == null)
			optimizedPropertyIdentifiers = new Hashtable<String, Property>();

		// A property with the same id replaces the earlier entry.
		optimizedPropertyIdentifiers.put(theProperty.getId(), theProperty);

	} // addOptimizedProperty

	public Property getOptimizedProperty(final String thePropertyId) {

		Property result = null;

		if ((optimizedPropertyIdentifiers != null) && (thePropertyId != null))
			result = optimizedPropertyIdentifiers.get(thePropertyId);

		return result;

	} // getOptimizedProperty

	/**
	 * Tells whether the provided identifier was registered as an optimized property.
	 *
	 * @param thePropertyId
	 * @return "true" if the provided {@code thePropertyId} identified an optimized property; "false" otherwise
	 */
	public boolean isOptimizedProperty(final String thePropertyId) {

		if ((thePropertyId != null) && (optimizedPropertyIdentifiers != null) && (optimizedPropertyIdentifiers.containsKey(thePropertyId))) {
			return true;
		}

		return false;

	} // isOptimizedProperty

	// ----------------------------------- UTILITIES -----------------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {

		// This uses a four-space base indent, so nested levels are indented by 8 and 12 spaces.
		return toString("    ");

	} // toString

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString(final String indent) {

		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		String tab = "    ";
		String level1 = indent + tab;
		String level2 = level1 + tab;

		// The header always shows AbstractDataMapper, not the runtime subclass name.
		result
			.append(indent)
			.append(AbstractDataMapper.class.getName())
			.append(" {")
			.append(newLine)
		;
		result
			.append(level1)
			.append("uri: '")
			.append(uri.toString())
			.append("', ")
			.append("index: ")
			.append(index)
			.append(newLine)
		;
		// Entity mappers are listed from the insertion-ordered list, and status mappers from a
		// copy of the map.
		List<EntityPropertyMapper> entityPropertyMappers = getEntityPropertyMappers();
		if ((entityPropertyMappers != null) && (entityPropertyMappers.size() > 0)) {
			result
				.append(level1).append("entityPropertyMappers [ ").append(newLine)
			;
			for (EntityPropertyMapper mapper : getEntityPropertyMappers())
				result.append(mapper.toString(level2));
			result
				.append(level1).append("] // entityPropertyMappers").append(newLine)
			;

		}
		List<StatusMapper> statusMappers = getStatusMappers();
		if ((statusMappers != null) && (statusMappers.size() > 0)) {
			result
				.append(level1).append("statusMappers [ ").append(newLine)
			;
			for (StatusMapper	mapper : statusMappers)
				result.append(mapper.toString(level2));
			result
				.append(level1).append("] // statusMappers").append(newLine)
			;
		}
		result
			.append(indent)
			.append("} // ")
			.append(AbstractDataMapper.class.getName()).append(newLine)
		;

		return result.toString();

	} // toString

	// ----------------------------------- COMMON PROPERTY MAPPERS -----------------------------------

	public void addCalibration(PrimitiveCalibration aCalibration) {

		if (aCalibration == null)
			return;

		if (calibrations == null)
			calibrations = new Hashtable<String, PrimitiveCalibration>();

		// Calibrations are keyed by their own id. A later one with the same id replaces the
		// earlier one.
		calibrations.put(aCalibration.getId(), aCalibration);

	} // addCalibration

	public PrimitiveCalibration getCalibration(String propertyId) {

		// no calibration has been added yet
		if (calibrations == null)
			return null;

		// Once any calibration exists, a null propertyId makes the Hashtable lookup throw
		// NullPointerException instead of returning null.
		return calibrations.get(propertyId);

	} // getCalibration

	public boolean isDataDrivenMapper() {

		return false;

	} // isDataDrivenMapper

} // AbstractDataMapper
