package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import java.util.HashMap;

public class ImagingService_0116 extends MTGenImagingService implements QDC801i_0116Interface {
	/** Map to store the static information relative to imaging parameter
	 */
	private HashMap componentInfo = new HashMap();
	/** Actual aspect ratio (used for anamorphism)
	 */
	private double ratio = 1;
	/** Output signal aspect ratio (4:3 or 16:9)
	 */
	private int outputAr = 1;
	/** Input video format
	 */
	private int inputFormat = 0;
	/** Input horizontal cropping.
	 */
	private int inHCrop = 0;
	/** Input vertical cropping.
	 */
	private int inVCrop = 0;
	/** Output width.
	 */
	private int outWidth = 0;
	/** Output height.
	 */
	private int outHeight = 0;

	/** Timecode insertion line in Vanc
	 */
	private int tcInsertionLine = 10;
	
	private int audioPresence = 0;
	
	private int maxTcInsertionLine = 20;

	private int inVcropStep = 2;
	private int inYposStep = 2;
	private int inHcropStep = 4;
	/**
	 * Fraction of the picture, not a percentage; updateLetterBox converts it.
	 */
	private double letterBox = 0; 
	private int outVmax = 576;
	private int inHmax = 1920;
	private int inVmax = 1;
	private int maxOutHeight = 72;  
	
	private int maxInHcrop = 0;
	private int maxInVcrop = 0;
	
	// min output width
	private double minOutWidth  = 3.0/4.0;
	// min output height
	private double minOutHeight = 3.0/4.0;
	// min input width
	private double minInWidth   = 3.0/4.0;
	// min input height
	private double minInHeight  = 3.0/4.0;	
	// anamorphism lock
	private int anamorphismLock = 1;
	
	// reference input presence information
	private int refPresence = 0;

	/**
	 * Number of fields; it follows the delay table chosen by updateAudioDelayInfo (6, 4 or 2).
	 */
	private int audioDelayOffset = 6;

    
    /**
     * Configure the Insert Sequence icon state
     */
    public int updateSequenceInsertionInfo(boolean updateSvrStateTbl) {
    	MTParameter param = (MTParameter)componentInfo.get("v32PDSeqInsert_INFO");
    	int updated = 1;
    	// Enabled only for input formats 0 and 1. Returns 1 when the state was toggled and 0
    	// otherwise.
    	if((inputFormat == 0 || inputFormat == 1) && !param.isEnabled()) {
    		param.setEnabled(true);   		
    	}
    	else if((inputFormat != 0 && inputFormat != 1) && param.isEnabled()) {
    		param.setEnabled(false);
    	}
    	else {
    		updated = 0;
    	}
	    if(updated != 0 && updateSvrStateTbl) {
	    	ServiceStateTable.put("v32PDSeqInsert_INFO",param);
	    }
    	return updated;
    }

    private int updateRcpFilmFct(boolean updateSvrStateTbl) {
    	int updated = 1;
    	try {
	    	MTParameter param = (MTParameter) componentInfo.get("vFilmFct_INFO");
	    	
	    	if(inputFormat == 3 || inputFormat == 2) {
	    		// The film function entry takes on the value of whichever control applies to the
	    		// current format group. Formats outside those groups only mark it inactive.
	    		MTParamInfo info = (MTParamInfo) ((MTParameter) componentInfo.get("vFilmMode_INFO")).getValue();
	        	((MTParamInfo) param.getValue()).isActive = true;
	        	param.setValue(info);
	    	}
	    	else if(inputFormat == 8 || inputFormat == 9 || inputFormat == 11) {
	    		MTParamInfo info = (MTParamInfo) ((MTParameter) componentInfo.get("vForce22Mode_INFO")).getValue();
	        	((MTParamInfo) param.getValue()).isActive = true;
	        	param.setValue(info);
	    	}
	    	else if(inputFormat == 0 || inputFormat == 1) {	    		
	    		MTParamInfo info = (MTParamInfo) ((MTParameter) componentInfo.get("v32PDSeqInsert_INFO")).getValue();
	        	((MTParamInfo) param.getValue()).isActive = true;
	        	param.setValue(info);
	    	}
	    	else {
	    		((MTParamInfo) param.getValue()).isActive = false;
	    	}
	    	if(updated == 1 && updateSvrStateTbl) {
		    	ServiceStateTable.put("vFilmFct_INFO",param);
		    }
    	}
    	catch(Exception e) {
    		// Any exception, such as a missing map entry, is printed and swallowed, and 1 is still
    		// returned.
    		e.printStackTrace();
    	}
    	return updated;
    }
    
