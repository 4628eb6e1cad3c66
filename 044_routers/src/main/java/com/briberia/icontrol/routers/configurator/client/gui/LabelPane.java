/*
 * Swing panel that shows and edits the source and destination labels of one logical router as a
 * two-column table, with a numbered row header and Save, Reset and Import buttons. setRouterClient
 * registers the panel as a property-change listener on the client's property handler. Events whose
 * names start with the router name then reload the arrays or patch single labels. routerChanged
 * fills the m_counter, m_sources and m_dests arrays, which the table model, the counter list, save
 * and import all read and write. Edits stay in these arrays until Save pushes them to the router,
 * and Reset reloads them from it.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 *	Title: LabelPane
 *	Description: A Java Swing panel for editing source and destination labels of routers.
 */
public class LabelPane extends JPanel implements PropertyChangeListener {

	protected RouterClient	m_client = null;
	public static final String	SOURCES = "Sources";
	public static final String	DESTINATIONS = "Destinations";
	protected JPanel m_content = new JPanel();
	protected JPanel m_top = new JPanel();
	private RouterTableModel m_routerModel = new RouterTableModel();
	protected JTable m_labels = new JTable(m_routerModel);
	protected JScrollPane jScrollPane1 = new JScrollPane(m_labels);

	protected JTextField	m_labelEditor = new JTextField();

	protected CounterModel m_listModel = new CounterModel();
	protected JList m_counterList = new JList(m_listModel);
	private String[] m_sources;
	private String[] m_dests;
	private String[] m_counter;
	private String m_routerName;

	/**
	* Router object to work on.
	*/
	protected LogicalRouter m_router = null;

	protected JButton m_saveButton = new JButton();
	JButton m_reset = new JButton();
	JButton m_importLabels = new JButton();

	/**
	* Constructor.
	*/
	public LabelPane() {
		jbInit();
	}


	/**
	* Method to set router configuration client.
	*/
	public void setRouterClient(RouterClient client) {
		// Detach from the previous client first: stop listening, empty both models by clearing the
		// arrays, and drop the name filter, so the old router's events and labels cannot leak into
		// the new one.
		if (m_client != null)
		{
			m_client.getPropertyHandler().removePropertyChangeListener(this);
			routerChanged(null);
			setRouterName(null);
		}
		m_client = client;
		if (m_client != null)
		{
			// The name is set before the listener is added because propertyChange filters events
			// by this prefix. If the client already holds a router, it is loaded at once so the
			// table fills without waiting for an event.
			setRouterName(m_client.getRouterName());
			m_client.getPropertyHandler().addPropertyChangeListener(this);
			if (m_client.getRouter() != null)
				routerChanged(m_client.getRouter());
		}
	}

	/**
	 * Draws the row numbers in the row header, styled like the table's header cells. The
	 * background is reset on every call, so selection or focus never changes how a number looks.
	 */
	class CounterRenderer extends JLabel implements ListCellRenderer {

		JTableHeader m_header;

		CounterRenderer(JTable table) {
			m_header = table.getTableHeader();
			setOpaque(true);
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			setHorizontalAlignment(CENTER);
			setForeground(m_header.getForeground());
			setBackground(m_header.getBackground());
			setFont(m_header.getFont());
		}

		public Component getListCellRendererComponent( JList list,
													Object value,
													int index,
													boolean isSelected,
													boolean cellHasFocus)
		{
			setText( (value == null) ? "" : value.toString() );
			setBackground(m_header.getBackground());
			return this;
		}
	}

	/**
	 * List model over m_counter. Its size is 0 while no router is loaded and m_counter is null.
	 */
	private class CounterModel extends AbstractListModel {

		public Object getElementAt(int index) {
			return m_counter[index];
		}

		public int getSize() {
			return (m_counter != null) ? m_counter.length : 0;
		}

		public void resetRouterData() {
			// Signals the list that its contents changed, so it reads m_counter again after
			// routerChanged replaced it.
			fireContentsChanged(this, 0, -1);
		}
	}

