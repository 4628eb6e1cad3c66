package com.briberia.monako.map;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.sam.Model;

import java.nio.ByteBuffer;

/**
 * Mapper.java
 * 
 * Common interface for all the data mappers (eg: TimecodeDataMapper,
 * ClusterMapper, etc.)
 * 
 * The Mapper role is first to update a hierarchy of data from the raw byte
 * buffer data, and then to provide the generic Data access that can be extended
 * to various physical devices, regardless of the actual serial line bus.
 * 
 */
public interface Mapper extends BufferReader {

	/**
	 * Separator placed between the parts of an OID.
	 */
	String OID_SEPARATOR = ".";

	/**
	 * Returns the mapper and its data to their initial value, stamped with the given time.
	 */
	void reset(long theTimeStamp) throws DataException;

	boolean removeable();

	/**
	 * getter for the OID
	 * 
	 * @return OID
	 */
	String getOID();

	/**
	 * getIndex
	 */
	int getIndex();

	/**
	 * getter for the URI
	 * 
	 * @return URINode
	 */
	URINode getURI();

	/**
	 * isListened
	 * 
	 * @return
	 */
	boolean isListened();

	/* The Data related to this mapper */
	Data getData();

	/**
	 * getter for the Model
	 * 
	 * @return the Model
	 */
	Model getModel();

	/**
	 * Lets callers tell data mappers from property mappers without instanceof checks.
	 */
	boolean isDataMapper();

	boolean isPropertyMapper();

	/**
	 * getDataCategory
	 * 
	 * @return data category information
	 */
	DataCategories getDataCategory();

	boolean isActive();

	boolean isReadable(ByteBuffer _byteBuffer, long timeStamp) throws DataException;

	/**
	 * getMapperRegistry
	 * 
	 * @return
	 */
	MapperRegistry getMapperRegistry();

	String getProblemMessage();

	boolean hasProblemMessage();

	void clearProblemMessage();

	void setMapperRegistry(MapperRegistry theMapperRegistry);

	/**
	 * Every line starts with theIndentation. Nested content is indented one step further, as
	 * EntityPropertyMapper does with four spaces.
	 */
	String toString(String theIndentation);

	boolean isHighPriority();

	boolean isDataDrivenMapper();
}
