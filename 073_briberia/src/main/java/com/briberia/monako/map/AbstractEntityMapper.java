package com.briberia.monako.map;

import com.briberia.monako.data.Audio;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Probing;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.entity.Scte35ESData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TeletextData;
import com.briberia.monako.data.entity.TransportStreamData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.konnector.fifo.EntityType;
import com.briberia.monako.konnector.fifo.FifoType;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.map.basic.StatusPropertyMapper;
import com.briberia.monako.sam.Calibration;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.ListUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * An abstract base class for the mapping of an Entity from a byte buffer.
 */
public abstract class AbstractEntityMapper extends AbstractDataMapper implements EntityMapper {
	private static Log log = LogFactory.getLog (AbstractEntityMapper.class);

	protected final Entity entity;
	protected final EntityData entityData;
	protected List subMappersList;
	protected EntityMapper [] subMapperArray;
	protected StatusPropertyMapper detectedMapper;
	protected StatusPropertyMapper dataReadyMapper;
    private String detectedErrorMsg;

	protected StatusState detectedState = StatusState.LEVEL_UNKNOWN;
    private long lastDetectedTime = 0;
    private boolean lastDetected = true;

    private Mapper parentMapper = null;

    /**
     * Set once this entity (and its resettable sub entities) has been reset after it
     * stopped being detected, so that the reset is done only once until the entity
     * is detected again.
     */
    private boolean hasBeenResetSinceNotDetected;

