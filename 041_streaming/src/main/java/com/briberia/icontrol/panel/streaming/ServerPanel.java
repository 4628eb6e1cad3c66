/*
 * Builds the "Server" tab of the streaming encoder settings. It first creates the tab in the given
 * tabbed pane, then asks the StreamingEncoder to insert three combo boxes bound to the reflector
 * RTP, RTSP and source timeout parameter keys, each with a matching "_INFO" key. Each box then
 * gets a title, its cell layout and a four-row dropdown. Setup runs in the constructor only, and
 * the boxes are kept in fields.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.streaming.services.EncoderParameterKeys;

import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

class ServerPanel extends Panel implements EncoderParameterKeys
{
	static final String TAB_NAME = "Server";
	private static final Logger log = Logger.getLogger(ServerPanel.class);

	private MTComboBox comboxSsRtpTimeout;
	private MTComboBox comboxSsRtspTimeout;
	private MTComboBox comboxSsSourceTimeout;


	public ServerPanel(final JTabbedPane parent, final StreamingEncoder mainPanel)
	{
		super();
		// The tab must be created before the insertItem calls, because each of them receives
		// m_Panel as its container.
		m_Panel = MTGenericPanel.createTab(parent, TAB_NAME, 8, 4);
		// server panel:

		// ssReflectorRTPTimeout
		comboxSsRtpTimeout = (MTComboBox) mainPanel.insertItem(m_Panel, "ssReflectorRTPTimeout", "ssReflectorRTPTimeout_INFO",
				0, 1, 2, 3,
				7);
		// Each box is configured in its own try block, so a failure on one box is logged and the
		// other boxes are still set up.
		try
		{
			comboxSsRtpTimeout.setCellsForComponents(0, 1);
			comboxSsRtpTimeout.setTitle("Streaming Server RTP Timeout (sec):");
			comboxSsRtpTimeout.setMaximumRowCount(4);
		}
		catch (Exception e)
		{
			log.error("<init>", e);
		}

		// ssReflectorRTSPTimeout
		comboxSsRtspTimeout = (MTComboBox) mainPanel.insertItem(m_Panel, "ssReflectorRTSPTimeout", "ssReflectorRTSPTimeout_INFO",
				2, 1, 2, 3,
				7);
		try
		{
			comboxSsRtspTimeout.setCellsForComponents(0, 1);
			comboxSsRtspTimeout.setTitle("Streaming Server RTSP Timeout (sec):");
			comboxSsRtspTimeout.setMaximumRowCount(4);
		}
		catch (Exception e)
		{
			log.error("<init>", e);
		}

		// ssReflectorSourceTimeout
		comboxSsSourceTimeout = (MTComboBox) mainPanel.insertItem(m_Panel, "ssReflectorSourceTimeout", "ssReflectorSourceTimeout_INFO",
				4, 1, 2, 3,
				7);
		try
		{
			comboxSsSourceTimeout.setCellsForComponents(0, 1);
			comboxSsSourceTimeout.setTitle("Streaming Server Source Timeout (sec):");
			comboxSsSourceTimeout.setMaximumRowCount(4);
		}
		catch (Exception e)
		{
			log.error("<init>", e);
		}
	}
}
