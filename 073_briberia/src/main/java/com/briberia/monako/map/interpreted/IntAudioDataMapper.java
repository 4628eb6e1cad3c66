/*
 * Maps raw audio measurements from a read buffer into an AudioData entity. Property mappers whose
 * ids match one of six known audio properties are kept in dedicated fields and in a cache list,
 * while any other id goes to the base class. On each map call the cached mappers decode their
 * values in a fixed order and copy them into AudioData. Activate, deactivate and
 * retrieveMeasurements walk the same cache, so the held mappers follow this mapper's own
 * lifecycle.
 */
package com.briberia.monako.map.interpreted;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.sam.Entity;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * AudioMapper implementation extending AbstractEntityMapper.
 *
 */
public final class IntAudioDataMapper extends AbstractEntityMapper implements AudioMapper {
    private static Log log = LogFactory.getLog(IntAudioDataMapper.class);
    
    /**
     * One slot per recognised property id; a null slot means that property was never registered
     * and is skipped when mapping.
     */
    protected EntityPropertyMapper vuLeft;
    protected EntityPropertyMapper vuRight;
    protected EntityPropertyMapper phase;
    protected EntityPropertyMapper peakLeft;
    protected EntityPropertyMapper peakRight;
    protected EntityPropertyMapper gain;
    
    /**
     * Every property mapper held in the fields above, in registration order; drives activate,
     * deactivate and retrieveMeasurements. Registering the same id twice replaces the field but
     * leaves both entries here.
     */
    private List cachedProperties = new ArrayList();


    /**
     * Class constructor
     * @param theOID OID of the mapper
     * @param aEntity The Entity that this mapper operates on
     * @param aIndex The index value representing the start position of the capson offset
     */
    public IntAudioDataMapper(String theOID, Entity aEntity, int aIndex, AudioData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
    }
    
    @Override
    public boolean activate() {
    	// Child property mappers are activated before the base class, whose result is returned;
    	// the children's own results are ignored.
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
    	// Matching is exact and case-sensitive: an id of "vuLeftLevel" fills vuLeft, while
    	// "VuLeftLevel" falls through to the base class.
    	String propId = aPropertyMapper.getModelProperty().getId();
    	if ( propId.equals("vuLeftLevel") ) {
    		vuLeft = aPropertyMapper;
    		cachedProperties.add(vuLeft);
    	} else if ( propId.equals("vuRightLevel") ) {
    		vuRight = aPropertyMapper;
    		cachedProperties.add(vuRight);
    	} else if ( propId.equals("peakLeft") ) {
    		peakLeft = aPropertyMapper;
    		cachedProperties.add(peakLeft);
    	} else if ( propId.equals("peakRight") ) {
    		peakRight = aPropertyMapper;
    		cachedProperties.add(peakRight);
    	} else if ( propId.equals("phase") ) {
    		phase = aPropertyMapper;
    		cachedProperties.add(phase);
    	} else if ( propId.equals("gain") ) {
    		gain = aPropertyMapper;
    		cachedProperties.add(gain);
    	} else {
    		super.addEntityPropertyMapper(aPropertyMapper);
    	}
    	
    	// True only for the six recognised ids, so only those are registered as optimised
    	// properties; any other id was handled entirely by the base class.
    	if ( cachedProperties.contains(aPropertyMapper) ) {
    		addOptimizedProperty(aPropertyMapper.getModelProperty());
    	}
    }
    
    @Override
    public List retrieveMeasurements() {
    	// Appends the cached property mappers to the base list, so callers see both the base class
    	// measurements and the audio ones.
    	List result = super.retrieveMeasurements();
    	result.addAll(cachedProperties);

    	return result;
    }
    
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	    // The timestamp is set first, even if no property mapper is present. Each present mapper
	    // decodes from the same buffer and its value is copied straight into AudioData; phase is
	    // the only float, the rest are single bytes. Absent properties leave their previous
	    // AudioData values untouched.
	    AudioData audio = (AudioData)data;
	    audio.setTimestamp(timestamp);
	    
	    if ( vuLeft!=null ) {
	    	vuLeft.map(aReadBuffer, timestamp);
    		byte value = vuLeft.getByteValue();
	    	audio.setVuLeftLevel(value);
	    }
	    
	    if ( vuRight!=null ) {
	    	vuRight.map(aReadBuffer, timestamp);
    		byte value = vuRight.getByteValue();
	    	audio.setVuRightLevel(value);
	    }
	    
	    if ( phase!=null ) {
	    	phase.map(aReadBuffer, timestamp);
    		float value = phase.getFloatValue();
	    	audio.setPhase(value);
	    }
	    
	    if ( peakLeft!=null ) {
	    	peakLeft.map(aReadBuffer, timestamp);
    		byte value = peakLeft.getByteValue();
	    	audio.setPeakLeft(value);
	    }

	    if ( peakRight!=null ) {
	    	peakRight.map(aReadBuffer, timestamp);
    		byte value = peakRight.getByteValue();
	    	audio.setPeakRight(value);
	    }	        

	    if ( gain!=null ) {
    		gain.map(aReadBuffer, timestamp);
    		byte value = gain.getByteValue();	
    		audio.setGain(value);
    	}		            	
    }
    
    @Override
    public String toString() {
    	// Uses a four-space base indent.
    	return toString("    ");        
    }

    @Override
    public String toString(String indent) {
        // Output is the indent and class name, the base description at a fixed two-space indent,
        // then one name: value line per declared field, static ones included, at indent plus four
        // spaces. A field that cannot be read is logged and leaves its line ending after the
        // colon.
        StringBuffer result = new StringBuffer();
        //Testing value for platform-dependent line separator character
        String newLine = System.getProperty("line.separator");
        String tab = "    ";
        String level1 = indent + tab;
        
        result.append(indent);
        result.append(this.getClass().getName());
        result.append(" {");
        result.append(newLine);
        result.append(super.toString("  "));

        Field[] fields = this.getClass().getDeclaredFields();
        
        //Print field names paired with their values
        for ( int fieldIdx = 0; fieldIdx < fields.length; fieldIdx++ ) {
        	result.append(level1);
            try {
            	result.append(fields[fieldIdx].getName());
                result.append(": ");
                result.append(fields[fieldIdx].get(this));
            } catch (IllegalAccessException ex) {
                log.warn("[toString] - problem with object reflexion: "+ex.getMessage());
            }
            
            result.append(newLine);
        }
        
        result.append("}");

        return result.toString();
    }

}
