package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ShortLabel;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;

/**
 * Service for the XVP-3901 card
 * 
 */
public class MTDensiteService_102 extends MTDensiteCardService2 implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient, DynamicProcClass.DynamicProcClassOwner, XVP3901_0102Interface, GenericParamClassOwner
{	
	/**
	 * These values are compared with the output ratio, where 0 means 4:3 and anything else means
	 * 16:9.
	 */
	private static int		RATIO_4_3								= 0;
	private static int		RATIO_16_9								= 1;
	
	private byte[]			inStatusBytes;
	/**
	 * A value of -1 means it has not been received from the card yet; the position updates wait
	 * for it.
	 */
	private int				afdMode									= -1;
	private int				outAspectRatio							= -1;
	private int				typeConv								= -1;
	private int				typeConv_SD								= -1;
	private int				idx_Vmax_IN_SD							= -1;
	private int				idx_Hmax_IN_SD							= -1;
	private int				idx_Vmax_OUT_SD							= -1;
	private int				idx_Hmax_OUT_SD							= -1;
	private int				idx_Freq_OUT_SD							= -1;
	private byte[]			alarmBytes;
	private int[]			alarmsVals;
	private int				hPos_out								= -1;
	private int				vPos_out								= 0;
	private int				hPos_out_SD								= -1;
	private int				vPos_out_SD								= -1;
	private int				supFormatMaxIndex;
	private XVP3901_AGC agcHandler;
	byte[]  instantLoudnessMsg = null;
	String[] lastLoudnessStrIn = { "N/A", "N/A", "N/A", "N/A"};
	String[] lastLoudnessStrOut = { "N/A", "N/A", "N/A", "N/A"};
	private int _3DOperatingMode = -1;
	private boolean is3DXBoard = false;
	
	/**
	 * A value of -1 means the position has never been published.
	 */
	private int arcPos_out_hd		= -1;
	private int arcPos_out_sd		= -1;

	/**
	 * ARC SD was updated.<br>
	 */
	private void rcp200_updateARC_SD()
	{
		try
		{
			// Any output ratio other than 0, including the unset -1, is treated as 16:9.
			int inRatio = (isInput43()) ? RATIO_4_3 : RATIO_16_9;
			int outRatio = (outAspectRatio == 0) ? RATIO_4_3 : RATIO_16_9;
			
			synchronized (ServiceStateTable)
			{
				// While any SD index is still -1 a table lookup throws. The exception is logged
				// and notifyProxy is skipped, and entries already put before the failing lookup
				// stay in the table.
				ServiceStateTable.put("vArcHmaxInSD", new MTParameter(new Integer(MAX_TABLE_Hmax[idx_Hmax_IN_SD]), 1, true, 1));
				ServiceStateTable.put("vArcVmaxInSD", new MTParameter(new Integer(MAX_TABLE_Vmax[idx_Vmax_IN_SD]), 1, true, 1));
				ServiceStateTable.put("vArcRatioInSD", new MTParameter(new Integer(inRatio), 1, true, 1));
				ServiceStateTable.put("vArcHmaxOutSD", new MTParameter(new Integer(MAX_TABLE_Hmax[idx_Hmax_OUT_SD]), 1, true, 1));
				ServiceStateTable.put("vArcVmaxOutSD", new MTParameter(new Integer(MAX_TABLE_Vmax[idx_Vmax_OUT_SD]), 1, true, 1));
				ServiceStateTable.put("vArcRatioOutSD", new MTParameter(new Integer(outRatio), 1, true, 1));
				String sOutFormat_SD = new StringBuffer().append(MAX_TABLE_Hmax_STR[idx_Hmax_OUT_SD]).append(" x ").append(MAX_TABLE_Vmax_STR[idx_Vmax_OUT_SD]).append(" ").append(FREQ_TAB_STR[idx_Freq_OUT_SD]).toString();
				ServiceStateTable.put("vOutFormatSD", new MTParameter(new String(sOutFormat_SD), 1, true, 1));
			}// ServiceStateTable

			// notify changes
			notifyProxy();
		}
		catch (Exception e)
		{
			log.error("rcp200_updateARC_HD-", e);
		}
	}
	
