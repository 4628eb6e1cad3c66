/*
 * Table cell renderer that reuses one label for every cell. It sets one of four shared LED icons
 * by colour and, when labels are given, sets the text taken from labels at the colour's ordinal.
 * It accepts an LEDColour or an Integer from 0 to 3; any other integer leaves the previous icon
 * and text, and any other type throws.
 */
package com.briberia.icontrol.beans;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Renders LED colours as icons, with optional labels, in table cells.
 */
public class LEDCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = -7295930521387736679L;
	/**
	 * The icons are loaded once per class from the classpath and shared by every renderer.
	 */
	private static ImageIcon gray = new ImageIcon(LEDCellRenderer.class.getResource("/com/briberia/icontrol/images/gray.gif"));
	private static ImageIcon green = new ImageIcon(LEDCellRenderer.class.getResource("/com/briberia/icontrol/images/green.gif"));
	private static ImageIcon yellow = new ImageIcon(LEDCellRenderer.class.getResource("/com/briberia/icontrol/images/yellow.gif"));
	private static ImageIcon red = new ImageIcon(LEDCellRenderer.class.getResource("/com/briberia/icontrol/images/red.gif"));
	
	/**
	 * Must hold at least four entries, ordered GRAY, GREEN, YELLOW, RED, or rendering throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] labels;
	
	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public LEDCellRenderer(String[] labels) {
		this();
		this.labels = labels;
	}

	public LEDCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	/**
	 * Because the same label is returned for every cell, a value that falls to default keeps the
	 * icon and text of the last cell drawn. Selection and focus are ignored.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof LEDColour) {
			switch ((LEDColour) value) {
				case GRAY:
					setIcon(gray);
					if (labels != null)
						setText(labels[LEDColour.GRAY.ordinal()]);
					break;
				case GREEN:
					setIcon(green);
					if (labels != null)
						setText(labels[LEDColour.GREEN.ordinal()]);
					break;
				case YELLOW:
					setIcon(yellow);
					if (labels != null)
						setText(labels[LEDColour.YELLOW.ordinal()]);
					break;
				case RED:
					setIcon(red);
					if (labels != null)
						setText(labels[LEDColour.RED.ordinal()]);
					break;
				default:
					break;
			}
			return this;
		} else if (value instanceof Integer) {
			// Integer codes follow LEDColour.fromInt. For example, 2 gives the yellow icon and the
			// text labels[2].
			switch ((Integer) value) {
				case 0:
					setIcon(gray);
					if (labels != null)
						setText(labels[LEDColour.GRAY.ordinal()]);
					break;
				case 1:
					setIcon(green);
					if (labels != null)
						setText(labels[LEDColour.GREEN.ordinal()]);
					break;
				case 2:
					setIcon(yellow);
					if (labels != null)
						setText(labels[LEDColour.YELLOW.ordinal()]);
					break;
				case 3:
					setIcon(red);
					if (labels != null)
						setText(labels[LEDColour.RED.ordinal()]);
					break;
				default:
					break;
			}
			return this;
		} else {
			throw new IllegalArgumentException("Renderer can only be used with LEDColour or Integer objects");
		}
	}
}
