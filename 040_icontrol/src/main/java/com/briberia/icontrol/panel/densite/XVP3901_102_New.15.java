package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.DoubleRangeControlledListener;
import com.briberia.icontrol.common.gui.AudioCompressorLimiter;
import com.briberia.icontrol.common.gui.DynamicALMDisplay;
import com.briberia.icontrol.common.gui.DynamicRALMDisplay;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel2;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.CompactTabbedPaneUI;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.PresetNameDialog;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanelSMPTE;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Densite panel whose audio dynamics page shows, per channel, mode, bypass, gain, limiter,
 * compressor and expander controls. It also shows live ALM/RALM meters, in two groups of 16
 * channels.
 */
public class XVP3901_102_New
    extends MultiMenuCollapsablePanel2
    implements XVP1801_0073Interface,
               XVP3901_0102Interface,
               ActionListener,
               OptionPanelListener,
               AudioScaleControlParent,
               DoubleRangeControlledListener,
               BeanValueChangeListener,
               YCbCrPaletteListener,
               MillisCountTimerClient,
               AFDSelectionPanelSMPTE.Listener,
               ItemListener,
               ChangeListener,
               PresetNameDialog.PresetNameDialogParent {
	
	protected boolean allDataInProgress;

	private static final String[] CH_FIX_DLY_DYNA;

	/**
	 * Indexed by the raw expander ratio parameter value.
	 */
	private static double[] EXP_RATIOS;
	/**
	 * Indexed by the raw compressor ratio parameter value.
	 */
	private static double[] COMP_RATIOS;

	protected int serviceVersion;
	private int videoFormat;

	protected int aud_option;
	private int iapStatus;
	private int model;
	
	private JTabbedPane dynaPane18;
	private JTabbedPane dynaPane916;
	private JTabbedPane dynaPane17_24;
	private JTabbedPane dynaPane25_32;
	
	private JPanel[] pnls18;
	private JPanel[] pnls916;
	private JPanel[] pnls17_24;
	private JPanel[] pnls25_32;

	private AudioCompressorLimiter audioPresicion1;
	private AudioCompressorLimiter audioPresicion2;
	private AudioCompressorLimiter audioPresicion3;
	private AudioCompressorLimiter audioPresicion4;

	private DynamicALMDisplay dynaAlmDisplay1;
	private DynamicALMDisplay dynaAlmDisplay2;
	private DynamicALMDisplay dynaAlmDisplay3;
	private DynamicALMDisplay dynaAlmDisplay4;
	private DynamicRALMDisplay dynaRalmDisplay1;
	private DynamicRALMDisplay dynaRalmDisplay2;
	private DynamicRALMDisplay dynaRalmDisplay3;
	private DynamicRALMDisplay dynaRalmDisplay4;
	
	protected MultiMenuCollapsablePanel2.AccessButton abAudioDyna;
	protected MultiMenuCollapsablePanel2.AccessButton abAudioMix;
	protected MultiMenuCollapsablePanel2.AccessButton abVideo;

	private int dynamicAlmEnabled;
	private int dynamicAlmEnabled2;

	private javax.swing.JButton btnStartAlm18;
	private javax.swing.JButton btnStartAlm916;
	private javax.swing.JButton btnStartAlm17_24;
	private javax.swing.JButton btnStartAlm25_32;

	
	/**
	 * pnl needs at least two panels, or four when the service version is 200-899. The 1-16 limiter
	 * views and displays must already exist, because only the 17-32 ones are created here. Any
	 * exception is logged and leaves the panel partly built.
	 */
	private void setupDynaProcPanel(JPanel[] pnl) {
		try {
		
			btnStartAlm18 = new JButton("Dynamic for 1 minute (Channels 1-16)");
			btnStartAlm18.setFont(MTBeanConstants.fnt10);
			btnStartAlm18.addActionListener(this);
			dynaPane18 = new JTabbedPane();
			dynaPane18.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			dynaPane18.setFont(MTBeanConstants.fnt10);
			dynaPane18.setUI(new CompactTabbedPaneUI(3, 3));
			pnl[0].add
				(dynaPane18, new MTGridLayoutConstraint(0, 0, 3, 2));
			dynaPane18.addChangeListener(this);
			pnls18 = new JPanel[8];
			for(int i = 0; i < pnls18.length; ++i) {
				// CH_FIX_DLY_DYNA supplies one tab title per channel and needs 32 entries when
				// channels 17-32 are built.
				pnls18[i] = createTab(dynaPane18, CH_FIX_DLY_DYNA[i], 36, 6);
				fillDynaPanel(i, pnls18[i]);
				
			}
		
			// Tab 0 is selected first, so the shared controls start there; stateChanged moves them
			// afterwards.
			pnls18[0].add(audioPresicion1, new MTGridLayoutConstraint(0, 4, 15, 2));
			pnls18[0].add(btnStartAlm18, new MTGridLayoutConstraint(34, 1, 2, 4));
			
			pnl[0].add(dynaAlmDisplay1, new MTGridLayoutConstraint(3, 0, 1, 1));
			pnl[0].add(dynaRalmDisplay1, new MTGridLayoutConstraint(3, 1, 1, 1));
			 
			// Channels 9-16
			
			btnStartAlm916 = new JButton("Dynamic for 1 minute (Channels 1-16)");
			btnStartAlm916.setFont(MTBeanConstants.fnt10);
			btnStartAlm916.addActionListener(this);
			dynaPane916 = new JTabbedPane();
			dynaPane916.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			dynaPane916.setUI(new CompactTabbedPaneUI(3, 3));
			dynaPane916.setFont(MTBeanConstants.fnt10);
			pnl[1].add(dynaPane916, new MTGridLayoutConstraint(0, 0, 3, 2));
			dynaPane916.addChangeListener(this);
			pnls916 = new JPanel[8];
			for(int i = 0; i < 8; ++i) {
				// Tab i of this pane is channel 8 + i.
				int x = 8 + i;
				pnls916[i] = createTab(dynaPane916, CH_FIX_DLY_DYNA[x], 36, 6);
				fillDynaPanel(x, pnls916[i]);
			}
			pnls916[0].add(audioPresicion2, new MTGridLayoutConstraint(0, 4, 15, 2));
			pnls916[0].add(btnStartAlm916, new MTGridLayoutConstraint(34, 1, 2, 4));
				
			pnl[1].add(dynaAlmDisplay2, new MTGridLayoutConstraint(3, 0, 1, 1));
			pnl[1].add(dynaRalmDisplay2, new MTGridLayoutConstraint(3, 1, 1, 1));
			
			// Channels 17-32, only for service versions 200 to 899
			if(serviceVersion >= 200 && serviceVersion < 900) {
				
	        	audioPresicion3 = new AudioCompressorLimiter();
	    		audioPresicion4 = new AudioCompressorLimiter();
	    		
				dynaAlmDisplay3 = new DynamicALMDisplay(8, 15);
				dynaAlmDisplay4 = new DynamicALMDisplay(8, 15);
				dynaRalmDisplay3 = new DynamicRALMDisplay(4);
				dynaRalmDisplay4 = new DynamicRALMDisplay(4);
				            
        	btnStartAlm17_24 = new JButton("Dynamic for 1 minute (Channels 17-32)");
			btnStartAlm17_24.setFont(MTBeanConstants.fnt10);
			btnStartAlm17_24.addActionListener(this);
					
        	dynaPane17_24 = new JTabbedPane();
			dynaPane17_24.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			dynaPane17_24.setFont(MTBeanConstants.fnt10);
			dynaPane17_24.setUI(new CompactTabbedPaneUI(3, 3));
			
			pnl[2].add
				(dynaPane17_24, new MTGridLayoutConstraint(0, 0, 3, 2));
			dynaPane17_24.addChangeListener(this);
			pnls17_24 = new JPanel[8];
			for(int i = 0; i < 8; ++i) {
				int x = 16 + i;
				pnls17_24[i] = createTab(dynaPane17_24, CH_FIX_DLY_DYNA[x], 36, 6);
				fillDynaPanel(x, pnls17_24[i]);
			}
			pnls17_24[0].add(audioPresicion3, new MTGridLayoutConstraint(0, 4, 15, 2));
			pnls17_24[0].add(btnStartAlm17_24, new MTGridLayoutConstraint(34, 1, 2, 4));
			
			pnl[2].add(dynaAlmDisplay3, new MTGridLayoutConstraint(3, 0, 1, 1));
			pnl[2].add(dynaRalmDisplay3, new MTGridLayoutConstraint(3, 1, 1, 1));
			 
			// Channels 25-32
			btnStartAlm25_32 = new JButton("Dynamic for 1 minute (Channels 17-32)");
			btnStartAlm25_32.setFont(MTBeanConstants.fnt10);
			btnStartAlm25_32.addActionListener(this);
				
			dynaPane25_32 = new JTabbedPane();
			dynaPane25_32.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
			dynaPane25_32.setFont(MTBeanConstants.fnt10);
			dynaPane25_32.setUI(new CompactTabbedPaneUI(3, 3));
			pnl[3].add(dynaPane25_32, new MTGridLayoutConstraint(0, 0, 3, 2));
			dynaPane25_32.addChangeListener(this);
			pnls25_32 = new JPanel[8];
			for(int i = 0; i < 8; ++i) {
				int x = 24 + i;
				pnls25_32[i] = createTab(dynaPane25_32, CH_FIX_DLY_DYNA[x], 36, 6);
				fillDynaPanel(x, pnls25_32[i]);
			}
			pnls25_32[0].add(audioPresicion4, new MTGridLayoutConstraint(0, 4, 15, 2));
			pnls25_32[0].add(btnStartAlm25_32, new MTGridLayoutConstraint(34, 1, 2, 4));
				
			pnl[3].add(dynaAlmDisplay4, new MTGridLayoutConstraint(3, 0, 1, 1));
			pnl[3].add(dynaRalmDisplay4, new MTGridLayoutConstraint(3, 1, 1, 1));
		    	 			   
			}
		} catch(Exception ex) {
			log.error("setupDynaProcPanel", ex);
		}
	}
	
	/**
	 * ch is the channel index, 0-31, into every per-channel key array.
	 */
	private void fillDynaPanel(int ch, JPanel pnl) throws Exception {
		MTComboBox cmb = (MTComboBox)insertItem
			(pnl, IC_StringKeys.AUD_DYN_PROC_MODE[ch],
			IC_StringKeys.AUD_DYN_PROC_MODE_INFO[ch],
			0, 0, 3, 2, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(2, 4);
		MTCheckBox chk = (MTCheckBox)(Object)insertItem
			(pnl, IC_StringKeys.AUD_DYN_PROC_BYPASS[ch],
			IC_StringKeys.AUD_DYN_PROC_BYPASS_INFO[ch],
			0, 2, 3, 2, 2);
		chk.setFramed(false);
		MTSliderH sldr = (MTSliderH)(Object)insertItem
			(pnl, IC_StringKeys.AUD_DYN_PROC_GAIN[ch],
			IC_StringKeys.AUD_DYN_PROC_GAIN_INFO[ch],
			3, 0, 6, 4, 5);
		sldr.showNominal(false);
		sldr = (MTSliderH)(Object)insertItem
			(pnl, IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[ch],
			IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD_INFO[ch],
			9, 0, 6, 4, 5);
		sldr.showNominal(false);
		JPanel pnlCompressor = createGroupPane(pnl,
			"Compressor", 15, 10, 15, 0, 11, 6);
		cmb = (MTComboBox)insertItem
			(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME[ch],
			IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[ch],
			0, 0, 6, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 4);
		cmb = (MTComboBox)insertItem
			(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME[ch],
			IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[ch],
			0, 5, 6, 4, 7);
		cmb.setFramed(false);
		cmb = (MTComboBox)insertItem
			(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[ch],
			IC_StringKeys.AUD_DYN_PROC_COMP_RATIO_INFO[ch],
			8, 0, 6, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 4);
		sldr = (MTSliderH)(Object)insertItem
			(pnlCompressor, IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[ch],
			IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD_INFO[ch],
			6, 4, 9, 6, 5);
		sldr.showNominal(false);
		JPanel pnlExp = createGroupPane(pnl,
			"Expander", 9, 10, 26, 0, 8, 6);
		cmb = (MTComboBox)insertItem
			(pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[ch],
			IC_StringKeys.AUD_DYN_PROC_EXP_RATIO_INFO[ch],
			2, 0, 6, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(3, 4);
		sldr = (MTSliderH)(Object)insertItem
			(pnlExp, IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[ch],
			IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD_INFO[ch],
			0, 4, 9, 6, 5);
		sldr.showNominal(false);
		
	}
    
	public void stateChanged(ChangeEvent ce) {
		
		// Ignores tab changes before the 1-16 panes exist and while a full data load is running.
		if(dynaPane18 == null || dynaPane916 == null || allDataInProgress) return;
		if (ce.getSource() == dynaPane18) {
			JPanel pnl = (JPanel)pnls18[dynaPane18.getSelectedIndex()];
			if (pnl != null) {
				// A component has a single parent, so this add moves the shared limiter view and
				// start button from the previously selected tab onto this one.
				pnl.add(audioPresicion1, new MTGridLayoutConstraint(0, 4, 15, 2));
				// Tab index plus the pane's offset (0, 8, 16, 24) gives the channel index into the
				// key arrays.
				refreshAP(audioPresicion1, dynaPane18.getSelectedIndex());
				pnl.add(btnStartAlm18, new MTGridLayoutConstraint(34, 1, 2, 4));
			}
		} else if (ce.getSource() == dynaPane916) {
			JPanel pnl = (JPanel)pnls916[dynaPane916.getSelectedIndex()];
			if (pnl != null) {
				pnl.add(audioPresicion2, new MTGridLayoutConstraint(0, 4, 15, 2));
				refreshAP(audioPresicion2, 8 + dynaPane916.getSelectedIndex());
				pnl.add(btnStartAlm916, new MTGridLayoutConstraint(34, 1, 2, 4));
			}
		} else if (ce.getSource() == dynaPane17_24) {
			JPanel pnl = (JPanel)pnls17_24[dynaPane17_24.getSelectedIndex()];
			if (pnl != null) {
				pnl.add(audioPresicion3, new MTGridLayoutConstraint(0, 4, 15, 2));
				refreshAP(audioPresicion3, 16 + dynaPane17_24.getSelectedIndex());
				pnl.add(btnStartAlm17_24, new MTGridLayoutConstraint(34, 1, 2, 4));
			}
		} else if (ce.getSource() == dynaPane25_32) {
			JPanel pnl = (JPanel)pnls25_32[dynaPane25_32.getSelectedIndex()];
			if (pnl != null) {
				pnl.add(audioPresicion4, new MTGridLayoutConstraint(0, 4, 15, 2));
				refreshAP(audioPresicion4, 24 + dynaPane25_32.getSelectedIndex());
				pnl.add(btnStartAlm25_32, new MTGridLayoutConstraint(34, 1, 2, 4));
			}
		}
	}
	
	
	private void refreshAP(AudioCompressorLimiter ap, int idx) {
		
		int tmpBypass = getParameter(IC_StringKeys.AUD_DYN_PROC_BYPASS[idx]);
		int tmpGain = getParameter(IC_StringKeys.AUD_DYN_PROC_GAIN[idx]);
		int tmpLimiter = getParameter(IC_StringKeys.AUD_DYN_PROC_LIMITER_THRESHOLD[idx]);
		int tmpCompRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_RATIO[idx]);
		int tmpCompThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_COMP_THRESHOLD[idx]);
		int tmpExpRatio = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_RATIO[idx]);
		int tmpExpThreshold = getParameter(IC_StringKeys.AUD_DYN_PROC_EXP_THRESHOLD[idx]);
		// Only the expander ratio is tested for a failed read. A -1 here leaves the view
		// unchanged.
		if (tmpExpRatio == -1) {
			return;
		}
		ap.setBypass(tmpBypass == 1);
		// Raw parameter values are indexes or offsets. The thresholds are shifted by fixed
		// amounts: a raw expander threshold of 30 shows as -50, a compressor threshold of 30 as
		// -30, and a limiter value of 30 as 10.
		ap.setExpanderRatio(EXP_RATIOS[tmpExpRatio]);
		ap.setExpanderValue(-80 + tmpExpThreshold);
		ap.setCompressorValue(-60 + tmpCompThreshold);
		ap.setCompressorRatio(COMP_RATIOS[tmpCompRatio]);
		ap.setLimiterValue(-20 + tmpLimiter);
		ap.setGainValue(tmpGain);
		ap.repaint();
		
	}
	
	/**
	 * Gets the parameter's Integer value.
	 * @param key parameter key
	 * @return -1 if failed to get data.
	 */
	private int getParameter(String key) {
		try {
			// Returns -1 when the parameter is absent or on any exception, including a value that
			// is not an Integer.
			MTParameter p = (MTParameter)proxy.getParameter(key);
			if (p == null) return -1;
			Integer val = (Integer)p.getValue();
			return val.intValue();
		} catch (Exception ex) {
			return -1;
		}
	}
	private void refreshMeter(byte[] d) {
		
		// Expects exactly 32 bytes. Any other length is dropped without touching the displays.
		if(d.length != 32) return;
		
		// second half of the data holds the compressor values
		byte[] bComp = new byte[2*d.length/4];
		// Bytes 16-31 of the 32 are copied out (2*32/4 = 16). d1 gets bytes 16-23 and d2 gets
		// bytes 24-31.
		System.arraycopy(d, 2*d.length/4, bComp, 0, 2*d.length/4);
		
		byte[] d1 = new byte[bComp.length/2];
		System.arraycopy(bComp, 0, d1, 0, bComp.length/2);
		
		byte[] d2 = new byte[bComp.length/2];
		System.arraycopy(bComp, bComp.length/2, d2, 0, bComp.length/2);

		// Only one display set receives data. Channels 1-16 take priority, and the 17-32 displays
		// are used only when they were built.
		if(dynamicAlmEnabled  == 1)
		{
		dynaAlmDisplay1.setData(d1);
		dynaAlmDisplay2.setData(d2);
		}
		else if(serviceVersion >= 200 && dynamicAlmEnabled2 == 1 && dynaAlmDisplay3 != null)
		{
			dynaAlmDisplay3.setData(d1);
			dynaAlmDisplay4.setData(d2);	
		}
				
		// Bytes 0-15 hold eight byte pairs, four pairs per RALM display. For each pair, the low 6
		// bits of each byte go to slots 4 and 5. Bits 6-7 of both bytes are packed into slot 8:
		// the first byte's bits land in bits 2-3 and the second byte's bits in bits 0-1. The masks
		// also discard sign-extended bits from the shift.
		byte contents[][] = new byte[4][9];
		int msgIdx = 0;
		for(int i = 0; i < contents.length; ++i) {
			contents[i][0] = (byte)0x89;							
			contents[i][1] = (byte) 0x01;								
			contents[i][2] = (byte) 0x98;		
			contents[i][3] = 0;
			contents[i][4] = (byte)(d[msgIdx] & 0x3F);
			contents[i][5] = (byte)(d[msgIdx + 1] & 0x3F);
			contents[i][6] = 0;
			contents[i][7] = 0;
			contents[i][8] = (byte)
			(((d[msgIdx] >> 4) & 0x0C)|((d[msgIdx + 1] >> 6) & 0x03));
			msgIdx += 2;
		}
		if(dynamicAlmEnabled == 1)
		dynaRalmDisplay1.setData(contents);
		else if(serviceVersion >= 200 && dynamicAlmEnabled2 == 1 && dynaRalmDisplay3 != null)
		{
			dynaRalmDisplay3.setData(contents);
		}
		
		// msgIdx is not reset, so this block reads bytes 8-15; for example, its first row uses
		// d[8] and d[9].
		contents = new byte[4][9];
				
		for(int i = 0; i < contents.length; ++i) {
			contents[i][0] = (byte)0x89;							
			contents[i][1] = (byte) 0x01;								
			contents[i][2] = (byte) 0x98;		
			contents[i][3] = 0;
			contents[i][4] = (byte)(d[msgIdx] & 0x3F);
			contents[i][5] = (byte)(d[msgIdx + 1] & 0x3F);
			contents[i][6] = 0;
			contents[i][7] = 0;
			contents[i][8] = (byte)
			(((d[msgIdx] >> 4) & 0x0C)|((d[msgIdx + 1] >> 6) & 0x03));
			msgIdx += 2;
		}
		if(dynamicAlmEnabled == 1)
		dynaRalmDisplay2.setData(contents);
		else if(serviceVersion >= 200 && dynamicAlmEnabled2 == 1 && dynaRalmDisplay4 != null)
		{
			dynaRalmDisplay4.setData(contents);	
		}
	}
	
	/**
	 * Start buttons are enabled only while neither dynamic run is active. All displays are reset
	 * to idle on every call.
	 */
	private void processDynamicAlmEnabled() {
		boolean en = (dynamicAlmEnabled != 1 && dynamicAlmEnabled2 != 1);	
		// Does nothing until setupDynaProcPanel has built the 1-16 controls.
		if(btnStartAlm18 == null) return;
			btnStartAlm18.setEnabled (en);
			btnStartAlm916.setEnabled (en);	
			dynaAlmDisplay1.setIdle();
			dynaAlmDisplay2.setIdle();
			dynaRalmDisplay1.setIdle();
			dynaRalmDisplay2.setIdle();
		if(btnStartAlm17_24 != null)
		{ 
			btnStartAlm17_24.setEnabled (en);	
			btnStartAlm25_32.setEnabled (en);	  
			dynaAlmDisplay3.setIdle();
			dynaAlmDisplay4.setIdle();
			dynaRalmDisplay3.setIdle();
			dynaRalmDisplay4.setIdle();
		}
	} 
	private void updateIAP() {
		// The dynamics menu is enabled only when both iapStatus and aud_option equal 1.
		boolean b = (iapStatus == 1 && aud_option == 1);
		if(abAudioDyna != null)
			abAudioDyna.setEnabled(b);
	}
	/**
	 * Tab 0 is HD and tab 1 is SD. Models 1 and 3 disable SD, and model 4 disables HD. Model 2
	 * enables exactly one, chosen by videoFormat: above 1 gives HD, otherwise SD. Any other model
	 * enables both.
	 */
	private void processModel() {
		boolean sdEnabled = (model != 1 && model != 3 && (model != 2 || videoFormat <= 1));
		boolean hdEnabled = (model != 4 && (model != 2 || videoFormat > 1));
		// HD = 0 / SD = 1
		abAudioMix.pane.setEnabledAt(0, hdEnabled);
		abAudioMix.pane.setEnabledAt(1, sdEnabled);
		abVideo.pane.setEnabledAt(0, hdEnabled);
		abVideo.pane.setEnabledAt(1, sdEnabled);
		// For models 2 and 4, the selection is moved off a tab that was just disabled.
		if(model == 2) {
			if(hdEnabled) {
				if(abVideo.pane.getSelectedIndex() == 1) {
					abVideo.pane.setSelectedIndex(0);
				}
				if(abAudioMix.pane.getSelectedIndex() == 1) {
					abAudioMix.pane.setSelectedIndex(0);
				}
			} else if(sdEnabled) {
				if(abVideo.pane.getSelectedIndex() == 0) {
					abVideo.pane.setSelectedIndex(1);
				}
				if(abAudioMix.pane.getSelectedIndex() == 0) {
					abAudioMix.pane.setSelectedIndex(1);
				}
			}
		} else if(model == 4) {
			if(abVideo.pane.getSelectedIndex() == 0) {
				abVideo.pane.setSelectedIndex(1);
			}
			if(abAudioMix.pane.getSelectedIndex() == 0) {
				abAudioMix.pane.setSelectedIndex(1);
			}
		}
	}
}
