package com.briberia.monako.map.basic;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.EquipmentData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractDataMapper;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.PropertyMapper;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.ControlProperty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is in charge of mapping the memory for a given probe. The class
 * holds the descriptors for the members that are contained in the events and
 * other main structure.
 */
public class EquipmentMapper extends AbstractDataMapper
{

	/** The cluster involved in the Mapper */
	private ClusterMapper clusterMapper;

	/** The transducer mappers for this probe. */
	private ArrayList cardMappers = new ArrayList();
	
	/** The transducer mappers for this probe in an array. */
	private CardMapper[] cardMapperArray;

	/**
	 * Creates the Equipment base Mapper
	 * @param theOID the library of SNMP OIDs
	 * @param aHeaderIdx the memory map base index
	 * @param theData the <CODE>EquipmentData</CODE> object that will store the
	 *            dynamic mapping data.
	 * @param theClusterModel the external cluster descriptor
	 * @throws DataException if any data exception occurs
	 */
	public EquipmentMapper(String theOID, int aHeaderIdx, EquipmentData theData, Cluster theClusterModel)
	throws DataException
	{
		super(theOID, aHeaderIdx, theData, theClusterModel);
		// reset is overridable; an override runs here before the subclass's own field initializers
		// and constructor body.
		reset(System.currentTimeMillis());
	}

	public void reset(long timestamp) throws DataException
	{
	//Do nothing here
	}

	/**
	 * A equipment mapper cannot be removed. This method always returns
	 * <code>false</code>.
	 */
	public final boolean removeable()
	{
		return false;
	}

	/**
	 * Returns <code>true</code> because indeed this class is a
	 * <code>DataMapper</code>.
	 * @return <code>true</code>
	 */
	public boolean isDataMapper()
	{
		return true;
	}

	/**
	 * Returns <code>false</code> because this instance does not mirror any
	 * property from the external descriptor model.
	 * @return <code>false</code>
	 */
	public boolean isPropertyMapper()
	{
		return false;
	}

	/**
	 * Finds all measurements and return an array containing them.
	 * @return the measurement mappers in an array
	 */
	public EntityPropertyMapper[] retrieveMeasurements()
	{
		// Collects measurements of each top-level entity of every card, in card then entity order;
		// sub mappers are not searched here, and empty lists add nothing.
		ArrayList buffer = new ArrayList();
		ArrayList transducers = getCardMappers();
		for(int t = 0; t < transducers.size(); ++t)
		{
			CardMapper transducer = (CardMapper) transducers.get(t);
			EntityMapper[] entities = transducer.getEntityMapperArray();
			for(int e = 0; e < entities.length; ++e)
			{
				EntityMapper entity = entities[e];
				java.util.List measurements = entity.retrieveMeasurements();
				if(measurements.size() > 0)
				{
					buffer.addAll(measurements);
				}
			}
		}
		return (EntityPropertyMapper[]) buffer.toArray(new EntityPropertyMapper[buffer.size()]);
	}

	/**
	 * Finds all controls and return an array containing them.
	 * @return the control mappers in an array
	 */
	public EntityPropertyMapper[] retrieveControls()
	{
		// A mapper counts as a control when its entity property is a ControlProperty; entity
		// properties and one level of sub mapper properties are scanned.
		ArrayList buffer = new ArrayList();
		ArrayList transducers = getCardMappers();
		for(int t = 0; t < transducers.size(); ++t)
		{
			CardMapper transducer = (CardMapper) transducers.get(t);
			EntityMapper[] entities = transducer.getEntityMapperArray();
			for(int e = 0; e < entities.length; ++e)
			{
				EntityMapper entity = entities[e];
				List properties = entity.getEntityPropertyMappers();
				for(int p = 0; p < properties.size(); ++p)
				{
					EntityPropertyMapper propertyMapper = (EntityPropertyMapper) properties.get(p);
					if(propertyMapper.getEntityProperty() instanceof ControlProperty) buffer.add(propertyMapper);
				}
				EntityMapper[] subMappers = entity.getSubMapperArray();
				for(int sm = 0; sm < subMappers.length; ++sm)
				{
					List subProperties = subMappers[sm].getEntityPropertyMappers();
					Iterator iter = subProperties.iterator();
					while(iter.hasNext())
					{
						EntityPropertyMapper subPropertyMapper = (EntityPropertyMapper) iter.next();
						if(subPropertyMapper.getEntityProperty() instanceof ControlProperty) buffer.add(subPropertyMapper);
					}
				}
			}
		}
		return (EntityPropertyMapper[]) buffer.toArray(new EntityPropertyMapper[buffer.size()]);
	}

	/**
	 * Maps the cluster and then all the card mappers from the buffer
	 * @param aBuffer The buffer to read from
	 * @throws DataException if the data cannot be retrieved from buffer
	 */
	public void map(ByteBuffer aBuffer, long timestamp) throws DataException
	{
        // setClusterMapper must have been called before the first read, otherwise this throws a
        // NullPointerException. The cluster is read before the cards.
        clusterMapper.read(aBuffer, timestamp);
		
		CardMapper[] transducers = getCardMapperArray();
		
		for(int i = 0; i < transducers.length; ++i)
		{
			transducers[i].read(aBuffer, timestamp);
		}
	}

