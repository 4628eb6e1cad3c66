/*
 * Builds the Audio tab of the streaming encoder settings, placing an audio-enable check box and an
 * encoding combo box through the main panel's insertItem and keeping references to both. The
 * encoder then uses setIsAudioEnabled to gate the check box and revertSetting to refresh either
 * control from a parameter key.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.streaming.services.EncoderParameterKeys;

import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

class AudioPanel extends Panel implements EncoderParameterKeys {
	private static final Logger log = Logger.getLogger(AudioPanel.class);
	static final String TAB_NAME = "Audio";
	private MTCheckBox checkBoxIsAudioEnabled;
	private MTComboBox comboxAudioGroupSettings;

	public AudioPanel(JTabbedPane parent, StreamingEncoder mainPanel){
		super();
		m_Panel = MTGenericPanel.createTab( parent, TAB_NAME, 8, 4 ); // 8 times 4

		checkBoxIsAudioEnabled = (MTCheckBox)mainPanel.insertItem( m_Panel,
				"isAudioEnabled",
				"isAudioEnabled_INFO",
				0, 0, 1, 1, 2 );
		// Styling failures are only logged, so the control stays inserted and construction goes
		// on.
		try {
			checkBoxIsAudioEnabled.setDescription("Enable");
			checkBoxIsAudioEnabled.setFramed(false);
		}
		catch( Exception e ){ log.error( "<init>", e ); }

		comboxAudioGroupSettings = (MTComboBox)mainPanel.insertItem( m_Panel,
				"audioGroupedSettingsIndex",
				"audioGroupedSettingsIndex_INFO",
				0, 1, 2, 3, 7 );
		try
		{
			comboxAudioGroupSettings.setCellsForComponents( 0, 1 );
			comboxAudioGroupSettings.setTitle( "Encoding" );
		}
		catch( Exception e ){ log.error( "<init>", e ); }
	}

	final void setIsAudioEnabled( boolean val )
	{
		// Only the check box's enabled state is changed; the encoding combo box is left as it is.
		checkBoxIsAudioEnabled.setEnabled( val );
	}

	/**
	 * keyId 4 refreshes the check box and 6 the combo box, each returning true; any other id
	 * returns false to show the key is not handled by this tab.
	 */
	boolean revertSetting( int keyId, String key )
	{
		switch( keyId )
		{
		case 4:
			checkBoxIsAudioEnabled.processUpdate( key );
			return true;
		case 6:
			comboxAudioGroupSettings.processUpdate( key );
			return true;
		default:
			return false;
		}
	}
}
