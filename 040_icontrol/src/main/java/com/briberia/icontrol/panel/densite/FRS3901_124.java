/*
 * Builds a Swing control panel for a device card as collapsible sections: a dashboard title strip,
 * an Input section (Fiber Output, Deglitcher, Freeze and Timing tabs), a Video Processing section
 * handed to VideoProcGui, and an Audio Processing section for 32 channels in groups of four.
 * Incoming parameter values reach a GenericProxyProcessor, whose Status_Choice_Adapter calls
 * invokeMethod, which looks up the reflected public process_ method stored in methodMap under that
 * key and calls it. The allDataInProgress flag stops the "Total Delay" text from being rebuilt
 * while a bulk update runs. notifyAllDataArrived then rebuilds it once, and the timing sliders
 * rebuild it through valueChanged on each later change.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.GenericParamGui;
import com.briberia.icontrol.panel.densite.tools.GenericParamGuiOwner;
import com.briberia.icontrol.panel.densite.tools.VideoProcGui;
import com.briberia.icontrol.panel.tools.CompactTabbedPaneUI;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Acts as the owner of VideoProcGui through GenericParamGuiOwner and listens to its own timing
 * sliders through BeanValueChangeListener.
 */
public class FRS3901_124 extends MultiMenuCollapsablePanel2 implements XVP1801_0073Interface, GenericParamGuiOwner, BeanValueChangeListener {
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(FRS3901_124.class);
	/**
	 * Shown in the Fiber Output tab only while process_FIBER_SELECTION_WARNING last received 1.
	 */
	private static final String TXT_FIBER_WARNING = "Note: Selections in red are not valid according to the detected optic fiber module";
	/**
	 * HTML label text placed below the timing group in the Deglitcher tab.
	 */
	private static final String DEGLITCHER_NOTE = "<html><font size=3>Note:</font><br>"+
	"<font size=2>To be glitchless, input must be less than one line apart <br>"+
	"and synchronous to the reference. Refer to the manual for details.</font></HTML>";

	
	/**
	 * Keys for audio pairs channels 
	 */
	public static final String[] CH_PAIRS2 = {
	        "CH 1-2", "CH 3-4", 
	        "CH 5-6", "CH 7-8",
	        "CH 9-10", "CH 11-12", 
	        "CH 13-14", "CH 15-16",
	        "CH 17-18", "CH 19-20", 
		    "CH 21-22", "CH 23-24",
		    "CH 25-26", "CH 27-28", 
		    "CH 29-30", "CH 31-32"};

	
//	Keys for audio quadruples channels "CH 1-4", "CH 5-8"
	public static final String[] CH_PAIRS = {"CH 1-4","CH 5-8","CH 9-12","CH 13-16","CH 17-20","CH 21-24","CH 25-28","CH 29-32"};
	 
//	Keys for single channels "CH 1", "CH 2", used by the fixed delay and silence panels
	private static final String[] CH_FIX_DLY_DYNA = {
	                                     "CH 1", "CH 2", 
	                                     "CH 3", "CH 4",
	                                     "CH 5", "CH 6", 
	                                     "CH 7", "CH 8",
	                                     "CH 9", "CH 10", 
	                                     "CH 11", "CH 12",
	                                     "CH 13", "CH 14", 
	                                     "CH 15", "CH 16",
	                                     "CH 17", "CH 18", 
	                                     "CH 19", "CH 20",
	                                     "CH 21", "CH 22", 
	                                     "CH 23", "CH 24",
	                                     "CH 25", "CH 26", 
	                                     "CH 27", "CH 28",
	                                     "CH 29", "CH 30", 
	                                     "CH 31", "CH 32"
	};
	 
	/**
	 * Row count and row positions handed to initCollapseableLayout and insertButton; LINE_IN,
	 * LINE_VP and LINE_AUD choose the rows where the Input, Video Processing and Audio Processing
	 * buttons are inserted.
	 */
	private static final int LINES = 25;
	private static final int LINES_DB = 3;
	private static final int LINE_INFO=17;
	private static final int LINE_IN=0;
	private static final int LINE_VP=1;
	private static final int LINE_AUD=3;

