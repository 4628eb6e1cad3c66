package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_73
    extends MTDensiteCardService2
    implements XVP1801_0073Interface,
               MSBRelationInterface,
               RGBGenericProcampListener,MTRawDataProducer,
               MSBAdapterParent,GenericControlParameterListener,AR_ConverterListener,MillisCountTimerClient
{
    private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;
    private static String[][] chExt= new String[][]{{"1","2"},{"3","4"},{"5","6"},{"7","8"}};
    private static String[][] paramExt = new String[][]{{"17","18"},{"19","20"},{"21","22"},{"23","24"}};
    private boolean deprecated=false;
    private int serviceVersion;
    private HashMap dataToSave=new HashMap();
    private boolean isMySlot=true;
    private SDI_MSBAdapter msbAdapter;
    private ThumbnailMediaControl mediaControl=new ThumbnailMediaControl();
    private int header_W=-1;
    private int header_H;
    private boolean playerStarting;
    protected GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[24];
    protected GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[24];

    private GenericControlParameterClass[] param_AP_DelayC=new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_DelayF=new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_LVL=new GenericControlParameterClass[16];

    private GenericControlParameterClass parame_inFailDelay;

    private RGBGenericProcampClass rgbSupport;
    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass gOffsetParameter;
    private GenericControlParameterClass bOffsetParameter;
    private GenericControlParameterClass rOffsetParameter;
    private GenericControlParameterClass gammaCorrParameter;
    private GenericControlParameterClass param_VTiming;
    private GenericControlParameterClass param_HTiming;

    private int outFormat=-1;

    private GenericControlParameterClass param_DetEnhancer_H;
    private GenericControlParameterClass param_DetEnhancer_V;
    private byte[] arcBytes;
    private boolean isMix4Supported;
    private int hPos_out=-1;
    private int vPos_out=-1;
    private boolean isGPIConfigSupported=false;

    public boolean checkForRestart()
    {
        firmware_version=data.firmware_version;
        // -1 means no version has been parsed yet, so a restart is always requested. After that,
        // only a change of the major version asks for a restart; middle and minor changes do not.
        if(majorVersion==-1)
          return true;
        int oldMajor=majorVersion;
        parseVersion();
        showDebugMessage("::checkForRestart oldMajor "+oldMajor+" newMajor "+majorVersion);
        if(oldMajor!=majorVersion)
          return true;
        return false;
    }


    protected void doExtraInit()
    {
        msbAdapter.setData(data);
        msbAdapter.initializeParameters("XVP-1801","XVP-1801","XVP-1801");
        Entry[] tmp=new Entry[5];
        tmp[0] = new Name("XVP-1801");
        tmp[1] = new Comment("HD up/down/cross converter");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("XVP-1801","Example Broadcast Co.","Example Broadcast Co.","1.01","XVP-1801","0820-0100-100 [1.0.0] (fw: "+firmware_version+")");
        entrys = tmp;
        mediaControl.setRtspKey(data.token);
        parseVersion();
        // Firmware 9.0 maps to 900 with 4-channel mix support. Any other 9.x maps to -1. In both
        // cases the name and comment get an "ANC" suffix built from the three version numbers, for
        // example "ANC901".
        if (majorVersion==9)
        {
            if (middleVersion==0)
            {
                isMix4Supported=true;
                serviceVersion=900;
                tmp[2]=new BasicServiceType("densite.XVP1801_73");
            }
            else
              serviceVersion=-1;
            String ancV=majorVersion+""+middleVersion+""+minorVersion;
            tmp[0] = new Name("XVP-1801 ANC"+ancV);
            tmp[1] = new Comment("HD up/down/cross converter ANC"+ancV);
        }
        else if (majorVersion==0)
        {
            serviceVersion = 100;
            tmp[2]=new BasicServiceType("densite.XVP1801_73");
        }
        else if (1>=majorVersion)
        {
            if (majorVersion==1)
            {
                if (middleVersion==1)
                {
                    serviceVersion = 110;
                    isMix4Supported=true;
                }
                else if (middleVersion==2)
                {
                    serviceVersion = 120;
                    isMix4Supported=true;
                    isGPIConfigSupported=true;
                }
                else
                  serviceVersion = 100;
            }
            // Any 1.x with a middle version above 0 is marked deprecated.
            if (1 == majorVersion && 0 < middleVersion)
            {
              deprecated=true;
            }
            tmp[2]=new BasicServiceType("densite.XVP1801_73");
        }
        else
        {
            // Unknown majors get the firmware warning panel and no updates. The command builders
            // return null for this version.
            serviceVersion=-1;
            tmp[2]=new BasicServiceType("densite.FirmwareWarningPanel");
            canProcessUpdate=false;
        }
        // Mix level parameters use 216 as their second argument for versions 110 to 899 and for
        // 910 and above, and 192 otherwise, including for 900. All 24 A and B entries get this
        // service as their listener.
        if ((serviceVersion >= 110 && serviceVersion<900) || serviceVersion >= 910)
        {
          for (int i = 0; i < mix_aLevelParameters.length; i++)
          {
              mix_aLevelParameters[i]=new GenericControlParameterClass(0,216,15);
              mix_aLevelParameters[i].setListener(this);
              mix_bLevelParameters[i]=new GenericControlParameterClass(0,216,15);
              mix_bLevelParameters[i].setListener(this);
          }
        }
        else
        {
          for (int i = 0; i < mix_aLevelParameters.length; i++)
          {
              mix_aLevelParameters[i]=new GenericControlParameterClass(0,192,15);
              mix_aLevelParameters[i].setListener(this);
              mix_bLevelParameters[i]=new GenericControlParameterClass(0,192,15);
              mix_bLevelParameters[i].setListener(this);
          }
        }
        update("LOG_NAME_LIST",log_parameters);
        LatchUtilities.createDirectoryForCard(data.token);
        // Saved data is merged into dataToSave. A null result leaves dataToSave empty.
        HashMap savedData=LatchUtilities.readPresistantData(data.token);
        if(savedData!=null)
          dataToSave.putAll(savedData);
        initAlarms();
        proxy = new VirtualControlGenProxy(this,nameList);
        VirtualControlUtilproxy p=VirtualControlUtil.initVirtualProxy();
        CompositeControl cc=VirtualControlUtil.initVideoProcessing_2(data.token,"XVP-1801");
        String[] AUD_SILENCE=new String[16];
        // Only the first 16 silence keys are copied, so IC_StringKeys.AUD_SILENCE must hold at
        // least 16 entries.
        System.arraycopy(IC_StringKeys.AUD_SILENCE,0,AUD_SILENCE,0,16);
        CompositeControl ccAudioProc=VirtualControlUtil.initAudioProcessing(8,data.token,AUD_SILENCE,"XVP-1801");
        CompositeControl ccAudioMixer=VirtualControlUtil.initAudioMixer(8,data.token,"XVP-1801");
        CompositeControl ccAudioMixerAES=VirtualControlUtil.initAudioMixer(data.token,"XVP-1801","AES Mixer",chExt, paramExt);
        CompositeControl ccUsers=VirtualControlUtil.initUserPresets(data.token,"dUserMode","dSaveConfig","dLoadConfig","XVP-1801");
        CompositeControl ccDashboard =
                VirtualControlUtil.initDashboardStatusParameter(data.token,
                new String[] {"Input 1 Status", "Input 2 Status", "Audio Status", "Health Monitoring", LEX.GenericTitles[30]}
                , new String[] {"dIn1St", "dIn2St", "aAudioStatus", "dHardwareFailure", "avRefFormat"}
                , new int[] {0, 0, 27, 76, 13},"XVP-3901");
        CompositeControl[] controls={ccDashboard,cc,ccAudioProc,ccAudioMixer,ccAudioMixerAES,ccUsers};
        p.setControls(controls);
        ((VirtualControlGenProxy)proxy).setVirtualproxy(p);
        init();
    }

    protected void stopCommand()
    {
        super.stopCommand();
        // A failure while stopping the player is logged so the rest of the teardown still runs.
        try
        {
            mediaControl.setStarted(false);
        }
        catch (Exception ex)
        {
            log.error("stopCommand",ex);
        }
        // Once this is null, messageReceived stops passing thumbnail data on.
        mediaControl=null;
        msbAdapter.cleanUp();
        msbAdapter=null;
        // Listeners are detached before each reference is dropped, so no parameter keeps calling
        // back into this service. Every element and field cleared here must already exist; a null
        // one throws NullPointerException.
        for (int i = 0; i < 16; i++)
        {
            param_AP_DelayC[i].setListener(null);
            param_AP_DelayF[i].setListener(null);
            param_AP_LVL[i].setListener(null);
            param_AP_DelayC[i]=null;
            param_AP_DelayF[i]=null;
            param_AP_LVL[i]=null;
        }
        for (int j = 0; j < mix_aLevelParameters.length; j++)
          {
            mix_aLevelParameters[j].setListener(null);
            mix_bLevelParameters[j].setListener(null);
            mix_aLevelParameters[j]=null;
            mix_bLevelParameters[j]=null;
          }
        parame_inFailDelay.setListener(null);
        parame_inFailDelay=null;
        rgbSupport.setListener(null);
        rgbSupport=null;
        hueParameter.setListener(null);
        hueParameter=null;
        gOffsetParameter.setListener(null);
        gOffsetParameter=null;
        bOffsetParameter.setListener(null);
        bOffsetParameter=null;
        rOffsetParameter.setListener(null);
        rOffsetParameter=null;
        gammaCorrParameter.setListener(null);
        gammaCorrParameter=null;
        param_VTiming.setListener(null);
        param_VTiming=null;
        param_HTiming.setListener(null);
        param_HTiming=null;
        param_DetEnhancer_H.setListener(null);
        param_DetEnhancer_H=null;
        param_DetEnhancer_V.setListener(null);
        param_DetEnhancer_V=null;
        MillisCountTimer.unregister(this);
    }

    protected  MTDensiteCommand[] getInitialSetCommands()
    {
        // Returns null when the firmware is unsupported. The upcode 0x1002 matches the first two
        // message bytes.
        if (serviceVersion==-1)
          return null;
        MTDensiteCommand cmd = new MTDensiteCommand();
        cmd.message = new byte[]{0x10,0x2,0x0,0x1,0x1,0x5,0x1};
        cmd.upcode = 0x1002;
        cmd.commandType = 10;
        return new MTDensiteCommand[]{cmd};
    }

    /**
     * Each command is a 2-byte query whose bytes form its opcode; for example, {0x10,0x30} is
     * 0x1030. Returns null when the firmware is unsupported (serviceVersion -1).
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
        if (serviceVersion==-1)
              return null;
        ArrayList lst = new ArrayList();
        lst.add(createCommand(new byte[] {0x0,8},10));
        lst.add(createCommand(new byte[]{0x1,0x3},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0xb0},10));
        lst.add(createCommand(new byte[]{0x10,0x30},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x38},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x80},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x83},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x85},10));
        lst.add(createCommand(new byte[]{0x12,0x0},10));
        lst.add(createCommand(new byte[]{0x12,0x3},10));
        lst.add(createCommand(new byte[]{0x12,0x6},10));
        lst.add(createCommand(new byte[]{0x10,0x0},10));
        lst.add(createCommand(new byte[]{0x10,0x3b},10));
        lst.add(createCommand(new byte[]{0x10,0x35},10));
        lst.add(createCommand(new byte[]{0x10,0x32},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0xa0},10));
        lst.add(createCommand(new byte[]{0x11,0x1c},10));
        lst.add(createCommand(new byte[]{0x11,0x0},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x96},10));
        lst.add(createCommand(new byte[]{0x10,(byte)0x90},10));
        lst.add(createCommand(new byte[]{0x10,0x5c},10));
        lst.add(createCommand(new byte[]{0x10,0x4c},10));
        lst.add(createCommand(new byte[]{0x10,0x43},10));

        lst.add(createCommand(new byte[]{0x10,0x50},10));
        lst.add(createCommand(new byte[]{0x10,0x53},10));
        lst.add(createCommand(new byte[]{0x10,0x40},10));
        lst.add(createCommand(new byte[]{0x11,0x22},10));
        lst.add(createCommand(new byte[]{0x10,0x56},10));
        lst.add(createCommand(new byte[]{0x10,0x49},10));
        lst.add(createCommand(new byte[]{0x10,0x46},10));
        lst.add(createCommand(new byte[]{0x11,0x2D},10));
        lst.add(createCommand(new byte[]{0x11,0x2b},10));
        lst.add(createCommand(new byte[]{0x11,0x26},10));
        lst.add(createCommand(new byte[]{0x11,0x24},10));
        lst.add(createCommand(new byte[]{0x11,0x2f},10));
        lst.add(createCommand(new byte[]{0x11,0x38},10));
        lst.add(createCommand(new byte[]{0x10,0x59},10));
        // 0x1220 is queried only for service versions 110 to 899, or 910 and above. Version 900 is
        // left out.
        if ((serviceVersion<900 && serviceVersion >= 110) || serviceVersion >= 910)
          lst.add(createCommand(new byte[]{0x12,0x20},10));
        // 0x10A7 and 0x10A4 are queried only for versions 120 to 899, or 910 and above.
        if ((serviceVersion<900 && serviceVersion >= 120) || serviceVersion >= 910)
        {
          lst.add(createCommand(new byte[]{0x10,(byte)0xa7},10));
          lst.add(createCommand(new byte[]{0x10,(byte)0xa4},10));
        }
        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }

    /**
     * This maps each query opcode sent in getInitializationCommands to the opcode of its reply.
     * Most replies are the query plus 1. 0x1200, 0x1203 and 0x1206 reply at plus 2, and 0x1220
     * replies at plus 1. Any other opcode gives -1. A new query needs an entry both here and in
     * messageReceived.
     */
    protected int getReceptionOpcode(int opc)
    {
        switch (opc)
        {
            case 0x0008:return 0x0009;
            case 0x1000:return 0x1001;
            case 0x1030:return 0x1031;
            case 0x1032:return 0x1033;
            case 0x1035:return 0x1036;
            case 0x1038:return 0x1039;
            case 0x103B:return 0x103C;
            case 0x1040:return 0x1041;
            case 0x1043:return 0x1044;
            case 0x1046:return 0x1047;
            case 0x1049:return 0x104A;
            case 0x104C:return 0x104D;
            case 0x1050:return 0x1051;
            case 0x1053:return 0x1054;
            case 0x1056:return 0x1057;
            case 0x1059:return 0x105A;
            case 0x105C:return 0x105D;
            case 0x1080:return 0x1081;
            case 0x1083:return 0x1084;
            case 0x1085:return 0x1086;
            case 0x1090:return 0x1091;
            case 0x1096:return 0x1097;
            case 0x10A0:return 0x10A1;
            case 0x10A4:return 0x10A5;
            case 0x10A7:return 0x10A8;
            case 0x10B0:return 0x10B1;
            case 0x1100:return 0x1101;
            case 0x111C:return 0x111D;
            case 0x1122:return 0x1123;
            case 0x1124:return 0x1125;
            case 0x1126:return 0x1127;
            case 0x112B:return 0x112C;
            case 0x112D:return 0x112E;
            case 0x112F:return 0x1130;
            case 0x1138:return 0x1139;
            case 0x1200:return 0x1202;
            case 0x1203:return 0x1205;
            case 0x1206:return 0x1208;
            case 0x1220:return 0x1221;
        }
        return -1;
    }

    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
      // Every handler runs while holding this instance's lock, so replies are handled one at a
      // time.
      synchronized (this)
      {
      switch (message.upcode)
      {
          // Upcode -2 carries the slot that owns the stream control. It is not a reply from the
          // card.
          case -2:return getControlSlot(message.message,exMap);
          case 0x0009:return _0009(message.message,exMap);
          case 0x0015:return _0015(message.message,exMap);
          case 0x0104:return _0104(message.message,exMap);
          case 0x0121:return _0121(message.message,exMap);
          case 0x1001:return _1001(message.message,exMap);
          case 0x1031:return _1031(message.message,exMap);
          case 0x1033:return _1033(message.message,exMap);
          case 0x1036:return _1036(message.message, exMap);
          case 0x1039:return _1039(message.message, exMap);

          case 0x103C:return _103C(message.message, exMap);
          case 0x1041:return _1041(message.message,exMap);
          case 0x1044:return _1044(message.message,exMap);
          case 0x1047:return _1047(message.message,exMap);
          case 0x104A:return _104A(message.message,exMap);
          case 0x104D:return _104D(message.message, exMap);
          case 0x1051:return _1051(message.message, exMap);
          case 0x1054:return _1054(message.message, exMap);
          case 0x1057:return _1057(message.message, exMap);
          case 0x105A:return _105A(message.message, exMap);
          case 0x105D:return _105D(message.message, exMap);
          case 0x1081:return _1081(message.message,exMap);
          case 0x1084:return _1084(message.message, exMap);
          case 0x1086:return _1086(message.message, exMap);
          case 0x1089:return _1089(message.message, exMap);
          case 0x108C:return _108C(message.message, exMap);
          case 0x1091:return  _1091(message.message,exMap);
          case 0x1094:return _1094(message.message, exMap);
          case 0x1097:return _1097(message.message, exMap);
          case 0x10A1:return  _10A1(message.message, exMap);
          // Alarm data is handled here, and the call always returns false.
          case 0x10A3:almData(message.message);return false;
          case 0x10A5:return _10A5(message.message, exMap);
          case 0x10A8:return _10A8(message.message, exMap);
          case 0x10B1:return _10B1(message.message, exMap);
          case 0x1101:return _1101(message.message, exMap);
          case 0x111D:return _111D(message.message, exMap);
          case 0x1123:return _1123(message.message, exMap);
          case 0x1125:return _1125(message.message, exMap);
          case 0x1127:return _1127(message.message, exMap);
          case 0x1129:return _1129(message.message, exMap);
          case 0x112C:return _112C(message.message, exMap);
          case 0x112E:return _112E(message.message, exMap);

          case 0x1130:return _1130(message.message, exMap);
          case 0x1136:return _1136(message.message, exMap);
          case 0x1139:return _1139(message.message, exMap);
          case 0x1202:return _1202(message.message, exMap);
          case 0x1205:return _1205(message.message, exMap);
          case 0x1208:return _1208(message.message, exMap);
          case 0x1221:return _1221(message.message, exMap);

          case 1229997383:
          {
              // thumbnail stream data: the first packets are skipped, then the
              // picture size in the header is adjusted to the output format
              byte[] m=message.message;
              // The height and width are big-endian 16-bit values at bytes 163-164 and 165-166.
              // For example, m[165]=0x01 and m[166]=0x98 give W=408. Each byte is masked with 0xff
              // so that a byte above 0x7F does not sign-extend.
              int H=((m[163]&0xff)<<8)|(m[164]&0xff);
              int W=((m[165]&0xff)<<8)|(m[166]&0xff);
              // header_W starts at -1 and is decremented once per dropped packet until it reaches
              // -MAX_COUNTER_SCRAP_THUMBNAIL. From -1, two packets are dropped (-1 to -2, then -2
              // to -3), and the size of the third packet is latched. After that, any packet whose
              // size differs from the latched one is dropped.
              if(header_W==-MAX_COUNTER_SCRAP_THUMBNAIL)
              {
                  header_W=W;
                  header_H=H;

              }
              else if(header_W<0)
              {
                  header_W-=1;
                  return false;
              }
              else if(header_W!=W||header_H!=H)
              {
                  return false;
              }
              // The reported size is rewritten only here. With outFormat 1, a width of 408 is
              // kept, 102 becomes 104 and any other width becomes 200. A height of 60 becomes 56,
              // but only when the width was rewritten. With outFormat 0, only a height of 67 is
              // changed, to 64. Any other outFormat leaves the header untouched.
              if(outFormat==1)
              {
                  if(W!=408)
                  {
                      if(W==102)
                        W=104;
                      else
                        W=200;
                      // The new width is written back big-endian in place, so the player sees the
                      // changed size. For example, W=200 gives m[165]=0x00 and m[166]=0xC8.
                      m[165]=(byte)((W>>8)&0xff);
                      m[166]=(byte)(W&0xff);
                      if(H==60)
                      {
                          H=56;
                          m[163]=(byte)((H>>8)&0xff);
                          m[164]=(byte)(H&0xff);
                      }
                  }
              }
              else if(outFormat==0)
              {
                  if(H==67)
                  {
                      H=64;
                      m[163]=(byte)((H>>8)&0xff);
                      m[164]=(byte)(H&0xff);
                  }
              }
              try
              {
                  // Data is not forwarded while the player is starting, or once stopCommand has
                  // set mediaControl to null. A failure in the player is logged so that message
                  // dispatch goes on. The thumbnail case always returns false.
                  if(mediaControl!=null&&!playerStarting)
                    mediaControl.setData(m);
              }
              catch (Exception eX)
              {
                  log.error(eX);
              }
              break;
          }
     }
     return false;
  }
  }

  private boolean getControlSlot(byte[] m, HashMap exMap)
  {
      // m[0] is the slot that owns the stream control. It is a signed byte, so it is stored as
      // such in the parameter.
      isMySlot=m[0]==data.slot;
      exMap.put("dTakeStreamCtrlSlot",new MTParameter(new Integer(m[0]),1,true,1));
      exMap.put("dTakeStreamCtrl",new MTParameter(new Integer(isMySlot?1:0),1,true,1));
      return true;
  }

  private void setHpos_out(String type,Object val)
  {
      // A MAX_VALUE result means nothing is sent.
      int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),hPos_out,0,2);
      if(v==Integer.MAX_VALUE)
        return;
      // The message is the opcode 0x10,0x48 followed by a copy of arcBytes. The horizontal
      // position overwrites copied byte 5 (msg[7]), so arcBytes must hold at least 6 bytes.
      byte[] msg=new byte[arcBytes.length+2];
      msg[0]=0x10;msg[1]=0x48;
      System.arraycopy(arcBytes,0,msg,2,arcBytes.length);
      msg[7]=(byte)v;
      setCommand(0x1048,msg,"dDveH",false);
  }
  private void setVpos_out(String type,Object val)
  {
      int v=DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),vPos_out,0,2);
      if(v==Integer.MAX_VALUE)
        return;
      byte[] msg=new byte[arcBytes.length+2];
      msg[0]=0x10;msg[1]=0x48;
      System.arraycopy(arcBytes,0,msg,2,arcBytes.length);
      // The vertical position overwrites copied byte 7 (msg[9]), so arcBytes must hold at least 8
      // bytes.
      msg[9]=(byte)v;
      setCommand(0x1048,msg,"dDveV",false);
  }
  private boolean _1221(byte[] m, Map exMap)
  {
      // The whole reply payload is stored unparsed.
      exMap.put("dDolbyDelay", new MTParameter(m, 1, true, 1));
      return true;
  }

  private void setDolbyDelayNow(String type,Object val)
  {
      int idx=((Integer)val).intValue();
      byte[] msg=new byte[3];
      msg[0]=0x12;msg[1]=0x26;
      // The index is sent as a single bit. Indexes 0 to 7 fit, and 7 gives 0x80. From 8 up, the
      // cast keeps only the low 8 bits, so 1<<8 sends 0.
      msg[2]=(byte)(1<<idx);
      setCommand(0x1226,msg,"dDolbyDelayNow",false);
  }
}
