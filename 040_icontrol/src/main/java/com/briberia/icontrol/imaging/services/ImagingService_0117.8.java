package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.util.HashMap;

/**
 * Translates between UI values and hardware register values. Each set handler accepts a "SET",
 * "INC" or "DEC" type. Changes made by the service are pushed to listeners through
 * ServiceStateTable.
 */
public class ImagingService_0117 extends MTGenImagingService
    implements QDC801i_0116Interface {
    
    // component info (MTParameter) by key
    private HashMap componentInfo = new HashMap();
    
    private boolean bgColorChanged = true;
    
    private boolean tcInsertionChanged = true;
    
    /* srvModifiedOutWnd holds bit flags of the output window values that
       were modified by the service itself */
    private int srvModifiedOutWnd = 0;
        
    private int outputAr = 1; 
        
    //---------------------------------------------------------------
    //------- these are the current values
    
    private int inHCrop = 0;
    private int inVCrop = 0;
    private int inPosX = 0;
    private int inPosY = 0;
    
    private int outPosX = 0;
    private int outWidth = 0;
    private int outHeight = 0;
    
    private int tcInsertion = 0;
    
    private double letterBox = 0;
    
    /**
     * Upper bound for the output height tried by setLetterBox.
     */
    private int maxOutHeight = 72;// max hard value
    
    //---------------------------------------------------------------
    //------------- the following are use to implement the locks of 
    //------------- of the anamorphism and the letterbox sets
    //        
    private int hCropLock = 0;
    private int vCropLock = 0;
    private int letterBoxLock = 0;
    private int anamorphismLock = 1;
        
    //----------------------------------------------------------------
    //---------------  the following we are using to manage the central
    //--------------- in/out windows code
    //      
    private int panCentered = 1, tiltCentered = 1;
    private int keepOutCentered = 1;
    
    //---------------------------------------------------------------
    //----------------- recent output x positions, used to recognize
    //----------------- the values read back from the box
     
    // this is only for the x coordinate
    private int[] tempArray = new int[30];
    private int[] lastOutPosX = new int[30];
    private int nextIndexOutPosX = 0;
    
    private boolean allDataInProgress = false;
    private Sync sync = new Sync();
    
    /**************************************************************/
    /*                     GET/SET METHODS                        */
    /**************************************************************/
     
    //-------------------------------------------------------------------
    private Object getArcPreset (Object object) {
        
        try {
            pItem item = (pItem) object;
            
            int hardVal = doGet (item.page, item.lsb, item.msb, item.min,
                item.max);
            int softVal = 0;
            
            // Hardware code to UI preset: 0→4, 1→1, 2→2, 3→0, 4→3. Any other code reads as 4.
            // setArcPreset uses the inverse table.
            switch (hardVal) {
                case 0:
                    softVal = 4;
                    break;
                case 1:
                    softVal = 1;
                    break;
                case 2:
                    softVal = 2;
                    break;
                case 3:
                    softVal = 0;
                    break;
                case 4:
                    softVal = 3;
                    break;
                default:
                    softVal = 4;
                    break;
            }
            
            return new MTParameter(new Integer(softVal), 1, true, 
                2);
                        
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return null;
    }
    
    //-------------------------------------------------------------------
    private void setArcPreset (String type, Object val, Object object) {
        
        // Presets cannot be changed while outputAr is 1.
        if (outputAr == 1)
            return ;
        
        try {
            
            pItem item = ( pItem ) object;
            
            if ( type.compareTo( "SET" ) == 0 ) {
                
                int soft = (( Integer ) val ).intValue();
                int hard = 0;
                
                switch( soft ) {
                    case 0 :
                        hard = 3;
                        break;
                    case 1:
                        hard = 1;
                        break;
                    case 2:
                        hard = 2;
                        break;
                    case 3:
                        hard = 4; 
                        break; 
                    case 4:
                        hard = 0;
                        break;
                    default:
                        return;
                }
                
                doSet( item.key, type, item.page, item.min, item.max, hard,
                    item.lsb, item.msb, new int[] {23, 24}, true, true );
                    
            } else if ( type.compareTo( "INC" ) == 0 ) {
                
                int currHard = doGet( item.page, item.lsb, item.msb, 
                    item.min, item.max );
                int newHard = 0;
                
                // INC moves the UI preset up by one by walking hardware 3→1→2→4→0. At hardware 0
                // (preset 4) it stops.
                switch( currHard ) {
                    case 0:
                        return;
                    case 1:
                        newHard = 2;
                        break;
                    case 2:
                        newHard = 4;
                        break;
                    case 3:
                        newHard = 1;
                        break;
                    case 4:
                        newHard = 0;
                        break;
                    default:
                        return;
                }
                
                doSet( item.key, "SET", item.page, item.min, item.max, newHard,
                    item.lsb, item.msb, new int[] {23, 24}, true, true );
                
            } else if ( type.compareTo( "DEC" ) == 0 ) {
                
                int currHard = doGet( item.page, item.lsb, item.msb, 
                    item.min, item.max );
                int newHard = 0;
                
                // DEC walks the same chain backwards, 0→4→2→1→3. At hardware 3 (preset 0) it
                // stops.
                switch ( currHard ) {
                    case 0:
                        newHard = 4;
                        break;
                    case 1:
                        newHard = 3;
                        break;
                    case 2:
                        newHard = 1;
                        break;
                    case 3:
                        return;
                    case 4:
                        newHard = 2;
                        break;
                    default:
                        return;
                }
                
                doSet( item.key, "SET", item.page, item.min, item.max, newHard,
                    item.lsb, item.msb, new int[] {23, 24}, true, true );
                
            }
            
        } catch (Exception e) {}
    }
    
        
    //-----------------------------------------------------------------------        
    private Object getTcOut (Object object) {
        MTParameter ret = null;
        pItem pi = ( pItem ) object;
        
        try{
            // Every read marks the timecode insertion as changed, even when the value is the same.
            tcInsertionChanged = true;
            tcInsertion = doGet (pi.page, pi.lsb, pi.msb, pi.min, pi.max );      
            ret = new MTParameter( new Integer( tcInsertion ), 1, true, 2 );      
        } catch ( Exception ex ) {ex.printStackTrace();}
        
        return ret;
    }
    
    //-----------------------------------------------------------------------
    private Object getBgColorY (Object object){
        
        MTParameter ret = null;
        pItem item = ( pItem ) object;
        
        try {
            int i = doGet (item.page, item.lsb, item.msb, item.min, item.max );
            
            // The hardware value is offset by 4 from the UI value. For example, a hardware 4 shows
            // as 0, and setBgColorY adds the 4 back.
            i -= 4;
            ret =  new MTParameter(new Integer(i),1,true,2);
        } catch (Exception ex) { ex.printStackTrace();}
                
         return ret;
    }
    
    //-----------------------------------------------------------------------
    private void setBgColorY ( String type, Object val, Object object){
        
        pItem item = ( pItem ) object;
        int i=1;
        
        if ( type.compareTo( "SET" ) == 0 ){
            i = (( Integer ) val ).intValue();
            
            doSet(item.key, type, item.page, item.min, item.max, i+4, item.lsb, 
                item.msb, item.wb);
        }
    }
    
    //-----------------------------------------------------------------------
    private Object getBgColorCx (Object object){
        
        MTParameter ret = null;
        pItem item = ( pItem ) object;
        
        try {
            int i = doGet (item.page, item.lsb, item.msb, item.min, item.max);
            // The byte is sign-extended, then shifted so that -126..126 maps to 0..252. For
            // example, 0x82 (-126) shows as 0 and 0x7E shows as 252.
            if((i & 0x80) != 0)
				i |= 0xFFFFFF00;			
            i += 126;
            ret =  new MTParameter(new Integer(i),1,true,2);
        } catch (Exception ex) {ex.printStackTrace();}
                                
        return ret;
    }
    
    //-----------------------------------------------------------------------
    private void setBgColorCx ( String type, Object val, Object object){
        
        pItem item = ( pItem ) object;
        int i=1;
        
        if ( type.compareTo( "SET" ) == 0 ){
            i = (( Integer ) val ).intValue();
            // This is the inverse of getBgColorCx. A negative offset is stored as its
            // two's-complement byte, so UI 0 gives -126, which is 0x82.
            i -= 126;
			if (i < 0) i&= 0xFF;
            doSet(item.key, type, item.page, item.min, item.max, i,
                item.lsb, item.msb, item.wb);
        }
    }
              
    //-----------------------------------------------------------------------
    private Object getBgColor(Object object){
        
        MTParameter ret = null;
        pItem item = ( pItem ) object;
        
        try {
            int i = doGet (item.page, item.lsb, item.msb, item.min, item.max);
			
			//we need to make the inverse (YCbCr to RGB)
			int Y  =  i & 0xFF;
			int Cb = (i & 0xFF00) >> 8;
			int Cr = (i & 0xFF0000) >> 16;
			if((Cb&0x80)!=0) {
				Cb|=0xFFFFFF00;
			}
			if((Cr&0x80)!=0) {
				Cr|=0xFFFFFF00;
			}
			double R = Y + 1.402 * Cr;
			double G = Y - 0.344 * Cb - 0.714 * Cr;
			double B = Y + 1.772 * Cb;
			// Each channel is clamped to 0..255, because Color rejects components outside that
			// range.
			if(R < 0) R = 0;
			else if(R > 255) R = 255;
			if(G < 0) G = 0;
			else if(G > 255) G = 255;
			if(B < 0) B = 0;
			else if(B > 255) B = 255;
			
			// Every read marks the background colour as changed, even when the colour is the same.
			bgColorChanged = true;
			Color color = new Color((int)R, (int)G, (int)B);
            ret = new MTParameter(new Integer(color.getRGB()), 1, true, 2);
        } catch (Exception ex) { ex.printStackTrace();}
            
        return ret;
    }
    
    //-----------------------------------------------------------------------
    private void setBgColor(String type, Object val, Object object){
        
        pItem item = ( pItem ) object;
               
        if ( type.compareTo( "SET" ) == 0 ){
            Color color = new Color(((Integer) val).intValue());      
			int R = color.getRed();
			int G = color.getGreen();
			int B = color.getBlue();
			int Y  = (int)(0.299*R+0.587*G+0.114*B);
			int Cb = (int)(-0.169*R-0.331*G+0.5*B);
			int Cr = (int)(0.5*R-0.419*G-0.081*B);	
			// Y is kept within 4..254 and Cb/Cr within -126..126 before packing. For example, pure
			// red gives Y 76 and Cb -43, and its Cr of 127 is clamped to 126. That packs to
			// 0x7ED54C.
			if(Y < 4) Y = 4;
			else if(Y > 254) Y = 254;
			if(Cb < -126) Cb = -126;
			else if(Cb > 126) Cb = 126;
			if(Cr < -126) Cr = -126;
			else if(Cr > 126) Cr = 126;
			if(Y < 0) Y&= 0xFF;
			// Negative chroma goes in as its low byte, so the shifts below cannot spill sign bits
			// into higher fields.
			if(Cb < 0) Cb&= 0xFF;
			if(Cr < 0) Cr&= 0xFF;
			int total =  Y | (Cb << 8) | (Cr << 16);
            doSet(item.key, type, item.page, item.min, item.max, total, item.lsb, 
                item.msb, item.wb);
        }
    }
    
    //-----------------------------------------------------------------------
    private Object getHCropLock (Object item) {
        return new MTParameter (new Integer(hCropLock), 1, true, 
            2);
    }
    
    //-----------------------------------------------------------------------
    private void setHCropLock (String type, Object val, Object item) {
        
        hCropLock = (( Integer )val).intValue();
        
        // Only a request to lock acts. Sending 0 just stores it and leaves the other locks and the
        // UI as they are.
        if( hCropLock == 1) {
            synchronized(this) {
                ServiceStateTable.clear();
                hCropLock = changeLockState("vLockHcropIn", "vLockHcropIn_INFO",
                    "vHCropIn_INFO", 1, ServiceStateTable);
                
                // the vertical crop is locked along with it, anamorphism
                // and letterbox are released
                vCropLock = changeLockState ("vLockVcropIn", "vLockVcropIn_INFO", 
                    "vVCropIn_INFO", 1, ServiceStateTable);
                anamorphismLock = changeLockState("vLockAnamorphism", 
                    "vLockAnamorphism_INFO", "vAnamorphism_INFO", 0, 
                    ServiceStateTable);
                letterBoxLock = changeLockState("vLockLetterBoxOut", 
                    "vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO", 0, 
                    ServiceStateTable);
                
                notifyProxyListeners();
            }                                                               
        }
    }
    
    
    //-----------------------------------------------------------------------
    private Object getVCropLock (Object item) {
        return new MTParameter (new Integer (vCropLock), 1, true,
            2);
    }
    
    //-----------------------------------------------------------------------
    private void setVCropLock (String type, Object val, Object item) {
        
        int oldLock = vCropLock;
        vCropLock = (( Integer )val).intValue();
        
        // Acts only on a change to locked, so repeating a lock request sends nothing.
        if ( (vCropLock == 1) && (oldLock != 1) ) {
            synchronized(this) {
                ServiceStateTable.clear();
				
                vCropLock = changeLockState("vLockVcropIn", "vLockVcropIn_INFO",
                    "vVCropIn_INFO", 1, ServiceStateTable);
                
                // the horizontal crop is locked along with it, anamorphism
                // and letterbox are released
                hCropLock =  changeLockState ("vLockHcropIn", "vLockHcropIn_INFO",
                    "vHCropIn_INFO", 1, ServiceStateTable);
                
                anamorphismLock = changeLockState("vLockAnamorphism", 
                    "vLockAnamorphism_INFO", "vAnamorphism_INFO", 0, 
                    ServiceStateTable);
                letterBoxLock = changeLockState("vLockLetterBoxOut", 
                    "vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO", 0, 
                    ServiceStateTable);
                notifyProxyListeners();
            }
        }
    }
     
     //--------------------------------------------------------------------------
    private Object getPanCenter (Object object) { 
        
        return new MTParameter (new Integer (panCentered), 1, true, 
            2);
    }
   
    //--------------------------------------------------------------------------
    private void setPanCenter (String type, Object val, Object object) {  
        
        int oldValue = panCentered;
        panCentered = (( Integer )val).intValue();
        
        // A changed value republishes the centre flag. When centring is turned on, it also
        // recentres the input, pushes the new horizontal position and redraw flags, and writes the
        // input window.
        if ( panCentered != oldValue ) {
           
            ServiceStateTable.clear();            
            ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
                
            if ( panCentered == 1 ) {
                centerInput(64);
                ServiceStateTable.put( "vHPositionIn", 
                    new MTParameter (new Integer(inPosX), 1, true, 
                    2));
                     
                ServiceStateTable.put("vRedrawIn", 
                    new MTParameter (new Integer(0), 1, true,
                    2));
                    
                ServiceStateTable.put("vRedrawOut", 
                    new MTParameter (new Integer(0), 1, true, 
                    2));
                    
                setInputWnd(64);
            }
        
            notifyProxyListeners();
            
        } else if ( ( type.compareTo( "INC" ) == 0 ) && ( panCentered == 0 ) ) {
                
                panCentered = 1;
                
                ServiceStateTable.clear();
                ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
                
                if ( panCentered == 1 ) {
                    
                    centerInput(64);
                    
                    ServiceStateTable.put( "vHPositionIn", 
                        new MTParameter (new Integer(inPosX), 1, true, 
                        2));
                        
                    ServiceStateTable.put("vRedrawIn", 
                        new MTParameter (new Integer(0), 1, true,
                        2));
                        
                    ServiceStateTable.put("vRedrawOut", 
                        new MTParameter (new Integer(0), 1, true, 
                        2));
                        
                    setInputWnd(64);
                }
            
                notifyProxyListeners();
                
            } else if ( ( type.compareTo( "DEC" ) == 0 ) && ( panCentered == 1 ) ) {
				
				panCentered = 0;
				
				ServiceStateTable.clear();
                ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
                
                notifyProxyListeners();
			}
    }
    
    
    //-----------------------------------------------------------------------
    private Object getTiltCenter (Object object) { 
        return new MTParameter (new Integer (tiltCentered), 1, true, 
            2);
    }
   
    //-----------------------------------------------------------------------
    private void setTiltCenter (String type, Object val, Object object) {
        
        int oldValue = tiltCentered;
		tiltCentered = (( Integer )val).intValue();
        
        // Same steps as setPanCenter, applied to the vertical position and using 128 in place of
        // 64.
        if (tiltCentered != oldValue) {
                      
            ServiceStateTable.clear();
            ServiceStateTable.put("vCenterTiltIn", getParam("vCenterTiltIn"));
                
            if ( tiltCentered == 1 ) {
                centerInput( 128 );
                
                ServiceStateTable.put( "vVPositionIn", 
                    new MTParameter( new Integer( inPosY ),  1, true, 
                    2 ) );
                
                ServiceStateTable.put( "vRedrawIn", 
                    new MTParameter( new Integer( 0 ), 1, true, 
                    2 ) );
                    
                ServiceStateTable.put( "vRedrawOut", 
                    new MTParameter (new Integer( 0 ), 1, true, 
                    2 ) );
                
                setInputWnd( 128 );
            }
            
            notifyProxyListeners();
            
        } else if ( ( type.compareTo( "INC" ) == 0 ) && ( tiltCentered == 0 ) ) {
			
			// set the flag to the correct state
				tiltCentered = 1;
			
			ServiceStateTable.clear();
			ServiceStateTable.put( "vCenterTiltIn", getParam( "vCenterTiltIn" ) );
				
			if ( tiltCentered == 1 ) {
				centerInput( 128 );
				
				ServiceStateTable.put( "vVPositionIn", 
					new MTParameter( new Integer( inPosY ),  1, true, 
                    2 ) );
				
				ServiceStateTable.put( "vRedrawIn", 
					new MTParameter( new Integer( 0 ), 1, true, 
                    2 ) );
                    
                ServiceStateTable.put( "vRedrawOut", 
                    new MTParameter (new Integer( 0 ), 1, true, 
                    2 ) );
				
				setInputWnd( 128 );
			}
			
			notifyProxyListeners();
			
		} else if ( ( type.compareTo( "DEC" ) == 0 ) && ( tiltCentered == 1 ) ) {
			
			tiltCentered = 0;
			
			ServiceStateTable.clear();
			ServiceStateTable.put( "vCenterTiltIn", getParam( "vCenterTiltIn" ) );
			
			notifyProxyListeners();
		}
    }    
    
    //-----------------------------------------------------------------------
    private Object getLetterBox (Object item) {                                              
        // Reported in percent. The value is read-only for the client while its lock is set.
        return new MTParameter(new Double (computeLetterBox (outWidth, 
            outHeight) * 100), 3, letterBoxLock != 1, 2); 
    }
    
    //-----------------------------------------------------------------------
    private void setLetterBox (String type, Object val, Object item) {
                    
        // Ignored while the letterbox is locked or outputAr is 1.
        if ( letterBoxLock != 1 && outputAr != 1) {
            synchronized(this) {
                
                int trialValue = outHeight;
                // SET converts the percentage into an output height. INC and DEC step the height
                // by one hardware unit, not by one percent.
                if ( type.compareTo("SET") == 0 ) {
                    trialValue = computeOutHeightFromLetterBox(( Double )val / 100);
                } else if ( type.compareTo("INC") == 0 ) {
                    trialValue += 1;
                } else if ( type.compareTo("DEC") == 0 ) {
                    trialValue -= 1;
                } else return;
                
                // Only heights 0..maxOutHeight are applied. Anything else sends the stored
                // letterbox value back, so the client display snaps back to it.
                if ( ( trialValue >= 0 ) && ( trialValue <= maxOutHeight ) ) {
                    updateClientValues(computeSystemReaction(2048, trialValue, 
                        false), true);
                } else {
                    // out of range: send the current letterbox back
                    ServiceStateTable.clear();
                    ServiceStateTable.put("vLetterBoxOut",   
                        new MTParameter(new Double (letterBox*100), 3, 
                        letterBoxLock != 1, 2));
                    notifyProxyListeners();
                }
            }
        }
    }
      
    //-----------------------------------------------------------------------
    private Object getLBoxLock(Object item) {                                                  
        return new MTParameter(new Integer(letterBoxLock), 1, true, 
            2);
    }
    
    //-----------------------------------------------------------------------
    private void setLBoxLock(String type, Object val, Object item) {
        
        // The letterbox lock is taken here. Both crop locks and the anamorphism lock are released,
        // and the UI is told once at the end.
        letterBoxLock = (( Integer ) val ).intValue();
        if ( letterBoxLock == 1) {
            synchronized(this) {
                ServiceStateTable.clear();
                
                // lock this one and release the others
                changeLockState("vLockLetterBoxOut", "vLockLetterBoxOut_INFO",
                    "vLetterBoxOut_INFO", 1, ServiceStateTable);
                
                hCropLock = changeLockState ("vLockHcropIn", "vLockHcropIn_INFO",
                    "vHCropIn_INFO", 0, ServiceStateTable);
                    
                vCropLock = changeLockState ("vLockVcropIn", "vLockVcropIn_INFO",
                    "vVCropIn_INFO", 0, ServiceStateTable);
                    
                anamorphismLock = changeLockState("vLockAnamorphism", 
                    "vLockAnamorphism_INFO", "vAnamorphism_INFO", 0, 
                    ServiceStateTable);
                
                notifyProxyListeners();
            }
        }
    }
    
    //-----------------------------------------------------------------------
    private Object getAnamorph (Object item) {
        
        double wi, hi, wo, ho;
            
        // input size
        wi = hardwareToPercent( 256, inHCrop );
        hi = hardwareToPercent( 512, inVCrop );
            
        // output size
        wo = hardwareToPercent( 1, outWidth );
        ho = hardwareToPercent( 2, outHeight );
            
        // Reported in percent, from the current crop and output sizes. It is read-only for the
        // client while locked.
        return new MTParameter( new Double( computeAnamorphism( wi, hi, wo, ho ) * 100 ), 3,
            anamorphismLock != 1, 2 );
    }
    
        
    //----------------------------------------------------------------------
    private void setAnamorph( String type, Object val, Object item ) {
        
        // A locked anamorphism ignores every change. The INC and DEC step size of 1.0 is handled
        // by computeSystemReaction.
        if ( anamorphismLock == 1 )
            return;
            
        synchronized( this ) {
            try {
                if ( type.compareTo( "SET" ) == 0 )
                    updateClientValues( computeSystemReaction( type, ( ( Double ) val ).doubleValue() / 100 ), true );
                else if ( type.compareTo( "INC" ) == 0 )
                    updateClientValues( computeSystemReaction( type, 1.0 ), true );
                else if ( type.compareTo( "DEC" ) == 0 )
                    updateClientValues( computeSystemReaction( type, 1.0 ), true );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }
    
    //----------------------------------------------------------------------
    private Object getAnamorLock(Object item) {                                                      
        return new MTParameter(new Integer(anamorphismLock), 1, true, 
            2);
    }        
    
    //----------------------------------------------------------------------
    private void setAnamorLock(String type, Object val, Object item) {      
                        
        // Locks anamorphism and releases the crop and letterbox locks. Sending 0 only stores the
        // value.
        anamorphismLock = (( Integer ) val ).intValue();
        if ( anamorphismLock == 1 ) {
            synchronized(this) {
                ServiceStateTable.clear();
                
                // lock this one and release the others
                
                anamorphismLock = 1;
                changeLockState("vLockAnamorphism", "vLockAnamorphism_INFO",
                "vAnamorphism_INFO", 1, ServiceStateTable);
                
                hCropLock = changeLockState ("vLockHcropIn", "vLockHcropIn_INFO",
                    "vHCropIn_INFO", 0, ServiceStateTable);
                    
                vCropLock = changeLockState ("vLockVcropIn", "vLockVcropIn_INFO",
                    "vVCropIn_INFO", 0, ServiceStateTable);
                        
                letterBoxLock = changeLockState("vLockLetterBoxOut", 
                    "vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO", 0, 
                    ServiceStateTable);
                    
                notifyProxyListeners();
            }
        }
    }
    
    //----------------------------------------------------------------------
    // a helper method
    private void lockAnamorphism() {
        
        // Unlike the lock setters, this neither clears ServiceStateTable nor notifies listeners.
        // The caller has to do both.
        synchronized(this) {
            anamorphismLock = 1;
            
            // lock this one and release the others
            changeLockState("vLockAnamorphism", "vLockAnamorphism_INFO",
                "vAnamorphism_INFO", 1, ServiceStateTable);
                
            hCropLock = changeLockState ("vLockHcropIn", "vLockHcropIn_INFO",
                    "vHCropIn_INFO", 0, ServiceStateTable);
            
            vCropLock = changeLockState ("vLockVcropIn", "vLockVcropIn_INFO",
                    "vVCropIn_INFO", 0, ServiceStateTable);
            
            letterBoxLock = changeLockState("vLockLetterBoxOut", "vLockLetterBoxOut_INFO",
                    "vLetterBoxOut_INFO", 0, ServiceStateTable);
       }
    }
        
    //---------------------------------------------------------------------
    // helper method
    private int changeLockState(String lockValueKey, String lockInfoKey, 
        String sldrInfoKey, int locked, HashMap svrStateTbl) {
            
        synchronized( this ) {
            
            // Both info entries must already be in componentInfo under these keys. A missing one
            // throws here.
            MTParameter lockInfo = (MTParameter) componentInfo.get(lockInfoKey);
            MTParameter sldrInfo = (MTParameter) componentInfo.get(sldrInfoKey);
                
            // A lock's info entry is enabled only while unlocked, and the slider follows it. The
            // table is only updated when the state actually changes, so repeating the same lock
            // adds nothing.
            if (lockInfo.isEnabled() != (locked == 0))  {
                lockInfo.setEnabled(locked == 0);
                sldrInfo.setEnabled(locked == 0);
                
                if (svrStateTbl != null) {
                    MTParameter lockValue = new MTParameter(new Integer(locked), 
                        1, true, 2);
                    svrStateTbl.put(lockInfoKey, lockInfo);
                    svrStateTbl.put(lockValueKey, lockValue);
                    svrStateTbl.put(sldrInfoKey, sldrInfo);
                }
            }
            
            // update the AR lock
            if ( locked == 1 ) {
                if ( lockValueKey.equals("vLockHcropIn") || lockValueKey.equals("vLockVcropIn") )
                    svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(0), 1, true, 2));
                else if ( lockValueKey.equals("vLockLetterBoxOut") ) 
                    svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(1), 1, true, 2));
                else
                    svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(2), 1, true, 2));
            }
        }
        
        // Returns the requested state so callers can assign their lock field in the same
        // statement.
        return locked;
    }
    
    //----------------------------------------------------------------------
    private Object getOutPosX (Object object) {
        MTParameter ret = null;
        pItem item = ( pItem ) object;
        
        try {
            int x = doGet (item.page, item.lsb, item.msb, item.min, item.max);
            
            // checking the all data check
			if (allDataInProgress) {
				ret = new MTParameter( new Integer( x ), 1, true, 2 );
			} else if ( ( srvModifiedOutWnd & 4 ) != 0 && outPosX == x ) {
                    // reset the bit
                    nextIndexOutPosX = 0;
                    srvModifiedOutWnd &= ~4;
                    ret = new MTParameter( new Integer( outPosX ), 1, true, 2 );
            } else if ( ( srvModifiedOutWnd & 4) == 0 ) {
                // Only a real change, read after all pages have arrived, updates the centre icon.
                // A centred check within 4 units of the current width decides vCenterOut. These
                // entries are not sent from here; a later clear() in another setter drops them.
                if ( outPosX != x && sync.allPageArrived){
                    // check whether we still in the central position
                    if ( !( isOutputCentered( outWidth, x, 4 ) ) )
                        keepOutCentered = 0;
                    else
                        keepOutCentered = 1;
                    
                    ServiceStateTable.put( "vCenterOut", 
                        new MTParameter( new Integer ( keepOutCentered ), 1, 
                        true, 2 ) );
                    ServiceStateTable.put( "vRedrawOut", 
                        new MTParameter( new Integer ( 0 ), 1, true, 
                        2 ) );
                        
                        outPosX = x;
                        ret = new MTParameter( new Integer( outPosX ), 1, 
                            true, 2 );
                    } else {
                        outPosX = x;
                        ret = new MTParameter( new Integer( outPosX ), 1, 
                            true, 2 );
                    }
                        
                } else {
                    // The service has written X values the box has not yet echoed back, and x
                    // differs from the last value the service set. Each such write is assumed to
                    // be kept in lastOutPosX, oldest first. If x matches one of them, it is only
                    // an echo in transit: the first match and every older entry are dropped, later
                    // entries stay, and null is returned so nothing is reported. If x matches
                    // none, the history is emptied and x is treated as an outside change.
                    boolean found = false;
                    int j = 0;
                    
                    // we are copying the data from the first to the temp
                    // array, and working there and at the end we are
                    // perfoming a pointer swap.
                    for ( int i = 0; i < nextIndexOutPosX; i++ ) {
                        
                        if ( lastOutPosX[i] == x && !found ) {
                            // Restarting j discards the entries copied before the match. For
                            // example, history {10, 20, 30} with x = 20 leaves {30} and sets
                            // nextIndexOutPosX to 1.
                            j = 0;
                            found = true;
                        } else { 
                            tempArray[j++] = lastOutPosX[i];
                        }
                    }
                    
                    if ( !found ) {
                        
                        nextIndexOutPosX = 0;
                        
                        // here we treat the x as a new value and refresh
                        // the center window icon
                        
                        if ( !( isOutputCentered( outWidth, x, 4 ) ) )
                            keepOutCentered = 0;
                        else
                            keepOutCentered = 1;
                        
                        ServiceStateTable.put( "vCenterOut", 
                            new MTParameter( new Integer ( keepOutCentered ), 1, 
                            true, 2 ) );
                        ServiceStateTable.put( "vRedrawOut", 
                            new MTParameter( new Integer ( 0 ), 1, true, 
                            2 ) );
                            
                        outPosX = x;
                        ret = new MTParameter( new Integer( outPosX ), 1, 
                            true, 2 );
                    } else {
                        nextIndexOutPosX = j;
                    }
                    
                    // Double buffer: the compacted copy becomes the history and the old array
                    // becomes scratch for the next search. This way neither array is allocated
                    // here.
                    int[] tmp = lastOutPosX;
                    lastOutPosX = tempArray;
                    tempArray = tmp;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            return ret;
    }
		
}