	/**
	 * Adds a transducer mapper to this probe
	 * @param aCardMapper the transducer mapper to add
	 */
	public void addCardMapper(CardMapper aCardMapper)
	{
		cardMappers.add(aCardMapper);
		cardMapperArray = null;
	}

    /**
     * remove a transducer mapper to this probe based on its uri
     * @param aURI the transducer mapper uri to remove
     */
    public void removeCardMapper (URINode aURI)
	{
		for(int t = 0; t < cardMappers.size(); ++t)
		{
			CardMapper mapper = (CardMapper) cardMappers.get(t);
            // Matches by URI equality, so every card mapper must have a non-null URI.
            if (mapper.getURI().equals(aURI))
			{
				cardMappers.remove(t);
				cardMapperArray = null;
			}
        }
    }

    /**
	 * Retrieves the transducer mappers. The contents of the list are all
	 * instances of <code>CardMapper</code>.
	 * @return <code>ArrayList</code> holding the transducer maps.
	 */
	public ArrayList getCardMappers()
	{
		return cardMappers;
	}

	/**
	 * Retrieves the transducer mappers. 
	 * @See getCardMappers
	 * @return the transducer mappers as an array
	 */
	public CardMapper[] getCardMapperArray()
	{
		// The cache is rebuilt when an add or remove has cleared it, or when the count differs.
		if(null == cardMapperArray || cardMapperArray.length != cardMappers.size())
		{
			cardMapperArray = (CardMapper[]) cardMappers.toArray(new CardMapper[cardMappers.size()]);
		}
		return cardMapperArray;
	}

	/**
	 * Finds the <CODE>CardMapper</CODE> whose URI matches the parameter.
	 * @param aURI the uri to look for
	 * @return the transducer mapper whose uri matches the parameter or
	 *         <CODE>null</CODE>
	 */
	public CardMapper findCardMapper(URINode aURI)
	{
		// A null URI returns null without scanning; otherwise the first card with an equal URI
		// wins.
		if(aURI == null) return null;

		CardMapper mapper = null;

		for(int t = 0; t < cardMappers.size(); ++t)
		{
			CardMapper candidate = (CardMapper) cardMappers.get(t);

			if(candidate.getURI().equals(aURI))
			{
				mapper = candidate;
				break;
			}
		}
		return mapper;
	}

	/**
	 * Returns the probe model descriptor descriptions in a string object
	 * @return the descriptors in a string
	 */
	public String toString()
	{
		return toString("    ");
	}
	
	/**
	 * Returns the probe model descriptor descriptions in a string object
	 * @param indent the indentation
	 * @return the descriptors in a string
	 */
	public String toString(String indent)
	{
		return null;
	}

	/**
	 * Dumps the memory mapper descriptions in a specified file, or in the system
	 * output.
	 * @param aFile the file name, or <CODE>null</CODE> for standard output
	 * @throws IOException if the file cannot be opened
	 */
	public void dump(String aFile) throws IOException
	{
		PrintStream out = null;
		FileOutputStream outputStream = null;

		if (aFile != null)
		{
			File outFile = new File(aFile);
			outputStream = new FileOutputStream(outFile);
			out = new PrintStream(outputStream);
			// This notice goes to the console even when the dump itself goes to a file.
			System.out.println("Dumping descriptors in file " + outFile.getCanonicalFile());
		}
		else
		{
			out = System.out;
		}
		out.println("Start dumping memory mapping...");

		// 0. HEADER MAPPERS
		out.println("-----------------------------MEMORY PROPERTIES START-------------------------------------------------");
		Iterator iter = getEntityPropertyMappers().iterator();
		while (iter.hasNext())
		{
			PropertyMapper propertyMapper = (PropertyMapper) iter.next();
			out.println(propertyMapper.toString("    "));
		}

		// 1. PROBE HEADER
		out.println(clusterMapper.toString("    "));
		out.println("-----------------------------MEMORY PROPERTIES END-------------------------------------------------");

		// 2. TRANSDUCER MAPPERS
		iter = cardMappers.iterator();
		while (iter.hasNext())
		{
			out.println("-----------------------------TRANSDUCER DUMP START-------------------------------------------------");
			CardMapper transducerMapper = (CardMapper) iter.next();
			out.println(transducerMapper.toString());
			out.println("-----------------------------TRANSDUCER DUMP END-------------------------------------------------");
		}

		out.println("End dumping memory mapping...");

		// Only a stream opened here is closed; System.out is left open for the rest of the
		// program.
		if (outputStream != null)
		{
			out.flush();
			out.close();
		}
	}

	/**
	 * Returns the mapper for the probe header
	 * @return the mapper for the probe header
	 */
	public ClusterMapper getClusterMapper()
	{
		return clusterMapper;
	}

	public Cluster getCluster()
	{
		// Requires the cluster mapper to be set, like map.
		return clusterMapper.getCluster();
	}

	/**
	 * @param headerMapper the headerMapper to set
	 */
	public void setClusterMapper(ClusterMapper headerMapper)
	{
		this.clusterMapper = headerMapper;
	}


}
