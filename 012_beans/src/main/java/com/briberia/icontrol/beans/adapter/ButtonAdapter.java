package com.briberia.icontrol.beans.adapter;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.event.ActionEvent;

/**
* Beans with ButtonAdapter
* Parameter Type MTT_INFO, MTT_INT
*/

public abstract class ButtonAdapter extends ProxyAdapter {

	/**
	 * Set from the keyInfo parameter by processAllData. Any value type is taken there without a
	 * type check.
	 */
	protected MTParamInfo buttonInfo ;    //button state

	protected boolean writeOnly;

	/**
	 * A button maps to service values 0 (released) and 1 (pressed).
	 */
	public ButtonAdapter(String _key, String _keyInfo, boolean _writeOnly)
	{
		super(_key,_keyInfo);
		minServiceValue = 0 ;
		maxServiceValue = 1 ;
		writeOnly = _writeOnly ;
	}
	
	/**
	 * This form always reads the value back, so writeOnly is false.
	 */
	public ButtonAdapter(String _key, String _keyInfo, int waitDuration)
	{
        super(_key,_keyInfo,waitDuration);
		minServiceValue = 0 ;
		maxServiceValue = 1 ;
		writeOnly = false ;
	}
	

	/**
	 * set service
	 * @exception Exception 
	 * @return true in case of success
	 */
	protected boolean setValue(boolean pushed) throws Exception
	{
		synchronized(this){
			// Write-only buttons get no value updates, because processUpdate ignores them. So no
			// reply timer is armed, and the sent state is never reverted.
			if (writeOnly == false)
				srvReplyTimer.restart() ;             //start service replay timer : for value service
	
			supposedValue = (pushed ? 1 : 0);         //if PRESS then pushed val = 1 and if RELEASE, then pushed val = 0
			// Kept so that a server echo of this press still counts as the reply, even if
			// supposedValue changes before it arrives.
			lastSentValue = supposedValue ;
			proxy.setParameter(key,"SET",new Integer(supposedValue)) ;
			lastOperation = SET_VALUE ; //initialize first operation performed
	
			drawComponent(DRAW_SENT_VALUE) ; //update the image of button with the sent value
		}
		return true;
	}
	
	/**
	 * @return button's value on server
	 **/
	public int getOfficialValue()  
	{ return officialValue ; }
	
	/**
	 * @return button's value on client
	 **/
	public int getSupposedValue() 
	{ return supposedValue ; }
	
	//Timer expired
	protected void expiredTimer()
	{
		// Runs when no matching reply arrived within waitDuration. The display falls back to the
		// last value the server reported.
		synchronized(this) {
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
			MTParameter parameter = (MTParameter) proxy.getParameter(keyInfo) ;

			//Set enabled
			if (parameter != null)  { //MTParameter received
				MTParamInfo newInfo = (MTParamInfo)(parameter.getValue()) ; //network value
	
				// A bean forced disabled keeps its state. Otherwise the enabled flag follows the
				// server.
				if ( ((componentDisabled == false) && (parameter.isEnabled() != componentEnabled)) ) {
					componentEnabled =  parameter.isEnabled();
					setComponentEnabled(componentEnabled);
				}
			
				buttonInfo = newInfo ;  //store the info object
				
				drawComponent(DRAW_RECV_INFO) ; //draw parameter info on component
			}

			if (writeOnly == false){
				parameter = (MTParameter) proxy.getParameter(key) ;
				if ((parameter != null) && (parameter.getType() == 1)) { //integer parameter
					officialValue = ((Integer)(parameter.getValue())).intValue() ; //get value : it's a point value!
					supposedValue = officialValue ;
					drawComponent(DRAW_OFFICIAL_VALUE) ; //draw the initial value
				}
			}
		}
		catch (Exception e)  {
		}
		
	}

	/**
	 * ProxyProcessor method
	 */  
	public void processUpdate(String key)
	{
		if (writeOnly == false) {
			synchronized(this){
				//repeat parameter key : obtain parameter
				try {
					MTParameter parameter = (MTParameter) proxy.getParameter(key) ;
					Object object = parameter.getValue() ;
		
					if (object instanceof Integer) {
						Integer i = (Integer)object ;
						officialValue = i.intValue() ;

						// A reply equal to what was sent ends the wait. While the timer runs,
						// other values are not shown, so the button does not flip back before the
						// set lands. Once the timer is idle, the server value is adopted.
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
	}
	
     /**
     * Action Listener methods : Service Reply Timer 
     * @param e ActionEvent 
     */    
    public void actionPerformed(ActionEvent e)  
    {
		// Only the reply timer is handled here. On timeout the display reverts to officialValue.
		if (e.getSource() == srvReplyTimer) {
			//Service Reply Timeout
			srvReplyTimer.stop() ;
			expiredTimer() ;
		}
    }

}
