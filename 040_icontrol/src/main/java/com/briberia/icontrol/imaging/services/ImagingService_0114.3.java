package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.HashMap;
import java.util.Iterator;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * Service for the card with ID 114. The module reports its state in 8 pages. Each page's raw bits
 * are cached, and only the parameters whose bits changed are pushed to listeners.
 */
public class ImagingService_0114 extends MTGenImagingService_1
    implements UAP712i_0114Interface
{

    /**
     * Every cached bit field starts at -1, which no unsigned bit read can equal. That way the
     * first message for each page always counts as a change and fills in the derived statuses.
     */
    public ImagingService_0114()
    {
        params = new HashMap[8];
        infoStatic = new HashMap();
        infoDynamic = new HashMap();
        virtualParams = new HashMap();
        v_osr = -1;
        v_isr1 = -1;
        v_isr2 = -1;
        test1 = -1;
        test2 = -1;
        mute1 = -1;
        mute2 = -1;
        mute3 = -1;
        mute4 = -1;
        mute12 = false;
        mute34 = false;
        mute1234 = false;
        muteMonitoring = false;
        muteMonit1 = -1;
        muteMonit2 = -1;
        // One flag per page, set once that page has been received. Combined statuses and
        // cross-page refreshes wait on these flags.
        pagesReady = (new boolean[] {
            false, false, false, false, false, false, false, false
        });
        chan1Enabled = -1;
        chan2Enabled = -1;
        noLockAES1 = -1;
        noLockAES2 = -1;
        noSig_ana1 = -1;
        noSig_ana2 = -1;
        noSig_dig1 = -1;
        noSig_dig2 = -1;
        ov_ana1 = -1;
        ov_ana2 = -1;
        ov_1 = -1;
        ov_2 = -1;
        in1Sel = -1;
        in2Sel = -1;
        ov_out1 = -1;
        ov_out2 = -1;
        ov_mntr = -1;
        mntrEnabled = -1;
        ovMntrAlarmEnabled = -1;
        refSource = -1;
        refABUS = -1;
        refBNC = -1;
        isr1_val = -1;
        isr2_val = -1;
        wl1_val = -1;
        wl2_val = -1;
        emph1_val = -1;
        emph2_val = -1;
        updateRcpAes = (new boolean[] {
            false, false
        });
        updateRcpOAes = (new boolean[] {
            false, false
        });
        v_monitenbl = -1;
        allDataInProgress = false;
    }

    /**
     * Builds the lookup entries for this slot. The physical group is made from the frame type,
     * frame ID and slot decoded from the token.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)
    {
        System.out.println("Card ID 114 FOUND!");
        setModuleParameters(8, 80, 5);
        Entry entries[] = {
            new Name("UAP-712i ID 114"), new Comment("Dual Universal Audio Processor"), new BasicServiceType("UAP-712i_114"), new MirandaServiceStatus("OK"),
            new PhysicalGroup("RACK 0", (new StringBuilder()).append(tokenHandler.getStringFrameTypeFromMessageToken(token)).append(" ").append(tokenHandler.getFrameIDFromMessageToken(token)).toString(), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))), new LogicalGroup("Grp0", "Fct0"), new ServiceInfo("UAP-712i_0114", "Sample Video Devices Ltd", "Sample Video Devices Ltd", "1.00", "UAP712i", "0289-9900-102")
        };
        serviceType = "UAP-712i_114";
        // serviceType must be assigned before initProtocol, which is handed the finished entry
        // list.
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, entries, new MTAudioProxy(this, nameList, 2));
    }

    /**
     * Returns a snapshot of every known value. Items whose getter returns null are left out, so
     * their keys are absent rather than mapped to null.
     */
    public Object getServiceDataObject()
    {
        HashMap allParams = new HashMap();
        // allDataInProgress is true only while the snapshot is being gathered under the lock.
        synchronized(this)
        {
            allDataInProgress = true;
            Object value = null;
            for(int i = 0; i < 8; i++)
            {
                for(Iterator iterator = params[i].values().iterator(); iterator.hasNext();)
                {
                    pItem item = (pItem)iterator.next();
                    value = getParam(item.key);
                    if(value != null)
                        allParams.put(item.key, value);
                }

            }

            Iterator iterator1 = infoDynamic.values().iterator();
            do
            {
                if(!iterator1.hasNext())
                    break;
                pItem item = (pItem)iterator1.next();
                value = getParam(item.key);
                if(value != null)
                    allParams.put(item.key, value);
            } while(true);
            iterator1 = virtualParams.values().iterator();
            do
            {
                if(!iterator1.hasNext())
                    break;
                pItem item = (pItem)iterator1.next();
                value = getParam(item.key);
                if(value != null)
                    allParams.put(item.key, value);
            } while(true);
            // Put order decides which value wins when a key is duplicated. Static info overrides
            // page and virtual values, the RCP AES characters override static info, and the alarm
            // group is written last.
            allParams.putAll(infoStatic);
            allParams.putAll(getRcpAesChars());
            allParams.put("dServiceAlarmGroup", alarmGrp);
            allDataInProgress = false;
        }
        return allParams;
    }

    /**
     * Handles one page pushed by the module. The page number sits in bits 16 to 18, so it is
     * always in the range 0 to 7, matching the 8 page maps and flags.
     */
    public void notificationFromTheModule(String token, byte data[], int messageType)
    {
        boolean updateClient = false;
        byte currentPage[] = new byte[10];
        int pageID = DataParser.getValueFromBitStream(data, 16, 3);
        // The table collects only the changes found in this message and is sent to listeners at
        // the end.
        ServiceStateTable.clear();
        // The previous page contents must be copied out before the new data overwrites pageBuf.
        // Change detection compares against this copy. The copy holds at most 10 bytes, so a
        // longer cached page would make arraycopy throw.
        System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
        synchronized(pageBuf)
        {
            System.arraycopy(data, 0, pageBuf[pageID], 0, data.length);
        }
        // a parameter is reported when its bits changed, or always until the service is ready
        for(Iterator iterator = params[pageID].values().iterator(); iterator.hasNext();)
        {
            pItem item = (pItem)iterator.next();
            // Field width in bits. For example, lsb 20 and msb 22 give 3 bits.
            int size = (item.msb - item.lsb) + 1;
            if(DataParser.getValueFromBitStream(data, item.lsb, size) != DataParser.getValueFromBitStream(currentPage, item.lsb, size) || !serviceReady)
            {
                ServiceStateTable.put(item.key, getParam(item.key));
                updateClient = true;
            }
        }

        boolean updateIS1 = false;
        boolean updateIS2 = false;
        boolean updateOS1 = false;
        boolean updateOS2 = false;
        boolean updateMntrStatus = false;
        boolean updateRefStatus = false;
        if(pageID == 0)
        {
            boolean updateISR1 = false;
            boolean updateISR2 = false;
            boolean updateWL1 = false;
            boolean updateWL2 = false;
            int tmp = DataParser.getValueFromBitStream(data, 22, 1);
            if(noLockAES1 != tmp)
            {
                noLockAES1 = tmp;
                updateIS1 = true;
                updateISR1 = true;
                updateWL1 = true;
                // Emphasis depends on page 4 data, so it is refreshed only after page 4 has
                // arrived. The same applies to page 7 for AES 2.
                if(pagesReady[4])
                    ServiceStateTable.put("aEmphAES1", getEMPH1(null));
            }
            tmp = DataParser.getValueFromBitStream(data, 23, 1);
            if(noLockAES2 != tmp)
            {
                noLockAES2 = tmp;
                updateIS2 = true;
                updateISR2 = true;
                updateWL2 = true;
                if(pagesReady[7])
                    ServiceStateTable.put("aEmphAES2", getEMPH2(null));
            }
            tmp = DataParser.getValueFromBitStream(data, 38, 2);
            if(noSig_ana1 != tmp)
            {
                noSig_ana1 = tmp;
                updateIS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 40, 2);
            if(noSig_ana2 != tmp)
            {
                noSig_ana2 = tmp;
                updateIS2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 42, 2);
            if(noSig_dig1 != tmp)
            {
                noSig_dig1 = tmp;
                updateIS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 44, 2);
            if(noSig_dig2 != tmp)
            {
                noSig_dig2 = tmp;
                updateIS2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 24, 2);
            if(ov_ana1 != tmp)
            {
                ov_ana1 = tmp;
                updateIS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 26, 2);
            if(ov_ana2 != tmp)
            {
                ov_ana2 = tmp;
                updateIS2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 28, 2);
            if(ov_1 != tmp)
            {
                ov_1 = tmp;
                updateIS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 30, 2);
            if(ov_2 != tmp)
            {
                ov_2 = tmp;
                updateIS2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 32, 2);
            if(ov_out1 != tmp)
            {
                ov_out1 = tmp;
                updateOS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 34, 2);
            if(ov_out2 != tmp)
            {
                ov_out2 = tmp;
                updateOS2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 36, 2);
            if(ov_mntr != tmp)
            {
                ov_mntr = tmp;
                updateMntrStatus = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 46, 1);
            if(refABUS != tmp)
            {
                refABUS = tmp;
                updateRefStatus = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 47, 3);
            if(refBNC != tmp)
            {
                refBNC = tmp;
                updateRefStatus = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 53, 10);
            if(isr1_val != tmp)
            {
                isr1_val = tmp;
                updateISR1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 63, 10);
            if(isr2_val != tmp)
            {
                isr2_val = tmp;
                updateISR2 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 73, 3);
            if(wl1_val != tmp)
            {
                wl1_val = tmp;
                updateWL1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 76, 3);
            if(wl2_val != tmp)
            {
                wl2_val = tmp;
                updateWL2 = true;
            }
            // Sample rate and word length are re-read when either their own bits or the lock state
            // changed.
            if(updateISR1)
                ServiceStateTable.put("aSampleRateInAES1", getAes1isr(null));
            if(updateISR2)
                ServiceStateTable.put("aSampleRateInAES2", getAes2isr(null));
            if(updateWL1)
                ServiceStateTable.put("aWordLenAES1", getWL1(null));
            if(updateWL2)
                ServiceStateTable.put("aWordLenAES2", getWL2(null));
            // Bits 53 to 62 are cached twice. isr1_val drives the sample rate display, while
            // v_isr1 drives the delay refresh. These AES 1 delay fields are refreshed only when
            // v_osr is 4 or 5 and page 1 has been seen.
            tmp = DataParser.getValueFromBitStream(data, 53, 10);
            if(v_isr1 != tmp)
            {
                v_isr1 = tmp;
                if(pagesReady[1] && (v_osr == 4 || v_osr == 5))
                {
                    ServiceStateTable.put("aDelayLevelAES1_INFO", getDly1Info(null));
                    ServiceStateTable.put("aDelayLevelAES1", getDly1(params[2].get("aDelayLevelAES1")));
                }
            }
            tmp = DataParser.getValueFromBitStream(data, 63, 10);
            if(v_isr2 != tmp)
            {
                v_isr2 = tmp;
                if(pagesReady[1] && (v_osr == 4 || v_osr == 5))
                {
                    ServiceStateTable.put("aDelayLevelAES2_INFO", getDly2Info(null));
                    ServiceStateTable.put("aDelayLevelAES2", getDly1(params[5].get("aDelayLevelAES2")));
                }
            }
            // Marked ready only after the comparisons, so the -1 start values still force the
            // first refresh.
            pagesReady[0] = true;
        }
        if(pageID == 1)
        {
            int tmp = DataParser.getValueFromBitStream(data, 39, 1);
            // Bit 39 is tracked both here and in mntrEnabled. This copy refreshes the monitoring
            // choices, and that one refreshes the monitoring status.
            if(v_monitenbl != tmp)
            {
                v_monitenbl = tmp;
                ServiceStateTable.put("aLvlOutL_INFO", getMonLevelLChoice(null));
                ServiceStateTable.put("aLvlOutR_INFO", getMonLevelRChoice(null));
                ServiceStateTable.put("dRCP_MonitMute_INFO", getRCPMonMuteChoice(null));
                ServiceStateTable.put("dRCP_MonitMute", getRCPMuteMon(null));
            }
            tmp = DataParser.getValueFromBitStream(data, 20, 1);
            if(chan1Enabled != tmp)
            {
                chan1Enabled = tmp;
                updateIS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 21, 1);
            if(chan2Enabled != tmp)
            {
                chan2Enabled = tmp;
                updateIS2 = true;
                updateOS1 = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 22, 2);
            if(in1Sel != tmp)
            {
                in1Sel = tmp;
                updateIS1 = true;
                updateOS2 = true;
                Object status = getInput1LStatus(null);
                if(status != null)
                    ServiceStateTable.put("aNoSignalIn1L", status);
                status = getInput1RStatus(null);
                if(status != null)
                    ServiceStateTable.put("aNoSignalIn1R", status);
            }
            tmp = DataParser.getValueFromBitStream(data, 24, 2);
            if(in2Sel != tmp)
            {
                in2Sel = tmp;
                updateIS2 = true;
                Object status = getInput2LStatus(null);
                if(status != null)
                    ServiceStateTable.put("aNoSignalIn2L", status);
                status = getInput2RStatus(null);
                if(status != null)
                    ServiceStateTable.put("aNoSignalIn2R", status);
            }
            tmp = DataParser.getValueFromBitStream(data, 39, 1);
            if(mntrEnabled != tmp)
            {
                mntrEnabled = tmp;
                updateMntrStatus = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 40, 1);
            if(ovMntrAlarmEnabled != tmp)
            {
                ovMntrAlarmEnabled = tmp;
                updateMntrStatus = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 31, 1);
            if(refSource != tmp)
            {
                refSource = tmp;
                updateRefStatus = true;
            }
            boolean updateMuteMonit = false;
            tmp = DataParser.getValueFromBitStream(data, 44, 1);
            if(tmp != muteMonit1)
            {
                muteMonit1 = tmp;
                updateMuteMonit = true;
            }
            tmp = DataParser.getValueFromBitStream(data, 45, 1);
            if(tmp != muteMonit2)
            {
                muteMonit2 = tmp;
                updateMuteMonit = true;
            }
            if(updateMuteMonit)
            {
                // muteMonitoring ends up true only when both bits are 1. Both 0, or a mismatch
                // such as 1 and 0, make it false. The value is sent only when it actually flips.
                if(muteMonit1 == 1 && muteMonit2 == 1 && !muteMonitoring || muteMonit1 == 0 && muteMonit2 == 0 && muteMonitoring)
                {
                    muteMonitoring = !muteMonitoring;
                    ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
                }
                if(muteMonit1 != muteMonit2 && muteMonitoring)
                {
                    muteMonitoring = !muteMonitoring;
                    ServiceStateTable.put("aMonitMuteOut", getMuteMonitoring(null));
                }
                ServiceStateTable.put("dRCP_MonitMute", getRCPMuteMon(null));
            }
            // The 3-bit output sample rate, 0 to 7. A change refreshes each channel's delay info
            // at once, and the delay value only once that channel's page (2 or 5) has been
            // received.
            tmp = DataParser.getValueFromBitStream(data, 26, 3);
            if(tmp != v_osr)
            {
                v_osr = tmp;
                ServiceStateTable.put("aDelayLevelAES1_INFO", getDly1Info(null));
                if(pagesReady[2])
                    ServiceStateTable.put("aDelayLevelAES1", getDly1(params[2].get("aDelayLevelAES1")));
                ServiceStateTable.put("aDelayLevelAES2_INFO", getDly2Info(null));
                if(pagesReady[5])
                    ServiceStateTable.put("aDelayLevelAES2", getDly2(params[5].get("aDelayLevelAES2")));
            }
            // One-shot request. It is cleared after a single refresh.
            if(updateRcpMntr)
            {
                ServiceStateTable.put("dRCP_SelMon", getRCPSelMon(null));
                updateRcpMntr = false;
            }
            pagesReady[1] = true;
        }
        // Input, output, monitoring and reference statuses combine fields from pages 0 and 1. They
        // are computed only after both pages have arrived. The flags reflect changes from the
        // current message alone.
        if(pagesReady[0] && pagesReady[1])
        {
            if(updateIS1)
                ServiceStateTable.put("aStatusIn1", getInput1Status(null));
            if(updateIS2)
                ServiceStateTable.put("aStatusIn2", getInput2Status(null));
            if(updateIS1 || updateIS2)
                ServiceStateTable.put("aSrcSelIn", getSrcSel(null));
            if(updateOS1)
                ServiceStateTable.put("aStatusOut1", getOutput1Status(null));
            if(updateOS2)
                ServiceStateTable.put("aStatusOut2", getOutput2Status(null));
            if(updateMntrStatus)
            {
                // aSel_INFO must be present in infoStatic. Its enabled state is made to follow
                // mntrEnabled, and the shared object itself is modified before being reported.
                MTParameter param = (MTParameter)infoStatic.get("aSel_INFO");
                boolean enabled = param.isEnabled();
                if(enabled && mntrEnabled == 0 || !enabled && mntrEnabled == 1)
                {
                    param.setEnabled(!enabled);
                    ServiceStateTable.put("aSel_INFO", param);
                }
                ServiceStateTable.put("avMonitStatus", processDBMonitoring(null));
            }
            if(updateRefStatus)
                ServiceStateTable.put("avRefStatus", getDBRefStatus(null));
        }
        if(pageID == 2)
        {
            int tmp = DataParser.getValueFromBitStream(data, 20, 1);
            if(test1 != tmp)
            {
                test1 = tmp;
                ServiceStateTable.put("aTest12", getTest12(null));
            }
            tmp = DataParser.getValueFromBitStream(data, 36, 1);
            // mute1 and mute2 are stored without a flag. The combined check below runs on every
            // page 2 message and reports only actual flips.
            if(mute1 != tmp)
                mute1 = tmp;
            tmp = DataParser.getValueFromBitStream(data, 37, 1);
            if(mute2 != tmp)
                mute2 = tmp;
            // mute12 is true only when both mute bits are 1.
            if(mute1 == 1 && mute2 == 1 && !mute12 || mute1 == 0 && mute2 == 0 && mute12)
            {
                mute12 = !mute12;
                ServiceStateTable.put("aMuteOut1", getMute12(null));
            }
            if(mute1 != mute2 && mute12)
            {
                mute12 = !mute12;
                ServiceStateTable.put("aMuteOut1", getMute12(null));
            }
            // One-shot flags for channel 1. Each is cleared once its level has been reported from
            // this page.
            if(updateRcpAes[0])
            {
                updateRcpAes[0] = false;
                ServiceStateTable.put("aLvlInCh1", rcpGetI1(null));
            }
            if(updateRcpOAes[0])
            {
                ServiceStateTable.put("aLvlOutCh1", rcpGetO1(null));
                updateRcpOAes[0] = false;
            }
            pagesReady[2] = true;
        }
        if(pageID == 3)
            pagesReady[3] = true;
        if(pageID == 4)
        {
            int tmp = DataParser.getValueFromBitStream(data, 22, 2);
            if(emph1_val != tmp)
            {
                emph1_val = tmp;
                ServiceStateTable.put("aEmphAES1", getEMPH1(null));
            }
            pagesReady[4] = true;
        }
        if(pageID == 5)
        {
            int tmp = DataParser.getValueFromBitStream(data, 20, 1);
            if(test2 != tmp)
            {
                test2 = tmp;
                ServiceStateTable.put("aTest12", getTest12(null));
            }
            tmp = DataParser.getValueFromBitStream(data, 36, 1);
            if(mute3 != tmp)
                mute3 = tmp;
            tmp = DataParser.getValueFromBitStream(data, 37, 1);
            if(mute4 != tmp)
                mute4 = tmp;
            // Same rule as mute12: true only when both bits are 1.
            if(mute3 == 1 && mute4 == 1 && !mute34 || mute3 == 0 && mute4 == 0 && mute34)
            {
                mute34 = !mute34;
                ServiceStateTable.put("aMuteOut2", getMute34(null));
            }
            if(mute3 != mute4 && mute34)
            {
                mute34 = !mute34;
                ServiceStateTable.put("aMuteOut2", getMute34(null));
            }
            if(updateRcpAes[1])
            {
                ServiceStateTable.put("aLvlInCh2", rcpGetI2(null));
                updateRcpAes[1] = false;
            }
            if(updateRcpOAes[1])
            {
                ServiceStateTable.put("aLvlOutCh2", rcpGetO2(null));
                updateRcpOAes[1] = false;
            }
            pagesReady[5] = true;
        }
        if(pageID == 6)
            pagesReady[6] = true;
        if(pageID == 7)
        {
            int tmp = DataParser.getValueFromBitStream(data, 22, 2);
            if(emph2_val != tmp)
            {
                emph2_val = tmp;
                ServiceStateTable.put("aEmphAES2", getEMPH2(null));
            }
            pagesReady[7] = true;
        }
        // The all-outputs mute is true only when both pairs are muted. It is evaluated only after
        // pages 2 and 5 have both arrived, so the -1 start values cannot count as unmuted pairs.
        if(pagesReady[2] && pagesReady[5] && (mute12 && mute34 && !mute1234 || (!mute12 || !mute34) && mute1234))
        {
            mute1234 = !mute1234;
            ServiceStateTable.put("aMuteOutAll", getMute1234(null));
        }
        // Listeners are notified only when this message produced at least one entry.
        if(updateClient || ServiceStateTable.size() != 0)
            notifyProxyListeners();
        // Log processing starts once page 5 has been seen. The handlers are numbered from 1, so
        // page 0 goes to processLogPage1, page 2 to processLogPage3 and page 5 to processLogPage6.
        if(pagesReady[5])
        {
            if(pageID == 0)
                processLogPage1(data);
            else
            if(pageID == 2)
                processLogPage3(data);
            else
            if(pageID == 5)
                processLogPage6(data);
        }
    }

    /**
     * One map of items per page, indexed by page number 0 to 7.
     */
    private HashMap params[];
    private HashMap infoStatic;
    private HashMap infoDynamic;
    private HashMap virtualParams;
    /**
     * The 3-bit output sample rate read from page 1. It stays -1 until page 1 has arrived.
     */
    private int v_osr;
    private int v_isr1;
    private int v_isr2;
    private int test1;
    private int test2;
    private boolean updateRcpMntr;
    private int mute1;
    private int mute2;
    private int mute3;
    private int mute4;
    private boolean mute12;
    private boolean mute34;
    private boolean mute1234;
    private boolean muteMonitoring;
    private int muteMonit1;
    private int muteMonit2;
    /**
     * Indexed by page number. An entry never returns to false once set.
     */
    private boolean pagesReady[];
    private int chan1Enabled;
    private int chan2Enabled;
    private int noLockAES1;
    private int noLockAES2;
    private int noSig_ana1;
    private int noSig_ana2;
    private int noSig_dig1;
    private int noSig_dig2;
    private int ov_ana1;
    private int ov_ana2;
    private int ov_1;
    private int ov_2;
    private int in1Sel;
    private int in2Sel;
    private int ov_out1;
    private int ov_out2;
    private int ov_mntr;
    private int mntrEnabled;
    private int ovMntrAlarmEnabled;
    private int refSource;
    private int refABUS;
    private int refBNC;
    private int isr1_val;
    private int isr2_val;
    private int wl1_val;
    private int wl2_val;
    private int emph1_val;
    private int emph2_val;
    /**
     * Index 0 is channel 1, served on page 2. Index 1 is channel 2, served on page 5.
     */
    private boolean updateRcpAes[];
    private boolean updateRcpOAes[];
    private int v_monitenbl;
    private boolean allDataInProgress;
}
