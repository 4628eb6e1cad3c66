package com.briberia.monako.map;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.map.spi.local.LocalDataMapperFactory;
import com.briberia.monako.sam.Equipment;

import java.util.Hashtable;
import java.util.Map;

/**
 * DataMapperFactorySelector.java
 * 
 * Contains all the specific writer factories for types of hardware devices
 * 
 */
public final class DataMapperFactorySelector {

	/**
	 * Created lazily on the first getInstance call. Both maps below are keyed by system URI.
	 */
	private static DataMapperFactorySelector anInstance = null;

	/**
	 * Hashtable rejects null keys and values, which is why every method returns early on a null
	 * URI. A null writer factory makes put throw NullPointerException.
	 */
	private Map factories;
	private Map writerFactories;

	/**
	 * Private - Singleton
	 */
	private DataMapperFactorySelector() {
		this.factories = new Hashtable();
		this.writerFactories = new Hashtable();
	}

	/**
	 * getInstance - Returns unique class instance.
	 */
	public static DataMapperFactorySelector getInstance() {

		if (DataMapperFactorySelector.anInstance == null) {
			DataMapperFactorySelector.anInstance = new DataMapperFactorySelector();
		}
		return DataMapperFactorySelector.anInstance;
	}

	/**
	 * putWriterFactory
	 * 
	 * @param theSystemURI
	 * @param theWriterFactory
	 */
	public void putWriterFactory(URINode theSystemURI, WriterFactory theWriterFactory) {
		if (theSystemURI == null) {
			return;
		}
		this.writerFactories.put(theSystemURI, theWriterFactory);
	}

	/**
	 * getWriterFactory
	 * 
	 * @param theSystemURI
	 * @return
	 */
	public WriterFactory getWriterFactory(URINode theSystemURI) {

		if (theSystemURI == null) {
			return null;
		}

		return (WriterFactory) this.writerFactories.get(theSystemURI);
	}

	/**
	 * removeWriterFactory
	 * 
	 * @param theSystemURI
	 */
	public void removeWriterFactory(URINode theSystemURI) {
		if (theSystemURI == null) {
			return;
		}

		this.writerFactories.remove(theSystemURI);
	}

	/**
	 * getDataMapperFactory
	 * 
	 * @param theSystemURI
	 * @param theEquipment
	 * @param theWriterFactory
	 * @return
	 */
	public DataMapperFactory getDataMapperFactory(URINode theSystemURI, Equipment theEquipment,
			WriterFactory theWriterFactory) {
		if (theSystemURI == null) {
			return null;
		}

		// Once a factory is cached for a URI, later calls return it and ignore the equipment and
		// writer factory they pass.
		DataMapperFactory factory = (DataMapperFactory) this.factories.get(theSystemURI);

		if (factory == null) { // fall back to the writer factory registered for the system URI

			// The writer factory argument wins. The registered one is only used when the argument
			// is null.
			WriterFactory writerFactory = theWriterFactory;
			if (writerFactory == null) {
				writerFactory = (WriterFactory) this.writerFactories.get(theSystemURI);
				if (writerFactory == null) {
					throw new IllegalArgumentException("getDataMapperFactory - Missing writer factory for system URI: "
							+ theSystemURI);
				}
			}

			factory = new LocalDataMapperFactory(theSystemURI, theEquipment, writerFactory);
			// Cached so each system URI gets one mapper factory.
			this.factories.put(theSystemURI, factory);
		}

		return factory;
	}

}
