/*
 * Polls one monitored interface over SNMP and copies the replies into the inherited I/O state
 * fields. Each field whose value moved sets its own power-of-two bit through setChanged. update
 * reads the chosen interface type, keeps or replaces interfaceData with a matching data object,
 * and derives the analysis type and carrier status. updateStates reads the standard, stream name,
 * bitrate, packet size and several event states. update zeroes hasChanged while updateStates only
 * adds bits, so calling update first lets both sets of bits survive one cycle.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.ASIData;
import com.briberia.icontrol.asi.CommonData;
import com.briberia.icontrol.asi.LBandData;
import com.briberia.icontrol.asi.SMPTEData;
import com.briberia.icontrol.asi.snmp.SNMPTarget;

import org.apache.log4j.Logger;

class IOData extends com.briberia.icontrol.asi.IOData {

	private static final long serialVersionUID = -1976657959790507556L;

	private static final Logger log = Logger.getLogger(IOData.class);

  private static final String mifStandard = ".1.3.6.1.4.1.128.5.1.17.1.1.1.19.";
  private static final String mifStreamName = ".1.3.6.1.4.1.128.5.1.17.1.1.1.12.";
  private static final String mifTransportStreamBitrate = ".1.3.6.1.4.1.128.5.1.17.1.1.1.10.";
  private static final String mifActualMpegPacketSize = ".1.3.6.1.4.1.128.5.1.17.1.1.1.7.";
  private static final String mifChosenInterfaceType = ".1.3.6.1.4.1.128.5.1.17.1.1.1.13.";

  /**
   * Counter used only while the class initialises: each _ID below takes the current value and then
   * increments it, so OTHER_STATUS_ID is 0, SYNC_STATUS_ID is 4 and DATA_STATUS_ID is 5.
   */
  private static int NUM_EVENTS = 0;

  /*
   * Indexes into EVENT_IDS.
   */
  private static final int OTHER_STATUS_ID = NUM_EVENTS++;
  private static final int PR1_STATUS_ID = NUM_EVENTS++;
  private static final int PR2_STATUS_ID = NUM_EVENTS++;
  private static final int PR3_STATUS_ID = NUM_EVENTS++;
  private static final int SYNC_STATUS_ID = NUM_EVENTS++;
  private static final int DATA_STATUS_ID = NUM_EVENTS++;
  private static final int CARRIER_STATUS_ID = NUM_EVENTS++;
  /**
   * Event numbers that are appended to the interface-number prefix to build event OIDs, indexed by
   * the _ID constants; SYNC_STATUS_ID (4) selects 12305 and DATA_STATUS_ID (5) selects 12371.
   */
  private static final int EVENT_IDS[] = { 14322, 14323, 14324, 14325, 12305, 12371 };

  /**
   * Last interface-type code parsed in update, or -1 before any reply. A later null reply leaves
   * it unchanged, so the previous switch branch runs again.
   */
  private transient int m_InfType = -1;

  /*
   * Reset all fields to their defaults
   */
  private void resetAll() {
    // -1L has all 64 bits set, so a reset raises every change bit at once.
    hasChanged = -1L;
    ioType = "";
    name = "";
    transRate = 0;
    packetSize = 0;
    tsId = -1;
    // Status strings use the "state,failure" form that updateStates builds, with "3,0" as the
    // reset value.
    pr1Status = "3,0";
    pr2Status = "3,0";
    pr3Status = "3,0";
    otherStatus = "3,0";
    syncStatus = 4;
    dataStatus = 4;
    analysisType = "";
    carrierStatus = 4;
    iolabel = "";
  }

  /**
   * Set the I/O connector's associated label
   */
  public void setIOLabel(String in_Label) {
    iolabel = in_Label;
    setChanged(true, 16384L);
  }

  /**
   * @param snmpTarget
   *          target of the IO on which the update is performed
   */
  public void updateStates(SNMPTarget snmpTarget) {
    int interfaceNum = snmpTarget.getIntNum();

    // Standard codes 1 to 5 map to named labels and any other non-null reply becomes "MPEG". A
    // null reply keeps the empty string if communication is still up, and otherwise resets every
    // field and stops.
    String val = snmpTarget.snmpGet(mifStandard + interfaceNum);

    String newVal = "";
    if (val != null) {
      if (val.equals("1")) {
        newVal = "DVB";
      }
      else if (val.equals("2")) {
        newVal = "ATSC";
      }
      else if (val.equals("3")) {
        newVal = "ISDB";
      }
      else if (val.equals("4")) {
        newVal = "China";
      }
      else if (val.equals("5")) {
        newVal = "DigiCipher II";
      }
      else {
        newVal = "MPEG";
      }
    }
    else if (!snmpTarget.getCommState()) {
      resetAll();
      return;
    }
    // canContinue is checked between reads so a poll can stop early; fields already read keep
    // their new values and the rest keep their old ones.
    if (!snmpTarget.canContinue()) {
      return;
    }

    if (!newVal.equals(ioType)) {
      ioType = newVal;

      // set the has changed flag.
      setChanged(true, 2L);
    }

    val = snmpTarget.snmpGet(mifStreamName + interfaceNum);
    newVal = "";
    if (val != null) {
      newVal = val;
    }
    else if (!snmpTarget.getCommState()) {
      resetAll();
      return;
    }

    if (!newVal.equals(name)) {
      name = newVal;

      setChanged(true, 8192L);
    }
    if (!snmpTarget.canContinue()) {
      return;
    }

    val = snmpTarget.snmpGet(mifTransportStreamBitrate + interfaceNum);
    // A reply that fails to parse is logged and treated as 0, the same value stored for a null
    // reply while communication is up.
    int i = 0;
    if (val != null) {
      try {
        i = Integer.parseInt(val);
      }
      catch (Exception e) {
        log.error("updateStates - Parse int " + val, e);
      }
    }
    else if (!snmpTarget.getCommState()) {
      resetAll();
      return;
    }

    if (i != transRate) {
      transRate = i;

      setChanged(true, 2048L);
    }

    if (!snmpTarget.canContinue()) {
      return;
    }

    val = snmpTarget.snmpGet(mifActualMpegPacketSize + interfaceNum);
    i = 0;
    if (val != null) {
      try {
        i = Integer.parseInt(val);
      }
      catch (Exception e) {
        log.error("updateStates - Parse int " + val, e);
      }
    }
    else if (!snmpTarget.getCommState()) {
      resetAll();
      return;
    }

    if (i != packetSize) {
      packetSize = i;

      setChanged(true, 1024L);
    }

    // Get the PR1 Event.
    String prefix = interfaceNum + ".";
    String oid = prefix + EVENT_IDS[PR1_STATUS_ID];

    if (!snmpTarget.canContinue())
      return;

    int state = 0;
    String failure = "";
    String prStatus = "3,0";

    // Get the other Event.
    oid = prefix + EVENT_IDS[OTHER_STATUS_ID];
    // Joins two columns of the same event row, e.g. state 2 with failure text X gives "2,X". A
    // null failure reply is joined as the text "null".
    state = EventTable.getState(snmpTarget.snmpGet(".1.3.6.1.4.1.128.5.1.17.2.12.1.5." + oid));
    failure = snmpTarget.snmpGet(".1.3.6.1.4.1.128.5.1.17.2.12.1.9." + oid);
    prStatus = state + "," + failure;

    // If different, we need to change our value to that which we have obtained.
    if (!otherStatus.equals(prStatus)) {
      otherStatus = prStatus;

      setChanged(true, 32L);
    }

    if (!snmpTarget.canContinue())
      return;

    // Get the status of the Transport Sync.
    oid = ".1.3.6.1.4.1.128.5.1.17.2.12.1.5." + prefix + EVENT_IDS[SYNC_STATUS_ID];
    state = EventTable.getState(snmpTarget.snmpGet(oid));
    if (state != syncStatus) {
      // Transport Sync Changed
      syncStatus = state;

      setChanged(true, 512L);
    }

    if (!snmpTarget.canContinue())
      return;

    // Get the status of the data.
    oid = ".1.3.6.1.4.1.128.5.1.17.2.12.1.5." + prefix + EVENT_IDS[DATA_STATUS_ID];
    String value = snmpTarget.snmpGet(oid);
    log.debug("updateStates - value of " + oid + " is " + value);
    state = EventTable.getState(value);
    log.debug("updateStates - state of " + oid + " is " + state);

    if (state == 6) {
      // A latched state is reported as normal.
      state = 2;
      log.debug("updateStates - state is LASTCHED, change it to NORMAL " + state);
    }

    if (state != 2) {
      log.info("updateStates - state is not NORMAL, it is " + state + ". The value of oid " + oid + " is " + value);
    }

    if (state != dataStatus) {
      dataStatus = state;

      setChanged(true, 256L);
      log.debug("updateStates - data is now " + dataStatus);
    }

    // The event reads above pass null replies straight to EventTable, so this last check is what
    // resets the fields when the link dropped during them.
    if (!snmpTarget.getCommState()) {
      resetAll();
      return;
    }
  }

  /**
   * @param snmpTarget
   *          target of the IO on which the update is performed
   */
  public void update(SNMPTarget snmpTarget) {
    int io = snmpTarget.getIntNum();

    // Clears every change bit at the start of a poll; bits set below and in a later updateStates
    // call add to this.
    hasChanged = 0;
    // 4 marks "not derived". It stays 4 for LBAND, SMPTE, unknown types and exceptions, which also
    // keep the "XXXXXX" analysis type.
    int newCarrierStatus = 4;
    String newAnalysisType = "XXXXXX";

	  String val = snmpTarget.snmpGet(mifChosenInterfaceType + io);
	  
	  try {
		  // A parse error jumps to the catch with the defaults above still in place.
		  if(val != null) 
			  m_InfType = Integer.parseInt(val); 
		  switch(m_InfType) {
			  case InterfaceType.QAM_ANNEX_A:
			  case InterfaceType.QAM_ANNEX_B:
			  case InterfaceType.QAM_ANNEX_C:
			  case InterfaceType.QAM_ANNEX_X: {
			  	log.debug("update - QAM interface selected");
			  	QAMSNMPData qamData = null;
			  	
			  	// interfaceData is reused while it already holds the matching class and replaced
			  	// otherwise, so a change of interface type swaps the data object.
			  	if(interfaceData != null && interfaceData instanceof QAMSNMPData) {
			  		qamData = (QAMSNMPData)interfaceData;
			  	}
			  	else {
			  		qamData = new QAMSNMPData();
			  		interfaceData = qamData;
			  	}
			  	qamData.update(snmpTarget);
			  	// Trouble-shoot mode reports MPEG analysis, otherwise QAM. A front-end lock gives
			  	// carrier 2 and no lock gives 1.
			  	newAnalysisType = qamData.troubleShoot ? "MPEG" : "QAM";
			  	newCarrierStatus = qamData.frontEndLock ? 2 : 1;
			  	break;
			  }
			  case InterfaceType.LBAND: {
				  log.debug("update - LBAND interface selected");
				  if(interfaceData != null && interfaceData instanceof LBandData) {
				  	// Use existing object for this
				  }
				  else {
				  	interfaceData = new LBandData();
				  }
				  break; 
			  }
			  case InterfaceType.COMMON: {
			  	log.debug("update - COMMON interface selected");
			  	CommonSNMPData commonData = null;
			  	
			  	if(interfaceData != null && interfaceData instanceof CommonData) {
			  		commonData = (CommonSNMPData)interfaceData;
			  	}
			  	else {
			  		commonData = new CommonSNMPData();
			  		interfaceData = commonData;
			  	}
			  	commonData.update(snmpTarget);
			  	// Protocol 0 is shown as UDP and any other value as RTP.
			  	newAnalysisType = commonData.protocol == 0 ? "UDP" : "RTP";
			  	newCarrierStatus = commonData.frontEndLock ? 2 : 1;
			  	break; 
			  }
			  case InterfaceType.SMPTE: {
				  log.debug("update - SMPTE interface selected");
				  if(interfaceData != null && interfaceData instanceof SMPTEData) {
				  	// Use existing object for this
				  }
				  else {
				  	interfaceData = new SMPTEData();
				  }
				  break; 
			  }
			  case InterfaceType.ASI: {
			  	log.debug("update - ASI interface selected");
			  	if(interfaceData != null && interfaceData instanceof ASIData) {
			  		// Use existing object for this
			  	}
			  	else {
			  		interfaceData = new ASIData();
			  	}
			  	// ASI needs no further reads: analysis is MPEG and carrier is 2.
			  	newAnalysisType = "MPEG";
			  	newCarrierStatus = 2;
			  	break;
          }
			  default: {
			  	log.error("update - Unknown interface encountered: " + m_InfType);
			  }
		  }
	  }
	  catch(Exception e) {
		  log.error("update - Error trying to create interface data for: " + val, e);
	  }

	  if (!snmpTarget.getCommState()) {
		  resetAll();
		  return;
	  }

	  if(!newAnalysisType.equals(analysisType)) {
		  analysisType = newAnalysisType;
		  
		  setChanged(true, 64L);
	  }

	  if(newCarrierStatus != carrierStatus) {
		  // The "not derived" value 4 is stored as 3, so an LBAND input leaves carrierStatus at 3,
		  // while 1 and 2 are stored unchanged.
		  carrierStatus = (newCarrierStatus == 4) ?  3 : newCarrierStatus;

		  setChanged(true, 128L);
	  }
  }
}
