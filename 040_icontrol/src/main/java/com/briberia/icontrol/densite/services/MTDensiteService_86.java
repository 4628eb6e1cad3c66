/*
 * Adapts the inherited Densite card service to the SPG-1801 sync pulse generator. It publishes
 * lookup entries that carry the card's firmware version and builds timecode-source and
 * reference-source choice parameters; the timecode choices depend on the firmware major version.
 * It also decodes input status bytes into parameter-map updates and alarms. Each process method
 * compares the decoded value with a cached field and writes or dispatches only on change, so those
 * fields hold the last reported state. fillSpecificInfo calls parseVersion before it reads
 * majorVersion.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_86 extends MTDensiteService_77
{
  static Logger log = Logger.getLogger(MTDensiteService_86.class);

  /** 100 for firmware 1.x, 200 for 2.x, from the card's firmware version. */
  protected int serviceVersion = -1;

  public MTDensiteService_86()
    throws RemoteException
  {
    this.maxRef = 3;
  }

  protected Entry[] getEntries()
  {
    log.info("Service SPG-1801 Started");
    // The ServiceInfo version text joins the part number with whatever firmware_version holds when
    // the entries are built.
    Entry[] tmp = { new Name("SPG-1801"), new Comment("Sync Pulse Generator"), new BasicServiceType("densite.SPG1801_86"), new MirandaServiceStatus("OK"), new ServiceInfo("SPG-1801", "Miranda Technologies Inc.", "Miranda Technologies Inc.", "1.00", "SPG-1801", new StringBuffer().append("0845-9900-100 (fw: ").append(this.firmware_version).append(")").toString()) };

    return tmp;
  }
  
  protected String getDeviceName()
  {
	  return "SPG-1801";  
  }
 
  protected void processTCAlaram()
  {
    // Nothing is evaluated while both the source and the input status are still -1.
    if ((this.tcSource == -1) && (this.inputStatus == -1)) {
      return;
    }
    int tmp;
    // Source 0 needs all three presences: LTC and VITC present with URS absent gives 0. Source 4
    // reports -1, and any unlisted source reports 0.
    if (this.tcSource == 0)
      tmp = (this.ltcpresence != 0) && (this.dvitcpresence != 0) && (this.ltcUrspresence != 0) ? 1 : 0;
    else if (this.tcSource == 1)
      tmp = this.ltcpresence != 0 ? 1 : 0;
    else if (this.tcSource == 2)
      tmp = this.dvitcpresence != 0 ? 1 : 0;
    else if (this.tcSource == 3)
      tmp = this.ltcUrspresence != 0 ? 1 : 0;
    else if (this.tcSource == 4)
      tmp = -1;
    else {
      tmp = 0;
    }
    // The alarm fires only when the computed presence differs from the cached value.
    if (this.tcpresence != tmp) {
      this.tcpresence = tmp;
      dispatchAlarm(this.logID_TC, this.tcpresence);
    }
  }

  public void setTCSource(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), this.tcSource, 0, 5);
    // Integer.MAX_VALUE from the parser means no command is sent.
    if (v == 2147483647) return;
    // The last byte of the three-byte message carries the chosen source after two fixed header
    // bytes; it is sent with code 4410 under the dTimecodeSrc key.
    byte[] msg = new byte[3];
    msg[0] = 17;
    msg[1] = 58;
    msg[2] = (byte)v;
    setCommand(4410, msg, "dTimecodeSrc", false);
  }

