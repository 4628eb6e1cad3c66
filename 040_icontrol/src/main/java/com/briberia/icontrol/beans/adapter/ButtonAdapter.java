/*
 * Ties a two-state control to a service parameter holding 0 or 1. A press sends SET at once and
 * shows the pressed state as supposedValue. Unless the adapter is write-only, srvReplyTimer then
 * waits for the service to echo the value. processUpdate treats an echo of the supposed or last
 * sent value as the reply, and expiredTimer reverts the display to officialValue if no reply
 * arrives in time.
 */
package com.briberia.icontrol.beans.adapter;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.event.ActionEvent;

/**
 * This class is capable of connecting a TriState Button - 0/1
 */

public abstract class ButtonAdapter extends ProxyAdapter
{
	protected MTParamInfo buttonInfo;
	protected boolean writeOnly;
	
	public ButtonAdapter(String _key, String _keyInfo, boolean _writeOnly)
	{
		super(_key,_keyInfo);
		minServiceValue = 0;
		maxServiceValue = 1;
		writeOnly = _writeOnly;
	}

    /**
     * This form always watches for replies, because writeOnly is false.
     */
    public ButtonAdapter(String _key, String _keyInfo, int waitDuration)
    {
        super(_key,_keyInfo,waitDuration);
        minServiceValue = 0;
        maxServiceValue = 1;
        writeOnly = false;
    }

    /** to be called from implementing class to notify ProxyAdapter that setValue happened
     * @param pushed true to send 1, false to send 0
     * @return Returns true
     */
    protected boolean setValue(boolean pushed) throws Exception
    {
        synchronized(this)
        {
            if (!writeOnly)
            {
            	// Write-only buttons get no value updates, so a reply timer could only end in
            	// expiredTimer resetting supposedValue.
            	srvReplyTimer.restart();
            }
            supposedValue = pushed ? 1 : 0;
            lastSentValue = supposedValue;
            proxy.setParameter(key,"SET",new Integer(supposedValue));
            lastOperation = LAST_SET;
            drawComponent(REASON_VALUE_GOTSENT);
        }
        return true;
    }

	/** Handle actual value of the service (0 or 1)
	 */
	public int getOfficialValue()
	{ 
		return officialValue;
	}

	/** Handle supposed value of the service (0 or 1)
	 */
	public int getSupposedValue()
	{ 
		return supposedValue;
	}

    /** application specific callback
     * called when timer has expired
     */ 
    protected void expiredTimer()
    {
        synchronized(this)
        {
        	supposedValue = officialValue;
            drawComponent(REASON_INFO_NEWSUPPOSEDVALUE);
        }
    }

	public void processAllData()
	{
		try
		{
			MTParameter parameter = (MTParameter) proxy.getParameter(keyInfo);
			if (parameter != null)
	        {
				MTParamInfo newInfo = (MTParamInfo)parameter.getValue();
	
				// While componentDisabled is set, the service's enabled flag is not applied.
				if (!componentDisabled)
					if (parameter.isEnabled() != componentEnabled)
					{
						componentEnabled = parameter.isEnabled();
						setComponentEnabled(componentEnabled);
					}
	
	            buttonInfo = newInfo;
	            drawComponent(REASON_PARAMINFO_NEW);
	        }
			
			// Write-only buttons never load a current value.
			if (!writeOnly)
			{
				parameter = (MTParameter) proxy.getParameter(key);
				if (parameter!=null && parameter.getType()==MTParameter.TYPE_INTEGER)
				{
					officialValue = ((Integer) parameter.getValue()).intValue();
					supposedValue = officialValue;
					drawComponent(REASON_INFO_NEWSUPPOSEDVALUE);
				}
			}
		} catch (Exception e)
		{
		}
	}

    public void processUpdate(String key)
    {
        if (!writeOnly)
        {
			synchronized(this) //because of timer - prevent multiple updates resulting in confused states!
            {
                try
                {
                    MTParameter parameter = (MTParameter)proxy.getParameter(key);
					Object object = parameter.getValue();
                    
                    if (object instanceof Integer)
					{
						int state = ((Integer)object).intValue();
						officialValue = state;

						// A value that matches neither supposedValue nor lastSentValue is shown
						// only when no reply is pending, so a stale 0 arriving just after a 1 was
						// sent does not flip the button back.
						if (supposedValue != officialValue && lastSentValue != officialValue)
						{
							if (!srvReplyTimer.isRunning())
							{
								supposedValue = officialValue;
								drawComponent(REASON_INFO_NEWSUPPOSEDVALUE);
							}
						}
						else
						{
							// Otherwise the update is taken as the reply: after sending 1, for
							// example, an incoming 1 stops the timer and confirms supposedValue 1.
							srvReplyTimer.stop();
							supposedValue = officialValue;
							drawComponent(REASON_INFO_NEWSUPPOSEDVALUE);
						}
                    }
                } catch (Exception e)
                {
                }
            }
        }
    }

    /** ActionListener
     */
	public void actionPerformed(ActionEvent e)
    {
        if (e.getSource()==srvReplyTimer)
        {
        	// Stopping the timer first makes it fire only once per send.
        	srvReplyTimer.stop();
			expiredTimer();
        } 
    }
}
