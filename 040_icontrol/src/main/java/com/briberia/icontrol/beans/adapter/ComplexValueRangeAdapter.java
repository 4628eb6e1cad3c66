/*
 * Connects a control to a service parameter whose value is a double within the limits of an
 * MTSliderInfo. processAllData must run first, because it loads the rangeInfo that the step and
 * set methods check against; after that, processUpdate keeps currentValue matched to the service.
 * Steps go out as INC or DEC commands, and currentValue changes only when the service reports a
 * value. A step is repeated through two timers: when clickTimer expires it starts repeatTimer,
 * which resends the last step every 50 ms.
 */
package com.briberia.icontrol.beans.adapter;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.event.ActionEvent;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * This class is capable of connecting a ComplexVar Range Slider/Thumbwheel/etc
 * Here the returned Value is a Number (min -> max) 
 */
public abstract class ComplexValueRangeAdapter extends ProxyAdapter
{
	private static final Logger log = Logger.getLogger(ComplexValueRangeAdapter.class);

	protected Timer repeatTimer;
    protected Timer clickTimer;
	protected MTSliderInfo rangeInfo;
    /**
     * Last value the service reported; it stays 0 until the first report.
     */
    protected double currentValue;
    

	public ComplexValueRangeAdapter(String _key, String _keyInfo)
	{
		super(_key,_keyInfo);
		currentValue = 0;
        // 50 ms between repeated steps; clickTimer's 500 ms is the delay before repeating begins.
        repeatTimer = new javax.swing.Timer(50,this);
        clickTimer = new javax.swing.Timer(500,this);
	}

    public ComplexValueRangeAdapter(String _key, String _keyInfo, int duration)
    {
        super(_key,_keyInfo,duration);
        currentValue = 0;
        repeatTimer = new javax.swing.Timer(50,this);
        clickTimer = new javax.swing.Timer(500,this);
    }
    
    /* (non-Javadoc)
	 * @see com.briberia.icontrol.beans.adapter.ProxyAdapter#killIt()
	 */
	public void killIt()
	{
       // The null checks let a second call skip this part, since the timers are set to null below.
       if (repeatTimer!=null)
       {
           repeatTimer.stop();
           repeatTimer.removeActionListener(this);
       }

       if (clickTimer!=null)
       {
           clickTimer.stop();
           clickTimer.removeActionListener(this);
       }
       
       repeatTimer = null;
       clickTimer = null;
       super.killIt();
	}

    /** sets the current value through proxy component (INC)
     */
    public void incrementValue() throws Exception
    {
        // The limit check uses the last value the service reported, so nothing is sent at or above
        // rangeInfo.max, and lastOperation is set only when a command actually goes out.
        if (currentValue<rangeInfo.max)
        {
            proxy.setParameter(key,"INC", new Double(0.));
            lastOperation = LAST_INCREMENTSMALL;
        }
    }

    /** sets the current value through proxy component (DEC)
     */
    public void decrementValue() throws Exception
    {
        if (currentValue>rangeInfo.min)
        {
            proxy.setParameter(key,"DEC", new Double(0.));
            lastOperation = LAST_DECREMENTSMALL;
        }
    }

    /** sets the current value through proxy component
     */
    public void setValue(double userValue) throws Exception
    {
        // Both limits are inclusive: with min 0 and max 10, 10.0 is sent, while 10.5 only redraws
        // with the out-of-range reason and sends nothing.
        if ((userValue>=rangeInfo.min) && (userValue<=rangeInfo.max))
            proxy.setParameter(key,"SET", new Double(userValue));
        else
            drawComponent(REASON_PROXYDATA_OUTOFRANGE);
    }
    
    /** called when timer event fires up - sends autoincrement/autodecrement
     */
    protected void sendNext() throws Exception
    {
        // Only small steps are repeated; any other lastOperation makes a repeat tick do nothing.
        switch(lastOperation)
        {
            case LAST_INCREMENTSMALL:
                incrementValue();
                break;
            case LAST_DECREMENTSMALL:
                decrementValue();
                break;
        }
    }

	public void processAllData()
	{
        try
        {
    		MTParameter parameter = (MTParameter) proxy.getParameter(keyInfo);
            // Info and value are read independently, each only if present with the expected type,
            // so a missing one leaves the earlier state in place.
            if (parameter!=null && parameter.getType()==MTParameter.TYPE_SLIDER)
            {
                MTSliderInfo newInfo = (MTSliderInfo)parameter.getValue();
                if (!componentDisabled)
                    if (parameter.isEnabled() != componentEnabled)
                    {
                        componentEnabled = parameter.isEnabled();
                        setComponentEnabled(componentEnabled);
                    }

                rangeInfo = newInfo;
                drawComponent(REASON_PARAMINFO_NEW);
            }

    		parameter = (MTParameter) proxy.getParameter(key);
	    
    		if (parameter!=null && parameter.getType()==MTParameter.TYPE_COMPLEX)
    		{
    			currentValue = ((Double) parameter.getValue()).doubleValue();
                drawComponent(REASON_INFO_NEWSUPPOSEDVALUE);
    		}
        } catch (Exception e)
        {
            log.error("processAllData", e);
        }
	}

    public void processUpdate(String key)
    {
        synchronized(this) //because of timer - prevent multiple updates resulting in confused states!
        {
            try
            {
                MTParameter parameter = (MTParameter)proxy.getParameter(key);
                Object object = parameter.getValue();
                
                // Non-Double values are ignored, and any exception, including one from a missing
                // parameter, leaves currentValue unchanged without logging.
                if (object instanceof Double)
                {
                	Double dObj = (Double)object;
                    currentValue = dObj.doubleValue();

                    drawComponent(REASON_INFO_NEWSUPPOSEDVALUE);
                }
            } catch (Exception e)
            {
            }
        }
    }

    /** ActionListener
     */
	public void actionPerformed(ActionEvent e)
    {
		//click timer has expired --> start repeating; repeat timer has expired --> send next value
        if (e.getSource()==clickTimer)
        {
            // Stopping clickTimer makes the delay fire only once; repeatTimer then ticks every 50
            // ms while it runs.
            clickTimer.stop();
            repeatTimer.start();
        } else
        if (e.getSource()==repeatTimer)
        {
            try
            {
                sendNext();
            } catch (Exception ex)
            {
            }
        } 
    }
}
