package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;

import java.util.ArrayList;
import java.util.Map;

/**
 * Parameter handler for the per-program AGC settings of one DSP700 module. It covers eight
 * programs, each with its own byte block, plus the module-wide program configuration and link
 * mode.
 */
public class DSP700_JAClass extends GenericParamClass implements GenericControlParameterListener
{
    /**
     * moduleSlot selects one of these prefixes, and the prefix is prepended to every parameter key
     * sent by this class.
     */
    public static final String[] MODULES = { "dMod1-", "dMod2-" };
    int moduleSlot;

    /**
     * One raw byte block per program, 0..7. processProgramConfig does nothing until block 0 has
     * been received.
     */
    protected byte[][] jaBytes = new byte[8][];
    protected GenericControlParameterClass jaInputGain[] = new GenericControlParameterClass[8];
    protected int[] jaTargetLoudness = new int[8];
    protected GenericControlParameterClass jaZeroGainZoneAbove[] = new GenericControlParameterClass[8];
    protected GenericControlParameterClass jaZeroGainZoneBelow[] = new GenericControlParameterClass[8];
    protected GenericControlParameterClass jaFreezeLevel[] = new GenericControlParameterClass[8];
    protected GenericControlParameterClass jaSilentLevel[] = new GenericControlParameterClass[8];
    protected GenericControlParameterClass jaMaxGain[] = new GenericControlParameterClass[8];
    protected int[] jaReleaseTime = new int[8];
    protected int[] jaBypass = new int[8];
    /**
     * A value of -1 here and below means the card has not reported the setting yet.
     */
    protected int jaMonitor = -1;
    protected int programConfig;
    protected int hardProgConfig = -1;
    protected int[] usedProgramsIndex;
    protected int linkMode = -1;
    protected int ituFilter = -1;
    protected int dupActive = -1;

    protected static final int[][][] PROG_MAP2;

    private static final String[][][] PROG_MAP2_Label;

    protected static final int[][][] PROG_MAP;



