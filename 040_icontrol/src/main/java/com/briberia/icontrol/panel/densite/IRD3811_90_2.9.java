package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;

/**
 * Device panel that receives named values through reflective proxy processors and keeps its own
 * copy of the Dolby, Ethernet and channel state, so late-arriving values can still be combined
 * with earlier ones.
 */
public class IRD3811_90_2 extends MultiMenuCollapsablePanel
implements IRD3801_0089Interface,OptionPanelListener, TextField2.Listener, ActionListener, AFDSelectionListener, MillisCountTimerClient,CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface{




    // DOLBY GRAPH ----------------------------------------
    private static final String[] GENERATORS = new String[]{"<HTML>Generator<BR>Profile 1</HTML>","<HTML>Generator<BR>Profile 2</HTML>","<HTML>Generator<BR>Profile 3</HTML>","<HTML>Generator<BR>Profile 4</HTML>"};

    /**
     * Cached device values read by the Dolby graph and status refresh; each handler stores its
     * value before repainting.
     */
    private int program1Source;
    private int program2Source;
    protected int ethMode;
    private int mdProgConfig;
    private int mdInsert;
    protected int gen1Profile;
    protected int gen2Profile;
    private boolean atscTunerCreated;
    protected boolean ethInputSupported_3811;
    private CustomizedRadio refTypeRadio;

    /**
     * Routes proxy callbacks into this panel. Values go through invokeMethod by key; info notices
     * are handled inline.
     */
    class Status_Choice_Adapter implements ProxyProcessorListener{
        /**
         * A null key is dropped, so it is never looked up in the handler table.
         */
        public void newVal(String key,Object val) {
            if (key!=null)
                invokeMethod(key,val);
        }

        /**
         * An info update for vSelectTypeIn puts asi1 back on the east side of the first input
         * panel, then lays out and repaints it so the change shows at once. Nothing happens until
         * chInputs exists.
         */
        public void newInfo(String key, Object val) {
            if ( key.equals("vSelectTypeIn") && chInputs!=null){
                JPanel[] pnl = chInputs.getContents();
                pnl[0].add(asi1,"East");
                asi1.validate();
                asi1.invalidate();
                pnl[0].validate();
                pnl[0].invalidate();
                pnl[0].repaint();
            }
        }
    }

    /**
     * Builds a fresh methodMap and maps each device key to a handler name. Every handler takes one
     * Object, matching params, and is found by its name string, so renaming a process_ method
     * without changing its string here breaks that key.
     */
    private void setupProxyProcessors() throws Exception{
        Status_Choice_Adapter adapter = new Status_Choice_Adapter();
        Class[] params = new Class[]{Class.forName("java.lang.Object")};
        methodMap = new HashMap();
        // All registrations share one try, so the first failure logs and skips every key after it.
        try{
            addProxyProcessor("avStatusIn",adapter,params,"process_INPUT_STATUS");
            addProxyProcessor("dOutLineLen",adapter,params,"process_OUT_LINE_LENGHT");
            addProxyProcessor("vAspectRatioIn",adapter,params,"process_VID_ASPECT_RATIO_INPUT");
            addProxyProcessor("vForcedInAFD",adapter,params,"process_FORCED_IN_AFD");
            addProxyProcessor("vArMode",adapter,params,"process_AR_MODE");
            addProxyProcessor("vAfdStatusIn",adapter,params,"process_AFD_IN_STATUS");
            addProxyProcessor("vAfdStatusOut",adapter,params,"process_AFD_OUT_STATUS");
            addProxyProcessor("tsSelectedMpegProgram",adapter,params,"process_TS_SELECTED_MPEG_PROGRAM");
            addProxyProcessor("tsSelectedVidPid",adapter,params,"process_TS_SELECTED_VID_PID");
            addProxyProcessor("tsSelectedAudPid",adapter,params,"process_TS_SELECTED_AUD_PID");

            addProxyProcessor("tsSelectedAudAuxPid",adapter,params,"process_TS_SELECTED_AUD_AUX_PID");
            addProxyProcessor("dIPAddress",adapter,params,"process_CARD_IP_ADDR");
            addProxyProcessor("dEthPortStatus2",adapter,params,"process_ETH_PORT_STATUS2");
            addProxyProcessor("dIPAddressStatus",adapter,params,"process_CARD_IP_ADDR_STATUS");
            addProxyProcessor("dIPMaskStatus",adapter,params,"process_CARD_IP_MASK_STATUS");
            addProxyProcessor("dIPGatewayStatus",adapter,params,"process_CARD_IP_GATEWAY_STATUS");
            addProxyProcessor("dIPMask",adapter,params,"process_CARD_IP_MASK");
            addProxyProcessor("dIPGateway",adapter,params,"process_CARD_IP_GATEWAY");
            addProxyProcessor("dIPDestAddress",adapter,params,"process_CARD_IP_DEST_ADDR");
            addProxyProcessor("dIPDestPort",adapter,params,"process_CARD_IP_DEST_PORT");
            addProxyProcessor("dDhcpMode",adapter,params,"process_ETH_DHCP");
            addProxyProcessor("dMSGDEBUG",adapter,params,"process_MSG_DEBUG");
            addProxyProcessor("dBoardRev",adapter,params,"process_BOARD_REV");
            addProxyProcessor("dFrameSyncStatus",adapter,params,"process_FRAME_SYNC_STATUS");
            addProxyProcessor("dBBStatus",adapter,params,"process_Baseband_STATUS");
            addProxyProcessor("dUDCStatus",adapter,params,"process_UDC_STATUS");
            addProxyProcessor("dANALOGStatus",adapter,params,"process_ANALOG_STATUS");
            addProxyProcessor("dProbeStatus",adapter,params,"process_PROBE_STATUS");
            addProxyProcessor("dETH_PORTStatus",adapter,params,"process_ETH_PORT_STATUS");
            addProxyProcessor("dDolbyOptStatus",adapter,params,"process_DOLBY_OPT_STATUS");
            addProxyProcessor("serialNumber",adapter,params,"process_SERIAL_NUMBER");
            addProxyProcessor("vSelectTypeIn",adapter,params,"process_VID_SELECT_TYPE_INPUT");
            addProxyProcessor("CHANNEL_MAPS",adapter,params,"process_CHANNEL_MAPS");
            addProxyProcessor("vAdvisoryVship",adapter,params,"process_ADVISORY_VCHIP");
            addProxyProcessor("vMpegType",adapter,params,"process_VIDEO_MPEG_TYPE");
            addProxyProcessor("dDecodedProgName",adapter,params,"process_DECODED_PROG_NAME");
            addProxyProcessor("dVctChannelName",adapter,params,"process_VCT_CHANNEL_NAME");
            addProxyProcessor("dVctChannelMajorNumber",adapter,params,"process_VCT_CHANNEL_MAJOR_NUM");
            addProxyProcessor("dVctChannelMinorNumber",adapter,params,"process_VCT_CHANNEL_MINOR_NUM");
            addProxyProcessor("dVctModulationMode",adapter,params,"process_VCT_MODULATION_MODE");
            addProxyProcessor("dVctServiceType",adapter,params,"process_VCT_SERVICE_TYPE");
            addProxyProcessor("dResetTS",adapter,params,"process_RESET_TS");
            addProxyProcessor("vMulticastAddress",adapter,params,"process_CARD_IP_MULTICAST_ADDR");
            addProxyProcessor("vTS_TR290_UNREF_STATUS",adapter,params,"process_TR290_UNREF_STATUS");
            addProxyProcessor("dPsipTsid",adapter,params,"process_PSIP_TSID");
            addProxyProcessor("dRearType",adapter,params,"process_REAR_TYPE");
            addProxyProcessor("dPSIP_CH_ETT",adapter,params,"process_PSIP_CH_ETT");
            addProxyProcessor("dTSLimitErr",adapter,params,"process_TS_LIMIT_ERR");
            addProxyProcessor("dPsipSTT",adapter,params,"process_PSIP_STT");
            addProxyProcessor("avRefFormat_INFO",adapter,params,"process_REF_FORMAT");
            addProxyProcessor("tsInputStatus",adapter,params,"process_TS_INPUT_STATUS");
            addProxyProcessor("dRateDateSummary",adapter,params,"process_RATE_DATA_SUMMARY");
            addProxyProcessor("dTunerBitErrorRate",adapter,params,"process_TUNER_BIT_ERROR_RATE");
            addProxyProcessor("dTunerRF_IN_SNR",adapter,params,"process_TUNER_RF_IN_CNR");
            addProxyProcessor("dTunerRF_CH_NAME",adapter,params,"process_TUNER_RF_CH_NAME");
            addProxyProcessor("dTunerTypeInstalled",adapter,params,"process_TUNER_TYPE_INSTALLED");
            addProxyProcessor("dTunerCurrentFreq",adapter,params,"process_TUNER_CURRENT_FREQ");
            addProxyProcessor("dTunerCurrentModulation",adapter,params,"process_TUNER_CURRENT_MODULATION");
            addProxyProcessor("dTunerInputStrenght",adapter,params,"process_TUNER_INPUT_STRENGTH");
            addProxyProcessor("dTunerScan",adapter,params,"process_TUNER_SCAN");
            addProxyProcessor("dScanProgress",adapter,params,"process_SCAN_PROGRESS");
            addProxyProcessor("dScanStatus",adapter,params,"process_SCAN_STATUS");
            addProxyProcessor("dCardModelVal",adapter,params,"process_CARD_MODEL_VAL");
            addProxyProcessor("dAvailChannels_INFO",adapter,params,"process_AVAIL_CHANNELS");
            // dSelectChannel_INFO and dSelectChannel share a handler: the INFO form brings the
            // choice list and the plain form brings the selected index.
            addProxyProcessor("dSelectChannel_INFO",adapter,params,"process_SELECT_CHANNEL");
            addProxyProcessor("dSelectChannel",adapter,params,"process_SELECT_CHANNEL");
            addProxyProcessor("dInputStatusASI1",adapter,params,"process_INPUT_SIGNAL_ASI1");
            addProxyProcessor("dInputStatusASI2",adapter,params,"process_INPUT_SIGNAL_ASI2");
            addProxyProcessor("dInputStatusETH",adapter,params,"process_INPUT_SIGNAL_ETH");
            addProxyProcessor("dInputStatusTuner",adapter,params,"process_INPUT_SIGNAL_TUNER");
            addProxyProcessor("dSrcSelIn",adapter,params,"process_SOURCE_SEL_IN");
            addProxyProcessor(DOLBY_PRG_GEN[0],adapter,params,"process_DOLBY_PRG_GEN_0");
            addProxyProcessor(DOLBY_PRG_GEN[1],adapter,params,"process_DOLBY_PRG_GEN_1");
            addProxyProcessor("dEthMode",adapter,params,"process_ETH_MODE");
            addProxyProcessor("dGen1Profile",adapter,params,"process_DOLBY_GEN1PROFILE");
            addProxyProcessor("dGen2Profile",adapter,params,"process_DOLBY_GEN2PROFILE");
            addProxyProcessor("dDolbyProgConfig",adapter,params,"process_DOLBY_PRG_CONFIG");
            addProxyProcessor("dMetaDataInsert",adapter,params,"process_METADATA_INSERT");
            addProxyProcessor("dProxyResolution",adapter,params,"process_PROXY_RESOLUTION");
            addProxyProcessor("vThumb_M",adapter,params,"process_THUMBNAIL_E");
            addProxyProcessor("rtspURL_Thumb",adapter,params,"process_RTSP_STRING_THUMBNAIL");
            addProxyProcessor("dDVB_S2_S_DTV_TR_FREQ",adapter,params,"process_DVB_S2_S_DTV_TR_FREQ");
            addProxyProcessor("dDVB_S2_S_DTV_TR_FREQ_STATUS",adapter,params,"process_DVB_S2_S_DTV_TR_FREQ_STATUS");
            addProxyProcessor("dDVB_SYMBOL_RATE",adapter,params,"process_DVB_SYMBOL_RATE");
            addProxyProcessor("dDVB_SYMBOL_RATE_STATUS",adapter,params,"process_DVB_SYMBOL_RATE_STATUS");
            addProxyProcessor("dDVB_BIT_RATE_STATUS",adapter,params,"process_DVB_BIT_RATE_STATUS");
            addProxyProcessor("dDVB_CODE_RATE_STATUS",adapter,params,"process_DVB_CODE_RATE_STATUS");
            // The _INFO variant reuses the same handler, so status and info updates take one path.
            addProxyProcessor("dDVB_CODE_RATE_STATUS_INFO",adapter,params,"process_DVB_CODE_RATE_STATUS");
            addProxyProcessor("dTunerBitErrorRate_DVB",adapter,params,"process_TUNER_BIT_ERROR_RATE_DVB");
            addProxyProcessor("dTunerRF_IN_SNR_DVB",adapter,params,"process_TUNER_DVB_IN_CNR");
            addProxyProcessor("dTunerSignalStrength",adapter,params,"process_TUNER_SIGNAL_STRENGTH");
            addProxyProcessor("dTunerAquisitionState",adapter,params,"process_TUNER_AQUISITION_STATE");
            addProxyProcessor("dDVB_S2_S_DTV_CURR_CH_NAME",adapter,params,"process_DVB_S2_S_DTV_CURR_CH_NAME");
            addProxyProcessor("dDVBCICamID",adapter,params,"process_DVBCI_CAM_ID");
            addProxyProcessor("dDVBCICamManufID",adapter,params,"process_DVBCI_CAM_MANUF_ID");
            addProxyProcessor("dDVBCISuppCASystems",adapter,params,"process_DVBCI_SUPPORTED_CA_SYSTEMS");
            addProxyProcessor("dCA_DECRIPTION_LIST",adapter,params,"process_CA_DECRIPTION_LIST");
            addProxyProcessor("dPmtCaMap",adapter,params,"process_PMT_CA_MAP");
            addProxyProcessor("dDvbciMmiReport",adapter,params,"process_DVBCI_MMI_REPORT");
            addProxyProcessor("dDvbciMmiReportClose",adapter,params,"process_DVBCI_MMI_REPORT_CLOSE");
            addProxyProcessor("rtspURL_Audio",adapter,params,"process_RTSP_STRING_AUDIO");
            addProxyProcessor("dAudControl",adapter,params,"process_PROXY_AUD_CONTROL");
            addProxyProcessor("dDVBCICamStatus",adapter,params,"process_DVBCI_CAM_STATUS");
            addProxyProcessor("dDvbciMmiReportPIN",adapter,params,"process_DVBCI_MMI_REPORT_PIN");
            addProxyProcessor("dAspectConv169To43",adapter,params,"process_ASPECT_RATIO_169TO43");
            addProxyProcessor("dTSInputType",adapter,params,"process_TS_INPUT_TYPE");

            addProxyProcessor("dIGMPAccessList",adapter,params,"process_IGMP_ACCESS_LIST");
            addProxyProcessor("dHardwareFailure",adapter,params,"process_HARDWARE_FAILURE_KEY");
            // Handler names are built from the index, giving process_AUD_SHUFFLERS_0 to _3. The
            // bound of 4 must match those four wrappers, and AUD_SRC needs at least four entries.
            for (int i=0;i<4;i++)
                addProxyProcessor(AUD_SRC[i],adapter,params,"process_AUD_SHUFFLERS_"+i);
            addProxyProcessor("aVSyncOffset",adapter,params,"process_AV_SYNC_OFFSET");
            // Value and info forms of the A/V sync offset share one handler.
            addProxyProcessor("aVSyncOffset_INFO",adapter,params,"process_AV_SYNC_OFFSET");

            addProxyProcessor("aDialnormReplace",adapter,params,"process_DIALNORM_REPLACE");
            addProxyProcessor("aDialnormValue",adapter,params,"process_DIALNORM_VALUE");
            addProxyProcessor("dAutoSwitchMode",adapter,params,"process_AUTO_SWITCH_MODE");

            addProxyProcessor("dInputStatusASI1Ext",adapter,params,"process_INPUT_SIGNAL_ASI1_EXT");
            addProxyProcessor("dInputStatusASI2Ext",adapter,params,"process_INPUT_SIGNAL_ASI2_EXT");
            addProxyProcessor("dInputStatusETHExt",adapter,params,"process_INPUT_SIGNAL_ETH_EXT");
            addProxyProcessor("dInputStatusTunerExt",adapter,params,"process_INPUT_SIGNAL_TUNER_EXT");
            addProxyProcessor("dEthPortSpeedStatus",adapter,params,"process_ETH_PORT_SPEED_STATUS");
            addProxyProcessor("dEthAddressStatus",adapter,params,"process_ETH_ADDRESS_STATUS");
        }catch(Exception ex){
            log.error("initMethods",ex);
        }
    }


    /**
     * Empty here, but the key is still registered, so an override of this method receives the
     * value.
     */
    public void process_ETH_ADDRESS_STATUS(Object val) {
    }

    public void process_ETH_PORT_SPEED_STATUS(Object val) {
    }







    public void process_INPUT_SIGNAL_ASI1_EXT(Object val) {
    }

    public void process_INPUT_SIGNAL_ASI2_EXT(Object val) {
    }

    public void process_INPUT_SIGNAL_ETH_EXT(Object val) {
    }

    public void process_INPUT_SIGNAL_TUNER_EXT(Object val) {
    }

    public void process_AUTO_SWITCH_MODE(Object val) {
    }



    public void process_DIALNORM_VALUE(Object val) {
    }


    public void process_DIALNORM_REPLACE(Object val) {
    }

    public void process_AV_SYNC_OFFSET(Object val) {
    }


    public void process_AUD_SHUFFLERS_0(Object val) {
        process_AUD_SHUFFLERS(0,val);
    }

    public void process_AUD_SHUFFLERS_1(Object val) {
        process_AUD_SHUFFLERS(1,val);
    }

    public void process_AUD_SHUFFLERS_2(Object val) {
        process_AUD_SHUFFLERS(2,val);
    }
    public void process_AUD_SHUFFLERS_3(Object val) {
        process_AUD_SHUFFLERS(3,val);
    }
    /**
     * All four shuffler keys arrive here with their index from 0 to 3. It does nothing in this
     * class.
     */
    protected void process_AUD_SHUFFLERS(int idx ,Object val) {
    }


    public void process_HARDWARE_FAILURE_KEY(Object val) {
    }

    public void process_IGMP_ACCESS_LIST(Object val) {
    }
    /**
     * Tab 4 of the probing pane is enabled only when the input type is 1. The value must be an
     * Integer.
     */
    public void process_TS_INPUT_TYPE(Object val) {
        int v = ((Integer)val).intValue();
        paneProbingPanel.setEnabledAt(4,v==1);
    }

    public void process_PROXY_RESOLUTION(Object val) {
    }



    public void process_THUMBNAIL_E(Object val) {
    }


    public void process_RTSP_STRING_THUMBNAIL(Object val) {
    }

    public void process_RTSP_STRING_AUDIO(Object val) {
    }

    public void process_PROXY_AUD_CONTROL(Object val) {
    }

    /**
     * Stored before the repaint and status refresh because both read mdInsert.
     */
    public void process_METADATA_INSERT(Object val) {
        mdInsert = ((Integer)val).intValue();
        panelGenGraph.repaint();
        refreshDolbyStatus();
    }

    public void process_DOLBY_PRG_CONFIG(Object val) {
        mdProgConfig = ((Integer)val).intValue();
        panelGenGraph.repaint();
        refreshDolbyStatus();
    }

    /**
     * gen1Profile indexes GENERATORS directly, so it must be 0 to 3.
     */
    public void process_DOLBY_GEN1PROFILE(Object val) {
        gen1Profile = ((Integer)val).intValue();
        lblGen1Source.setText(GENERATORS[gen1Profile]);
        refreshDolbyStatus();
    }

    /**
     * Offset by 2, so gen2 shows only Profile 3 or 4, and gen2Profile must be 0 or 1. For example,
     * 1 gives index 3, "Profile 4". Any other value throws ArrayIndexOutOfBoundsException.
     */
    public void process_DOLBY_GEN2PROFILE(Object val) {
        gen2Profile = ((Integer)val).intValue();
        lblGen2Source.setText(GENERATORS[gen2Profile+2]);
        refreshDolbyStatus();
    }

    public void process_ETH_MODE(Object val) {
        ethMode = ((Integer)val).intValue();
        processInputEth();
    }
    /**
     * Called from both the Ethernet-mode and card-model handlers because either value may arrive
     * first. It acts only once both are known, which here means not -1.
     */
    protected void processInputEth() {
        // Card model 0 needs ethInputSupported_3811. The third reference choice is enabled only in
        // Ethernet mode 1, and the first two are always enabled.
        if ( ethMode!=-1 && cardModel!=-1 && refTypeRadio!=null && (cardModel !=0 || ethInputSupported_3811))
            refTypeRadio.updateGui(new String[]{"","",""},new boolean[]{true,true,ethMode==1},true);
    }

    public void process_DOLBY_PRG_GEN_0(Object val) {
        program1Source = ((Integer)val).intValue();
        panelGenGraph.repaint();
        refreshDolbyStatus();
    }


    public void process_DOLBY_PRG_GEN_1(Object val) {
        program2Source = ((Integer)val).intValue();
        panelGenGraph.repaint();
        refreshDolbyStatus();
    }
    private MTChoice availChoices[];
    private MTChoice selectedChoices[];
    private int selectedIndex;
    /**
     * The list is kept even when the tuner view does not exist yet. A value that is not an
     * MTChoiceInfo leaves the previous list in place.
     */
    public void process_AVAIL_CHANNELS(Object val) throws Exception{
        if (val instanceof MTChoiceInfo ){
            availChoices = ((MTChoiceInfo)val).choices;
        }
        if (atscTunerCreated)
            processChannel();
    }
    /**
     * An MTChoiceInfo replaces the selected list; any other value must be an Integer index into
     * that list.
     */
    public void process_SELECT_CHANNEL(Object val) throws Exception{
        if ( val instanceof MTChoiceInfo) {
            selectedChoices = ((MTChoiceInfo)val).choices;
        }else
            selectedIndex = ((Integer)val).intValue();
        if (atscTunerCreated)
            processChannel();
    }


    private List cmbSelectedChannelsList;
    private int cmbSelectedChannelsStartAllIndex;
    /**
     * Rebuilds the channel combo as: header, available labels, "All Channels", selected labels.
     * Null lists add nothing, so the two fixed entries are always present.
     */
    private void processChannel(){
        cmbSelectedChannelsList = new ArrayList();
        cmbSelectedChannelsList.add("Available Channels");
        if (availChoices!=null)
            for (int i=0;i<availChoices.length;i++)
                cmbSelectedChannelsList.add(availChoices[i].label);
        cmbSelectedChannelsList.add("All Channels");
        // Set after "All Channels" is added, so this is the position of the first selected label.
        // With 3 available channels the list starts [Available, a, b, c, All], giving 5.
        cmbSelectedChannelsStartAllIndex = cmbSelectedChannelsList.size();
        if (selectedChoices!=null)
            for (int i=0;i<selectedChoices.length;i++)
                cmbSelectedChannelsList.add(selectedChoices[i].label);
        String x[]  = new String[cmbSelectedChannelsList.size()];
        cmbSelectedChannelsList.toArray(x);
        // The combo is enabled only while the scan progress bar is hidden.
        cmbSelectedChannels.updateGui(x,null,!(scanPBar.isVisible()));
        // -1 means no selection. With start 5, selectedIndex 0 selects position 5, the first
        // selected label.
        if ( selectedIndex!=-1){
            int idx = selectedIndex+cmbSelectedChannelsStartAllIndex;
            if (idx!=-1)
                cmbSelectedChannels.updateIndex(idx);
        }
    }

    /**
     * The card model is needed before the Ethernet input choices can be shown, so they are
     * refreshed here as well as when the Ethernet mode changes.
     */
    public void process_CARD_MODEL_VAL(Object val) throws Exception{
        cardModel = ((Integer)val).intValue();
        process3811Eth();
        processInputEth();
    }










    private HashMap methodMap;
    protected int cardModel;
    private PanelGenGrapth panelGenGraph;
    private JLabel lblGen1Source;
    private JLabel lblGen2Source;
    private JProgressBar scanPBar;
    private JTabbedPane paneProbingPanel;
    private ComboBox2 cmbSelectedChannels;

}
