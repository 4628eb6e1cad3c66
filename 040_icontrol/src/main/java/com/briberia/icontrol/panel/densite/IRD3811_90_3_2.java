/*
 * Adds an IGMP multicast access list editor and an audio shuffling tab to its parent panel. The
 * device's address list arrives through process_IGMP_ACCESS_LIST, and the table model folds
 * consecutive addresses into one row per range. Table edits are checked, capped at 59 addresses in
 * total and sent back by saveIGMPList, which expands each range into single addresses and drops
 * any save attempted within five seconds of the last one. The Add/Save button mode follows the
 * saved flag of the last row, which only a device list rebuilt by initList sets. For audio, four
 * AES inputs each get an Audio 1 radio with three options and an Audio 2 radio with one; device
 * values 0 to 2 select Audio 1 and larger values select Audio 2.
 */
package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.panel.MTGenericPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class IRD3811_90_3_2 extends IRD3811_90_3_1
{
	private static Logger log = Logger.getLogger(IRD3811_90_3_2.class);
	
	/**
	 * Count of valid entries in igmpAddresses. It is -1 until the device first reports its list,
	 * and initList does nothing while it is -1.
	 */
	private int igmpLen;
	private byte[][] igmpAddresses;
	
	private PanelIGMP_List pnlIGMP;
	
	/**
	 * Time in milliseconds of the last save sent, used by saveIGMPList to drop saves that come
	 * less than 5000 ms apart.
	 */
	private long lastTimeSave;
	private JTabbedPane paneNetworkSettings;
	
	protected SelectionListenerImpl selListener;
	private CustomizedRadio[] radioShffler1, radioShffler2;
	/**
	 * Last shuffler value reported per AES input. It starts at -1 so that the first real value
	 * always differs and updates the radios.
	 */
	private int[] mAUD_SHUFFLERS;

	final static String[] COLUMN_IGMP = {"IP Beginning", "IP End", "Total"};
	/**
	 * Cap on the number of single addresses, not rows, across the whole list; the note label in
	 * PanelIGMP_List shows the same 59.
	 */
	final static int MAX_IGMP_LEN = 59;
	final static int MODE_NORMAL = 0;
	final static int MODE_ADD = 1;
	final static String IP_ERROR_MESSAGE = "Invalid IP Address.";
	final static String IP_ERROR_MESSAGE_2 = "Start and End addresses should be the same range.";
	final static String IP_ERROR_MESSAGE_3 = "End address should be greater or equal to start address.";
	final static String IP_ERROR_MESSAGE_4 = "Illegal unicast address.";
	final static String IP_ERROR_MESSAGE_5 = "IP Address(es) already exist.";


	protected String getAlarmCardName()
	{
		return "IRD3811_90_3_2";
	}

	protected void addAudio1Decode(JPanel pnl)
	{
		MTComboBox cmb;
		cmb = (MTComboBox) insertItem(pnl, "aDecOp1", "aDecOp1_INFO", 10, 5, 10, 4, 7);
		cmb.setFramed(false);
		cmb.setCellsForComponents(0, 1);
		cmb.setUseInset(false);
	}

	/**
	 * val must be an Object array holding the byte[][] address list at index 0 and its length as
	 * an Integer at index 1. The model is rebuilt before refreshButtons runs because the button
	 * mode is read from the rebuilt rows.
	 */
	public void process_IGMP_ACCESS_LIST(Object val)
	{
		Object[] obj = (Object[]) val;
		igmpAddresses = (byte[][]) obj[0];
		igmpLen = ((Integer) obj[1]).intValue();

		pnlIGMP.model.initList();

		refreshButtons();

		pnlIGMP.lblTotal.setText(String.valueOf(pnlIGMP.model.total));
		
		// Reaching the cap turns the total red and marks it MAX; refreshButtons has already
		// disabled Add/Save in that case.
		if (pnlIGMP.model.total >= MAX_IGMP_LEN)
		{
			pnlIGMP.lblTotal.setText(pnlIGMP.lblTotal.getText() + " ( MAX )");
			pnlIGMP.lblTotal.setForeground(Color.RED);
		}
		else
		{
			pnlIGMP.lblTotal.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);			
		}
	}

	protected void processSpecific_ALLData()
	{
		// Disables the tab at index 1 of the network settings pane (the IGMP tab is added there
		// after the Settings tab) when the card name is exactly IRD-3811.
		paneNetworkSettings.setEnabledAt(1, ! "IRD-3811".equals(this.cName));
	}

	protected void buildNetworkSettingsPanel2() throws Exception
	{
		JPanel pnlNetSettings = insertTab(14, "Network Settings", 1, 1);
		
		paneNetworkSettings = new JTabbedPane();
		paneNetworkSettings.setFont(MTBeanConstants.fnt10);
		pnlNetSettings.add(paneNetworkSettings, new MTGridLayoutConstraint(0, 0, 1, 1));
		
		pnlNetwordSettings = createTab(paneNetworkSettings, "Settings", 20, 10);
		buildNetworkSettingsPanel();
		
		pnlIGMP = new PanelIGMP_List();
		paneNetworkSettings.addTab("IGMP Multicast", pnlIGMP);

		// Marks the list as not yet received, so initList ignores calls until
		// process_IGMP_ACCESS_LIST supplies data.
		igmpLen = -1;
	}

	private void showIPErrorMessage(String message)
	{
		JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	private void saveIGMPList()
	{
		// put a little counter to avoid bombing the card!
		
		long t = System.currentTimeMillis();
		
		// A save less than five seconds after the previous one is dropped without any message. The
		// edit stays in the table but is not sent.
		if (t - lastTimeSave < 5000)
		{
			return;
		}
		
		lastTimeSave = t;
		
		ArrayList list = new ArrayList();
		
		Iterator it = pnlIGMP.model.addressList.iterator();
		
		while(it.hasNext())
		{
			IGMP_Range range = (IGMP_Range) it.next();
			// Rows added with Add but not yet given an address have null start and end and are
			// left out.
			if (range.ipStart == null || range.ipEnd == null)
			{
				continue;
			}
			int start = range.ipStart[3] & 0xFF;
			int end = range.ipEnd[3] & 0xFF;
			int i;

			for (i = start; i <= end; i++)
			{
				list.add(new byte[]{range.ipStart[0], range.ipStart[1], range.ipStart[2], (byte) i});
			}
		}
		
		byte[][] data = new byte[list.size()][4];

		int idx = 0;
		
		Iterator itData = list.iterator();
		
		while(itData.hasNext())
		{
			byte[] address = (byte[]) itData.next();
			System.arraycopy(address, 0, data[idx], 0, 4);
			idx++;
		}
		
		try
		{
			setParameter("dIGMPAccessList", "SET", data);
		}
		catch(Exception ex)
		{
			log.error("addSaveRange", ex);
		}
	}

	private void refreshButtons()
	{
		// The PanelIGMP_List constructor calls this before its instance has been assigned to
		// pnlIGMP, so this guard is what lets construction finish.
		if (pnlIGMP == null)
		{
			return;
		}
		
		int size = pnlIGMP.model.addressList.size();

		if (size == 0)
		{
			pnlIGMP.mode = MODE_NORMAL;
		}
		else
		{
			// A row added locally has saved false until the next device list rebuilds the model,
			// so the panel stays in add mode, with the button reading Save, even after a save is
			// sent.
			IGMP_Range range = (IGMP_Range) pnlIGMP.model.addressList.get(size - 1);
			pnlIGMP.mode = range.saved ? MODE_NORMAL : MODE_ADD;
		}
		
		if (pnlIGMP.mode == MODE_NORMAL)
		{
			pnlIGMP.btnAdd_Save.setText("Add");
		}
		else
		{
			pnlIGMP.btnAdd_Save.setText("Save");
		}
		
		// Remove needs normal mode and a selected row, and Cancel works only in add mode. Add/Save
		// is disabled once the total from the last device list reaches 59.
		pnlIGMP.btnRemove.setEnabled(pnlIGMP.mode == MODE_NORMAL && pnlIGMP.igmpTable.getSelectedRow() != -1);
		pnlIGMP.btnCancel.setEnabled(pnlIGMP.mode == MODE_ADD);

		pnlIGMP.btnAdd_Save.setEnabled(pnlIGMP.model.total < MAX_IGMP_LEN);
	}

	private void cancelRange()
	{
		// Always removes the last row, which in add mode is the unsaved row that addSaveRange
		// appended.
		int idx = pnlIGMP.model.addressList.size() - 1;
		
		if (idx < 0)
		{
			return;
		}

		pnlIGMP.model.addressList.remove(idx);
		pnlIGMP.model.fireTableRowsDeleted(idx, idx);
		
		refreshButtons();
	}

	private String formatAddress(byte[] ad)
	{
		if (ad.length == 4)
		{
			return getPosByte(ad[0]) + "." + getPosByte(ad[1]) + "." + getPosByte(ad[2]) + "." + getPosByte(ad[3]);
		}
		else
		{
			return getPosByte(ad[0]) + "." + getPosByte(ad[1]) + "." + getPosByte(ad[2]) + ".";
		}
	}

	private String getPosByte(byte b)
	{
		// Masks to unsigned, so the byte -56 prints as 200 rather than a negative number.
		return String.valueOf(b & 0xFF);
	}
	
	private byte[] formatIP(String ad)
	{
		// Any exception from verifyIPAddress is logged and turned into null, which setValueAt
		// reports as an invalid address.
		try
		{
			return verifyIPAddress(ad, false);
		}
		catch(Exception ex)
		{
			log.error("formatIP", ex);
			return null;
		}
	}

	/**
	 * Table model over a list of IGMP_Range rows. addressListBackup holds clones of the rows as
	 * the device last reported them, and restoreList reverts to those clones when an edit is
	 * rejected.
	 */
	class IGMP_ListModel extends AbstractTableModel
	{
		ArrayList addressList;
		ArrayList addressListBackup;
		
		/**
		 * Address count from the last device list. Only initList changes it, so local edits do not
		 * move it until the device reports again.
		 */
		int total;
		
		IGMP_ListModel()
		{
			addressList = new ArrayList();
			addressListBackup = new ArrayList();
		}
		
		void initList()
		{
			if (igmpLen == -1 || igmpAddresses == null)
			{
				return;
			}
			
			addressList.clear();
			addressListBackup.clear();
			
			total = 0;

			// Each outer pass starts a range at igmpAddresses[idx] and the inner loop extends it
			// while the next address shares the first three bytes and its last byte is exactly
			// diff above the start. For example .5, .6, .7, .20 gives .5 to .7 with 3 addresses,
			// then .20 alone with 1, for a total of 4.
			for (int idx = 0; ; )
			{
				IGMP_Range r = new IGMP_Range();
				r.ipStart = new byte[4];
				r.ipEnd = new byte[4];
				
				System.arraycopy(igmpAddresses[idx], 0, r.ipStart, 0, 4);

				boolean finished = false;
				int diff = 1;

				while(idx < igmpLen && ! finished)
				{
					idx ++;
					
					if (idx < igmpLen)
					{
						if (igmpAddresses[idx][0] == r.ipStart[0] &&
							igmpAddresses[idx][1] == r.ipStart[1] &&
							igmpAddresses[idx][2] == r.ipStart[2] &&
							igmpAddresses[idx][3] - r.ipStart[3] == diff)
						{
							diff ++;
							System.arraycopy(igmpAddresses[idx], 0, r.ipEnd, 0, 4);
							continue;
						}
						else
						{
							// The run ended after its first address, so the end is set equal to
							// the start; longer runs already copied their end at the last match.
							if (diff == 1)
							{
								System.arraycopy(r.ipStart, 0, r.ipEnd, 0, 4);
							}
						}
					}
					else
					{
						if (diff == 1)
						{
							System.arraycopy(r.ipStart, 0, r.ipEnd, 0, 4);
						}
					}
				
					// Only rows built here are marked saved, and refreshButtons reads this flag to
					// pick the panel mode.
					r.saved = true;
					r.numberOfAddresses = (r.ipEnd[3] & 0xFF) - (r.ipStart[3] & 0xFF) + 1;
					
					total += r.numberOfAddresses;

					addressList.add(r);
					addressListBackup.add(r.clone());
					
					finished = true;
				}
				
				// A non-matching address leaves idx pointing at it, so the next outer pass starts
				// a new range there.
				if (idx >= igmpLen)
				{
					break;
				}
			}

			fireTableRowsInserted(0, addressList.size());
		}

		public int getColumnCount()
		{
			return COLUMN_IGMP.length;
		}

		public String getColumnName(int col)
		{
			return COLUMN_IGMP[col];
		}
		
		public int getRowCount()
		{
			return addressList.size();
		}
		
		/**
		 * Only the Total column is read-only; both address columns are edited in place.
		 */
		public boolean isCellEditable(int row, int col)
		{
			return col != 2;
		}
		
		public Object getValueAt(int row, int col)
		{
			IGMP_Range range = (IGMP_Range) addressList.get(row);
			
			if (range == null)
			{
				return null;
			}

			if (col == 0)
			{
				return (range.ipStart != null) ? formatAddress(range.ipStart) : null;
			}
			else if (col == 1)
			{
				return (range.ipEnd != null) ? formatAddress(range.ipEnd) : null;
			}
			else if (col == 2)
			{
				if (range.ipStart == null || range.ipEnd == null)
				{
					return null;
				}
				
				// Computed from the addresses rather than taken from numberOfAddresses, so a new
				// single-address row shows 1 even though its stored count was never set.
				return String.valueOf(1 + ((range.ipEnd[3] & 0xFF) - (range.ipStart[3] & 0xFF)));
			}
			else
			{
				return null;
			}
		}
		
		public void setValueAt(Object value, int row, int col)
		{
			IGMP_Range range = (IGMP_Range) addressList.get(row);
			byte[] adr;
			
			if (range == null)
			{
				return;
			}

			// Editing the start: the text is parsed and checked first, and a failure shows an
			// error and leaves the row unchanged.
			if (col == 0)
			{
				adr = formatIP(value.toString());

				if (adr == null)
				{
					showIPErrorMessage(IP_ERROR_MESSAGE);
					return;
				}
				
				if (!isLegalUnicastAddress(adr))
				{
					showIPErrorMessage(IP_ERROR_MESSAGE_4);
					return;
				}

				// A null end means a row just added with Add. It becomes a single-address range,
				// and on overlap with another row the last row is removed again.
				if (range.ipEnd == null)
				{
					range.ipStart = adr;
					range.ipEnd = new byte[4];
					System.arraycopy(range.ipStart, 0, range.ipEnd, 0, 4);
					if (isAddressAlreadyExist(row))
					{
						showIPErrorMessage(IP_ERROR_MESSAGE_5);
						cancelRange();
					}
				}
				else
				{
					// Re-entering the current start is ignored, so no save is triggered.
					if (range.ipStart != null &&  
						range.ipStart[0] == adr[0] && 
						range.ipStart[1] == adr[1] && 
						range.ipStart[2] == adr[2] && 
						range.ipStart[3] == adr[3])
						{
							return;
						}

					// The new start must share the first three bytes with the end and not exceed
					// it. checkDiff then applies the change and may trim the end to keep the total
					// within 59.
					if (isRangeOK(adr, range.ipEnd))
					{
						if (checkDiff(adr, range.ipEnd, range))
						{							
							if (pnlIGMP.mode == MODE_NORMAL)
							{
								// checkDiff has already written the new addresses into the row, so
								// an overlap is undone by restoring the whole list from the
								// backup.
								if (isAddressAlreadyExist(row))
								{
									showIPErrorMessage(IP_ERROR_MESSAGE_5);
									restoreList();
									return;
								}
								
								saveIGMPList();
							}							
						}
					}
					else
					{
						showIPErrorMessage(IP_ERROR_MESSAGE_2);
					}
				}
			}
			else if (col == 1 && range.ipEnd != null && range.ipStart != null)
			{
				adr = formatIP(value.toString());
				
				if (adr == null)
				{
					showIPErrorMessage(IP_ERROR_MESSAGE);
					return;
				}
				
				if (!isLegalUnicastAddress(adr))
				{
					showIPErrorMessage(IP_ERROR_MESSAGE_4);
					return;
				}

				if (range.ipEnd[0] == adr[0] && range.ipEnd[1] == adr[1] && range.ipEnd[2] == adr[2] && range.ipEnd[3] == adr[3])
				{
					return;
				}

				if (isRangeOK(range.ipStart, adr))
				{
					if (checkDiff(range.ipStart, adr, range))
					{
						if (pnlIGMP.mode == MODE_NORMAL)
						{
							if (isAddressAlreadyExist(row))
							{
								showIPErrorMessage(IP_ERROR_MESSAGE_5);
								restoreList();
								return;
							}
							
							saveIGMPList();
						}
						else
						{
							// In add mode an overlap is still rejected, but nothing is saved until
							// the Save button is pressed.
							if (isAddressAlreadyExist(row))
							{
								showIPErrorMessage(IP_ERROR_MESSAGE_5);
								restoreList();
								return;								
							}							
						}
					}
				}
				else
				{
					showIPErrorMessage(IP_ERROR_MESSAGE_2);
				}
			}
			
			fireTableRowsUpdated(row, row);
		}
		
		private boolean isLegalUnicastAddress(byte[] adrBytes)
		{
			int[] adr = new int[]{(adrBytes[0] & 0xFF), (adrBytes[1] & 0xFF), (adrBytes[2] & 0xFF), (adrBytes[3] & 0xFF)};
			
			if ((adr[0] == 0) || (adr[0] == 127) || (adr[0] > 224))
			{
				return false;
			}
			
			if ((adr[1] == 255) && (adr[2] == 255) && (adr[3] == 255))
			{
				return false;
			}
			
			if ((adr[0] == 1) && (adr[1] == 0) && (adr[2] == 0) && (adr[3] == 0))
			{
				return false;
			}
			
			return true;
		}

		private void restoreList()
		{
			// Rebuilds from clones of the snapshot taken by the last initList, so any row added
			// locally since then is dropped as well.
			addressList.clear();

			for(int i=0;i<addressListBackup.size();i++)
			{
				IGMP_Range range = (IGMP_Range) addressListBackup.get(i);
				addressList.add(range.clone());
			}

			fireTableRowsUpdated(0, addressList.size());
		}

		/**
		 * Two rows overlap when they share the first three bytes and their last-byte spans meet,
		 * as .10 to .12 and .12 to .20 do. The row itself is skipped, as is any other row that
		 * does not yet have both addresses set.
		 */
		private boolean isAddressAlreadyExist(int row)
		{
			// Callers invoke this only after both addresses of the row are set, as ipStart and
			// ipEnd are read without null checks.
			IGMP_Range range = (IGMP_Range) addressList.get(row);
			
			int mn = range.ipStart[3] & 0xFF;
			int mx = range.ipEnd[3] & 0xFF;

			int address;

			IGMP_Range tmp;
			
			for (int i=0;i < addressList.size(); i++)
			{
				if (i == row)
				{
					continue;
				}
				
				tmp = (IGMP_Range) addressList.get(i);

				if (tmp.ipStart == null || tmp.ipEnd == null)
				{
					continue;
				}

				if (range.ipStart[0] == tmp.ipStart[0] && 
					range.ipStart[1] == tmp.ipStart[1] &&
					range.ipStart[2] == tmp.ipStart[2])
				{
					int mnTmp = tmp.ipStart[3] & 0xFF;
					int mxTmp = tmp.ipEnd[3] & 0xFF;
					
					// Walks every last byte in this row's span and reports an overlap as soon as
					// one falls inside the other row's span.
					for (address=mn;address <= mx;address++)
					{
						if (address >= mnTmp && address <= mxTmp)
						{
							return true;
						}
					}
				}
			}
			
			return false;
		}

		private int getTotal()
		{
			// Sums numberOfAddresses over the current rows, so unlike total it reflects local
			// edits.
			Iterator it = addressList.iterator();
			int tot = 0;
			
			IGMP_Range range;
			
			while(it.hasNext())
			{
				range = (IGMP_Range) it.next();
				tot += range.numberOfAddresses;
			}
			
			return tot;
		}
		
		/**
		 * Computes the list total as it would be with this row's span replaced by st to end. If
		 * that stays within 59 it copies st and end into the row and updates its count; otherwise
		 * the user may accept a trimmed end. Returns false only when the trim is declined, leaving
		 * the row unchanged.
		 */
		private boolean checkDiff(byte[] st, byte[] end, IGMP_Range range)
		{
			int startAddr = st[3] & 0xFF;
			int endAddr = end[3] & 0xFF;
			
			// Procurar os endereços existentes
			
			int total = getTotal();
			
			// remove a diferença original
			
			total -= range.numberOfAddresses;
			
			// Add a nova diferença
			
			total += (endAddr - startAddr) + 1;
			
			// Example: a sum of 55 that includes this row's 5, with a new span .10 to .25 of 16,
			// gives 55 - 5 + 16 = 66. diff is then 7, the end becomes .18, the row holds 9 and the
			// list total is 59.
			if (total > MAX_IGMP_LEN)
			{
				// Construir a messagem e perguntar se a pessoa está de acordo.
				
				int diff = total - MAX_IGMP_LEN;
				
				String msg = "<html>End address will be " + formatAddress(new byte[]{end[0], end[1], end[2], (byte) (end[3] - diff)}) + " because " +
							 "the maximum of IGMP addresses is " + MAX_IGMP_LEN + ".<br> Would you like to continue?</html>";
				
				// The dialog has Yes, No and Cancel buttons; Yes returns the same value as
				// OK_OPTION, so only Yes applies the trimmed range.
				if (JOptionPane.showConfirmDialog(IRD3811_90_3_2.this, msg) == JOptionPane.OK_OPTION)
				{
					// Press to OK
					System.arraycopy(st, 0, range.ipStart, 0, 4);
					System.arraycopy(end, 0, range.ipEnd, 0, 4);
					
					range.ipEnd[3] -= diff;
					range.numberOfAddresses = (range.ipEnd[3] & 0xFF) - (range.ipStart[3] & 0xFF) + 1;
					
					return true;
				}
				
				return false;
			}
			else
			{
				System.arraycopy(st, 0, range.ipStart, 0, 4);
				System.arraycopy(end, 0, range.ipEnd, 0, 4);
				range.numberOfAddresses = (range.ipEnd[3] & 0xFF) - (range.ipStart[3] & 0xFF) + 1;

				return true;
			}
		}
		
		private boolean isRangeOK(IGMP_Range range)
		{
			return range.ipStart[0] == range.ipEnd[0] &&
				   range.ipStart[1] == range.ipEnd[1] &&
				   range.ipStart[2] == range.ipEnd[2] &&
				   (range.ipStart[3] & 0xFF) <= (range.ipEnd[3] & 0xFF);
		}
		
		/**
		 * True when both addresses share the first three bytes and the start's last byte, compared
		 * unsigned, is not above the end's.
		 */
		private boolean isRangeOK(byte[] st, byte[] end)
		{
			return st[0] == end[0] &&
				   st[1] == end[1] &&
				   st[2] == end[2] &&
				   (st[3] & 0xFF) <= (end[3] & 0xFF);
		}
		
		private boolean isDiffOK(IGMP_Range range)
		{
			int diff = range.ipEnd[3] - range.ipStart[3];
			return ((total + diff) <= MAX_IGMP_LEN);
		}
		
		private boolean isDiffOK(byte[] st, byte[] end, int currentAddresses)
		{
			int diff = ((end[3] & 0xFF) - (st[3] & 0xFF) + 1);
			return ((total + diff - currentAddresses) <= MAX_IGMP_LEN);
		}
	}
	
	/**
	 * Tab holding the IGMP table and its Add/Save, Cancel and Remove buttons. mode is MODE_NORMAL
	 * or MODE_ADD and is recomputed by refreshButtons after each user action.
	 */
	class PanelIGMP_List extends JPanel implements ActionListener
	{
		IGMP_ListModel model;
		JTable igmpTable;
		JScrollPane pane;
		JButton btnAdd_Save;
		JButton btnCancel;
		JButton btnRemove;
		JLabel lblTotal;
		int mode;
		
		PanelIGMP_List()
		{
			super();

			model = new IGMP_ListModel();
			
			btnAdd_Save = new JButton("Add");
			btnCancel = new JButton("Cancel");
			btnRemove = new JButton("Remove");
			lblTotal = new JLabel();
			
			mode = MODE_NORMAL;
			
			setLayout(new MTGridLayout(30, 10));

			insertItem(this, "dIGMPAccessListMode", "dIGMPAccessListMode_INFO", 0, 3, 4, 4, 4);

			JLabel lblNote = new JLabel("Note: Filtering is limited to a maximum of 59 addresses.");
			add(lblNote, new MTGridLayoutConstraint(4, 0, 2, 10));
			
			igmpTable = new JTable(model);
			JPanel pnlFiletered = MTGenericPanel.createGroupPane(this, "Filtered Addresses", 30, 10, 6, 0, 24, 10);
			
			pane = new JScrollPane(igmpTable);
			pnlFiletered.add(pane, new MTGridLayoutConstraint(0, 0, 26, 10));
			
			igmpTable.setFont(MTBeanConstants.fnt10);
			igmpTable.setRowHeight(20);
			
			// Pressing on a cell or moving with an arrow key starts editing the selected cell
			// right away, so one click or key is enough to begin typing an address.
			igmpTable.addMouseListener(new MouseAdapter()
			{
				public void mousePressed(MouseEvent me)
				{
					editSelectedCell();
				}
			});

			igmpTable.addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent ke)
				{
					if (ke.getKeyCode() == KeyEvent.VK_LEFT || 
						ke.getKeyCode() == KeyEvent.VK_RIGHT || 
						ke.getKeyCode() == KeyEvent.VK_UP || 
						ke.getKeyCode() == KeyEvent.VK_DOWN)
					{
						editSelectedCell();
					}
				}
			});
			
			btnAdd_Save.setFont(MTBeanConstants.fnt10);
			btnRemove.setFont(MTBeanConstants.fnt10);
			btnCancel.setFont(MTBeanConstants.fnt10);
			lblTotal.setFont(MTBeanConstants.fnt10);
			
			btnAdd_Save.addActionListener(this);
			btnRemove.addActionListener(this);
			btnCancel.addActionListener(this);
			
			pnlFiletered.add(btnAdd_Save, new MTGridLayoutConstraint(28, 1, 2, 2));
			pnlFiletered.add(btnCancel, new MTGridLayoutConstraint(28, 4, 2, 2));
			pnlFiletered.add(btnRemove, new MTGridLayoutConstraint(28, 7, 2, 2));
			
			JLabel lbl = new JLabel("Total:");
			
			lbl.setFont(MTBeanConstants.fnt10);
			
			pnlFiletered.add(lbl, new MTGridLayoutConstraint(26, 6, 2, 2));
			pnlFiletered.add(lblTotal, new MTGridLayoutConstraint(26, 8, 2, 2));
			
			refreshButtons();
		}
		
		/**
		 * Detaches this panel from its three buttons; removeConfigPanel calls it when the panel is
		 * torn down.
		 */
		void cleanUp()
		{
			if (btnAdd_Save != null)
			{
				btnAdd_Save.removeActionListener(this);
			}

			if (btnRemove != null)
			{
				btnRemove.removeActionListener(this);
			}

			if (btnCancel != null)
			{
				btnCancel.removeActionListener(this);
			}
		}

		void editSelectedCell()
		{
			int col = igmpTable.getSelectedColumn();
			int row = igmpTable.getSelectedRow();
			
			if (model.isCellEditable(row, col))
			{
				// Necessário para o cursor aparecer de imediato.
				
				igmpTable.editCellAt(row, col);
				
				Component c = igmpTable.getEditorComponent();
				
				if (c != null && c instanceof JTextField)
				{
					JTextField tf = (JTextField) c;
					// Selecting the existing text lets typing replace the whole address instead of
					// appending to it.
					tf.selectAll();
				}
			}
			
			refreshButtons();
		}

		public void actionPerformed(ActionEvent ae)
		{
			if (btnAdd_Save == ae.getSource())
			{
				addSaveRange();
			}
			else if (btnRemove == ae.getSource())
			{
				removeSelectedRange();
			}
			else if (btnCancel == ae.getSource())
			{
				cancelRange();
			}
		}
		
		private void addSaveRange()
		{
			// In normal mode the button adds an empty unsaved row and opens its start cell. In add
			// mode the same button saves the list.
			if (mode == MODE_NORMAL)
			{
				if (model.total < MAX_IGMP_LEN)
				{
					// The new range has null addresses and saved false, so the refreshButtons call
					// below switches the panel to add mode.
					model.addressList.add(new IGMP_Range());
					
					int idx = model.addressList.size() - 1;
					
					model.fireTableRowsInserted(idx, idx);
					
					// Put the editor into the first column of the new row
					
					igmpTable.editCellAt(idx, 0);
					
					igmpTable.scrollRectToVisible(igmpTable.getCellRect(igmpTable.getRowCount() - 1, igmpTable.getColumnCount(), true));
				}
			}
			else
			{
				saveIGMPList();
			}
				
			refreshButtons();
		}

		private void removeSelectedRange()
		{
			int selected = igmpTable.getSelectedRow();

			if (selected == -1)
			{
				return;
			}

			IGMP_Range r = (IGMP_Range) model.addressList.get(selected);
			
			if (r == null)
			{
				return;
			}

			String msg = "Are you sure you want to delecte the range '" + formatAddress(r.ipStart) + "' To '" + formatAddress(r.ipEnd) + "'?";

			// Removal is sent at once. If the last save was under five seconds earlier, the row
			// disappears locally but the device keeps it until the next save goes through.
			if (JOptionPane.showConfirmDialog(this, msg) == JOptionPane.OK_OPTION)
			{
				model.addressList.remove(selected);
				model.fireTableStructureChanged();
				
				saveIGMPList();
			}
		}
	}
	/**
	 * One table row: first and last address of a run that differs only in the last byte, the
	 * address count, and whether the row came from a device list.
	 */
	class IGMP_Range
	{
		byte[] ipStart;
		byte[] ipEnd;
		int numberOfAddresses;
		
		boolean saved;
		
		/**
		 * Deep copy of both four-byte arrays, so backup rows are not changed by later edits. Both
		 * addresses must be set, as they are for every row built by initList.
		 */
		protected Object clone()
		{
			IGMP_Range clone = new IGMP_Range();
			
			clone.ipStart = new byte[4];
			clone.ipEnd = new byte[4];
			
			System.arraycopy(this.ipStart, 0, clone.ipStart, 0, 4);
			System.arraycopy(this.ipEnd, 0, clone.ipEnd, 0, 4);
			
			clone.numberOfAddresses = this.numberOfAddresses;
			clone.saved = this.saved;
			
			return clone;
		}
	}
	
	protected void buildAudioProc(JPanel panel) throws Exception
	{
		JTabbedPane audioPane = new JTabbedPane();
		
		audioPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		audioPane.setFont(MTBeanConstants.fnt10);
		panel.add(audioPane, new MTGridLayoutConstraint(2, 0, 8, 10));

		// All four entries start at -1 so the first value reported for each input always updates
		// its radios.
		mAUD_SHUFFLERS = new int[] {-1, -1, -1, -1};

		JPanel pnl = createTab(audioPane, "Shuffling", 24, 8);

		radioShffler1 = new CustomizedRadio[4];
		radioShffler2 = new CustomizedRadio[4];
		
		selListener = new SelectionListenerImpl();

		String[] aes = new String[] {"AES1", "AES2", "AES3", "AES4"};
		String[] chTitle = new String[] {"", "", "", ""};

		int i;

		for(i=0;i<4;i++)
		{
			JLabel lbl = new JLabel(aes[i]);
			lbl.setFont(MTBeanConstants.fnt10);
			pnl.add(lbl, new MTGridLayoutConstraint(1, 3 + i, 1, 1));
		}

		JPanel pnlAud1 = createGroupPane(pnl, "Audio 1", 3, 6, 2, 1, 8, 6);
		JPanel pnlAud2 = createGroupPane(pnl, "Audio 2", 1, 6, 10, 1, 3, 6);
		
		boolean[] stats = new boolean[] {true, true, true, true};
		
		for(i=0;i<4;i++)
		{
			// Audio 1 radios offer three positions, stacked vertically, for device values 0 to 2.
			// The Audio 2 radio has one position for any larger value.
			radioShffler1[i] = new CustomizedRadio(3, 1, new int[][]{{0, 0}, {1, 0}, {2, 0}});
			radioShffler1[i].updateGui(chTitle, stats, true);
			radioShffler1[i].addSelectionListener(selListener);
			
			pnlAud1.add(radioShffler1[i], new MTGridLayoutConstraint(0, 2 + i, 3, 1));

			radioShffler2[i] = new CustomizedRadio(1, 1, new int[][] {{0, 0}});
			radioShffler2[i].addSelectionListener(selListener);
			radioShffler2[i].updateGui(chTitle, stats, true);
			
			pnlAud2.add(radioShffler2[i], new MTGridLayoutConstraint(0, 2 + i, 1, 1));
		}

		String[] titles = {" Left / Right / AC3 : ", "Center / LFE : ", "Ls / Rs : ", "Left / Right / AC3 : "};
		
		// Only the first three titles go to Audio 1; the fourth labels the single Audio 2 column.
		for(i=0;i<3;i++)
		{
			JLabel lbl = new JLabel(titles[i]);
			lbl.setFont(MTBeanConstants.fnt10);
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			pnlAud1.add(lbl, new MTGridLayoutConstraint(i, 0, 1, 2));
		}
		
		JLabel lbl = new JLabel(titles[3]);
		lbl.setFont(MTBeanConstants.fnt10);
		lbl.setHorizontalAlignment(SwingConstants.RIGHT);
		pnlAud2.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 2));

		// Numbers [0 - 2 Audio1] [3 - Audio 2]
	}

	protected void process_AUD_SHUFFLERS(int idx, Object val)
	{
		int v = ((Integer) val).intValue();
		
		// Only a changed value redraws the radios. Both radios of the input are cleared first so
		// that only one group shows a selection; for example 1 selects the middle Audio 1 option
		// and 3 selects the Audio 2 option.
		if (mAUD_SHUFFLERS[idx] != v)
		{
			mAUD_SHUFFLERS[idx] = v;
			
			radioShffler1[idx].updateIndex(-1);
			radioShffler2[idx].updateIndex(-1);
			
			if (v <= 2)
			{
				radioShffler1[idx].updateIndex(v);
			}
			else
			{
				radioShffler2[idx].updateIndex(0);
			}
		}
	}
	
	private void setAudioShuffler1(int audIndex, int val)
	{
		try
		{
			// Sends the chosen Audio 1 position, 0 to 2, under the parameter name that AUD_SRC
			// gives for this AES input.
			setParameter(AUD_SRC[audIndex], "SET", new Integer(val));
		}
		catch(Exception ex)
		{
			log.error("setAudioShuffler", ex);
		}
	}

	private void setAudioShuffler2(int audIndex, int val)
	{
		try
		{
			// Always sends 3, which process_AUD_SHUFFLERS maps back to the Audio 2 option; val is
			// not used.
			setParameter(AUD_SRC[audIndex], "SET", new Integer(3));
		}
		catch(Exception ex)
		{
			log.error("setAudioShuffler", ex);
		}
	}

	class SelectionListenerImpl implements SelectionListener
	{
		/**
		 * Matches the source by identity against the eight shuffler radios, whose array position
		 * is the AES input. Any other source goes to processSpecificSelect.
		 */
		public void select(SelectableObject source, int selectedIndex)
		{
			if (source == radioShffler1[0])
			{
				setAudioShuffler1(0, selectedIndex);
			}
			else if (source == radioShffler1[1])
			{
				setAudioShuffler1(1, selectedIndex);
			}
			else if (source == radioShffler1[2])
			{
				setAudioShuffler1(2, selectedIndex);
			}
			else if (source == radioShffler1[3])
			{
				setAudioShuffler1(3, selectedIndex);
			}
			else if (source == radioShffler2[0])
			{
				setAudioShuffler2(0, selectedIndex);
			}
			else if (source == radioShffler2[1])
			{
				setAudioShuffler2(1, selectedIndex);
			}
			else if (source == radioShffler2[2])
			{
				setAudioShuffler2(2, selectedIndex);
			}
			else if (source == radioShffler2[3])
			{
				setAudioShuffler2(3, selectedIndex);
			}
			else
			{
				processSpecificSelect(source, selectedIndex);
			}
		}
	}

	/**
	 * Hook for selections from other radios. It does nothing here, and a subclass may override it
	 * to handle its own controls.
	 */
	protected void processSpecificSelect(SelectableObject source, int selectedIndex)
	{
	}

	public void removeConfigPanel()
	{
		super.removeConfigPanel();
		
		if (pnlIGMP != null)
		{
			pnlIGMP.cleanUp();
		}
		
		int i;
		
		// Each radio is released with killIt and its slot cleared, so no input is released twice
		// if this runs again.
		for (i=0; i<4; i++)
		{
			if (radioShffler1[i] != null)
			{
				radioShffler1[i].killIt();
				radioShffler1[i] = null;
			}

			if (radioShffler2[i] != null)
			{
				radioShffler2[i].killIt();
				radioShffler2[i] = null;
			}
		}
	}
}
