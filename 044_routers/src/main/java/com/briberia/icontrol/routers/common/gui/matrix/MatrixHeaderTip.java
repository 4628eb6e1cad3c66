package com.briberia.icontrol.routers.common.gui.matrix;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class MatrixHeaderTip extends JWindow {

	/**
	 * Width of label
	 */
	private int m_labelWidth = 40;

	/**
	 * Height of label
	 */
	private int m_labelHeight = 0;
	
	/**
	 * Width of alias
	 */
	private int m_aliasWidth = 40;

	/**
	 * Height of alias
	 */
	private int m_aliasHeight = 0;

	/**
	 * Width of icon
	 */
	private int m_iconWidth = 40;

	/**
	 * Height of icon
	 */
	private int m_iconHeight = 0;

	/**
	 * Width of window
	 */
	private int m_width = 60;

	/**
	 * Height of window
	 */
	private int m_height = 60;

	/**
	 * Panel that stores other objects
	 */
	private JPanel m_panel = new JPanel();

	/**
	 * Layout of m_panel
	 */
	private GridLayout m_gridLayout = new GridLayout();

	/***************************************************************************
	 * These data members contain
	 * data to display
	 **************************************************************************/
	private JLabel m_icon = new JLabel();

	private JLabel m_alias = new JLabel();

	private JLabel m_label = new JLabel();

	/**
	 * Constructor
	 */
	public MatrixHeaderTip() {
		jbInit();
	}

	/**
	 * Get preferred width
	 * @return  Preferred width
	 */
	public int getPreferredWidth() {
		return m_width;
	}

	/**
	 * Get preferred height
	 * @return  Preferred height
	 */
	public int getPreferredHeight() {
		return m_height;
	}

	/**
	 * Set text color for labels
	 * @param c  Color
	 */
	public void setTextColor(final Color c) {
		m_label.setForeground(c);
		m_alias.setForeground(c);
	}

	/**
	 * Set label
	 * @param label  Label
	 */
	public void setLabel(final String label) {
		if (label != null) {
			m_label.setText(label);

			// Width is the text width plus 20 and height is the text bounds plus 5. Text 50 pixels
			// wide gives a label width of 70.
			final FontMetrics fm = m_label.getFontMetrics(m_label.getFont());
			final Rectangle2D rect = fm.getStringBounds(label, 0, label.length(), m_label.getGraphics());
			m_labelWidth = fm.stringWidth(label) + 20;
			m_labelHeight = (int)rect.getHeight() + 5;

			// Set height
			m_height = m_labelHeight + m_aliasHeight + m_iconHeight + m_panel.getInsets().top + m_panel.getInsets().bottom;

			/**
			 * Set width of String
			 */
			m_width = Math.max(m_width, m_labelWidth + m_panel.getInsets().left + m_panel.getInsets().right);

			/**
			 * Set width of icon
			 */
			m_width = Math.max(m_width, m_iconWidth);
		}
	}

	/**
	 * Set alias
	 * @param alias  Alias
	 */
	public void setAlias(final String alias) {
		if (alias != null) {
			m_alias.setText(alias);
			final FontMetrics fm = m_alias.getFontMetrics(m_alias.getFont());
			final Rectangle2D rect = fm.getStringBounds(alias, 0, alias.length(), m_alias.getGraphics());
			m_aliasWidth = fm.stringWidth(alias) + 20;
			m_aliasHeight = (int)rect.getHeight() + 5;

			// Set height
			m_height = m_labelHeight + m_aliasHeight + m_iconHeight + m_panel.getInsets().top + m_panel.getInsets().bottom;

			/**
			 * Set width of String
			 */
			m_width = Math.max(m_width, m_aliasWidth + m_panel.getInsets().left + m_panel.getInsets().right);

			/**
			 * Set width of icon
			 */
			m_width = Math.max(m_width, m_iconWidth);
		}
	}

	/**
	 * Set Icon
	 * @param icon  Icon
	 */
	public void setIcon(final Icon icon) {
		if (icon != null) {
			m_icon.setIcon(icon);
		}
	}

	/**
	 * Initialize component
	 */
	private void jbInit() {
		// Set default label and alias
		setLabel("");
		// Sizes are computed before the labels join the panel, using the labels' default fonts and
		// the empty panel's insets.
		setAlias("");

		m_panel.setLayout(m_gridLayout);
		m_gridLayout.setColumns(1);
		// One column and two rows: the add order below puts the label above the alias.
		m_gridLayout.setRows(2);
		m_alias.setHorizontalAlignment(SwingConstants.CENTER);
		m_label.setHorizontalAlignment(SwingConstants.CENTER);

		setContentPane(m_panel);
		getContentPane().add(m_label, null);
		getContentPane().add(m_alias, null);
	}

	/**
	 * Main method
	 * @param args  Argument of main method
	 */
	public static void main(final String[] args) {
		final MatrixHeaderTip tip = new MatrixHeaderTip();
		// Fixed size here; getPreferredWidth and getPreferredHeight are not applied.
		tip.setSize(40 ,40);
		tip.setVisible(true);
	}
}
