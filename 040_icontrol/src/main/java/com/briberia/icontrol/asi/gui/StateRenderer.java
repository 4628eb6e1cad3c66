/*
 * Renders table cells that hold either text or a State. A String is shown as left-aligned text
 * with no icon, a State as a centred icon with no text, and any other value as empty text. Seven
 * status values from AlarmImpl.buildStatus are matched by index to seven tri-state icons, so
 * State.getState() must return 0 to 6. getInstance returns one shared instance that paints every
 * cell, so the String and State branches each reset text, icon, background and alignment.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.State;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.AlarmImpl;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class StateRenderer extends JLabel implements TableCellRenderer
{
	private static final Logger g_Log = Logger.getLogger(StateRenderer.class);


	private static StateRenderer g_Instance = new StateRenderer();
	public static final int g_Status[] = {
		AlarmImpl.buildStatus((byte)0x14, (byte)0x14, (byte)0x14),
		AlarmImpl.buildStatus((byte)0x1E, (byte)0x1E, (byte)0x1E),
		AlarmImpl.buildStatus((byte)0x0A, (byte)0x0A, (byte)0x0A),
		AlarmImpl.buildStatus((byte)0x28, (byte)0x28, (byte)0x28),
		AlarmImpl.buildStatus((byte)0xFC, (byte)0xFC, (byte)0xFC),
		AlarmImpl.buildStatus((byte)0xFF, (byte)0xFF, (byte)0xFF),
		AlarmImpl.buildStatus((byte)0x0A, (byte)0x1E, (byte)0x1E)
	};
	public static final AlarmRenderer.TriStateIcon g_Icon[];

	/**
	 * g_Status is initialised first because it appears earlier in the source. The loop indexes
	 * both arrays, so they must stay the same length.
	 */
	static
	{
		g_Icon = (new AlarmRenderer.TriStateIcon[] {
			AlarmRenderer.getInstance().new TriStateIcon(),
			AlarmRenderer.getInstance().new TriStateIcon(),
			AlarmRenderer.getInstance().new TriStateIcon(),
			AlarmRenderer.getInstance().new TriStateIcon(),
			AlarmRenderer.getInstance().new TriStateIcon(),
			AlarmRenderer.getInstance().new TriStateIcon(),
			AlarmRenderer.getInstance().new TriStateIcon()
		});
		for(int i = 0; i < g_Status.length; i++)
		{
			setState(i);
			g_Log.debug((new StringBuilder(String.valueOf(i))).append("] Status=").append(g_Status[i]).toString());
		}

	}

	/**
	 * Loads the status value at this index into the icon at the same index.
	 */
	private static void setState(int state)
	{
		g_Icon[state].setStates(g_Status[state]);
	}

	public static TableCellRenderer getInstance()
	{
		return g_Instance;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Opaque is set so that the chosen background is actually painted.
		setOpaque(true);
		if(value instanceof String)
		{
			setText((String)value);
			setIcon(null);
			// Uses the selection colour for a selected row and the table background otherwise.
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			setHorizontalAlignment(LEADING);
		} else
		if(value instanceof State)
		{
			State state = (State)value;
			// State cells show an icon; text cells clear it.
			setIcon(g_Icon[state.getState()]);
			setText("");
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			// An alignment of 0 is SwingConstants.CENTER, which centres the icon.
			setHorizontalAlignment(0);
		} else
		{
			setText("");
		}
		return this;
	}

}
