/*
 * Handles a sync pulse generator card. Its lookup entries are fixed, with no firmware-based
 * service type. Periodic status processing turns input status bytes into timecode presence and
 * reference-mismatch alarms and into reference and URS status indexes, placing only changed values
 * into the exchange map. setTCSource sends the timecode source command, and fillSpecificInfo
 * supplies the four-entry choice lists for that source and for the reference source.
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

public class MTDensiteService_86  extends MTDensiteService_77 {
    static Logger log = Logger.getLogger(MTDensiteService_86.class);
	/**
	 * @throws RemoteException
	 */
	public MTDensiteService_86() throws RemoteException {
		super();
		maxRef = 3;
	}
	  protected  Entry[] getEntries(){
		    log.info("Service SPG-1801 Started");
			// The service type sits directly in slot 2, so this class needs no version check to
			// pick a panel.
			Entry[] tmp = {new Name("SPG-1801"),
		    new Comment("Sync Pulse Generator"),new BasicServiceType("densite.SPG1801_86"),new MirandaServiceStatus("OK"),
		    new  ServiceInfo("SPG-1801","Miranda Technologies Inc.","Miranda Technologies Inc.","1.00","SPG-1801","0845-9900-100 (fw: "+firmware_version+")")};
		    return tmp;
	  }
	  protected String getDeviceName(){
	    	return "SPG-1801";
	      }
	 
	protected void processTCAlaram(){
		// Skips processing only when both the timecode source and the input status are still -1.
		if(this.tcSource==-1&&this.inputStatus==-1){
			return ;
		}
		int tmp=0;	
		if(tcSource==0){
			// In source mode 0, presence counts only when LTC, VITC and URS are all present; the
			// other modes check one signal each. Any other tcSource value leaves tmp at 0.
			tmp = ltcpresence!=0&&dvitcpresence!=0&&ltcUrspresence!=0?1:0;
			
		}else if(tcSource==1){
			tmp = ltcpresence!=0?1:0;
		}else if(tcSource==2){
			tmp = dvitcpresence!=0?1:0;
		}else if(tcSource==3){
			tmp = ltcUrspresence!=0?1:0;
		}
		
		// The alarm is sent only when presence changes, not on every pass.
		if(tcpresence!=tmp){
			tcpresence=tmp;
			this.dispatchAlarm(this.logID_TC, tmp);
		}
	}
	public void setTCSource(String type, Object val) {
		// The new value is bounded to 0..3, matching the four timecode choices. Integer.MAX_VALUE
		// means there is nothing to send.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), tcSource, 0, 3 );
		if(v==Integer.MAX_VALUE){
			return;
		}
		
		// The first two bytes repeat the low two bytes of the command id 0x113A, and the third
		// byte holds the selected source.
		byte []msg = new byte[3];
		msg[0] = 0x11;
		msg[1]=0x3A;
		msg[2]=(byte)v;
		 
		setCommand(0x0000113A,msg, "dTimecodeSrc",false);
		
	}
	 protected void fillSpecificInfo(Map infoMap) {
		 MTChoiceInfo chInf = new MTChoiceInfo();
		 chInf.name="Timecode Source";
		 chInf.choices=new MTChoice[4];
		 chInf.choices[0]=new MTChoice(LEX.GenericKeys[75], null,true);
		 chInf.choices[1]=new MTChoice("LTC", null,true);
		 chInf.choices[2]=new MTChoice("VITC", null,true);
		 chInf.choices[3]=new MTChoice("URS", null,true);
		 infoMap.put("dTimecodeSrc_INFO", new MTParameter(chInf,22,true,2) );
		 chInf = new MTChoiceInfo();
		 chInf.name="Reference Source";
		 chInf.choices=new MTChoice[4];
		 chInf.choices[0]=new MTChoice(LEX.GenericKeys[75], null,true);
		 chInf.choices[1]=new MTChoice(LEX.GenericKeys[76], null,true);
		 chInf.choices[2]=new MTChoice(LEX.GenericKeys[77], null,true);
		 chInf.choices[3]=new MTChoice("Internal", null,true);
		 infoMap.put("avRefOrigin_INFO", new MTParameter(chInf,22,true,2) );
		
	}
	 protected void refreshSPGOptionDependents(Map exMap){
		 
	 }
	 protected void processTimingSliders_I(int out,Map exMap){
		 // A maxV of 0 leaves both sliders untouched, -1 disables them, and any other value
		 // enables them.
		 if(maxV[out]==0){
			 return;
		 }
		 boolean on=maxV[out]==-1?false:true;
		 changeParameterInfo(exMap, VID_VERT_TIMINGS_INFO[out],on, null);
		 changeParameterInfo(exMap, VID_HORIZ_TIMIGS_INFO[out],on, null);
		 
	 }
	 
	 
	 protected void processOutputMismatchStatuses(Map exMap){
		 if(inputStatus==-1){
			 return ;
		 }
		 // Bit 0 of status byte 2 is the output 1 mismatch and bit 1 is output 2. For example,
		 // 0x02 gives 0 and 1, and the combined alarm below becomes 1.
		 int v=inputStausBytes[2]&1;
		 if(out1RefMismatch!=v){
			 out1RefMismatch=v;
			 exMap.put("avRefMis1",ServiceConstants.IntegerParams[v]);
		 }
		 v = (inputStausBytes[2]>>1)&1;
		 if(out2RefMismatch!=v){
			 out2RefMismatch=v;
			 exMap.put("avRefMis2",ServiceConstants.IntegerParams[v]);
		 }
	
		 // The combined alarm is 1 if either output mismatches, and it is dispatched only when
		 // that result changes.
		 v = out1RefMismatch==1 || out2RefMismatch==1?1:0;
		 if(outRefMismatch!=v){
			 outRefMismatch=v;
			 dispatchAlarm(logID_IOMismatch, v);
		 }
	 }
		protected void processSPGRefStatuses(Map exMap){
			int v=0;
			// rearVal 2 forces 9 and a clear bit 7 gives 8. Otherwise the low 7 bits map 12 to 6
			// and 16 to 7, and other codes go through checkRange with bounds 0 and 5.
			if(rearVal==2){
				v=9;
			}else if( (inputStausBytes[4]&0x80)==0){
				v=8;
			}else{
				v = inputStausBytes[4]&0x7F;
				if(v==12){
					v=6;
				}else if (v==16){
					v=7;
				}else {
					v=checkRange(v, 0, 5);
				}
			
			}
				
			if(externalStatus!=v){//changed
				externalStatus=v;
				exMap.put("dRefExtPres",ServiceConstants.IntegerParams[v]);
			}
			if( (inputStausBytes[5]&0x80)==0){
				v=8;
			}else{
				// The low 6 bits minus 18 give the URS index; for example, 0x94 gives 20 - 18 = 2.
				// If bit 6 is also set, as in 0xD4, a result of 2 or less becomes 5.
				v = (inputStausBytes[5]&0x3F)-18;
				if( (inputStausBytes[5]&0x40)!=0&&v<=2){
					v=5;
				}
					
			}
			
			// The value is passed through checkRange with bounds 0 and 8 before it is used to
			// index IntegerParams.
			v=checkRange(v, 0, 8);
			if(ursStatus!=v){//changed
				ursStatus=v;
				exMap.put("dRefURSPres",ServiceConstants.IntegerParams[v]);
			}
		}
}
