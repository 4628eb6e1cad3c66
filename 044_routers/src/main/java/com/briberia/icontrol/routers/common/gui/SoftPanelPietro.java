/*
 * Lays out a list of equally sized Swing components as a grid on a null-layout panel inside this
 * scroll pane, with a DividerPanel between each pair of rows. setInputObjects takes the components
 * and uses the first one's size as the cell size, and the setters change spacing and scale.
 * resizeComponent then resizes the components, derives columns and rows from the viewport width,
 * keeping long lists to about four rows, and places everything. removeAllComponents empties the
 * scroll pane and drops the list and both panels.
 */
package com.briberia.icontrol.routers.common.gui;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class SoftPanelPietro extends JScrollPane {

	private static final long serialVersionUID = -906273920015507905L;
	private List tempObjects = new ArrayList();
	private int m_numberOfColumns = 0;
	private int m_numberOfRows = 0;
	private int m_groupInterval = 40;
	private int m_rowInterval = 2;
	private int m_columnInterval = 2;
	private int m_counter;
	private int m_objectHeight = 28;
	private int m_objectWidth = 36;
	private int m_startPosition;
	private int m_rowInGroup = 2;
	private int m_groupIntervalNumber;
	private int m_dividerHeight = 0;
	private int m_inObjectWidth;
	private int m_inObjectHeight;
	private double m_magnifier = 1.0;
	private DividerPanel dividerPanel;
	private JPanel internalPanel;

	public SoftPanelPietro() {
		// With an empty list no cell size is read, and the defaults of 36 by 28 apply until
		// components are supplied.
		this(Collections.EMPTY_LIST);
	}
	public SoftPanelPietro(List jObjects) {
		// initializeObjects has to run before setInputObjects, because it creates the content
		// panel that resizeComponent fills.
		this.initializeObjects();
		this.setInputObjects(jObjects);
	}
	public void setInputObjects(List jObjects) {
		m_counter = jObjects.size();
		tempObjects.clear();
		// Only the references are copied into this class's own list, so later changes to the
		// caller's list do not change the layout.
		tempObjects.addAll(jObjects);
		if (m_counter != 0) {
			JComponent testObject = (JComponent) tempObjects.get(0);
			m_inObjectWidth = testObject.getWidth();
			m_inObjectHeight = testObject.getHeight();
			m_objectWidth = testObject.getWidth();
			m_objectHeight = testObject.getHeight();
		}
	}
	public void setMagnifier(double mag) {
		m_magnifier = mag;
	}
	public double getMagnifier() {
		return m_magnifier;
	}
	public JPanel getContentPane() {
		return internalPanel;
	}
	public void setGroupInterval(int in) {
		m_groupInterval = in;
	}
	public int getGroupInterval() {
		return m_groupInterval;
	}
	public void setDividerHeight(int h) {
		m_dividerHeight = h;
	}
	public int getDividerHeight() {
		return m_dividerHeight;
	}
	public void setRowInterval(int in) {
		m_rowInterval = in;
	}
	public int getRowInterval() {
		return m_rowInterval;
	}
	public void setColumnInterval(int in) {
		m_columnInterval = in;
	}
	public int getColumnInterval() {
		return m_columnInterval;
	}
	public void resizeComponent() {
		int k = 0;
		if (m_counter != 0) {
			m_groupIntervalNumber = 0;
			this.magnifyObjects();
			this.calcPanelParam(this);
			internalPanel.removeAll();
			// For 12 components in 5 columns of 28-pixel cells there is a partial row: the height
			// is 30*3 + (2/2)*40 = 130, and the width is 38*5 + 5 = 195.
			if (m_numberOfColumns * m_numberOfRows < m_counter) {
				internalPanel.setPreferredSize(new Dimension((m_objectWidth + m_columnInterval) * m_numberOfColumns + 5,
						(m_objectHeight + m_rowInterval) * (m_numberOfRows + 1) + (m_numberOfRows / 2)
								* m_groupInterval));
			} else {
				// A full grid uses (rows - 1)/2 group gaps: four full rows give 30*4 +
				// 1*40 = 160.
				internalPanel.setPreferredSize(new Dimension((m_objectWidth + m_columnInterval) * m_numberOfColumns + 5,
						(m_objectHeight + m_rowInterval) * m_numberOfRows + ((m_numberOfRows - 1) / 2)
								* m_groupInterval));
			}
			for (int j = 0; j < m_numberOfRows; j++) {
				// Every m_rowInGroup-th row starts a new group, which shifts this row and every
				// later row down by m_groupInterval and puts a divider in the gap.
				if ((j != 0) && (j % m_rowInGroup == 0)) {
					++m_groupIntervalNumber;
					this.prepareDividerPanel(j);
				}
				for (int i = 0; i < m_numberOfColumns; i++) {
					JComponent kthObject = (JComponent) tempObjects.get(k);
					kthObject.setLocation((m_objectWidth + m_columnInterval) * i + m_startPosition / 2,
							(m_objectHeight + m_rowInterval) * j + m_groupInterval * m_groupIntervalNumber);
					internalPanel.add(kthObject, null);
					k++;
				}
			}
			// The loop below runs once, with j equal to m_numberOfRows, and puts the remainder
			// left to right in one extra row.
			if (k < m_counter) {
				int rest = m_counter - k;
				for (int j = m_numberOfRows; j < m_numberOfRows + 1; j++) {
					if ((j != 0) && (j % m_rowInGroup == 0)) {
						++m_groupIntervalNumber;
						this.prepareDividerPanel(j);
					}
					for (int i = 0; i < rest; i++) {
						JComponent componentK = (JComponent) tempObjects.get(k);
						componentK.setLocation((m_objectWidth + m_columnInterval) * i + m_startPosition / 2,
								(m_objectHeight + m_rowInterval) * j + m_groupInterval * m_groupIntervalNumber);
						internalPanel.add(componentK, null);
						k++;
					}
				}
			}
		}
		// The content panel is added to the viewport on every call, even when there are no
		// components.
		this.getViewport().add(internalPanel, null);
	}
	private void initializeObjects() {
		internalPanel = new JPanel();
		internalPanel.setOpaque(true);
		internalPanel.setLayout(null);
		this.setMinimumSize(new Dimension(70, 25));
		this.setBorder(null);
	}
	private void calcPanelParam(SoftPanelPietro pan) {
		// A zero width, as before the pane is shown, gives an empty grid, so resizeComponent sends
		// every component to row 0 in its leftover pass.
		if (pan.getViewport().getWidth() != 0) {
			// Six pixels of the viewport are held back before dividing: a width of 200 gives 194 /
			// 38 = 5 columns.
			m_numberOfColumns = (pan.getViewport().getWidth() - 6) / (m_objectWidth + m_columnInterval);
			// The clamp keeps at least one column, so the row division below cannot divide by
			// zero, and never more columns than components.
			m_numberOfColumns = Math.max(1, Math.min(m_numberOfColumns, m_counter));
			m_numberOfRows = m_counter / m_numberOfColumns;
			// keep the layout to at most four rows by widening the columns
			if (m_numberOfRows > 4) {
				// With 20 components the grid becomes 4 rows of 5. With 30 it becomes 3 rows of 8,
				// and the 6 left over fill a fourth row.
				if (m_counter % 4 == 0) {
					m_numberOfRows = 4;
					m_numberOfColumns = m_counter / 4;
				}
				else
				{
					m_numberOfRows = 3;
					m_numberOfColumns = (m_counter / 4) + 1;
				}
			}
			// Centring applies only to grids of at most 8 columns that fit in the viewport;
			// otherwise startPosition is fixed at 10, which puts a 5-pixel left margin on every
			// cell.
			if (m_numberOfColumns <= 8 && pan.getViewport().getWidth() >= m_numberOfColumns * (m_objectWidth + m_columnInterval)) {
				m_startPosition = pan.getViewport().getWidth() - ((m_objectWidth + m_columnInterval) * m_numberOfColumns - 2);
			} else {
				m_startPosition = 10;
			}
		} else {
			m_numberOfColumns = 0;
			m_numberOfRows = 0;
		}
	}
	private void prepareDividerPanel(int j) {
		dividerPanel = new DividerPanel();
		dividerPanel.setBackground(internalPanel.getBackground());
		// The divider spans from the bottom of the row above to the top of row j, using the same
		// arithmetic as the row positions.
		dividerPanel.setLocation(0, (m_objectHeight + m_rowInterval) * j + m_groupInterval
				* (m_groupIntervalNumber - 1)
				- m_rowInterval);
		dividerPanel.setSize((m_objectWidth + m_columnInterval) * m_numberOfColumns + 15, m_groupInterval + m_rowInterval);
		dividerPanel.setStartX(m_startPosition / 2);
		dividerPanel.setStartY((m_groupInterval + m_rowInterval - m_dividerHeight) / 2);
		dividerPanel.setWidth((m_objectWidth + m_columnInterval) * m_numberOfColumns - m_columnInterval * 2);
		dividerPanel.setHeight(m_dividerHeight);
		dividerPanel.addPanel();
		internalPanel.add(dividerPanel, null);
	}

	private void magnifyObjects() {
		// The size is always scaled from the stored original, and the int cast truncates: 36 at a
		// magnifier of 1.1 gives 39.
		m_objectWidth = (int) (m_inObjectWidth * m_magnifier);
		m_objectHeight = (int) (m_inObjectHeight * m_magnifier);
		for (int i = 0; i < tempObjects.size(); i++) {
			((JComponent) tempObjects.get(i)).setSize(m_objectWidth, m_objectHeight);
		}
	}
	
	public void removeAllComponents()
	{
		// JScrollPane.removeAll also removes the viewport and the scroll bars. The component list
		// and both panels are then set to null.
		this.removeAll();
		this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		if (tempObjects != null) {
			tempObjects.clear();
			tempObjects = null;
		}
		if (internalPanel != null) {
			internalPanel.removeAll();
			internalPanel = null;
		}
		if (dividerPanel != null) {
			dividerPanel.removeAll();
			dividerPanel = null;
		}
	}
}
