package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.asi.gui.BWPieChart;
import com.briberia.icontrol.asi.gui.CDMPController;
import com.briberia.icontrol.asi.gui.TSPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.view.TextField2;
import com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionListener;
import com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class IRD3811_90_2 extends MultiMenuCollapsablePanel implements IRD3801_0089Interface, OptionPanelListener, TextField2.Listener, ActionListener, AFDSelectionListener, MillisCountTimerClient, CheckboxTableHeaderRenderer.CheckboxTableHeaderRendererInterface
{
	private CDMPController                 m_CDMPController;
	private TSPanel                        tsPanel2;

	BWPieChart                             bwPieChart;
	/**
	 * inAspect 2 selects the first eight NORMALIZED entries, and any other value selects the rest.
	 * afdValue holds a NORMALIZED index, not an AFD code.
	 */
	private int                            inAspect, forceInAFD, arMode, afdInStatus, afdValue;
	private JTextField                     txtAFDValue;
	private JLabel                         lblAFdDetected;

	private JTable                         p1Table;
	private JTable                         p2Table;
	private AlarmsTableModel               p1Model;
	private AlarmsTableModel               p2Model;
	/**
	 * Chooses between the five-column and four-column TR 101 290 layouts.
	 */
	protected boolean                      tr290ErrorTimeoutSupported = false;
	private JButton                        btnResetTR290, btnResetTR290Latch;
	
	private UnrefPIDTableModel             unrefPidModel;
	private JTable                         unrefTable;
	
	private AFDSelectionPanel              afdSelPanel;
	
	private JTextField                     txtPSIP_ServiceName;
	private JTextField                     txtPSIP_TSID;
	private JTextField                     txtPSIP_ChNumber;
	private JTextField                     txtPSIP_ModMode;
	private JTextField                     txtPSIP_SourceID;
	private JTextField                     txtPSIP_ChETT;
	private JTextField                     txtPSIP_ExtendedChName;
	private JTextField                     txtPSIP_Descriptor;
	private JTextField                     txtPSIP_STT;
	private JTextField                     txtPSIP_PCR_PID;
	private JTextField                     txtPSIP_StreamType1;
	private JTextField                     txtPSIP_StreamType11;
	private JTextField                     txtPSIP_StreamType2;
	private JTextField                     txtPSIP_StreamType22;
	
	private JLabel                         lblSummary;
	private JLabel                         lblTsLimitWarning;
	
	private JTabbedPane                    paneProbingPanel;
	
	private CheckboxTableHeaderRenderer    chkHeader1;
	private CheckboxTableHeaderRenderer    chkHeader2;

    /**
     * Panel index to AFD code. Entries 0-7 serve aspect 2, and entries from 8 on serve the other
     * aspect.
     */
    private static final int[] NORMALIZED;
    
    /**
     * Read-only view of tr_Unrefstatus as a fixed 32 x 4 grid. Every header reads "PID".
     */
    class UnrefPIDTableModel extends AbstractTableModel
    {
        public int getColumnCount()
        {
            return 4;
        }
    
        public int getRowCount()
        {
            return 32;
        }
    
        public String getColumnName( int col )
        {
            return "PID";
        }
    
        public Object getValueAt( int row, int col )
        {
            if (tr_Unrefstatus == null)
            {
                return null;
            }
            
            // PIDs fill the table column by column, 32 per column, so at most 128 fit. For
            // example, row 5 of column 2 reads entry 2*32+5 = 69. A missing array, an index past
            // its end, 0xffff, or -2 (0xfffffffe as an int) all leave the cell blank.
            int idx = col * 32 + row;
            
            if (idx >= tr_Unrefstatus.length)
            {
                return null;
            }
            
            int val = tr_Unrefstatus[idx];
            
            if (val == 0xffff || val == 0xfffffffe)
            {
                return null;
            }
            
            return decAndHex(val, true);
        }
    }

	/**
	 * Does nothing here; subclasses may override it to add teletext items to the metadata panel.
	 */
	protected void addTeletext(JPanel pnlMetadata1) throws Exception {
	}

	/**
	 * The TR 101 290 column widths, renderer column (4 or 3) and the timeout editor all follow
	 * tr290ErrorTimeoutSupported as it stands when this runs, so it must be set before the panel
	 * is built. Later changes are never applied to tables that already exist.
	 */
	private void buildProbingPanel(JPanel pnl) throws Exception
	{
		paneProbingPanel = new JTabbedPane();
		paneProbingPanel.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		paneProbingPanel.setFont(MTBeanConstants.fnt10);
		pnl.add(paneProbingPanel, new MTGridLayoutConstraint(0,0, 1, 1));
		
		JPanel pnlStructure = createTab(paneProbingPanel, "Structure", 1, 1);
		pnlStructure.add(tsPanel2, new MTGridLayoutConstraint(0,0, 1, 1));
		
    	JPanel pnlTR290 = createTab(paneProbingPanel, "TR 101 290", 22, 10);
        JLabel lbl = new JLabel("Priority1");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTR290.add(lbl, new MTGridLayoutConstraint(0,0, 1, 10));
		// The constructor argument equals the TR101290Order index of the first row this model
		// gets: 0 here, 9 for Priority2.
		p1Model = new AlarmsTableModel(0);
		p1Table = new JTable(p1Model);
		if (tr290ErrorTimeoutSupported)
		{
			p1Table.getColumnModel().getColumn(0).setPreferredWidth(170);
			p1Table.getColumnModel().getColumn(1).setPreferredWidth(70);  // Enable
			p1Table.getColumnModel().getColumn(2).setPreferredWidth(40);  // Timeout
			p1Table.getColumnModel().getColumn(3).setPreferredWidth(40);
			p1Table.getColumnModel().getColumn(4).setPreferredWidth(40);
		}
		else
		{
			p1Table.getColumnModel().getColumn(0).setPreferredWidth(190);
			p1Table.getColumnModel().getColumn(1).setPreferredWidth(60);  // Enable
			p1Table.getColumnModel().getColumn(2).setPreferredWidth(40);
			p1Table.getColumnModel().getColumn(3).setPreferredWidth(70);
		}

		// Priority1 rows are TR101290Order[0..8] and Priority2 rows are [9..16], added in that
		// order.
		p1Model.addAlarm(TR101290Order[0], -1);
		p1Model.addAlarm(TR101290Order[1], -1);
		p1Model.addAlarm(TR101290Order[2], -1);
		p1Model.addAlarm(TR101290Order[3], -1);
		p1Model.addAlarm(TR101290Order[4], -1);
		p1Model.addAlarm(TR101290Order[5], 2);
		p1Model.addAlarm(TR101290Order[6], -1);
		p1Model.addAlarm(TR101290Order[7], -1);
		p1Model.addAlarm(TR101290Order[8], 8);
		p1Table.getTableHeader().setReorderingAllowed(false);
		p1Table.getTableHeader().setFont(MTBeanConstants.fnt10);
		JScrollPane scrollPane = new JScrollPane(p1Table);
		pnlTR290.add(scrollPane, new MTGridLayoutConstraint(1,0, 9, 10));
		
    	chkHeader1 = new CheckboxTableHeaderRenderer(this, "Enable All", null);
        chkHeader1.setFont(MTBeanConstants.fnt10);

		p1Table.getColumnModel().getColumn(1).setHeaderRenderer(chkHeader1);
		p1Model.chkHeader = chkHeader1;
		p1Model.table = p1Table;
		// Clicks anywhere on the header land here. Only a column whose header renderer is a
		// CheckboxTableHeaderRenderer toggles the "Enable All" state.
		p1Table.getTableHeader().addMouseListener(new MouseAdapter() {
			
            public void mouseClicked(MouseEvent me)
            {
                selectAllStatusChanged1(me);
            }
            
        });
		
		
        lbl = new JLabel("Priority2");
        lbl.setHorizontalAlignment(JLabel.CENTER);
        pnlTR290.add(lbl, new MTGridLayoutConstraint(10,0, 1, 10));
		p2Model = new AlarmsTableModel(9);
		p2Table = new JTable(p2Model);
		p2Table.getTableHeader().setFont(MTBeanConstants.fnt10);
		if (tr290ErrorTimeoutSupported)
		{
			p2Table.getColumnModel().getColumn(0).setPreferredWidth(170);
			p2Table.getColumnModel().getColumn(1).setPreferredWidth(70);  // Enable
			p2Table.getColumnModel().getColumn(2).setPreferredWidth(40);  // Timeout
			p2Table.getColumnModel().getColumn(3).setPreferredWidth(40);
			p2Table.getColumnModel().getColumn(4).setPreferredWidth(40);
		}
		else
		{
			p2Table.getColumnModel().getColumn(0).setPreferredWidth(190);
			p2Table.getColumnModel().getColumn(1).setPreferredWidth(60);  // Enable
			p2Table.getColumnModel().getColumn(2).setPreferredWidth(40);
			p2Table.getColumnModel().getColumn(3).setPreferredWidth(70);
		}

		p2Model.addAlarm(TR101290Order[9], 9);
		p2Model.addAlarm(TR101290Order[10], 10);
		p2Model.addAlarm(TR101290Order[11], -1);
		p2Model.addAlarm(TR101290Order[12], -1);
		p2Model.addAlarm(TR101290Order[13], -1);
		p2Model.addAlarm(TR101290Order[14], -1);
		p2Model.addAlarm(TR101290Order[15], -1);
		p2Model.addAlarm(TR101290Order[16], -1);
		p2Table.getTableHeader().setReorderingAllowed(false);
		scrollPane = new JScrollPane(p2Table);
		pnlTR290.add(scrollPane, new MTGridLayoutConstraint(11,0, 8, 10));
		
    	chkHeader2 = new CheckboxTableHeaderRenderer(this, "Enable All", null);
        chkHeader2.setFont(MTBeanConstants.fnt10);

		p2Table.getColumnModel().getColumn(1).setHeaderRenderer(chkHeader2);
		p2Model.chkHeader = chkHeader2;
		p2Model.table = p2Table;
		p2Table.getTableHeader().addMouseListener(new MouseAdapter() {
			
            public void mouseClicked(MouseEvent me)
            {
                selectAllStatusChanged2(me);
            }
            
        });
		
		
		btnResetTR290 = new JButton("Reset Errors");
		btnResetTR290.setFont(MTBeanConstants.fnt10);
		btnResetTR290.addActionListener(this);
		pnlTR290.add(btnResetTR290, new MTGridLayoutConstraint(19,2,1,3));

		btnResetTR290Latch = new JButton("Reset Latch");
		btnResetTR290Latch.setFont(MTBeanConstants.fnt10);
		btnResetTR290Latch.addActionListener(this);
		pnlTR290.add(btnResetTR290Latch, new MTGridLayoutConstraint(19,5,1,3));

        lblTsLimitWarning = new JLabel("<HTML>Warning: Impossible to probe all PIDs.</HTML>");
        lblTsLimitWarning.setForeground(Color.red);
		lblTsLimitWarning.setHorizontalAlignment(JLabel.CENTER);
		pnlTR290.add(lblTsLimitWarning, new MTGridLayoutConstraint(20,0, 1, 10));
		// Hidden until the stream holds more PIDs than can be probed.
		lblTsLimitWarning.setVisible(false);

		// Without timeout support, the burst checkbox moves to column 3 and the double-click note
		// is left out, since there is no timeout column to edit.
		if (tr290ErrorTimeoutSupported)
		{
			MTCheckBox chk = (MTCheckBox) insertItem(pnlTR290, "vTR290_BURST_ACTIVE", "vTR290_BURST_ACTIVE_INFO", 21, 0, 1, 5, 2);
			chk.setFramed(false);

			JLabel lblNote = new JLabel("* Double click to change Timeout value.");
	    	lblNote.setForeground(MTBeanConstants.BLUE_COLOR);
	    	pnlTR290.add(lblNote, new MTGridLayoutConstraint(21, 5, 1, 5));
	    	lblNote.setFont(MTBeanConstants.fnt10);
		}
		else
		{
			MTCheckBox chk = (MTCheckBox) insertItem(pnlTR290, "vTR290_BURST_ACTIVE", "vTR290_BURST_ACTIVE_INFO", 21, 3, 1, 6, 2);
			chk.setFramed(false);
		}
		
		JPanel pnlUnrefPID = createTab(paneProbingPanel, "Unref_PID", 20, 10);
		unrefPidModel = new UnrefPIDTableModel();
		unrefTable = new JTable(unrefPidModel);
		unrefTable.getTableHeader().setReorderingAllowed(false);
		scrollPane = new JScrollPane(unrefTable);
		pnlUnrefPID.add(scrollPane, new MTGridLayoutConstraint(0,0, 20, 10));
		
        JPanel pnlPieChart = createTab(paneProbingPanel, "Pie Chart", 20, 1);
		bwPieChart = new BWPieChart(m_CDMPController, 1, 5, 6);
		pnlPieChart.add(bwPieChart, new MTGridLayoutConstraint(0,0, 19, 1));
		
		lblSummary = new JLabel();
		pnlPieChart.add(lblSummary, new MTGridLayoutConstraint(19,0, 1,1));
	
		JPanel pnlPSIP = createTab(paneProbingPanel, "PSIP", 20, 10);
		lbl = createJLabel(" Service Name:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(0,0, 1, 4));
        txtPSIP_ServiceName = createJTextField();
		pnlPSIP.add(txtPSIP_ServiceName, new MTGridLayoutConstraint(0,4, 1,6));
		
		lbl = createJLabel(" TSID:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(1,0, 1, 4));
        txtPSIP_TSID = createJTextField();
		pnlPSIP.add(txtPSIP_TSID, new MTGridLayoutConstraint(1,4, 1,6));
		
		lbl = createJLabel(" Channel Number:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(2,0, 1, 4));
        txtPSIP_ChNumber = createJTextField();
		pnlPSIP.add(txtPSIP_ChNumber, new MTGridLayoutConstraint(2,4, 1,6));
		
		lbl = createJLabel(" Modulation Mode:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(4,0, 1, 4));
        txtPSIP_ModMode = createJTextField();
		pnlPSIP.add(txtPSIP_ModMode, new MTGridLayoutConstraint(4,4, 1,6));
		
		lbl = createJLabel(" Source ID:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(5,0, 1, 4));
        txtPSIP_SourceID = createJTextField();
		pnlPSIP.add(txtPSIP_SourceID, new MTGridLayoutConstraint(5,4, 1,6));
		
		lbl = createJLabel(" Channel ETT:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(6,0, 1, 4));
        txtPSIP_ChETT = createJTextField();
		pnlPSIP.add(txtPSIP_ChETT, new MTGridLayoutConstraint(6,4, 1,6));
		
		lbl = createJLabel(" Extended Channel Name:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(7,0, 1, 4));
        txtPSIP_ExtendedChName = createJTextField();
		pnlPSIP.add(txtPSIP_ExtendedChName, new MTGridLayoutConstraint(7,4, 1,6));
		
		lbl = createJLabel(" Descriptor:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(8,0, 1, 4));
        txtPSIP_Descriptor = createJTextField();
		pnlPSIP.add(txtPSIP_Descriptor, new MTGridLayoutConstraint(8,4, 1,6));
		
		lbl = createJLabel(" STT:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(9,0, 1, 4));
        txtPSIP_STT = createJTextField();
		pnlPSIP.add(txtPSIP_STT, new MTGridLayoutConstraint(9,4, 1,6));
		
		lbl = createJLabel(" Service Location Descriptor:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(10,0, 1, 4));
		
		lbl = createJLabel(" PCR PID:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(11,0, 1, 4));
        txtPSIP_PCR_PID = createJTextField();
		pnlPSIP.add(txtPSIP_PCR_PID, new MTGridLayoutConstraint(11,4, 1,6));
		
		lbl = createJLabel(" Stream Type:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(12,0, 1, 4));
        txtPSIP_StreamType1 = createJTextField();
		pnlPSIP.add(txtPSIP_StreamType1, new MTGridLayoutConstraint(13,4, 1, 5));
        txtPSIP_StreamType11 = createJTextField();
		pnlPSIP.add(txtPSIP_StreamType11, new MTGridLayoutConstraint(13,4, 1, 5));
		
		lbl = createJLabel(" Stream Type:");
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		pnlPSIP.add(lbl, new MTGridLayoutConstraint(14,0, 1, 4));
        txtPSIP_StreamType2 = createJTextField();
		pnlPSIP.add(txtPSIP_StreamType2, new MTGridLayoutConstraint(14,4, 1, 5));
        txtPSIP_StreamType22 = createJTextField();
		pnlPSIP.add(txtPSIP_StreamType22, new MTGridLayoutConstraint(15,4, 1, 5));

		AlarmCellRenderer cellRenderer = new AlarmCellRenderer();
		if (tr290ErrorTimeoutSupported)
		{
			p1Table.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
			p2Table.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
			// One editor, and so one text field, serves the timeout column of both tables.
			// DefaultCellEditor on a JTextField starts editing on the second click, which is what
			// the note under the tables says.
			JTextField txtTr290Timeout = new JTextField();
			DefaultCellEditor edTr290Timeout_P1 = new DefaultCellEditor(txtTr290Timeout);
			p1Table.getColumnModel().getColumn(2).setCellEditor(edTr290Timeout_P1);
			p2Table.getColumnModel().getColumn(2).setCellEditor(edTr290Timeout_P1);
		}
		else
		{
			p1Table.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
			p2Table.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
		}
	}
	
	private void selectAllStatusChanged1(MouseEvent me)
	{
		int column = p1Table.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()));
		TableCellRenderer tcr = p1Table.getColumnModel().getColumn(column).getHeaderRenderer();
		if (tcr instanceof CheckboxTableHeaderRenderer) {
			p1Model.chkHeader.toggleSelectAllStatus(me,p1Table.getTableHeader().getHeaderRect(column));
		}
	}

	private void selectAllStatusChanged2(MouseEvent me)
	{
		int column = p2Table.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()));
		TableCellRenderer tcr = p2Table.getColumnModel().getColumn(column).getHeaderRenderer();
		if (tcr instanceof CheckboxTableHeaderRenderer) {
			p2Model.chkHeader.toggleSelectAllStatus(me, p2Table.getTableHeader().getHeaderRect(column));
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer$CheckboxTableHeaderRendererInterface#setSelectAll(com.briberia.icontrol.common.gui.table.CheckboxTableHeaderRenderer, boolean)
	 */
	public void setSelectAll(CheckboxTableHeaderRenderer src, boolean isAll)
	{
		// Any renderer other than chkHeader1 writes the Priority2 key. The device receives 1 for
		// all and 0 for none.
		String key = src == chkHeader1 ? "dSelectAllP1" : "dSelectAllP2";
		
        try
		{
	        // TR290
			setParameter(key, "SET", isAll ? new Integer(1) : new Integer(0));
		}
		catch (Exception eX)
		{
			log.error("setValueAt", eX);
		}
	}

    private void refreshUnrefPID()
    {
        // Null until buildProbingPanel has run, so refreshes before then are ignored.
        if (unrefPidModel != null)
        {
            unrefPidModel.fireTableDataChanged();
        }
    }

	private void processAfd()
	{
		int tmp = 0;
		
		// When arMode is not 0, the forced AFD wins. When it is 0, the detected code is used
		// unless afdInStatus is -1.
		if (!(arMode == 0))
		{
			tmp = forceInAFD;
		}
		else
		{
			if (afdInStatus == -1)
			{
				tmp = forceInAFD;
			}
			else
			{
				tmp = afdInStatus & 0x000F;
			}
		}
		
		tmp = convertToAFDPanelIndex(tmp, inAspect);
		if (afdValue != tmp)
		{
			afdValue = tmp;
		}

		// The text field and the open dialog always show the forced AFD, even when afdValue came
		// from the detected code.
		int xx = convertToAFDPanelIndex(forceInAFD, inAspect);
		txtAFDValue.setText(xx<AFD_NAME_NORMALIZED.length ? AFD_NAME_NORMALIZED[xx] : "");
		// Stop and start of the timer count both lock on this panel, so they never run interleaved
		// with each other.
		synchronized (this)
		{
			MillisCountTimer.stopCount(this, 0);
		}
		// afdSelPanel is non-null only while showAFDDialog is between creating and cleaning up the
		// dialog. Outside that window this update is skipped.
		if (afdSelPanel != null)
		{
			afdSelPanel.setRealSelectedIndex(xx);
		}
		
		// Both -1 and 0 from the device show as "N/A".
		if ((afdInStatus == -1) || (afdInStatus == 0))
		{
			lblAFdDetected.setText("N/A");
		}
		else
		{
			tmp = convertToAFDPanelIndex(afdInStatus & 0x000F, inAspect);
			lblAFdDetected.setText(AFD_NAME_NORMALIZED[tmp]);
		}
	}
	
	private int convertToAFDPanelIndex(int idx, int aspect)
	{
	    if (aspect == 2)
	    {
	        for (int i = 0; i < 8; i++)
	        {
	            if (NORMALIZED[i] == idx)
	            {
	                return i;
	            }
	        }
	    }
	    else
	    {
	        for (int i = 8; i < NORMALIZED.length; i++)
	        {
	            if (NORMALIZED[i] == idx)
	            {
	                return i;
	            }
	        }
	    }
	    return 0;
	}

	private void showAFDDialog()
	{
		// Aspect 2 opens the selector in mode 1, and anything else opens it in mode 2. The initial
		// selection is afdValue, a NORMALIZED index rather than an AFD code.
		afdSelPanel = new AFDSelectionPanel(inAspect == 2 ? 1 : 2, true);
		afdSelPanel.setAFDSelectionListener(this);
		afdSelPanel.showDialog(this, "Select AF"+"D", afdValue, 300, 560);
		
		if (afdSelPanel != null)
		{
			afdSelPanel.cleanUp();
			afdSelPanel = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.panel.tools.afd.AFDSelectionListener#afdApply(com.briberia.icontrol.panel.tools.afd.AFDSelectionPanel)
	 */
	public void afdApply(AFDSelectionPanel source)
	{
		// A new AFD is sent only if the armed index differs from the current one, is not -1 and
		// lies inside NORMALIZED. The index is turned back into a code through NORMALIZED[idx].
		int idx = source.getArmedPanelIndex();
	    if (idx != source.getRealSelectedIndex() && idx != -1 && idx < NORMALIZED.length)
	    {
		    try
			{
		        // AFD
				setParameter("vForcedInAFD", "SET", new Integer(NORMALIZED[idx]));
			}
			catch (Exception e) { }
			// The count starts even when setParameter threw, because that exception is discarded
			// above.
			synchronized (this)
			{
				MillisCountTimer.startCount(this, 1, 1000);
			}
	    }
	}
}
