package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IRD3811_90_2 extends MultiMenuCollapsablePanel implements IRD3801_0089Interface,
  OptionPanelListener, TextField2.Listener, ActionListener, AFDSelectionListener,
  MillisCountTimerClient, CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface
{

  boolean allDataInProgress;

  private String serialNumber;
  private OptionPanel optionFS;
  private OptionPanel optionBB;
  private OptionPanel optionUDC;
  private OptionPanel optionANA;
  private OptionPanel optionTS;
  private OptionPanel optionETH;
  private OptionPanel optionDolbyE;
  private boolean optProbingEnabled;
 
  private MTOneImageStatus asi1;
  protected String txtMulticastIP;
  protected TextField2 txtMulticastIPAddress;

  private int[] tr_Unrefstatus;

  private ComboBox2 cmbDec_Program;
  protected ComboBox2 cmbDec_ProgramAudio1;
  protected ComboBox2 cmbDec_ProgramAudio2;

  private List vctList;
  protected List pmtList;
  private List sdtNameList;
  private JTextField txtCurrentServiceProgram, txtCurrentServiceAdvisory, txtCurrentServiceVideoType;
  private JTextField txtVCTChannel, txtVCTChannelMajor, txtVCTChannelMinor, txtVCTModulationMode, txtVCTServiceMode;
  private JTextField txtPSIP_ServiceName,txtPSIP_TSID,txtPSIP_ChNumber, txtPSIP_ModMode,txtPSIP_ChETT,txtPSIP_ExtendedChName, txtPSIP_StreamType1;
  protected JLabel txtTsLimitErrors;
  private JLabel lblWaitingMsg;
  private int ts_input;
  protected boolean tsNull;
  private boolean warningMessageDisplayed;
  private int [] summaryRate;
  private JLabel lblSummary;
  private JLabel lblTsLimitWarning;
  protected  int cardModel;
  protected  int ethOptStatus;
  protected JTextField txtCurrentAUD1PID;
  protected  JTextField txtCurrentAUD2PID;
  private int videoType;
  private boolean phase3;
  private boolean waitMapTimeout;
  private MTBChoice chInputs;
  static final String [] NULL_LABEL;
  protected  int inputSelection;
  protected int inputStatusASI1, inputStatusASI2,inputStatusASIETH,inputStatusASITuner;
  protected int usedInput;

  public void process_PROBE_STATUS(Object val) {
    // Only the value 1 enables probing; the same flag drives the TS option and tab 11.
    optProbingEnabled = ((Integer)val).intValue() == 1;
    optionTS.setOptionEnabled(optProbingEnabled);
    pnlTabs[11].setEnabled(optProbingEnabled);
    processTSProbingRefresh();
  }

  public void process_ETH_PORT_STATUS(Object val) {
    ethOptStatus = ((Integer)val);
    processEthOption();
  }

  void processEthOption() {
    if(optionETH != null)optionETH.setOptionEnabled(ethOptStatus == 1);
    process3811Eth();

  }
  
  protected void process3811Eth(){
    // The Ethernet tab follows the option status only when cardModel is 0.
    if(cardModel==0) pnlTabs[14].setEnabled(ethOptStatus == 1);
  }

  public void process_DOLBY_OPT_STATUS(Object val) {
    boolean b = ((Integer)val).intValue() == 1;
    optionDolbyE.setOptionEnabled(b);
  }

  public void process_SERIAL_NUMBER(Object val) {
    serialNumber = (String)val;

    optionFS.setSerialNumber(serialNumber);
    // Only the BB and ETH option panels may be null; the others are used without checks.
    if(optionBB != null) optionBB.setSerialNumber(serialNumber);
    optionUDC.setSerialNumber(serialNumber);
    optionANA.setSerialNumber(serialNumber);
    optionTS.setSerialNumber(serialNumber);
    if(optionETH != null) optionETH.setSerialNumber(serialNumber);
    optionDolbyE.setSerialNumber(serialNumber);
  }

  public void process_INPUT_SIGNAL_ASI1(Object val) {
    inputStatusASI1 =(Integer) val;
    refreshInputStatus();
  }
  public void process_INPUT_SIGNAL_ASI2(Object val) {
    inputStatusASI2 =(Integer) val;
    refreshInputStatus();
  }
  public void process_INPUT_SIGNAL_ETH(Object val) {
    inputStatusASIETH =(Integer) val;
    refreshInputStatus();
  }
  public void process_INPUT_SIGNAL_TUNER(Object val) {
    inputStatusASITuner =(Integer)val;
    refreshInputStatus();
  }
  public void process_SOURCE_SEL_IN(Object val) {
    usedInput =(Integer)val;
    processInputOrigin();
  }
  public void process_VID_SELECT_TYPE_INPUT(Object val) {
      if (val instanceof Integer){
      
      inputSelection = ((Integer) val).intValue();
      refreshInputSelection();
    }
    else{
      if (chInputs!= null){
        // re-attach the ASI1 status indicator to the first input panel
        JPanel pnl[] = chInputs.getContents();
        // Adding asi1 moves it from any previous parent, so the indicator lives in one panel only.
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
   * Array length picks the layout. Index 0 is always the PMT list; index 1 is SDT names for length
   * 3 or VCT for length 2. The list not named by that layout keeps its earlier value, and only the
   * other lengths clear both.
   */
  public void process_CHANNEL_MAPS(Object val) {
    Object[] maps = (Object[])val;
    if(maps.length == 3) {
      sdtNameList = (List)maps[1];
      pmtList = (List)maps[0];
    }
    else if(maps.length == 2) {
      vctList = (List)maps[1];
      pmtList = (List)maps[0];
    }
    else {
      pmtList = (List)maps[0];
      vctList = null;
      sdtNameList = null;
      txtCurrentServiceProgram.setText(null);
    }
    processDecodedInfo();
    processTimeSTT();
    // Raising waitMapTimeout keeps the waiting message up while the 1000 ms timer runs.
    waitMapTimeout = true;
    MillisCountTimer.startCount(this, 1, 1000);
  }

  public void process_ADVISORY_VCHIP(Object val) {
    txtCurrentServiceAdvisory.setText((String)val);

  }

  /**
   * The first two bytes are stripped before the text is converted; for example, a 5-byte array
   * yields 3 bytes of text. Arrays of 2 bytes or fewer give null.
   */
  static String convertText(Object val) {
    byte b[] = (byte[])val;
    if(b.length > 2) {
      byte[] d = new byte[b.length-2];
      System.arraycopy(b, 2, d, 0, d.length);
      return toText(d);
    }
    return null;
  }

  public void process_VIDEO_MPEG_TYPE(Object val) {
    videoType = (Integer)val ;
    // videoType is used directly as an index into VIDEO_MPEG_TYPES.
    txtCurrentServiceVideoType.setText(VIDEO_MPEG_TYPES[videoType]);
    txtPSIP_StreamType1.setText(txtCurrentServiceVideoType.getText());
    processWaitingMessage();
  }

  public void process_DECODED_PROG_NAME(Object val) {
    String txt = (String)val;
    txtCurrentServiceProgram.setText(txt);
    txtPSIP_ExtendedChName.setText(txt);
  }

  public void process_VCT_CHANNEL_NAME(Object val) {
    String t = convertText(val);
    txtVCTChannel.setText(t);
    txtPSIP_ServiceName.setText(t);
  }

  public void process_VCT_CHANNEL_MAJOR_NUM(Object val) {
    txtVCTChannelMajor.setText(val.toString());
    updatePSIPChannelNumber();
  }

  public void process_VCT_CHANNEL_MINOR_NUM(Object val) {
    txtVCTChannelMinor.setText(val.toString());
    updatePSIPChannelNumber();
  }

  /**
   * "N/A" as the major number overrides the minor. Otherwise major 7 and minor 1 show as "7.1",
   * and a null part leaves the field unchanged.
   */
  private void updatePSIPChannelNumber() {
    String mj = txtVCTChannelMajor.getText();
    String mn = txtVCTChannelMinor.getText();
    if(mj != null && mj.equals("N/A")) {
      txtPSIP_ChNumber.setText("N/A");
    }
    else if(mj != null && mn != null) {
      txtPSIP_ChNumber.setText(mj + "." + mn);
    }
  }

  public void process_VCT_MODULATION_MODE(Object val) {
    txtVCTModulationMode.setText(VCT_MODULATION_MODES[((Integer)val).intValue()]);
    txtPSIP_ModMode.setText(txtVCTModulationMode.getText());
  }

  public void process_VCT_SERVICE_TYPE(Object val) {
    txtVCTServiceMode.setText(VCT_SERVICE_TYPES[((Integer)val).intValue()]);
  }

  public void process_RESET_TS(Object val) {
    // While all data is being loaded, the reset is skipped so the lists being filled are not
    // wiped.
    if(allDataInProgress ) return;
    cmbDec_Program.updateGui(NULL_LABEL, null, true);
    cmbDec_ProgramAudio1.updateGui(NULL_LABEL, null, true);
    txtCurrentAUD1PID.setText(null);
    processAud1Prog(null);
    if(cmbDec_ProgramAudio2 != null) {
      cmbDec_ProgramAudio2.updateGui(NULL_LABEL, null, true);
      txtCurrentAUD2PID.setText(null);
      processAud2Prog(null);
    }
   
    updateTxtPsipAud(-1);
 
    updateTxtPsip(-1);
    pmtList = null;
    vctList = null;

    showServiceInfo();

    processTimeSTT();
    tsNull = true;
    processWaitingMessage();
    processCAList();
    processDialnormList();
  }

  public void process_TS_INPUT_STATUS(Object val) {
    ts_input = ((Integer)val).intValue();
    processTS_Dependents();
  }

  /**
   * Any input state other than 2 clears the TS views and zeroes both summary rates. It also drops
   * the unreferenced status, so the unreferenced rate reads 0.
   */
  private void processTS_Dependents() {
    if(ts_input != 2) {
      process_RESET_TS(null);
      if(summaryRate != null) summaryRate[0] = summaryRate[1] = 0;
      tr_Unrefstatus = null;
    }
    displayBWSummary();
    processTimeSTT();
    processWaitingMessage();
  }

  /**
   * The flag is cleared first, so it stays true only while the "please wait" text is shown. When
   * videoType is -1 the label is left as it was.
   */
  private void processWaitingMessage() {
    warningMessageDisplayed = false;
    if(videoType != -1) {
      if(ts_input != 2) {
        lblWaitingMsg.setVisible(false);
      }
      else if(tsNull || waitMapTimeout){
        lblWaitingMsg.setText("<HTML><Font size = 5>Getting TS data.. Please wait!</HTML>");
        lblWaitingMsg.setVisible(true);
        warningMessageDisplayed = true;
      }
      else {
        lblWaitingMsg.setVisible(false);
        // The 4:2:2 warning needs both phase3 and videoType 2. It appears only once TS data is no
        // longer pending.
        if(phase3 && videoType == 2) {
          lblWaitingMsg.setText("<HTML><Font size = 5>WARNING! 4:2:2 Video Unsupported!</HTML>");
          lblWaitingMsg.setVisible(true);
        }
      }
    }
  }

  public void process_CARD_IP_MULTICAST_ADDR(Object val){
    txtMulticastIP=val.toString();
    if (txtMulticastIPAddress != null){
      txtMulticastIPAddress.setText(txtMulticastIP);
    }
  }
  public void process_TR290_UNREF_STATUS(Object val) {
    tr_Unrefstatus = (int[])val;
    refreshUnrefPID();
  }

  public void process_PSIP_TSID(Object val) {
    int v = ((Integer)val).intValue();
    // -1 marks the TSID as unavailable.
    if(v == -1) {
      txtPSIP_TSID.setText("N/A");
    }
    else {
      txtPSIP_TSID.setText(decAndHex(v, true));
    }
  }

  public void process_PSIP_CH_ETT(Object val) {
    String t = convertText(val);
    txtPSIP_ChETT.setText(t);
  }

  public void process_RATE_DATA_SUMMARY(Object val) {
    summaryRate = (int[])val;
    displayBWSummary();
  }

  /**
   * The waiting text wins over the rates. It depends on warningMessageDisplayed as last set by
   * processWaitingMessage.
   */
  private void displayBWSummary() {
    if(warningMessageDisplayed) {
      lblSummary.setText("<HTML><Font size = 5>Getting TS data.. Please wait!</HTML>");
    }
    else if(summaryRate != null && ts_input == 2) {
      StringBuffer sb = new StringBuffer();
      sb.append("<HTML>Total:&nbsp;").append(formatValue(summaryRate[0])).append(" bps");
      sb.append("&nbsp;&nbsp;&nbsp;&nbsp;Unreferenced PIDs:&nbsp;").append(formatValue(getUnrefPIDRate())).append(" bps");
      sb.append("</HTML>");
      lblSummary.setText(sb.toString());
    }
    else {
      lblSummary.setText(null);
    }
  }

  /**
   * Returns summaryRate[1] only when the unreferenced status holds at least one entry other than
   * 65535 or -2. A null or empty status gives 0. Callers must ensure summaryRate is not null.
   */
  private int getUnrefPIDRate() {
    if(tr_Unrefstatus == null || tr_Unrefstatus.length == 0) return 0;
    for(int i=0;i<tr_Unrefstatus.length;i++) {
      if(tr_Unrefstatus[i] != 65535 && tr_Unrefstatus[i] != -2) return summaryRate[1];
    }
    return 0;
  }

  private String formatValue(int v) {
    NumberFormat nf = NumberFormat.getInstance();
    return nf.format(v);
  }

  public void process_TS_LIMIT_ERR(Object val) {
    int v = ((Integer)val).intValue();
    StringBuffer sb = new StringBuffer();
    // -1 means no transport stream and 0 means no errors; both hide the warning label.
    if(v == -1) {
      sb.append("<HTML>No Transport Stream</HTML>");
      lblTsLimitWarning.setVisible(false);
    }
    else {
      if(v == 0) {
        sb.append("<HTML>No Errors</HTML>");
        lblTsLimitWarning.setVisible(false);
      }
      else {
        sb.append("<HTML>");
        // Each low bit of v is a separate limit flag; higher bits are ignored. For example, v = 5
        // sets bits 0 and 2, listing "More than 64 programs" and "No more PID slots", and shows
        // the warning label.
        int b0 = v & 1;
        int b1 = (v >> 1) & 1;
        int b2 = (v >> 2) & 1;
        int b3 = (v >> 3) & 1;
        if(b0 == 1) sb.append("More than 64 programs in TS<BR>");
        if(b1 == 1) sb.append("Too many MPEG tables in TS<BR>");
        if(b2 == 1) sb.append("No more PID slots<BR>");
        if(b3 == 1) sb.append("Too many PID per program");
        // Only the PID-slot flag (bit 2) shows the extra warning label; the other flags only add
        // text.
        lblTsLimitWarning.setVisible(b2 == 1);
      }
      sb.append("</HTML>");
    }
    txtTsLimitErrors.setText(sb.toString());
  }

}
