package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.densite.interfaces.DAP1781_0080Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeListener;

/**
 * Panel for the loudness metadata settings, with an internal-meter tab and an LM-100 tab. It
 * updates the device through setParameter and formats the readings it receives for display.
 */
public class DAP1781_80_2 extends MultiMenuCollapsablePanel implements DAP1781_0080Interface, AudioScaleControlParent, ActionListener, TextField2.Listener, ChangeListener, OptionPanelListener, CustomizedTextProvider {
    private SelectionListenerImpl selListener;
    
    private Slider3 spin1Interval;
    
    private int loudness_OpMode_Value;
    private int lm100_OpMode_Value;
    private int lm100Status_pres_Value;
    
    MTLabelStatus lblLM100_InSrc;
    MTLabelStatus lblLM100_InFmt;
    MTLabelStatus lblLM100_DecFmt;
    MTLabelStatus lblLM100_StrTyp;
    MTLabelStatus lblLM100_AesRate;

    
    JPanel pnlProgSelectMdLoudness;
    JPanel pnlLeftMdLoudness;
        
    JTabbedPane md_LoudnessTabbedPane;
   
    /**
     * Static, so every panel instance shares one formatter. It is used for both the internal and
     * the LM-100 readings.
     */
    private static DecimalFormat metadataLoudnessFormatter;
    

    private JToggleButton[] btnMD_Loudness_Programs;

    private JLabel lblMD_Loudness_Measured;
    private JLabel lblMD_Loudness_Input;
    
    /**
     * These start at -1 until the first value arrives. With loudnessSrc still at -1, the Dialnorm
     * reading takes the LM-100 branch.
     */
    private int lm100Result = -1;
    private int loudnessResult = -1;
    private int loudnessSrc = -1;
    
    private JPanel pnlDialnorm;

    /**
     * Sends the dialnorm duration slider value. For any other source it reports -1 as the last
     * received value.
     */
    class RangeListenerImpl implements RangeControlledListener {
		public void valueSelected(RangeControlledObject source, int value) {
			if (source == spin1Interval) {
				// Failures are logged and not rethrown, so the slider keeps its position even if
				// the set fails.
				try { setParameter("dMetaDataLoudnessDialnormDuration", "SET", new Integer(value)); } catch (Exception ex) { log.error("valueSelected", ex); }
			}
		}
		public int getLastReceivedValue(RangeControlledObject source) {
			if (source == spin1Interval) {
				return spin1IntrvalValue;
			}
			return -1;
		}
	}
    private JLabel lblMD_Loudness_Measured_2;
	private JButton btnLoudnessReset;
	private JToggleButton loudnessPauseToggle;
	private int btnMD_Loudness_ProgramsSelected;
	private JToggleButton[] loudnessToggleSelect;
	private JButton loudnessAccept;
	private ComboBox2 cmbMD_Loudness_OutGen;
	private JLabel lblMD_LM100_Measured;
	private JToggleButton lm100PauseToggle;
	private JButton btnLM100Reset;
	private JTextField txLM100Address;
	private JButton btnLM100Adress;
    
