package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.AbstractProxyProcessor;
import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.GenericProxyProcessor;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.RangeProxyProcessor;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.collapse.CollapsablelayoutListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuListener;
import com.briberia.icontrol.beans.tree.GenericTreePopupMenuProvider;
import com.briberia.icontrol.beans.tree.GenericTreeSelectionNodeListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.beans.view.Slider3;
import com.briberia.icontrol.beans.view.SpinButton;
import com.briberia.icontrol.common.gui.blockartifact.GraphRenderer;
import com.briberia.icontrol.densite.interfaces.HCP1801_0062Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.service.MTSliderInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class HCP1801_62 extends MTGenericPanel implements
		HCP1801_0062Interface, CollapsablelayoutListener,
		GenericTreePopupMenuListener, GenericTreePopupMenuProvider,
		GenericTreeSelectionNodeListener, AudioScaleControlParent,
		ActionListener, GraphRenderer.MousePointerInfoListener,
		OptionPanelListener {

	final static String CH_PAIRS[];

	private int treeNodeFormatIndex;

	int selectedTab;


	/**
	 * One tab per entry of CH_PAIRS, eight in all, so CH_PAIRS must hold at least eight names. All
	 * tabs share a single AlarmControl, which is moved into whichever tab is selected.
	 */
	class AudioPanel extends JPanel implements ChangeListener {
	    JTabbedPane tabbedPane_Channels;
	    JPanel[] audioProbePanels;
	    AlarmControl channelPanel;

	    AudioPanel() {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		tabbedPane_Channels = new JTabbedPane();
		tabbedPane_Channels
			.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane_Channels.addChangeListener(this);
		tabbedPane_Channels.setFont(MTBeanConstants.fnt10);
		add(tabbedPane_Channels);
		// Adding the first tab selects it and fires stateChanged while channelPanel is still null;
		// showAlarmPanel then does nothing.
		audioProbePanels = new JPanel[8];
		for (int i = 0; i < audioProbePanels.length; i++) {
		    audioProbePanels[i] = new JPanel();
		    audioProbePanels[i].setLayout(new BoxLayout(
			    audioProbePanels[i], BoxLayout.X_AXIS));
		    tabbedPane_Channels.addTab(CH_PAIRS[i], audioProbePanels[i]);
		}
	    }

	    void setSelectedChannelPanel(AlarmControl panel) {
		channelPanel = panel;
		showAlarmPanel();
	    }

	    /**
	     * A Swing component has only one parent, so adding channelPanel to the selected tab takes
	     * it out of the tab that showed it before.
	     */
	    void showAlarmPanel() {
		if (channelPanel != null) {
		    int selectedTab = tabbedPane_Channels.getSelectedIndex();
		    audioProbePanels[selectedTab].removeAll();
		    audioProbePanels[selectedTab].add(channelPanel);
		    channelPanel.validate();
		    channelPanel.invalidate();
		    audioProbePanels[selectedTab].validate();
		    audioProbePanels[selectedTab].repaint();
		}
	    }

	    /**
	     * The shared panel is moved into the new tab before refreshAlarmControl runs.
	     */
	    public void stateChanged(ChangeEvent e) {
		if (e.getSource() == tabbedPane_Channels) {
		    showAlarmPanel();
		    refreshAlarmControl();
		}
	    }
	}


	/**
	 * A null unit makes the threshold label read "Signal Quality"; the slider ends are named Noisy
	 * and HiQ.
	 */
	class FreezeZone extends ZonePanel {
	    FreezeZone(int initialZoneParamIndex) {
		super(initialZoneParamIndex, null);
		sldrThreshold
			.setMinMaxExternalNames("Noisy", "HiQ");
	    }
	}

	/**
	 * The threshold is labelled in mV.
	 */
	class BlackZone extends ZonePanel {
	    BlackZone(int initialZoneParamIndex) {
		super(initialZoneParamIndex, "mV");
	    }
	}

	class ZonePanel extends AlarmControl implements
		BeanValueChangeListener, ActionListener {
	    GenericProxyProcessor pp_Zone;
	    AbstractProxyProcessor pp_Threshold;
	    RangeProxyProcessor pp_Duration, pp_Occ, pp_Interval;
	    MTCheckBox chkEnable;
	    Slider3 sldrDuration, sldrOcc, sldrInterval;
	    Slider2 sldrThreshold;
	    SpinButton spinStartLine, spinStartPixel, spinStopLine,
		    spinStopPixel;
	    String zoneParamKey;
	    int intervalValue;
	    int[] zoneCoord = { 0, 0, 0, 0 };
	    JButton btnMax = new JButton("Full Screen");

	    ZonePanel(int initialZoneParamIndex, String thresholdUnit) {
		super();
		pp_Zone = new GenericProxyProcessor(PARAMS_V[initialZoneParamIndex],
			this);
		components.add(pp_Zone);
		pp_Duration = new RangeProxyProcessor(PARAMS_D[initialZoneParamIndex], this);
		components.add(pp_Duration);
		pp_Occ = new RangeProxyProcessor(PARAMS_O[initialZoneParamIndex], this);
		components.add(pp_Occ);
		pp_Interval = new RangeProxyProcessor(PARAMS_I[initialZoneParamIndex], this);
		components.add(pp_Interval);

		setLayout(new MTGridLayout(7, 4));
		chkEnable = new MTCheckBox();
		chkEnable.setBeanValueChangeListener(this);
		try {
		    chkEnable.setDescription("Enable");
		    chkEnable.setFramed(false);
		} catch (Exception e) {
		}
		add(chkEnable, new MTGridLayoutConstraint(0, 0, 1, 2));

		JPanel pnlFs = new JPanel();
		pnlFs.add(btnMax);
		add(pnlFs, new MTGridLayoutConstraint(0, 2, 1, 2));
		btnMax.addActionListener(this);

		components.add(chkEnable);
		JLabel lblStartLine = new JLabel("Start Line");
		lblStartLine.setFont(MTBeanConstants.fnt10);
		// Start spinners sit in grid column 0 and stop spinners in column 2; line rows come before
		// pixel rows.
		spinStartLine = new SpinButton(false, null, false, false,
			4, 12, 1, 5, 3, 5);
		add(spinStartLine, new MTGridLayoutConstraint(1, 0, 1, 2));
		spinStartLine.getInsidePanel().add(lblStartLine,
			new MTGridLayoutConstraint(0, 0, 3, 5));
		JLabel lblStopLine = new JLabel("Stop Line");
		lblStopLine.setFont(MTBeanConstants.fnt10);
		spinStopLine = new SpinButton(false, null, false, false,
			4, 12, 1, 6, 3, 5);
		add(spinStopLine, new MTGridLayoutConstraint(1, 2, 1, 2));
		spinStopLine.getInsidePanel().add(lblStopLine,
			new MTGridLayoutConstraint(0, 1, 3, 5));
		JLabel lblStartPixel = new JLabel("Start Pixel");
		lblStartPixel.setFont(MTBeanConstants.fnt10);
		spinStartPixel = new SpinButton(false, null, false, false,
			4, 12, 1, 5, 3, 5);
		add(spinStartPixel, new MTGridLayoutConstraint(2, 0, 1, 2));
		spinStartPixel.getInsidePanel().add(lblStartPixel,
			new MTGridLayoutConstraint(0, 0, 3, 5));
		JLabel lblStopPixel = new JLabel("Stop Pixel");
		lblStopPixel.setFont(MTBeanConstants.fnt10);
		spinStopPixel = new SpinButton(false, null, false, false,
			4, 12, 1, 6, 3, 5);
		add(spinStopPixel, new MTGridLayoutConstraint(2, 2, 1, 2));
		spinStopPixel.getInsidePanel().add(lblStopPixel,
			new MTGridLayoutConstraint(0, 1, 3, 5));
		JLabel lblDuration = new JLabel("Duration");
		JLabel lblOcc = new JLabel("Occurrence");
		JLabel lblInterval = new JLabel("Interval");
		lblDuration.setFont(MTBeanConstants.fnt10);
		lblOcc.setFont(MTBeanConstants.fnt10);
		lblInterval.setFont(MTBeanConstants.fnt10);
		sldrDuration = new Slider3(false, null, false, false, 1, 4, 0, 1,
			1, 3);
		sldrDuration.getInsidePanel().add(lblDuration,
			new MTGridLayoutConstraint(0, 0, 1, 1));
		sldrOcc = new Slider3(false, null, false, false, 1, 4, 0, 1, 1, 3);
		sldrOcc.getInsidePanel().add(lblOcc,
			new MTGridLayoutConstraint(0, 0, 1, 1));
		sldrInterval = new Slider3(false, null, false, false, 1, 4, 0, 1,
			1, 3);
		sldrInterval.getInsidePanel().add(lblInterval,
			new MTGridLayoutConstraint(0, 0, 1, 1));
		add(sldrDuration, new MTGridLayoutConstraint(4, 0, 1, 4));
		add(sldrOcc, new MTGridLayoutConstraint(5, 0, 1, 4));
		add(sldrInterval, new MTGridLayoutConstraint(6, 0, 1, 4));
		sldrDuration.addRangeControlledListener(this);
		sldrOcc.addRangeControlledListener(this);
		sldrInterval.addRangeControlledListener(this);
		spinStartLine.addRangeControlledListener(this);
		spinStartPixel.addRangeControlledListener(this);
		spinStopLine.addRangeControlledListener(this);
		spinStopPixel.addRangeControlledListener(this);

		// The interval slider takes its text from this panel through getLastReceivedValue.
		sldrInterval.setCustomizedTextProvider(this);
		sldrInterval.setSendModeOnly(true);
		sldrInterval.showMinMax(false);

		pp_Threshold = new RangeProxyProcessor(PARAMS_V[initialZoneParamIndex],
			this);
		components.add(pp_Threshold);
		sldrThreshold = new Slider2(false, null, false, false, 1, 4, 0, 1,
			1, 3, false);
		JLabel lblThreshold;
		if (thresholdUnit == null) {
		    lblThreshold = new JLabel("Signal Quality");
		} else
		    lblThreshold = new JLabel("Threshold(" + thresholdUnit + ")");
		lblThreshold.setFont(MTBeanConstants.fnt10);
		sldrThreshold.getInsidePanel().add(lblThreshold,
			new MTGridLayoutConstraint(0, 0, 1, 1));
		add(sldrThreshold, new MTGridLayoutConstraint(3, 0, 1, 4));
		sldrThreshold.addRangeControlledListener(this);

	    }


	    /**
	     * Full Screen copies the format's row so the shared ZONE_DIM_BY_FORMAT table is not
	     * changed. A row {a, b, c, d} is sent as start line a-1, start pixel b-1, stop line c,
	     * stop pixel d.
	     */
	    public void actionPerformed(ActionEvent ae) {
		if (treeNodeFormatIndex != -1 && zoneParamKey != null) {
		    int[] mm = new int[4];
		    System.arraycopy(ZONE_DIM_BY_FORMAT[treeNodeFormatIndex],
			    0, mm, 0, 4);
		    mm[0]-- ;
		    mm[1]-- ;
		    String key = FORMAT_PREFIX[treeNodeFormatIndex]
			    + zoneParamKey;
		    sendProxyMessage(key, mm);
		}
	    }


	    void setZoneParamKey(String zoneParamKey) {
		this.zoneParamKey = zoneParamKey;
	    }


	    /**
	     * Line spinners range over mm[0]..mm[2] and pixel spinners over mm[1]..mm[3]. Nothing
	     * changes while treeNodeFormatIndex is -1.
	     */
	    void refreshZone_INFO() {
		if (treeNodeFormatIndex != -1) {
		    int[] mm = ZONE_DIM_BY_FORMAT[treeNodeFormatIndex];
		    spinStartLine.updateGui(mm[0], mm[2], 1D,
			    1, 0D, null,
			    true);
		    spinStopLine.updateGui(mm[0], mm[2], 1D,
			    1, 0D, null, true);
		    spinStartPixel.updateGui(mm[1], mm[3], 1D,
			    1, 0D, null, true);
		    spinStopPixel.updateGui(mm[1], mm[3], 1D,
			    1, 0D, null, true);
		}
	    }


	    public void newVal(String key, Object val) {
		if (idxParams == null)
		    return;
		if (key != null) {
		    if (isEqual(key, PARAMS_V[idxParams[0]])) {
			sldrThreshold.updateValue(((Integer) val).intValue());
		    }
		    else if (isEqual(key, PARAMS_D[idxParams[0]])) {
			sldrDuration.updateValue(((Integer) val).intValue());
		    }
		    else if (isEqual(key, PARAMS_O[idxParams[0]])) {
			sldrOcc.updateValue(((Integer) val).intValue());
		    }
		    else if (isEqual(key, PARAMS_I[idxParams[0]])) {
			sldrInterval.updateValue(((Integer) val).intValue());
			// The raw interval is shown one higher: raw 0 reads "1mn", raw 58 reads "59mn", raw 59
			// reads "1H" and raw 61 reads "3H". intervalValue keeps the shifted number, not the
			// raw one.
			int x = ((Integer) val).intValue();
			++x;
			// Sostituzione valore decodificato
			if (x < 60) {
			    sldrInterval.setStringValue(x + "mn");
			}
			else {
			    sldrInterval.setStringValue((x - 59) + "H");
			}
			intervalValue = x;
		    }
		    else if (zoneParamKey != null
			    && isEqual(key, zoneParamKey)) {
			// The array is kept as received, in the order start line, start pixel, stop line, stop
			// pixel. The spinners and the drawn zone follow only these echoed values.
			zoneCoord = (int[]) val;
			spinStartLine.updateValue(zoneCoord[0]);
			spinStartPixel.updateValue(zoneCoord[1]);
			spinStopLine.updateValue(zoneCoord[2]);
			spinStopPixel.updateValue(zoneCoord[3]);
			refreshDisplayZone();
		    }
		}
	    }


	    /**
	     * Only MTSliderInfo values are handled, so zone spinner ranges come from refreshZone_INFO
	     * and not from here.
	     */
	    public void newInfo(String key, Object val) {
		if (idxParams == null)
		    return;
		if (val instanceof MTSliderInfo) {
		    if (key == null)
			return;
		    MTSliderInfo sl = (MTSliderInfo) val;
		    double min = sl.min;
		    double max = sl.max;
		    double step = sl.step;
		    int fstep = sl.fstep;
		    double nominal = sl.nominal;
		    String unit = sl.unit;
		    boolean enabled = sl.isActive;
		    if (isEqual(key, PARAMS_V[idxParams[0]])) {
			sldrThreshold.updateGui(min, max, step, fstep, nominal,
				unit, enabled);
		    }
		    else if (isEqual(key, PARAMS_D[idxParams[0]])) {
			sldrDuration.updateGui(min, max, step, fstep, nominal,
				unit, enabled);
		    }
		    else if (isEqual(key, PARAMS_O[idxParams[0]])) {
			sldrOcc.updateGui(min, max, step, fstep, nominal,
				unit, enabled);
		    }
		    else if (isEqual(key, PARAMS_I[idxParams[0]])) {
			sldrInterval.updateGui(min, max, step, fstep, nominal,
				unit, enabled);
		    }
		}
	    }


	    /**
	     * Nothing is assigned while no format is selected. Otherwise both keys get the format
	     * prefix.
	     */
	    protected void assignParameter1(ProxyProcessor pp, String key,
		    String keyInfo) {
		if (treeNodeFormatIndex != -1)
		    super
			    .assignParameter1(
				    pp,
				    FORMAT_PREFIX[treeNodeFormatIndex] + key,
				    FORMAT_PREFIX[treeNodeFormatIndex]
					    + keyInfo);
	    }


	    protected void assignParameter2(AbstractProxyProcessor pp,
		    String key, String keyInfo) {
		if (treeNodeFormatIndex != -1)
		    super.assignParameter2(pp, FORMAT_PREFIX[treeNodeFormatIndex]
			    + key, FORMAT_PREFIX[treeNodeFormatIndex]
					    + keyInfo);
	    }


	    /**
	     * Incoming keys carry the format prefix and "to" does not. With no format selected every
	     * key is rejected, so newVal and newInfo then ignore all updates.
	     */
	    protected boolean isEqual(String from, String to) {
		if (treeNodeFormatIndex != -1)
		    return from
			    .equals(FORMAT_PREFIX[treeNodeFormatIndex] + to);
		return false;
	    }


	    /**
	     * Expects idxParams to be set. pp_Zone, built with the PARAMS_V key, is rebound here to
	     * zoneParamKey and its "_INFO" key.
	     */
	    protected void refresh() {
		assignParameter2(pp_Threshold, PARAMS_V[idxParams[0]],
			PARAMS_V_INFO[idxParams[0]]);
		assignParameter1(chkEnable, PARAMS_E[idxParams[0]],
			PARAMS_E_INFO[idxParams[0]]);
		assignParameter2(pp_Duration, PARAMS_D[idxParams[0]],
			PARAMS_D_INFO[idxParams[0]]);
		assignParameter2(pp_Occ, PARAMS_O[idxParams[0]],
			PARAMS_O_INFO[idxParams[0]]);
		assignParameter2(pp_Interval, PARAMS_I[idxParams[0]],
			PARAMS_I_INFO[idxParams[0]]);
		assignParameter2(pp_Zone, zoneParamKey, zoneParamKey + "_INFO");
	    }


	    /**
	     * A start coordinate is sent only when it stays at least 10 below the matching stop
	     * coordinate, and a stop coordinate only when it stays at least 10 above the start. For
	     * example, with stop line 100 the start line can go up to 90.
	     */
	    public void valueSelected(RangeControlledObject source, int value) {
		if (treeNodeFormatIndex != -1) {
		    String fp = FORMAT_PREFIX[treeNodeFormatIndex];
		    if (source == sldrThreshold) {
			sendProxyMessage(fp + PARAMS_V[idxParams[0]],
				new Integer(value));
		    }
		    else if (source == sldrDuration) {
			sendProxyMessage(fp + PARAMS_D[idxParams[0]],
				new Integer(value));
		    }
		    else if (source == sldrOcc) {
			sendProxyMessage(fp + PARAMS_O[idxParams[0]],
				new Integer(value));
		    }
		    else if (source == sldrInterval) {
			sendProxyMessage(fp + PARAMS_I[idxParams[0]],
				new Integer(value));
		    }
		    else if (source == spinStartLine) {
			if (checkZoneRange(2, value) && zoneCoord[2] > value)
			    sendZone(fp + zoneParamKey, value, 0);
		    }
		    else if (source == spinStartPixel) {
			if (checkZoneRange(3, value) && zoneCoord[3] > value)
			    sendZone(fp + zoneParamKey, value, 1);
		    }
		    else if (source == spinStopLine) {
			if (checkZoneRange(0, value) && value > zoneCoord[0])
			    sendZone(fp + zoneParamKey, value, 2);
		    }
		    else if (source == spinStopPixel) {
			if (checkZoneRange(1, value) && value > zoneCoord[1])
			    sendZone(fp + zoneParamKey, value, 3);
		    }
		}
	    }


	    /***
	     * Controllo range minima di rettangolo (almeno 10 dalla
	     * coordinata opposta)
	     */
	    private boolean checkZoneRange(int with, int nVal) {
		return Math.abs(nVal - zoneCoord[with]) >= 10;
	    }


	    // codice di invio con deltachange
	    private void sendZone(String key, int value, int coordIndex) {
		int[] newCoord = new int[4];
		System.arraycopy(zoneCoord, 0, newCoord, 0, 4);
		newCoord[coordIndex] = value;
		sendProxyMessage(key, newCoord);
	    }


	    /**
	     * Serves the interval text provider for every source and returns the shifted value stored
	     * by newVal.
	     */
	    public int getLastReceivedValue(RangeControlledObject source) {
		return intervalValue;
	    }


	    /**
	     * Releases the bound controls and the Full Screen listener; the proxy processors are not
	     * released here.
	     */
	    protected void cleanUp() {
		cleanUp(chkEnable);
		cleanUp(sldrDuration);
		cleanUp(sldrOcc);
		cleanUp(sldrInterval);

		cleanUp(spinStartLine);
		cleanUp(spinStartPixel);
		cleanUp(spinStopLine);
		cleanUp(spinStopPixel);

		cleanUp(sldrThreshold);
		btnMax.removeActionListener(this);
	    }


	    /**
	     * Any bound value change redraws the zone.
	     */
	    public void valueChanged(ValueGetSupported source, int type) {
		refreshDisplayZone();
	    }
	}

}
