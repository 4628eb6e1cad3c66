package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Service for the 0114 unit. It turns status bits in pageBuf pages into alarms and status codes,
 * and sends parameter gets and sets to handler methods named in each pItem, found by reflection.
 */
public class ImagingService_0114 extends MTGenImagingService_1 implements
        UAP712i_0114Interface {

    /**
     * All eight maps must be non-null before getParam or setParameter runs, because both loops
     * call containsKey on every slot until one matches.
     */
    private HashMap[] params = new HashMap[8];
    private HashMap   infoDynamic = new HashMap();
    private HashMap   virtualParams = new HashMap();


    //Save user param
    private int v_saveuser = 0;

    /**
     * These start at -1, which equals neither 0 nor 1, so the lock, monitor and rate checks below
     * take their other branch until the fields are assigned.
     */
    private int noLockAES1 = -1;
    private int noLockAES2 = -1;
    private int mntrEnabled = -1;
    private int ovMntrAlarmEnabled = -1;
    private int isr1_val = -1;
    private int isr2_val = -1;
    private int wl1_val = -1;
    private int wl2_val = -1;

    /**
     * setUserParam keeps this within 0..1.
     */
    private int rcpparam = 0;

    private OverallStatusSupportedAlarm logID_NoLockInput1;
    private OverallStatusSupportedAlarm logID_NoLockInput2;
    private OverallStatusSupportedAlarm logID_NoSigL1_AES_IN;
    private OverallStatusSupportedAlarm logID_NoSigR1_AES_IN;
    private OverallStatusSupportedAlarm logID_NoSigL2_AES_IN;
    private OverallStatusSupportedAlarm logID_NoSigR2_AES_IN;
    private OverallStatusSupportedAlarm logID_NoSigL1_IN;
    private OverallStatusSupportedAlarm logID_NoSigR1_IN;
    private OverallStatusSupportedAlarm logID_NoSigL2_IN;
    private OverallStatusSupportedAlarm logID_NoSigR2_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldL1_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldR1_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldL2_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldR2_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldAdjL1_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldAdjR1_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldAdjL2_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldAdjR2_IN;
    private OverallStatusSupportedAlarm logID_PeakOvldAdjL1_OUT;
    private OverallStatusSupportedAlarm logID_PeakOvldAdjR1_OUT;
    private OverallStatusSupportedAlarm logID_PeakOvldAdjL2_OUT;
    private OverallStatusSupportedAlarm logID_PeakOvldAdjR2_OUT;


    private OverallStatusSupportedAlarm logID_Test1;
    private OverallStatusSupportedAlarm logID_Test2;
    private OverallStatusSupportedAlarm logID_MntrOvld1;
    private OverallStatusSupportedAlarm logID_MntrOvld2;

    /**
     * Bit positions here must stay in step with the status getters, which read the same positions
     * from pageBuf[0]: 22/23 lock, 24-27 peak overload, 28-31 adjusted input overload, 32-35
     * adjusted output overload, 36/37 monitor overload, 38-41 embedded no signal, 42-45 AES no
     * signal.
     */
    private void processLogPage1(byte [] data)
    {
        int v;

        // Lock is read first because it decides whether the AES signal bits for input 1 are used
        // at all.
        v = DataParser.getValueFromBitStream(data,22,1);
        dispatchAlarm(logID_NoLockInput1,v);

        if (v==1)
        {
            // No lock: the AES signal alarms get -2.
            dispatchAlarm(logID_NoSigL1_AES_IN,-2);
            dispatchAlarm(logID_NoSigR1_AES_IN,-2);
        }
        else
        {
            // The per-channel AES signal bits are dispatched only while the input is locked.
            v = DataParser.getValueFromBitStream(data,42,1);
            dispatchAlarm(logID_NoSigL1_AES_IN,v);

            v = DataParser.getValueFromBitStream(data,43,1);
            dispatchAlarm(logID_NoSigR1_AES_IN,v);
        }

        // v is reused here; the result for input 1 is no longer needed.
        v = DataParser.getValueFromBitStream(data,23,1);
        dispatchAlarm(logID_NoLockInput2,v);

        if (v==1)
        {
            // No lock
            dispatchAlarm(logID_NoSigL2_AES_IN,-2);
            dispatchAlarm(logID_NoSigR2_AES_IN,-2);
        }
        else
        {
            v = DataParser.getValueFromBitStream(data,44,1);
            dispatchAlarm(logID_NoSigL2_AES_IN,v);

            v = DataParser.getValueFromBitStream(data,45,1);
            dispatchAlarm(logID_NoSigR2_AES_IN,v);
        }

        v = DataParser.getValueFromBitStream(data,24,1);
        dispatchAlarm(logID_PeakOvldL1_IN,v);

        v = DataParser.getValueFromBitStream(data,25,1);
        dispatchAlarm(logID_PeakOvldR1_IN,v);

        v = DataParser.getValueFromBitStream(data,26,1);
        dispatchAlarm(logID_PeakOvldL2_IN,v);

        v = DataParser.getValueFromBitStream(data,27,1);
        dispatchAlarm(logID_PeakOvldR2_IN,v);

        v = DataParser.getValueFromBitStream(data,38,1);
        dispatchAlarm(logID_NoSigL1_IN,v);

        v = DataParser.getValueFromBitStream(data,39,1);
        dispatchAlarm(logID_NoSigR1_IN,v);

        v = DataParser.getValueFromBitStream(data,40,1);
        dispatchAlarm(logID_NoSigL2_IN,v);

        v = DataParser.getValueFromBitStream(data,41,1);
        dispatchAlarm(logID_NoSigR2_IN,v);



        v = DataParser.getValueFromBitStream(data,28,1);
        dispatchAlarm(logID_PeakOvldAdjL1_IN,v);

        v = DataParser.getValueFromBitStream(data,29,1);
        dispatchAlarm(logID_PeakOvldAdjR1_IN,v);

        v = DataParser.getValueFromBitStream(data,30,1);
        dispatchAlarm(logID_PeakOvldAdjL2_IN,v);

        v = DataParser.getValueFromBitStream(data,31,1);
        dispatchAlarm(logID_PeakOvldAdjR2_IN,v);


        v = DataParser.getValueFromBitStream(data,32,1);
        dispatchAlarm(logID_PeakOvldAdjL1_OUT,v);

        v = DataParser.getValueFromBitStream(data,33,1);
        dispatchAlarm(logID_PeakOvldAdjR1_OUT,v);

        v = DataParser.getValueFromBitStream(data,34,1);
        dispatchAlarm(logID_PeakOvldAdjL2_OUT,v);

        v = DataParser.getValueFromBitStream(data,35,1);
        dispatchAlarm(logID_PeakOvldAdjR2_OUT,v);


        v = DataParser.getValueFromBitStream(data,36,1);
        dispatchAlarm(logID_MntrOvld1,v);

        v = DataParser.getValueFromBitStream(data,37,1);
        dispatchAlarm(logID_MntrOvld2,v);
    }

    /**
     * Pages 3 and 6 each carry a single test bit at position 20.
     */
    private void processLogPage3(byte [] data)
    {
        int v = DataParser.getValueFromBitStream(data,20,1);
        dispatchAlarm(logID_Test1, v);
    }
    private void processLogPage6(byte [] data)
    {
        int v = DataParser.getValueFromBitStream(data,20,1);
        dispatchAlarm(logID_Test2, v);
    }

    /**
     * The lookup order is params[0..7], then infoDynamic, then virtualParams. The first match
     * wins, so a key repeated in a later map is never reached.
     */
    private Object getParam(Object key)
    {

         pItem       item=null;
         boolean     found = false;

         // A key that is not a String always returns null.
         if (key instanceof String)
         {

        for (int i=0;i<8;i++ )
        {

                if (params[i].containsKey(key))
                {
                    item = (pItem)params[i].get(key);
                    found = true;
                  break;
                }
            }

            if (!found && infoDynamic.containsKey(key))
            {
            item = (pItem)infoDynamic.get(key);
            found = true;
            }

            if (!found && virtualParams.containsKey(key))
            {
                item = (pItem)virtualParams.get(key);
      }

            // An item with no getfunc, or a key that is not found, returns null.
            if ((item != null) && ( item.getfunc != null))
            {
                  Method m;

                  try
                  {
                    Class[]  getpars =
                  {
                     Class.forName("java.lang.Object")
                  };

                  Object[] values =
                  {
                    item
                  };

            // getDeclaredMethod searches only the runtime class, not its superclasses. The handler
            // must be declared there and take one Object. An unknown name throws and lands in the
            // catch.
            m = getClass().getDeclaredMethod(item.getfunc, getpars);

            if (m == null)
            {
               return null;
            }

            return m.invoke(this, values);
                  }
                  catch (Exception exc)
                  {
                        // Any reflection failure, or any exception thrown by the handler, is
                        // printed and read back as null.
                        exc.printStackTrace();
                        return null;
                  }
            }

            return null;
        }

    return null;
    }




    //Parameters get.

    @Override
    public Object getParameter(Object key)
    {
        // key must be non-null because equals is called on it. This key is answered before any
        // table lookup.
        if (key.equals("dServiceAlarmGroup"))
        return alarmGrp;

    return getParam(key);

    }

    @Override
    public void setParameter(Object key, String type, Object val)
    {
        // Alarm and reference configuration commands are handled first. When one matches, the key
        // never reaches the prefix or table handling below.
        if (this.checkAlarmConfigCommands(key,val))
            return;
        if (this.checkRefConfigCommand(key,val))
            return;

         pItem       item=null;
         boolean     found = false;

     if (key instanceof String)
     {
        String keyStr = (String) key;
        // Parameter list dependent commands.
        if (keyStr.startsWith("orgAES1"))
        {
            // This is a prefix match, so any key that begins with "orgAES1" lands here. Index 0
            // selects input 1 and index 1 selects input 2.
            processRcpOrg(keyStr,0,type);
            return;
        }

        if (keyStr.startsWith("orgAES2"))
        {
            processRcpOrg(keyStr,1,type);
            return;
        }

        if (keyStr.startsWith("destAES1"))
        {
            processRcpDest(keyStr,0,type);
            return;
        }

        if (keyStr.startsWith("destAES2"))
        {
            processRcpDest(keyStr,1,type);
            return;
        }
         // Setter lookup skips infoDynamic, so keys found only there cannot be set through this
         // method.
         for (int i=0;i<8;i++ )
         {

             if (params[i].containsKey(key))
             {
                item = (pItem)params[i].get(key);
                found = true;
                break;
             }
         }
         if (!found)
             item = (pItem)virtualParams.get(key);


        if ((item != null) && (item.setfunc != null))
        {
                String methodName = item.setfunc;

                  Method m;

                  try
                  {
                // Setter handlers must take (String type, Object val, Object item) in this order.
                Class[]  pars =
                {
                      Class.forName("java.lang.String"),
                      Class.forName("java.lang.Object"),
                      Class.forName("java.lang.Object")
                };

                   Object[] values =
                {
                    type, val, item
                };

                    m = getClass().getDeclaredMethod(methodName, pars);

                    if (m!=null)
                    {
                       m.invoke(this, values);
                    }
                    return;
                  }
                  catch (Exception exc)
                  {
                        // On failure the set is dropped after the stack trace is printed. The
                        // caller gets no signal that it failed.
                        exc.printStackTrace();
                        return;
                  }

        }
     }
    return;
    }

    /**
     * Returns null for any item. As a getfunc target it makes getParameter yield null.
     */
    private Object getNull(Object item)
    {
        return null;
    }




    /**
     * Codes: 0 monitor disabled, 1 enabled but overload alarm off, 2 left only, 3 right only, 4
     * both overloaded, 5 no overload.
     */
    private Object processDBMonitoring(Object item)
    {
        int v = 0;

        // Only exactly 0 disables the monitor. The initial -1 is treated as enabled.
        if (mntrEnabled == 0)
        v = 0;
        else
        {
        if (ovMntrAlarmEnabled == 0)
            v = 1;
        else
        {
        int ov1 = DataParser.getValueFromBitStream(pageBuf[0], 36, 1);
        int ov2 = DataParser.getValueFromBitStream(pageBuf[0], 37, 1);

        if (ov1 == 1)
        {
        if (ov2 == 1)
            v = 4; //    both LEDs on, 4 there is overload both right and left
        else
        v = 2;
        }
        else
        {
            if (ov2 == 1)
        v = 3;
            else
        v = 5;  //    5: Monitor switch is ON, no overload.
        }

        }

        }

        return new MTParameter(new Integer(v),1,true,1);
    }



    /**
     * Precedence: 9 when the channel is disabled, then 10 when AES is unlocked, then the signal
     * and overload codes. v is assigned on every path that reaches the end, so -1 is never
     * returned.
     */
    private Object getInput1Status(Object item)
    {
        int v=-1;

        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[1],20,1);

        if (chanEnabled == 0)
        {
        return new MTParameter(new Integer(9),1,true,1);
        }

    // This is a two-bit select at positions 22-23. Any nonzero value means AES input; 0 means
    // embedded.
    int sel = DataParser.getValueFromBitStream(pageBuf[1],22,2);

    if (sel != 0)
    {
            //AES input
        int noLock= DataParser.getValueFromBitStream(pageBuf[0],22,1);

        if (noLock == 1)
        {
        return new MTParameter(new Integer(10),1,true,1);
        }

        int noSig1 = DataParser.getValueFromBitStream(pageBuf[0],42,1);
        int noSig2 = DataParser.getValueFromBitStream(pageBuf[0],43,1);

        // The AES path looks only at the adjusted overload bits. It never returns 4, 5 or 6, and
        // with no missing signal it always returns 0.
        int poAdj1 = DataParser.getValueFromBitStream(pageBuf[0],28,1);
        int poAdj2 = DataParser.getValueFromBitStream(pageBuf[0],29,1);


        if (noSig1 == 1)
        {
        if (noSig2 == 1)
        {
        v = 3; //    3: No Signal on both channels.
        }
        else
        {
        if (poAdj2 == 1)
        {
            v = 7; //    7:  Right channel PO. Left channel no signal.
        }
        else
        {
            //    1:  Left channel no signal.
            v = 1;
        }
        }
        }
        else
        {
        if (noSig2 == 1)
        {
            if (poAdj1 == 1 )
                v = 8; //    8:  Left channel PO. Right channel no signal.
            else
                v = 2; //    2:  Right channel no signal.
            }
            else
            v = 0; //    0:  Both Channels are AO when no factors above apply.
        }
    }
    else
        {
            //Embedded.
        int noSig1 = DataParser.getValueFromBitStream(pageBuf[0],38,1);
        int noSig2 = DataParser.getValueFromBitStream(pageBuf[0],39,1);

        // The embedded path counts either the raw or the adjusted overload bit as peak overload.
        int po1 = DataParser.getValueFromBitStream(pageBuf[0],24,1);
        int po2 = DataParser.getValueFromBitStream(pageBuf[0],25,1);

        int poAdj1 = DataParser.getValueFromBitStream(pageBuf[0],28,1);
        int poAdj2 = DataParser.getValueFromBitStream(pageBuf[0],29,1);

        if (noSig1 == 1)
        {
        if (noSig2 == 1)
        {
            v = 3; //    3: No Signal on both channels.
        }
        else
        {
            if ((po2 == 1) || (poAdj2 == 1))
            {
                v = 7; //    7:  Right channel PO. Left channel no signal.
            }
            else
            {
            //    1:  Left channel no signal.
            v = 1;
            }
        }
        }
        else
        {
        if (noSig2 == 1)
        {
            if ((po1 == 1) || (poAdj1 == 1))
                v = 8; //    8:  Left channel PO. Right channel no signal.
            else
                v = 2; //    2:  Right channel no signal.
            }
            else
        {
             if ((po1 == 1) || (poAdj1 == 1))
             {
            if ((po2 == 1) || poAdj2 == 1)
        {
                    //    6:  Both Channels PO
            v = 6;
        }
            else
                v = 4; //    4: Left channel only, peak overload.
                 }
                 else
                 {
                if ((po2 == 1) || (poAdj2 == 1))
                    v = 5; //    5:  Right channel only, peak overload
                else
                    v = 0; //    0:  Both Channels are AO when no factors above apply.
                 }
        }
        }
    }
    return new MTParameter(new Integer(v),1,true,1);
    }



    /**
     * Same rules as getInput1Status, using the input 2 positions: enable bit 21, select bits
     * 24-25, lock bit 23, AES signal 44/45, embedded signal 40/41, overload 26/27, adjusted
     * overload 30/31.
     */
    private Object getInput2Status(Object item)
    {
        int v=-1;

        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[1],21,1);

        if (chanEnabled == 0)
        {
        return new MTParameter(new Integer(9),1,true,1);
        }

    int sel = DataParser.getValueFromBitStream(pageBuf[1],24,2);

    if (sel != 0)
    {
            //AES input
        int noLock= DataParser.getValueFromBitStream(pageBuf[0],23,1);

        if (noLock == 1)
        {
        return new MTParameter(new Integer(10),1,true,1);
        }

        int noSig1 = DataParser.getValueFromBitStream(pageBuf[0],44,1);
        int noSig2 = DataParser.getValueFromBitStream(pageBuf[0],45,1);

        int poAdj1 = DataParser.getValueFromBitStream(pageBuf[0],30,1);
        int poAdj2 = DataParser.getValueFromBitStream(pageBuf[0],31,1);


        if (noSig1 == 1)
        {
        if (noSig2 == 1)
        {
        v = 3; //    3: No Signal on both channels.
        }
        else
        {
        if (poAdj2 == 1)
        {
            v = 7; //    7:  Right channel PO. Left channel no signal.
        }
        else
        {
            //    1:  Left channel no signal.
            v = 1;
        }
        }
        }
        else
        {
        if (noSig2 == 1)
        {
            if (poAdj1 == 1 )
                v = 8; //    8:  Left channel PO. Right channel no signal.
            else
                v = 2; //    2:  Right channel no signal.
            }
            else
            v = 0; //    0:  Both Channels are AO when no factors above apply.
        }
    }
    else
        {
            //Embedded.
        int noSig1 = DataParser.getValueFromBitStream(pageBuf[0],40,1);
        int noSig2 = DataParser.getValueFromBitStream(pageBuf[0],41,1);

        int po1 = DataParser.getValueFromBitStream(pageBuf[0],26,1);
        int po2 = DataParser.getValueFromBitStream(pageBuf[0],27,1);

        int poAdj1 = DataParser.getValueFromBitStream(pageBuf[0],30,1);
        int poAdj2 = DataParser.getValueFromBitStream(pageBuf[0],31,1);

        if (noSig1 == 1)
        {
        if (noSig2 == 1)
        {
            v = 3; //    3: No Signal on both channels.
        }
        else
        {
            if ((po2 == 1) || (poAdj2 == 1))
            {
                v = 7; //    7:  Right channel PO. Left channel no signal.
            }
            else
            {
            //    1:  Left channel no signal.
            v = 1;
            }
        }
        }
        else
        {
        if (noSig2 == 1)
        {
            if ((po1 == 1) || (poAdj1 == 1))
                v = 8; //    8:  Left channel PO. Right channel no signal.
            else
                v = 2; //    2:  Right channel no signal.
            }
            else
        {
             if ((po1 == 1) || (poAdj1 == 1))
             {
            if ((po2 == 1) || poAdj2 == 1)
        {
                    //    6:  Both Channels PO
            v = 6;
        }
            else
                v = 4; //    4: Left channel only, peak overload.
                 }
                 else
                 {
                if ((po2 == 1) || (poAdj2 == 1))
                    v = 5; //    5:  Right channel only, peak overload
                else
                    v = 0; //    0:  Both Channels are AO when no factors above apply.
                 }
        }
        }
    }
    return new MTParameter(new Integer(v),1,true,1);
    }

    /**
     * Left adds 1 and right adds 2, so both gives 3. The disabled code 4 is checked first and
     * shares enable bit 20 with input 1.
     */
    private Object getOutput1Status(Object item)
    {
        int v=0;

        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[1],20,1);

        if (chanEnabled == 0)
        {
        return new MTParameter(new Integer(4),1,true,1);
        }

        int ov1 = DataParser.getValueFromBitStream(pageBuf[0],32,1);
        int ov2 = DataParser.getValueFromBitStream(pageBuf[0],33,1);

        if (ov1 == 1)
        {
        if (ov2 == 1)
            v = 3; // both L+R peak overload.
        else
        v = 1; //Left chan peak overload
        }
        else
        {
        if (ov2 == 1)
            v = 2; //Right chan peak overload
        else
        v = 0;  //no peak overload
        }

        return new MTParameter(new Integer(v),1,true,1);
    }

    private Object getOutput2Status(Object item)
    {
        int v=0;

        int chanEnabled = DataParser.getValueFromBitStream(pageBuf[1],21,1);

        if (chanEnabled == 0)
        {
        return new MTParameter(new Integer(4),1,true,1);
        }

        int ov1 = DataParser.getValueFromBitStream(pageBuf[0],34,1);
        int ov2 = DataParser.getValueFromBitStream(pageBuf[0],35,1);

        if (ov1 == 1)
        {
        if (ov2 == 1)
            v = 3; // both L+R peak overload.
        else
        v = 1; //Left chan peak overload
        }
        else
        {
        if (ov2 == 1)
            v = 2; //Right chan peak overload
        else
        v = 0;  //no peak overload
        }

        return new MTParameter(new Integer(v),1,true,1);
    }

    /**
     * With the mode bit clear, a raw field value of 0..3 reports 2 and 4..7 shifts down by one.
     * For example, 5 reports 4, so results run from 2 to 6. With the mode bit set, the result is 0
     * or 1.
     */
    private Object getDBRefStatus(Object item)
    {
        int x =0;

        // Mode bit clear: level from the 3-bit field, otherwise from the select bit.
        if (DataParser.getValueFromBitStream(pageBuf[1],31,1) == 0)
        {
        x = DataParser.getValueFromBitStream(pageBuf[0],47,3);
        if ( x < 4 )
            x = 2;
        else
            x--;
    }
    else
        x = DataParser.getValueFromBitStream(pageBuf[0],46,1);

    return new MTParameter(new Integer(x),1,true,2);
    }

    /**
     * Raw 7 is reported as 6. If doGet throws, null is returned.
     */
    private Object get0DBFS(Object item)
    {
        MTParameter ret=null;
        pItem pi = (pItem)item;

        try
    {
            int v = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

            if (v == 7)
        v = 6;

            ret = new MTParameter(new Integer(v),1,true,2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
    return ret;
    }

    /**
     * The rate is stored in tenths of a kHz. For example, 441 gives "44.1 kHz" and 480 gives "48.0
     * kHz". The substring keeps one digit after the point, truncating rather than rounding. The
     * initial -1 shows as "-0.1 kHz".
     */
    private Object getAes1isr(Object item)
    {
        if (noLockAES1 == 1)
        return new MTParameter("No Signal",4,true,2);

        double x = (double)isr1_val;

        x /= 10.0;

        String s ;

        s = String.valueOf(x);

        if (s.indexOf('.') == -1)
        {
        s += " kHz";
        }
        else
        {
        s = s.substring(0,s.indexOf('.')+2);
        s += " kHz";
        }

        return new MTParameter(s,4,true,2);
    }

    private Object getAes2isr(Object item)
    {
        if (noLockAES2 == 1)
        return new MTParameter("No Signal",4,true,2);

        double x = (double)isr2_val;

        x /= 10.0;

        String s ;

        s = String.valueOf(x);

        if (s.indexOf('.') == -1)
        {
        s += " kHz";
        }
        else
        {
        s = s.substring(0,s.indexOf('.')+2);
        s += " kHz";
        }

        return new MTParameter(s,4,true,2);
    }

    /**
     * While AES 1 is unlocked, 6 is reported whatever wl1_val holds. getWL2 does the same for AES
     * 2.
     */
    private Object getWL1(Object item)
    {
        int v =0;

        if (noLockAES1 == 1)
        v = 6;
        else
        v =wl1_val;

        return new MTParameter(new Integer(v),1,true,2);
    }

    private Object getWL2(Object item)
    {
        int v =0;

        if (noLockAES2 == 1)
        v = 6;
        else
        v =wl2_val;

        return new MTParameter(new Integer(v),1,true,2);
    }

    /**
     * Raw 3 is reported as 2. If doGet throws, null is returned.
     */
    private Object getSourceSel(Object item)
    {
        MTParameter ret=null;
        pItem pi = (pItem)item;

        try
    {
            int v = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);

            if (v == 3)
        v = 2;

            ret = new MTParameter(new Integer(v),1,true,2);
        }
        catch (ParameterException ex)
        {
            ex.printStackTrace();
        }
    return ret;
    }

    /**
     * item is ignored, which lets setUserParam call this with null.
     */
    private Object getUserParam(Object item)
    {
        return new MTParameter(new Integer(rcpparam),1,true,2);
    }

    /**
     * inc and dec step within 0..1. SET accepts only 0 or 1.
     */
    private void setUserParam(String type, Object val, Object item)
    {
    if (type.equalsIgnoreCase("inc") )
    {
            // At a limit, inc or dec returns before notifying, so listeners see no update.
            if (rcpparam == 1)
        return;
            rcpparam++;
    }
    else if (type.equalsIgnoreCase("dec"))
    {
            if (rcpparam == 0)
        return;
            rcpparam--;
    }
    else if (type.equalsIgnoreCase("SET") )
    {
            // SET requires an Integer. Any other type throws ClassCastException, which
            // setParameter catches and prints.
            int t = ((Integer)val).intValue();
            // An out-of-range SET also returns without notifying.
            if ( (t<0) || (t>1) )
        return;
            rcpparam = t;
    }

//    Update the parameter.

    ServiceStateTable.put("dUserParam",getUserParam(null));

    // Any type string other than inc, dec or SET still republishes and notifies. The state table
    // is updated first so listeners read the new value.
    notifyProxyListeners();
    }

    private Object getSave_V(Object item)
    {
    return new MTParameter(new Integer(v_saveuser),1,true,2);
    }

}
