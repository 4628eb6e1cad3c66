package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMDatabaseException;
import com.briberia.icontrol.gsm.data.Event;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.IncidentTriggerData;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.TreeSet;
import java.util.prefs.BackingStoreException;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

	/** The Log4j logger to use for a given class */
	private static final Logger log = Logger.getLogger(LogViewerUIFactory.class);

	@SuppressWarnings("serial")
	class LogViewerComponent extends JPanel implements LogViewerComponentBridge,
			LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {

		/** The Log4j logger to use for a given class */
		private final Logger log = Logger.getLogger(LogViewerComponent.class);

		private LogTableModel tableModel;
		JTable table = new CustomJTable();

		private StoredQueryHelper queryHelper = new StoredQueryHelper();
		private String defaultQuery;
		private JComboBox queryCombo;
		private QueriesModel queryModel;

		/**
		 * Provides methods for adding and deleting saved queries.
		 * 
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		class QueryManager {
			private final String RELOAD_TEXT = "Refresh";
			private final String REMOVE_TEXT = "Remove";
			private final String SET_DEFAULT_TEXT = "Set default";
			private final String CLEAR_DEFAULT_TEXT = "Clear default";

			private JPanel topPanel;
			private JList mainList;
			private DefaultListModel dataModel;

			private JButton loadButton = new JButton(RELOAD_TEXT);
			private JButton removeButton = new JButton(REMOVE_TEXT);
			private JButton setDefaultButton = new JButton(SET_DEFAULT_TEXT);
			private JButton clearDefaultButton = new JButton(CLEAR_DEFAULT_TEXT);

			private void init() {
				dataModel = new DefaultListModel();
				mainList = new JList(dataModel);
				mainList.setCellRenderer(new QueryRenderer());
				loadButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						queryModel.reloadData();
						loadModel();
					}
				});
				removeButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							int answer = DialogUtils.showConfirmation(LogViewerComponent.this,
									"Remove the selected queries?",
									JOptionPane.YES_NO_OPTION);
							if (answer == JOptionPane.YES_OPTION) {
								removeSelections();
							}
						} catch (Exception x) {
							log.error("QueryManager.removeButton - remove failed", x);
							DialogUtils.showError(LogViewerComponent.this,
									"Failed to remove the selected queries.");
						}
					}
				});
				setDefaultButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						Object value = mainList.getSelectedValue();
						if (value != null) {
							defaultQuery = value.toString();
							queryHelper.setDefaultQuery(defaultQuery);
							// Both views are repainted because the default highlighting depends on
							// defaultQuery.
							mainList.repaint();
							queryCombo.repaint();
						}
					}
				});
				clearDefaultButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						defaultQuery = null;
						queryHelper.setDefaultQuery(defaultQuery);
						mainList.repaint();
						queryCombo.repaint();
					}
				});
				ListSelectionListener selectListener = new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						updateButtonStates();
					}
				};
				mainList.addListSelectionListener(selectListener);
				updateButtonStates();
				// One column with as many rows as buttons, 2 pixels apart.
				JPanel apanel = new JPanel(new GridLayout(0, 1, 0, 2));
				apanel.add(loadButton);
				apanel.add(removeButton);
				apanel.add(setDefaultButton);
				apanel.add(clearDefaultButton);
				// Glue above and below keeps the buttons vertically centred beside the list.
				Box bpanel = Box.createVerticalBox();
				bpanel.add(Box.createVerticalGlue());
				bpanel.add(apanel);
				bpanel.add(Box.createVerticalGlue());
				JPanel cpanel = new JPanel();
				cpanel.setLayout(new BoxLayout(cpanel, BoxLayout.Y_AXIS));
				cpanel.add(Box.createVerticalGlue());
				cpanel.add(bpanel);
				cpanel.add(Box.createVerticalGlue());
				topPanel = new JPanel(new BorderLayout(5, 5));
				topPanel.add(new JLabel("Saved queries"), BorderLayout.NORTH);
				topPanel.add(new JScrollPane(mainList), BorderLayout.CENTER);
				topPanel.add(cpanel, BorderLayout.EAST);
			}

			public void showDialog() {
				// dataModel doubles as the flag for lazy initialisation, so the panel is built on
				// the first showDialog only.
				if (dataModel == null) {
					init();
				}
				loadModel();
				mainList.clearSelection();
				Object[] options = { "Close" };
				DialogUtils.showDialog(LogViewerComponent.this, topPanel, "Manage Queries",
						JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options,
						options[0]);
			}

			private void updateButtonStates() {
				// Remove and set-default need a selection. Clear-default is always enabled.
				boolean selected = (mainList != null && mainList.getSelectedIndex() >= 0);
				removeButton.setEnabled(selected);
				setDefaultButton.setEnabled(selected);
			}

			// Worker.post returns only when the task has finished and rethrows its exception, so a
			// failure reaches the catch in the remove button's listener.
			private void removeSelections() throws Exception {
				Worker.post(new Task() {
					public Object run() throws BackingStoreException {
						Object[] values = mainList.getSelectedValues();
						// The stored queries are removed before either list. If removeQueries
						// throws, both lists keep every entry.
						queryHelper.removeQueries(values);
						// Marks the removals as one adjusting sequence on the list's selection
						// model.
						mainList.setValueIsAdjusting(true);
						for (int i = 0; i < values.length; i++) {
							Object name = values[i];
							dataModel.removeElement(name);
							queryModel.removeElement(name);
						}
						mainList.setValueIsAdjusting(false);
						return null;
					}
				});
			}

			// Copies the combo model into the dialog list while holding the combo model's lock.
			// reloadData is synchronized on the same object, so a reload cannot interleave with
			// this copy.
			private void loadModel() {
				synchronized (queryModel) {
					dataModel.clear();
					int n = queryModel.getSize();
					for (int i = 0; i < n; i++) {
						dataModel.addElement(queryModel.getElementAt(i));
					}
				}
			}
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		class QueriesModel extends DefaultComboBoxModel {

			private static final long serialVersionUID = 1944550180952471859L;

			public QueriesModel() {
				reloadData();
			}

			// Synchronized so that loadModel, which locks this model, never copies a half-rebuilt
			// list.
			public synchronized void reloadData() {
				String[] names = queryHelper.getSavedQueryNames();
				super.removeAllElements();
				for (int i = 0; i < names.length; i++) {
					super.addElement(names[i]);
				}
				// addElement auto-selects the first name when nothing is selected, so the
				// selection is cleared afterwards and the combo starts with no query chosen.
				super.setSelectedItem(null);
			}
		}

		class QueryRenderer extends DefaultListCellRenderer {
			private static final long serialVersionUID = -1199058890622440807L;

			public java.awt.Component getListCellRendererComponent(JList list, Object value,
					int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// Only the default query is restyled, matched by equals; a null defaultQuery marks
				// nothing. It is shown bold, or italic if the font is already bold, so it always
				// differs from the other rows.
				if (value != null && value.equals(defaultQuery)) {
					if ((getFont().getStyle() & Font.BOLD) == 0) {
						setText("<html><b>" + value + "</b></html>");
					} else {
						setText("<html><i>" + value + "</i></html>");
					}
				}
				return this;
			}
		}

		@SuppressWarnings("unchecked")
		private class CreateIncidentAction extends AbstractAction {
			private static final long serialVersionUID = 2329935696590007601L;
			private final Logger log = Logger.getLogger(CreateIncidentAction.class);
			private static final String INCIDENT_NAME_SUFFIX = " incident";
			private MainPanel mainPanel;

			CreateIncidentAction() {
				super("Create incident template...");
			}

			public void actionPerformed(ActionEvent e) {
				// With no selected rows nothing happens. initData needs at least one row, because
				// events.first() throws on an empty set.
				int[] rows = table.getSelectedRows();
				if (rows.length > 0) {
					LogUIFactory.Config config = getRemoteConfig();
					// A null config is treated the same as incidents being disabled.
					if (config != null && config.isIncidentEnabled()) {
						execute(rows);
					} else {
						log.warn("actionPerformed - incidents disabled: " + config);
						String msg = "The incident log is currently disabled. It can be\n"
								+ "enabled through the log properties.";
						DialogUtils.showError(LogViewerComponent.this, msg);
					}
				}
			}

			private void execute(int[] rows) {
				// The panel is built once and reused. initData resets its contents on each call.
				if (mainPanel == null) {
					mainPanel = new MainPanel();
				}
				mainPanel.initData(rows);
				Object[] options = new Object[] { "OK", "Cancel" };
				boolean again;
				// The dialog is shown again only when handleError recognises the failure (a
				// duplicate trigger name), so the user can enter another name. Cancel, success or
				// any other error ends the loop.
				do {
					again = false;
					int option = DialogUtils.showDialog(LogViewerComponent.this, mainPanel,
							"New Incident Template", JOptionPane.DEFAULT_OPTION,
							JOptionPane.PLAIN_MESSAGE, null, options,
							mainPanel.getInitialComponent());
					// Index 0 is "OK" in the options array.
					if (option == 0) {
						try {
							createIncident();
						} catch (Exception x) {
							log.error("execute - failed", x);
							again = handleError(x);
						}
					}
				} while (again);
			}

			/**
			 * Returns true only for a GSMDatabaseException whose custom data is
			 * "DUPLICATE_TRIGGER". Every other failure gets a generic message and false.
			 */
			private boolean handleError(Exception x) {
				boolean known = false;
				if (x instanceof GSMDatabaseException) {
					GSMDatabaseException error = (GSMDatabaseException) x;
					Object data = error.getCustomData();
					if ("DUPLICATE_TRIGGER".equals(data)) {
						known = true;
						String msg = "A trigger with that name already exists. "
								+ "Please enter a different name.";
						DialogUtils.showError(LogViewerComponent.this, msg);
					}
				}
				if (!known) {
					DialogUtils.showError(LogViewerComponent.this, "Failed to create incident.");
				}
				return known;
			}

			private void createIncident() throws Exception {
				IncidentTriggerData data = new IncidentTriggerData();
				data.summary = mainPanel.summaryField.getText();
				data.events = mainPanel.events;
				data.user = LogViewerUtil.getPrincipalID();
				data.comments = mainPanel.commentArea.getText();
				data.forced = mainPanel.forcedCheck.isSelected();
				// A result that is an Exception is thrown, so execute handles it like any other
				// failure.
				Object result = getPluginValue(data);
				if (result instanceof Exception) {
					throw (Exception) result;
				}
			}

			private class MainPanel extends JPanel {
				private static final long serialVersionUID = -8937542272624550411L;

				JTextField summaryField = new JTextField(20);
				JList nameList = new JList();
				JTextArea commentArea = new JTextArea(5, 30);
				TreeSet events = new TreeSet();
				JCheckBox forcedCheck = new JCheckBox(
						"Create a new incident even if there is no fault");

				MainPanel() {
					nameList.setVisibleRowCount(4);
					nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					commentArea.setLineWrap(true);
					commentArea.setWrapStyleWord(true);
					JPanel top = new JPanel(new BorderLayout());
					top.add(new JLabel("Name"), BorderLayout.NORTH);
					top.add(summaryField, BorderLayout.CENTER);
					JPanel middle = new JPanel(new BorderLayout());
					middle.add(new JLabel("Comments"), BorderLayout.NORTH);
					middle.add(new JScrollPane(commentArea), BorderLayout.CENTER);
					JPanel bottom = new JPanel(new BorderLayout());
					bottom.add(new JLabel("Events"), BorderLayout.NORTH);
					bottom.add(new JScrollPane(nameList), BorderLayout.CENTER);
					setLayout(new GridBagLayout());
					GridBagConstraints c = new GridBagConstraints();
					c.anchor = GridBagConstraints.NORTHWEST;
					c.insets = new Insets(0, 0, 10, 0);
					c.weightx = 1;
					c.fill = GridBagConstraints.BOTH;
					c.gridwidth = GridBagConstraints.REMAINDER;
					c.gridy = 0;
					add(top, c);
					// Set after the name row is added, so the name row keeps its height and the
					// remaining rows share the extra space.
					c.weighty = 0.5d;
					c.gridy += 1;
					add(middle, c);
					c.gridy += 1;
					add(bottom, c);
					c.gridy += 1;
					add(forcedCheck, c);
				}

				void initData(int[] rows) {
					Object[] selections = new Object[rows.length];
					for (int i = 0; i < rows.length; i++) {
						selections[i] = tableModel.getEntryForRow(rows[i]);
					}
					DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
					String[] cells = new String[selections.length];
					// Cleared because the panel is reused; otherwise events from an earlier call
					// would carry over.
					events.clear();
					for (int i = 0; i < selections.length; i++) {
						Object[] entry = (Object[]) selections[i];
						Object timeStamp = entry[0];
						cells[i] = formatter.format(timeStamp);
						cells[i] += " (" + entry[12] + ")";

						Event e = tableModel.asEvent(entry);
						timeStamp = entry[0];
						// The event's GSM timestamp is taken from the row's Date in milliseconds.
						e.setGsmTimestamp(((Date) timeStamp).getTime());
						// The TreeSet keeps the events in their natural order, and events that
						// compare equal are kept only once. The list cells are not deduplicated,
						// so they may outnumber the events.
						events.add(e);
					}
					nameList.setListData(cells);
					// The name is suggested from the first event in sorted order, not the first
					// selected row. For example, alarm "X" gives "X incident".
					Event first = (Event) events.first();
					summaryField.setText(first.getAlarmName() + INCIDENT_NAME_SUFFIX);
				}

				public Component getInitialComponent() {
					// Selecting the suggested name lets typing replace it at once.
					summaryField.selectAll();
					return summaryField;
				}
			}
		}

		class SaveQueryAction extends AbstractAction {
			private static final long serialVersionUID = 4382667164974364646L;

			SaveQueryAction() {
				super("Save current criteria as...");
			}

			public void actionPerformed(ActionEvent e) {
				String name = null;
				try {
					name = queryHelper.askQueryName();
				} catch (Exception x) {
					log.error("SaveQueryAction.actionPerformed - "
							+ "failed to retrieve existing queries.", x);
					DialogUtils.showError(LogViewerComponent.this,
							"Unable to show current queries.");
				}
				// A null name means the user cancelled or the lookup failed. Nothing is saved in
				// either case.
				if (name != null) {
					try {
						final String finalName = name;
						// synchronously
						Worker.post(new Task() {
							public Object run() throws Exception {
								// The name is added to the combo only when saveQuery reports true.
								if (queryHelper.saveQuery(finalName, false)) {
									queryModel.addElement(finalName);
								}
								return null;
							}
						});
					} catch (Exception x) {
						DialogUtils.showError(LogViewerComponent.this,
								"Failed to save current criteria as \"" + name + "\".");
					}
				}
			}
		}

		class ManageQueriesAction extends AbstractAction {
			private static final long serialVersionUID = 5402163154756036110L;
			private QueryManager manager;

			ManageQueriesAction() {
				super("Manage queries...");
			}

			public void actionPerformed(ActionEvent e) {
				if (manager == null) {
					manager = new QueryManager();
				}
				manager.showDialog();
			}
		}

		private class RefreshAction extends LogViewerUtil.RefreshAction {
			private static final long serialVersionUID = 330L;

			public RefreshAction(AbstractAction delegate) {
				super(delegate);
			}

			public void actionPerformed(ActionEvent e) {
				// A refresh whose query time is not acceptable runs only if the user confirms with
				// Yes.
				if (!isQueryTimeAcceptable()) {
					int showConfirmDialog = showQueryToLongDialog();
					if (showConfirmDialog == JOptionPane.YES_OPTION) {
						super.actionPerformed(e);
					}

				} else {
					super.actionPerformed(e);
				}
			}

		}

		private int showQueryToLongDialog() {
			return JOptionPane.showConfirmDialog(this,
					"Your query could take some time.\n Do you want to proceed anyway?", "Query",
					JOptionPane.YES_NO_OPTION);
		}
	}
}
