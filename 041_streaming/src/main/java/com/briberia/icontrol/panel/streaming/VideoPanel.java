/*
 * Builds the "Video" tab with three flag check boxes, an encoding preset combo box and sliders for
 * frame rate, quality and bit rate, all inserted through StreamingEncoder.insertItem by parameter
 * key. The panel listens to the preset combo box, and any change there re-runs
 * setVideoEnabledProperties. That method works out which flags the preset allows, queues a false
 * value for any checked flag that is no longer allowed, and enables either the quality slider or
 * the bit-rate slider. getSelectedVideoSize reads the frame size from the preset text, and
 * revertSetting sends a numeric key id to the matching control.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTPassiveSlider;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.streaming.services.EncoderParameterKeys;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

class VideoPanel extends Panel implements EncoderParameterKeys, BeanValueChangeListener
{
	static final String TAB_NAME = "Video";
	private static final Logger log = Logger.getLogger(VideoPanel.class);

	private MTCheckBox checkBoxIsVideoEnabled;
	private MTComboBox comboxVideoGroupSettings;
	private MTCheckBox checkBoxIsCBREnabled;
	private MTCheckBox checkBoxIsFullQualityEnabled;
	private MTPassiveSlider sliderFrameRate;
	private MTPassiveSlider sliderVideoQuality;
	private MTPassiveSlider sliderVideoBitRate;

	/**
	 * Kept so that setVideoEnabledProperties can queue corrected flag values back to the encoder
	 * after construction.
	 */
	private StreamingEncoder m_MainPanel;

	public VideoPanel(final JTabbedPane parent, final StreamingEncoder mainPanel)
	{
		super();

		m_MainPanel = mainPanel;

		m_Panel = MTGenericPanel.createTab(parent, TAB_NAME, 10, 4);

		// video enabled panel:

		// isVideoEnabled
		checkBoxIsVideoEnabled = (MTCheckBox) mainPanel.insertItem(m_Panel, "isVideoEnabled", "isVideoEnabled_INFO",
				0, 0, 1, 1,
				2);

		// isCBREnabled
		checkBoxIsCBREnabled = (MTCheckBox) mainPanel.insertItem(m_Panel, "isCBREnabled", "isCBREnabled_INFO",
				1, 0, 1, 1,
				2);

		// isFullQualityEnabled
		checkBoxIsFullQualityEnabled = (MTCheckBox) mainPanel.insertItem(m_Panel, "isFullQualityEnabled", "isFullQualityEnabled_INFO",
				2, 0, 1, 2,
				2);
		checkBoxIsFullQualityEnabled.setFont(MTBeanConstants.fnt8);

		try
		{
			checkBoxIsVideoEnabled.setFramed(false);
			checkBoxIsCBREnabled.setFramed(false);
			checkBoxIsFullQualityEnabled.setFramed(false);
		}
		catch (Exception e)
		{
			log.error("<init>", e);
		}

		// encoding setting panel:
		// videoGroupedSettingsIndex
		comboxVideoGroupSettings = (MTComboBox) mainPanel.insertItem(m_Panel, "videoGroupedSettingsIndex", "videoGroupedSettingsIndex_INFO",
				0, 1, 2, 3,
				7);
		try
		{
			comboxVideoGroupSettings.setCellsForComponents(0, 1);
			comboxVideoGroupSettings.setTitle("Encoding");
			comboxVideoGroupSettings.setMaximumRowCount(20);
			// Registers this panel as the listener so that valueChanged can recompute the flag and
			// slider states whenever the preset changes.
			comboxVideoGroupSettings.setBeanValueChangeListener(this);
		}
		catch (Exception e)
		{
			log.error("<init>", e);
		}
		// Frame Rate
		sliderFrameRate = (MTPassiveSlider) mainPanel.insertItem(m_Panel, "frameRate", "frameRate_INFO",
				3, 0, 2, 4,
				21);

		// video quality
		sliderVideoQuality = (MTPassiveSlider) mainPanel.insertItem(m_Panel, "videoQuality", "videoQuality_INFO",
				5, 0, 2, 4,
				21);

		// video bit rate
		sliderVideoBitRate = (MTPassiveSlider) mainPanel.insertItem(m_Panel, "bitRate", "bitRate_INFO",
				7, 0, 2, 4,
				21);
	}

	final void frameRateProcessAllData()
	{
		sliderFrameRate.processAllData();
	}

	final void setIsVideoEnabled(boolean val)
	{
		checkBoxIsVideoEnabled.setEnabled(val);
	}

	/**
	 * Takes the text after the first "--" and splits it at "x". For example, "A -- 176 x 144"
	 * gives [" 176 ", " 144"], which is trimmed to Dimension(176, 144). A missing "--" or "x", or
	 * a non-numeric part, makes the method log a warning and return the 320x240 default.
	 */
	Dimension getSelectedVideoSize()
	{
		Dimension newDim = new Dimension(320, 240);

		String [] strs = comboxVideoGroupSettings.getStringValue().split("--");

		try
		{
       	 	String [] dim = strs[1].split("x");
       	 	newDim = new Dimension(Integer.parseInt(dim[0].trim()), Integer.parseInt(dim[1].trim()));
		}
		catch (Exception e)
		{
			log.warn("getSelectedVideoSize()", e);
		}

		return newDim;
	}

	/**
	 * The preset decides the starting point: a name beginning with "MVC2" disallows CBR, and only
	 * a name beginning with "MVC3" allows full quality. Each checked box then rules out the other,
	 * so when both are checked, both end up disabled.
	 */
	void setVideoEnabledProperties()
	{
        boolean enableCBR = !comboxVideoGroupSettings.getStringValue().startsWith("MVC2", 0);
        boolean enableHQ = comboxVideoGroupSettings.getStringValue().startsWith("MVC3", 0);

		if(checkBoxIsCBREnabled.getIntValue() == 1)  // true
		{
			enableHQ = false;
		}
		if(checkBoxIsFullQualityEnabled.getIntValue() == 1) //true
		{
			enableCBR = false;
		}

		// A box that is checked but no longer allowed has false queued for its key. For example,
		// with an "MVC2" preset and CBR checked, enableCBR is false, so isCBREnabled=false is
		// queued.
		if(checkBoxIsFullQualityEnabled.getIntValue() == 1 && !enableHQ)
		{
			m_MainPanel.queueParameter("isFullQualityEnabled", enableHQ);
		}

		if(checkBoxIsCBREnabled.getIntValue() == 1 && !enableCBR)
		{
			m_MainPanel.queueParameter("isCBREnabled", enableCBR);
		}


		checkBoxIsFullQualityEnabled.setBeanEnabled(enableHQ);
        checkBoxIsCBREnabled.setBeanEnabled(enableCBR);

        // The bit-rate slider is enabled only while CBR is both checked and allowed. In every
        // other case, including the MVC2 example above, the quality slider is the one enabled.
        if (checkBoxIsCBREnabled.getIntValue() == 1 && enableCBR)
        {
            sliderVideoQuality.setBeanEnabled(false);
            sliderVideoBitRate.setBeanEnabled(true);
        }
        else
        {
            sliderVideoQuality.setBeanEnabled(true);
            sliderVideoBitRate.setBeanEnabled(false);
        }

	}

	/**
	 * Returns true when keyId matches one of the seven controls handled here, after that control
	 * reloads its value from key. Any other id returns false and changes nothing.
	 */
	boolean revertSetting(final int keyId, final String key)
	{
		boolean b = true;
		switch (keyId)
		{
			case 3:
				checkBoxIsVideoEnabled.processUpdate(key);
			break;

			case 5:
				comboxVideoGroupSettings.processUpdate(key);
			break;

			case 60:
				checkBoxIsCBREnabled.processUpdate(key);
			break;

			case 64:
				checkBoxIsFullQualityEnabled.processUpdate(key);
			break;

			case 8:
				sliderFrameRate.processUpdate(key);
			break;

			case 9:
				sliderVideoQuality.processUpdate(key);
			break;

			case 59:
				sliderVideoBitRate.processUpdate(key);
			break;

			default:
				b = false;
		}

		return b;
	}

	public void valueChanged(ValueGetSupported source, int type)
	{
		// Only the preset combo box triggers a recompute; the change type is ignored.
		if(source == comboxVideoGroupSettings)
		{
			setVideoEnabledProperties();
		}
	}
}