protected void fillSpecificInfo(Map exMap)
{
  parseVersion();
  // Major version 1 gives 100 and four timecode choices. Any other major version, for example 2
  // giving 200, adds a fifth OFF choice at index 4, which processTCAlaram reports as -1.
  this.serviceVersion = this.majorVersion * 100;
  if (this.serviceVersion == 100) {
	  MTChoiceInfo chInf = new MTChoiceInfo();
	    chInf.name = "Timecode Source";
	    chInf.choices = new MTChoice[4];
	    chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], null, true);
	    chInf.choices[1] = new MTChoice("LTC", null, true);
	    chInf.choices[2] = new MTChoice("VITC", null, true);
	    chInf.choices[3] = new MTChoice("URS", null, true);

	    exMap.put("dTimecodeSrc_INFO", new MTParameter(chInf, 22, true, 2));
  }
  else {
	    MTChoiceInfo chInf = new MTChoiceInfo();
	    chInf.name = "Timecode Source";
	    chInf.choices = new MTChoice[5];
	    chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], null, true);
	    chInf.choices[1] = new MTChoice("LTC", null, true);
	    chInf.choices[2] = new MTChoice("VITC", null, true);
	    chInf.choices[3] = new MTChoice("URS", null, true);
	    chInf.choices[4] = new MTChoice("OFF", null, true);

	    exMap.put("dTimecodeSrc_INFO", new MTParameter(chInf, 22, true, 2));
  }
  MTChoiceInfo chInf = new MTChoiceInfo();
  chInf.name = "Reference Source";
  chInf.choices = new MTChoice[4];
  chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], null, true);
  chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], null, true);
  chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], null, true);
  chInf.choices[3] = new MTChoice("Internal", null, true);

  exMap.put("avRefOrigin_INFO", new MTParameter(chInf, 22, true, 2));
 }

  /**
   * This override takes no action, so no SPG option dependents are refreshed for this card.
   */
  protected void refreshSPGOptionDependents(Map exMap)
  {
  }

  protected void processTimingSliders_I(int out, Map exMap)
  {
    // A zero maximum leaves both slider infos untouched; -1 disables them, and any other value
    // enables them.
    if (this.maxV[out] == 0) return;
    boolean on = this.maxV[out] != -1;
    changeParameterInfo(exMap, VID_VERT_TIMINGS_INFO[out], on, null);
    changeParameterInfo(exMap, VID_HORIZ_TIMIGS_INFO[out], on, null);
  }

  protected void processOutputMismatchStatuses(Map exMap)
  {
    if (this.inputStatus == -1) return;

    // Bit 0 of the third status byte is output 1's mismatch and bit 1 is output 2's; a byte of
    // 0x02 gives 0 and 1, which raises the combined alarm.
    int v = this.inputStausBytes[2] & 0x1;
    if (this.out1RefMismatch != v) {
      this.out1RefMismatch = v;
      exMap.put("avRefMis1", ServiceConstants.IntegerParams[v]);
    }
    v = this.inputStausBytes[2] >> 1 & 0x1;
    if (this.out2RefMismatch != v) {
      this.out2RefMismatch = v;
      exMap.put("avRefMis2", ServiceConstants.IntegerParams[v]);
    }

    v = (this.out1RefMismatch == 1) || (this.out2RefMismatch == 1) ? 1 : 0;
    if (this.outRefMismatch != v) {
      this.outRefMismatch = v;
      dispatchAlarm(this.logID_IOMismatch, v);
    }
  }

  protected void processSPGRefStatuses(Map exMap)
  {
    int v;
    // Rear value 2 forces status 9 whatever the status bytes hold.
    if (this.rearVal == 2) {
      v = 9;
    }
    else
    {
      // When bit 7 is clear the status is 8; otherwise the low seven bits map 12 to 6 and 16 to 7,
      // and other values go through checkRange with 0 to 5.
      if ((this.inputStausBytes[4] & 0x80) == 0) v = 8;
      else {
        v = this.inputStausBytes[4] & 0x7F;
        if (v == 12) v = 6;
        else if (v == 16) v = 7; else
          v = checkRange(v, 0, 5);
      }
    }
    if (this.externalStatus != v) {
      this.externalStatus = v;
      exMap.put("dRefExtPres", ServiceConstants.IntegerParams[v]);
    }

    if ((this.inputStausBytes[5] & 0x80) == 0) v = 8;
    else {
      // The URS value is the low six bits minus 18; 0xD4 gives 20 - 18 = 2, and because bit 6 is
      // set and the result is at most 2, it becomes 5.
      int dr = (this.inputStausBytes[5] & 0x3F) - 18;
      v = dr;
      if (((this.inputStausBytes[5] & 0x40) != 0) && (dr <= 2)) v = 5;
    }
    // checkRange is applied with 0 to 8 before the value indexes IntegerParams.
    v = checkRange(v, 0, 8);
    if (this.ursStatus != v) {
      this.ursStatus = v;
      exMap.put("dRefURSPres", ServiceConstants.IntegerParams[v]);
    }
  }
}
