package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AlmPlayer;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControl;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplay;
import com.briberia.icontrol.panel.densite.tools.ThumbnailPlayer;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.mbd.MBDViewer;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTProfileData;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Configuration panel for HCP1801: a thumbnail player with streaming controls, eight RALM audio
 * meters sharing one scale, profile transfer, and MBD backup settings.
 */
public class HCP1801_62 extends MTGenericPanel implements 
    HCP1801_0062Interface, CollapsablelayoutListener, 
    GenericTreePopupMenuListener, GenericTreePopupMenuProvider,
    GenericTreeSelectionNodeListener,
    AudioScaleControlParent, ActionListener, GraphRenderer.MousePointerInfoListener,
    OptionPanelListener {
        
    /**
     * Callback for the profile window; its answers depend on whether the profiler field is still
     * set.
     */
    class ProfileOwner implements ProfileOwnerWindow {
        
        public void profileWIndowClosed() {
            // Clearing the field lets showProfile open a new window, since it returns early while
            // one is still referenced.
            profiler = null;
        }
        
        public boolean isEquals(Object outgoingData, Object incomingData) {
            // Once the window has closed, contents are never reported as equal.
            if (profiler == null) return false;
            return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
        }
    }
    
    static String[] ALM_PLAYER_TXT;
    
    ItemListener itemListener;
    
    JPanel panelInfo;

    GenericTree tree;
    AlarmPanel alarmPanel;
    
    // push & video selection
      
    private int validVideoFormat;
    
    int thumbSize;
    JPanel pnlThumbnail;
    JPanel pnlALM;
       
    // thumbnail  
    ThumbnailPlayer thPlayer;
    boolean mediaPlayerStarted;    
    CustomizedRadio mmRadio;
    int mmDisplay;
    int streamEnableVal = -1;
    String[] mmRadioLabels;
    boolean[] mmRadioStates;
    
    // player sizes, indexed by video format and thumbnail size
    static final int[][] WIDTH_PLAYER;
    static final int[][] HEIGHT_PLAYER;    
    
    SelectionListenerImpl selListener;
     
    
    // stream connections
    CheckBox2 chkTakeControl;    
    
    // ALM balistics
    AudioScaleControl asc;
    
   
    // AlmPlayer
    AlmPlayer[] vuMeters;
    
    // VU-METERS
    CustomizedRadio[] mmAlmRadio;
    int[] mmAlmDisplay;    
    JButton btnReset;
    int[] meterStatus;
    

    // profiler
    JButton btnProfiles;
    ProfileTransferPanel profiler;
    
    MultiZoneDisplay pnlFreezeZones;
    MultiZoneDisplay pnlBlackZones;
    
    private JCheckBox chkDisplayhCC;
    private JCheckBox chkDisplayhXDS;
    
    private GraphRenderer view;
    private OptionPanel oppMBD;
    private JButton btnOpenMBD;
    private JPanel pnlTake;
    private MBDViewer mbdView;
    
    // MBD backup
    private JComboBox cmbBackupDay;
    private JComboBox cmbBackupHour;
    private JTextField txtBackupFileNamePrefix;
    private JButton btnApply;
    private JCheckBox cmbBackupEnabled;
    
    
    // setup thumbnail panel
    private void setupThumbnailPanel(JPanel pnlThumbnailPlayer) {
        
        // -1 means no thumbnail size yet, so resizePlayer does nothing until it is set.
        thumbSize = -1;
        
        pnlThumbnail.setLayout(new MTGridLayout(8, 6));
        
        // insert gui components to this pane
        
        insertItem(pnlThumbnail, "vThumb_M", "vThumb_M_INFO", 0, 0, 2, 2, 4);
        
        insertItem(pnlThumbnail, "vThumb_F", "vThumb_F_INFO", 0, 2, 2, 2, 4);
        
        // A setup failure on the combo is printed and the rest of the panel still builds.
        MTComboBox cmb = (MTComboBox)insertItem(pnlThumbnail, "vThumb_Q", "vThumb_Q_INFO", 2, 0, 1, 3, 7);
        
        try {
            
            cmb.setFramed(false);
            cmb.setCellsForComponents(3,5);
            cmb.setTitle("Quality");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        
        cmb = (MTComboBox)insertItem(pnlThumbnail, "vThumb_R", "vThumb_R_INFO", 2, 3, 1, 3, 7);
        
        try {
            cmb.setFramed(false);
            cmb.setCellsForComponents(3,5);
            cmb.setTitle("Refresh Rate");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
              
                
        // video channel 
        thPlayer = new ThumbnailPlayer("HCP1801");
        pnlThumbnailPlayer.add(thPlayer);
              
        selListener = new SelectionListenerImpl();
                
        // insert thumbnail enable/disable radio button
        mmRadio = new CustomizedRadio("Player", 2, 1, new int[][] 
        { {0,0}, {1,0} });
        mmRadioLabels = new String[] { "OFF", "Thumbnail" };
        // Both options start enabled until the stream state arrives.
        mmRadioStates = new boolean[] { true, true };
        mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);
        // Starts on OFF, matching the default mmDisplay of 0, so no player runs at first.
        mmRadio.updateValue(new int[]{ 0 });
        mmRadio.addSelectionListener(selListener);
        
        pnlThumbnail.add(mmRadio, new MTGridLayoutConstraint(0, 4, 2, 2));
        
        // streaming take control
        pnlTake = new JPanel();
        pnlTake.setLayout(new BoxLayout(pnlTake, BoxLayout.X_AXIS));
        TitledBorder takeBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Streaming priority control", TitledBorder.DEFAULT_POSITION, TitledBorder.DEFAULT_JUSTIFICATION, MTBeanConstants.fnt10, null);
        pnlTake.setBorder(takeBorder);
        pnlThumbnail.add(pnlTake, new MTGridLayoutConstraint(3, 0, 2, 6));
        chkTakeControl = new CheckBox2("Take control from slot [N/A]", 1, 1, 0, 0, false, null);
        chkTakeControl.addSelectionListener(selListener);
        pnlTake.add(chkTakeControl);
        
        // CC
        chkDisplayhCC = new JCheckBox("Display CC");
        chkDisplayhXDS = new JCheckBox("Display XDS");
        chkDisplayhCC.setFont(MTBeanConstants.fnt10);
        chkDisplayhXDS.setFont(MTBeanConstants.fnt10);
        
        // itemListener must be set before this runs, or the checkboxes get no listener.
        chkDisplayhCC.addItemListener(itemListener);
        chkDisplayhXDS.addItemListener(itemListener);
        
        pnlThumbnail.add(chkDisplayhCC, new MTGridLayoutConstraint(5, 0, 1, 3));
        pnlThumbnail.add(chkDisplayhXDS, new MTGridLayoutConstraint(6, 0, 1, 3));
          
    }
    
    private void processCCTextDependents(boolean b) {
        chkDisplayhCC.setEnabled(b);
        chkDisplayhXDS.setEnabled(b);
        // Disabling also clears both selections, so no overlay stays selected while the controls
        // are disabled.
        if (b == false) {
            chkDisplayhCC.setSelected(false);
            chkDisplayhXDS.setSelected(false);
        }
    }
    
    private void ccDisplay() {
        // The player takes CC as an int flag (1 or 0) but XDS as a boolean.
        thPlayer.setDisplayCC(chkDisplayhCC.isSelected() ? 1 : 0);
    }
    
    
    /**
     * One listener serves the thumbnail radio, the take-control checkbox and the eight RALM
     * radios.
     */
    class SelectionListenerImpl implements SelectionListener {

        public void select(SelectableObject source, int selectedIndex) {
            
            // Sources are checked in order; anything that matches none of them is ignored.
            if (source == mmRadio) {
                mmDisplay = selectedIndex;
                processMMClick();
                return;
            }
            
                      
            if (source == chkTakeControl) {
                // The selected index of the checkbox is forwarded as the SET value.
                chProxyProcessorTake.setServiceParam("SET", new Integer(selectedIndex));
                return;
            }
            
            int i, idx = -1;
            
            // At most one radio matches, since each array slot holds a distinct radio.
            for (i = 0; i < 8; i++) {
                if (source == mmAlmRadio[i])
                    idx = i;
            }
           
            if (idx == -1) return;
            
            // The same index addresses mmAlmDisplay, mmAlmRadio, vuMeters and meterStatus.
            mmAlmDisplay[idx] = selectedIndex;
            processAlmMMClick(idx);
        }
    }
    
    private void xdsDisplay() {
        thPlayer.setDisplayXDS(chkDisplayhXDS.isSelected());
    }
    
    private void processMMClick() {
           
        // The radio is set from mmDisplay so it always shows the value acted on below.
        mmRadio.updateValue(new int[]{ mmDisplay });
        
        // 0 stops the player; 1 or 2 start it only if it is not already running, so repeated
        // selections never start it twice.
        if (mmDisplay == 0) {
            thPlayer.stop();
            mediaPlayerStarted = false;
        }
        else if ((mmDisplay == 1 || mmDisplay == 2) && !mediaPlayerStarted) {
            mediaPlayerStarted = true;
            thPlayer.start();
        }
    }
       
    private void refreshMMRadio() {
        // abilita e disabilita radiobutton
        mmRadioStates = new boolean[] { true, streamEnableVal == 0 ? false : true };        
        mmRadio.updateGui(mmRadioLabels, mmRadioStates, true);        
        mmRadio.updateValue(new int[]{ mmDisplay });
    }
    
     
    // process video
    private void processVideo() {
        
        // -1 means the stream state has not arrived yet, so the radio and player are left alone.
        if (streamEnableVal == -1) return;
        
        if (streamEnableVal == 0) {
            // se lo stream è stato disabilitato
            
            if (mmDisplay != 0) {
                // Forcing OFF and stopping the player keeps mmDisplay, the player and
                // mediaPlayerStarted consistent once streaming is disabled.
                mmDisplay = 0;
                thPlayer.stop();
                mediaPlayerStarted = false;
           }
           refreshMMRadio();
        }
        else if (streamEnableVal != 0) {
            refreshMMRadio();
        }
    }
     
    
    private void resizePlayer() {
        
        // thumbSize stays -1 until a size is known; both tables are indexed
        // [validVideoFormat][thumbSize], so indexing with -1 would throw.
        if (thumbSize == -1) return;
        
        thPlayer.setPlayerSize(WIDTH_PLAYER[validVideoFormat][thumbSize], HEIGHT_PLAYER[validVideoFormat][thumbSize]);
    }
    
    
    // ALM -------------------------------------------------------------------------------------------
    
    
    private void setupALM(JPanel pnlPlayer) {
       
        pnlALM.setLayout(new MTGridLayout(12, 4));
        
        // -1 marks a channel whose status is not yet known; processAudio ignores such channels.
        meterStatus = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
        mmAlmDisplay = new int[] { -1, -1, -1, -1, -1, -1, -1, -1 };
        mmAlmRadio = new CustomizedRadio[8];
        
        btnReset = new JButton("Reset all overload counters");
        btnReset.setFont(MTBeanConstants.fnt10);
        btnReset.addActionListener(this);
        btnReset.setMargin(new Insets(0, 0, 0, 0));
               
        pnlPlayer.setLayout(new GridLayout(1, 8));
        
        vuMeters = new AlmPlayer[8];
        
        // Meter 0 owns the audio scale; the other seven are built on its scale, so a change made
        // through asc reaches all eight.
        vuMeters[0] = new AlmPlayer("HCP1801_1");
        vuMeters[0].setPlayerSize(60,300);
        vuMeters[0].setHorizontalRendererAlignment(0);      
        pnlPlayer.add(vuMeters[0]);
       
        for (int i = 1; i < 8; i++) {
            vuMeters[i] = new AlmPlayer("HCP1801_" + i, vuMeters[0].getAudioScale());
            vuMeters[i].setPlayerSize(60,300);
            vuMeters[i].setHorizontalRendererAlignment(0);      
            pnlPlayer.add(vuMeters[i]);
        }
       
       
        String[] names = { "AES1", "AES2", "AES3", "AES4", "AES5", "AES6", "AES7", "AES8" };
        
        JPanel pnlClient = new JPanel();
        pnlClient.setLayout(new BoxLayout(pnlClient, BoxLayout.X_AXIS));
        
        JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.setFont(MTBeanConstants.fnt10);
        pnlClient.add(tabbedPane);
        
        JPanel pnlActivation = new JPanel();
        tabbedPane.addTab("RALM Connections", pnlActivation);
        pnlActivation.setLayout(new MTGridLayout(6, 4));
        
        for (int i = 0; i < 8; i++) {
            mmAlmRadio[i] = new CustomizedRadio(names[i], 2, 1, new int[][] 
            { {0,0}, {1,0} });
            String[] lbls = { "OFF", "RALM" };
            boolean[] stats = { true, true };
            mmAlmRadio[i].updateGui(lbls, stats, true);
            mmAlmRadio[i].updateValue(new int[]{ 0 });
            mmAlmRadio[i].addSelectionListener(selListener);
            // Radios 0-3 go on row 0 and radios 4-7 on row 2, in column i % 4; radio 5, for
            // example, sits at row 2, column 1.
            pnlActivation.add(mmAlmRadio[i], new MTGridLayoutConstraint(i < 4 ? 0 : 2, i % 4, 2, 1));
        }
        
        pnlActivation.add(btnReset, new MTGridLayoutConstraint(4, 1, 1, 2));
        
        // The control edits meter 0's scale, which the other meters share, with this panel as its
        // AudioScaleControlParent.
        asc = new AudioScaleControl(vuMeters[0].getAudioScale(), this, true);
        
        JPanel pnlBalistics = new JPanel();
        pnlBalistics.setLayout(new com.briberia.icontrol.beans.MTGridLayout(6,1));
        pnlBalistics.add(asc, new com.briberia.icontrol.beans.MTGridLayoutConstraint(0,0,3,1));
        tabbedPane.addTab("Meter Balistics Config", pnlBalistics);
        
        pnlALM.add(pnlClient, new MTGridLayoutConstraint(0, 0, 8, 4));
        
        JPanel pnlCardControl = createGroupPane(pnlALM, "RALM Remote Control (Max 4 Pairs)", 3, 4, 8, 0, 4, 4);
        				 
        MTCheckBox ch; 
        MTComboBox cmb;
        
	   try {

            // check boxes
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_1", "aMeter_E_1_INFO", 0, 0, 1, 1, 2);
			ch.setFramed(false);
				
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_2", "aMeter_E_2_INFO", 0,1,1,1,2);
			ch.setFramed(false);
			
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_3", "aMeter_E_3_INFO", 0,2,1,1,2);
			ch.setFramed(false);
			
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_4", "aMeter_E_4_INFO", 0,3,1,1,2);
			ch.setFramed(false);
			
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_5", "aMeter_E_5_INFO", 1,0,1,1,2);
			ch.setFramed(false);
			
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_6", "aMeter_E_6_INFO", 1,1,1,1,2);
			ch.setFramed(false);
					
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_7", "aMeter_E_7_INFO", 1,2,1,1,2);
			ch.setFramed(false);
			
			ch = (MTCheckBox)(Object)insertItem(pnlCardControl, "aMeter_E_8", "aMeter_E_8_INFO", 1,3,1,1,2);
			ch.setFramed(false);
          
			cmb = (MTComboBox)insertItem(pnlCardControl, "aMeter_freq", "aMeter_freq_INFO", 2,0,1,2,7);
			cmb.setFramed(false);
			cmb.setUseInset(false);			
				
		} catch (Exception e) {
			e.printStackTrace();
		}         
    }
    
    public void refreshScale() {
        
        for (int i = 0; i < 8; i++) {
            // All eight meters are redrawn because they share one scale.
            vuMeters[i].refreshScale();
        }
    }
    
    public void setAudioScaleIndex(int scaleIdx) {
        vuMeters[0].setAudioScaleIndex(scaleIdx);
         
        for (int i = 1; i < 8; i++) {
            vuMeters[i].setAudioScaleIndex(scaleIdx);
        }
    }
     
    
    private void processAlmMMClick(int i) {
           
        mmAlmRadio[i].updateValue(new int[]{ mmAlmDisplay[i] });
        
        if (mmAlmDisplay[i] == 0) {            
            vuMeters[i].stop();
        }
        else if (mmAlmDisplay[i] == 1) {            
            vuMeters[i].start();
        }
    }
       
    private void refreshAlmMMRadio(int idx) {
        // abilita e disabilita radiobutton
        boolean[] b = { true, meterStatus[idx] == 0 ? false : true };  
        // The RALM option is enabled unless the status is 0; labels come from ALM_PLAYER_TXT.
        mmAlmRadio[idx].updateGui(ALM_PLAYER_TXT, b, true);           
    }
        
    // audio enable/disable 
    private void processAudio(int idx) {
        
        // Status -1 means not yet known, so nothing changes.
        if (meterStatus[idx] == -1) return;
        
        // A disabled channel is forced to OFF, its meter stopped, and its RALM option greyed out.
        if (meterStatus[idx] == 0) {    
            // stream disabled
            mmAlmDisplay[idx] = 0;
            processAlmMMClick(idx);
            refreshAlmMMRadio(idx);
        }
        else if (meterStatus[idx] == 1) {
            refreshAlmMMRadio(idx);
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnProfiles) {
            showProfile();
        }
        else if (e.getSource() == btnReset) {
            for (int i = 0; i < 4; i++) {
                try {
                    // Each meter's failure is swallowed so the remaining meters are still reset.
                    vuMeters[i].resetCounter();
                }
                catch(Exception ex) {
                }
            }
        }
        else if(e.getSource() == btnOpenMBD) {
            openMBD();
        }
        else if (e.getSource() == btnApply) {
        	// Leading and trailing spaces are dropped from the prefix before it is sent.
        	String prefix = txtBackupFileNamePrefix.getText();
        	prefix = prefix.trim();
        	
        	int cmbBackupDay_tmp = cmbBackupDay.getSelectedIndex();
        	int cmbBackupHour_tmp = cmbBackupHour.getSelectedIndex();
        	int cmbBackupEnabled_tmp = cmbBackupEnabled.isSelected() ? 1 : 0;
        	
        	try {
				// Values go in the order prefix, enabled flag (1 or 0), day index, hour index;
				// indices are sent rather than item text, and an empty selection gives -1.
				setParameter("dMbdSaveEnabled", "SET", new Object[] {prefix, new Integer(cmbBackupEnabled_tmp), new Integer(cmbBackupDay_tmp), new Integer(cmbBackupHour_tmp) } );
			} catch (Exception ex) {
				// A failure is only logged; the fields keep what the user entered.
				log.error("actionPerformed" + ex);
			}
        }
    }
    
    private void showProfile() {
        // Only one profile window at a time; ProfileOwner.profileWIndowClosed clears the field
        // when that window closes.
        if (profiler != null) return;
        try {
            MTFirmwareData fw;
            // No window is opened when the proxy returns no firmware data.
            fw = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
            if (fw != null) {
                profiler = new ProfileTransferPanel(super.proxy, "HCP1801", true, new ProfileOwner(), fw);
                profiler.setProfilesList(
	                new Integer[] { 
	                    MTProfileData.CURRENT_PROFILE,
	                    MTProfileData.USER1_PROFILE,
	                    MTProfileData.USER2_PROFILE,
	                    MTProfileData.USER3_PROFILE,
	                    MTProfileData.USER4_PROFILE,
	                    MTProfileData.USER5_PROFILE
                    },
	                new String[] {
                        "Current",
                        "User1",
                        "User2",
                        "User3",
                        "User4",
                        "User5"
	                }
                );
                profiler.setCompareExtraParameters(true);
                profiler.setVisible(true);
                profiler.setResizable(false);
                profiler.pack();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    
    public void removeConfigPanel() {
        
        
        // thumbnail
        synchronized(this) {
            if (profiler != null) {
                profiler.exit();     
            }
            
            thPlayer.cleanUp();
            thPlayer = null;
            
            chkTakeControl.addSelectionListener(null);
            chkTakeControl.killIt();
                      
            mmRadio.addSelectionListener(null);
            mmRadio.killIt();
            
            for (int i = 0; i < mmAlmRadio.length; i++) {
                mmAlmRadio[i].addSelectionListener(null);
                mmAlmRadio[i].killIt();
            }
            
            asc.cleanUp();
            asc = null;         
            
            for (int i = 0; i < vuMeters.length; i++) {
                vuMeters[i].cleanUp();
                vuMeters[i] = null;
            }
            btnReset.removeActionListener(this);
            
            // These components may never have been created, hence the null checks.
            if(btnProfiles != null) {
                btnProfiles.removeActionListener(this);
            }
            
            if(tree != null) {
            	destroyTree();
            }
            
            alarmPanel.cleanUp();
            alarmPanel = null;
            
            pnlFreezeZones.cleanUp();
            pnlBlackZones.cleanUp();
            
            if(view != null) {
                view.cleanUp();
                view = null;
            }
            
            if(oppMBD != null) {
                oppMBD.setOptionPanelListener(null);
                oppMBD = null;
            }
            
            if(btnApply != null) {
            	btnApply.removeActionListener(this);
            }
            
            if(btnOpenMBD != null) {
            	btnOpenMBD.removeActionListener(this);
            }
            
            if(mbdView != null) {
            	mbdView.close();
            	mbdView = null;
            }
        }
     
        // si può uscire
        super.removeConfigPanel();
    }
    
    public void addInfoTab(JPanel pnl, String tabName) {
        // Only the panel is kept; tabName is not used here.
        panelInfo = pnl;
    }
    
}// end class
