/*
 * Shows the MPEG transport stream structure of the selected input as a Swing tree with a Services
 * branch and a Tables branch. Table data arrives as an array of BitStreamReader objects through
 * the keyed setTableData, either from the ProxyConnector listener or on refresh. That method drops
 * data for other inputs and queues the array on the event thread. There the second overload parses
 * each entry with TableFactory and merges the sections into the root node. The m_Update flag lets
 * only the first delivery after createNewTree fill the tree; later deliveries whose count differs
 * only turn the Refresh button red.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.asi.gui.mpegts.PATPMTTreeNode;
import com.briberia.icontrol.asi.gui.mpegts.TSTreeNodeFactory;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.MPEGTSTypes;
import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.asi.mpegts.SectionData;
import com.briberia.icontrol.asi.mpegts.TableFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import org.apache.log4j.Logger;

/**
 * A GUI element that is used to display discovered transport stream's tree elements
 */
public class TSPanel3 extends ControlInputPanel implements
		ProxyConnector.TSStructureListener, ActionListener {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(TSPanel.class);
	private static final String CHANNEL_DEFAULT_NAME = "Unknown Name";

	private JScrollPane m_ScrollPane = new JScrollPane();
	private JTree m_JTree;
	private DefaultTreeModel m_TSTreeModel;
	/**
	 * True from createNewTree until the next accepted setTableData call; while false, incoming
	 * data is not applied to the tree.
	 */
	private boolean m_Update = true;
	/**
	 * Changes only when a different element count arrives while m_Update is false, or drops to 0
	 * on null data; it is the baseline for flagging the Refresh button.
	 */
	private int m_NumNodes = 0;
	private JButton m_RefreshBtn = new JButton("Refresh");
	private TransportStreamRootTreeNode m_RootTreeNode;

	public TSPanel3(CDMPController cdmpController) {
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

	/**
	 * Registers this panel as the connector's structure listener so table data reaches
	 * setTableData; a null connector is ignored.
	 */
	@Override
	public void setProxyConnector(CDMPController cdmpController,
			ProxyConnector pConnector) {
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
	 * createNewTree sets m_Update first, so the cached "<input>:MPEG:Tables" value read here is
	 * applied to the new tree rather than only flagged.
	 */
	public void doRefresh() {
		createNewTree();
		String key = m_CDMPController.getSelectedInput() + ":MPEG:Tables";
		Object data = getParameter(key);
		setTableData(key, (Object[]) data);
	}

	/**
	 * Clears the tree and asks the controller for input i's tables, using the same key form that
	 * doRefresh reads.
	 */
	public void inputSelected(CDMPController controller, int i) {
		log.debug("inputSelected - i=" + i);
		createNewTree();
		m_CDMPController.setGetParameter(i + ":MPEG:Tables");
	}

	/**
	 * Replaces the root, model, JTree and renderer instead of clearing them, and re-arms m_Update
	 * so the next matching data fills the fresh tree.
	 */
	private void createNewTree() {
		m_RootTreeNode = new TransportStreamRootTreeNode();
		m_TSTreeModel = new _DefaultTreeModel(m_RootTreeNode);
		m_JTree = new JTree();
		m_JTree.setModel(m_TSTreeModel);
		m_JTree.setCellRenderer(new _TreeRenderer());
		m_ScrollPane.setViewportView(m_JTree);
		m_Update = true;
	}

	public void setTableData(String key, final Object[] data) {
		log
				.debug("setTableData - key=" + key + " data length="
						+ (data == null ? 0 : data.length));
		// The input number comes from the key, and data for any input other than the selected one
		// is discarded.
		final int inputNum = ParserTool.getInputNumber(key);
		if (inputNum != m_CDMPController.getSelectedInput()) {
			return;
		}
		// Serialises callers so that only one of them can see m_Update as true and schedule a
		// rebuild.
		synchronized (this) {
			// Example: the tree was built from 5 sections and m_Update is false; a delivery of 7
			// sets m_NumNodes to 7 and paints Refresh red, and a second delivery of 7 changes
			// nothing.
			if (data != null && m_NumNodes != data.length && !m_Update) {
				m_NumNodes = data.length;
				m_RefreshBtn.setForeground(Color.RED);
			} else if (data == null) {
				m_NumNodes = 0;
			}
			if (!m_Update) {
				return;
			}
			// Clearing the flag before scheduling means later deliveries are only flagged until
			// createNewTree runs again.
			m_Update = false;
			m_RefreshBtn.setForeground(Color.WHITE);
			// The tree is mutated on the event dispatch thread because Swing models must not be
			// changed from other threads; no user stream name is passed.
			Runnable update = new Runnable() {
				public void run() {
					setTableData(data, null);
				}
			};
			EventQueue.invokeLater(update);
		}
	}

	/**
	 * Both IOData arguments must be non-null because their tsId is read for logging; the tree is
	 * reset and waits for fresh data.
	 */
	public void tsChanged(CDMPController controller, IOData oldIOData,
			IOData newIOData) {
		log.debug("tsChanged - " + oldIOData.tsId + " " + newIOData.tsId);
		createNewTree();
	}

	/**
	 * Every element must be a BitStreamReader; entries TableFactory cannot parse stay null in the
	 * array. Null or empty data removes all children of the root.
	 */
	public void setTableData(final Object[] data,
			final String userTransportStreamName) {
		if (data != null && data.length > 0) {
			SectionData[] children = new SectionData[data.length];
			for (int i = 0; i < data.length; i++) {
				SectionData sd = TableFactory.create((BitStreamReader) data[i]);
				if (sd != null) {
					children[i] = sd;
				}
			}
			m_RootTreeNode.setUserTransportStreamName(userTransportStreamName);
			m_RootTreeNode.add(children);
		} else {
			m_RootTreeNode.removeAllChildren();
		}
		// Children were added and removed directly on the nodes, which fires no model events, so
		// the whole structure under the root is reloaded here.
		m_TSTreeModel.nodeStructureChanged(m_RootTreeNode);
	}

	/**
	 * Root node of the tree. For each table id it keeps the node under Tables plus a sorted map of
	 * section keys, so sections already shown are not added twice.
	 */
	private class TransportStreamRootTreeNode extends DefaultMutableTreeNode {
		private static final long serialVersionUID = 1L;
		DefaultMutableTreeNode servicesRootNode;
		DefaultMutableTreeNode tablesRootNode;

		/**
		 * Indexed by tableId, so each table id must fall in 0..255.
		 */
		DefaultMutableTreeNode[] m_Tables = new DefaultMutableTreeNode[256];
		/**
		 * Each entry maps sd.getKey() to a map from section number to SectionData, which is used
		 * to detect sections already in the tree.
		 */
		SortedMap[] m_Children = new SortedMap[256];

		PATData patData;
		List<SectionData> pmtData;

		String userTransportStreamName;

		List<PmtServiceData> pmtServices;
		/**
		 * Keyed by service number; a later service with the same number replaces the earlier
		 * entry.
		 */
		Map<Integer, PmtServiceData> servicesMap = new HashMap<Integer, PmtServiceData>();

		TransportStreamRootTreeNode() {
			super("Transport Stream");
			this.servicesRootNode = new DefaultMutableTreeNode("Services");
			this.tablesRootNode = new DefaultMutableTreeNode("Tables");
			this.add(this.servicesRootNode);
			this.add(this.tablesRootNode);
		}

		private void setUserTransportStreamName(String userTransportStreamName) {
			this.userTransportStreamName = userTransportStreamName;
			refreshUserTransportStreamName();
		}

		/**
		 * Example: a PAT with id 1 gives "Transport Stream ID 1(0001H)", followed by "[name]" when
		 * a user name is set. Without a PAT the label is left unchanged.
		 */
		private void refreshUserTransportStreamName() {
			if (this.patData != null) {
				if (this.userTransportStreamName != null) {
					this.setUserObject("Transport Stream ID "
							+ this.patData.id + TSPanel3.toHex(this.patData.id)
							+ "[" + this.userTransportStreamName + "]");
				} else {
					this.setUserObject("Transport Stream ID "
							+ this.patData.id + TSPanel3.toHex(this.patData.id));
				}
			}
		}

		/**
		 * Inserts before the first child whose label sorts higher by String.compareTo, so equal
		 * labels go after existing ones; "B" into [A, C] lands at index 1.
		 */
		private void addNodeInOrder(DefaultMutableTreeNode parentNode,
				MutableTreeNode newChild) {
			for (int i = 0; i < parentNode.getChildCount(); i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) parentNode
						.getChildAt(i);
				if (child.toString().compareTo(newChild.toString()) > 0) {
					parentNode.insert(newChild, i);
					return;
				}
			}
			parentNode.add(newChild);
		}

		/**
		 * Also drops the per-table arrays, so the next add recreates table nodes instead of
		 * reusing detached ones.
		 */
		public void removeAllChildren() {
			m_Tables = new DefaultMutableTreeNode[256];
			m_Children = new SortedMap[256];
			super.removeAllChildren();
		}

		/**
		 * @param sdTable
		 *            the sections to add
		 * @return false if no PAT or no PMT was found, true otherwise
		 */
		public boolean add(SectionData[] sdTable) {
			// Empty input leaves the tree untouched and counts as success.
			if (sdTable == null || sdTable.length == 0) {
				return true;
			}

			// get the lists of tables
			patData = null;
			// If several PAT sections appear, the last one wins; all PMTs are collected in order.
			pmtData = new ArrayList<SectionData>();
			for (int i = 0; i < sdTable.length; i++) {
				if (sdTable[i] instanceof PATData) {
					patData = (PATData) sdTable[i];
				} else if (sdTable[i] instanceof PMTData) {
					pmtData.add(sdTable[i]);
				}
			}
			// Without a PAT and at least one PMT, nothing in the tree changes.
			if (patData == null || pmtData.size() <= 0) {
				return false;
			}

			// The PAT node is built first, then the services that pair PAT programs with their
			// PMTs.
			this.addPatPmt();
			// now add the Services
			this.parsePatPmtServices();

			// add in rest of tables
			int[] newTables = new int[256];
			// mark the PAT as seen in order to not remove the tree node for it
			newTables[0] = 1;

			for (int i = 0; i < sdTable.length; i++) {
				SectionData sd = sdTable[i];
				if (sd == null || sdTable[i] instanceof PATData
						|| sdTable[i] instanceof PMTData) {
					continue;
				}

				DefaultMutableTreeNode tn = m_Tables[sd.tableId];
				// Storing i + 1 keeps the entry nonzero even for the first array slot, since zero
				// means "not seen in this batch".
				newTables[sd.tableId] = (i + 1);
				SortedMap childrenMap = m_Children[sd.tableId];
				if (tn == null) {
					// add a new table
					String tableName = MPEGTSTypes.tableIdToString(sd.tableId);
					tn = m_Tables[sd.tableId] = new DefaultMutableTreeNode(
							tableName);
					childrenMap = m_Children[sd.tableId] = new TreeMap();

					log.debug("add tree node: " + tableName);
										
					tablesRootNode.add(tn);					
				}
				// Walks the nextSection chain so each section of a multi-section table gets its
				// own node; a key and section number already stored are skipped.
				do {
					Integer key = sd.getKey();
					Map mapSection = (Map) childrenMap.get(key);
					if (mapSection == null) {
						mapSection = new HashMap();
						childrenMap.put(key, mapSection);
					}
					Integer sectNumberKey = new Integer(sd.sectNum);
					if (mapSection.get(sectNumberKey) == null) {
						// add a second level node
						log.debug("add - Section: tid=" + sd.tableId + " id="
								+ sd.id + " sect=" + sd.sectNum + " hasNext="
								+ (sd.nextSection != null));
						mapSection.put(sectNumberKey, sd);
						MutableTreeNode childNode = TSTreeNodeFactory
								.create(sd);
						addNodeInOrder(tn, childNode);
					}
					sd = sd.nextSection;
				} while (sd != null);
			}
			// remove tree nodes that are not found anymore
			for (int i = 0; i < 256; i++) {
				// Table ids absent from this batch have their nodes removed; any exception from
				// the removal is only logged at debug level, and the loop goes on.
				DefaultMutableTreeNode tn = m_Tables[i];
				if (newTables[i] == 0) {
					if (tn != null) {
						log.debug("add - Remove tree node: " + tn);
						try {
							remove(tn);
						} catch (Exception e) {
							log.debug("add - Could not remove TreeNode=" + tn,
									e);
						}
					}
				}
			}
			return true;
		}

		/**
		 * Same section walk as add, but each PAT section becomes a PATPMTTreeNode that is given
		 * the collected PMT list; the root label is refreshed first from the PAT id.
		 */
		private void addPatPmt() {
			// add PAT to the ID Nodes
			this.refreshUserTransportStreamName();

			DefaultMutableTreeNode tn = m_Tables[patData.tableId];
			SortedMap<Integer, Map> childrenMap = m_Children[patData.tableId];
			if (tn == null) {
				// add a new table
				String tableName = MPEGTSTypes.tableIdToString(patData.tableId);
				tn = m_Tables[patData.tableId] = new DefaultMutableTreeNode(
						tableName);
				childrenMap = m_Children[patData.tableId] = new TreeMap<Integer, Map>();

				log.debug("add tree node: " + tableName);

				tablesRootNode.add(tn);
			}

			PATData tmp_patData = patData;
			do {
				Integer key = tmp_patData.getKey();
				Map<Integer, PATData> mapSection = childrenMap.get(key);
				if (mapSection == null) {
					mapSection = new HashMap<Integer, PATData>();
					childrenMap.put(key, mapSection);
				}
				Integer sectNumberKey = new Integer(tmp_patData.sectNum);
				if (mapSection.get(sectNumberKey) == null) {
					// add a second level node
					log.debug("add - Section: tid=" + tmp_patData.tableId
							+ " id=" + tmp_patData.id + " sect="
							+ tmp_patData.sectNum + " hasNext="
							+ (tmp_patData.nextSection != null));
					mapSection.put(sectNumberKey, tmp_patData);
					MutableTreeNode childNode = new PATPMTTreeNode(tmp_patData,
							pmtData);
					addNodeInOrder(tn, childNode);
				}
				tmp_patData = (PATData) tmp_patData.nextSection;
			} while (tmp_patData != null);
		}

		/**
		 * For each PAT program, the first PMT whose id equals the program number becomes a service
		 * node under Services; programs with no matching PMT get no node.
		 */
		private void parsePatPmtServices() {
			pmtServices = new ArrayList<PmtServiceData>();
			Iterator programIterator = patData.programs.iterator();
			int idx = 0;
			while (programIterator.hasNext()) {
				PmtServiceData pmtServiceData = new PmtServiceData();
				PATData.Program program = (PATData.Program) programIterator
						.next();
				pmtServiceData.pmtPID = program.networkPMTPID;
				Iterator pmtIterator = pmtData.iterator();
				PMTData pmtD = null;
				while (pmtIterator.hasNext()) {
					pmtD = (PMTData) pmtIterator.next();
					if (pmtD.id == program.number) {
						pmtServiceData.serviceNumber = pmtD.id;
						pmtServiceData.pcrPID = pmtD.pcrPid;
						pmtServiceData.pmtData = pmtD;
						pmtServices.add(pmtServiceData);
						servicesMap.put(new Integer(
								pmtServiceData.serviceNumber), pmtServiceData);
						pmtServiceData.initNode();
						servicesRootNode.add(pmtServiceData.rootNode);
						break;
					}
				}
			}
		}
	}

	/**
	 * @param num
	 *            is an Integer or an ID
	 * @return Hexa value padded to at least 4 digits, as "(XXXXH)"
	 */
	static String toHex(int num) {
		// Example: 255 gives "FF", padded to "00FF", returned as "(00FFH)"; values with five or
		// more hex digits are not padded or cut.
		String x = Integer.toHexString(num).toUpperCase();

		int len = x.length();
		if (len == 1)
			x = "000" + x;
		else if (len == 2)
			x = "00" + x;
		else if (len == 3)
			x = "0" + x;
		return "(" + x + "H)";
	}

	/**
	 * One service, joining a PAT program entry with its matching PMT and the node shown under
	 * Services.
	 */
	class PmtServiceData {
		int serviceNumber;
		int pmtPID;
		int pcrPID;
		String name;
		PMTData pmtData;
		DefaultMutableTreeNode rootNode;

		void initNode() {
			this.rootNode = new DefaultMutableTreeNode();
			refreshServiceRootName();
		}

		/**
		 * Only sets a label while name is null; for example service number 3 gives "Unknown Name
		 * (Num3)".
		 */
		void refreshServiceRootName() {
			if (this.name == null) {
				String rootName = CHANNEL_DEFAULT_NAME + " (Num"
						+ serviceNumber + ")";
				this.rootNode.setUserObject(rootName);
			}
		}
	}

	/**
	 * Adds no behaviour to DefaultTreeModel; its constructor only accepts the transport stream
	 * root type.
	 */
	class _DefaultTreeModel extends DefaultTreeModel {
		private static final long serialVersionUID = 1L;

		_DefaultTreeModel(TransportStreamRootTreeNode root) {
			super(root);
		}
	}

	class _TreeRenderer extends DefaultTreeCellRenderer {
		/**
		 * Loaded once per renderer; it is null if the resource is missing, and setIcon then gets
		 * null.
		 */
		ImageIcon ts_table = TSPanel3
				.createImageIcon("/com/briberia/icontrol/images/ts_table.png");

		public _TreeRenderer() {
		}

		/**
		 * PMT nodes and labels starting with PAT, SDT, NIT, CAT or EIT get the table icon; every
		 * other node keeps the default icon set by the superclass call.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			super.getTreeCellRendererComponent(tree, value, sel, expanded,
					leaf, row, hasFocus);

			String l = ((DefaultMutableTreeNode) value).getUserObject()
					.toString();
			
			if (l.startsWith("PAT") || l.startsWith("SDT")){
				int x = 1;
				x++;
			}

			if (value instanceof PATPMTTreeNode.PMTTreeNode) {
				setIcon(ts_table);
			} else {
				String label = ((DefaultMutableTreeNode) value).getUserObject()
						.toString();
				if (label.startsWith("PAT") || label.startsWith("SDT")
						|| label.startsWith("NIT") || label.startsWith("CAT")) {
					setIcon(ts_table);
				} else if (label.startsWith("EIT")) {
					setIcon(ts_table);
				}
			}
			return this;
		}
	}

	/**
	 * Returns an ImageIcon, or null if the path was invalid.
	 */
	protected static ImageIcon createImageIcon(String path) {
		// A path beginning with "/" is looked up from the classpath root; a missing resource is
		// reported on standard error and yields null.
		java.net.URL imgURL = TSPanel2.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}
}