    /**
     * Configure the Timecode Insertion icon state
     */
    private int updateTcInsertInfo(boolean updateSvrStateTbl) {
    	MTParameter param = (MTParameter)componentInfo.get("dTCOut_INFO");
    	param.setEnabled(true);
	    if(updateSvrStateTbl) {
	    	ServiceStateTable.put("dTCOut_INFO",param);
	    }
    	return 1;
    }
    
    /**
     * Configure the Timecode insertion line choices
     */
    private int updateTcInsertLine(boolean updateSvrStateTbl) {
    	MTParameter param = (MTParameter)componentInfo.get("dRCP_LineSelect_INFO");
    	MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
    	String[] chLabels = null;
    	
    	// The insertion line labels are rebuilt only when the first label does not already match
    	// the table for the format family.
    	if(isNtscFormat(inputFormat) && !chInfo.choices[0].label.equals(TC_INSERT_LINE_525_I[0])) {
    		chLabels = ImagingService_0116.TC_INSERT_LINE_525_I;
    	}
    	else if(!isNtscFormat(inputFormat) && !chInfo.choices[0].label.equals(TC_INSERT_LINE_625_I[0])) {
    		chLabels = ImagingService_0116.TC_INSERT_LINE_625_I;
    	}
    	if(chLabels != null) {
    		MTChoice[] choice = null;
        	choice = new MTChoice[chLabels.length];
        	for(int i = 0; i < chLabels.length; i++) {
        		choice[i] = new MTChoice(chLabels[i], "", true);
        	}
        	chInfo.choices = choice;
    	}
    	param.setEnabled(true);
	    if(updateSvrStateTbl) {
	    	ServiceStateTable.put("dRCP_LineSelect_INFO",param);
	    }
    	return 1;
    }
    
    /**
     * Configure the Duplicate Timecode icon state
     */    
    private int updateTcDuplicate(boolean updateSvrStateTbl) {
    	MTParameter param = (MTParameter)componentInfo.get("dTCDuplicate_INFO");
    	MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();    	
    	// 2 means the choice list was replaced and 1 means it was kept. The result is never 0, so
    	// the table is written on every call where updateSvrStateTbl is set.
    	int updated = 2;    	
    	// With the default maxTcInsertionLine of 20, lines 19 and 20 leave N/A as the only choice,
    	// and line 18 or lower offers both duplicate choices. The current list is recognised by
    	// its first label alone.
    	if((tcInsertionLine > maxTcInsertionLine-2) && chInfo.choices[0].label.equals(TC_DUPLICATE_I[0])) {
    		// set N/A as being the only choice in this case
    		chInfo.choices = new MTChoice[1];
    		chInfo.choices[0] = new MTChoice("N/A", "", true);
    	}
    	else if((tcInsertionLine <= (maxTcInsertionLine-2)) && !chInfo.choices[0].label.equals(TC_DUPLICATE_I[0])) {
    		chInfo.choices = new MTChoice[2];
    		chInfo.choices[0] = new MTChoice(TC_DUPLICATE_I[0], "", true);
    		chInfo.choices[1] = new MTChoice(TC_DUPLICATE_I[1], "", true);
    	}
    	else {
    		updated --;
    	}
    	param.setEnabled(true);    	
    	if(updateSvrStateTbl && updated > 0) {    		
    		ServiceStateTable.put("dTCDuplicate_INFO",param);
    		// The value entry is sent with its _INFO entry so that the value and its choice list
    		// reach the table together.
    		ServiceStateTable.put("dTCDuplicate",this.getParam("dTCDuplicate"));
	    }
    	return updated;
    }

