/*
 * Builds the Swing configuration panel for one card: the inherited insertItem binds each control
 * to a parameter key and its matching _INFO key. initComponents lays out a collapsible panel, a
 * status dashboard and tabs for audio processing, metadata, test, alarms and factory presets. When
 * all parameter data has arrived, the card's firmware number decides whether a GPI tab joins the
 * metadata tabs, so metaPane must already exist by then. A Profiles button opens at most one
 * profile transfer window at a time, and the inner ProfileOwner and removeConfigPanel both clear
 * that window field.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.common.gui.plaf.InsetsTabbedPaneUI;
import com.briberia.icontrol.densite.interfaces.ADX1842_0059Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.InfoAES;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Many key arrays used below, such as AUD_ASSIGN_AES and AUDIO_LVL_KEYS, are not declared in this
 * class and come in by inheritance.
 */
public class ADX1881_63 extends MultiMenuCollapsablePanel implements
		ADX1842_0059Interface, ActionListener {

	/**
	 * Tab titles for the audio sub-tabs; entry i is paired with AES_TITLE[2i] and AES_TITLE[2i+1],
	 * so AES_TITLE must stay twice as long.
	 */
	public static final String CH_PAIRS[] = new String[] { "AES1-2",
			"AES3-4", "AES5-6", "AES7-8" };
	public static final String AES_TITLE[] = new String[] { "AES 1", "AES 2",
			"AES 3", "AES 4", "AES 5", "AES 6", "AES 7", "AES 8" };
	


	/**
	 * Row positions for the tabs created with insertTab; the alarm control takes row 14 and the
	 * Profiles button row 19, so new rows must avoid these values.
	 */
	private static final int LINE_AP = 0;
	private static final int LINE_META = 1;
	private static final int LINE_TEST = 6;
	private static final int LINE_FACTORY = 12;
	private static final int LINE_INFO = 13;
	private static final int LINE_PRESET_MODE = 15;




	// UI components
	private JLabel tabName;
	/**
	 * Set to null by removeConfigPanel, after its listener is removed.
	 */
	private JButton btnProfiles;
	/**
	 * Non-null only while a profile window is open; showProfile uses it as a guard against a
	 * second window.
	 */
	private ProfileTransferPanel profiler;
	/**
	 * Kept as a field because setGPIPanel appends the GPI tab to it later, after construction.
	 */
	private JTabbedPane metaPane;

	/**
	 * Any exception stops the remaining setup steps, but it is only printed, so the panel may be
	 * left half built.
	 */
	protected void initComponents() {

		try {

			// LINE_INFO is passed here as the row given to the info area.
			this.initCollapseableLayout(20, 21, 1, 3, 0, LINE_INFO, new double[] { 15,
					20, 5, 80 }, new boolean[] { true, false, true, false });

			// title
			tabName = new JLabel();
			// Created before the tab setup calls, because tabSelected writes into this label.
			this.addInsideRightPanel(tabName, new MTGridLayoutConstraint(2, 0,
					1, 1));
			tabName.setHorizontalAlignment(JLabel.CENTER);

			this.setupDB();
			this.setupAudioProcPanel();
			this.setupMetaDataPanel();
			this.setupMntrPanel();
			this.setupTestPanel();
			addAlarmControl(tabsPanel, 14, 0, 1, 1, "ADX1881_63");
			this.setupPresetsPanel();
						
			this.setSize(530, 530);
				
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	private void setupAudioProcPanel() throws Exception {

		// The Group Detected status sits at grid row 0, and the nested audio tab pane fills rows 2
		// to 7 below it.
		JPanel pnl = this.insertTab(LINE_AP, "Audio", 9, 5);

		// Exctract Status panel
		String[] itemKeys = new String[] { "aDetectGrp1",
				"aDetectGrp2", "aDetectGrp3",
				"aDetectGrp4" };
		String[] infoKeys = new String[] { "aDetectGrp1_INFO",
				"aDetectGrp2_INFO", "aDetectGrp3_INFO",
				"aDetectGrp4_INFO" };
		this.insertAESDetected(pnl, itemKeys, infoKeys, "Group Detected", 0, 1, 1, 3);		
		
		
		JTabbedPane audioPane = new JTabbedPane();
		audioPane.setUI(new InsetsTabbedPaneUI(new Insets(0, 0, 0, 0)));
		audioPane.setFont(MTBeanConstants.fnt10);
		// Every audio sub-tab (AES pairs, Delay, Disembedding, Status) is added to this nested
		// pane rather than to the top-level tabs.
		pnl.add(audioPane, new MTGridLayoutConstraint(2, 0, 6, 5));

					
			// Each pass builds one tab holding two AES panels; for i = 1 the panels get titles
			// "AES 3" and "AES 4" with indices 2 and 3, which AesProcPanel maps to channels 4 to
			// 7.
			for (int i = 0; i < CH_PAIRS.length; i++) {
				JPanel pnlTmp = new JPanel();
				pnlTmp.setLayout(new MTGridLayout(11, 1));										
				AesProcPanel aesPanel1 = new AesProcPanel(AES_TITLE[i * 2], i*2);
				pnlTmp.add(aesPanel1, new MTGridLayoutConstraint(0, 0, 5, 1));

				AesProcPanel aesPanel2 = new AesProcPanel(AES_TITLE[i*2+1], 1+i*2);
				pnlTmp.add(aesPanel2, new MTGridLayoutConstraint(6, 0, 5, 1));								
			
				audioPane.addTab(CH_PAIRS[i], pnlTmp);				
				
			}
		
		
		//  audio delay
		JPanel pnlDelay = this.createTab(audioPane, "Delay",10,5);

		this.insertItem(pnlDelay, "aGlobalDelay", "aGlobalDelay_INFO",
							  0, 1, 2, 3, 7); 
		
		
		//disembedding panel
		JPanel pnlEmbedding = this.createTab(audioPane, "Disembedding",10,5);                                                                                                                                         
		JPanel pnl2 = this.createGroupPane(pnlEmbedding,"Audio Extract",4,1,0,1,6,3);
        for(int i=0;i<4;i++)
        {
        	// The cast to MTComboBox depends on insertItem returning that class for this last
        	// argument; a different return type would throw ClassCastException here.
        	MTComboBox cmbo=(MTComboBox)this.insertItem(pnl2,AUD_ASSIGN_AES[i],AUD_ASSIGN_AES_I[i],i,0,1,1,7);
            cmbo.setFramed(false);            
        }

		
                       

	//status panel
		JPanel pnlSatus = this.createTab(audioPane, "Status",10,4);
		// Nine rows: a header row, then one row for each of AES 1 to 8.
		JPanel pnlAESStatus = this.createGroupPane(pnlSatus,"AES Out",9,1,0,0,9,4);
		JPanel pnlTop = new JPanel();
		// The headers share a 30-column grid, each five columns wide, starting at columns 5, 10,
		// 15, 20 and 25.
		pnlTop.setLayout(new MTGridLayout(1,30));
		JLabel lbl1 = new JLabel("Bits");
		lbl1.setHorizontalAlignment(0);
		lbl1.setFont(MTBeanConstants.fnt10);
		pnlTop.add(lbl1, new MTGridLayoutConstraint(0, 5, 1, 5));
		
        JLabel lbl2=new JLabel("Mode");
		lbl2.setHorizontalAlignment(0);
		lbl2.setFont(MTBeanConstants.fnt10);
		pnlTop.add(lbl2, new MTGridLayoutConstraint(0, 10, 1, 5));

		JLabel lbl3=new JLabel("Emphasis");
		lbl3.setHorizontalAlignment(0);
		lbl3.setFont(MTBeanConstants.fnt10);
		pnlTop.add(lbl3, new MTGridLayoutConstraint(0, 15, 1, 5));

		JLabel lbl4=new JLabel("Use");
		lbl4.setHorizontalAlignment(0);
		lbl4.setFont(MTBeanConstants.fnt10);
		pnlTop.add(lbl4, new MTGridLayoutConstraint(0, 20, 1, 5));

		JLabel lbl5=new JLabel("Encoding");
		lbl5.setHorizontalAlignment(0);
		lbl5.setFont(MTBeanConstants.fnt10);
		pnlTop.add(lbl5, new MTGridLayoutConstraint(0, 25, 1, 5));

		pnlAESStatus.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 1));
 
		for(int i=0;i<8;i++)
		{
			// InfoAES builds its own controls from the five key arrays, so its fields are added to
			// the inherited components list here directly rather than through insertItem.
			InfoAES info=new InfoAES("AES "+(i+1),AUD_WORD_LEN_AES[i],AUD_Mode_Data_AES[i],AUD_EMPHASIS_AES[i],AUD_FORMAT_AES[i],AUD_ENCODING_AES[i]);
		    pnlAESStatus.add(info,new MTGridLayoutConstraint(i+1, 0, 1, 1));
		    components.add(info.use);
		    components.add(info.emph);
		    components.add(info.mode);
		    components.add(info.len);
		    components.add(info.encod);
		   
		}
		
	}
	
	
	private void setupMetaDataPanel() throws Exception
	{
		// The metadata tab holds a single nested tab pane; the GPI tab is appended to it only
		// later, by setGPIPanel.
		JPanel pnlMeta = insertTab(LINE_META, "Metadata", 1, 1);
		metaPane = new JTabbedPane();
		metaPane.setFont(MTBeanConstants.fnt10);
		pnlMeta.add(metaPane,new MTGridLayoutConstraint(0, 0, 1, 1));

		//ltc tab
		JPanel pnlLTC=new JPanel();
		pnlLTC.setLayout(new MTGridLayout(10,1));
		pnlLTC.add(this.createLTCPanel(),new MTGridLayoutConstraint(0,0,5,1));
		metaPane.addTab("LTC", pnlLTC);

		//status tab
		JPanel pnlStatus=new JPanel();
		pnlStatus.setLayout(new MTGridLayout(10,1));
		pnlStatus.add(this.createStatusPanel(),new MTGridLayoutConstraint(0,0,3,1));
		metaPane.addTab("Status", pnlStatus);
				
		//RS-422 tab
		JPanel pnlRS422=new JPanel();
		pnlRS422.setLayout(new MTGridLayout(10,1));
		pnlRS422.add(this.createRS422Panel(),new MTGridLayoutConstraint(0,0,3,1));
		metaPane.addTab("RS-422", pnlRS422);
		
		// GPI tab is added by setGPIPanel depending on the firmware version
		
		
	}
	
	private JPanel createLTCPanel() throws Exception
	{
		JPanel pnl=new JPanel();
		pnl.setLayout(new MTGridLayout(10,10));
		JPanel pnl2 = this.createGroupPane(pnl,"LTC Output",10,1,0,2,10,6);
		// The three LTC combos sit two rows apart, in rows 1, 3 and 5 of the group pane.
		MTComboBox cmbo=(MTComboBox)this.insertItem(pnl2,"dLtcConfig","dLtcConfig_INFO",1,0,2,1,7);
		cmbo.setFramed(false);
		cmbo=(MTComboBox)this.insertItem(pnl2,"dDVITCLine","dDVITCLine_INFO",3,0,2,1,7);
		cmbo.setFramed(false);
		cmbo=(MTComboBox)this.insertItem(pnl2,"dLtcAtcDelay","dLtcAtcDelay_INFO",5,0,2,1,7);
		cmbo.setFramed(false);
		
		return pnl;
	}

	private JPanel createStatusPanel() throws Exception
	{
		JPanel pnl=new JPanel();
		pnl.setLayout(new MTGridLayout(10,10));
		JPanel pnl2 = this.createGroupPane(pnl,"Status",4,1,0,2,10,6);		
		// These four items use last argument 0, which differs from the combo and checkbox calls
		// elsewhere, and no cast follows them.
		this.insertItem(pnl2,"dTcPresence","dTcPresence_INFO",0,0,1,1,0);
		this.insertItem(pnl2,"aEmbRS422","aEmbRS422_INFO",1,0,1,1,0);
		this.insertItem(pnl2,"aEmbGpi1","aEmbGpi1_INFO",2,0,1,1,0);
		this.insertItem(pnl2,"aEmbGpi2","aEmbGpi2_INFO",3,0,1,1,0);
		return pnl;
	}


	private JPanel createRS422Panel() throws Exception
	{
		JPanel pnl=new JPanel();
		pnl.setLayout(new MTGridLayout(10,10));
		JPanel pnl2 = this.createGroupPane(pnl,"RS-422",2,1,0,2,8,6);
		MTComboBox cmbo=(MTComboBox)this.insertItem(pnl2,"aRs422Embed","aRs422Embed_INFO",0,0,1,1,7);
		cmbo.setFramed(false);
		cmbo=(MTComboBox)this.insertItem(pnl2,"aRs422MetaLine","aRs422MetaLine_INFO",1,0,1,1,7);
		cmbo.setFramed(false);
		return pnl;		
	}

	/**
	 * Empty, but initComponents still calls it in sequence; it is protected, so a subclass can
	 * fill in this step.
	 */
	protected void setupMntrPanel() throws Exception
	{
			
	}
		
   private void setupTestPanel() throws Exception
   {
		JPanel pnlTest = insertTab(LINE_TEST, "Test", 12, 6);
		
		// The 4 x 2 grid maps row i and column j to index i*2+j, so AUD_TEST_AES needs at least
		// eight entries.
		JPanel pnl2 = this.createGroupPane(pnlTest,"Audio",4,2,1,2,4,2);
		for(int i=0;i<4;i++)
		{
			for(int j=0;j<2;j++)
			{
				MTCheckBox ch=(MTCheckBox)this.insertItem(pnl2,AUD_TEST_AES[i*2+j],AUD_TEST_AES_I[i*2+j],i,j,1,1,2);
				ch.setFramed(false);
			}
		}

		// This checkbox goes on the test tab itself, outside the Audio group, and its title is
		// replaced with "Meta Data".
		MTCheckBox ch=(MTCheckBox)this.insertItem(pnlTest,"aTCLoopTest","aTCLoopTest_INFO",5,2,1,2,2);
		ch.setTitle("Meta Data");
		
	}
   
   
   private void setupPresetsPanel() throws Exception {
		JPanel pnl = insertTab(LINE_FACTORY, "Factory", 10, 6);

		this.insertItem(pnl, "dLoadFactory",
				"dLoadFactory_INFO", 1, 2, 1, 2,
				18);

		JPanel x = new JPanel();
		x.setLayout(new MTGridLayout(3, 2));

		// The preset block goes on tabsPanel at LINE_PRESET_MODE, not inside the Factory tab.
		tabsPanel.add(x, new MTGridLayoutConstraint(LINE_PRESET_MODE,0,4,1));
						
		JLabel lbl = new JLabel("User Presets");
		lbl.setFont(MTBeanConstants.fnt12);
		x.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));

		MTComboBox cmb = (MTComboBox) this.insertItem(x, "dUserMode",
				"dUserMode_INFO", 1, 0, 1, 2,
				7);
		cmb.setFramed(false);
		// Changes how the user-mode combo divides its cells between components.
		cmb.setCellsForComponents(0, 1);

		this.insertItem(x, "dLoadConfig",
				"dLoadConfig_INFO", 2, 0, 1, 1,
				18);
		this.insertItem(x, "dSaveConfig",
				"dSaveConfig_INFO", 2, 1, 1, 1,
				18);

		btnProfiles = new JButton("Profiles");
		btnProfiles.setFont(MTBeanConstants.fnt10);
		// This panel handles the click in actionPerformed, which compares the event source to this
		// button.
		btnProfiles.addActionListener(this);
		this.tabsPanel.add(btnProfiles, new MTGridLayoutConstraint(19,0,1,1));
	}


	

	/**
	 * Holds three items: local configuration, input status and test.
	 */
	private void setupDB() throws Exception {
		// local config
		MTDashBoard3 db = new MTDashBoard3();
		DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO",
				69);

		// Sixteen icon codes are passed unchanged to DashItemInfo.
		int inputIcons2[] = { 66, 66, 66, 66,
				66 ,66 ,66 ,66
                ,66 ,66 ,66 ,6,7,0,0,0};

		DashItemInfo dbInput = new DashItemInfo("avStatusIn",
				"avStatusIn_INFO", inputIcons2);

		//test
		DashItemStatus dbTest = new DashItemStatus("aTest",
				"aTest_INFO", 27);

		db.setCategories(new DashItemInterface[] { lc, dbInput, dbTest});
		this.addInsideRightPanel(db, new MTGridLayoutConstraint(0, 0, 2, 1));
		// The dashboard is created directly, not through insertItem, so it is added to the
		// inherited components list by hand.
		super.components.add(db);

	}	
	
	
	/**
	 * Return Panel version
	 */
	public String getPanelVersion() {
		return "1.00";
	}

	/**
	 * Copies the chosen toggle's text into the title label created in initComponents.
	 */
	protected void tabSelected(Toggle t) {
		tabName.setText(t.getText());
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnProfiles)
			this.showProfile();
	}

	
	/**
	 * Returns at once while a window is open; profiler is reset to null by ProfileOwner when the
	 * window closes, or by removeConfigPanel.
	 */
	private void showProfile() {
		if (profiler != null)
			return;
		try {
			
			// If the firmware lookup returns null, no window opens and profiler stays null, so a
			// later click tries again.
			MTFirmwareData fw=(MTFirmwareData) proxy.getParameter(new MTFirmwareData(100));
			if(fw!=null)
			{
				profiler = new ProfileTransferPanel(super.proxy, "ADX1881",
					true, new ProfileOwner(), fw);
				// The two arrays are matched by position: the current profile first, then user
				// profiles 1 to 5 with their labels.
				profiler.setProfilesList(new Integer[] {
						MTProfileData.CURRENT_PROFILE,
						MTProfileData.USER1_PROFILE,
						MTProfileData.USER2_PROFILE,
						MTProfileData.USER3_PROFILE,
						MTProfileData.USER4_PROFILE,
						MTProfileData.USER5_PROFILE }, new String[] {
						"Current", "User1", "User2", "User3", "User4", "User5" });
				profiler.setVisible(true);
				profiler.setResizable(false);
				profiler.pack();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the superclass teardown first, then closes any open profile window and detaches the
	 * button listener under the panel's own lock.
	 */
	public void removeConfigPanel()
	{
		super.removeConfigPanel();
		synchronized (this)
		{
			if (profiler != null)
			{
				profiler.exit();
				profiler = null;
			}
		
			if (btnProfiles != null)
			{
				btnProfiles.removeActionListener(this);
				btnProfiles = null;
			}
		}
	}
	

	/**
	 * Callback given to the profile window, so it can report closing and compare profile content
	 * through this panel.
	 */
	class ProfileOwner implements ProfileOwnerWindow {
		public void profileWIndowClosed() {
			// Clearing the field here lets showProfile open a new window afterwards.
			profiler = null;
		}

		/**
		 * Check if outgoing and incoming profile content are equal
		 * @param outgoingData
		 * @param incomingData
		 * @return false when no profile window is open
		 */
		public boolean isEquals(Object outgoingData, Object incomingData) {
			// A closed window makes every comparison report unequal.
			if (profiler == null)
				return false;
			return ProfileTransferPanel.isContentEquals(outgoingData,
					incomingData);
		}
	}
	
	
	
	/**
	 * Controls for one AES stream: level and phase for its two channels, then lock, mute and swap
	 * for the stream.
	 */
	class AesProcPanel extends JPanel {

		AesProcPanel(String title, int idxAes) {

			try {
				
				// Channel indices derive from the stream index: stream 3 gives channels 6 and 7 in
				// the level and phase key arrays.
				int idxCh1 = idxAes * 2;
				int idxCh2 = idxAes * 2 + 1;

				setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
				setBorder(BorderFactory.createTitledBorder(BorderFactory
						.createEtchedBorder(), title, TitledBorder.LEADING,
						TitledBorder.TOP, new Font("Lucida Sans",
								Font.PLAIN, 10), MetalLookAndFeel
								.getControlTextColor()));

				InsetPanel pnl = new InsetPanel(10, 0, 0, 0);
				this.add(pnl);
				pnl.setLayout(new MTGridLayout(3, 20));

				JLabel lbl = new JLabel("LEFT");
				lbl.setHorizontalAlignment(SwingConstants.TRAILING);
				lbl.setFont(MTBeanConstants.fnt10);
				pnl.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));
				
				// The slider spans columns 2 to 14 and the phase checkbox columns 15 to 19 of a
				// 20-column grid, so each row fills the width.
				MTSliderH sl1 = (MTSliderH) ADX1881_63.this.insertItem(pnl,
						AUDIO_LVL_KEYS[idxCh1], AUDIO_LVL_KEYS_I[idxCh1], 0, 2,
						1, 13, 5);
				sl1.setFramed(false);

				MTCheckBox chk = (MTCheckBox) ADX1881_63.this.insertItem(pnl, AUDIO_PHASE_KEYS[idxCh1],
						AUDIO_PHASE_KEYS_I[idxCh1],0, 15,1, 5,	2);
				chk.setFramed(false);

				lbl = new JLabel("RIGHT");
				lbl.setHorizontalAlignment(SwingConstants.TRAILING);

				lbl.setFont(MTBeanConstants.fnt10);
				pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 2));

				sl1 = (MTSliderH) ADX1881_63.this.insertItem(pnl, AUDIO_LVL_KEYS[idxCh2],
						AUDIO_LVL_KEYS_I[idxCh2], 1, 2, 1, 13,
						5);
				sl1.setFramed(false);

				chk = (MTCheckBox) ADX1881_63.this.insertItem(pnl, AUDIO_PHASE_KEYS[idxCh2],
						AUDIO_PHASE_KEYS_I[idxCh2],1, 15, 1, 5, 2);
				chk.setFramed(false);
				
				// The stream-level checkboxes in row 2 are indexed by idxAes, not by channel, and
				// take four columns each.
				chk=(MTCheckBox) ADX1881_63.this.insertItem(pnl,AUDIO_LOCK_KEYS[idxAes],AUDIO_LOCK_KEYS_I[idxAes],2,0,1,4,2);
		        chk.setFramed(false);
		        
		        chk=(MTCheckBox) ADX1881_63.this.insertItem(pnl,AUD_MUTE_AES[idxAes],AUD_MUTE_AES_I[idxAes],2,4,1,4,2);
		        chk.setFramed(false);
		        
		        chk=(MTCheckBox) ADX1881_63.this.insertItem(pnl,AUD_SWAP_AES[idxAes],AUD_SWAP_AES_I[idxAes],2,8,1,4,2);
		        chk.setFramed(false);
				
			} catch (Exception e) {
				// A failure leaves a partly filled panel, and the exception is only printed.
				e.printStackTrace();
			}
		}

	}
	
	
	
