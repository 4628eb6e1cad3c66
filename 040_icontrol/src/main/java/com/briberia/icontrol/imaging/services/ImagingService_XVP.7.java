package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.arc.DN_Converter;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import java.util.Map;

public abstract class ImagingService_XVP extends MTGenImagingService_32 implements XVP801i_124Interface, 
AR_ConverterListener, MillisCountTimerClient, 
GenericControlParameterListener, RGBGenericProcampListener {
    
    protected static String SET_S = "SET"; 
    
        protected static String ARC_HD_KEY = "ARC_HD_KEY";

    /**
     * These ratios are passed to the SD converter; RATIO_UP is 4/3, about 1.333.
     */
    static double RATIO_AR = 1D;  // ar
    static double RATIO_DN = 0.75D;  // dn
    static double RATIO_UP = 4D/3D;    // up
    
    //hd
    protected int inFormat_val = -1;  //in format for SD/HD switching
    /**
     * -1 means not yet set, and the same applies to the other int fields below.
     */
    protected int hd_type = -1;
    protected int presetHD_val = -1;
    
    //hd cropping values sent - for info
    //hd
    protected int hd_vcrop_sent = -1; 
    protected int hd_hcrop_sent = -1; 
    protected int hd_vpos_sent = -1;
    protected int hd_hpos_sent = -1;
    protected int hd_hsize_sent = -1;

    protected int hd_center_v = -1; 
    protected int hd_center_h = -1;

    //hd
    protected boolean sending_state_HD = false;     
    
    //sd
    protected double sd_ratio = -1D;
    protected AR_Converter sdConverter;
    protected HashMap sd_mapArc = new HashMap();

    /**
     * sdOut_val 0 selects the DN or AR branch in updateConverter_SD, and any other value selects
     * UP or AR.
     */
    protected int sdOut_val = -1; //out format for SD/HD switching
    protected int sd_type = -1;
    protected int presetSD_val = -1;

    protected int sd_idx_Vcrop = -1;
    protected int sd_idx_Hcrop = -1;
    
    protected int sd_idx_Vmax_IN = -1;
    protected int sd_idx_Hmax_IN = -1;
    
    protected int sd_idx_Vmax_OUT = -1;
    protected int sd_idx_Hmax_OUT = -1;
    
    //sd cropping values sent - for info
    //sd
    protected int sd_vcrop_sent = -1; 
    protected int sd_hcrop_sent = -1; 
    protected int sd_vpos_sent = -1; 
    protected int sd_hpos_sent = -1;
    protected int sd_hsize_sent = -1;
    protected int sd_vsize_sent = -1; 
    
    //sd
    protected boolean sending_state_SD = false;

    //presets
    //hd
    protected int[] current_presets_HD;
    protected int preset_HD_PR_val = -1;
    
    //hd
    protected int[]  masks_HD_val = {-1,-1,-1,-1}; 
    
    
    
    
    /**
     * These hold the last lock flags received from the converter; hd_rcp_lock holds the code of
     * the lock that was applied last.
     */
    protected boolean hd_ana_lock;
    protected boolean hd_side_lock;
    protected boolean hd_vcrop_lock;
    protected boolean hd_hcrop_lock;
    
    //the rcp code for the currently selected lock
    protected int hd_rcp_lock; 
    
    
    
    /**
     * Publishes the HD converter output to the display parameters and, when crop, position or size
     * integers are present, packs them for the card. Keys missing from data leave their display
     * and card byte untouched.
     */
    protected void updateHDConverterValues(Map data) {
        
        
        int bits_32 = -1;
        int bits_40 = -1;
        int bits_48 = -1;
        int bits_56 = -1;
        
        boolean isUpdateCard = false;
        
        addSST("HD_ARC_UPDATE", ServiceConstants.IntegerParams[1]);
        
       
        
        Object x;
        
        //write the image values to the browser
        if (hd_type == 0) { //IC
        
            x = data.get(AR_ConverterConstants.H_CROP_P_INT);
            if (x != null) {
                addSST("vHD_HcropInt", new MTParameter(x, 1, true, 1));
                // The converter value is divided into card units: hcrop and hsize by 8, hpos and
                // vcrop by 4, vpos by 2. For example, an hcrop of 64 is sent as 8.
                bits_32 = (((Integer)x).intValue() / 8);
                isUpdateCard = true;
            }
            
            x = data.get(AR_ConverterConstants.H_CROP_P);
            if (x != null) {
                addSST("vHD_Hcrop", new MTParameter(x, 1, true, 1));
            }
            
        } else {
            // Fields that do not apply to the current hd_type are shown as 0, so they do not keep
            // values from the other mode.
            addSST("vHD_HcropInt", new MTParameter(new Integer(0), 1, true, 1)); 
            addSST("vHD_Hcrop", new MTParameter(new Double(0), 1, true, 1)); 
        }
        
        if (hd_type == 0) { //IC i.e. horiz pos
            x = data.get(AR_ConverterConstants.H_POS_P);
            if (x != null) {
                addSST("vHD_Hpos_IC", new MTParameter(x, 1, true, 1));
                bits_56 = (((Integer)x).intValue() / 4);    
                isUpdateCard = true;           
            }
        } else {
            addSST("vHD_Hpos_IC", new MTParameter(new Integer(0), 1, true, 1)); 
        }
        
        //---------------------------------------------
        
        x = data.get(AR_ConverterConstants.V_CROP_P_INT);
        if (x != null) {
            addSST("vHD_VcropInt", new MTParameter(x, 1, true, 1));
            bits_40 = (((Integer)x).intValue() / 4);
            isUpdateCard = true;
        }
        
        x = data.get(AR_ConverterConstants.V_CROP_P);
        if (x != null) {
            addSST("vHD_Vcrop", new MTParameter(x, 1, true, 1));
        }
        
        x = data.get(AR_ConverterConstants.V_POS_P);
        if (x != null) {
            addSST("vHD_Vpos_IC", new MTParameter(x, 1, true, 1));
            bits_48 = (((Integer)x).intValue() / 2);
            isUpdateCard = true;                     
        }
        
        
        
        if (hd_type == 1) { //horiz size
        
            x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
            if (x != null) {
                addSST("vHD_HSizeInt", new MTParameter(x, 1, true, 1));
                // This writes into the same card byte as hpos at line 145. Only one of the two
                // applies, chosen by hd_type.
                bits_56 = (((Integer)x).intValue() / 8);
                isUpdateCard = true;
            }
            
            x = data.get(AR_ConverterConstants.H_SIZE_P);
            if (x != null) {
                addSST("vHD_HSize", new MTParameter(x, 1, true, 1));
            }
            
        } else {
            addSST("vHD_HSizeInt", new MTParameter(new Integer(0), 1, true, 1)); 
            addSST("vHD_HSize", new MTParameter(new Double(0), 1, true, 1)); 
        }
        
       
        //----------------------------------------------
        
        
        x = data.get(AR_ConverterConstants.ANA_P);
        if (x != null) {
            addSST("vHD_Ana", new MTParameter(x, 1, true, 1));
        }
        
        
        //----------------------------------------------
        
       
        
        x = data.get(AR_ConverterConstants.V_CENTER_P);
        // Map values are cast directly. A value of the wrong type throws ClassCastException.
        if (x != null) {
            hd_center_v = (((Boolean)x).booleanValue() ? 1 : 0);
            addSST("vHD_VcropCenter", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
        }
        
        if (hd_type == 0) {
        
            x = data.get(AR_ConverterConstants.H_CENTER_P);
            if (x != null) {
                hd_center_h = (((Boolean)x).booleanValue() ? 1 : 0);
               
                addSST("vHD_HcropCenter", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
            }
            
        }
        
         //---------------------------------------
        
        x = data.get(AR_ConverterConstants.VCROP_LOCK);
        if (x != null) {
            hd_vcrop_lock = ((Boolean)x).booleanValue();
            addSST("vHD_VcropLock", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
           
            if (hd_vcrop_lock) {
                hd_rcp_lock = 0;
                addSST("vHD_RCPLock", ServiceConstants.IntegerParams[0]); 
            }
        }
        
        x = data.get(AR_ConverterConstants.HCROP_LOCK);
        if (x != null) {
            hd_hcrop_lock = ((Boolean)x).booleanValue();           
            addSST("vHD_HcropLock", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);  
            
            if (hd_hcrop_lock) {
                hd_rcp_lock = 1;
                addSST("vHD_RCPLock", ServiceConstants.IntegerParams[1]); 
            }
        }
        
        x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
        if (x != null) {
            hd_side_lock = ((Boolean)x).booleanValue();
            addSST("vHD_HVSizeLock", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
            
            if (hd_side_lock) {
                hd_rcp_lock = 2;
                addSST("vHD_RCPLock", ServiceConstants.IntegerParams[2]); 
            }
        }
        
        // The lock checks run in a fixed order and each can overwrite hd_rcp_lock. If several
        // locks are true, the last wins: ana (4) over side (2) over hcrop (1) over vcrop (0).
        x = data.get(AR_ConverterConstants.ANA_LOCK);
        if (x != null) {
            hd_ana_lock = ((Boolean)x).booleanValue();
            addSST("vHD_AnaLock", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
            
            if (hd_ana_lock) {
                hd_rcp_lock = 4;
                addSST("vHD_RCPLock", ServiceConstants.IntegerParams[4]); 
            }
        }
        
         //---------------------------------------
        
        notifyP_Listeners();
        

        // The card is written only while sending_state_HD is set. An update with no integer values
        // clears that state, so nothing is sent.
        if (isUpdateCard) {
            //update hd variables
            if (sending_state_HD) {
                updateCard_ARC_HD(bits_32, bits_40, bits_48, bits_56);

            }
        } else {
            sending_state_HD = false;
        }


    }
    
    
    
    protected void updateCard_ARC_HD(int hcrop, int vcrop, int vpos, int hpos_size) {

    	// -1 means "not supplied in this update", so the last value sent is reused. This keeps a
    	// partial update from zeroing the other bytes.
    	if (hcrop == -1)
    	    hcrop = hd_hcrop_sent;
        if (vcrop == -1)
            vcrop = hd_vcrop_sent;
        if (vpos == -1)
            vpos = hd_vpos_sent;
        
        // The top byte is shared. It is horizontal position when hd_type is 0 and horizontal size
        // otherwise, so the cache is chosen by the current type.
        if (hpos_size == -1)
    	    hpos_size = (hd_type == 0 ? hd_hpos_sent : hd_hsize_sent);   
        
        hd_hcrop_sent = hcrop;
        hd_vcrop_sent = vcrop;
        hd_vpos_sent = vpos;
        
        // Only the field that matches hd_type keeps a value. The other is cleared to 0, so a later
        // type switch does not reuse a stale byte.
        if (hd_type == 0) {
            hd_hpos_sent = hpos_size;
            hd_hsize_sent = 0;
        } else {
            hd_hsize_sent = hpos_size;
            hd_hpos_sent = 0;
        }
        
        
        // one byte each - these are bits 32,40,48 and 56
        int value = hcrop;
        // Packs four one-byte fields into card bits 32 to 63: hcrop in bits 32 to 39, vcrop in 40
        // to 47, vpos in 48 to 55, and hpos or hsize in 56 to 63. For example, hcrop 10, vcrop 5,
        // vpos 3 and hpos_size 2 give 10 | 1280 | 196608 | 33554432 = 33752330. Each part must lie
        // in 0..255, because there is no masking and a wider value would spill into the next byte.
        value |= (vcrop << 8);
        value |= (vpos << 16);
        value |= (hpos_size << 24);
        
        // The full int range is allowed because a top byte of 128 or more makes the packed value
        // negative. The timer is restarted after every send, so the count runs from the latest
        // write.
        doSet(
        ARC_HD_KEY,
        SET_S, 
        2,
        Integer.MIN_VALUE,
        Integer.MAX_VALUE,
        value,
        32,
        63,
        new int[]{31}
       );
       
 
        //we have to restart the count
        MillisCountTimer.startCount(this, 0, 1000);
        
    
    }
    
    
    protected void updatePresets_HD() {
        int [] psets  = null;
        // Values 0 and 1, and the unset value -1, use the first table; any larger inFormat_val
        // uses the second.
        if (inFormat_val <= 1) { 
        
            switch (presetHD_val) {
              
                case 0:
                    // current_presets_HD holds the card code for each menu position, and psets
                    // holds the matching PRESET_KEYS index. Both arrays must stay the same length
                    // and order.
                    current_presets_HD = new int[]{3,1,2,4,0};
                    psets = new int[]{0,1,2,3,4};
                    break;
                case 1:
                    current_presets_HD = new int[]{1,2,0};
                    psets = new int[]{2,3,4};
                    break;
                case 2:
                    current_presets_HD = new int[]{1,0};
                    psets = new int[]{2,4}; 
                    break;
                case 3:
                    current_presets_HD = new int[]{1,0};
                    psets = new int[]{5,4}; 
                    break;
                case 4:
                    current_presets_HD = new int[]{1,2,0};
                    psets = new int[]{5,6,4}; 
                    break;
                case 5:
                    current_presets_HD = new int[]{1,2,3,0};
                    psets = new int[]{5,6,7,4}; 
                    break;
            }
            
        } else {
            
            switch (presetHD_val) {
              
                case 0:
                    current_presets_HD = new int[]{1,0};
                    psets = new int[]{5,4}; 
                    break;
                case 1:
                    current_presets_HD = new int[]{1,2,3,4,0};
                    psets = new int[]{5,1,2,3,4};
                    break;
                case 2:     
                    current_presets_HD = new int[]{1,2,0};
                    psets = new int[]{5,6,4}; 
                    break;
                case 3:
                    current_presets_HD = new int[]{1,2,3,0};
                    psets = new int[]{5,6,7,4}; 
                    break;
            }  
            
         }
            
        // An unlisted presetHD_val leaves psets null. No choice list is published and
        // current_presets_HD keeps its previous content.
        if (psets != null) {
            MTChoiceInfo chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[126];
            chInfo.choices = new MTChoice[psets.length];
            
            for (int i=0; i < psets.length; i++) {
                chInfo.choices[i] = new MTChoice(
                    PRESET_KEYS[psets[i]], 
                    RCP_PRESET_KEYS[psets[i]],
                    true);  
            } 
       
            addSST("vHDPresets_INFO", new MTParameter(chInfo, 22, true, 2));
        }
    }  
    
    
   public void setPresets_HD(String key, Object val) {   
        if (current_presets_HD == null)
            return; 
        
        
        // Integer.MAX_VALUE is the no-change result. Otherwise v is a menu index, and the card
        // code at that index is written to bits 27 to 29.
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(), preset_HD_PR_val, 0, current_presets_HD.length - 1);
        if (v == Integer.MAX_VALUE) 
            return; 
        
        // Clears the HD sending state before the preset write, so converter updates triggered by
        // the preset do not write the card.
        sending_state_HD = false;
        doSet(
            "vHDPresets",
            SET_S, 
            2,
            0,
            current_presets_HD.length - 1,
            current_presets_HD[v],
            27,
            29,
            new int[]{26}
        );
    } 
    
    protected void checkPresetsChange_HD() {
        if (current_presets_HD == null)
            return;
        
        //given bits [27, 29] get preset value
        int tmp = DataParser.getValueFromBitStream(pageBuf[2], 27, 3);
        // Reads the 3-bit preset code at bit 27 and maps it back to a menu index. A code missing
        // from the current table leaves the shown preset unchanged.
        int val = -1;
        for (int i=0; i<current_presets_HD.length; i++) {
            if (tmp == current_presets_HD[i]) {
                val = i;
                break;
            }
        }

        // Notifies only on an actual change, so repeated page reads do not resend the same value.
        if (val != -1 && preset_HD_PR_val != val) {
            preset_HD_PR_val = val;
            addSST("vHDPresets", new MTParameter(new Integer(preset_HD_PR_val), 1, true, 1));
        }
    }



    /**
     * The masks_HD_val slots are T=0, L=1, B=2, R=3. The card offsets are T=64, B=68, L=72, R=76,
     * which is not in slot order.
     */
    public void setMask_HD_T(String type, Object val) {
        setMask("vHD_MaskT", type, masks_HD_val[0], ((Integer) val).intValue(), 2, 64); 
    }
    
    public void setMask_HD_L(String type, Object val) {
        setMask("vHD_MaskL", type, masks_HD_val[1], ((Integer) val).intValue(), 2, 72); 
    }
    
    public void setMask_HD_B(String type, Object val) {
        setMask("vHD_MaskB", type, masks_HD_val[2], ((Integer) val).intValue(), 2, 68); 
    }

    public void setMask_HD_R(String type, Object val) {
        setMask("vHD_MaskR", type, masks_HD_val[3], ((Integer) val).intValue(), 2, 76); 
    }
    
    /**
     * Order matters here. The converter is rebuilt first, presets and checks follow, and only then
     * are the ratio set and sd_mapArc filled from the converter. The map is cleared first so no
     * keys from the previous converter remain.
     */
    protected void initArcParameters_SD() {
        sd_mapArc.clear();
        updateConverter_SD();
        updatePresets_SD();
        checkARC_SD();
        checkMask_SD();
        
        sdConverter.setRatio(sd_ratio);
        sdConverter.getValues(sd_mapArc);  
        
        // Centers and the ana lock are applied after the values are loaded, so they act on the new
        // converter state.
        sdConverter.checkForCenters();//checks centers
        sdConverter.setLock(ANA_P);
    }
    

    protected void updateConverter_SD() {
        // The old converter is cleaned up before it is replaced, so it no longer calls back into
        // this listener.
        if (sdConverter != null) {
            sdConverter.cleanup();
            sdConverter = null;
        }

        switch (inFormat_val) {
  
            case 0:
                sd_idx_Hcrop = 0;
                sd_idx_Vcrop = 0;
                
                sd_idx_Hmax_IN = 0;
                sd_idx_Vmax_IN = 0;
                
                sd_idx_Hmax_OUT = sd_idx_Hmax_IN;
                sd_idx_Vmax_OUT = sd_idx_Vmax_IN;
            
                break;

            case 1:

                sd_idx_Hcrop = 0;
                sd_idx_Vcrop = 1;

                sd_idx_Hmax_IN = 0;
                sd_idx_Vmax_IN = 1;
                
                sd_idx_Hmax_OUT = sd_idx_Hmax_IN;
                sd_idx_Vmax_OUT = sd_idx_Vmax_IN;
                
                break;
    
            case 2: case 3:
                sd_idx_Hcrop = 2;
                sd_idx_Vcrop = 3;
                
                sd_idx_Hmax_IN = 2;
                sd_idx_Vmax_IN = 3;

                sd_idx_Hmax_OUT = 0;

                if (inFormat_val == 2)
                    sd_idx_Vmax_OUT = 0;
                else //(inFormat_val == 3)
                    sd_idx_Vmax_OUT = 1;

                break;
                
            case 4: case 5:
                sd_idx_Hcrop = 1;
                sd_idx_Vcrop = 2;
                
                sd_idx_Hmax_IN = 1;
                sd_idx_Vmax_IN = 2;

                sd_idx_Hmax_OUT = 0;
                if (inFormat_val == 4)
                    sd_idx_Vmax_OUT = 0;
                else // (inFormat_val == 5)
                    sd_idx_Vmax_OUT = 1;

                
                break;
                
            // Any inFormat_val not listed here, including -1, uses the 4/5 table indices with
            // Vmax_OUT index 1, since inFormat_val cannot be 4 in this branch.
            default:
                sd_idx_Hcrop = 1;
                sd_idx_Vcrop = 2;
                
                sd_idx_Hmax_IN = 1;
                sd_idx_Vmax_IN = 2;

                sd_idx_Hmax_OUT = 0;
                if (inFormat_val == 4)
                    sd_idx_Vmax_OUT = 0;
                else
                    sd_idx_Vmax_OUT = 1;
                break;
        }
        
            // sd_type and sd_ratio are set together: 0 is AR with ratio 1, 1 is UP with ratio 4/3,
            // and 2 is DN with ratio 0.75. The preset groups differ by format: {0,1,2} for formats
            // 0 and 1, and {0,2,3} otherwise.
            if (inFormat_val <= 1) {
                if (sdOut_val == 0) {
                    if (presetSD_val == 0 || presetSD_val == 1 || presetSD_val == 2) {
                        sd_type = 0;
                        sd_ratio = RATIO_AR;
                        sdConverter = new AR_Converter();
                        sdConverter.setHcropWindow(1);
                    } else {
                        sd_type = 2;
                        sd_ratio = RATIO_DN;
                        sdConverter = new DN_Converter();
                    }
                } else {
                    if (presetSD_val == 0 || presetSD_val == 1 || presetSD_val == 2) {
                        sd_type = 1;
                        sd_ratio = RATIO_UP;
                        sdConverter = new UP_Converter();

                    } else {
                        sd_type = 0;
                        sd_ratio = RATIO_AR;
                        sdConverter = new AR_Converter();
                    }
                }




            } else {
                if (sdOut_val == 0) {
                    if (presetSD_val == 0 || presetSD_val == 2 || presetSD_val == 3) {
                        sd_type = 2;
                        sd_ratio = RATIO_DN;
                        sdConverter = new DN_Converter();
                    } else {
                        sd_type = 0;
                        sd_ratio = RATIO_AR;
                        sdConverter = new AR_Converter();
                    }
                } else {
                    if (presetSD_val == 0 || presetSD_val == 2 || presetSD_val == 3) {
                        sd_type = 0;
                        sd_ratio = RATIO_AR;
                        sdConverter = new AR_Converter();
                    } else {
                        sd_type = 1;
                        sd_ratio = RATIO_UP;
                        sdConverter = new UP_Converter();
                    }
                }


            }

            

        // A converter is always assigned above, so the setters below can run without a null check.
        sdConverter.setListener(this);
        
        // Crop and size steps are 8 horizontally and 4 vertically, the same divisors the HD path
        // uses for card units.
        sdConverter.setStep_Hcrop(8);
        sdConverter.setStep_Vcrop(4);
        
        sdConverter.setMax_Hcrop(MAX_TABLE_HCROP[sd_idx_Hcrop]);
        sdConverter.setMax_Vcrop(MAX_TABLE_VCROP[sd_idx_Vcrop]);
        
        sdConverter.setHmax_IN(MAX_TABLE_Hmax[sd_idx_Hmax_IN]);
        sdConverter.setVmax_IN(MAX_TABLE_Vmax[sd_idx_Vmax_IN]);
        
        sdConverter.setHmax_OUT(MAX_TABLE_Hmax[sd_idx_Hmax_OUT]);
        sdConverter.setVmax_OUT(MAX_TABLE_Vmax[sd_idx_Vmax_OUT]);
        
        sdConverter.setStep_HSize(8);
        sdConverter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[sd_idx_Hmax_OUT]);
        
        sdConverter.setStep_VSize(4);
        sdConverter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[sd_idx_Vmax_OUT]);
        
    }
    
    /**
     * Compares each map value with the last value sent and records it. sd_mapArc must already hold
     * every key read here; a missing key causes a NullPointerException on unboxing.
     */
    protected void timeout_SD() {
        sending_state_SD = false;
        
        
        boolean sendIt = false;

        int tmp;
        

        tmp = ((Integer) sd_mapArc.get(H_CROP_P)).intValue();
        if (sd_hcrop_sent != tmp) {
            sd_hcrop_sent = tmp;
            sd_mapArc.put(H_CROP_P, new Integer(sd_hcrop_sent));
            sendIt = true;
        }
        
        tmp = ((Integer) sd_mapArc.get(V_CROP_P)).intValue();
        if (sd_vcrop_sent != tmp) {
            sd_vcrop_sent = tmp;
            sd_mapArc.put(V_CROP_P, new Integer(sd_vcrop_sent));
            sendIt = true;
        }
        
        // Which pair is checked depends on sd_type: 0 uses vpos and hpos, 1 uses vpos and hsize,
        // and 2 uses hpos and vsize.
        if (sd_type == 0) {
        
            tmp = ((Integer) sd_mapArc.get(V_POS_P)).intValue();
            if (sd_vpos_sent != tmp) {
                sd_vpos_sent = tmp;
                sd_mapArc.put(V_POS_P, new Integer(sd_vpos_sent));
                sendIt = true;
            }
            
            tmp = ((Integer) sd_mapArc.get(H_POS_P)).intValue();
            if (sd_hpos_sent != tmp) {
                sd_hpos_sent = tmp;
                sd_mapArc.put(H_POS_P, new Integer(sd_hpos_sent));
                sendIt = true;
            }
            
        } else if (sd_type == 1) {
        
            tmp = ((Integer) sd_mapArc.get(V_POS_P)).intValue();
            if (sd_vpos_sent != tmp) {
                sd_vpos_sent = tmp;
                sd_mapArc.put(V_POS_P, new Integer(sd_vpos_sent));
                sendIt = true;
            }
            
            tmp = ((Integer) sd_mapArc.get(H_SIZE_P)).intValue();
            if (sd_hsize_sent != tmp) {
                sd_hsize_sent = tmp;
                sd_mapArc.put(H_SIZE_P, new Integer(sd_hsize_sent));
                sendIt = true;
            }
            
        } else {
        
            tmp = ((Integer) sd_mapArc.get(H_POS_P)).intValue();
            if (sd_hpos_sent != tmp) {
                sd_hpos_sent = tmp;
                sd_mapArc.put(H_POS_P, new Integer(sd_hpos_sent));
                sendIt = true;
            }
            
            tmp = ((Integer) sd_mapArc.get(V_SIZE_P)).intValue();
            if (sd_vsize_sent != tmp) {
                sd_vsize_sent = tmp;
                sd_mapArc.put(V_SIZE_P, new Integer(sd_vsize_sent));
                sendIt = true;
            }
            
        }
        
        // The map is pushed back into the converter only when something changed and a converter
        // exists.
        if (sendIt && sdConverter != null) {
            sdConverter.getValues(sd_mapArc);
        }
    }

}