    /**
     * This method configures the Audio Presence icon based on the 
     * received parameter
     */
    private int updateAudioPresenceInfo(boolean updateSvrStateTbl) {
    	MTParameter param = (MTParameter)componentInfo.get("aEmbedType_INFO");
    	
    	if(audioPresence == 0 && param.isEnabled()) {
    		param.setEnabled(false);
    	}
    	else if (audioPresence != 0 && !param.isEnabled()) {
    		param.setEnabled(true);
    	}
    	else {
    		// Nothing is written to the table when the state already matches the audio presence.
    		return 0;
    	}
	    if(updateSvrStateTbl) {
        	ServiceStateTable.put("aEmbedType_INFO",param);
	    }
    	return 1;
    }
    
    /**
     * Configure the Audio Delay value icon state
     */
    private int updateAudioDelayInfo(boolean updateSvrStateTbl) {
    	MTParameter param = (MTParameter)componentInfo.get("aGlobalDelay_INFO");
    	MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
    	String[] choices = null;
    	
    	// Two independent changes are counted here: the enable state and the choice list. The
    	// result ranges from 0 to 2.
    	int updated = 2;
    	
    	if(audioPresence == 0 && param.isEnabled()) {
    		param.setEnabled(false);
    	}
    	else if (audioPresence != 0 && !param.isEnabled()) {
    		param.setEnabled(true);
    	}
    	else {
    		updated --;
    	}
    	
    	// audioDelayOffset is reassigned on every call, even when neither the state nor the list
    	// changes. Unknown formats fall back to the 6-field table.
    	switch(inputFormat) {
    	case 0:
    	case 1:
    		choices = ImagingService_0116.AUD_DELAY_GLOBAL_I6;
    		audioDelayOffset = 6;
    		break;
    	case 2:
    	case 3:
    	case 5:
    	case 6:
    	case 7:
    	case 8:
    	case 9:
    	case 10:
    	case 11:
    	case 12:
    	case 13:
    		choices = ImagingService_0116.AUD_DELAY_GLOBAL_I2;
    		audioDelayOffset = 2;
    		break;
    	case 4:
    		choices = ImagingService_0116.AUD_DELAY_GLOBAL_I4;
    		audioDelayOffset = 4;
    		break;
    	default:
    		choices = ImagingService_0116.AUD_DELAY_GLOBAL_I6;
    		audioDelayOffset = 6;
    		break;
    	}
    	MTParameter p = null;
    	// The list is replaced only when its first label differs from the target table, so tables
    	// must differ in their first entry to be told apart.
    	if(chInfo.choices[0].label.compareTo(choices[0]) != 0) {
    		// insertChoice builds a new parameter, and that new parameter is the one sent instead
    		// of the old one.
    		p = insertChoice("aGlobalDelay_INFO","Delay (Fields)",choices,null,true,param.isEnabled());
    	}
    	else {
    		updated --;
    	}
	    if(updateSvrStateTbl && updated > 0 ) {
	    	if(p != null)
	    		ServiceStateTable.put("aGlobalDelay_INFO",p);
	    	else
	    		ServiceStateTable.put("aGlobalDelay_INFO",param);
	    }
    	return updated;
    }
    
