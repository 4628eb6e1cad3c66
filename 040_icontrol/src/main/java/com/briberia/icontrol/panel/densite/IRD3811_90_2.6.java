package com.briberia.icontrol.panel.densite;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.asi.gui.BWPieChart;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.asi.gui.TSPanel;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.beans.DashItemInfo;
import com.briberia.icontrol.beans.DashItemInterface;
import com.briberia.icontrol.beans.DashItemStatus;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTMultiMultipleImageStatus;
import com.briberia.icontrol.beans.MTMultipleImageStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.view.ComboBox2;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.VideoAudioProbingPanel;
import com.briberia.icontrol.panel.tools.OptionPanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class IRD3811_90_2
extends MultiMenuCollapsablePanel
implements 	IRD3801_0089Interface,
	OptionPanelListener,
	TextField2.Listener,
	ActionListener,
	AFDSelectionListener,
	MillisCountTimerClient,
	CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface{

	protected MTMultiMultipleImageStatus  audioTypes;

	protected int serviceVersion;
	private boolean phase3;
	private MTComboBox cmbCVBS;

	protected String cName;

	protected void setupDB()
	{

		// Any failure while building the dashboard is logged, and the rest of the panel is still
		// set up without it.
		try {
			MTDashBoard3 db = new MTDashBoard3();

			DashItemStatus lc = new DashItemStatus("dLocalConfig", "dLocalConfig_INFO", 69);
			DashItemStatus inTSStatus = new DashItemStatus("tsInputStatus", "tsInputStatus_INFO", 0);
			int [] icons = {0, 66, 66, 7, 66, 66, 66, 6, 66, 66, 66, 66, 66, 66, 66, 0, 0, 0, 0};
			DashItemInfo inStatusDB = new DashItemInfo("avStatusIn", "avStatusIn_INFO", icons);
			DashItemStatus inStatusAud = new DashItemStatus("aAudStatus", "aAudStatus_INFO", 27);
			DashItemStatus inStatusAud2 = new DashItemStatus("aSecAudStatus", "aSecAudStatus_INFO", 27);
			DashItemStatus refStatus = new DashItemStatus("avRefFormat", "avRefFormat_INFO", 13);
			DashItemStatus vidSyncStatus = new DashItemStatus("vSyncStatus", "vSyncStatus_INFO", 85);
			DashItemStatus tsLimit = new DashItemStatus("dTSLimitErr2", "dTSLimitErr2_INFO", 83);
			DashItemStatus inStatusAudSync = new DashItemStatus("aSyncStatus", "aSyncStatus_INFO", 82);

			icons = new int [] {14, 14};
			DashItemInfo infoTest = new DashItemInfo("vTest", "vTest_INFO", icons);
			// The test item exposes two selectable choices, 1 and 2.
			infoTest.setChoicesStatus(new int [] {1, 2});

			db.setCategories(new DashItemInterface []{lc, inTSStatus, inStatusDB, vidSyncStatus, inStatusAud,
					inStatusAud2, inStatusAudSync, tsLimit, refStatus, infoTest});

			addInsideRightPanel(db, new MTGridLayoutConstraint(0,0,2,1));
			super.components.add(db);
		} catch (Exception e) {
			log.error("setupDB", e);
		}
	}


	public String getPanelVersion()
	{
		return "2.00";
	}
	private TSPanel tsPanel2;

	protected void tabSelected(Toggle t)
	{
		// Keeps the header label in step with the selected toggle.
		tabName.setText(t.getText());
	}

	public void serviceStateChanged(Object[] obj) {
		// A single int[] element refreshes both views. Otherwise each String names the parameter
		// that changed, and only the matching view is refreshed.
		if (obj.length == 1 && obj[0] instanceof int[])
		{
			refreshTS();
			refreshBW();
		}
		else
			for (int i = 0; i < obj.length; i++) {
				if (obj[i] instanceof String) {
					String s = (String)obj[i];
					if ("0:MPEG:Tables".equals(s))
						refreshTS();
					else if ("0:tsStats".equals(s))
						refreshBW();
				}
			}
		// The superclass still sees every notification, whether or not it matched here.
		super.serviceStateChanged(obj);
	}


	BWPieChart bwPieChart;
	private boolean refreshTSCalled;
	private void refreshTS()
	{
		// Drops further requests while a fetch is still running. The flag is cleared only at the
		// end of the worker's run, so a burst of notifications leads to one read of the tables.
		if (refreshTSCalled)
			return;
		refreshTSCalled = true;
		refreshTS_call();
	}

	private boolean refreshBWCalled;
	private void refreshBW()
	{
		// Same coalescing as refreshTS, applied to the bandwidth statistics.
		if (refreshBWCalled)
			return;
		refreshBWCalled = true;
		refreshBW_call();
	}
	private void refreshTS_call()
	{
		// The proxy read runs off the calling thread, and the result goes to tsPanel2 from the
		// worker. A null result clears the table instead of leaving old data.
		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					Object [] x = (Object [])proxy.getParameter("0:MPEG:Tables");
					if (x != null)
					{
						BitStreamReader [] bs = new BitStreamReader[x.length];
						for (int i = 0; i < bs.length; i ++)
							bs[i] = (BitStreamReader)x[i];
						tsPanel2.setTableData("0:MPEG:Tables", bs);
						tsPanel2.doRefresh();
					}
					else
					{
						tsPanel2.setTableData("0:MPEG:Tables", null);
						tsPanel2.doRefresh();
					}
					// Cleared only after the panel has been updated, so the next notification
					// starts a new fetch.
					refreshTSCalled = false;
				} catch (Exception ex) {
					log.error("serviceStateChanged", ex);
				}
			}
		}, "refreshTS_call");
	}

	private void refreshBW_call()
	{
		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					Object [] x = (Object [])proxy.getParameter("0:tsStats");
					if (x != null)
						bwPieChart.setRateData2("0:tsStats", x, true);
					else
						bwPieChart.clearAllPieChartData();
					// Cleared only after the pie chart has been updated.
					refreshBWCalled = false;
				} catch (Exception ex) {
					log.error("refreshBW_call", ex);
				}
			}
		}, "refreshBW_call");
	}


	private CDMPController m_CDMPController;
	private OptionPanel optionBB;
	private OptionPanel optionETH;

	/**
	 * The service-state listener is registered inside its own try, so a failure there is logged
	 * and the controller setup still runs.
	 */
	public void init(Object obj) {
		proxy = (MTGenericAccess) obj;
		proxyI = (MirandaProxy_I)obj;
		pConnector = new ProxyConnector(proxy);
		m_CDMPController.setProxyConnector(pConnector);
		try {
			proxyI.addServiceStateListener(this);
		} catch (Exception ex1) {
			log.error("init", ex1);
		}
		m_CDMPController.initListeners();
		m_CDMPController.setSelectedInput(0);
		if (obj instanceof MTGenericAccess) {

			proxy = (MTGenericAccess)obj;

			processProxyToAllBeans();
		}
	}
	private ProxyConnector pConnector;
	private String serialNumber;



	/**
	 * Both the regular and the cloned bean maps must receive the proxy. Each value is assumed to
	 * be a ProxyProcessor.
	 */
	private void processProxyToAllBeans() {
		Iterator it = beans.values().iterator();
		while (it.hasNext()) {
			ProxyProcessor bean = (ProxyProcessor) it.next();
			bean.setProxy(proxy);
		}

		it = beansCloned.values().iterator();
		while (it.hasNext()) {
			ProxyProcessor bean = (ProxyProcessor) it.next();
			bean.setProxy(proxy);
		}
	}

	boolean allDataInProgress;
	/**
	 * Rebuilds the card-dependent parts of the UI once the full parameter set is available. Most
	 * steps are gated by card model and by serviceVersion.
	 */
	protected void notifyAllDataArrived()
	{
		// Set only for the duration of the superclass pass, so code reached from it can tell that
		// it is part of the bulk update.
		allDataInProgress = true;
		super.notifyAllDataArrived();
		allDataInProgress = false;

		processAfd();

		setupMonitors();
		processDebugMessages();
		refreshIPAddress();
		boolean addEthOption = false;
		boolean addBasebandOption = false;


		try
		{
			cName = (String)proxy.getParameter("dIrdCardModel");

			if (cName != null)
				if (cName.equals("IRD-3801"))
				{
					// The IRD-3801 model hides every second-audio control. Each group is checked
					// for null because it may not have been built.
					if (audioTypes != null)
					{
						Hashtable hashT = audioTypes.getBeans();
						MTMultipleImageStatus st = (MTMultipleImageStatus)hashT.get("aSecAudType");
						st.setVisible(false);
					}

					if (lblAudio2 != null)
					{
						lblAudio2.setVisible(false);
						lblSecAudLFE.setVisible(false);
						lblSecAudAC3Service.setVisible(false);
						lblSecAudAC3CH.setVisible(false);
						lblSecAudAC3SampleRate.setVisible(false);
						lblSecAudAC3BitRate.setVisible(false);
					}
					lblAudio2Dec.setVisible(false);
					lblAudio2PID.setVisible(false);
					cmbDec_ProgramAudio2.setVisible(false);
					cmbDownMixModeAuxAudio.setVisible(false);
					lblDecodeAud2.setVisible(false);
					txtCurrentAUD2PID.setVisible(false);

				}
				else if (cName.equals("IRD-3811"))
				{
					addEthOption = true;
					pnlTabs[3].setVisible(true);
				}



				else if (cName.equals("IRD-3802"))
				{

				}
		} catch (Exception ex) {
			log.error("notifyAllDataArrived", ex);
		}

		try {
			MTFirmwareData fwCard = (MTFirmwareData)proxy.getParameter(new MTFirmwareData(100));
			// Packs the firmware version into one integer, one decimal digit per part: 3.2.3
			// becomes 323. The thresholds below (200, 210, 300, 310, 323, 330, 900) are compared
			// against this value.
			serviceVersion = fwCard.major * 100 + fwCard.middle * 10 + fwCard.minor;

			// Probing tab 1 needs firmware 210 or later.
			if (this.serviceVersion >= 210)
				paneProbingPanel.setEnabledAt(1, true);
			else
				paneProbingPanel.setEnabledAt(1, false);

			// Version 300 and later enables metadata tabs 1 and 2 and the CVBS combo.
			phase3 = this.serviceVersion >= 300;

			processWaitingMessage();

			paneVideoMetadata.setEnabledAt(1, phase3);
			paneVideoMetadata.setEnabledAt(2, phase3);

		} catch (Exception ex) {
			log.error("notifyAllDataArrived", ex);
		}

		if (serviceVersion >= 323 && cName.equals("IRD-3811"))
			ethInputSupported_3811 = true;

		buildInputSelection();

		cmbCVBS.setVisible(phase3);

		processCardName();

		if (cName.equals("IRD-3811"))
		{
			// From 310 the tuner type is read from the card. Earlier firmware is assumed to have
			// type 1 and always gets the ATSC tuner.
			if (serviceVersion >= 310)
			{

				try {

					MTParameter p = (MTParameter)proxy.getParameter("dTunerTypeInstalled");
					if (p != null)
					{
						tunerType = ((Integer)p.getValue()).intValue();
						pnlTuner = insertTab(1, "Tuner "+TUNER_TYPES_INSTALLED[txtTuner_Type_val], 60, 11);
						pnlTabs[1].validate();
						pnlTabs[1].invalidate();
						pnlTabs[1].repaint();
						// Type 0 leaves the tuner tab present but disabled.
						pnlTabs[1].setEnabled(tunerType != 0);
						if (tunerType == 1)
							build_ATSC_Tuner();
						else
							build_DVBS2_Tuner();
						refreshTunerData();
					}
				} catch (Exception ex) {
					log.error("notifyAllDataArrived", ex);
				}
			}
			else
			{
				txtTuner_Type_val = 1;
				tunerType = 1;
				pnlTuner = insertTab(1, "Tuner "+TUNER_TYPES_INSTALLED[txtTuner_Type_val], 60, 11);
				pnlTabs[1].validate();
				pnlTabs[1].invalidate();
				pnlTabs[1].repaint();
				pnlTabs[1].setEnabled(tunerType != 0);
				if (tunerType == 1)
					build_ATSC_Tuner();
				refreshTunerData();
			}

		}


		if (serviceVersion >= 310)
		{
			// The lblETH null check keeps a repeated all-data notification from adding a second
			// ETH indicator.
			if (pnlRefInside != null && lblETH == null)
			{
				lblETH = new JLabel();
				lblETH.setHorizontalAlignment(JLabel.CENTER);
				pnlRefInside.add(lblETH, new MTGridLayoutConstraint(2, 1, 1, 1));
				lblETH.setIcon(imgGray);
				pnlRefInside.validate();
				pnlRefInside.invalidate();
				lblETH.invalidate();
				lblETH.validate();
				lblETH.repaint();

			}

			try
			{
				MTParameter p = (MTParameter)proxy.getParameter("dDVBCIOptStatus");
				if (p != null)
					if (((Integer)p.getValue()).intValue() == 1)
					{
						buildDVBCITab();
						pnlTabs[3].setVisible(true);
					}

				cmbDec_Program.getComboBox().setRenderer(new ComboBoxRenderer());
			}
			catch (Exception ex)
			{
				log.error("notifyAllDataArrived.Getting DVBCI Option Status");
			}
		}


		processDecodedInfo();
		processSpecific_ALLData();

		if (serviceVersion >= 200)
		{
			btnReboot = new JButton("Reset Card...");
			btnReboot.setFont(MTBeanConstants.fnt10);

			pnlDebug.add(btnReboot, new MTGridLayoutConstraint(19, 3, 1, 4));
			btnReboot.addActionListener(this);
		}

		// Baseband probing is offered only for versions from 330 up to, but not including, 900.
		if (this.serviceVersion >= 330 && this.serviceVersion < 900)
		{

			pnlBasebandProbing = insertTab(7, "Baseband Probing", 1, 1);
			pnlTabs[7].validate();
			pnlTabs[7].invalidate();
			pnlTabs[7].repaint();
			initBasebandProbing();
			addBasebandOption = true;


		}

		// Final copies so the anonymous Runnable below can capture the flags.
		boolean addEthOptionf = addEthOption;
		boolean addBasebandOptionf = addBasebandOption;

		// The option tabs are added later on the Swing thread. The remaining steps of this method
		// may therefore run before they exist.
		if (addEthOption || addBasebandOption) {

			// option tabs are built on the Swing event thread
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					if (addEthOptionf)
					{
						JPanel optPnl = MTGenericPanel.createTab(paneOptions, "ETH", 13, 1);
						optionETH = new OptionPanel(10, 4, "ETH activation", "IRD-38x1-OPT-ETH (TS Probing Option).\nIRD-38x1-OPT-ETH is a software option that enables the ETH on the IRD-38x1.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Broadcast Inc. Customer Service at +1-555-0100, and specify card serial number: ", "Warning: If you disable the ETH option, you will need to enter the license key again to reactivate it.", "ETH is Activated", "ETH is not Activated");
						optionETH.setOptionPanelListener(IRD3811_90_2.this);
						optPnl.add(optionETH, new MTGridLayoutConstraint(0, 0, 8, 1));
						// The serial number is passed on only when known. Without it, the panel is
						// shown without it.
						if (serialNumber != null)
							optionETH.setSerialNumber(serialNumber);

						processEthOption();

					}

					if (addBasebandOptionf)
					{
						JPanel optPnl = MTGenericPanel.createTab(paneOptions, "Baseband", 13, 1);
						optionBB = new OptionPanel(10, 4, "Baseband Probing activation", "IRD-38x1-OPT-BB (Baseband Probing Option).\nIRD-38x1-OPT-BB is a software option that enables the Baseband Probing function on the IRD-38x1.\nFor additional details, please consult our Web site at http://www.vendor.example.\n\nTo activate the option on this card, please contact Example Broadcast Inc. Customer Service at +1-555-0100, and specify card serial number: ", "Warning: If you disable the Baseband Probing option, you will need to enter the license key again to reactivate it.", "Baseband Probing is Activated", "Baseband Probing is not Activated");
						optionBB.setOptionPanelListener(IRD3811_90_2.this);
						optPnl.add(optionBB, new MTGridLayoutConstraint(0, 0, 8, 1));
						if (serialNumber != null)
							optionBB.setSerialNumber(serialNumber);

						processBasebandOption();

					}
				}
			});
		}

		buildInputSelection2();
	}

	protected void initBasebandProbing()
	{
		basebandProbingPanel = new VideoAudioProbingPanel(this, new int [] {4, 2, 3});
		pnlBasebandProbing.add(basebandProbingPanel, new MTGridLayoutConstraint(0, 0, 1, 1));
		basebandProbingPanel.setAllDataReady();
	}

	protected void processSpecific_ALLData()
	{

	}

	protected void processCardName()
	{

	}


	protected String getAlarmCardName()
	{
		return "IRD3811_90_2";
	}


	private JTabbedPane paneOptions;
	private JButton btnReboot;
	protected JLabel lblAudio2;
	protected MTLabelStatus lblSecAudAC3Service;
	protected MTLabelStatus lblSecAudAC3CH;
	protected MTLabelStatus lblSecAudAC3SampleRate;
	protected MTLabelStatus lblSecAudAC3BitRate;
	protected MTOneImageStatus lblSecAudLFE;
	private JLabel lblAudio2Dec;
	private JLabel lblAudio2PID;
	protected MTComboBox cmbDownMixModeAuxAudio;
	private JLabel lblDecodeAud2;
	private ComboBox2 cmbDec_Program;
	protected ComboBox2 cmbDec_ProgramAudio2;

	private JTabbedPane paneProbingPanel;

	private ImageIcon imgGray;
	private JLabel lblETH;
	protected JTextField txtCurrentAUD2PID;

	private JTabbedPane paneVideoMetadata;

	private int tunerType;

	private int txtTuner_Type_val;

	protected JLabel tabName;
	private JPanel pnlTuner;
	protected JPanel pnlDebug;
	protected JPanel pnlRefInside;
	protected JPanel pnlBasebandProbing;
	protected boolean ethInputSupported_3811;
	VideoAudioProbingPanel basebandProbingPanel;
}
