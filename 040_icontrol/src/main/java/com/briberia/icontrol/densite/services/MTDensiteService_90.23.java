package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.commonparams.VideoAudioProbingClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTDensiteService_90 extends MTDensiteCardService2 implements IRD3801_0089Interface, GenericControlParameterListener, MillisCountTimerClient,
		MSBRelationInterface, MSBAdapterParent, IRDRawDataStream.ParentClass, VideoAudioProbingClass.VideoAudioProbingClassOwner {

	
	/* *************************************************************************************************************************
	 * Recurring alarms
	 * *************************************************************************************************************************
	 */
	// Tuner Alarms
	private StatusLogAlarm tnrDVB_ber;
	/**
	 * This holds the last value sent for the alarm, so an unchanged status is not dispatched
	 * again.
	 */
	private String tnrDVB_ber_val;
	
	private StatusLogAlarm tnrDVB_esNo;
	private String tnrDVB_esNo_val;

	private StatusLogAlarm tnrDVB_SignalStrength;
	private String tnrDVB_SignalStrength_val;

	private StatusLogAlarm tnrDVB_SignalState;
	private String tnrDVB_SignalState_val;
	
	
	
	
	
	private void disableDVBAlarms(){
		
		// A null cached value always counts as a change, so the first call dispatches all four
		// alarms and later calls send nothing until another value is stored.
		if(tnrDVB_ber_val!=null && tnrDVB_ber_val.equals("Not Applicable"))
		{
            // don't repeat this status update
		}
		else
		{
		    tnrDVB_ber_val="Not Applicable";
		    dispatchAlarm(tnrDVB_ber, tnrDVB_ber_val);
		}
		if(tnrDVB_esNo_val!=null && tnrDVB_esNo_val.equals("Not Applicable"))
		{
            // don't repeat this status update
		}
		else
		{
			tnrDVB_esNo_val="Not Applicable";
		    dispatchAlarm(tnrDVB_esNo, tnrDVB_esNo_val);
		}
		if(tnrDVB_SignalStrength_val!=null && tnrDVB_SignalStrength_val.equals("Not Applicable"))
		{
            // don't repeat this status update
		}
		else
		{
			tnrDVB_SignalStrength_val="Not Applicable";
		    dispatchAlarm(tnrDVB_SignalStrength, tnrDVB_SignalStrength_val);
		}
		
		if(tnrDVB_SignalState_val!=null && tnrDVB_SignalState_val.equals("Not Applicable"))
		{
            // don't repeat this status update
		}
		else
		{
			tnrDVB_SignalState_val="Not Applicable";
		    dispatchAlarm(tnrDVB_SignalState, tnrDVB_SignalState_val);
		}
		
	}
	
	
	
	
	
	
	/* *************************************************************************************************************************
	 * Tuner Specific support for the DVB
	 * *************************************************************************************************************************
	 */
	
	private int tuner_channel=-1;
	
	
	/* *********************************************************
	 * 
	 * ATSC Channel Management
	 *
	 * *********************************************************
	 */
	static MTChoice selectedChoices[];
	MTChoice availChoices[];
	MTChoice atscAllChannelList[];
	
	
	
	// used to repopulate the dropdowns
    private void refreshAtscChannelList( Map exMap)
    {	    
		// dAtscChannel 
		// there are two lists, available channels and selected channels, we need to offer both combined
		List  cmbSelectedChannelsList= new ArrayList();
	
		// headings to separate the list
		cmbSelectedChannelsList.add("Available Channels");
		
		if(availChoices!=null)
		for(int i=0; i<availChoices.length; i++)
		{
			 cmbSelectedChannelsList.add(availChoices[i].label);
		}   
		cmbSelectedChannelsList.add("All Channels");
		// This is the index of the first selected channel. With 3 available channels, the heading
		// sits at 0, the available channels at 1 to 3, "All Channels" at 4, and selected channels
		// start at 5.
		int cmbSelectedChannelsStartAllIndex=cmbSelectedChannelsList.size();
		
		if(selectedChoices!=null)
		for(int i=0; i<selectedChoices.length; i++)
		{
			cmbSelectedChannelsList.add(selectedChoices[i].label);
		
		}

		
		String xx []= new String[cmbSelectedChannelsList.size()];
		
		cmbSelectedChannelsList.toArray(xx);

		atscAllChannelList=new MTChoice[xx.length];
		for(int i=0; i<atscAllChannelList.length; i++)
		{
			atscAllChannelList[i]=new MTChoice(xx[i],null,true);
		}
		MTChoiceInfo chInfo=new MTChoiceInfo();
		chInfo.name="Selected Channel";
		chInfo.choices=atscAllChannelList;
		exMap.put("dAtscChannel_INFO",new MTParameter(chInfo,22,true,2));
		if (tuner_channel!=-1){
			// tuner_channel counts from the start of the selected part of the combined list.
			int idx = tuner_channel+cmbSelectedChannelsStartAllIndex;
			if (idx!=-1){
				exMap.put("dAtscChannel",new MTParameter( new Integer(idx), 1,true,1)); // All channels
			}
		}
    }
    
    

	private void set_ATSC_TUNER_CHANNEL(String type,Object val){

		int v = ((Integer)val).intValue();

	 	// Indexes past the combined list are ignored.
	 	if (v<atscAllChannelList.length){

			String selectedItem=atscAllChannelList[v].label;

			if (selectedItem!=null){
				// section headings are not selectable
				if(selectedItem.equals("Available Channels")) return;
				else if(selectedItem.equals("All Channels")) return;
				else if (v<availChoices.length){ //  When the index in All channels list is less than available list size, it is an available channel.
		 	 	 	// Subtracting 1 skips the leading "Available Channels" heading.
		 	 	 	setTunerChannel("SET", new Integer(v-1));
				}
				else{
					int offset = availChoices.length;
					setSelectChannel("SET", new Integer(v-offset));
				}
			}

		}
	}


	/* *********************************************************
	 * 
	 * n-Cellz utility stuff
	 *
	 * *********************************************************
	 */

	static String convertText(byte[] b) {
		// The first two bytes are skipped, so arrays of length 2 or less give "".
		if (b.length > 2) {
			byte[] d = new byte[b.length - 2];
			System.arraycopy(b, 2, d, 0, d.length);
			return toText(d);
		} else
			return ("");
	}	
	/**
	 * Converts a byte array to a string.
	 *
	 * @param b the byte array.
	 *
	 * @return the string value.
	 */
	private static String toText(byte[] b) {
		try {
			// A first byte of 0 to 5 selects a character set through ISO_CHARSET_ID, 17 marks
			// UTF-16 for the remaining bytes, and any other value means the whole array is
			// ISO-8859-1 text. An empty array throws here and ends in the catch, which returns "".
			if ((b[0] < 0 || b[0] > 5) && b[0] != 17) {
				// The first zero byte ends the text, so trailing padding is dropped.
				for (int i = 0; i < b.length; i++) {
					if (b[i] == 0) {
						if (i > 0) {
							byte[] bb = new byte[i];
							System.arraycopy(b, 0, bb, 0, i);
							return new String(bb, "ISO-8859-1");
						} else
							return ("");
					}
				}

				return new String(b, "ISO-8859-1");
			}
			else if (b[0] == 17) {
				byte[] nb = new byte[b.length - 1];
				System.arraycopy(b, 1, nb, 0, nb.length);
				return new String(nb, "UTF-16");
			} else {
				// Text starts after the selector byte and must be zero-terminated. Without a zero
				// byte this branch returns "", and a zero right after the selector also gives "".
				for (int i = 1; i < b.length; i++) {
					if (b[i] == 0) {
						if (i > 1) {
							byte[] bb = new byte[i-1];
							System.arraycopy(b, 1, bb, 0, i-1);
							return new String(bb, "ISO-8859-" + ISO_CHARSET_ID[b[0]]);
						} else
							return ("");
					}
				}

				return ("");
			}
		} catch (Exception ex) {
			log.error("parseNames", ex);
			return ("");
		}
	}
	/**
	 * Maps the first character (0-5) to the ISO character set id.
	 */
	private static final int[] ISO_CHARSET_ID;
}
