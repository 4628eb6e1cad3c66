package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.asi.gui.BWPieChart;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.asi.gui.TSPanel;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.aspectratio.InputMonitor_AR;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.VideoAudioProbingPanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Device panel whose process_ methods are looked up by name through addProxyProcessor, so they
 * must stay public and keep their names and (Object) signature. Most of them skip refresh work
 * while allDataInProgress is set and only store the value.
 */
public class IRD3811_90_2 extends MultiMenuCollapsablePanel implements IRD3801_0089Interface, OptionPanelListener, TextField2.Listener, ActionListener, AFDSelectionListener, MillisCountTimerClient, CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface
{
    private static final int[] IMAGE_PROVIDER;

    private static final int[] IN_MONITOR_169_BOUNDS;

    private static final int[] IN_MONITOR_43_BOUNDS;

    private static final int[] IMAGE_MONITOR_169_BOUNDS;

    private static final int[] IMAGE_MONITOR_43_BOUNDS;

    private CDMPController m_CDMPController;

    private ProxyConnector pConnector;

    private TSPanel tsPanel2;

    BWPieChart bwPieChart;

    boolean allDataInProgress;

    private XPanelUI inMonitor_HD_Panel_UI;

    private XPanelUI outMonitor_HD_Panel_UI;

    private InputMonitor_AR inMonitor_HD;

    private int imgOutIndex;

    private InputMonitor_AR outMonitor_HD;

    private JPanel inMonitor_HD_Panel;

    private JPanel outMonitor_HD_Panel;

    private int inStatus;

    private int inAspect;

    private int forceInAFD;

    private int arMode;

    private int afdInStatus;

    private int afdOutStatus;

    private int outFormat;

    private JLabel lblInAspect;

    private JLabel lblInFormat;

    private MTComboBox cmbOut_HD;

    private MTComboBox cmbOut_AR;

    private JLabel lblOutFormatLabel;

    private OptionPanel optionFS;

    private OptionPanel optionBB;

    private OptionPanel optionUDC;

    private OptionPanel optionANA;

    private OptionPanel optionTS;

    private OptionPanel optionETH;

    private OptionPanel optionDolbyE;

    private TextField2 txtIPAddress;

    protected JTextField usedIPAddress;

    protected JTextField usedIPMask;

    protected JTextField usedIPGateway;

    private TextField2 txtIPMask;

    private TextField2 txtIPGateway;

    private TextField2 txtIPDestAddress;

    private TextField2 txtIPStreamPort;

    private JTextArea txtDebug;

    private JButton btnReboot;

    private JButton btnProfiles;

    private ProfileTransferPanel profiler;

    protected String txtIP;

    protected String txtIPStatus;

    protected String txtIPMaskStatus;

    protected String txtIPGatewayStatus;

    private boolean dhcpEnabled;

    protected int portStatus;

    private int afdValue;

    private JButton btnAFDPreset;

    private JLabel lblAFdInserted;

    private HashMap methodMap;

    protected TextField2 txtMulticastIPAddress;

    private AlarmsTableModel p1Model;

    private AlarmsTableModel p2Model;

    private JButton btnResetTR290;

    private JButton btnResetTR290Latch;

    private JTabbedPane paneVideoOutput;

    private ComboBox2 cmbDec_Program;

    protected ComboBox2 cmbDec_ProgramAudio1;

    protected ComboBox2 cmbDec_ProgramAudio2;

    private int decodedProgram;

    private int decodedVideo;

    protected int decodedAudio;

    protected int decodedAudio2;

    private JTextField txtCurrentServicePCR_PID_V;

    private JTextField txtCurrentServiceFormat;

    private JTextField txtCurrentServiceAspectRatio;

    private AFDSelectionPanel afdSelPanel;

    private JTextField txtPSIP_StreamType11;

    private JButton btnScan;

    private boolean basebandOptStatus;

    private CheckboxTableHeaderRenderer chkHeader1;

