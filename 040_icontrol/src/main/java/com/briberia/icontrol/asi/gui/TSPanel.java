/*
 * Shows the PSI/SI table tree of the selected input in a scrolling JTree, with a Refresh button
 * below it. The panel registers for table data with the ProxyConnector and requests the
 * "<input>:MPEG:Tables" parameter when an input is selected. setTableData fills a freshly built
 * tree once; after that it only turns the Refresh button red when the reported table count differs
 * from the recorded one. Selecting an input, a transport stream change and pressing Refresh each
 * rebuild the tree through createNewTree, which re-arms that one-time fill.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.client.ProxyConnector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.apache.log4j.Logger;

public class TSPanel extends ControlInputPanel implements ProxyConnector.TSStructureListener, ActionListener {
	private static final long serialVersionUID = 931970419460658499L;
	
	private static final Logger log = Logger.getLogger(TSPanel.class);
	
	private JScrollPane m_ScrollPane = new JScrollPane();
	private JTree m_JTree ;
	private TSTreeModel m_TSTreeModel;
	/**
	 * True from createNewTree until the next accepted setTableData call; only while it is true
	 * does incoming data reach the tree model.
	 */
	private boolean m_Update = true;
	/**
	 * Table count recorded while the tree is already filled; reset to 0 when null data arrives.
	 */
	private int m_NumNodes = 0;
	private JButton m_RefreshBtn = new JButton("Refresh");
	
	public TSPanel(CDMPController cdmpController){
		super(cdmpController);
		
		setLayout(new BorderLayout());
		
		createNewTree();
		
		add(m_ScrollPane, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(m_RefreshBtn);
		add(buttonPanel, BorderLayout.SOUTH);
		
		m_RefreshBtn.addActionListener(this);
	}
	
	public JTree getJTree() {
		return m_JTree;
	}

	public void setProxyConnector(CDMPController cdmpController, ProxyConnector pConnector){
		if (pConnector != null) {
			pConnector.setTSStructureListener(this);
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_RefreshBtn) {
			doRefresh();
		}
	}
	
	/**
	 * Rebuilds the tree and reloads the table data of the selected input.
	 */
	public void doRefresh() {
		createNewTree();
		// Builds the same key that inputSelected requests, e.g. input 2 gives "2:MPEG:Tables", and
		// passes the stored value straight to setTableData so the new tree is filled at once.
		String key = m_CDMPController.getSelectedInput() + ":MPEG:Tables";
		Object data = getParameter(key);
		setTableData(key, (Object [])data);
		
	}
	
	public void inputSelected(CDMPController controller, int input){
		log.debug("inputSelected - i=" + input);
		createNewTree();
		
		m_CDMPController.setGetParameter(input+":MPEG:Tables");
	}
	
	private void createNewTree() {
		m_TSTreeModel = new TSTreeModel();
		m_JTree = new JTree();
		m_JTree.setModel(m_TSTreeModel);
		m_ScrollPane.setViewportView(m_JTree);
		m_Update = true;
	}

	public void setTableData(String key, final Object [] data) {
		log.debug("setTableData - key=" + key + " data length=" + (data != null ? data.length : 0));

		// Drops data whose key belongs to an input other than the selected one.
		if (ParserTool.getInputNumber(key) != m_CDMPController.getSelectedInput())
			return;
		
		synchronized(this) {
			if (data != null && m_NumNodes != data.length && !m_Update) {
				m_NumNodes = data.length;
				m_RefreshBtn.setForeground(Color.RED);
			} else if (data == null) {
				m_NumNodes = 0;
			}
			
			if (!m_Update) {
				return;
			}
			
			m_Update = false;
			m_RefreshBtn.setForeground(Color.WHITE);
			
			// The model update runs on the Swing event thread; m_TSTreeModel is read when the
			// Runnable runs, so it fills whichever model is current at that moment.
			Runnable update = new Runnable() {
				public void run() {
					m_TSTreeModel.setTableData(data);
				}
			};
			EventQueue.invokeLater(update);
			
		}
		
	}
	
	public void tsChanged(CDMPController controller, IOData oldIOData, IOData newIOData) {
		log.debug("tsChanged - " + oldIOData.tsId + " " + newIOData.tsId);
		
		createNewTree();
	}
}
