/*
 * Builds a tabbed Swing panel for viewing and configuring per-alarm settings on two device inputs,
 * all read and written through the owner's proxy. Device values arrive through
 * GenericProxyProcessor callbacks (newVal), are routed by key to a StatusItem or a control panel,
 * and the tables or fields are repainted. Clicking a table row maps the row to an alarm parameter
 * index and a card name, shows that card in both inputs' card containers, and rebinds the card's
 * beans to the parameter keys for each input. Edits go back to the device through
 * owner.getProxy().setParameter. The outer alarmMode field is shared by the cell renderer, the
 * bean enablement logic and the input-2 visibility, and allDataReady must be called after
 * construction to select the first row and bind the service panels.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.SCO1421_Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Line2D;
import java.rmi.RemoteException;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class SCO1421AlarmPanel extends JPanel implements SCO1421_Interface {
 
 private static final long serialVersionUID = 1L;
 static Logger log = Logger.getLogger(SCO1421AlarmPanel.class);
 /**
  * Card names used with the two CardLayouts; the same name is registered once in each input
  * container so one show call per container selects matching panels for input 1 and input 2.
  */
 static final String BASIC_PANEL= "BASIC_PANEL";
 static final String DUR_PANEL= "DUR_PANEL";
	static final String TSID_PANEL= "TSID_PANEL";
 static final String SID_PANEL1= "SID_PANEL1";
 static final String SID_PANEL2= "SID_PANEL2";
 static final String SID_PANEL3= "SID_PANEL3";
 static final String SID_PANEL4= "SID_PANEL4";
 static final String SID_PANEL5= "SID_PANEL5";
 static final String SID_PANEL6= "SID_PANEL6";
 static final String SID_PANEL7= "SID_PANEL7";
 static final String SID_PANEL8= "SID_PANEL8";
 static final String SID_PANEL9= "SID_PANEL9";
 static final String SID_PANEL10= "SID_PANEL10";
 static final String SID_PANEL11= "SID_PANEL11";
 static final String SID_PANEL12= "SID_PANEL12";
 static final String TOTAL_TS_BIT_RATE_PANEL= "TOTAL_TS_BIT_RATE_PANEL";
 
 MTGenericPanelInterface owner;
 private JTabbedPane paneAlarms;
 private AlarmsPanel pnlTS;
 private AlarmsPanel pnlBitRate;
 /**
  * Read by the cell renderer, clickEvent and refreshAlarmMode: 0 means each input is configured
  * separately, any other value means input 1's settings cover both inputs.
  */
 int alarmMode;
 
 static AttributedString atProbing;
 static AttributedString atLevel;
 static AttributedString atStatus;
 static AttributedString atRef;
 static Map mapText12;
 static Map mapText15;
 
 /**
  * Raised bevel drawn by _BevelBorder around the status colour swatch in each table cell.
  */
 static final BevelBorder ALARM_BORDER= new _BevelBorder(new Color(204, 204, 204), new Color(153, 153, 153));
 static final Font fntStatus= new Font("SansSerif", Font.PLAIN, 9);
 /**
  * Indexed by a status value from the device: 0 green, 1 red, 2 black, 3 gray; getColor does no
  * bounds check, so any other value throws.
  */
 public static final Color[] STATUS_COLORS= new Color[] {MTBeanConstants.ALARM_GREEN, MTBeanConstants.ALARM_RED, Color.BLACK,Color.GRAY};
 /**
  * Display text for level values 0, 1 and 2; getLevelText returns null outside this range, leaving
  * the label blank.
  */
 private static String[] LEVEL_VALUES= new String[]{"  OFF", "  1","  2"};
 AlarmSelectListenerImpl alarmClickListener;
 /**
  * One card container per input; each holds every alarm control panel for that input under a card
  * name from the constants above and is re-parented between the TS and Bit Rate tabs.
  */
 JPanel pnlAlarmControlContainer1;
 JPanel pnlAlarmControlContainer2;
 CardLayout cl_AlarmConfig1;
 CardLayout cl_AlarmConfig2;
 private MTCheckBox chkAlarmMode;
 private BeanConfirmationListenerImpl confirmationListener;
 //matches row index in the TS table
 private int selectedAlarmTS;
 //matches row index in the Bit Rate table
 private int selectedAlarmBitRate;
 /**
  * Per-input control panels; index 0 of each pair is bound to input 1 and index 1 to input 2 when
  * setParamIndex runs.
  */
 BasicAlarmPanel_TS_BitRate tSBitRateInput1Panel;
 BasicAlarmPanel_TS_BitRate tSBitRateInput2Panel;
 BasicAlarmPanel_Duration durationPanel1;
 BasicAlarmPanel_Duration durationPanel2;
 BasicAlarmPanel_TransportStreamID tsIdPane1;
 BasicAlarmPanel_TransportStreamID tsIdPane2;
 //panels to control the service ID channels
 //first index indicates input
 //second index is the channel number.
 BasicAlarmPanel_ServicePresence[][] serviceIDPanel;
 
 //panels to control the Transport stream alarms
 BasicAlarmPanel[][] panels_TS;
 /**
  * Indexed [input][row] like panels_TS, with one row for the single bit rate alarm.
  */
 BasicAlarmPanel[][] panels_BitRate;
 private DecimalFormat decimalFormat= new DecimalFormat("#.###");
 private static final double BIT_RATE_DIVIDER= 1000000;
 
 SCO1421AlarmPanelListener panelListener;
 /**
  * Last TS row the user clicked, updated by AlarmSelectListenerImpl and used when the TS tab is
  * shown again.
  */
 int rowSelectedTS= 0;
 
 //there are two MPMD phases, phase two, support 12 Service ID channels.
 private int phaseNumber;
 private TextField2[][] txtServiceID;
 private JButton[][] browseButton;
 
 /**
  * Maps a TS table row to its alarm parameter index; index 2 is left out because that alarm is
  * shown on the Bit Rate tab. For example row 2 maps to alarm 3 and row 3 to alarm 4, the first
  * service presence alarm.
  */
 static int[] IDX_TO_PARAM_TS= {
  0,
  1,
  3,
  4,
  5,
  6,
  7,
  8,
  9,
  10,
  11,
  12,
  13,
  14,
  15
 };
 
 /**
  * The single Bit Rate row maps to alarm parameter 2.
  */
 static int[] IDX_TO_PARAM_BIT_RATE= {
  2
 };
 
 /**
  * Card to show for each TS row, aligned with IDX_TO_PARAM_TS: rows 0 and 2 both show DUR_PANEL,
  * because the same duration panel is rebound to alarm 0 or alarm 3; rows 3 to 14 show SID_PANEL1
  * to SID_PANEL12.
  */
 static String[] CARD_LAYOUT_KEY_TS= {
  DUR_PANEL,
  TSID_PANEL,
  DUR_PANEL,
  SID_PANEL1,
  SID_PANEL2,
  SID_PANEL3,
  SID_PANEL4,
  SID_PANEL5,
  SID_PANEL6,
  SID_PANEL7,
  SID_PANEL8,
  SID_PANEL9,
  SID_PANEL10,
  SID_PANEL11,
  SID_PANEL12
 };
 
 /**
  * Card for the single Bit Rate row, aligned with IDX_TO_PARAM_BIT_RATE.
  */
 static String[] CARD_LAYOUT_KEY_BIT_RATE= {
  TOTAL_TS_BIT_RATE_PANEL
 };
 
 static {
  // Attributed header captions are built once for the class, drawn by InputTableHeader in the 10
  // point Dialog family.
  Map mapText1= new HashMap();
  mapText1.put(TextAttribute.FAMILY, "Dialog");
  mapText1.put(TextAttribute.SIZE, new Float(10.0));
  
  atStatus= new AttributedString("Status", mapText1);
  atProbing= new AttributedString("Alarm", mapText1);
  atLevel= new AttributedString("Level", mapText1);
  
  mapText12= new HashMap();
  mapText12.put(TextAttribute.FAMILY, "Dialog");
  mapText12.put(TextAttribute.SIZE, new Float(12.0));
  mapText12.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
  
  mapText15= new HashMap();
  mapText15.put(TextAttribute.FAMILY, "Dialog");
  mapText15.put(TextAttribute.SIZE, new Float(15.0));
  mapText15.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
  
  atRef= new AttributedString("Ref", mapText12); //$NON-NLS-1$
 }
 
 /**
  * Returns the swatch colour for a status value by direct array lookup.
  */
 static Color getColor(int val) {
  return STATUS_COLORS[val];
 }
 
 /**
  * Phase 1 builds five TS rows and two service panels per input; phase 2 builds fifteen TS rows
  * and twelve. The btns and txts arrays supply the service ID field and browse button placed on
  * each service panel, indexed [input][service slot], so they need at least as many slots as the
  * phase uses.
  */
 public SCO1421AlarmPanel(MTGenericPanelInterface owner, int phase, javax.swing.JButton[][] btns, TextField2[][] txts) {

	 phaseNumber = phase;
	 // These fields are assigned before the service panels are constructed, because each
	 // BasicAlarmPanel_ServicePresence constructor reads txtServiceID and browseButton.
	 txtServiceID = txts;
	 browseButton = btns;
	 
	 // Only phases 1 and 2 allocate serviceIDPanel; the sizes set the number of service slots
	 // reported by getNumberOfServiceID.
	 if (phaseNumber == 1){
		 //Initialise with 2 elements if phase 1.
		 serviceIDPanel= new BasicAlarmPanel_ServicePresence[2][2];
	 }else if (phaseNumber == 2){
		 //Initialise with 12 element if phase 2.
		 serviceIDPanel= new BasicAlarmPanel_ServicePresence[2][12];
	 }
	 
  this.owner= owner;
  setLayout(new MTGridLayout(1, 1));
  
  paneAlarms= new JTabbedPane();
  add(paneAlarms, new MTGridLayoutConstraint(0, 0, 1, 1));
  paneAlarms.setFont(MTBeanConstants.fnt10);
  
  confirmationListener= new BeanConfirmationListenerImpl();
  alarmClickListener= new AlarmSelectListenerImpl();
  pnlAlarmControlContainer1= new JPanel();
  pnlAlarmControlContainer2= new JPanel();
  pnlAlarmControlContainer1.setLayout(cl_AlarmConfig1= new CardLayout());
  pnlAlarmControlContainer2.setLayout(cl_AlarmConfig2= new CardLayout());
  // The arguments split the grid height between table and controls: 13 table units and 6 control
  // units for TS, 11 and 8 for Bit Rate.
  pnlTS= new AlarmsPanel(alarmClickListener, 13, 6);
  pnlBitRate= new AlarmsPanel(alarmClickListener, 11, 8);
  // Each addAlarm call adds one table row in call order, so the row order here must match
  // IDX_TO_PARAM_TS. Only the service presence alarms (4 and above) pass true, making their status
  // changes reach panelListener.
  pnlTS.model.addAlarm(0, false);
  pnlTS.model.addAlarm(1, false);
  pnlTS.model.addAlarm(3, false);
  pnlTS.model.addAlarm(4, true);
  pnlTS.model.addAlarm(5, true);
  //Add rows only if phase 2.
  if (phaseNumber >= 2){
	  pnlTS.model.addAlarm(6, true);
	  pnlTS.model.addAlarm(7, true);
	  pnlTS.model.addAlarm(8, true);
	  pnlTS.model.addAlarm(9, true);
	  pnlTS.model.addAlarm(10, true);
	  pnlTS.model.addAlarm(11, true);
	  pnlTS.model.addAlarm(12, true);
	  pnlTS.model.addAlarm(13, true);
	  pnlTS.model.addAlarm(14, true);
	  pnlTS.model.addAlarm(15, true);
  }
  // The Bit Rate table holds alarm 2 only, matching IDX_TO_PARAM_BIT_RATE.
  pnlBitRate.model.addAlarm(2, false);
	 
 
  
  paneAlarms.addTab("TS", pnlTS);
  paneAlarms.addTab("Bit Rate", pnlBitRate);
  
  // Any exception from insertItem or the cast is dropped here and chkAlarmMode stays null, in
  // which case getConfirmationMessage matches no bean.
  try {
   JPanel pnlMode= new JPanel();
   pnlMode.setLayout(new MTGridLayout(10, 6));
   paneAlarms.addTab("IN1 -> IN2", pnlMode);
   chkAlarmMode= (MTCheckBox) owner.insertItem(pnlMode, "alarmModeConfig",
                                               "alarmModeConfig_INFO",
                                               1, 1, 1, 4, 2);
   chkAlarmMode.setBeanConfirmationListener(confirmationListener);
   
  } catch (Exception ex) {
  }
  
  // On each tab switch the shared card containers are moved into the selected tab and that tab's
  // selected row is re-applied; tab 2, the mode tab, needs no action.
  paneAlarms.addChangeListener(new ChangeListener() {
   public void stateChanged(ChangeEvent ch) {
    int idx= paneAlarms.getSelectedIndex();
    if (idx == 0) {
     // A Swing component has only one parent, so adding the containers to this tab's border panels
     // takes them out of the Bit Rate tab.
     pnlTS.addPanels(pnlAlarmControlContainer1, pnlAlarmControlContainer2);
     // The row restored here comes from rowSelectedTS, the last row clicked in the TS table,
     // before the table selection and card are re-applied.
     if (selectedAlarmTS == -1 || pnlTS.model.list.size() >= selectedAlarmTS) {
      selectedAlarmTS= rowSelectedTS;
     }
     pnlTS.table.setRowSelectionInterval(selectedAlarmTS, selectedAlarmTS);
     refreshAlarmControl_TS(selectedAlarmTS);
    } else if (idx == 1) {
     // Same hand-over as for the TS tab; a Bit Rate selection of -1 falls back to its only row, 0.
     pnlBitRate.addPanels(pnlAlarmControlContainer1, pnlAlarmControlContainer2);
     if (selectedAlarmBitRate == -1) {
      selectedAlarmBitRate= 0;
     }
     pnlBitRate.table.setRowSelectionInterval(selectedAlarmBitRate, selectedAlarmBitRate);
     refreshAlarmControl_BitRate(selectedAlarmBitRate);
    }
   }
});

  //alarm control Table 
  //one BasicAlarmPanel for TS, only need to change parameter number
  //one BasicAlarmPanel for Bit Rate, only need to change parameter number
  
  //TS
  //repeat for both inputs
  durationPanel1= new BasicAlarmPanel_Duration();
  durationPanel2= new BasicAlarmPanel_Duration();
  // create objects for pe1 and pe2 for service1, pe1 and pe2 for service2 and so on.
  serviceIDPanel[0][0]= new BasicAlarmPanel_ServicePresence(0, 4, 0);
  serviceIDPanel[1][0]= new BasicAlarmPanel_ServicePresence(1, 4, 0);
  serviceIDPanel[0][1]= new BasicAlarmPanel_ServicePresence(0, 5, 1);
  serviceIDPanel[1][1]= new BasicAlarmPanel_ServicePresence(1, 5, 1);
  //Only create objects if phase 2.
  if (phaseNumber >= 2){
	  serviceIDPanel[0][2]= new BasicAlarmPanel_ServicePresence(0, 6, 2);
	  serviceIDPanel[1][2]= new BasicAlarmPanel_ServicePresence(1, 6, 2);
	  serviceIDPanel[0][3]= new BasicAlarmPanel_ServicePresence(0, 7, 3);
	  serviceIDPanel[1][3]= new BasicAlarmPanel_ServicePresence(1, 7, 3);
	  serviceIDPanel[0][4]= new BasicAlarmPanel_ServicePresence(0, 8, 4);
	  serviceIDPanel[1][4]= new BasicAlarmPanel_ServicePresence(1, 8, 4);
	  serviceIDPanel[0][5]= new BasicAlarmPanel_ServicePresence(0, 9, 5);
	  serviceIDPanel[1][5]= new BasicAlarmPanel_ServicePresence(1, 9, 5);
	  serviceIDPanel[0][6]= new BasicAlarmPanel_ServicePresence(0, 10, 6);
	  serviceIDPanel[1][6]= new BasicAlarmPanel_ServicePresence(1, 10, 6);
	  serviceIDPanel[0][7]= new BasicAlarmPanel_ServicePresence(0, 11, 7);
	  serviceIDPanel[1][7]= new BasicAlarmPanel_ServicePresence(1, 11, 7);
	  serviceIDPanel[0][8]= new BasicAlarmPanel_ServicePresence(0, 12, 8);
	  serviceIDPanel[1][8]= new BasicAlarmPanel_ServicePresence(1, 12, 8);
	  serviceIDPanel[0][9]= new BasicAlarmPanel_ServicePresence(0, 13, 9);
	  serviceIDPanel[1][9]= new BasicAlarmPanel_ServicePresence(1, 13, 9);
	  serviceIDPanel[0][10]= new BasicAlarmPanel_ServicePresence(0, 14, 10);
	  serviceIDPanel[1][10]= new BasicAlarmPanel_ServicePresence(1, 14, 10);
	  serviceIDPanel[0][11]= new BasicAlarmPanel_ServicePresence(0, 15, 11);
	  serviceIDPanel[1][11]= new BasicAlarmPanel_ServicePresence(1, 15, 11);
  }
  tsIdPane1= new BasicAlarmPanel_TransportStreamID();
  tsIdPane2= new BasicAlarmPanel_TransportStreamID();
  
	  // Indexed [input][TS row]: each row array is replaced below with one sized to the phase, 5
	  // entries for phase 1 and 15 for phase 2, matching the table rows added above.
	  panels_TS= new BasicAlarmPanel[2][15];
  
  // durationPanel appears at rows 0 and 2 because one panel serves both duration alarms;
  // setParamIndex rebinds it to parameter 0 or 3 on each selection.
  if (phaseNumber == 1){
  panels_TS[0]= new BasicAlarmPanel[] {
   durationPanel1,
   tsIdPane1,
   durationPanel1,
   serviceIDPanel[0][0],
   serviceIDPanel[0][1]
  };
  panels_TS[1]= new BasicAlarmPanel[] {
	durationPanel2,
	tsIdPane2,
	durationPanel2,
	serviceIDPanel[1][0],
	serviceIDPanel[1][1]
  };
  }else{
	  panels_TS[0]= new BasicAlarmPanel[] {
	   durationPanel1,
	   tsIdPane1,
	   durationPanel1,
	   serviceIDPanel[0][0],
	   serviceIDPanel[0][1],
	   serviceIDPanel[0][2],
	   serviceIDPanel[0][3],
	   serviceIDPanel[0][4],
	   serviceIDPanel[0][5],
	   serviceIDPanel[0][6],
	   serviceIDPanel[0][7],
	   serviceIDPanel[0][8],
	   serviceIDPanel[0][9],
	   serviceIDPanel[0][10],
	   serviceIDPanel[0][11]
	  };
	  panels_TS[1]= new BasicAlarmPanel[] {
		durationPanel2,
		tsIdPane2,
		durationPanel2,
		serviceIDPanel[1][0],
		serviceIDPanel[1][1],
		serviceIDPanel[1][2],
		serviceIDPanel[1][3],
		serviceIDPanel[1][4],
		serviceIDPanel[1][5],
		serviceIDPanel[1][6],
		serviceIDPanel[1][7],
		serviceIDPanel[1][8],
		serviceIDPanel[1][9],
		serviceIDPanel[1][10],
		serviceIDPanel[1][11]
	  };
  }
  
  //Bit Rate
  tSBitRateInput1Panel= new BasicAlarmPanel_TS_BitRate();
  tSBitRateInput2Panel= new BasicAlarmPanel_TS_BitRate();
  panels_BitRate= new BasicAlarmPanel[2][1];
  panels_BitRate[0]= new BasicAlarmPanel[] {
   tSBitRateInput1Panel  
  };
  panels_BitRate[1]= new BasicAlarmPanel[] {
    tSBitRateInput2Panel  
  };
  
  // Register every control panel as a card under its name, once per input container, so the keys
  // in CARD_LAYOUT_KEY_TS and CARD_LAYOUT_KEY_BIT_RATE resolve in both.
  pnlAlarmControlContainer1.add(tSBitRateInput1Panel, TOTAL_TS_BIT_RATE_PANEL);
  pnlAlarmControlContainer2.add(tSBitRateInput2Panel, TOTAL_TS_BIT_RATE_PANEL);
  pnlAlarmControlContainer1.add(durationPanel1, DUR_PANEL);
  pnlAlarmControlContainer2.add(durationPanel2, DUR_PANEL);
  pnlAlarmControlContainer1.add(tsIdPane1, TSID_PANEL);
  pnlAlarmControlContainer2.add(tsIdPane2, TSID_PANEL);
  pnlAlarmControlContainer1.add(serviceIDPanel[0][0], SID_PANEL1);
  pnlAlarmControlContainer1.add(serviceIDPanel[0][1], SID_PANEL2);
  if (phaseNumber >= 2){
	  pnlAlarmControlContainer1.add(serviceIDPanel[0][2], SID_PANEL3);
	  pnlAlarmControlContainer1.add(serviceIDPanel[0][3], SID_PANEL4);
	  pnlAlarmControlContainer1.add(serviceIDPanel[0][4], SID_PANEL5);
	  pnlAlarmControlContainer1.add(serviceIDPanel[0][5], SID_PANEL6);
	  pnlAlarmControlContainer1.add(serviceIDPanel[0][6], SID_PANEL7);
	  pnlAlarmControlContainer1.add(serviceIDPanel[0][7], SID_PANEL8);
	  pnlAlarmControlContainer1.add(serviceIDPanel[0][8], SID_PANEL9);
	  pnlAlarmControlContainer1.add(serviceIDPanel[0][9], SID_PANEL10);
	  pnlAlarmControlContainer1.add(serviceIDPanel[0][10], SID_PANEL11);
	  pnlAlarmControlContainer1.add(serviceIDPanel[0][11], SID_PANEL12);
  }
  pnlAlarmControlContainer2.add(serviceIDPanel[1][0], SID_PANEL1);
  pnlAlarmControlContainer2.add(serviceIDPanel[1][1], SID_PANEL2);
  if (phaseNumber >= 2){
	  pnlAlarmControlContainer2.add(serviceIDPanel[1][2], SID_PANEL3);
	  pnlAlarmControlContainer2.add(serviceIDPanel[1][3], SID_PANEL4);
	  pnlAlarmControlContainer2.add(serviceIDPanel[1][4], SID_PANEL5);
	  pnlAlarmControlContainer2.add(serviceIDPanel[1][5], SID_PANEL6);
	  pnlAlarmControlContainer2.add(serviceIDPanel[1][6], SID_PANEL7);
	  pnlAlarmControlContainer2.add(serviceIDPanel[1][7], SID_PANEL8);
	  pnlAlarmControlContainer2.add(serviceIDPanel[1][8], SID_PANEL9);
	  pnlAlarmControlContainer2.add(serviceIDPanel[1][9], SID_PANEL10);
	  pnlAlarmControlContainer2.add(serviceIDPanel[1][10], SID_PANEL11);
	  pnlAlarmControlContainer2.add(serviceIDPanel[1][11], SID_PANEL12);
  }
  
  // The TS tab is selected first, so it receives the containers now; the change listener handles
  // later switches.
  pnlTS.addPanels(pnlAlarmControlContainer1, pnlAlarmControlContainer2);
 }
	 
 public void setSCO1421AlarmPanelListener(SCO1421AlarmPanelListener panelListener) {
  this.panelListener= panelListener;
 }
 
 /**
  * Returns the last service ID received for a slot, or -1 when input is not 0 or 1 or the slot is
  * outside 0 to the phase's slot count minus one.
  */
 public int getServiceID(int input, int serviceNumber) {
  if (input >= 0 && input <= 1 && serviceNumber >= 0 && serviceNumber < serviceIDPanel[input].length) {
   return serviceIDPanel[input][serviceNumber].serviceID;
  }
  return -1;
 }
 
 /**
  * Scans the slots of one input and returns the first slot whose service ID equals the value, or
  * -1; slots that have received no value still hold 0, so a search for 0 can match them.
  */
 public int containServiceID(int input, int serviceID) {
  for (int index= 0; index < serviceIDPanel[input].length; index++) {
   if (serviceIDPanel[input][index].serviceID == serviceID) {
    return index;
   }
  }
  return -1;
 }
 
 public int getNumberOfServiceID(int input) {
  return serviceIDPanel[input].length;
 }
 
 /**
  * Writes a new service ID to the device for the given slot; the panel's own serviceID changes
  * only when the device reports the value back through newVal.
  */
 public void setServiceID(int input, int serviceNumber, int value) throws Exception {
  serviceIDPanel[input][serviceNumber].setServiceID(input, value);
 }
 
