package com.briberia.icontrol.beans.adapter;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.event.ActionEvent;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
* Bean with proxyAdapter
* Parameter types: Double value, MTSliderInfo info
*/

public abstract class ComplexValueRangeAdapter extends ProxyAdapter {
	
	private static final Logger log = Logger.getLogger(ComplexValueRangeAdapter.class) ;
	
	protected Timer repeatTimer ;	//to hold down the panel
	protected Timer clickTimer ; //to differentiate between click an hold panel
	protected MTSliderInfo rangeInfo ;    //slider info

	protected double currentValue =  0.0;   //the initial value

	public ComplexValueRangeAdapter(String _key, String _keyInfo)
	{
		super(_key,_keyInfo);
		// clickTimer fires REPEAT_DETECT (500 ms) after it starts and hands over to repeatTimer,
		// which steps every REPEAT_DELAY (50 ms). A 1 s hold therefore gives about 10 steps.
		repeatTimer = new Timer(REPEAT_DELAY,this) ;
		clickTimer = new Timer(REPEAT_DETECT,this) ;
	}
	
	
	public ComplexValueRangeAdapter(String _key, String _keyInfo, int duration)
	{
        super(_key,_keyInfo,duration);
		repeatTimer = new Timer(REPEAT_DELAY,this) ;
		clickTimer = new Timer(REPEAT_DETECT,this) ;
	}
	

	/**
	 * Stops both timers and drops this listener so no tick reaches a disposed panel. The base
	 * class then does the same for the reply timer.
	 */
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
	 */   
	public void incrementValue() throws Exception {
		// The server performs the step; the 0.0 payload carries no amount. The bound check uses
		// currentValue, which changes only when the server reports back.
		if (currentValue < rangeInfo.max) {
			proxy.setParameter(key,"INC",new Double(0.0)) ;
			lastOperation = INC_STEP ;
		}
	}
	
	/**
	 * decrement value
	 */   
	public void decrementValue() throws Exception {
		if (currentValue > rangeInfo.min) {
			proxy.setParameter(key,"DEC",new Double(0.0)) ;
			lastOperation = DEC_STEP ;
		}
	}

	/**
	 * set value
	 * @param userValue value to be set
	 */   
	public void setValue(double userValue) throws Exception
	{
		// Both bounds are inclusive. Nothing is sent when the value is out of range.
		if ((userValue >= rangeInfo.min) && (userValue <= rangeInfo.max))
		{
			proxy.setParameter(key,"SET",new Double(userValue)) ;
		}
		else
		{
			drawComponent(DRAW_LOCAL_ERROR) ;
		}
	}
	
    /**
     * next value from onRepeat timer, only for decrement and increment
     */ 
 	protected void sendNext() throws Exception 
    {
		// Here lastOperation is set only by incrementValue and decrementValue, so each repeat tick
		// resends the last step direction.
		switch (lastOperation)
		{
			case INC_STEP:
				incrementValue() ;
				break;
			                            
			case DEC_STEP:
				decrementValue() ;
				break;
			default:
				break;
		}		
	}
	
	/**
	 * process all data for component
	 */
	public void processAllData()
	{
		try {
			MTParameter parameter = (MTParameter) proxy.getParameter(keyInfo) ; //get a SliderInfo !
			if ((parameter != null) && (parameter.getType() == 21)) { //slider info parameter
				MTSliderInfo newInfo = (MTSliderInfo)(parameter.getValue()) ; //network value
	
				if ( ((componentDisabled == false) && (parameter.isEnabled() != componentEnabled)) ) {
					componentEnabled = parameter.isEnabled();
					setComponentEnabled(componentEnabled);
				}
			
				rangeInfo = newInfo ;   //store the new info object
				drawComponent(DRAW_RECV_INFO) ; //the new level stored in info
			}
	
			parameter = (MTParameter) proxy.getParameter(key) ;
			if ((parameter != null) && (parameter.getType() == 3)) { //double parameter
				currentValue = ((Double)(parameter.getValue())).doubleValue() ; //get value
				drawComponent(DRAW_OFFICIAL_VALUE) ; //draw the initial value
			}
		}
		catch (Exception e)  {
			log.error("processAllData",e) ;
		}
		
	}

	/**
	 * process one updated data for component
	 * @param _key parameter update to be processed
	 */
	public void processUpdate(String _key)
	{
		synchronized(this){
			//repeat parameter key : obtain parameter
			try {
				MTParameter parameter = (MTParameter) proxy.getParameter(_key) ;
				Object object = parameter.getValue() ;
		
				// Values that are not Double leave currentValue unchanged. There is no
				// pending-reply check: the server value is always shown.
				if (object instanceof Double) {
					Double d = (Double)object ;
					currentValue = d.doubleValue() ;
					drawComponent(DRAW_OFFICIAL_VALUE) ; //draw current value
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
		if (e.getSource() == clickTimer) {
			// clickTimer fires once per hold. Stop it before repeatTimer takes over.
			clickTimer.stop() ;
			repeatTimer.start() ;
		}
		else if (e.getSource() == repeatTimer) {
			try {
				sendNext() ;   //repeat mouse click : increment or decrement value
			}
			catch (Exception ex) {
				
			}
		}
    }

}
