/*
 * Builds a panel of four analogue level meters (AlmPlayer), each with an OFF/RALM radio and a
 * reset-counter button, plus a meter-ballistics tab and a group of remote-control combo boxes.
 * Each enable combo reports through valueChanged into meterStatus. processAudio then forces a
 * disabled meter's radio to OFF, stops that meter, and marks the RALM option off. Radio clicks go
 * through SelectionListenerImpl into mmAlmDisplay, and processAlmMMClick starts or stops the
 * matching meter. init creates every array and component, so it must run before any other method.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.service.IC_StringKeys;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

/**
 * Implements AudioScaleControlParent so init can pass this panel to AudioScaleControl as its
 * parent.
 */
public class RALMPanel extends JPanel implements BeanValueChangeListener,
												 ActionListener,
												 AudioScaleControlParent {

	private MTGenericPanelInterface owner;
	private final static Logger log = Logger.getLogger(RALMPanel.class);	
	
	/**
	 * Index 0 is OFF and index 1 is RALM, matching the values held in mmAlmDisplay.
	 */
	private static String[] ALM_PLAYER_TXT = new String[] {"OFF", "RALM"};
	private AlmPlayer[] vuMeters; // These are the VU meters for the Analogue Level Meters
	private CustomizedRadio[] mmAlmRadio;
	/**
	 * Radio index chosen per meter. It stays -1 until a selection is made or a disable occurs; 0
	 * stops the meter and 1 starts it.
	 */
	private int[] mmAlmDisplay;
	private JButton[] btnReset;
	/**
	 * Enable state per meter, read from cmbEnable. The value is -1 while unknown, 0 when the combo
	 * text is exactly "OFF", and 1 for any other non-null text.
	 */
	private int[] meterStatus;
	private static final int METER_W = 99;
	private static final int METER_H = 270;
	private SelectionListenerImpl selListener;

	private MTComboBox[] cmbEnable;


	public RALMPanel(MTGenericPanelInterface ownerPanel) {
		owner = ownerPanel;
	}


	/**
	 * Matches the source against the four enable combos by identity. Any other source, such as the
	 * frequency combo, is ignored.
	 */
	public void valueChanged(ValueGetSupported source, int type) {
		for (int i = 0; i < 4; i++) {
			if (source == cmbEnable[i]) {
				processValueChanged(i);
				return;
			}
		}
	}
	
	private void processValueChanged(int idx) {
		int value;
		String str = cmbEnable[idx].getStringValue();
		if (str != null) {
			// The comparison is case-sensitive. processAudio runs only when the value changes, so
			// repeated events with the same text do nothing. The first non-null read always
			// differs from the initial -1.
			value = (str.equals("OFF")) ? 0 : 1;
			if (meterStatus[idx] != value) {
				meterStatus[idx] = value;
				processAudio(idx);
			}
		
		}
	}

	/**
	 * Re-reads all four enable combos. Combos whose status is already recorded are skipped by the
	 * change check inside processValueChanged.
	 */
	public void setAllDataReady() {
		for (int i =0; i < 4; i++) {			
			processValueChanged(i);
		}
	}	
	
	
	/**
	 * Expects a String[] with at least four entries, and element i goes to meter i. A shorter
	 * array throws ArrayIndexOutOfBoundsException, and any other type throws ClassCastException.
	 */
	public void setURL(Object url) {
		String[] v = ((String[])url);
		
		for (int i =0; i < 4; i++) {			
			vuMeters[i].setURL(v[i]);
		}
		
	}	
	
	
	public void init(JPanel pnlALM) {
		
		// Starting at -1 makes processAudio skip a meter until its combo has delivered a value.
		meterStatus = new int[]{-1,-1,-1,-1};
		mmAlmDisplay = new int[]{-1,-1,-1,-1};
		
		mmAlmRadio = new CustomizedRadio[4];
		btnReset = new JButton[4];
		
		selListener = new SelectionListenerImpl();
		cmbEnable = new MTComboBox[4];

		
		
		JPanel pnlMeters = new JPanel();
		pnlMeters.setLayout(new GridLayout(1,4));
		pnlALM.add(pnlMeters, new MTGridLayoutConstraint(0,0,7,4));

		vuMeters = new AlmPlayer[4];
		
		vuMeters[0] = new AlmPlayer("MODEL_0");
		vuMeters[0].setPlayerSize(METER_W, METER_H);
		vuMeters[0].setHorizontalRendererAlignment(0);
		pnlMeters.add(vuMeters[0]);
		for (int i = 1; i < 4; i++) {
			// Meter 0 must exist first, because meters 1 to 3 are constructed with the object
			// returned by meter 0's getAudioScale().
			vuMeters[i] = new AlmPlayer("MODEL_" + i, vuMeters[0].getAudioScale());
			vuMeters[i].setPlayerSize(METER_W, METER_H);
			vuMeters[i].setHorizontalRendererAlignment(0);
			pnlMeters.add(vuMeters[i]);
		}

		String[] channels = new String[]{"RALM 1", "RALM 2", "RALM 3", "RALM 4"};
		
		
		JPanel pnlClient = new JPanel();
		pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
		
		JTabbedPane tabbedPane = new JTabbedPane();
  	  	tabbedPane.setFont(MTBeanConstants.fnt10);
  	  	pnlClient.add(tabbedPane);
  	  	
  	  	JPanel pnlActivation = new JPanel();
  	  	tabbedPane.addTab("RALM Connections", pnlActivation);
  	  	pnlActivation.setLayout(new MTGridLayout(1, 4));
		
  	  	for (int i = 0; i < 4; i++) {
  	  		// Each radio starts on index 0 (OFF) with both options flagged true. Its inside panel
  	  		// also hosts the reset button.
  	  		mmAlmRadio[i] = new CustomizedRadio(channels[i], 4, 1,new int[][]{ {0,0},{1,0}});
  			mmAlmRadio[i].updateGui(new String[]{"OFF","RALM"}, new boolean[]{true,true}, true);
  			mmAlmRadio[i].updateValue(new int[] {0});
  			mmAlmRadio[i].addSelectionListener(selListener);
  			
			btnReset[i] = new JButton("Reset counter");
			btnReset[i].setMargin(new Insets(0,0,0,0));
			btnReset[i].setFont(MTBeanConstants.fnt10);
			// All four buttons share this panel as their listener, and actionPerformed identifies
			// the button by identity.
			btnReset[i].addActionListener(this);
			mmAlmRadio[i].getInsidePanel().add(btnReset[i], new MTGridLayoutConstraint(3,0,1,1));			
			
			pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(0, i,1,1));
  		}
		
  		
		// Built after the meters because it takes meter 0's audio scale and this panel as its
		// parent.
		asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);

		tabbedPane.addTab("Meter Balistics Config", asc);
  		
		pnlALM.add(pnlClient, new MTGridLayoutConstraint(7,0,3,4));
		
		
		JPanel pnlCardControl = MTGenericPanel.createGroupPane(pnlALM, "RALM Remote Control",3,21,10,0, 2, 4);

		MTComboBox cmb;
		
		// Any exception from insertItem or a cast is logged and stops the remaining combos from
		// being built, so later cmbEnable entries stay null.
		try {
			cmbEnable[0] = (MTComboBox) owner.insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[0], IC_StringKeys.METER_ENABLED_INFO[0], 0, 0,  1, 10, 7);
			cmbEnable[0].setFramed(false);
			cmbEnable[0].setUseInset(false);
			cmbEnable[0].setCellsForComponents(1, 3);
			cmbEnable[0].setTimeoutMillis(4000);
			cmbEnable[0].setBeanValueChangeListener(this);
			
			cmbEnable[1] = (MTComboBox) owner.insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[1], IC_StringKeys.METER_ENABLED_INFO[1], 1, 0, 1, 10, 7);
			cmbEnable[1].setFramed(false);
			cmbEnable[1].setUseInset(false);
			cmbEnable[1].setCellsForComponents(1, 3);
			cmbEnable[1].setTimeoutMillis(4000);
			cmbEnable[1].setBeanValueChangeListener(this);
			
			cmbEnable[2] = (MTComboBox) owner.insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[2], IC_StringKeys.METER_ENABLED_INFO[2], 0, 11,  1, 10, 7);
			cmbEnable[2].setFramed(false);
			cmbEnable[2].setUseInset(false);
			cmbEnable[2].setCellsForComponents(1, 3);
			cmbEnable[2].setTimeoutMillis(4000);
			cmbEnable[2].setBeanValueChangeListener(this);
			
			cmbEnable[3] = (MTComboBox) owner.insertItem(pnlCardControl, IC_StringKeys.METER_ENABLED[3], IC_StringKeys.METER_ENABLED_INFO[3], 1, 11, 1, 10, 7);
			cmbEnable[3].setFramed(false);
			cmbEnable[3].setUseInset(false);
			cmbEnable[3].setCellsForComponents(1, 3);
			cmbEnable[3].setTimeoutMillis(4000);
			cmbEnable[3].setBeanValueChangeListener(this);

			// This combo is laid out but is given no value-change listener here.
			cmb = (MTComboBox) owner.insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 2,0,  1, 10, 7);
			cmb.setFramed(false);
			cmb.setUseInset(false);
			cmb.setCellsForComponents(1, 3);
			
		} catch (Exception e) {
			log.error("setupALM", e);
		}
	}
	
	
	public void refreshScale() {
		for (int i = 0; i < 4; i++) {
			vuMeters[i].refreshScale();
		}
	}
	
	private AudioScaleControl asc;
	
	/**
	 * Applies the same scale index to all four meters.
	 */
	public void setAudioScaleIndex(int scaleIdx) {
		vuMeters[0].setAudioScaleIndex(scaleIdx);
		for (int i = 1; i < 4; i++) {
			vuMeters[i].setAudioScaleIndex(scaleIdx);
		}
	}
	
	class SelectionListenerImpl implements SelectionListener {
		
		/**
		 * Unknown sources leave idx at -1 and are ignored. Otherwise the chosen index is recorded
		 * before it is applied.
		 */
		public void select(SelectableObject source, int selectedIndex) {
						
			int idx = -1;
			
			for (int i=0; i<4; i++) {
				if(source==mmAlmRadio[i]) {
					idx = i;	
				}
			}
			
			if(idx == -1) {
				return;
			}
			
			mmAlmDisplay[idx] = selectedIndex;
			processAlmMMClick(idx);
		}
	};

	/**
	 * Process mouse click.
	 */
	private void processAlmMMClick(int i) {
		// Writing mmAlmDisplay back to the radio keeps it in step when processAudio forces OFF.
		// Indexes other than 0 or 1 only update the radio.
		mmAlmRadio[i].updateValue(new int[] {mmAlmDisplay[i]});
		if (mmAlmDisplay[i] == 0) {
			vuMeters[i].stop();
		} else if (mmAlmDisplay[i] == 1) {
			vuMeters[i].start();
		}
	}
	/**
	 * Refresh the RALM radio states.
	 */
	private void refreshAlmMMRadio(int idx) {
		// The OFF flag is always true. The RALM flag is false only when meterStatus is 0, so -1
		// still counts as true.
		boolean[] b = new boolean[] { true, (meterStatus[idx] != 0) };
		mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);
	}

	/**
	 * Process meter enable / disable
	 */
	private void processAudio(int idx) {

		// A disabled meter is forced to OFF and stopped before its radio is refreshed. An enabled
		// meter only has its radio refreshed, and its player is not started automatically.
		if (meterStatus[idx] != -1) {			
			if (meterStatus[idx] == 0) {
				mmAlmDisplay[idx] = 0;
				processAlmMMClick(idx);
				refreshAlmMMRadio(idx);
			} else {
				refreshAlmMMRadio(idx);
			}
		}
	}
	
	
	/**
	 * Requires init to have run, since vuMeters is read without a null check on the array.
	 */
	public void cleanUp() {
		owner = null;
		if(asc != null) {
			asc.cleanUp();
		}
		
		for (int i = 0; i < vuMeters.length; i++) {
			
			if (vuMeters[i] != null) {
				vuMeters[i].cleanUp();
			}
			vuMeters[i] = null;	
		}		
		
		if (btnReset != null) {
			for (int i = 0; i < btnReset.length; i++) {
				btnReset[i].removeActionListener(this);
			}
		}

		if (mmAlmRadio != null) {
			for (int i = 0; i < mmAlmRadio.length; i++) {
				mmAlmRadio[i].killIt();
				mmAlmRadio[i] = null;
			}
		}
	}

	
	/**
	 * The level meters take no action on a video-format change.
	 */
	public void setVideoFormat(int format, int aspectRatio) {

	}


	/**
	 * Finds which reset button fired and resets only that meter's counter. Events from any other
	 * source are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		
		int idx = -1;
		
		for (int i = 0; i < 4; i++) {
			if (e.getSource() == btnReset[i]) {
				idx = i;
			}
		}
		
		if (idx != -1) {
			vuMeters[idx].resetCounter();
		}

	}
	
};
