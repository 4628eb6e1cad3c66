/*
 * Tracks green, blue and red gains for a card and derives two combined controls: a saturation from
 * blue and red, and an "all" value from the mean of all three. Each gain keeps an internal value,
 * a last-read value and a pending flag; the get*Gain methods take card readings and the setters
 * change internal values and send all three gains through the listener. The gain, saturation and
 * all getters and setters are synchronized on the instance, which the timeout task also locks.
 * Single-gain and all changes restart a one-second timer; if changes are still unconfirmed when it
 * fires, internal values revert to the read ones and the listener is asked to refresh.
 */
package com.briberia.icontrol.service.cardcontrol;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class RGBGenericProcampClass {
	
	private static final Logger log = Logger.getLogger(RGBGenericProcampClass.class);

	/** delay after which unconfirmed gain changes are dropped and a refresh of all gains is requested */
	private final static long TIMEOUT_DELAY = 1000;

	private RGBGenericProcampListener listener;

	/**
	 * Daemon timer, so it does not keep the JVM running; one per object serves all timeouts.
	 */
	private final Timer timeoutTimer = new Timer("RGB proc-amp timer", true);
	/**
	 * The running task compares itself with this field to tell whether it was replaced.
	 */
	private TimerTask timeoutTask = new TimeoutTask();

	
	/**
	 * 100000 marks fields not yet computed; satMin and satMax only serve the change check in
	 * getSatIinfo.
	 */
	private int satMin = 100000;
	private int satMax = 100000;
	
	private int satVal = 100000;
	private int allMin = 100000;
	private int allMax = 100000;
	private int allVal = 100000;
	
	/**
	 * Set when a gain is sent, cleared when the card reports it back or when the timeout reverts.
	 */
	private boolean accCr_sent;
	private boolean accCb_sent;
	private boolean accCg_sent;
	
	/**
	 * Internal gains in 0..maxMinDiff: the last sent value, or the card value when nothing is
	 * pending.
	 */
	private int accCB = 100000;
	private int accCR = 100000;
	private int accCG = 100000;
	
	/**
	 * Last gains read from the card.
	 */
	private int accCB_val = 100000;
	private int accCR_val = 100000;
	private int accCG_val = 100000;
	
	/**
	 * Pending flag for the all value, cleared by getAll once the computed value matches allVal.
	 */
	private boolean allSent;

	
	int min;
	int max;
	/**
	 * maxMinDiff bounds the internal gains; min is added back when the mean is computed.
	 */
	int maxMinDiff;
	
	/**
	 * Largest step for one INC or DEC change of a gain, the saturation or the all value.
	 */
	private int maxstepGBR = 100;
	
	private boolean batchSending=false;

	public RGBGenericProcampClass(int min, int max) {
		this.min = min;
		this.max = max;
		
		this.maxMinDiff = max - min;
	}
	
	public void setListener(RGBGenericProcampListener listener) {
		this.listener = listener;
	}
	
	
	
	/**
	 * Takes half the blue/red gap off each end of min..max. Returns null when unchanged; otherwise
	 * updates the MTSliderInfo of the map entry and returns it.
	 */
	public synchronized MTParameter getSatIinfo(Map parameters, String key)
	{

		// half of the gap between blue and red
		int diff = Math.abs((accCB - accCR) >> 1);
		
		// new values on GUI
		int min = this.min + diff;
		int max =this.max - diff;
		
		// check for changes
		if (satMin == min && satMax == max)
		{
			return null;
		}
		else
		{
			satMin =min;
			satMax =max;
		}
		
		MTParameter param = (MTParameter) parameters.get(key);


		// get the min max streteched range fields out from parameter
		MTSliderInfo info = (MTSliderInfo) param.getValue();
		
		info.min = satMin;				
		info.max = satMax;				
		info.nominal = (satMin+satMax)/2;
		
		return param;
		
	}

	
	/**
	 * Saturation is the blue/red mean minus half their gap, about the lower one: blue 50 and red
	 * 80 give 65 - 15 = 50. satVal is refreshed only on first use or with no blue or red change
	 * pending.
	 */
	public synchronized MTParameter getSat() 
	{
		
		// new sat val
		int diff = Math.abs((accCB - accCR) >> 1);
		int diff2 = (accCB + accCR) / 2;
		diff = diff2 - diff;
		
		if (satVal == 100000)
		{
			satVal = diff;
		}
		
		if (accCr_sent == false && accCb_sent == false)
		{
			satVal = diff;
		}
		
		
		

		return new MTParameter(new Integer(diff), 1, true, 2);
		
	}

	
	/**
	 * The all slider may fall until the lowest gain reaches 0 and rise until the highest reaches
	 * maxMinDiff, around the mean plus min. With min 0, max 200, blue 50, red 80, green 110: mean
	 * 80, lowest 50, headroom 90, so 30..170, nominal 100. Returns null when unchanged.
	 */
	public synchronized MTParameter getAllInfo(Map parameters, String key)
	{
		
		
		// get the side (direction) to the nominal
		int rangePermisMinSide = 0;
		int rangePermisMaxSide = 0;
		
		rangePermisMinSide =(accCB < accCR) ? accCB : accCR;
		rangePermisMinSide =(rangePermisMinSide < accCG) ? rangePermisMinSide : accCG;

		rangePermisMaxSide =(accCB > accCR) ? accCB : accCR;
		rangePermisMaxSide =(rangePermisMaxSide > accCG) ? rangePermisMaxSide : accCG;
		// Turns the largest gain into the headroom left above it.
		rangePermisMaxSide = (this.max-this.min) - rangePermisMaxSide;
		
		// get the Value
		int moyenne = (accCB + this.min + accCR + this.min + accCG + this.min)/3;
		
		// new values on GUI
		int min = moyenne-rangePermisMinSide;
		int max = rangePermisMaxSide+moyenne;
 
		// check for changes
		if (allMin == min && allMax == max)
		{
			log.debug("getAllInfo - no changes return NULL");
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
		if(log.isDebugEnabled())
		{
			log.debug("getAllInfo - allMin= " + allMin + " allMax=" + allMax);
		}		
		return param;
		
	}

	
	/**
	 * The value is the mean minus allMin from the last getAllInfo call, so getAllInfo must run
	 * first; before it allMin holds 100000. In the getAllInfo example, 80 - 30 gives 50. allVal
	 * follows it unless a setAll change is pending; the computed value is returned either way.
	 */
	public synchronized MTParameter getAll() {
		
		// mean of the three gains, base included
		int moyenne = (accCB + min + accCR + min + accCG + min) /3 ;

		int prevAllVal = allVal;
		
		int v = moyenne-allMin;
		
		if (allVal == 100000)
		{
			allVal = v;
		}

		
		if (allSent == true && allVal == v)
		{
			allSent = false;
		}
		
		if (allSent == false && allVal != v)
		{
			allVal = v;
		}
		
		if(log.isDebugEnabled())
		{
			log.debug("getAll - prevAllVal=" + prevAllVal + 
					" calculated mean="+v+
					" new allVal=" + allVal+
					" allSent=" + allSent);
		}
		
		return new MTParameter(new Integer(v), 1, true, 2);
		
	}
/**
 * Feeds a green reading: the first seeds internal and read values, a pending change clears when
 * the card reports the sent value, and with nothing pending the internal value follows the card.
 * Returns the reading only when it differs from the previous one, else null.
 */
public synchronized MTParameter getGGain(int itmp) 
	{
		boolean ret = false;
		
		if (accCG == 100000)
		{
			accCG = itmp;
			accCG_val = itmp;
			ret = true;
		}
		else
		{
			if (accCG_val != itmp)
			{
				accCG_val = itmp;
				ret = true;
			}
		}
		
		// If the sent value never comes back, the flag stays set until the timeout reverts it.
		if (accCg_sent && accCG == itmp)
		{
			accCg_sent = false;
		}

		if (accCg_sent == false && accCG != itmp)
		{
			accCG = itmp;
		}
		if(ret){
			if(log.isDebugEnabled())
			{
				log.debug("getGGain - accCG_val=" + accCG_val);
			}
			return new MTParameter(new Integer(accCG_val), 1, true, 1);
		}else{
			return null;
		}

	}
	
	
	
	
	/**
	 * Same tracking as getGGain, for blue.
	 */
	public synchronized MTParameter getBGain(int itmp) 
	{
		boolean ret = false;
		
		if (accCB == 100000)
		{
			accCB = itmp;
			accCB_val = itmp;
			ret = true;
		}
		else
		{
			if (accCB_val != itmp)
			{
				accCB_val = itmp;
				ret = true;
			}
		}
		
		if (accCb_sent && accCB == itmp)
		{
			accCb_sent = false;
		}

		if (accCb_sent == false && accCB != itmp)
		{
			accCB = itmp;
		}
		if(ret){
			if(log.isDebugEnabled())
			{
				log.debug("getGGain - accCB_val=" + accCB_val);
			}
			return new MTParameter(new Integer(accCB_val), 1, true, 1);
		}else{
			return null;
		}

	}

	/**
	 * Same tracking as getGGain, for red.
	 */
	public synchronized MTParameter getRGain(int itmp) 
	{
		boolean ret = false;
		
		if (accCR == 100000)
		{
			accCR = itmp;
			accCR_val = itmp;
			ret = true;
		}
		else
		{
			if (accCR_val != itmp)
			{
				accCR_val = itmp;
				ret = true;
			}
		}
		
		if (accCr_sent && accCR == itmp)
		{
			accCr_sent = false;
		}

		if (accCr_sent == false && accCR != itmp)
		{
			accCR = itmp;
		}
		if(ret){
			if(log.isDebugEnabled())
			{
				log.debug("getGGain - accCR_val=" + accCR_val);
			}
			return new MTParameter(new Integer(accCR_val), 1, true, 1);
		}else{
			return null;
		}

	}
	/**
	 * Green is marked pending, the timer restarts and all gains are sent even when the parser
	 * refused the change and left accCG as it was.
	 */
	public synchronized void setGGain(String type, Object val) {
		
		calculateGGain(type, val);
		accCg_sent = true;
		resetTimeout();
		
		// In batch mode blue and red send their internal values only while their own change is
		// pending, so several unconfirmed edits go out together; otherwise read values are sent.
		if(batchSending){
			sendGains(accCG, accCb_sent ? accCB : accCB_val, accCr_sent ? accCR : accCR_val);
		}else {
			sendGains(accCG, accCB_val, accCR_val);
		}
	}
	
	
	/**
	 * Range 0..maxMinDiff, steps up to maxstepGBR; a result of Integer.MAX_VALUE leaves accCG
	 * unchanged. val must be an Integer.
	 */
	private void calculateGGain(String type, Object val){
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), accCG, 0, maxMinDiff, maxstepGBR);
		if (v == Integer.MAX_VALUE)
			return;
		accCG = v;
	}
	
	
	
	/**
	 * Unlike setGGain, a parser result of Integer.MAX_VALUE returns before marking, timing or
	 * sending.
	 */
	public synchronized void setBGain(String type, Object val) {


		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), accCB, 0, maxMinDiff, maxstepGBR);
		if (v == Integer.MAX_VALUE)
			return;
		accCB = v;
		accCb_sent = true;
		resetTimeout();
		
		if(batchSending){
			sendGains(accCg_sent ? accCG : accCG_val, accCB, accCr_sent ? accCR : accCR_val);
		}else {
			sendGains(accCG_val, accCB, accCR_val);
		}
	}

	/**
	 * Same as setBGain, for red.
	 */
	public synchronized void setRGain(String type, Object val) {
		

		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), accCR, 0, maxMinDiff, maxstepGBR);
		if (v == Integer.MAX_VALUE)
			return;
		accCR = v;
		accCr_sent = true;
		resetTimeout();
		
		if(batchSending){
			sendGains(accCg_sent ? accCG : accCG_val, accCb_sent ? accCB : accCB_val, accCR);
		}else {
			sendGains(accCG_val, accCB_val, accCR);
		}
	}


	/**
	 * Blue and red are marked pending and all three gains sent even when calculateSat stopped at a
	 * border.
	 */
	public synchronized void setSat(String type, Object val) {

		calculateSat(type, val);
		
		accCb_sent = true;
		accCr_sent = true;
		sendGains(accCG, accCB, accCR);
	}
	
	
	private void calculateSat(String type, Object val){
		
		// phase out if border reached no upper no lower
		// the type can also be SET
		if (type.equalsIgnoreCase("INC")) {
			if(accCB == maxMinDiff && accCR == maxMinDiff ){
				return;
			}
		}else if (type.equalsIgnoreCase("DEC")) {
			if(accCB == 0 && accCR == 0 ){
				return;
			}
		}
		int tmp = ((Integer) val).intValue();
		calculateCbCrFromSat(type, tmp);

	}
	
	/**
	 * INC and DEC move blue and red by the same step capped at maxstepGBR, keeping their gap; a
	 * channel that would leave 0..maxMinDiff is pinned at the bound and the other moves by the
	 * same distance. With maxMinDiff 200, blue 195, red 190 and INC 20 give blue 200, red 195. Any
	 * other type shifts both by the difference from satVal.
	 */
	private void calculateCbCrFromSat(String type, int tmp) {
		if (type.equalsIgnoreCase("inc")) {
			//Check if the step is greaturthe max step
			if(tmp > maxstepGBR)	tmp = maxstepGBR;
			
			if((accCB  + tmp > maxMinDiff )&& (accCR + tmp> maxMinDiff )){
				if(accCB < accCR){
					accCB = accCB + (maxMinDiff - accCR);
					accCR = maxMinDiff;
				}else{
					accCR = accCR + (maxMinDiff - accCB);
					accCB = maxMinDiff;
				}
			}else if( accCB + tmp > maxMinDiff ){
				accCR = accCR + (maxMinDiff - accCB);
				accCB = maxMinDiff;
			}else if( accCR + tmp> maxMinDiff ){
				accCB = accCB + (maxMinDiff - accCR);
				accCR = maxMinDiff;
			}else{
				accCB += tmp;
				accCR += tmp;
			}
			
			int diff = Math.abs((accCB - accCR) >> 1);
			int diff2 = (accCB + accCR) / 2;
			diff = diff2 - diff;
			satVal = diff;
		}
		else if (type.equalsIgnoreCase("dec")) {
			//Check if the step is greaturthe max step
			if(tmp > maxstepGBR)	tmp = maxstepGBR;
			
			if( (accCB - tmp) < 0 && (accCR - tmp < 0) ){
				if( accCB > accCR ){
					accCB -= accCR;
					accCR = 0;
				}else{
					accCR -= accCB;
					accCB = 0;
				}
			}else if( (accCB - tmp) < 0){
				accCR -= accCB;
				accCB = 0;
			}else if( accCR - tmp < 0){  
				accCB -= accCR;
				accCR = 0;
			}else{
				accCB -= tmp;
				accCR -= tmp;
			}
			
			int diff = Math.abs((accCB - accCR) >> 1);
			int diff2 = (accCB + accCR) / 2;
			diff = diff2 - diff;
			satVal = diff;
		}
		else
		{
			// Example: satVal 50 and a target of 70 add 20 to blue and red.
			int diff = tmp - satVal;
			satVal = tmp;
			accCB += diff;
			accCR += diff;
		}
		
	}

	
	/**
	 * Moves all three gains by one amount: SET takes it from allVal, while INC and DEC cap the
	 * step at maxstepGBR and keep allVal within 0..allMax-allMin, returning early at that bound.
	 * The timeout restarts before any check, even when nothing then changes. val must be an
	 * Integer.
	 */
	public synchronized void setAll(String type, Object val) {


		int tmp = ((Integer) val).intValue();
		int diff=0;
		int newAllVal=0;
		// see if is SET VALUE
		
		
		resetTimeout();
		
		if (type.equalsIgnoreCase("SET")) {
					
			// diff
			diff = tmp - allVal;
			
			allVal += diff;
			allSent = true;
			
			// Green is asked for its value plus diff and saturation for satVal plus diff, which
			// shifts blue and red by diff: allVal 50 and SET 70 raise each by 20.
			calculateGGain(type, new Integer(accCG+diff));
			calculateSat(type, new Integer(satVal+diff));
			
			accCg_sent = true;
			accCb_sent = true;
			accCr_sent = true;
			
			if(log.isDebugEnabled())
			{
				log.debug("setAll - allVal="+allVal +" accCG="+ accCG+ "accCB="+accCB+"accCR="+accCR);
			}
			sendGains(accCG, accCB, accCR);
			
			return;
			
		}

		
		
		// check for the inc 
		
		if (type.equalsIgnoreCase("INC")) {
			
			//Check if the step is greaturthe max step
			if(tmp > maxstepGBR)	tmp = maxstepGBR;
			
			 if (allVal == allMax -allMin)
			{
				return;
			}
			else if (allVal + tmp > allMax -allMin)
			{
					// Example: allMin 30, allMax 170 give a span of 140; allVal 130 with INC 20
					// becomes 140, so diff is 10.
					newAllVal = allMax-allMin;
			}
			else
			{
				newAllVal = allVal + tmp;
			}
			
			diff = newAllVal - allVal;
			
			allVal = newAllVal;
			
			
		}
		// else check for DEC
		else if (type.equalsIgnoreCase("DEC")) {
			//Check if the step is greaturthe max step
			if(tmp > maxstepGBR)	tmp = maxstepGBR;
			
			 if (allVal == 0)
			{
				return;
			}
			else if (allVal - tmp < 0)
			{
					newAllVal = 0;
			}
			else
			{
				newAllVal = allVal - tmp;
			}
			
			// diff stays positive for DEC; the DEC type passed below gives the direction.
			diff = allVal - newAllVal;
			
			allVal = newAllVal;
		}
		else
		{
			// unknown type, nothing to do
			return;
		}

		allSent = true;

		// Here diff goes in as a step with the INC or DEC type, not as a target.
		calculateGGain(type, new Integer(diff));
		calculateSat(type, new Integer(diff));
		accCg_sent = true;
		accCb_sent = true;
		accCr_sent = true;
		sendGains(accCG, accCB, accCR);
	}
	
	private void sendGains( int g, int b, int r)
	{
		if (listener != null)
			listener.setGBRValues(g,b,r);
	}

	
	/**
	 * @param b The batchSending to set.
	 */
	public void setBatchSending(boolean b) {
		batchSending = b;
	}
	
	/**
	 * Cancels the waiting task and schedules a new one, so the timeout counts from the latest
	 * change; exceptions from cancel are ignored.
	 */
	private void resetTimeout() {
		try {
			timeoutTask.cancel();
		} catch (Exception e) {
		}
		timeoutTask = new TimeoutTask();
		timeoutTimer.schedule(timeoutTask, TIMEOUT_DELAY);
	}
	
	
	
	/**
	 * Runs TIMEOUT_DELAY after the latest change and, under the instance lock, reverts internal
	 * gains to the read values and clears every pending flag if anything is still unconfirmed.
	 */
	public class TimeoutTask extends TimerTask {

		@Override
		public void run() {
			boolean refresh = false;
			synchronized (RGBGenericProcampClass.this) {
			// a task replaced by a later reset must not revert the newer change
			if (timeoutTask != this)
				return;
			//only if there's something remains CHANGED
			if(accCB != accCB_val ||
			   accCG != accCG_val ||
			   accCR != accCR_val ||
			   accCg_sent ||
			   accCb_sent ||
			   accCr_sent ||
			   allSent)
			{
				accCB = accCB_val;
				accCG = accCG_val;
				accCR = accCR_val;
				
				accCg_sent = false; 
				accCb_sent = false;
				accCr_sent = false;
				allSent = false;
				
				if(log.isDebugEnabled())
				{
					log.debug("TimeoutTask.run - Refreshing All Gain, accCB="+accCB+
							" accCG="+accCG+
							" accCR="+accCR);
				}
				refresh = true;
			}
			}
			// The listener is called after the lock is released, so it runs without this object's
			// monitor held.
			if (refresh && listener != null)
				listener.refreshAllGain();
		}
	}

}
