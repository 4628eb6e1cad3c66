/*
 * Maps two short update status values from a read buffer into a CardUpdateStateData entity.
 * Property mappers with the ids firstUpdateStatus and secondUpdateStatus are captured in fields
 * and a cache list, and anything else is left to the base class. Each read marks the data valid
 * and then decodes both statuses in order. Activate and deactivate cascade to the captured mappers
 * before the base class.
 */
package com.briberia.monako.map.interpreted;

import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.CardUpdateStateMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IntCardUpdateStateMapper extends AbstractEntityMapper implements
		CardUpdateStateMapper {

    private static Log log = LogFactory.getLog(IntCardUpdateStateMapper.class);

	private EntityPropertyMapper firstUpdateStateMapper = null;
	private EntityPropertyMapper secondUpdateStateMapper = null;
    private List cachedProperties = new ArrayList();

	public IntCardUpdateStateMapper(String theOID, Entity aEntity, int aIndex,CardUpdateStateData aValue) throws DataException {
		super(theOID, aEntity, aIndex,aValue);
		// Resets the data with the creation time straight after the base constructor has run, so
		// the reset happens before any buffer is read.
		reset(System.currentTimeMillis());
		
		if ( log.isDebugEnabled() ) {
			log.debug("At index "+aIndex+"; created mapper "+IntCardUpdateStateMapper.class.getName()+" with OID="+theOID);
		}
	}

	@Override
	public void read(ByteBuffer aReadBuffer, long timestamp)throws DataException {
		data.setValid(true);
		map(aReadBuffer, timestamp);
	}

	@Override
	protected void map(ByteBuffer aReadBuffer, long timestamp)throws DataException {
		CardUpdateStateData updateState = (CardUpdateStateData)data;

		// Each status is decoded only if its mapper was registered; otherwise the previous value
		// in the data stays.
		if ( firstUpdateStateMapper != null ) {
			firstUpdateStateMapper.map(aReadBuffer, timestamp);        	
			updateState.setFirstUpdateStatus(firstUpdateStateMapper.getShortValue());
		}
		
		if ( secondUpdateStateMapper != null ) {
			secondUpdateStateMapper.map(aReadBuffer, timestamp);
			updateState.setSecondUpdateStatus(secondUpdateStateMapper.getShortValue());
		}
	}
	
	@Override
	public boolean activate() {
    	// Cached mappers first, then the base class, whose result is returned.
    	int count = cachedProperties.size();
    	for(int i=0; i< count; i++) {
    		EntityPropertyMapper pm = (EntityPropertyMapper)cachedProperties.get(i);
    		pm.activate();
    	}

    	return super.activate();
    }
    
    @Override
    public boolean deactivate() {
    	int count = cachedProperties.size();
    	for(int i=0; i< count; i++) {
    		EntityPropertyMapper pm = (EntityPropertyMapper)cachedProperties.get(i);
    		pm.deactivate();
    	}

    	return super.deactivate();
    }
    
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	String propId = aPropertyMapper.getModelProperty().getId();
    	if ( propId.equals("firstUpdateStatus") ) {
    		firstUpdateStateMapper = aPropertyMapper;
    		cachedProperties.add(aPropertyMapper);
    	} else if ( propId.equals("secondUpdateStatus") ) {
    		secondUpdateStateMapper = aPropertyMapper;
    		cachedProperties.add(aPropertyMapper);
    	} else {
    		super.addEntityPropertyMapper(aPropertyMapper);
    	}
    	
    	// Only the two recognised ids reach the cache, so only they become optimised properties.
    	if ( cachedProperties.contains(aPropertyMapper) ) {
    		addOptimizedProperty(aPropertyMapper.getModelProperty());
    	}
    }
}
