package com.briberia.icontrol.beans.adapter;

import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.service.MTGenericAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
* Base class for Beans with ProxyAdapter
*/

abstract public class ProxyAdapter extends JPanel implements ProxyProcessor, Serializable, ActionListener, MouseListener
{
	/**
	 * Each flag is a distinct bit, so several can be combined with | into one drawFlags argument.
	 */
	protected static final int DRAW_SENT_VALUE = 1;        //we paint a value sent from the client panel
	protected static final int DRAW_OFFICIAL_VALUE = 2;    //we paint a value received from the server
	protected static final int DRAW_LOCAL_ERROR = 4;       //we paint a value on error (setValue out of range)
	protected static final int DRAW_RECV_INFO = 8;         //update parameter info on component
	
	/**
	 * Codes for lastOperation, read by the subclasses' sendNext to replay the last step on each
	 * repeat tick. NONE matches no case, so it stops the replay.
	 */
	protected final static int INC_STEP = 0 ;      //increment value
	protected final static int DEC_STEP = 1 ;      //decrement value
	protected final static int INC_FAST_STEP = 2 ; //increment by a step
	protected final static int DEC_FAST_STEP = 3 ; //decrement by a step
	protected final static int SET_VALUE = 4 ;     //set value
	protected final static int NONE = 5 ;          //none

	/**
	 * Both are in milliseconds and are used as Swing Timer delays.
	 */
	protected final int REPEAT_DELAY = 50 ;   //the pace of the repeating timer
	protected final int REPEAT_DETECT = 500 ; //the delay that must expire to detect clickTimer  

	/**
	 * Read only when srvReplyTimer is built. Changing it later does not alter an existing timer.
	 */
	protected int waitDuration = 1500 ; //the delay for service response timer expired

	protected String key ;           //the key ID (will be used to get/set)
	protected String keyInfo ;       //the key ID of the parameter info

	/**
	 * These three hold service units, from minServiceValue to maxServiceValue. Subclasses convert
	 * them to user units.
	 */
	protected int officialValue = 0 ;     //the value got back from the service
	protected int supposedValue = 0 ;     //the value that we supposed to have on update for the service
	/**
	 * Kept apart from supposedValue so an echo of the last send still matches after supposedValue
	 * has been reverted or changed.
	 */
	protected int lastSentValue = 0 ;     //the last value sent by this iControl (just in case)

	/**
	 * RangeAdapter uses 0 up to the step count; ButtonAdapter uses 0 to 1.
	 */
	protected int maxServiceValue = 0 ;   //considered as 100 %
	protected int minServiceValue = 0 ;   //considered as 0 %

	protected int lastOperation = 0 ;     //last operation performed

	protected boolean componentEnabled = true;      //enable button

	protected MTGenericAccess proxy = null;            //proxy for service access
	protected Timer srvReplyTimer;       //To detect that setValue failed due to service

	protected boolean firstDraw = true ;              //test for first paint
	private boolean activated = true;                //is the component still connected to the proxy ?
	/**
	 * When true, processAllData does not let the server's enabled flag override the component.
	 */
	protected boolean componentDisabled = false;    //forced to be disabled in property box

    /**
     * Proxy Adapter Constructor
     * @param _key the associate service parameter key
     * @param _keyInfo the associate service parameter with generic info
     */
	public ProxyAdapter(String _key, String _keyInfo)
	{
		key = _key ;
		keyInfo = _keyInfo ;

		// Subclasses' actionPerformed tell this timer apart from their own by the event source.
		srvReplyTimer = new Timer(waitDuration, this);   //attach this panel to the srv timer
	}
	
    /**
     * Proxy Adapter Constructor
     * @param _key the associate service parameter key
     * @param _keyInfo the associate service parameter with generic info
     * @param duration service wait reply in millisec  
     */
	public ProxyAdapter(String _key, String _keyInfo, int duration)
	{
		key = _key ;
		keyInfo = _keyInfo ;
        
        // Assigned before the timer is created, so the timer uses duration rather than 1500 ms.
        this.waitDuration = duration ;

		srvReplyTimer = new Timer(waitDuration, this);
	}
	

	protected abstract void drawComponent(int drawFlags) ;

    /**
     * Set panels cursor and enabling
     * @param _enabled
     */
	public void setComponentEnabled(boolean _enabled)
	{
		componentEnabled = _enabled;
	}
    /**
     * Set enabling to bean. When "true" mouse is disabled
     * @param readOnly
     */
	public void setBeanEnabled(boolean readOnly) 
	{ 
		componentDisabled = readOnly ;
		setComponentEnabled(!componentDisabled) ;
	}
 
    /**
     * isProxyRequired override implemented.
     * Result is always true.
     * @return true;
     */
	public boolean isProxyRequired() 
	{ return true ; }
    
    /**
     * setProxy override implemented. 
     * @param _proxy the service proxy
     */
	public void setProxy(MTGenericAccess _proxy)
	{
		proxy = _proxy ;
	}
	
    /**
     * getParamID
     * @return  parameter associated key
     */
	public String getParamID() 
	{
		return key ;
	}
    /**
     * getParamIDInfo
     * @return  parameter associated info key
     */
	public String getParamIDInfo() 
	{
		return keyInfo ; 
	}
	
    /**
     * setParamID
     * @param _key  parameter associated key
     */
	public void setParamID(String _key)
	{ key = _key ; }

    /**
     * setParamIDInfo
     * @param _keyInfo parameter associated keyInfo
     */
	public void setParamIDInfo(String _keyInfo)
	{ keyInfo = _keyInfo ; }

	/**
	 * ProxyProcessor method
	 */
	public void processAllData()
	{
		
	}
	
	/**
	 * ProxyProcessor method
	 */
	public void processUpdate(String key)
	{
		
	}

	public void killIt() 
	{
		// The null check lets killIt run more than once.
		if (srvReplyTimer != null) {
			srvReplyTimer.stop() ;        //server reply timer stop
			srvReplyTimer.removeActionListener(this) ;
		}
		srvReplyTimer = null ;

		// From here on, isActive returns false.
		activated = false ;
	}
		
	/** Returns false once killIt() has been called; the component built on ProxyAdapter
	 *  is then no longer available and no calls should be made through it.
	 */
	public boolean isActive()
	{ return activated; }
	
	//MouseListener methods
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}


	//ActionListener method
	public void actionPerformed(ActionEvent e) {}

}
