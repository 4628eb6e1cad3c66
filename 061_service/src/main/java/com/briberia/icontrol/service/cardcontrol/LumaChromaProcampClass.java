/*
 * Tracks a luma gain and a chroma gain for a card and derives a combined "all" control from them,
 * keeping values set from the GUI apart from values read back. Each channel has an internal value,
 * a last-read value and a pending flag. getLuma and getChroma feed card readings in, while
 * setLuma, setChroma and setAll change the internal values and push both gains through the
 * listener. getAll and getAllinfo derive the combined value and its slider range from the internal
 * values, so they reflect pending changes. The number 100000 marks a field not yet filled.
 */
package com.briberia.icontrol.service.cardcontrol;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.util.Map;

public class LumaChromaProcampClass {

	
	private LumaChromaProcampListener listener;
	/**
	 * When true, a single-channel setter sends the other channel's internal value, which may hold
	 * an unconfirmed change; when false it sends the value last read from the card.
	 */
	private boolean batchSending = false;

	int min;
	int max; 
	/**
	 * Upper bound for the internal gains, which run from 0 to maxMinDiff rather than from min to
	 * max.
	 */
	int maxMinDiff;
	
	/**
	 * allMin and allMax are only compared by getAllinfo to detect a changed range.
	 */
	private int allMin = 100000;
	private int allMax = 100000;
	private int allVal = 100000;
	
	
	/**
	 * True while a value set here has not been reported back by the card; while set, readings do
	 * not overwrite the internal value.
	 */
	private boolean accLuma_sent;
	private boolean accChroma_sent;
	
	private int accLuma = 100000;
	private int accChroma = 100000;
	
	
	/**
	 * Last values read from the card, used to report only changes.
	 */
	private int accLuma_val = 100000;
	private int accChroma_val = 100000;
	
	
	/**
	 * Largest step accepted for one INC or DEC change.
	 */
	private int maxStep = 100;

	
	
	
	
	
	
	
	public LumaChromaProcampClass(int min, int max) {
		this.min = min;
		this.max = max;
		this.maxMinDiff = max - min;
	}
	
	public void setListener(LumaChromaProcampListener listener) {
		this.listener = listener;
	}
	
	
	/**
	 * Builds the combined slider range by taking half the luma/chroma gap off each end of
	 * min..max: with min 0, max 200, luma 40 and chroma 20 the range is 10..190 with nominal 100.
	 * Returns null when unchanged since the last call; otherwise updates the MTSliderInfo of the
	 * map entry, which must exist, and returns that entry.
	 */
	public MTParameter getAllinfo(Map parameters, String key)
	{

		// half of the gap between luma and chroma
		int diff = Math.abs((accLuma - accChroma) >> 1);
		
		// new values on GUI
		int min = this.min + diff;
		int max =this.max - diff;
		
		// check for changes
		if (allMin == min && allMax == max)
		{
			return null;
		}
		else
		{
			allMin =min;
			allMax =max;
		}
		
		MTParameter param = (MTParameter) parameters.get(key);


		// get the min max streteched range fields out from parameter
		MTSliderInfo info = (MTSliderInfo) param.getValue();
		
		info.min = allMin;				
		info.max = allMax;				
		info.nominal = (allMin+allMax)/2;
		
		return param;
		
	}

	
	/**
	 * The combined value is the mean minus half the gap, about the lower gain: luma 40 and chroma
	 * 20 give 30 - 10 = 20. It is returned either way; allVal only takes it on first use or with
	 * no change pending.
	 */
	public MTParameter getAll() 
	{
		
		// new all val
		int diff = Math.abs((accLuma - accChroma) >> 1);
		int diff2 = (accLuma + accChroma) / 2;
		diff = diff2 - diff;
		
		if (allVal == 100000)
		{
			allVal = diff;
		}
		
		if (accLuma_sent == false && accChroma_sent == false)
		{
			allVal = diff;
		}
		
		
		

		return new MTParameter(new Integer(diff), 1, true, 2);
		
	}

	/**
	 * Feeds a luma reading. The first reading seeds internal and read values; a pending change
	 * clears when the card reports the sent value, and with nothing pending the internal value
	 * follows the card. Returns the reading only when it differs from the previous one, else null.
	 */
	public MTParameter getLuma(int itmp) 
	{
		boolean ret = false;
		
		
		if (accLuma == 100000)
		{
			accLuma = itmp;
			accLuma_val = itmp;
			ret = true;
		}
		else
		{
			if (accLuma_val != itmp)
			{
				accLuma_val = itmp;
				ret = true;
			}
		}
		
		// If the sent value never comes back, the flag stays set and the internal value ignores
		// later readings.
		if (accLuma_sent && accLuma == itmp)
		{
			accLuma_sent = false;
		}

		if (accLuma_sent == false && accLuma != itmp)
		{
			accLuma = itmp;
		}
		
		if (ret)
		{
			return new MTParameter(new Integer(accLuma_val), 1, true, 1);
		}
		else
		{
			return null;
		}

	}

