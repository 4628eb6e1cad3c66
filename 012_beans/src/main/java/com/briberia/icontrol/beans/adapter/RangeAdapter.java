package com.briberia.icontrol.beans.adapter;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
* Beans with RangeAdapter
* Parameter Type MTT_INT, MTT_INFO(MTSliderInfo)
*/

public abstract class RangeAdapter extends ProxyAdapter  
{
	
	private static final Logger log = Logger.getLogger(RangeAdapter.class) ;
	
	/**
	 * These are initialised after the super constructor returns, so both timers exist before any
	 * subclass constructor code runs.
	 */
	protected Timer repeatTimer = new Timer(REPEAT_DELAY,this) ; //to hold down the panel
	protected Timer clickTimer = new Timer(REPEAT_DETECT,this) ; //to differentiate between click an hold panel

	protected MTSliderInfo rangeInfo ;    //slider info
	
	public RangeAdapter(String _key, String _keyInfo)
	{
		super(_key,_keyInfo);
	}
	
	public RangeAdapter(String _key, String _keyInfo, int duration)
	{
		super(_key,_keyInfo,duration);
	}
	

	public void killIt() 
	{
		if (repeatTimer != null) {
			repeatTimer.stop() ;        //repeat Timer stop
			repeatTimer.removeActionListener(this) ;
		}

		if (clickTimer != null) {
			clickTimer.stop() ;        //click timer stop
			clickTimer.removeActionListener(this) ;
		}

		repeatTimer = null ;
		clickTimer = null ;
		super.killIt() ;
	}

	/**
	 * increment value
	 * @param fast true to increment by rangeInfo.fstep, false to increment by one
	 * @exception Exception 
	 */   
	public boolean incrementValue(boolean fast) throws Exception 
	{
		synchronized(this) {
			// Steps from supposedValue, not officialValue, so repeated steps accumulate before the
			// server answers. With fstep 5 and max 20, one fast step from 18 sends 20 (23
			// clamped).
			if (supposedValue < maxServiceValue) {
				int value = supposedValue ;
	
				if (fast == true) {
					lastOperation = INC_FAST_STEP ;
					value += rangeInfo.fstep ;
				}
				else {
					lastOperation = INC_STEP ;
					value++ ;
				}
				
				if (value > maxServiceValue)
					value = maxServiceValue ;

				sendValue(value);
				return true; 
			}
		}
		// NONE makes sendNext do nothing, so holding at a limit stops sending.
		lastOperation = NONE;
		return false;
	}
	
	
	/**
	 * decrement value
	 * @param fast true to decrement by rangeInfo.fstep, false to decrement by one
	 * @exception Exception 
	 */   
	public boolean decrementValue(boolean fast) throws Exception 
	{
		synchronized(this) {
			// With fstep 5, one fast step from 2 sends 0 (-3 clamped).
			if (supposedValue > minServiceValue) {
				int value = supposedValue ;

				if (fast == true) {
					lastOperation = DEC_FAST_STEP ;
					value -= rangeInfo.fstep ;
				}
				else {
					lastOperation = DEC_STEP ;
					value-- ;
				}

				if (value < minServiceValue)
					value = minServiceValue ;

				sendValue(value) ;
				return true;
			}
		}
		lastOperation = NONE;
		return false;
	}

	/**
	 * set value
	 * @param userValue value to be set
	 * @exception Exception 
	 */   
	public boolean setValue(double userValue) throws Exception 
	{
		synchronized(this) {
			// An out-of-range value draws an error and sends nothing.
			int value = computeServiceValue(userValue) ;  //compute the user value into a service value
			if ((value <= maxServiceValue) && (value >= minServiceValue)) {
				lastOperation = SET_VALUE ; //initialize first operation performed
				supposedValue = value ;
				sendValue(supposedValue) ;
				return true;
			}
	
			drawComponent(DRAW_LOCAL_ERROR) ;     //user value out of range : draw an error flag
			lastOperation = NONE;
			return false;
		}
	}
	

	/**
	 * set value to maximum
	 * @exception Exception 
	 */   
	public void setMaxValue() throws Exception 
	{
		synchronized(this) {
			sendValue(maxServiceValue) ;
		}
	}

	/**
	 * set value to minimum
	 * @exception Exception 
	 */   
	public void setMinValue() throws Exception 
	{
		synchronized(this) {
			sendValue(minServiceValue) ;
		}
	}

	/**
	 * request service
	 * @exception Exception 
	 */   
	private void sendValue(int value) throws Exception 
	{
		// The timer is armed before the send, so if setParameter throws, the display still reverts
		// to officialValue after waitDuration.
		srvReplyTimer.restart() ;             //start service replay timer : for value service
		supposedValue = (value) ;         //put the scrolling bar where is should be for the value chosen

		lastSentValue = supposedValue ;
		proxy.setParameter(key,"SET",new Integer(supposedValue)) ;

		drawComponent(DRAW_SENT_VALUE) ; //update the image of the scrolling bar with the sent value
	}

