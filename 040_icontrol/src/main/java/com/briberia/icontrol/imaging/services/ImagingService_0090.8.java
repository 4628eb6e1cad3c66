package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

/*
 * Getter and setter handlers for the tracking, monitoring, user-preset,
 * save/load and choice descriptor parameters of the imaging service.
 */
public class ImagingService_0090  extends MTGenImagingService   implements DAP712i_0090Interface{
	
	private int v_saveuser=0;						// 0=off, 1=pressed
	private int v_loaduser=0;						// 0=off, 1=pressed

	private int rcpparamtone=0; 		// 0=path 1, 1=path 2, 2=tone 1, 3=tone 2
	private int rcpparam=0; 			// 0=fixed, 1=variable
	private int rcpmodetone=0; 		// 0=off/load, 1=on/save
	private int rcptake=0; 			// 0=no, 1=yes
	
	private int currentmonitsel=0;	// 0=off, 1=L1&R1, 2=L2&R2, etc
	private int currentmonitmute=0;	// 0=none, 1=mute left, 2=mute right, 3=mute both
	private int currenttrackingmode=0;	// 0=off, 1=follow, 2=tracking
	private long lasttaketime=0;
	private Object sync = new Object();
	private Object getDelayTrackingAES2( Object item )
  { 
    if(DataParser.getValueFromBitStream(pageBuf[0], 76, 1 ) == 1)
	{

		currenttrackingmode=2;

	}
    else if(DataParser.getValueFromBitStream(pageBuf[2], 21, 1 ) == 1)
	{

		currenttrackingmode=1;
	}
	else
	{

		currenttrackingmode=0;
	}
	// The TRACK bit (page 0, bit 76) is checked first, so a device with both TRACK and FOLLOW set
	// reads as tracking (2). The result is cached in currenttrackingmode, which the inc/dec setter
	// steps from.
	return  new MTParameter( new Integer( currenttrackingmode ), 1, true, 2);
  }

  private void setDelayTrackingAES2( String type, Object val, Object item )
  {
		int track=-1;
		int follow=-1;
  	// A SET value outside 0..2 is clamped, not rejected. A type other than SET, inc or dec leaves
  	// the mode as it is but still rewrites both bits below.
  	if (type.compareTo("SET") == 0)
	{
  		currenttrackingmode=((Integer)val).intValue();
  		if(currenttrackingmode > 2)
  		{
  			currenttrackingmode = 2;
  		}
  		else if(currenttrackingmode < 0)
  		{
  			currenttrackingmode=0;
  		}
  	}
  	else if(type.equalsIgnoreCase("inc"))
	{
  		if(currenttrackingmode == 2)
  		{
  			return;
  		}
  		currenttrackingmode++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
  		if(currenttrackingmode == 0)
  		{
  			return;
  		}
  		currenttrackingmode--;
  	}
  	
	if(currenttrackingmode == 2)
	{
		track=1;
		follow=0;
	}
	else if(currenttrackingmode == 1)
	{
		track=0;
		follow=1;
	}
	else
	{
		track=0;
		follow=0;
	}
	// The write order depends on direction. Going 2 to 1 writes FOLLOW=1 before TRACK=0, and going
	// 1 to 2 writes TRACK=1 before FOLLOW=0. Either way the new bit is set before the old one is
	// cleared. Keep the pairing if the order is changed.
	if(type.equalsIgnoreCase("dec"))
	{
		doSet("FOLLOW", "SET", 2, 0, 1, follow, 21, 21, new int[] { 18});	
		doSet("TRACK", "SET", 0, 0, 1, track, 76, 76, new int[] { 67});
	}
	else
	{
		doSet("TRACK", "SET", 0, 0, 1, track, 76, 76, new int[] { 67});	
		doSet("FOLLOW", "SET", 2, 0, 1, follow, 21, 21, new int[] { 18});

	}
}
	
