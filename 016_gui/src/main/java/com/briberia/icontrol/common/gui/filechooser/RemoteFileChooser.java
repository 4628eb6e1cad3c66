/*
 * Lets the user pick a file on a remote host through a modal Swing dialog and returns an http URL
 * for it. The dialog asks a servlet on the chosen host for an XML listing under a base path and
 * shows the file elements in a sortable, single-selection table. Picking a row copies its name
 * into a text field, and chooseWithDialog builds the URL from the host, the path and that field.
 * doSearch runs the request through foxtrot so the event thread keeps dispatching events, while
 * setSearching swaps the host controls for a progress bar and a Stop button. Used host names are
 * kept as preference keys, with the selected one flagged true.
 */
package com.briberia.icontrol.common.gui.filechooser;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.Util;
import com.briberia.icontrol.common.gui.DialogUtils;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.common.gui.table.NumericCellRenderer;
import com.briberia.icontrol.common.gui.table.TableSorter;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Provides a GUI for selecting a file relative to a specified remote host
 * and base search path.
 */
public class RemoteFileChooser {

	private static final Logger log = Logger
			.getLogger(RemoteFileChooser.class);

	/**
	 * Preferences key for storing the list of repositories.
	 * Repositories are kept as keys under this name.
	 */
	private static final String PREFS_PATH_REPOS = "miranda/icontrol/profiles/repositories";

	/**
	 * Protocol for getting file listings from remote servers.
	 */
	public static final String SERVLET_PROTOCOL = "http";
	
	/**
	 * Use default port for getting file listings.
	 */
	public static final int SERVLET_PORT = -1;
	
	/**
	 * Path for getting file listings from a remote server.
	 */
	public static final String SERVLET_REQUEST = "/util.jsp?action=list&type=all&remotepath=";

	/**
	 * File path component separator.
	 */
	public static final String PATH_SEP = "/";

	private Component parent;
	private String remoteIpAddress;
	private String remotePath;
	private String title;
	/**
	 * Set to true only by the OK button; chooseWithDialog resets it to false before each display
	 * and reads it once the modal dialog has closed.
	 */
	private boolean approved;
	/**
	 * Trimmed host name, or null when blank; also the text shown on the progress bar during a
	 * search.
	 */
	private String currentHost;
	private JComponent content;
	private JComboBox hostCombo;
	private DefaultComboBoxModel hostComboModel;
	private JButton goButton;
	private FileTableModel tableModel;
	private FileTableUI tableUI;
	private JTextField fileField;
	/**
	 * Guarded by searchingLock. stopSearch clears it while a load is in flight, and doSearch then
	 * discards that load's result.
	 */
	private boolean searching;
	private final Object searchingLock = new Boolean(true);
	private JPanel hostPanel;
	private JProgressBar progress;
	private JButton okButton;
	private JButton cancelButton;
	/**
	 * Null until the first showDialog, then replaced by a new dialog on every display; the content
	 * panel is shared across them.
	 */
	private JDialog dialog;
	private JButton stopButton;

	/**
	 * fileField is created before createContent because the selection listener and the name panel
	 * built there both hold references to it.
	 */
	public RemoteFileChooser(Component parent, String remoteIpAddress,
			String remotePath, String title) {
		this.fileField = new JTextField();
		this.parent = parent;
		this.remoteIpAddress = remoteIpAddress;
		this.remotePath = remotePath;
		this.title = title;
		createContent();
	}

	/**
	 * @return the approved
	 */
	public boolean isApproved() {
		return this.approved;
	}

	/**
	 * @param approved the approved to set
	 */
	protected void setApproved(boolean approved) {
		this.approved = approved;
	}

	/**
	 * @return the currentHost
	 */
	public String getCurrentHost() {
		return this.currentHost;
	}

	/**
	 * @param currentHost the currentHost to set
	 */
	public void setCurrentHost(String currentHost) {
		// Blank input becomes null, so "  srv1 " is stored as "srv1" and "   " as null.
		this.currentHost = normalizeString(currentHost);
	}

	private String getCurrentFileName() {
		String rc = this.fileField.getText();
		return rc;
	}

