package com.briberia.monako.map.spi.local;

import com.briberia.commons.util.PrimitiveLongMap;
import com.briberia.commons.util.URINode;
import com.briberia.monako.map.IndexedMappers;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.PropertyMapper;
import com.briberia.monako.map.basic.SimpleIndexedMappers;
import com.briberia.monako.map.spi.IndexedMappersRegistry;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This registry only handle indexed status section
 * and expose indexed mappers services.
 */
public final class LocalIndexedMappersRegistry implements IndexedMappersRegistry {
	private static Log log = LogFactory.getLog(LocalIndexedMappersRegistry.class);

	/**
	 * The indexed mapper registry
	 */
	private final PrimitiveLongMap lookup = new PrimitiveLongMap();

	/**
	 * An indexed list of indexed mappers key index
	 */
	private final List<IndexedMappers> registry = new ArrayList<IndexedMappers>();

	/**
	 * Keep track on single index mappers, keyed by URI
	 */
	private final Map<URINode, PropertyMapper> singleMappers = new Hashtable<URINode, PropertyMapper>();

	/**
	 * Builds an indexed mapper registry
	 */
	public LocalIndexedMappersRegistry(MapperRegistry theMapperRegistry) {
	}

	/**
	 * Creates and registers an empty entry on the first request for an index. Because of this,
	 * lookup and registry always hold the same set of entries.
	 */
	public IndexedMappers getIndexedMappers(int theIndex) {
		IndexedMappers result = (IndexedMappers) lookup.get(theIndex);
		if (result == null) {
			result = new SimpleIndexedMappers(theIndex);
			lookup.put(theIndex, result);
			registry.add(result);
		}
		return result;
	}

	/**
	 * Insert a property mapper into the indexed mappers and returns the indexed mapper. Returns null if the mapper can't be inserted in this registry.
	 */
	public IndexedMappers insert(PropertyMapper aMapper) {
		assert (aMapper != null) : "insert - The property mapper argument should not be null";

		if (aMapper != null) {
			if (aMapper.isStatus()) {
				IndexedMappers indexed = getIndexedMappers(aMapper.getIndex());
				indexed.addPropertyMapper(aMapper);

				// Keyed by URI, so a later mapper with the same URI replaces the earlier one here.
				// Hashtable throws NullPointerException for a null URI.
				singleMappers.put(aMapper.getURI(), aMapper);

				return indexed;
			} else
				throw new IllegalArgumentException("insert - Only status mappers are supported by this indexed mapper registry");
		} else {

			if (log.isWarnEnabled())
				log.warn("insert - Trying to insert a null property mapper - This is a bug in the client application - returning null");
		}
		return null;
	}

	/**
	 * Removes a property mapper
	 */
	public void remove(PropertyMapper aMapper) {
		assert (aMapper != null) : "remove - The property mapper argument should not be null";
		if (aMapper != null) {
			// An index with no entry leaves singleMappers untouched as well.
			IndexedMappers indexed = (IndexedMappers) lookup.get(aMapper.getIndex());
			if (indexed != null) {
				indexed.removePropertyMapper(aMapper);
				singleMappers.remove(aMapper.getURI());
			}
		}
	}

	/**
	 * Activate all indexed mappers
	 */
	public void activateAllMappers() {
		int count = registry.size();
		for (int i = 0; i < count; i++) {
			IndexedMappers indexed = registry.get(i);
			indexed.activateAll();
		}
	}

	/**
	 * Deactivate all indexed mappers
	 */
	public void deactivateAll() {
		int count = registry.size();
		for (int i = 0; i < count; i++) {
			IndexedMappers indexed = registry.get(i);
			indexed.deactivateAll();
			// Individual mappers are deactivated before their index entry itself.
			indexed.deactivate();
		}
	}

	/**
	 * Verify if a mapper is active
	 */
	public boolean isActive(PropertyMapper theMapper) {
		assert (theMapper != null) : "isActive - The property mapper argument should not be null";
		if (theMapper != null) {
			int index = theMapper.getIndex();
			// Uses lookup directly instead of getIndexedMappers, so querying an unknown index does
			// not create an entry.
			IndexedMappers indexed = (IndexedMappers) lookup.get(index);
			if (indexed == null)
				return false;
			return indexed.isActive(theMapper.getURI());
		} else {
			if (log.isWarnEnabled())
				log.warn("isActive - Trying to verify if a null mapper is active - this is a bug in client application - need investigation: enable assertion");
			return false;
		}
	}

	/**
	 * Activate a property mapper - the mapper is inserted if not already in
	 * this registry
	 */
	public void activate(PropertyMapper aMapper) {
		assert (aMapper != null) : "activate - The property mapper argument should not be null";
		if (aMapper != null) {
			assert (aMapper.isStatus()) : "activate - Invalid property mapper argument; only status mappers are indexed";

			assert (aMapper.getURI() != null) : "activate - Missing mandatory URI in property mapper argument";

			// Adding the mapper first means activation works for a mapper that was never inserted.
			// For a non-null mapper, insert either returns an entry or throws.
			IndexedMappers indexed = insert(aMapper);
			indexed.activate(aMapper.getURI());
		} else {
			if (log.isWarnEnabled())
				log
					.warn("activate - Trying to activate a null mapper - this is a bug in client application - need investigation: enable assertion");
		}
	}

	/**
	 * Deactivate a property mapper - the mapper should be in this registry
	 */
	public void deactivate(PropertyMapper aMapper) {
		assert (aMapper != null) : "activate - The property mapper argument should not be null";
		if (aMapper != null) {
			assert (aMapper.isStatus()) : "deactivate - Invalid property mapper argument; only status mappers are indexed";
			assert (aMapper.getURI() != null) : "deactivate - Missing mandatory URI in property mapper argument";

			// Unlike isActive, this creates an empty entry when the index is unknown.
			IndexedMappers indexed = getIndexedMappers(aMapper.getIndex());
			indexed.deactivate(aMapper.getURI());
		} else {
			if (log.isWarnEnabled())
				log
					.warn("deactivate - Trying to deactivate a null mapper - this is a bug in client application - need investigation: enable assertion");
		}
	}

	/* insert/getXXX single mappers */

	public int getSingleMappersCount() {
		return singleMappers.size();
	}

	public Mapper[] getSingleMappers() {
		// Returns a new array sized to the current number of URIs.
		return singleMappers.values().toArray(new Mapper[singleMappers.values().size()]);
	}

	public URINode[] getSingleMappersURIs() {
		return singleMappers.keySet().toArray(new URINode[singleMappers.keySet().size()]);
	}
}