  private Object getRCPSelMon( Object item )
  {
	// Bit 24 enables monitoring and bits 25..27 hold the selector. The value is offset by one so
	// that 0 means off; for example, enable=1 with selector bits 2 reads as 3.
	if(DataParser.getValueFromBitStream(pageBuf[3], 24, 1 ) == 1)
	{
		currentmonitsel=DataParser.getValueFromBitStream(pageBuf[3], 25, 3) + 1;
  	}
  	else
  	{
  		currentmonitsel=0;
  	}
   	return  new MTParameter( new Integer( currentmonitsel ), 1, true, 2);
  }
	
  private void setRCPSelMon( String type, Object val, Object item )
  {
  	int enable=-1;
  	int select=-1;
  	
  	if (type.compareTo("SET") == 0)
	{

  		currentmonitsel=((Integer)val).intValue();
  		// A SET value outside 0..6 is clamped. Value 6 writes selector 5, and 0 writes enable=0
  		// with selector 0.
  		if(currentmonitsel > 6)
  		{
  			currentmonitsel = 6;
  		}
  		else if(currentmonitsel < 0)
  		{
  			currentmonitsel=0;
  		}
  	}
  	else if(type.equalsIgnoreCase("inc"))
	{
  		if(currentmonitsel == 6)
  		{
  			return;
  		}
  		currentmonitsel++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
  		if(currentmonitsel == 0)
  		{
  			return;
  		}
  		currentmonitsel--;
  	}
  	
	if(currentmonitsel == 0)
	{
		enable=0;
		select=0;
	}
	else
	{
		enable=1;
		select=currentmonitsel -1;
	}
	
	doSet("ENABLE", "SET", 3, 0, 1, enable, 24, 24, new int[] { 23});	
	doSet("SELECT", "SET", 3, 0, 5, select, 25, 27, new int[] { 23});
  }

  private Object getRCPMuteMon( Object item )
  {
	  int muteleft = DataParser.getValueFromBitStream(pageBuf[3], 28, 1 );
	  int muteright = DataParser.getValueFromBitStream(pageBuf[3], 29, 1 );
	  	
	  // Bit 28 is mute left and bit 29 is mute right, so the value is left + 2*right. For example,
	  // right only gives 2.
	  if (muteleft == 1 && muteright == 1)
	  {
		  currentmonitmute = 3;
	  }
	  else if (muteright == 1)
	  {
		  currentmonitmute = 2;
	  }
	  else if (muteleft == 1)
	  {
		  currentmonitmute = 1;
	  }
	  else
	  {
		  currentmonitmute = 0;
	  }
  	  
   	  return  new MTParameter( new Integer( currentmonitmute ), 1, true, 2);
  }
	
  private void setRCPMuteMon( String type, Object val, Object item )
  {
  	int muteleft=-1;
  	int muteright=-1;
  	
  	if (type.compareTo("SET") == 0)
	{
  		currentmonitmute=((Integer)val).intValue();
  		if(currentmonitmute > 3)
  		{
  			currentmonitmute = 3;
  		}
  		else if(currentmonitmute < 0)
  		{
  			currentmonitmute=0;
  		}
  	}
  	else if(type.equalsIgnoreCase("inc"))
	{
  		if(currentmonitmute == 3)
  		{
  			return;
  		}
  		currentmonitmute++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
  		if(currentmonitmute == 0)
  		{
  			return;
  		}
  		currentmonitmute--;
  	}
  	
	if(currentmonitmute == 0)
	{
		muteleft=0;
		muteright=0;
	}
	else if(currentmonitmute == 1)
	{
		muteleft=1;
		muteright=0;
	}
	else if(currentmonitmute == 2)
	{
		muteleft=0;
		muteright=1;
	}	
	else if(currentmonitmute == 3)
	{
		muteleft=1;
		muteright=1;
	}
	
	 doSet("MUTELEFT", "SET", 3, 0, 1, muteleft, 28, 28, new int[] { 23});
     doSet("MUTERIGHT", "SET", 3, 0, 1, muteright, 29, 29, new int[] { 23});
  }
	