	private void jbInit() {
		m_content.setLayout(new BorderLayout());
		setLayout(new BorderLayout());
		m_top.setBorder(BorderFactory.createEtchedBorder());
		m_top.setMinimumSize(new Dimension(10, 50));
		m_top.setPreferredSize(new Dimension(10, 50));
		m_saveButton.setMaximumSize(new Dimension(90, 27));
		m_saveButton.setMinimumSize(new Dimension(90, 27));
		m_saveButton.setPreferredSize(new Dimension(90, 27));
		m_saveButton.setText("Save");
		m_saveButton.addActionListener(new ActionListener(){
										public void actionPerformed(ActionEvent e)
										{
											m_saveButton_actionPerformed(e);
										}
									});
		m_labels.setRowSelectionAllowed(false);
		// The counter list is display-only: disabled so it cannot be selected. It sits as the
		// scroll pane's row header and scrolls vertically with the table.
		m_counterList.setEnabled(false);
		m_counterList.setOpaque(false);
		m_counterList.setFixedCellWidth(40);
		m_counterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setRowHeaderView(m_counterList);
		m_content.setBorder(BorderFactory.createEtchedBorder());
		m_reset.setMaximumSize(new Dimension(90, 27));
		m_reset.setMinimumSize(new Dimension(90, 27));
		m_reset.setPreferredSize(new Dimension(90, 27));
		m_reset.setText("Reset");
		m_reset.addActionListener(new ActionListener(){
										public void actionPerformed(ActionEvent e)
										{
											m_reset_actionPerformed(e);
										}
									});
		add(m_content, BorderLayout.CENTER);
		m_counterList.setBorder(null);
		m_counterList.setCellRenderer(new CounterRenderer(m_labels));
		m_content.add(jScrollPane1, BorderLayout.CENTER);
		// Table sizing
		int height = m_labels.getRowHeight() + 3;
		// Rows are 3 pixels taller than the table's default; for example a height of 16 becomes
		// 19. The same height goes to the counter cells so each number lines up with its table
		// row.
		m_labels.setRowHeight(height);
		m_labels.getTableHeader().setSize(m_labels.getTableHeader().getWidth(), height);
		m_counterList.setFixedCellHeight(height);
		m_importLabels.setText(Resource.getString("CONF_IMPORT_LABELS"));
		m_importLabels.addActionListener(new ActionListener() {
										public void actionPerformed(ActionEvent e) {
											importLabels_actionPerformed(e);
										}
									});
		add(m_top, BorderLayout.NORTH);
		m_top.add(m_saveButton, null);
		m_top.add(m_reset, null);
		m_top.add(m_importLabels, null);
	}

	/**
	 * Cell editor that starts editing on a single click and selects all the existing text, so
	 * typing replaces the label.
	 */
	class LabelCellEditor extends DefaultCellEditor
	{
		/**
		* Constructs a DefaultCellEditor that uses a text field.
		*
		* @param   x	a JTextField object ...
		*/
		public LabelCellEditor(JTextField x)
		{
			super(x);
			setClickCountToStart(1);
		}

		public Component getTableCellEditorComponent(JTable table, Object value,
											 boolean isSelected,
											 int row, int column)
		{
			Component comp = super.getTableCellEditorComponent(table, value,
											isSelected, row, column);
			if (comp instanceof JTextField)
			{
				JTextField tmp = (JTextField) comp;
				tmp.getCaret().setVisible(true);
				tmp.select(0, tmp.getText().length());
			}
			return comp;
		}

	}

	private class RouterTableModel extends AbstractTableModel {

		/**
		 * The row count is m_counter.length, the larger of the source and destination counts. For
		 * example, 32 sources and 16 destinations give 32 rows; destination cells in rows 16 to 31
		 * show "" and are not editable. m_counter is non-null whenever m_router is, because
		 * routerChanged sets them together.
		 */
		public int getRowCount() {
			if (m_router == null)
				return 0;
			return m_counter.length;
		}

		public int getColumnCount() {
			return 2;
		}

		public Object getValueAt(int row, int column) {
			if (column == 0)
				return (row < m_sources.length) ? m_sources[row] : "";
			else
				return (row < m_dests.length) ? m_dests[row] : "";
		}

		/**
		 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Writes only into the local arrays; the router is unchanged until Save. No table
			// event is fired here, so batch callers such as the import must refresh the table
			// themselves.
			if (columnIndex == 0)
				m_sources[rowIndex] = aValue.toString();
			else
				m_dests[rowIndex] = aValue.toString();
		}

		public String getColumnName(int col) {
			return (col == 0) ? SOURCES : DESTINATIONS;
		}

		/**
		 * returns true if the cell is editable. Determines editablilty
		 * by whether there is a label that can be changed.
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (columnIndex == 0)
				return rowIndex < m_sources.length;
			else
				return rowIndex < m_dests.length;
		}

		public void resetRouterData() {
			// A structure change makes JTable rebuild its columns, which discards per-column
			// editors, so the editor must be installed again after the event, not before.
			fireTableStructureChanged();
			LabelCellEditor lce = new LabelCellEditor(m_labelEditor);
			m_labels.getColumnModel().getColumn(0).setCellEditor(lce);
			m_labels.getColumnModel().getColumn(1).setCellEditor(lce);
		}

		/**
		 * Patches labels by source id without firing a table event; the view refreshes when the
		 * batch-complete event arrives.
		 */
		public void srcLabelChanged(SourceLabelCommand cmd) {
			int[] ids = cmd.getSourceIds();
			String[] data = cmd.getLabels();
			for (int i = 0; i < ids.length; i++)
			{
				m_sources[ids[i]] = data[i];
			}
		}

