/*
 * Builds the Capture tab with combo boxes for input video format and capture input, registering
 * the panel as value-change listener on both. Only a format change acts: it enables the Closed
 * Caption tab when the format reads NTSC and disables it otherwise. revertSetting refreshes the
 * format combo or, when present, the pixel-ratio choice from a parameter key.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.streaming.services.EncoderParameterKeys;

import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

class CapturePanel extends Panel
implements BeanValueChangeListener, EncoderParameterKeys
{
	private static final Logger log = Logger.getLogger(CCPanel.class);
	private MTComboBox comboxInputVideoFormat;
	private MTComboBox comboxInputChannel;
	private MTBChoice choiceInputPixelRatio;
	private StreamingEncoder m_MainPanel;

	public CapturePanel(JTabbedPane parent, StreamingEncoder mainPanel){
		super();
		m_Panel = MTGenericPanel.createTab( parent, "Capture", 8, 4 ); // 8 times 4
		m_MainPanel = mainPanel ;

		comboxInputVideoFormat = (MTComboBox)mainPanel.insertItem( m_Panel,
			"inputVideoFormat",
			"inputVideoFormat_INFO",
			1, 0, 1, 4, 7 );
		// Registered so that valueChanged keeps the Closed Caption tab in step with the format.
		comboxInputVideoFormat.setBeanValueChangeListener( this );
		try {
			comboxInputVideoFormat.setFramed( false );
			comboxInputVideoFormat.setUseInset( false );
			comboxInputVideoFormat.setCellsForComponents( 1, 1 );
		}
		catch( Exception e ){ log.error( "<init>", e ); }

		comboxInputChannel = (MTComboBox)mainPanel.insertItem( m_Panel,
			"captureInput",
			"captureInput_INFO",
			2, 0, 1, 4, 7 );
		// Channel changes reach valueChanged too but fall through its single check.
		comboxInputChannel.setBeanValueChangeListener( this );
		try {
			comboxInputChannel.setFramed( false );
			comboxInputChannel.setUseInset( false );
			comboxInputChannel.setCellsForComponents( 1, 1 );
		}
		catch( Exception e ){ log.error( "<init>", e ); }
	}

	/**
	 * keyId 10 restores the video format and 11 restores the pixel ratio when that control exists.
	 * Other keys return false.
	 */
	boolean revertSetting( int keyId, String key )
	{
		switch( keyId )
		{
		case 10:
			comboxInputVideoFormat.processUpdate( key );
			return true;
		case 11:
			if( choiceInputPixelRatio == null )
				return false;
			choiceInputPixelRatio.processUpdate( key );
			return true;
		default:
			return false;
		}
	}

	public void valueChanged( ValueGetSupported source, int type )
	{
		if( source == comboxInputVideoFormat )
		{
			// Enable closed captioning tab only if input format is 'NTSC'
			MTComboBox cb = (MTComboBox) source;
			// The tab is found by its title, which must match CCPanel.TAB_NAME; the comparison is
			// exact and case-sensitive, so a value such as "ntsc" disables the tab.
			m_MainPanel.setTabEnabled( "Closed Caption",
					cb.getStringValue().equals( "NTSC" ) );
		}
	}
}