	private String getFullPathName(String repoPath) {
		String name = StringUtils.trimToNull(getCurrentFileName());
		if (name == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer();
		String path = repoPath != null ? repoPath : this.remotePath;
		buf.append(StringUtils.stripEnd(path, PATH_SEP));
		buf.append(PATH_SEP);
		buf.append(name);
		String pathName = buf.toString();
		String fullPath = null;
		try {
			URL url = new URL(SERVLET_PROTOCOL, getCurrentHost(), SERVLET_PORT, pathName);
			fullPath = url.toString();
		}
		catch (MalformedURLException x) {
			fullPath = SERVLET_PROTOCOL+"://"+getCurrentHost()+pathName;
			log.warn("getFullPathName - invalid path: "+fullPath, x);
		}
		return fullPath;
	}

	/**
	 * Rows are mapped from view order to model order, so the result is unaffected by how the table
	 * is currently sorted.
	 */
	public FileEntry[] getSelectedEntries() {
		return this.tableUI.getSelectedEntries();
	}

	public String chooseWithDialog() {
		return chooseWithDialog(null);
	}
	
	/**
	 * repoPath only changes the directory used in the returned URL. The listing is still fetched
	 * from the constructor's remotePath. Without a current host, the combo selection restored from
	 * preferences is used, and failing that the constructor's address.
	 */
	public String chooseWithDialog(String repoPath) {
		if (getCurrentHost() == null) {
			Object value = this.hostCombo.getSelectedItem();
			String host = value != null ? value.toString() : this.remoteIpAddress;
			setCurrentHost(host);
		}
		boolean ok;
		// setVisible on a modal dialog returns only after dispose, so isApproved is read after OK
		// or Cancel. Holding the monitor makes another caller wait until this dialog closes, so
		// approved is not reset in between.
		synchronized(this) {
			setApproved(false);
			showDialog();
			ok = isApproved();
		}
		return ok ? getFullPathName(repoPath) : null;
	}

	private synchronized void showDialog() {
		// Queued before setVisible so it runs inside the modal event loop once the dialog is up.
		// It selects the current host and clicks Go, which reloads the listing on every display.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				hostCombo.setSelectedItem(getCurrentHost());
				goButton.doClick();
			}});
		Window owner = DialogUtils.getWindowForComponent(this.parent);
		this.dialog = (owner instanceof Frame) ? new JDialog((Frame)owner) : new JDialog((Dialog)owner);
		this.dialog.addWindowListener(new WindowAdapter() {
			// Both OK and Cancel dispose the dialog, which fires windowClosed. Clearing the
			// searching flag there makes a still-running doSearch drop its result.
			public void windowClosed(WindowEvent e) {
				stopSearch();
			}});
		this.dialog.setContentPane(this.content);
		this.dialog.pack();
		this.dialog.setTitle(this.title);
		// Modality is what makes setVisible block the caller until the dialog is disposed.
		this.dialog.setModal(true);
		this.dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.dialog.setLocationRelativeTo(this.parent);
		this.dialog.setResizable(true);
		this.dialog.setVisible(true);
	}

	/**
	 * Worker.post runs the task on a worker thread and returns only when it finishes. Meanwhile
	 * the calling event thread keeps dispatching events, so Stop and window closing still work.
	 * Exceptions thrown by the task reach the caller. A null host yields an empty list, and so
	 * does a null task result.
	 */
	private static ArrayList loadEntriesFromHost(final String host, 
			final String remotePath) throws Exception {
		ArrayList data = null;
		if (host != null) {
			data = (ArrayList)Worker.post(new Task() {
				public Object run() throws Exception {
					ArrayList entries = getRemoteEntries(host, remotePath);
					return filterEntries(entries);
				}
			});
		}
		if (data == null) {
			data = new ArrayList();
		}
		return data;
	}

	/**
	 * Builds the components once per chooser. The Enter action and the mouse listener refer to
	 * goButton and okButton, which are created later, but they only read those fields when they
	 * fire.
	 */
	private JComponent createContent() {

		String actionKey = "pressed";

		this.tableModel = new FileTableModel();
		this.tableUI = new FileTableUI(this.tableModel);
		this.tableUI.getSelectionModel().addListSelectionListener(new SelectionListener(this.tableUI, this.fileField));
		this.tableUI.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A left double-click approves through OK, using the name the selection listener
				// has just copied into the file field.
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					okButton.doClick(0);
				}
			}
		});

		this.hostComboModel = new DefaultComboBoxModel(new Vector());
		this.hostCombo = new JComboBox(this.hostComboModel);
		this.hostCombo.setEditable(true);
		loadHostComboEntries();
		
		// Enter in the editable combo normalizes the typed text, selects it and runs a search;
		// blank input is ignored.
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		JTextField editor = (JTextField)this.hostCombo.getEditor().getEditorComponent();
		editor.getInputMap().put(key, actionKey);
		editor.getActionMap().put(actionKey, new AbstractAction(){
			private static final long serialVersionUID = 330L;
			public void actionPerformed(ActionEvent e) {
				String host = normalizeString(hostCombo.getEditor().getItem());
				if (host != null) {
					hostCombo.setSelectedItem(host);
					goButton.doClick();
				}
			}
		});

		this.goButton = new JButton("Go");
		this.goButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doSearch();
			}});

		this.stopButton = new JButton("Stop");
		this.stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopSearch();
			}});

		this.progress = new JProgressBar();
		this.progress.setStringPainted(true);
		this.progress.setIndeterminate(true);

		this.hostPanel = new JPanel(new BorderLayout(5,5));
		this.hostPanel.add(new JLabel("Application server:"), BorderLayout.WEST);
		this.hostPanel.add(this.hostCombo, BorderLayout.CENTER);
		this.hostPanel.add(this.goButton, BorderLayout.EAST);

		JPanel filePanel = new JPanel(new BorderLayout());
		filePanel.add(new JLabel("Available files"), BorderLayout.NORTH);
		filePanel.add(new JScrollPane(this.tableUI), BorderLayout.CENTER);

		JComponent namePanel = new JPanel(new BorderLayout(5,5));
		namePanel.add(new JLabel("File: "), BorderLayout.WEST);
		namePanel.add(this.fileField, BorderLayout.CENTER);

		JComponent dataPanel = new JPanel(new BorderLayout(5,5));
		dataPanel.add(this.hostPanel, BorderLayout.NORTH);
		dataPanel.add(filePanel, BorderLayout.CENTER);
		dataPanel.add(namePanel, BorderLayout.SOUTH);

		this.okButton = new JButton("OK");
		this.okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setApproved(true);
				dialog.dispose();
			}});

		this.cancelButton = new JButton("Cancel");
		this.cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}});

		JPanel buttonPanel = DialogUtils.createButtonGrid(new JButton[]{
				this.okButton, this.cancelButton});

		this.content = new JPanel(new BorderLayout(5,10));
		this.content.add(dataPanel, BorderLayout.CENTER);
		this.content.add(buttonPanel, BorderLayout.SOUTH);
		this.content.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		return this.content;
	}

	private static ArrayList getRemoteEntries(String host, 
			String remotePath) 
			throws IOException, ParserConfigurationException, SAXException {
		host = host.trim();
		URL request = new URL(SERVLET_PROTOCOL, host,
				SERVLET_PORT, SERVLET_REQUEST+remotePath);
		if (log.isDebugEnabled()) {
			log.debug("getRemoteEntries - request: "+request);
		}
		return getRemoteEntries(request);
	}

	/**
	 * Gets a list of entries from the specified URL.
	 * @param request URL to inspect.
	 * @return list of <code>FileEntry</code> objects, never null.
	 */
	private static ArrayList getRemoteEntries(URL request) 
			throws IOException, ParserConfigurationException, SAXException {

		// Only direct children of the root are examined. Entries are built in document order from
		// the name, size and date attributes, kept as strings. A missing attribute gives an empty
		// string under DOM getAttribute.
		ArrayList results = new ArrayList();
		if (request == null) {
			return results;
		}
		// got a valid URL
		Document document = Util.parseXMLDocument(request);
		Element root = document.getDocumentElement();
		NodeList list = root.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			// Children that are not elements, or whose type attribute is anything other than
			// "file", are skipped.
			if (validateNode(node, "file")) {
				Element elem = (Element)node;
				String name = elem.getAttribute("name");
				String size = elem.getAttribute("size");
				String date = elem.getAttribute("date");
				FileEntry fileEntry = new FileEntry(name, size, date);
				results.add(fileEntry);
			}
		}
		// An empty result is logged but still returned as a successful, empty listing.
		if (results.isEmpty()) {
			log.warn("getRemoteEntries - no file found");
		}
		return results;
	}

	/**
	 * Text and comment nodes fail the node-type test, so only elements are cast and checked.
	 */
	private static boolean validateNode(Node node, String type) {
		boolean valid = false;
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element elem = (Element)node;
			if (type.equals(elem.getAttribute("type"))) {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * Only sorts the list in place by name, ignoring case, through FileEntry.toString.
	 */
	private static ArrayList filterEntries(ArrayList entries) {
		Collections.sort(entries, CaselessComparator.getInstance());
		return entries;
	}

	/**
	 * Moves the host to the top, removing any duplicate first, and then trims the list to ten.
	 * With ten items and a new host, the insert makes eleven and the item at index 10 is removed.
	 * Saving runs on a pooled thread, which reads the combo's selected index at that moment.
	 */
	private void updateHostCombo(String host) {
		synchronized(this.hostCombo) {
			this.hostCombo.removeItem(host);
			this.hostCombo.insertItemAt(host, 0);
			int max = 10;
			while (this.hostCombo.getItemCount() > max) {
				this.hostCombo.removeItemAt(max);
			}
			this.hostCombo.setSelectedItem(host);
			ThreadPool.start(new Runnable() {
				public void run() {
					saveHostComboEntries();
					}}, "Save repository host names");
		}
	}

	/**
	 * Each key under the repository node is a host name. A key stored as true becomes the
	 * selection, and if several are true the last one in key order wins.
	 */
	private void loadHostComboEntries() {
		PreferencesFacade prefs = PreferencesFacade.getInstance();
		String[] keys = prefs.keys(PREFS_PATH_REPOS);
		this.hostComboModel.removeAllElements();
		for (int i=0; i<keys.length; i++) {
			this.hostComboModel.addElement(keys[i]);
			if (prefs.getBoolean(PREFS_PATH_REPOS, keys[i], false)) {
				this.hostCombo.setSelectedItem(keys[i]);
			}
		}
	}

	/**
	 * Writes true only for the selected index and false for every other item. Names dropped from
	 * the combo are not removed from preferences, so they come back on the next load.
	 */
	private void saveHostComboEntries() {
		PreferencesFacade prefs = PreferencesFacade.getInstance();
		int n = this.hostComboModel.getSize();
		int selectIndex = this.hostCombo.getSelectedIndex();
		for (int i=0; i<n; i++) {
			Object item = this.hostComboModel.getElementAt(i);
			if (item != null) {
				prefs.putBoolean(PREFS_PATH_REPOS, item.toString(), i == selectIndex);
			}
		}
	}

	protected boolean isSearching() {
		boolean searching;
		synchronized (this.searchingLock) {
			searching = this.searching;
		}
		return searching;
	}

	/**
	 * While searching, the table, the file field and OK are disabled. The combo and Go are
	 * replaced by the progress bar and Stop in the same layout positions, and the reverse happens
	 * when the search ends.
	 */
	protected void setSearching(boolean value) {
		synchronized (this.searchingLock) {
			this.searching = value;
			JComponent[] dependents = new JComponent[]{
					this.tableUI, this.fileField, this.okButton};
			for (int i=0; i<dependents.length; i++) {
				dependents[i].setEnabled(!this.searching);
			}
			this.progress.setString(getCurrentHost());
			this.hostPanel.remove(this.searching ? this.hostCombo : this.progress);
			this.hostPanel.remove(this.searching ? this.goButton : this.stopButton);
			this.hostPanel.add(searching ? this.progress : this.hostCombo, BorderLayout.CENTER);
			this.hostPanel.add(searching ? this.stopButton : this.goButton, BorderLayout.EAST);
			this.hostPanel.repaint();
		}
	}

	/**
	 * Clears the table, marks a search, and blocks in loadEntriesFromHost while events keep being
	 * processed. The result is applied only if searching is still set, so a Stop or a closed
	 * window during the load discards it. entries stays null only when loading threw an exception,
	 * which leads to the error dialog. A blank host loads nothing.
	 */
	protected void doSearch() {
		String host = normalizeString(this.hostCombo.getSelectedItem());
		if (log.isDebugEnabled()) {
			log.debug("actionPerformed - loading from "+host);
		}
		setCurrentHost(host);
		this.hostCombo.setSelectedItem(host);
		if (host != null) {
			updateHostCombo(host);
			this.tableModel.setEntries(null);
			setSearching(true);
			Collection entries = null;
			try {
				entries = loadEntriesFromHost(host, this.remotePath);
			} catch(Exception x) {
				log.warn("actionPerformed - failed to load entries - "+x);
			}
			// The lock is reentrant, so isSearching and setSearching can take it again inside this
			// block.
			synchronized(this.searchingLock) {
				if (isSearching()) {
					this.tableModel.setEntries(entries);
					setSearching(false);
					if (entries == null) {
						Component parent = this.dialog != null ? this.dialog : content;
						DialogUtils.showError(parent, "Failed to retrieve file list from "+host);
					}
				}
			}
		}
		else {
			this.hostCombo.setSelectedItem(host);
		}
	}

	/**
	 * A click on Stop clears the table because the dialog is still visible. When the flag is
	 * cleared by windowClosed, the dialog is no longer visible and the entries are kept.
	 */
	protected void stopSearch() {
		setSearching(false);
		if (this.dialog.isVisible()) {
			this.tableModel.setEntries(null);
		}
	}


	/**
	 * Comparator that ignores case.
	 */
	private static class CaselessComparator implements Comparator {
		/**
		 * Lazily created shared instance. It compares toString values, so it orders FileEntry
		 * objects by name and also orders table cell values, for example "A.xml" before "b.xml".
		 */
		private static CaselessComparator instance;
		public static CaselessComparator getInstance() {
			if (instance == null) {
				instance = new CaselessComparator();
			}
			return instance;
		}

		public int compare(Object o1, Object o2) {
			return o1.toString().compareToIgnoreCase(o2.toString());
		}
	};

	/**
	 * Null, or text that trims to empty, gives null; anything else gives its trimmed toString.
	 */
	private static String normalizeString(Object item) {
		return StringUtils.trimToNull(ObjectUtils.toString(item, null));
	}

	/**
	 * Table model for holding file entries.
	 */
	private static class FileTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 330L;

		private static final Logger log = Logger
				.getLogger(FileTableModel.class);

		public static final String[] COLUMN_NAMES = new String[]{
				"Name", "Size", "Modified"};
		public static final int COL_NAME = 0;
		public static final int COL_SIZE = 1;
		public static final int COL_DATE = 2;

		/**
		 * The Vector is never replaced; setEntries clears it and copies the new items in, and a
		 * null argument leaves it empty.
		 */
		private final Vector entries;

		public FileTableModel() {
			this(null);
		}

		public FileTableModel(Vector entries) {
			if (entries == null) {
				entries = new Vector();
			}
			this.entries = entries;
		}

		public void setEntries(Collection newEntries) {
			synchronized (this.entries) {
				this.entries.clear();
				if (newEntries != null) {
					this.entries.addAll(newEntries);
				}
			}
			fireTableDataChanged();
		}

		/**
		 * A row outside the list is logged and yields null instead of an exception.
		 */
		public FileEntry getEntry(int row) {
			FileEntry entry = null;
			try {
				Object obj = this.entries.get(row);
				entry = (FileEntry)obj;
			}
			catch (RuntimeException x) {
				log.error("getEntry - failed to get row "+row, x);
			}
			return entry;
		}

		public String getColumnName (int col) {
			return COLUMN_NAMES[col];
		}

		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		public int getRowCount() {
			int size;
			synchronized(this.entries) {
				size = this.entries.size();
			}
			return size;
		}

		/**
		 * Columns map to name, size and date by index; an unknown index is logged and yields null.
		 */
		public Object getValueAt(int row, int col) {
			FileEntry entry = getEntry(row);
			switch (col) {
			case COL_NAME: 
				return entry.getName();
			case COL_SIZE:
				return entry.getSize();
			case COL_DATE:
				return entry.getDate();
			default:
				log.error("getValueAt - invalid column index: "+col);
				return null;
			}
		}
	}

	/**
	 * Wraps the model in a TableSorter bound to the header, so header clicks sort the view. Object
	 * columns are compared without case. The widths and the numeric renderer are set by model
	 * index while view and model columns still match.
	 */
	private static class FileTableUI extends CustomJTable {

		private static final long serialVersionUID = 330L;

		private final FileTableModel baseModel;
		private final TableSorter sortModel;

		public FileTableUI(FileTableModel baseModel) {
			super();
			this.baseModel = baseModel;
			this.sortModel = new TableSorter(this.baseModel,
					getTableHeader());
			this.sortModel.setColumnComparator(Object.class,
					CaselessComparator.getInstance());
			setModel(this.sortModel);
			setRowSelectionAllowed(true);
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// set up the columns
			TableColumnModel colModel = getColumnModel();
			colModel.getColumn(FileTableModel.COL_NAME).setPreferredWidth(200);
			colModel.getColumn(FileTableModel.COL_SIZE).setPreferredWidth(60);
			colModel.getColumn(FileTableModel.COL_DATE).setPreferredWidth(140);
			colModel.getColumn(FileTableModel.COL_SIZE).setCellRenderer(new NumericCellRenderer());
			setPreferredScrollableViewportSize(new Dimension(400, 200));
		}

		/**
		 * Converts the sorter's view indices to model indices in place; with single selection the
		 * array has at most one element.
		 */
		public int[] getSelectedModelRows() {
			int[] rows = super.getSelectedRows();
			for (int i=0; i<rows.length; i++) {
				rows[i] = this.sortModel.modelIndex(rows[i]);
			}
			return rows;
		}

		public FileEntry[] getSelectedEntries() {
			FileEntry[] entries;
			synchronized(this.baseModel) {
				int[] rows = getSelectedModelRows();
				entries = new FileEntry[rows.length];
				for (int i=0; i<rows.length; i++) {
					entries[i] = this.baseModel.getEntry(rows[i]);
				}
			}
			return entries;
		}
	}

	/**
	 * Table entry object, encapsulating a file name, size and date.
	 */
	public static class FileEntry {

		private final String date;
		private final String name;
		private final String size;

		public FileEntry(String name, String size, String date) {
			this.size = size;
			this.name = name;
			this.date = date;
		}

		public String getDate() {
			return this.date;
		}

		public String getName() {
			return this.name;
		}

		public String getSize() {
			return this.size;
		}

		public String toString() {
			return getName();
		}

		/**
		 * Equality and hash use only the name, so two entries with the same name but a different
		 * size or date are equal.
		 */
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			return obj instanceof FileEntry && 
					toString().equals(String.valueOf(obj));
		}

		public int hashCode() {
			return toString().hashCode();
		}
	}

	/**
	 * Updates a text field with the file name corresponding to
	 * selection in a table.
	 */
	private static class SelectionListener implements ListSelectionListener {

		private JTable table;
		private JTextField fileField;

		SelectionListener(JTable table, JTextField fileField) {
			this.table = table;
			this.fileField = fileField;
		}

		/**
		 * The row is -1 when the selection is cleared, for example when the table is emptied or
		 * reloaded. The field is then left alone, so a typed name survives a reload.
		 */
		public void valueChanged(ListSelectionEvent e) {
			int row = this.table.getSelectedRow();
			if (row >= 0) {
				TableSorter sorter = (TableSorter)this.table.getModel();
				FileTableModel model = (FileTableModel)sorter.getTableModel();
				// the selected row is a view index; map it to the underlying model
				String value = (String)model.getValueAt(sorter.modelIndex(row), FileTableModel.COL_NAME);
				this.fileField.setText(value);
			}
		}
	}
}