		public void dstLabelChanged(DestLabelCommand cmd) {
			int[] ids = cmd.getDestIds();
			String[] data = cmd.getLabels();
			for (int i = 0; i < ids.length; i++)
			{
				m_dests[ids[i]] = data[i];
			}
		}
	}

	public void setRouterName(String routerName) {
		m_routerName = routerName;
	}

	public void routerChanged(LogicalRouter lr) {
		m_router = lr;
		if (m_router == null)
		{
			m_counter = null;
			m_sources = null;
			m_dests = null;
		}
		else
		{
			// Both arrays are sized from the router, and the counter covers the longer of the two
			// columns.
			int sources = m_router.getNumberOfSources();
			int dests = m_router.getNumberOfDestinations();
			int counter = (sources > dests) ? sources : dests;
			// Labels are read only from the first level id, while Save writes them to every level.
			int level = m_router.getLevelIds()[0];
			m_counter = new String[counter];
			m_sources = new String[sources];
			m_dests = new String[dests];
			for (int i = 0; i < counter; i++)
			{
				m_counter[i] = Integer.toString(i+1);
				// A failure reading one index is swallowed, leaving that label null; the loop
				// still carries on with the remaining indices.
				try {
					if (i < sources)
						m_sources[i] = m_router.getSourceLabel(level, i);
					if (i < dests)
						m_dests[i] = m_router.getDestLabel(level, i);
				} catch (Exception e) {}
			}
		}
		// Both models are notified only after all three arrays have been replaced, so neither
		// model reads a partly built state.
		m_routerModel.resetRouterData();
		m_listModel.resetRouterData();
	}

	public void propertyChange(PropertyChangeEvent ev)
	{
		// Only events whose names start with this panel's router name get through; the router name
		// is then followed by a fixed suffix that picks the action.
		if ((m_routerName != null) && !ev.getPropertyName().startsWith(m_routerName))
			return;

		String evName = ev.getPropertyName();
		if (evName.equals(m_routerName + "ROUTER_CLIENT_INIT_EVENT"))
			routerChanged((LogicalRouter) ev.getNewValue());
		else if (evName.equals(m_routerName + "ROUTER_CLIENT_SOURCE_LABEL_EVENT"))
			m_routerModel.srcLabelChanged((SourceLabelCommand) ev.getNewValue());
		else if (evName.equals(m_routerName + "ROUTER_CLIENT_DEST_LABEL_EVENT"))
			m_routerModel.dstLabelChanged((DestLabelCommand) ev.getNewValue());
		else if (evName.equals(m_routerName + "ROUTER_CLIENT_BATCH_COMPLETE"))
			m_routerModel.fireTableDataChanged();
	}

	/** Writes the current labels to all levels of the current router. */
	void m_saveButton_actionPerformed(ActionEvent e) {
		// The same two arrays go to every level. For example, level ids {1, 2} both receive
		// identical source and destination labels.
		int[] levels = m_router.getLevelIds();
		for (int i = 0; i < levels.length; i++)
		{
			m_router.setSourceLabels(levels[i], m_sources);
			m_router.setDestLabels(levels[i], m_dests);
		}
	}

	/**
	 * Throws away unsaved edits by rebuilding the arrays from the current router.
	 */
	void m_reset_actionPerformed(ActionEvent e) {
		routerChanged(m_router);
	}

	/**
	* Imports labels into the table using the label import dialog.
	*/
	void importLabels_actionPerformed(ActionEvent e) {
		LabelImport labelImport = null;
		try
		{
			// Any exception while setting up or showing the import dialog abandons the import and
			// leaves the table unchanged.
			labelImport = LabelImport.getLabelImport();
			labelImport.setNumberOfSources(m_router.getNumberOfSources());
			labelImport.setNumberOfDestinations(m_router.getNumberOfDestinations());
			labelImport.showDialog(getTopLevelAncestor());
		}
		catch (Exception ex)
		{
			labelImport = null;
			return;
		}
		if (labelImport != null)
		{
			// Imported entries are copied in at their own index; a null entry keeps the existing
			// label. Sources go to column 0, destinations to column 1.
			String[] source = labelImport.getSourceLabel(m_router.getNumberOfSources());
			if (source != null && source.length !=0)
			{
				for (int ii = 0; ii < source.length; ii++)
				{
					if (source[ii] != null)
						m_routerModel.setValueAt(source[ii], ii, 0);
				}
			}
			String[] dest = labelImport.getDestLabel(m_router.getNumberOfDestinations());
			if (dest != null && dest.length !=0)
			{
				for (int ii = 0; ii < dest.length; ii++)
				{
					if (dest[ii] != null)
						m_routerModel.setValueAt(dest[ii], ii, 1);
				}
			}
			// One refresh after all imported values are written, because setValueAt fires no event
			// itself.
			m_routerModel.fireTableDataChanged();
			labelImport = null;
		}
	}
}