	/**
	 * ARC position out was updated.<br>
	 */
	private void rcp200_updateARC_PositionOut_HD_Info()
	{
		try
		{
			// ARC values are not received yet
			if ((typeConv == -1) || (afdMode == -1))
				return;
			
			MTParameter p = (MTParameter) parameters.get("vArcPositionOutHD_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			
			String[] pos = null;
			boolean isEnabled = false;
			// Positioning is enabled only with AFD mode 0 or 1. Otherwise the control is disabled
			// but still gets a horizontal choice list.
			if ((typeConv == 2) && (afdMode <= 1))
			{	// Vertical
				pos = LEX.POS_TOGGLE_V;
				isEnabled = true;
			}
			else if ((typeConv == 1) && (afdMode <= 1))
			{	// Horizontal
				pos = LEX.POS_TOGGLE_H;
				isEnabled = true;
			}
			else
			{	// None
				pos = LEX.POS_TOGGLE_H;
				isEnabled = false;
			}
	
			chInfo.choices = new MTChoice[pos.length];
			for (int i=0; i<pos.length; i++)
				chInfo.choices[i] = new MTChoice(pos[i], null, true);
			p.setValue(chInfo);
			
			// set enable status
			p.setEnabled(isEnabled);
			chInfo.isActive = isEnabled;
			
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.put("vArcPositionOutHD_INFO", p);
			}// ServiceStateTable
			
			// notify changes
			notifyProxy();
		}
		catch (Exception e)
		{
			log.error("rcp200_updateARC_PositionOut_HD_Info-", e);
		}
	}
	
	/**
	 * ARC position out was updated.<br>
	 */
	private void rcp200_updateARC_PositionOut_SD_Info()
	{
		try
		{
			// ARC values are not received yet
			if ((typeConv_SD == -1) || (afdMode == -1) || (outAspectRatio == -1))
				return;
			
			MTParameter p = (MTParameter) parameters.get("vArcPositionOutSD_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			
			String[] pos = null;
			boolean isEnabled = false;
			if ((typeConv_SD == 2) && (afdMode <= 1))
			{	// Vertical
				pos = LEX.POS_TOGGLE_V;
				isEnabled = true;
			}
			else if ((typeConv_SD == 1) && (afdMode <= 1))
			{	// Horizontal
				pos = LEX.POS_TOGGLE_H;
				isEnabled = true;
			}
			else
			{	// None
				if (outAspectRatio == 0)
					pos = LEX.POS_TOGGLE_V;
				else
					pos = LEX.POS_TOGGLE_H;
				isEnabled = false;
			}
			
			chInfo.choices = new MTChoice[pos.length];
			for (int i=0; i<pos.length; i++)
				chInfo.choices[i] = new MTChoice(pos[i], null, true);
			p.setValue(chInfo);
			
			// set enable status
			p.setEnabled(isEnabled);
			chInfo.isActive = isEnabled;
			
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.put("vArcPositionOutSD_INFO", p);
			}// ServiceStateTable
			
			// notify changes
			notifyProxy();
		}
		catch (Exception e)
		{
			log.error("rcp200_updateARC_PositionOut_HD_Info-", e);
		}
	}

	/** Set the position of zoom out<br> 
	 * 
	 * type : Parameter key<br>
	 * val  : Display index<br> 
	 * 0 = Top Left,<br> 
	 * 1 = Bottom Right,<br> 
	 * 2 = Center
	 * 
	 */
	public void rcp200_setARC_PositionOut_SD(String type, Object val)
	{
		try
		{
			int idx = ((Integer) val).intValue();
						
			if(typeConv_SD == 2){	// Vertical
				// The card's order of the first two positions is the reverse of the display's: 0
				// and 1 swap and any other value becomes 2. Display 0 (Top Left) is sent as 1, and
				// display 5 is sent as 2.
				idx = (idx == 0) ? 1 : ((idx == 1)? 0 : 2);
				setVpos_out_SD(type, new Integer(idx));
			}
			
			else if(typeConv_SD == 1){	// Horizontal	
				idx = (idx == 0) ? 1 : ((idx == 1)? 0 : 2);
				setHpos_out_SD(type, new Integer(idx));
			}	
		}
		catch (Exception e)
		{
			log.error("rcp200_setPosOut_SD-", e);
		}
	}
	