    /**
     * selListener and spin1Interval's listener are attached here. selListener must already be set
     * when this runs, because its current value is what gets registered.
     */
    private void buildLoudness(JPanel pnl) throws Exception {
    	
    	pnlLeftMdLoudness = createGroupPane(pnl,"",12,1,0,0,1,1);
    	pnlProgSelectMdLoudness = createGroupPane(pnlLeftMdLoudness, "Program Select", 2, 4, 2, 0, 3, 1);
			btnMD_Loudness_Programs = new JToggleButton[8];
            // One ButtonGroup covers all eight program buttons, so at most one is selected at a
            // time.
            ButtonGroup grp = new ButtonGroup();
            for (int i = 0; i < 4; i++) {
            	btnMD_Loudness_Programs[i] = createJButton(String.valueOf(i+1));
            	pnlProgSelectMdLoudness.add(btnMD_Loudness_Programs[i], new MTGridLayoutConstraint(0, i, 1, 1));
            	grp.add(btnMD_Loudness_Programs[i]);
            }
            // Buttons 5 to 8 go on the second grid line, at positions 0 to 3, beside buttons 1 to
            // 4.
            for (int i = 4; i < 8; i++) {
            	btnMD_Loudness_Programs[i] = createJButton(String.valueOf(i+1));
            	pnlProgSelectMdLoudness.add(btnMD_Loudness_Programs[i], new MTGridLayoutConstraint(1, i-4, 1, 1));
            	grp.add(btnMD_Loudness_Programs[i]);
            }  	
        
      	md_LoudnessTabbedPane = new JTabbedPane(); 
 		md_LoudnessTabbedPane.setFont(MTBeanConstants.fnt10);
 		md_LoudnessTabbedPane.addChangeListener(this);
    	pnl.add(md_LoudnessTabbedPane, new MTGridLayoutConstraint(0, 1, 1, 3));
         
      	
	pnlDialnorm = new DialnormPanel();
	md_LoudnessTabbedPane.addTab("<HTML>Dialnorm</HTML>", pnlDialnorm);	
	pnlDialnorm.setLayout(new MTGridLayout(24, 20));
	
	pnlDialnorm.add(createSmallLabel("Input", JLabel.CENTER), new MTGridLayoutConstraint(0, 1, 1, 5));
	lblMD_Loudness_Input = createLabel(1, JLabel.CENTER);
	pnlDialnorm.add(lblMD_Loudness_Input, new MTGridLayoutConstraint(1, 1, 2, 5));

	// This rebinds grp to a fresh group, so the two ">>" toggles are exclusive with each other and
	// not with the program buttons.
	grp = new ButtonGroup();
	loudnessToggleSelect = new JToggleButton[2];
	loudnessToggleSelect[0] = createJButton(">>");
	loudnessToggleSelect[1] = createJButton(">>");
	// Index 1 is placed at column 1 and index 0 at column 9. Code that reads these by index must
	// keep that mapping.
	pnlDialnorm.add(loudnessToggleSelect[1], new MTGridLayoutConstraint(1, 7,2, 2));
	pnlDialnorm.add(loudnessToggleSelect[0], new MTGridLayoutConstraint(9, 7,2, 2));
	grp.add(loudnessToggleSelect[0]);
	grp.add(loudnessToggleSelect[1]);
	
	loudnessAccept = new JButton("Accept");
	loudnessAccept.setMargin(new Insets(0, 0, 0, 0));
	pnlDialnorm.add(loudnessAccept, new MTGridLayoutConstraint(5, 8, 2, 4));
	loudnessAccept.setFont(MTBeanConstants.fnt10);
	loudnessAccept.addActionListener(this);
	
	MTCheckBox chk = (MTCheckBox)(Object)insertItem(pnlDialnorm, "dMetaDataLoudnessAlwaysACC", "dMetaDataLoudnessAlwaysACC_INFO", 3, 1, 2, 6, 2);
	chk.setFramed(false);
	
	pnlDialnorm.add(createSmallLabel("Generator", JLabel.CENTER), new MTGridLayoutConstraint(4, 14, 1, 5));
	cmbMD_Loudness_OutGen = new ComboBox2(false, 0, 1, null, null);
	cmbMD_Loudness_OutGen.updateGui(DIALNORM, null, true);
	cmbMD_Loudness_OutGen.addSelectionListener(selListener);
	
	pnlDialnorm.add(cmbMD_Loudness_OutGen, new MTGridLayoutConstraint(5, 14, 2, 5));
	
	lblMD_Loudness_Measured = createLabel(1, JLabel.CENTER);
	pnlDialnorm.add(lblMD_Loudness_Measured, new MTGridLayoutConstraint(9, 1, 2, 5));
	
	MTComboBox cmb = (MTComboBox)insertItem(pnlDialnorm, "dMetaDataLoudnessSRC", "dMetaDataLoudnessSRC_INFO", 11, 1, 2, 5, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(0, 1);
	cmb.setUseInset(true, false);
	
	JPanel pnlalarms = createGroupPane(pnlDialnorm, "Alarms", 9, 20, 13, 0, 11, 20);
	
	
	cmb = (MTComboBox)insertItem(pnlalarms, "dMetaDataLoudnessUpLimit", "dMetaDataLoudnessUpLimit_INFO", 0, 0, 2, 17, 7);
	cmb.setFramed(false);
	cmb.setUseInset(true);
	cmb.setCellsForComponents(5, 3);
	MTOneImageStatus stImg = (MTOneImageStatus)(Object)insertItem(pnlalarms, "dMetaDataLoudnessUpLimitAlarm", "dMetaDataLoudnessUpLimitAlarm_INFO", 0, 17, 2, 2, 0);
	stImg.setShowImageOnly(true);
	cmb = (MTComboBox)insertItem(pnlalarms, "dMetaDataLoudnessLowLimit", "dMetaDataLoudnessLowLimit_INFO", 2, 0, 2, 17, 7);
	cmb.setFramed(false);
	cmb.setUseInset(true);
	cmb.setCellsForComponents(5, 3);
	stImg = (MTOneImageStatus)(Object)insertItem(pnlalarms, "dMetaDataLoudnessLowLimitAlarm", "dMetaDataLoudnessLowLimitAlarm_INFO", 2, 17, 2, 2, 0);
	stImg.setShowImageOnly(true);
	cmb = (MTComboBox)insertItem(pnlalarms, "dMetaDataLoudnessDialnormDelta", "dMetaDataLoudnessDialnormDelta_INFO", 4, 0, 2, 17, 7);
	cmb.setFramed(false);
	cmb.setUseInset(true);
	cmb.setCellsForComponents(5, 3);
	stImg = (MTOneImageStatus)(Object)insertItem(pnlalarms, "dMetaDataLoudnessDialnormDeltaAlarm", "dMetaDataLoudnessDialnormDeltaAlarm_INFO", 4, 17, 2, 2, 0);
	stImg.setShowImageOnly(true);
	
	pnlalarms.add(createSmallLabel(" Duration", JLabel.LEFT), new MTGridLayoutConstraint(6, 0, 3, 4));
	spin1Interval = new Slider3(false, "Duration", false, false, 1, 1, 0, 0, 1, 1);
	pnlalarms.add(spin1Interval, new MTGridLayoutConstraint(6, 4,3, 15));
	spin1Interval.setSendModeOnly(true);
	spin1Interval.showMinMax(false);
	spin1Interval.setCustomizedTextProvider(this);
	RangeListenerImpl rangeListsner = new RangeListenerImpl();
	spin1Interval.addRangeControlledListener(rangeListsner);
	// The duration range is 0 to 252 seconds in steps of 1.
	spin1Interval.updateGui(0.0, 252.0, 1.0, 10, 60.0, "sec", true);
	JPanel pnlTab = createTab(md_LoudnessTabbedPane, "<HTML>Internal</HTML>", 10, 8);
	
	 cmb = (MTComboBox)insertItem(pnlTab, "dMetaDataLoudnessCfgOpMode", "dMetaDataLoudnessCfgOpMode_INFO", 0, 0, 1, 4, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(3, 2);
	cmb = (MTComboBox)insertItem(pnlTab, "dMetaDataLoudnessCfgType", "dMetaDataLoudnessCfgType_INFO", 1, 0, 1, 4, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(1, 3);
	
	JPanel pnlLondness = createGroupPane(pnlTab, "Loudness", 5, 2, 0, 4, 3, 4);
	
	lblMD_Loudness_Measured_2 = createLabel(1, JLabel.CENTER);
	pnlLondness.add(lblMD_Loudness_Measured_2, new MTGridLayoutConstraint(0, 0, 3, 2));
	
	btnLoudnessReset = new JButton("Reset");
	btnLoudnessReset.setFont(MTBeanConstants.fnt10);
	btnLoudnessReset.addActionListener(this);
	pnlLondness.add(btnLoudnessReset, new MTGridLayoutConstraint(3, 0, 2, 1));
	
	loudnessPauseToggle = createJButton("Pause");
	pnlLondness.add(loudnessPauseToggle, new MTGridLayoutConstraint(3, 1, 2, 1));
	
	JPanel pnlChannels = createGroupPane(pnlTab, "Channel Selection", 4, 4, 4, 0, 4, 8);
	
	// There are 16 channel check boxes in four lines of four, and box i of line n uses entry 4*n +
	// i. Both channel arrays need at least 16 entries.
	for (int i = 0; i < 4; i++) {
		chk = (MTCheckBox)(Object)insertItem(pnlChannels, METADATA_LOUDNESS_MEASURED_CHANNEL[i], METADATA_LOUDNESS_MEASURED_CHANNEL_INFO[i], i, 0, 1, 1, 2);
		chk.setFramed(false);
	}
	for (int i = 0; i < 4; i++) {
		chk = (MTCheckBox)(Object)insertItem(pnlChannels, METADATA_LOUDNESS_MEASURED_CHANNEL[4+i], METADATA_LOUDNESS_MEASURED_CHANNEL_INFO[4+i], i, 1, 1, 1, 2);
		chk.setFramed(false);
	}
	for (int i = 0; i < 4; i++) {
		chk = (MTCheckBox)(Object)insertItem(pnlChannels, METADATA_LOUDNESS_MEASURED_CHANNEL[8+i], METADATA_LOUDNESS_MEASURED_CHANNEL_INFO[8+i], i, 2, 1, 1, 2);
		chk.setFramed(false);
	}
	for (int i = 0; i < 4; i++) {
		chk = (MTCheckBox)(Object)insertItem(pnlChannels, METADATA_LOUDNESS_MEASURED_CHANNEL[12+i], METADATA_LOUDNESS_MEASURED_CHANNEL_INFO[12+i], i, 3, 1, 1, 2);
		chk.setFramed(false);
	}
	
	pnlTab = createTab(md_LoudnessTabbedPane, "<HTML>LM-100</HTML>", 11, 8);
	
	JPanel pnlLM100 = createGroupPane(pnlTab, "Loudness", 5, 2, 0, 4, 3, 4);
	
	lblMD_LM100_Measured = createLabel(1, JLabel.CENTER);
	pnlLM100.add(lblMD_LM100_Measured, new MTGridLayoutConstraint(0, 0, 3, 2));
	
	btnLM100Reset = new JButton("Reset");
	btnLM100Reset.setFont(MTBeanConstants.fnt10);
	btnLM100Reset.addActionListener(this);
	pnlLM100.add(btnLM100Reset, new MTGridLayoutConstraint(3, 0, 2, 1));
	
	lm100PauseToggle = createJButton("Pause");
	pnlLM100.add(lm100PauseToggle, new MTGridLayoutConstraint(3, 1, 2, 1));
	
	insertItem(pnlTab, "dMetaDataLM100StatusPres", "dMetaDataLM100StatusPres_INFO", 0, 0, 1, 4, 0);
	cmb.setFramed(false);
	cmb = (MTComboBox)insertItem(pnlTab, "dMetaDataLM100CfgOpMode", "dMetaDataLM100CfgOpMode_INFO", 1, 0, 1, 4, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(3, 2);
	cmb.setUseInset(true, false);
	cmb = (MTComboBox)insertItem(pnlTab, "dMetaDataLM100Method", "dMetaDataLM100Method_INFO", 2, 0, 1, 4, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(2, 3);
	cmb.setUseInset(true, false);
	cmb = (MTComboBox)insertItem(pnlTab, "dMetaDataLM100ChSel", "dMtghXvbvWQ541FiOhc_BJTE", 3, 0, 1, 4, 7);
	cmb.setFramed(false);
	cmb.setCellsForComponents(3, 2);
	cmb.setUseInset(true, false);
	
	pnlTab.add(createSmallLabel("Active input audio source", JLabel.LEFT), new MTGridLayoutConstraint(4, 0, 1, 3));	
	lblLM100_InSrc = (MTLabelStatus)(Object)insertItem(pnlTab, "dMetaDataLM100StatusIN_SRC", "dMetaDataLM100StatusIN_SRC_INFO", 4, 3, 1, 2, 16);
	
	pnlTab.add(createSmallLabel("Input format", JLabel.LEFT), new MTGridLayoutConstraint(5, 0, 1, 3));	
	lblLM100_InFmt = (MTLabelStatus)(Object)insertItem(pnlTab, "dMetaDataLM100StatusIN_FMT", "dMetaDataLM100StatusIN_FMT_INFO", 5, 3, 1, 2, 16);
	
	pnlTab.add(createSmallLabel("Decoded format", JLabel.LEFT), new MTGridLayoutConstraint(6, 0, 1, 3));
	lblLM100_DecFmt = (MTLabelStatus)(Object)insertItem(pnlTab, "dMetaDataLM100StatusDEC_FMT", "dMetaDataLM100StatusDEC_FMT_INFO", 6, 3, 1, 2, 16);
	
	pnlTab.add(createSmallLabel("Stream type", JLabel.LEFT), new MTGridLayoutConstraint(7, 0, 1, 3));
	lblLM100_StrTyp = (MTLabelStatus)(Object)insertItem(pnlTab, "dMetaDataLM100StatusSTR_TYP", "dMetaDataLM100StatusSTR_TYP_INFO", 7, 3, 1, 4, 16);
	
	insertItem(pnlTab, "dMetaDataLM100StatusAES_LOCK", "dMetaDataLM100StatusAES_LOCK_INFO", 8, 0, 1, 4, 0);
	cmb.setFramed(false);	
	
	pnlTab.add(createSmallLabel("Input Rate", JLabel.LEFT), new MTGridLayoutConstraint(9, 0, 1, 3));	
	lblLM100_AesRate = (MTLabelStatus)(Object)insertItem(pnlTab, "dMetaDataLM100StatusAES_RATE", "dMetaDataLM100StatusAES_RATE_INFO", 9, 3, 1, 2, 16);
	
	insertItem(pnlTab, "dMetaDataLM100StatusRF_PRES", "dMetaDataLM100StatusRF_PRES_INFO", 10, 0, 1, 4, 0);
	cmb.setFramed(false);
	
	pnlTab.add(createSmallLabel("Address", JLabel.LEFT), new MTGridLayoutConstraint(3, 6, 1, 2));
	txLM100Address = new JTextField();
	pnlTab.add(txLM100Address, new MTGridLayoutConstraint(4, 6, 1, 2));
	
	btnLM100Adress = new JButton("Set Address");
	btnLM100Adress.setMargin(new Insets(0, 0, 0, 0));
	btnLM100Adress.setFont(MTBeanConstants.fnt10);
	btnLM100Adress.addActionListener(this);
	pnlTab.add(btnLM100Adress, new MTGridLayoutConstraint(5, 6, 1, 2));
    }
    
    private void loudnessReset() {
    	try {
    		// A reset is a SET with no value. Errors are only logged.
    		setParameter("dMetaDataLoudnessCfgReset", "SET", null);
    	} catch (Exception ex) {
    		log.error("loudnessReset", ex);
    	}
    }
    
    private void lm100Reset() {
    	try {
    		setParameter("dMetaDataLM100CfgReset", "SET", null);
    	} catch (Exception ex) {
    		log.error("loudnessReset", ex);
    	}
    }
    private void sendlm100Address() {
    	String x = txLM100Address.getText();
    	// Only input starting with lowercase "0x" is accepted. "0X..." and plain decimal go to the
    	// error dialog.
    	if (x.startsWith("0x")) {
	    	try {
	    		// Text that is "0x" alone, not hex, or beyond int range throws
	    		// NumberFormatException here and gets the same dialog as an out-of-range value.
	    		int val = Integer.decode(x);
	    		// The accepted range is 0x8280 (33408) to 0xFFFE (65534), and the address must be
	    		// even. For example, 0x8281 is rejected as odd. The range failure is thrown as
	    		// NumberFormatException so it shares the dialog path.
	    		if (val < 33408 || val > 65534 || (val % 2) != 0) throw new NumberFormatException("Invalid Address range or Address not an even number");
	    		setParameter("dMetaDataLM100Address", "SET", new Integer(val));
	    	} catch (NumberFormatException ex) {
	    		log.error("sendlm100Address", ex);
	    		JOptionPane.showMessageDialog(this,"Error: " + x + " is not a valid LM-100 address");
	    		updateLM100Address();
	    	} catch (Exception e) {
	    		log.error("sendlm100Address", e);
	    	}
    	} else {
    		JOptionPane.showMessageDialog(this,"Error: " + x + " is not a valid LM-100 address");
    		updateLM100Address();
    	}
    }
    
    
   /**
    * The internal result is in steps of -0.25 dB. For example, a raw value of 96 gives 96 * -0.25
    * = -24 dBFS.
    */
   private void processLoudnessResult() {
    	String txt = "N/A";
    	
    	// The Internal tab shows a number only when the loudness op mode is 1. Otherwise it shows
    	// "N/A".
    	if (loudness_OpMode_Value == 1) {
    		txt = metadataLoudnessFormatter.format(((double)loudnessResult) * (-0.25)) + " dBFS";
    	}
    	lblMD_Loudness_Measured_2.setText(txt);
        
        // Source 0 shows the internal result on the Dialnorm tab whatever the op mode. Any other
        // source shows the LM-100 text.
        if (loudnessSrc == 0) {
        	lblMD_Loudness_Measured.setText(metadataLoudnessFormatter.format(((double)loudnessResult) * (-0.25)) + " dBFS");
        } else {
        	lblMD_Loudness_Measured.setText(getLM100Result());
        }
        
    }
    
    private void processLm100LoudnessResult() {
    	lblMD_LM100_Measured.setText(getLM100Result());
    }
    
    /**
     * The LM-100 op mode and presence status are checked first, so a stale result is never shown
     * while either one is 0.
     */
    private String getLM100Result() {
    	if (lm100_OpMode_Value == 0) return "N/A";
    	if (lm100Status_pres_Value == 0) return "N/A";
    	
    	// low 15 bits all clear: minus infinity; all set: no measurement
    	if ((lm100Result | 0xFFFF8000) == 0xFFFF8000) return "-\u221E";
    	// This check must follow the minus-infinity check. Otherwise a value whose low 15 bits are
    	// all clear would fall through to the numeric branch.
    	if ((lm100Result & 0x7FFF) == 0x7FFF) return "N/A";
    	// The LM-100 result is in steps of +0.25 dB, the opposite sign of the internal result. For
    	// example, a raw value of -96 gives -96 * 0.25 = -24 dBFS.
    	return metadataLoudnessFormatter.format(((double)lm100Result) * 0.25) + " dBFS";
    }

	private void loudnessAccept() {
		try {
    		// This sends the selected program index, which is 0 until
    		// btnMD_Loudness_ProgramsSelected is assigned.
    		setParameter("dMetaDataLoudnessCfgAccept", "SET", new Integer(btnMD_Loudness_ProgramsSelected));
    	} catch (Exception ex) {
    		log.error("loudnessReset", ex);
    	}
		
	}
}
