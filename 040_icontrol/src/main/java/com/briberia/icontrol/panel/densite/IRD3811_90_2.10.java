package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.asi.gui.TSPanel;
import com.briberia.icontrol.asi.gui.mpegts.PATTreeNode;
import com.briberia.icontrol.asi.gui.mpegts.PMTTreeNode;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class IRD3811_90_2 extends MultiMenuCollapsablePanel implements IRD3801_0089Interface,
        OptionPanelListener, TextField2.Listener, ActionListener, AFDSelectionListener,
        MillisCountTimerClient, CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface {
    static NumberFormat bandwidthNumberFormat;
    static NumberFormat berNumberFormat;
    private HashMap methodMap;
    protected ComboBox2 cmbDec_ProgramAudio1;
    protected ComboBox2 cmbDec_ProgramAudio2;
    protected String[] audioPrograms;
    protected String[] programs;
    private List vctList;
    protected List pmtList;
    private List sdtNameList;
    private int decodedProgram;
    private int ts_input;
    protected boolean tsNull;
    private JTextField txtTuner_Type;
    private JTextField txtTuner_ErrorRate;
    private JTextField txtTuner_RF_IN_CNR;
    private JProgressBar barTuner_RF_IN_CNR;
    private JTextField txtTuner_RF_CH_NAME;
    private JTextField txtTuner_ModType;
    private JButton btnScan;
    private JProgressBar scanPBar;
    protected JTextField txtCurrentAUD1PID;
    protected JTextField txtCurrentAUD2PID;
    private boolean atscTunerCreated;
    private int txtTuner_Type_val;
    private int txtTuner_ModType_val;
    private String txtTuner_ErrorRate_val;
    private int vTUNER_RF_IN_CNR;
    private int vSCAN_STATUS;
    private int txtTuner_CurrentFreq_val;
    private int btnScan_val;
    private int vSCAN_PROGRESS;

    public void process_TUNER_SCAN(Object val) throws Exception
    {
        // The value is stored before the guard, so it is kept even when the tuner widgets have not
        // been created. A value of 0 shows "Scan", and any other value shows "Abort".
        btnScan_val = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            btnScan.setText(btnScan_val == 0 ? "Scan" : "Abort");
        }
    }

    public void process_SCAN_PROGRESS(Object val) throws Exception
    {
        vSCAN_PROGRESS = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            processScanProcess();
        }
    }

    private void processScanProcess()
    {
        // Only progress values 0..68 update the bar; anything outside is ignored and the bar keeps
        // its last value. The label is offset by 2, so progress 0 reads "Scanning Channel 2" and
        // 68 reads "Scanning Channel 70".
        if ( (vSCAN_PROGRESS < 0) || (vSCAN_PROGRESS > 68))
        {
        }
        else
        {
            scanPBar.setValue(vSCAN_PROGRESS);
            scanPBar.setString("Scanning Channel " + (vSCAN_PROGRESS + 2));
        }
    }

    public void process_SCAN_STATUS(Object val) throws Exception
    {
        vSCAN_STATUS = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            refresh_SCAN_STATUS();
        }
    }

    private void refresh_SCAN_STATUS()
    {
        if (vSCAN_STATUS == 1)
        {
            // Started...
            scanPBar.setValue(0);
            scanPBar.setVisible(true);
        }
        else if (vSCAN_STATUS == 2)
        {
            // In progress
            if (!scanPBar.isVisible())
            {
                scanPBar.setVisible(true);
            }
        }
        else if (vSCAN_STATUS == 0)
        {
            scanPBar.setVisible(false);
        }
        // The channel display is refreshed for every status, including unknown ones.
        processChannel();
    }

    public void process_TUNER_INPUT_STRENGTH(Object val) throws Exception
    {}

    public void process_TUNER_CURRENT_MODULATION(Object val) throws Exception
    {
        this.txtTuner_ModType_val = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            // The raw value is used as an array index. A value outside TUNER_CURRENT_MODULATIONS
            // throws ArrayIndexOutOfBoundsException to the caller, and the same applies to
            // TUNER_TYPES_INSTALLED below.
            txtTuner_ModType.setText(TUNER_CURRENT_MODULATIONS[txtTuner_ModType_val]);
        }
    }

    public void process_TUNER_CURRENT_FREQ(Object val) throws Exception
    {
        txtTuner_CurrentFreq_val = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            refreshAtscCurrentFreq();
        }
    }

    public void process_TUNER_TYPE_INSTALLED(Object val) throws Exception
    {
        txtTuner_Type_val = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            txtTuner_Type.setText(TUNER_TYPES_INSTALLED[txtTuner_Type_val]);
        }
    }

    public void process_TUNER_BIT_ERROR_RATE(Object val) throws Exception
    {
        // The Integer carries the raw IEEE 754 bits of a float rather than a numeric value. Any
        // negative float is shown as N/A.
        float f = Float.intBitsToFloat( ( (Integer) val).intValue());
        String value;
        if (f < 0)
        {
            value = "N/A";
        }
        else
        {
            value = berNumberFormat.format(f);
        }
        txtTuner_ErrorRate_val = value;
        if (atscTunerCreated)
        {
            txtTuner_ErrorRate.setText(value);
        }
    }

    public void process_TUNER_RF_IN_CNR(Object val) throws Exception
    {
        vTUNER_RF_IN_CNR = ( (Integer) val).intValue();
        if (atscTunerCreated)
        {
            refresh_ATSC_CNR_TUNER();
        }
    }

    private void refresh_ATSC_CNR_TUNER()
    {
        // CNR arrives in hundredths of a dB and is capped at 4500 (45.00 dB). The cap is written
        // back to the field, so the stored value never exceeds 4500; -1 means no measurement. For
        // example, 1523 is shown as about 15.23 dB (depending on bandwidthNumberFormat) with a
        // yellow bar.
        vTUNER_RF_IN_CNR = vTUNER_RF_IN_CNR > 4500 ? 4500 : vTUNER_RF_IN_CNR;
        if (vTUNER_RF_IN_CNR == -1)
        {
            if (txtTuner_RF_IN_CNR != null)
            {
                this.txtTuner_RF_IN_CNR.setText("N/A");
                this.barTuner_RF_IN_CNR.setValue(0);
            }
        }
        else
        {
            txtTuner_RF_IN_CNR.setText(bandwidthNumberFormat.format(vTUNER_RF_IN_CNR / 100.0) +
                                       " dB");
            barTuner_RF_IN_CNR.setValue(vTUNER_RF_IN_CNR);
            // The colour bands are red up to 14.00 dB (1400), yellow up to 16.00 dB (1600) and
            // green above that. Both bounds are inclusive.
            if (vTUNER_RF_IN_CNR <= 1400)
            {
                barTuner_RF_IN_CNR.setForeground(Color.red);
            }
            else if (vTUNER_RF_IN_CNR <= 1600)
            {
                barTuner_RF_IN_CNR.setForeground(Color.yellow);
            }
            else
            {
                barTuner_RF_IN_CNR.setForeground(Color.green);
            }
        }
    }

    public void process_TUNER_RF_CH_NAME(Object val) throws Exception
    {
        String t = convertText(val);
        if (txtTuner_RF_CH_NAME != null)
        {
            txtTuner_RF_CH_NAME.setText(t);
        }
    }

    static final String[] MONTHS;
    private long sttTime;
    private JTextField txtPSIP_STT;
    private JTextField txtUsedRef;

    public void process_PSIP_STT(Object val) throws Exception
    {
        this.sttTime = ( (Integer) val).intValue();
        processTimeSTT();
    }

    private void processTimeSTT()
    {
        // The time is shown only for ts_input 2 with a PMT list present. An STT of -1 clears the
        // field.
        if ( (sttTime == -1) || (ts_input != 2) || (pmtList == null))
        {
            txtPSIP_STT.setText(null);
        }
        else
        {
            // sttTime is treated as seconds since 1970-01-01 UTC. It is a long, so multiplying by
            // 1000 cannot overflow int range.
            long t = sttTime * 1000;
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+0:0"));
            cal.setTimeInMillis(t);
            int yr = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so it indexes MONTHS directly.
            int mn = cal.get(Calendar.MONTH);
            int da = cal.get(Calendar.DAY_OF_MONTH);
            int ho = cal.get(Calendar.HOUR_OF_DAY); // 24
            int mi = cal.get(Calendar.MINUTE);
            int sec = cal.get(Calendar.SECOND);
            StringBuffer sb = new StringBuffer();
            sb.append(" ");
            sb.append(MONTHS[mn]);
            sb.append(" ");
            sb.append(da);
            sb.append(" ");
            sb.append(yr);
            sb.append(" ");
            // Hours are not padded, while minutes and seconds are. For example, 3661 seconds
            // renders the time part as "1:01:01 UTC".
            sb.append(ho);
            sb.append(":");
            if (mi < 10)
            {
                sb.append("0");
            }
            sb.append(mi);
            sb.append(":");
            if (sec < 10)
            {
                sb.append("0");
            }
            sb.append(sec);
            sb.append(" UTC");
            txtPSIP_STT.setText(sb.toString());
        }
    }

    public void process_REF_FORMAT(Object val) throws Exception
    {
        if (val == null)
        {
            return;
        }
        MTStatusInfo stInfo = (MTStatusInfo) val;
        // Only the first status message is shown. A null value leaves the field unchanged.
        txtUsedRef.setText(stInfo.status[0].message);
    }

    // ***********************
    // **** CUSTOM ITEMS *****
    // ***********************

    private OptionPanel optionFS;
    private OptionPanel optionBB;
    private OptionPanel optionUDC;
    private OptionPanel optionANA;
    private OptionPanel optionTS;
    private OptionPanel optionETH;
    private OptionPanel optionDolbyE;
    private ProfileTransferPanel profiler;

    /**
     * This maps the selected tree node to a parameter. An elementary-stream node sets the decoded
     * video or audio PID. A program node or a "Program n [...]" node sets the program number to
     * decode.
     */
    private void processSelection() throws Exception
    {
        if (tsPanel2 != null)
        {
            JTree tree = tsPanel2.getJTree();
            if (tree != null)
            {
                TreePath path = tree.getSelectionPath();
                if (path != null)
                {
                    Object last = path.getLastPathComponent();
                    if (last != null)
                    {
                        if (last instanceof PMTTreeNode.ESTreeNode)
                        {
                            final PMTTreeNode.ESTreeNode node = (PMTTreeNode.ESTreeNode) last;
                            int type = getType(node);
                            if (type != -1)
                            {
                                int pid = getPID(node);
                                if (pid != -1)
                                {
                                    if (type == 0)
                                    {
                                        setParameter("dDecodedVidPID", "SET", new Integer(pid));
                                    }
                                    else if (type == 1)
                                    {
                                        setParameter("dDecodedAudPID", "SET", new Integer(pid));
                                    }
                                }
                            }
                        }
                        else if (last instanceof PATTreeNode.ProgramTreeNode)
                        {
                            final PATTreeNode.ProgramTreeNode node = (PATTreeNode.ProgramTreeNode) last;
                            String val = (String) node.getUserObject();
                            if (val != null)
                            {
                                try
                                {
                                    // If the text has no "[", substring throws, and the exception
                                    // is logged here. pid_str itself is never null.
                                    String pid_str = val.substring(0, val.indexOf("["));
                                    if (pid_str != null)
                                    {
                                        int pid = Integer.parseInt(pid_str.trim());
                                        setParameter("dPognumberToDec", "SET", new Integer(pid));
                                    }
                                }
                                catch (Exception ex)
                                {
                                	log.error("processSelection", ex);
                                }
                            }
                        }
                        else if (last instanceof DefaultMutableTreeNode)
                        {
                            final DefaultMutableTreeNode node = (DefaultMutableTreeNode) last;
                            String uo = (String) node.getUserObject();
                            if (uo != null)
                            {
                                final int idxPr = uo.indexOf("Program");
                                final int idxEnd = uo.indexOf("[");
                                if ( (idxPr != -1) && (idxEnd != -1) && (idxEnd > idxPr))
                                {
                                    // Adding 8 skips "Program" plus the single character after it.
                                    final String valPID = uo.substring(idxPr + 8, idxEnd).trim();

                                    // This parse is not guarded, so a non-numeric value propagates
                                    // to the caller.
                                    int pid = Integer.parseInt(valPID);
                                    setParameter("dPognumberToDec", "SET", new Integer(pid));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The source is matched by identity against each option panel; an unknown source sends
     * nothing.
     */
    public void sendOptionKeyMessage(final OptionPanel source, final String key)
    {
        if (source == optionFS)
        {
            sendMessageToService("dFrameSyncKeys", "SET", key);
        }
        else if (source == optionBB)
        {
            sendMessageToService("dBBKeys", "SET", key);
        }
        else if (source == optionUDC)
        {
            sendMessageToService("dUDCKeys", "SET", key);
        }
        else if (source == optionANA)
        {
            sendMessageToService("dANALOGKeys", "SET", key);
        }
        else if (source == optionTS)
        {
            sendMessageToService("dProbeKeys", "SET", key);
        }
        else if (source == optionETH)
        {
            sendMessageToService("dETH_PORTKeys", "SET", key);
        }
        else if (source == optionDolbyE)
        {
            sendMessageToService("dDolbyOptKeys", "SET", key);
        }
    }

    public void cancelOption(final OptionPanel source)
    {}

    private TSPanel tsPanel2;

    // ********************************
    // **** combo box FOR PROGRAMS ****
    // ********************************

    private ComboBox2 cmbDec_Program;

    static final String[] NULL_LABEL;

    void sendMessageToService(final String key, final String type, final Object val)
    {
        try
        {
            setParameter(key, type, val);
        }
        catch (Exception e)
        {
        	log.error("sendMessageToService",e);
        }
    }

    /**
     * Hex is padded to at least four digits; longer values are left unpadded. For example, 481
     * gives "481 [01E1H]", or " [01E1H]" without the number. A negative number yields eight hex
     * digits.
     */
    static String decAndHex(final int num, final boolean addNum)
    {
        String x = Integer.toHexString(num).toUpperCase();
        final int len = x.length();
        if (len == 1)
        {
            x = "000" + x;
        }
        else if (len == 2)
        {
            x = "00" + x;
        }
        else if (len == 3)
        {
            x = "0" + x;
        }
        if (addNum)
        {
            return (num + " [" + x + "H]");
        }
        else
        {
            return (" [" + x + "H]");
        }
    }

    /**
     * The handler runs while the methodMap lock is held. Its exceptions are printed, not rethrown,
     * so one failing handler does not stop the caller.
     */
    private void invokeMethod(final String key, final Object val)
    {
        synchronized (methodMap)
        {
            Object x = methodMap.get(key);
            if (x != null)
            {
                Method m = (Method) x;
                try
                {
                    m.invoke(this, val);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only one profile window exists at a time. It is reopened only after ProfileOwner clears
     * profiler on close. If no firmware data is returned, no window opens and the next call tries
     * again.
     */
    private void showProfile()
    {
        if (profiler != null)
        {
            return;
        }

        try
        {
            MTFirmwareData fw = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));

            if (fw != null)
            {
                profiler = new ProfileTransferPanel(proxy, getAlarmCardName(), true, new ProfileOwner(), fw);

                profiler.setProfilesList(new Integer[] {MTProfileData.ALL_PROFILE,
                                         MTProfileData.CURRENT_PROFILE, MTProfileData.USER1_PROFILE,
                                         MTProfileData.USER2_PROFILE, MTProfileData.USER3_PROFILE,
                                         MTProfileData.USER4_PROFILE, MTProfileData.USER5_PROFILE},
                                         new String[] {"ALL", "Current", "User1", "User2", "User3", "User4",
                                         "User5"});
                profiler.setCompareExtraParameters(true);
                profiler.setVisible(true);
                profiler.setResizable(false);
                profiler.setCompare(false);
                profiler.pack();
            }
        }
        catch (Exception e)
        {
        	log.error("showProfile",e);
        }
    }

    class ProfileOwner implements ProfileOwnerWindow
    {
        public void profileWIndowClosed()
        {
            // Clearing this lets showProfile open a new window.
            profiler = null;
        }

        public boolean isEquals(final Object outgoingData, final Object incomingData)
        {
            // After the window has closed, comparisons always report not equal.
            if (profiler == null)
            {
                return false;
            }
            else
            {
                return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
            }
        }
    }

    /**
     * "Video" is tested first, so text containing both words counts as video. The result is 0 for
     * video, 1 for audio and -1 otherwise.
     */
    static int getType(final PMTTreeNode.ESTreeNode n)
    {
        String uo = (String) n.getUserObject();
        if (uo.indexOf("Video") != -1)
        {
            return 0;
        }
        else if (uo.indexOf("Audio") != -1)
        {
            return 1;
        }
        else
        {
            return -1;
        }
    }

    /**
     * The PID is read from the first leaf's text between "PID" plus one character and "[". It
     * returns -1 when either marker is missing or out of order; a non-numeric value throws
     * NumberFormatException.
     */
    static int getPID(final PMTTreeNode.ESTreeNode n)
    {
        DefaultMutableTreeNode node = n.getFirstLeaf();
        if (node != null)
        {
            final String uo = (String) node.getUserObject();
            int idxPID = uo.indexOf("PID");
            int idxEnd = uo.indexOf("[");
            if ( (idxPID != -1) && (idxEnd != -1) && (idxEnd > idxPID))
            {
                String valPID = uo.substring(idxPID + 4, idxEnd).trim();
                return Integer.parseInt(valPID);
            }
            else
            {
                return -1;
            }
        }
        return -1;
    }

    protected MTLabelStatus createLabelStatus(String paramID, String paramIDInfo,
            int cellsForLabel, int cellsForValue) throws Exception
    {
        MTLabelStatus lblStatus = new MTLabelStatus(true, cellsForLabel, cellsForValue, 0);
        lblStatus.setParamID(paramID);
        lblStatus.setParamIDInfo(paramIDInfo);
        // Registering the label in components makes it part of this panel's managed component
        // list.
        super.components.add(lblStatus);
        return lblStatus;

    }

    private void processDecodedInfo()
    {
        if (pmtList != null)
        {
            // VCT has precedence
            boolean useSDT = false;
            // SDT names are used only when the first entry has the form "id:name" with a non-empty
            // name. Otherwise the placeholder list built from the PMT is used.
            if ( (sdtNameList != null) && (sdtNameList.size() > 0))
            {
                String x = (String) sdtNameList.get(0);
                if ( (x != null) && (x.trim().length() > 0))
                {
                    final String[] xx = x.split(":");
                    if ( (xx.length == 2) && (xx[1] != null) && (xx[1].length() > 0))
                    {
                        useSDT = true;
                    }
                }
            }
            final String[] tmpPrograms;
            if (vctList != null)
            {
                tmpPrograms = new String[vctList.size()];
                vctList.toArray(tmpPrograms);
            }
            else
            {
                if (useSDT)
                {
                    tmpPrograms = new String[sdtNameList.size()];
                    sdtNameList.toArray(tmpPrograms);
                }
                else
                {
                    // No SDT...
                    tmpPrograms = new String[pmtList.size()];
                    Iterator it = pmtList.iterator();
                    int idx = 0;
                    while (it.hasNext())
                    {
                        List l = (List) it.next();
                        String firstPMTElt = (String) l.get(0);
                        String[] split = firstPMTElt.split(":");
                        // Each PMT list starts with an element of the form "id:..."; only the id
                        // is kept, followed by a fixed placeholder name.
                        tmpPrograms[idx] = split[0] + ":Channel name not available";
                        idx++;
                    }
                }
            }

            // Sort the elements from the array. It's a simple-minded algorithm..

            for (int i = 0; i < (tmpPrograms.length - 1); i++)
            {
                // This is a selection sort on the number before ':', which is parsed by lessThan.
                // It is not stable and costs O(n²) comparisons.
                String min = tmpPrograms[i];
                int idxMin = i;
                for (int j = i + 1; j < tmpPrograms.length; j++)
                {
                    if (lessThan(tmpPrograms[j], min))
                    {
                        min = tmpPrograms[j];
                        idxMin = j;
                    }
                }

                String tmp = tmpPrograms[i];
                tmpPrograms[i] = min;
                tmpPrograms[idxMin] = tmp;
            }

            programs = new String[tmpPrograms.length];
            System.arraycopy(tmpPrograms, 0, programs, 0, tmpPrograms.length);

            filterCAListToPrograms();

            // A blank " " entry is appended as the last combo item. Its index equals
            // programs.length, and processDecodedSelection selects it for program 65535.
            String[] programs2 = new String[programs.length + 1];
            System.arraycopy(programs, 0, programs2, 0, programs.length);
            programs2[programs2.length - 1] = " ";

            // The combo items must be set before processDecodedSelection picks an index in them.
            // tsNull is cleared before the dependents are refreshed.
            cmbDec_Program.updateGui(programs2, null, true);
            this.tsNull = false;
            processTS_Dependents();
            processDecodedSelection();
            processCAList();

            processDialnormList();
        }
    }

    private boolean lessThan(final String st1, final String st2)
    {
        // Integer.decode accepts "0x" hex and leading-zero octal, so "010" sorts as 8. An entry
        // with no ':' or an unparseable number keeps MAX_VALUE and sorts to the end.
        int st1Number = Integer.MAX_VALUE;
        int st2Number = Integer.MAX_VALUE;
        int idx = st1.indexOf(":");
        if (idx != -1)
        {
            try
            {
            	st1Number = Integer.decode(st1.substring(0, idx));
            }
            catch (Exception ex)
            {
            	log.error("lessThan",ex);
            }
        }

        idx = st2.indexOf(":");
        if (idx != -1)
        {
            try
            {
            	st2Number = Integer.decode(st2.substring(0, idx));
            }
            catch (Exception ex)
            {
            	log.error("lessThan",ex);
            }
        }
        return st1Number < st2Number;
    }

    private void processDecodedSelection()
    {
        if ( (pmtList != null) && (decodedProgram != -1))
        {
            int idxProg = -1;
            if (programs != null)
            {
                // Only entries that split into exactly two parts on ':' are matched, so a name
                // containing ':' is never selected. A non-decimal id throws NumberFormatException
                // out of this method.
                for (int i = 0; i < programs.length; i++)
                {
                    final String[] id_name = programs[i].split(":");
                    if ( (id_name != null) && (id_name.length == 2))
                    {
                        // The ID
                        int id = Integer.parseInt(id_name[0]);
                        if (decodedProgram == id)
                        {
                            idxProg = i;
                            break;
                        }
                    }
                }
            }
            if (idxProg != -1)
            {
                cmbDec_Program.updateIndex(idxProg);
                updateTxtPsip(idxProg);
                processDecoded_Audio_Info();
            }
            else
            {
                // Program 65535 maps to the trailing blank entry added in processDecodedInfo.
                if (decodedProgram == 65535)
                {
                    // The special "NULL" item previously added to the list...
                    cmbDec_Program.updateIndex(programs.length);
                }
            }
            showServiceInfo();
        }
        else
        {
            // With no PMT list or no decoded program, every program and audio combo falls back to
            // NULL_LABEL and tsNull is set.
            cmbDec_Program.updateGui(NULL_LABEL, null, true);
            cmbDec_ProgramAudio1.updateGui(NULL_LABEL, null, true);
            txtCurrentAUD1PID.setText(null);
            processAud1Prog(null);
            if (cmbDec_ProgramAudio2 != null)
            {
                cmbDec_ProgramAudio2.updateGui(NULL_LABEL, null, true);
                txtCurrentAUD2PID.setText(null);
                processAud2Prog(null);
            }
            this.tsNull = true;
            processTS_Dependents();
            processCAList();
        }
    }

    /**
     * This finds the PMT list whose first element's id equals decodedProgram. The remaining
     * elements are "streamType:esPID" pairs. If no list matches, nothing is updated.
     */
    private void processDecoded_Audio_Info()
    {
        List l = null;
        Iterator it = pmtList.iterator();
        while (it.hasNext())
        {
            List tmp = (List) it.next();
            String firstPMTElt = (String) tmp.get(0);
            String[] split = firstPMTElt.split(":");
            int id = Integer.parseInt(split[0]);
            if (id == decodedProgram)
            {
                l = tmp;
                break;
            }
        }
        if (l != null)
        {
            ArrayList values = new ArrayList();
            it = l.iterator();
            // Skip the first element, it describes the program itself
            if (it.hasNext())
            {
                it.next();
            }

            while (it.hasNext())
            {
                String prog = (String) it.next();
                String[] streamType_esPID = prog.split(":");
                if ( (streamType_esPID != null) && (streamType_esPID.length == 2))
                {
                    final int streamType = Integer.parseInt(streamType_esPID[0]);
                    if (isStreamTypeAudio(streamType))
                    {
                        values.add(prog);
                    }
                }
            }
            if (values.size() > 0)
            {
                // There is one extra slot for the trailing "None" choice.
                audioPrograms = new String[values.size() + 1];

                Iterator itAudio = values.iterator();
                int idx = 0;
                while (itAudio.hasNext())
                {
                    String prog = (String) itAudio.next();
                    String[] streamType_esPID = prog.split(":");
                    // For example, "129:481" becomes "481 [01E1H] - " followed by
                    // getAudioType(129).
                    audioPrograms[idx] = decAndHex(Integer.parseInt(streamType_esPID[1]), true) +
                                         " - " +
                                         getAudioType(Integer.parseInt(streamType_esPID[0]));

                    idx++;
                }
                audioPrograms[values.size()] = "None";

                processDecoded_Audio();
            }
            else
            {
                cmbDec_ProgramAudio1.updateGui(NULL_LABEL, null, true);
                txtCurrentAUD1PID.setText(null);
                processAud1Prog(null);
                if (cmbDec_ProgramAudio2 != null)
                {
                    cmbDec_ProgramAudio2.updateGui(NULL_LABEL, null, true);
                    txtCurrentAUD2PID.setText(null);
                    processAud2Prog(null);
                }
            }
        }
    }
}
