package com.briberia.icontrol.beans;

import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * MTTimeCode class is a ProxyProcessorImplPanel that contains three
 * MTColorBoxStatus (LTC, DF and CF) and a MTLabel showing the time code.
 **/

public class MTTimeCode extends ProxyProcessorImplPanel implements
		MultipleProxyProcessor {

	/**
	 * field ltc MTColorBoxStatus
	 */

	private MTColorBoxStatus ltc;

	/**
	 * field df MTColorBoxStatus
	 */

	private MTColorBoxStatus df;

	/**
	 * field cf MTColorBoxStatus
	 */

	private MTColorBoxStatus cf;

	/**
	 * field lbl MTLabel
	 */

	private MTLabel lbl;

	/**
	 * field paramLTCIDInfo String the same as bind to childComponent.
	 */

	private String paramLTCIDInfo;

	/**
	 * field paramLTCID String the same as bind to childComponent.
	 */

	private String paramLTCID;

	/**
	 * field paramDFIDInfo String the same as bind to childComponent.
	 */

	private String paramDFIDInfo;

	/**
	 * field paramDFID String the same as bind to childComponent.
	 */

	private String paramDFID;

	/**
	 * field paramCFIDInfo String the same as bind to childComponent.
	 */

	private String paramCFIDInfo;

	/**
	 * field paramCFID String the same as bind to childComponent.
	 */

	private String paramCFID;

	/**
	 * field paramTCIDInfo String the same as bind to childComponent.
	 */

	private String paramTCIDInfo;

	/**
	 * field paramTCID String the same as bind to childComponent.
	 */

	private String paramTCID;

	/**
	 * field labels String[]{"", "", ""}
	 */

	private String[] labels = { "", "", "" };

	private InsetPanel insetPanel;

	/**
	 * field title = "Time Code"
	 */

	private String title = "Time Code";

	/**
	 * Sets a new title.
	 * 
	 * @param t
	 *            The new title
	 */

	public void setTitleString(String t) {
		// Only the field changes; the border shows the new title at the next initC or setTitle.
		title = t;
	}

	/**
	 * Initializes the component.
	 */

	public void initC() {

		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		insetPanel = new InsetPanel(15, 10, 10, 10);
		insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
		JPanel pnlContents = new JPanel();
		insetPanel.add(pnlContents);
		this.add(insetPanel);
		this.updateTitle();

		// In the 20-column grid, ltc, df and cf take 3 columns each at 0, 4 and 8, with one-column
		// gaps, and lbl takes 12..19.
		pnlContents.setLayout(new MTGridLayout(1, 20));

		ltc = new MTColorBoxStatus();
		df = new MTColorBoxStatus();
		cf = new MTColorBoxStatus();

		lbl = new MTLabel(MTBeanConstants.fnt12);
		lbl.setCellsForComponents(0, 1);

		try {
			// Fewer than three labels, or a null array, throws here. The catch then skips the
			// remaining labels and the centering of lbl.
			ltc.setLabel(labels[0]);
			df.setLabel(labels[1]);
			cf.setLabel(labels[2]);
			// 0 is CENTER.
			lbl.setHPosition(0);
		} catch (Exception e) {
		}

		pnlContents.add(ltc, new MTGridLayoutConstraint(0, 0, 1, 3));
		pnlContents.add(df, new MTGridLayoutConstraint(0, 4, 1, 3));
		pnlContents.add(cf, new MTGridLayoutConstraint(0, 8, 1, 3));
		pnlContents.add(lbl, new MTGridLayoutConstraint(0, 12, 1, 8));
	}

	/**
	 * Setter for property labels.
	 * 
	 * @param lbls
	 *            New value of property labels.
	 * 
	 */

	public void setLabels(String[] lbls) {
		// The labels are read only by initC, so they must be set before it runs.
		labels = lbls;
	}

	private void updateTitle() {
		insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), " " + title + " ",
				4,
				2, MTBeanConstants.fnt10,
				MetalLookAndFeel.getControlTextColor()));
	}

	/**
	 * Returns the child beans keyed by their parameter IDs.
	 * 
	 * @return Hashtable of parameter ID to child bean
	 */

	public Hashtable getBeans() {

		// Hashtable rejects null keys, and all eight IDs start null, so every setParam*ID setter
		// must have run first. If two IDs are equal, the later put wins, in the order LTC, CF, DF,
		// TC.
		Hashtable x = new Hashtable(8);
		x.put(paramLTCIDInfo, ltc);
		x.put(paramLTCID, ltc);
		x.put(paramCFIDInfo, cf);
		x.put(paramCFID, cf);
		x.put(paramDFIDInfo, df);
		x.put(paramDFID, df);
		x.put(paramTCIDInfo, lbl);
		x.put(paramTCID, lbl);
		return x;
	}

	public void killIt() {
	}

	public boolean isProxyRequired() {
		return true;
	}

	public String getParamID() {
		// This panel binds no parameter itself; the children do, through getBeans.
		return null;
	}

	public String getParamIDInfo() {
		return null;
	}

	public void processAllData() {
	}

	public void processUpdate(String id) {
	}

	public void setParamID(String paramID) throws java.beans.PropertyVetoException {
		// The panel's own IDs can never be set; use the per-child setters.
		throw new java.beans.PropertyVetoException(null, null);
	}

	public void setParamIDInfo(String paramID) throws java.beans.PropertyVetoException {
		throw new java.beans.PropertyVetoException(null, null);
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) throws java.beans.PropertyVetoException {
		String oldTitle = this.title;
		fireVetoableChange("title", oldTitle, title);
		this.title = title;
		updateTitle();
		firePropertyChange("title", oldTitle, title);
	}

	public String getParamLTCID() {
		return paramLTCID;
	}

	public void setParamLTCID(String paramLTCID) throws java.beans.PropertyVetoException {
		String x = this.paramLTCID;
		fireVetoableChange("paramLTCID", x, paramLTCID);
		// A veto throws before the field or the child changes. The child is updated last, with the
		// same ID.
		this.paramLTCID = paramLTCID;
		firePropertyChange("paramLTCID", x, paramLTCID);
		ltc.setParamID(paramLTCID);
	}

	public String getParamLTCIDInfo() {
		return paramLTCIDInfo;
	}

	public void setParamLTCIDInfo(String paramLTCIDInfo)
			throws java.beans.PropertyVetoException {
		String x = this.paramLTCIDInfo;
		fireVetoableChange("paramLTCIDInfo", x, paramLTCIDInfo);
		this.paramLTCIDInfo = paramLTCIDInfo;
		firePropertyChange("paramLTCIDInfo", x, paramLTCIDInfo);
		ltc.setParamIDInfo(paramLTCIDInfo);
	}

	public String getParamDFID() {
		return paramDFID;
	}

	public void setParamDFID(String paramDFID) throws java.beans.PropertyVetoException {
		String x = this.paramDFID;
		fireVetoableChange("paramDFID", x, paramDFID);
		this.paramDFID = paramDFID;
		firePropertyChange("paramDFID", x, paramDFID);
		df.setParamID(paramDFID);
	}

	public String getParamDFIDInfo() {
		return paramDFIDInfo;
	}

	public void setParamDFIDInfo(String paramDFIDInfo)
			throws java.beans.PropertyVetoException {
		String x = this.paramDFIDInfo;
		fireVetoableChange("paramDFIDInfo", x, paramDFIDInfo);
		this.paramDFIDInfo = paramDFIDInfo;
		firePropertyChange("paramDFIDInfo", x, paramDFIDInfo);
		df.setParamIDInfo(paramDFIDInfo);
	}

	public String getParamCFID() {
		return paramCFID;
	}

	public void setParamCFID(String paramCFID) throws java.beans.PropertyVetoException {
		String x = this.paramCFID;
		fireVetoableChange("paramCFID", x, paramCFID);
		this.paramCFID = paramCFID;
		firePropertyChange("paramCFID", x, paramCFID);
		cf.setParamID(paramCFID);
	}

	public String getParamCFIDInfo() {
		return paramCFIDInfo;
	}

	public void setParamCFIDInfo(String paramCFIDInfo)
			throws java.beans.PropertyVetoException {
		String x = this.paramCFIDInfo;
		fireVetoableChange("paramCFIDInfo", x, paramCFIDInfo);
		this.paramCFIDInfo = paramCFIDInfo;
		firePropertyChange("paramCFIDInfo", x, paramCFIDInfo);
		cf.setParamIDInfo(paramCFIDInfo);
	}

	public String getParamTCID() {
		return paramTCID;
	}

	public void setParamTCID(String paramTCID) throws java.beans.PropertyVetoException {
		String x = this.paramTCID;
		fireVetoableChange("paramTCID", x, paramTCID);
		this.paramTCID = paramTCID;
		firePropertyChange("paramTCID", x, paramTCID);
		lbl.setParamID(paramTCID);
	}

	public String getParamTCIDInfo() {
		return paramTCIDInfo;
	}

	public void setParamTCIDInfo(String paramTCIDInfo)
			throws java.beans.PropertyVetoException {
		String x = this.paramTCIDInfo;
		fireVetoableChange("paramTCIDInfo", x, paramTCIDInfo);
		this.paramTCIDInfo = paramTCIDInfo;
		firePropertyChange("paramTCIDInfo", x, paramTCIDInfo);
		lbl.setParamIDInfo(paramTCIDInfo);
	}

	public MTTimeCode() {
	}

	public void setBeanEnabled(boolean t) {
		// does nothing
	}

}
