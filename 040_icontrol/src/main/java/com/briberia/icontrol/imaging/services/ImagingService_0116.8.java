package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Getters return an MTParameter, or null when reading fails. Setters take "SET", "INC" or "DEC".
 */
public class ImagingService_0116 extends MTGenImagingService implements QDC801i_0116Interface
{
    /**
     * params[2] must hold the "dSelectUserConfig" item, which the user-selection, factory and
     * EEPROM operations read.
     */
    private         HashMap[]           params  = new  HashMap [ 4 ];

    private         boolean             bgColorChanged = true;
    private         int                 srvModifiedOutWnd = 0;
    private         int                 srvModifiedInWnd = 0;
    private         int                 outputAr = 1;
    private         int                 hCropLock = 0;
    private         int                 vCropLock = 0;
    private         int                 letterBoxLock = 0;
    private         int                 anamorphismLock = 1;
    private         int                 panCentered = 1;

    private         int                 selectedUser = 0;                       // Selected User Configuration

    private         int                 tcInsertion = 0;
    private         boolean             tcInsertionChanged = true;

    private         int                 refPresence = 0x00; // Determine presence of Valid REF
    private         boolean             factoryDone = true; // Used by Factory Reset
    private         boolean             saveDone = true;
    private         boolean             loadDone = true;
    private         boolean             fineTimingDone = true;

    private         boolean             allDataInProgress= false;
    private         boolean             saveNeeded = false;

    // RcpTask is used when SaveUserConfig, LoadFactory, or LoadUserConfig is selected:
    // after the delay it re-reads the given key and notifies the listeners
    public class RcpTask extends TimerTask
    {
        Timer timer;
        String key = null;

        RcpTask(String _key, int _delay)
        {
            key = _key;
            timer = new Timer();
            timer.schedule(this, _delay);
        }

