/*
 * Shows a table of other cards and copies an alarm group to the selected ones, one card at a time,
 * on a background thread. The Copy button starts run(). For each selected row, run() passes the
 * group and a callback object to the card's proxy, then waits on syncObject until
 * copyResultStatus() stores a result or five one-second waits pass. The worker and the remote
 * callback share resultStatus under syncObject, while the Swing thread and the worker share
 * stopped. init() has to run first, or the model holds no rows to copy to.
 */
package com.briberia.icontrol.panel.tools.alarm;

import com.briberia.icontrol.common.gui.table.MyJXTable;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.ServiceAlarmGroup;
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

public class AlarmTransferManager extends JPanel implements ActionListener, Runnable, AlarmCopyRemoteImpl.Listener {

    private static final long serialVersionUID = 300L;
	private static final Logger log = Logger.getLogger(AlarmTransferManager.class);
	/**
	 * Number of one-second waits allowed per card; with 5, a card that never answers costs about
	 * five seconds.
	 */
	static final int COPY_WAIT_COUNTER_MAX = 5;
	private CardListingTableModel model;
    private JXTable table;
    private boolean initialized;
    private String cardName;
    private JButton btnCopy = new JButton("Copy");
    private JButton btnStop = new JButton("Stop Copy");
    private  ServiceAlarmGroup alarmGroup;
    /**
     * Set by Stop on the Swing thread but read by the worker only between cards, so the card
     * already being waited on is still finished.
     */
    private boolean stopped;
    private Object syncObject= new Object();
    /**
     * Latest result pushed by copyResultStatus(); -1 matches no EntryElement status, so a card
     * that never answers ends as failed.
     */
    private int resultStatus=-1;
    
	public AlarmTransferManager(String cardName, ServiceAlarmGroup alarmGroup, DirectoryNode dn) { 	   
	     model = new CardListingTableModel(dn);        
	      table = new MyJXTable(model);
	      // Moves the Label column (model index 3) to the first view position; view order becomes
	      // 3,0,1,2,4,5, so view column 4 below is still the Select column, whose sorting is
	      // switched off.
	      table.getColumnModel().moveColumn(3, 0);
	       // Stripes are dark gray when the text is white and light gray otherwise, so they
	       // contrast with the text.
	       final Color aColor =
	             Color.WHITE.equals(table.getForeground())
	                   ? Color.darkGray
	                   : Color.lightGray;
		 AlternateRowHighlighter al = new AlternateRowHighlighter(aColor, UIManager.getColor("Table.selectionBackground"),table.getForeground());
		 HighlighterPipeline pipe = new HighlighterPipeline(new Highlighter[]{al});
		 table.setHighlighters(pipe);
	      table.getColumnExt(4).setSorterClass(null);
	      // The model needs the table before it can install its status renderer and checkbox
	      // header, so setTable must come first.
	      model.setTable(table);
	      model.setupCellRenderers();
	      model.setupHeader();
	      this.cardName=cardName;
	      this.alarmGroup=alarmGroup;

	      this.setLayout(new BorderLayout());
	      JScrollPane scrollPane = new JScrollPane(table);
	      this.add(scrollPane);
	      
	      btnCopy.addActionListener(this);
	      btnStop.addActionListener(this);
	      JPanel pnlBottom=new JPanel();
	      pnlBottom.add(btnCopy);
	      pnlBottom.add(btnStop);
	      this.add(pnlBottom,BorderLayout.SOUTH);
	      btnStop.setEnabled(false);
    }
   
    public void init(){
    	
	    // The first call loads the rows for cardName; later calls keep the same rows and only
	    // reset each one to idle and unselected, without asking the lookup again.
	    if (!initialized){
    		initialized=true;
            model.init(cardName);
    	}else{
    		Vector v=model.getElements();
    		if (v!=null){
	    		Iterator it=v.iterator();
	    		EntryElement elt;
	    		while(it.hasNext()){
	    			elt=(EntryElement)it.next();
	    			elt.status=EntryElement.STATUS_IDLE;
	    			elt.selected=false;
	    		}
    		}
    	}
    }
    
