/*
 * Builds the Compression tab: sliders for GOP, B-frames and bit-rate tolerance, a de-interlace
 * check box and a motion-estimation combo, all created through the main panel's insertItem. The
 * encoder panel can then enable or disable the whole tab, the tolerance slider or the check box,
 * and revertSetting refreshes the check box from a parameter key.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTPassiveSlider;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.streaming.services.EncoderParameterKeys;

import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

class CompressionPanel extends Panel implements EncoderParameterKeys {
	private static final Logger log = Logger.getLogger(CompressionPanel.class);
	static final String TAB_NAME = "Compression" ;
	private MTPassiveSlider sliderGOP;
	private MTPassiveSlider sliderBFrames;
	private MTPassiveSlider sliderBitRateTolerance;
	private MTCheckBox checkBoxIsDeInterlaced;
	private MTComboBox comboxMESettings;

	public CompressionPanel(JTabbedPane parent, MTGenericPanel mainPanel)
	{
		super();
		m_Panel = MTGenericPanel.createTab( parent, TAB_NAME, 8, 4 ); // 8 times 4

		sliderGOP = (MTPassiveSlider)mainPanel.insertItem( m_Panel,
						"gop",
						"gop_INFO",
						0, 0, 2, 4, 21 );
		sliderBFrames = (MTPassiveSlider)mainPanel.insertItem( m_Panel,
						"bFrames",
						"bFrames_INFO",
						2, 0, 2, 4, 21 );
		sliderBitRateTolerance = (MTPassiveSlider)mainPanel.insertItem( m_Panel,
						"bitRateTolerance",
						"bitRateTolerance_INFO",
						4, 0, 2, 4, 21 );

		checkBoxIsDeInterlaced = (MTCheckBox)mainPanel.insertItem( m_Panel, 
				"isDeInterlaced",
				"isDeInterlaced_INFO", 
				6, 0, 1, 2, 2 );
		// A failure to clear the frame is only logged, leaving the check box in place.
		try {
			checkBoxIsDeInterlaced.setFramed(false);
		}
		catch( Exception e ){ log.error( "<init>", e ); }

		comboxMESettings = (MTComboBox)mainPanel.insertItem( m_Panel,
				"motionEst",
				"motionEst_INFO",
				6, 2, 2, 2, 7 );
		// Any failure in titling or sizing the combo is logged and construction continues.
		try {
			comboxMESettings.setCellsForComponents( 0, 1 );
			comboxMESettings.setTitle( "Motion Estimation" );
			comboxMESettings.setMaximumRowCount( 20 );
		}
		catch( Exception e ){ log.error( "<init>", e ); }
	}

	/**
	 * Acts only on the tab's container; the tolerance slider and check box have their own setters.
	 */
	final void setEnabled( boolean val )
	{
		m_Panel.setEnabled( val );
	}

	final void setBitRateToleranceEnabled( boolean val )
	{
		sliderBitRateTolerance.setEnabled( val );
	}

	final void setIsDeInterlacedEnabled( boolean val )
	{
		checkBoxIsDeInterlaced.setEnabled( val );
	}


	/**
	 * Of the five controls only the de-interlace check box, keyId 62, is refreshed here; any other
	 * id returns false.
	 */
	boolean revertSetting( int keyId, String key )
	{
		switch( keyId )
		{
		case 62:
			checkBoxIsDeInterlaced.processUpdate( key );
			return true;
		default:
			return false;
		}
	}
}
