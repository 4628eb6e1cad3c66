/*
 * Parses a section with the inherited SectionData parser, then checks that the table id read is
 * 0x73.
 */
package com.briberia.icontrol.asi.mpegts;

import org.apache.log4j.Logger;

public class TOTData extends SectionData {

  private static final Logger log = Logger.getLogger(TOTData.class);
  

  public TOTData() {
    super();
  }
  
  public TOTData(BitStreamReader bsr) {
    parse(bsr);
  }
  
  public void parse(BitStreamReader bsr) {
    super.parse(bsr);
    
    // A mismatch is only logged; the parsed fields stay set.
    if (tableId != 0x73) {
      log.error("parse: Not a tot table="+tableId);
      return;
    }
  }
}
