/*
 * Picks the SectionData subclass from a section's first byte, its table id, and has that object
 * parse the whole section. An empty reader, an unknown id or a failed byte read yields null.
 */
package com.briberia.icontrol.asi.mpegts;

import org.apache.log4j.Logger;

public class TableFactory {

  private static final Logger log = Logger.getLogger(TableFactory.class);
  
  public static SectionData create(BitStreamReader bsr) {
    // Rewinds so that earlier reads don't matter and the first byte read is the table id.
    bsr.reset();
    if (bsr.isEmpty()) 
      return null;
    
    SectionData sd = null;
    try {
      int tableId = bsr.getUnsignedByte();
      // Rewinds again so parse sees the section from its table id onward.
      bsr.reset();
      
      sd = create(tableId);
      
      if (sd != null)
        sd.parse(bsr);
    }
    catch(Exception e) {
      // If parse throws, sd is already assigned, so the partly parsed object is still returned.
      log.error("create - Could not create SectionData for table.");
    }
    
    return sd;
  }

  public static SectionData create(int tableId) {
    // For example, 0x46 gives an SDTData, 0x4e or 0x4f gives an EITData, and an unlisted id such
    // as 0x50 is logged and yields null.
    switch(tableId) {
      case 0x00:
        return new PATData();
        
      case 0x01:
        return new CATData();
        
      case 0x02:
        return new PMTData();
        
      case 0x40:
      case 0x41:
        return new NITData();
        
      case 0x42:
      case 0x46:
        return new SDTData();
        
      case 0x4e:
      case 0x4f:
        return new EITData();
        
      case 0x70:
        return new TDTData();
        
      case 0x73:
        return new TOTData();

        
      //ATSC tables
      case 0xc7:
        return new ATSCData_MGT();
        
      case 0xc8:
        return new ATSCData_VCT();
        
      case 0xcd:
        return new ATSCData_STT();
      
      default:
        log.error("create - Cannot create table for tid="+tableId);
    }
    
    return null;
  }
  
}
