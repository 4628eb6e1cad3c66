/*
 * Connects an integer-indexed slider-like control to a service parameter. The service works in
 * indices from 0 to maxServiceValue, and a user value is min plus index times step of the current
 * MTSliderInfo, so processAllData must load rangeInfo before any step, set or getter is used.
 * Every send goes through sendValue, which restarts srvReplyTimer and shows the new index as
 * supposedValue at once. processUpdate confirms the index when the service echoes it, and expiry
 * of the timer reverts the display to officialValue. Held arrow steps repeat through clickTimer
 * and repeatTimer, and processUpdate and the timer handler lock the adapter just as the senders
 * do.
 */
package com.briberia.icontrol.beans.adapter;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * This class is capable of connecting an Integer Range Slider/Thumbwheel/etc
 * Here the returned Value is an Integer (0 -> max)
 * The View (which must know min and max value) multiplies the int value on his own.
 */

public abstract class RangeAdapter extends ProxyAdapter
{
    private static final Logger log = Logger.getLogger(RangeAdapter.class);

    protected Timer repeatTimer;
    protected Timer clickTimer;
    protected MTSliderInfo rangeInfo;

    public RangeAdapter(String _key, String _keyInfo)
    {
        super(_key,_keyInfo);
        repeatTimer = new javax.swing.Timer(50,this);
        clickTimer = new javax.swing.Timer(500,this);
    }

    public RangeAdapter(String _key, String _keyInfo, int duration)
    {
        super(_key,_keyInfo,duration);
        repeatTimer = new javax.swing.Timer(50,this);
        clickTimer = new javax.swing.Timer(500,this);
    }

