/*
 * Configures the card service for an audio and metadata embedder on top of MTDensiteService_3981,
 * supplying its lookup entries, startup commands, parameter descriptions and alarm grouping.
 * getEntries parses the firmware version into serviceVersion, and getInitializationCommands later
 * reads it to skip initialization on unsupported firmware. Incoming messages go to the base class
 * first, and the one extra upcode handled here, 4230, updates the eight per-channel sample rate
 * converter flags. The setSRConv_N handlers, registered by name, send changes back by editing the
 * byte cached from that report. checkConflictMessage recomputes a line-insertion warning code for
 * SD inputs and publishes it only when it changes.
 */
package com.briberia.icontrol.densite.services;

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
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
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

import org.apache.log4j.Logger;

public class MTDensiteService_128 extends MTDensiteService_3981 {

  private static final Logger log = Logger.getLogger(MTDensiteService_128.class);
  private static final long serialVersionUID = 1l ;
  private static final int SUPPRTED_MAJOR = 2;
  private static final int SUPPRTED_MIDDLE = 0;

  /**
   * Built once when the class loads, by the static block below, and shared by every instance;
   * fillSpecificMapInfos copies it into each parameter map.
   */
  static Map staticMapSpecific = new HashMap();
  static {
    initSpecificStaticMap();
  }
  /**
   * Raw byte from the last 4230 report. Only processAesSRConv assigns it, and setSRConv edits one
   * bit of it to build its outgoing command, so a set made before any report starts from 0.
   */
  private byte aesSRConvByte;

  public MTDensiteService_128() throws RemoteException {
    super();
    // Assigned after super() returns, with this card's arguments 16 and 0.
    mixerParamClass = new MixerParamClass(this, 16, null);
    vidMDClass = new VideoMetadataClass(this, 0 ) ;

    dolbyAlignmentCount = 16;
    initDolbyEOffsetStr(dolbyAlignmentCount);
  }

  protected String getSignatureHandlerFeedName() {
    return "AMX3981_Input";
  }

  protected void registerSpecificHandlers () {
    try
    {
      // Each handler takes (String, Object), which matches the setSRConv_0 to setSRConv_7
      // signatures. The loop pairs key AUD_SAMPLE_RATE_CONV_AES[i] with the method name
      // setSRConv_i.
      Class Types[] = new Class[]{
          Class.forName("java.lang.String"),Class.forName("java.lang.Object")};
       for ( int i = 0; i<8;i++)
         registerHandler2(serviceCommands,AUD_SAMPLE_RATE_CONV_AES[i],"setSRConv_"+i, Types);
       }
       catch(Exception ex){
         log.error("registerSpecificHandlers",ex);
       }
  }

  protected void initAlarms() {
    initAlarms("AMX-3981");
  }

  /**
   * Left empty, so this card adds no hard alarms.
   */
  protected void initHardAlarms (String device){}

  protected boolean isOutChannelEnabled(){
    return true;
  }

  protected Entry[] getEntries() {
    // Slot 2 starts null and is filled below with the panel type chosen from the firmware version.
    Entry[] tmp =  new Entry[] {
        new Name("AMX-3981"),
        new Comment("3G/HD/SD 8 AES Audio & Metadata Embedder"),
        null,
        new ServiceInfo("AMX-3981", "Miranda Technologies Inc.",
            "Miranda Technologies Inc.", "2.00", "AMX-3981",
            "0922-0100-100 [2.0.0] (fw: " + firmware_version + ")")};
    entrys = tmp;
    parseVersion();

    // Major 0 gives 200, 9.0.x with x up to 9 gives 100, majors 1 and 2 give 100 and 200, and
    // anything else above 2 is unsupported. For example, 2.1 gives 200 and sets deprecated, while
    // 3.0 or 9.1 falls into the last branch and gets -1.
    if (majorVersion == 0) {
      serviceVersion = 200;

    }else if ( majorVersion ==9 && middleVersion == 0 && minorVersion <= 9) {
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
      // -1 marks unsupported firmware: the warning panel is used, canProcessUpdate is cleared, and
      // getInitializationCommands later returns null.
      serviceVersion = -1;
      tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
      canProcessUpdate = false;
    }

    // -1 matches neither test, so the warning panel set above is kept.
    if (serviceVersion == 100) {
      tmp[2] = new BasicServiceType("densite.AMX3981_128");
    }
    else if (serviceVersion >= 200) {
      tmp[2] = new BasicServiceType("densite.AMX3981_128_2");
    }


     // Cleared on every call, whatever the version.
     abusSupported = false;

    return tmp;
  }

  protected MTDensiteCommand[] getInitializationCommands(){
    // No commands are built for unsupported firmware.
    if ( serviceVersion == -1)
      return null;
    ArrayList lst = new ArrayList();
    prepareCommonCommands(lst);
    // samplerate monitoring
    lst.add(this.createCommand(new byte[]{0x10, (byte) 0x85}, 10));
    MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
    lst.toArray(cmds);
    return cmds;
  }

  protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
    // The base class sees the message first, and only upcodes it reports as unhandled reach the
    // switch.
    boolean b = super.messageReceived(message, exMap);
    if (!b) {
      switch (message.upcode) {
        case 4230:
          return processAesSRConv(message.message, exMap);
      default:
        return false;
      }
    }
    return true;
  }

  private boolean processAesSRConv( byte[] data, Map exMap){
    // Reads only data[0], so an empty payload throws ArrayIndexOutOfBoundsException. Bit i holds
    // channel i with inverted sense: for 0x05, channels 0 and 2 become 0 and the other six become
    // 1.
    aesSRConvByte = data[0];
    for ( int i  =0; i<8; i++) {
      int value = (data[0] >> (i ))&0x01;
      // invert value
      value = value ==0 ? 1 : 0;
      // Only values that differ from aesSRConvVal go into exMap, so a repeated report adds no
      // channel entries, but processAudioDelay still runs every time.
      if (aesSRConvVal[i] != value) {
        aesSRConvVal[i] = value;
        exMap.put(AUD_SAMPLE_RATE_CONV_AES[i], ServiceConstants.IntegerParams[value]);
      }
    }
    processAudioDelay(exMap, true);
    return true;
  }



  public void setSRConv_0(String type, Object val){
    setSRConv(0,AUD_SAMPLE_RATE_CONV_AES[0],type,val);
  }
  public void setSRConv_1(String type, Object val){
    setSRConv(1,AUD_SAMPLE_RATE_CONV_AES[1],type,val);
  }
  public void setSRConv_2(String type, Object val){
    setSRConv(2,AUD_SAMPLE_RATE_CONV_AES[2],type,val);
  }
  public void setSRConv_3(String type, Object val){
    setSRConv(3,AUD_SAMPLE_RATE_CONV_AES[3],type,val);
  }
  public void setSRConv_4(String type, Object val){
    setSRConv(4,AUD_SAMPLE_RATE_CONV_AES[4],type,val);
  }
  public void setSRConv_5(String type, Object val){
    setSRConv(5,AUD_SAMPLE_RATE_CONV_AES[5],type,val);
  }
  public void setSRConv_6(String type, Object val){
    setSRConv(6,AUD_SAMPLE_RATE_CONV_AES[6],type,val);
  }
  public void setSRConv_7(String type, Object val){
    setSRConv(7,AUD_SAMPLE_RATE_CONV_AES[7],type,val);
  }

  private void setSRConv( int idx, String key, String type, Object val){
    // val must be an Integer, or this throws ClassCastException.
    int value = ( (Integer) val).intValue();

    // getNewIntVal gets the type, the requested value, the cached value and the range 0 to 1; when
    // it returns Integer.MAX_VALUE, nothing is sent.
    value = DensiteByteParser.getNewIntVal(type, value, this.aesSRConvVal[idx],
          0, 1);
    if ( value == Integer.MAX_VALUE)
      return;

    // Undoes the inversion applied in processAesSRConv.
    value = value ==0 ? 1 : 0;
    // send command
    int tmp = DensiteByteParser.insertBitInByte(aesSRConvByte, value, idx);

    byte[] msg = new byte[3];
    msg[0] = (byte) 0x10;
    msg[1] = (byte) 0x87;
    msg[2] = (byte) tmp;

    setCommand(4231, msg, key, false);

  }

  protected void fillSpecificMapInfos(Map x) {

    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "SD Insertion Line";
    chInfo.choices = new MTChoice[1];
    chInfo.choices[0] = new MTChoice(String.valueOf(0), null, true);
    x.put("vTCLine_INFO", new MTParameter(chInfo, 22, true, 2));

    chInfo = new MTChoiceInfo();
    chInfo.name = "Insertion";
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
    chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], null, true);
    x.put("vTCOp_INFO", new MTParameter(chInfo, 22, true, 2));

    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[31];
    stInfo.status = new MTStatus[AMX3891_REARS.length];
    for ( int i=0; i<AMX3891_REARS.length; i++){
      // Rear entries past index 7 get status 3, and the first eight get 1.
      if ( i > 7)
        stInfo.status[i] = new MTStatus(AMX3891_REARS[i],null, 3);
      else
        stInfo.status[i] = new MTStatus(AMX3891_REARS[i],null, 1);
    }
    x.put("dRearType_INFO",new MTParameter(stInfo, 23, true, 1));

    stInfo = new MTStatusInfo();
    stInfo.name = "DVITC Presence on Insertion Line ( SD )";
    stInfo.status = Common_3901StaticParameters.onOffStatus;
    MTParameter param = new MTParameter(stInfo, 23, true, 1);
    x.put("dDVITCMonitoring_INFO", param);


    // Copied last, so any key also present in staticMapSpecific replaces the entry added above.
    x.putAll(staticMapSpecific);

  }


  protected void inputFormatChanged(Map exMap){
    // The MTChoiceInfo inside the stored parameter is edited in place. When the parameter exists,
    // it goes into exMap on every call, whether or not the label changed.
    MTParameter p = (MTParameter)parameters.get("vTCOp_INFO");
    if ( p != null){
      MTChoiceInfo info = (MTChoiceInfo)p.getValue();
      // The same SD test that checkConflictMessage uses.
      boolean isSD = in1Format == 0 || in1Format == 1;
      if ( isSD){
        info.choices[1].label = LEX.GenericKeys[75];
        exMap.put("vTCOp_INFO",p);
      }else{
        info.choices[1].label = "BOTH";
        exMap.put("vTCOp_INFO",p);
      }
    }
  }

  protected void initAesPresAlarms(ServiceAlarmGroup grpAudio){
    // alarms must hold at least 16 entries when this runs.
    ServiceAlarmGroup grpAudiAESPres = new ServiceAlarmGroup("GRP_AES_PRESENCE",
        "AES Presence");
    grpAudio.addAlarmGroup(grpAudiAESPres);
    // alarms 8 to 15 are the AES presence alarms
    for (int i = 8; i < 16; i++) {
      grpAudiAESPres.addLeafAlarm(alarms[i]);
    }
  }


  private static void initSpecificStaticMap(){
    // One choices array is shared by all four RALM parameters. Because this runs at class load,
    // RALM_CH and RALM_CH_RCP200 need at least 9 entries by then.
    MTChoice[] chAlm = new MTChoice[9];
    for ( int i =0; i<chAlm.length; i++)
      chAlm[i] = new MTChoice( RALM_CH[i], RALM_CH[i], RALM_CH_RCP200[i] , true);
    for ( int i =0; i<4; i++) {
      MTChoiceInfo chInf = new MTChoiceInfo();
      chInf.name ="RALM " + (i+1);
      chInf.choices = chAlm;
      staticMapSpecific.put(IC_StringKeys.METER_ENABLED_INFO[i],
          new MTParameter(chInf, 22, true, 2));
    }



  }

  protected byte getMembockID(){
    return 0x4e;
  }

  protected void checkConflictMessage(Map exMap) {
    // if SD input
    int tmp = 0;

    // Only SD inputs are checked, and any other format leaves tmp at 0, which clears the warning.
    if ( in1Format == 0 || in1Format == 1 ) {
       boolean tcInsertion = vidMDClass.isTcInsertion();
       int tcInsLine = vidMDClass.getLineInsert_SD();
       boolean tcDupluplicate = vidMDClass.isTcDuplicate();
       boolean mdInsertion = mdGenerator.isMetadataEmbed(0),
           afdInsertion =
           vidMDClass.isAfdInsertion(),
           vliInsertion =
           vidMDClass.isVLIInsertion(), afdPass =
           vidMDClass.isAfdPass();
       int mdInsertionLine = vidMDClass.getMetadataInsertionLine(0),
           afdInsertionLine =
           vidMDClass.getAfdInsertionLine(),
           vliInsertionLine =
           in1Format == 0 ? 14 : 11;
       if ( tcDupluplicate) {
         int tcLines[] = new int[] {tcInsLine, tcInsLine + 2};
         if ( mdInsertion && afdInsertion && tcInsertion && (mdInsertionLine == afdInsertionLine)
                         && (mdInsertionLine == tcLines[0] || mdInsertionLine == tcLines[1]))
           tmp = 4;
         else if ( afdInsertion && tcInsertion && (afdInsertionLine == tcLines[0] || afdInsertionLine == tcLines[1]))
           tmp = 1;
         else if ( mdInsertion && tcInsertion && (mdInsertionLine == tcLines[0] || mdInsertionLine == tcLines[1]))
           tmp = 2;
       }
       else{
         if ( mdInsertion && afdInsertion && tcInsertion && (mdInsertionLine == afdInsertionLine) && (mdInsertionLine == tcInsLine))
           tmp =4;
         else if ( afdInsertion && tcInsertion && (afdInsertionLine == tcInsLine))
           tmp = 1;
         else if ( mdInsertion && tcInsertion && (mdInsertionLine == tcInsLine))
           tmp = 2;
       }

       // Runs only when no timecode collision was found. The first matching test wins, so order
       // sets priority: metadata plus AFD yields 7 before AFD alone could yield 5.
       if ( tmp==0){
         // for meta insertion
         if ( mdInsertion && vliInsertion && (mdInsertionLine == vliInsertionLine) )
           tmp = 3;
         else if ( mdInsertion && afdInsertion)
           tmp = 7;
         else if ( afdInsertion)
           tmp = 5;
         else if ( mdInsertion && (mdInsertionLine == vliInsertionLine))
           tmp = 6;
         else if ( afdPass && tcInsertion && mdInsertion)
           tmp = 11;
         else if ( mdInsertion)
           tmp = 9;
         else if ( vliInsertion)
           tmp = 8;
         // for afd incoming
         else if ( afdPass && tcInsertion)
           tmp = 10;
         else if ( !afdPass && tcInsertion)
           tmp = 12;
       }

    }

    // Published only on change. tmp can reach 12, so IntegerParams needs at least 13 entries.
    if (mdErrorWarning != tmp) {
      mdErrorWarning = tmp;
      exMap.put("dWarningLineInsert", ServiceConstants.IntegerParams[
                                        mdErrorWarning]);
   }
 }


}
