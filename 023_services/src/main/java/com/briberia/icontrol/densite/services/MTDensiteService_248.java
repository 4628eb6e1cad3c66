/*
 * Extends the MTDensiteService_252 card service with a monitor-selection control and an audio MSB
 * adapter. One query/reply pair is added: 0x1000/0x1001. Selection writes go out with 0x1002 from
 * setMonitoring or from MSB channel-source commands. checkMSBStatus combines the inherited
 * per-channel statuses msbStatus1 and msbStatus2 into one flag according to the selected channel
 * and pushes changes through processSignal. The adapter is configured in doExtraInit before the
 * parent runs. processPostInit starts it after the parent finishes and then forces one status
 * push.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_Audio;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_248 extends MTDensiteService_252 implements MSBAdapterParent,MSBRelationInterface
{
		static Logger log = Logger.getLogger(MTDensiteService_248.class);
		private Audio_MSBAdapter msbAdapter;

		/**
		 * Stays -1 until the first 0x1001 reply, and checkMSBStatus does nothing while it is -1.
		 */
		private int monitorSelectionVal = -1;
		/**
		 * Combined signal state last pushed to the adapter.
		 */
		private boolean msbStatus;

		public MTDensiteService_248() throws RemoteException {
		super();

		//init
		msbAdapter =new Audio_MSBAdapter(this);
		}

		/** Overwrite methods from super classes*****************************************************************************/
	
		protected void doExtraInit() {
				log.info("Service 1033 Started");
		
				//init from MSB adapter
				msbAdapter.setData(data);
				// The three labels are in the same order as the aSelMntr_INFO choices, so index
				// 0..2 means the same channel in both.
				msbAdapter.initializeParameters_Data("ADA-1033","ADA-1033","ADA-1033",new String[]{"OUT: 1","OUT: 2","OUT: 1+2"},-1);
		
				//call super
				super.doExtraInit();
		}
	
		@Override
		protected Entry[] getEntries(){
			String name="ADA-1033";
		
			//init the alarms
			initAlarms(name);
		
			return  new Entry[]{
					new Name(name),
					new Comment("Analog Audio DA With Remote Gain - MSB Compliant"),
					new BasicServiceType("densite.ADA1033_248"), 
					new MirandaServiceStatus("OK"),
					new ServiceInfo(
							"ADA-1033",
							"Miranda Technologies Inc.",
							"Miranda Technologies Inc.",
							"1.00",
							"ADA-1033",
							"479-9900-306 (fw: "+firmware_version+")"
							)
			};
		}
	
		@Override
		protected int getCommandCount(){
			// Sizes the command array that fillExtraCommands adds to.
			return 10;
		}
	
		@Override
		protected void fillExtraCommands(MTDensiteCommand[] x,int idx){
			// Monitoring Selection
			x[idx] = new MTDensiteCommand();x[idx].message= new byte[]{0x10, 0x00};x[idx].upcode=0x1000;x[idx].commandType=10;
		}
	
		protected void fillExtraInfo(HashMap x){
			// aSelMntr_INFO
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name="Channel";
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice("OUT: 1", null,true); 
			chInf.choices[1] = new MTChoice("OUT: 2", null,true); 
			chInf.choices[2] = new MTChoice("OUT: 1+2", null,true); 
			x.put("aSelMntr_INFO",new MTParameter(chInf,22,true,2));
		}

		///////////////////////////////////////////////////////////////////////////////////////////////
		/** Receiving part****************************************************************************/
		///////////////////////////////////////////////////////////////////////////////////////////////
		protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)  {
			// Only 0x1001 is handled here; every other opcode goes to the parent.
			if(message.upcode == 0x1001) return _1001(message, exMap);
			return super.messageReceived(message,exMap);
		}

		protected int getReceptionOpcode(int opc){
			if(opc == 0x1000) return 0x1001;
			return super.getReceptionOpcode(opc);
		}

		//---------------------------------------------------------------------------------------------------------------
		//Monitoring Selection
		//---------------------------------------------------------------------------------------------------------------
		private boolean _1001(MTDensiteCommand message, HashMap exMap) {
			int v = message.message[0];
			// Maps raw values onto the three choices: 0 stays 0, 1 stays 1, 2 stays 2, 3 becomes
			// 1, and anything above 3 becomes 2.
			if (v == 3) v = 1;
			if (v > 2) v = 2;

			// Publishes only on change and then refreshes the MSB source and signal.
			if(monitorSelectionVal != v){
				monitorSelectionVal = v;
				exMap.put("aSelMntr", ServiceConstants.IntegerParams[monitorSelectionVal]);
				updateSrcSelection();
			}
			return true;
		}

		/**
		 * Recomputes the combined status without forcing, so nothing is pushed unless it changed.
		 */
		protected void processMSBStatus(){
			checkMSBStatus(false);
		}
		
		public JoinManager getJoinManager(){
			return joinManager;
		}

		public boolean isServiceInitialized(){
			return allDataReady;
		}
	
	
		/***********************************************************************************
		 * MSBAdapterParent implementation
		 **********************************************************************************/
		protected void processPostInit(){
			//Initialization Flow
			super.processPostInit();
		
			//Initialize the MSBAdapter Command...
			msbAdapter.initializeParameters_Command(monitorSelectionVal);
		
			//Start the MSBAdapter ...
			msbAdapter.initAdapter();
		
			//update the Sources
			checkMSBStatus(true);
		}
	
		//call as soon as the monitoring selection is changed
		private void updateSrcSelection(){
			// Changes before initialization are skipped; the forced push in processPostInit covers
			// the state at that point.
			if(!allDataReady) return;
		
			//MSB update the Source Selection associated to the Channels
			msbAdapter.updateChannelSource(monitorSelectionVal); 

			//MSB update the signal status
			checkMSBStatus(false);
		}

		protected void processSignal(){
			// Ignored until allDataReady, so the adapter is never told about a signal before it
			// has started.
			if(!allDataReady) return;

			//MSB User Session : listen to signal changes
			msbAdapter.signalStatusChanged(msbStatus);
		}
	
		/***********************************************************************************
		 * MSBRelationInterface implementation
		 **********************************************************************************/
		public void setRelationListener(MSBRelationListener rtl){
			msbAdapter.setRelationListener(rtl);
		}
	
		public String getToken(){
			return msbAdapter.getToken();
		}
	
		public MSBRelationData getMSBRelationData(){
			return msbAdapter.getMSBRelationData();
		}

		public MSBRelationCommand getMSBRelationCommand(HashMap map){
			return msbAdapter.getMSBRelationCommand(map);
		}
	
		public HashMap setMSBRelationCommand(MSBRelationCommand command){
		
			//MSB User Session : process the Channel Source update
			int src = ((MSBRelationCommand_Audio)command).getChannelSource();
			// A new source in 0..3 becomes a 0x1002 write and returns null without consulting the
			// adapter. The published value changes only when the card's 0x1001 reply arrives.
			if(src != monitorSelectionVal && src>=0 && src <= 3){
				byte[] msg = new byte[3];
				msg[0] = 0x10;msg[1] = 0x02;msg[2] = (byte)src;
				setCommand(0x1002, msg, "aSelMntr",false);
				return null;
			}

			return msbAdapter.setMSBRelationCommand(command);
		}	
	
		public boolean isPersistanceRequired(){
			return msbAdapter.isPersistanceRequired();
		}
	
		protected boolean writeServiceAttributes(PersistentData state){
			msbAdapter.writeServiceAttributes(state);
			return super.writeServiceAttributes(state);
		}
	
		/** 
		 * Stop command to deal with service unregistration, LUS and MSB client
		 */
		public void stopCommand(){
			msbAdapter.cleanUp();
			msbAdapter = null;
			super.stopCommand();
		}
	
		/*******************************************************************************
		 * Internal MSB relation processing
		 ******************************************************************************/
		private void checkMSBStatus(boolean forceIt){

			//call only we received all the initialization commands
			if(monitorSelectionVal == -1) return;
			// Both per-channel statuses must have arrived as well.
			if(msbStatus1 == -1 || msbStatus2 == -1) return;

			// the signal status follows the monitored channel(s)
			int v = 0;
			// Selection 0 follows channel 1 and selection 1 follows channel 2. Selection 2 is 1 if
			// either channel is 1, so statuses 0 and 1 give 1.
			if(monitorSelectionVal == 0) v = msbStatus1;
			else if(monitorSelectionVal == 1) v = msbStatus2;
			else v = (msbStatus1 == 1 || msbStatus2 == 1) ? 1 : 0;

			// check for an update
			if( (msbStatus && v == 0) || (!msbStatus && v == 1) || forceIt ){
				msbStatus = (v == 1);

				//MSB Signal : update the Status
				processSignal();
			}
		}
	
		//set the Monitoring Selection
		protected void setParam(Object paramID, String type, Object val) {
			// The null check lets a null id fall through to the parent.
			if(paramID != null && paramID.equals("aSelMntr")) setMonitoring(val,type);
			else super.setParam(paramID, type, val);
		}

		private void setMonitoring(Object val, String type)  {

			// Clamped to 0..2; Integer.MAX_VALUE means nothing to send.
			int v  = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), monitorSelectionVal, 0, 2);
			if(v == Integer.MAX_VALUE) return;

			byte[] msg = new byte[3];
			msg[0] = 0x10;msg[1] = 0x02;msg[2] = (byte)v;

			setCommand(0x1002, msg, "aSelMntr",false); 
		}
	
}