	private JPanel pnlDB_Title;
	private JLabel tabName;
	private VideoProcGui videoProcGui;
	/**
	 * True only while super.notifyAllDataArrived runs; process_REF_PRESENCE and
	 * updateTimingDelayTotal_HD return early while it is set.
	 */
	private boolean allDataInProgress;
	private JTabbedPane paneInput;
	private JPanel pnlFib;
	private JTextField lblFiberModuleType;
	private JTextField txtFiberWarning;
	/**
	 * Maps a parameter key to the public process_ method that handles it; filled by
	 * setupProxyProcessors, and read under its own lock in invokeMethod.
	 */
	private HashMap methodMap;
	private JLabel lblTimingValue;
	private MTSliderH sliderTimingH;
	private MTSliderH sliderTimingV;
	private MTSliderH sliderTimingF;
	private JLabel lblTotalDelay_HD;
	/**
	 * Last reference presence received; it decides both the wording and the frame count in
	 * getTotalDelay.
	 */
	private boolean refPresence;
	/**
	 * Kept so tabSelected can tell when the audio section is the one being shown.
	 */
	protected AccessButton abAudio;
	private JPanel audSilencePanel;
	private JPanel pnlAudioDowmix;
	private JPanel pnlAudioAESInputs;
	private JPanel pnlAudioStatus;
	private JPanel pnlAudioProc;

	
	protected void initComponents() {
		// The layout takes 23 and LINES as sizes, plus the audio and info rows and per-column
		// weights with collapse flags.
		initCollapseableLayout(23, LINES, 1, LINE_AUD, LINE_INFO,
				new double[] { 15, 20, 5, 80 }, new boolean[] { true, false, true, false });

		
		// DB
		pnlDB_Title = new JPanel();
		// Nine rows by one column; the dashboard fills rows 0 to 6 and the tab name label fills
		// rows 7 and 8.
		pnlDB_Title.setLayout(new MTGridLayout(3 * 3, 1));
		tabName = new JLabel();
		pnlDB_Title.add(tabName, new MTGridLayoutConstraint(7, 0, 2, 1));
		tabName.setHorizontalAlignment(SwingConstants.CENTER);
		addInsideRightPanel(pnlDB_Title, new MTGridLayoutConstraint(0, 0, 3, 1));
		// Each section is built inside its own try, so a failure is logged and the remaining
		// sections are still built.
		try { setupProxyProcessors(); }catch(Exception ex) {log.error("initComponents.setupProxyProcessors",ex);}
		setupDB();
		
		try { setupInput(); }catch(Exception ex) {log.error("initComponents.setupInput",ex);}
		try { setupVideoProc(); }catch(Exception ex) {log.error("initComponents.setupVideoProc",ex);}
		try { setupAudio();}catch(Exception ex) {log.error("initComponents.setupAudio",ex);}
		
		setSize(530, 560);
	}

	/**
	 * The processor is added to super.components before the method lookup, so a failed getMethod
	 * still leaves the processor registered but nothing mapped for its key, and invokeMethod then
	 * ignores that key. The handler must be public and take exactly the types in params.
	 */
	private void addProxyProcessor(String key, ProxyProcessorListener l, Class[] params, String mthdName) throws NoSuchMethodException {
		GenericProxyProcessor pp = new GenericProxyProcessor(key, l);
		super.components.add(pp);
		Method method;
			method = getClass().getMethod(mthdName, params);
			methodMap.put(key, method);
	}

