package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2  implements XVP1801_0073Interface, MSBRelationInterface,
RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient
{
	private static  double RATIO_AR = 1.0;
	private static  double RATIO_UP = 4.0/3.0;
	private int rearVal = -1;
	private int header_W[] = {-1, -1};
	byte[] vidInOutBytes;
	private int in1Format = -1;
	private int outFormat = -1;

	private int afdMode = -1, afdIn = -1;
	private boolean sending_state = false;
	
	private AR_Converter converter;
	private HashMap mapArc = new HashMap();
	private byte[] arcBytes;
	private int typeConv = -1;
	private double ratioConv = -1;
	private int idx_Vcrop = -1;
	private int idx_Hcrop = -1;
	private int idx_Vmax_IN = -1;
	private int idx_Hmax_IN = -1;
	private int idx_Vmax_OUT = -1;
	private int idx_Hmax_OUT = -1;
	
	private AR_Converter converter_SD;
	private HashMap mapArc_SD = new HashMap();
	private byte[] arcBytes_SD;
	private double ratioConv_SD = -1;
	
	private byte[] timingBytes;

	
	
	private int currentPreset = -1;
	private int cardModel = -1;
	private int filmMode = -1;
	private int vidOverFilm = -1;
	private int film32Mode = -1;
	private int film22Mode = -1;
	private int film55Mode = -1;
	
	private int hPos_out = -1;
	private int vPos_out = -1;
	private int hPos_out_SD = -1;
	private int vPos_out_SD = -1;


	private int outFib1Source = -1;
	private int outFib2Source = -1;
	private int fiberModulePresence = -1;
	private int fiberInputSelections = -1;

	private boolean _1218(byte[] data, Map exMap)
	{
		MTChoiceInfo chInfo;
		MTParameter p;
		fiberModulePresence = checkRange(data[0], 0, 5);
		exMap.put("dOpticFiberModule", ServiceConstants.IntegerParams[fiberModulePresence] );
		boolean activeIn1, activeIn2;
		// Rear types 0, 2, 4 and 5 have no fiber input. Each input then offers only its first
		// choice and fiber source handling is skipped.
		if(rearVal == 0 || rearVal == 2 || rearVal >= 4)
		{
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 1";
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice(INPUTS_1[0], INPUTS_1_RCP[0], true);
			p = new MTParameter(chInfo, 22, false, 2);
			exMap.put("vInput1Source_INFO", p);
			chInfo.isActive = false;
			
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 2";
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice(INPUTS_2[0], INPUTS_2_RCP[0], true);
			p = new MTParameter(chInfo, 22, false, 2);
			exMap.put("vInput2Source_INFO", p);
			chInfo.isActive = false;
			
			refreshFiberWarning(exMap);
			
		}
		else
		{
			// The second choice of input 1 (and of input 2) is enabled for presence values 2, 3
			// and 4. The third choice of input 2 is enabled only for 2.
			activeIn1 = fiberModulePresence == 2 || fiberModulePresence == 3 || fiberModulePresence == 4; 
			activeIn2 = fiberModulePresence == 2; 

			
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 1";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice(INPUTS_1[0], INPUTS_1_RCP[0], true);
			chInfo.choices[1] = new MTChoice(INPUTS_1[1], INPUTS_1_RCP[1], activeIn1);
			p = new MTParameter(chInfo, 22, true, 2);
			exMap.put("vInput1Source_INFO", p);

			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 2";
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(INPUTS_2[0], INPUTS_2_RCP[0], true);
			chInfo.choices[1] = new MTChoice(INPUTS_2[1], INPUTS_2_RCP[1], activeIn1);
			chInfo.choices[2] = new MTChoice(INPUTS_2[2], INPUTS_2_RCP[2], activeIn2);
			p = new MTParameter(chInfo, 22, true, 2);
			exMap.put("vInput2Source_INFO", p);
			
			
			processFiberSourceInfo(exMap, false);

		}
		
		
		return true;
	}	
	private void processFiberSourceInfo(Map exMap, boolean forced)
	{
		if(rearVal == 0 || rearVal == 2 || rearVal >= 4)
			return;
		// Fiber lists need presence, model and input format to be known. Until then the call does
		// nothing.
		if(fiberModulePresence == -1 || cardModel == -1 || in1Format == -1 )
			return;
		
		MTChoiceInfo chInfo, chInfo2;
		MTParameter p, p2;
		MTChoice []choices, choices2;
		int nChoices;
		boolean activeOut1, activeOut2;
		
		// Fiber output 1 choices are active only for presence 1. Fiber output 2 choices are active
		// for presence 1, 3 or 5. Choice 0 is always active.
		activeOut1 = fiberModulePresence == 1;
		activeOut2 = fiberModulePresence == 1 || fiberModulePresence == 3 || fiberModulePresence == 5;


		// Both fiber INFO entries must already be in parameters. Their choice lists are replaced
		// or edited in place and then republished.
		p = (MTParameter)parameters.get("vFiber1Source_INFO");
		chInfo = (MTChoiceInfo)p.getValue();
		p2 = (MTParameter)parameters.get("vFiber2Source_INFO");
		chInfo2 = (MTChoiceInfo)p2.getValue();
		nChoices = chInfo.choices.length;
		// Rebuild the fiber lists when their length does not fit the model (model 0 takes 3
		// choices, others 2), when forced, or on the first pass.
		if( (cardModel == 0 && nChoices == 2) || (cardModel != 0 && nChoices == 3) ||
			forced || fiberInputSelections == -1 )
		{
			fiberInputSelections = cardModel == 0 ? 3 : 2;
			choices = new MTChoice[fiberInputSelections];
			choices2 = new MTChoice[fiberInputSelections];
			
			choices[0] = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);
			choices2[0] = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);
			if(cardModel == 2)
			{
				// On model 2 the second choice follows the input: OUTPUTS[2] for an SD input,
				// otherwise OUTPUTS[1].
				int f = isSDIn() ? 2 : 1;
				choices[1] = new MTChoice(OUTPUTS[f], OUTPUTS_RCP[f], true);
				choices2[1] = new MTChoice(OUTPUTS[f], OUTPUTS_RCP[f], true);
			}
			else if(cardModel == 4)
			{
				choices[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
				choices2[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
			}
			else
			{
				if(fiberInputSelections > 1)
				{
					choices[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
					choices2[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
				}
				if(fiberInputSelections > 2)
				{
					choices[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
					choices2[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
				}
			}
			chInfo.choices = choices;
			chInfo2.choices = choices2;
		}
		if(fiberInputSelections > 1)
		{
			chInfo.choices[1].active = activeOut1;
			chInfo2.choices[1].active = activeOut2;
		}
		if(fiberInputSelections > 2)
		{
			chInfo.choices[2].active = activeOut1;
			chInfo2.choices[2].active = activeOut2;
		}

		exMap.put("vFiber1Source_INFO", p);
		exMap.put("vFiber2Source_INFO", p2);
		processFiberOutput(exMap);
		
		
		refreshFiberWarning(exMap);
	}
	
	private void processFiberOutput(Map exMap)
	{
		if(vidInOutBytes == null || cardModel == -1)
			return;
		// The low nibble of byte 3 is the fiber 1 source and the high nibble is fiber 2, each
		// clamped to 0..2. Models other than 0 have two choices, so any nonzero source maps to 1.
		// For example, 0x21 gives 1 and 2, or 1 and 1 on those models.
		int tmp = checkRange(vidInOutBytes[3]& 0xF, 0, 2);
		if(cardModel != 0)
			tmp = (tmp == 0) ? 0 : 1;
		
		// Publish only on change, so repeated status bytes add nothing to exMap.
		if(outFib1Source != tmp)
		{
			outFib1Source = tmp;
			exMap.put("vFiber1Source", ServiceConstants.IntegerParams[tmp]);
		}
		tmp = checkRange((vidInOutBytes[3]  >> 4) &0xF, 0, 2);
		if(cardModel != 0)
			tmp = (tmp == 0) ? 0 : 1;
		if(outFib2Source != tmp)
		{
			outFib2Source = tmp;
			exMap.put("vFiber2Source", ServiceConstants.IntegerParams[tmp]);
		}
	}
	
	private void setHpos_out(String type, Object val) {
		// Parameter de type inc/dec
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), hPos_out, 0,  2);
		// Integer.MAX_VALUE from getNewIntVal means there is no new value, so nothing is sent.
		if (valeur == Integer.MAX_VALUE) return;
		sendArcMsg(7, valeur, "dDveH");
	}

	private void setHpos_out_SD(String type, Object val) {
		// Parameter de type inc/dec
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), hPos_out_SD, 0,  2);
		if (valeur == Integer.MAX_VALUE) return;
		sendArcMsg_SD(7, valeur, "dDveH_SD");
	}

	private void setVpos_out(String type, Object val) {
		// Parameter de type inc/dec
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vPos_out, 0,  2);
		if (valeur == Integer.MAX_VALUE) return;
		sendArcMsg(9, valeur, "dDveV");
	}

	private void setVpos_out_SD(String type, Object val) {
		// Parameter de type inc/dec
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vPos_out_SD, 0,  2);
		if (valeur == Integer.MAX_VALUE) return;
		sendArcMsg_SD(9, valeur, "dDveV_SD");
	}
	
	private boolean _1221(byte[] data, Map exMap)
	{

		exMap.put("dDolbyDelay", new MTParameter(data, 1, true, 1));
		return true;
			
	}
	
	private void setDolbyDelayNow(String type, Object val) {
		int idx = ((Integer) val).intValue();
		byte[] msg = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x26;
		// This is a one-hot mask, e.g. idx 2 gives 0x04. An idx above 7 leaves no bit inside the
		// byte.
		msg[2] = (byte)(1 << idx);
		
		setCommand(4646, msg, "dDolbyDelayNow" , false);
	}
	
	private boolean _105A(byte[] data, Map exMap)
	{
		int val = data[1]&1;
		if(filmMode != val)
		{
			filmMode = val;
			exMap.put("vFilmMode", ServiceConstants.IntegerParams[val]);
			// The video-over-film control is enabled only while film mode is 1.
			changeParameterInfo(exMap, "vVOF_INFO", val == 1, null);
		}
		val = (data[1]>>1) &1;
		if(vidOverFilm != val)
		{
			vidOverFilm = val;
			exMap.put("vVOF", ServiceConstants.IntegerParams[val]);
		}
		val = data[0]&1;
		if(film32Mode != val)
		{
			film32Mode = val;
			exMap.put("vMode32Disable", ServiceConstants.IntegerParams[val]);
		}
		val = (data[0]>>1)&1;
		if(film22Mode != val)
		{
			film22Mode = val;
			exMap.put("vMode22Disable", ServiceConstants.IntegerParams[val]);
		}
		val = (data[0]>>2)&1;
		if(film55Mode != val)
		{
			film55Mode = val;
			exMap.put("vMode55Disable", ServiceConstants.IntegerParams[val]);
		}
		return true;
	}
	
	private void setFilmMode(String type, Object val)
	{
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), filmMode, 0, 1);
		if (valeur == Integer.MAX_VALUE)
			return;
	
		
		// The byte is rebuilt from the cached bits with one bit replaced, so _105A must have
		// filled them first. While a cached bit is still -1, the shift and OR set every bit.
		setDeinterlacer(valeur | (vidOverFilm << 1), film32Mode | (film22Mode << 1) | (film55Mode << 2), "vFilmMode");
	}
	private void setVOF(String type, Object val)
	{
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vidOverFilm, 0, 1);
		if (valeur == Integer.MAX_VALUE)
			return;
	
		setDeinterlacer(filmMode | (valeur << 1), film32Mode | (film22Mode << 1) | (film55Mode << 2), "vVOF");
	}
	private void set32Disable(String type, Object val)
	{
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), film32Mode, 0, 1);
		if (valeur == Integer.MAX_VALUE)
			return;
	
		setDeinterlacer(filmMode | (vidOverFilm << 1), valeur | (film22Mode << 1) | (film55Mode << 2), "vMode32Disable");
	}
	private void set22Disable(String type, Object val)
	{
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), film22Mode, 0, 1);
		if (valeur == Integer.MAX_VALUE)
			return;
	
		setDeinterlacer(filmMode | (vidOverFilm << 1), film32Mode | (valeur << 1) | (film55Mode << 2), "vMode22Disable");
	}
	private void set55Disable(String type, Object val)
	{
		int valeur = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), film55Mode, 0, 1);
		if (valeur == Integer.MAX_VALUE)
			return;
	
		setDeinterlacer(filmMode | (vidOverFilm << 1), film32Mode | (film22Mode << 1) | (valeur << 2), "vMode55Disable");
	}

	/**
	 * The argument order is the reverse of the wire order. Byte 2 carries the disable bits and
	 * byte 3 the mode bits, matching data[0] and data[1] in _105A.
	 */
	private void setDeinterlacer(int v, int v2, String key)
	{
		byte[] msg = new byte[4];
		msg[0] = 0x10;
		msg[1] = 0x5B;
		msg[2] = (byte)v2;
		msg[3] = (byte)v;

		
		setCommand(4187, msg, key , false);		
	}
	
	private boolean _1139(byte[] data, Map exMap)
	{
		int val = checkRange(data[0], 0, 4);
		if(cardModel != val)
		{
			cardModel = val;
			// A model change clears header_W and rebuilds every model-dependent list. An unchanged
			// model returns false and skips all of this.
			header_W[0] = header_W[1] = -1;
			// Aspect ratios are recomputed here only for model 0 and only after all data has
			// arrived.
			if(allDataReady && cardModel == 0)
			{
				updateAspectRatio_SD(exMap);
				updateAspectRatio(exMap);
			}

			updateRALM_Info(exMap);
			exMap.put("vXVPModel", ServiceConstants.IntegerParams[cardModel] );
			
			processFiberSourceInfo(exMap, false);
			processCardOption(exMap);
			processKeyFillInfo(exMap, false);
			processThumbnailInfo(exMap);
			
			return true;
		}
		return false;
		
	}
	
	private void processThumbnailInfo(Map exMap)
	{
		// Only model 0 has a separate SD output thumbnail. Other models hide the second thumbnail
		// input.
		if(cardModel == 0)
		{
			changeParameterInfo(exMap, "dThumbnailInput1_INFO", true, "HD Output");
			changeParameterInfo(exMap, "dThumbnailInput2_INFO", true, "SD Output");
		}
		else
		{
			changeParameterInfo(exMap, "dThumbnailInput1_INFO", true, "Output");
			changeParameterInfo(exMap, "dThumbnailInput2_INFO", false, "SD Output");
		}
	}
	
	private boolean _1130(byte[] data, Map exMap)
	{
		// The preset index is clamped to 0..6 and published only when it changes.
		int val = checkRange(data[0], 0, 6);
		if(currentPreset != val)
		{
			currentPreset = val;
			exMap.put("dCurrentPreset", ServiceConstants.IntegerParams[currentPreset] );
			return true;
		}
		return false;
		
	}

	private boolean _0009(byte[] data, Map exMap)
	{
		checkLedAlarm(cardLedAlarm, getLedNativeValue((data[0] >> 3) &3), exMap);
		// Bits 5-6 of data[0] drop to bits 3-4 and join bits 0-2 as a 5-bit code, e.g. 0x7F gives
		// 0x18 | 0x07 = 0x1F. Bit 0 is the fiber flag and the upper four bits the rear code. Bits
		// 3-4 of data[0] carry the LED state.
		int val5Bits = ((data[0] & 0x60) >> 2) | (data[0] & 0x07) &0x1F;
		int fib = val5Bits & 0x1;
		int tmp = (val5Bits >> 1);
		if(tmp == 0xF)
			rearVal = 4;
		else if(tmp == 1)
		{
			rearVal = 0;
			if(fib == 1)
				rearVal = 1;
		}
		else if(tmp == 3)
		{
			rearVal = 2;
			if(fib == 1)
				rearVal = 3;
		}
		// An unmatched rear code keeps the previous rearVal. Only before any match does it fall
		// back to 5.
		if(rearVal == -1)
			rearVal = 5;
		exMap.put("dRearType", ServiceConstants.IntegerParams[rearVal] );
		
		return true;
	}

	
	private boolean _112E(byte[] data, Map exMap)
	{
		timingBytes = data;	
		checkTimingValue(exMap);
		return true;
	}
	
	private boolean _1047(byte[] data, Map exMap)
	{
		// The last byte selects the target: 0 updates the HD converter and any other value the SD
		// one.
		if(data[data.length -1] == 0)
		{
			arcBytes = data;
			checkARC(exMap);
			// While sending_state is set, the converter is not reloaded from the card.
			if(converter != null && !sending_state) 
				converter.getValues(mapArc);
			processVideoAdv(exMap);
			processBGColor(exMap);
		}
		else
		{
			arcBytes_SD = data;
			checkARC_SD(exMap);
			if(converter_SD != null && !sending_state) 
				converter_SD.getValues(mapArc_SD);
			processVideoAdv_SD(exMap);
			processBGColor_SD(exMap);
		}
		
		return true;
	}
	
	private void initArcParameters(Map exMap)
	{
		// Nothing runs until allDataReady. The converters are replaced here, so ratio, values,
		// centers and lock are set on the new instances after checkARC.
		if(allDataReady)
		{
			mapArc.clear();	
			mapArc_SD.clear();	

			updateConverters();
	
			updatePresets(exMap);		
			checkPresetsChange(exMap);
			checkARC(exMap);
			converter.setRatio(ratioConv);
			converter.getValues(mapArc);
			converter.checkForCenters();
			converter.setLock(ANA_P);
			
			enable_RCP_ARC(exMap);
			
			updateConverter_SD();
			
			updatePresets_SD(exMap);		
			checkPresetsChange_SD(exMap);
			checkARC_SD(exMap);
			converter_SD.setRatio(ratioConv_SD);
			converter_SD.getValues(mapArc_SD);
			converter_SD.checkForCenters();
			converter_SD.setLock(ANA_P);
			
			enable_RCP_ARC_SD(exMap);
		}
	}
	
	private boolean isInput43()
	{
		if(afdMode == 0 )
		{
			return true;
		}
		else
		{
			if(afdMode == 1 )
			{
				return false;
			}
			else
			{
				// afdMode 0 forces a 4:3 input and 1 forces a non-4:3 input. Otherwise the AFD
				// code decides, e.g. afdIn 0x0A counts as 4:3 and 0x10 does not.
				return  afdIn <= 0xF;
			}
		}
	}

	private void updateConverters()
	{
		if(converter != null)
		{
			converter.cleanup(); 
			converter = null;
		}
		
		updateConverter_HD();
		
		if(converter_SD != null)
		{
			converter_SD.cleanup(); 
			converter_SD = null;
		}
		
		updateConverter_SD();	
	}
	protected void updateConverter_HD()
	{
		// A format outside 0..5 keeps the previous table indexes. Those start at -1, so a valid
		// format must arrive before the first build.
		switch(in1Format)
		{
			case 0:
				idx_Hcrop = 0;
				idx_Vcrop = 0;
				idx_Hmax_IN = 0;
				idx_Vmax_IN = 0;
				// outFormat 0 selects output indexes 2/3 and any other value selects 1/2, whatever
				// the input format.
				idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
				idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
			break;
			case 1:
				idx_Hcrop = 0;
				idx_Vcrop = 1;
				idx_Hmax_IN = 0;
				idx_Vmax_IN = 1;
				idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
				idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
			break;
			case 2:
			case 3:
				idx_Hcrop = 2;
				idx_Vcrop = 3;
				idx_Hmax_IN = 2;
				idx_Vmax_IN = 3;
				idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
				idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
				break;
			case 4:
			case 5:
				idx_Hcrop = 1;
				idx_Vcrop = 2;
				idx_Hmax_IN = 1;
				idx_Vmax_IN = 2;
				idx_Hmax_OUT = outFormat == 0 ? 2 : 1;
				idx_Vmax_OUT = outFormat == 0 ? 3 : 2;
			break;
			default:
			break;
		}
		
		// A 4:3 input uses UP_Converter with ratio 4/3 (about 1.333). Any other input uses
		// AR_Converter with ratio 1.0.
		if(isInput43() )
		{
			typeConv = 1;
			ratioConv = RATIO_UP;
			converter = new UP_Converter();
		}
		else
		{
			typeConv = 0;
			ratioConv = RATIO_AR;
			converter = new AR_Converter();
		}
		converter.setListener(this);
		
		converter.setStep_Hcrop(8);
		converter.setStep_Vcrop(4);

		
		// Every limit comes from the same index tables. The output size limits share the output
		// indexes with the Hmax/Vmax tables.
		converter.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop]);
		converter.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop]);
		converter.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN]);
		converter.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN]);
		converter.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT]);
		converter.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT]);
		
		converter.setStep_HSize(8);
		converter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT]);
		converter.setStep_VSize(4);
		converter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT]);
		
		
	}
	
	
		
}