/**
	 * After all data arrive, adds the GPI tab if the card firmware supports it.
	 */	
	protected void notifyAllDataArrived() {
		// The superclass runs first, so the firmware parameter read by setGPIPanel is requested
		// only after that handling.
		super.notifyAllDataArrived();

		setGPIPanel();
		
	}
	
	
	/**
	 * Set GPI panel
	 */
	protected void setGPIPanel() {
		try {
			MTFirmwareData fwCard = (MTFirmwareData) proxy.getParameter(new MTFirmwareData(
					100));

			// Packs the version into one number: firmware 1.1.0 gives 110 and is accepted, 1.0.9
			// gives 109 and is not; a value of 0 is also accepted.
			int x = fwCard.major * 100 + fwCard.middle * 10 + fwCard.minor;
			if (x >= 110 || x == 0) {
				JPanel pnlGPI = new JPanel();
				pnlGPI.setLayout(new MTGridLayout(10, 1));
				pnlGPI.add(createGPIPanel(), new MTGridLayoutConstraint(0, 0,
						2, 1));
				metaPane.addTab("GPI", pnlGPI);

				// repaint
				metaPane.validate();
				// Any exception, including one from a null firmware result, is caught and ignored,
				// so the GPI tab is just left out.
				metaPane.invalidate();
			}
		} catch (Exception e) {
		}

	}
	

	private JPanel createGPIPanel() throws Exception
	{
		JPanel pnl=new JPanel();
		pnl.setLayout(new MTGridLayout(10,10));
		JPanel pnl2 = this.createGroupPane(pnl,"GPI",1,1,0,2,7,6);
		// Uses insertItem_2 rather than insertItem, unlike every other item in this panel.
		MTComboBox cmbo=(MTComboBox)this.insertItem_2(pnl2,"dGPIEmbedMode","dGPIEmbedMode_INFO",0,0,1,1,7);
		cmbo.setFramed(false);
		
		return pnl;
	}


	
}
