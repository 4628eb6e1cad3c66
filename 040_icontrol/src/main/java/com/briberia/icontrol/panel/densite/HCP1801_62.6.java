package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTree;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.densite.tools.MultiZoneDisplay;
import com.briberia.icontrol.panel.tools.OptionPanelListener;

import java.awt.CardLayout;
import java.awt.event.ActionListener;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

public class HCP1801_62 extends MTGenericPanel  implements	HCP1801_0062Interface, 
															CollapsablelayoutListener, 
															GenericTreePopupMenuListener,
															GenericTreePopupMenuProvider,
															GenericTreeSelectionNodeListener,
															AudioScaleControlParent,
															ActionListener,
															GraphRenderer.MousePointerInfoListener,
															OptionPanelListener {

	// enabled texts of the channel panels
	static final String[][]		ONE_CHANNEL;
	/**
	 * Indexed by the selected channel tab of the audio panel.
	 */
	static final String[][]		TWO_CHANNEL;

	// toggle index to parameter index
	static final int[]			TOGGLE_IDX_V_TO_PARAM;
	/**
	 * Indexed by audio toggle index, giving the base parameter to which the channel tab offset is
	 * added.
	 */
	static final int[]			TOGGLE_IDX_A_TO_PARAM;

	JTabbedPane					tabbedPaneMedia;

	// tree
	GenericTree					tree;

	// alarm configuration panels
	JComponent					pnlConfig;
	CardLayout					cl_AlarmConfig;
	VideoPanel					videoPanel;
	OneChannelPanel				noSignalPanel;
	OneChannelPanel				oneChannelPanel;
	TwoChannelPanel				twoChannelPanel;
	ZoneContainer				zoneContainer;
	BlackZone					blackZonePanel;
	FreezeZone					freezeZonePanel;
	AudioPanel					audioPanel;

	// buttons
	JToggleButton[]				tglVideo_525;
	JToggleButton[]				tglVideo_625;
	JToggleButton[]				tglVideo_HD;
	JToggleButton[]				tglAudio;

	/**
	 * Holds "AUDIO", "NO_SIGNAL_PANEL", "VIDEO", "ZONE", a VBI panel key or "BAI_PANEL". Null
	 * sends refreshes to the VBI panel.
	 */
	private String				cl_AlarmControlKey;							// panel key which
																			// follows toggle buttons

	private String				cl_ToggleKey;


	/////////////////////////////////////////////////////////////////////////////
	// Information about tree selection
	/////////////////////////////////////////////////////////////////////////////
	
	private int					treeNodeFormatIndex;						// ie 0 represents 525

	int							selectedTab;
	
	// multiFreeze and multiblack zones panels
	MultiZoneDisplay			pnlFreezeZones;
	MultiZoneDisplay			pnlBlackZones;
	
	// vbi data surveillance panels
	private Slider_VbiAlarmControl vbiPanel_CC_Det;
	private Slider_VbiAlarmControl vbiPanel_CC_Ext;
	private Combobox_VbiAlarmControl vbiPanel_VITC;
	private BasicVbiAlarmControl vbiPanel_WSS;
	private BasicVbiAlarmControl vbiPanel_VLI;
	
	// bai control panel
	private BAI_AlarmControl baiPanel;
	/**
	 * Format index of the last freeze or black selection, or -1 when there has been none.
	 */
	private int lastSelectedFreezeBlack;
	private boolean baiOptEnabled;
	
	/**
	 * Take into account the selected toggle button.
	 */
	
	private void refreshAlarmControl() {
		// which panel is currently active ?
		if ( cl_AlarmControlKey != null ) {
			// the audio panel has the keys of the two other panels
			if ( cl_AlarmControlKey.equals("AUDIO")) {
				// which toggle is selected
				int idxToggle = getSelectedToggleIndex(tglAudio);
				// no toggle selected : nothing to do
				if ( idxToggle != -1 ) {
					// activate this channel panelAudio.tabbedPane_Channels
					int selectedTab = audioPanel.tabbedPane_Channels.getSelectedIndex();
					// A tab index of -1 means no channel tab is selected, so channel tab 0 is
					// used.
					selectedTab = ( selectedTab == -1 )?0:selectedTab;
					AlarmControl pnl;
					int paramIndex[];
					String enabledText[];
					
					// show 1 channel panel
					if ( idxToggle > 4) {
						pnl = oneChannelPanel;
						paramIndex=new int[]{TOGGLE_IDX_A_TO_PARAM[idxToggle]+selectedTab};
						enabledText=ONE_CHANNEL[selectedTab];
					} // show 2 channels panel
					else {
						pnl = twoChannelPanel;
						// Each tab of the two-channel panel covers two consecutive parameters. For
						// example, tab 1 gives base+2 and base+3, where base is the value mapped
						// from the toggle.
						paramIndex=new int[]{TOGGLE_IDX_A_TO_PARAM[idxToggle]+selectedTab*2, TOGGLE_IDX_A_TO_PARAM[idxToggle]+selectedTab*2+1};
						enabledText=TWO_CHANNEL[selectedTab];
					}
					// The panel is selected before its parameters and texts are set, so both refer
					// to the same channel tab.
					audioPanel.setSelectedChannelPanel(pnl);
					pnl.setIndexOfParams(paramIndex);
					pnl.setEnabledText(enabledText);
				}
			}
			// the NO SIGNAL button was pushed
			else if (cl_AlarmControlKey.equals("NO_SIGNAL_PANEL")) {
				// The no-signal panel always uses parameter 107.
				noSignalPanel.setIndexOfParams( new int[]{ 107 } );
			}

			//
			// video or zone panel
			//
			else if ( cl_AlarmControlKey.equals("VIDEO") || cl_AlarmControlKey.equals("ZONE") ) {
				if(cl_ToggleKey!=null){ // if it is filled
					if ( cl_ToggleKey.equals("TOGGLE_VIDEO_525") ) {
						int idxToggle = getSelectedToggleIndex(tglVideo_525);
						// refresh the video panel and set the MBD state
						refreshVideoPanel( idxToggle );
						checkMBD( idxToggle, tglVideo_525.length - 1 );
					}
					else if ( cl_ToggleKey.equals("TOGGLE_VIDEO_625") ) {
						int idxToggle = getSelectedToggleIndex(tglVideo_625);
						// refresh the video panel and set the MBD state
						refreshVideoPanel( idxToggle );
						checkMBD( idxToggle, tglVideo_625.length - 1 );
					}
					else if ( cl_ToggleKey.equals("TOGGLE_VIDEO_HD") ) {
						int idxToggle = getSelectedToggleIndex(tglVideo_HD);
						// refresh the video panel and check update of MDB button behavior
						refreshVideoPanel( idxToggle );
						checkMBD( idxToggle, tglVideo_HD.length - 1 );
					}
				}
			}
			
			//
			// general or VBI panels
			//
			else {    // toggles
					if( cl_ToggleKey.equals("TOGGLE_GENERAL")){
						// The general toggle replaces the active panel key, so the next refresh
						// dispatches on the newly chosen panel.
						cl_AlarmControlKey = getSelectedGeneralToggleKey();
						cl_AlarmConfig.show(pnlConfig, cl_AlarmControlKey);
						pnlConfig.repaint();
					}
					else {
						refreshVBIPanel();
					}
			}
		}
		else { // allows empty key to select the VBI panel
			// A null panel key falls through to the VBI panel for the current format.
			refreshVBIPanel();
		}
	}

	/**
	 * idxMBD is the last toggle of the format's row. Tab 5 is brought forward only when the BAI
	 * option is enabled and that last toggle is selected.
	 */
	private void  checkMBD( int idxToggle, int idxMBD ) {
		// BAI option enabled and MBD toggle selected : show the MBD tab
		if ( baiOptEnabled && ( idxToggle == idxMBD ) )
			tabbedPaneMedia.setSelectedIndex( 5 );					
	}



	/**
	 * Toggles 0 to 2 show the video panel, 3 shows freeze zones, 4 shows black zones, and later
	 * toggles show VBI. An index of -1 (nothing selected) changes nothing.
	 */
	private void refreshVideoPanel( int idxToggle ) {
		// is one video button activated ?
		if ( idxToggle != -1 ) {
			// show the VIDEO panel
			if( idxToggle <= 2 ) {
				cl_AlarmControlKey = "VIDEO";
				cl_AlarmConfig.show(pnlConfig, cl_AlarmControlKey);
				pnlConfig.repaint();
				videoPanel.setIndexOfParams( new int[]{TOGGLE_IDX_V_TO_PARAM[idxToggle]});
			}
			// show the ZONE panel
			else if(( idxToggle == 3 ) || ( idxToggle == 4 )){
				cl_AlarmControlKey = "ZONE";
				cl_AlarmConfig.show(pnlConfig, cl_AlarmControlKey);
				pnlConfig.repaint();
				
				int selectedTab = zoneContainer.tabbedPane_Zones.getSelectedIndex();
				selectedTab = ( selectedTab == -1 )?0:selectedTab;
				ZonePanel pnl;
				int paramIndex[];
				String zoneKey;
				
				if ( idxToggle == 3 ) { // freeze zones
					pnl= freezeZonePanel;
					// Freeze zones use parameter 108 plus the zone tab, so tab 2 gives 110.
					paramIndex=new int[]{108+selectedTab};
					zoneKey=ZONES_FREEZE[selectedTab];
					pnlFreezeZones.setZoneSelected( selectedTab, true );					
				}
				else {
					pnl = blackZonePanel;
					// Black zones use parameter 112 plus the zone tab, so tab 2 gives 114.
					paramIndex=new int[]{112+selectedTab};
					zoneKey=ZONES_BLACK[selectedTab];
					pnlBlackZones.setZoneSelected( selectedTab, true );					
				}
				zoneContainer.setSelectedChannelPanel(pnl);
				pnl.refreshZone_INFO();
				pnl.setZoneParamKey(zoneKey);
				pnl.setIndexOfParams(paramIndex);
				
				// show zones display
				refreshDisplayZone();
				// Called with false, the selected freeze or black button moves the media tab, not
				// the other way round.
				checkZonesSelectionTab( false );
			}
			// show the VBI panels
			else {
				refreshVBIPanel();
			}
		}
	}

	/**
	 * Keeps media tabs 3 and 4 in step with freeze button 3 and black button 4. When fromTab is
	 * true the tab drives the buttons; otherwise the buttons drive the tab.
	 */
	private void checkZonesSelectionTab( boolean fromTab ) {
		JToggleButton btns[] = null;
		int tab = tabbedPaneMedia.getSelectedIndex();
		boolean refreshTree = false;
		// specific node selection :make Freeze/Black buttons available
		if ( treeNodeFormatIndex == 0 ) 		btns = tglVideo_525; 
		else if ( treeNodeFormatIndex == 1 ) 	btns = tglVideo_625; 
		else if ( treeNodeFormatIndex == 2 ) 	btns = tglVideo_HD; 
		else if ( treeNodeFormatIndex == 3 ) 	btns = tglVideo_HD; 
		else {   // group selection : check if a selection had been made to select the right freeze/black button
			// On a group node, the format of the last freeze or black selection is reused. A value
			// of -1 means there has been none yet, and nothing changes.
			if ( lastSelectedFreezeBlack != -1 ) {
				refreshTree = true;
				if ( lastSelectedFreezeBlack == 0 ) 		
					btns = tglVideo_525;
				else if ( lastSelectedFreezeBlack == 1 ) 	
					btns = tglVideo_625;
				else if ( lastSelectedFreezeBlack == 2 ) 	
					btns = tglVideo_HD;
				else if ( lastSelectedFreezeBlack == 3 ) 	
					btns = tglVideo_HD;				
			}
			else 
				return;
		}
		if ( ( btns != null ) && ( tab != -1 ) ) {
			if ( fromTab ) {
				if ( refreshTree ) {
					// Reselects the tree row of the remembered format, at row index format+3 under
					// path {0,1}.
					tree.selectRow( new int[]{0,1}, lastSelectedFreezeBlack+3 );
				}
				if ( ( tab == 3 ) && ( !btns[3].isSelected() ) ) 
					btns[3].setSelected( true );
				else if ( ( tab == 4 ) && ( !btns[4].isSelected() ) ) 
					btns[4].setSelected( true );						
			}
			else {
				if( ( tab == 4 ) && ( btns[3].isSelected() ) ) 
					tabbedPaneMedia.setSelectedIndex( 3 );
				else if( ( tab == 3 ) && ( btns[4].isSelected() ) ) 
					tabbedPaneMedia.setSelectedIndex( 4 );
			}
			// Remembered so that a later group selection can find the matching row of buttons.
			lastSelectedFreezeBlack = treeNodeFormatIndex;
		}
	}

	/////////////////////////////////////////////////////////
	// Here is the code about VBI settings
	/////////////////////////////////////////////////////////

	private void refreshVBIPanel() {
		// Format indices 2 and 3 share the HD toggles but have separate VBI keys.
		if ( treeNodeFormatIndex == 0 )
			refreshVBIPanel_525();
		else if ( treeNodeFormatIndex == 1 )
			refreshVBIPanel_625();
		else if ( treeNodeFormatIndex == 2 )
			refreshVBIPanel_1080();
		else if ( treeNodeFormatIndex == 3 )
			refreshVBIPanel_720();
	}

	private void refreshVBIPanel_525() {
		// VBI toggles start at index 5, so subtracting 5 maps them to 0 and up. With no selection,
		// -1 becomes -6 and matches no branch.
		int idxToggle = getSelectedToggleIndex(tglVideo_525) - 5; 
		// vbi data detected
		if ( idxToggle == 0 ) {
			cl_AlarmControlKey = "VBI_PANEL_CC_DETECT";
			vbiPanel_CC_Det.setKeys(
						FORMAT_PREFIX[0] + "vCCPresAlarm_E",
						FORMAT_PREFIX[0] + "vCCPresAlarm_D",
						FORMAT_PREFIX[0] + "vCCPresAlarm_E_INFO",
						FORMAT_PREFIX[0] + "vCCPresAlarm_D_INFO"
			);
		}
		// vbi data extracted
		if ( idxToggle == 1 ) {
			cl_AlarmControlKey = "VBI_PANEL_CC_EXTRACT";
			vbiPanel_CC_Ext.setKeys(
						FORMAT_PREFIX[0] + "vCCTextAlarm_E",
						FORMAT_PREFIX[0] + "vCCTextAlarm_D",
						FORMAT_PREFIX[0]  + "vCCTextAlarm_E_INFO",
						FORMAT_PREFIX[0] + "vCCTextAlarm_D_INFO"
			);
		}
		// vbi data VLI
		else if ( idxToggle == 2 )
		{
			cl_AlarmControlKey = "VBI_PANEL_VLI";
			vbiPanel_VLI.setKeys(
					FORMAT_PREFIX[0] + "vVLI_E",
					FORMAT_PREFIX[0] + "vVLI_E_INFO"

			);
			vbiPanel_VLI.setKeys_X(
					FORMAT_PREFIX[0] + "vVLIExtract",
					FORMAT_PREFIX[0] + "vVLIExtract_INFO"
			);
		}
		// vbi data VITC
		else if ( idxToggle == 3 ) {
			cl_AlarmControlKey = "VBI_PANEL_VITC";
			vbiPanel_VITC.setKeys(
					FORMAT_PREFIX[0] + "vVITC_E",
					FORMAT_PREFIX[0] + "vVITC_Line",
					FORMAT_PREFIX[0] + "vVITC_E_INFO",
					FORMAT_PREFIX[0] + "vVITC_Line_INFO"
			);
			vbiPanel_VITC.setKeys_X(
					FORMAT_PREFIX[0] + "vVITCExtract",
					FORMAT_PREFIX[0] + "vVITCExtract_INFO"
			);
			// The line selector combo is shown for VITC.
			vbiPanel_VITC.combo.setVisible(true);
		}
		// vbi data BAI
		else if ( idxToggle == 4 )
		{
			cl_AlarmControlKey = "BAI_PANEL";
			baiPanel.setKeys(
					FORMAT_PREFIX[0] + "vBAI_D",
					FORMAT_PREFIX[0] + "vBAI_D_INFO", 
					FORMAT_PREFIX[0] + "vBAI_V",
					FORMAT_PREFIX[0] + "vBAI_V_INFO");				
		}
		// Now really show the panel
		if ( cl_AlarmControlKey != null ) {
			cl_AlarmConfig.show( pnlConfig, cl_AlarmControlKey );
			pnlConfig.repaint();
		}
	}

	private void refreshVBIPanel_625() {
		int idxToggle = getSelectedToggleIndex(tglVideo_625) - 5;

		// The 625 order differs from 525. Here 0 is WST, 1 VLI, 2 WSS, 3 VITC and 4 BAI. The WST
		// panel gets no keys.
		if ( idxToggle == 0 ) { // vbi data detected : useless in case of teletext.
			cl_AlarmControlKey = "VBI_PANEL_WST";
		}
		// vbi data VLI
		if ( idxToggle == 1 ) {
			cl_AlarmControlKey = "VBI_PANEL_VLI";
			vbiPanel_VLI.setKeys(
					FORMAT_PREFIX[1] + "vVLI_E",
					FORMAT_PREFIX[1] + "vVLI_E_INFO"
				);
			vbiPanel_VLI.setKeys_X(
					FORMAT_PREFIX[1] + "vVLIExtract",
					FORMAT_PREFIX[1] + "vVLIExtract_INFO"
				);
		}
		// vbi data WSS
		else if ( idxToggle == 2 ) {
			cl_AlarmControlKey = "VBI_PANEL_WSS";
			vbiPanel_WSS.setKeys(
					FORMAT_PREFIX[1] + "vWSS_E",
					FORMAT_PREFIX[1] + "vWSS_E_INFO"
				);
			vbiPanel_WSS.setKeys_X(
					FORMAT_PREFIX[1]  + "vWSSExtract",
					FORMAT_PREFIX[1] + "vWSSExtract_INFO"
				);
		}
		// vbi data VITC
		else if ( idxToggle == 3 ) {
			cl_AlarmControlKey = "VBI_PANEL_VITC";
			vbiPanel_VITC.setKeys(
						FORMAT_PREFIX[1] + "vVITC_E",
						FORMAT_PREFIX[1] + "vVITC_Line",
						FORMAT_PREFIX[1] + "vVITC_E_INFO",
						FORMAT_PREFIX[1] + "vVITC_Line_INFO"
					);
			vbiPanel_VITC.setKeys_X(
					FORMAT_PREFIX[1] + "vVITCExtract",
					FORMAT_PREFIX[1] + "vVITCExtract_INFO"
				);
				vbiPanel_VITC.combo.setVisible(true);
		}
		// vbi data BAI
		else if ( idxToggle == 4 ) {
			cl_AlarmControlKey = "BAI_PANEL";
			baiPanel.setKeys(
					FORMAT_PREFIX[1] + "vBAI_D",
					FORMAT_PREFIX[1] + "vBAI_D_INFO",
					FORMAT_PREFIX[1] + "vBAI_V",
					FORMAT_PREFIX[1] + "vBAI_V_INFO"
				);				
		}
		if ( cl_AlarmControlKey != null ) {
			cl_AlarmConfig.show( pnlConfig, cl_AlarmControlKey );
			pnlConfig.repaint();
		}
	}
	
	private void refreshVBIPanel_1080() {
		// HD formats pass their format index, 2 for 1080 and 3 for 720.
		refreshVBIPanel_HD( 2 );			
	}

	private void refreshVBIPanel_720() {
		refreshVBIPanel_HD( 3 );	
	}
}
