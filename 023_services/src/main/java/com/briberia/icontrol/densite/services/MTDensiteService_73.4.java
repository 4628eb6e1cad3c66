package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.arc.DN_Converter;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_73 extends MTDensiteCardService2
        implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent,
        GenericControlParameterListener, AR_ConverterListener, MillisCountTimerClient {

    //define ratios
    private static double RATIO_AR =1.0;
    private static double RATIO_DN =0.75;
    private static double RATIO_UP =4.0 / 3.0;

    /**
     * Compared against 110, 900 and 910 to decide whether the DVE position bytes are read.
     */
    private int serviceVersion;

    //status variables
    private int rearVal=-1, in1Format=-1, outFormat=-1, afdMode=-1, outAspectRatio=-1, afdIn=-1;

    //converter variables
    private boolean sending_state=false;

    //arc and timing variables;
    private AR_Converter converter;
    private HashMap mapArc=new HashMap();
    private byte[] arcBytes;
    private int[] current_presets;

    /**
     * 0 is AR, 1 is UP and 2 is DN. The value is -1 before any converter is built.
     */
    private int typeConv=-1;

    private double ratioConv=-1;

    // table indexes
    private int idx_Vcrop=-1;
    private int idx_Hcrop=-1;
    private int idx_Vmax_IN=-1;
    private int idx_Hmax_IN=-1;
    private int idx_Vmax_OUT=-1;
    private int idx_Hmax_OUT=-1;

    // sent values
    private int vcrop_sent=-1;
    private int hcrop_sent=-1;
    private int vpos_sent=-1;
    private int hpos_sent=-1;
    private int hsize_sent=-1;
    private int vsize_sent=-1;
    /**
     * The order is top, left, bottom, right.
     */
    private int[] masks_val={-1, -1, -1, -1};

    // parameters
    private byte timingBytes[];

    //GENERAL
    private int currentPreset=-1;
    private int cardModel=-1;
    private int filmMode=-1;
    private int vidOverFilm=-1;
    private int hPos_out=-1;
    private int vPos_out=-1;

    /**
     * Process film modes
     */
    private boolean _105A(byte[] val, Map exMap){
        //check normal mode
        int val_temp = val[0] & 1;
        // Bit 0 is film mode. The VOF info entry is enabled only while film mode is 1.
        if(filmMode!=val_temp){
            filmMode = val_temp;
            exMap.put("vFilmMode", ServiceConstants.IntegerParams[filmMode]);
            changeParameterInfo(exMap,"vVOF_INFO", (filmMode==1), null);
        }
        //check VOF
        val_temp = (val[0]>>1) & 1;
        // Bit 1 is video-over-film.
        if(vidOverFilm!=val_temp){
            vidOverFilm = val_temp;
            exMap.put("vVOF", ServiceConstants.IntegerParams[vidOverFilm]);
        }
        return true;
    }
    /**
     * Set the film mode selected by user
     */
    private void setFilmMode(String type, Object val) {
        // When getNewIntVal returns Integer.MAX_VALUE, nothing is sent. The VOF bit is taken from
        // the last reported state so that one write carries both flags.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), filmMode, 0, 1);
        if(v==Integer.MAX_VALUE) return;
        setDeinterlacer(v | vidOverFilm << 1, "vFilmMode");
    }
    /**
     * Set the Video Over Film mode
     */
    private void setVOF(String type, Object val) {
        // Mirror of setFilmMode: film mode is kept in bit 0 and the new VOF value goes to bit 1.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vidOverFilm, 0, 1);
        if(v==Integer.MAX_VALUE) return;
        setDeinterlacer(filmMode | v << 1, "vVOF");
    }
    /**
     * Set the deinterlacer mode
     */
    private void setDeinterlacer(int v, String key) {
        byte[] msg = new byte[3];
        // The first two bytes repeat the parameter id 0x105B, split into high and low bytes.
        msg[0] = 0x10;
        msg[1] = 0x5B;
        msg[2] = (byte)v;
        setCommand(0x105B, msg, key, false);
    }

    /**
     * Get the card model
     */
    private boolean _1139(byte[] val, Map exMap){
        int h =checkRange(val[0],0,4);
        // Reports only on change and returns true only then. A new model also rebuilds the output
        // format choices.
        if(cardModel!=h){
            cardModel = h;
            exMap.put("vXVPModel", ServiceConstants.IntegerParams[cardModel]);
            updateOutputFormats(exMap);
            return true;
        }
        return false;
    }

    private boolean _1130(byte[] val, Map exMap){
        int h =checkRange(val[0],0,6);
        // Returns true only when the preset index changed.
        if(currentPreset!=h){
            currentPreset=h;
            exMap.put("dCurrentPreset", ServiceConstants.IntegerParams[currentPreset]);
            return true;
        }
        return false;
    }


    private boolean _0009(byte[] x, Map exMap){
        // First check the state
        int tmp	=(x[0]>>3)&0x03;
        checkLedAlarm(cardLedAlarm, getLedNativeValue(tmp), exMap);

        // Bits 0-2 give the rear type: 0 and 1 map to 0, 2 to 1, 3 to 2, and 4 to 7 to 3. Bits
        // 3-4, read above, carry the LED state.
        tmp = x[0]&0x07;
        if(tmp==0 || tmp==1)	{
            rearVal=0;
        }
        else if(tmp==2) {
            rearVal=1;
        }
        else if(tmp==3){
            rearVal=2;
        }
        else{
            rearVal=3;
        }
        exMap.put("dRearType",  ServiceConstants.IntegerParams[rearVal]);
        return true;
    }
    
    private boolean _112E(byte[] val, Map exMap) {
        timingBytes=val;
        checkTimingValue(exMap);
        return true;
    }

    private boolean _1047(byte[] val, Map exMap) {
        // Stored before checkARC, which reads the field.
        arcBytes=val;

        checkARC(exMap);

        if(converter!=null){
            // Converter values are refreshed from the card only when no local edit is waiting, so
            // the card's reply does not overwrite a pending user change.
            if(!sending_state){
                converter.getValues(mapArc);
            }
        }
        return true;
    }

    /**
     * Init whole set of ARC parameters
     */
    private void initArcParameters(Map exMap) {
        // Order matters: updateConverter sets typeConv and ratioConv, which updatePresets,
        // checkARC and setRatio then read. Nothing happens until all card data is in.
        if (allDataReady){
            
            // Cleared so that keys from a previous layout, such as H_SIZE_P after switching to
            // ARC, do not linger.
            mapArc.clear();

            //build AR converter to calculate/convert picture ARC and MASKS
            updateConverter();

            //update preset labels
            updatePresets(exMap);
            checkPresetsChange(exMap);

            //send dynamic values to UI
            checkARC(exMap);

            //send static parameters to converter
            converter.setRatio(ratioConv);

            //force layout refresh
            converter.getValues(mapArc);

            converter.checkForCenters();

            converter.setLock(ANA_P);

            //update state regarding remote, local
            enable_RCP_ARC(exMap);
        }
    }

    /**
     * Return the the "Input is 4/3"
     * @return boolean
     */
    private boolean isInput43(){
        // afdMode 0 forces 4:3 input and 1 forces non-4:3. Any other value, including the initial
        // -1, decides from afdIn, where 0 to 7 count as 4:3.
        return (afdMode==0 ? true : afdMode==1 ? false : afdIn<=7);
    }

    private void updateConverter() {
        if(converter!=null){
            converter.cleanup();
            converter=null;
        }
        // Only outFormat 2 takes the SD path. Every other value, including the initial -1, takes
        // the HD path.
        if(this.outFormat == 2){
            // outFormat = SD
            updateConverter_SD();
        }
        else{
            // outFormat = HD
            updateConverter_HD();
        }
    }
    
    protected void updateConverter_HD(){
        switch (in1Format) {
            case 0:
                idx_Hcrop=0;
                idx_Vcrop=0;
                idx_Hmax_IN=0;
                idx_Vmax_IN=0;
                // For HD outputs, outFormat 0 uses Hmax index 2 and Vmax index 3, and any other HD
                // format uses 1 and 2. The same pair also picks the output size limits.
                idx_Hmax_OUT= (outFormat==0 ? 2 : 1);
                idx_Vmax_OUT=(outFormat==0 ? 3 : 2);
                break;
            case 1:
                idx_Hcrop=0;
                idx_Vcrop=1;
                idx_Hmax_IN=0;
                idx_Vmax_IN=1;
                idx_Hmax_OUT=(outFormat==0 ? 2 : 1);
                idx_Vmax_OUT=(outFormat==0 ? 3 : 2);
                break;
            case 2:
            case 3:
                idx_Hcrop=2;
                idx_Vcrop=3;
                idx_Hmax_IN=2;
                idx_Vmax_IN=3;
                idx_Hmax_OUT= (outFormat==0 ? 2 : 1);
                idx_Vmax_OUT=(outFormat==0 ? 3 : 2);
                break;
            case 4:
            case 5:
                idx_Hcrop=1;
                idx_Vcrop=2;
                idx_Hmax_IN=1;
                idx_Vmax_IN=2;
                idx_Hmax_OUT= (outFormat==0 ? 2 : 1);
                idx_Vmax_OUT=(outFormat==0 ? 3 : 2);
                break;
            default:
                break;
        }

        // typeConv gives the converter kind read by checkARC and timeout_HD: 0 is AR (ratio 1.0),
        // 1 is UP (ratio 4/3, about 1.333) and 2 is DN (ratio 0.75).
        if(isInput43()){
            typeConv=1;
            ratioConv=RATIO_UP;
            converter=new UP_Converter();
        }else{
            typeConv=0;
            ratioConv=RATIO_AR;
            converter=new AR_Converter();
        }
        converter.setListener(this);

        // Crop and size move in steps of 8 horizontally and 4 vertically.
        converter.setStep_Hcrop(8);
        converter.setStep_Vcrop (4);
        converter.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop]);
        converter.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop]);
        converter.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN]);
        converter.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN]);
        converter.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT]);
        converter.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT]);
        converter.setStep_HSize(8);
        converter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT]);
        converter.setStep_VSize(4);
        converter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT]);
    }

    protected void updateConverter_SD(){
        int idx=0;

        switch (in1Format) {
            case 0:
                idx=0;
                idx_Hcrop=idx;
                idx_Vcrop=idx;
                idx_Hmax_IN=idx;
                idx_Vmax_IN=idx;
                idx_Hmax_OUT=idx_Hmax_IN;
                idx_Vmax_OUT=idx_Vmax_IN;
                break;
            case 1:
                idx_Hcrop=0;
                idx_Vcrop=1;
                idx_Hmax_IN=0;
                idx_Vmax_IN=1;
                idx_Hmax_OUT=idx_Hmax_IN;
                idx_Vmax_OUT=idx_Vmax_IN;
                break;
            case 2:
            case 3:
                idx_Hcrop=2;
                idx_Vcrop=3;
                idx_Hmax_IN=2;
                idx_Vmax_IN=3;
                idx_Hmax_OUT=0;
                // For HD inputs on SD output, the horizontal output index is always 0. The
                // vertical index follows the format pair: 2 and 4 use 0, and 3 and 5 use 1.
                idx_Vmax_OUT=(in1Format==2 ? 0 : 1);
                break;
            case 4:
            case 5:
                idx_Hcrop=1;
                idx_Vcrop=2;
                idx_Hmax_IN=1;
                idx_Vmax_IN=2;
                idx_Hmax_OUT=0;
                idx_Vmax_OUT=(in1Format==4 ? 0 : 1);
                break;
            default:
                break;
        }

        // in1Format above 1 is an HD input. outAspectRatio 0 selects the SD HA conversion.
        if(in1Format>1){
            //hd-input scale
            if(outAspectRatio==0){
                //convert to SD HA
                typeConv=2;
                ratioConv=RATIO_DN;
                converter = new DN_Converter();
            }else{
                //convert to SD
                typeConv=0;
                ratioConv=RATIO_AR;
                converter = new AR_Converter();
            }
        }else{
            //sd-input scale
            if(outAspectRatio==0){
                if(isInput43()){
                    typeConv=0;
                    ratioConv=RATIO_AR;
                    converter = new AR_Converter();
                    // A 4:3 SD input to SD HA output keeps a plain AR converter, but with crop
                    // window 1.
                    converter.setHcropWindow(1);
                }else{
                    //convert to SD HA
                    typeConv=2;
                    ratioConv=RATIO_DN;
                    converter = new DN_Converter();
                }
            }else{
                if(isInput43()){
                    typeConv=1;
                    ratioConv=RATIO_UP;
                    converter=new UP_Converter();
                }else{
                    typeConv=0;
                    ratioConv=RATIO_AR;
                    converter=new AR_Converter();
                }
            }
        }
        converter.setListener(this);

        converter.setStep_Hcrop(8);
        converter.setStep_Vcrop (4);
        converter.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop]);
        converter.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop]);
        converter.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN]);
        converter.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN]);
        converter.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT]);
        converter.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT]);
        converter.setStep_HSize(8);
        converter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT]);
        converter.setStep_VSize(4);
        converter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT]);
    }


    private void updatePresets(Map exMap){
        int[] psets=null;

        // current_presets and psets run in parallel. psets picks entries of PRESET_KEYS and
        // RCP_PRESET_KEYS for the choice list.
        if(outFormat==2){
            if(in1Format<=1){
                if(outAspectRatio==0){
                    if(isInput43()){
                        current_presets=new int[]{1, 0};
                        psets=new int[]{5, 4};
                    }else{
                        current_presets=new int[]{3, 1, 2, 4, 0};
                        // For SD HA output, index 9 replaces 1 in the second slot.
                        psets=new int[]{0, 9, 2, 3, 4};
                    }
                }else{
                    if(isInput43()){
                        current_presets=new int[]{3, 1, 2, 4, 0};
                        psets=new int[]{0, 1, 2, 3, 4};
                    }else{
                        current_presets=new int[]{1, 0};
                        psets=new int[]{5, 4};
                    }
                }
            }else{
                if(outAspectRatio==0){
                    //hd to sd ha
                    current_presets=new int[]{3, 1, 2, 4, 0};
                    psets=new int[]{0, 9, 2, 3, 4};
                }else{
                    current_presets=new int[]{1, 0};
                    psets=new int[]{5, 4};
                }
            }
        }else{
            if(in1Format<=1){
                if(isInput43()){
                    current_presets=new int[]{3, 1, 2, 4, 0};
                    psets=new int[]{0, 1, 2, 3, 4};
                }else{
                    current_presets=new int[]{1, 0};
                    psets=new int[]{5, 4};
                }
            }else{
                current_presets=new int[]{1, 0};
                psets=new int[]{5, 4};
            }
        }

        if(psets!=null)	{
            MTChoiceInfo chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[126];
            chInfo.choices = new MTChoice[psets.length];
            for(int i=0; i<psets.length; i++) {
                chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]], true);
            }
            exMap.put("vPreset_INFO", new MTParameter(chInfo, 22, true, 2));
        }
    }

    /**
     * Get ANA values and send to update
     * Take care of converter state
     */
    private void checkARC(Map exMap){

        //update Converting and prepare mapArc
        if(arcBytes!=null){

            //update mapArc
            if(outFormat==2){
                //arcBytes: hcrop, hpos, vcrop, vpos, hsize, hpos_dve, vsize, vpos_dve, mask_top, mask_bottom, mask_left, mask_right
                mapArc.put(H_CROP_P, new Integer(arcBytes[0]&0xFF));
                // A card report replaces the last-sent value only while nothing is pending
                // (sending_state false) or before any value is known (-1). A reply arriving
                // mid-edit therefore cannot make the pending local value look already sent.
                if(hcrop_sent==-1 || !sending_state){hcrop_sent=arcBytes[0]&0xFF;}
                mapArc.put(V_CROP_P, new Integer(arcBytes[2]&0xFF));
                if(vcrop_sent==-1 || !sending_state){vcrop_sent=arcBytes[2]&0xFF;}

                if(outAspectRatio==0){
                    mapArc.put(H_POS_P, new Integer(arcBytes[1]&0xFF));
                    if(hpos_sent==-1 || !sending_state){hpos_sent=arcBytes[1]&0xFF;}

                    if(typeConv==0){
                        //ARC
                        mapArc.put(V_POS_P, new Integer(arcBytes[3]&0xFF));
                        if(vpos_sent==-1 || !sending_state){vpos_sent=arcBytes[3]&0xFF;}

                        // ARC has no vertical size, so 0 is stored and counted as sent.
                        mapArc.put(V_SIZE_P, new Integer(0));vsize_sent=0;
                    }else{
                        mapArc.put(V_POS_P, new Integer(0));vpos_sent=0;

                        //UP/DN
                        if(typeConv==2){
                            //DN
                            mapArc.put(V_SIZE_P, new Integer(arcBytes[6]&0xFF));
							// The version test below groups as (110 <= serviceVersion < 900) or
							// serviceVersion >= 910, since && binds tighter than ||. Versions
							// under 110 and from 900 to 909 never read byte 7 and pin the vertical
							// DVE position to 0.
							int tmp;
                            //DVE vertical position
                            if (   (serviceVersion >= 110 )
                                && (serviceVersion <  900 ) ||  (serviceVersion >= 910 )
                               ){
                                tmp=checkRange(arcBytes[7],0,2);
                                if(vPos_out!=tmp){
                                    vPos_out=tmp;
                                    exMap.put("dDveV", ServiceConstants.IntegerParams[vPos_out]);
                                }
                            }
                            else{
                                vPos_out=0;
                            }

                            if(vsize_sent==-1 || !sending_state){vsize_sent=arcBytes[6]&0xFF;}
                            //keep local value
                            mapArc.put(V_POS_P, new Integer(0));vpos_sent=0;
                        }
                    }
                }else{
                    mapArc.put(V_POS_P, new Integer(arcBytes[3]&0xFF));
                    if(vpos_sent==-1 || !sending_state){vpos_sent=arcBytes[3]&0xFF;}
                    if(typeConv==0){
                        //ARC
                        mapArc.put(H_POS_P, new Integer(arcBytes[1]&0xFF));
                        if(hpos_sent==-1 || !sending_state){hpos_sent=arcBytes[1]&0xFF;}

                        mapArc.put(H_SIZE_P, new Integer(0));hsize_sent=0;
                    }else{
                        mapArc.put(H_POS_P, new Integer(0));hpos_sent=0;

                        //UP/DN
                        if(typeConv==1){
                            //UP
                            mapArc.put(H_SIZE_P, new Integer(arcBytes[4]&0xFF));
                            //DVE horizontal position
                            int tmp;
                            // Same version grouping as the vertical case: only 110 to 899 and 910
                            // and up read the DVE horizontal byte at index 5. Other versions pin
                            // hPos_out to 0.
                            if (   (serviceVersion >= 110 )
                                && (serviceVersion <  900 ) ||  (serviceVersion >= 910 )
                               ){
                                tmp=checkRange(arcBytes[5],0,2);
                                if(hPos_out!=tmp){
                                    hPos_out=tmp;
                                    exMap.put("dDveH", ServiceConstants.IntegerParams[hPos_out]);
                                }
                            }
                            else{
                                hPos_out=0;
                            }

                            if(hsize_sent==-1 || !sending_state){hsize_sent=arcBytes[4]&0xFF;}
                            //keep local value
                            mapArc.put(H_POS_P, new Integer(0));hpos_sent=0;
                        }
                    }
                }
            }else{
                //arcBytes: hcrop, hpos, vcrop, vpos, hsize, hpos_dve, vsize, vpos_dve, mask_top, mask_bottom, mask_left, mask_right
                mapArc.put(H_CROP_P, new Integer(arcBytes[0]&0xFF));
                if(hcrop_sent==-1 || !sending_state){hcrop_sent=arcBytes[0]&0xFF;}
                mapArc.put(V_CROP_P, new Integer(arcBytes[2]&0xFF));
                if(vcrop_sent==-1 || !sending_state){vcrop_sent=arcBytes[2]&0xFF;}

                // HD output always takes the vertical position from the card. typeConv 0 adds the
                // horizontal position; other types add the horizontal size instead.
                mapArc.put(V_POS_P, new Integer(arcBytes[3]&0xFF));

                if(vpos_sent==-1 || !sending_state){vpos_sent=arcBytes[3]&0xFF;}
                if(typeConv==0){
                    mapArc.put(H_POS_P, new Integer(arcBytes[1]&0xFF));
                    if(hpos_sent==-1 || !sending_state){hpos_sent=arcBytes[1]&0xFF;}
                }else{
                    mapArc.put(H_SIZE_P, new Integer(arcBytes[4]&0xFF));

                    //DVE horizontal position
					int tmp;
                    // Same version grouping. HD output reads the DVE horizontal position from byte
                    // 5 only for 110 to 899 and 910 and up.
                    if (   (serviceVersion >= 110 )
                        && (serviceVersion <  900 ) ||  (serviceVersion >= 910 )
                       ) {
                        tmp=checkRange(arcBytes[5],0,2);
                        if(tmp!=hPos_out){
                            hPos_out=tmp;
                            exMap.put("dDveH", ServiceConstants.IntegerParams[hPos_out]);
                        }
                    }
                    else{
                      hPos_out=0;
                   }
                   if(hsize_sent==-1 || !sending_state){hsize_sent=arcBytes[4]&0xFF;}
                }
            }

            //extract masks only, force update
            checkMask(exMap);
        }

    }

    private void checkMask(Map exMap) {
        // Needs arcBytes of at least 12 bytes. Each mask is published only when its byte changed;
        // for example, top going from 0 to 16 puts one vMaskT entry.
        int x = arcBytes[8] & 0xFF;
        if( masks_val[0] != x ) {
            masks_val[0] = x;
            exMap.put("vMaskT", new MTParameter( new Integer(masks_val[0]), 1, true, 1 ));
        }
        x = arcBytes[9] & 0xFF;
        // masks_val is ordered top, left, bottom, right (indexes 0 to 3), not in byte order. Byte
        // 9 (bottom) goes to slot 2 and byte 10 (left) goes to slot 1.
        if( masks_val[2] != x ) {
            masks_val[2] = x;
            exMap.put("vMaskB", new MTParameter( new Integer(masks_val[2]), 1, true, 1 ));
        }
        x = arcBytes[10] & 0xFF;
        if( masks_val[1] != x ) {
            masks_val[1] = x;
            exMap.put("vMaskL", new MTParameter( new Integer(masks_val[1]), 1, true, 1 ));
        }
        x = arcBytes[11] & 0xFF;
        if( masks_val[3] != x ) {
            masks_val[3] = x;
            exMap.put("vMaskR", new MTParameter( new Integer(masks_val[3]), 1, true, 1 ));
        }
    }

    public void timeout(int id) {
        // Timer 0 ends an ARC edit burst. Timer 1 refreshes the debounced input status.
        if(id==0){
            if(outFormat==2){
                timeout_SD();
            }else{
                timeout_HD();
            }
        }else if(id==1){
            refreshDebouncedInputStatus();
        }
    }

    private void timeout_HD() {
        // Cleared first so that later card reports update the sent values again.
        sending_state=false;

        boolean sendIt=false;

        // Every value read below must already be in mapArc from checkARC. A missing key fails on
        // the cast.
        int tmp;

        //hcrop
        tmp=((Integer)mapArc.get(H_CROP_P)).intValue();

        if(hcrop_sent!=tmp){
            hcrop_sent=tmp;
            mapArc.put(H_CROP_P, new Integer(hcrop_sent));
            sendIt=true;
        }
        //vcrop
        tmp=((Integer)mapArc.get(V_CROP_P)).intValue();
        if(vcrop_sent!=tmp){
            vcrop_sent=tmp;
            mapArc.put(V_CROP_P, new Integer(vcrop_sent));
            sendIt=true;
        }
        //vpos (dve or arc)
        tmp=((Integer)mapArc.get(V_POS_P)).intValue();
        if(vpos_sent!=tmp){
            vpos_sent=tmp;
            mapArc.put(V_POS_P, new Integer(vpos_sent));
            sendIt=true;
        }
        // Mirrors checkARC's HD branch: ARC drives the horizontal position, and other types drive
        // the horizontal size.
        if(typeConv==0){
            //hpos
            tmp=((Integer)mapArc.get(H_POS_P)).intValue();
            if(hpos_sent!=tmp){
                hpos_sent=tmp;
                mapArc.put(H_POS_P, new Integer(hpos_sent));
                sendIt=true;
            }
        }else{
            //hsize
            tmp=((Integer)mapArc.get(H_SIZE_P)).intValue();
            if(hsize_sent!=tmp){
                hsize_sent=tmp;
                mapArc.put(H_SIZE_P, new Integer(hsize_sent));
                sendIt=true;
            }
        }

        // The converter is refreshed only when at least one value differs from what was last sent.
        if(sendIt && converter !=null)
            converter.getValues(mapArc);
    }
}
