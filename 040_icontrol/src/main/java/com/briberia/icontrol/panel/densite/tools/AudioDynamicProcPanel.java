/*
 * Builds and drives the Swing view for per-channel audio dynamics processing on up to four boards
 * of eight channels each, 32 channels in all. The constructor registers proxy processors for four
 * parameter keys, and the inner Adapter routes their updates to the meter displays, the
 * compressor/limiter graph or the ALM start buttons, but only once init has set initDone. init
 * gives each board a tabbed pane of eight channel tabs whose controls are bound through
 * owner.insertItem_2, plus one graph and one start button that follow whichever tab is selected.
 * The graph is redrawn from the proxy's current parameter values, while meter frames are split and
 * sent to the ALM/RALM displays of boards 0–1 or 2–3, depending on which of the two enable flags
 * is 1. The constructor must run before init, and init must run before any other public method.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.ProxyProcessorListener;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MTGenericPanelInterface;
import com.briberia.icontrol.panel.tools.CompactTabbedPaneUI;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * The class manages the GUI related to Audio Proc Dynamic.
 * 
 */
public class AudioDynamicProcPanel extends JPanel implements ActionListener, ChangeListener {

	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(AudioDynamicProcPanel.class);
	
	/**
	 * Title of the ninth tab that disableTab appends to a board's pane.
	 */
	private static final String AUDIO_PROC_DISABLE_TITLE = "Ch. Not Active";
	private static final String AUDIO_PROC_DISABLE_DESC =  "<HTML>These Audio Dynamic Proc channels were disabled because " +
															"they are used by the Dolby Encoder module. Corresponding " +
															"audio input channels will not be processed. </HTML>";
	
	/**
	 * Tab titles indexed by global channel number 0..31; board b uses entries 8*b to 8*b+7.
	 */
	private static final String[] CH_FIX_DLY_DYNA = {
	    "CH 1", "CH 2", "CH 3", "CH 4", "CH 5", "CH 6", "CH 7", "CH 8", "CH 9", "CH 10", "CH 11", 
        "CH 12", "CH 13", "CH 14", "CH 15", "CH 16", "CH 17", "CH 18", "CH 19", "CH 20", "CH 21", "CH 22",
        "CH 23", "CH 24", "CH 25", "CH 26", "CH 27", "CH 28", "CH 29", "CH 30", "CH 31", "CH 32"
	};

	/**
	 * refreshAP maps the expander ratio parameter value n to EXP_RATIOS[n]; for example, 4 gives
	 * 1.5.
	 */
	private static double[] EXP_RATIOS = {1.0, 1.125, 1.25, 1.375, 1.5, 1.625, 1.75, 1.875, 2.0};
    /**
     * Compressor ratio lookup built the same way; for example, parameter value 6 gives 4.0.
     */
    private static double[] COMP_RATIOS = {1.0, 1.25, 1.5, 1.75, 2.0, 3.0, 4.0, 8.0, 16.0};

	/**
	 * One graph per board, moved into the selected channel tab by updateDynamicProc and
	 * setAllDataInProgress.
	 */
	AudioCompressorLimiter[] audioPresicion;
	DynamicALMDisplay[] dynaAlmDisplay;
	DynamicRALMDisplay[] dynaRalmDisplay;
	JButton[] btnStartAlm;
	/**
	 * Last value reported for dDynamicAlmEnabled. A value of 1 sends meter data to the displays of
	 * boards 0 and 1 and disables every start button.
	 */
	private int dynamicAlmEnabled;
	/**
	 * Last value reported for dDynamicAlmEnabled2. A value of 1 sends meter data to boards 2 and
	 * 3, but only while dynamicAlmEnabled is not 1.
	 */
	private int dynamicAlmEnabled2;
	JTabbedPane[] dynaPane;
	/**
	 * pnls[b][i] is the tab panel for global channel 8*b+i.
	 */
	JPanel[][] pnls;  //4 boards  -  4*8 channels
	private MTGenericPanelInterface owner;
	/**
	 * Set at the end of init. Until then the Adapter drops updates, because the arrays it would
	 * touch do not exist yet.
	 */
	private boolean initDone;
	/**
	 * Clicking the tab that is already selected fires no change event, so this listener makes such
	 * a click reattach and redraw the graph too.
	 */
	private MouseAdapter mouseAdapter = new MouseAdapterImpl();
	
