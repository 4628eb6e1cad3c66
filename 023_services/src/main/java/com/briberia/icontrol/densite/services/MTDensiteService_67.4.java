package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;


public class MTDensiteService_67 extends MTDensiteCardService2 implements HCO1821_0066Interface, MTRawDataProducer, GenericControlParameterListener, RGBGenericProcampListener, MSBRelationInterface, MSBAdapterParent {
	private int serviceVersion = -1;
	private int userMode = 0;
	static HashMap staticInfo;
	private int selectInput = -1;
	/**
	 * One entry per input. -1 means the format is not known yet.
	 */
	private int[] workingFormat ={-1,-1};
	private int[] lastWorkingFormat = {-1,-1};
	private MTParameter inStatusParam;

	private String[] audioTokens;
	
	private int[] enableCH = {0,0,0,0};

	//Thumbnail
	private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[4];

	private Object thSync = new Object();
	/**
	 * Channels start with busy state 1, so each channel can accept thumbnail data from the start.
	 */
	private int[] thBusyState= {1,1,1,1};
	/**
	 * A negative width is the frame countdown used before a size is latched, not a real size.
	 */
	private int[] header_W = {-1,-1};
	private int[] header_H = {0, 0};
	private static int MAX_COUNTER_SCRAP_THUMBNAIL;
	// The failure slate value
	private int failureSlateVal = -1;
	
	
	/**
	 * Until the firmware version is known (-1), only the firmware warning parameters are returned.
	 */
	protected HashMap getParamInfos() {
		if (serviceVersion == -1)
			return getFirwareWarningInfos();
		HashMap x = new HashMap();
		// Copies the shared static map into a new map, so the per-card entries added below do not
		// change staticInfo.
		x.putAll(staticInfo);
		
		MTChoice[] chOffOn = new MTChoice[2];
		chOffOn[0] = new MTChoice(LEX.GenericKeys[19], null, true);
		chOffOn[1] = new MTChoice(LEX.GenericKeys[18], null, true);
		MTChoiceInfo chInf =  new MTChoiceInfo();
		chInf.name = "Input1";		chInf.choices = chOffOn;
		x.put("vInput1Selection_INFO", new MTParameter(chInf, 22,true,2));
		chInf =  new MTChoiceInfo();
		chInf.name = "Input2";		chInf.choices = chOffOn;
		x.put("vInput2Selection_INFO", new MTParameter(chInf, 22,true,2));
		x.put("vInput1Selection", ServiceConstants.IntegerParams[0]);
		x.put("vInput2Selection", ServiceConstants.IntegerParams[0]);

		chInf =  new MTChoiceInfo();
		chInf.name = "Expected Format";
		chInf.choices = new MTChoice[8];
		chInf.choices[0] = new MTChoice(VALID_FORMATS[0], null, true);
		chInf.choices[1] = new MTChoice(VALID_FORMATS[1], null, true);
		chInf.choices[2] = new MTChoice(VALID_FORMATS[2], null, true);
		chInf.choices[3] = new MTChoice(VALID_FORMATS[3], null, true);
		chInf.choices[4] = new MTChoice(VALID_FORMATS[4], null, true);
		chInf.choices[5] = new MTChoice(VALID_FORMATS[5], null, true);
		chInf.choices[6] = new MTChoice("SD", null, true);
		chInf.choices[7] = new MTChoice("HD", null, true);
		MTParameter param = new MTParameter(chInf, 22,true,2);
		x.put(INPUT_PREFIX[0]+"vFormatTypeIn"+"_INFO",param);
		x.put(INPUT_PREFIX[1]+"vFormatTypeIn"+"_INFO",param);

		chInf =  new MTChoiceInfo();
		chInf.name = "Audio Embed Input 1";
		MTChoice[] choices = new MTChoice[2];
		choices[0]= new MTChoice("20 Bits", "20BT", true);
		choices[1]= new MTChoice("24 Bits", "24BT", true);
		chInf.choices = choices;
		param = new MTParameter(chInf, 22,true,2);
		x.put("aWordLenOut1L_INFO",param);

		chInf =  new MTChoiceInfo();
		chInf.name = "Audio Embed Input 2";
		chInf.choices = choices;
		param = new MTParameter(chInf, 22,true,2);
		x.put("aWordLenOut2L_INFO",param);

		chInf =  new MTChoiceInfo();
		chInf.name = "Clean Switch Enable";
		chInf.choices = chOffOn;
		param = new MTParameter(chInf, 22,true,2);
		x.put("vCSOEnabled_INFO",param);
		
		x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
		x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
		x.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
		x.put("dLoadConfig", new MTParameter(new Integer(0), 1, true, 2));
		x.put("dSaveConfig", new MTParameter(new Integer(0), 1, true, 2));

		x.put("avRefStatus_INFO", this.inStatusParam);
		x.put("avRefStatus", new MTParameter(new Integer(0), 1, true, 1));

		// A failure anywhere in this block is logged. Entries already added stay, and the rest of
		// this block's entries are missing from the returned map.
		try {
			String rtspStr = "rtsp://"+InetAddress.getLocalHost().getHostAddress()+"/";
			// Four thumbnail URLs on this host's address, ending _1 to _4. These match the keys
			// given to mediaControls below.
			String[] rtspKeys = {rtspStr+data.token+"_1",rtspStr+data.token+"_2",rtspStr+data.token+"_3",rtspStr+data.token+"_4"};
			x.put("rtspURL_Thumb", new MTParameter(rtspKeys, 1, true, 1));
			
			for(int i=0;i<4;i++)
				mediaControls[i].setRtspKey(data.token+"_"+(i+1));	
			
			// Sixteen audio stream tokens, ending _1_A to _16_A. The audio URLs are built from
			// them in the same order.
			audioTokens = new String[1*16];
			audioTokens[0] =  data.token+"_1_A";
			audioTokens[1] =  data.token+"_2_A";
			audioTokens[2] =  data.token+"_3_A";
			audioTokens[3] =  data.token+"_4_A";
			audioTokens[4] =  data.token+"_5_A";
			audioTokens[5] =  data.token+"_6_A";
			audioTokens[6] =  data.token+"_7_A";
			audioTokens[7] =  data.token+"_8_A";
			audioTokens[8] =  data.token+"_9_A";
			audioTokens[9] =  data.token+"_10_A";
			audioTokens[10] =  data.token+"_11_A";
			audioTokens[11] =  data.token+"_12_A";
			audioTokens[12] =  data.token+"_13_A";
			audioTokens[13] =  data.token+"_14_A";
			audioTokens[14] =  data.token+"_15_A";
			audioTokens[15] =  data.token+"_16_A";
			
			String[] ALM_RTSP = new String[16];
			for(int i=0;i<16;i++)
				ALM_RTSP[i]=rtspStr+audioTokens[i];
			x.put("rtspURL_Audio", new MTParameter(ALM_RTSP, 4, true, 1));
			
		} catch (Exception e) {
			log.error("getParamInfos", e);
		}
		for(int i=0;i<4;i++)
			x.put(TH_ENABLE[i], ServiceConstants.IntegerParams[0]);
		
		chInf =  new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[52];
		chInf.choices = new MTChoice[VERT_TIMINGS.length];
		for(int i=0;i<chInf.choices.length;i++)
			chInf.choices[i] = new MTChoice(VERT_TIMINGS[i], null, true);
		x.put("vVTiming_INFO", new MTParameter(chInf, 22,true,2));
		
		x.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
		
		chInf =  new MTChoiceInfo();
		chInf.name = LEX.GenericTitles[55];
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[76], LEX.GenericKeys_RCP[76], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[77], LEX.GenericKeys_RCP[77], true);
		chInf.choices[3] = new MTChoice(LEX.GenericKeys[78], LEX.GenericKeys_RCP[78], true);
		x.put("avRefOrigin_INFO", new MTParameter(chInf, 22,true,2));
		
