/*
 * Configures the card service for an audio and metadata de-embedder on top of
 * MTDensiteService_3981, with the same firmware-version mapping as the embedder but its own panel
 * names, startup command and parameter descriptions. Messages go to the base class first, and
 * upcodes 4236 and 4616 that it leaves unhandled feed the mixer helper, which numbers these pairs
 * from 8 up. setMixerCommand sends pairs below 8 through the base class and builds its own frame
 * for the rest. checkConflictMessage publishes a line-insertion warning code for SD inputs, only
 * when it changes.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_129 extends MTDensiteService_3981 {

  private static final long serialVersionUID = 1l ;
  private static final int SUPPRTED_MAJOR = 2;
  private static final int SUPPRTED_MIDDLE = 0;

  static Map staticMapSpecific = new HashMap();
  static {
    initSpecificStaticMap();
  }

  public MTDensiteService_129() throws RemoteException {
    super();
    // Assigned after super() returns, with 32 and 1 where the embedder uses 16 and 0.
    mixerParamClass = new MixerParamClass(this, 32, null);
    vidMDClass = new VideoMetadataClass(this, 1 ) ;

    dolbyAlignmentCount = 8;
    initDolbyEOffsetStr(dolbyAlignmentCount);
  }

  protected String getSignatureHandlerFeedName() {
    return "ADX3981_Input";
  }

  /**
   * Empty, so no handlers are added beyond the base class's.
   */
  protected void registerSpecificHandlers () {


  }

  protected void initAlarms() {
    initAlarms("ADX-3981");
  }

  protected Entry[] getEntries() {
    Entry[] tmp =  new Entry[] {
        new Name("ADX-3981"),
        new Comment("3G/HD/SD 8 AES Audio & Metadata De-Embedder"),
        null,
        new ServiceInfo("ADX-3981", "Miranda Technologies Inc.",
            "Miranda Technologies Inc.", "2.00", "ADX-3981",
            "0923-0100-100 [2.0.0] (fw: " + firmware_version + ")")};
    entrys = tmp;
    parseVersion();
    // Major 0 gives 200, 9.0.0 to 9.0.9 and major 1 give 100, and major 2 gives 200, deprecated
    // above middle 0. Every other version above 2, such as 9.0.10 or 3.0, gets -1.
    if (majorVersion == 0) {
      serviceVersion = 200;

    }
    else if ( majorVersion ==9 && middleVersion == 0 && minorVersion <= 9) {
      serviceVersion = 100;
    }
    else if (SUPPRTED_MAJOR >= majorVersion) {
      if (majorVersion == 1) {
        serviceVersion = 100;
      }
      else if (majorVersion == 2) {
        serviceVersion = 200;
        if (SUPPRTED_MAJOR == majorVersion &&
            SUPPRTED_MIDDLE < middleVersion) {
          deprecated = true;
        }
      }
    }
    else {
      // Unsupported firmware: warning panel, canProcessUpdate cleared, and no initialization
      // commands later.
      serviceVersion = -1;
      tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
      canProcessUpdate = false;

    }

    if (serviceVersion == 100) {
      tmp[2] = new BasicServiceType("densite.ADX3981_129");
    }
    else if (serviceVersion >= 200) {
      tmp[2] = new BasicServiceType("densite.ADX3981_129_2");
    }

    abusSupported = false; 
    return tmp;
  }

  protected MTDensiteCommand[] getInitializationCommands(){
    if ( serviceVersion == -1)
      return null;
    ArrayList lst = new ArrayList();
    prepareCommonCommands(lst);
    lst.add(this.createCommand(new byte[]{0x12, 0x06}, 10));
    MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
    lst.toArray(cmds);
    return cmds;
  }

  protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
      // Only upcodes the base class leaves unhandled reach the mixer handlers.
      boolean b = super.messageReceived(message, exMap);
      if (!b) {
        switch (message.upcode) {
          case 4236:
            return processMixerPair(message.message, exMap);
          case 4616:
            return processMixerGroup(message.message, exMap);
          default:
            return false;
        }
      }
      return true;
    }

  // group mixer
  private boolean processMixerGroup( byte[] data, Map exMap){
    // Group reports are passed on with the fixed arguments 8 and 8.
    return this.mixerParamClass.processMessageGroup(data, exMap,8,8);
  }
  // pair mixer
  private boolean processMixerPair( byte[] data, Map exMap){
    // data[0] is the offset from pair 8, so data[0] = 3 updates pair 11, matching setMixerCommand,
    // which subtracts 8 before sending. An empty payload throws ArrayIndexOutOfBoundsException.
    return this.mixerParamClass.processMessagePair(data, exMap, 8 + data[0]);
  }

  public void setMixerCommand(GenericParamClass source, int pair, byte[] msg, String key)
  {
    // pairs below 8 are handled by the base class
    if ( pair < 8)
      super.setMixerCommand(source,pair,msg,key);
    else{
      // Two fixed bytes, then pair - 8, then msg from byte 3; for pair 11, frame[2] is 3. msg may
      // hold at most 14 bytes or arraycopy throws IndexOutOfBoundsException, and a shorter msg
      // leaves the tail zero.
      byte[] frame = new byte[17];
      frame[0] = (byte) 0x10;
      frame[1] = (byte) 0x8D;
      frame[2] = (byte) (pair  - 8);
      System.arraycopy(msg,0,frame,3,msg.length);
      setCommand(4237, frame,key,false);
    }

  }



  protected void fillSpecificMapInfos(Map x) {

    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "SD Detection Line";
    chInfo.choices = new MTChoice[1];
    chInfo.choices[0] = new MTChoice(String.valueOf(0), null, true);
    x.put("vTCLine_INFO", new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Extraction";
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice("ATC-VITC", null, true);
    chInfo.choices[1] = new MTChoice("ATC-LTC", null, true);
    x.put("vTCOp_INFO", new MTParameter(chInfo, 22, true, 2));

    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[31];
    stInfo.status = new MTStatus[ADX3891_REARS.length];
    // Rear entries past index 7 get status 3, and the first eight get 1.
    for ( int i=0; i< this.ADX3891_REARS.length; i++){
      if ( i > 7)
        stInfo.status[i] = new MTStatus(ADX3891_REARS[i],null, 3);
      else
        stInfo.status[i] = new MTStatus(ADX3891_REARS[i],null, 1);
    }
    x.put("dRearType_INFO",new MTParameter(stInfo, 23, true, 1));

    // Copied last, so static entries replace any same-key entries added above.
    x.putAll(staticMapSpecific);
  }


  protected void inputFormatChanged(Map exMap){

    // The flag passed to changeParameterI is true for every format other than 0 and 1.
    boolean isSD = in1Format == 0 || in1Format == 1;
    changeParameterI(exMap, "vTCOp_INFO", !isSD, null);

  }


  protected static void initSpecificStaticMap(){
    // Seventeen choices, shared by all four RALM parameters. RALM_CH and RALM_CH_RCP200 need at
    // least 17 entries when the class loads.
    MTChoice[] chAlm = new MTChoice[17];
    for ( int i =0; i<chAlm.length; i++)
      chAlm[i] = new MTChoice( RALM_CH[i], RALM_CH[i],RALM_CH_RCP200[i]  , true);
    for ( int i =0; i<4; i++) {
      MTChoiceInfo chInf = new MTChoiceInfo();
      chInf.name ="RALM " + (i+1);
      chInf.choices = chAlm;
      staticMapSpecific.put(IC_StringKeys.METER_ENABLED_INFO[i],
          new MTParameter(chInf, 22, true, 2));
    }
  }

  protected byte getMembockID(){
    return 0x4f;
  }

  protected void checkConflictMessage(Map exMap) {
    // if SD input
    int tmp = 0;

    // Only SD inputs are checked, and other formats leave tmp at 0, which clears the warning.
    if ( in1Format == 0 || in1Format == 1 ) {
       boolean mdInsertion = mdGenerator.isMetadataEmbed(0),
           afdInsertion =
           vidMDClass.isAfdInsertion(),
           vliInsertion =
           vidMDClass.isVLIInsertion();
       int mdInsertionLine = vidMDClass.getMetadataInsertionLine(0),
           afdInsertionLine =
           vidMDClass.getAfdInsertionLine(),
           vliInsertionLine =
           in1Format == 0 ? 14 : 11;

       if ( mdInsertion && vliInsertion && (mdInsertionLine == vliInsertionLine) )
         tmp = 1;
       else if ( mdInsertion && afdInsertion)
         tmp = 5;
       else if ( afdInsertion)
         tmp = 2;
       else if ( mdInsertion && (mdInsertionLine == vliInsertionLine))
         tmp = 3;
       else if ( mdInsertion)
         tmp = 4;
       else if ( vliInsertion)
         tmp = 6;

    }

    // Published only when the code changes; codes here reach at most 6.
    if (mdErrorWarning != tmp) {
      mdErrorWarning = tmp;
      exMap.put("dWarningLineInsert", ServiceConstants.IntegerParams[
                                        mdErrorWarning]);
   }
 }

}
