package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.arc.DN_Converter;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_102
	extends MTDensiteCardService2
	implements 
		XVP1801_0073Interface,
		MSBRelationInterface,
		RGBGenericProcampListener,
		MTRawDataProducer,
		MSBAdapterParent,
		GenericControlParameterListener,
		AR_ConverterListener,
		MillisCountTimerClient,
		DynamicProcClass.DynamicProcClassOwner,
		XVP3901_0102Interface,
		GenericParamClassOwner
{
	/*************************************************************************************/
	//								constants
	/*************************************************************************************/
	private static double RATIO_AR = 1.0;
	/**
	 * Down ratio is (4/3)/(16/9) = 12/16 = 0.75; RATIO_UP is its inverse, 4/3.
	 */
	private static double RATIO_DN = 0.75;
	private static double RATIO_UP = 1.3333333333333333;
	
	
	//software model	
	private int serviceVersion;
	
	/**
	 * -1 in these fields means the value has not been received from the card.
	 */
	private int rearVal = -1;
	
	private int[] header_W = {-1, -1};
	
	private int in1Format  =-1;

	private int outFormat  =-1;

	/**
	* possible afdMode values :<br>
	* 0 : No AFD4:3<br>
	* 1 : No AFD16:9<br>
	* 2 : Depending upon the received AFD code<br>
	*/
	private int afdMode  =-1;


	/**
	* possible outAspectRatio values :<br>
	* 0 : SD 4:3<br>
	* 1 : SD 16:9<br>
	*/
	private int outAspectRatio = -1;
	
	private int afdIn = -1;
	
	private boolean sending_state = false;
	
	/*************************************************************************************/
	//								HD ARC
	/*************************************************************************************/

	/** converter used for arc management */
	private AR_Converter converter;
	
	/** map holding last arc values */
	private HashMap mapArc = new HashMap( );
	
	/** byte array storing arc messages data */
	private byte[] arcBytes;
	
	
	private int[] current_presets;

	private int typeConv = -1;

	private double ratioConv = -1;

	private int idx_Vcrop = -1;
	private int idx_Hcrop = -1;
	private int idx_Vmax_IN = -1;
	private int idx_Hmax_IN = -1;
	private int idx_Vmax_OUT = -1;
	private int idx_Hmax_OUT = -1;
	
	/**
	 * Last known or last sent ARC values; -1 means none seen yet.
	 */
	private int vcrop_sent = -1;
	private int hcrop_sent = -1;
	private int vpos_sent = -1;
	private int hpos_sent = -1;
	private int hsize_sent = -1;
	/************************************************************************************************/
	
	/************************************************************************************************/
	//												SD ARC
	/************************************************************************************************/

	/** converter used for arc management */
	private AR_Converter converter_SD;
	
	/** map holding last arc values */
	private HashMap mapArc_SD = new HashMap( );
	
	/** byte array storing arc messages data */
	private byte[] arcBytes_SD;
	
	private int[] current_presets_SD;


	private int typeConv_SD = -1;

	private double ratioConv_SD = -1;

	private int idx_Vcrop_SD = -1;
	private int idx_Hcrop_SD = -1;
	private int idx_Vmax_IN_SD = -1;
	private int idx_Hmax_IN_SD = -1;
	private int idx_Vmax_OUT_SD = -1;
	private int idx_Hmax_OUT_SD = -1;
	private int idx_Freq_OUT_SD=-1;


	private StatusLogAlarm currentPresetTextAlarm;
	
	/************************************************************************************************/
	
	/** byte array storing video timing data */
	private byte[] timingBytes;
	
	private int currentPreset = -1;
	
	private int cardModel=-1;

	private int hPos_out=-1;
	private String[] presetLabels = {"U1","U2","U3","U4","U5","U1","U2","U3","U4","U5","U6","U7","U8","U9","U10","JA1","JA2","JA3","JA4","JA5"};
	
	private void setDeinterlacer(int deint, int type, String arg){
		byte[] msg = new byte[4]; 
		msg[0] = 0x10; 
		msg[1] = (byte)0x5B; 
		msg[2] = (byte)type; 
		msg[3] = (byte)deint;
		setCommand(4187, msg, arg, false);	
	}	
	
			
	/**
	 * Handles the card model message.
	 */
	private boolean _1139(byte[] m, Map exMap) {		
		int val=checkRange(m[0], 0, 4);
		// Nothing is reported unless the model actually changes; header_W is set back to -1 on
		// each change.
		if(cardModel!=val){
			cardModel=val;			
			header_W[0]=-1;
			header_W[1]=-1;
			// Aspect-ratio updates need all data present and model 0, the only model with both HD
			// and SD outputs.
			if(allDataReady && cardModel==0){
				updateAspectRatio_SD(exMap);
				updateAspectRatio(exMap);
			}

			updateRALM_Info(exMap);
			exMap.put("vXVPModel", ServiceConstants.IntegerParams[cardModel]);
			exMap.put("dCardModel",ServiceConstants.IntegerParams[cardModel]);
			processFiberSourceInfo(exMap,false);
			processCardOption(exMap);
			processKeyFillInfo(exMap,false);
			processThumbnailInfo(exMap);
			return true;
		}	
		return false;
	}
	private void processThumbnailInfo(Map exMap){
		if(cardModel==0){
			// Model 0 shows both HD and SD thumbnails; other models show a single output and hide
			// the second input.
			changeParameterInfo(exMap, "dThumbnailInput1_INFO", true, "HD Output");
			changeParameterInfo(exMap, "dThumbnailInput2_INFO", true, "SD Output");
		}else{
			changeParameterInfo(exMap, "dThumbnailInput1_INFO", true, "Output");
			changeParameterInfo(exMap, "dThumbnailInput2_INFO", false, "SD Output");
		}

	}
	/**
	 * Handles the active preset message.
	 */
	private boolean _1130(byte[] m, Map exMap) {
		int val=checkRange(m[0], 0, 6);
		if(currentPreset!=val){
			currentPreset=val;
			exMap.put("dCurrentPreset",ServiceConstants.IntegerParams[currentPreset]);
			processCurrentPresetAlarm();
			return true;
		}
		return false;
	}

	private void processCurrentPresetAlarm() {
		
		if(presetLabels==null){
			return;
		}	
		// -1 means no active preset has been received yet, so no alarm is sent.
		if(currentPreset==-1){
			return;
		}
		if(currentPreset==0){
			dispatchAlarm(currentPresetTextAlarm, "Custom");
		}else if(currentPreset==1){
			dispatchAlarm(currentPresetTextAlarm, "Factory");
		}else {
			// Values 0 and 1 are Custom and Factory, so labels start at currentPreset-2: preset 2
			// gives "U1". With currentPreset at most 6, only the first five labels are reached
			// here.
			dispatchAlarm(currentPresetTextAlarm,  presetLabels[currentPreset-2]);
		}
	}	
	/**
	 * Handles the card led and rear type message.
	 */
	private boolean _0009(byte[] m, Map exMap) { 		
		checkLedAlarm(cardLedAlarm,getLedNativeValue((m[0]>>3) & 0x03), exMap);
		// Bits 5-6 of m[0] move down to bits 3-4 and bits 0-2 stay, giving a 5-bit rear code; bits
		// 3-4 of m[0] carry the LED state. Example: m[0]=0x67 gives 0x18|0x07=0x1F, so tmp=0x0F
		// (RGB) and fib=1.
		int val5Bits=((m[0] &0x60)>>2 |((int)(m[0]&0x07) &0x1f));
		int fib = (val5Bits&0x01); //lsb 1 : fib; 0 : metal
		int tmp=(val5Bits>>1);
		// Reset so a rear code matching no known pattern ends as 9 (none); rearVal is always 0-9
		// when published.
		rearVal=-1;
		if(tmp==0x0f){
			// The fiber bit is ignored for the RGB rear.
			rearVal = 8;//RGB
		} else if(tmp==0x01){
			rearVal = 0;//0-XGA metal
			if(fib==0x01)
				rearVal = 1;//0-XGA fib
		}
		else if(tmp==0x03){
			rearVal = 2;//SDI x 1 metal
			if(fib==0x01)
				rearVal = 3;//DVB-ASI fib
		}
		else if(tmp==0x02){
			rearVal = 4;//2-HS x 1 metal
			if(fib==0x01)
				rearVal = 5;//2-HS x 1 fib
		}
		else if(tmp==0x04){
			rearVal = 6;//SDI x 2 metal
			if(fib==0x01)
				rearVal = 7;//SDI x 2 fib
		}

		if(rearVal==-1){
			rearVal = 9;//none
		}

		exMap.put("dRearType" , ServiceConstants.IntegerParams[rearVal]);
		return true;
	}


	/**
	 * Handles the video timing message.
	 */
	private boolean _112E(byte[] m, Map exMap) {		
		timingBytes= m;
		checkTimingValue(exMap);
		return true;
	}
	/**
	 * Handles the video arc message; the last byte tells HD (0) from SD.
	 */
	private boolean _1047(byte[] m, Map exMap) {
		// The last byte tells HD (0x00) from SD (any other value); each path keeps its own bytes,
		// map and converter.
		if(m[m.length-1]==0x00){
			arcBytes=m;
			checkARC(exMap);//	TCrop controls
			// While sending_state is true the converter is not reloaded from the card's echo, so
			// values being sent are not overwritten by older ones.
			if(converter!=null && !sending_state) converter.getValues(mapArc);
			processVideoAdv(exMap);
			processBGColor(exMap);
		}else{
			arcBytes_SD=m;
			checkARC_SD(exMap);//	SD controls
			if(converter_SD!=null && !sending_state)  converter_SD.getValues(mapArc_SD);
			processVideoAdv_SD(exMap);
			processBGColor_SD(exMap);

		}
		return true;
	}

	/**
	 * Order matters: the converters must be rebuilt first, because checkARC reads typeConv to
	 * decide whether byte 1 (H position) or byte 4 (H size) goes into mapArc. The maps are cleared
	 * so a key from the previous converter type does not linger. Does nothing until allDataReady.
	 */
	private void initArcParameters(Map exMap) {
		//	HD
		if(allDataReady){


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


			///SD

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

	/**
	 * afdIn of 15 or less counts as 4:3. Before any AFD code arrives afdIn is -1, so the input is
	 * treated as 4:3.
	 */
	private boolean isInput43(){
		if(afdMode==0){
			return true;
		}
		if(afdMode==1){
			return false;

		}
		//depends on the received AFD code

		return afdIn<=15;
	}

	/**
	 * Each old converter is cleaned up before it is replaced, so a released converter is never
	 * left set as the current one.
	 */
	private void updateConverters() {

		if(converter!=null){
			converter.cleanup();
			converter =null;
		}
		updateConverter_HD();
		if(converter_SD!=null){
			converter_SD.cleanup();
			converter_SD = null;
		}
		updateConverter_SD();
	}


	protected void updateConverter_HD() {
		// Output format 1 selects the 720 tables (index 1/2); 0 and all values from 2 up select
		// the 1080 tables (index 2/3).
		boolean is1080 = (outFormat==0 || outFormat>=2);

		switch(in1Format){
		// Formats not listed keep the indices from the previous call.
		case 0:idx_Hcrop = 0;idx_Vcrop = 0;idx_Hmax_IN = 0;idx_Vmax_IN = 0;idx_Hmax_OUT = (is1080 ? 2 : 1);idx_Vmax_OUT = (is1080 ? 3 : 2);break;//1080i50
		case 1:idx_Hcrop = 0;idx_Vcrop = 1;idx_Hmax_IN = 0;idx_Vmax_IN = 1;idx_Hmax_OUT = (is1080 ? 2 : 1);idx_Vmax_OUT = (is1080 ? 3 : 2);break;//720p59
		case 2:
		case 3:
		case 6:
		case 7:idx_Hcrop = 2;idx_Vcrop = 3;idx_Hmax_IN = 2;idx_Vmax_IN = 3;idx_Hmax_OUT = (is1080 ? 2 : 1);idx_Vmax_OUT = (is1080 ? 3 : 2);break;//625i50
		case 4:
		case 5:idx_Hcrop = 1;idx_Vcrop = 2;idx_Hmax_IN = 1;idx_Vmax_IN = 2;idx_Hmax_OUT = (is1080 ? 2 : 1);idx_Vmax_OUT = (is1080 ? 3 : 2);break;//720p50	
		default:break;
		}

		// A 4:3 input is scaled up by 4/3 on the HD path; anything else passes at ratio 1.
		if(isInput43()){
			typeConv = 1;
			ratioConv = RATIO_UP;
			converter = new UP_Converter();		
		}else{
			typeConv = 0;
			ratioConv = RATIO_AR;
			converter = new AR_Converter();			
		}
		converter.setListener(this);
		converter.setStep_Hcrop(0x08);
		converter.setStep_Vcrop(0x04);
		converter.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop]);
		converter.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop]);
		converter.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN]);
		converter.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN]);
		converter.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT]);
		converter.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT]);
		converter.setStep_HSize(0x08);
		converter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT]);
		converter.setStep_VSize(0x04);
		converter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT]);

		rcp200_updateARC_HD();
		rcp200_updateARC_PositionOut_HD_Info();
	}

	protected void updateConverter_SD() {
		switch(in1Format){
		case 0://1080i50
			idx_Hcrop_SD = 0;
			idx_Vcrop_SD = 0;
			idx_Hmax_IN_SD = 0;
			idx_Vmax_IN_SD = 0;
			idx_Hmax_OUT_SD = idx_Hmax_IN_SD;
			idx_Vmax_OUT_SD = idx_Vmax_IN_SD;
			idx_Freq_OUT_SD = 0;
			break;

		case 1://720p59
			idx_Hcrop_SD = 0;
			idx_Vcrop_SD = 1;
			idx_Hmax_IN_SD = 0;
			idx_Vmax_IN_SD = 1;
			idx_Hmax_OUT_SD = idx_Hmax_IN_SD;
			idx_Vmax_OUT_SD = idx_Vmax_IN_SD;
			idx_Freq_OUT_SD = 1;
			break;
		case 2:
		case 3: 
		case 6:
		case 7://625i50 SDI
			idx_Hcrop_SD = 2;
			idx_Vcrop_SD = 3;
			idx_Hmax_IN_SD = 2;
			idx_Vmax_IN_SD = 3;
			idx_Hmax_OUT_SD = 0;
			if(in1Format==2 || in1Format==6){
				idx_Vmax_OUT_SD = 0;// 625i50
				idx_Freq_OUT_SD = 0;

			}else{//in1Format==3||in1Format==7
				idx_Vmax_OUT_SD = 1;// 625i59		
				idx_Freq_OUT_SD = 2;
			}
			break;
		case 4: //720p50	
		case 5://analog	
			idx_Hcrop_SD = 1;
			idx_Vcrop_SD = 2;
			idx_Hmax_IN_SD = 1;
			idx_Vmax_IN_SD = 2;
			idx_Hmax_OUT_SD = 0;
			if(in1Format==4){
				idx_Vmax_OUT_SD = 0;// 625i50
				idx_Freq_OUT_SD = 0;
			}else{
				idx_Vmax_OUT_SD = 1;// 625i59
				idx_Freq_OUT_SD = 1;
			}
			break;
		default:break;
		}



		// Formats 0 and 1 are the HD inputs, where the AFD-based input aspect picks the converter.
		// Other inputs ignore AFD and depend only on the output aspect: 4:3 uses DN (0.75) and
		// 16:9 uses AR (1.0).
		if(in1Format<=1){
			if(outAspectRatio==0){//4:3
				if(isInput43()){
					typeConv_SD = 0;
					ratioConv_SD = RATIO_AR;
					converter_SD = new AR_Converter();	
					// Same aspect in and out (4:3 to 4:3) uses a plain AR converter with H-crop
					// window 1.
					converter_SD.setHcropWindow(1);
				}else{
					typeConv_SD = 2;
					ratioConv_SD = RATIO_DN;
					converter_SD = new DN_Converter();	
				}
			}else{//16:9
				if(isInput43()){
					typeConv_SD = 1;
					ratioConv_SD = RATIO_UP;
					converter_SD = new UP_Converter();	
				}else{
					typeConv_SD = 0;
					ratioConv_SD = RATIO_AR;
					converter_SD = new AR_Converter();	
				}
			}
		}else{		
			if(outAspectRatio==0){//4:3
				typeConv_SD = 2;
				ratioConv_SD = RATIO_DN;
				converter_SD = new DN_Converter();	
			}else{//16:9
				typeConv_SD = 0;
				ratioConv_SD = RATIO_AR;
				converter_SD = new AR_Converter();	
			}
		}

		converter_SD.setListener(this);
		converter_SD.setStep_Hcrop(0x08);
		converter_SD.setStep_Vcrop(0x04);
		converter_SD.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop_SD]);
		converter_SD.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop_SD]);
		converter_SD.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN_SD]);
		converter_SD.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN_SD]);
		converter_SD.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT_SD]);
		converter_SD.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT_SD]);
		converter_SD.setStep_HSize(0x08);
		converter_SD.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT_SD]);
		converter_SD.setStep_VSize(0x04);
		converter_SD.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT_SD]);
		rcp200_updateARC_SD();
		rcp200_updateARC_PositionOut_SD_Info();
	}

	private void updatePresets(Map exMap) {
		int[] psets = null;
		if(in1Format<=1){
			if(isInput43()){
				// current_presets and psets are parallel arrays of equal length; psets values
				// index PRESET_KEYS, RCP_PRESET_KEYS and RCP200_PRESET_KEYS.
				current_presets = new int[] {3,1,2,4,0};
				psets = new int[] {0,1,2,3,4};
			}else{
				// Service versions 220-899 and 900-909 offer a third preset (key 0); other
				// versions offer only keys 5 and 4.
				if((serviceVersion>=900 && serviceVersion<910)||(serviceVersion>=220 && serviceVersion<900)){
					current_presets = new int[] {1,2,0};
					psets = new int[] {5,0,4};
				}else{			
					current_presets = new int[] {1,0};
					psets = new int[] {5,4};
				}

			}

		}else{
			if((serviceVersion>=900 && serviceVersion<910)||(serviceVersion>=220 && serviceVersion<900)){
				current_presets = new int[] {1,2,0};
				psets = new int[] {5,0,4};
			}else{
				current_presets = new int[] {1,0};
				psets = new int[] {5,4};
			}

		}

		if(psets!=null){
			MTParameter p = (MTParameter)parameters.get("vPreset_INFO");
			MTChoiceInfo chInfo = null;
			if (p==null){
				chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[126];
				p = new MTParameter(chInfo, 22, true, 2);
			}else{
				// An existing parameter is reused and its choices array is replaced in place
				// rather than creating a new parameter.
				chInfo = (MTChoiceInfo)p.getValue();
			}
			chInfo.choices = new MTChoice[psets.length];
			for(int i=0; i<psets.length; i++){
				chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]],RCP_PRESET_KEYS[psets[i]], RCP200_PRESET_KEYS[psets[i]],true);
			}
			exMap.put("vPreset_INFO", p);
		}
	}

	private void updatePresets_SD(Map exMap) {
		int[] psets = null;
		if(in1Format<=1){
			if(outAspectRatio==0){//4:3
				if(isInput43()){
					current_presets_SD = new int[] {1,0};
					psets = new int[] {5,4};
				}else{
					current_presets_SD = new int[] {3,1,2,4,0};
					// Converting 16:9 down to 4:3 offers key 9 in the second slot where the 16:9
					// up case offers key 1.
					psets = new int[] {0,9,2,3,4};
				}
			}else{//16:9
				if(isInput43()){
					current_presets_SD = new int[] {3,1,2,4,0};
					psets = new int[] {0,1,2,3,4};
				}else{
					current_presets_SD = new int[] {1,0};
					psets = new int[] {5,4};
				}
			}
		}else{		
			if(outAspectRatio==0){//4:3
				current_presets_SD = new int[] {3,1,2,4,0};
				psets = new int[] {0,9,2,3,4};
			}else{//16:9
				current_presets_SD = new int[] {1,0};
				psets = new int[] {5,4};
			}
		}

		if(psets!=null){
			MTParameter p = (MTParameter)parameters.get("vPreset_SD_INFO");
			MTChoiceInfo chInfo = null;
			if (p==null){
				chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[126];
				p = new MTParameter(chInfo, 22, true, 2);
			}else{
				chInfo = (MTChoiceInfo)p.getValue();
			}
			chInfo.choices = new MTChoice[psets.length];
			for(int i=0; i<psets.length; i++){
				chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]],RCP200_PRESET_KEYS[psets[i]] ,  true);
			}
			exMap.put("vPreset_SD_INFO", p);
		}

	}



	private void checkARC (Map exMap) {

		if(arcBytes!=null){
			//H_CROP_P
			mapArc.put(H_CROP_P,  new Integer(arcBytes[0]&0xFF));
			// Each *_sent value follows the card whenever nothing is being sent, and is seeded on
			// first receipt; while sending_state is true it keeps the value last sent.
			if(hcrop_sent==-1 ||!sending_state){
				hcrop_sent = arcBytes[0]&0xFF;
			}

			//V_CROP_P
			mapArc.put(V_CROP_P,  new Integer(arcBytes[2]&0xFF));
			if(vcrop_sent==-1 ||!sending_state){
				vcrop_sent = arcBytes[2]&0xFF;
			}

			//PositionV
			mapArc.put(V_POS_P,  new Integer(arcBytes[3]&0xFF));	
			if(vpos_sent==-1 ||!sending_state){
				vpos_sent = arcBytes[3]& 0xFF;
			}
			// Type 0 (AR_Converter) is driven by H position; the UP and DN types use H size, so
			// only one of the two keys is refreshed per message.
			if(typeConv == 0){
				mapArc.put(H_POS_P, new Integer(arcBytes[1]&0xFF) );	
				if(hpos_sent==-1 ||!sending_state){
					hpos_sent = arcBytes[1]&0xFF;
				}
			}else{			
				mapArc.put(H_SIZE_P,  new Integer(arcBytes[4]&0xFF));//horizontal size infos
				if(hsize_sent==-1 ||!sending_state){
					hsize_sent = arcBytes[4]& 0xFF;
				}
			}

			// Byte 5 holds the output H position (0-2); it is published only when it changes.
			int tmp = checkRange((int)arcBytes[5], 0, 2);
			if(hPos_out!=tmp){

				hPos_out = tmp;
				exMap.put("dDveH", ServiceConstants.IntegerParams[tmp]);

				rcp200_updateArcOutPosValue_HD(exMap);
			}
		}
		//Mask info
		checkMask(exMap);
	}
	
}