	/**
	 * Same tracking as getLuma, for chroma.
	 */
	public MTParameter getChroma(int itmp) 
	{
		boolean ret = false;
		
		if (accChroma == 100000)
		{
			accChroma = itmp;
			accChroma_val = itmp;
			ret = true;
		}
		else
		{
			if (accChroma_val != itmp)
			{
				accChroma_val = itmp;
				ret = true;
			}
		}

		if (accChroma_sent && accChroma == itmp)
		{
			accChroma_sent = false;
		}

		if (accChroma_sent == false && accChroma != itmp)
		{
			accChroma = itmp;
		}

		if (ret )
		{
			return new MTParameter(new Integer(accChroma_val), 1, true, 1);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * @param batchSending The batchSending to set.
	 */
	public void setBatchSending(boolean batchSending) {
		this.batchSending = batchSending;
	}
	

	public boolean isBatchSending() {
		return batchSending;
	}

	/**
	 * Changes luma within 0..maxMinDiff with steps up to maxStep; a parser result of
	 * Integer.MAX_VALUE returns without change or send. val must be an Integer.
	 */
	public void setLuma(String type, Object val) {


		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), accLuma, 0, maxMinDiff, maxStep);
		if (v == Integer.MAX_VALUE)
			return;
		accLuma = v;
		accLuma_sent = true;
		
		sendGains(accLuma, batchSending ? accChroma : accChroma_val);
	}

	public void setChroma(String type, Object val) {
		

		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), accChroma, 0, maxMinDiff, maxStep);
		if (v == Integer.MAX_VALUE)
			return;
		accChroma = v;
		accChroma_sent = true;

		
		sendGains(batchSending ? accLuma : accLuma_val, accChroma);
	}


	/**
	 * Both gains are marked pending and sent even when calculateAll stopped at a border.
	 */
	public void setAll(String type, Object val) {

		calculateAll(type, val);
		
		accLuma_sent = true;
		accChroma_sent = true;
		sendGains(accLuma, accChroma);
	}
	
	
	private void calculateAll(String type, Object val){
		
		// phase out if border reached no upper no lower
		// the type can also be SET
		if (type.equalsIgnoreCase("INC")) {
			// Both channels already at the top, so an increase changes nothing.
			if(accLuma == maxMinDiff && accChroma == maxMinDiff ){
				return;
			}
		}else if (type.equalsIgnoreCase("DEC")) {
			if(accLuma == 0 && accChroma == 0 ){
				return;
			}
		}
		int tmp = ((Integer) val).intValue();
		calclateLumaChromaFromAll(type, tmp);

	}
	
	/**
	 * INC and DEC move both gains by the same capped step, keeping their gap; a channel that would
	 * leave 0..maxMinDiff is pinned at the bound and the other moves by the same distance. With
	 * maxMinDiff 200, luma 190, chroma 150 and INC 20 give 200 and 160. Any other type shifts both
	 * by the difference from allVal.
	 */
	private void calclateLumaChromaFromAll(String type, int tmp) {
		if (type.equalsIgnoreCase("INC")) {
			//Check if the step is greaturthe max step
			if(tmp > maxStep)	tmp = maxStep;
			
			if((accLuma  + tmp > maxMinDiff )&& (accChroma + tmp> maxMinDiff )){
				if(accLuma < accChroma){
					accLuma = accLuma + (maxMinDiff - accChroma);
					accChroma = maxMinDiff;
				}else{
					accChroma = accChroma + (maxMinDiff - accLuma);
					accLuma = maxMinDiff;
				}
			}else if( accLuma + tmp > maxMinDiff ){
				accChroma = accChroma + (maxMinDiff - accLuma);
				accLuma = maxMinDiff;
			}else if( accChroma + tmp> maxMinDiff ){
				accLuma = accLuma + (maxMinDiff - accChroma);
				accChroma = maxMinDiff;
			}else{
				accLuma += tmp;
				accChroma += tmp;
			}
			
			int diff = Math.abs((accLuma - accChroma) >> 1);
			int diff2 = (accLuma + accChroma) / 2;
			diff = diff2 - diff;
			allVal = diff;
		}
		else if (type.equalsIgnoreCase("dec")) {
			//Check if the step is greaturthe max step
			if(tmp > maxStep)	tmp = maxStep;
			
			// Example: luma 30, chroma 10 and DEC 50 give luma 20, chroma 0.
			if( (accLuma - tmp) < 0 && (accChroma - tmp < 0) ){
				if( accLuma > accChroma ){
					accLuma -= accChroma;
					accChroma = 0;
				}else{
					accChroma -= accLuma;
					accLuma = 0;
				}
			}else if( (accLuma - tmp) < 0){
				accChroma -= accLuma;
				accLuma = 0;
			}else if( accChroma - tmp < 0){  
				accLuma -= accChroma;
				accChroma = 0;
			}else{
				accLuma -= tmp;
				accChroma -= tmp;
			}
			
			int diff = Math.abs((accLuma - accChroma) >> 1);
			int diff2 = (accLuma + accChroma) / 2;
			diff = diff2 - diff;
			allVal = diff;
		}
		else
		{
			// Example: allVal 20 and a target of 50 add 30 to both gains.
			int diff = tmp - allVal;
			allVal = tmp;
			accLuma += diff;
			accChroma += diff;
		}
		
	}
	

	private void sendGains( int luma, int chroma)
	{
		if (listener != null)
			listener.setLumaChromaValues(luma,chroma);
	}
}
