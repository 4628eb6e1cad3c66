/*
 * Reads a run of 32-bit diagnostic words after a control byte and pushes them to SelfDiagData only
 * when the signal bit is set and at least one word differs from the previous read.
 */
package com.briberia.monako.map.interpreted;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

public class IntSelfDiagDataMapper extends AbstractEntityMapper {

	private int length;
	private int[] diag;
	
	public IntSelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex,aValue);
		// The entity's signal value sets how many words are read on every call; a signal of 0
		// yields an empty array, so map never finds a change.
		int signal = entity.getSignal();
		length = signal;
		diag = new int[length];
	}
	
	@Override
	protected void map(ByteBuffer aReadBuffer, long timestamp)throws DataException {
		/** Testing if signal is present - bit 0 on control word */
        boolean signalPresent = (( aReadBuffer.get(index) & 0x01 ) != 0 );                    
        if ( !signalPresent ) {    
            return;
        }

        if ( diag == null ) {
        	return;
        }
        
        boolean changed = false;
        
        int i = 0;
        // Words are read starting just after the control byte. Three words read from index+1,
        // index+5 and index+9, so the buffer needs index+13 bytes.
        int readIndex = index + 1;
        
        while ( i < diag.length ) {
        	// Reads word i at index+1+4*i in the buffer's byte order; with index 0 and two words,
        	// reads come from offsets 1 and 5.
        	int v = aReadBuffer.getInt(readIndex);
        	if ( diag[i] != v ) {
        		changed = true;
        		diag[i] = v;
        	}
        	i++;
        	readIndex += 4;
        }
        
        // Unchanged words leave the data and its timestamp as they were.
        if ( ! changed ) {
        	return;
        }
        
        SelfDiagData selfDiagData = (SelfDiagData)data;
        selfDiagData.setTimestamp(timestamp);
        selfDiagData.setValue(diag);
    }

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		super.addEntityPropertyMapper(aPropertyMapper);
	}
}
