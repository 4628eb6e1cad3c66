package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.Iterator;
import java.util.Map;

public class MTDensiteService_90
        extends MTDensiteCardService2
        implements IRD3801_0089Interface,
                   GenericControlParameterListener,
                   MillisCountTimerClient,
                   MSBRelationInterface,
                   MSBAdapterParent,
                   IRDRawDataStream.ParentClass,
                   VideoAudioProbingClass.VideoAudioProbingClassOwner {
	/**
	 * One 3-byte row per alarm index 0..13, filled by _100B; rows start as zeros.
	 */
	private byte[][] alarmBytes =new byte[14][3];
        private static java.util.HashMap mapAccessIndxAlarm;
        
        private DensiteGPISupportedAlarm logID_VidPresence;
        private DensiteGPISupportedAlarm logID_RefPresence;
        private DensiteGPISupportedAlarm logID_RefMismatch;
        private DensiteGPISupportedAlarm logID_NoRear;
        private DensiteGPISupportedAlarm logID_TSLimit;
        private DensiteGPISupportedAlarm logID_AudioPresence;
        private DensiteGPISupportedAlarm logID_MpegSynchro;
        private DensiteGPISupportedAlarm logID_TSPresence;
        
        private StatusLogAlarm msgDebugAlarm;
        
        private byte[][] statusBytes;
        /**
         * Starts at -1 so the first block expected in order is offset 0.
         */
        private int lastOffset = -1;
        private boolean getStatusCalled;
        private volatile boolean parseAllCalled;
        
        private int tsInput_status = -1;
        private Object WAIT_OBJ = new Object();
        
        private volatile boolean mpegTablesReceived;
        private java.util.ArrayList tablesList = new java.util.ArrayList();
        private java.util.ArrayList pmtTableList = new java.util.ArrayList();
        private java.util.ArrayList sdtTableList = new java.util.ArrayList();
        private com.briberia.icontrol.asi.mpegts.PATData patData;
        private com.briberia.icontrol.asi.mpegts.BitStreamReader vctTableBitStream;
        private com.briberia.icontrol.asi.mpegts.BitStreamReader mgtTableBitStream;
        private byte[] patBytes;
        private byte[] patCRC;
        private boolean get_all_sent;
        private volatile boolean allParamsReceived;
        private volatile boolean allParamsMsgSent;
        
        /** Holds value of property debugMessages. */
        private String[] debugMessages = new String[30];
        
        /** Holds value of property debugMessagesInsertIdx. */
        private int debugMessagesInsertIdx = 0;
        
        private boolean initDone;
        
        /** Holds value of property version number. */
        private int serviceVersion = 100;

        private int maxLenStatus;

        private int thumbEn = -1;
        private java.util.HashMap dataToSave = new java.util.HashMap();
        private boolean prossPostInitInProgress;
        private boolean basebandProbingSupported;
        Map bitRateMap = new java.util.HashMap();
        Map mapPidToName = new java.util.HashMap();
        
        /**
         * Saves the Thumbnail flag.
         */
        private void saveThumbnailData() {
          // Only saved once all data is ready. saveData also skips writing during post-init, and
          // each write sends the whole map.
          if(allDataReady) {
	          dataToSave.put("vThumb_M", new Integer(thumbEn));
            saveData();
          }
        }
        
        private void saveData() {
          if(allDataReady && !prossPostInitInProgress) {
            LatchUtilities.writePresistantData(data.token, dataToSave);
          }
        }
        
        private boolean _100B(byte[] b, java.util.HashMap exMap)
        {
        	// Byte 0 is the alarm index and must fit the 14 rows of alarmBytes; anything outside
        	// 0..13 is rejected.
        	if((b[0]<0) || (b[0]>13))
        			return false;
        	
        	// Stores the received bytes as the template that setLedLevel later copies 3 bytes
        	// from, so b must hold at least 3 bytes.
        	alarmBytes[b[0]] =b;           	
          
        	// The shared command list is cleared so commands from an earlier call are not sent
        	// again.
        	alarmCommandList.clear();
        	int val =checkRange(b[ 1], 0, 2);			 				 
          DensiteGPISupportedAlarm alarm =null;
          // Indices 0, 1, 7 and 9 to 12 are stored but raise no alarm here.
          switch (b[ 0]){
	          case 2:
	          	alarm =logID_TSPresence;
	          	break;	          	
	          case 3:
	          	alarm =logID_VidPresence;
	          	break;
	          case 4:
	          	alarm =logID_AudioPresence;
	          	 break;
	          case 5:
	          	alarm =logID_RefPresence;
	          	break;
	          case 6:
	          	alarm =logID_RefMismatch;
	          	break;
	          case 8:
	            alarm =logID_MpegSynchro;
	            break;
	          case 13:
	          	alarm =logID_TSLimit;
	          	break;
		      }
          
          if(alarm !=null){
          	checkAlarmConfig(alarm, val, alarmCommandList);
		      }
          
          // Commands are only sent once all data is ready. The state table is cleared after
          // notifying so the next update carries only new entries.
          if(allDataReady && alarmCommandList.size() > 0){
        		synchronized(ServiceStateTable){
        			//send alarm now
        			ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
        		}
        		notifyProxyListeners();
		        ServiceStateTable.clear();
        	}
        	return true;
        }      
        
        public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte led_level)
        {
        	//change the LED level for the alarm AND send it to the card
        	led_level =MTDensiteService.getCardValFromGSMAlamLevel(led_level);        	
        	    	
        	setLedLevel(alarm, led_level);  
        }
        
        public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean b)
        {
        	//change the LED enabled state for the alarm AND send it to the card
        	byte led_level =0x00;
        	// A disabled LED is sent as 0x00 without conversion; an enabled one sends the alarm's
        	// own level converted to the card value.
        	if(b){
        		led_level =alarm.getLEDLevel(); 
        		led_level =MTDensiteService.getCardValFromGSMAlamLevel(led_level);
        	}        
        	setLedLevel(alarm, led_level);
        }
        
		/**
		 * Returns the live key set of the static map, shared by all instances.
		 */
		protected java.util.Set getAlarmSet() { 
			return mapAccessIndxAlarm.keySet();
		}
				
				protected void setLedLevel(LEDConfigSupportedAlarm alarm, byte val){
					java.lang.Integer indx =(java.lang.Integer)mapAccessIndxAlarm.get(alarm.getKey());
                                        
                                        // Keys without an index in mapAccessIndxAlarm send
                                        // nothing.
                                        if(indx !=null) {
                                          byte[] b_data =new byte[5];
                                          b_data[0] =0x10;
                                          b_data[1] =0x0C;
                                          // The frame is 0x10, 0x0C, then the 3 stored alarm bytes
                                          // with the middle one replaced by the level. For
                                          // example, stored {5, 1, 0} and level 2 give {0x10,
                                          // 0x0C, 5, 2, 0]. Opcode 4108 is 0x100C, matching the
                                          // first two bytes. An alarm whose index never arrived
                                          // uses the initial three zero bytes.
                                          System.arraycopy(alarmBytes[indx.intValue()], 0, b_data, 2, 3);
                                          b_data[3] =val;					
                                          setCommand(4108, b_data, alarm.getKey(), false);
                                        }				
				}
        
   protected int getReceptionOpcode(int opc) {
     // Maps a request opcode to the opcode of its reply, usually the next value. 4441 is answered
     // by 4448, and an unknown opcode gives -1.
     switch(opc) {
	    case 8:
		    return 9;
	    case 259:
		    return 260;
	    case 4096:
		    return 4097;
	    case 4100:
		    return 4101;
	    case 4106:
		    return 4107;
	    case 4109:
		    return 4110;
	    case 4441:
		    return 4448;
	    case 4482:
		    return 4483;
	    case 4609:
		    return 4610;
        }
        return -1;
   }

   private boolean _0009(byte[] b, java.util.Map exMap)
   {
           // Bits 3 and 4 of byte 0 give the LED value, and bits 0 and 1 both set raise the
           // no-rear alarm. For example, 0x1B gives LED value 3 and alarm value 1, while 0x1A
           // gives alarm 0.
           this.checkLedAlarm(cardLedAlarm, 
         
                              getLedNativeValue((b[0]>>3)&0x03), 
             
                              exMap);
         
                   dispatchAlarm(logID_NoRear, ((b[0]&0x03)==0x03 ?1 :0));
         
           return true;
   }

        private boolean _113E(byte[] b, java.util.Map exMap) {
	        if(b.length>1) {
		        // Byte 0 is a severity character and the rest is the text, decoded with the
		        // platform default charset. A message of one byte or less is rejected.
		        String msg =new String(b, 1, b.length-1);
                msg =getSeverity(b[0])+":"+msg;
                String mmsg =new java.util.Date(System.currentTimeMillis())+" - "+msg;
		        exMap.put("dMSGDEBUG", new MTParameter(mmsg, 1, true, 1));
		        
		        //save the debug message in my buffer
		        debugMessages[debugMessagesInsertIdx] =mmsg;
		        debugMessagesInsertIdx++;
		        debugMessagesInsertIdx %=debugMessages.length;
		        // The slot after the newest message is always cleared, so a null marks where the
		        // ring wraps and at most 29 of the 30 slots hold messages. For example, after
		        // writing slot 29 the index wraps to 0 and slot 0 is emptied.
		        debugMessages[debugMessagesInsertIdx] =null;
                        dispatchAlarm(msgDebugAlarm, msg);
                        return true;
	        }
	        return false;
        }

        private void clearDebugMsgs() {
          for(int i = 0; i < debugMessages.length; i++) {
	          debugMessages[i] =null;
	          debugMessagesInsertIdx =0;
          }
        }

        private static String getSeverity(int s){
        	// Only 'C' and 'W' have their own entries; any other byte maps to SEVERITY[2].
        	if(s=='C')
        		return SEVERITY[0];
        	else
        		if(s=='W')
        			return SEVERITY[1];
        	else
        		return SEVERITY[2];
        }

        private void initTSData() {
	        // Does not touch patBytes, patData or mgtTableBitStream; callers clear
	        // mgtTableBitStream themselves.
	        bitRateMap.clear();
	        mapPidToName.clear();
	        
	        patCRC =null;
	        pmtTableList.clear();
	        tablesList.clear();
	        vctTableBitStream =null;
    	    	sdtTableList.clear();	    	
    	    }
    
	private boolean _113C_2(byte[] b, Map exMap) {
        	if(b.length ==0)
        		return false;
        	
        	// Byte 0 is the table id, not a packet PID, and it selects the branch below.
        	final int PID =b[0]&0xFF;
        	if(PID ==0x00) { // PAT Table
                    if(b.length<4)
        		return false;
                    
                    // the last 4 bytes hold the PAT CRC; an unchanged PAT is ignored
                    if(patCRC !=null){
        		if(patCRC[0] ==b[b.length-4] && patCRC[1] ==b[b.length-3] && patCRC[2] ==b[b.length-2] && patCRC[3] ==b[b.length-1])
        			return false;
        		else
        			System.arraycopy(b, b.length-4, patCRC, 0, 4);
                    }                    
        	else {
        		patCRC =new byte[4];
                        System.arraycopy(b, b.length-4, patCRC, 0, 4);
        	}
                
        	patBytes =b;                  
                sendTSResetToProxy();                    
                // initTSData sets patCRC back to null, so the next PAT after this one is accepted
                // whatever its CRC.
                initTSData();

        	mgtTableBitStream =null;
        	mapPidToName.clear();
                // Timer 1 fires after 10000 ms and requests status and statistics for the new
                // stream.
                MillisCountTimer.startCount(this, 1, 10000);

        	} else if(PID ==0x02) { // PMT Table
                com.briberia.icontrol.asi.mpegts.PMTData pmtData =new com.briberia.icontrol.asi.mpegts.PMTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
                int id =pmtData.id;

                // Keeps one PMT per program id. An older one with the same id is removed and the
                // new one appended, so order follows arrival. Each stored PMT is parsed again for
                // the comparison.
                for(Iterator it =pmtTableList.iterator(); it.hasNext(); ) {
        	        byte[] xxx =(byte[])it.next();
        	        pmtData =new com.briberia.icontrol.asi.mpegts.PMTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(xxx));
        	        if(pmtData.id ==id) {
    	        	        it.remove();
        	        
        	        	      break;
        	        }
                }

              pmtTableList.add(b);

              constructServiceContents(exMap);
      } else if(PID ==0xC8) { // VCT
          vctTableBitStream =new com.briberia.icontrol.asi.mpegts.BitStreamReader(b);
          constructServiceContents(exMap);
      } else if(PID ==0xC7) { // MGT
        mgtTableBitStream =new com.briberia.icontrol.asi.mpegts.BitStreamReader(b);
      } else if(PID ==0x42) {
        // SDT-type tables are kept both raw for buildTStables and parsed in sdtTableList. Repeats
        // are not deduplicated until initTSData.
        tablesList.add(b);
        
        com.briberia.icontrol.asi.mpegts.SDTData d =new com.briberia.icontrol.asi.mpegts.SDTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
        sdtTableList.add(d);
      } else if(PID ==0x46) {
        tablesList.add(b);
        
        com.briberia.icontrol.asi.mpegts.SDTData d =new com.briberia.icontrol.asi.mpegts.SDTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
        sdtTableList.add(d);
      } else {
    	  // At most one stored entry whose first byte is 0 is removed per call, and b is appended
    	  // whatever its id.
    	  for(Iterator it =tablesList.iterator(); it.hasNext();) {
	  	    byte[] xx =(byte[])it.next();
      
	  	    if((xx[0]&0xFF) ==0) {
      		  it.remove();
      		  break;
	  	    }
        	  }
                  tablesList.add(b);
      }
       
       // Until the index-0 timer has fired, tables are only collected and false is returned. The
       // timer is started with 5000 ms on every table received.
       if(!mpegTablesReceived) {
          MillisCountTimer.startCount(this, 0, 5000);
    
          return false;
        }
       
       buildTStables(exMap);
       
       return true;
    }
        
   private boolean _113C(byte[] b, java.util.Map exMap) {
        	if(b.length ==0)
        		return false;
        	
        	final int PID =b[0]&0xFF;
        	if(PID ==0x00) { // PAT Table
                    if(b.length<4)
        		return false;
                    
                    // the last 4 bytes hold the PAT CRC; an unchanged PAT is ignored
                    if(patCRC !=null){
        		if(patCRC[0] ==b[b.length-4] && patCRC[1] ==b[b.length-3] && patCRC[2] ==b[b.length-2] && patCRC[3] ==b[b.length-1])
        			return false;
        		else
        			System.arraycopy(b, b.length-4, patCRC, 0, 4);
                    }                    
        	else {
        		patCRC =new byte[4];
                        System.arraycopy(b, b.length-4, patCRC, 0, 4);
        	}
                
        	patBytes =b;
                // a new PAT resets the TS data and requests all tables from the card
                if(!get_all_sent) {                    
                  sendTSResetToProxy();

                  initTSData();

    	          get_all_sent =true;    		
                  mgtTableBitStream =null;
    	          mapPidToName.clear();
                  MillisCountTimer.startCount(this, 1, 10000);

                  byte[] msg =new byte[2];
                  msg[0] =0x11;
                  msg[1] =0x3F;
    		        setCommand(4415, msg, "GET_ALL_TABLES", true);
  
                  return false;
                }
                
                get_all_sent =false;
    } else if(PID ==0x02) { // PMT Table
      com.briberia.icontrol.asi.mpegts.PMTData pmtData =new com.briberia.icontrol.asi.mpegts.PMTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
      int id =pmtData.id;

      for(Iterator it =pmtTableList.iterator(); it.hasNext(); ) {
        byte[] xxx =(byte[])it.next();
        pmtData =new com.briberia.icontrol.asi.mpegts.PMTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(xxx));
        if(pmtData.id ==id) {
          it.remove();
        
          break;
        }
      }

      pmtTableList.add(b);

      constructServiceContents(exMap);
    } else if(PID ==0xC8) { // VCT
      vctTableBitStream =new com.briberia.icontrol.asi.mpegts.BitStreamReader(b);
      constructServiceContents(exMap);
    } else if(PID ==0xC7) { // MGT
      mgtTableBitStream =new com.briberia.icontrol.asi.mpegts.BitStreamReader(b);
    } else if(PID ==0x42) {
      tablesList.add(b);
        
      com.briberia.icontrol.asi.mpegts.SDTData d =new com.briberia.icontrol.asi.mpegts.SDTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
      sdtTableList.add(d);
    } else if(PID ==0x46) {
          tablesList.add(b);
        
          com.briberia.icontrol.asi.mpegts.SDTData d =new com.briberia.icontrol.asi.mpegts.SDTData(new com.briberia.icontrol.asi.mpegts.BitStreamReader(b));
          sdtTableList.add(d);
    } else {
    	  for(Iterator it =tablesList.iterator(); it.hasNext();) {
	  	    byte[] xx =(byte[])it.next();
      
	  	    if((xx[0]&0xFF) ==0) {
      		  it.remove();
      		  break;
	  	    }
        }
        tablesList.add(b);
    }

    // Until the index-0 timer has fired, tables are only collected and false is returned. The
    // timer is started with 5000 ms on every table received.
    if(!mpegTablesReceived) {
      MillisCountTimer.startCount(this, 0, 5000);
        
      return false;
    }

    buildTStables(exMap);
    
    return true;
    }
        
                
        private void sendTSResetToProxy() {
            // Skipped until all data is ready. The table is cleared so the reset flag is not sent
            // again with later updates.
            if(allDataReady) {
                synchronized(ServiceStateTable){
                    ServiceStateTable.put("dResetTS", ServiceConstants.IntegerParams[0]);
                    notifyProxyListeners();
                    ServiceStateTable.clear();
                }
          }
    }

        private void buildTStables(java.util.Map exMap) {
            // -1 means the TS input status is not yet known, and nothing is built.
            if(tsInput_status ==-1) {
                return;
            }

            com.briberia.icontrol.asi.mpegts.BitStreamReader[] bs;

            switch(tsInput_status) {
                case 2 :
                    // The PAT comes first, then PMTs, other tables, VCT and MGT in that order. For
                    // example, 3 PMTs, 2 other tables and a VCT give 1+2+3+1 = 7 readers. patBytes
                    // must already be set here.
                    int len =1+tablesList.size()+pmtTableList.size();
                    if(vctTableBitStream !=null)
                        len++;
                    if(mgtTableBitStream !=null)
                        len++;

                    bs =new com.briberia.icontrol.asi.mpegts.BitStreamReader[len];
    	    bs[0] =new com.briberia.icontrol.asi.mpegts.BitStreamReader(patBytes);
    	    patData =new com.briberia.icontrol.asi.mpegts.PATData(bs[0]);
    
    	    int idx =1;

    	    for(int i =0; i<pmtTableList.size(); i++) {
    	        bs[idx++] =new com.briberia.icontrol.asi.mpegts.BitStreamReader((byte[])pmtTableList.get(i));	    
    	    }

          	for(int i =0; i<tablesList.size(); i++) {
          	    bs[idx++] =new com.briberia.icontrol.asi.mpegts.BitStreamReader((byte[])tablesList.get(i));
          	}
    	    if(vctTableBitStream !=null)
    		    bs[idx++] =vctTableBitStream;	      
    	    if(mgtTableBitStream !=null)
    	  	    bs[idx++] =mgtTableBitStream;
    
      	    break;
            default :
      	    // Any status other than 2 publishes an empty table array and null stats and drops the
      	    // raw lists. mpegTablesReceived is reset so the next batch again waits for the index-0
      	    // timer.
      	    bs =new com.briberia.icontrol.asi.mpegts.BitStreamReader[0];
      	    exMap.put("0:MPEG:Tables", bs);
      	    exMap.put("0:tsStats", null);
      		
    	    tablesList.clear();
      	    pmtTableList.clear();
      		
      	    mpegTablesReceived =false;

      	    processProgramLists(exMap);
      		
      	    return;
            }
            
            

            exMap.put("0:MPEG:Tables", bs);
            constructServiceContents(exMap);
            processProgramLists(exMap);
        }
        
        public void timeout(int idx) {
          if(idx ==0) {
          	boolean not =false;
            // One index-0 timeout serves only one of the two waits. While an all-params request is
            // pending, that request is marked received and mpegTablesReceived is left false, so
            // the tables wait for a later index-0 timeout.
            if(allParamsMsgSent && !allParamsReceived) {
            	allParamsReceived =true;

              not =true;
            } else if(!mpegTablesReceived) {
	      mpegTablesReceived =true;
            
	      not =true;

              if(initDone) {
	      	synchronized(ServiceStateTable) {
		        buildTStables(ServiceStateTable);
		      }
                  
		      notifyProxy();
            	}
          	}
            
            if(not) {
            	synchronized(WAIT_OBJ) {
    	    	  try { 
   	               	WAIT_OBJ.notify();
                	} catch(Exception ex) {log.error("timeout",ex);}
              }
            }
          } else if(idx ==1) {
            // Each opcode equals the two bytes sent: 4434 is 0x1152, 4437 is 0x1155 and 4422 is
            // 0x1146.
            setCommand(4434, new byte[] {0x11,0x52}, "vTS_TR290_UNREF_STATUS", true);
            setCommand(4437, new byte[] {0x11,0x55}, "tsStats", true);
            
            setCommand(4422, new byte[] {0x11,0x46}, "TR290_UNREF_RESET", true);
            processTS_GET_Msgs(null);
          } else if(idx ==2) {
            java.util.Map map =new java.util.HashMap();
            checkAlarmExpiration(System.currentTimeMillis(), map);
            // The proxy is notified only when some alarm state changed on expiry.
            if(map.size() >0) {
          	  synchronized(ServiceStateTable) {
          	    ServiceStateTable.putAll(map);
          	    notifyProxy();
    	        }
    	      }
    	    } else if(idx ==3) {
            timeoutStreamingStart();
          }
    }
        
    private boolean _0104(byte[] b, java.util.Map exMap) {	     
        java.lang.String[] x =DensiteByteParser.parseSerialNumber(b);
                
      if(x !=null) {
        // The serial is shown as the first two parts, a dash, then the last two; for example,
        // "AB", "12", "34", "56" gives "AB12-3456". A null parse result is rejected.
        exMap.put("serialNumber", new MTParameter(x[0]+x[1]+"-"+x[2]+x[3], 1, true, 1));

        return true;
	    }
                
      return false;
    }

    private boolean _1015(byte[] b, java.util.Map exMap) {
        // This is a big-endian 16-bit block offset from bytes 0 and 1; for example, 0x01, 0x02
        // gives 258. The mask keeps it in 0..65535, and a block above maxLenStatus is ignored but
        // still reported as handled.
        int offset =(b[0]&0xFF)<<8|b[1]&0xFF;
        
        if((offset<0) || (offset>maxLenStatus))
    	return true;
        
        // The whole frame, offset bytes included, is stored, so statusBytes needs maxLenStatus+1
        // entries.
        statusBytes[offset] =b;
                
        if(parseAllCalled) {
      	  parseStatus(offset, exMap);
        } else if(getStatusCalled) {
      	  // Before the full parse, blocks must arrive in order from offset 0. A gap stops
      	  // lastOffset, and later blocks are only stored. Once the last block arrives in order,
      	  // everything is parsed once and each later block is parsed alone.
      	  if(lastOffset+1 ==offset) {
	      	lastOffset =offset;
            
	      	if(offset ==maxLenStatus) {
                  parseAllStatus(exMap);
            
                  parseAllCalled =true;
                }
              }
        }
        
        return true;
    }
    
    private void parseAllStatus(java.util.Map exMap) {
    	    parse_INPUT_STATUS(exMap);
    	    parse_OUTPUT_STATUS(exMap);
    	    parse_REF_STATUS(exMap);
			parse_REF_Selected(exMap);
    	    parse_TS_INPUT_STATUS(exMap);
    	    parse_REAR_TYPE(exMap);
    	    parse_VID_ASPECT_RATIO_INPUT(exMap);
    	    parse_VID_SELECT_TYPE_INPUT_STATUS(exMap);
			parse_AUD_SELECT_TYPE_INPUT_STATUS(exMap);
			parse_VID_SYNC_STATUS(exMap);
 		    parse_AUD_SYNC_STATUS(exMap);
			parse_TS_CHANNEL_COUNT(exMap);
    	    parse_TUNER_INPUT_STRENGTH(exMap);
    	    parse_TS_SELECTED_MPEG_PROGRAM(exMap);
 			parse_TS_SELECTED_VID_PID(exMap);
    	    parse_TS_SELECTED_AUD_PID(exMap);
    	    parse_REF_MISMATCH(exMap);
    	    parse_BOARD_REV(exMap);
    	    parse_TS_INPUT_TYPE(exMap);
    	    parse_SELECTED_VID_STREAM_ENCRYPTION(exMap);
 			parse_TS_LIMIT_ERR_STATUS(exMap);
 			parse_SELECTED_AUD_TYPE(exMap);
			parse_ETH_PORT_STATUS(exMap);
    	    parse_PCR_CLOCK_RCVRY_PROBLEM(exMap);
			parse_INPUT_STATUSES(exMap);
			parse_CC_PRESENCE(exMap);
			parse_CARD_MODEL(exMap);
			parse_CARD_IP_Status(exMap);
			parse_CARD_IP_Mask_Status(exMap);
			parse_CARD_IP_Gateway_Status(exMap);
			// Sections are nested by service version, and each threshold includes all lower ones.
			// So 900 runs every section from 200 to 320 plus the dialnorm value, but not the ones
			// capped below 900. With the default of 100, only the base set is parsed.
			if(serviceVersion>=200)
			{				
                parse_VIDEO_MPEG_TYPE(exMap);
				parse_PSIP_PRESENCE_VALIDITY(exMap);
				parse_AFD_IN_STATUS(exMap);
				parse_AFD_OUT_STATUS(exMap);
				parse_SEC_AUD_TYPE(exMap);
				parse_SEC_AUD_STATUS(exMap);
				parse_SEC_AUD_PID(exMap);
				parse_SEC_AUD_AC3_SERVICE(exMap);
				parse_SEC_AUD_AC3_SRC_CH(exMap);
				parse_SEC_AUD_AC3_LFE_PRES(exMap); 			
				parse_SEC_AUD_AC3_SAMPL_RATE(exMap);
				parse_SEC_AUD_AC3_BIT_RATE(exMap);
				parse_ADVISORY_VCHIP(exMap);
				parse_TR101_290_WARNING(exMap);
				parse_TR101_290_ERROR(exMap);
				parse_TUNER_CURRENT_MODULATION(exMap);
				parse_TUNER_SELECTED_FREQ(exMap);
				parse_TUNER_CH_LOCK_STATE(exMap);
				parse_TUNER_TYPE_INSTALLED(exMap);
				parse_CARD_LABEL(exMap);
				parse_VCT_CHANNEL_NAME(exMap);
				parse_VCT_CHANNEL_MAJOR_NUM(exMap);
				parse_VCT_CHANNEL_MINOR_NUM(exMap);
				parse_VCT_MODULATION_MODE(exMap);
				parse_VCT_SERVICE_TYPE(exMap);
				parse_PSIP_TSID(exMap);
				parse_PSIP_STT(exMap);
				parse_DECODED_PROG_NAME(exMap);
				parse_CH_ETT(exMap);
                if(serviceVersion>=210)
                { 
                    parse_TUNER_BIT_ERROR_RATE(exMap);
                    parse_TUNER_RF_IN_SNR(exMap);
                    parse_TUNER_RF_CH_NAME(exMap);                    
                    if(serviceVersion>=230) {
                        parseDolyGenProg(exMap);
                        parseDolyProgConfig(exMap);
                        parseDolyProg1CodingMode(exMap);
                        parseDolyProg2CodingMode(exMap);
                        parseDolyProgLFE(exMap);
                        parseDolyProg1Dialnorm(exMap);
                        parseDolyProg2Dialnorm(exMap);
                        parseSECAudStatus(exMap);
						if(serviceVersion >= 300) {
  		          	parseProxyFrameRateStatus(exMap);
  		          	parseEthPortSelection(exMap);
  		          	if(serviceVersion >= 310) {
                    		parseDVBS2_RealFreq(exMap);
                    		parseDVB_SYMBOL_RATE_STATUS(exMap);
                    		parseDVB_BIT_RATE_STATUS(exMap);
                    		parseDVB_CODE_RATE_STATUS(exMap);
                    		parseTUNER_BIT_ERROR_RATE_DVB(exMap);
	            			parse_TUNER_DVB_IN_SNR(exMap);
	            			parse_TUNER_SIGNAL_STRENGTH(exMap);
	            			parse_TUNER_AQUISITION_STATE(exMap);
	            			parse_TUNER_LOCK_STATE(exMap);
	            			parse_TUNER_VOLTAGE_STATUS(exMap);
                                        parse_DVBCI_CAM_STATUS(exMap);
                                        parse_HEALTH_STATUS(exMap);                                            
                                              if(serviceVersion>=320) {
                                                parsePrimaryAudStatus(exMap);
                                                if(serviceVersion ==900) {
                                                  parse_DIALNORM_VALUE(exMap);
                                                }
                                                        
                                                 if(basebandProbingSupported) {
	                                                 }
	                                                 if((serviceVersion >=323)&&(serviceVersion<900))
	                                                	 {
	                                                	 parseEthPortSpeedStatus(exMap);
	                                                	 parseEthAddressStatus(exMap);
	                                                 }
	                                                 if((serviceVersion >=330)&&(serviceVersion<900))
	                                                	 parseInputStatusExt(exMap);
                                               }
                         	}
					}
                }
            }
        }
	}
}
