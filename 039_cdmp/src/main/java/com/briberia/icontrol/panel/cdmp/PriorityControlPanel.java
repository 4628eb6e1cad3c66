package com.briberia.icontrol.panel.cdmp;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import java.awt.Component;

import javax.swing.JPanel;

/**
 * Base class for priority alarm setup panels, laid out on a grid
 * addressed in percentages.
 */
public class PriorityControlPanel extends JPanel {
	protected PriorityControl parent;
	protected String id;
	/**
	 * A 50 x 50 grid, so one cell is 2 percent.
	 */
	static int LINES = 50;
	static int COLS = 50;
	
	public PriorityControlPanel() {
		setLayout(new MTGridLayout(LINES,COLS));
	}
	
	/**
	 * For example, (10, 20, 30, 40) gives row 5, column 10, 15 lines and 20 columns. Odd
	 * percentages round down, e.g. 3 gives 1 and 1 gives 0.
	 */
	protected void addComp(Component cmp,int topPercentage,int leftPercentage,int linesPercentage,int colPercentage) {
		int line = lines(topPercentage);
		int column = cols(leftPercentage);
		int lins = lines(linesPercentage);
		int columns = cols(colPercentage);
		add(cmp,new MTGridLayoutConstraint(line, column, lins, columns));
	}
	
	private int cols(int x) {
		return (int) ((x * COLS)/100.0);
	}

	private int lines(int x) {
		return (int) ((x * LINES)/100.0);
	}

	/**
	 * Sets parent object, used to retrieve data or
	 * hide panel
	 */
	public void setPriorityControl(PriorityControl p) {
		parent = p;
	}
	
	/**
	 * Sets alarm identifier
	 */
	public void setID(String id) {
		this.id = id;
	}
	
	/**
	 * Parses the alarm XML. Returns false if it was not handled.
	 */
	public boolean parseXMLData(String xml) {
		// Returning false makes PriorityControl drop a reused panel unless a subclass handles the
		// XML.
		return false;
	}
	/**
	 * Default implementation
	 */
	public void executeOK() {
		executeApply();
		hidePanel();
	}
	/**
	 * Default implementation
	 */
	public void executeCancel() {
		hidePanel();
	}
	/**
	 * Default implementation
	 */
	public void executeRefresh() {
		// Requires setPriorityControl first. With no XML the panel keeps its contents.
		String xml = parent.getPriorityConfigForID(id);
		if (xml != null)
			parseXMLData(xml);
	}
	/**
	 * Default implementation
	 */
	public void executeApply() {
	}

	protected void hidePanel() {
		parent.hidePriorityControlPanel();
	}

}