	/**
	 * Constructor for AbstractEntityMapper.
	 * @param theOID the OID of this mapper.
	 */
	public AbstractEntityMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aIndex, aValue, aEntity);
		this.entity = aEntity;
		this.entityData = aValue;

		if (aValue.isProbingData()) {
			ProbingData probing = (ProbingData)aValue;			
			probing.setPortId(entity.getPort());				
			probing.setDeviceId(entity.getDeviceId());
		}

		List calibrations = aEntity.getCalibrations();
		for (int i=0; i < calibrations.size(); i++) {
			Calibration calibration = (Calibration)calibrations.get(i);
			String id = calibration.getId();
			// Each calibration's initial value goes to the setter named after its id. For example,
			// an id "level" calls setLevel(Integer). If no such setter exists, the value is
			// silently dropped.
			invoke(aValue, id, new Integer(calibration.getInitial()), Integer.class);
		}
	}

	private void invoke(EntityData aData, String aPropertyName, Object value, Class valueClass){
		try {
			Class aClass = aData.getClass();			
			// Only the first letter of the property name is upper-cased. The rest of the id must
			// already match the setter name.
			String methodName = "set"+StringUtils.capitalize(aPropertyName);	
			Method method = aClass.getMethod(methodName, new Class [] {valueClass});
			Object [] arglist = new Object [1];
			arglist[0] = value;
			method.invoke(aData, arglist);
		}
		catch (NoSuchMethodException e) {
			//do nothing
		}
		catch (IllegalAccessException e) {
		}
		catch (java.lang.reflect.InvocationTargetException e) {
		}
	}

	/**
	 * @see com.briberia.monako.map.DataMapper#getParentMapper()
	 */
	public Mapper getParentMapper() {
        // A parent that was found is cached. A null result is not cached, so the lookup is retried
        // on every call until the parent can be found.
        if (this.parentMapper == null) {
            MapperRegistry registry = getMapperRegistry();
            Mapper result = null;
            
            if (registry != null) {
                Data parent = this.entityData.getParent();                
                
                if (parent != null) {
                    result = (Mapper)registry.get(parent.getURI());
                }
            }
            
            this.parentMapper = result;
        }
        
		return this.parentMapper;
	}

    /**
     * Is this entity detected in the buffer.
     *
     * @param aBuffer 
     * @return true if this entity is detected in the buffer FALSE otherwise
     * @throws DataException
     */
    public boolean isDetected(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Results are cached for 500 timestamp units. For example, after an evaluation at 10000, a
        // call at 10400 returns the cached answer, while a call at 10600 evaluates again. Both
        // true and false answers are cached.
        if (this.lastDetectedTime >= timestamp - 500) {
            return this.lastDetected;
        }

        boolean parentDetected = true;
        // The parent is only consulted when its data is probing data. Otherwise the parent counts
        // as detected.
        Mapper pm = getParentMapper();
        Data pd = (pm != null) ? pm.getData() : null;
        
        if (pd != null && pd.isProbingData()) {
            if (pm instanceof EntityMapper) {
                // An undetected parent entity makes this entity undetected too, whatever its own
                // detected status says.
                parentDetected = ((EntityMapper) pm).isDetected(aBuffer, timestamp);
            } else if (pm instanceof CardMapper) {
                CardMapper cm = (CardMapper) pm;
                
                parentDetected = cm.isPlugged();
            }
        }
        
        if (parentDetected && this.detectedMapper != null) {
            Data aData = this.detectedMapper.getData();
            // The detected status is read again only when its value is more than 1000 timestamp
            // units older than this call. Otherwise the last read value is used.
            if (aData.getTimestamp() < timestamp - 1000) {
                boolean lowPriority = aData.isLowPriority();
                // The detected status is read with high priority even if it is marked low
                // priority. The original priority is restored right after the read.
                if (lowPriority) 
                    aData.forceHighPriority(true);
                this.detectedMapper.read(aBuffer, timestamp);
                if (lowPriority) 
                    aData.forceHighPriority(false);
            }

            if (StatusState.LEVEL_NORMAL.equals(this.detectedMapper.getStatus().getStatusState())) {
                this.lastDetected = true;
                this.lastDetectedTime = timestamp;
                return true;
            }
        } else if (parentDetected) {
            this.lastDetected = parentDetected;
            this.lastDetectedTime = timestamp;
            return parentDetected;
        }
        // Reached when the parent is not detected or the detected status is not normal.
        this.lastDetected = false;
        this.lastDetectedTime = timestamp;
        return false;
    
	}
	
    /**
     * Is this entity data ready and therefore populated in the buffer? The data ready
     * status of this entity and, if present, of its parent entity is consulted.
     *
     * @param aBuffer 
     * @return true if this entity is ready and populated in the buffer FALSE otherwise
     * @throws DataException
     */
    public boolean isDataReady(ByteBuffer aBuffer, long timestamp) throws DataException {
		//Without a data ready mapper this entity is considered ready
		boolean result = true;
		
		if (this.dataReadyMapper != null) {
            Status s = this.dataReadyMapper.getStatus();
            // The status is read at most once per timestamp. It is skipped when it was already
            // read for this one.
            if (s.getTimestamp() != timestamp) {
                this.dataReadyMapper.read(aBuffer, timestamp);
            }
            
			if (StatusState.LEVEL_NORMAL.equals(s.getStatusState())) {
				result = true;
			} else {
				result = false;
			}
		}

		// When the parent entity has a data ready mapper, its state replaces the result computed
		// from this entity's own mapper. A parent that is not ready therefore makes this entity
		// not ready, and a ready parent makes it ready.
		Mapper parentMapper = getParentMapper();
		
        if (parentMapper != null && parentMapper instanceof EntityMapper) {
            EntityMapper parentEntity = (EntityMapper) parentMapper;
            
            if (parentEntity.hasDataReadyMapper()) {
                StatusPropertyMapper parentReadyMapper = parentEntity.getDataReadyMapper();
                Status s = parentReadyMapper.getStatus();
                
                if (s.getTimestamp() != timestamp) {
                    parentReadyMapper.read(aBuffer, timestamp);
                }
                
                if (StatusState.LEVEL_NORMAL.equals(s.getStatusState())) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }

		return result;
	}

    /* (non-Javadoc)
     * @see com.briberia.monako.map.EntityMapper#isReadable(java.nio.ByteBuffer, long)
     */
    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        boolean detected = isDetected(aBuffer, timestamp);
        boolean ready = true;
        
        //Only the detected state decides whether the entity is readable
        return detected;
    }
    
	/**
	 * @see com.briberia.monako.map.EntityMapper#reset()
	 */
	public void reset(long timestamp) throws DataException {
		EntityPropertyMapper [] 	props = getEntityPropertyMapperArray();
		
		for (EntityPropertyMapper prop : props) {
			prop.reset(timestamp);
		}
	}
	
	/**
	 * activate now to activate the isDetected mappers.
	 * 
	 */
	public boolean activate() {
		// The detected mapper and all sub mappers are activated before this mapper itself.
		if (this.detectedMapper != null) {
			this.detectedMapper.activate();
		}
		
		EntityMapper [] subMappers = getSubMapperArray();
		
		if (subMappers != null) {
			for (EntityMapper subMapper : subMappers) {
				subMapper.activate();
			}
		}
		
		return super.activate();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.EntityMapper#deactivate()
	 */
	public boolean deactivate() {
		// The detected mapper and all sub mappers are deactivated before this mapper itself.
		if (this.detectedMapper != null) {
			this.detectedMapper.deactivate();
		}
		
		EntityMapper [] subMappers = getSubMapperArray();
		
		if (subMappers != null) {
			for (EntityMapper subMapper : subMappers) {
				subMapper.deactivate();
			}
		}
		
		return super.deactivate();
	}

	/**
	 * Maps the value of bits of the Entity type.
	 * <p>
	 *
	 * From the parameter buffer, this Method will read the number of bits
	 * or bytes as contained in the EntityData.
	 *
	 * @param aReadBuffer, the read buffer used to map the entity.
	 */
	protected abstract void map(ByteBuffer aReadBuffer, long timestamp) throws DataException;
	
	/**
	 * Adds a StatusMapper.
	 * If the StatusMapper is for a detected state, then setDetectedMapper is called;
	 * if it is the "dataReady" status, then setDataReadyMapper is called.
	 */
	public void addStatusMapper(StatusMapper aMapper) throws DataMapperException {
		super.addStatusMapper(aMapper);

        // A status flagged as the detected status becomes the detected mapper even if its id is
        // "dataReady". Either kind of status must be a StatusPropertyMapper.
        if (aMapper.getStatus().isDetectedStatus()) {
            setDetectedMapper((StatusPropertyMapper) aMapper);
        } else if ("dataReady".equals(aMapper.getStatus().getId())) {
            setDataReadyMapper((StatusPropertyMapper) aMapper);
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        super.addEntityPropertyMapper(aPropertyMapper);

        ProbingProperty ep = aPropertyMapper.getEntityProperty();
        // Option properties are also registered with the parent. The parent mapper must be a
        // CardMapper for this cast to succeed.
        if (ep.isOption()) {
            CardMapper cm = (CardMapper) getParentMapper();
            cm.addOption(aPropertyMapper);
        }
    }
    /**
	 * Iterates over the status mappers and reads every status that is not a
	 * threshold status and has not yet been read for this timestamp.
	 * Read failures are logged.
	 */
	protected void mapStatuses(ByteBuffer aReadBuffer, long timestamp) {

		StatusMapper [] statusMappers = getStatusMapperArray();
		
		for (StatusMapper mapper : statusMappers) {
			StatusData status = mapper.getStatus();
			// Threshold statuses are skipped, as are statuses already read for this timestamp. A
			// failing status read is only logged, and the remaining statuses are still read.
			if (! status.isThresholdStatus() && status.getTimestamp() != timestamp) {
				try {
					mapper.read(aReadBuffer, timestamp);
				} catch (Exception e) {
					log.error("Could not read data with URI='" + mapper.getURI() + "'", e);
				}
			}
		}
	}

	
	/**
	 * Reads the value of the bits of the Entity type.
	 * <p>
	 *
	 * From the parameter buffer, this Method will read he number of bits
	 * or bytes as contained in the EntityData aValue.
	 *
	 * @param aReadBuffer, the read buffer used to map the entity.
	 */
	public void read(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The data is marked valid before the detection check runs.
		this.data.setValid(true);
		boolean detected = isReadable(aReadBuffer, timestamp);

		if (detected) {
			// Detection clears the flag, so the next loss of detection triggers a new reset.
			this.hasBeenResetSinceNotDetected = false;
			mapStatuses(aReadBuffer, timestamp);

			// IMPORTant:
			// map() is overriden in all EntityMappers.
			// For leaf EntityMappers , we expect all EntityPropertyMappers to be read here.
			// Here means in the map() command. If EntityPropertyMappers are only
			// read during map() or at a later stage is NOT defined/implementation-dependent.
			map(aReadBuffer, timestamp);
		}

		// On the first read after detection is lost, resettable property values of this entity and
		// of its sub entities are reset. Later undetected reads skip the reset until the entity is
		// detected again.
		if (!detected && !hasBeenResetSinceNotDetected) {
			if (this.getEntity().isResettable()) {
				reset(timestamp);				
			}
			if (subMappersList != null) {
				int count = subMappersList.size();
				// Sub entities are reset according to their own resettable flag, even when this
				// entity is not resettable.
				for (int i = 0; i < count; i++) {
					EntityMapper mapper = (EntityMapper) subMappersList.get(i);
					
					if (mapper.getEntity().isResettable())
						mapper.reset(timestamp);
				}
			}
			this.hasBeenResetSinceNotDetected = true;
		}
    }

	/**
	 * Reads the value of the bits of the Entity type.
	 * <p>
	 * From the parameter buffer, this Method will read he number of bits
	 * or bytes as contained in the EntityData aValue.
	 *
	 * @param buffer, a ByteBuffer containing the bytes out of which
	 * the Entity data will be parsed.
	 */
	public void readWithoutCheckingIfReadable(ByteBuffer buffer, long timestamp) throws DataException {
	   // This clears the reset flag even though detection is not checked. A later undetected
	   // read() will therefore reset again.
	   this.hasBeenResetSinceNotDetected = false;
	   map(buffer, timestamp);
	}

	/**
	 * Adds a non leaf sub entity.
	 * For leaf EntityMapper the method addEntityPropertyMapper 
	 * will be called instead.
	 *
	 * @param aSubEntity the SubEntity to be added.
	 */
	public void addSubEntityMapper(EntityMapper aSubEntity) {
		if (this.subMappersList == null) {
			this.subMappersList = new ArrayList();
		}
		
		this.subMappersList.add(aSubEntity);
		// Dropping the cached array forces getSubMapperArray() to rebuild it with the new sub
		// entity.
		this.subMapperArray = null;
		
		// The sub entity's data is linked into this entity's data as well, keeping both
		// hierarchies in step.
		this.entityData.addSubEntityData(aSubEntity.getEntityData());
	}

	/**
	 * List of sub entities of this entity.
	 */
	public List getSubEntityMappers() {
		if (this.subMappersList != null) {
			return this.subMappersList;
		} else {
			// Without sub entities a shared empty list is returned instead of null.
			return ListUtils.EMPTY_LIST;
		}
	}

	/** @see java.lang.Object#toString
	 */
	public String toString() {
		// The default indent is four spaces.
		return toString("    ");
	}

	/** @see java.lang.Object#toString
	 *
	 * Shows the entity, the value and the entity property mappers.
	 */
	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		String level0 = indent;
		String level = "    ";
		String level1 = indent + level;
		String level2 = level1 + level;

		result.append(level0);
		result.append(AbstractEntityMapper.class.getName());
		result.append(" {");
		result.append(newLine);
		result.append(super.toString(level1));

		result.append(level1);
		result.append("entity: ");
		result.append(entity.toString(level1));
		result.append(newLine);

		result.append(level1);
		result.append("value: ");
		result.append(data.toString());
		result.append(newLine);

		if (entityPropertyMappers.size() > 0) {
			result.append(level1);
			result.append("entityPropertyMappers [ ");

			EntityPropertyMapper entityMapper;
			for (Iterator iterator = entityPropertyMappers.values().iterator(); iterator.hasNext();) {
				entityMapper = (EntityPropertyMapper) iterator.next();
				result.append(entityMapper.toString(level2));
			}
	
			result.append(level1);
			result.append("] // entityPropertyMappers");
			result.append(newLine);
		}

		result.append(level0);
		result.append("}");
		result.append(newLine);

		return result.toString();
	}

	/**
	 * Get the Entity that is being mapped to this EntityMapper.
	 * <p>
	 * Note that there is no setter, as a particular
	 * instance of the Entity instance is to be mapped to only one EntityMapper
	 * instance.
	 *
	 * @return the Entity that is being mapped to this EntityMapper.
	 */
	public Entity getEntity() {
		return this.entity;
	}

    /**
     * Answer the sub entity Mappers of this Entity
     * 
     * @return the List of sub entity mappers
     */
    public List getSubMappersList() {
        return getSubEntityMappers();
    }

    /**
     * Answer an array containing the sub entity Mappers of this Entity
     * 
     * @return the array of sub entity mappers
     */
    public EntityMapper [] getSubMapperArray() {
        List subs = getSubMappersList();

        // The array is rebuilt whenever its length no longer matches the list. This also covers a
        // cache dropped by addSubEntityMapper().
        if (subMapperArray == null || subMapperArray.length != subs.size()) {
            subMapperArray = (EntityMapper []) subs.toArray(new EntityMapper [subs.size()]);
        }
        
        return subMapperArray;
    }

    public List retrieveMeasurements() {
        List buffer = new ArrayList();
        
        // Add all the EntityPropertyMappers of this entity mapper
        List properties = getEntityPropertyMappers();
        for (int p=0; p < properties.size(); p++) {
            EntityPropertyMapper propertyMapper = (EntityPropertyMapper)properties.get(p);
            if (propertyMapper.getEntityProperty().isMeasurement()) {
                buffer.add(propertyMapper);
            }
        }
        
        // Add all the EntityPropertyMappers of all the sub entity mappers
        EntityMapper [] subMappers = getSubMapperArray(); 
        
        // Only the property mappers returned by each direct sub mapper are collected here. Nothing
        // here descends into the sub mappers' own sub entities.
        for (EntityMapper subMapper : subMappers) {
            List subProperties = subMapper.getEntityPropertyMappers();            
            
            for (Iterator iter = subProperties.iterator(); iter.hasNext();) {
                EntityPropertyMapper subPropertyMapper = (EntityPropertyMapper)iter.next();
                if (subPropertyMapper.getEntityProperty().isMeasurement()) {
                    buffer.add(subPropertyMapper);
                }
            }
        }
        
        return buffer;
    }
    
    public EntityPropertyMapper [] retrieveMeasurementArray() {
        List measurements = retrieveMeasurements();
        return (EntityPropertyMapper []) measurements.toArray(new EntityPropertyMapper [measurements.size()]);
    }

    /**
     * Get the mapper that should warn if the Entity is detected or not.
     */
    public StatusPropertyMapper getDetectedMapper() {
        return detectedMapper;
    }

    /**
     * Set the mapper that is to be consulted for determining if the Entity is detected or not.
     * 
     * Note: This method is called by addStatusMapper(StatusMapper)
     */
    public void setDetectedMapper(StatusPropertyMapper detectedMapper) {
        // The first detected mapper wins. Later ones are logged and ignored.
        if (this.detectedMapper == null) {
            this.detectedMapper = detectedMapper;
            if (this.entityData.isProbingData()) {
                try {
                    ((ProbingData) this.entityData).setDetectedStatus(detectedMapper.getStatus());
                } catch (DataException e) {
                    throw new IllegalStateException("Unable to set the detected status on data with URI=" + this.entityData.getURI());
                }
            } else if (this.detectedErrorMsg == null) {
            	this.detectedErrorMsg = "Meta-model or Implementation bug - Trying to add a detected status for a data that is not of probing type";
                log.error(detectedErrorMsg);
            }                
        } else {
            log.error("There is already a detected StatusPropertyMapper defined on this EntityMapper.  "+ detectedMapper +" will be ignored.");
        }
    }
    
    /**
     * Is there a detected status property mapper
     */
    public boolean hasDetectedMapper() {
        return (this.detectedMapper != null);
    }
    
	/**
	 * Get the HardSlot Id.
	 * <p>
	 *
	 * @return The hardSlot ID where this entity is found or null if the data 
	 *    is not probing data.
	 */
	public Integer getHardSlotId() {
		// Non-probing data has no hard slot, so null is returned.
		if (this.data instanceof Probing) {
			return ((Probing) this.data).getHardSlotId();
		}
		return null;
	}

	/**
	 * Get the status property mapper that should be consulted for determining if the Entity has Data Ready.
	 * 
	 * @return The DataReadyMapper;
	 */
	public final StatusPropertyMapper getDataReadyMapper() {
		return this.dataReadyMapper;
	}

	/**
	 * Is there a Data Ready status property mapper
	 */
	public boolean hasDataReadyMapper() {
		return (this.dataReadyMapper != null);
	}	
	
	/**
	 * Set the status property mapper that should be consulted for determining if the Entity has Data Ready.
	 * 
	 * Note: This method is called by addStatusMapper(StatusMapper)
	 */
    public final void setDataReadyMapper(StatusPropertyMapper dataReadyMapper) {
        this.dataReadyMapper = dataReadyMapper;
    }
	
	/**
	 * Method used to know if the entity is accessed via a FIFO
	 */    
	public boolean isFifoBasedMapper() {
		return this.entity.isFifoBasedMapper();
	}
	
	/**
	 * Method used to know type of the FIFO used
	 */    
	public FifoType getFifoType() {
		return FifoType.valueOf(this.entity.getFifoType());
	}

	/**
	 * Method used to know the endianness of the data in the FIFO
	 */
	public ByteOrder getFifoEndianness() {
		return this.entity.getFifoEndianness();
	}
	
    /**
     * @see com.briberia.monako.map.EntityMapper#getSignalNumber()
     */
    @Override
    public int getSignalNumber() {
        Data tmpData = this.data;
        
        // This walks up from this entity's data to the nearest data of one of the listed kinds. It
        // returns -1 when no such ancestor exists.
        while (tmpData != null) {
            if(tmpData instanceof Video
                    || tmpData instanceof Audio
                    || tmpData instanceof TeletextData
                    || tmpData instanceof DVBData
                    || tmpData instanceof Scte35ESData
                    || tmpData instanceof TransportStreamData) {
                return ((Probing) tmpData).getSignalNumber();
            }

            Data parent = tmpData.getParent();
            tmpData = parent;
        }
        return -1;
    }

    /**
     * @see com.briberia.monako.map.EntityMapper#getEntityType()
     */
    @Override
    public EntityType getEntityType() {
        Data tmpData = this.data;
        
        // Walks up the data hierarchy until a known data class value is found
        while (tmpData != null) {
        	switch (tmpData.getDataClassEnum().getValue()) {
        	case 10:
        		return EntityType.AUDIO;
        	case 20:
        		return EntityType.VIDEO;
        	case 88:
				return EntityType.DVB;
        	case 89:
				return EntityType.TELETEXT;
        	case 3001:
				return EntityType.SCTE35;
        	case 3500:
				return EntityType.TRANSPORT_STREAM;
        	default:
        		Data parent = tmpData.getParent();
        		tmpData = parent;
        	}
        }
        // Null is returned when neither the data nor any of its ancestors has one of the listed
        // data class values.
        return null;
    }
    
}
