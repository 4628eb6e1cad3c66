package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;

/**
 * Card service that describes its parameters through staticMap and takes the listener roles of the
 * interfaces listed here.
 */
public class MTDensiteService_48 extends MTDensiteCardService2
                                 implements FRS1101_0048Interface,
                                            RGBGenericProcampListener, GenericControlParameterListener,
                                            MSBRelationInterface,
                                            Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer,
                                            LightCCParserAlarmListener, XDSListener {

	 //Input signal status labels
	 static final String[] SIGNAL_STATUS = { "525 OK", "625 OK", "Reference Mismatch: Input 525, Ref 625",
		 		                      "Reference Mismatch: Input 625, Ref 525","No Signal", "No Rear"}		 ;
	 /**
	  * Static, so every instance of this service reads the same map. Keys are parameter names with
	  * an "_INFO" suffix, and values are their MTParameter descriptions.
	  */
	 protected static HashMap staticMap = new HashMap();

	 /**
	  * Fills staticMap with one descriptor per parameter key. In every call here, slider infos get
	  * 21, choice infos 22, status infos 23, and string or integer infos 24 as the second
	  * MTParameter argument. Keep that pairing when adding entries.
	  */
	 private static void initStaticMap() {
		 // This array is reused as the choices of many parameters (lock, mute, test, line grabber
		 // enable, the four meters). Editing an element changes all of them. Slot 0 is
		 // GenericKeys[19] and slot 1 is GenericKeys[18].
		 MTChoice[] onOffChoice = new MTChoice[2];
		 onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		 onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		 // Same label order as onOffChoice, so index 0 and 1 mean the same thing in both. The four
		 // group detectors below share this one array.
		 MTStatus[] onOffStatus = new MTStatus[2];
		 onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
		 onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
		
		 MTStatusInfo stInfo = new MTStatusInfo();
		 stInfo.name = "Rear Type";
		 MTStatus[] status =  new MTStatus[3];
		 status[0] = new MTStatus("Double", LEX.GenericKeys_RCP[45], 1);	
		 status[1] = new MTStatus("Single", LEX.GenericKeys_RCP[44], 1);	
		 status[2] = new MTStatus("No Rear", LEX.GenericKeys_RCP[46], 3);	
		 stInfo.status = status;
		 staticMap.put("dRearType_INFO",
		 	    new MTParameter(stInfo, 23,true,1) );
		 
		 stInfo = new MTStatusInfo();
		 stInfo.name = "Manual Card Configuration";
		 status = new MTStatus[2];
		 status[0] = new MTStatus("OFF", "OFF", 1);	
		 status[1] = new MTStatus("ON", "ON", 2);	
		 stInfo.status = status;
		 staticMap.put("dLocalConfig_INFO",
		 	    new MTParameter(stInfo, 23,true,1) );
		 	    
		 	    // The only entry in this method built with a raw literal key as its name. The
		 	    // other string infos take their name from LEX.GenericTitles.
		 	    MTParamInfo stringInfo = new MTParamInfo("serialNumber");
		        staticMap.put("serialNumber_INFO",
		                new MTParameter(stringInfo, 24,true,1) );
		 stInfo = new MTStatusInfo();
		 stInfo.name = LEX.GenericTitles[49];
		 status = new MTStatus[2];
		 status[0] = new MTStatus(LEX.GenericKeys[68], null, 2);	
		 status[1] = new MTStatus(LEX.GenericKeys[67], null, 1);	
		 stInfo.status = status;
		 		staticMap.put("dScopeStatus_INFO",
		    	new MTParameter(stInfo, 23,true,1) );
		 		
		 		stInfo = new MTStatusInfo();
				 stInfo.name = LEX.GenericTitles[73];
				 status = new MTStatus[2];
				 status[0] = new MTStatus(LEX.GenericKeys[105], LEX.GenericKeys_RCP[19], 2);	
				 status[1] = new MTStatus(LEX.GenericKeys[106], LEX.GenericKeys_RCP[18], 1);	
				 stInfo.status = status;
				 	    staticMap.put("dVidOptionStatus_INFO",
				        new MTParameter(stInfo, 23,true,1) );
				 	    
				 	   stInfo = new MTStatusInfo();
						 stInfo.name = LEX.GenericTitles[72];
						 status = new MTStatus[2];
						 status[0] = new MTStatus(LEX.GenericKeys[103], LEX.GenericKeys_RCP[19], 2);	
						 status[1] = new MTStatus(LEX.GenericKeys[104], LEX.GenericKeys_RCP[18], 1);	
						 stInfo.status = status;
						 	    staticMap.put("dAudOptionStatus_INFO",
						        new MTParameter(stInfo, 23,true,1) );
				 	    
		 MTChoiceInfo chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[61];
		 chInf.choices = new MTChoice[2];
		 chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[18], true);
		 chInf.choices[1] = new MTChoice(LEX.GenericKeys[91], LEX.GenericKeys_RCP[91], true);
		 staticMap.put("vThumb_M_INFO",
		    new MTParameter(chInf,22, true, 2));
		    
		//Listener LE :::vThumb_F_INFO
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[65];
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[92], LEX.GenericKeys_RCP[92], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], LEX.GenericKeys_RCP[93], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[94], LEX.GenericKeys_RCP[94], true);
			staticMap.put("vThumb_F_INFO",
			new MTParameter(chInf, 22, true, 2));
					      
		// Listener THUMBNAIL : vThumb_Q_INFO
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[62];
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[95], LEX.GenericKeys_RCP[95], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[96], LEX.GenericKeys_RCP[96], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[97], LEX.GenericKeys_RCP[97], true);
			staticMap.put("vThumb_Q_INFO",
				      new MTParameter(chInf,22, true, 2));
			    	
		// Listener THUMBNAIL(UPDATE RATE) -> vThumb_R_INFO 
		chInf = new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[63];
		chInf.choices = new MTChoice[11];
		chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
			// Index i is labelled "i sec", so index 3 reads "3 sec". Index 0 is "Fast", which
			// gives 11 entries in all.
			for(int i=1; i<11;i++)
				chInf.choices[i] = new MTChoice(i+" sec", null, true);
			staticMap.put("vThumb_R_INFO",
				      new MTParameter(chInf,22, true, 2));
		//THUMBNAIL URL LISTENER !!!
			stringInfo = new MTParamInfo(LEX.GenericTitles[66]);
		        staticMap.put("rtspURL_Thumb_INFO",
					      new MTParameter(stringInfo, 24,true, 1) );  
		        
		//LINE GRABBER URL LISTENER !!!
				 stringInfo = new MTParamInfo(LEX.GenericTitles[67]);
				 staticMap.put("rtspURL_LineGrabber_INFO",
						      new MTParameter(stringInfo, 24,true, 1) );  
		       
		         //LINE GRABBER UPDATE RATE LISTENER	        
				 chInf = new MTChoiceInfo();
					chInf.name = LEX.GenericTitles[63];
					chInf.choices = new MTChoice[11];
					chInf.choices[0] = new MTChoice("Fast", LEX.GenericKeys_RCP[98], true);
						// Same layout as the thumbnail rate list: index 0 is "Fast" and indexes 1
						// to 10 are 1 to 10 seconds. It is built as a separate array, so the two
						// lists can be changed independently.
						for(int i=1; i<11;i++)
							chInf.choices[i] = new MTChoice(i+" sec", null, true);
						staticMap.put("vLineGrabberRate_INFO",
							      new MTParameter(chInf,22, true, 2));		     
		         
		         //LINE GRABBER ENABLE LISTENER 
		         chInf = new MTChoiceInfo();
					chInf.name = LEX.GenericTitles[61];
					chInf.choices = onOffChoice;
					staticMap.put("vLineGrabberEnable_INFO",
						      new MTParameter(chInf,22, true,2 ));
					       
		        // STATUS IN LISTENER
			    stInfo = new MTStatusInfo();
			    stInfo.name = "Input Status";
			    status = new MTStatus[6];
			    // Indexes 0 to 5 follow SIGNAL_STATUS one to one. Both reference-mismatch entries
			    // use the same RCP key.
			    status[0] = new MTStatus(SIGNAL_STATUS[0], LEX.GenericKeys_RCP[79], 1);
			    status[1] = new MTStatus(SIGNAL_STATUS[1], LEX.GenericKeys_RCP[80], 1);
			    status[2] = new MTStatus(SIGNAL_STATUS[2], LEX.GenericKeys_RCP[200], 3);
			    status[3] = new MTStatus(SIGNAL_STATUS[3], LEX.GenericKeys_RCP[200], 3);
			    status[4] = new MTStatus(SIGNAL_STATUS[4], LEX.GenericKeys_RCP[5], 3);
			    status[5] = new MTStatus(SIGNAL_STATUS[5], LEX.GenericKeys_RCP[7], 3);
			    stInfo.status = status;
			    staticMap.put("avStatusIn_INFO",
					      new MTParameter(stInfo, 23,true,1) );
			    
			    
			    //     STATUS THUMB LISTENER
			    stInfo = new MTStatusInfo();
			    stInfo.name = "Input Status";
			    status = new MTStatus[3];
			    status[0] = new MTStatus(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], 1);
			    status[1] = new MTStatus(LEX.GenericKeys[80], LEX.GenericKeys_RCP[79], 1);
			    status[2] = new MTStatus("No Signal", LEX.GenericKeys_RCP[5], 3);
			    stInfo.status = status;
			    staticMap.put("vThumbnailFormat_INFO",
					      new MTParameter(stInfo, 23,true,1) );
			    
			    
			    //     STATUS IN VIDEO LISTENER
			    stInfo = new MTStatusInfo();
			    stInfo.name = "Input Status";
			    status = new MTStatus[2];
			    status[0] = new MTStatus(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], 1);
			    status[1] = new MTStatus(LEX.GenericKeys[80], LEX.GenericKeys_RCP[80], 1);
			    stInfo.status = status;
			    staticMap.put("vFormatIn_INFO",
					      new MTParameter(stInfo, 23,true,1) );
		      
			    
			    //    STATUS REF IN USE
			    stInfo = new MTStatusInfo();
			    stInfo.name = "Reference In Use";
			    status = new MTStatus[9];
			    status[0] = new MTStatus(LEX.GenericKeys[246], LEX.GenericKeys_RCP[79], 1);
				status[1] = new MTStatus(LEX.GenericKeys[247], LEX.GenericKeys_RCP[80], 1);
				status[2] = new MTStatus(LEX.GenericKeys[244], LEX.GenericKeys_RCP[79], 1);
				status[3] = new MTStatus(LEX.GenericKeys[245], LEX.GenericKeys_RCP[80], 1);
				status[4] = new MTStatus(LEX.GenericKeys[248], LEX.GenericKeys_RCP[79], 0);
				status[5] = new MTStatus(LEX.GenericKeys[249], LEX.GenericKeys_RCP[80], 0);
				status[6] = new MTStatus(LEX.GenericKeys[78], null, 2);
				status[7] = new MTStatus(LEX.GenericKeys[1], null, 3);
				status[8] = new MTStatus(LEX.GenericKeys[201], LEX.GenericKeys_RCP[201], 0);
				stInfo.status = status;
			    staticMap.put("vRefType_INFO",
					      new MTParameter(stInfo, 23,true,1) );
			    
			    
			    //    LISTENER TEST
			    chInf = new MTChoiceInfo();
				chInf.name = LEX.GenericTitles[9];
				chInf.choices = onOffChoice;
				staticMap.put("vTest_INFO",
					      new MTParameter(chInf,22, true, 2) );
			    
			  //vBlankMode
			    chInf = new MTChoiceInfo();
			    chInf.name = LEX.GenericTitles[44];
			    chInf.choices = new MTChoice[4];
			    // The slots are filled out of order, but the index is what counts: slot 0 holds
			    // GenericKeys[63] and slot 1 holds GenericKeys[62]. Keep the index when moving
			    // these lines.
			    chInf.choices[1] = new MTChoice(LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true);
			    chInf.choices[2] = new MTChoice(LEX.GenericKeys[64], LEX.GenericKeys_RCP[64], true);
			    chInf.choices[0] = new MTChoice(LEX.GenericKeys[63], LEX.GenericKeys_RCP[63], true);
			    chInf.choices[3] = new MTChoice(LEX.GenericKeys[66], LEX.GenericKeys_RCP[65], true);
			    staticMap.put("vVBlankMode_INFO",
			    					      new MTParameter(chInf,22, true,2) );
			    
			  //avRefOrigin
			    chInf = new MTChoiceInfo();
			    chInf.name = LEX.GenericTitles[55];
			    chInf.choices = new MTChoice[4];
			    chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
				chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], LEX.GenericKeys_RCP[76], true);
				chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], LEX.GenericKeys_RCP[77], true);
				chInf.choices[3] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78], true);
			    staticMap.put("avRefOrigin_INFO",
					      new MTParameter(chInf,22, true,2) );
			    
			  //dUrsType
			    chInf = new MTChoiceInfo();
			    chInf.name = LEX.GenericTitles[56];
			    chInf.choices = new MTChoice[3];
			    chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			    chInf.choices[1] = new MTChoice(LEX.GenericKeys[79], LEX.GenericKeys_RCP[79], true);
			    chInf.choices[2] = new MTChoice(LEX.GenericKeys[80], LEX.GenericKeys_RCP[80], true);
			    staticMap.put("dUrsType_INFO",
						      new MTParameter(chInf,22, true,2) );
			    
			    
			    
		
			    	 stInfo = new MTStatusInfo();
					 stInfo.name = LEX.GenericTitles[27];
					 status = new MTStatus[2];
					 status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);	
					 status[1] = new MTStatus(LEX.GenericKeys[18], null, 2);	
					 stInfo.status = status;
					 // This second put under "dLocalConfig_INFO" replaces the entry made earlier
					 // under the same key, so the map keeps only this definition. Deleting or
					 // moving either block changes which one wins.
					 staticMap.put("dLocalConfig_INFO",
					 	    		 new MTParameter(stInfo, 23,true,1) );
					  //dLoadFactory
						 chInf = new MTChoiceInfo();
						    chInf.name = LEX.GenericTitles[28];
						    chInf.choices = new MTChoice[2];
						    chInf.choices[0] = new MTChoice(LEX.GenericKeys[32], LEX.GenericKeys_RCP[32], true);
						    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
						    staticMap.put("dLoadFactory_INFO",
									      new MTParameter(chInf,22, true, 2) );
						   // dUserMode
						    chInf = new MTChoiceInfo();
						    chInf.name = LEX.GenericTitles[60];
						    chInf.choices = new MTChoice[5];
						    chInf.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
						    chInf.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
						    chInf.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
						    chInf.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
						    chInf.choices[4] = new MTChoice(LEX.GenericKeys[115], LEX.GenericKeys_RCP[115], true);
						    staticMap.put("dUserMode_INFO",
									     new MTParameter(chInf,22, true,2) );
						  //dLoadConfigAfterReset
						    chInf = new MTChoiceInfo();
						    chInf.name = LEX.GenericTitles[58];
						    chInf.choices = new MTChoice[2];
						    chInf.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
						    chInf.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
						    staticMap.put("dLoadConfig_INFO",
									     new MTParameter(chInf,22, true,2) );
						  //dSaveConfig
						    chInf = new MTChoiceInfo();
						    chInf.name = LEX.GenericTitles[59];
						    chInf.choices = new MTChoice[2];
						    chInf.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
						    chInf.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
						    staticMap.put("dSaveConfig_INFO",
									     new MTParameter(chInf,22, true,2) );
						    
		//chLock
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[14];
		 chInf.choices = onOffChoice;
		 // Lock and mute are built here but stored only by the channel loop below, not under a key
		 // of their own.
		 MTParameter chLockParam = new MTParameter(chInf,22, true, 2);
		    
		 //chMute
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[5];
		 chInf.choices = onOffChoice;
		 MTParameter chMuteParam = new MTParameter(chInf,22, true, 2);
			    
		 MTSliderInfo slInfo;
		 
		 // Audio Level ( shared between ch1 and ch2)
		 slInfo = new MTSliderInfo(   "CH1",
											 -96.0, //from
											 12.0,  //to
											 0.5,
											 10, //xdiv
											 0.0, //value
											 LEX.GenericUnits[4]);
		 
		 MTParameter lvl1Param     	= new MTParameter(slInfo,
		 													    21,
		 													    true, //enable
		 													    1);
		 
		 slInfo = new MTSliderInfo(   "CH2",
														 -96.0, //from
														  12.0,   //to
														  0.5,
														  10, //xdiv
														  0.0, //value
														  LEX.GenericUnits[4]);
		 MTParameter lvl2Param     	= new MTParameter(slInfo,21,true, 1);
		 
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[76];
		 chInf.choices = onOffChoice;
		 MTParameter chPhInvertParam = 
				new MTParameter(chInf, 22, 
						 true, 2);
		 
		 
		 // One coarse and one fine slider serve all eight channels through the loop below, despite
		 // the Ch1 in the variable names. Coarse spans 0 to 2000 and fine spans 0 to 47, both
		 // starting at 0.
		 slInfo = new MTSliderInfo(   "Coarse",
													 0.0,
													 2000.0,
													 1.0,
													 50, //xdiv
													 0.0, //value
													 LEX.GenericUnits[1]);
		 MTParameter coarseDelayCh1Param  = new MTParameter(slInfo,21,true, 1);
		 	
		 slInfo = new MTSliderInfo(   "Fine",
													 0.0,
													 47.0,
													 1.0,
													 3, //xdiv
													 0.0, //value
													 LEX.GenericUnits[8]);
		 MTParameter fineDelayCh1Param  = new MTParameter(slInfo,21,true, 1);
		 
		// Links for the audio channel parameters, shared by each channel pair
		int j=0;
		 // Walks the eight per-channel key arrays two at a time, so i takes 0, 2, 4, 6 while j
		 // takes 0 to 3. Each AUDIO_*_KEYS_I array must hold at least eight entries and
		 // AUDIO_LOCK_KEYS_I at least four. With fewer, the loop throws
		 // ArrayIndexOutOfBoundsException.
		 for(int i=0; i<8;) {
			 
			 // Even-index channels map to the "CH1" slider and odd-index channels to the "CH2"
			 // slider. For example, keys 4 and 5 get lvl1Param and lvl2Param.
			 staticMap.put(AUDIO_LVL_KEYS_I[i], lvl1Param);
			 staticMap.put(AUDIO_LVL_KEYS_I[i+1], lvl2Param);
			 // From here on, one MTParameter instance is stored under several keys: mute, phase
			 // and both delays under all eight, and lock under all four. A change made through one
			 // key is seen under every key that shares it.
			 staticMap.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);
			 staticMap.put(AUDIO_MUTE_KEYS_I[i+1], chMuteParam);
			 staticMap.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
			 staticMap.put(AUDIO_PHASE_KEYS_I[i+1],  chPhInvertParam);
			 staticMap.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
			 staticMap.put(AUDIO_DLY_C_KEYS_I[i+1], coarseDelayCh1Param);
			 staticMap.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);
			 staticMap.put(AUDIO_DLY_F_KEYS_I[i+1], 
					 fineDelayCh1Param);
			
			 // Lock is set once per channel pair, not once per channel, which is why it uses the
			 // separate counter j.
			 staticMap.put(AUDIO_LOCK_KEYS_I[j], chLockParam);
			 
			 i=i+2;
			 j++;
			
		 } 
		
		 
