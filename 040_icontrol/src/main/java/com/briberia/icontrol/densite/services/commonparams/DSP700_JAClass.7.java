package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.Map;

public class DSP700_JAClass extends GenericParamClass implements GenericControlParameterListener
{
    /**
     * Key prefix per module, indexed by moduleSlot, so moduleSlot must be 0 or 1.
     */
    public static final String[] MODULES = { "dMod1-", "dMod2-" };
    
    int moduleSlot;
    protected int dupUpMixCurrentProc = -1;
    protected int dupUpMixEnabledValue = -1;
    protected int dupUpMixHardDisableValue = -1; // 0-On, 1-Off
    protected int dupLFEEnabledValue = -1;
    protected GenericControlParameterClass dupC_Width;
    protected GenericControlParameterClass dupSurrDepth;
    protected GenericControlParameterClass dupC_LFELevel;
    
    protected GenericControlParameterClass dup2_THRESH;
    protected int dsp700Model;
    protected  GenericControlParameterClass[] jaInputGain=new GenericControlParameterClass[8];
    protected  GenericControlParameterClass[] jaZeroGainZoneAbove=new GenericControlParameterClass[8];
    protected  GenericControlParameterClass[] jaZeroGainZoneBelow=new GenericControlParameterClass[8];
    protected  GenericControlParameterClass[] jaFreezeLevel=new GenericControlParameterClass[8];
    protected  GenericControlParameterClass[] jaSilentLevel=new GenericControlParameterClass[8];
    
    protected  GenericControlParameterClass[] jaMaxGain=new GenericControlParameterClass[8];
    protected  GenericControlParameterClass[] jaTransMaxGain=new GenericControlParameterClass[8];
    protected  GenericControlParameterClass[] jaLimiterPeakLevel=new GenericControlParameterClass[8];
    
    protected int programConfig;
    protected int hardProgConfig=-1;
    protected int[] usedProgramsIndex;
    protected boolean usedProgramsIndexInitialized;
    protected int linkMode=-1;
    protected int ituFilter=-1;
    protected int model;
    protected boolean isDup;
    protected int dupActive=-1;
    
    
    protected String[] CHANNELS_KEY;
    
    protected int version=1;

    protected boolean useS_atCH5;
    