    /**
     * Configure the ARC preset icon state
     */
    private int updateArcPresetInfo(boolean updateSvrStateTbl) {
    	int updated = 0;
    	MTParameter param = (MTParameter)componentInfo.get("dRCP_PresetSelect_INFO"); 	
    	MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
    	// Values of outputAr other than 0 or 1 leave the preset control untouched.
    	if(outputAr == 0) {
    		if(!param.isEnabled()) {
    			param.setEnabled(true);
    			chInfo.isActive = true;
    			updated ++;
    		}
    	}
    	else if(outputAr == 1 && param.isEnabled()) {
    		param.setEnabled(false);
    		chInfo.isActive = false;
    		updated ++;
    	}    	
    	if(updated != 0 && updateSvrStateTbl) {
    		ServiceStateTable.put("dRCP_PresetSelect_INFO",param);
	    }
    	return updated;
    }

    /**
     * Configure the RCP Lock Zoom icon state
     */
    private int updateRcpLockInfo(boolean updateSvrStateTbl) {
    	int updated = 1;
    	MTParameter param = (MTParameter)componentInfo.get("vAspectRatioLock_INFO");
    	MTChoiceInfo chInfo = (MTChoiceInfo)param.getValue();
    	
    	// Only the active flag is switched here, not the enabled state.
    	if(outputAr == 1 && chInfo.isActive) {
    		chInfo.isActive = false;
    	}
    	else if(outputAr == 0 && !chInfo.isActive) {
    		chInfo.isActive = true;
    	}
    	else {
    		updated = 0;
    	}
    	
    	if(updated != 0 && updateSvrStateTbl) {
    		ServiceStateTable.put("vAspectRatioLock_INFO",param);
	    }
    	return updated;
    }
    
    /**
     * This updates the Anamorphism slider range, computed from the
     * current ratio and the minimum input and output sizes.
     * 
     * The anamorphism control is disabled when the ratio is exactly 1.0,
     * and only enabled again while the anamorphism is not locked.
     */    
    private int updateAnamorphismInfo(boolean updateSvrStateTbl) {
    	MTParameter param = (MTParameter)componentInfo.get("vAnamorphism_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 0;
    	
    	// Both bounds are percentages. With the defaults (ratio 1, every minimum 0.75) anaMin =
    	// 100*(1 - 1/0.5625) ≈ -77.78 and anaMax = 100*(1 - 0.5625) = 43.75.
    	double anaMin = 100.0 * (1.0 - (ratio * (1.0/(minInHeight*minOutWidth))));
    	double anaMax = 100.0 * (1.0 - (ratio *(minInWidth*minOutHeight)));
    	
    	if((sldr.min != anaMin) || (sldr.max != anaMax)) {
    		sldr.min = anaMin;
    		sldr.max = anaMax;
    		updated ++;
    	}
    	//always send for proper display
    	updated ++;	
    	if((ratio == 1.0) && param.isEnabled() ) {
    		param.setEnabled(false);
    	}
    	else if((ratio != 1.0) && !param.isEnabled() && anamorphismLock == 0) {
    		param.setEnabled(true);
    	}
    	else {
    		updated --;
    	}
    	if(updated != 0 && updateSvrStateTbl) {
    		ServiceStateTable.put("vAnamorphism_INFO",param);
	    } 
    	return updated;
    }
    
    /**
	 * 
	 * This method updates the In H Crop valid range.
	 */
	private int updateInHCropInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter)componentInfo.get("vHCropIn_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 0;    	
    	// The max is the crop count times the step, expressed as a percent of inHmax. Example:
    	// maxInHcrop 48 gives 48*4*100/1920 = 10.0, with a step of 4*100/1920 ≈ 0.208.
    	if(sldr.max != (maxInHcrop * inHcropStep * 100./inHmax)) {
    		sldr.max = maxInHcrop * inHcropStep * 100./inHmax;
    		updated = 1;
    	}
    	if(sldr.step != (inHcropStep * 100./inHmax)) {
    		sldr.step = inHcropStep * 100./inHmax;
    		updated = 1;
    	}
    	if(updated == 1 && updateSvrStateTbl) {
        	ServiceStateTable.put("vHCropIn_INFO",param);
	    }
    	return updated; 
	}
    
