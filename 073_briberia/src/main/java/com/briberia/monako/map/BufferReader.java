package com.briberia.monako.map;

import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.konnector.fifo.FifoDescriptor;
import com.briberia.monako.konnector.fifo.FifoType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A reader that decodes a ByteBuffer into mapped data. Through FifoDescriptor it also reports the
 * FIFO layout. Property mappers answer the FIFO and slot queries by delegating to their parent's
 * reader.
 */
public interface BufferReader extends FifoDescriptor {
     /**
      * Reads the given buffer data at the specified timestamp.
      *
      * @param aBuffer a buffer showing the current position and limit.
      * @param timestamp reader timestamp (relative or absolute).
      */
     public void read(final ByteBuffer aBuffer, final long timestamp) throws DataException;
     
     /**
      * Counterpart of read for data delivered through a FIFO.
      */
     public void readFifo(final ByteBuffer aBuffer, final long timestamp) throws DataException;

     public String getOID();
     
     public boolean activate();
     
     public boolean activate(Object v);
     
     public boolean deactivate();
     
     public boolean deactivate(Object v);
     
     public void setMapperRegistry(MapperRegistry registry);
     
     public boolean isFifoBasedMapper();
     
     public FifoType getFifoType();
     
     public ByteOrder getFifoEndianness();
     
     public Integer getHardSlotId();
     
     public int getSignalNumber();

     public long getFifoKey();     
     
}