  private Object getUserParamTone( Object item )
  {
	  return new MTParameter( new Integer( rcpparamtone ), 1, true, 2);
  }
  
  private void setUserParamTone( String type, Object val, Object item )
  {
  	if(type.equalsIgnoreCase("inc"))
	{
		if(rcpparamtone==3)
		{
			return;
		}
		rcpparamtone++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
		if(rcpparamtone==0)
		{
			return;
		}
		rcpparamtone--;
  	}
	else if(type.equalsIgnoreCase("SET"))
	{
  		// An out-of-range SET returns here without refreshing the state table or notifying
  		// listeners.
  		int t=((Integer)val).intValue();
		if(t < 0 || t > 3)
		{
			return;
		}
		rcpparamtone=t;
  	}
  	
  	// The mode value, its choice labels and whether the take is active all depend on rcpparamtone,
  	// so all of them are republished whenever it changes.
  	ServiceStateTable.put( "dRCPUserParamTone", getUserParamTone( null ) );
	ServiceStateTable.put( "dRCPUserModeTone", getUserModeTone( null ) );
	ServiceStateTable.put( "dRCPUserModeTone_INFO", getUserModeToneChoice( null ) );
	ServiceStateTable.put( "dUserTake_INFO", getUserTakeChoice( null ) );
  	
  	notifyProxyListeners();
  }

  private Object getUserModeTone( Object item )
  {
	// Only the tone selections (2 and 3) read from the device. For the paths (0 and 1), the cached
	// load/save choice is returned unchanged, and it is kept only in this field.
	if(rcpparamtone==2)
	{
 		rcpmodetone=DataParser.getValueFromBitStream(pageBuf[1], 20, 1);
	}
	else if (rcpparamtone==3)
	{
 		rcpmodetone=DataParser.getValueFromBitStream(pageBuf[2], 20, 1);
	}

	return  new MTParameter( new Integer( rcpmodetone ), 1, true, 2);
  }
    
  private void setUserModeTone( String type, Object val, Object item )
  {
     if(type.equalsIgnoreCase("inc"))
	{
		if(rcpmodetone==1)
		{
			return;
		}
		rcpmodetone++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
		if(rcpmodetone==0)
		{
			return;
		}
		rcpmodetone--;
  	}
	else if(type.equalsIgnoreCase("SET"))
	{

		int t=((Integer)val).intValue();
		if(t < 0 || t > 1)
		{
			return;
		}
		rcpmodetone=t;
  	}
    // Listeners are notified before the device write below.
    ServiceStateTable.put( "dRCPUserModeTone", getUserModeTone( null ) );
    notifyProxyListeners();

  	// Only the tone selections write to the device: On writes 0 to bit 20 and Off writes 1. For
  	// paths 0 and 1, the value only picks load or save for the next take.
  	if( rcpparamtone == 2 && rcpmodetone == 1)
  	{
  		doSet("TONE1", "SET", 1, 0, 1, 0, 20, 20, new int[] { 18});
  	}  	
  	else if( rcpparamtone == 2)
  	{
  		doSet("TONE1", "SET", 1, 0, 1, 1, 20, 20, new int[] { 18});
  	}  	
  	else if( rcpparamtone == 3 && rcpmodetone == 1)
  	{
  		doSet("TONE2", "SET", 2, 0, 1, 0, 20, 20, new int[] { 18});
  	}  	
  	else if( rcpparamtone == 3)
  	{
  		doSet("TONE2", "SET", 2, 0, 1, 1, 20, 20, new int[] { 18});
  	} 	
  }
   
  private Object getUserTake( Object item )
  {
     return  new MTParameter( new Integer( rcptake ), 1, true, 2);
  }
    