	class MouseAdapterImpl extends MouseAdapter {
		public void mouseClicked(MouseEvent me) {
			updateDynamicProc(me.getSource());
		}
	}
	
	/**
	 * Receives values from the GenericProxyProcessors created in the constructor and dispatches
	 * them by parameter key.
	 */
	class Adapter implements ProxyProcessorListener {

		public void newVal(String key, Object val) {
			if (initDone == false || key == null) {
				return;
			}
			// The meter value must be a byte[]. refreshMeter ignores any frame that is not 32
			// bytes long.
			if (key.equals("dInstantMeter")) {
				refreshMeter((byte[]) val);
				return;
			}
			if (key.equals("dAudioLimiterUpdate")) {
				refreshAudioProcessingGraph();
				return;
			}
			if (key.equals("dDynamicAlmEnabled")) {
				// Stores the new flag, then recomputes button state and resets every display to
				// idle.
				dynamicAlmEnabled = ((Integer) val).intValue();
				processDynamicAlmEnabled();
				return;
			}
			if (key.equals("dDynamicAlmEnabled2")) {
				dynamicAlmEnabled2 = ((Integer) val).intValue();
				processDynamicAlmEnabled();
				return;
			}
		}

		public void newInfo(String key, Object val) {
		}
	}
	
	
	/**
	 * Registers the four keys, each in its own try so one failure does not skip the rest. Each
	 * flag is seeded from the proxy's current value; a -1 from getParameter means unavailable and
	 * leaves the flag at 0.
	 */
	public AudioDynamicProcPanel(MTGenericPanelInterface ownerPanel){
		owner=ownerPanel;
		
		Adapter adapter = new Adapter();
		try {			
			addPP("dDynamicAlmEnabled", null, adapter);
		} catch (Exception ex) {
			log.error("AudioDynamicProcPanel.cinit", ex);
		}
		int tmp = getParameter("dDynamicAlmEnabled");
		if (tmp != -1) {
			dynamicAlmEnabled = tmp;
		}
		
		try {			
			addPP("dDynamicAlmEnabled2", null, adapter);
		} catch (Exception ex) {
			log.error("AudioDynamicProcPanel.cinit", ex);
		}
		
		tmp = getParameter("dDynamicAlmEnabled2");
		if (tmp != -1) {
			dynamicAlmEnabled2 = tmp;
		}

		
		try {
			addPP("dInstantMeter", null, adapter);
		} catch (Exception ex) {
			log.error("AudioDynamicProcPanel.cinit", ex);
		}
		
		try {
			
			addPP("dAudioLimiterUpdate", null, adapter);
		} catch (Exception ex) {
			log.error("AudioDynamicProcPanel.cinit", ex);
		}
	}
	
	
	/**
	 * Creates a processor that reports values for key to deAdapter, attaches it to the owner's
	 * proxy and stores it in the owner's bean map. The map also gets an entry under keyI when keyI
	 * is non-null, which no caller here passes.
	 */
	private void addPP(String key, String keyI, Adapter deAdapter) throws Exception {
		GenericProxyProcessor pp = new GenericProxyProcessor(key, deAdapter);
		pp.setParameterID(key);
		pp.setProxy(owner.getProxy());
		owner.getBeansCloned().put(key, pp);
		if (keyI != null) {
			owner.getBeansCloned().put(keyI, pp);
		}	
	}


	/**
	 * tab is a board index. The call is ignored before init has built dynaPane and for any index
	 * past the last board.
	 */
	public void setAudioProcTabEnabled(int tab, boolean b) {
		if (dynaPane != null && dynaPane.length > tab) {
			if (b){
				enableTab(tab);
			}
			else{
				disableTab(tab);
			}
		}
	}
	
	/**
	 * Re-enables the channel tabs of the board pane at position idxTab. 
	 * @param idxTab the tab index
	 */
	private void enableTab(int idxTab){
		// A count of nine means disableTab added the note tab. Index 0 is selected first so the
		// selection is not left on the tab being removed.
		if (dynaPane[idxTab].getTabCount() == 9 ){ //the 9'th tab it's the disabled one
			dynaPane[idxTab].setSelectedIndex(0);
			dynaPane[idxTab].removeTabAt(8);
			for (int i=0; i<8; i++)
				dynaPane[idxTab].setEnabledAt(i,true);
			dynaPane[idxTab].validate();
			dynaPane[idxTab].invalidate();			
		}
	}
	
