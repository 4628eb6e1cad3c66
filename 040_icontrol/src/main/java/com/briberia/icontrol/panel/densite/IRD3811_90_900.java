/*
 * Shows and edits per-service dialnorm settings in a six-column Swing table on a "Dialnorm" tab.
 * Two inbound handlers store the extracted dialnorm bytes and the PID, override and replace
 * arrays, and each calls processDialnormList. That method joins them with the inherited programs
 * and pmtList to build one DialnormEntry per service, holding up to two audio PIDs. The table
 * model hands each entry to custom renderers and two-row editor panels for columns 1 to 5. When an
 * editor stops, setValueAt rebuilds the whole PID, override and replace list from every entry and
 * passes it to setParameter. buildDialnormPanel must run before either handler, since
 * processDialnormList uses the table and model without creating them.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class IRD3811_90_900 extends IRD3811_90_3_2
{
	private static Logger log = Logger.getLogger(IRD3811_90_900.class);


	@Override
	protected String getAlarmCardName()	{
		return("IRD3811_90_900");
	}
	
	
	// DNListing
	byte[] dnListDialnormExtracted;
	/**
	 * Parallel arrays from process_DIALNORM_REPLACE: index j is one dialnorm list slot with its
	 * audio PID, override index and replace flag (1 means on); dnListDialnormExtracted is read at
	 * the same index j.
	 */
	int[] dnListDialnormPID;
	int[] dnListDialnormOverride;
	int[] dnListDialnormReplace;
		
	
	/**
	 * Stores the extracted values, indexed like dnListDialnormPID, and rebuilds the rows; nothing
	 * is shown until the PID list has also arrived.
	 */
	public void process_DIALNORM_VALUE(Object val) {		
		dnListDialnormExtracted = (byte[])val;
		processDialnormList();
	}
	

	/**
	 * Expects an Object[] of three int arrays in the order PID, override, replace, and rebuilds
	 * the rows with whatever extracted values are already held.
	 */
	public void process_DIALNORM_REPLACE(Object val) {
		Object[] parts = (Object[])val;		
		dnListDialnormPID = (int[])parts[0];
		dnListDialnormOverride = (int[])parts[1];
		dnListDialnormReplace = (int[])parts[2];
		processDialnormList();
	}
	
	
	/**
	 * The list counts as valid only while the inherited tsNull flag is false; the row count and
	 * getValueAt apply the same test.
	 */
	private boolean isValidDialnormList() {
		return(!tsNull);
	}
	
	
	/**
	 * Rows keyed by the full service string from programs; replaced wholesale by
	 * processDialnormList, and its entries are edited in place by the cell editors.
	 */
	Map dialnormListingMap = new HashMap();
	JTable table;
	DialnormListingTableModel dialnormListTableModel;
	
	
	/**
	 * Builds every DialnormEntry from scratch in a temporary map and swaps it in only at the end,
	 * so the table never reads a half-built map.
	 */
	protected void processDialnormList() {	
		
		// Condition to process the Dialnorm list
		if(programs == null || dnListDialnormPID == null || dnListDialnormExtracted == null  
			|| !isValidDialnormList()) {			
			// Any missing input empties the table; the model and table must already exist at this
			// point.
			dialnormListingMap.clear();
			dialnormListTableModel.fireTableCellUpdated(0, programs == null ? 0 : programs.length);
			table.repaint();
			return;
		}
		

		Map dialnormListingMaptmp = new HashMap();
		List allAudioPIDList = new ArrayList(); // List of Audio PIDs used to match with PIDlist Audio PIDs
		// Keyed by PID alone, so if two services carry the same audio PID, the later service owns
		// it and only that entry receives the dialnorm match.
		Map audPidToEntry = new HashMap(); // Map to match Audio PID with DNEntry
		
		// Service Loop
		for(int i=0; i< programs.length; i++) {
			// Services are expected as "number:name"; anything that does not split into exactly
			// two parts gets no row, and a non-numeric first part throws NumberFormatException.
			String id_name[] = programs[i].split(":");
			if(id_name == null || id_name.length != 2)
				continue;	
			
			// Fill service Name
			DialnormEntry entry = new DialnormEntry();
			entry.serviceName = programs[i];
			dialnormListingMaptmp.put(entry.serviceName, entry);
			
			// Audio PID Loop
			// Retrieve derived PMT table from the PID list				
			int id1 = Integer.parseInt(id_name[0]);				
			List l = null;						
			// Each pmtList element is a List of strings whose first element starts with the
			// service number; the first list with a matching number is used.
			for(Iterator it = pmtList.iterator() ; it.hasNext() ; ) {
				List tmp = (List)it.next();
				String firstPMTElt = (String)tmp.get(0);
				String split[] = firstPMTElt.split(":");
				int id2 = Integer.parseInt(split[0]);					
				if(id1 == id2) {
					l = tmp;
					break;
				}
			}
						
			// Example: for service "5:x" with PMT list ["5:x", "2:100", "3:101", "3:102",
			// "3:103"], if only type 3 passes isStreamTypeAudio, the first element is skipped and
			// audPID becomes {101, 102}, while 103 is ignored.
			if(l != null) {
				Iterator it = l.iterator();
				// Do not mind Program Descriptor signalling
				if(it.hasNext())
					it.next();
				
				// Get the first two audio PIDs of the selected service
				int counter = 0;
				for( ; it.hasNext() ; ) {					
					String prog = (String)it.next();						
					String[] streamType_esPID = prog.split(":");					
					if(streamType_esPID == null || streamType_esPID.length != 2)
						continue;
				
					int streamType = Integer.parseInt(streamType_esPID[0]);
					if(!isStreamTypeAudio(streamType))
						continue;
					
					// Audio elementary stream PID
					entry.audPID[counter] = Integer.parseInt(streamType_esPID[1]);
					allAudioPIDList.add(new Integer(streamType_esPID[1]));
					audPidToEntry.put(new Integer(streamType_esPID[1]), entry);
				
					if(++counter == 2)
						break;
				}				
			}		
		}
		
		
		int[] list = new int[24];
		int idxList = 0;
		Arrays.fill(list, -1);
		// Second pass: each dialnorm slot whose PID equals an audio PID marks that entry's slot
		// selected and copies the replace flag, override index and extracted byte (sign-extended
		// to int). A PID absent from the list keeps audSelected false and zero values.
		for(Iterator it = allAudioPIDList.iterator(); it.hasNext(); ) {
			int audPid = ((Integer)it.next()).intValue();
			for(int j=0; j<dnListDialnormPID.length ; j++) {
				// Match Audio PID with Dialnorm list
				if(dnListDialnormPID[j] == audPid) {		
					DialnormEntry entry = (DialnormEntry)audPidToEntry.get(new Integer(audPid));
					// The slot is chosen by PID value, and audPID[0] is tested first, so a PID
					// present in both slots only updates slot 0.
					if(entry.audPID[0] == audPid) {
						entry.audSelected[0] = true;					
						entry.audDialnormReplace[0] = dnListDialnormReplace[j] == 1;
						entry.audDialnormOverride[0] = dnListDialnormOverride[j];
						entry.audDialnormExtrated[0] = dnListDialnormExtracted[j];
					}
					else if(entry.audPID[1] == audPid) {
						entry.audSelected[1] = true;									
						entry.audDialnormReplace[1] = dnListDialnormReplace[j] == 1;
						entry.audDialnormOverride[1] = dnListDialnormOverride[j];
						entry.audDialnormExtrated[1] = dnListDialnormExtracted[j];
					}
					list[idxList++] = audPid;
					// This break leaves only the inner slot loop; the outer PID loop keeps going.
					if(idxList == 24)
						break;
				}						
			}
		}
		
		// If the previous map was empty, the rows are announced as inserted so JTable picks up the
		// new row count; otherwise only a cell update and a repaint are issued.
		if(dialnormListTableModel != null) {
			int existingLen = dialnormListingMap.size();
			dialnormListingMap.clear();
			dialnormListingMap.putAll(dialnormListingMaptmp);
			if(existingLen == 0 ) {
				dialnormListTableModel.fireTableRowsInserted(0, programs.length);
				return;
			}
		}
		dialnormListTableModel.fireTableCellUpdated(0, programs.length);
		table.repaint();
	}
	
	
	/**
	 * One table row: the service string plus two fixed slots, one per audio PID, where audPID -1
	 * marks an empty slot; every column after the first renders from this same object.
	 */
	class DialnormEntry {
		String serviceName;		
		boolean[] audSelected = new boolean[2];
		int[] audPID = { -1, -1};
		int[] audDialnormExtrated = new int[2];
		int[] audDialnormOverride = new int[2];
		boolean[] audDialnormReplace = new boolean[2];
		
		/**
		 * Returns this same instance, so editors calling clone() change the entry held in
		 * dialnormListingMap directly and the row shows the change at once.
		 */
		public Object clone()
		{
			DialnormEntry entry = this;
			return(entry);
		}			
	}
	
	
	/**
	 * Rows are 30 pixels high so each two-row panel gives one line per audio slot; columns 0 and 3
	 * are display-only, while 1, 4 and 5 get renderer and editor pairs.
	 */
	protected void buildDialnormPanel(JTabbedPane audioPane) {		
		JPanel pnl = createTab(audioPane, "Dialnorm", 1, 1);
		dialnormListTableModel = new DialnormListingTableModel();
		table = new JTable(dialnormListTableModel);
		Header header = new Header();
		table.setTableHeader(header);
		header.setPreferredSize(new Dimension(header.getPreferredSize().width, 30));
		table.setRowHeight(30);
		table.setFont(MTBeanConstants.fnt10);				

		// Column 1 : Selected 
		CellRendSelected cellRenderer = new CellRendSelected();
		table.getColumnModel().getColumn(1).setCellRenderer(cellRenderer);
		CellEditorSelected cellEditor = new CellEditorSelected(new CheckBoxList());
		table.getColumnModel().getColumn(1).setCellEditor(cellEditor);
		
		// Column 2 : Audio PIDs
		CellRendAudioProg cellRenderer2 = new CellRendAudioProg();
		table.getColumnModel().getColumn(2).setCellRenderer(cellRenderer2);
		
		// Column 4 : Dialnorm Override
		CellRendOverride cellRendererOverride = new CellRendOverride();
		table.getColumnModel().getColumn(4).setCellRenderer(cellRendererOverride);
		CellEditorOverride cellEditorOverride = new CellEditorOverride(new ComboBoxList());
		table.getColumnModel().getColumn(4).setCellEditor(cellEditorOverride);
		
		// Column 5 : Dialnorm Replace
		CellRendReplace cellRendererReplace = new CellRendReplace();
		table.getColumnModel().getColumn(5).setCellRenderer(cellRendererReplace);
		CellEditorReplace cellEditorReplace = new CellEditorReplace(new CheckBoxListReplace());
		table.getColumnModel().getColumn(5).setCellEditor(cellEditorReplace);
		
		CellRendDialnomExtracted cellRendExt = new CellRendDialnomExtracted();
		table.getColumnModel().getColumn(3).setCellRenderer(cellRendExt);

		// Table
		JScrollPane scrollPane = new JScrollPane(table);
		pnl.add(scrollPane, new MTGridLayoutConstraint(0, 0, 1, 1));
	}
	
	
	private static final String[] COLUMN_DIALNORM = { "Service", "Selected", "Audio Prog", "Extracted", "Override", "Replace" };
	static Map mapText12;
	static Map mapText15;
	static AttributedString atExtracted;
	static AttributedString atOverride;
	static AttributedString atReplace;
	static {
		 // Ten-point Dialog attributed strings for the three dialnorm sub-column titles.
		 Map attributes = new HashMap();
	     attributes.put(TextAttribute.FAMILY, "Dialog");
	     attributes.put(TextAttribute.SIZE, new Float(10.0f));
	     atExtracted = new AttributedString("Extracted", attributes);
	     atOverride = new AttributedString("Override", attributes);
	     atReplace = new AttributedString("Replace", attributes);
	}
	
	/**
	 * Two-level header: Service, Selected and Audio Prog span the full height, and a "Dialnorm
	 * (dBFS)" band over the last three columns sits above Extracted, Override and Replace.
	 */
	class Header extends JTableHeader
    {
        public void paint(Graphics g)
        {
            int w = getWidth();
            int h = getHeight();
            // Cells sit at multiples of width/6 rather than coming from the column model, so they
            // line up only while all six columns keep equal widths. Example: width 600 and height
            // 30 give wid 100 and h2 15, so the band starts at x 301, is 299 wide and 15 high.
            int wid = w / 6;
            g.setColor(MTBeanConstants.TEXTFIELD_BACKCOLOR);
           
            g.fill3DRect(2, 0, wid - 2, h, true);
            g.fill3DRect(wid + 1, 0,  wid - 1, h, true);
            g.fill3DRect((wid * 2) + 1, 0,  wid - 1, h, true);
            
            int h2 = h / 2;
            g.fill3DRect((wid * 3) + 1, 0,  (wid * 3) - 1, h2, true);
            g.fill3DRect((wid * 3) + 1, h2,  wid - 1, h2, true);
            g.fill3DRect((wid * 4) + 1, h2,  wid - 1, h2, true);
            g.fill3DRect((wid * 5) + 1, h2,  wid - 1, h2, true);
            
            g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
            g.drawString(COLUMN_DIALNORM[0], 5, h2+2);
            g.drawString(COLUMN_DIALNORM[1], wid + 5, h2+2);
            g.drawString(COLUMN_DIALNORM[2], (wid * 2) + 5, h2+2);
            g.drawString("Dialnorm (dBFS)", (wid * 4) - 5, h2-2);
            
            g.drawString(COLUMN_DIALNORM[3], (wid * 3) + 5, h-2);
            g.drawString(COLUMN_DIALNORM[4], (wid * 4) + 5, h-2);
            g.drawString(COLUMN_DIALNORM[5], (wid * 5) + 5, h-2);
        }
    }
	
	
	class DialnormListingTableModel extends AbstractTableModel
	{
		/**
		 * Returns null because Header paints every title itself.
		 */
		public String getColumnName(int column)
		{
			return null;
		}
			
		public int getColumnCount()
		{			
			return 6;
		}
		
		
		public int getRowCount()
		{
			if(programs == null || !isValidDialnormList())
				return(0);
			return(programs.length);
		}
		
		/**
		 * Editable columns report DialnormEntry as their class, matching what getValueAt returns
		 * for them.
		 */
		public Class getColumnClass(int col) {
			if(col == 1 || col == 4 || col == 5) {
				return(DialnormEntry.class);
			} else {
				return(super.getColumnClass(col));
			}
		}
			
		public boolean isCellEditable(int row, int col) {
			if(col == 1 || col == 4 || col == 5) {
				return(true);
			}
			return(false);
		}

		/**
		 * Column 0 gives the service string; every other column gives the whole DialnormEntry for
		 * that service, or null if the service has no row, and each renderer reads only its own
		 * fields.
		 */
		public Object getValueAt(int row, int col) {
			if(isValidDialnormList()) {
				if(col != 0) {
					return(dialnormListingMap.get(programs[row]));
				} else {
					if(programs != null && programs.length > row)
						return(programs[row]);
				}
			}
			return(null);
		}

		/**
		 * Called by JTable when an editor stops, with the live entry. Rather than patching one
		 * slot, it rebuilds the complete PID, override and replace arrays from the selected,
		 * present slots of every entry and passes them to setParameter as one aDialnormReplace
		 * SET.
		 */
		public void setValueAt(Object value, int row, int col) {
			if(value == null)
				return;
			
			if(col == 1 || col == 4 || col == 5) {
				DialnormEntry entry = (DialnormEntry)value;
				// The arrays keep the length of the last received list; override and replace start
				// as copies of it and PID starts as all -1, so slots past idx keep old override
				// and replace values behind a -1 PID.
				int[] caListDialnormPID_tmp = new int[dnListDialnormPID.length];
				int[] caListDialnormOverride_tmp = new int[dnListDialnormOverride.length];
				int[] caListDialnormReplace_tmp = new int[dnListDialnormReplace.length];
				System.arraycopy(dnListDialnormOverride, 0, caListDialnormOverride_tmp, 0, caListDialnormOverride_tmp.length);
				System.arraycopy(dnListDialnormReplace, 0, caListDialnormReplace_tmp, 0, caListDialnormReplace_tmp.length);
					
				Arrays.fill(caListDialnormPID_tmp, -1);
				int idx = 0;
				
				// Iteration follows HashMap order, so the sent slot order need not match the table
				// rows. Example: two services with one selected PID each give idx 2, filling slots
				// 0 and 1.
				for(Iterator it = dialnormListingMap.values().iterator() ; it.hasNext(); ) {
					DialnormEntry elt = (DialnormEntry)it.next();
					// Because clone() returns the same object, the edited entry and the map's
					// entry carry the same data, and both branches produce identical slots.
					if(elt.serviceName.equals(entry.serviceName)) {	
						if(entry.audPID[0] != -1 && entry.audSelected[0]) {
							caListDialnormPID_tmp[idx] = entry.audPID[0];
							caListDialnormOverride_tmp[idx] = entry.audDialnormOverride[0];
							caListDialnormReplace_tmp[idx] = entry.audDialnormReplace[0] ? 1 : 0;							
							idx++;
						}
						if(entry.audPID[1] != -1 && entry.audSelected[1]) {
							caListDialnormPID_tmp[idx] = entry.audPID[1];
							caListDialnormOverride_tmp[idx] = entry.audDialnormOverride[1];
							caListDialnormReplace_tmp[idx] = entry.audDialnormReplace[1] ? 1 : 0;
							idx++;
						}
					} else {
						if(elt.audPID[0] != -1 && elt.audSelected[0]) {
							caListDialnormPID_tmp[idx] = elt.audPID[0];
							caListDialnormOverride_tmp[idx] = elt.audDialnormOverride[0];
							caListDialnormReplace_tmp[idx] = elt.audDialnormReplace[0] ? 1 : 0;
							idx++;
						}
						if(elt.audPID[1] != -1 && elt.audSelected[1]) {
							caListDialnormPID_tmp[idx] = elt.audPID[1];
							caListDialnormOverride_tmp[idx] = elt.audDialnormOverride[1];
							caListDialnormReplace_tmp[idx] = elt.audDialnormReplace[1] ? 1 : 0;
							idx++;
						}
					}		
				}
				
		        // A failure from setParameter is only logged; the entry has already changed in
		        // place, so the table keeps showing the edit.
		        try  {
		        	setParameter("aDialnormReplace", "SET", new Object[]{caListDialnormPID_tmp, caListDialnormOverride_tmp, caListDialnormReplace_tmp});			        		
		        } catch(Exception ex) {
		            log.error("setValueAt CA_DECRIPTION_LIST ", ex);
		        }
			}
			return;
		}	
	}
	
	
	/**
	 * Shows each slot's extracted value negated, only for a present, selected slot. Example: a
	 * stored 24 shows as "-24". A null value leaves the labels as last painted by this shared
	 * instance.
	 */
	class CellRendDialnomExtracted extends JPanel implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		JLabel lbl1;	
		JLabel lbl2;	

		CellRendDialnomExtracted() {			
			setLayout(new MTGridLayout(2,1));	
			lbl1 = new JLabel();
			lbl2 = new JLabel();
			lbl1.setFont(MTBeanConstants.fnt10);
			lbl2.setFont(MTBeanConstants.fnt10);
			lbl1.setHorizontalAlignment(SwingConstants.CENTER);
			lbl2.setHorizontalAlignment(SwingConstants.CENTER);
			
			add(lbl1, new MTGridLayoutConstraint(0, 0, 1, 1));
			add(lbl2, new MTGridLayoutConstraint(1, 0, 1, 1));
		}


		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if(value != null) {
				DialnormEntry entry = (DialnormEntry)value;
				if(entry.audPID[0] != -1 && entry.audSelected[0]) 
					lbl1.setText(String.valueOf(-entry.audDialnormExtrated[0]));
				else
					lbl1.setText("");

				if(entry.audPID[1] != -1  && entry.audSelected[1])
					lbl2.setText(String.valueOf(-entry.audDialnormExtrated[1]));
				else
					lbl2.setText("");
			}
			return(this);
		}
	}
	
		
	/**
	 * Shows the two audio PIDs formatted by IRD3811_90_2.decAndHex, with a blank line for a -1
	 * slot.
	 */
	class CellRendAudioProg extends JPanel implements TableCellRenderer {
		private static final long serialVersionUID = 1L;
		JLabel lbl1;	
		JLabel lbl2;	
	
		CellRendAudioProg() {			
			setLayout(new MTGridLayout(2,1));	
			lbl1 = new JLabel();
			lbl2 = new JLabel();
			lbl1.setFont(MTBeanConstants.fnt10);
			lbl2.setFont(MTBeanConstants.fnt10);
			lbl1.setHorizontalAlignment(SwingConstants.CENTER);
			lbl2.setHorizontalAlignment(SwingConstants.CENTER);
			
			add(lbl1, new MTGridLayoutConstraint(0, 0, 1, 1));
			add(lbl2, new MTGridLayoutConstraint(1, 0, 1, 1));
		}
	
	
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if(value != null) {
				DialnormEntry entry = (DialnormEntry)value;
				if(entry.audPID[0] != -1) 
					lbl1.setText(IRD3811_90_2.decAndHex(entry.audPID[0], true));
				else
					lbl1.setText("");

				if(entry.audPID[1] != -1)
					lbl2.setText(IRD3811_90_2.decAndHex(entry.audPID[1], true));
				else
					lbl2.setText("");
			}
			return(this);
		}
	}
	
	
	/*****************************************************
		Selected
	*****************************************************/

	interface CheckBoxListListener {
		public void checkBoxClicked(boolean[] b);
	}
	/**
	 * Two stacked check boxes, one per audio slot, reporting both states together to one listener.
	 */
	class CheckBoxList extends JPanel {
		private static final long serialVersionUID = 1L;
		JCheckBox ch1;	
		JCheckBox ch2;	
		CheckBoxListListener listener;

		
		CheckBoxList() {			
			setLayout(new MTGridLayout(2,1));	
			ch1 = new JCheckBox();
			ch2 = new JCheckBox();
			ch1.setFont(MTBeanConstants.fnt10);
			ch2.setFont(MTBeanConstants.fnt10);
			
			add(ch1, new MTGridLayoutConstraint(0, 0, 1, 1));
			add(ch2, new MTGridLayoutConstraint(1, 0, 1, 1));
			
			// A mouse listener rather than an item listener, so the setSelected calls in refresh
			// never reach the listener as user edits.
			ch1.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e)
				{
					updateCheckBox();
				}
			});
			
			ch2.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e)
				{
					updateCheckBox();
				}
			});
		}
		
		
		void updateCheckBox() {
			boolean[] b = { ch1.isSelected(), ch2.isSelected() };
			if(listener != null)
				listener.checkBoxClicked(b);
		}

		
		/**
		 * A box is enabled only when its slot has an audio PID.
		 */
		void refresh(DialnormEntry entry) {
			ch1.setSelected(entry.audSelected[0]);
			ch2.setSelected(entry.audSelected[1]);
			ch1.setEnabled(entry.audPID[0] != -1);
			ch2.setEnabled(entry.audPID[1] != -1);
		}
		
		
		void setCheckBoxListListener(CheckBoxListListener listener){
			this.listener = listener;
		}
	}
	
	
	/**
	 * Editor for column 1: a click writes both box states into the live entry and stops editing,
	 * which makes JTable call setValueAt with that entry.
	 */
	class CellEditorSelected extends AbstractCellEditor implements TableCellEditor, CheckBoxListListener {
		CheckBoxList pnl;		
		DialnormEntry editingCell;
		
		CellEditorSelected(CheckBoxList pnl) {
			this.pnl = pnl;
			pnl.setCheckBoxListListener(this);
		}

		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if(value instanceof DialnormEntry) {
				editingCell = (DialnormEntry)((DialnormEntry)value).clone();
				pnl.refresh((DialnormEntry)value);
			}
			return(pnl);
		}
		
		
		public Object getCellEditorValue() {
			return(editingCell);
		}
		

		public void checkBoxClicked(boolean[] b) {
			if(editingCell != null) {
				editingCell.audSelected[0] = b[0];
				editingCell.audSelected[1] = b[1];
			}
			// Editing stops on every click, so each click sends one full list through setValueAt.
			super.fireEditingStopped();
		}		
	}
		

	/**
	 * One instance paints every row, calling refresh before returning itself; its listener is
	 * never set.
	 */
	class CellRendSelected extends CheckBoxList implements TableCellRenderer {
		CellRendSelected() {	
			super();		
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {				
			if(value instanceof DialnormEntry) {
				refresh((DialnormEntry)value);
			}
			return(this);
		}
	}
	
	
	/****************************************************
		Dialnorm Override
	****************************************************/
	
	static String[] DIALNORM_LIST;
	static {		
		// Override choices: index i shows -(i+1), so index 0 is "-1" and index 30 is "-31";
		// override values are stored as these indexes.
		DIALNORM_LIST = new String[31];
		for(int i=0 ; i<DIALNORM_LIST.length ; i++)
			DIALNORM_LIST[i] = String.valueOf(-(i+1));
	}
	
	interface ComboBoxListListener {
		public void comboBoxClicked(int[] b);
	}
	class ComboBoxList extends JPanel {
		private static final long serialVersionUID = 1L;
		JComboBox ch1;	
		JComboBox ch2;	
		ComboBoxListListener listener;
		/**
		 * Set during refresh so the item events raised by setSelectedIndex are not reported as
		 * user edits.
		 */
		boolean localUpdate;
		
		ComboBoxList() {			
			setLayout(new MTGridLayout(2,1));	
			ch1 = new JComboBox(DIALNORM_LIST);
			ch2 = new JComboBox(DIALNORM_LIST);
			ch1.setFont(MTBeanConstants.fnt10);
			ch2.setFont(MTBeanConstants.fnt10);
			
			add(ch1, new MTGridLayoutConstraint(0, 0, 1, 1));
			add(ch2, new MTGridLayoutConstraint(1, 0, 1, 1));
			
			ch1.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					updateComboBox();
				}
			});
			
			ch2.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e)
				{
					updateComboBox();
				}
			});
		}
		
		
		void updateComboBox() {
			if(localUpdate)
				return;			
			
			int[] b = { ch1.getSelectedIndex(), ch2.getSelectedIndex() };
			if(listener != null)
				listener.comboBoxClicked(b);
		}

		
		/**
		 * The override is used directly as the combo index, so it must lie between -1 and 30 or
		 * setSelectedIndex throws IllegalArgumentException. A box is enabled only for a present,
		 * selected slot.
		 */
		void refresh(DialnormEntry entry) {
			localUpdate = true;
			ch1.setSelectedIndex(entry.audDialnormOverride[0]);
			ch2.setSelectedIndex(entry.audDialnormOverride[1]);
			ch1.setEnabled(entry.audPID[0] != -1 && entry.audSelected[0]);
			ch2.setEnabled(entry.audPID[1] != -1 && entry.audSelected[1]);
			localUpdate = false;
		}
		
		
		void setComboBoxListListener(ComboBoxListListener listener){
			this.listener = listener;
		}
	}
	
	
	/**
	 * Editor for column 4: any combo change writes both selected indexes into the live entry and
	 * stops editing, sending the full list through setValueAt.
	 */
	class CellEditorOverride extends AbstractCellEditor implements TableCellEditor, ComboBoxListListener {
		ComboBoxList pnl;		
		DialnormEntry editingCell;
		
		CellEditorOverride(ComboBoxList pnl) {
			this.pnl = pnl;
			pnl.setComboBoxListListener(this);
		}

		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if(value instanceof DialnormEntry) {
				editingCell = (DialnormEntry)((DialnormEntry)value).clone();
				pnl.refresh((DialnormEntry)value);
			}
			return(pnl);
		}
		
		
		public Object getCellEditorValue() {
			return(editingCell);
		}
		

		public void comboBoxClicked(int[] b) {
			if(editingCell != null) {
				editingCell.audDialnormOverride[0] = b[0];
				editingCell.audDialnormOverride[1] = b[1];
			}
			super.fireEditingStopped();
		}		
	}
	

	/**
	 * Shared renderer for column 4; its listener is never set and refresh raises localUpdate, so
	 * painting rows reports nothing.
	 */
	class CellRendOverride extends ComboBoxList implements TableCellRenderer {
		CellRendOverride() {
			super();
		}		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,int column) {				
			if(value instanceof DialnormEntry) {
				refresh((DialnormEntry)value);
			}
			return(this);
		}
	}
	
	
	/*****************************************************
		Dialnorm Replace
	*****************************************************/

	interface CheckBoxListListenerReplace {
		public void checkBoxClicked(boolean[] b);
	}
	/**
	 * Same layout and mouse-release reporting as CheckBoxList, but bound to the replace flags.
	 */
	class CheckBoxListReplace extends JPanel {
		private static final long serialVersionUID = 1L;
		JCheckBox ch1;	
		JCheckBox ch2;	
		CheckBoxListListenerReplace listener;
		
		CheckBoxListReplace() {			
			setLayout(new MTGridLayout(2,1));	
			ch1 = new JCheckBox();
			ch2 = new JCheckBox();
			ch1.setFont(MTBeanConstants.fnt10);
			ch2.setFont(MTBeanConstants.fnt10);
			
			add(ch1, new MTGridLayoutConstraint(0, 0, 1, 1));
			add(ch2, new MTGridLayoutConstraint(1, 0, 1, 1));
			
			ch1.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e)
				{
					updateCheckBox();
				}
			});
			
			ch2.addMouseListener(new MouseAdapter() {
				public void mouseReleased(MouseEvent e)
				{
					updateCheckBox();
				}
			});
		}
		
		
		void updateCheckBox() {
			boolean[] b = { ch1.isSelected(), ch2.isSelected() };
			if(listener != null)
				listener.checkBoxClicked(b);
		}

		
		/**
		 * A box is enabled only for a slot that has a PID and is selected, so replace applies only
		 * to slots in the dialnorm list.
		 */
		void refresh(DialnormEntry entry) {
			ch1.setSelected(entry.audDialnormReplace[0]);
			ch2.setSelected(entry.audDialnormReplace[1]);
			ch1.setEnabled(entry.audPID[0] != -1 && entry.audSelected[0]);
			ch2.setEnabled(entry.audPID[1] != -1 && entry.audSelected[1]);
		}
		
		
		void setCheckBoxListListener(CheckBoxListListenerReplace listener){
			this.listener = listener;
		}
	}
	
	
	/**
	 * Editor for column 5: a click writes both replace flags into the live entry and stops
	 * editing; setValueAt then sends them as 1 or 0.
	 */
	class CellEditorReplace extends AbstractCellEditor implements TableCellEditor, CheckBoxListListenerReplace {
		CheckBoxListReplace pnl;		
		DialnormEntry editingCell;
		
		CellEditorReplace(CheckBoxListReplace pnl) {
			this.pnl = pnl;
			pnl.setCheckBoxListListener(this);
		}

		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			if(value instanceof DialnormEntry) {
				editingCell = (DialnormEntry)((DialnormEntry)value).clone();
				pnl.refresh((DialnormEntry)value);
			}
			return(pnl);
		}
		
		
		public Object getCellEditorValue() {
			return(editingCell);
		}
		

		public void checkBoxClicked(boolean[] b) {
			if(editingCell != null) {
				editingCell.audDialnormReplace[0] = b[0];
				editingCell.audDialnormReplace[1] = b[1];
			}
			super.fireEditingStopped();
		}		
	}
		

	/**
	 * Shared renderer for column 5; its listener is never set, so its boxes only display state.
	 */
	class CellRendReplace extends CheckBoxListReplace implements TableCellRenderer {
		CellRendReplace() {	
			super();		
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {				
			if(value instanceof DialnormEntry) {
				refresh((DialnormEntry)value);
			}
			return(this);
		}
	}

}
