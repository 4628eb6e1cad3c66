/*
 * A frame that loads a file and writes its bytes to each selected card in turn through that card's
 * proxy, showing progress in the card table. Copy starts run on its own thread: for each selected
 * card it waits until inProgress is cleared, points the single ProgressThread at that card, and
 * starts the write on a pool thread. ProgressThread polls the card's progress parameter and
 * updates the row's percentage; on reaching totalBlocks it marks success and clears inProgress,
 * while a write exception marks failure and clears it instead. The state field decides which
 * buttons are enabled and which message shows.
 */
package com.briberia.icontrol.panel.imaging.panels;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ImagingProfileTransferManager extends JFrame implements ActionListener, Runnable {
	private static final Logger log = Logger.getLogger(ImagingProfileTransferManager.class);
	static final int ERROR_OPEN_FILE			= -1;
	static final int READY						= 0;
	static final int FILE_READY					= 1;	
	static final int COPY_IN_PROGRESS			= 2;
	static final String MSG_READY				= "Ready, Load the file to restore to cards.";
	static final String MSG_STOP				= "Copy will stop after current copy finishes.";
	static final String MSG_FILE_READY			= "File loaded.";
	static final String MSG_COPY_IN_PROGRESS 	= "Copy in progress...";
	private ImagingProfileCardListingTableModel model;
	private JTable table;
	private JButton btnCopy = new JButton("Copy");
	private JButton btnStop = new JButton("Stop copy");
	private JLabel lblMessage = new JLabel();
	private JButton btnBrowse;
	private JTextField txtFile;
	private File file;
	private JFileChooser fc = new JFileChooser();
	/**
	 * Set by Stop and checked only between cards, so the card currently being written goes on to
	 * the end.
	 */
	private boolean stopped; 
	private boolean cardsSelected;
	private int state;
	private byte[] data;
	/**
	 * Handoff flag shared by the copy thread, the pool writer and ProgressThread; doInProgress
	 * waits until one of the others clears it.
	 */
	private boolean inProgress;
	private Object theSyncObject = new Object();
	
	private ProgressThread progressThread = new ProgressThread();
	/**
	 * Block count of a full write; the percentage is 100 * blocksDone / totalBlocks, which is why
	 * the constructor rejects zero or negative values.
	 */
	private int totalBlocks = 0;
	/**
	 * @param cardName
	 */
	public ImagingProfileTransferManager(String cardName, int totalBlocks) throws Exception {
		super();

		if (totalBlocks <= 0) throw new Exception("Total blocks must be > 0");
		
		// Building the model already queries the directory for cardName, so the rows exist before
		// the table is created.
		model = new ImagingProfileCardListingTableModel(this, cardName);
		table = new JTable(model);
		model.setTable(table);
		
		// Install cell renderers
		model.setupCellRenderers();
		
		// Install selector at the header
		model.setupHeader();
		
		this.totalBlocks = totalBlocks;
		
		Container c = getContentPane(); 
		c.setLayout(new BorderLayout());
				
		JScrollPane scrollPane = new JScrollPane(table); 
		scrollPane.setPreferredSize(new Dimension(650, 160));		
		c.add(scrollPane);

		btnCopy.addActionListener(this);
		btnStop.addActionListener(this);

		JPanel pnlBottom = new JPanel();
		pnlBottom.setLayout(new BoxLayout(pnlBottom, BoxLayout.Y_AXIS));

		JPanel pnlFile = new JPanel();
		pnlBottom.add(pnlFile);
		pnlFile.setLayout(new BorderLayout());
		txtFile = new JTextField();
		pnlFile.add(txtFile);
		btnBrowse = new JButton();		
		pnlFile.add(btnBrowse, BorderLayout.EAST);
		
		JLabel lblFileName = new JLabel(" File Name:");
		pnlFile.add(lblFileName, BorderLayout.WEST);
		
		Class _cl = this.getClass();		
		ImageIcon imgOpen = new ImageIcon(_cl.getResource("/com/briberia/icontrol/images/op.gif"));
		btnBrowse.setIcon(imgOpen);
		btnBrowse.setMargin(new Insets(0, 0, 0, 0));
		btnBrowse.setContentAreaFilled(true);
		btnBrowse.setBorderPainted(true);				
		btnBrowse.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					browse();				
				}
			}
		);
		
		JPanel pnlControl = new JPanel();
		pnlControl.add(btnCopy);
		pnlControl.add(btnStop);
		pnlControl.add(lblMessage);
		lblMessage.setHorizontalAlignment(JLabel.CENTER);
		
		pnlBottom.add(pnlControl);
		
		c.add(pnlBottom, BorderLayout.SOUTH);
		
		// Both buttons start disabled; Copy is enabled only after a file has loaded and the model
		// reports a selection.
		btnStop.setEnabled(false);
		btnCopy.setEnabled(false);
		updateMsg();
		
		// ProgressThread starts idle and waits in one-second steps until setParameters activates
		// it.
		progressThread.start();
		
		// cleanUp can run on both closing and closed; on the second pass progressThread is already
		// null and is skipped.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cleanUp();
			}					

			public void windowClosed(WindowEvent e) {
				cleanUp();
			}					
		});
		setTitle(cardName);
	}
	
	/**
	 * Notification from table model when at least one card is selected 
	 * @param b
	 */
	public void notifyAtLeastOneCardSelect(boolean b) {
		// Selection reports are ignored during a copy, so cardsSelected keeps the value it had
		// before the copy began.
		if (state != COPY_IN_PROGRESS) {
			cardsSelected = b;
			updateBtnState();
		}
	}
	
	private void updateBtnState() {
		btnCopy.setEnabled((state == FILE_READY) && cardsSelected);		
		btnStop.setEnabled((state == COPY_IN_PROGRESS) && !stopped);		
		// Table edits are blocked during a copy so selections cannot change under the running
		// loop.
		model.setControlEnabled(state != COPY_IN_PROGRESS);
	}
		
	private void updateMsg() {		
		switch (state) {
			case READY : {
				lblMessage.setText(MSG_READY);
				break;
			}
			case FILE_READY : {
				lblMessage.setText(MSG_FILE_READY);
				break;
			}
			case COPY_IN_PROGRESS : {
				if (stopped) 
					lblMessage.setText(MSG_STOP);
				else
					lblMessage.setText(MSG_COPY_IN_PROGRESS);
				break;
			}
		}				
	}

	
	/**
	 * Remove all listeners and references
	 */
	public void cleanUp() { 
		log.debug("cleanUp");
		if (model != null)
			model.cleanUp();
		// ProgressThread is only told to finish; it leaves its loops after the current poll or
		// wait of up to one second.
		btnCopy.removeActionListener(this);
		if (progressThread != null) {
			progressThread.cleanUp();
			progressThread = null;
		}
		// Clearing inProgress releases a copy thread that is waiting in doInProgress.
		inProgress = false;
		log.debug("cleanUp - finished");
	}
	

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnCopy) {
			// The copy runs on a new thread so the event thread stays free to handle Stop.
			stopped = false;
			(new Thread(this)).start();
		} else if (e.getSource() == btnStop) {
			// Stop only disables its own button and changes the message; the loop sees the flag
			// before the next card.
			stopped = true;
			updateBtnState();
		}
		updateMsg();
	}
	
	private void browse() {
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
			try (FileInputStream fis = new FileInputStream(file)) { 
				// A fresh 2048-byte buffer is filled by a single read call, and that whole buffer
				// is what every card receives.
				data = new byte[2048];
				fis.read(data);
				txtFile.setText(file.getCanonicalPath());
				state = FILE_READY;
			}
			catch (IOException e) {
				// ERROR_OPEN_FILE has no message case, so the label keeps its previous text, and
				// Copy stays disabled because the state is not FILE_READY.
				state = ERROR_OPEN_FILE; 
			} finally {
				updateBtnState();
				updateMsg();
			}
        } 
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// The selected list is taken once at the start, so later selection changes do not affect
		// this copy.
		List list = model.getSelectedItems();
		Iterator it = list.iterator();
		while (it.hasNext() && !stopped) {
			// Waits for the previous card's write to end before starting the next one; before the
			// first card inProgress is normally false, so this returns at once.
			doInProgress();
			if (!stopped) {
				state = COPY_IN_PROGRESS;
				updateBtnState();
				updateMsg();
				inProgress=true;
				EntryElement ee = (EntryElement)it.next();
				final MTGenericAccess proxy = (MTGenericAccess)ee.node.getProxy();
				// Read into a local because cleanUp can set the field to null from another thread.
				ProgressThread pt = progressThread;
				if (proxy != null && pt != null) {
					// The status and the progress thread are pointed at this card, then the
					// write runs asynchronously.
					ee.setStatus(EntryElement.STATUS_WORKING);
					pt.setParameters(proxy, ee);
					sendData(proxy);
				} else {
					// A card with no proxy is skipped with its status unchanged, and the loop
					// moves on to the next card.
					inProgress=false;
				}					
			}
		}
		// Waits for the last card before returning to FILE_READY, so the file stays loaded for
		// another copy.
		doInProgress();
		state = FILE_READY;
		stopped = false;
		updateBtnState();
		updateMsg();
		log.debug("run - COPY FINISHED");
	}	

	/**
	 * Sleep while copy is in progress
	 */
	private void doInProgress() {
		// Nothing ever notifies theSyncObject, so the loop wakes on the five-second timeout to
		// recheck inProgress, and the next card can start up to five seconds after the previous
		// one ends.
		while (inProgress) { // consider to be blocking
			synchronized (theSyncObject) {
				try { theSyncObject.wait(5000); } catch (Exception ex) {}
			}
		}			
	}

	/**
	 * Send data to selected proxy which does the copy operation 
	 * @param proxy
	 */
	private void sendData(final MTGenericAccess proxy) {
		// The write runs on a pool thread so run can go on to doInProgress and ProgressThread can
		// poll while the write is in flight.
		ThreadPool.start(
			new Runnable() {
				public void run() {
					try {
						// A write error is logged, marks the card failed and ends the wait for
						// it; otherwise the card's status comes only from ProgressThread polling.
						proxy.setParameter("writePreset", "SET", data);
					}
					catch (Exception ex) {
						log.error("sendData", ex);
						ProgressThread pt = progressThread;
						if (pt != null) {
							// Turning active off ends ProgressThread's polling for this card;
							// pt.ee is the card that was set just before this write began.
							pt.active = false;
							pt.ee.setStatus(EntryElement.STATUS_FAILED);
						}
						inProgress = false;
					}
				}	
			},
			"sendData"
		);
	}
	
	/**
	 * Used to update status information on the progress of copy operation from the 
	 * GUI. When copy has finished the GUI status is 100% 
	 * @see ImagingProfileCardListingTableModel - getValueAt()
	 *
	 */
	class ProgressThread extends Thread {
		MTGenericAccess proxy;
		EntryElement ee;
		boolean finished;
		boolean active = false;
		Object sync = new Object();
		int blocksDone = 0;
		
		/**
		 * The fields are set before active so the poller sees the new card; notify wakes a thread
		 * idling in its one-second wait.
		 */
		void setParameters(MTGenericAccess proxy, EntryElement ee) {
			this.proxy = proxy; 
			this.ee = ee;
			active = true;
			blocksDone = 0;
			// Release thread to proceed
			synchronized(sync) { sync.notify(); }			
		}
		
		public void run() {
			while (!finished) {
				if (active && (proxy != null)) {
					// The first reading may still show the previous card's completed count, so a
					// first reading equal to totalBlocks is treated as zero. Example: with
					// totalBlocks 200, a first read of 200 gives 0 %, and a later read of 200
					// counts as done.
					boolean firstIn = true;
					do { 
						try {
							MTParameter p;
							p = (MTParameter)proxy.getParameter("writePresetProgress");
							if (p != null) {
								blocksDone = ((Integer)p.getValue()).intValue();
								if ((blocksDone == totalBlocks) && firstIn) {
									// If first reading is 100% then reset it
									blocksDone = 0;
								}
								else
									firstIn = false; 
								// Integer percentage; for example, 50 of 200 blocks gives 25.
								ee.percentage = (100 * blocksDone) / totalBlocks;
								table.repaint();
							}
						} catch (Exception ex) {
							log.error("ProgressThread.run", ex);
						}
						// Polls about once a second until the count reaches totalBlocks or the
						// thread is finished or deactivated.
						if (!finished && (blocksDone < totalBlocks)) {
							try {
								synchronized(sync) {
									sync.wait(1000);
								}
							}
							catch (Exception ex) {
								log.error("ProgressThread.run", ex);								
							}
						}
					} while (!finished && active && (blocksDone < totalBlocks));
					// Only reaching totalBlocks marks success and releases run() from
					// doInProgress. Leaving through finished or inactive does neither here.
					if (blocksDone == totalBlocks) {
						// Set status to finished
						active = false;
						// The status is set directly instead of through setStatus; clearing
						// inProgress lets run move on to the next card.
						ee.status = EntryElement.STATUS_SUCCEED;
						inProgress=false;
					}
				}
				else {
					try {
						synchronized(sync) { sync.wait(1000); } 
					}
					catch (Exception ex) {
						log.error("ProgressThread.run", ex);
					}				
				}
			}
			log.debug("ProgressThread.run - FINISHED");
		}
		
		void cleanUp() {
			// Ends the outer loop after the current poll or wait.
			finished = true;
		}
	}


}