/**
 * Rebinds both inputs' panels for the row and shows the matching card. For example row 3 binds
 * serviceIDPanel[0][0] and [1][0] to alarm 4 and shows SID_PANEL1 in both containers, then labels
 * the controls with that alarm's title and re-selects the row in the table.
 */
private void refreshAlarmControl_TS(int index) {
  panels_TS[0][index].setParamIndex(0, IDX_TO_PARAM_TS[index]);
  cl_AlarmConfig1.show(pnlAlarmControlContainer1, CARD_LAYOUT_KEY_TS[index]);
  panels_TS[1][index].setParamIndex(1, IDX_TO_PARAM_TS[index]);
  cl_AlarmConfig2.show(pnlAlarmControlContainer2, CARD_LAYOUT_KEY_TS[index]);
  selectedAlarmTS= index;
  pnlTS.setAlarmName(MPEG_PROBE_TITLES[IDX_TO_PARAM_TS[index]]);
  pnlTS.table.setRowSelectionInterval(selectedAlarmTS, selectedAlarmTS);
 }
 
 /**
  * Bit Rate counterpart of refreshAlarmControl_TS with the same rebind-and-show sequence, using
  * the Bit Rate mapping tables.
  */
 private void refreshAlarmControl_BitRate(int index) {
  panels_BitRate[0][index].setParamIndex(0, IDX_TO_PARAM_BIT_RATE[index]);
  cl_AlarmConfig1.show(pnlAlarmControlContainer1, CARD_LAYOUT_KEY_BIT_RATE[index]);
  panels_BitRate[1][index].setParamIndex(1, IDX_TO_PARAM_BIT_RATE[index]);
  cl_AlarmConfig2.show(pnlAlarmControlContainer2, CARD_LAYOUT_KEY_BIT_RATE[index]);
  selectedAlarmTS= index;
  pnlBitRate.setAlarmName(MPEG_PROBE_TITLES[IDX_TO_PARAM_BIT_RATE[index]]);
 }
 
 public void setAlarmMode(int mode) {
  alarmMode= mode;
  processAlarmMode();
 }
 
 /**
  * Mode 0 shows both input panels titled Input 1 and Input 2; any other mode hides the input 2
  * panel and titles the first Input 1&2 on both tabs.
  */
 private void processAlarmMode() {
  boolean in1In2= (alarmMode == 0);
  pnlTS.borderPanel2.setVisible(in1In2);
  pnlBitRate.borderPanel2.setVisible(in1In2);
  pnlTS.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
  pnlBitRate.borderPanel1.setBorderTitle(in1In2 ? "Input 1" : "Input 1&2");
 }
 
 /**
  * Must run once the owner's data is available: it selects and binds TS row 0, then binds each
  * service panel for both inputs to its service ID parameter.
  */
 public void allDataReady() {
  refreshAlarmControl_TS(0);
  for (int serviceIndex= 0; serviceIndex < serviceIDPanel[0].length; serviceIndex++) {
   serviceIDPanel[0][serviceIndex].allDataReady();
   serviceIDPanel[1][serviceIndex].allDataReady();
  }
 }
 
 /**
  * Drops only the owner reference; the bound beans are not released here.
  */
 public void cleanUp() {
  owner= null;
 }
 
 void alarmSelected(int row) {
 }
 
 /**
  * Callbacks use serviceNumber as the service slot, which is the alarm parameter index minus 4.
  */
 public interface SCO1421AlarmPanelListener {
  
  void serviceIDSelectionChanged(SCO1421AlarmPanel source, int input, int serviceNumber);
  
  void serviceIDStatusChanged(SCO1421AlarmPanel source, int input, int serviceNumber, int newStatus);
 }
 
 class BeanConfirmationListenerImpl implements BeanConfirmationListener {

  /**
   * Returns a title and HTML message for the alarm mode check box; for any other bean it returns
   * null.
   */
  public String[] getConfirmationMessage(ProxyProcessor source, Object valueToSend) {
   if (source==chkAlarmMode) {
    return new String[] {"Confirmation","<html><font size=3>"
    	+"Are You sure you want to change this parameter?</font></html>"
    };
   }
   return null;
  }
 }
 
 /**
  * One tab: the alarm table on top, a label with the selected alarm's title, then two bordered
  * panels that receive the input 1 and input 2 card containers side by side.
  */
 class AlarmsPanel extends JPanel {
  
  private static final long serialVersionUID= 1533172383437166346L;
  JTable table;
  AlarmsTableModel model;
  JLabel lblAlarmControlName;
  MTGenericPanel.InsetBorderedPanel borderPanel1, borderPanel2;
  AlarmSelectListener listener;

 
  AlarmsPanel(AlarmSelectListener listener, int colForTable, int colForControls) {   
   this.listener= listener;
   // Grid height is table units plus one label unit plus control units, for example 13 + 1 + 6 =
   // 20 for TS; two columns hold the input panels side by side.
   setLayout(new MTGridLayout(colForTable + colForControls + 1, 2));
   model= new AlarmsTableModel();
   table= new JTable(model);
   table.getTableHeader().setReorderingAllowed(false);
   JTableHeader th= table.getTableHeader();
   th.setPreferredSize(new Dimension(th.getPreferredSize().width, 30));
   // Columns 1 and 2 get a two-line header, the input name above the Alarm, Level and Status
   // captions.
   TitleTableHeaderRenderer tableHeadRend=new TitleTableHeaderRenderer("INPUT 1");
   table.getColumnModel().getColumn(1).setHeaderRenderer(tableHeadRend);
   TitleTableHeaderRenderer tableHeadRend2=new TitleTableHeaderRenderer("INPUT 2");
   table.getColumnModel().getColumn(2).setHeaderRenderer(tableHeadRend2);
   
   AlarmCellRenderer cellRenderer= new AlarmCellRenderer();
   table.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
   table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
   JScrollPane scrollPane= new JScrollPane(table);
   add(scrollPane, new MTGridLayoutConstraint(0, 0, colForTable, 2));
   // Selection is read on mouse release, after JTable has updated the selected row.
   table.addMouseListener(new MouseAdapter() {
    public void mouseReleased(MouseEvent e) {
     clickEvent();
    }
   });

   lblAlarmControlName= new JLabel();
   add(lblAlarmControlName, new MTGridLayoutConstraint(colForTable, 0, 1, 2));
   lblAlarmControlName.setHorizontalAlignment(SwingConstants.CENTER);
   
   borderPanel1= new MTGenericPanel.InsetBorderedPanel(15, 5, 5, 5, "Input 1");
   borderPanel2= new MTGenericPanel.InsetBorderedPanel(15, 5, 5, 5, "Input 2");
   borderPanel1.setLayout(new MTGridLayout(1, 1));
   borderPanel2.setLayout(new MTGridLayout(1, 1));
   add(borderPanel1, new MTGridLayoutConstraint(colForTable + 1, 0, colForControls, 1));
   add(borderPanel2, new MTGridLayoutConstraint(colForTable + 1, 1, colForControls, 1));
  }
  
  void setAlarmName(String txt) {
   lblAlarmControlName.setText(txt);
  }
  
  /**
   * Adding p1 and p2 moves them into this tab; the validate calls re-lay out the border panels and
   * the moved containers so the newly added children are sized.
   */
  void addPanels(JPanel p1, JPanel p2) {
   borderPanel1.add(p1, new MTGridLayoutConstraint(0, 0, 1, 1));
   borderPanel2.add(p2, new MTGridLayoutConstraint(0, 0, 1, 1));
   borderPanel1.validate();
   borderPanel1.invalidate();
   borderPanel2.validate();
   borderPanel2.invalidate();
   p1.validate();
   p2.validate();
  }
  
  /**
   * Forwards a click on a real row to the select listener; on the TS tab it then re-applies input
   * 2 visibility from alarmMode.
   */
  void clickEvent() {
   int row= table.getSelectedRow();
   if (row != -1) {
    listener.alarmSelected(this, row);
    if (pnlTS == this) {
		borderPanel2.setVisible(alarmMode == 0);
	}
   }
  }
 }
 
 /**
  * Renders one input's state for an alarm row: enable text, level text and a colour swatch for the
  * current status, laid out in 4, 3 and 2 of 10 grid columns.
  */
 class AlarmCellRenderer extends JPanel implements TableCellRenderer {
  
  private static final long serialVersionUID= 2955915229902459249L;
  JLabel lblProbing= new JLabel();
  JLabel lblLevel= new JLabel();
  JLabel lblCurrent= new JLabel();
  
  AlarmCellRenderer() {
   
   setLayout(new MTGridLayout(1, 10));
   lblProbing.setFont(MTBeanConstants.fnt10);
   add(lblProbing, new MTGridLayoutConstraint(0, 0, 1, 4));
   lblLevel.setFont(MTBeanConstants.fnt10);
   add(lblLevel, new MTGridLayoutConstraint(0, 4, 1, 3));
   lblCurrent.setFont(fntStatus);
   lblCurrent.setBorder(ALARM_BORDER);
   lblCurrent.setOpaque(true);
   add(lblCurrent, new MTGridLayoutConstraint(0, 7, 1, 2));
  }
  
  /**
   * The cell value is the whole StatusItem, as returned by AlarmsTableModel.getValueAt; column 1
   * reads input 1 fields and column 2 input 2 fields.
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {
   StatusItem stItem= (StatusItem)value;
   if (column == 1) {
    lblCurrent.setBackground(getColor(stItem.current1));
    lblProbing.setText(getEnableText(stItem.enable1));
    lblLevel.setText(getLevelText(stItem.level1));
    lblLevel.setEnabled(stItem.enable1 == 1);
   } else {
    lblCurrent.setBackground(getColor(stItem.current2));
    // In combined mode the input 2 column still shows input 2's status colour but shows input 1's
    // enable and level in brackets, since those settings apply to both inputs.
    if (alarmMode == 0) {
     lblProbing.setText(getEnableText(stItem.enable2));
     lblLevel.setText(getLevelText(stItem.level2));
     lblLevel.setEnabled(stItem.enable2 == 1);
    } else {
     lblProbing.setText("[" + getEnableText(stItem.enable1) + "]");
     lblLevel.setText("[" + getLevelText(stItem.level1) + "]");
     lblLevel.setEnabled(stItem.enable1 == 1);
    }
   }
   return this;
  }
  
  private String getEnableText(int enableValue) {
   return enableValue == 1 ? " ON" : " OFF";
  }
  
  /**
   * Maps 0, 1 and 2 to LEVEL_VALUES text; other values give null.
   */
  private String getLevelText(int levelValue) {
   if (levelValue >= 0 && levelValue < LEVEL_VALUES.length) {
    return LEVEL_VALUES[levelValue];
   }
   return null;
  }
 }
 
 /**
  * Paints the Alarm, Level and Status captions over three raised boxes sized 4, 3 and 4 elevenths
  * of the width.
  */
 class InputTableHeader extends JPanel {
  
  private static final long serialVersionUID= -5587386533343234178L;
  
  public void paint(Graphics g) {
   int w= getWidth();
   int h= getHeight();
   // For example w = 110 gives wid = 10, so the boxes start at x 2, 42 and 72 with widths 38, 28
   // and 38, and each caption is drawn 3 pixels inside its box, 2 pixels above the bottom.
   double wid= (double)w / 11;
   g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
   g.fill3DRect(2, 0, (int)(wid * 4 - 2), h, true);
   g.fill3DRect((int)(wid * 4 + 2), 0, (int)(wid * 3 - 2), h, true);
   g.fill3DRect((int)(wid * 7 + 2), 0, (int)(wid * 4 - 2), h, true);
   g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
   g.drawString(atProbing.getIterator(), 5, h - 2);
   g.drawString(atLevel.getIterator(), (int)(wid * 4 + 5), h - 2);
   g.drawString(atStatus.getIterator(), (int)(wid * 7 + 5), h - 2);
  }
 }
 
 /**
  * Returns the same prebuilt panel for every call, so the header shows the fixed input name and
  * captions whatever value is passed.
  */
 class TitleTableHeaderRenderer implements TableCellRenderer {
  
  JPanel pnl= new JPanel();
  
  TitleTableHeaderRenderer(String input) {
   pnl.setLayout(new MTGridLayout(2, 1));
   JLabel lblInput1= new JLabel(input);
   lblInput1.setHorizontalAlignment(SwingConstants.CENTER);
   lblInput1.setFont(MTBeanConstants.fnt10);
   pnl.add(lblInput1, new MTGridLayoutConstraint(0, 0, 1, 1));
   JPanel pnlEL1= new InputTableHeader();
   pnl.add(pnlEL1, new MTGridLayoutConstraint(1, 0, 1, 1));
  }
  
  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected, boolean hasFocus, int row, int column) {
   return pnl;
  }
 }
 
 /**
  * Holds the status, enable and level values of one alarm for both inputs, as one row of
  * AlarmsTableModel.
  */
 class StatusItem {
  
  int current1, current2;
  String title;
  int alarmIndex;
  int enable1, level1;
  int enable2, level2;
  //notify listeners on status change
  boolean notifyListener;
  
  StatusItem(String title, int alarmIndex) {
   this.title= title;
   this.alarmIndex= alarmIndex;
  }
  
  /**
   * Translates the alarm index to a service slot by subtracting 4 before notifying panelListener.
   */
  void statusChanged(int input, int alarmIndex, int current) {
   panelListener.serviceIDStatusChanged(SCO1421AlarmPanel.this, input, alarmIndex - 4, current);
  }
  
  /**
   * Compares the key with the six keys built from each input prefix and the status, enable and
   * level parameter IDs for this alarm, and stores the value in the matching field; only status
   * changes can notify the listener, and an unmatched key changes nothing.
   */
  void processMsg(String key, int value) {
   if (key.equals(INPUT_PREFIX[0] + MPEG_PROBE_STATUS_PARAMID[alarmIndex])) {
    current1= value;
    if (notifyListener) {
     statusChanged(0, alarmIndex, current1);
    }
   } else if (key.equals(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_E[alarmIndex])) {
    enable1= value;
   } else if (key.equals(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_LEVEL[alarmIndex])) {
    level1= value;
   } else if (key.equals(INPUT_PREFIX[1] + MPEG_PROBE_STATUS_PARAMID[alarmIndex])) {
    current2= value;
    if (notifyListener) {
     statusChanged(1, alarmIndex, current2);
    }
   } else if (key.equals(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_E[alarmIndex])) {
    enable2= value;
   } else if (key.equals(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_LEVEL[alarmIndex])) {
    level2= value;
   }
  }
  
  public String toString() {
   return "StatusItem " + current1 + ", " + current2 + ", " + enable1 + ", " + enable2 + ", " + level1 + ", " + level2;
  }
 }
 
 /**
  * Table model whose rows are StatusItems; acessMap routes each incoming parameter key to the item
  * that owns it.
  */
 class AlarmsTableModel extends AbstractTableModel implements ProxyProcessorListener {
  
  private static final long serialVersionUID= 2746437406214944202L;
  ArrayList list= new ArrayList();
  HashMap acessMap= new HashMap();
  
  public int getColumnCount() {
   return 3;
  }
  
  public int getRowCount() {
   return list.size();
  }
  
  public String getColumnName(int col) {
   if (col == 0) {
    return "Parameter";
   }
   return null;
  }
  
  /**
   * Column 0 shows the alarm title; columns 1 and 2 both return the StatusItem itself for
   * AlarmCellRenderer.
   */
  public Object getValueAt(int row, int col) {
   StatusItem stItem= (StatusItem)list.get(row);
   if (stItem == null) {
    return null;
   }
   if (col == 0) {
    return stItem.title;
   }
   return stItem;
  }
  
  public void newInfo(String key, Object val) {
  }
  
  /**
   * Keys not registered by addAlarm are ignored; the value must be an Integer. After the item
   * updates, only its row is repainted.
   */
  public void newVal(String key, Object val) {
   StatusItem stItem= (StatusItem)acessMap.get(key);
   if (stItem != null) {
    int value= ((Integer)val).intValue();
    stItem.processMsg(key, value);
    int row= list.indexOf(stItem);
    if (row != -1) {
     fireTableRowsUpdated(row, row);
    }
   }
  }
  
  /**
   * Appends a row and creates six proxy processors, one per input for status, enable and level.
   * The two status processors go into the owner's components list, the four configuration
   * processors into the owner's cloned bean map, and all six keys map to the new item in acessMap
   * so newVal can find it.
   */
  void addAlarm(int alarmIndex, boolean notifyListener) {
   StatusItem stItem= new StatusItem(MPEG_PROBE_TITLES[alarmIndex], alarmIndex);
   stItem.notifyListener= notifyListener;
   list.add(stItem);
   GenericProxyProcessor pp;
   pp= new GenericProxyProcessor(INPUT_PREFIX[0] + MPEG_PROBE_STATUS_PARAMID[alarmIndex], this);
   owner.getComponentsList().add(pp);
   acessMap.put(INPUT_PREFIX[0] + MPEG_PROBE_STATUS_PARAMID[alarmIndex], stItem);
   pp= new GenericProxyProcessor(INPUT_PREFIX[1] + MPEG_PROBE_STATUS_PARAMID[alarmIndex], this);
   owner.getComponentsList().add(pp);
   acessMap.put(INPUT_PREFIX[1] + MPEG_PROBE_STATUS_PARAMID[alarmIndex], stItem);
   
   pp= new GenericProxyProcessor(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_E[alarmIndex], this);
   owner.getBeansCloned().put(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_E[alarmIndex], pp);
   acessMap.put(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_E[alarmIndex], stItem);
   pp= new GenericProxyProcessor(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_E[alarmIndex], this);
   owner.getBeansCloned().put(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_E[alarmIndex], pp);
   acessMap.put(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_E[alarmIndex], stItem);
   pp= new GenericProxyProcessor(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_LEVEL[alarmIndex], this);
   owner.getBeansCloned().put(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_LEVEL[alarmIndex], pp);
   acessMap.put(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_LEVEL[alarmIndex], stItem);
   pp= new GenericProxyProcessor(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_LEVEL[alarmIndex], this);
   owner.getBeansCloned().put(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_LEVEL[alarmIndex], pp);
   acessMap.put(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_LEVEL[alarmIndex], stItem);
  }
 }
 
 public interface AlarmSelectListener {
  
  void alarmSelected(AlarmsPanel source, int row);
 }
 
 class AlarmSelectListenerImpl implements AlarmSelectListener {
  
  public void alarmSelected(AlarmsPanel source, int row) {
   if (source == pnlTS) {
    refreshAlarmControl_TS(row);
    rowSelectedTS= row;
   } else if (source == pnlBitRate) {
    refreshAlarmControl_BitRate(row);
   }
  }
 }
 
 /**
  * Base control panel with an enable check box and a level combo box, both rebound to a new
  * parameter by setParamIndex; subclasses add further beans and override addLevel to change its
  * placement.
  */
 class BasicAlarmPanel extends JPanel {
  
  private static final long serialVersionUID= 7136956213683234916L;
  MTCheckBox chkEnable;
  MTComboBox rbLevel;
  /**
   * Both stay -1 until setParamIndex runs, except in BasicAlarmPanel_ServicePresence, which sets
   * them in its constructor.
   */
  int idxParam= -1;
  int in= -1;
  
  BasicAlarmPanel() {
   
   this.setLayout(new MTGridLayout(18, 5));
   
   chkEnable= new MTCheckBox();
   addEnable();
   try {
    chkEnable.setDescription("Enable");
    chkEnable.setFramed(false);
   } catch (Exception ex) {
    log.error("BasicAlarmPanel",ex);
   }
   
   rbLevel= new MTComboBox();
   try {
    rbLevel.setCellsForComponents(2, 3);
   } catch (Exception ex) {
    log.error("BasicAlarmPanel",ex);
   }
   
   addLevel();
   
   try {
    rbLevel.setFramed(false);
    rbLevel.setUseInset(false);
   } catch (Exception ex) {
   }
  }
  
  void addEnable() {
   add(chkEnable, new MTGridLayoutConstraint(0, 0, 3, 2));
  }
  
  void addLevel() {
   add(rbLevel, new MTGridLayoutConstraint(0, 2, 4, 3));
  }
  
  /**
   * Binds the enable and level beans to this input's keys when the alarm defines those parameters,
   * then reapplies the alarm mode enablement; this is the only place where enablement is
   * recomputed.
   */
  void setParamIndex(int input, int index) {
   idxParam= index;
   in= input;
   if (SCO1421_Interface.MPEG_PROBE_CONFIG_E[index] != null) {
    assignParameter1(chkEnable, getMyKey(MPEG_PROBE_CONFIG_E), getMyKey(MPEG_PROBE_CONFIG_E_INFO));
   }
   if (SCO1421_Interface.MPEG_PROBE_CONFIG_LEVEL[index] != null) {
    assignParameter1(rbLevel, getMyKey(MPEG_PROBE_CONFIG_LEVEL), getMyKey(MPEG_PROBE_CONFIG_LEVEL_INFO));
   }
   refreshAlarmMode();
  }
  
    /** helper method for connecting a bean to its parameter */
 protected void assignParameter1(ProxyProcessor pp, String key, String keyInfo) {
  // Registers the bean under both its value and info keys, attaches the owner's proxy, then asks
  // the bean to process all data and the update for its key; any failure is logged and the
  // remaining steps are skipped.
  if (pp != null) {
	  try {
		  pp.setParamID(key);
		  pp.setParamIDInfo(keyInfo);
		  owner.getBeans().put(key, pp);
		  owner.getBeans().put(keyInfo, pp);
		  pp.setProxy(owner.getProxy());
		  pp.processAllData();
		  pp.processUpdate(key);
	  } catch (Exception e) {
		  log.error("assignParameter1",e);
	  }
  }
 }
 
 /**
  * Same sequence as assignParameter1 for AbstractProxyProcessor beans, but the info key is
  * optional and exceptions reach the caller.
  */
 protected void assignParameter2(AbstractProxyProcessor pp, String key, String keyInfo) {
  if (pp != null) {
   pp.setParameterID(key);
   owner.getBeans().put(key, pp);
   if (keyInfo != null) {
    owner.getBeans().put(keyInfo, pp);
   }
   pp.setProxy(owner.getProxy());
   pp.processAllData();
   pp.processUpdate(key);
  }
 }
 
 /**
  * Builds the device key from the current parameter index: for example input 1 and index 3 give
  * INPUT_PREFIX[1] + params[3], while an input other than 0 or 1 uses the bare name.
  */
 protected String getMyKey(String[] params) {
  if (in == 0 || in == 1) {
   return INPUT_PREFIX[in] + params[idxParam];
  } else {
   return params[idxParam];
  }
 }
 
 /**
  * Returns false when the current alarm has no such parameter; otherwise compares with this
  * input's key.
  */
 protected boolean isCorrectKey(String[] params, String key) {
  if (params[idxParam] != null) {
   String myKey= getMyKey(params);
   return key.equals(myKey);
  } else {
   return false;
  }
 }
 
 /**
  * Input 1 beans are always editable; input 2 beans only when alarmMode is 0, because in combined
  * mode input 1 drives both.
  */
 protected void refreshAlarmMode() {
  setBeanEnabled(in == 0 || alarmMode == 0);
 }
 
 protected void setBeanEnabled(boolean b) {
  chkEnable.setBeanEnabled(b);
  rbLevel.setBeanEnabled(b);
 }
 
 protected void cleanUp() {
  cleanUp(chkEnable);
  cleanUp(rbLevel);
 }
 
 protected void cleanUp(ProxyProcessor pp) {
  if (pp != null) {
   pp.killIt();
   pp= null;
  }
 }
 
 protected void cleanUp(Slider2 slider) {
  if (slider != null) {
   slider.killIt();
   slider= null;
  }
 }
 
 protected void cleanUp(Slider3 slider) {
  if (slider != null) {
   slider.killIt();
   slider= null;
  }
 }
}

 /**
  * Bit rate alarm controls: enable, level, a duration slider, a read-only current bit rate and
  * editable minimum and maximum fields; values are shown from device callbacks and edits are
  * written through the proxy.
  */
 class BasicAlarmPanel_TS_BitRate extends BasicAlarmPanel implements ProxyProcessorListener, TextField2.Listener {
  
  private static final long serialVersionUID= -4918953357367896229L;
  MTSliderH sliderDuration;
  private TextField2 currentBitRateField;
  private TextField2 minBitRateField;
  private TextField2 maxBitRateField;
  private GenericProxyProcessor[] proxyProcessorMin= new GenericProxyProcessor[2];
  private GenericProxyProcessor[] proxyProcessorMax= new GenericProxyProcessor[2];
  private GenericProxyProcessor proxyProcessorCurrent;
  
  BasicAlarmPanel_TS_BitRate() {   
   // The min and max processors are fixed to alarm 2, with slot 0 as maximum and slot 1 as
   // minimum; the current bit rate processor starts on input 1 and is rebound by setParamIndex.
   proxyProcessorMax[0]= new GenericProxyProcessor(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_VALUE[2][0], this);
   proxyProcessorMin[0]= new GenericProxyProcessor(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_VALUE[2][1], this);
   proxyProcessorMax[1]= new GenericProxyProcessor(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_VALUE[2][0], this);
   proxyProcessorMin[1]= new GenericProxyProcessor(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_VALUE[2][1], this);   
   proxyProcessorCurrent= new GenericProxyProcessor(INPUT_PREFIX[0] + "mpegStatusTotalBitRate", this);
   
   createComponent();
   createController();
  }
  
  void addLevel() {
   add(rbLevel, new MTGridLayoutConstraint(0, 2, 3, 3));
  }
  
  /**
   * After the base binding, rebinds the current bit rate to the selected input and, when the alarm
   * defines them, the max, min and duration parameters.
   */
  void setParamIndex(int input, int index) {
   super.setParamIndex(input, index);
   
   assignParameter2(proxyProcessorCurrent, INPUT_PREFIX[input] + "mpegStatusTotalBitRate", INPUT_PREFIX[input] + "mpegStatusTotalBitRate_INFO");
   if (SCO1421_Interface.MPEG_PROBE_CONFIG_VALUE[index] != null) {
    assignParameter2(proxyProcessorMax[input], INPUT_PREFIX[input] + MPEG_PROBE_CONFIG_VALUE[index][0], INPUT_PREFIX[input] + MPEG_PROBE_CONFIG_VALUE_INFO[index][0]);
    assignParameter2(proxyProcessorMin[input], INPUT_PREFIX[input] + MPEG_PROBE_CONFIG_VALUE[index][1], INPUT_PREFIX[input] + MPEG_PROBE_CONFIG_VALUE_INFO[index][1]);
   }
   if (SCO1421_Interface.MPEG_PROBE_CONFIG_DURATION[index] != null) {
    assignParameter1(sliderDuration, getMyKey(MPEG_PROBE_CONFIG_DURATION), getMyKey(MPEG_PROBE_CONFIG_DURATION_INFO));
   }
  }
  
  public void newInfo(String key, Object val) {
  }
  
  /**
   * Keys from either input update the same fields, so the fields show whichever input reported
   * last.
   */
  public void newVal(String key, Object val) {
   int value= ((Integer)val).intValue();
   if (key.equals(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_VALUE[2][0]) ||
       key.equals(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_VALUE[2][0])) {
    maxBitRateField.setText(Integer.toString(value));
   } else if (key.equals(INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_VALUE[2][1]) ||
              key.equals(INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_VALUE[2][1])) {
    minBitRateField.setText(Integer.toString(value));
   } else if (key.equals(INPUT_PREFIX[0] + "mpegStatusTotalBitRate") ||
              key.equals(INPUT_PREFIX[1] + "mpegStatusTotalBitRate")) {
    int bitRate= ((Integer)val).intValue();
    // The current value is formatted with the default locale's grouping, for example 38000000
    // becomes 38,000,000 in an English locale.
    NumberFormat nf= NumberFormat.getInstance();
    currentBitRateField.setText(nf.format(bitRate));
   }
  }
  
  /**
   * Builds a nested grid with the current, min and max fields and their units on top and the
   * duration slider below.
   */
  private void createComponent() {
   JPanel panel= new JPanel();
   panel.setLayout(new MTGridLayout(10, 6));
   sliderDuration= new MTSliderH();
   
   JPanel pnl= new JPanel();
   pnl.setLayout(new MTGridLayout(3, 6));
   panel.add(pnl, new MTGridLayoutConstraint(1, 0, 5, 6));
   currentBitRateField= new TextField2(false, 1, 2, null, "Current:", null);
   currentBitRateField.getTextField().setEditable(false);
   minBitRateField= new TextField2(false, 1, 2, null, "Min:", null);
   maxBitRateField= new TextField2(false, 1, 2, null, "Max:", null);
   currentBitRateField.setEnabled(false);
   currentBitRateField.setKeyTypeColor(Color.magenta);
   minBitRateField.setKeyTypeColor(Color.magenta);
   maxBitRateField.setKeyTypeColor(Color.magenta);
   pnl.add(currentBitRateField, new MTGridLayoutConstraint(0, 1, 1, 4));
   JLabel lbl= new JLabel("bps");
   lbl.setFont(MTBeanConstants.fnt10);
   pnl.add(lbl, new MTGridLayoutConstraint(0, 5, 1, 1));
   pnl.add(minBitRateField, new MTGridLayoutConstraint(1, 1, 1, 4));
   lbl= new JLabel("Mbps");
   lbl.setFont(MTBeanConstants.fnt10);
   pnl.add(lbl, new MTGridLayoutConstraint(1, 5, 1, 1));
   pnl.add(maxBitRateField, new MTGridLayoutConstraint(2, 1, 1, 4));
   lbl= new JLabel("Mbps");
   lbl.setFont(MTBeanConstants.fnt10);
   pnl.add(lbl, new MTGridLayoutConstraint(2, 5, 1, 1));      
   
   panel.add(sliderDuration, new MTGridLayoutConstraint(6, 0, 4, 6));
   this.add(panel, new MTGridLayoutConstraint(3, 0, 15, 5));
  }
  
  private void createController() {
   minBitRateField.setListener(this);
   maxBitRateField.setListener(this);
  }
  
  protected void cleanUp() {
   super.cleanUp();
   cleanUp(sliderDuration);
  }
  
  /**
   * The min field writes value slot 1 and the max field slot 0, matching the keys shown in those
   * fields by newVal.
   */
  public void selectText(TextField2 source, String text) {
   if (source == minBitRateField) {
    setMinMaxTotalBitRate(text, 1);
   } else if (source == maxBitRateField) {
    setMinMaxTotalBitRate(text, 0);
   }
  }
  
  /**
   * Accepts text parsed by Integer.decode, so decimal, 0x hex and leading-zero octal forms are
   * read. A maximum must be 1 to 213 and a minimum 0 to 213; for example 214 raises
   * NumberFormatException and shows the error dialog, while 12 is sent as the SET value for this
   * panel's input.
   */
  private void setMinMaxTotalBitRate(String text, int index) {
   int range= 0;
   try {
    if (text != null) {
     try {
      Integer value= Integer.decode(text);
      if (index == 0) {
       range= 1;
       if (value.intValue() < 1 || value.intValue() > 213) {
        throw new NumberFormatException();
       }
      } else {
       range= 0;
        if (value.intValue() < 0 || value.intValue() > 213) {
         throw new NumberFormatException();
        }
      }
      
      owner.getProxy().setParameter(INPUT_PREFIX[in] + MPEG_PROBE_CONFIG_VALUE[2][index], "SET", value);
     } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(this, "Error entering Minimum, it should be between " + range + "-213.");
     } catch (RemoteException rex) {
    	 log.error("BasicAlarmPanel_TS_BitRate.selectText ", rex);
     }
    }
   } catch (Exception ex) {
	   log.error("BasicAlarmPanel_TS_BitRate.selectText ", ex);
	 }
  }
 }

 /**
  * Enable and level controls plus a duration slider, bound to the duration parameter of the
  * selected alarm when it has one.
  */
 class BasicAlarmPanel_Duration extends BasicAlarmPanel {
  
  private static final long serialVersionUID= 3167226460312706982L;
  MTSliderH sliderDuration= new MTSliderH();
  
  BasicAlarmPanel_Duration() {
   add(sliderDuration, new MTGridLayoutConstraint(5, 0, 9, 5));
  }
  
  /**
   * Runs the base binding first so idxParam and in are set before the slider key is built.
   */
  void setParamIndex(int input, int index) {
   super.setParamIndex(input, index);;
   if (SCO1421_Interface.MPEG_PROBE_CONFIG_DURATION[index] != null) {
    assignParameter1(sliderDuration, getMyKey(MPEG_PROBE_CONFIG_DURATION), getMyKey(MPEG_PROBE_CONFIG_DURATION_INFO));
   }
  }
  
  protected void cleanUp() {
   super.cleanUp();
   cleanUp(sliderDuration);
  }
 }
 
 /**
  * Shows the current and desired transport stream ID as four hex digits with an H suffix; the
  * arrow button writes the current value as the new desired value.
  */
 class BasicAlarmPanel_TransportStreamID extends BasicAlarmPanel implements
		ProxyProcessorListener, TextField2.Listener {

	private static final long serialVersionUID = -2723924159379222030L;
	GenericProxyProcessor[] ppProbeConfig = new GenericProxyProcessor[2];
	GenericProxyProcessor[] ppMpegStatusTSID = new GenericProxyProcessor[2];

	JLabel current = new JLabel("Current");
	JLabel desired = new JLabel("Desired");
	TextField2 textSIDCurrent;
	TextField2 textSIDDesired;
	 /**
	  * Clicking passes the current field's text to selectText as if it were typed in the desired
	  * field.
	  */
	 JButton button= new JButton("<html><b>\u2192</b></html>");
	BasicAlarmPanel_TransportStreamID() {
	button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 selectText(textSIDDesired, textSIDCurrent.getTextField().getText());
			}
			});
		
		current.setFont(MTBeanConstants.fnt10);
		desired.setFont(MTBeanConstants.fnt10);
		
		// arrow button copies the current TSID into the desired one
		
		this.add(current, new MTGridLayoutConstraint(6, 0, 3, 2));
		this.add(desired, new MTGridLayoutConstraint(6, 3, 3, 2));
		this.add(button, new MTGridLayoutConstraint(9, 2, 3, 1));
		textSIDCurrent = new TextField2(false, 0, 1, null, null, null);
		textSIDCurrent.getTextField().setEditable(false);
		textSIDCurrent.setKeyTypeColor(Color.magenta);
		this.add(textSIDCurrent, new MTGridLayoutConstraint(9, 0, 3, 2));
		textSIDDesired = new TextField2(false, 0, 1, null, null, null);
		textSIDDesired.setListener(this);
		textSIDDesired.setKeyTypeColor(Color.magenta);
		this.add(textSIDDesired, new MTGridLayoutConstraint(9, 3, 3, 2));

		ppProbeConfig[0] = new GenericProxyProcessor(
				INPUT_PREFIX[0] + MPEG_PROBE_CONFIG_VALUE[1][0], this);
		ppProbeConfig[1] = new GenericProxyProcessor(
				INPUT_PREFIX[1] + MPEG_PROBE_CONFIG_VALUE[1][0], this);

		ppMpegStatusTSID[0] = new GenericProxyProcessor(INPUT_PREFIX[0]
				+ "mpegStatusTSID", this);
		ppMpegStatusTSID[1] = new GenericProxyProcessor(INPUT_PREFIX[1]
				+ "mpegStatusTSID", this);
	}

	/**
	 * Binds the desired-value processor and the status processor for the selected input; neither
	 * has an info key.
	 */
	void setParamIndex(int input, int index) {
		super.setParamIndex(input, index);

		if (MPEG_PROBE_CONFIG_VALUE[1][0] != null) {
			assignParameter2(ppProbeConfig[input], INPUT_PREFIX[in]
					+ MPEG_PROBE_CONFIG_VALUE[1][0], null);
		}

		assignParameter2(ppMpegStatusTSID[input], INPUT_PREFIX[in]
				+ "mpegStatusTSID", null);
	}

	public void newInfo(String key, Object val) {
	}

	public void newVal(String key, Object val) {
		if (idxParam != -1 && key != null) {
			if (key.equals(INPUT_PREFIX[in] + MPEG_PROBE_CONFIG_VALUE[1][0])) {
				int v = ((Integer) val).intValue();
				// Left-pads the hex digits and keeps the last four, for example 255 becomes 000ff,
				// then 00ff, shown as 00FFH.
				String txt = "000" + Integer.toHexString(v);
				txt = txt.substring(txt.length() - 4);
				textSIDDesired.setText(txt.toUpperCase() + "H");
			} else if (key.equals(INPUT_PREFIX[in] + "mpegStatusTSID")) {
				int v = ((Integer) val).intValue();
				String txt = "000" + Integer.toHexString(v);
				txt = txt.substring(txt.length() - 4);
				textSIDCurrent.setText(txt.toUpperCase() + "H");
			}
		}
	}

	/**
	 * Drops a trailing H, then decodes the rest as hex: for example 1A2BH becomes 0x1A2B, 6699,
	 * and is sent as the desired value. Text that is not hex shows the error dialog.
	 */
	public void selectText(TextField2 source, String text) {
		if ((source == textSIDDesired) && (text != null)) {
			try {
				if (text.endsWith("H")) {
					text = text.substring(0, text.length() - 1);
				}
				try {
					Integer val = Integer.decode("0x" + text);
					owner.getProxy().setParameter(
							INPUT_PREFIX[in] + MPEG_PROBE_CONFIG_VALUE[1][0],
							"SET", val);
				} catch (NumberFormatException ex) {
					JOptionPane
							.showMessageDialog(
									this,
									"Error entering PID, it should be in Hexadecimal, 0000H to FFFFH");
				} catch (RemoteException rex) {
					log
							.error(
									"BasicAlarmPanel_TransportStreamID.selectText ",
									rex);
				}
			} catch (Exception ex) {
				log.error("BasicAlarmPanel_TransportStreamID.selectText ", ex);
			}
		}
	}
}
 
 /**
  * Service presence alarm controls for one service slot of one input: the inherited enable, level
  * and duration beans plus the service ID field and browse button handed to the outer constructor.
  */
 class BasicAlarmPanel_ServicePresence extends BasicAlarmPanel_Duration implements ProxyProcessorListener {
	  
	  private static final long serialVersionUID= 4147863415443185581L;
	  int serviceID;
	  int idxBrowse;
	  GenericProxyProcessor pp;
	  
	  /**
	   * Fixes input and parameter index at construction so this panel's service ID key is known
	   * before any row is selected.
	   */
	  BasicAlarmPanel_ServicePresence(int input, int idxParam, int idxBrowse) {   
	   super();
	   this.in= input;
	   this.idxParam= idxParam;
	   this.idxBrowse= idxBrowse;
	   pp= new GenericProxyProcessor(INPUT_PREFIX[input] + SCO1421_Interface.MPEG_PROBE_CONFIG_VALUE[idxParam][0], this);
	   add(txtServiceID[in][idxBrowse], new MTGridLayoutConstraint(14, 0, 4, 3));
	   add(browseButton[in][idxBrowse], new MTGridLayoutConstraint(14, 3, 4, 2));
	  }
	    
	  void setParamIndex(int input, int index) {
	   super.setParamIndex(input, index);
	  }
	  
	  /**
	   * Binds the service ID processor; called from the outer allDataReady for every slot of both
	   * inputs.
	   */
	  void allDataReady() {
	   assignParameter2(pp, INPUT_PREFIX[in] + SCO1421_Interface.MPEG_PROBE_CONFIG_VALUE[idxParam][0], null);
	  }
	  
	  public void newInfo(String key, Object val) {
	  }
	  
	  /**
	   * Only a changed value is stored and reported, so a first value of 0 matches the initial
	   * field value and produces no callback.
	   */
	  public void newVal(String key, Object val) {
	   if (idxParam != -1 && key != null) {
	    if (key.equals(INPUT_PREFIX[in] + SCO1421_Interface.MPEG_PROBE_CONFIG_VALUE[idxParam][0])) {
	     int tmp = ((Integer)val).intValue();
	     if (serviceID != tmp) {
	      serviceID = tmp;
	      if (panelListener != null) {
	       panelListener.serviceIDSelectionChanged(SCO1421AlarmPanel.this, in, idxParam - 4);
	      }
	     }
	    }
	   }
	  }
	  
	  /**
	   * Sends the new service ID for this panel's parameter using the input passed in.
	   */
	  void setServiceID(int input, int val) throws Exception {
	   owner.getProxy().setParameter(INPUT_PREFIX[input] + SCO1421_Interface.MPEG_PROBE_CONFIG_VALUE[idxParam][0], "SET", new Integer(val));
	  }
	 }
 
 /**
  * Raised bevel drawn with anti-aliased half-pixel lines, used for the status swatch in table
  * cells.
  */
 static class _BevelBorder extends BevelBorder {
  
  private static final long serialVersionUID= 50988439877882140L;
  
   _BevelBorder(Color c1, Color c2) {
   super(BevelBorder.RAISED, c1, c2);
  }
  
  /**
   * Draws the outer and inner highlight on the top and left edges and the shadow on the bottom and
   * right, then restores the colour and translation and sets anti-aliasing back to the default
   * hint.
   */
  protected void paintRaisedBevel(Component c, Graphics g, int x, int y, int width, int height) {
   Color oldColor= g.getColor();
   Graphics2D g2D= (Graphics2D)g;
   g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
   int h= height;
   int w= width;
   
   g.translate(x, y);
   
   g.setColor(getHighlightOuterColor(c));
   Line2D.Double l1= new Line2D.Double(0,0, 0.5, h-1);
   Line2D.Double l2= new Line2D.Double(0.5, 0, w, 0.5);
   g2D.draw(l1);
   g2D.draw(l2);
   
   g.setColor(getHighlightInnerColor(c));
   l1= new Line2D.Double(0.5, 0.5, 0.5, h-1);
   g2D.draw(l1);
   
   g.setColor(getShadowOuterColor(c));
   l1= new Line2D.Double(0, h-0.5, w-0.5, h-0.5);
   l2= new Line2D.Double(w-0.5, 0.5, w-0.5, h-1);
   g2D.draw(l1);
   g2D.draw(l2);
   
   g.setColor(getShadowInnerColor(c));
   l1= new Line2D.Double(0.5, h-1, w -.5, h -1);
   l2= new Line2D.Double(w - 1, .5, w - .5, h -2);
   g2D.draw(l1);
   g2D.draw(l2);
   
   g.translate(-x, -y);
   g.setColor(oldColor);
   g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
  }
  
  /**
   * Insets of 2 on top, 1 at each side and 0 at the bottom.
   */
  public Insets getBorderInsets(Component c) {
   return new Insets(2, 1, 0, 1);
  }
 }
}