	/**
	 * compute service value
	 * @param usrVal value to be set
	 * @return updated value
	 */   
	private int computeServiceValue(double usrVal)
	{
		// Service values are step indices counted from min. With min 0 and step 0.5, usrVal 2.3
		// gives 4.6, truncated to 4. The quotient is taken on the decimal values (max 1 with step
		// 0.1 gives 10) and truncated toward zero, so a value less than one step below min also
		// maps to 0.
		BigDecimal distance = new BigDecimal(Double.toString(usrVal)).subtract(new BigDecimal(Double.toString(rangeInfo.min))) ;
		return distance.divide(new BigDecimal(Double.toString(rangeInfo.step)), 0, RoundingMode.DOWN).intValue() ;
	}
	
	/**
	 * @return scrolling bar's value on server
	 **/ 
	public double getOfficialValue()  
	{ return (officialValue * rangeInfo.step + rangeInfo.min) ; }

	/**
	 * @return scrolling bar's value on client
	 **/ 
	public double getSupposedValue() 
	{ return (supposedValue * rangeInfo.step + rangeInfo.min) ; }
	
    /**
     * next value from onRepeat timer
     */ 
	protected void sendNext() throws Exception 
	{
		// Replays the last step on each repeat tick. SET_VALUE and NONE send nothing.
		switch (lastOperation){
			case INC_STEP:
				incrementValue(false) ;
				break ;
			case DEC_STEP:
				decrementValue(false) ;
				break ;
			case INC_FAST_STEP:
				incrementValue(true) ;
				break ;
			case DEC_FAST_STEP:
				decrementValue(true) ;
				break ;
			default:
				break ;
		}
	}

	//Timer expired
	protected void expiredTimer()
	{
		synchronized(this) {
			// No matching reply arrived within waitDuration, so the optimistic value is dropped
			// and the server's is shown.
			supposedValue = officialValue ;

			drawComponent(DRAW_OFFICIAL_VALUE) ; //draw the current
		}
	}

	/**
	 * ProxyProcessor method
	 */
	public void processAllData()
	{
		try {
			MTParameter parameter = (MTParameter) proxy.getParameter(keyInfo) ; //get a SliderInfo !
			if ((parameter != null) && (parameter.getType() == 21)) { //slider info parameter
				MTSliderInfo newInfo = (MTSliderInfo)(parameter.getValue()) ; //network value
	
				if ( ((componentDisabled == false) && (parameter.isEnabled() != componentEnabled)) ) {
					componentEnabled =  parameter.isEnabled();
					setComponentEnabled(componentEnabled);
				}
			
				rangeInfo = newInfo ;   //store the new info object
				// The range is in service units. With min 0, max 10 and step 0.5, maxServiceValue
				// is 20.
				minServiceValue = 0 ; //minimum value for client
				maxServiceValue = computeServiceValue(rangeInfo.max) ; //maximum value for client 

				drawComponent(DRAW_RECV_INFO) ; //draw parameter info on component
			}

			parameter = (MTParameter) proxy.getParameter(key) ;
			if ((parameter != null) && (parameter.getType() == 1)) { //integer parameter
				// officialValue is a step index, not a user value; getOfficialValue converts it
				// back.
				officialValue = ((Integer)(parameter.getValue())).intValue() ; //get value : it's a point value!
				supposedValue = officialValue ;
				drawComponent(DRAW_OFFICIAL_VALUE) ; //draw the initial value
			}
		}
		catch (Exception e)  {
			log.error("processAllData",e) ;
		}
		
	}

	/**
	 * ProxyProcessor method
	 */  
	public void processUpdate(String key)
	{
		synchronized(this){
			//repeat parameter key : obtain parameter
			try {
				MTParameter parameter = (MTParameter) proxy.getParameter(key) ;
				Object object = parameter.getValue() ;
	
				if (object instanceof Integer) {
					Integer i = (Integer)object ;
					officialValue = i.intValue() ;
	
					// A reply equal to what was sent ends the wait. While the timer runs, other
					// values are not shown, so the bar does not jump back mid-drag. Once the timer
					// is idle, the server value is adopted.
					if ((supposedValue == officialValue) || (lastSentValue == officialValue)) {
						srvReplyTimer.stop() ;		
						supposedValue = officialValue ; 
						drawComponent(DRAW_OFFICIAL_VALUE) ; 
					}
					else { //update only if we can possibly miss a parameter and SERVICE timer is not runnning
						if (srvReplyTimer.isRunning() == false) {
							supposedValue = officialValue ;
							drawComponent(DRAW_OFFICIAL_VALUE) ;
						}
					}
				}
			}
			catch (Exception e) {
				
			}
		}
	}
	
    /**
     * Action Listener methods : Repeat Timer and Click Timer 
     * @param e ActionEvent 
     */    
    public void actionPerformed(ActionEvent e) 
    {
    	// Takes the same lock as processUpdate and the step methods, so a tick sees consistent
    	// values.
    	synchronized(this){
			if (e.getSource() == clickTimer) {
				clickTimer.stop() ;
				// clickTimer fires once per hold. Stop it before repeatTimer takes over every 50
				// ms.
				repeatTimer.start() ;
			}
			else if (e.getSource() == repeatTimer) {
				try {
					sendNext() ;   //repeat mouse click : increment or decrement value
				}
				catch (Exception ex) {
					
				}
			}
			else if (e.getSource() == srvReplyTimer) {
				//Service Reply Timeout
				srvReplyTimer.stop() ;
				expiredTimer() ;
			}
    	}
    }
}
