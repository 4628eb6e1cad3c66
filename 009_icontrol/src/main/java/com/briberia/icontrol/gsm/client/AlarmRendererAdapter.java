/*
 * Joins AlarmRenderer's status-icon rendering with a caller's own table or tree renderer, and can
 * also do this for lists. createRenderer registers the view with the alarm handler so it receives
 * status updates, then returns a wrapper. destroyRenderer must later be called on the same view to
 * undo that registration. Each wrapper first asks AlarmRenderer for a component, then, unless
 * alarm text is ignored, hands the resolved Alarm to the extra renderer and returns that
 * renderer's component instead.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Adapter class that allows developers to use any {@link TableCellRenderer} with alarm status indicators.
 *
 * @see AlarmRenderer
 */
public class AlarmRendererAdapter
{
	/**
	 * The status-icon renderer that every wrapper consults first.
	 */
	private final AlarmRenderer alarmHandler;
	/**
	 * The server that descriptor lookups and status updates go through.
	 */
	private final GSMServer gsmProxy;

	/**
	 * When true, wrappers return AlarmRenderer's component unchanged and never call the extra
	 * renderer.
	 */
	private boolean alarmTextIgnored;

	public AlarmRendererAdapter()
	{
		this(AlarmRenderer.getInstance(), GSMAggregator.getInstance());
	}

	public AlarmRendererAdapter(AlarmRenderer handler, GSMServer gsm)
	{
		alarmHandler = handler;
		gsmProxy = gsm;
	}

	protected AlarmRenderer getAlarmHandler()
	{
		return alarmHandler;
	}

	public GSMServer getGsmProxy()
	{
		return gsmProxy;
	}

	public boolean isAlarmTextIgnored()
	{
		return alarmTextIgnored;
	}

	public void setAlarmTextIgnored(boolean value)
	{
		alarmTextIgnored = value;
	}

	/**
	 * Registering the view for updates lets cells repaint as alarm states change.
	 */
	public TableCellRenderer createRenderer(JComponent view, TableCellRenderer extraRenderer)
	{
		activateStatusUpdates(view);
		return new TableRendererWrapper(extraRenderer);
	}

	public TreeRendererWrapper createRenderer(JComponent view, TreeCellRenderer extraRenderer)
	{
		activateStatusUpdates(view);
		return new TreeRendererWrapper(extraRenderer);
	}

	/**
	 * Undoes activateStatusUpdates for the view; calling it with a different component would leave
	 * the original registration in place.
	 */
	public void destroyRenderer(JComponent table)
	{
		deactivateStatusUpdates(table);
	}

	protected void activateStatusUpdates(JComponent subject)
	{
		getAlarmHandler().activateStatusUpdates(subject, getGsmProxy());
	}

	protected void deactivateStatusUpdates(JComponent subject)
	{
		getAlarmHandler().disableStatusUpdates(subject);
	}

	/**
	 * An Alarm passes through unchanged, and a descriptor is resolved to its current value through
	 * the handler and the proxy. Any other value, including null, gives null.
	 */
	protected Alarm getAlarmStatus(Object value, AlarmRenderer handler)
	{
		Alarm a = null;
		if(value instanceof Alarm)
		{
			a = (Alarm) value;
		}
		else if(value instanceof AlarmDescriptor)
		{
			a = handler.getAlarmValue((AlarmDescriptor) value, getGsmProxy());
		}
		return a;
	}

	protected class TableRendererWrapper implements TableCellRenderer
	{
		private TableCellRenderer renderer;

		public TableRendererWrapper(TableCellRenderer renderer)
		{
			this.renderer = renderer;
		}

		public TableCellRenderer getRenderer()
		{
			return renderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
		{
			AlarmRenderer handler = getAlarmHandler();
			Component result = handler.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if(! isAlarmTextIgnored())
			{
				Alarm a = getAlarmStatus(value, handler);
				// The extra renderer receives the Alarm rather than the original cell value, and
				// its component replaces the handler's. It is called even when the lookup gave
				// null.
				result = renderer.getTableCellRendererComponent(table, a, isSelected, hasFocus, row, column);
			}

			return result;
		}
	}

	protected class TreeRendererWrapper implements TreeCellRenderer
	{
		private TreeCellRenderer renderer;

		public TreeRendererWrapper(TreeCellRenderer renderer)
		{
			this.renderer = renderer;
		}

		public TreeCellRenderer getRenderer()
		{
			return renderer;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			AlarmRenderer handler = getAlarmHandler();
			Component result = handler.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

			if(! isAlarmTextIgnored())
			{
				Alarm a = getAlarmStatus(value, handler);
				result = renderer.getTreeCellRendererComponent(tree, a, selected, expanded, leaf, row, hasFocus);
			}

			return result;
		}
	}

	/**
	 * Works like the table and tree wrappers, but for lists; this class has no createRenderer
	 * overload that builds it.
	 */
	protected class ListRendererWrapper implements ListCellRenderer
	{
		private ListCellRenderer renderer;

		public ListRendererWrapper(ListCellRenderer renderer)
		{
			this.renderer = renderer;
		}

		public ListCellRenderer getRenderer()
		{
			return renderer;
		}

		public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean selected, boolean hasFocus)
		{
			AlarmRenderer handler = getAlarmHandler();
			Component result = handler.getListCellRendererComponent(list, value, index, selected, hasFocus);

			if(! isAlarmTextIgnored())
			{
				Alarm a = getAlarmStatus(value, handler);
				result = renderer.getListCellRendererComponent(list, a, index, selected, hasFocus);
			}

			return result;
		}
	}
}