	/**
	 * 
	 * This method updates the In V Crop valid range.
	 */
	private int updateInVCropInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter)componentInfo.get("vVCropIn_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 0; 
    	// inVmax is the divisor here. With its default of 1, the step would be 200 percent until a
    	// real height is set.
    	if(sldr.max != (maxInVcrop * inVcropStep * 100./inVmax) || sldr.step != (inVcropStep * 100.0/inVmax)) {
    		sldr.max = maxInVcrop * inVcropStep * 100./inVmax;
    		sldr.step = inVcropStep * 100.0/inVmax;
    		updated ++;
    	}   	
    	if(updated == 1 && updateSvrStateTbl) {
        	ServiceStateTable.put("vVCropIn_INFO",param);
	    }
    	return updated;
	}
	
	/**
	 * This method updates the In Pos Y valid range 
	 */
	private int updateInPosYInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter)componentInfo.get("vVPositionIn_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 0;     	
    	// The position range equals the cropped amount, so a crop of 10 steps of 2 gives a max of
    	// 20. No crop means no room to move, which disables the control.
    	if(sldr.max != inVCrop * inVcropStep) {
    		sldr.max = inVCrop * inVcropStep;
    		updated ++;
    	}	
    	if(sldr.step != inYposStep) {
    		sldr.step = inYposStep;
    		updated ++;
    	}
    	if((sldr.max == 0) && param.isEnabled()) {
    		param.setEnabled(false);
    		sldr.isActive = false;
    		updated ++;
    	}
    	else if((sldr.max != 0) && !param.isEnabled()) {
    		param.setEnabled(true);
    		sldr.isActive = true;
    		updated ++;
    	}
    	
    	if(updated != 0 && updateSvrStateTbl) {
        	ServiceStateTable.put("vVPositionIn_INFO",param);
	    }    	
    	return updated;
	}
	
	/**
	 * This method updates the In Pos X  valid range 
	 */
	private int updateInPosXInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter)componentInfo.get("vHPositionIn_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 0;     	
    	// As for the vertical position, the range is the horizontal crop times its step, and a
    	// zero range disables the control.
    	if(sldr.max != inHCrop * inHcropStep) {
    		sldr.max = inHCrop * inHcropStep;
    		updated ++;
    	}
    	if((sldr.max == 0) && param.isEnabled()) {
    		param.setEnabled(false);
    		sldr.isActive = false;
    		updated ++;
    	}
    	else if((sldr.max != 0) && !param.isEnabled()) {
    		param.setEnabled(true);
    		sldr.isActive = true;
    		updated ++;
    	}	
    	if(updated != 0 && updateSvrStateTbl) {
        	ServiceStateTable.put("vHPositionIn_INFO",param);
	    }    	
    	return updated;
	}
	
	/**
	 * This method updates the horizontal timing widget range. <BR>
	 * Maximum value is either 63.455 for NTSC or about 63.825 for
	 * other formats, depending on the incoming format.
	 */
	private int updateTimingHorInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter)componentInfo.get("vHTiming_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();
    	int updated = 1; 
    	// The same literals are used for comparing and for assigning, so the exact double
    	// comparison does detect a change.
    	if(isNtscFormat(inputFormat) && sldr.max != 63.455) {
    		sldr.max = 63.455;    		
    	}
    	else if(!isNtscFormat(inputFormat) && sldr.max != 63.824999999999996) {
    		sldr.max = 63.824999999999996;    		
    	}
    	else {
    		updated = 0;
    	}
    	
    	if(updated == 1 && updateSvrStateTbl) {
        	ServiceStateTable.put("vHTiming_INFO",param);
	    }
    	return updated;
	}
    
	/**
	 * Enables the fine timing control only while a reference
	 * input is present
	 */
	private int updateFineTimingInfo(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter)componentInfo.get("vFineTiming_INFO");
		MTParamInfo info = (MTParamInfo)param.getValue();
		int updated = 0;
		
		// Values of refPresence other than 0 or 1 leave the control as it is.
		if(refPresence == 1 && !param.isEnabled()) {
			param.setEnabled(true);
    		info.isActive = true;
    		updated = 1;
		}
		else if(refPresence == 0 && param.isEnabled()) {
			param.setEnabled(false);
    		info.isActive = false;
    		updated ++;
		}
		
		if(updated != 0 && updateSvrStateTbl) {
        	ServiceStateTable.put("vFineTiming_INFO",param);
	    }
		
		return updated;
	}
	
    
    /**
     * This method updates the state information of the Color Framing icons
     */
    private int updateCompColorFramingInfo(boolean updateSvrStateTbl) {
    	MTParameter param = (MTParameter)componentInfo.get("vColorFraming_INFO");
    	MTChoiceInfo choice = (MTChoiceInfo)param.getValue();
    	int updated = 1; 
    	
    	// Choices 2 and 3 are toggled together, and the state of choice 2 stands for both, so the
    	// list must hold at least four entries.
    	if(isNtscFormat(inputFormat) && choice.choices[2].active) {
    		// deactivate the third and fourth choices
    		choice.choices[2].active = false;
    		choice.choices[3].active = false;
    	}
    	else if(!isNtscFormat(inputFormat) && !choice.choices[2].active) {
    		// activate the third and fourth choices
    		choice.choices[2].active = true;
    		choice.choices[3].active = true;
    	}
    	else {
    		updated = 0;
    	}
    	if(updated == 1 && updateSvrStateTbl) {
        	ServiceStateTable.put("vColorFraming_INFO",param);
	    }
    	return updated;
    }
    
    /**
     * Configure the Film Mode icon information 
     */
    private int updateFilmModeInfo(boolean updateSvrStateTbl) {
    	MTParameter param = (MTParameter)componentInfo.get("vFilmMode_INFO");    	
    	int updated = 1;
    	// Enabled only for input formats 2 and 3, matching the film function mapping above.
    	if((inputFormat == 3 || inputFormat == 2) && !param.isEnabled()) {
    		param.setEnabled(true);   		
    	}
    	else if((inputFormat != 3 && inputFormat != 2) && param.isEnabled()) {
    		param.setEnabled(false);
    	}
    	else {
    		updated = 0;
    	}
	    if(updated == 1 && updateSvrStateTbl) {
	    	ServiceStateTable.put("vFilmMode_INFO",param);
	    }
    	return updated;
    }
    
    /**
     * This method configure the output size/position range that
     * is available at a given time depending on the current output
     * size
     */
    private int updateOutPosInfo(boolean updateSvrStateTbl) {
    	int updated = 0;
    	MTParameter pH = (MTParameter)componentInfo.get("vHeightOut_INFO");
    	MTSliderInfo sldrH = (MTSliderInfo)pH.getValue();
    	// The minimum height is outVmax less twice maxOutHeight; with the defaults that is 576 -
    	// 144 = 432.
    	if(sldrH.min != (outVmax-2.0*maxOutHeight) || sldrH.max != outVmax) {
    		sldrH.min = (outVmax-2.0*maxOutHeight);
    		sldrH.max = outVmax;
    		if(updateSvrStateTbl) {
        		ServiceStateTable.put("vHeightOut_INFO",pH);
        		// The count grows only when the table is written, so with updateSvrStateTbl false
        		// this method returns 0 even if the ranges changed.
        		updated ++;
        	}
    	}
    	
    	MTParameter pX = (MTParameter)componentInfo.get("vHPositionOut_INFO");
    	MTSliderInfo sldrX = (MTSliderInfo)pX.getValue();
    	if(sldrX.min != 0 || sldrX.max != 4*outWidth) {
    		sldrX.min = 0;
    		// The horizontal range is four times outWidth; a zero width makes the slider inactive.
    		sldrX.max = 4*outWidth;
    		if(sldrX.max == 0) {
    			sldrX.isActive = false;
    		}
    		else {
    			sldrX.isActive = true;
    		}
    		if(updateSvrStateTbl) {
        		ServiceStateTable.put("vHPositionOut_INFO",pX);
        		updated ++;
        	}
    	}
    	
    	MTParameter pY = (MTParameter)componentInfo.get("vVPositionOut_INFO");
    	MTSliderInfo sldrY = (MTSliderInfo)pY.getValue();
    	if(sldrY.min != 0 || sldrY.max != 2.0*(outHeight)) {
    		sldrY.min = 0;
    		sldrY.max = 2.0*(outHeight);
    		if(sldrY.max == 0) {
    			sldrY.isActive = false;
    		}
    		else {
    			sldrY.isActive = true;
    		}
    		if(updateSvrStateTbl) {
        		ServiceStateTable.put("vVPositionOut_INFO",pY);
        		updated ++;
        	}
    	}
    	
    	return updated;
    }
    
    /**
     * This method updates the state information relative to the LETTER BOX
     * icon.
     */
    private int updateRcpLetterBox(boolean updateSvrStateTbl) { 	
    	MTParameter param = (MTParameter) componentInfo.get("vLetterBoxOut_INFO");
    	MTSliderInfo sldr = (MTSliderInfo) param.getValue();
    	int updated = 1;
    	// Like the preset control, the letterbox is active only for output aspect 0.
    	if(outputAr == 1 && sldr.isActive) {
    		sldr.isActive = false;
    	}
    	else if(outputAr == 0 && !sldr.isActive) {
    		sldr.isActive = true;
    	}
    	else {
    		updated = 0;
    	}
	    if(updated > 0 && updateSvrStateTbl) {
	    	ServiceStateTable.put("vLetterBoxOut_INFO",param);
	    }
		return updated;
	}
    
    /**
     * This method adjusts the Letterbox range to take into
     * account the size of the output selected.
     * 
     * The current number of pixels in the Active Picture Area
     * (converted to a percentage of 720) is removed to the
     * maximum letterbox.
     */
    private int updateLetterBox(boolean updateSvrStateTbl) {
    	MTParameter param = (MTParameter)componentInfo.get("vLetterBoxOut_INFO");
    	MTSliderInfo sldr = (MTSliderInfo)param.getValue();	
    	int updated = 0;
    	// wo is the fraction of a 720-wide line left after the output width (outWidth counts units
    	// of 4). Example: outWidth 18 gives wo = 1 - 72/720 = 0.9 and a max of 100*(0.9 - 0.75) =
    	// 15; outWidth 0 gives 25.
    	double wo = 1.0 - ((outWidth * 4.0)/720.0);
    	if(sldr.max != 100.0*(wo-(minOutHeight))) {
    		sldr.max = 100.0*(wo-(minOutHeight)); 
    		if(updateSvrStateTbl) {
        		ServiceStateTable.put("vLetterBoxOut_INFO",param);
        	}
    		updated ++;  
    	}
		
		// if the current letterbox is greater than the new max, the letterbox
		// value is recomputed and forced down to the SVR
		if(letterBox*100.0 > sldr.max) {
			// letterBox is kept as a fraction while the slider works in percent, hence the divide
			// by 100 here and the multiply by 100 when it is sent.
			letterBox = sldr.max/100.0;
			
			// safety check
			if(letterBox < 0) {
				// Once outWidth exceeds 22.5 the computed max is negative, so the letterbox is
				// clamped to 0 rather than following it.
				letterBox = 0;
			}
			
			if(updateSvrStateTbl) {
				ServiceStateTable.put("vLetterBoxOut", new MTParameter(new Double(letterBox*100.0), 3, true, 2));
			}
			updated ++;
		}
		
		return 0;
    }
	
}