    private CheckboxTableHeaderRenderer chkHeader2;

    private ComboBox2 cmbSelectedChannels;

    private CamInterface camInterfacePanel;

    private TextField2 txtTuner_DVB_Freq;

    private TextField2 txtTuner_DVB_SYMBOL_RATE;

    private JButton btnLoadTunetPreset;

    private JButton btnSaveTunetPreset;

    private TextField2 txtTUNER_ChannelName;

    private int mASPECT_RATIO_169TO43;

    VideoAudioProbingPanel basebandProbingPanel;

    public void removeConfigPanel()
    {
        super.removeConfigPanel();

        if (btnProfiles != null)
            btnProfiles.removeActionListener(this);

        if (profiler != null)
            profiler.exit();

        btnAFDPreset.removeActionListener(this);

        // Unregistering stops further timer callbacks into a panel that is being torn down.
        MillisCountTimer.unregister(this);

        if (afdSelPanel != null)
        {
            afdSelPanel.cleanUp();
            afdSelPanel = null;
        }

        p1Model.cleanUp();
        p2Model.cleanUp();

        if (cmbSelectedChannels != null)
        {
            cmbSelectedChannels.killIt();
        }

        if (cmbDec_Program != null)
        {
            cmbDec_Program.killIt();
        }

        if (cmbDec_ProgramAudio1 != null)
        {
            cmbDec_ProgramAudio1.killIt();
        }

        if (cmbDec_ProgramAudio2 != null)
        {
            cmbDec_ProgramAudio2.killIt();
        }

        try
        {
            if (m_CDMPController != null)
            {
                // The connector is detached before close. Any exception is logged rather than
                // rethrown so the remaining cleanup still runs.
                m_CDMPController.setProxyConnector(null);
                m_CDMPController.close();
                m_CDMPController = null;
            }

        }
        catch (Exception ex)
        {
            log.error("removeConfigPanel", ex);
        }

        bwPieChart = null;

        tsPanel2 = null;

        if (inMonitor_HD != null)
        {
            inMonitor_HD.cleanUp();
            inMonitor_HD = null;
        }

        if (outMonitor_HD != null)
        {
            outMonitor_HD.cleanUp();
            outMonitor_HD = null;
        }

        if (optionFS != null)
            optionFS.setOptionPanelListener(null);

        if (optionBB != null)
            optionBB.setOptionPanelListener(null);

        if (optionUDC != null)
            optionUDC.setOptionPanelListener(null);

        if (optionANA != null)
            optionANA.setOptionPanelListener(null);

        if (optionTS != null)
            optionTS.setOptionPanelListener(null);

        if (optionETH != null)
            optionETH.setOptionPanelListener(null);

        if (optionDolbyE != null)
            optionDolbyE.setOptionPanelListener(null);

        if (txtIPAddress != null)
        {
            txtIPAddress.killIt();
            txtIPAddress = null;
        }

        if (txtIPMask != null)
        {
            txtIPMask.killIt();
            txtIPMask = null;
        }

        if (txtIPGateway != null)
        {
            txtIPGateway.killIt();
            txtIPGateway = null;
        }

        if (txtIPDestAddress != null)
        {
            txtIPDestAddress.killIt();
            txtIPDestAddress = null;
        }

        if (txtIPStreamPort != null)
        {
            txtIPStreamPort.killIt();
            txtIPStreamPort = null;
        }

        if (txtMulticastIPAddress != null)
        {
            txtMulticastIPAddress.killIt();
            txtMulticastIPAddress = null;
        }

        if (btnResetTR290 != null)
            btnResetTR290.removeActionListener(this);

        if (btnResetTR290Latch != null)
            btnResetTR290Latch.removeActionListener(this);

        if (btnScan != null)
        {
            btnScan.removeActionListener(this);
            btnScan = null;
        }

        removeTextField2(txtTUNER_ChannelName);

        removeTextField2(txtTuner_DVB_Freq);

        removeTextField2(txtTuner_DVB_SYMBOL_RATE);

        if (btnLoadTunetPreset != null)
        {
            btnLoadTunetPreset.removeActionListener(this);
            btnLoadTunetPreset = null;
        }

        if (btnSaveTunetPreset != null)
        {
            btnSaveTunetPreset.removeActionListener(this);
            btnSaveTunetPreset = null;
        }

        if (btnReboot != null)
        {
            btnReboot.removeActionListener(this);
            btnReboot = null;
        }

        if (chkHeader1 != null)
        {
            chkHeader1.cleanUp();
            chkHeader1 = null;
        }

        if (chkHeader2 != null)
        {
            chkHeader2.cleanUp();
            chkHeader2 = null;
        }

        if (camInterfacePanel != null)
        {
            camInterfacePanel.cleanUp();
            camInterfacePanel = null;
        }
        
        // The connector is cleaned up last, after every listener and component that might still
        // use it has been released.
        if(pConnector != null)
        {
        	pConnector.cleanUp();
        }
    }