  private void setUserTake( String type, Object val, Object item )
  {
	// ignore a take requested within 2 seconds of the previous one
	long currenttime= System.currentTimeMillis(); 
	// The timestamp is updated before the request is validated, so a rejected dec, SET or repeated
	// inc still restarts the 2 s window.
	if((currenttime - lasttaketime) <= 2000)
	{
		return;
	}
	lasttaketime =currenttime;	
	
    if(type.equalsIgnoreCase("inc" ))
	{
		if(rcptake==1)
		{
			return;
		}
  	}
	else if(type.equalsIgnoreCase("dec" ))
	{
		return;
  	}
	else if(type.equalsIgnoreCase("SET"))
	{

		// Both 0 and 1 start a take. The SET value is only range-checked.
		int t=((Integer)val).intValue();
		if(t < 0 || t > 1)
		{
			return;
		}
  	}
	// The take shows as YES while the command is in progress and is reset to NO after the wait
	// below.
	rcptake=1;
    ServiceStateTable.put( "dUserTake", getUserTake( null ) );
    notifyProxyListeners();
	
	// For example, save (1) on path 2 (1) sends 5. With a tone selected (2 or 3), set stays 0 and
	// 0 is sent. Bits 77..79 of page 0 are the same field that the save and load handlers write.
	int set=0;
	if((rcpmodetone==0)&&(rcpparamtone==0))
	{
		set=2;		//LOAD TO PATH 1
	}
  	else if((rcpmodetone==0)&&(rcpparamtone==1))
  	{
  		set=4;		//LOAD TO PATH 2
  	}
  	else if((rcpmodetone==1)&&(rcpparamtone==0))
  	{
  		set=3;		//SAVE TO PATH 1
  	}
  	else if((rcpmodetone==1)&&(rcpparamtone==1))
  	{
  		set=5;		//SAVE TO PATH 2
  	}
	doSet("MODE&USER", "SET", 0, 0, 7, set, 77, 79, new int[] { 67});
	
	try
	{	
		// This blocks the calling thread for up to about 1 s, or less if something calls notify on
		// sync. Any exception is ignored and the reset below always runs.
		synchronized(sync)
	  	{
	  		sync.wait(1000);
	  	}
	}
	catch(Exception e){}

	rcptake=0;
    ServiceStateTable.put( "dUserTake", getUserTake( null ) );
    notifyProxyListeners();
  }
    
  private Object getUserParam( Object item )
  {
     return  new MTParameter( new Integer( rcpparam ), 1, true, 2);
  }
    
  private void setUserParam( String type, Object val, Object item )
  {
     if(type.equalsIgnoreCase("inc"))
	{
		if(rcpparam==1)
		{
			return;
		}
		rcpparam++;
  	}
	else if(type.equalsIgnoreCase("dec"))
	{
		if(rcpparam==0)
		{
			return;
		}
		rcpparam--;
  	}
	else if(type.equalsIgnoreCase("SET"))
	{

		int t=((Integer)val).intValue();
		if(t < 0 || t > 1)
		{
			return;
		}
		rcpparam=t;
  	}

    ServiceStateTable.put( "dUserParam", getUserParam( null ) );
    notifyProxyListeners();
  }
 
	private Object getSave_V( Object item )
	{
		return new MTParameter( new Integer( v_saveuser ), 1, true, 2 );
	}
  
	private void setSave_V( String type, Object val, Object item )
	{
		// The type and value are ignored, so every call triggers a save. Fixed (0) sends 3 and
		// variable (1) sends 5, the same codes a take uses for path 1 and path 2.
		int set=0;
		
		// The button shows as pressed for the duration of the command and the wait.
		v_saveuser = 1;
		ServiceStateTable.put( "dSaveConfig", getSave_V( null ) );
		notifyProxyListeners();
		
		if (rcpparam == 0)
		{
			set=3;				//SAVE TO FIXED
		}
		else if (rcpparam == 1)
		{
			set=5;				//SAVE TO VARIABLE
		}
		
		doSet("SAVEUSER", "SET", 0, 0, 7, set, 77, 79, new int[] { 67});


		try
		{	
			synchronized(sync)
		  	{
		  		sync.wait(1000);
		  	}
		}
		catch(Exception e){}

		System.out.println("setSave_V, set: " + set);
		
		v_saveuser = 0;
		ServiceStateTable.put( "dSaveConfig", getSave_V( null ) );
		notifyProxyListeners();
	}
	