    /**
     * Per-slot cache of what was last published. Slots 0-7 hold the programs, 8 LFE, 9 C, 10 LsRs
     * and 11 upmix. Starting at -1 makes the first call publish every slot, since published values
     * are never -1.
     */
    private int[] rcp200ActivePrg={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    private int[] rcp200BindPrg={-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    
    private byte[] instantLoudnessMsgJA=null;
    
    protected static final String[] ALC_8;
    
    protected static final int[][][] PROG_MAP2;

    protected static final int[][][] PROG_MAP;
    
    /**
     * It says how many channels are used.
     */
    protected static final int[] CHANNEL_COUNT;

    /**
     * Map between hardware program config 
     * and the channels that are active.
     */
    protected static final int [][] CHANNEL_ACTIVE_DUP;
    
    protected static final int[] ALC_8_IDX;
    protected static final int[] ALC_8_DUP_AUTO_IDX;
    protected static final int[] ALC_8_DUP_UP_IDX;
    protected static final int[] ALC_6_IDX;
    protected static final int[] ALC_6_DUP_AUTO_IDX;
    protected static final int[] ALC_6_DUP_UP_IDX;
    protected static final int[] ALC_2_IDX;
    protected static final int[] ALC_2_DUP_AUTO_IDX;
    protected static final int[] ALC_2_DUP_UP_IDX;

    /**
     * Detaching listeners stops the parameter objects from calling back into this instance. Every
     * dup and per-channel entry must be set, or this throws before finishing.
     */
    public void cleanUp() {
        owner = null;
        dupC_Width.setListener(null);
        dupC_Width = null;
        dupSurrDepth.setListener(null);
        dupSurrDepth = null;
        dupC_LFELevel.setListener(null);
        dupC_LFELevel = null;
        dup2_THRESH.setListener(null);
        dup2_THRESH = null;
        for (int i=0;i<8;i++){
            jaInputGain[i].setListener(null);
            jaZeroGainZoneAbove[i].setListener(null);
            jaZeroGainZoneBelow[i].setListener(null);
            jaFreezeLevel[i].setListener(null);
            jaSilentLevel[i].setListener(null);


            jaMaxGain[i].setListener(null);
            jaTransMaxGain[i].setListener(null);
            jaLimiterPeakLevel[i].setListener(null);
        }
    }

    
    
    
    /**
     * LFE level is editable only when the current process is above 1 and LFE is enabled.
     */
    protected void processLfeLevelEnable(Map exMap){
        owner.changeParameterI(exMap,
                MODULES[moduleSlot] + "dDUPLFELevel_INFO",
                dupUpMixCurrentProc>1 && dupLFEEnabledValue==1, null);
    }
    
    public void setDSP700Model(int model){
        this.dsp700Model=model;
    }

    protected void refreshReversionModeInfo(Map exMap) {
        owner.changeParameterI(exMap,
                XVP1801_0073Interface.MODULES[moduleSlot] + "dDUPReversionMode_INFO",
                dupUpMixEnabledValue>=3 && dupActive==1 && model != 12
                , null);
    }
    protected void refreshJAInfo(Map map){
        owner.changeParameterI(map,MODULES[moduleSlot] + "dDUPUpMixHardEnable_INFO",
                isDup, 
                null);
        // The upmix counts as active only on a DUP unit whose hard disable reads 0 (On).
        int dupActive_tmp = isDup && dupUpMixHardDisableValue==0 ? 1 : 0 ;
        boolean refreshPC = false;
        // When the active state flips, the global enable and the upmix info are republished, and
        // the program config is forced to refresh.
        if (dupActive != dupActive_tmp) {
            dupActive=dupActive_tmp;
            map.put(MODULES[moduleSlot] + "dDUPUpMixGlobalEnable",
                    ServiceConstants.IntegerParams[dupActive]);


            refreshUpMixInfo(map);
            refreshPC = true;
        }
        if (dupActive==1){
            boolean isUpMix = (dupUpMixEnabledValue == 1);
            if (model ==16){
                if (isUpMix){
                    // With version 1 the upmix has its own program list; any other version uses
                    // the auto list even when upmix is on.
                    if (version==1){
                        usedProgramsIndex = ALC_8_DUP_UP_IDX;
                    } else {
                        usedProgramsIndex = ALC_8_DUP_AUTO_IDX;
                    }
                } else {
                    usedProgramsIndex = ALC_8_DUP_AUTO_IDX;
                }
            } else if (model ==14){
                if (isUpMix){
                    if (version==1){
                        usedProgramsIndex = ALC_6_DUP_UP_IDX;
                    } else {
                        usedProgramsIndex = ALC_6_DUP_AUTO_IDX;
                    }
                } else {
                    usedProgramsIndex = ALC_6_DUP_AUTO_IDX;
                }
            } else {
                if (isUpMix){
                    usedProgramsIndex = ALC_2_DUP_UP_IDX;
                } else {
                    usedProgramsIndex = ALC_2_DUP_AUTO_IDX;
                }
            }
        } else {
            if (model ==16 || model ==15){ 
                usedProgramsIndex = ALC_8_IDX;
            } else if (model ==14|| model ==13){
              usedProgramsIndex = ALC_6_IDX;
            } else {
               usedProgramsIndex = ALC_2_IDX;
            }
        }
        MTParameter p = (MTParameter) owner.getParameters().get(MODULES[moduleSlot] + "dDSP700JaProgConfig_INFO");
        if (p!=null){
            MTChoiceInfo info = (MTChoiceInfo) p.getValue();
            if (info!=null){
                // The choice list is rebuilt the first time and whenever its size no longer
                // matches the selected index table. Labels always come from ALC_8 through that
                // table.
                if (info.choices.length != usedProgramsIndex.length || !usedProgramsIndexInitialized){
                    usedProgramsIndexInitialized  = true;
                    info.choices =new MTChoice[usedProgramsIndex.length];
                    for (int i=0;i<usedProgramsIndex.length;i++){
                        info.choices[i] = new MTChoice(ALC_8[usedProgramsIndex[i]],null,true);
                    }
                    map.put(MODULES[moduleSlot] + "dDSP700JaProgConfig_INFO",p);
                    refreshPC = true;
                }
            }
        }
        if (refreshPC){
            processProgramConfig(map,true);
        }
    }

    protected void checkUpMixConfig(Map exMap){
        // Only version 2 with an active DUP limits the upmix choices. Choice 2 serves as the
        // marker, so the list must hold at least 3 entries.
        if (version==2 && dupActive==1){
            MTParameter param = (MTParameter) owner.getParameters().get(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO");
            if (param!=null){

                MTChoiceInfo info = (MTChoiceInfo) param.getValue();
                if (info!=null){
                    if (model ==16){
                        // On model 16, program configs 4 and up turn off every choice from index 2
                        // on, and lower configs turn them back on. The parameter is sent only when
                        // the state flips.
                        if (programConfig>=4 && info.choices[2].active){
                            for (int i=2;i<info.choices.length;i++){
                                info.choices[i].active=false;
                            }
                            exMap.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO",param);
                        } else if (programConfig<4 && !info.choices[2].active){
                            for (int i=2;i<info.choices.length;i++){
                                info.choices[i].active=true;
                            }
                            exMap.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO",param);
                        }
                    } else if  (model ==14){
                        // Model 14 uses the same rule with a threshold of 1.
                        if (programConfig>=1 && info.choices[2].active){
                            for (int i=2;i<info.choices.length;i++){
                                info.choices[i].active=false;
                            }
                            exMap.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO",param);
                        } else if (programConfig<1 && !info.choices[2].active){
                            for (int i=2;i<info.choices.length;i++){
                                info.choices[i].active=true;
                            }
                            exMap.put(MODULES[moduleSlot] + "dDUPUpMixEnable_INFO",param);
                        }
                    }
                }
            }
        }
    }
    
    
    protected void refreshUpMixInfo(Map map){
        // Model 12 never offers the upmix. The reversion mode depends on the same inputs, so it is
        // refreshed right after.
        boolean en =dupActive==1 && model != 12;
        owner.changeParameterI(map,
                MODULES[moduleSlot] + "dDUPUpMixEnable_INFO",
                en,null);

        refreshReversionModeInfo(map);
    }

    protected void enableDisableChannels(Map exMap){
        if (dupActive==1 || hardProgConfig<12){
            for(int i=0;i<CHANNELS_KEY.length;i++){
                owner.changeParameterI(exMap,CHANNELS_KEY[i],false, null);  
            }

            // Indexes the table by hardProgConfig, so this branch needs a config already read from
            // the card; the starting value of -1 would throw here.
            int[] list= CHANNEL_ACTIVE_DUP[hardProgConfig];
            // For configs 4 to 7 with S carried on channel 5, the fourth active channel is swapped
            // for index 4. The swap is done on a copy so the shared static table stays unchanged
            // for every other instance.
            if (useS_atCH5 && hardProgConfig>=4 && hardProgConfig<=7){ // 5.1 with S at Ch5
                int[] copyL=new int[list.length];
                System.arraycopy( list,0,copyL,0,list.length); // make a copy of the list
                copyL[3]=4; // Assign the channel 5 to channel 4
                for( int i=0;i<copyL.length;i++){
                    owner.changeParameterI(exMap,CHANNELS_KEY[copyL[i]],true, null);
                }
            } else {
                for( int i=0;i<list.length;i++){
                    owner.changeParameterI(exMap,CHANNELS_KEY[list[i]],true, null);
                }
            }
        } else {
            if (usedProgramsIndex!=null && usedProgramsIndex.length>0){
                // programConfig indexes the choice list built in refreshJAInfo, so it must be
                // below usedProgramsIndex.length. The first chCountUsed channels are enabled and
                // all later ones disabled.
                int chCountUsed= CHANNEL_COUNT[usedProgramsIndex[programConfig]];
                for (int i=0;i<chCountUsed;i++){
                    owner.changeParameterI(exMap,CHANNELS_KEY[i],true, null);
                }
                for (int i=chCountUsed;i<CHANNELS_KEY.length;i++){
                    owner.changeParameterI(exMap,CHANNELS_KEY[i],false, null);
                }
            } else {
                for(int i=0;i<CHANNELS_KEY.length;i++){
                    owner.changeParameterI(exMap,CHANNELS_KEY[i],false, null);  
                }
            }
        }
    }

    private void checkRCP200Programs(Map exMap) {
        try {
            int[] programs = PROG_MAP[0][hardProgConfig];
            boolean isBindPrgChanged = false;
            boolean isActivePrgChanged = false;
            int isActive = 0;

            for(int i=0; i<8 ; i++){
                isActive = (i<programs.length? 1 : 0);
                if(isActive != rcp200ActivePrg[i]){
                    rcp200ActivePrg[i] = isActive;
                    isActivePrgChanged = true;
                    exMap.put(MODULES[moduleSlot]
                            + XVP1801_0073Interface.DSP700_JA_ACTIVE_PGM[i],
                            ServiceConstants.IntegerParams[isActive]);
                }
            }
            // Rows longer than 8 would overwrite bind slots 8 to 10, which hold the fixed
            // LFE/C/LsRs bindings set below.
            for(int i=0; i<programs.length ; i++){
                if(rcp200BindPrg[i] != programs[i]){
                    rcp200BindPrg[i] = programs[i];
                    isBindPrgChanged = true;
                    updateRCP200BindPrograms(i,  programs[i], exMap);
                }
            }

            if(rcp200ActivePrg[11] != dupActive){
                rcp200ActivePrg[11] = dupActive;
                exMap.put(MODULES[moduleSlot] + "dDSP700JaActivePGM1Upmax",
                        ServiceConstants.IntegerParams[rcp200ActivePrg[11]]);
            }


            // Only hardware configs 0 to 3 derive the C, LFE and LsRs flags; other configs publish
            // them as 0.
            boolean isDolby51 = hardProgConfig <= 3;
            int idxProgs = 0;
            int isActivePGM1_C = 0;
            int isActivePGM1_LFE = 0;
            int isActivePGM1_LsRs = 0;
            if (isDolby51) {
                // the program map row depends on the ITU filter and the link mode
                if (ituFilter==0)
                {
                    // With ITU filter 0 the link mode selects the row directly. Otherwise only
                    // link modes 0 and 1 map, to rows 0 and 4, and any other mode falls back to
                    // row 0.
                    if ((linkMode >= 0) && (linkMode <= 7))
                    {
                        idxProgs = linkMode;
                    }
                } else
                {
                    if (linkMode==0)
                    {
                        idxProgs = 0;
                    }else if (linkMode==1)
                    {
                        idxProgs = 4;
                    }
                }

                programs = PROG_MAP2[0][idxProgs];
                // Starts at 1, so the first entry of the row never sets a flag. Values 2, 3 and 4
                // match the bindings C=2, LFE=3 and LsRs=4 below.
                for (int i=1; i<programs.length; i++) {
                    int progNr = programs[i];
                    if (progNr == 2) isActivePGM1_C = 1;
                    else if (progNr == 3) isActivePGM1_LFE = 1;
                    else if (progNr == 4) isActivePGM1_LsRs = 1;
                }
            }

            // dDSP700JaActivePGM1LFE
            if (rcp200ActivePrg[8] != isActivePGM1_LFE) {
                rcp200ActivePrg[8] = isActivePGM1_LFE;
                isActivePrgChanged = true;
                exMap.put(MODULES[moduleSlot] + "dDSP700JaActivePGM1LFE",
                        ServiceConstants.IntegerParams[isActivePGM1_LFE]);
            }

            // dDSP700JaActivePGM1C
            if (rcp200ActivePrg[9] != isActivePGM1_C) {
                rcp200ActivePrg[9] = isActivePGM1_C;
                isActivePrgChanged = true;
                exMap.put(MODULES[moduleSlot] + "dDSP700JaActivePGM1C",
                        ServiceConstants.IntegerParams[isActivePGM1_C]);
            }

            // dDSP700JaActivePGM1LsRs
            if (rcp200ActivePrg[10] != isActivePGM1_LsRs) {
                rcp200ActivePrg[10] = isActivePGM1_LsRs;
                isActivePrgChanged = true;
                exMap.put(MODULES[moduleSlot] + "dDSP700JaActivePGM1LsRs",
                        ServiceConstants.IntegerParams[isActivePGM1_LsRs]);
            }

            if (rcp200BindPrg[8] != 3) {
                rcp200BindPrg[8] = 3;
                isBindPrgChanged = true;
                updateRCP200BindPrograms(8,3, exMap);
            }
            if (rcp200BindPrg[9] != 2) {
                rcp200BindPrg[9] = 2;
                isBindPrgChanged = true;
                updateRCP200BindPrograms(9,2, exMap);
            }
            if (rcp200BindPrg[10] != 4) {
                rcp200BindPrg[10] = 4;
                isBindPrgChanged = true;
                updateRCP200BindPrograms(10,4, exMap);
            }

            // Only a binding change re-runs the loudness enable, while either kind of change
            // resends the loudness update.
            if (isBindPrgChanged) rcp200_processInstantLoudnessEnableJA(exMap);
            if (isBindPrgChanged || isActivePrgChanged) rcp200_processInstantLoudnessUpdateJA(instantLoudnessMsgJA, exMap);
        } catch (Exception e) {
            log.error("checkRCP200Programs-",e);
        }
    }
}