	/**
	 * Disables the channel tabs of the board pane at position idxTab. 
	 * @param idxTab the tab index
	 */	
	private void disableTab(int idxTab){
		// Acting only at exactly eight tabs keeps a repeated disable from adding a second note
		// tab.
		if (dynaPane[idxTab].getTabCount() == 8 ){ //initially 8 tabs
			for (int i=0; i<8; i++)
				dynaPane[idxTab].setEnabledAt(i,false);
			dynaPane[idxTab].addTab(AUDIO_PROC_DISABLE_TITLE, createDisableAudioProcNotePanel());
			dynaPane[idxTab].validate();
			dynaPane[idxTab].invalidate();
			// Selecting the note tab fires stateChanged, but updateDynamicProc skips indexes of 8
			// and above, so the graph stays in its previous tab.
			dynaPane[idxTab].setSelectedIndex(8);
		}
	}
	
	/**
	 * Create the extra panel, for the tabs deactivation. It is used to post information.
	 * @return panel with note information (the reason for which the tabs were disabled)
	 */	
	private JPanel createDisableAudioProcNotePanel() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new MTGridLayout(1,1));
		JLabel lbl = new JLabel(AUDIO_PROC_DISABLE_DESC);
		lbl.setFont(MTBeanConstants.fnt14);
		pnl.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 1));
		return pnl;		
	}


	/**
	 * pnl holds one board panel each, and startDynTitle[b] labels board b's start button. At most
	 * four boards are built. Any exception is logged, and initDone is still set.
	 */
	public void init(JPanel[] pnl, String[] pnlTitles, String[] startDynTitle) {
		try {

			btnStartAlm = new JButton[pnl.length];
			dynaPane = new JTabbedPane[pnl.length];
			pnls = new JPanel[pnl.length][];

			audioPresicion = new AudioCompressorLimiter[pnl.length];
			dynaAlmDisplay = new DynamicALMDisplay[pnl.length];
			dynaRalmDisplay = new DynamicRALMDisplay[pnl.length];
			
			for (int i = 0; i < pnl.length; i++){
				// Each board panel uses a 4x2 grid: the tab pane spans columns 0–2 across both
				// rows, and column 3 holds the ALM display in row 0 and the RALM display in row 1.
				pnl[i].setLayout(new MTGridLayout(4, 2));
			}
			
			// The nesting builds board b only when pnl.length > b, so boards are always filled
			// from 0 upward with no gaps.
			if (pnl.length  > 0) { // first board panel
				// audio proc panel
				audioPresicion[0] = new AudioCompressorLimiter();
				// meter panel
				dynaAlmDisplay[0] = new DynamicALMDisplay(8, 15);
				dynaRalmDisplay[0] = new DynamicRALMDisplay(4);
				// Start ALM button
				btnStartAlm[0] = new JButton(startDynTitle[0]);
				btnStartAlm[0].setFont(MTBeanConstants.fnt10);
				btnStartAlm[0].addActionListener(this);
				
				dynaPane[0] = new JTabbedPane();
				dynaPane[0].setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
				dynaPane[0].setFont(MTBeanConstants.fnt10);
				dynaPane[0].setUI(new CompactTabbedPaneUI(3, 3));
				
				//add in the parent panel
				pnl[0]
					 .add(
					   dynaPane[0],new MTGridLayoutConstraint( 0, 0, 3, 2));

				dynaPane[0].addChangeListener(this);
				dynaPane[0].addMouseListener(mouseAdapter);

				// Each board always has eight channel tabs; later code relies on indexes 0..7
				// being channels and index 8 being the note tab.
				pnls[0] = new JPanel[8];
				
				for (int i = 0; i<pnls[0].length; i++) {
					
					//Create the tab panel
					pnls[0][i] = MTGenericPanel.createTab(dynaPane[0], CH_FIX_DLY_DYNA[i],  36, 6);
					
					//fill in the tab panel
					fillDynaPanel(i, pnls[0][i]);									
				}

				// The graph and start button start out in the first tab; tab changes move them
				// afterwards.
				pnls[0][0]
				   .add(
					   audioPresicion[0],
					   new MTGridLayoutConstraint(0, 4, 15, 2));

				pnls[0][0]
					   .add(
						   btnStartAlm[0],
						   new MTGridLayoutConstraint(34, 1, 2, 4));

				pnl[0]
					.add(
						dynaAlmDisplay[0],
						new MTGridLayoutConstraint( 3, 0, 1, 1));

				pnl[0]
					.add(
						dynaRalmDisplay[0],
						new MTGridLayoutConstraint( 3, 1, 1, 1));

				if (pnl.length  > 1) { // second board panel
					// audio proc panel
					audioPresicion[1] = new AudioCompressorLimiter();
					// meter panel
					dynaAlmDisplay[1] = new DynamicALMDisplay(8, 15);
					dynaRalmDisplay[1] = new DynamicRALMDisplay(4);
					// Start ALM button
					btnStartAlm[1] = new JButton(startDynTitle[1]);
					btnStartAlm[1].setFont(MTBeanConstants.fnt10);
					btnStartAlm[1].addActionListener(this);
					
					dynaPane[1] = new JTabbedPane();
					dynaPane[1].setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
					dynaPane[1].setUI(new CompactTabbedPaneUI(3, 3));
					dynaPane[1].setFont(MTBeanConstants.fnt10);
					
					//add in the parent panel
					pnl[1]
						 .add(
						   dynaPane[1],new MTGridLayoutConstraint( 0, 0, 3, 2));

					dynaPane[1].addChangeListener(this);
					dynaPane[1].addMouseListener(mouseAdapter);

					pnls[1] = new JPanel[8];					
					for (int i = 0; i<8; i++) {
						
						// Global channel index: for example, tab 3 of board 1 is channel 11, which
						// picks both its title and its parameter keys.
						int x = 8+i;
						
						//Create the tab panel
						pnls[1][i] = MTGenericPanel.createTab(dynaPane[1], CH_FIX_DLY_DYNA[x],  36, 6);
						
						//fill in the tab panel
						fillDynaPanel(x, pnls[1][i]);									
					}


					pnls[1][0]
					   .add(
						   audioPresicion[1],
						   new MTGridLayoutConstraint(0, 4, 15, 2));

					pnls[1][0]
						   .add(
							   btnStartAlm[1],
							   new MTGridLayoutConstraint(34, 1, 2, 4));

					pnl[1]
						.add(
							dynaAlmDisplay[1],
							new MTGridLayoutConstraint( 3, 0, 1, 1));

					pnl[1]
						.add(
							dynaRalmDisplay[1],
							new MTGridLayoutConstraint( 3, 1, 1, 1));

					if (pnl.length  > 2) { // third board panel
						// audio proc panel
						audioPresicion[2] = new AudioCompressorLimiter();
						// meter panel
						dynaAlmDisplay[2] = new DynamicALMDisplay(8, 15);
						dynaRalmDisplay[2] = new DynamicRALMDisplay(4);
						// Start ALM button
						btnStartAlm[2] = new JButton(startDynTitle[2]);
						btnStartAlm[2].setFont(MTBeanConstants.fnt10);
						btnStartAlm[2].addActionListener(this);

						dynaPane[2] = new JTabbedPane();
						dynaPane[2].setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
						dynaPane[2].setFont(MTBeanConstants.fnt10);
						dynaPane[2].setUI(new CompactTabbedPaneUI(3, 3));
					
						//add in the parent panel
						pnl[2]
							 .add(
							   dynaPane[2],new MTGridLayoutConstraint( 0, 0, 3, 2));

						dynaPane[2].addChangeListener(this);
						dynaPane[2].addMouseListener(mouseAdapter);

						pnls[2] = new JPanel[8];					
						for (int i = 0; i<8; i++) {
							
							int x = 16+i;
							
							//Create the tab panel
							pnls[2][i] = MTGenericPanel.createTab(dynaPane[2], CH_FIX_DLY_DYNA[x],  36, 6);
							
							//fill in the tab panel
							fillDynaPanel(x, pnls[2][i]);									
						}


						pnls[2][0]
						   .add(
							   audioPresicion[2],
							   new MTGridLayoutConstraint(0, 4, 15, 2));

						pnls[2][0]
							   .add(
								   btnStartAlm[2],
								   new MTGridLayoutConstraint(34, 1, 2, 4));

						pnl[2]
							.add(
								dynaAlmDisplay[2],
								new MTGridLayoutConstraint( 3, 0, 1, 1));

						pnl[2]
							.add(
								dynaRalmDisplay[2],
								new MTGridLayoutConstraint( 3, 1, 1, 1));

						if (pnl.length  > 3) { // fourth board panel
							// audio proc panel
							audioPresicion[3] = new AudioCompressorLimiter();
							// meter panel
							dynaAlmDisplay[3] = new DynamicALMDisplay(8, 15);
							dynaRalmDisplay[3] = new DynamicRALMDisplay(4);
							// Start ALM button
							btnStartAlm[3] = new JButton(startDynTitle[3]);
							btnStartAlm[3].setFont(MTBeanConstants.fnt10);
							btnStartAlm[3].addActionListener(this);

							dynaPane[3] = new JTabbedPane();
							dynaPane[3].setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
							dynaPane[3].setFont(MTBeanConstants.fnt10);
							dynaPane[3].setUI(new CompactTabbedPaneUI(3, 3));
						
							//add in the parent panel
							pnl[3]
								 .add(
								   dynaPane[3],new MTGridLayoutConstraint( 0, 0, 3, 2));

							dynaPane[3].addChangeListener(this);
							dynaPane[3].addMouseListener(mouseAdapter);

							pnls[3] = new JPanel[8];					
							for (int i = 0; i<8; i++) {
								
								int x = 24+i;
								
								//Create the tab panel
								pnls[3][i] = MTGenericPanel.createTab(dynaPane[3], CH_FIX_DLY_DYNA[x],  36, 6);
								
								//fill in the tab panel
								fillDynaPanel(x, pnls[3][i]);									
							}


							pnls[3][0]
							   .add(
								   audioPresicion[3],
								   new MTGridLayoutConstraint(0, 4, 15, 2));

							pnls[3][0]
								   .add(
									   btnStartAlm[3],
									   new MTGridLayoutConstraint(34, 1, 2, 4));

							pnl[3]
								.add(
									dynaAlmDisplay[3],
									new MTGridLayoutConstraint( 3, 0, 1, 1));

							pnl[3]
								.add(
									dynaRalmDisplay[3],
									new MTGridLayoutConstraint( 3, 1, 1, 1));
						}
					}
				}
				
			}
		} catch (Exception ex) {
			log.error("setupDynaProcPanel", ex);
		}
		
		// Flagged before the two refreshes so that Adapter updates arriving from here on are acted
		// on.
		initDone = true;
		// Draws each board's graph for its selected channel and sets the start buttons from the
		// flags read in the constructor.
		refreshAudioProcessingGraph();
		processDynamicAlmEnabled();			
	}

	/**
	 * No effect; per-board enabling goes through setAudioProcTabEnabled.
	 */
	public void setEnabledAt(int idxTab, boolean b) {
	}

	/**
	 * ch is the global channel index 0..31 into the IC_StringKeys arrays, so the controls bind to
	 * that channel's parameters. Positions are cells of the tab's grid.
	 */
	private void fillDynaPanel(int ch, JPanel pnl) throws Exception {
		MTComboBox cmb;
		MTCheckBox chk;
		MTSliderH sldr;
		
		// will add dynamic processor mode
		cmb = (MTComboBox) owner.insertItem_2(pnl,
				IC_StringKeys.AUD_DYN_PROC_MODE[ch],
				IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ch], 0, 0, 3, 2,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 4);
		// will add dynamic processor bypass
		chk = (MTCheckBox) owner.insertItem_2(pnl,
				IC_StringKeys.AUD_DYN_PROC_BYPASS[ch],
				IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ch], 0, 2, 3, 2, 
				2);
		chk.setFramed(false);

		sldr = (MTSliderH) owner.insertItem_2(pnl,
				IC_StringKeys.AUD_DYN_PROC_GAIN[ch],
				IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ch], 3, 0, 6, 4, 5);
		sldr.showNominal(false);
		sldr = (MTSliderH) owner.insertItem_2(pnl,
				IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch],
				IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ch], 9, 0, 6, 4,5);
		sldr.showNominal(false);
		JPanel pnlCompressor = MTGenericPanel.createGroupPane(pnl, "Compressor", 15, 10, 15, 0, 11, 6);
		
		
		// will add Compressor attack time
		cmb = (MTComboBox) owner.insertItem_2(pnlCompressor,
				IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch],
				IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ch], 0, 0, 6, 4,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 4);
		// will add Compressor release time
		cmb = (MTComboBox) owner.insertItem_2(pnlCompressor,
				IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch],
				IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ch], 0, 5, 6, 4,
				7);
		cmb.setFramed(false);

		// will add Compressor ratio
		cmb = (MTComboBox) owner.insertItem_2(pnlCompressor,
				IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch],
				IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ch], 8, 0, 6, 4,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 4);
		sldr = (MTSliderH) owner.insertItem_2(pnlCompressor,
				IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch],
				IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ch], 6, 4, 9, 6,5);
		sldr.showNominal(false);
		
		JPanel pnlExp = MTGenericPanel.createGroupPane(pnl, "Expander", 9, 10, 26, 0, 8, 6);

		cmb = (MTComboBox) owner.insertItem_2(pnlExp,
				IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch],
				IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ch], 2, 0, 6, 4,
				7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 4);
		sldr = (MTSliderH) owner.insertItem_2(pnlExp,
				IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch],
				IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ch], 0, 4, 9, 6,5);
		sldr.showNominal(false);
		
		// Lays the tab out again after all its controls have been added.
		pnl.validate();
		pnl.invalidate();			
	}

	/**
	 * Acts only when b is false. For each of the four boards it reattaches the graph to the
	 * selected channel tab and redraws it; for example, tab 3 selected on board 2 redraws channel
	 * 19.
	 */
	public void setAllDataInProgress(boolean b) {
		JPanel pnl;
		if (!b) {
			// An index of 8 is the note tab, which has no channel panel, so that board is skipped.
			pnl = dynaPane[0].getSelectedIndex() < 8 ? pnls[0][dynaPane[0].getSelectedIndex()] : null;
			if (pnl != null) {
				pnl
					.add(
						audioPresicion[0],
						new MTGridLayoutConstraint(0, 4, 15, 2));
				refreshAP(audioPresicion[0], dynaPane[0].getSelectedIndex());

			}
			pnl = dynaPane[1].getSelectedIndex() < 8 ? pnls[1][dynaPane[1].getSelectedIndex()] : null;
			if (pnl != null) {						
				pnl
					.add(
						audioPresicion[1],
						new MTGridLayoutConstraint(0, 4, 15, 2));
				refreshAP(audioPresicion[1], 8+dynaPane[1].getSelectedIndex());
			}
			pnl = dynaPane[2].getSelectedIndex() < 8 ? pnls[2][dynaPane[2].getSelectedIndex()] : null;
			if (pnl != null) {						
				pnl
					.add(
						audioPresicion[2],
						new MTGridLayoutConstraint(0, 4, 15, 2));
				refreshAP(audioPresicion[2], 16+dynaPane[2].getSelectedIndex());
			}
			pnl = dynaPane[3].getSelectedIndex() < 8 ? pnls[3][dynaPane[3].getSelectedIndex()] : null;
			if (pnl != null) {						
				pnl
					.add(
						audioPresicion[3],
						new MTGridLayoutConstraint(0, 4, 15, 2));
				refreshAP(audioPresicion[3], 24+dynaPane[3].getSelectedIndex());
			}
			
		}
	}

	public void stateChanged(ChangeEvent ce) {
		updateDynamicProc(ce.getSource());
	}
	
	//Updates the audio proc dynamic panel for a new channel processing.
	private void updateDynamicProc(Object o){
		
		for (int i = 0; i < dynaPane.length; i++){
			// Only the pane that raised the event is handled, and only when a channel tab, not the
			// note tab, is selected.
			if (o == dynaPane[i] && dynaPane[i].getSelectedIndex() < 8){
				JPanel pnl = pnls[i][dynaPane[i].getSelectedIndex()];
				if (pnl != null) {
					pnl.add(audioPresicion[i], new MTGridLayoutConstraint(0, 4, 15, 2));
					// Global channel = 8 * board + tab; for example, board 1, tab 2 gives channel
					// 10.
					refreshAP(audioPresicion[i], 8 * i + dynaPane[i].getSelectedIndex());	
					pnl.add(btnStartAlm[i], new MTGridLayoutConstraint(34, 1, 2, 4));
				}
			}
		}
	}

	
	/**
	 * Redraws each board's graph for the channel of its selected tab, using the same 8 * board
	 * offset as updateDynamicProc.
	 */
	public void refreshAudioProcessingGraph() {
		if (dynaPane.length > 0)
			refreshAP(audioPresicion[0], dynaPane[0].getSelectedIndex());
		if (dynaPane.length > 1)
			refreshAP(audioPresicion[1], 8+dynaPane[1].getSelectedIndex());
		if (dynaPane.length > 2)
			refreshAP(audioPresicion[2], 16+dynaPane[2].getSelectedIndex());
		if (dynaPane.length > 3)
			refreshAP(audioPresicion[3], 24+dynaPane[3].getSelectedIndex());
	}

	//refresh the AP graphics
	private void refreshAP(AudioCompressorLimiter ap, int idx) {

		// Index 32 occurs when board 3 has its note tab selected (24 + 8), so that case draws
		// nothing.
		if (idx > 31) return;
		
		int tmpBypass = getParameter(IC_StringKeys.AUD_DYN_PROC_BYPASS[idx]);
		int tmpGain = getParameter(IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
		int tmpLimiter = getParameter(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
		int tmpCompRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[idx]);
		int tmpCompThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
		int tmpExpRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[idx]);
		int tmpExpThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx]);
		// All values are read first. A missing expander ratio returns early, leaving the graph as
		// last drawn.
		if (tmpExpRatio == -1) {
			return;
		}
		ap.setBypass(tmpBypass == 1);
		ap.setExpanderRatio(EXP_RATIOS[tmpExpRatio]);
		// Raw thresholds are turned into signed values by fixed offsets: expander raw 50 gives
		// -30, compressor raw 40 gives -20, and limiter raw 15 gives -5 just below.
		ap.setExpanderValue(-80 + tmpExpThreshold);
		ap.setCompressorValue(-60 + tmpCompThreshold);
		// A missing compressor ratio keeps the ratio the graph already shows.
		if (tmpCompRatio != -1) {
			ap.setCompressorRatio(COMP_RATIOS[tmpCompRatio]);
		}
		ap.setLimiterValue(-20 + tmpLimiter);
		ap.setGainValue(tmpGain);
		ap.repaint();
	}
	
	/**
	 * Returns -1 when the proxy has no such parameter, when its value is not an Integer, or when
	 * any exception is thrown.
	 */
	private int getParameter(String key) {
		try {
			MTParameter p = (MTParameter)owner.getProxy().getParameter(key);
			if (p == null) {
				return -1;
			}
			Integer val = ((Integer)p.getValue());
			return val.intValue();
		} catch (Exception ex) {
			return -1;
		}
	}
	
	
	/**
	 * Expects a 32-byte frame. Bytes 16–31 feed the ALM displays, eight per board. Bytes 0–15 are
	 * consumed two per row: bytes 0–7 for the first RALM display and bytes 8–15 for the second.
	 */
	private void refreshMeter(byte[] d) {		
		if (d.length != 32) {
			return;
		}
		byte[] bComp = new byte[16];
		System.arraycopy(d, 16, bComp, 0, 16);
		
		//be carefull for the case 8->16. Board 1 Board 2
		byte[] d1 = new byte[8]; //board 1
		System.arraycopy(bComp, 0, d1, 0, 8);
		byte[] d2 = new byte[8]; //board 2
		System.arraycopy(bComp, 8, d2, 0, 8);
		
		// Only one pair of displays is fed: boards 0–1 when the first flag is 1, otherwise boards
		// 2–3 when the second flag is 1, and none when neither is set.
		if (dynamicAlmEnabled == 1){
			dynaAlmDisplay[0].setData(d1);
			dynaAlmDisplay[1].setData(d2);
		}		
		else{
			if (dynamicAlmEnabled2 == 1){
				dynaAlmDisplay[2].setData(d1);
				dynaAlmDisplay[3].setData(d2);
			}
		}
						
		byte[][] contents = new byte[4][9];
		int msgIdx = 0;
		for (int i = 0; i < 4; i++) {
			// Bytes 0–3 of every row are the same constants. Bytes 4–5 carry the low six bits of
			// two input bytes, and bytes 6–7 are zero.
			contents[i][0] = (byte) (0x80 | (1 << 3) | (0 << 4) | 1);
			contents[i][1] = (byte) (1);
			contents[i][2] = (byte) (0x80 | (1 << 3) | (1 << 4) | 0);
			contents[i][3] = (byte) (0);
			// first input
			contents[i][4] = (byte) (d[msgIdx] & 0x3f);
			// second input
			contents[i][5] = (byte) (d[msgIdx + 1] & 0x3f);
			// third input
			contents[i][6] = (byte) (0);
			// forth input
			contents[i][7] = (byte) (0);
			// extract the overload
			contents[i][8] = (byte) ((((d[msgIdx] >> 6) & 3) << 2) | (((d[msgIdx + 1] >> 6) & 3) << 0));
			msgIdx += 2;
		}
		if (dynamicAlmEnabled == 1){
			dynaRalmDisplay[0].setData(contents);		
		}
		else{
			if (dynamicAlmEnabled2 == 1){
				dynaRalmDisplay[2].setData(contents);
			}
		}
			
		// msgIdx continues from 8, so this second set of rows reads bytes 8–15.
		contents = new byte[4][9];
		for (int i = 0; i < 4; i++) {
			contents[i][0] = (byte) (0x80 | (1 << 3) | (0 << 4) | 1);
			contents[i][1] = (byte) (1);
			contents[i][2] = (byte) (0x80 | (1 << 3) | (1 << 4) | 0);
			contents[i][3] = (byte) (0);
			// first input
			contents[i][4] = (byte) (d[msgIdx] & 0x3f);
			// second input
			contents[i][5] = (byte) (d[msgIdx + 1] & 0x3f);
			// third input
			contents[i][6] = (byte) (0);
			// forth input
			contents[i][7] = (byte) (0);
			// extract the overload
			contents[i][8] = (byte) ((((d[msgIdx] >> 6) & 3) << 2) | (((d[msgIdx + 1] >> 6) & 3) << 0));
			msgIdx += 2;
		}
	 
		if (dynamicAlmEnabled == 1){
			dynaRalmDisplay[1].setData(contents);	
		}
		else{
			if (dynamicAlmEnabled2 == 1){
				dynaRalmDisplay[3].setData(contents);
			}
		}
			
	}
	
	private void processDynamicAlmEnabled() {
		// The start buttons are enabled only while neither ALM flag is 1. Every call also resets
		// all displays to idle.
		boolean en = (dynamicAlmEnabled != 1) && (dynamicAlmEnabled2 != 1);
		// Guards against a call before init has built board 0; boards 1–3 are handled only when
		// their slots exist.
		if (btnStartAlm.length > 0 && btnStartAlm[0] != null) {
			btnStartAlm[0].setEnabled(en);
			dynaAlmDisplay[0].setIdle();
			dynaRalmDisplay[0].setIdle();

			if (btnStartAlm.length > 1) {
				btnStartAlm[1].setEnabled(en);
				dynaAlmDisplay[1].setIdle();
				dynaRalmDisplay[1].setIdle();
			}

			if (btnStartAlm.length > 2) {
				btnStartAlm[2].setEnabled(en);
				dynaAlmDisplay[2].setIdle();
				dynaRalmDisplay[2].setIdle();
			}

			if (btnStartAlm.length > 3) {
				btnStartAlm[3].setEnabled(en);
				dynaAlmDisplay[3].setIdle();
				dynaRalmDisplay[3].setIdle();
			}
		}
	}

	/**
	 * Board 0 and 1 buttons set dDynamicAlmEnabled to 1, and board 2 and 3 buttons set
	 * dDynamicAlmEnabled2. The local flags change only when the Adapter later receives those
	 * values.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnStartAlm[0] || e.getSource() == btnStartAlm[1]) {
			try {
				owner.getProxy()
						.setParameter("dDynamicAlmEnabled", "SET", new Integer(1));
			} catch (Exception ex) {
				log.error("actionPerformed", ex);
			}
		} 
		else
			if (e.getSource() == btnStartAlm[2] || (e.getSource() == btnStartAlm[3])) {
			try {
				owner.getProxy()
						.setParameter("dDynamicAlmEnabled2", "SET", new Integer(1));
			} catch (Exception ex) {
				log.error("actionPerformed", ex);
			}
			
		}
	}
	
	/**
	 * Detaches and clears the start buttons and drops the owner. Methods that reach the proxy
	 * through owner no longer work afterwards.
	 */
	public void cleanUp(){
		owner = null;
		for (int i =0; i<btnStartAlm.length; i++){
			btnStartAlm[i].removeActionListener(this);
			btnStartAlm[i] = null;
		}			
	}
}