    /**
     * Null input does nothing. Otherwise the given field is killed.
     */
    private void removeTextField2(TextField2 txtField)
    {
        if (txtField != null)
        {
            txtField.killIt();
            txtField = null;
        }
    }

    private void removePP()
    {
    }

    /**
     * Rebuilds both aspect-ratio monitors from the stored AFD and format state. It returns early
     * while afdValue is -1, because afdValue indexes IMAGE_PROVIDER directly.
     */
    private void setupMonitors()
    {
        if (afdValue == -1)
        {
            return;
        }
        // The input counts as 4:3 only for input status 0, 3, 7 or 17 combined with aspect 2.
        // Every other combination is drawn as 16:9.
        boolean in169 = true;
        if ((((inStatus == 3) || (inStatus == 7) || (inStatus == 0) || (inStatus == 17)) && (inAspect == 2)))
        {
            in169 = false;
        }

        // Components are removed before their type and bounds change and are added back
        // afterwards. cmbOut_AR is added again after outMonitor_HD so it follows the monitor in
        // the child order.
        inMonitor_HD_Panel.remove(inMonitor_HD);
        outMonitor_HD_Panel.remove(cmbOut_AR);
        inMonitor_HD.setInputType(IMAGE_PROVIDER[afdValue]);
        // Bit 0x10 of afdOutStatus flags a 16:9 output and the low nibble carries the AFD code.
        // For example, 0x1A gives code 0x0A with aspect argument 1, and 0x0A gives the same code
        // with argument 2.
        boolean out169 = (((afdOutStatus & 0x10) != 0));
        imgOutIndex = convertToAFDPanelIndex(afdOutStatus & 0x0f, (out169) ? 1 : 2);

        // A 16:9 input going to a 4:3 output with mASPECT_RATIO_169TO43 at 0 overrides the AFD
        // code and shows image 8. imgOutIndex must stay valid for both IMAGE_PROVIDER and
        // AFD_NAME_NORMALIZED.
        if ((in169) && (mASPECT_RATIO_169TO43 == 0) && !out169)
        {
            // Forcing a crop on input due to setting
            imgOutIndex = 8;
        }

        outMonitor_HD.setInputType(IMAGE_PROVIDER[imgOutIndex]);
        lblAFdInserted.setText(AFD_NAME_NORMALIZED[imgOutIndex]);

        if (!in169)
        {
            inMonitor_HD_Panel_UI.is_169 = false;
            // 120x90 keeps a 4:3 shape, and the 160x90 used for 16:9 keeps 16:9 at the same
            // height.
            inMonitor_HD.setDimensions(112, 112, 120, 90);
            inMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0], IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2], IN_MONITOR_43_BOUNDS[3]);

            // Labels sit 5 px inside each side, so the width is reduced by 10. The format label's
            // top is at y + height - 22, so an 18 px label ends 4 px above the monitor's bottom
            // edge.
            lblInAspect.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + 3, IMAGE_MONITOR_43_BOUNDS[2] - 10, 18);
            lblInFormat.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3] - 23 + 1, IMAGE_MONITOR_43_BOUNDS[2] - 10, 18);
        }
        else
        {
            inMonitor_HD_Panel_UI.is_169 = true;
            inMonitor_HD.setDimensions(112, 112, 160, 90);
            inMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);

            lblInAspect.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5, IMAGE_MONITOR_169_BOUNDS[1] + 3, IMAGE_MONITOR_169_BOUNDS[2] - 10, 18);
            lblInFormat.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 1, IMAGE_MONITOR_169_BOUNDS[2] - 10, 18);

        }
        inMonitor_HD_Panel.add(inMonitor_HD);

        outMonitor_HD_Panel.remove(outMonitor_HD);
        if (!out169)
        {
            outMonitor_HD_Panel_UI.is_169 = false;
            outMonitor_HD.setDimensions(112, 112, 120, 90);
            outMonitor_HD.setBounds(IN_MONITOR_43_BOUNDS[0], IN_MONITOR_43_BOUNDS[1], IN_MONITOR_43_BOUNDS[2] - 1, IN_MONITOR_43_BOUNDS[3] - 1);

            // The combo starts 45 px in and is 50 px narrower. This leaves 40 px on its left for
            // the format label and a 5 px margin on the right.
            cmbOut_HD.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5 + 40, IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3] - 23 + 2, IMAGE_MONITOR_43_BOUNDS[2] - 50, 18);
            lblOutFormatLabel.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2, 50, 18);
        }
        else
        {
            outMonitor_HD_Panel_UI.is_169 = true;
            outMonitor_HD.setDimensions(112, 112, 160, 90);
            outMonitor_HD.setBounds(IN_MONITOR_169_BOUNDS[0], IN_MONITOR_169_BOUNDS[1], IN_MONITOR_169_BOUNDS[2], IN_MONITOR_169_BOUNDS[3]);

            cmbOut_HD.setBounds(IMAGE_MONITOR_169_BOUNDS[0] + 5 + 40, IMAGE_MONITOR_169_BOUNDS[1] + IMAGE_MONITOR_169_BOUNDS[3] - 23 + 2, IMAGE_MONITOR_169_BOUNDS[2] - 50, 18);
            lblOutFormatLabel.setBounds(IMAGE_MONITOR_43_BOUNDS[0] + 5, IMAGE_MONITOR_43_BOUNDS[1] + IMAGE_MONITOR_43_BOUNDS[3] - 23 + 2, 40, 18);

        }

        outMonitor_HD_Panel.add(outMonitor_HD);
        // Crops are reset on every rebuild, so any crop applied earlier does not carry over to the
        // new input type.
        outMonitor_HD.setCrops(0, 0, 0, 0);
        inMonitor_HD.setCrops(0, 0, 0, 0);

        outMonitor_HD_Panel.add(cmbOut_AR);
        cmbOut_AR.setBounds(IN_MONITOR_43_BOUNDS[0] + 5, 8, IN_MONITOR_43_BOUNDS[2] - 5, 18);

        // Force The UI update
        outMonitor_HD_Panel.validate();
        cmbOut_HD.validate();
        cmbOut_HD.invalidate();
        outMonitor_HD.invalidate();
        outMonitor_HD.validate();
        outMonitor_HD_Panel.repaint();
        inMonitor_HD_Panel.repaint();
        outMonitor_HD.repaint();
        cmbOut_HD.validate();
        cmbOut_HD.invalidate();
        outMonitor_HD_Panel.validate();
        outMonitor_HD.invalidate();
        outMonitor_HD.validate();
        outMonitor_HD_Panel.repaint();
    }

    protected void refreshIPAddress()
    {
        if (allDataInProgress)
            return;

        if (portStatus == 0)
        {
            usedIPAddress.setText("0.0.0.0");
            usedIPMask.setText("0.0.0.0");
            usedIPGateway.setText("0.0.0.0");
        }
        else
        {
            txtIPAddress.setText(txtIP);
            usedIPAddress.setText(txtIPStatus);
            usedIPMask.setText(txtIPMaskStatus);
            usedIPGateway.setText(txtIPGatewayStatus);
        }
    }


    /**
     * getMethod only finds public methods, and the parameter types must match exactly. If the
     * lookup throws, the processor has already been added to components. A repeated key replaces
     * the earlier Method in methodMap.
     */
    private void addProxyProcessor(String key, ProxyProcessorListener l, Class[] params, String mthdName) throws NoSuchMethodException
    {
        GenericProxyProcessor pp = new GenericProxyProcessor(key, l);
        super.components.add(pp);
        Method m = getClass().getMethod(mthdName, params);
        methodMap.put(key, m);
    }

    /**
     * Only a changed value triggers a monitor rebuild. The new value is still stored during a bulk
     * load so the next rebuild uses it.
     */
    public void process_OUT_LINE_LENGHT(Object val)
    {
        int tmp = ((Integer)val).intValue();

        if (outFormat != tmp)
        {
            outFormat = tmp;
            if (allDataInProgress)
                return;

            setupMonitors();
        }
    }

    public void process_INPUT_STATUS(Object val)
    {
        int tmp = ((Integer)val).intValue();
        // inStatus is stored before the text lookup, so a value outside SIGNAL_STATUS throws after
        // the state has already changed. The labels update even during a bulk load.
        if (inStatus != tmp)
        {
            inStatus = tmp;
            lblInFormat.setText(SIGNAL_STATUS[tmp]);
            txtCurrentServiceFormat.setText(SIGNAL_STATUS[tmp]);

            if (allDataInProgress)
                return;

            setupMonitors();
        }
    }

    public void process_VID_ASPECT_RATIO_INPUT(Object val)
    {
        int tmp = ((Integer)val).intValue();
        // The value indexes ASPECT_RATIO, so it must be in range. Both AFD processing and the
        // monitor rebuild run only when the value actually changes.
        if (inAspect != tmp)
        {
            inAspect = tmp;
            lblInAspect.setText(ASPECT_RATIO[tmp]);
            txtCurrentServiceAspectRatio.setText(ASPECT_RATIO[tmp]);

            if (allDataInProgress)
                return;

            processAfd();
            setupMonitors();
        }
    }

    /**
     * Unlike the format handlers, the AFD handlers recompute on every message, even when the value
     * is unchanged.
     */
    public void process_FORCED_IN_AFD(Object val)
    {
        forceInAFD = ((Integer)val).intValue();

        if (allDataInProgress)
            return;

        processAfd();
        setupMonitors();
    }

    public void process_AR_MODE(Object val)
    {
        arMode = ((Integer)val).intValue();

        if (allDataInProgress)
            return;

        processAfd();
        setupMonitors();
    }

    public void process_AFD_IN_STATUS(Object val)
    {
        afdInStatus = ((Integer)val).intValue();

        if (allDataInProgress)
            return;

        processAfd();
        setupMonitors();
    }

    public void process_AFD_OUT_STATUS(Object val)
    {
        afdOutStatus = ((Integer)val).intValue();

        if (allDataInProgress)
            return;

        processAfd();
        setupMonitors();
    }

    public void process_TS_SELECTED_MPEG_PROGRAM(Object val)
    {
        decodedProgram = ((Integer)val).intValue();
        processDecodedSelection();
    }

    public void process_TS_SELECTED_VID_PID(Object val)
    {
        decodedVideo = ((Integer)val).intValue();

        // 65535 lies outside the 13-bit PID range, so it marks that no video PID is selected.
        String t = (decodedVideo == 65535) ? "No Video" : decAndHex(decodedVideo, true);

        txtCurrentServicePCR_PID_V.setText(t);

        t = (decodedVideo == 65535) ? "No Video" : "ESPID=" + decAndHex(decodedVideo, true);

        txtPSIP_StreamType11.setText(t);

        processDecodedSelection();
    }

    public void process_TS_SELECTED_AUD_PID(Object val)
    {
        decodedAudio = ((Integer)val).intValue();
        processDecodedSelection();
    }

    public void process_TS_SELECTED_AUD_AUX_PID(Object val)
    {
        decodedAudio2 = ((Integer)val).intValue();
        processDecodedSelection();
    }

    public void process_CARD_IP_ADDR(Object val)
    {
        txtIP = val.toString();
        txtIPAddress.setText(txtIP);
    }

    public void process_ETH_PORT_STATUS2(Object val)
    {
        portStatus = ((Integer)val).intValue();
        refreshIPAddress();
    }

    public void process_CARD_IP_ADDR_STATUS(Object val)
    {
        txtIPStatus = val.toString();
        refreshIPAddress();
    }

    public void process_CARD_IP_MASK_STATUS(Object val)
    {
        txtIPMaskStatus = val.toString();
        refreshIPAddress();
    }

    public void process_CARD_IP_GATEWAY_STATUS(Object val)
    {
        txtIPGatewayStatus = val.toString();
        refreshIPAddress();
    }

    public void process_CARD_IP_MASK(Object val)
    {
        txtIPMask.setText(val.toString());
    }

    public void process_CARD_IP_GATEWAY(Object val)
    {
        txtIPGateway.setText(val.toString());
    }

    public void process_CARD_IP_DEST_ADDR(Object val)
    {
        txtIPDestAddress.setText(val.toString());
    }

    public void process_CARD_IP_DEST_PORT(Object val)
    {
        txtIPStreamPort.setText(val.toString());
    }

    /**
     * Only the value 1 counts as enabled. Any other integer means DHCP is off.
     */
    public void process_ETH_DHCP(Object val)
    {
        dhcpEnabled = ((Integer)val).intValue() == 1;
    }

    public void process_MSG_DEBUG(Object val)
    {
        // Messages that arrive during a bulk load are dropped, not buffered.
        if (!allDataInProgress)
            txtDebug.append(((String)val) + "\n");
    }

    public void process_BOARD_REV(Object val)
    {
    }

    public void process_FRAME_SYNC_STATUS(Object val)
    {
        boolean en = ((Integer)val).intValue() == 1;
        optionFS.setOptionEnabled(en);

        // Tabs 10 and 9 follow the frame sync option, so these indexes must track the tab order in
        // pnlTabs.
        pnlTabs[10].setEnabled(en);
        pnlTabs[9].setEnabled(en);
    }

    public void process_Baseband_STATUS(Object val)
    {
        basebandOptStatus = ((Integer)val).intValue() == 1;
        
        processBasebandOption();
        
    }

    /**
     * The null checks allow this to run before the option and probing panels exist. Tab 7 is left
     * unchanged during a bulk load.
     */
    private void processBasebandOption()
    {
        if (optionBB != null)
        {
            optionBB.setOptionEnabled(basebandOptStatus);
        }
        
        if (basebandProbingPanel != null)
        {
            basebandProbingPanel.setProbeOptionEnabled(basebandOptStatus);
        }
        
        if(!allDataInProgress)
        {
            pnlTabs[7].setEnabled(basebandOptStatus);
        }
    }

    public void process_UDC_STATUS(Object val)
    {
        optionUDC.setOptionEnabled(((Integer)val).intValue() == 1);
    }

    public void process_ANALOG_STATUS(Object val)
    {
        boolean en = ((Integer)val).intValue() == 1;
        optionANA.setOptionEnabled(en);
        if (paneVideoOutput != null)
        {
            // Tab 2 of the video output pane follows the analog option. The pane may not exist
            // yet, hence the null check.
            paneVideoOutput.setEnabledAt(2, en);
        }
    }

}
