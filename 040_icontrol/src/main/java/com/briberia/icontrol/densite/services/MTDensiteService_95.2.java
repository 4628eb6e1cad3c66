package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * HMP1801-0095 MTDensiteService
 */
public class MTDensiteService_95
    extends MTDensiteCardService2
    implements HMP1801_0095Interface,
               MSBRelationInterface,MSBAdapterParent,MTRawDataProducer,
               RALMClass.RALMClassOwner,ThumbnailClass.ThumbnailClassOwner {

   private boolean isVersionSupport3D =false;
   private byte[][] mAlarmBytes = new byte[5][3];
   private int audOption = -1;
   private List mParentInfoBytes = null;
   private int mParentInfoSequence;
   private Map mRootNodes = new HashMap();
   private int mDefaultClip = -1;
   private int fillkeyOption = -1;
   private int mRefInputFormat = -1;
   private byte[] mInputStatusBytes;
   private DensiteGPISupportedAlarm mLogIDRefMismatch;
   private DensiteGPISupportedAlarm mLogIDRefPres;
   private DensiteGPISupportedAlarm mLogIDInputLoss;
   private DensiteGPISupportedAlarm mLogIDLowMem;
   private DensiteGPISupportedAlarm mLogIDOutOfMem;
   private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
   private OverallStatusSupportedAlarm logID_afd;
   private OverallStatusSupportedAlarm logID_dolby;
   private OverallStatusSupportedAlarm logID_tc;
   private OverallStatusSupportedAlarm logID_cc;
   private OverallStatusSupportedAlarm logID_nd;
   private byte[] mAFDLineInsert = new byte[6];
   private List mMediaQueryBytes = null;
   private int mMediaQuerySequence;
   private int mAFDVidResSel = 0;
   private int mOutFormat = -1;
   private byte[] mPlayBackBytes;
   private int mRefSource = -1;
   private int mServiceVersion;
   private byte[][] mKeyOffsetOutBytes = new byte[6][4];
   private int ursFormat_val = -1;
   private List mVideoInfoBytes = null;
   private int mVideoInfoSequence;
   private byte[] mAudioSrcSelByte;
   private int[] mAudioSrcSelInt = new int[16];
   private int[] grpMute = null;
   private int mCardMode = -1;
   private int mInputFormat = -1;
   private int[] mAudioInputGroupStatus = {0, 0, 0, 0, 0, 0};
   private int mAFDPres = -1;
   private int mDolbyMetaPres = -1;
   private int mTCPres = -1;
   private int mCCPres = -1;
   private int mNDPres = -1;
   private int mRecordOption = -1;
   private int m3DOption = -1;
   private int MAX_AUDIO_GROUP_NUM = 0;
   private Map mClipInformationMap = new HashMap();
   private NumberFormat m4Digitformat = new DecimalFormat("0000");
   private byte mLowMemStatus;
   private byte mOutOfMemStatus;
   private int[] keyVertDelay = new int[6];
   private int[] keyHorizDelay = new int[6];

   /**
    * Sorts root nodes by name.
    */
   private class NodeComparator implements Comparator {
      public int compare(Object arg0, Object arg1) {
         if(arg0 instanceof RootNode) {
            return ((RootNode)arg0).mName.compareTo(((RootNode)arg1).mName);
         }
         return 0;
      }
   }
 
   private boolean _111C(byte[] mBytes, Map exMap) {
      byte idx = mBytes[0];
      if(idx >= 0 && idx < mAlarmBytes.length)
         mAlarmBytes[idx] = mBytes;

      alarmCommandList.clear();
     
      int enable = (int)mBytes[1];
      DensiteGPISupportedAlarm alarm      = null; 
      switch(idx) {
         case 0:alarm = mLogIDRefPres;
            
            break;
         case 1:alarm = mLogIDRefMismatch;
         
            break; 
         case 2:alarm = mLogIDInputLoss;
            
           break; 
         case 3:alarm = mLogIDLowMem;
           
          break;
         case 4:alarm = mLogIDOutOfMem;
          
         break; 
          
         default:break;
      }
      if(alarm != null)
         checkAlarmConfig(alarm,enable,alarmCommandList);

      if(allDataReady && alarmCommandList.size() > 0) {
         synchronized(ServiceStateTable) {
            ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,ServiceStateTable);
         }

         notifyProxyListeners();
         ServiceStateTable.clear();
      }
      
      int alarmStatus = -1;
      if(mCardMode == 0) {
         alarmStatus = mRefInputFormat>=19?1:0;
         dispatchAlarm(mLogIDRefPres,alarmStatus);
         if(mInputStatusBytes != null)
            dispatchAlarm(mLogIDRefMismatch,(int)mInputStatusBytes[4]);
      }
      else {
         dispatchAlarm(mLogIDRefPres,alarmStatus);
         dispatchAlarm(mLogIDRefMismatch,alarmStatus);
      }
      if (mServiceVersion >= 400) {
         if (mCardMode == 1) {

            alarmStatus = mInputFormat==6?1:0;
            dispatchAlarm(mLogIDInputLoss, alarmStatus);
            alarmStatus = mLowMemStatus==1?1:0;
            dispatchAlarm(mLogIDLowMem, alarmStatus);
            alarmStatus = mOutOfMemStatus==1?1:0;
            dispatchAlarm(mLogIDOutOfMem, alarmStatus);
            for(int i = 0; i < 4; i ++) {
               alarmStatus = mAudioInputGroupStatus[i]==1?0:1;
               dispatchAlarm(logID_AudGrp[i],alarmStatus);
            }

            alarmStatus = mAFDPres==1?0:1;
            dispatchAlarm(logID_afd,alarmStatus);
            alarmStatus = mDolbyMetaPres==1?0:1;
            dispatchAlarm(logID_dolby,alarmStatus);
            alarmStatus = mCCPres==1?0:1;
            dispatchAlarm(logID_cc,alarmStatus);
            alarmStatus = mTCPres==1?0:1;
            dispatchAlarm(logID_tc,alarmStatus);
            alarmStatus = mNDPres==1?0:1;
            dispatchAlarm(logID_nd,alarmStatus);
            
         }
         else {
            alarmStatus = -1;
            dispatchAlarm(mLogIDInputLoss, alarmStatus);
            dispatchAlarm(mLogIDLowMem, alarmStatus);
            dispatchAlarm(mLogIDOutOfMem, alarmStatus);
            for(int i = 0; i < 4; i ++) {
               dispatchAlarm(logID_AudGrp[i],alarmStatus);
            }
            
            dispatchAlarm(logID_afd,alarmStatus);
            dispatchAlarm(logID_dolby,alarmStatus);
            dispatchAlarm(logID_cc,alarmStatus);
            dispatchAlarm(logID_tc,alarmStatus);
            dispatchAlarm(logID_nd,alarmStatus);

         }
      }

      return true;
   }   
   private boolean _111F(byte[] mBytes,Map exMap) {
      mPlayBackBytes = mBytes;
      return processPlayBackBytes(exMap);
   }
   
   private boolean _1125(byte[] mBytes,Map exMap) {
      int curRefSource = checkRange(mBytes[0],0,3);
      if(mRefSource != curRefSource) {
              mRefSource = curRefSource;
              exMap.put("avRefOrigin",ServiceConstants.IntegerParams[curRefSource]);
              return true;
      }
      return false;
   }
   
   private boolean _1128(byte[] mBytes,Map exMap) {
      ursFormat_val     = checkRange(mBytes[0],0,2);
      exMap.put("dUrsType",ServiceConstants.IntegerParams[ursFormat_val]);

      MTParameter p = (MTParameter) parameters.get("avRefOrigin_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
      chInfo.choices[2].active = !(ursFormat_val == 0);
      exMap.put("avRefOrigin_INFO",p);
      return true;
   }

   // First two bytes hold the chunk sequence number, the rest is payload.
   private boolean _1131(byte[] mBytes,Map exMap) {
      mMediaQuerySequence = (mBytes[0] & 0xff) << 8 | mBytes[1] & 0xff;

      if(mMediaQueryBytes == null)
         mMediaQueryBytes = new Vector();

      for(int i=2;i<mBytes.length;++i){
         mMediaQueryBytes.add(new Byte(mBytes[i]));
      }
      return false;
   }

   private boolean _1132(byte[] mBytes,Map exMap) {
      List cmdList = new ArrayList();


      int numberOfMsgs = (mBytes[0] & 0xff) << 8 | mBytes[1] & 0xff;
      boolean status = (mMediaQuerySequence + 1 == numberOfMsgs);


      if(status == true) {
         byte[] mediaInfoByte = new byte[mMediaQueryBytes.size()];
         for(int i=0;i<mMediaQueryBytes.size();++i)
            mediaInfoByte[i] = ((Byte) mMediaQueryBytes.get(i)).byteValue();

         String parentInfoString = new String(mediaInfoByte);
         String[] param = parentInfoString.split("\\\0");
         
         RootNode[] parentArray = new RootNode[param.length];

         // Each entry is the clip name followed by a 4-digit id.
         for (int i = 0; i < param.length; i++) {
            String name = "No Name";
            String idStr = "0000";
            if(param[i].length() > 4)
               name = param[i].substring(0, param[i].length() - 4);
            
            if(param[i].length() >= 4)
               idStr = param[i].substring(param[i].length() - 4, param[i].length());
             
            int id = Integer.parseInt(idStr);
            parentArray[i] = new RootNode(name, id);
            
            if(mServiceVersion >= 400) {
               cmdList.add(createCommand(new byte[] {GET_CLIP_LIST_INFO_BYTE[0],
                                                           GET_CLIP_LIST_INFO_BYTE[1],
                                                           DensiteByteParser.intToByteArray(id)[2],
                                                           DensiteByteParser.intToByteArray(id)[3] },10) );
            }
            else {
               cmdList.add(createCommand(new byte[] {GET_CLIPINFO_BYTE[0],
                                                           GET_CLIPINFO_BYTE[1],
                                                           DensiteByteParser.intToByteArray(id)[2],
                                                           DensiteByteParser.intToByteArray(id)[3] },10) );
            }
         }

         MTDensiteCommand cmd;
         for(int i = 0;i < cmdList.size();i++) {
            cmd = (MTDensiteCommand)cmdList.get(i);
            setCommand(cmd,cmd.toString());
         }

         Arrays.sort(parentArray,new NodeComparator());

         mRootNodes.clear();
         for(int i = 0; i < parentArray.length; i++) {
            if(parentArray[i] != null)
               mRootNodes.put(new Integer( parentArray[i].mID) ,parentArray[i]);
         }
         if(mServiceVersion < 400) {
            exMap.put("dMediaQuery",new MTParameter(mRootNodes,1,true,1));
         }
         for(int i = 0;i < 6;i++)
            updateGPIRootNode(i,exMap);
         
         updateDefaultRootNode(exMap);

         for(int i = 0;i < 6;i++)
            processGPI(i,exMap);

         processPlayBackBytes(exMap);

                 
         mMediaQueryBytes.clear();
         return true;
      }
      else
         return false;
      
         
   }

   private void updateDefaultRootNode(Map exMap) {
      MTChoiceInfo info= new MTChoiceInfo();
      info.name = "Default clip";
      info.choices = new MTChoice[mRootNodes.size()];

      Iterator it = mRootNodes.keySet().iterator();
      int idxChoice = 0;
      while(it.hasNext()) {
         RootNode clip = (RootNode)mRootNodes.get(it.next());
         info.choices[idxChoice] = new MTChoice("[" + m4Digitformat.format(clip.mID) + "]" + clip.mName,null,true);
         idxChoice++;
      }
      exMap.put("dDefaultClip_INFO",new MTParameter(info,22,true,2));
      if(mRootNodes.containsKey(new Integer(mDefaultClip))) {
         String title = "[" + m4Digitformat.format(mDefaultClip) + "]" + ((RootNode)mRootNodes.get(new Integer(mDefaultClip))).mName;
         
         exMap.put("dDefaultClip",new MTParameter(title,4,true,1));
      }
   }
   
   private boolean _1141(byte[] mBytes, Map exMap) {
      int lstIndex = -1;

      for(int i = 0;i < mBytes.length;i++)
         if(mBytes[i] != 0)
            lstIndex = i;
         else
            break;

      String hostName = "N/A";
      if(lstIndex != -1)
         hostName =  new String(mBytes,0,lstIndex + 1);

      exMap.put("dHostName",new MTParameter(hostName,1,true,1));
      return true;
   }

   // First two bytes hold the chunk sequence number, the rest is payload.
   private boolean _1146(byte[] mBytes,Map exMap) {
      
      mParentInfoSequence = (mBytes[0] & 0xff) << 8 | mBytes[1] & 0xff;

      
      if(mParentInfoBytes == null)
         mParentInfoBytes = new Vector();

      for(int i=2;i<mBytes.length;++i){
         mParentInfoBytes.add(new Byte(mBytes[i]));
      }
      return false;
      
      
   }
   
   private boolean _1147(byte[] mBytes,Map exMap){
      int numberOfMsgs = (mBytes[0] & 0xff) << 8 | mBytes[1] & 0xff;
      boolean status = (mParentInfoSequence + 1 == numberOfMsgs);
      if(status == true) {
         try {
            Properties clipProp = convertByteVectorToProperties(mParentInfoBytes);
            String strClipUid = clipProp.getProperty("CLIP_ID");
            Integer uid = Integer.valueOf(strClipUid);
            mClipInformationMap.put(uid, clipProp);
            exMap.put("dClipInf_",new MTParameter(mClipInformationMap,12,true,1));
         } catch (Exception ie) {
            log.error("_1147 - Error loading properties for clip ",ie);
         }
      }
      else
         return false;
      mParentInfoBytes.clear();
      return true;
   }
   private boolean _1149(byte[] mBytes,Map exMap) {
      int tmp;
      mAudioSrcSelByte = mBytes;

      for(int i=0;i<mAudioSrcSelByte.length;++i) {
         tmp = mBytes[i];
         if(mBytes[i] == -1) {
            tmp = 0;
         }
         else
            tmp++;
         if(mAudioSrcSelInt[i] != tmp) {
            mAudioSrcSelInt[i] = tmp;
            exMap.put("aBusSelSrcACH-" + i, ServiceConstants.IntegerParams[tmp]);
         }
      }
      return true;
   }
   private boolean _114C(byte[] mBytes,Map exMap) {
      int tmp = 0;
      for(int i = 0;i < MAX_AUDIO_GROUP_NUM;i++) {

         tmp = (mBytes[i] & 0x01);

         if(grpMute[i] != tmp) {
            grpMute[i] = tmp;

            exMap.put("aGrpEnable-" + i,new MTParameter(new Boolean(tmp != 0),1,true,1));
         }
      }
      return true;
   }
   private boolean _1154(byte[] mBytes,Map exMap) {
      if(audOption != (mBytes[0] >> 0)) {
         audOption = ((mBytes[0] >> 0) & 0x01);
         exMap.put("dAudOptionStatus",new MTParameter(new Integer(audOption),1,true,1));
      }

      if(fillkeyOption != (mBytes[0] >> 1)) {
         fillkeyOption = ((mBytes[0] >> 1) & 0x01);
         exMap.put("dFillKeyOptionStatus",new MTParameter(new Integer(fillkeyOption),1,true,1));
         checkTimingsEnable(exMap);
      }

      if(mRecordOption != (mBytes[0] >> 2)) {
         mRecordOption = ((mBytes[0] >> 2) & 0x01);
         exMap.put("dRecOptionStatus",new MTParameter(new Integer(mRecordOption),1,true,1));
         if(mServiceVersion >= 400 && mRecordOption == 0) {
            ArrayList cmds = new ArrayList();
            cmds.addAll(getPlaybackInitializationCommands());
            cmds.addAll(getCommonInitializationCommands());
            MTDensiteCommand cmd;
             for(int i = 0;i < cmds.size();i++) {
                cmd = (MTDensiteCommand)cmds.get(i);
                setCommand(cmd,cmd.toString());
             } 
         }
      }

      if(isVersionSupport3D && m3DOption != (mBytes[0] >> 3)) {
         m3DOption = ((mBytes[0] >> 3) & 0x01);
         exMap.put("d3DOptionStatus",new MTParameter(new Integer(m3DOption),1,true,1));
      }


      return true;
   }
   private boolean _1157(byte[] mBytes,Map exMap) {
      int byteIdx = 0;
      for(int i = 0;i < 6;i++) {
         mAFDLineInsert[i] = mBytes[++byteIdx];

         if(mAFDVidResSel == i)
            exMap.put("afdLine-", new MTParameter(new Integer( ( mAFDLineInsert[i] - AFD_LINE_RANGE[i].mMin )),1,true,1));

      }
      return true;
   }
   // A format value of 255 applies the offsets to all formats.
   private boolean _1159(byte[] mBytes,Map exMap) {
      
      int format = mBytes[0] & 0xff;
      if(format < mKeyOffsetOutBytes.length) {
         mKeyOffsetOutBytes[format][0] = mBytes[1];
         mKeyOffsetOutBytes[format][1] = mBytes[2];
         mKeyOffsetOutBytes[format][2] = mBytes[3];
         mKeyOffsetOutBytes[format][3] = mBytes[4];
         processKeyTiming(format,exMap);
      }
      else if(format == 255) {
         for(int i = 0;i < 6;i++) {
            mKeyOffsetOutBytes[i][0] = mBytes[1];
            mKeyOffsetOutBytes[i][1] = mBytes[2];
            mKeyOffsetOutBytes[i][2] = mBytes[3];
            mKeyOffsetOutBytes[i][3] = mBytes[4];
            processKeyTiming(i,exMap);
         }
      }
      return true;
   }
   private void processKeyTiming(int format, Map map) {
      try {
         boolean isChanged = false;

         int vert = DensiteByteParser.get2BytesVal(mKeyOffsetOutBytes[format][0],
                                 mKeyOffsetOutBytes[format][1]) +
            Math.abs(VERT_KEYOFFSET_MINMAX[format][0]);

         if (vert != keyVertDelay[format]) {
            keyVertDelay[format] = vert;
            isChanged = true;
         }

         int horiz = DensiteByteParser.get2BytesVal(mKeyOffsetOutBytes[format][2],
                                  mKeyOffsetOutBytes[format][3]);

         if (horiz != keyHorizDelay[format]) {
            keyHorizDelay[format] = horiz;
            isChanged = true;
         }

         if (isChanged) {
            updateKeyTimingVal(map);
         }
      }
      catch(Exception e) {
         log.error("processFSTiming - ",e);
      }
   }
   private void updateKeyTimingINFO(Map exMap) {
      if(mOutFormat  == -1)
         return;
      MTParameter p = (MTParameter) parameters.get("vVKeyTiming_INFO");
      if(p != null && p.getValue() != null) {

         MTSliderInfo slInfo = (MTSliderInfo) p.getValue();
         slInfo.min = VERT_KEYOFFSET_MINMAX[mOutFormat][0];
         slInfo.max = VERT_KEYOFFSET_MINMAX[mOutFormat][1];
         exMap.put("vVKeyTiming_INFO",p);
      }
      p = (MTParameter) parameters.get("vHKeyTiming_INFO");
      if(p != null && p.getValue() != null) {

         MTSliderInfo slInfo = (MTSliderInfo) p.getValue();
         slInfo.min = HORI_KEYOFFSET_MINMAX[mOutFormat][0];
         slInfo.max = HORI_KEYOFFSET_MINMAX[mOutFormat][1];
         exMap.put("vHKeyTiming_INFO",p);
      }
   }

   private void updateKeyTimingVal(Map exMap)  {
      if(mOutFormat  == -1)
         return;
      if(keyVertDelay[mOutFormat] == -1 ||
         keyHorizDelay[mOutFormat] == -1) return;

      exMap.put("vVKeyTiming" , new MTParameter(new Integer( keyVertDelay[mOutFormat]),1,true,1));
      exMap.put("vHKeyTiming",new MTParameter(new Integer( keyHorizDelay[mOutFormat]),1,true,1));
   }

   // First two bytes hold the chunk sequence number, the rest is payload.
   private boolean _115C(byte[] mBytes,Map exMap) {
      mVideoInfoSequence = (mBytes[0] & 0xff) << 8 | mBytes[1] & 0xff;

      if(mVideoInfoBytes == null)
         mVideoInfoBytes = new Vector();

      for(int i=2;i<mBytes.length;++i){
         mVideoInfoBytes.add(new Byte(mBytes[i]));
      }
      return false;
   }

}
