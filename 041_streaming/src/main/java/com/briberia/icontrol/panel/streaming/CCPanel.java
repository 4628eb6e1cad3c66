/*
 * Builds the Closed Caption tab: a VBI mode combo, a display check-box group, a source radio
 * group, odd and even field status items, and four status-configuration combo boxes. Picking a
 * source or display option calls the encoder's panel player directly, while configuration combo
 * changes are queued as encoder parameters through actionPerformed. updateCcErrorConfiguration
 * pushes incoming status into those combos without echoing it back, and setCCAvailable gates the
 * VBI and source controls. Two first-call flags make the first status update and the first
 * availability change behave differently from later ones.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.BChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.streaming.services.EncoderParameterKeys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class CCPanel extends Panel implements ActionListener, EncoderParameterKeys {
	static final String TAB_NAME = "Closed Caption";
	private static final Logger log = Logger.getLogger(CCPanel.class);
	/**
	 * Indexes 0 to 3 are caption channels and 4 to 7 text channels; CCSourceListener depends on
	 * this order.
	 */
	private static String[] CLOSED_CAPTIONNING_SOURCES = { "CC1", "CC2", "CC3", "CC4", "T1", "T2", "T3", "T4" } ;
	/**
	 * Index 0 connects the caption stream and 1 to 3 are the display kinds that CCDisplayListener
	 * and connectCC toggle.
	 */
	private static String[] CLOSED_CAPTIONNING_DISPLAY = { "CC Stream", "CC", "VChip", "XDS" } ;
	private MTComboBox comboxCCVbiMode;
	private BChoice choiceCCDisplay;
	private BChoice choiceCCSource;
	private JButton clearCCBtn;
	private JComboBox ccOddPresentComboBox;
	private JComboBox ccOddErrorComboBox;
	private JComboBox ccEvenPresentComboBox;
	private JComboBox ccEvenErrorComboBox;
	/**
	 * Cleared by the first deferred run in updateCcErrorConfiguration, so only that run queues the
	 * status back.
	 */
	private boolean isFirstCallTo_updateCcErrorConfiguration = true;
	/**
	 * Cleared by setCCAvailable after its first call, which is the only call deferred to the event
	 * thread.
	 */
	private  boolean isFirstTime_IS_CC_AVAILABLE = true;
	private StreamingEncoder m_MainPanel;

	public CCPanel(JTabbedPane parent, StreamingEncoder mainPanel){
		m_Panel = MTGenericPanel.createTab( parent, TAB_NAME, 9, 4 ); // 9 times 4
		m_MainPanel = mainPanel;

		comboxCCVbiMode = (MTComboBox)m_MainPanel.insertItem( m_Panel,
				"ccVbiMode",
				"ccVbiMode_INFO",
				0, 2, 1, 2, 7 );
		try {
			comboxCCVbiMode.setFramed( false );
			comboxCCVbiMode.setUseInset( false );
			comboxCCVbiMode.setCellsForComponents( 1, 2 );
		}
		catch( Exception e ){ log.error( "<init>", e ); }
		
		choiceCCDisplay = new BChoice (CLOSED_CAPTIONNING_DISPLAY, 2, 2, 1, new CCDisplayListener() ) ;
		m_Panel.add( choiceCCDisplay, new MTGridLayoutConstraint(0, 0, 2, 2) ) ;
		m_MainPanel.getPanelComponents().add( choiceCCDisplay );

		choiceCCSource = new BChoice (CLOSED_CAPTIONNING_SOURCES, 4, 2, 0, new CCSourceListener() ) ;
		// Starts the source group on CC1, index 0.
		choiceCCSource.toggleOn(0);
		m_Panel.add( choiceCCSource, new MTGridLayoutConstraint(2, 0, 2, 4) );
		m_MainPanel.getPanelComponents().add( choiceCCSource );
		try {
			choiceCCSource.setDescription( "CC Source" );
			choiceCCDisplay.setDescription( "CC Display" );
		}
		catch( Exception e ){}
		
		// *** STATUS PANEL ***
		// Odd status panel
		JPanel ccOddStatusPanel = StreamingEncoder.createGroupPane( m_Panel,
			"Odd Field", 2, 1,
			4, 0, 2, 2 );
		m_MainPanel.insertItem( ccOddStatusPanel,
				"statusCcOddPresent",
				"statusCcOddPresent_INFO",
				0, 0, 1, 1, 0 );
		m_MainPanel.insertItem( ccOddStatusPanel,
				"statusCcOddError",
				"statusCcOddError_INFO",
				1, 0, 1, 1, 0 );

		// Even status panel
		JPanel ccEvenStatusPanel = StreamingEncoder.createGroupPane( m_Panel,
			"Even Field", 2, 1,
			4, 2, 2, 2 );
		m_MainPanel.insertItem( ccEvenStatusPanel,
				"statusCcEvenPresent",
				"statusCcEvenPresent_INFO",
				0, 0, 1, 1, 0 );
		m_MainPanel.insertItem( ccEvenStatusPanel,
				"statusCcEvenError",
				"statusCcEvenError_INFO",
				1, 0, 1, 1, 0 );

		// CUSTOM STATUS PANEL
		JPanel ccStatusConfigPanel = StreamingEncoder.createGroupPane( m_Panel,
			"CC Status Configuration", 1,2,
			6, 0, 3, 4 );

		// ODD FIELD
		JPanel ccOddConfigPanel = StreamingEncoder.createGroupPane( ccStatusConfigPanel,
			"Odd Field", 2, 3,
			0, 0,
			1, 1 );
		ccOddConfigPanel.add(Panel.createLabel("Presence:"),
                        new MTGridLayoutConstraint (0, 0, 1, 2));
        ccOddConfigPanel.add(Panel.createLabel("Error:"),
                        new MTGridLayoutConstraint (1,0, 1, 2));

		ccOddPresentComboBox = Panel.createStatusComboBox();
		ccOddConfigPanel.add(ccOddPresentComboBox, new MTGridLayoutConstraint(0,2,1,1));

		ccOddErrorComboBox = Panel.createStatusComboBox();
		ccOddConfigPanel.add(ccOddErrorComboBox, new MTGridLayoutConstraint(1,2,1,1));
        // EVEN FIELD
		JPanel ccEvenConfigPanel = StreamingEncoder.createGroupPane( ccStatusConfigPanel,
			"Even Field", 2, 3,
			0, 1,
			1, 1 );
		ccEvenConfigPanel.add(Panel.createLabel("Presence:"),
                        new MTGridLayoutConstraint(0, 0, 1, 2));
        ccEvenConfigPanel.add(Panel.createLabel("Error:"),
                        new MTGridLayoutConstraint(1,0, 1, 2));

		ccEvenPresentComboBox = Panel.createStatusComboBox();
		ccEvenConfigPanel.add(ccEvenPresentComboBox, new MTGridLayoutConstraint(0, 2, 1, 1));

		ccEvenErrorComboBox = Panel.createStatusComboBox();
		ccEvenConfigPanel.add(ccEvenErrorComboBox, new MTGridLayoutConstraint(1,2,1,1));

        // ADD LISTENERS
        	ccOddPresentComboBox.addActionListener(this);
        	ccOddErrorComboBox.addActionListener(this);
	        ccEvenPresentComboBox.addActionListener(this);
        	ccEvenErrorComboBox.addActionListener(this);
	}
	/**
	 * Only keyId 22, the VBI mode combo, is handled here; other ids return false.
	 */
	boolean revertSetting( int keyId, String key )
	{
		switch( keyId )
		{
		case 22:
			 comboxCCVbiMode.processUpdate( key );
			return true;
			
		default:
			return false;
		}
	}
    /**
     * Handles selections in the four configuration combos, matching the event source by identity
     * to pick the parameter key.
     */
    public void actionPerformed( ActionEvent evt )
    {
    	Object source = evt.getSource();
    	
    	if( source == ccOddPresentComboBox || source == ccOddErrorComboBox
    		|| source == ccEvenPresentComboBox || source ==  ccEvenErrorComboBox )
    	{
    		String key = (source == ccOddPresentComboBox) ? "ccOddPresentConfig"
    					: (source == ccOddErrorComboBox) ? "ccOddErrorConfig"
    					: (source == ccEvenPresentComboBox) ? "ccEvenPresentConfig"
    					: "ccEvenErrorConfig";
    		Object item= ((JComboBox)source).getSelectedItem();
    		// Icon identity decides the code: error 3, warning 2, anything else 0; choosing the
    		// warning icon in the even error combo queues ccEvenErrorConfig with 2.
    		int value = (item == Panel.errorIcon) ? 3 :
    					(item == Panel.warningIcon) ? 2 :
    					0;
    		m_MainPanel.queueParameter( key, new Integer( value ) );
    	}
    	else if( source == clearCCBtn )
        	m_MainPanel.queueParameter( "clearCc", null );
    }
    /**
     * Applies a status code arriving for keyId 37 to 40 (odd presence, odd error, even presence,
     * even error) to the matching combo, the reverse of the mapping in actionPerformed: 0 selects
     * the disabled icon, 2 the warning icon and 3 the error icon.
     */
    void updateCcErrorConfiguration( int keyId, int status )
    {
		JComboBox combo =
			(keyId == 37) ? ccOddPresentComboBox :
			(keyId == 38) ? ccOddErrorComboBox :
			(keyId == 39) ? ccEvenPresentComboBox :
			(keyId == 40) ? ccEvenErrorComboBox :
				null;  // continue (check assertion below)
		assert( combo != null );

		// Detaching the panel first keeps the programmatic selection from firing actionPerformed
		// and queuing the same value back to the encoder.
		combo.removeActionListener( this );

		switch( status )
		{
		case 0:
			combo.setSelectedItem( Panel.disabledIcon );
			break;
		case 2:
			combo.setSelectedItem( Panel.warningIcon );
			break;
		case 3:
			combo.setSelectedItem( Panel.errorIcon );
			break;
		default:
			assert( false );
			break;
		}
		final StreamingEncoder me = m_MainPanel;
		
		// Re-attaching is posted with invokeLater, so it happens on the event thread after the
		// selection change above.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				combo.addActionListener( CCPanel.this );
				
				// On the first run only, after a 500 ms pause on the event thread, the received
				// status is queued back under the key ID_INDEXED_KEYS holds at keyId; later runs
				// only re-attach the listener.
				if (isFirstCallTo_updateCcErrorConfiguration ) {
					try {
						Thread.sleep( 500 );
					} catch (InterruptedException ie) {}
		
					isFirstCallTo_updateCcErrorConfiguration = false;
					me.queueParameter( ID_INDEXED_KEYS[ keyId ], new Integer( status ) );
				}
			}
		});
    }
	/**
	 * Passes the connect state to the panel player, then enables or disables the CC, VChip and XDS
	 * options (1 to 3); connecting also selects CC and VChip but leaves XDS unselected.
	 */
	void connectCC(boolean isConnecting) {
	    m_MainPanel.getPanelPlayer().connectCC(isConnecting);
	    if (isConnecting) {
	        // Enable the display options and select CC and VChip
	    	choiceCCDisplay.setEnabled (1,true);
			choiceCCDisplay.setEnabled (2,true);
			choiceCCDisplay.setEnabled (3,true);
			choiceCCDisplay.setSelected (1,true);
			choiceCCDisplay.setSelected (2,true);
	    } else {
	        // Disable the display options
	    	choiceCCDisplay.setEnabled (1,false);
			choiceCCDisplay.setEnabled (2,false);
			choiceCCDisplay.setEnabled (3,false);
	    }
	}
	/**
	 * Maps a radio index to a player channel: 0 to 3 call parseCC with 1 to 4, and 4 to 7 call
	 * parseText with 1 to 4, so T2 at index 5 gives parseText(2). Exceptions from the player are
	 * dropped.
	 */
	private class CCSourceListener implements ItemListener { 
		public void itemStateChanged (ItemEvent ie) {
			Object source = ie.getSource () ;
			if (source instanceof BChoice.RadioButton) {
				BChoice.Button aButton = (BChoice.RadioButton) source ;
				int idx = aButton.getIndex () ;
					try {
					if (idx>=0 && idx<=3) {
						choiceCCSource.toggleOn(idx);
						m_MainPanel.getPanelPlayer().parseCC (idx+1);
					} else if (idx>=4 && idx <=7) {
						choiceCCSource.toggleOn(idx);
						m_MainPanel.getPanelPlayer().parseText (idx-3);
					}
				} catch (Exception e) {}
			}
		}
	}
	/**
	 * Reads the box's new selection and routes it by index: 0 goes through connectCC, 1 shows CC,
	 * 2 VChip, and any other index XDS. Exceptions are logged at debug level.
	 */
	private class CCDisplayListener implements ItemListener { 
		public void itemStateChanged (ItemEvent ie) {
			Object source = ie.getSource () ;
			if (source instanceof BChoice.CheckBox) {
				BChoice.Button aButton = (BChoice.CheckBox) source ;
				int idx = aButton.getIndex () ;
				boolean isSelected = choiceCCDisplay.isSelected(idx);
				try {
					switch (idx) {
						case 0: connectCC(isSelected); break;
						case 1: m_MainPanel.getPanelPlayer().displayCC(isSelected); break;
						case 2: m_MainPanel.getPanelPlayer().displayVChip(isSelected); break;
						default: m_MainPanel.getPanelPlayer().displayXDS(isSelected); break;
					}
				} catch (Exception e) {log.debug ("CCDisplayListener.itemStateChanged", e);}
			}
		}
	}
	/**
	 * Synchronized so the first-call check and the flag update cannot interleave between callers.
	 * Calls after the first apply the enabled state at once on the calling thread.
	 */
	synchronized void setCCAvailable( final boolean val) {
		if (isFirstTime_IS_CC_AVAILABLE) {
			// The first call is posted to the event thread and waits 500 ms there before enabling
			// or disabling the VBI combo and source group.
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					try {
						Thread.sleep( 500 );
					} catch (InterruptedException ie) {}
					comboxCCVbiMode.setEnabled(val);
					choiceCCSource.setEnable(val);
				}
			});
		} else {
			comboxCCVbiMode.setEnabled(val);
			choiceCCSource.setEnable(val);
		}
		isFirstTime_IS_CC_AVAILABLE=false;
	}
}
