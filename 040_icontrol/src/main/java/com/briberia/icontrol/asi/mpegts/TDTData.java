/*
 * Parses a section with the inherited SectionData parser, then checks that the table id read is
 * 0x70.
 */
package com.briberia.icontrol.asi.mpegts;

import org.apache.log4j.Logger;

class TDTData extends SectionData {

  private static final Logger log = Logger.getLogger(TDTData.class);
  

  public TDTData() {
    super();
  }
  
  public TDTData(BitStreamReader bsr) {
    parse(bsr);
  }
  
  public void parse(BitStreamReader bsr) {
    super.parse(bsr);
    
    // A mismatch is only logged; the parsed fields stay set.
    if (tableId != 0x70) {
      log.error("parse - Not a TDT table="+tableId);
      return;
    }
  }
}