	/**
	 * A key with no mapping is ignored. Any exception from the handler, such as a failed cast of
	 * val, is printed here and not passed on to the proxy processor.
	 */
	private void invokeMethod(String key, Object val) {
		synchronized (methodMap) {
			Object x = methodMap.get(key);
			if (x != null) {
				Method m = (Method) x;
				try {
					m.invoke(this, val);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void setupProxyProcessors() throws Exception {
		Status_Choice_Adapter adapter = new Status_Choice_Adapter();
		// Matches the single Object parameter that every process_ handler declares.
		Class[] params = { Class.forName("java.lang.Object") };
		methodMap = new HashMap();
		// All five registrations share one try, so a failure on one entry skips every entry after
		// it.
		try {
			addProxyProcessor("dOpticFiberModule", adapter, params,	"process_OPTIC_FIBER_MODULE");
			addProxyProcessor("dFiberSelWarning", adapter, params, "process_FIBER_SELECTION_WARNING");
			addProxyProcessor("dRearType", adapter, params,	"process_REAR_TYPE");
			addProxyProcessor("dTimingValue", adapter, params, "process_TIMING_VALUE");
			addProxyProcessor("avRefPres", adapter, params, "process_REF_PRESENCE");
		} catch (Exception ex) {
			log.error("initMethods", ex);
		}
	}

	/**
	 * Value is an index into FIBER_MODELS
	 */
	public void process_OPTIC_FIBER_MODULE(Object val) {
		// val must be an Integer; it is used directly as an index into FIBER_MODELS.
		int tmp = ((Integer) val).intValue();
		lblFiberModuleType.setText(FIBER_MODELS[tmp]);
	}

	/**
	 * 0= no warning, 1 = warning
	 */
	public void process_FIBER_SELECTION_WARNING(Object val) {
		int tmp = ((Integer) val).intValue();
		txtFiberWarning.setVisible(tmp == 1);
	}

	/**
	 * 1 if rear type is fiber
	 */
	public void process_REAR_TYPE(Object val) {
		// Any value other than 1 disables tab 0 (Fiber Output) and selects tab 1 (Deglitcher);
		// these indices depend on the order of addTab in setupInput. The tab is not enabled again
		// here when 1 arrives later.
		boolean fib = (((Integer) val).intValue() == 1);
		if (!fib) {
			paneInput.setEnabledAt(0, false);
			paneInput.setSelectedIndex(1);
		}
	}

	/**
	 * Null when the reference is missing
	 */
	public void process_TIMING_VALUE(Object val) {
		// Null gives red "Missing Reference" text; any other value is shown through toString in
		// the normal text colour.
		if (val == null) {
			lblTimingValue.setForeground(MTBeanConstants.ALARM_RED);
			lblTimingValue.setText("Missing Reference");
		} else {
			lblTimingValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
			lblTimingValue.setText(val.toString());
		}
	}

	/**
	 Reference Presence
    Values:
    * 0 = Absent
    * 1 = Present		
	 */
	public void process_REF_PRESENCE(Object val) {
		// Stored even during a bulk update, so the single recomputation in notifyAllDataArrived
		// uses the latest presence.
		refPresence = (((Integer) val).intValue() == 1);
		if (allDataInProgress) {
			return;
		}
		updateTimingDelayTotal_HD();
	}
	
	
	private void setupVideoProc() throws Exception {
		AccessButton ab = insertButton(LINE_VP, "Video Processing", null);
		// VideoProcGui gets this panel as its owner and lays out its controls on the first panel
		// of the Video Processing button.
		videoProcGui = new VideoProcGui(this, ab.panels[0]);
		videoProcGui.init(true);
	}

	private void setupInput() throws Exception {
		AccessButton ab = insertButton(LINE_IN, "Input", null);
		JPanel pnl = ab.panels[0];
		// 60 rows by 10 columns. The source combo spans rows 0 to 4 across all 10 columns, the
		// level combo spans rows 5 to 9, and the tab pane below starts at row 15 and spans the
		// remaining 45 rows.
		pnl.setLayout(new MTGridLayout(60, 10));
		insertItem(pnl, "vInput1Source", "vInput1Source_INFO", 0, 0, 9, 5, 4);
		MTComboBox cmb=(MTComboBox) insertItem(pnl, "vHDOutLevel", "vHDOutLevel_INFO", 0, 5, 5, 5, 7);
		cmb.setTitle("3G Output Format Level");
		paneInput=new JTabbedPane();
		paneInput.setFont(MTBeanConstants.fnt10);
		pnl.add(paneInput, new MTGridLayoutConstraint(15, 0, 45, 10));
		
		JPanel tabFiber=new JPanel();
		// Tab order matters: Fiber Output is index 0 and Deglitcher is index 1, as
		// process_REAR_TYPE assumes; Freeze and Timing follow as 2 and 3.
		paneInput.addTab("Fiber Output",tabFiber);
		JPanel tabDeglitcher=new JPanel();
		paneInput.addTab("Deglitcher",tabDeglitcher);
		
		tabFiber.setLayout(new MTGridLayout(15, 10));
		JPanel fiberOutConfig=createGroupPane(tabFiber,"Fiber Output Config", 20, 1, 0, 0, 3, 5);
		cmb=(MTComboBox) insertItem(fiberOutConfig, "vFiber1Source", "vFiber1Source_INFO", 0, 0, 10, 1, 7);
		cmb.setFramed(false);
		cmb=(MTComboBox) insertItem(fiberOutConfig, "vFiber2Source", "vFiber2Source_INFO", 10, 0, 10, 1, 7);
		cmb.setFramed(false);
		
		pnlFib = createGroupPane(tabFiber, "Optic Fiber Module", 5, 10, 3, 0, 2, 5);
		JLabel lbl = new JLabel("Detected");
		lbl.setHorizontalAlignment(SwingConstants.LEADING);
		lbl.setFont(MTBeanConstants.fnt10);
		pnlFib.add(lbl, new MTGridLayoutConstraint(1, 0, 4, 3));
		lblFiberModuleType = new JTextField();
		lblFiberModuleType.setFont(MTBeanConstants.fnt10);
		lblFiberModuleType.setEditable(false);
		pnlFib.add(lblFiberModuleType, new MTGridLayoutConstraint(1, 3, 4, 7));
		
		// Starts out visible until process_FIBER_SELECTION_WARNING sets its visibility.
		txtFiberWarning = new JTextField(TXT_FIBER_WARNING);
		txtFiberWarning.setFont(MTBeanConstants.fnt10);
		txtFiberWarning.setForeground(MTBeanConstants.ALARM_RED);
		txtFiberWarning.setEditable(false);
		tabFiber.add(txtFiberWarning, new MTGridLayoutConstraint(5, 0, 1, 10));
		
		tabDeglitcher.setLayout(new MTGridLayout(25, 10));
		cmb=(MTComboBox) insertItem(tabDeglitcher, "vDeglitcher", "vDeglitcher_INFO", 1, 0, 2, 4, 7);
		cmb.setFramed(false);
		
		JPanel pnlTimingValue=createGroupPane(tabDeglitcher,"Input timing to reference", 1, 10, 3, 0, 3, 7);
		lbl = new JLabel("Timing");
		lbl.setFont(MTBeanConstants.fnt10);
		pnlTimingValue.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 3));
		// Filled by process_TIMING_VALUE.
		lblTimingValue = new JLabel();
		lblTimingValue.setBorder(BorderFactory.createLoweredBevelBorder());
		pnlTimingValue.add(lblTimingValue, new MTGridLayoutConstraint(0, 3, 1, 7));
		lblTimingValue.setHorizontalAlignment(SwingConstants.CENTER);
		
		JLabel txt=new JLabel(DEGLITCHER_NOTE);
		tabDeglitcher.add(txt, new MTGridLayoutConstraint(6, 0, 4, 10));
		
		JPanel pnlFreeze=createTab(paneInput, "Freeze", 25, 4);
		cmb=(MTComboBox) insertItem(pnlFreeze, "vFrzType", "vFrzType_INFO", 3, 0, 2, 2, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 1);
		cmb=(MTComboBox) insertItem(pnlFreeze, "vFrzMode", "vFrzMode_INFO", 6, 0, 2, 2, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(1, 1);
		MTCheckBox chk=(MTCheckBox) insertItem(pnlFreeze, "vFrzManual", "vFrzManual_INFO", 9, 0, 2, 2, 2);
		chk.setFramed(false);
		
		JPanel pnlTiming=createTab(paneInput, "Timing", 25, 4);
		// Label rewritten by updateTimingDelayTotal_HD with the text from getTotalDelay.
		lblTotalDelay_HD=new JLabel("Timing:");
		lblTotalDelay_HD.setFont(MTBeanConstants.fnt10);
		pnlTiming.add(lblTotalDelay_HD, new MTGridLayoutConstraint(0, 0, 2, 4));
		// The V, H and field-mode sliders all report to valueChanged; their string values become
		// vTiming, hTiming and fTiming in getTotalDelay.
		sliderTimingV=(MTSliderH)insertItem(pnlTiming, "vVTiming", "vVTiming_INFO", 2, 0, 4, 4, 5);
		sliderTimingV.setBeanValueChangeListener(this);
		sliderTimingH=(MTSliderH)insertItem(pnlTiming, "vHTiming", "vHTiming_INFO", 6, 0, 4, 4, 5);
		sliderTimingH.setBeanValueChangeListener(this);
		sliderTimingF=(MTSliderH)insertItem(pnlTiming, "dFieldMode", "dFieldMode_INFO", 10, 0, 4, 4, 5);
		sliderTimingF.setBeanValueChangeListener(this);
		
	
	}

	/**
	 * Copies the selected text of the button into the title label. For the audio button with its
	 * first tab (Audio Proc.) selected, it puts audSilencePanel into rows 0 to 7 of pnlAudioProc,
	 * which setupAudioProcPanel_1_32 leaves empty. Because a Swing component has only one parent,
	 * this takes the panel out of pnlAudioStatus.
	 */
	protected void tabSelected(AccessButton t) {
		String txt = t.getSelectedText();
		if (txt != null) {
			tabName.setText(txt);
			if(t==abAudio) {
				// show the signal status panel above the audio processing tabs
				if(t.pane.getSelectedIndex()==0) {
					pnlAudioProc.add(audSilencePanel, new MTGridLayoutConstraint(0, 0,  8, 4));
					
				} 
				
			}
		}
	}

	private void setupDB() {
		try {
			MTDashBoard3 db=new MTDashBoard3();
			DashItemStatus inStatus=new DashItemStatus("vStatus","vStatus_INFO",0);
			DashItemStatus lc=new DashItemStatus("dLocalConfig","dLocalConfig_INFO",69);
			int[] icons={25, 26, 23};
			DashItemInfo opMode=new DashItemInfo("avTestStatus","avTestStatus_INFO",icons);
			// Three dashboard categories in display order: local config, input status, then test
			// status with its three icon indices.
			db.setCategories(new DashItemInterface[]{lc,inStatus,opMode});
			pnlDB_Title.add(db, new MTGridLayoutConstraint(0, 0, 7, 1));
			// Added to super.components next to the proxy processors created in
			// setupProxyProcessors.
			super.components.add(db);

		} catch (Exception e) {
			log.error("setupDB", e);
		}
	}

	
	

	
	
	/**
	 * Callback for GenericParamGui code such as VideoProcGui. source is ignored and the call goes
	 * to this panel's own insertItem, so the created bean belongs to this panel.
	 */
	public JComponent insertItem(
			GenericParamGui source,
			JPanel owner,
			String paramId,
			String paramInfoId,
			int x,
			int y,
			int rowCnt,
			int colCnt,
			int style) {
		return insertItem(owner,paramId,paramInfoId,x,y,rowCnt,colCnt,style);
	}
	
	/**
	 * Same forwarding as insertItem, but to insertItem_2.
	 */
	public JComponent insertItem_2(
			GenericParamGui source,
			JPanel owner,
			String paramId,
			String paramInfoId,
			int x,
			int y,
			int rowCnt,
			int colCnt,
			int style) {
		return insertItem_2(owner,paramId,paramInfoId,x,y,rowCnt,colCnt,style);
	}

	public boolean isAllDataInProgress() {
		return allDataInProgress;
	}
	
	/**
	 * The flag keeps per-parameter callbacks from rebuilding the delay text during the bulk
	 * update. Afterwards the flag is cleared, videoProcGui is told the bulk update is over, and
	 * the text is rebuilt once. The catch also clears the flag so later updates are not blocked.
	 */
	protected void notifyAllDataArrived() {
		try {
		allDataInProgress=true;
		super.notifyAllDataArrived();
		allDataInProgress=false;
				if(videoProcGui!=null) {videoProcGui.allDataInProgressFinished();}
				updateTimingDelayTotal_HD();
		} catch (Exception ex) {
			allDataInProgress=false;
			log.error("notifyAllDataArrived",ex);
				}		
			
	}

	/**
	 * type is ignored; only the three timing sliders trigger a rebuild.
	 */
	public void valueChanged(ValueGetSupported source, int type) {
		if (source==sliderTimingH||source==sliderTimingV||source==sliderTimingF) {
			updateTimingDelayTotal_HD();
		}
		
	}
	
	private void updateTimingDelayTotal_HD() {
		if (allDataInProgress) {
			return;
		}
		// A non-numeric field-mode value throws out of getTotalDelay and reaches the caller here,
		// since only the V and H parses are caught.
		String t = getTotalDelay(sliderTimingV.getStringValue(), sliderTimingH.getStringValue(), sliderTimingF.getStringValue(), refPresence);
		lblTotalDelay_HD.setText(t);
	}
	
	/**
	 * Parses the first two characters after trimming, for example "2 frames" gives "2 " and then
	 * 2. Null or empty gives 0. A one-character string or a non-numeric start throws inside the
	 * try, is logged, and also gives 0.
	 */
	private int getFrameDelay(String f) {
		try {
		if (f == null || f.length() <= 0) {
			return 0;
		}
		return Integer.parseInt(f.substring(0, 2).trim());
		} catch (Exception ex) {
			log.error("getFrameDelay",ex);
		}
		return 0;
	}
	
	/**
	 * With a reference, frames are added after the processing delay and zero frames add nothing.
	 * Without one, the frame count is raised by one. Example with withRef true, fTiming "0",
	 * vTiming "-2", hTiming "1,5": " Total Delay: processing delay  minus 2 lines plus 1.5 "
	 * followed by GenericUnits[2]. Example with withRef false and fTiming "0": " Total Delay: 1
	 * frame".
	 */
	private String getTotalDelay(String vTiming,String hTiming, String fTiming, boolean withRef) {
		StringBuffer showText=new StringBuffer();
		if (withRef) {
			showText.append(" Total Delay: processing delay ");
		} else {
			showText.append(" Total Delay: ");
		}
		int fr = Integer.parseInt(fTiming);
		if (!withRef) {
			fr++;
		}
		if (fr != 0) {
			if (withRef) {
				showText.append(" plus ");
			}
			showText.append(fr).append(" frame");
			// Plural "s" only for more than one frame; exactly one stays singular.
			if (fr > 1) {
				showText.append("s");
			}
		}
		int vt = 0;
		// A vTiming that does not parse is logged and counts as 0 lines, so it adds no text.
		try {
			vt = Integer.parseInt(vTiming);
		} catch (Exception e) {
			log.error("getTotalDelay", e);
		}
		if (vt != 0) {
			if (vt < 0) { // negative
				showText.append(" minus ").append(-vt).append(" line");
			} else {
				showText.append(" plus ").append(vt).append(" line");
			}
			// Uses the absolute value, so both -1 and 1 read "line" and -2 reads "lines".
			if (Math.abs(vt) > 1) {
				showText.append("s");
			}
		}
		double ht=0;
		try {
			// Accepts a comma decimal separator, so "1,5" parses as 1.5; a value that does not
			// parse is logged and treated as 0.
			hTiming=hTiming.replace(',', '.');
			ht = Double.parseDouble(hTiming);
		} catch (Exception e) {
			log.error("getTotalDelay", e);
		}
		if (ht != 0) {
			if (ht < 0) { // negative
				// The magnitude is written as a double, so whole values appear with ".0", for
				// example "plus 3.0".
				showText.append(" minus ").append(-ht).append(" ").append(LEX.GenericUnits[2]);
			} else {
				showText.append(" plus ").append(ht).append(" ").append(LEX.GenericUnits[2]);
			}
		}
		return showText.toString();
	}
	
	private void setupAudio() throws Exception {
		// The four tab names give panels 0 to 3. Only panel 0 (Audio Proc.) and panel 3 (Status)
		// are filled here.
		abAudio = insertButton(LINE_AUD, "Audio Processing", new String[] { "Audio Proc.", "Downmix", "AES Inputs", "Status" });
		pnlAudioProc = abAudio.panels[0];
		pnlAudioProc.setLayout(new MTGridLayout(36, 4));
		setupAudioProcPanel_1_32();
		
		pnlAudioStatus=abAudio.panels[3];
		setupAudioStatus();
	}
	
	
	/**
	 * Every value in the detector's bean table is cast to MTColorBoxStatus and switched to its
	 * default colours.
	 */
	private void useAllColorInMTAESDetected(MTAESDetected aesD) {
	    Hashtable table=aesD.getBeans();
	    Iterator it=table.values().iterator();
	    while(it.hasNext()) {
			MTColorBoxStatus st=(MTColorBoxStatus)it.next();
			st.useDefaultColors();
		}
	}
	
	private void setupAudioStatus() throws Exception{
		pnlAudioStatus.setLayout(new MTGridLayout(36, 4));
		audSilencePanel = new JPanel();
		audSilencePanel.setLayout(new MTGridLayout(8, 4));
		
		// In the 8×4 grid the two detectors share rows 0 to 2 (columns 0–1 and 2–3), and Signal
		// Presence spans rows 3 to 7 across all 4 columns.
		MTAESDetected aesDet=(MTAESDetected)insertAESDetected(audSilencePanel, AUD_GRPS, AUD_GRPS_I, "Group Detected", 0, 0, 3, 2);
		useAllColorInMTAESDetected(aesDet);
		aesDet=(MTAESDetected)insertAESDetected(audSilencePanel, AUD_PRESENCE_AES, AUD_PRESENCE_AES_INFO, "Discrete AES Detected", 0, 2, 3, 2);
		useAllColorInMTAESDetected(aesDet);
		
		// Copies the first 32 keys, one per channel. arraycopy throws IndexOutOfBoundsException if
		// either source array is shorter than 32.
		int maxLen=32;
		String[] AUD_SILENCE=new String[maxLen];
		String[] AUD_SILENCE_I=new String[maxLen];
		
		System.arraycopy(IC_StringKeys.AUD_SILENCE, 0, AUD_SILENCE, 0, maxLen);
		System.arraycopy(IC_StringKeys.AUD_SILENCE_I, 0, AUD_SILENCE_I, 0, maxLen);
		aesDet=(MTAESDetected)insertAESDetected(audSilencePanel, AUD_SILENCE, AUD_SILENCE_I, "Signal Presence", 3, 0, 5, 4);
		
		useAllColorInMTAESDetected(aesDet);
		// Takes the top eight of the 36 rows, the same place tabSelected uses when it moves the
		// panel into pnlAudioProc.
		pnlAudioStatus.add(audSilencePanel, new MTGridLayoutConstraint(0, 0,  8, 4));
	}
	
	/**
	 * Makes one tab per CH_PAIRS entry, eight groups of four channels, each holding Levels, Fixed
	 * Delay and Silence sub-tabs. The pane starts at row 8 so rows 0 to 7 stay free for
	 * audSilencePanel.
	 */
	private void setupAudioProcPanel_1_32() throws Exception {
		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		audioPane.setFont(MTBeanConstants.fnt10);
		audioPane.setUI(new CompactTabbedPaneUI(2, 3));
		pnlAudioProc.add(audioPane, new MTGridLayoutConstraint(8, 0,  28, 4));
		JPanel[] audioProcTabs = new JPanel[8];
	    for(int i = 0; i < audioProcTabs.length;i++) {
	    	audioProcTabs[i] = createTab(audioPane, CH_PAIRS[i], 1, 1);
	    	JTabbedPane tabPane = new JTabbedPane();
	    	tabPane.setFont(MTBeanConstants.fnt10);	    		    	
	    	audioProcTabs[i].add(tabPane, new MTGridLayoutConstraint(0, 0, 1, 1));
	    	
	    	JPanel pnlAudioLevels = createTab(tabPane, "Levels", 8, 4);
	    	JPanel pnlAudioDelay = createTab(tabPane, "Fixed Delay", 8, 4);
	    	JPanel pnlAudioConfig = createTab(tabPane, "Silence", 10, 6);
	    	fillAudioLevelPanel(pnlAudioLevels,i);
	    	fillAudioDelayPanel(pnlAudioDelay,i);
	    	fillAudioConfigPanel(pnlAudioConfig,i);
	    }
	}	
	/**
	 * pair is the group index 0 to 7. p4 is the zero-based first channel of the group and p2 is
	 * its first stereo pair. For example, pair 2 gives p4 = 8 (channels 9 to 12) and p2 = 4, so
	 * the titles are CH_PAIRS2[4] "CH 9-10" and CH_PAIRS2[5] "CH 11-12".
	 */
	private void fillAudioLevelPanel (JPanel pnl, int pair) {
		int p4=pair * 4;
		int p2=pair * 2;
		MTAES aes=(MTAES)insertAES(pnl, CH_PAIRS2[p2], 
								   AUDIO_LVL_KEYS[p4], AUDIO_LVL_KEYS_I[p4], AUDIO_MUTE_KEYS[p4], AUDIO_MUTE_KEYS_I[p4], 
								   AUDIO_LVL_KEYS[p4 + 1], AUDIO_LVL_KEYS_I[p4 + 1], AUDIO_MUTE_KEYS[p4 + 1], AUDIO_MUTE_KEYS_I[p4 + 1],
								   AUDIO_LOCK_KEYS[p2], AUDIO_LOCK_KEYS_I[p2], null, null, null, null, 0, 0, 3, 4
								   );
		// Each of the pair's two sliders gets a phase check box, also added to components. A
		// failure is printed and leaves the level controls without phase boxes.
		try {
			int p5=p4 + 1;
			MTCheckBox chkBox=new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p4]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p4]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);

			chkBox=new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p5]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p5]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {e.printStackTrace();}

		
		// Second stereo pair of the group, placed at row 3 below the first; it uses level, mute
		// and phase keys p4+2 and p4+3 and lock key p2+1.
		aes=(MTAES)insertAES(pnl, CH_PAIRS2[p2 + 1], 
				   AUDIO_LVL_KEYS[p4 + 2], AUDIO_LVL_KEYS_I[p4 + 2], AUDIO_MUTE_KEYS[p4 + 2], AUDIO_MUTE_KEYS_I[p4 + 2], 
				   AUDIO_LVL_KEYS[p4 + 3], AUDIO_LVL_KEYS_I[p4 + 3], AUDIO_MUTE_KEYS[p4 + 3], AUDIO_MUTE_KEYS_I[p4 + 3],
				   AUDIO_LOCK_KEYS[p2 + 1], AUDIO_LOCK_KEYS_I[p2 + 1], null, null, null, null, 3, 0, 3, 4
				   );
		try {
			int p6=p4 + 2;
			MTCheckBox chkBox=new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p6]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p6]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(0).getLayoutPanel().add(chkBox);

			int p7=p4 + 3;
			chkBox=new MTCheckBox();
			chkBox.setParamID(AUDIO_PHASE_KEYS[p7]);
			chkBox.setParamIDInfo(AUDIO_PHASE_KEYS_I[p7]);
			chkBox.setFramed(false);
			components.add(chkBox);
			aes.getSlider(1).getLayoutPanel().add(chkBox);
		} catch (Exception e) {e.printStackTrace();}
		
	}
	private void fillPcmPanel(JPanel pnlStatus) {

	}
	
	/**
	 * Four group panes at rows 0, 2, 4 and 6, one per channel of the group, each titled with the
	 * single channel name. Each holds the AUDIO_DLY_C item in column 0 and the AUDIO_DLY_F item in
	 * column 1 for that channel index.
	 */
	private void fillAudioDelayPanel(JPanel pnl, int pair) {
		int p4=pair * 4;
		
		JPanel pnl2=createGroupPane(pnl,CH_FIX_DLY_DYNA[p4], 1,2, 0, 0, 2, 4);
		insertItem(pnl2,AUDIO_DLY_C_KEYS[p4],AUDIO_DLY_C_KEYS_I[p4],0,0,1,1, 5);
		insertItem(pnl2,AUDIO_DLY_F_KEYS[p4],AUDIO_DLY_F_KEYS_I[p4],0,1,1,1, 5);
		
		JPanel pnl3=createGroupPane(pnl,CH_FIX_DLY_DYNA[p4 + 1], 1,2, 2, 0, 2, 4);
		insertItem(pnl3,AUDIO_DLY_C_KEYS[p4 + 1],AUDIO_DLY_C_KEYS_I[p4 + 1],0,0,1,1, 5);
		insertItem(pnl3,AUDIO_DLY_F_KEYS[p4 + 1],AUDIO_DLY_F_KEYS_I[p4 + 1],0,1,1,1, 5);
		
		pnl2=createGroupPane(pnl,CH_FIX_DLY_DYNA[p4 + 2], 1,2, 4, 0, 2, 4);
		insertItem(pnl2,AUDIO_DLY_C_KEYS[p4 + 2],AUDIO_DLY_C_KEYS_I[p4 + 2],0,0,1,1, 5);
		insertItem(pnl2,AUDIO_DLY_F_KEYS[p4 + 2],AUDIO_DLY_F_KEYS_I[p4 + 2],0,1,1,1, 5);
		
		pnl3=createGroupPane(pnl,CH_FIX_DLY_DYNA[p4 + 3], 1,2, 6, 0, 2, 4);
		insertItem(pnl3,AUDIO_DLY_C_KEYS[p4 + 3],AUDIO_DLY_C_KEYS_I[p4 + 3],0,0,1,1, 5);
		insertItem(pnl3,AUDIO_DLY_F_KEYS[p4 + 3],AUDIO_DLY_F_KEYS_I[p4 + 3],0,1,1,1, 5);

	}
	
	/**
	 * _pair is the zero-based channel index, for example pair 7 with i = 3 gives 31, titled "CH
	 * 32". Each channel's group is at row i*2, with the alarm check box in column 0, threshold in
	 * column 1 and no-signal delay in column 2. Any exception is swallowed without logging and
	 * ends the loop, so the later channels of that group are not built.
	 */
	private void fillAudioConfigPanel(JPanel pnl, int pair) {
		try {
			for(int i = 0; i < 4;i++) {
				int _pair=pair * 4 + i;
				JPanel pnlx=createGroupPane(pnl, CH_FIX_DLY_DYNA[_pair], 1, 3, 0 + i * 2, 0, 2, 6);
				MTComboBox cmb=(MTComboBox)insertItem(pnlx, AUD_NO_SIGNAL_THRESHOLDS[_pair], AUD_NO_SIGNAL_THRESHOLDS_INFO[_pair], 0, 1, 1, 1, 7);
				cmb.setCellsForComponents(0, 1);
				cmb.setTitle("Threshold");
				cmb=(MTComboBox)insertItem(pnlx, AUD_NO_SIGNAL_ALARM_DELAYS[_pair], AUD_NO_SIGNAL_ALARM_DELAYS_INFO[_pair], 0, 2, 1, 1, 7);
				cmb.setCellsForComponents(0, 1);
				cmb.setTitle("No Signal Delay");
				MTCheckBox chk=(MTCheckBox)insertItem(pnlx,CHANNELS_ALARMS[_pair],CHANNELS_ALARMS_INFO[_pair], 0, 0, 1, 1, 2);
				chk.setFramed(false);
			}
		} catch (Exception ex) {
		}

	}
	/**
	 * Connects every GenericProxyProcessor registered in setupProxyProcessors to invokeMethod.
	 * newVal forwards only non-null keys, and newInfo does nothing.
	 */
	class Status_Choice_Adapter implements ProxyProcessorListener {

		public void newVal(String key, Object val) {
			if (key != null) {
				invokeMethod(key, val);
			}
		}

		public void newInfo(String key, Object val) {
		}
	}
}