//			 Group detector listeners. 
		 
		 stInfo = new MTStatusInfo();
		 stInfo.name = LEX.GenericKeys[99];
		 stInfo.status = onOffStatus;
		 staticMap.put("aDetectGrp1_INFO",
		    new MTParameter(stInfo, 23,true,1) );
		
		 stInfo = new MTStatusInfo();
		 stInfo.name =  LEX.GenericKeys[100];
		 stInfo.status = onOffStatus;
		 staticMap.put("aDetectGrp2_INFO",                               
		    new MTParameter(stInfo, 23,true,1) );
		        
		 stInfo = new MTStatusInfo();
		 stInfo.name = LEX.GenericKeys[101];
		 stInfo.status = onOffStatus;
		 staticMap.put("aDetectGrp3_INFO",                               
		    new MTParameter(stInfo, 23,true,1) );
		
		 stInfo = new MTStatusInfo();
		 stInfo.name = LEX.GenericKeys[102];
		 stInfo.status = onOffStatus;
		 staticMap.put("aDetectGrp4_INFO",                               
		    new MTParameter(stInfo, 23,true,1) );
		 
		 
		 //aGrpToDeMux1
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[70];
		 chInf.choices = new MTChoice[4];
		 chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		 chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		 chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		 chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
		 staticMap.put("aGrpToDeMux1_INFO",
					      new MTParameter(chInf,22, true,2) );
		 
		//aGrpToDeMux2
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[71];
		 chInf.choices = new MTChoice[4];
		 chInf.choices[0] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		 chInf.choices[1] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		 chInf.choices[2] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		 chInf.choices[3] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
		 staticMap.put("aGrpToDeMux2_INFO",
					      new MTParameter(chInf,22, true,2) );
		 //aGrpToMux
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[79];
		 chInf.choices = new MTChoice[5];
		 chInf.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		 chInf.choices[1] = new MTChoice(LEX.GenericKeys[99], LEX.GenericKeys_RCP[99], true);
		 chInf.choices[2] = new MTChoice(LEX.GenericKeys[100], LEX.GenericKeys_RCP[100], true);
		 chInf.choices[3] = new MTChoice(LEX.GenericKeys[101], LEX.GenericKeys_RCP[101], true);
		 chInf.choices[4] = new MTChoice(LEX.GenericKeys[102], LEX.GenericKeys_RCP[102], true);
		 // Both mux keys get their own MTParameter but share this chInf and its choices array.
		 // Index 0 is GenericKeys[19], followed by the four groups.
		 staticMap.put("aGrpToMux1_INFO",
					      new MTParameter(chInf,22, true,2) );
		 staticMap.put("aGrpToMux2_INFO",
					      new MTParameter(chInf,22, true,2) );
		 
		 //aNSAlarmDelay
		 slInfo = new MTSliderInfo(LEX.GenericTitles[25],
													 1.0, //from
													 255.0,  //to
													 1.0,
													 10, //xdiv
													 15.0, //value
													 LEX.GenericUnits[0]);
		 staticMap.put("aNSAlarmDelay_INFO",
		    new MTParameter(slInfo,21,true, 2) );
		 //aNoSignalThreshold
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[26];
		 chInf.choices = new MTChoice[5];
		 // Index order runs from -72 dB up to -48 dB in 6 dB steps. Inserting a value shifts every
		 // later index.
		 chInf.choices[0] = new MTChoice("-72 dB", null, true);
		 chInf.choices[1] = new MTChoice("-66 dB", null, true);
		 chInf.choices[2] = new MTChoice("-60 dB", null, true);
		 chInf.choices[3] = new MTChoice("-54 dB", null, true);
		 chInf.choices[4] = new MTChoice("-48 dB", null, true);
		 staticMap.put("aNoSignalThreshold_INFO",
					      new MTParameter(chInf,22, true,2) );
		
		 //aTrackDelay
		 chInf = new MTChoiceInfo();
		 chInf.name = LEX.GenericTitles[90];
		 chInf.choices = onOffChoice;
		 MTParameter param =
				new MTParameter(chInf, 22, true, 2);
		 staticMap.put("aTrackDelayAES1_INFO",param);				
		
		
		MTIntegerInfo slotNumberInfo = new MTIntegerInfo("Slot");
		staticMap.put("dTakeStreamCtrlSlot_INFO",new MTParameter(slotNumberInfo, 24,true, 1));
		
		 
		
		 // LISTENER FOR ENABLE A METER
		 	chInf = new MTChoiceInfo();
				chInf.name = LEX.GenericTitles[239];
				chInf.choices = onOffChoice;
					staticMap.put("aMeter_E_1_INFO",
				    new MTParameter(chInf,22, true,2));
					
					chInf = new MTChoiceInfo();
					chInf.name = LEX.GenericTitles[240];
					chInf.choices = onOffChoice;
						staticMap.put("aMeter_E_2_INFO",
					    new MTParameter(chInf,22, true,2));
						
						chInf = new MTChoiceInfo();
						chInf.name = LEX.GenericTitles[241];
						chInf.choices = onOffChoice;
							staticMap.put("aMeter_E_3_INFO",
						    new MTParameter(chInf,22, true,2));
							
							chInf = new MTChoiceInfo();
							chInf.name = LEX.GenericTitles[242];
							chInf.choices = onOffChoice;
								staticMap.put("aMeter_E_4_INFO",
							    new MTParameter(chInf,22, true,2));				
							
	
		 //aMeter_freq
		 chInf = new MTChoiceInfo();
				 chInf.name = LEX.GenericTitles[234];
				 chInf.choices = new MTChoice[3];
				 chInf.choices[0] = new MTChoice(LEX.GenericKeys[241], null, true);
				 chInf.choices[1] = new MTChoice(LEX.GenericKeys[93], null, true);
				 chInf.choices[2] = new MTChoice(LEX.GenericKeys[242], null, true);
				     staticMap.put("aMeter_freq_INFO",
				    		 new MTParameter(chInf,22, true,2));
	 		 chInf = new MTChoiceInfo();
								 chInf.name = LEX.GenericTitles[245];
								 chInf.choices = new MTChoice[3];
								 chInf.choices[0] = new MTChoice(LEX.GenericKeys[252], LEX.GenericKeys_RCP[252], true);
								 chInf.choices[1] = new MTChoice(LEX.GenericKeys[253], LEX.GenericKeys_RCP[253], true);
								 chInf.choices[2] = new MTChoice(LEX.GenericKeys[254], LEX.GenericKeys_RCP[254], true);
								     staticMap.put("dCardSystemConfig_INFO",
										      new MTParameter(chInf,22, true,2));
								      
										     stInfo = new MTStatusInfo();
											 stInfo.name = LEX.GenericTitles[247];
											 // This array is shared by the A1 and A2 presence
											 // entries, so a change to one status label shows in
											 // both.
											 MTStatus[] st = new MTStatus[2];
											 st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
											 st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
											 stInfo.status = st;
											 staticMap.put("dAbusA1Pres_INFO",
									    		 new MTParameter(stInfo,23,true,1));
										     
										     stInfo = new MTStatusInfo();
											 stInfo.name = LEX.GenericTitles[248];
											 stInfo.status = st;
											 staticMap.put("dAbusA2Pres_INFO",
									    		 new MTParameter(stInfo,23,true,1));
										     
										     chInf = new MTChoiceInfo();
											 chInf.name = "Word Length";
											 chInf.choices = new MTChoice[2];
										chInf.choices[0] = new MTChoice("20 Bits", "20BT", true);
										chInf.choices[1] = new MTChoice("24 Bits", "24BT", true);
								staticMap.put("aWordLenOut1L_INFO",
								    		   new MTParameter(chInf,22, true,2));
								
								stInfo = new MTStatusInfo();
								stInfo.name = LEX.GenericTitles[246];
								
								// The array is created in place and then filled. Both slots must
								// be set before the MTParameter is built.
								stInfo.status =  new MTStatus[2];
								stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,1);
								stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);
							staticMap.put("dCardSystemStatus_INFO",
										      new MTParameter(stInfo,23,true,1));										     
											  
							stInfo = new MTStatusInfo();
							stInfo.name = LEX.GenericTitles[267];
						   stInfo.status =  new MTStatus[4];
						   stInfo.status[0] = new MTStatus(LEX.GenericKeys[63],null,1);
						   stInfo.status[1] = new MTStatus(LEX.GenericKeys[276],null,2);
						   stInfo.status[2] = new MTStatus(LEX.GenericKeys[91],null,2);
						   stInfo.status[3] = new MTStatus(LEX.GenericKeys[279],null,2);

							staticMap.put("avTestStatus_INFO",
										    new MTParameter(stInfo,23,true,1));
							    
							    
							    chInf = new MTChoiceInfo();
								 chInf.name = LEX.GenericTitles[84];
								 chInf.choices = new MTChoice[2];
								 chInf.choices[0] = new MTChoice(LEX.GenericKeys[316], null, true);
								 chInf.choices[1] = new MTChoice(LEX.GenericKeys[317], null, true);
								 staticMap.put("vLineSyncMode_INFO", 
										  new MTParameter(chInf, 22, 
												  true,2));							
							    
							    // One status array is shared by all eight channel status entries.
							    // Each channel still gets its own MTStatusInfo, so only the name
							    // differs.
							    MTStatus[] nsStatus = new MTStatus[3];
							    nsStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
								nsStatus[1] = new MTStatus("YES", null, 1);
								nsStatus[2] = new MTStatus("NO", null, 2);

								// Eight consecutive title indexes, one per channel, used by both
								// loops below. Channel i gets the same title for its status entry
								// and its overload entry.
								int[] chStTitlesIdx = new int[]{
								         141,142,143,144,145,146,147,148};
							 
							   // AUDIO_CH_STATUS_INFO needs at least eight keys. Entry i is named
							   // from chStTitlesIdx[i].
							   for(int i=0; i<8;i++) {
								  
								   stInfo = new MTStatusInfo();
								   stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
								   stInfo.status  = nsStatus;
								   param = new MTParameter(stInfo,23,true,1);
								   staticMap.put(AUDIO_CH_STATUS_INFO[i], param);
							   }
							   
							    // Shared by all eight overload entries, the same way as nsStatus.
							    MTStatus[] ovStatusCH = new MTStatus[3];
								ovStatusCH[0] = new MTStatus(LEX.GenericKeys[267], null,0);
								ovStatusCH[1] = new MTStatus("OK", null,1);
								ovStatusCH[2] = new MTStatus("Overload", null, 3);
							
							    // OVRLOAD_PROC_INFO must hold at least eight keys in the same
							    // channel order as AUDIO_CH_STATUS_INFO, or the titles will not
							    // line up.
							    for(int i=0; i<8;i++) {
								  
								   stInfo = new MTStatusInfo();
								   stInfo.name = LEX.GenericTitles[chStTitlesIdx[i]];
								   stInfo.status  = ovStatusCH;
								   
								   param = new MTParameter(stInfo,23,true,1);
								   staticMap.put(OVRLOAD_PROC_INFO[i], param);	   							   
								   
							   }	 
	
	}
}