    public void cleanUp(){
        if (model!=null){
            model.cleanUp();
        }
        btnCopy.removeActionListener(this);
        
    }
  
    public void actionPerformed(ActionEvent e) {
        if(e.getSource()==btnCopy){
            stopped=false;  
            // Copy stays disabled until run() turns it back on after its loop ends.
            btnCopy.setEnabled(false);
            btnStop.setEnabled(true);
            new Thread(this).start();	            
          }else if(e.getSource()==btnStop){
            stopped=true;            
        }
    }
    
    public void run() {
		// Selected rows are read once, in table order, so selection changes during the copy do not
		// affect this run.
		List list=model.getSelectedItems(); 		
		Iterator it=list.iterator(); 
		AlarmCopyRemoteImpl listener=null;
		try{
			// One callback object serves every card in this run and is set to report to this
			// panel.
			listener= new AlarmCopyRemoteImpl();
			listener.setListener(this);
		}catch(RemoteException rex){
			log.error("run",rex);
			return;
		}
		if (listener!=null){
			
			EntryElement ee;
			MTGenericAccess proxy;
			while(it.hasNext() && !stopped){
				ee=(EntryElement)it.next();
				proxy=(MTGenericAccess)ee.node.getProxy();				
				// Rows whose node has no proxy are skipped and keep their current status.
				if (proxy!=null){
					ee.setStatus(EntryElement.STATUS_WORKING);
					table.repaint();
					try{
						// Cleared before each card so a result left over from the previous card is
						// not taken for this one.
						resultStatus=-1;
						proxy.setParameter("rAlarmCopyKey","SET",new Object[]{alarmGroup,listener});
						int copyWaitCounter=0;
						// Testing resultStatus before each wait means a result that arrived before
						// the wait still ends the loop. Trace: the counter reaches 1 to 5 across
						// five waits of up to 1000 ms, and the check below breaks after the fifth.
						while(resultStatus!=EntryElement.STATUS_SUCCEED && copyWaitCounter++ < COPY_WAIT_COUNTER_MAX){
							synchronized(syncObject){
								try{
								syncObject.wait(1000);
								}catch(Exception exp){
									log.error("run",exp);
								}
							}
							// give up on this card after the maximum wait
							if(copyWaitCounter==COPY_WAIT_COUNTER_MAX){
								break;
							}
							// A FAILED report does not end the wait: the row keeps showing as
							// working and the loop waits on until success or the counter runs out.
							if (resultStatus==EntryElement.STATUS_FAILED){
								ee.setStatus(EntryElement.STATUS_WORKING);
								table.repaint();								
							}
						}
						// Only SUCCEED and NOT_INIT are kept as reported; FAILED, no answer (-1)
						// or any other value ends as FAILED.
						if (resultStatus==EntryElement.STATUS_SUCCEED){
							ee.setStatus(EntryElement.STATUS_SUCCEED);
						}else if (resultStatus==EntryElement.STATUS_NOT_INIT){	
							ee.setStatus(EntryElement.STATUS_NOT_INIT);
						}else {	
							ee.setStatus(EntryElement.STATUS_FAILED);
						}
					}catch(Exception eX){
						log.error("run",eX);
						ee.setStatus(EntryElement.STATUS_FAILED);
					}
					table.repaint();					
		    		Thread.yield();										
				}
					
			}
            // Reached after the last card or after Stop; the callback object's listener is then
            // cleared so it no longer points at this panel.
            btnCopy.setEnabled(true);
            btnStop.setEnabled(false);
			listener.setListener(null);
			
		}
    } 
    /**
     * Results come back from the card.
     * 
     */
	public void copyResultStatus(int status){
		log.debug("copyResultStatus - Remote notification - "+status);
		// Storing under syncObject and notifying wakes the worker in run() at once instead of
		// after its one-second timeout.
		synchronized(syncObject){
			resultStatus=status;
			syncObject.notify();
		}
	}
    
}