    protected void processProgramConfig(Map exMap, boolean callRefreshCh)
    {
        if(usedProgramsIndex==null || jaBytes[0]==null || jaBytes[0].length<=0) return;

        // Byte 13 of program 0's block holds the hard program configuration. The bounds 0..35
        // given to checkRange must match the size of the tables it indexes below, such as
        // IntegerParams[v].
        int v = checkRange(jaBytes[0][13], 0, 35);

        // The link-mode list and the program mapping are rebuilt only when the hard configuration
        // changes, or when the caller forces a refresh.
        if(hardProgConfig!=v || callRefreshCh)
        {
            MTParameter p = (MTParameter)owner.getParameters().get(MODULES[moduleSlot] + "dDSP700JaLinkMode_INFO");
            MTChoiceInfo info = null;

            if(p!=null)
            {
                info = (MTChoiceInfo)p.getValue();

                // Configurations 0..11 offer several link modes. With the ITU filter on, only
                // titles 2 and 6 are offered. With it off, titles 2..9 are offered. If ituFilter
                // is still -1, the choices are left as they are.
                if(v<12)
                {
                    // The list is rebuilt only when its length differs, so a repeat call keeps the
                    // existing MTChoice objects.
                    if(ituFilter==1 && info.choices.length!=2)
                    {
                        info.choices = new MTChoice[2];
                        info.choices[0] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[2], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[2], true);
                        info.choices[1] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[6], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[6], true);
                    }
                    else if(ituFilter==0 && info.choices.length!=8)
                    {
                        info.choices = new MTChoice[8];
                        for(int i=0; i<8; i++)
                        {
                            info.choices[i] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[2+i], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[2+i], true);
                        }
                    }
                }
                else if(v>=12)
                {
                    info.choices = new MTChoice[1];
                    // Configurations 12..27 offer only title 1, and 28..35 offer only title 0, so
                    // the user has nothing to choose.
                    if(v<=27)
                    {
                        info.choices[0] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[1], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[1], true);
                    }
                    else
                    {
                        info.choices[0] = new MTChoice(XVP1801_0073Interface.LINK_MODES_TITLE[0], null, XVP1801_0073Interface.LINK_MODES_TITLE_RCP200[0], true);
                    }
                }

                // The link mode is user-editable only for configurations 0..3. These are the same
                // configurations that processActivePrograms maps through PROG_MAP2.
                info.isActive = (v <= 3);
                p.setEnabled(info.isActive);
            }

            exMap.put(MODULES[moduleSlot] + "dDSP700JaLinkMode_INFO", p);
            hardProgConfig = v;
            // A changed configuration always forces the active-program list to be recomputed
            // below.
            callRefreshCh = true;
            exMap.put(MODULES[moduleSlot] + "dDSP700JaHardProgConfig", ServiceConstants.IntegerParams[v]);
            checkRcp200ChannnelLabelsInfo(hardProgConfig, exMap);
            rcp200_updateLinkModeImage(hardProgConfig, linkMode, ituFilter, exMap);

            // usedProgramsIndex lists the hard configurations by their position in the user-facing
            // list. programConfig is that position, not the raw value. For example, if
            // usedProgramsIndex is {0, 4, 12} and v is 4, then programConfig becomes 1.
            int c = -1;
            for(int i=0; i<usedProgramsIndex.length; i++)
            {
                if(usedProgramsIndex[i]==v)
                {
                    c = i;
                    break;
                }
            }

            // If v is not in usedProgramsIndex, programConfig keeps its old value and the channel
            // enabling is not rerun.
            if(c!=-1)
            {
                programConfig = c;
                exMap.put(MODULES[moduleSlot] + "dDSP700JaProgConfig", new MTParameter(new Integer(programConfig), 1, true, 1));
                enableDisableChannels(exMap);
                checkUpMixConfig(exMap);
            }
        }

        if(callRefreshCh)
        {
            processActivePrograms(exMap);
        }
    }

    protected void processActivePrograms(Map exMap)
    {
        // Each of these fields stays at -1 until the card has reported it. Nothing is published
        // until all four are known, because each one indexes a table below.
        if(ituFilter==-1||hardProgConfig==-1||linkMode==-1||dupActive==-1) return;

        // Update Active Programs
        ArrayList l = new ArrayList();

        int[] programs = null;
        // For hard configurations 0..3, the programs come from PROG_MAP2, selected by duplication
        // state and link mode, and labels are sent with them.
        if(hardProgConfig<=3)
        {
            int idx = 0;
            // With the ITU filter off, idx equals linkMode for 0..7. With it on, linkMode 1
            // selects row 4. In both cases, any other value leaves idx at 0.
            if(ituFilter==0)
            {
                if(linkMode==0)
                {
                    idx=0;
                }
                else if(linkMode==1)
                {
                    idx=1;
                }
                else if(linkMode==2)
                {
                    idx=2;
                }
                else if(linkMode==3)
                {
                    idx=3;
                }
                else if(linkMode==4)
                {
                    idx=4;
                }
                else if(linkMode==5)
                {
                    idx=5;
                }
                else if(linkMode==6)
                {
                    idx=6;
                }
                else if(linkMode==7)
                {
                    idx=7;
                }
            }
            else
            {
                if(linkMode==0)
                {
                    idx=0;
                }
                else if(linkMode==1)
                {
                    idx=4;
                }
            }

            String[] labels = null;

            if(hardProgConfig==0)
            {
                programs = PROG_MAP2[dupActive][idx];
                labels = PROG_MAP2_Label[dupActive][idx];
            }
            else if(hardProgConfig==1||hardProgConfig==2)
            {
                programs = new int[PROG_MAP2[dupActive][idx].length+1];
                System.arraycopy(PROG_MAP2[dupActive][idx], 0, programs, 0, PROG_MAP2[dupActive][idx].length);
                programs[programs.length-1]=6;
                labels = new String[programs.length];
                System.arraycopy(PROG_MAP2_Label[dupActive][idx], 0, labels, 0, PROG_MAP2[dupActive][idx].length);
                labels[programs.length-1]="PGM2";
            }
            else
            {
                programs = new int[PROG_MAP2[dupActive][idx].length+2];
                System.arraycopy(PROG_MAP2[dupActive][idx], 0, programs, 0, PROG_MAP2[dupActive][idx].length);
                programs[programs.length-2]=6;
                programs[programs.length-1]=7;
                labels = new String[programs.length];
                System.arraycopy(PROG_MAP2_Label[dupActive][idx], 0, labels, 0, PROG_MAP2[dupActive][idx].length);
                labels[programs.length-2]="PGM2";
                labels[programs.length-1]="PGM3";
            }

            // The list holds the program array first and the label array second. For
            // configurations above 3, only the program array is added, so readers must check the
            // list size before reading labels.
            l.add(programs);
            l.add(labels);
        }

        if(programs==null)
        {
            // Configurations above 3 take their programs directly from PROG_MAP, indexed by the
            // raw hard configuration, so that table needs a row for every value up to 35.
            programs = PROG_MAP[dupActive][hardProgConfig];
            l.add(programs);
        }

        checkRCP200Programs(exMap);
        exMap.put(MODULES[moduleSlot] + "dDSP700JaActiveProg", new MTParameter(l, 1, true, 1));
    }

    public void setDSP700_JA_INPUT_GAIN_0(String type, Object val)
    {
        // Input gain for program 0. The shared parameter object handles range and encoding. The
        // other seven setters differ only in the program index.
        jaInputGain[0].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_INPUT_GAIN_1(String type, Object val)
    {
        jaInputGain[1].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_INPUT_GAIN_2(String type, Object val)
    {
        jaInputGain[2].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_INPUT_GAIN_3(String type, Object val)
    {
        jaInputGain[3].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_INPUT_GAIN_4(String type, Object val)
    {
        jaInputGain[4].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_INPUT_GAIN_5(String type, Object val)
    {
        jaInputGain[5].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_INPUT_GAIN_6(String type, Object val)
    {
        jaInputGain[6].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_INPUT_GAIN_7(String type, Object val)
    {
        jaInputGain[7].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_TARGET_LOUDNESS_0(String type, Object val)
    {
        // The per-program setters all delegate with their program index, 0..7.
        setDSP700_JA_TARGET_LOUDNESS(0, type, val);
    }

    public void setDSP700_JA_TARGET_LOUDNESS_1(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(1, type, val);
    }

    public void setDSP700_JA_TARGET_LOUDNESS_2(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(2, type, val);
    }

    public void setDSP700_JA_TARGET_LOUDNESS_3(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(3, type, val);
    }

    public void setDSP700_JA_TARGET_LOUDNESS_4(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(4, type, val);
    }

    public void setDSP700_JA_TARGET_LOUDNESS_5(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(5, type, val);
    }

    public void setDSP700_JA_TARGET_LOUDNESS_6(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(6, type, val);
    }

    public void setDSP700_JA_TARGET_LOUDNESS_7(String type, Object val)
    {
        setDSP700_JA_TARGET_LOUDNESS(7, type, val);
    }

    /**
     * Target loudness is kept as 0..22 but written to byte 5 with an offset of 10. For example, 0
     * is sent as 10 and 22 is sent as 32.
     */
    public void setDSP700_JA_TARGET_LOUDNESS(int idx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), jaTargetLoudness[idx], 0, 22);

        // Integer.MAX_VALUE from getNewIntVal means there is no value to send, so nothing is
        // written.
        if(v==Integer.MAX_VALUE)
            return;

        setJAMsg(idx, 5, v+10, MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_TARGET_LOUDNESS[idx]);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_0(String type, Object val)
    {
        // The plain ZERO_GAIN_ZONE setters drive the "above" zone, and the _B_ setters drive the
        // "below" zone.
        jaZeroGainZoneAbove[0].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_1(String type, Object val)
    {
        jaZeroGainZoneAbove[1].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_2(String type, Object val)
    {
        jaZeroGainZoneAbove[2].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_3(String type, Object val)
    {
        jaZeroGainZoneAbove[3].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_4(String type, Object val)
    {
        jaZeroGainZoneAbove[4].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_5(String type, Object val)
    {
        jaZeroGainZoneAbove[5].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_6(String type, Object val)
    {
        jaZeroGainZoneAbove[6].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_7(String type, Object val)
    {
        jaZeroGainZoneAbove[7].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_B_0(String type, Object val)
    {
        jaZeroGainZoneBelow[0].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_B_1(String type, Object val)
    {
        jaZeroGainZoneBelow[1].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_B_2(String type, Object val)
    {
        jaZeroGainZoneBelow[2].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_B_3(String type, Object val)
    {
        jaZeroGainZoneBelow[3].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_B_4(String type, Object val)
    {
        jaZeroGainZoneBelow[4].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_B_5(String type, Object val)
    {
        jaZeroGainZoneBelow[5].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_B_6(String type, Object val)
    {
        jaZeroGainZoneBelow[6].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_ZERO_GAIN_ZONE_B_7(String type, Object val)
    {
        jaZeroGainZoneBelow[7].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_FREEZE_LEVEL_0(String type, Object val)
    {
        jaFreezeLevel[0].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_FREEZE_LEVEL_1(String type, Object val)
    {
        jaFreezeLevel[1].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_FREEZE_LEVEL_2(String type, Object val)
    {
        jaFreezeLevel[2].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_FREEZE_LEVEL_3(String type, Object val)
    {
        jaFreezeLevel[3].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_FREEZE_LEVEL_4(String type, Object val)
    {
        jaFreezeLevel[4].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_FREEZE_LEVEL_5(String type, Object val)
    {
        jaFreezeLevel[5].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_FREEZE_LEVEL_6(String type, Object val)
    {
        jaFreezeLevel[6].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_FREEZE_LEVEL_7(String type, Object val)
    {
        jaFreezeLevel[7].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_SILENT_LEVEL_0(String type, Object val)
    {
        jaSilentLevel[0].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_SILENT_LEVEL_1(String type, Object val)
    {
        jaSilentLevel[1].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_SILENT_LEVEL_2(String type, Object val)
    {
        jaSilentLevel[2].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_SILENT_LEVEL_3(String type, Object val)
    {
        jaSilentLevel[3].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_SILENT_LEVEL_4(String type, Object val)
    {
        jaSilentLevel[4].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_SILENT_LEVEL_5(String type, Object val)
    {
        jaSilentLevel[5].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_SILENT_LEVEL_6(String type, Object val)
    {
        jaSilentLevel[6].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_SILENT_LEVEL_7(String type, Object val)
    {
        jaSilentLevel[7].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_MAX_GAIN_0(String type, Object val)
    {
        jaMaxGain[0].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_MAX_GAIN_1(String type, Object val)
    {
        jaMaxGain[1].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_MAX_GAIN_2(String type, Object val)
    {
        jaMaxGain[2].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_MAX_GAIN_3(String type, Object val)
    {
        jaMaxGain[3].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_MAX_GAIN_4(String type, Object val)
    {
        jaMaxGain[4].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_MAX_GAIN_5(String type, Object val)
    {
        jaMaxGain[5].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_MAX_GAIN_6(String type, Object val)
    {
        jaMaxGain[6].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_MAX_GAIN_7(String type, Object val)
    {
        jaMaxGain[7].setParameterValue(type, (Integer)val);
    }

    public void setDSP700_JA_RELEASE_TIME_0(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(0, type, val);
    }

    public void setDSP700_JA_RELEASE_TIME_1(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(1, type, val);
    }

    public void setDSP700_JA_RELEASE_TIME_2(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(2, type, val);
    }

    public void setDSP700_JA_RELEASE_TIME_3(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(3, type, val);
    }

    public void setDSP700_JA_RELEASE_TIME_4(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(4, type, val);
    }

    public void setDSP700_JA_RELEASE_TIME_5(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(5, type, val);
    }

    public void setDSP700_JA_RELEASE_TIME_6(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(6, type, val);
    }

    public void setDSP700_JA_RELEASE_TIME_7(String type, Object val)
    {
        setDSP700_JA_RELEASE_TIME(7, type, val);
    }

    /**
     * Release time is kept as 0..9. Its largest value, 9, fits in the four bits below the bypass
     * flag.
     */
    public void setDSP700_JA_RELEASE_TIME(int idx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), jaReleaseTime[idx], 0, 9);

        if(v==Integer.MAX_VALUE)
            return;

        // byte 10: release time in the low bits, bypass at bit 4; program 0 also carries monitor (bit 5) and ITU filter (bit 6)
        v |= (jaBypass[idx]<<4);
        // Only program 0's byte 10 carries the monitor and ITU filter bits. Other programs send
        // just release time and bypass.
        if(idx==0)
        {
            v |= (jaMonitor<<5);
            v |= (ituFilter<<6);
        }

        setJAMsg(idx, 10, v, MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_RELEASE_TIME[idx]);
    }

    /**
     * The ITU filter exists only on program 0. It shares byte 10 with release time, bypass and
     * monitor, so the whole byte is rebuilt from cached values to keep those settings unchanged.
     */
    public void setDSP700_JA_AGC_ITU_FILER_ENABLED(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ituFilter, 0, 1);

        if(v==Integer.MAX_VALUE)
            return;

        // The ITU filter takes bit 6, and the others come from program 0's cached state. For
        // example, release 3, bypass 1, monitor 0 and filter 1 give 3 | 16 | 0 | 64 = 83.
        v = jaReleaseTime[0] | (jaBypass[0]<<4) | (jaMonitor<<5) | (v<<6);

        setJAMsg(0, 10, v, MODULES[moduleSlot] + "aJAAgcITUFilterEnabledPGM1");
    }

    public void setDSP700_JA_DSP700_JA_BYPASS_0(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(0, type, val);
    }

    public void setDSP700_JA_DSP700_JA_BYPASS_1(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(1, type, val);
    }

    public void setDSP700_JA_DSP700_JA_BYPASS_2(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(2, type, val);
    }

    public void setDSP700_JA_DSP700_JA_BYPASS_3(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(3, type, val);
    }

    public void setDSP700_JA_DSP700_JA_BYPASS_4(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(4, type, val);
    }

    public void setDSP700_JA_DSP700_JA_BYPASS_5(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(5, type, val);
    }

    public void setDSP700_JA_DSP700_JA_BYPASS_6(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(6, type, val);
    }

    public void setDSP700_JA_DSP700_JA_BYPASS_7(String type, Object val)
    {
        setDSP700_JA_DSP700_JA_BYPASS(7, type, val);
    }

    /**
     * Bypass is bit 4 of byte 10, shared with release time. The byte is rebuilt from the cached
     * release time so that value is kept.
     */
    public void setDSP700_JA_DSP700_JA_BYPASS(int idx, String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), jaBypass[idx], 0, 1);

        if(v==Integer.MAX_VALUE)
            return;

        v = jaReleaseTime[idx] | (v<<4);
        if(idx==0)
        {
            v |= (jaMonitor<<5);
            v |= (ituFilter<<6);
        }

        // Because bypass lives in the release-time byte, the message goes out under that program's
        // release-time parameter name.
        setJAMsg(idx, 10, v, MODULES[moduleSlot] + XVP1801_0073Interface.DSP700_JA_RELEASE_TIME[idx]);
    }
}