    /* (non-Javadoc)
         * @see com.briberia.icontrol.beans.adapter.ProxyAdapter#killIt()
         */
        public void killIt()
        {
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
    public boolean incrementValue(boolean fast) throws Exception
    {
        synchronized(this)
        {
            // Steps start from supposedValue, not officialValue, so quick repeats build on values
            // that are not yet confirmed. For example, with fstep 5, supposedValue 18 and
            // maxServiceValue 20, a fast step gives 23, which is clamped to 20.
            if (supposedValue < maxServiceValue)
            {
                int value = supposedValue;
                
                if (fast)
                {
                    lastOperation = LAST_INCREMENTBIG;
                    value += rangeInfo.fstep;
                }
                else
                {
                    lastOperation = LAST_INCREMENTSMALL;
                    value++;
                }
                
                if (value > maxServiceValue)
                    value = maxServiceValue;
                
                sendValue(value);

                return true;
            }
        }
        
        // Reached only at the top limit; LAST_NONE makes the next repeat tick do nothing, so
        // repeating stops sending at the edge.
        lastOperation = LAST_NONE;
        
        return false;
    }

    /** sets the current value through proxy component (DEC)
     */
    public boolean decrementValue(boolean fast) throws Exception
    {
        synchronized(this)
        {
            // Mirror of incrementValue: for example, supposedValue 3 with fstep 5 gives -2, which
            // is clamped to minServiceValue.
            if (supposedValue > minServiceValue)
            {
                int value = supposedValue;
                
                if (fast)
                {
                    lastOperation = LAST_DECREMENTBIG;
                    value -= rangeInfo.fstep;
                }
                else
                {
                    lastOperation = LAST_DECREMENTSMALL;
                    value--;
                }
                
                if (value < minServiceValue)
                    value = minServiceValue;

                sendValue(value);

                return true;
            }
        }
        
        lastOperation = LAST_NONE;
        
        return false;
    }

    /** sets the current value through proxy component
     */
    public boolean setValue(double userValue) throws Exception
    {
        synchronized(this)
        {
            // Out-of-range input is refused before anything changes: with min 0, step 0.5 and an
            // index limit of 20, a user value of 10.5 maps to 21 and only triggers the
            // out-of-range redraw.
            int value = computeServiceValue(userValue);
            
            if ((value > maxServiceValue) || (value < minServiceValue))
            {
                drawComponent(REASON_PROXYDATA_OUTOFRANGE);
                lastOperation = LAST_NONE;
                return false;
            }
            else
            {
                lastOperation = LAST_SET;

                supposedValue = value;

                sendValue(supposedValue);
            }
        }
        
        return true;
    }

    /**
     * Sends the limit without touching lastOperation, so a running repeat keeps its earlier
     * direction.
     */
    public void setMaxValue() throws Exception
    {
        synchronized(this)
        {
        	sendValue(maxServiceValue);
        }
    }
    
    public void setMinValue() throws Exception
    {
        synchronized(this)
        {
        	sendValue(minServiceValue);
        }
    }
    
    /**
     * Callers hold the adapter's lock. The reply timer is restarted first, so even if setParameter
     * throws after supposedValue has changed, the timer's expiry still reverts it to
     * officialValue.
     */
    private void sendValue(int value) throws Exception
    {
        //start waiting for the service reply
        srvReplyTimer.restart();

	    supposedValue = value;
        // lastSentValue survives a timer expiry: if supposedValue was reverted to 3 and a late
        // reply of 5 arrives, processUpdate still treats it as the reply and shows 5.
        lastSentValue = supposedValue;
        
        //send it
        proxy.setParameter(key,"SET",new Integer(supposedValue));

        drawComponent(REASON_VALUE_GOTSENT);        
    }
    
    /** compute service value from given user value
     * @param usrVal User Value
     * @return Returns Service Value (0-max)
     */
    private int computeServiceValue(double usrVal)
    {
        // Decimal strings of the doubles are used so the division works on the written decimal
        // values: min 0.5, step 0.1 and user value 0.8 give 0.3 / 0.1 = 3 exactly.
        // RoundingMode.DOWN truncates, so 0.85 also gives 3, and a step of 0 throws
        // ArithmeticException.
        BigDecimal distance = new BigDecimal(Double.toString(usrVal))
                .subtract(new BigDecimal(Double.toString(rangeInfo.min)));
        return distance.divide(new BigDecimal(Double.toString(rangeInfo.step)), 0, RoundingMode.DOWN).intValue();
    }

    /** Returns the actual value of the service in user units
     */
    public double getOfficialValue()
    {
        // For example, index 3 with min 0.5 and step 0.1 gives about 0.8, computed in double
        // arithmetic.
        return (officialValue * rangeInfo.step) + rangeInfo.min;
    }

    /** Returns the supposed value of the service in user units
     */
    public double getSupposedValue()
    {
        return (supposedValue * rangeInfo.step) + rangeInfo.min;
    }

    /** called when timer event fires up - sends autoincrement/autodecrement
     */
    protected void sendNext() throws Exception
    {
        // Each tick repeats the last step with the same size; LAST_SET and LAST_NONE repeat
        // nothing.
        switch(lastOperation)
        {
            case LAST_INCREMENTSMALL:
                incrementValue(false);
                break;
            case LAST_DECREMENTSMALL:
                decrementValue(false);
                break;
            case LAST_INCREMENTBIG:
                incrementValue(true);
                break;
            case LAST_DECREMENTBIG:
                decrementValue(true);
                break;
        }
    }

    /** application specific callback
     * called when timer has expired
     */
    protected void expiredTimer()
    {
        synchronized(this)
        {
            //we have to reset the supposed value back to the official value!
            supposedValue = officialValue;
            drawComponent(REASON_INFO_NEWSUPPOSEDVALUE);
        }
    }

    public void processAllData()
    {
        try
        {
            MTParameter parameter = (MTParameter) proxy.getParameter(keyInfo);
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
                // The index range always starts at 0, and its top is the index of max: min 0, max
                // 10 and step 0.5 give 20.
                minServiceValue = 0;
                maxServiceValue = computeServiceValue(rangeInfo.max);
                drawComponent(REASON_PARAMINFO_NEW);
            }

            parameter = (MTParameter) proxy.getParameter(key);
            // The service value is an index and becomes both official and supposed, which drops
            // any pending local value.
            if (parameter!=null && parameter.getType()==MTParameter.TYPE_INTEGER)
            {
                officialValue = ((Integer) parameter.getValue()).intValue();
                supposedValue = officialValue;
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
                // A missing parameter throws inside the try, and the update is then dropped
                // without logging.
                MTParameter parameter = (MTParameter)proxy.getParameter(key);
                Object object = parameter.getValue();
                
                if (object instanceof Integer)
                {
                	Integer intObj = (Integer)object;
                    officialValue = intObj.intValue();

                    // An index matching neither supposedValue nor lastSentValue is shown only when
                    // no reply is pending. For example, after sending 6 and then 7 by repeat, an
                    // echo of 6 sets officialValue to 6 but the display keeps 7.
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
                        //we received our value!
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

    /** ActionListener
     */
    public void actionPerformed(ActionEvent e)
    {
        // Timer events share the lock with the senders and processUpdate, so an expiry cannot
        // revert supposedValue in the middle of a send or a reply check.
        synchronized(this)
        {
            //click timer has expired --> start repeating
            if (e.getSource()==clickTimer)
            {
                clickTimer.stop();
                repeatTimer.start();
            } else
            if (e.getSource()==repeatTimer)
            {
                //arrow button still pressed --> send next
                try
                {
                    sendNext();
                } catch (Exception ex)
                {
                }
            } else
            if (e.getSource()==srvReplyTimer)
            {
                //service didn't answer in time --> officialValue is from now on also supposedValue
                srvReplyTimer.stop();
                expiredTimer();
            }
        }
    }
}