		x.put("rSwitcherName", new MTParameter(data.token, 4, true, 1));

		MTSliderInfo slInfo = null;
		slInfo = new MTSliderInfo(LEX.GenericTitles[109], -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vLuma_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo("Y Gain", -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vYGain_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[110], -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vChroma_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[111], -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vAllGain_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[112], -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vBGain_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[113], -800.0, +800.0, 1.0, 25, 0.0, "");
		x.put("vRGain_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo(LEX.GenericTitles[104], -180.0, +180.0, 1.0, 10, 0.0, "degrees");
		x.put("vHue_INFO", new MTParameter(slInfo, 21,true,1));
		
		slInfo = new MTSliderInfo(LEX.GenericTitles[164], -100.0, +100.0, 1.0, 20, 0.0, "");
		x.put("vOffsetG_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo("Cb Level", -100.0, +100.0, 1.0, 20, 0.0, "");
		x.put("vOffsetB_INFO", new MTParameter(slInfo, 21,true,1));
		slInfo = new MTSliderInfo("Cr Level", -100.0, +100.0, 1.0, 20, 0.0, "");
		x.put("vOffsetR_INFO", new MTParameter(slInfo, 21,true,1));
		
		x.put("vPreviewOutput",  ServiceConstants.IntegerParams[0]);

		// Firmware below version 200 reports three rear types; from version 200 on, it reports
		// four.
		if (serviceVersion < 200) {
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[31];
			stInfo.status = new MTStatus[3];
			stInfo.status[0] = new MTStatus(LEX.GenericKeys[45], null, 1);
			stInfo.status[1] = new MTStatus(LEX.GenericKeys[44], null, 1);
			stInfo.status[2] = new MTStatus(LEX.GenericKeys[46], null, 3);
			x.put("dRearType_INFO", new MTParameter(stInfo, 23,true,1));
		} else {
			MTStatusInfo stInfo = new MTStatusInfo();
			stInfo.name = LEX.GenericTitles[31];
			stInfo.status = new MTStatus[4];
			stInfo.status[0] = new MTStatus(HCO_REARS_200[0], null, 1);
			stInfo.status[1] = new MTStatus(HCO_REARS_200[1], null, 1);
			stInfo.status[2] = new MTStatus(HCO_REARS_200[2], null, 1);
			stInfo.status[3] = new MTStatus(LEX.GenericKeys[46], null, 3);
			x.put("dRearType_INFO", new MTParameter(stInfo, 23,true,1));
		}
		
		chInf =  new MTChoiceInfo();
		chInf.name = "Switch Mode";
		chInf.choices = new MTChoice[3];
		// The array index is the choice value. Entries are set out of order, so index 0 is key 321
		// and index 1 is key 75.
		chInf.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		chInf.choices[0] = new MTChoice(LEX.GenericKeys[321], LEX.GenericKeys_RCP[321], true);
		chInf.choices[2] = new MTChoice(LEX.GenericKeys[343], LEX.GenericKeys_RCP[343], true);
		param = new MTParameter(chInf, 22, true, 2);
		x.put("vPayLoad_INFO", param);
		
		chInf =  new MTChoiceInfo();
		chInf.name = "Input 1 Settings Apply to Input 2";
		chInf.choices = chOffOn;
		x.put("dAlarmMode_INFO", new MTParameter(chInf, 22,true,2));
		
		chInf =  new MTChoiceInfo();
		chInf.name = "Channel";
		chInf.choices = new MTChoice[4];
		chInf.choices[0] = new MTChoice("Auto", "AUTO", true);
		chInf.choices[1] = new MTChoice("Input 1", "IN1", true);
		chInf.choices[2] = new MTChoice("Input 2", "IN2", true);
		chInf.choices[3] = new MTChoice("Program", "PROG", true);
		x.put("vPreviewOutput_INFO", new MTParameter(chInf, 22, true, 2));
		
		chInf =  new MTChoiceInfo();
		chInf.name = TH_GRP[1];
		chInf.choices = chOffOn;
		x.put("dThumbnailInput2_INFO", new MTParameter(chInf, 22,true,2));

		return x;
	}

	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) { 
		// Case labels are decimal, while handler names are the opcode in hex. For example, 4097 is
		// 0x1001 and goes to _1001.
		switch(message.upcode)
			{
				// commands sent by device, in ascending opcode order
				case -2:			return getControlSlot(message, exMap);		
				case 9:				return this._0009(message.message, exMap);
				case 21:			return this._0015(message, exMap);
				case 260:			return this._0104(message, exMap);
				case 4097:			return this._1001(message.message, exMap);
				case 4147:			return this._1033(message.message, exMap);
				case 4161:			return this._1041(message.message, exMap);
				case 4193:			return this._1061(message.message, exMap);
				case 4196:			return this._1064(message.message, exMap);
				case 4199:			return this._1067(message.message, exMap);		
				case 4244:			return this._1094(message.message, exMap);
				case 4257:			return this._10A1(message.message, exMap);
				// Alarm data is handled here, but it never adds entries to exMap.
				case 4259:			almData(message.message); return false;
				case 4273:			return this._10B1(message.message, exMap);
				case 4377:			return this._1119(message.message, exMap);
				case 4380:			return this._111C(message.message, exMap);
				case 4385:			return this._1121(message.message, exMap);
				case 4389:			return this._1125(message.message, exMap);
				case 4392:			return this._1128(message.message, exMap);
				case 4395:			return this._112B(message.message, exMap);
				case 4401:			return this._1131(message.message, exMap);
				case 4406:			return this._1136(message, exMap);
				case 4420:			return this._1144(message.message, exMap);
				case 4610:			return this._1202(message.message, exMap);		
				case 4865:			return this._1301(message.message, exMap);
				case 4868:			return this._1304(message.message, exMap);
				case 4871:			return this._1307(message.message, exMap);
				case 4881:			return this._1311(message.message, exMap);
				case 4884:			return this._1314(message.message, exMap);
				case 4897:			return this._1321(message.message, exMap);
				case 4913:			return this._1331(message.message, exMap);
				case 4916:			return this._1334(message.message, exMap);
				case 4929:			return this._1341(message.message, exMap);
				case 4945:			return this._1351(message.message, exMap);		
				case 5377:			return this._1501(message.message, exMap, true);
				
				case 5444:
					{
						exMap.put("dInstantMeter", new MTParameter(message.message, 1, true, 1));
						return true;
					}
					
				// raw thumbnail data
				case 1229997383:
					{
						synchronized(thSync)
						{
							int sidx,H,W; byte[] m =  message.message;
							// The third byte from the end holds the input number, 1 or 2. Frames
							// for any other input are ignored, but the case still returns false.
							sidx = m[(m.length-3)]-1;
							if( (sidx==0) || (sidx==1))
							{
								// Height and width are big-endian 16-bit values at bytes 163-164
								// and 165-166. Masking with 0xff stops sign extension of bytes
								// above 127.
								H = ((m[163]&0xff)<<8) | (m[164]&0xff);
								W = ((m[165]&0xff)<<8) | (m[166]&0xff);
								// Frames from each input are dropped until a size is latched.
								// header_W starts at -1 and drops by one per dropped frame; the
								// frame that finds it at -MAX_COUNTER_SCRAP_THUMBNAIL sets the
								// size. With a constant of 3, frames 1 and 2 are dropped and frame
								// 3 sets the size.
								if(header_W[sidx] == -MAX_COUNTER_SCRAP_THUMBNAIL)
								{
									header_W[sidx]=W;
									header_H[sidx]=H;
								}
								else if(header_W[sidx]<0)
								{
									header_W[sidx]--;
									return false;
								}
								else if((header_W[sidx] != W)||(header_H[sidx] != H))
								{												
									return false;
								}
									
								int wFormat = 0;
								// Format 13 uses the last known format instead. If no format was
								// ever recorded, 0 is used and no resize rule applies.
								if(workingFormat[sidx] == 13)
								{
									if(lastWorkingFormat[sidx] != -1)wFormat = lastWorkingFormat[sidx];
								}
								else wFormat= workingFormat[sidx];
																
								if( (wFormat == 4) ||(wFormat == 5) || (wFormat == 8) || (wFormat == 9) || (wFormat == 11))
								{
									// The header is patched in place, so every consumer below gets
									// the changed size. A width of 102 becomes 104, any other
									// width except 408 becomes 200, and a height of 60 becomes 56.
									if(W!=408)
									{
										if(W==102) W=104; else W=200;										 
										m[165] = (byte)((W>>8) & 0xFF);
										m[166] = (byte)(W& 0xFF);
										if(H == 60) H = 56;
										m[163] = (byte)((H>>8) & 0xFF);
										m[164] = (byte)(H & 0xFF);
									}
								}
								else if( (wFormat == 2) ||(wFormat == 3) || (wFormat == 6) || (wFormat == 7) || (wFormat == 10))
								{
									// For this format group only the height changes, from 67 to
									// 64. The width is left as sent.
									if(H == 67)
									{
										H = 64;
										m[163] = (byte)((H>>8) & 0xFF);
										m[164] = (byte)(H & 0xFF);
									}
								}
			
								// Channels 0 and 1 show their own input. Channel 2 shows the
								// selected input and channel 3 the other one. Each gets data only
								// while it is enabled and its busy state is 1.
								if( (enableCH[sidx]==1) && ( thBusyState[sidx]==1))
									try {
										mediaControls[sidx].setData(m);
									} catch (Exception eX){log.error(eX);}
								
								if( (selectInput==sidx)&&(enableCH[2]==1) &&( thBusyState[2]==1) )
									try {
										mediaControls[2].setData(m);
									} catch (Exception eX){log.error(eX);}									
													
								if( (selectInput!=sidx)&&(enableCH[3]==1) &&( thBusyState[3]==1) )
									try {
										mediaControls[3].setData(m);
									} catch (Exception eX){log.error(eX);}
							}

							// Thumbnail frames never add entries to exMap.
							return false;
						}
					}
				default:				
					return false;
			 }
	}
	
	/**
	 * Maps a sent opcode to the opcode of its reply, usually the sent value plus one. 4608
	 * (0x1200) is the exception and is answered by 4610 (0x1202). Opcodes not listed return -1.
	 */
	protected int getReceptionOpcode(int opc) {
		switch (opc) {
			case 8:			return 9;
			case 259:		return 260;
			case 4096:		return 4097;
			case 4146:		return 4147;
			case 4160:		return 4161;
			case 4192:		return 4193;
			case 4195:		return 4196;
			case 4198:		return 4199;
			case 4256:		return 4257;
			case 4272:		return 4273;
			case 4376:		return 4377;
			case 4379:		return 4380;
			case 4384:		return 4385;
			case 4388:		return 4389;
			case 4391:		return 4392;
			case 4394:		return 4395;
			case 4400:		return 4401;
			case 4419:		return 4420;
			case 4608:		return 4610;
			case 4864:		return 4865;
			case 4867:		return 4868;
			case 4870:		return 4871;
			case 4880:		return 4881;
			case 4883:		return 4884;
			case 4896:		return 4897;
			case 4912:		return 4913;
			case 4915:		return 4916;
			case 4928:		return 4929;
			case 4944:		return 4945;
			case 5376:		return 5377;

			default:								return -1;		
		}
	}

	// control slot for command Take
	private boolean getControlSlot(MTDensiteCommand message, HashMap exMap) {
		// The first byte is the slot that holds Take control. dTakeStreamCtrl is 1 only when that
		// slot is this card's own slot.
		exMap.put("dTakeStreamCtrlSlot", new MTParameter(new Integer(message.message[0]),1,true,1));
		exMap.put("dTakeStreamCtrl", new MTParameter(new Integer(message.message[0] == data.slot ? 1 : 0) ,1,true,1));
		return true;
	}
	
	public void setTakeSlot(String type, Object val) {
		// val must be an Integer, or the cast throws ClassCastException.
		int v = ((Integer)val).intValue();
		byte[] msg = new byte[3];
		msg[0] = (byte)0xff;
		msg[1] = (byte)0xff;
		// The message is 0xff, 0xff, then the slot. Only the low 8 bits of the value are sent, so
		// 257 goes out as 1.
		msg[2] = (byte)v;
		setCommand(0xffff, msg, "dTakeStreamCtrl", false);
	}
	
	//	Get the failure slate value as a result of 0x1067
	private boolean _1067(final byte[] msg, Map exMap) { 
		// Only bit 0 of the first byte is kept. An empty message throws an
		// ArrayIndexOutOfBoundsException.
		failureSlateVal = (int) (msg[0] & 0x01);
		processFailureSlateStatus(exMap);
		return true;
	}

}
