package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Map;

public class MTDensiteService_90  extends MTDensiteCardService2 implements
	IRD3801_0089Interface, GenericControlParameterListener,
	MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent,
	IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner{
    /**
     * Indexed up to 5 by the input choices, so it needs at least six entries.
     */
    static final String[]INPUT_SEL_STATUS;

	private DensiteGPISupportedAlarm logID_RefPresence;
	private DensiteGPISupportedAlarm logID_RefMismatch;
	private DensiteGPISupportedAlarm logID_AudioPresence;
	private DensiteGPISupportedAlarm logID_MpegSynchro;
	private DensiteGPISupportedAlarm logID_TSPresence;
	private OverallStatusSupportedAlarm logID_audioSync;
	private StatusLogAlarm logID_Input;
	private StatusLogAlarm logID_SelectedInput;
	private StatusLogAlarm logID_MasterBackupSelection;
	private String currentSwitchMode=null;

	//*************************************************************************
	// Configured modes for decoder.
	//*************************************************************************
	private int optFS = -1;

	//*************************************************************************
	// Mode for decoder.
	//*************************************************************************
	private int vid_in_src = -1;
	private int ref_src = -1;
	private int eth_mode = -1;

	//*************************************************************************
	// Status table for decoder.
	//*************************************************************************
	private byte[][] statusBytes;

	//*************************************************************************
	// Shadows for video, ref and input status.
	//*************************************************************************
	private int input_status = -1;
	private int output_status = -1;
	private int ref_status = -1;
	private int ref_selected = -1;

	// TS input status.
	private int tsInput_status=-1;

	//*************************************************************************
	// Shadows Aspect ratio.
	//*************************************************************************
	private int aspect_ratio = -1;
	private int vid_in_src_status = -1;
	private int rear_type = -1;

	//*************************************************************************
	// Video sync and audio sync.
	//*************************************************************************
	private int vidSync_status=-1;
	private int aud_status=-1;
	private int audSync_status=-1;
	private int audSync_status2=-1;

	//*************************************************************************
	// TS,Tuner params
	//*************************************************************************
	private int tsChannelCount=-1;
	private int tunerSignalStrength=-1;
	private int tsSelectedMpegStream=-1;
	private int tsSelectedVidPID=-1;
	private int tsSelectedAudPid=-10;

	private int cardModel=-1;

	private int refMismatch=-1;
	/**
	 * Below 200 secondary audio is skipped; below 300 the older audio sync rule applies.
	 */
	private int serviceVersion=100;

	private int secAudStatus=-1;

	// Baseband probinig related.
	private boolean basebandProbingSupported;
	private VideoAudioProbingClass basebandProbingClass;

	private int mINPUT_SELECT_MASTER=-1;
	private int mINPUT_SELECT_BACKUP=-1;
	private boolean ethInputSupported_3811;
	
	/**
	 * The field mode list is rebuilt only when its size is wrong for the scan type: 2 choices for
	 * interlaced, 4 for progressive. Repeated calls with the same scan type publish nothing.
	 */
	private void processFrameDelay_I(Map exMap){
		MTParameter p=(MTParameter)parameters.get("dFieldMode_INFO");
	    if(p!=null){
	    	MTChoiceInfo info=(MTChoiceInfo)p.getValue();
	    	boolean interlace=isInterlaced();
	    	if(interlace && info.choices.length!=2){
		    	info.choices=new MTChoice[2];
		    	info.choices[0]=new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
		    	info.choices[1]=new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
		    	exMap.put("dFieldMode_INFO",p);
		    	parse_I_FRAME_DELAY(exMap);
	    	}else if(!interlace && info.choices.length!=4){
			    	info.choices=new MTChoice[4];
			    	info.choices[0]=new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
			    	info.choices[1]=new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
			    	info.choices[2]=new MTChoice(LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true);
			    	info.choices[3]=new MTChoice(LEX.GenericKeys[74], LEX.GenericKeys_RCP[74], true);
			    	exMap.put("dFieldMode_INFO",p);
			    	parse_I_FRAME_DELAY(exMap);
		    	}
	    }
   }

	/**
	 * Output format codes 1, 3, 4, 7 and 10 count as interlaced; every other code, including 0,
	 * counts as progressive.
	 */
	private boolean isInterlaced(){
		return statusBytes[1][2]==1 || statusBytes[1][2]==3 || statusBytes[1][2]==4
		|| statusBytes[1][2]==7 || statusBytes[1][2]==10;
	}
	    	
   private void parse_OUTPUT_STATUS(Map exMap){
   	int val=0;
   	// A missing or short row, or a code outside 1..14, becomes 0. This keeps the IntegerParams
   	// index in range.
   	if(statusBytes[1]!=null && statusBytes[1].length>2 && statusBytes[1][2]>0 && statusBytes[1][2]<=14){
   		val=statusBytes[1][2];
   	}   	
   	if(output_status!=val){
   		   output_status=val;
	   	   
		   exMap.put("vOutputStatus", ServiceConstants.IntegerParams[val]);
		   
		   processFrameDelay_I(exMap);
		   parse_I_FRAME_DELAY(exMap);
		   updateTiming(exMap);
		   processTC_INFO(exMap);
		   parse_I_DVITC_INS_LINE(exMap);
		   processWSSelection(exMap);
		   checkLineWarning(exMap);
		   
	   //Go to baseband probing.
		   if(basebandProbingSupported){
			   if(isFormat1080()){
				   basebandProbingClass.setWorkingFormat(1,exMap);
				   basebandProbingClass.setInputSignalPresence(1, exMap);
			   }else if(isFormat720()){
				   basebandProbingClass.setWorkingFormat(2,exMap);
				   basebandProbingClass.setInputSignalPresence(1, exMap);
			   }else if(isFormatSD()){
				   basebandProbingClass.setWorkingFormat(0,exMap);
				   basebandProbingClass.setInputSignalPresence(1, exMap);
			   }else{//set this when no format
				   basebandProbingClass.setInputSignalPresence(0, exMap);
			   }		   		    				   
		   }

   	}
   }

    private void parse_REF_STATUS(Map exMap){
    	int val=0;
    	if(statusBytes[2][2]>0 && statusBytes[2][2]<=14){
    		val=statusBytes[2][2];
    	}    	
        if(ref_status!=val){
            ref_status=val;
            processReferenceStatus(exMap);
        }
    }

 	private void parse_REF_Selected(Map exMap){
 		int val=checkRange(statusBytes[3][2],0,2);
 		
 		if(ref_selected!=val){
 			ref_selected=val;
 			processReferenceStatus(exMap);
 		}
 		
 	}
 	
 	private void processReferenceStatus(Map exMap){
 		// Both the ref status and ref selection parsers call this, so nothing is reported until
 		// all four shadows have left -1. The last one to arrive triggers the first report.
 		if(ref_status==-1 || ref_selected==-1 || ref_src==-1 || optFS==-1) return;
 		String x=null;
 		//0 means disabled. 1 means OK. 2- not used. 3 - missing.
 		int st=1;
 		if(optFS==0){
 			x="Frame Sync Disabled";
 			st=0;
 		}else{
 			if(ref_status==0){
 				if(ref_src==4/*input*/){
 					x="Absent";
 					st=0;
 				}else{
 					x="Missing";
 					st=3;
 				}
 			}else{//Status OK.
 				if(ref_src==0){
 					if(ref_selected==1){//ext selected.
 						x="External Used, Format: "+SIGNAL_STATUS[ref_status];
 					}else if(ref_selected==2/*a*/ || ref_selected==3/*b*/){
 						x="URS Used, Format: "+SIGNAL_STATUS[ref_status];
 					}else{//should not happen.
 						x="Missing";
 						st=3;
 					}
 				}else if(ref_src==1/*ext*/){
 					x="External, Format: "+SIGNAL_STATUS[ref_status];
 				}else if(ref_src==2/*a*/ || ref_src==3/*b*/){
 					x="URS, Format: "+SIGNAL_STATUS[ref_status];
 				}else{
 					x="Input Used";
 					st=2;
 				}
 			}
 		}
 		//0 means disabled. 1 means OK. 2- not used. 3 - missing.
 		this.dispatchAlarm(this.logID_RefPresence,(st==1) ? 0 : (st==0) ? -1 : 1);		
 		
 		MTParameter p=(MTParameter)parameters.get("avRefFormat_INFO");
 		if(p!=null){
 			MTStatusInfo stInfo=(MTStatusInfo)p.getValue();
 			if(stInfo.status[0].status!=st || !stInfo.status[0].message.equals(x)){
 				stInfo.status[0].status=st;
 				stInfo.status[0].message=x;
 				exMap.put("avRefFormat_INFO",p);
 			}
 		}
 		
 	}
 	
	private void parse_TS_INPUT_STATUS(Map exMap){

		// Only the low two bits are used. 2 is the only value treated as TS present.
		int val=checkRange(statusBytes[4][2] & 0x03,0,2);		
		if(tsInput_status!=val){
			tsInput_status=val;
			
			// Losing the TS clears the TS data and marks the TR290 unreferenced status -2 before
			// the tables are rebuilt.
			if(val!=2){
			    //Clear TS data.
			    initTSData();
			    exMap.put("vTS_TR290_UNREF_STATUS",new MTParameter(new int[]{-2},1,true,1));
			}
			
			exMap.put("tsInputStatus", ServiceConstants.IntegerParams[val]);
			
			// tsInput_status is already updated here, which the audio status parser reads.
			parse_INPUT_STATUS(exMap);
			parse_AUD_SELECT_TYPE_INPUT_STATUS(exMap);
            // Secondary audio parsing exists only from service version 200.
            if(serviceVersion>=200){
               parse_SEC_AUD_STATUS(exMap);
            }
		    parse_SELECTED_AUD_TYPE(exMap);
            if(serviceVersion>=200){
               parse_SEC_AUD_TYPE(exMap);
            }
			
			this.dispatchAlarm(this.logID_TSPresence, (val==2) ? 0 : 1);

			    buildTStables(exMap);			    
			    parseTSInputDependents(exMap);
				
				if(val!=2){
				  // The proxy is reset only when the TS is lost, after the tables are rebuilt.
				  sendTSResetToProxy();
				}
			        
		    processTS_GET_Msgs(exMap);
			
		}

	}
	
	private void parseTSInputDependents(Map exMap){
	        parse_SELECTED_VID_STREAM_ENCRYPTION(exMap);
		    parse_TS_INPUT_TYPE(exMap);
		    parse_TS_LIMIT_ERR_STATUS(exMap);
		    
		    parse_PSIP_TSID(exMap);
		    parse_PSIP_STT(exMap);
		    parse_PSIP_PRESENCE_VALIDITY(exMap);
		    
		    parse_PCR_CLOCK_RCVRY_PROBLEM(exMap);
		    parse_VCT_MODULATION_MODE(exMap);
		    parse_VCT_CHANNEL_NAME(exMap);
		    parse_VCT_CHANNEL_MAJOR_NUM(exMap);
		    parse_VCT_CHANNEL_MINOR_NUM(exMap);
		    
	        parse_VCT_SERVICE_TYPE(exMap);
	        parse_VID_ASPECT_RATIO_INPUT(exMap);
	        parse_VIDEO_MPEG_TYPE(exMap);
	}
	
	private void parse_REAR_TYPE(Map exMap){
		int x=checkRange(statusBytes[5][2],0,3);
		if(rear_type!=x){
			rear_type=x;
			//Change based on the rear type.
			exMap.put("dRearType",ServiceConstants.IntegerParams[rear_type]);
		}
	}

	private void buildInputSelections(Map exMap){
		// Needs both eth_mode and cardModel. Choice positions differ from INPUT_SEL_STATUS
		// indexes. Model 0 offers entries 1, 4 and 5. Other models offer 1, 2, 3 and 5, with entry
		// 3 enabled only when eth_mode is 1.
		if(this.eth_mode==-1 || cardModel==-1) return;
		MTChoiceInfo chInf=new MTChoiceInfo();
		chInf.name="Input";
		if(cardModel==0){//no ETH inside.	
			chInf.choices=new MTChoice[3];
			chInf.choices[0]=new MTChoice(INPUT_SEL_STATUS[1],null,true);
			chInf.choices[1]=new MTChoice(INPUT_SEL_STATUS[4],null,true);
			chInf.choices[2]=new MTChoice(INPUT_SEL_STATUS[5],null,true);	
		}else{//eth inside.
			chInf.choices=new MTChoice[4];
			chInf.choices[0]=new MTChoice(INPUT_SEL_STATUS[1],null,true);
			chInf.choices[1]=new MTChoice(INPUT_SEL_STATUS[2],null,true);
			chInf.choices[2]=new MTChoice(INPUT_SEL_STATUS[3],null,(this.eth_mode==1));
			chInf.choices[3]=new MTChoice(INPUT_SEL_STATUS[5],null,true);
		}
         exMap.put("vSelectTypeIn_INFO", new MTParameter(chInf,22,true,2));
         parse_I_VID_IN_SRC(exMap);
	}
	private void parse_VID_ASPECT_RATIO_INPUT(Map exMap){
		int val=0;//NA
		// Read only with TS present and video OK; otherwise 0.
		if(tsInput_status==2 && isVideoStatusOK()){
			val=checkRange(statusBytes[6][2], 0, 4);
			// A raw 0 on the very first reading is published as 1. Later it stays 0: first read 0
			// gives 1, a following 0 gives 0 because aspect_ratio is no longer -1.
			if(val==0 && aspect_ratio==-1){
				val=1;
			}
		}
		
		if(aspect_ratio!=val){
			aspect_ratio=val;
			exMap.put("vAspectRatioIn",ServiceConstants.IntegerParams[aspect_ratio]);
		}				
	}

	/**
	 * Which vid_in_src value means auto depends on the model. Model 0 uses 2, or 3 when
	 * ethInputSupported_3811 is set. Model 1 uses 3 when eth_mode is 1 and 2 when eth_mode is 0.
	 */
	private boolean isAutoSelected(){
		return (cardModel==0 && vid_in_src==2 && !ethInputSupported_3811)
		   || (cardModel==0 && vid_in_src==3 && ethInputSupported_3811)
		   || (cardModel==1 && eth_mode==1 && vid_in_src==3)
		   || (cardModel==1 && eth_mode==0 && vid_in_src==2);    		   	   
	}

	private void parse_VID_SELECT_TYPE_INPUT_STATUS(Map exMap){
		if(this.cardModel==-1 || this.eth_mode==-1) return;
		if(statusBytes[7]==null) return;

		int vid_in_src_statusTmp = checkRange(statusBytes[7][2],0,4);
		String x=null; int st=1;
		
		boolean isAuto=isAutoSelected();
		// x stays null for status 0 and for any model/eth combination not listed, leaving the
		// status info and logID_Input as they were.
		if(vid_in_src_statusTmp == 1){//externally selected.
			if(vid_in_src==0 || isAuto) {
				x=INPUT_SEL_STATUS[1];
			}
		}else if(vid_in_src_statusTmp == 2){// auto	
			if(cardModel==0){//error. Auto should not be selected.
				x="Error "+INPUT_SEL_STATUS[4]+" should be used";
				st=3;
			}else{//correct. 
			    if(vid_in_src==2 || isAuto) x=INPUT_SEL_STATUS[2];
			}
		    
		}else if(vid_in_src_statusTmp == 3 ){//eth
		   if(cardModel==1 && eth_mode==1){
			   if(vid_in_src == 2 || vid_in_src == 3){//ok.
				   x=INPUT_SEL_STATUS[3];
			   }else{
				   x="Error "+INPUT_SEL_STATUS[3]+" should be used";
				   st=3;
			   }
		   }else if (cardModel==0 && ethInputSupported_3811 && eth_mode==1){
              if(vid_in_src==2){
                   x=INPUT_SEL_STATUS[3];
              } else {
		          	x="Error "+INPUT_SEL_STATUS[3]+" should be used";
					st=3;
		      }
		   }
		}else if(vid_in_src_statusTmp == 4){
			if(cardModel==0){
				x=INPUT_SEL_STATUS[4];
			}else{
				x="Error "+INPUT_SEL_STATUS[4]+" should be used";
				st=3;
			}
		}
		
		if(x!=null){
	    	MTParameter p=(MTParameter)parameters.get("vSelectTypeInStatus_INFO");    	
	    	if(p!=null){
				MTStatusInfo stInfo=(MTStatusInfo)p.getValue();
				// If the stored message is null, only a status change republishes it.
				if(stInfo.status[0].status != st || (stInfo.status[0].message!=null && !stInfo.status[0].message.equals(x))){
					stInfo.status[0].status =st;    		
					stInfo.status[0].message=x;
					exMap.put("vSelectTypeInStatus_INFO",p);
					dispatchAlarm(this.logID_Input,x);
				}
	    	}
		}
		
		
    	// dSrcSelIn follows the raw status even when x stayed null above and the status info was
    	// left untouched.
    	if(vid_in_src_status!=vid_in_src_statusTmp){//filter changes only.
    		vid_in_src_status=vid_in_src_statusTmp;
    		exMap.put("dSrcSelIn",ServiceConstants.IntegerParams[vid_in_src_status]);
    		
    		if(this.logID_SelectedInput!=null)
    			dispatchAlarm(this.logID_SelectedInput,INPUT_SEL_STATUS[vid_in_src_status]);
    		if(this.logID_MasterBackupSelection!=null) {    			
    			// Master is tested first, so it wins when both master and backup match. Both
    			// models map master codes 0/1/2 to status 1/4/3. For backup code 1, model 0
    			// expects status 4 and other models expect status 2. With no match, or either
    			// selection still -1, the mode is N/A.
    			String selModeTmp="N/A";
    			if(cardModel==0){
    				if((vid_in_src_status == 1 && mINPUT_SELECT_MASTER == 0) 
    				 	|| (vid_in_src_status == 4 && mINPUT_SELECT_MASTER == 1)
    				 	|| (vid_in_src_status == 3 && mINPUT_SELECT_MASTER == 2)){
    					selModeTmp="Master";    					
    				}else if((vid_in_src_status == 1 && mINPUT_SELECT_BACKUP == 0) 
    				 	|| (vid_in_src_status == 4 && mINPUT_SELECT_BACKUP == 1)
    				 	|| (vid_in_src_status == 3 && mINPUT_SELECT_BACKUP == 2)){
    					selModeTmp="Slave";
    				}
    			}else{
    				if((vid_in_src_status == 1 && mINPUT_SELECT_MASTER == 0) 
    				 	|| (vid_in_src_status == 4 && mINPUT_SELECT_MASTER == 1)
    				 	|| (vid_in_src_status == 3 && mINPUT_SELECT_MASTER == 2)){
    					selModeTmp="Master";
    				}else if((vid_in_src_status == 1 && mINPUT_SELECT_BACKUP == 0) 
    				 	|| (vid_in_src_status == 2 && mINPUT_SELECT_BACKUP == 1)
    				 	|| (vid_in_src_status == 3 && mINPUT_SELECT_BACKUP == 2)){
    					selModeTmp="Slave";
    				}
    			}
    			// The master/backup alarm fires only when the mode text changes, not on every
    			// status change.
    			if(currentSwitchMode==null || !currentSwitchMode.equals(selModeTmp)){
    				currentSwitchMode=selModeTmp;
    			    dispatchAlarm(this.logID_MasterBackupSelection,currentSwitchMode);    				    			
    			}
    		}
    	}    				
    }  

    private void parse_AUD_SELECT_TYPE_INPUT_STATUS(Map exMap){
	      int val;
	    
        // Without a TS the audio status is forced to 3 instead of being read.
        if(tsInput_status==2){
		   val=checkRange(statusBytes[8][2], 0, 2);
		}else{
           val=3;
		}		
		if(aud_status!=val){
			aud_status=val;
			exMap.put("aAudStatus", ServiceConstants.IntegerParams[aud_status]);
						
		    parse_SELECTED_AUD_TYPE(exMap);

			// The audio presence alarm clears only for status 1.
			this.dispatchAlarm(this.logID_AudioPresence, (val==1) ? 0 : 1);
			this.processAudioSyncStatus(exMap);
		}
	}
	
	private boolean isVideoStatusOK(){
		// Video counts as OK for input status 1..15; -1 (unknown) and 0 are not OK.
		return input_status>0 && input_status<=15;
	}
	
	private void parse_VID_SYNC_STATUS(Map exMap) {
		// 2 marks not applicable when video is not OK. The alarm maps 1 to 0, 0 to 1 and 2 to -2.
		int val=2; //NA
		if(isVideoStatusOK()){
			val=checkRange(statusBytes[10][2],0,1);	
		}
		
		if(vidSync_status!=val){
			vidSync_status=val;
			exMap.put("vSyncStatus",ServiceConstants.IntegerParams[vidSync_status]);
			dispatchAlarm(logID_MpegSynchro,(val==1)? 0 : (val==0)? 1:-2);
		}
	}

	private void parse_AUD_SYNC_STATUS(Map exMap){
		int val=checkRange(statusBytes[11][2],0,1);

		if(audSync_status!=val){
			audSync_status=val;
			this.processAudioSyncStatus(exMap);
		}
	}
	
	private void processAudioSyncStatus(Map exMap) {
		// From version 300 only the primary audio gates sync. Below it, video must be OK and
		// either audio may report. Otherwise 2 is published.
		int v=2;
		if(serviceVersion>=300){
			if(aud_status==1/*audio informs*/){
				v=audSync_status;
			}
		}else{
	        if(isVideoStatusOK()){
	           if(aud_status==1/*audio informs*/ 
	        		   || secAudStatus==1/*sec audio informs*/){
	        	   v=audSync_status;
	           }
	        }
		}
		
		// v is -1 only when the primary or secondary audio reports but no sync reading has arrived
		// yet (audSync_status still -1); nothing is published until one does.
		if(v==-1) return;
		if(audSync_status2!=v){
			audSync_status2=v;
			exMap.put("aSyncStatus",ServiceConstants.IntegerParams[audSync_status2]);
			// The alarm maps 0 to 1, 1 to 0 and 2 to -2.
			dispatchAlarm(this.logID_audioSync,(v==0) ? 1 : (v==1)? 0 : -2);
		}
	}
		
	private void parse_TS_CHANNEL_COUNT(Map exMap){
		// Masking reads the byte as unsigned 0..255, so byte -1 gives 255.
		int val=(statusBytes[12][2] & 0xff);
		if(tsChannelCount!=val){
			tsChannelCount=val;
			exMap.put("tsChannelCount",ServiceConstants.IntegerParams[val]);
		}
				
	}
	private void parse_TUNER_INPUT_STRENGTH(Map exMap){
		int val=(statusBytes[13][2] & 0xff);
		if(tunerSignalStrength!=val){
			tunerSignalStrength=val;
			exMap.put("dTunerInputStrenght", new MTParameter(new Integer(tunerSignalStrength),1, true, 1));
		}
	}
	
	private void parse_TS_SELECTED_MPEG_PROGRAM(Map exMap){
		// Both bytes are masked so a high bit does not sign-extend before combining.
		int val=this.getLittleEndian((statusBytes[14][2] & 0xff),(statusBytes[14][3] & 0xff));
		
    	if(tsSelectedMpegStream!=val){
    		tsSelectedMpegStream=val;
            exMap.put("tsSelectedMpegProgram",new MTParameter(new Integer(tsSelectedMpegStream),1, true, 1));
    		updateSelectedProgramIndex(exMap);
    	}
	}	
	private void parse_TS_SELECTED_VID_PID(Map exMap){		
		
    	int val=this.getLittleEndian((statusBytes[15][2] & 0xff),(statusBytes[15][3] & 0xff));

    	if(tsSelectedVidPID!=val){
    		tsSelectedVidPID=val;
            exMap.put("tsSelectedVidPid",new MTParameter(new Integer(tsSelectedVidPID),1, true, 1));
    	}
		
	}	
	
	private void parse_TS_SELECTED_AUD_PID(Map exMap){		
		
		int val=this.getLittleEndian((statusBytes[16][2] & 0xff),(statusBytes[16][3] & 0xff));
		
		if(tsSelectedAudPid!=val){
			tsSelectedAudPid=val;
            exMap.put("tsSelectedAudPid",new MTParameter(new Integer(tsSelectedAudPid),1, true, 1));
			processDecodedSelection(exMap);
            parseDolyProg1Dialnorm_BSI(exMap);
		}
	}	
	

	private void parse_REF_MISMATCH(Map exMap){
	 if(statusBytes[17]==null) return;
	 	int r=statusBytes[17][2];
		
		// Only bit 0 is used. With frame sync disabled the value is forced to 2, giving alarm -1.
		int val=r & 0x0001;
		if(optFS==0) val=2;
		
		if(refMismatch!=val){
			refMismatch=val;
			exMap.put("avRefMis",ServiceConstants.IntegerParams[refMismatch]);
			dispatchAlarm(this.logID_RefMismatch, (val==1) ? 1 : (val==0) ? 0 : -1);
			// The input status is re-evaluated on every mismatch change.
			parse_INPUT_STATUS(exMap);
		}
	}

	

} //class
