package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.MapperUtil;
import com.briberia.monako.sam.Entity;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * When data from a single DTVCC parser may come from multiple Fifo Fields
 * the client mapper needs to merge the data before calling the parser.
 */
public abstract class AbstractDTVCCFifoMapper extends AbstractDTVCCMapper
{
  private static Log log = LogFactory.getLog(AbstractDTVCCFifoMapper.class);
  
  /**
   * Constructor
   * @param theOID The OID of the Entity
   * @param aEntity The associated Entity
   * @param aIndex The entity index.
   * @param aValue The associatedData.
   * @throws DataException
   */
  public AbstractDTVCCFifoMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
  throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
  }

  @Override
  protected void parse(DTVCCData newData) throws DataException
  {
    // The constructor leaves the parser null when it cannot be created; then nothing is registered
    // or parsed.
    if ( dtvccParser == null ) return;

    if ( log.isDebugEnabled() )
    {
      log.debug(getURI() + " -CC 708 Fifo Data length:" + newData.getDataLength() + " Parsing field 0: " +
                         MapperUtil.getHexaStringMessage(newData.getDtvccDataField0()));
    }

    registerToServices(newData);

    // Hold is in seconds and the parser timeout in milliseconds: a hold of 3 gives 3000.
    dtvccParser.setClearTimeout(newData.getDtvccHold() * 1000) ;

    if ( !newData.getActiveServices().isEmpty() || !newData.getActiveServicePresences().isEmpty()
        || !newData.getActiveServiceTextPresences().isEmpty() )
    {
      // Unlike the base class, field 0 is passed whole from offset 0, with no packet splitting or
      // sequence tracking.
      dtvccParser.processDTVCCTransportChannelRawData(newData.getDtvccDataField0(), 0, newData.getDataLength(), newData.getTimestamp());
    }
  }
  
  
  /**
   * Expires held text by the data timestamp; without a parser there is nothing to expire.
   */
  protected void clearOldData(DTVCCData newData)
  {
    if ( dtvccParser == null ) return;
    dtvccParser.processTimeouts(newData.getTimestamp());
  }  
}
