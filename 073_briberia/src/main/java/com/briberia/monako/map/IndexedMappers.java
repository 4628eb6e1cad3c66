/*
 * Interface for a group of property mappers sharing one index and read together from a buffer.
 * Mappers can be added, found by URI, removed or cleared. They can be activated individually by
 * data URI or all at once, besides the group-level activate and deactivate.
 */
package com.briberia.monako.map;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.exception.DataException;

import java.nio.ByteBuffer;

public interface IndexedMappers extends BufferReader {

	int getIndex();

	public boolean activate();

	public boolean deactivate();

	public void addPropertyMapper(PropertyMapper aPropertyMapper);

	public PropertyMapper getMapper(URINode aURINode);

	/**
	 * removePropertyMapper
	 */
	public void removePropertyMapper(PropertyMapper aPropertyMapper);

	/**
	 * clearPropertyMappers
	 */
	public void clearPropertyMappers();

	public void activate(URINode aDataURI);

	public boolean isActive(URINode aDataURI);

	public void deactivate(URINode aDataURI);

	public void activateAll();

	public void deactivateAll();

	public void read(ByteBuffer _byteBuffer) throws DataException;

}