	/** Set the position of zoom out<br> 
	 * 
	 * type : Parameter key<br>
	 * val  : Display index<br> 
	 * 0 = Top Left,<br> 
	 * 1 = Bottom Right,<br> 
	 * 2 = Center
	 * 
	 */
	public void rcp200_setARC_PositionOut_HD(String type, Object val)
	{
		try
		{
			int idx = ((Integer) val).intValue();
						
			if(typeConv == 2){	// Vertical
				idx = (idx == 0) ? 1 : ((idx == 1)? 0 : 2);
				setVpos_out(type, new Integer(idx));
			}	
			else if(typeConv == 1){	// Horizontal	
				idx = (idx == 0) ? 1 : ((idx == 1)? 0 : 2);
				setHpos_out(type, new Integer(idx));
			}	
		}
		catch (Exception e)
		{
			log.error("rcp200_setARC_PositionOut_HD-", e);
		}
	}
	
	/** Update received value to GUI<br> 
	 * 
	 */
	private void rcp200_updateArcOutPosValue_HD(Map exMap)
	{
		try{
			int tmp = -1;
			// This is the inverse of the swap in the setters, and the swap is its own inverse. An
			// unknown or "None" conversion type (-1 or 0) falls back to the horizontal position.
			if (typeConv == 2)
				tmp = (vPos_out == 0) ? 1 : ((vPos_out == 1) ? 0 : 2);
			else if (typeConv == 1)
				tmp = (hPos_out == 0) ? 1 : ((hPos_out == 1) ? 0 : 2);
			else
				tmp = (hPos_out == 0) ? 1 : ((hPos_out == 1) ? 0 : 2);
			
			// Only a changed value goes into exMap. The field starts at -1, so the first call
			// always publishes. The result is 0..2 and indexes ServiceConstants.IntegerParams.
			if (arcPos_out_hd != tmp)
			{
				arcPos_out_hd = tmp;
				exMap.put("vArcPositionOutHD", ServiceConstants.IntegerParams[tmp]);
			}
		}
		catch(Exception e){
			log.error("rcp200_updateArcOutPosValue_HD-", e);
		}
	}

	private void rcp200_updateArcOutPosValue_SD(Map exMap)
	{
		try{
			int tmp = -1;
			if (typeConv_SD == 2)
				tmp = (vPos_out_SD == 0) ? 1 : ((vPos_out_SD == 1) ? 0 : 2);
			else if (typeConv_SD == 1)
				tmp = (hPos_out_SD == 0) ? 1 : ((hPos_out_SD == 1) ? 0 : 2);
			else if (outAspectRatio == 0)	// if typeConv_SD==0 check ratio
				tmp = (vPos_out_SD == 0) ? 1 : ((vPos_out_SD == 1) ? 0 : 2);
			else
				tmp = (hPos_out_SD == 0) ? 1 : ((hPos_out_SD == 1) ? 0 : 2);
			
			if (arcPos_out_sd != tmp)
			{
				arcPos_out_sd = tmp;
				exMap.put("vArcPositionOutSD", ServiceConstants.IntegerParams[tmp]);
			}
		}
		catch(Exception e){
			log.error("rcp200_updateArcOutPosValue_SD-", e);
		}
	}
	
