/*
 * Shows a router's crosspoint status as a grid, with one row per selected destination and one
 * column per level; each cell holds the label of the source routed there, or N/A. Property change
 * events whose names begin with the router name drive the panel. The init event loads the label
 * arrays and the selection. Crosspoint events queue in the table model until a batch-complete
 * event repaints only the affected cells, lock events recolor a destination's row header, and
 * label events reload everything. A JList row header shares m_selectDests with the table model, so
 * row i of both shows the same destination.
 */
package com.briberia.icontrol.routers.common.gui.status;

import com.briberia.common.Resource;
import com.briberia.common.gui.border.CurvedBorder;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.service.ParameterException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class StatusPanelVert extends JPanel implements PropertyChangeListener
{
	private static final Logger log = Logger.getLogger(StatusPanelVert.class);
	
	public static final String N_A_LABEL = "N/A"; 
	
	private JTable m_statusTable = new JTable();
	private JScrollPane jScrollPane1 = new JScrollPane(m_statusTable);
	private JList m_rowHeader = new JList();
	/**
	 * Supplied through setChanger; row header clicks fire DEST_CLICKED through it, so it must be
	 * set before the user can click.
	 */
	private PropertyChangeSupport m_changer;
	
	private LogicalRouter m_router;
	/**
	 * Maps each displayed row to a destination index: row i shows destination m_selectDests[i],
	 * which also indexes m_dstLabels. setRouter fills it with 0..n-1, and setSelectedDests can
	 * replace it with a subset or a reordering.
	 */
	private int[] m_selectDests;
	private String[] m_dstLabels;
	private String[] m_levLabels;
	private String[] m_srcLabels;
	/**
	 * Column j corresponds to m_levelIds[j] and m_levLabels[j]; updateCell searches this array to
	 * turn a level id back into a column.
	 */
	private int[] m_levelIds;
	
	/**
	 * Prefix of every event name this panel reacts to; when set, events for other routers are
	 * ignored.
	 */
	private String m_routerName;
	
	private DestLabelsModel m_destModel = new DestLabelsModel();
	private RouterTableModel m_routerModel = new RouterTableModel();
	
	/**
	 * Construction failures are only logged, so the panel may be only partly built.
	 */
	public StatusPanelVert()
	{
		try {
			jbInit();
		} catch (Exception e) {
			log.error("<init>",e);
		}
	}

	/**
	 * Draws row header cells in the table header's colors and font, switching to the lock color
	 * when the destination has any lock.
	 */
	class DestHeaderRenderer extends JLabel implements ListCellRenderer
	{
		JTableHeader m_header;
		
		DestHeaderRenderer(JTable table)
		{
			m_header = table.getTableHeader();
			setOpaque(true);
			setBorder(new CurvedBorder(m_header.getBackground()));
			setHorizontalAlignment(CENTER);
			setForeground(m_header.getForeground());
			setBackground(m_header.getBackground());
			setFont(m_header.getFont());
		}
		
		// JLabel implements
		public Component getListCellRendererComponent(JList list,Object value,int index,
			boolean isSelected,boolean cellHasFocus) 
		{
			setText((value == null) ? "" : value.toString());

			// The list index is a row, so it is translated through m_selectDests to a destination
			// id before asking for locks; a null or empty collection means unlocked.
			Collection locks = m_router.getDestLocks(m_selectDests[index]);
			
			if ((locks != null) && (!locks.isEmpty()))
				setBackground(Resource.getColor("ColorLock"));
			else
				setBackground(m_header.getBackground());
			
			return this;
		}
	}

	class RouterCellRenderer extends DefaultTableCellRenderer
	{
		RouterCellRenderer(JTable table)
		{
			
		}
		
		// JLabel implements
		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,
			boolean hasFocus,int row,int column)
		{
			// Selection and focus are passed as false, so cells never show a selection highlight
			// and keep their level color.
			JLabel comp = (JLabel)super.getTableCellRendererComponent(table,value,false,false,row,column);
			comp.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			
			// The model index is used rather than the view index, so a level keeps its color if
			// columns are dragged; colors wrap every 8 levels, e.g. model column 10 uses
			// ColorLevel2. The header renderer below uses the same rule, so headers match their
			// columns.
			int level = table.getColumnModel().getColumn(column).getModelIndex();
			int modulo = level % 8;
			comp.setBackground(Resource.getColor("ColorLevel" + modulo));
			comp.setHorizontalAlignment(CENTER);
			return comp;
		}
	}
	
	class RouterHeaderRenderer extends JButton implements TableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,
			boolean hasFocus,int row,int column)
		{
			setText((value == null) ? "" : value.toString());

			int level = table.getColumnModel().getColumn(column).getModelIndex();
			int modulo = level % 8;
			setBackground(Resource.getColor("ColorLevel" + modulo));
			return this;
		}
	}
		
	private class DestLabelsModel extends AbstractListModel
	{
		public Object getElementAt(int index)
		{
			int ref = m_selectDests[index];
			// Padded with a space on each side; the row is translated to a destination before the
			// label lookup.
			return " " + m_dstLabels[ref] + " ";
		}
		
		public int getSize()
		{
			if ((m_router == null) || (m_selectDests == null))
				return 0;
			
			return m_selectDests.length;
		}

		public void resetData()
		{
			fireContentsChanged(this,0,-1);
		}

		public void resetCell(int cell)
		{
			fireContentsChanged(this,cell,cell);
		}
	}
	
	private class RouterTableModel extends AbstractTableModel
	{
		/**
		 * Crosspoint commands wait here until processBatchComplete replays and clears them.
		 */
		Collection m_batch = new LinkedList();

		public int getRowCount()
		{
			if ((m_router == null) || (m_selectDests == null))
				return 0;
			
			return m_selectDests.length;
		}

		public int getColumnCount()
		{
			if ((m_router == null) || (m_levLabels == null))
				return 0;
			
			return m_levLabels.length;
		}

		public Object getValueAt(int row,int column)
		{
			if (m_router == null)
				return null;
			
			// The column position indexes the router's status array directly, so that array must
			// follow the same level order as m_levLabels.
			int dest = m_selectDests[row];
			int[] status = m_router.getCrosspointStatus(dest);
			int src = status[column];
			// A negative source means nothing is routed; N/A is also shown for every cell when the
			// source labels failed to load.
			if ((src >= 0) && (m_srcLabels != null))
				return m_srcLabels[src];
			else
				return N_A_LABEL;
		}

		public String getColumnName(int col)
		{
			if (m_router == null)
				return null;
			
			return m_levLabels[col];
		}

		/**
		 * Exact label match; a null or unknown name gives -1.
		 */
		public int findColumn(String colName)
		{
			for (int i = 0;i < m_levLabels.length;i++)
				if (colName != null && colName.equals(m_levLabels[i]))
					return i;
			
			return -1;
		}

		public void resetData()
		{
			// A structure change makes JTable rebuild its columns, which is why resetTable
			// installs the header renderers again afterwards.
			fireTableStructureChanged();
		}

		public void crosspointChanged(CrosspointCommand cmd)
		{
			// We batch events until we receive a ROUTER_CLIENT_BATCH_COMPLETE event ...
			m_batch.add(cmd);
		}

		/**
		 * Finds the row by destination id and the column by level id; if either is not displayed,
		 * nothing happens. Example: m_selectDests {4,7} and m_levelIds {10,20}, so
		 * updateCell(7,20) repaints cell (1,1).
		 */
		public void updateCell(int dst,int level)
		{
			int index = -1;
			
			for (int i = 0;i < m_selectDests.length;i++)
				if (m_selectDests[i] == dst)
				{
					index = i;
					break;
				}

			if (index == -1)
				return;
				
			int levIndex = -1;
			
			for (int i = 0;i < m_levelIds.length;i++)
				if (m_levelIds[i] == level)
				{
					levIndex = i;
					break;
				}

			if (levIndex == -1)
				return;
				
			fireTableCellUpdated(index,levIndex);
		}

		public void processBatchComplete()
		{
			for (Iterator iter = m_batch.iterator();iter.hasNext();)
			{
				CrosspointCommand cmd = (CrosspointCommand)iter.next();
				updateCell(cmd.getDest(),cmd.getLevel());
			}
			
			// Cleared after replay so the next batch starts empty; a destination changed twice in
			// one batch is simply repainted twice.
			m_batch.clear();
		}
	}
	
	/**
	 * Destination and source labels come from the first level only, so the router must report at
	 * least one level. The selection is reset to all destinations.
	 */
	private void setRouter(LogicalRouter router)
	{
		m_router = router;
		m_levelIds = m_router.getLevelIds();
		m_dstLabels = m_router.getDestLabels(m_levelIds[0]);
		m_levLabels = m_router.getLevelLabels();
		
		try
		{
			m_srcLabels = m_router.getSourceLabels(m_levelIds[0]);
		}
		catch (ParameterException ex)
		{
			// With no source labels, getValueAt shows N/A in every cell.
			m_srcLabels = null;
		}
		
		// Example: three destination labels give the selection {0,1,2}.
		m_selectDests = new int[m_dstLabels.length];
		
		for (int i = 0;i < m_selectDests.length;i++)
			m_selectDests[i] = i;
		
		resetTable();
	}
	
 	/**
 	 * The models must fire before the renderers are installed, because the structure change
 	 * replaces the columns and would discard renderers set earlier.
 	 */
 	private void resetTable()
	{
		m_destModel.resetData();
		m_routerModel.resetData();
		TableColumnModel tcm = m_statusTable.getColumnModel();
		for (int i = 0;i < tcm.getColumnCount();i++)
		{
			TableColumn tc = tcm.getColumn(i);
			tc.setHeaderRenderer(new RouterHeaderRenderer());
		}
	}

 	/**
 	 * Only the row header is repainted, once for each row showing the locked destination; the
 	 * table cells do not change.
 	 */
 	public void processLockCommand(LockCommand cmd)
 	{
 		int dest = cmd.getLock().getDestId();
 		
 		for (int i  = 0;i < m_selectDests.length;i++)
 			if (m_selectDests[i] == dest)
 				m_destModel.resetCell(i);
 	}
 	
	public void propertyChange(PropertyChangeEvent ev)
	{
		if (m_routerName != null)
		{
			String evName = ev.getPropertyName();
			
			if (!evName.startsWith(m_routerName))
				return;
			
		}
		
		String evName = ev.getPropertyName();
		
		// Only one of these four events can match; the label events below are checked separately.
		if (evName.equals(m_routerName + "ROUTER_CLIENT_INIT_EVENT"))
		{
			setRouter((LogicalRouter)ev.getNewValue());
		}
		else if (evName.equals(m_routerName + "ROUTER_CLIENT_BATCH_COMPLETE"))
		{
			m_routerModel.processBatchComplete();
		}
		else if(evName.equals(m_routerName + "ROUTER_CLIENT_CROSSPOINT_EVENT"))
		{
			m_routerModel.crosspointChanged((CrosspointCommand)ev.getNewValue());
		}
		else if(evName.equals(m_routerName + "ROUTER_CLIENT_LOCK_EVENT"))
		{
      processLockCommand((LockCommand)ev.getNewValue());
		}
		
		if (evName.equals(m_routerName + "ROUTER_CLIENT_DEST_LABEL_EVENT") 
				|| evName.equals(m_routerName + "ROUTER_CLIENT_SOURCE_LABEL_EVENT"))
		{
			// Reloads labels from the same router, which also resets the selection to all
			// destinations and discards any selection set through setSelectedDests.
			setRouter(m_router);
		}
	}
	
	public void setRouterName(String routerName)
	{
		m_routerName = routerName;
	}
	
	public void setChanger(PropertyChangeSupport pcs)
	{
		m_changer = pcs;
	}
	
	private void jbInit()
	{
    setLayout(new BorderLayout());
		m_rowHeader.setOpaque(false);
		m_rowHeader.setModel(m_destModel);
		m_rowHeader.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int index = m_rowHeader.locationToIndex(e.getPoint());
				// The clicked row is translated to a destination id before being fired.
				m_changer.firePropertyChange("DEST_CLICKED",null,new Integer(m_selectDests[index]));
			}
		});
		
		jScrollPane1.setRowHeaderView(m_rowHeader);
		
		m_statusTable.setShowHorizontalLines(false);
		m_statusTable.setShowVerticalLines(false);
		setOpaque(false);
		add(jScrollPane1,BorderLayout.CENTER);
		
		m_statusTable.setModel(m_routerModel);
		m_statusTable.setDefaultRenderer(Object.class,new RouterCellRenderer(m_statusTable));
		m_statusTable.doLayout();
		// Rows are made 10 pixels taller, and the same height is given to the list's fixed cell
		// height so header rows line up with table rows; e.g. a default of 16 gives 26.
		int height = m_statusTable.getRowHeight() + 10;
		m_statusTable.setRowHeight(height);
    m_statusTable.getTableHeader().setSize(m_statusTable.getTableHeader().getWidth(),height);
		m_rowHeader.setFixedCellHeight(height);
		m_rowHeader.setCellRenderer(new DestHeaderRenderer(m_statusTable));
		m_rowHeader.setBorder(null);
		m_rowHeader.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		
		m_statusTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent me)
			{
				JTableHeader hdr = (JTableHeader)me.getSource();
				hdr.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
			}
		});
	}

	public LogicalRouter getRouter() {
		return m_router;
	}

	public int[] getSelectedDests() {
		// Returns the live array, so changes made through it show up only after the models are
		// reset.
		return m_selectDests;
	}

	public void setSelectedDests(int[] dests) {
		// Values are destination indices into m_dstLabels; the table and row header are rebuilt
		// right away.
		m_selectDests = dests;
		resetTable();
	}
}