        public void run()
        {
            try
            {
                // Same monitor as the lock setters, because they also clear and refill the shared
                // ServiceStateTable.
                synchronized(ImagingService_0116.this)
                {
                    // The table is cleared first so listeners receive only the re-read key.
                    ServiceStateTable.clear();
                    ServiceStateTable.put(key, getParam(key));
                    notifyProxyListeners();
                    timer.cancel();
                    timer = null;

                }
            }
            catch (Exception e)
            {
                if(timer!=null)
                {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    }


    // Fine Timing
    private         int                 fineTiming          = -50;
    private         int                 lastFineTimingSent  = -50;

    // Defines Fine Timing Control Behavior
    private Object getFineTiming( Object object )
    {
    	MTParameter ret = null;
    	pItem item = (pItem)object;

    	try
    	{
    	    int i = doGet( item.page, item.lsb, item.msb, item.min, item.max );
    	    // The register holds a 7-bit two's complement value, so bit 0x40 is the sign and is
    	    // extended into the int. Raw 0x7F reads as -1 and 0x58 as -40.
    	    if ((i & 0x40) != 0 ) i|=0xffffff80; // make signed
    	    // if the fineTiming value didn't come from
    	    // MT or loaded from config we have to initialize it here
    	    if(lastFineTimingSent < (-40) || lastFineTimingSent > 40 )
    	        lastFineTimingSent = i;
    	    fineTiming     = i;
    	    // While a write is pending (fineTimingDone false), device reads never overwrite
    	    // lastFineTimingSent. The pending value is kept until the device reports the same
    	    // number back, which marks the write done.
    	    if(fineTiming == lastFineTimingSent && fineTimingDone==false)
	    		{
    	    		fineTimingDone = true;
	    		}
    	    else
    	    {
    	    	if(fineTimingDone)
    	    		lastFineTimingSent = fineTiming;
    	    }
    	    // The UI works on a 0..80 scale, so device -40 shows as 0, 0 as 40 and 40 as 80.
    	    i+=40;
            ret = new MTParameter(new Integer(i), 1,  true, 2);
    	}
    	catch (Exception ex)
    	{
        	ex.printStackTrace();
    	}
    	return(ret);
    }

    private void setFineTiming( String type, Object val, Object object )
    {
    	pItem item = (pItem)object;
    	// fineTimingDone is cleared before the reference check, so it is cleared even when no
    	// valid REF means nothing is sent.
    	fineTimingDone = false;

    	if( refPresence == 0 )
          return;

    	try
    	{
    	    if (type.compareTo( "SET" ) == 0)
    	    {
    	        fineTiming = ((Integer)val).intValue();
    	        // SET takes a UI value on the 0..80 scale and is not clamped, unlike INC and DEC.
    	        fineTiming-=40;
    	        lastFineTimingSent = fineTiming;
    	    }
    	    else if (type.compareTo( "INC" ) == 0)
    	    {
    	    	// One INC or DEC moves at most 10 steps, and the result is clamped to -40..40.
    	    	if( ((Integer)val).intValue() > 10 )
    	    		lastFineTimingSent += 10;
    	    	else
    	    		lastFineTimingSent += ((Integer)val).intValue();

    	    	if(lastFineTimingSent > 40 )
    	    		lastFineTimingSent = 40;
    	    }
    	    else if (type.compareTo( "DEC" ) == 0)
    	    {
    	    	if( ((Integer)val).intValue() > 10 )
    	    		lastFineTimingSent -= 10;
    	    	else
    	    		lastFineTimingSent -= ((Integer)val).intValue();

    	    	if (lastFineTimingSent < (-40) )
    	    		lastFineTimingSent = (-40);
    	    }
            int i = lastFineTimingSent;
            // Negative values go back to 7-bit two's complement: -1 becomes 0x7F and -40 becomes
            // 0x58.
            if ( i < 0 ) i &= 0x7f; // make hex
            int hex = i ;
            doSet( item.key, "SET", item.page, item.min, item.max, hex, item.lsb, item.msb, item.wb);
    	}
    	catch (Exception ex)
    	{
    	}
	}


    // User configuration selection
    private Object getSelectUsr( Object object )
    {
    	MTParameter ret = null;
    	pItem pi = (pItem)object;

    	try
    	{
    		int i = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
    		// Reset selectedUser if content of register isn't correct
    		if ( i ==0 || i > 4)
    		{
    			// Check if the getAll is done
    			setSelectUsr("SET",new Integer(selectedUser), params[2].get("dSelectUserConfig"));
    			if( allDataInProgress)
    				ret = new MTParameter(new Integer(selectedUser), 1, true, 2);
    		}
    		else
    		{
    			// Register 1..4 is shown as UI 0..3.
    			ret = new MTParameter(new Integer(i-1), 1, true, 2);
    		}
    	}
    	catch (Exception ex)
    	{
        	ex.printStackTrace();
    	}
    	return(ret);
    }

    private void setSelectUsr( String type, Object val, Object object )
    {
    	pItem item = (pItem)object;

    	try
    	{
    	    int i=0;

    	    if (type.compareTo( "SET" ) == 0)
    	    {
    	    	// UI 0..3 is written as register 1..4.
    	    	i = ((Integer)val).intValue() + 1;
            	doSet( item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, new int[]{18});
    	    }
    	    else if (type.compareTo( "INC" ) == 0)
    	    {
    	    	i = doGet( item.page, item.lsb, item.msb, item.min, item.max );
    	    	i++;
    	    	// INC stops at 4 and DEC stops at 1, without a write.
    	    	if( i > 4) return;

    	    	doSet( item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, new int[]{18});
    	    }
    	    else if (type.compareTo( "DEC" ) == 0)
    	    {
    	    	i = doGet( item.page, item.lsb, item.msb, item.min, item.max );
    	    	i--;
    	    	if( i < 1) return;
    	    	doSet( item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, new int[]{18});
    	    }
    	    // For a type other than SET, INC or DEC, i stays 0 and selectedUser becomes -1.
    	    selectedUser=i - 1;
    	}
    	catch (Exception ex)
    	{
    	}
    }


    private void saveConfig( String type, Object val, Object object )
    {
        try
        {
            pItem item = (pItem)object;

            if ( (type.compareTo( "SET" ) == 0) || (type.compareTo( "INC" ) == 0) )
            {
                // Only runs while saveDone is true, and clears it here, so repeated requests do
                // nothing while it stays false.
                if(saveDone)
                {
	                saveDone = false;
	                int i = ((Integer)val).intValue();
	                doSet( item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb, true, true);

	                ServiceStateTable.clear();
                    // Listeners first get 1 at once, then RcpTask reports the real register value
                    // after 1000 ms.
                    ServiceStateTable.put("dSaveUserConfig", new MTParameter(new Integer(1), 1,  true, 2));
                    notifyProxyListeners();
                    new RcpTask("dSaveUserConfig", 1000);

                }

            }
            else if (type.compareTo( "DEC" ) == 0)
            {
            }
        }
		catch (Exception e)
        {
			System.out.println("ImagingService_0116: Exception occurs during saveConfig : "+e.getMessage());
        }

    }


    private void autoSave( String type, Object val, Object object )
    {
        // Writes 0 to dSaveConfig at most once per saveNeeded request, then clears the flag.
        if (saveNeeded)
        {
            doSet( "dSaveConfig", "SET", 2, 0, 7, 0, 19, 21, new int[]{18, 22 } );
            saveNeeded = false;
        }

        return;
    }


    private void loadFactory( String type, Object val, Object object )
    {
        try
        {
            pItem item = (pItem)object;
            // The factory preset is written into the user-selection register, using that item's
            // min, max, lsb and msb with this item's page.
            pItem itemSelect = (pItem)params[2].get("dSelectUserConfig");

            // Both window-modified counters are reset for every type, including DEC and unknown
            // types.
            srvModifiedOutWnd = 0;
            srvModifiedInWnd = 0;

            if ( (type.compareTo( "SET" ) == 0 ) || (type.compareTo( "INC" ) == 0) )
            {
            	// Same single-run guard as saveConfig, using factoryDone.
            	if(factoryDone)
            	{
            	    factoryDone = false;
	                doSet(  item.key,               // key
		                    "SET",                  // type
		                    item.page,              // page
		                    itemSelect.min,         // min
		                    itemSelect.max,         // max
		                    0x07, //Preset 7: Factory preset
		                    itemSelect.lsb,         // lsb
		                    itemSelect.msb,         // msb
	                        new int[]{18,23},
		                    true,
		                    true);

		            ServiceStateTable.clear();
	                ServiceStateTable.put("dFactoryReset", new MTParameter(new Integer(1), 1,  true, 2));
	                notifyProxyListeners();
	                new RcpTask("dFactoryReset", 1000);

            	}

            }
            else if (type.compareTo( "DEC" ) == 0)
            {
            }
        }
		catch (Exception e) {
			System.out.println("ImagingService_0116 : Exception occurs during loadFactory : "+e.getMessage());
		}
    }

    private void loadConfig( String type, Object val, Object object )
    {
        try
        {
            pItem item = (pItem)object;

            if ( (type.compareTo( "SET" ) == 0 ) || (type.compareTo( "INC" ) == 0) )
            {
                // Same single-run guard as saveConfig, using loadDone.
                if(loadDone)
                {
	                loadDone = false;
		    	    int i = ((Integer)val).intValue();
	                doSet( item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb, true, true);

	                ServiceStateTable.clear();
                    ServiceStateTable.put("dLoadConfig", new MTParameter(new Integer(1), 1,  true, 2));
                    notifyProxyListeners();
                    new RcpTask("dLoadConfig", 1000);

                }

            }
            else if (type.compareTo( "DEC" ) == 0)
            {
            }
        }
		catch (Exception e) {
			System.out.println("ImagingService_0116: Exception occurs during loadConfig : "+e.getMessage());
		}
    }

    private void saveToEprom( String type, Object val, Object object )
    {
        try
        {
            pItem item = (pItem)object;
            pItem itemSelect = (pItem)params[2].get("dSelectUserConfig");

            if ( (type.compareTo( "SET" ) == 0 ) || (type.compareTo( "INC" ) == 0) )
            {
                // Writes 0 into the user-selection register range for the EEPROM save.
                doSet(  item.key,               // key
                        "SET",                  // type
                        item.page,              // page
                        itemSelect.min,         // min
                        itemSelect.max,         // max
                        0x00,
                        itemSelect.lsb,         // lsb
                        itemSelect.msb,         // msb
                        new int[]{18,22},
                        true,
                        true);
            }
            else if (type.compareTo( "DEC" ) == 0)
            {
            }

        }
        catch (Exception e) {
            System.out.println("ImagingService_0116 : Exception occurs during saveToEprom: "+e.getMessage());
        }
    }


    private Object getArcPreset(Object object)
    {
       try
       {
           pItem item = (pItem) object;
           int hardVal = doGet(item.page, item.lsb, item.msb, item.min, item.max);
           int softVal = 0;
           // Convert value received from the device into UI value
           switch(hardVal)
           {
               case 0: softVal = 4; break; //User
               case 1: softVal = 1; break; //Original
               case 2: softVal = 2; break; //Full
               case 3: softVal = 0; break; //Native
               case 4: softVal = 3; break; //16:9
               default: softVal = 4; break; //User
           }

           return (new MTParameter( new Integer(softVal), 1,  true, 2 ));
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
       return(null);
    }

    private void setArcPreset(String type, Object val, Object object)
    {
        // Aspect-ratio preset writes are ignored while outputAr is 1, its starting value.
        if(outputAr == 1)
            return;

        try
        {
            pItem item = (pItem) object;

            if (type.compareTo("SET") == 0)
            {
                // Convert UI value into the value sent to the device
                int soft=((Integer)val).intValue();
                int hard=0;

                switch (soft)
                {
                    case 0: hard = 3; break; //Native
                    case 1: hard = 1; break; //Original
                    case 2: hard = 2; break; //Full
                    case 3: hard = 4; break; //16:9
                    case 4: hard = 0; break; //User
                    default: return; //Error
                }

                doSet(  item.key,        // key
                        type,            // type
                        item.page,       // page
                        item.min,        // min
                        item.max,        // max
                        hard,             // value
                        item.lsb,        // lsb
                        item.msb,        // msb
                        new int[]{23, 24},
                        true,
                        true);
            }
            else if (type.compareTo("INC") == 0)
            {
                int currHard = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                int newHard = 0;

                // INC walks Native, Original, Full, 16:9, User in UI order and stops at User.
                switch(currHard)
                {
                    case 0: return; //User: no next value
                    case 1: newHard = 2; break; //Original ->Full
                    case 2: newHard = 4; break; //Full->16:9
                    case 3: newHard = 1; break; //Native->Original
                    case 4: newHard = 0;break; //16:9->User
                    default: return;
                }
                doSet(  item.key,        // key
                        "SET",           // type
                        item.page,       // page
                        item.min,        // min
                        item.max,        // max
                        newHard,         // value
                        item.lsb,        // lsb
                        item.msb,        // msb
                        new int[]{23, 24},
                        true,
                        true);

            }
            else if (type.compareTo("DEC") == 0)
            {

                int currHard = doGet(item.page, item.lsb, item.msb, item.min, item.max);
                int newHard = 0;

                // DEC walks the same order backwards and stops at Native.
                switch(currHard)
                {
                    case 0: newHard=4; break; //User -> 16:9
                    case 1: newHard=3; break; //Original -> Native
                    case 2: newHard=1; break; //Full -> Original
                    case 3: return; //Native: no previous value
                    case 4: newHard=2; break; //16:9 -> Full
                    default: return; //Error
                }
                doSet(  item.key,        // key
                        "SET",           // type
                        item.page,       // page
                        item.min,        // min
                        item.max,        // max
                        newHard,         // value
                        item.lsb,        // lsb
                        item.msb,        // msb
                        new int[]{23, 24},
                        true,
                        true);

            }

        }
        catch (Exception e)
        {
        }
    }

   private Object getTcOut( Object object )
    {
    	MTParameter ret = null;
    	pItem pi = (pItem)object;

    	try
    	{
    	    // Every read marks tcInsertion as changed, even if the value is the same.
    	    tcInsertionChanged = true;
    	    tcInsertion = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
    	    ret = new MTParameter(new Integer(tcInsertion), 1,  true, 2);
    	}
    	catch (Exception ex)
    	{
        	ex.printStackTrace();
    	}
    	return(ret);
    }

   public Object getAudioMode(Object object)
    {
    	MTParameter ret = null;
    	pItem pi = (pItem)object;

        try
        {
           int i = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );

           // Device 0 mute, 1 reserved, 2 mono, 3 stereo map to UI 0, 0, 1, 2. Any other device
           // value is passed through unchanged.
           switch(i)
           {
               case 0x00: i = 0; break; //Mute
               case 0x01: i = 0; break; // Reserved
               case 0x02: i = 1; break; //Mono
               case 0x03: i = 2; break; //Stereo
           }
           ret = new MTParameter(new Integer(i), 1,  true, 2);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      return(ret);
   }

   private void setAudioMode(String type, Object val, Object object)
   {
      pItem item = (pItem) object;
      int i=1;


      try
      {
        if (type.compareTo("SET") == 0)
        {
            i = ((Integer) val).intValue();

            // UI 1 and 2 become device 2 and 3, so the reserved value 1 is never written by SET.
            if(i >0 )
                i+=1; //Jump over reserved value

            doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
        }
        else if (type.compareTo("INC") == 0)
        {
           i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
           i++;

           // INC from 0 goes straight to 2, and DEC from 2 goes straight to 0.
           if(i == 1)
                i+=1; //Jump over reserved value

           if(i > item.max)
                return; //Out of range

           doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
        }
        else if (type.compareTo("DEC") == 0)
        {
           i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
           i--;

           if(i == 1)
                i-=1; //Jump over reserved value

           if(i < item.min )
                return; //Out of range

           doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
        }
     }
     catch (Exception e)
     {
     }
   }

   private Object getBgColorY(Object object)
   {
       MTParameter ret = null;
       pItem item = (pItem)object;

       try
       {
           int i = doGet(item.page, item.lsb, item.msb, item.min, item.max );
           // The UI shows the device value minus 4, and setBgColorY adds the 4 back.
           i-=4;
           ret = new MTParameter(new Integer(i), 1,  true, 2);
       }
       catch (Exception ex)
       {
           ex.printStackTrace();
       }
       return(ret);
   }

   private void setBgColorY(String type, Object val, Object object)
   {
      pItem item = (pItem) object;
      int i=1;

      // Only SET is handled. There is no try block here, so a non-Integer value throws to the
      // caller.
      if(type.compareTo("SET") == 0)
      {
           i = ((Integer) val).intValue();

           doSet(item.key, type, item.page, item.min, item.max, i+4, item.lsb, item.msb, item.wb);

      }
   }

   private Object getBgColorCx(Object object)
   {
       MTParameter ret = null;
       pItem item = (pItem)object;

       try
       {
           int i = doGet(item.page, item.lsb, item.msb, item.min, item.max );

           // The device stores Cx as signed 8-bit. The UI adds 126, so -126..126 shows as 0..252.
           // Raw 0x82 (-126) shows as 0.
           if((i & 0x80) != 0)
               i|=0xffffff00; //Signed value

           i+=126;
           ret = new MTParameter(new Integer(i), 1,  true, 2);
       }
       catch (Exception ex)
       {
           ex.printStackTrace();
       }
       return(ret);
   }

   private void setBgColorCx(String type, Object val, Object object)
   {
      pItem item = (pItem) object;
      int i=1;

      if(type.compareTo("SET") == 0)
      {
           i = ((Integer) val).intValue();
           i-=126;

           // UI 0 gives -126, which is written as 0x82.
           if ( i < 0)
               i &= 0xff; // 8-bit two's complement

           doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
      }
   }


   private Object getBgColor(Object object) //Y-CbCr to RGB conversion
    {
    	MTParameter ret = null;
    	pItem item = (pItem)object;

        try
        {

            int i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
        	// One register packs Y in bits 0-7, Cb in bits 8-15 and Cr in bits 16-23. Cb and Cr
        	// are signed bytes.
        	int Y = i & 0xFF;
        	int Cb = (i & 0xFF00)>>8;
        	int Cr = (i & 0xFF0000)>>16;

        	if((Cb & 0x80) != 0)
        	    Cb|=0xffffff00; //Signed value

        	if((Cr& 0x80) != 0)
        	    Cr|=0xffffff00; //Signed value

        	double R = (double)Y + ((double)(1.402 * (double)Cr));
        	double G = (double)Y - ((double)(0.344 * (double)Cb)) - (double)((0.714 * (double)Cr));
        	double B = (double)Y + ((double)(1.772 * (double)Cb));

        	//Make sure values are not out of limits(R/G/B [0.255])
        	if(R < 0)
        	    R=0;
        	else if(R>255)
        	    R=255;

        	if(G < 0)
        	    G=0;
        	else if(G>255)
        	    G=255;

        	if(B < 0)
        	    B=0;
        	else if(B>255)
        	    B=255;

        	bgColorChanged = true;

        	Color color = new Color((int)R,(int)G,(int)B);
            ret = new MTParameter(new Integer(color.getRGB()), 1,  true, 2);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return(ret);
    }

    private void setBgColor( String type, Object val, Object object )
    {
    	pItem item = (pItem)object;

        if (type.compareTo( "SET" ) == 0 )
        {
            // RGB to Y-CbCr conversion
            Color color = new Color(((Integer)val).intValue());
            int R = color.getRed();
            int G = color.getGreen();
            int B = color.getBlue();



            // The casts truncate toward zero. Pure blue (0,0,255) gives Y=29, Cb=127 and Cr=-20
            // before clamping.
            int Y  = (int) (0.299 * R + 0.587 * G + 0.114 * B);
            int Cb = (int) (-0.169 * R - 0.331 * G + 0.500 * B);
            int Cr = (int) (0.500 * R - 0.419 * G - 0.081 * B);

            // Y is kept to 4..254 and Cb, Cr to -126..126, matching the ranges used by the
            // separate Y and Cx controls.
            if(Y < 4)
                Y = 4;
            else if (Y > 254)
                Y = 254;
            if(Cb < -126)
                Cb = -126;
            else if (Cb > 126)
                Cb = 126;
            if(Cr < -126)
                Cr = -126;
            else if (Cr > 126)
                Cr = 126;


            if(Y < 0)
                Y &= 0xff;
            // Negative Cb and Cr become bytes, for example -20 becomes 0xEC, so they do not spill
            // into higher fields when packed.
            if(Cb < 0)
                Cb &= 0xff;
            if(Cr < 0)
                Cr &= 0xff;

            int total = Y | (Cb << 8) | (Cr << 16);

            doSet(item.key, type, item.page, item.min, item.max, total, item.lsb, item.msb, item.wb);
        }
    }

    private Object getHCropLock( Object item )
    {
        return (new MTParameter(new Integer(hCropLock), 1,  true, 2));
    }

    private void setHCropLock( String type, Object val, Object item )
    {
        hCropLock = ((Integer)val).intValue();
        // Locking H, even when it is already locked, forces both crop locks on and the anamorphism
        // and letterbox locks off. All four changes are sent as one notification. Unlocking only
        // stores the value.
        if( hCropLock == 1 ) //If Lock
        {
            // Update the lock states that depend on the H crop lock
            synchronized(this)
            {
                ServiceStateTable.clear();

                hCropLock = changeLockState("vLockHcropIn","vLockHcropIn_INFO","vHCropIn_INFO",1,ServiceStateTable); //1 Is Lock
                vCropLock = changeLockState("vLockVcropIn","vLockVcropIn_INFO","vVCropIn_INFO",1,ServiceStateTable); //Lock
                anamorphismLock = changeLockState("vLockAnamorphism","vLockAnamorphism_INFO","vAnamorphism_INFO",0,ServiceStateTable); //Unlock
                letterBoxLock   = changeLockState("vLockLetterBoxOut","vLockLetterBoxOut_INFO","vLetterBoxOut_INFO",0,ServiceStateTable); //Unlock

                notifyProxyListeners();
            }
        }
    }

    private Object getVCropLock( Object item )
    {
        return (new MTParameter(new Integer(vCropLock), 1,  true, 2));
    }


    private void setVCropLock( String type, Object val, Object item )
    {
        int oldLock=vCropLock;
        vCropLock = ((Integer)val).intValue();

        // Unlike the H lock, this only reacts to a change from unlocked to locked.
        if( vCropLock == 1 && oldLock != 1) //If Lock and changing from Unlock state
        {
            // Update the lock states that depend on the V crop lock
            synchronized(this)
            {
                ServiceStateTable.clear();

                vCropLock = changeLockState("vLockVcropIn","vLockVcropIn_INFO","vVCropIn_INFO",1,ServiceStateTable);
                hCropLock = changeLockState("vLockHcropIn","vLockHcropIn_INFO","vHCropIn_INFO",1,ServiceStateTable); //1=Lock
                anamorphismLock = changeLockState("vLockAnamorphism","vLockAnamorphism_INFO","vAnamorphism_INFO",0,ServiceStateTable);
                letterBoxLock = changeLockState("vLockLetterBoxOut","vLockLetterBoxOut_INFO","vLetterBoxOut_INFO",0,ServiceStateTable);

                notifyProxyListeners();
            }
        }
    }

    private Object getPanCenter( Object object )
    {
        // Returns the cached panCentered value, without reading the device.
        return (new MTParameter(new Integer(panCentered), 1,  true, 2));
    }

}