	/** Get the input status overall of Selected input for redundant card.<br>
	 * 
	 * @param carrierDetect
	 * @param error
	 * @return the computed status according to the error and input detect
	 */
	private int rcp200_checkInputStatus_Selected(int carrierDetect, int error)
	{
		int tmp = -1;

		try
		{
			// Result 3 is returned for no carrier, for the alarm at index 12 or for an input
			// error, and 1 otherwise. It stays -1 if the lookup throws.
			if (carrierDetect == 0)
			{	// Input has no carrier detect --> "No Carrier"
				tmp = 3;
			}
			else
			{
				if (alarmsVals[12] == 1)
				{
					tmp = 3;
				}
				else if (error == 1)
				{
					tmp = 3;
				}
				else
					tmp = 1;
			}
		}
		catch (Exception e)
		{
			log.error("rcp200_checkInputStatus_Selected-", e);
		}

		return tmp;
	}
	
	private int rcp200_checkInputStatus(int carrierDetect, int error, int alarmLevel)
	{
		int tmp = -1;

		try
		{
			if (carrierDetect == 0)
			{	// Input has no carrier detect --> "No Carrier"
				// alarmLevel must be a valid ERROR_STATUS index; otherwise -1 is returned.
				tmp = ERROR_STATUS[alarmLevel];
			}
			else
			{
				if (error == 1) {
					tmp = ERROR_STATUS[alarmLevel];
				}
				else
					tmp = 1;
			}
		}
		catch (Exception e)
		{
			log.error("rcp200_checkInputStatus-", e);
		}

		return tmp;
	}

