/*
 * Swing panel that lists directory nodes in a table and copies a tolerance group to the nodes the
 * user selects, one node at a time on a background thread. The Copy button starts a thread that
 * runs run(), and the Stop button sets a flag that run() checks between nodes. For each node,
 * run() passes the group and a remote callback object to the node's proxy, then waits on a shared
 * monitor. copyResultStatus is called through that callback, stores the remote status and wakes
 * the waiting thread. The outcome for each node is written back to its row and the table is
 * repainted.
 */
package com.briberia.icontrol.panel.tools.tolerance;

import com.briberia.icontrol.common.gui.table.MyJXTable;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.panel.tools.alarm.CardListingTableModel;
import com.briberia.icontrol.panel.tools.alarm.EntryElement;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.alarm.AlarmCopyRemoteImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTable;
import org.jdesktop.swing.decorator.AlternateRowHighlighter;
import org.jdesktop.swing.decorator.Highlighter;
import org.jdesktop.swing.decorator.HighlighterPipeline;

public class ToleranceTransferManager extends JPanel implements ActionListener,Runnable,AlarmCopyRemoteImpl.Listener {

	private static final long serialVersionUID=300L;

	private static final Logger log =Logger.getLogger(ToleranceTransferManager.class);

	/**
	 * Upper bound on one-second waits per node, so each node is given at most about five seconds
	 * to report success.
	 */
	static final int COPY_WAIT_COUNTER_MAX=5;

	private CardListingTableModel model;
	
	private JXTable table;

	private boolean initialized;

	private String cardName;
	
	private JButton btnCopy=new JButton("Copy");

	private JButton btnStop=new JButton("Stop Copy");
	
	private ServiceParameterToleranceGroup toleranceGroup;
	
	/**
	 * Read only between nodes, so a node whose copy is already under way still finishes its wait.
	 */
	private boolean stopped;
	
	/**
	 * Monitor shared by run() and copyResultStatus, so the remote notification can wake the wait.
	 */
	private Object syncObject=new Object();
	
	/**
	 * Minus one means no remote result yet; it is written by the callback and read by the copy
	 * thread.
	 */
	private int resultStatus=-1;
	
	public ToleranceTransferManager(String cardName,ServiceParameterToleranceGroup pg, DirectoryNode dn) {
		super();
		

		model=new CardListingTableModel(dn);
		table=new MyJXTable(model);
		
		// Moves model column 3 to the first view position.
		table.getColumnModel().moveColumn(3,0);
		

		// Picks an alternate-row colour that contrasts with the table's foreground, dark grey on a
		// white foreground and light grey otherwise.
		Color aColor=Color.WHITE.equals(table.getForeground()) ? Color.darkGray :  Color.lightGray;
		
    	AlternateRowHighlighter al=new AlternateRowHighlighter(aColor,
                                   UIManager.getColor("Table.selectionBackground"),
                                   table.getForeground());
  
        HighlighterPipeline pipe = new HighlighterPipeline(
            new Highlighter[]{al });
    	
		table.setHighlighters(pipe);
		
		table.getColumnExt(4).setSorterClass(null);

		model.setTable(table);
		model.setupCellRenderers();
		model.setupHeader();
		
		this.cardName=cardName;
		toleranceGroup=pg;
		
		setLayout(new BorderLayout());
		JScrollPane scrollPane=new JScrollPane(table);
		add(scrollPane);

		btnCopy.addActionListener(this);
		btnStop.addActionListener(this);
		

		JPanel pnlBottom=new JPanel();
		pnlBottom.add(btnCopy);
		pnlBottom.add(btnStop);

		add(pnlBottom,BorderLayout.SOUTH);

		btnStop.setEnabled(false);
	}

	public void init() {
		// The first call loads the node list for the card; later calls keep the list and clear
		// each row's selection and status.
		if (false==initialized) {
			initialized=true;
			model.init(cardName);
		} else {
			Vector v=model.getElements();
			Iterator it=v.iterator();
			while(it.hasNext()) {
				EntryElement elt=(EntryElement)it.next();
				elt.selected=false;
				elt.status=0;
			}
		}
	}

	public void cleanUp() {
		if(null!=model) {
			model.cleanUp();
		}
		btnCopy.removeActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource()==btnCopy) {
			stopped=false;
			btnCopy.setEnabled(false);
			btnStop.setEnabled(true);
			new Thread (this).start();
		} else if (e.getSource()==btnStop) {
			// The flag takes effect only when the loop moves to the next node.
			stopped=true;
		}
	}

	public void run() {
        // Only rows selected when the thread starts are copied.
        List list=model.getSelectedItems();
        Iterator it=list.iterator();
        
        AlarmCopyRemoteImpl listener=null;
        
        try {
        
        	listener=new AlarmCopyRemoteImpl();
        	listener.setListener(this);
        } catch (RemoteException rex) {
        	log.error("run",rex);
        	return;
        }
        
        if (null!=listener) {
        
	        while(it.hasNext() && !stopped) {
	            EntryElement ee=(EntryElement)it.next();
	            MTGenericAccess proxy=(MTGenericAccess)ee.node.getProxy();
	            if (null!=proxy) {
	                ee.setStatus(1);
	                table.repaint();
	                try {
	                	// Reset before each call so a status left over from the previous node is
	                	// not read as this node's result.
	                	resultStatus=-1;
	                	proxy.setParameter("TOLERANCE-COPY","SET",new Object[]{toleranceGroup,listener});
						
	                	// wait for the remote result, one second per attempt
	                	int copyWaitCounter=0;
	                	// The counter runs 1 to 5 across the waits and the loop breaks right after
	                	// the fifth wait. A status of 2 ends the wait early; a 4 does not, so it
	                	// is only reported once the waits run out.
	                	while (resultStatus!=2 && copyWaitCounter++ < COPY_WAIT_COUNTER_MAX) {
	                		synchronized(syncObject) {
		                		try {
		                			syncObject.wait(1000);
		                		} catch (Exception exp) {
		                			log.error("run",exp);
		                		}
	                		}
	                		if (copyWaitCounter==COPY_WAIT_COUNTER_MAX) {
	                			break;
	                		}
	                		// Remote status 3 keeps the row showing as in progress while waiting
	                		// continues.
	                		if (resultStatus==3) {
	                			ee.setStatus(1);
	                			table.repaint();
	                		}
	                	}
						
	                	// A result of 2 or 4 is copied to the row; a timeout or any other status
	                	// marks the row with 3.
	                	if (resultStatus==2) {
	                		ee.setStatus(2);
	                	} else if (resultStatus==4) {
	                		ee.setStatus(4);
	                	} else {
	                		ee.setStatus(3);
	                	}
	                } catch (Exception eX) {
	                	log.error("run",eX);
	                	ee.setStatus(3);
	                }
	                table.repaint();
	                Thread.yield();
	            }
	        }
	        btnCopy.setEnabled(true);
	        btnStop.setEnabled(false);
	        // Detaches this panel so late remote notifications no longer reach it.
	        listener.setListener(null);
        }
	}

	public void copyResultStatus(int status) {
		log.debug("copyResultStatus - Remote notification - "+status);
		// The status is set and the monitor notified under the same lock the copy thread waits on,
		// so a waiting thread wakes before its one-second timeout.
		synchronized(syncObject) {
			resultStatus=status;
			syncObject.notify();
		}
	}
}
