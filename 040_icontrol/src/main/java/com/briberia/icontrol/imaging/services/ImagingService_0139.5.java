package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTRangeInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import java.util.Iterator;

public class ImagingService_0139 extends MTGenImagingService_32 implements FRS801i_125Interface,
GenericControlParameterListener,RGBGenericProcampListener, MillisCountTimerClient{

    static final String INPUT_FORMATS[] = {
        LEX.GenericKeys[146],
        LEX.GenericKeys[147],
        LEX.GenericKeys[148],
        LEX.GenericKeys[149],
        LEX.GenericKeys[150],
        LEX.GenericKeys[151]
    };
    
    private static MTChoice[] abusSel_V_A1_A2 = new MTChoice[] {
        new MTChoice(LEX.GenericKeys[121], null,true),
        new MTChoice(LEX.GenericKeys[119], null,true),
        new MTChoice(LEX.GenericKeys[120], null,true)
    };
    
    static FRSMixerRangeCalculator_DL mixerCalculator = new FRSMixerRangeCalculator_DL();
    
    private static MTParameter UPDATE_VAL_ZERO = ServiceConstants.IntegerParams[0];
    private static final String META_DATA[]={"From DAP","Fixed PCM"};
    private static final String META_DATA_RCP[]={"DAP","PCM"};
    private static final String DIALNORM_DATA[]={"-20","-22","-24","-26","-27","-28","-30","-31"};

    private Object syncAllData = new Object();
    static HashMap[] params = new HashMap[8];
    protected static HashMap staticInfo = new HashMap();
    private HashMap parameters = new HashMap();
    private boolean pagesReady=false;
    private int inFormat_val=-1;
    private int inputFailed_val=0;
    private boolean inputFailedModified=false;
    private int selectedUser=0;
    private int refMis_val=-1;
    private int inErr_val=-1;
    private int in1CD_val=-1;
    private int in2CD_val=-1;
    private int inSel_val=-1;
    private int inStatusVal=-1;
    private OverallStatusSupportedAlarm logID_InputError;
    private StatusLogAlarm logID_InputFormat;
    private OverallStatusSupportedAlarm logID_RefMismatch;
    private boolean srcSelModified;
    private boolean ref_present=true;
    private int frameDelay=-1;
    private int vTiming=-1;
    private boolean readPresetON;
    private boolean writePresetON;
    private boolean enterPreset;
    private boolean enterPreset_OK;
    private boolean exitPreset;
    private boolean exitPreset_OK;
    private Object waitObject = new Object();
    /**
     *  Fills the parameter table with the parameter descriptions
     */
    private void fillInfo(){
        // Static descriptions are copied first, so the per-instance entries below replace any
        // static entry with the same key.
        parameters.putAll(staticInfo);
        MTChoiceInfo chInfo;
        MTParameter param;

        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0]=new MTChoice(LEX.GenericKeys[19], null,true);
        onOffChoice[1]=new MTChoice(LEX.GenericKeys[18], null,true);

        MTStatus[] onOffStatus = new MTStatus[2];
        onOffStatus[0]=new MTStatus(LEX.GenericKeys[19],null,0);
        onOffStatus[1]=new MTStatus(LEX.GenericKeys[18],null,1);

        MTStatus[] okWarningStatus = new MTStatus[2];
        okWarningStatus[0]=new MTStatus(LEX.GenericKeys[0],null,1);
        okWarningStatus[1]=new MTStatus(LEX.GenericKeys[3],null,2);

        MTSliderInfo slInfo;

        slInfo=new MTSliderInfo(LEX.GenericTitles[110],-800.0,800.0,1.0,50,0.0,"");
        parameters.put("vChroma_INFO", new MTParameter(slInfo,21,true,1));

        slInfo=new MTSliderInfo(LEX.GenericTitles[111],-800.0,800.0,1.0,50,0.0,"");
        parameters.put("vAllGain_INFO", new MTParameter(slInfo,21,true,1));

        MTSliderInfo slInfoTimingVertical=new MTSliderInfo(LEX.GenericTitles[52],0.0,1125.0,1.0,100,0.0,LEX.GenericUnits[7]);
        parameters.put("vVTiming_HD_INFO", new MTParameter(slInfoTimingVertical,21,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name=LEX.GenericTitles[131];

        chInfo.choices=new MTChoice[2];
        chInfo.choices[0]=new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
        parameters.put("vAUDInsert_HD_INFO", new MTParameter(chInfo,22,true,2));

        //user

        addSST("dUserMode",ServiceConstants.IntegerParams[selectedUser]);
        parameters.put("uUC",UPDATE_VAL_ZERO);
        parameters.put("dLoadConfig",UPDATE_VAL_ZERO);

        MTChoice[] sumChoices = new MTChoice[3];
        sumChoices[0]=new MTChoice("-6 dB", null,true);
        sumChoices[1]=new MTChoice("-3 dB", null,true);
        sumChoices[2]=new MTChoice("0 dB", null,true);

        //audio mixer
        for(int i=0;i<16;i++) {
            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[5];
            chInfo.choices=onOffChoice;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_MUTE_MIX_KEYS_I_HD[i], param);

            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[87];
            chInfo.choices=sumChoices;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_LEVEL_SUM_KEYS_I_HD[i], param);
        }

        for(int i=0;i<16;i++) {
            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[86];
            chInfo.choices=channelSel_A;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_HD[i], param);
            
            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[86];
            chInfo.choices=channelSel_A;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_HD[i], param);

            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[85];
            chInfo.choices=abusSel_V_A1_A2;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], param);

            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[85];
            chInfo.choices=abusSel_V_A1_A2;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], param);

            MTRangeInfo rInfo;
            // Level range is -96..0 dB. The calculator is attached after put, which works because
            // the map holds the same rInfo object.
            rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
            param=new MTParameter(rInfo,21,true,1);
            parameters.put(AUD_LVL_SRC_A_KEYS_I_HD[i], param);
            rInfo.setMTRangeValueCalculator(mixerCalculator);

            rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
            param=new MTParameter(rInfo,21,true,1);
            parameters.put(AUD_LVL_SRC_B_KEYS_I_HD[i], param);
            rInfo.setMTRangeValueCalculator(mixerCalculator);
        }
        
        parameters.put("dLoadFactory",UPDATE_VAL_ZERO);
        parameters.put("dLocalConfig",ServiceConstants.IntegerParams[0]);
        
        //Dolby
        
        chInfo=new MTChoiceInfo();
        chInfo.name="Dialnorm";
        // Choice index follows DIALNORM_DATA order, so index 0 is "-20".
        chInfo.choices=new MTChoice[DIALNORM_DATA.length];
        for(int i=0;i<DIALNORM_DATA.length;i++)
            chInfo.choices[i]=new MTChoice(DIALNORM_DATA[i], null,true);

        parameters.put("dDolbyDialNorm_INFO", new MTParameter(chInfo,22,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name=LEX.GenericTitles[133];
        chInfo.choices=new MTChoice[3];
        chInfo.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
        chInfo.choices[1]=new MTChoice(META_DATA[0],META_DATA_RCP[0],true);
        chInfo.choices[2]=new MTChoice(META_DATA[1],META_DATA_RCP[1],true);
        parameters.put("dMetaDataInsert_INFO", new MTParameter(chInfo,22,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name="Levels";
        chInfo.choices=new MTChoice[2];
        chInfo.choices[0]=new MTChoice(LEX.GenericKeys[75], null,true);
        chInfo.choices[1]=new MTChoice(LEX.GenericKeys[321], null,true);
        parameters.put("dDnMixLvl_INFO", new MTParameter(chInfo,22,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name="Center";
        chInfo.choices=new MTChoice[8];
        chInfo.choices[0]=new MTChoice("+3.0 dB", null,true);
        chInfo.choices[1]=new MTChoice("+1.5 dB", null,true);
        chInfo.choices[2]=new MTChoice("0 dB", null,true);
        chInfo.choices[3]=new MTChoice("-1.5 dB", null,true);
        chInfo.choices[4]=new MTChoice("-3.0 dB", null,true);
        chInfo.choices[5]=new MTChoice("-4.5 dB", null,true);
        chInfo.choices[6]=new MTChoice("-6.0 dB", null,true);
        chInfo.choices[7]=new MTChoice("Mute", null,true);
        parameters.put("dDnMixCenter_INFO", new MTParameter(chInfo,22,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name="Surround";
        chInfo.choices=new MTChoice[8];
        chInfo.choices[0]=new MTChoice("+3.0 dB", null,true);
        chInfo.choices[1]=new MTChoice("+1.5 dB", null,true);
        chInfo.choices[2]=new MTChoice("0 dB", null,true);
        chInfo.choices[3]=new MTChoice("-1.5 dB", null,true);
        chInfo.choices[4]=new MTChoice("-3.0 dB", null,true);
        chInfo.choices[5]=new MTChoice("-4.5 dB", null,true);
        chInfo.choices[6]=new MTChoice("-6.0 dB", null,true);
        chInfo.choices[7]=new MTChoice("Mute", null,true);
        parameters.put("dDnMixSurround_INFO", new MTParameter(chInfo,22,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name="LFE";
        chInfo.choices=new MTChoice[8];
        chInfo.choices[0]=new MTChoice("+6.0 dB", null,true);
        chInfo.choices[1]=new MTChoice("+3.0 dB", null,true);
        chInfo.choices[2]=new MTChoice("0 dB", null,true);
        chInfo.choices[3]=new MTChoice("-1.5 dB", null,true);
        chInfo.choices[4]=new MTChoice("-3.0 dB", null,true);
        chInfo.choices[5]=new MTChoice("-4.5 dB", null,true);
        chInfo.choices[6]=new MTChoice("-6.0 dB", null,true);
        chInfo.choices[7]=new MTChoice("Mute", null,true);
        parameters.put("dDnMixLFE_INFO", new MTParameter(chInfo,22,true,2));
    }
    
    protected void addSST(Object key,Object val){
        // Null values are dropped and never reach listeners.
        if (val != null)
        synchronized (ServiceStateTable ) {
            ServiceStateTable.put(key,val);
        }
    }
    
    /**
     *  Copies the Servicestate Table to the intern parameter table,
     *  notifies the proxy listeners and clears the Servicestate Table.
     */
    protected void notifyP_Listeners(){
        // Lock order is ServiceStateTable then parameters; taking them in the other order
        // elsewhere could deadlock.
        synchronized (ServiceStateTable ) {
            // An empty table sends no notification.
            if (ServiceStateTable.size()==0)return;
            synchronized (parameters) {
                parameters.putAll(ServiceStateTable);
            }
            notifyProxyListeners();
            // Cleared after notifying so each pending value is published once.
            ServiceStateTable.clear();
        }
    }

    void showPage(int pageID,byte buffer[],String token){
        StringBuffer sb = new StringBuffer();
        sb.append(token);
        sb.append(" page ");
        sb.append( pageID );
        for (int i=0;i<buffer.length;i++){
            sb.append(" ");
            // Masking with 0xff prints negative bytes as 8 bits instead of 32, e.g. -1 gives
            // "11111111". Leading zeros are not printed, so 5 gives "101".
            sb.append(Integer.toBinaryString(buffer[i]&0xff));
        };
        log.info(sb.toString());
    }

    /**
     * Description: check changes between received notify page data
     * and the current page data, extract parameter and request a
     * get for them.
     */
    public void notificationFromTheModule(String token,byte buffer[],int messagetype){

        // The page number sits in a 5-bit field starting at bit 16, so it is always 0..31 and
        // indexes pageBuf and the page ranges below.
        int pageID=DataParser.getValueFromBitStream(buffer,16,5);
        showPage(pageID,buffer,token);

        // While entering or leaving preset mode, page 2 only serves to confirm the switch: bit 22
        // reads 1 once inside and 0 once outside. The page is never stored, and the waiter on
        // waitObject is woken only on the expected value.
        if (pageID==2 && (enterPreset || exitPreset)) {
            int val=DataParser.getValueFromBitStream(buffer,22,1);
            if (enterPreset && val==1) {
                MillisCountTimer.stopCount(this, 0);
                synchronized (waitObject) {
                    enterPreset_OK=true;
                    waitObject.notify();
                }
            } else if (exitPreset && val==0) {
                MillisCountTimer.stopCount(this, 0);
                synchronized (waitObject) {
                    exitPreset_OK=true;
                    waitObject.notify();
                }
            }
            return;
        } else if (pageID==1) {
            if (readPresetON || writePresetON) {
                MillisCountTimer.stopCount(this, 0);
                if (readPresetON)
                    readBlock(buffer);
                else
                    writeBlock(buffer);
                return;
            } else if (enterPreset || exitPreset) {
                return;
            }
        }
        
        Object obj = null;
        // tmpPage receives the previous content of the page before pageBuf is overwritten, so the
        // loop below can compare old and new field values.
        byte tmpPage[]= new byte[10];

        // Bit 59 of page 6 is forced to 1 before storing, so the stored copy always has it set.
        if (pageID==6) DataParser.setValueToBitStream(buffer,0,59,1);

        System.arraycopy(pageBuf[pageID],0,tmpPage,0,pageBuf[pageID].length);

        synchronized (pageBuf) {
            System.arraycopy(buffer,0,pageBuf[pageID],0,buffer.length);
        }
        // Pages 8..15 are audio procamp. Mixer data arrives on 16..23 for formats above 1 and on
        // 24..31 for formats 0..1 (including the unknown -1). Pages of the other group are still
        // stored so getInStatus can replay them on a format change.
        if (pageID>=8 && pageID<=15){
            checkAudioProcamp(pageID,buffer);
            notifyP_Listeners();
            return;
        } else
            if(pageID>=16 && pageID<=23 && inFormat_val>1){
            checkMixer_HD(pageID-16,buffer);
            notifyP_Listeners();
            return;
        } else
            if(pageID>=24 && pageID<=31 && inFormat_val<=1){
            checkMixer_HD(pageID-24,buffer);
            notifyP_Listeners();
            // Page 31 must not return here, because it also closes the initial load below.
            if (pageID<31) return;
        }
        if (pageID<=7){
            pItem pi;
            // A field is re-read only if its bits lsb..msb changed, e.g. lsb 48 and msb 50 give a
            // 3-bit field. Until all pages have arrived, every field is reported.
            for(Iterator e = params[pageID].values().iterator();e.hasNext();){

                pi=(pItem)e.next();
                int pLen=pi.msb-pi.lsb+1;
                if (DataParser.getValueFromBitStream(buffer,pi.lsb,pLen)!=
                DataParser.getValueFromBitStream(tmpPage,pi.lsb,pLen) ||
                !pagesReady){
                    obj=getParam(pi.key);
                    if (obj != null) addSST(pi.key,obj);
                }

            }
        }

        if (pageID==31){
            // Page 31 is taken as the end of the initial page load, so the derived values are
            // computed once from the now filled pageBuf.
            if (!pagesReady){
                synchronized (syncAllData) {
                    pagesReady=true;
                }
                checkUser();
                int ref=DataParser.getValueFromBitStream(pageBuf[6],64,3);
                // A reference is counted as present only for codes 1..6 in the 3-bit field at bit
                // 64 of page 6; 0 and 7 mean none.
                ref_present=( ref>0 && ref<=6 );
                ref=DataParser.getValueFromBitStream(pageBuf[4],46,2);
                frameDelay=ref;
                getInStatus();
                addSST("vAUDInsert_HD", getAudioInsert(null));
                checkProcampValues(pageBuf[1]);
                changeRgbMode();
                checkCardSystem(true);
                checkCardSystemStatus();
                checkSilence();
                updatePresets(true, false, ServiceStateTable);
            }
        } else
            switch(pageID){
            case 1: if (pagesReady) checkProcampValues(buffer);
                    checkMetaData(buffer);
                    break;
            case 4: if (pagesReady){
                checkCardSystem(false);
                checkCardSystemStatus();
                // Without a reference, horizontal timing is recomputed only when frame delay
                // switches between zero and non-zero, or when vertical timing switches between
                // zero and non-zero or is read for the first time (-1).
                if(!ref_present){
                    boolean updateHTiming = false;
                    int ref=DataParser.getValueFromBitStream(pageBuf[4],46,2);
                    if (frameDelay!=ref && 
                            ((frameDelay==0 && ref>0) || 
                             (frameDelay>0 && ref==0))){
                        frameDelay=ref;
                        updateHTiming=true;
                    }
                    if (frameDelay==0) {
                        ref = DataParser.getValueFromBitStream(pageBuf[4],22,11);
                        if ((ref==0 && vTiming!=0) ||
                            (ref!=0 && vTiming==0) ||
                            vTiming==-1
                        ) {
                            vTiming=ref;
                            updateHTiming=true;
                        }
                    }
                    if (updateHTiming) {
                        updateHTiming_HD_I();
                        addSST("vHTiming_HD",getHTiming(params[4].get("vHTiming_HD")));
                    }
                }
                break;
            }
            case 6: if(pagesReady){
                if(srcSelModified){
                    srcSelModified=false;
                    getInStatus();
                }
                int ref=DataParser.getValueFromBitStream(buffer,64,3);
                // Horizontal timing is refreshed only when reference presence flips, not on every
                // change of the code.
                if( (ref_present && (ref==0 || ref>6)) ||
                (!ref_present && ref>0 && ref<=6) ) {
                    ref_present=(ref>0 && ref<=6);
                    updateHTiming_HD_I();
                    addSST("vHTiming_HD",getHTiming(params[4].get("vHTiming_HD")));
                }
            }
            break;
            case 7: readSerial(buffer);
            }

        // Input status depends on page 0 and on the input-failed flag. Audio insert is resent only
        // when the format itself changed.
        if (pagesReady && (pageID==0 || inputFailedModified)) {
            if(getInStatus())
                 addSST("vAUDInsert_HD",getAudioInsert(null));
            if (inputFailedModified){ inputFailedModified = false;}
        }

        if (pagesReady && pageID==0) checkSilence();
        
        notifyP_Listeners();
    }
    
    /**
     * Returns true only when the input format changed. Status codes sent as avStatusIn: 0..5
     * format, 6 input failed, 7 input error, 8 input error with carrier detect on the selected
     * input, 9 reference mismatch.
     */
    private boolean getInStatus() {
    	boolean changed = false;
    	boolean updateIS = false;
    	int inFormat = DataParser.getValueFromBitStream(pageBuf[0],48,3);
        // Format codes 6 and 7 are ignored and keep the last format.
        if (inFormat<=5 && inFormat_val!=inFormat) {
        	changed = true;
            // Audio insert, hue availability and mixer values are rebuilt only when crossing
            // between formats 0..1 and 2..5, or on the first read. The mixer pages of the new
            // group are replayed from pageBuf.
            if ((inFormat<=1 && inFormat_val>1) || (inFormat>1 && inFormat_val<=1) || inFormat_val==-1) {
            	updateAudioInsert(inFormat);
            	changeParam("vHue_INFO", (inFormat<=1), null);
            	if (inFormat>1)
                    for(int page=16;page<=23;page++)
                        checkMixer_HD(page-16,pageBuf[page]);
            	else
                    for(int page=24;page<=31;page++)
                        checkMixer_HD(page-24,pageBuf[page]);
            }
             
            inFormat_val=inFormat;
            updateHTiming_HD_I();
            addSST("vHTiming_HD",getHTiming(params[4].get("vHTiming_HD")));
            addSST("inFormat", new MTParameter(new Integer(inFormat_val),1,true,1));
            // INPUT_FORMATS has one text per format code 0..5.
            if (inFormat_val>=0 && inFormat_val<INPUT_FORMATS.length) {
            	dispatchAlarm(logID_InputFormat,INPUT_FORMATS[inFormat_val]);
            }
            addSST("vVTiming_HD_INFO",getVTimingI());
            addSST("vVTiming_HD",getVTiming(params[4].get("vVTiming_HD")));
            updateIS = true;
        }           
        int val = -1;
        // While the input is flagged failed, the other error bits and the reference-mismatch alarm
        // are not read, and their cached values stay as they were.
        if (inputFailed_val==1) {
            val=6;
        } else {
            int refMis = DataParser.getValueFromBitStream(pageBuf[0],54,1);
            // The mismatch alarm is dispatched on every pass, not only when the bit changes.
            dispatchAlarm(logID_RefMismatch,refMis);
            int inErr = DataParser.getValueFromBitStream(pageBuf[0],51,1);
            int in1CD = DataParser.getValueFromBitStream(pageBuf[0],56,1);
            int in2CD = DataParser.getValueFromBitStream(pageBuf[0],57,1);
            int inSel = DataParser.getValueFromBitStream(pageBuf[6],49,1);
            // The status code is recomputed only when a contributing bit or the format changed;
            // otherwise val stays -1 and nothing is sent.
            if (inputFailedModified ||
            		updateIS ||
            		refMis_val!=refMis ||
            		inErr_val!=inErr ||
            		in1CD_val!=in1CD ||
            		in2CD_val!=in2CD ||
            		inSel_val!=inSel) {
            	refMis_val=refMis;
            	inErr_val=inErr;
            	in1CD_val=in1CD;
            	in2CD_val=in2CD;
            	inSel_val=inSel;
                if(refMis_val==1) {
                    val=9;
                } else if (inErr_val==1) {
                	if ((in1CD_val==1 && inSel_val==0) || (in2CD_val==1 && inSel_val==1))
                		val=8;
                	else
                		val=7;
                } else val=inFormat_val;
            }
        }
        if (val!=-1 && inStatusVal!=val) {
            // The input-error alarm changes only when crossing between a format code (0..5) and an
            // error code (6..9). Since inStatusVal starts at -1, the first error raises it and the
            // first format does not.
            if (inStatusVal<=5 && val>5 || inStatusVal>5 && val<=5) {
            	dispatchAlarm(logID_InputError,val<=5?0:1);
            }
            inStatusVal=val;
            addSST("avStatusIn", new MTParameter(new Integer(inStatusVal),1,true,1));
        }
        return changed;
    }
}