	/** Get the color according to the Input error of input for failover mode<br>.
	 * 
	 * @param carrierDetect : Carrier input detected
	 * @param in2Error : Input 2 error detected
	 * @return
	 */
	private int rcp200_checkCardMsgSelected_FailOver(int carrierDetect, int in2Error)
	{
		int	tmp = -1;
		
		try{
			if (carrierDetect == 0){	// Input has no carrier detect --> "No Carrier"
				tmp = 3;
			}
			else{
				if (alarmsVals[12] == 1){
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex))
						tmp = 3;
					else
						tmp = 3;
				}
				else if (in2Error == 1){
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex))
						tmp = 3;
					else
						tmp = 3;
				}
				else{
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)){	// Source Detected
						tmp = checkRange(alarmBytes[16], 0, 2);						
						// 0-No error, 1-Minor error, 2-Major error
						if (tmp == 0)
							tmp = 1;
						else{
							// A level of 0 maps to 1, the same value as a clean input. Levels 1
							// and 2 go through ERROR_STATUS.
							tmp = ERROR_STATUS[tmp];
						}
					}
					else
						tmp = 3;
				}
			}
		}
		catch(Exception e){
			log.error("rcp200_checkCardMsgSelected_FailOver-", e);
		}
		
		return tmp;
	}

	/** Get the color according to the Input error of input for key and fill mode<br>.
	 * 
	 * @param carrierDetect : Carrier input detected
	 * @param in2Error : Input 1 or 2 error detected
	 * @return
	 */
	private int rcp200_checkCardMsgSelected_KeyFill(int carrierDetect, int in2Error)
	{
		int	tmp = -1, v;
		
		try{
			if (carrierDetect == 0){	// Input has no carrier detect --> "No Carrier"
				tmp = 3;
			}
			else{
				// An input error takes priority over the key/fill alarm. The key/fill result does
				// not depend on whether a source is detected.
				if (in2Error == 1){
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex))
						tmp = 3;
					else
						tmp = 3;
				}
				else if(alarmsVals[15] == 1){	// Key or Fill error detected
					v = checkRange(alarmBytes[15], 0, 2);
					// Global Key Error
					// 0-No error, 1-Minor error, 2-Major error
					v = (v == 0) ? 1 : ERROR_STATUS[v];
					
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= 5)){
						tmp = v;
					}
					else{
						tmp = v;
					}
				}
				else{
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)){	// Source Detected
						tmp = 1;
					}
					else
						tmp = 3;
				}
			}
		}
		catch(Exception e){
			log.error("rcp200_checkCardMsgSelected_KeyFill-", e);
		}
		
		return tmp;
	}
	
	/** Set the H Size of the output<br>. 
	 * 
	 * @param type : Parameter
	 * @param val  :	
	 */
	public void rcp200_setHVSizeOut_HD(String type, Object val)
	{
		try
		{
			setHsize(type, val);
		}
		catch (Exception e)
		{
			log.error("rcp200_setHVSizeOut_HD-", e);
		}
	}

	public void rcp200_setHVSizeOut_SD(String type, Object val)
	{
		try
		{
			// Any type other than Horizontal, including None and the unset -1, is sent as a V
			// size.
			if(typeConv_SD == 1)
				setHsize_SD(type, val);		// for Horizontal H Size
			else
				setVsize_SD(type, val);		// for Vertical V Size
		}
		catch (Exception e)
		{
			log.error("rcp200_setHVSizeOut_SD-", e);
		}
	}
    
	/** The H or V Size of SD output is updated<br>.
     * 
     * @param data	
     */
	private void rcp200_updateHVSizeOut_SD(Map data)
	{
		try
		{
			synchronized (ServiceStateTable)
			{
				// None publishes 0.0. An H size is published only for a non-4:3 output and a V
				// size only for 4:3. In any other case the old value stays, but the proxy is still
				// notified.
				if (typeConv_SD == 0)
				{	// None
					ServiceStateTable.put("vHVSizeOutSD", new MTParameter(new Double(0.0), 1, true, 1));
				}
				else if (typeConv_SD == 1)
				{	// Horizontal
					if(outAspectRatio != 0)
					{
						Object x = data.get(AR_ConverterConstants.H_SIZE_P);
						if (x != null)
						{
							ServiceStateTable.put("vHVSizeOutSD", new MTParameter(x, 1, true, 1));
						}
					}
				}
				else if (typeConv_SD == 2)
				{	// Vertical
					if (outAspectRatio == 0)
					{	// Ratio 4:3
						Object x = data.get(AR_ConverterConstants.V_SIZE_P);
						if (x != null)
						{
							ServiceStateTable.put("vHVSizeOutSD", new MTParameter(x, 1, true, 1));
						}
					}
				}		
			}

			notifyProxy();
		}
		catch (Exception e)
		{
			log.error("rcp200_updateHVSizeOut_SD-", e);
		}
	}
	
	
	/**
	 * Dynamic Instant meter
	 * @param d
	 * @param exMap  
	 */
	private void rcp200_processDynamicInstantMeter(byte[] d, Map exMap)
    {
        try
        {
            int num = 0;
            int	msgIdx = 0;
            byte[][] contents;

            if (d.length != (32))
                return;

            contents = new byte[4][9];

            for (int i = 0; i < 4; i++)
            {
            	contents[i][0] = (byte) 0x89;  // Ptr
                contents[i][1] = (byte) 0x01;  // Size
                contents[i][2] = (byte) 0x98;  // Type
                contents[i][3] = (byte) 0x00;  // Elideof2

                // Each meter reads two bytes; the low six bits of each byte are the values. Four
                // meters are read from offset 0 and four from offset 8, so only bytes 0..15 of the
                // 32 are used.
                contents[i][4] = (byte) ((d[msgIdx + num*2]) & 0x3F);  // valueFast in ITU

            	// IQ rms
                contents[i][5] = (byte) (d[msgIdx + num*2 + 1] & 0x3F);
                
                // LUfs
                contents[i][6] = (byte) 0x00;
                
                // Active Bar Graph 4 Bytes
                contents[i][7] = (byte) 0x00;

                // Fill bars
                contents[i][8] = (byte) ((((d[msgIdx  + num*2] >> 4) & 0x0C) | ((d[msgIdx  + num*2 + 1] >> 6 )& 0x03)));

                num++;
            }
            
            exMap.put("dDynamicInstantMeter1", new MTParameter(contents, 1, true, 1));
            
            msgIdx = 8;         
            num = 0;
            contents = new byte[4][9];
            
            for (int i = 0; i < 4; i++){
            	contents[i][0] = (byte) 0x89;  // Ptr
                contents[i][1] = (byte) 0x01;  // Size
                contents[i][2] = (byte) 0x98;  // Type
                contents[i][3] = (byte) 0x00;  // Elideof2

                contents[i][4] = (byte) ((d[msgIdx + num*2]) & 0x3F);  // valueFast in ITU

            	// IQ rms
                contents[i][5] = (byte) (d[msgIdx + num*2 + 1] & 0x3F);
                
                // LUfs
                contents[i][6] = (byte) 0x00;
                
                // Active Bar Graph 4 Bytes
                contents[i][7] = (byte) 0x00;

                // Fill bars
                contents[i][8] = (byte) ((((d[msgIdx  + num*2] >> 4) & 0x0C) | ((d[msgIdx  + num*2 + 1] >> 6 )& 0x03)));

                num++;
            }
            
            exMap.put("dDynamicInstantMeter2", new MTParameter(contents, 1, true, 1));
        }
        catch (Exception e)
        {
            log.error("rcp200_processDynamicInstantMeter-", e);
        }        
    }
	
	/**
	 *  Processes the last stored instant loudness message.
	 */
	public void processInstantLoudnessUpdate()
	{
		rcp200_processInstantLoudnessUpdate(instantLoudnessMsg);
	}
	
	/** Instant Loudness received<br>. 
	 * 
	 * @param d
	 */
	private void rcp200_processInstantLoudnessUpdate(byte[] d)
	{
		try
		{
			int in, out;
			// Nothing is done before the AGC handler exists or before any loudness message has
			// been stored.
			if(agcHandler == null || d == null) return;
			
			// Do not use 1st half
			int len = d.length/2;
			byte[] data = new byte[len];
			System.arraycopy(d, len, data, 0, len);
			
			// Each program takes 4 bytes, and only the first two (in, out) are read. The
			// last-value arrays hold 4 programs, so a fifth program throws and is logged after the
			// first four are handled.
			int numberOfPgm = data.length / 4;
			for (int i=0; i<numberOfPgm; i++)
			{
				int start = i*4;
				in = data[start++];
				out = data[start++];
				// Values are valid only when the loudness monitor is in Instant mode and the program has channels
				String strIn = "N/A";
				String strOut = "N/A";
				boolean strInChanged = false;
				boolean strOutChanged = false;
				if (agcHandler.getLoudnessMonitor(0) == 1 && agcHandler.getPgmChannels(i) > 0) {
					// The signed byte is negated for display: a byte of -23 shows "23", and 23
					// shows "-23".
					strIn = String.valueOf(-in);
					strOut = String.valueOf(-out);
				}
				// The arrays start at "N/A", so nothing is written until a reading differs from
				// the last one shown.
				if (!lastLoudnessStrIn[i].equals(strIn)) {
					lastLoudnessStrIn[i] = strIn;
					strInChanged = true;
				}
				if (!lastLoudnessStrOut[i].equals(strOut)) {
					lastLoudnessStrOut[i] = strOut;
					strOutChanged = true;
				}
				
				if (strInChanged || strOutChanged) {
					synchronized (ServiceStateTable) {
						if (strInChanged) {
							ServiceStateTable.put(
									new StringBuffer().append("dInstantLoudnessInPGM").append(i + 1).toString(),
									new MTParameter(strIn, 4, true, 1));
						}
						if (strOutChanged) {
							ServiceStateTable.put(
									new StringBuffer().append("dInstantLoudnessOutPGM").append(i + 1).toString(),
									new MTParameter(strOut, 4, true, 1));
						}
					}
					notifyProxy();
				}
			}
		}
		catch (Exception e)
		{
			log.error("rcp200_processInstantLoudnessUpdate-", e);
		}
	}
	
	public void changeParameterI(Map exMap, String key, boolean isActive, String name)
	{
		
		super.changeParameterInfo(exMap, key, isActive, name);
	}
	
	// Forwards commands from generic parameter classes to the card
	public void setCardCommand(GenericParamClass source, int opcode, byte[] msg, String key, boolean isGet)
	{
		// The source object is not used; every caller's command goes to the card the same way.
		setCommand(opcode, msg, key, isGet);
	}  	
	
	/**
	 * Always returns null; no generic parameter is handled here.
	 */
	public Object setGenericParam(Object key, Object val)
	{
		return null;
	}
	
	public Object getGenericParam(Object key)
	{
		return null;
	}
	
	/**
	 * 
	 * @param m
	 * @param exMap
	 * @return
	 */
	private boolean _1C01(byte[] m, HashMap exMap) {
		// Only bit 0 of the first byte marks a 3D board.
		is3DXBoard = ((m[0] & 0x01) == 1);
		exMap.put("dIs3DXBoard", new MTParameter(new Boolean(is3DXBoard), 
			5, true, 2));
		
		return true;
	}
	
	public void set3DOperatingMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, 
			((Integer)val).intValue(), _3DOperatingMode, 0, 1);
		// A result of Integer.MAX_VALUE sends nothing.
		if ((v==Integer.MAX_VALUE)) {
			return;
		}
		
		byte[] msg = new byte[3];
		// The first two bytes repeat the 0x1C02 opcode, and the third is the value.
		msg[0] = 0x1C;
		msg[1] = 0x02;
		msg[2] = (byte)v;
		
		setCommand(0x1C02, msg, "d3DOperatingMode", false);
	}
	/**
	 * Updates the lookup name, short label and comment according to the board type
	 */
	private void processCardModel() {
		if(joinManager != null) {
			Entry[] entries = joinManager.getAttributes();
			Name n = null;
			ShortLabel sl = null;
			Comment c = null;
			
			// The scan stops once all three entries are found. For a duplicate type, the last one
			// seen before that point is used.
			for(int i=0; i<entries.length; i++) {
				if (entries[i] instanceof Name) {
					n = (Name)entries[i];
				} else if (entries[i] instanceof ShortLabel) {
					sl = (ShortLabel)entries[i];
				} else if (entries[i] instanceof Comment) {
					c = (Comment)entries[i];
				}
				if(n != null && sl != null && c != null) {
					break;
				}
			}
			
			String nName = null;
			String nShortLabel = null;
			String nComment = null;
			if(is3DXBoard) {
				//change XVP-3901 to 3DX-3901
				if(n != null) {
					nName = replaceEntryString(n.name, "XVP-3901", "3DX-3901");
				}
				if(sl != null) {
					nShortLabel = replaceEntryString(sl.shortLabel, "XVP-3901", "3DX-3901");
				}
				if(c != null) {
					nComment = replaceEntryString(c.comment, 
						"HD up/down/cross converter", "Stereoscopic 3D video processor"); 
				}
			} else {
				//change 3DX-3901 to XVP-3901
				if(n != null) {
					nName = replaceEntryString(n.name, "3DX-3901", "XVP-3901");
				}
				if(sl != null) {
					nShortLabel = replaceEntryString(sl.shortLabel, "3DX-3901", "XVP-3901");
				}
				if(c != null) {
					nComment = replaceEntryString(c.comment, 
						"Stereoscopic 3D video processor", "HD up/down/cross converter"); 
				}
			}
			// All three entries must exist with non-null texts. An unmatched text is passed
			// through unchanged, so the attributes are rewritten even when nothing changed.
			if(n != null && nName != null &&
					sl != null && nShortLabel != null &&
					c !=null && nComment != null) {
				modifyLookupAttributes(new Entry[] {n, sl, c}, 
					new Entry[] { new Name(nName), new ShortLabel(nShortLabel), new Comment(nComment)});		
			}
		}
	}
	
	/**
	 * @param currentString
	 * @param wrongString
	 * @param replaceString
	 * @return
	 */
	private String replaceEntryString(String currentString, String wrongString, 
		String replaceString) {
		// Only an exact whole-string match is replaced. A null input gives null, which blocks the
		// attribute update.
		if(currentString != null) {
			if(currentString.equals(wrongString)) {
				return replaceString;
			} else {
				return currentString;
			}
		}
		return null;
	}
	
}