	private Object getLoad_V( Object item )
	{
		return new MTParameter( new Integer( v_loaduser ), 1, true, 2 );
	}
 
	private void setLoad_V( String type, Object val, Object item )
	{
		// Every call triggers a load. Fixed (0) sends 2 and variable (1) sends 4.
		int set=0;
		v_loaduser = 1;
		ServiceStateTable.put( "dLoadConfig", getLoad_V( null ) );
		notifyProxyListeners();
		
		if (rcpparam == 0)
		{
			set=2;				//LOAD TO FIXED
		}
		else if (rcpparam == 1)
		{
			set=4;				//LOAD TO VARIABLE
		}

		doSet("LOADUSER", "SET", 0, 0, 7, set, 77, 79, new int[] { 67});
		
		try
		{	
			synchronized(sync)
		  	{
		  		sync.wait(1000);
		  	}
		}
		catch(Exception e){}
		System.out.println("setLoad_V, set: " + set);
		
		v_loaduser = 0;
		ServiceStateTable.put( "dLoadConfig", getLoad_V( null ) );
		notifyProxyListeners();
	}
	
	private Object getMonSelChoice( Object item )
	{
	    boolean state = false; 
	    // The monitoring choice and slider descriptors are active only while the enable bit (page
	    // 3, bit 24) is set.
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
	    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
	    ChoiceInfo.name = "Monitoring Selector";
	    MTChoice[] Choice = new MTChoice[6];
	    Choice[0] = new MTChoice( "L1&R1", "L1R1", true);
	    Choice[1] = new MTChoice( "L2&R2", "L2R2", true);
	    Choice[2] = new MTChoice( "L1", "L1", true);
	    Choice[3] = new MTChoice( "R1", "R1", true);
	    Choice[4] = new MTChoice( "L2", "L2", true);
	    Choice[5] = new MTChoice( "R2", "R2", true);
	    ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
		if( tmpvar == 1 ) state = true;
	    return new MTParameter( ChoiceInfo, 22, state, 2);
	}
  
	private Object getMonMuteLChoice( Object item )
	{
	    boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
	    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
	    ChoiceInfo.name = "Mute Left";
	    MTChoice[] Choice = new MTChoice[2];
	    Choice[0] = new MTChoice( "OFF", "OFF", true);
	    Choice[1] = new MTChoice( "MUTE", "LEFT", true);
	    ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
		if( tmpvar == 1 ) state = true;
	    return new MTParameter( ChoiceInfo, 22, state, 2);
	}
  
	private Object getMonMuteRChoice( Object item )
	{
	    boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
	    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
	    ChoiceInfo.name = "Mute Right";
	    MTChoice[] Choice = new MTChoice[2];
	    Choice[0] = new MTChoice( "OFF", "OFF", true);
	    Choice[1] = new MTChoice( "MUTE", "RGHT", true);
	    ChoiceInfo.mutex = false;
	    ChoiceInfo.choices = Choice;
		if( tmpvar == 1 ) state = true;
	    return new MTParameter( ChoiceInfo, 22, state, 2);
	}
  
	private Object getMonLockChoice( Object item )
	{
	    boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
	    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
	    ChoiceInfo.name = "Lock";
	    MTChoice[] Choice = new MTChoice[2];
	    Choice[0] = new MTChoice( "OFF", "OFF", true);
	    Choice[1] = new MTChoice( "ON", "ON", true);
	    ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
		if( tmpvar == 1 ) state = true;
	    return new MTParameter( ChoiceInfo, 22, state, 2);
	}
  
	private Object getMonMuteChoice( Object item )
	{
	    boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
	    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
	    ChoiceInfo.name = "Mute";
	    MTChoice[] Choice = new MTChoice[2];
	    Choice[0] = new MTChoice( "OFF", "OFF", true);
	    Choice[1] = new MTChoice( "ON", "ON", true);
	    ChoiceInfo.mutex = false;
        ChoiceInfo.choices = Choice;
		if( tmpvar == 1 ) state = true;
	    return new MTParameter( ChoiceInfo, 22, state, 2);
	}
  
	private Object getMonLevelLChoice( Object item )
	{
		boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
		MTSliderInfo slInfo = new MTSliderInfo( "Monitoring Level Left", -96.0, 12.0, 0.5, 5, 0.0,"dB");
	    if( tmpvar == 1 ) state = true;
		slInfo.isActive = state;
		return new MTParameter( slInfo, 21, state, 2 );
	}
    
 	private Object getMonLevelRChoice( Object item )
	{
		boolean state = false; 
	    int tmpvar = DataParser.getValueFromBitStream(pageBuf[3], 24, 1 );
		MTSliderInfo slInfo = new MTSliderInfo( "Monitoring Level Right", -96.0, 12.0, 0.5, 5, 0.0,"dB");
	    if( tmpvar == 1 ) state = true;
		slInfo.isActive = state;
		return new MTParameter( slInfo, 21, state, 2 );
	}  
  
  private Object getUserModeToneChoice( Object item )
  {
    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    ChoiceInfo.name = "User Mode";
    MTChoice[] Choice = new MTChoice[2];     
    // The labels follow rcpparamtone: Load/Save for paths 0 and 1, and Off/On for tones 2 and 3.
    // They are republished from setUserParamTone.
    if(rcpparamtone<=1)
    {
    	Choice[0] = new MTChoice( "Load", "LOAD", true);		//Load to path 1 or path 2
    	Choice[1] = new MTChoice( "Save", "SAVE", true);		//Save to path 1 or path 2
    }
    else
    { 
    	Choice[0] = new MTChoice( "Off", "OFF", true);			//Tone 1 or Tone 2
    	Choice[1] = new MTChoice( "On", "ON", true);  			//Tone 1 or Tone 2
    }
    ChoiceInfo.mutex = false;
    ChoiceInfo.choices = Choice;
    return new MTParameter( ChoiceInfo, 22, true, 2);
  }
  
  
  private Object getUserTakeChoice( Object Item )
  {
    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    ChoiceInfo.name = "User Take";
    MTChoice[] Choice = new MTChoice[2];
    Choice[0] = new MTChoice( "NO", "NO", true);
    Choice[1] = new MTChoice( "YES", "YES", true);
    ChoiceInfo.mutex = false;
    ChoiceInfo.choices = Choice;
    // A take is active only for the paths, because tone selections map to no load or save code in
    // setUserTake.
    if(rcpparamtone<=1)
    {
    	ChoiceInfo.isActive = true;
    }
    else
    { 
    	ChoiceInfo.isActive = false;
    }
    return new MTParameter( ChoiceInfo, 22, true, 2);
  }
  
  private Object getRCPMonMuteChoice( Object Item )
  {
    MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
    ChoiceInfo.name = "RCP Monitor Mute";
    MTChoice[] Choice = new MTChoice[4];
    Choice[0] = new MTChoice( "OFF", "OFF", true);
    Choice[1] = new MTChoice( "LEFT", "LEFT", true);
    Choice[2] = new MTChoice( "RIGHT", "RGHT", true);
    Choice[3] = new MTChoice( "BOTH", "BOTH", true);
    ChoiceInfo.mutex = false;
    ChoiceInfo.choices = Choice;
    // This uses the cached selector from the last get or set of the monitor selection, not a fresh
    // read of the device.
    if (currentmonitsel == 0)
    {
    	ChoiceInfo.isActive = false;
    }
    return new MTParameter( ChoiceInfo, 22, true, 2);
  }  
  
}
