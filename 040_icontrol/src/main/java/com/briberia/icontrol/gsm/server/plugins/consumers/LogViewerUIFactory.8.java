package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMDatabaseException;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.BaseQuery;
import com.briberia.icontrol.gsm.data.Event;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.MetaDataQuery;
import com.briberia.icontrol.gsm.data.QueryResult;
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
import java.rmi.ConnectException;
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
import javax.swing.ImageIcon;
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
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.log4j.Logger;

public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

	class LogViewerComponent extends JPanel implements
			LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler {
		private GSMServer gsm;

		private LogViewerUtil.GSMLifeMonitor gsmMonitor;

		private final JLabel statusLabel = new JLabel("Ready");

		private final LogTableModel tableModel;

		private QueryAction queryAction = new QueryAction();

		final JTable table = new CustomJTable();

		private StoredQueryHelper queryHelper = new StoredQueryHelper();

		private String defaultQuery;

		private JComboBox queryCombo;

		private QueriesModel queryModel;

		class QueriesModel extends DefaultComboBoxModel {
			private static final long serialVersionUID = 1944550180952471859L;

			public QueriesModel() {
				super();
				reloadData();
			}

			/**
			 * Rebuilds the combo list from the stored query names, dropping anything added
			 * locally.
			 */
			private synchronized void reloadData() {
				String[] qn = queryHelper.getSavedQueryNames();
				super.removeAllElements();
				for (int i = 0; i < qn.length; i++) {
					super.addElement(qn[i]);
				}
				// addElement selects the first element added to an empty model. Clearing it leaves
				// no saved query shown as chosen after a reload.
				super.setSelectedItem(null);
			}

		}

		class QueryRenderer extends DefaultListCellRenderer {

			private static final long serialVersionUID = -1199058890622440807L;

			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index,
						isSelected, cellHasFocus);
				// the default query is shown in bold, or in italics when the font is already bold
				if (value != null && value.equals(defaultQuery)) {
					if ( (getFont().getStyle() & Font.BOLD) == 0) {
						setText("<html><b>" + value + "</b></html>");
					} else {
						setText("<html><i>" + value + "</i></html>");
					}
				}
				return this;
			}
		}

		private class CreateIncidentAction extends AbstractAction {

			private static final long serialVersionUID = 2329935696590007601L;

			private final Logger log = Logger
					.getLogger(CreateIncidentAction.class);

			private static final String INCIDENT_NAME_SUFFIX = " incident";

			CreateIncidentAction() {
				super("Create incident template...");
			}

			public void actionPerformed(ActionEvent e) {
				int[] indices = table.getSelectedRows();
				// With no rows selected the action does nothing.
				if (indices.length > 0) {
					LogUIFactory.Config config = getRemoteConfig();
					// A missing config is treated the same as incidents being disabled.
					if (config==null || !config.isIncidentEnabled()) {
						log.warn("actionPerformed - incidents disabled: "+config);
						String msg = "The incident log is currently disabled. " +
								"It can be\nenabled through the log properties.";
						DialogUtils.showError(LogViewerComponent.this, msg);
					} else {
						execute(indices);
					}
				}
			}

			private void execute(int[] indices) {
				// Built once and reused. initData resets the name, list and events each time, but
				// the comment text and the forced checkbox keep their last values.
				if (mainPanel == null) {
					mainPanel = new MainPanel();
				}
				mainPanel.initData(indices);
				Object[] options = { "OK", "Cancel" };
				boolean again;
				// The dialog is shown again only when handleError recognises a duplicate trigger
				// name, keeping the typed values so the user can rename. Cancel, closing the
				// dialog or any other error ends the loop.
				do {
					again = false;
					int option = DialogUtils.showDialog(LogViewerComponent.this,
							mainPanel, "New incident template", -1, -1, null,
							options, mainPanel.getInitialComponent());
					if (option == JOptionPane.OK_OPTION) {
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
			 * Returns true only for the DUPLICATE_TRIGGER error, the one case the user can correct
			 * by retyping.
			 */
			private boolean handleError(Exception x) {
				boolean known = false;
				if (x instanceof GSMDatabaseException) {
					GSMDatabaseException error = (GSMDatabaseException) x;
					Object data = error.getCustomData();
					if ("DUPLICATE_TRIGGER".equals(data)) {
						known = true;
						String msg = "A trigger with that name already exists. Please enter a different name.";
						DialogUtils.showError(LogViewerComponent.this, msg);
					}
				}
				if (!known) {
					DialogUtils.showError(LogViewerComponent.this,
							"Failed to create incident.");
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
				// The plugin can hand back an Exception as its value instead of throwing. It is
				// rethrown here so execute shows it and decides whether to retry.
				Object result = getPluginValue(data);
				if (result instanceof Exception) {
					throw (Exception) result;
				}
			}

			private MainPanel mainPanel;

			private class MainPanel extends JPanel {
				private static final long serialVersionUID = -8937542272624550411L;

				JTextField summaryField = new JTextField(20);

				JList nameList = new JList();

				JTextArea commentArea = new JTextArea(5, 30);

				/**
				 * No comparator is given, so events must be mutually comparable. Events that
				 * compare equal collapse into one, so this set can hold fewer entries than the
				 * names list.
				 */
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
					middle.add(new JScrollPane(commentArea),
							BorderLayout.CENTER);
					JPanel bottom = new JPanel(new BorderLayout());
					bottom.add(new JLabel("Events"), BorderLayout.NORTH);
					bottom.add(new JScrollPane(nameList), BorderLayout.CENTER);
					this.setLayout(new GridBagLayout());
					GridBagConstraints c = new GridBagConstraints();
					c.anchor = GridBagConstraints.NORTHWEST;
					c.insets = new Insets(0, 0, 10, 0);
					c.weightx = 1.0;
					c.fill = GridBagConstraints.BOTH;
					// 0 is GridBagConstraints.REMAINDER, so every component added below fills its
					// own row.
					c.gridwidth = 0;
					c.gridy = 0;
					add(top, c);
					// Set after the name row is added, so that row keeps its preferred height. The
					// rows below share the extra vertical space.
					c.weighty = 0.5;
					c.gridy++;
					add(middle, c);
					c.gridy++;
					add(bottom, c);
					c.gridy++;
					add(forcedCheck, c);
				}

				void initData(int[] indices) {
					Object[] values = new Object[indices.length];
					for (int i = 0; i < indices.length; i++) {
						values[i] = tableModel.getEntryForRow(indices[i]);
					}
					DateFormat formatter = LogViewerUtil.getPreferredTimestampFormatter();
					String[] names = new String[values.length];
					events.clear();
					for (int i = 0; i < values.length; ++i) {
						// Each row entry is an Object[] whose slot 0 must be a Date. A label reads
						// as the formatted time followed by slot 12 in parentheses.
						Object[] va = (Object[]) values[i];
						Date date = (Date) va[0];
						names[i] = formatter.format(date);
						names[i] = names[i] + " (" + va[12]
								+ ")";
						Event e = tableModel.asEvent(va);
						events.add(e);
					}
					nameList.setListData(names);
					// Only called with a non-empty selection, so first() has an element. The
					// suggested name uses the lowest event in the set's order, not the first
					// selected row.
					Event first = (Event) events.first();
					summaryField.setText(first.getAlarmName()
							+ INCIDENT_NAME_SUFFIX);
				}

				public Component getInitialComponent() {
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
					log
							.error(
									"SaveQueryAction.actionPerformed - failed to retrieve existing queries.",
									x);
					DialogUtils
							.showError(LogViewerComponent.this, "Unable to show current queries.");
				}
				// name is null when the user cancels or the existing names could not be read, and
				// then nothing is saved.
				if (name != null) {
					try {
						final String finalName = name;
						// Worker.post runs the task off the event thread while events keep being
						// dispatched, and blocks this handler until it finishes. An exception from
						// run is rethrown here.
						Worker.post(new Task() {
							public Object run() throws Exception {
								// Only added to the combo when the helper reports that it stored
								// the query.
								if (queryHelper.saveQuery(finalName)) {
									queryModel.addElement(finalName);
								}
								return null;
							}
						});
					} catch (Exception x) {
						DialogUtils
								.showError(LogViewerComponent.this, "Failed to save current criteria as \""
										+ name + "\".");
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
				// One manager per action. Its panel is built on first show and reused afterwards.
				if (manager == null) {
					manager = new QueryManager();
				}
				manager.showDialog();
			}

		}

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
						// Refresh reloads the names from storage first, then copies them into the
						// dialog's list.
						queryModel.reloadData();
						loadModel();
					}
				});
				removeButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {
							int answer = DialogUtils.showConfirmation(LogViewerComponent.this, "Remove the selected queries?",
									0);
							if (answer==JOptionPane.YES_OPTION) {
								removeSelections();
							}
						} catch (Exception x) {
							log.error(
									"QueryManager.removeButton - remove failed",
									x);
							DialogUtils
									.showError(LogViewerComponent.this, "Failed to remove the selected queries.");
						}
					}
				});
				setDefaultButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						Object value = mainList.getSelectedValue();
						if (value != null) {
							// The default is kept by name. The renderer marks whichever entry
							// equals it.
							defaultQuery = value.toString();
							queryHelper.setDefaultQuery(defaultQuery);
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

				JPanel apanel = new JPanel(new GridLayout(0, 1, 0, 2));
				apanel.add(loadButton);
				apanel.add(removeButton);
				apanel.add(setDefaultButton);
				apanel.add(clearDefaultButton);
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
				if (dataModel == null) {
					init();
				}
				loadModel();
				// Clearing the selection disables Remove and Set default each time the dialog
				// opens.
				mainList.clearSelection();
				Object[] options = { "Close" };
				DialogUtils.showDialog(LogViewerComponent.this, topPanel, "Manage queries", -1,
						-1, null, options, options[0]);
			}

			private void updateButtonStates() {
				boolean selected = mainList != null
						&& mainList.getSelectedIndex() >= 0;
				removeButton.setEnabled(selected);
				setDefaultButton.setEnabled(selected);
			}

			/**
			 * Queries are removed from storage first. If removeQueries throws, both lists keep
			 * their entries. Adjusting mode batches the selection events fired by the removals.
			 */
			private void removeSelections() throws Exception {
				Worker.post(new Task() {
					public Object run() throws BackingStoreException {
						Object[] values = mainList.getSelectedValues();
						queryHelper.removeQueries(values);
						mainList.setValueIsAdjusting(true);
						for (int i = 0; i < values.length; ++i) {
							Object name = values[i];
							dataModel.removeElement(name);
							queryModel.removeElement(name);
						}
						mainList.setValueIsAdjusting(false);
						return null;
					}
				});
			}

			private void loadModel() {
				// Locks the same monitor as the synchronized reloadData, so the copy never sees a
				// half-rebuilt list.
				synchronized (queryModel) {
					dataModel.clear();
					int n = queryModel.getSize();
					for (int i = 0; i < n; i++) {
						dataModel.addElement(queryModel.getElementAt(i));
					}
				}
			}

		}

		class DeleteAction extends AbstractAction {
			private static final long serialVersionUID = 7424082125810067919L;

			private final Logger log = Logger
					.getLogger(DeleteAction.class);

			private LogViewerUtil.QueryBuilder queryBuilder;

			private GSMServer gsm;

			private PluginHandle plugin;

			private ActionListener queryAction;

			private Component owner;

			private JLabel statusLabel;

			private LogViewerUtil.GSMLifeMonitor gsmMonitor;

            /**
             * These fields shadow the outer component's gsm, statusLabel and gsmMonitor. This
             * action uses only the values passed in here.
             */
            public DeleteAction(LogViewerUtil.QueryBuilder queryBuilder, GSMServer gsm,
                    PluginHandle plugin, ActionListener queryAction,
                    LogViewerUtil.GSMLifeMonitor gsmMonitor, Component owner,
                    JLabel statusLabel) {
                super("Delete all", new ImageIcon(DeleteAction.class
                        .getResource("/com/briberia/icontrol/gsm/server/ui/images/DELETE_up.png")));
                this.queryBuilder = queryBuilder;
                this.gsm = gsm;
                this.plugin = plugin;
                this.queryAction = queryAction;
                this.gsmMonitor = gsmMonitor;
                this.owner = owner;
                this.statusLabel = statusLabel;
            }

            public void actionPerformed(ActionEvent e) {
                int result = JOptionPane
                        .showConfirmDialog(
                                owner,
                                "Are you sure you want to delete the results of the current query from the database?",
                                "Confirmation", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.NO_OPTION) {
                    return;
                } 
                try {
                    doDelete(e);
                } catch (ConnectException x) {
                } catch (Exception x) {
                    log.error("actionPerformed", x);
                    updateStatus("An exception has occured: " + x);
                }
            }

			protected void doDelete(ActionEvent e) throws Exception {
				updateStatus("Deleting...");
				BaseQuery query = queryBuilder.buildQuery();
				EventQuery eventQuery = (EventQuery) query;
				// The builder must be a SearchAction and must build an EventQuery, or the casts
				// throw ClassCastException before anything is sent.
				eventQuery.metaDataQuery = (MetaDataQuery) ((SearchAction) queryBuilder)
						.buildMetaDataQuery();
				// query and eventQuery are the same object, so this flag travels with the metadata
				// query set just above.
				query.forDelete = true;
				Object value = LogViewerUtil.getPluginValue(gsm, plugin, eventQuery, gsmMonitor,
						owner);
				// Only a QueryResult updates the status or triggers a refresh. Any other value is
				// ignored.
				if (value instanceof QueryResult) {
					QueryResult result = (QueryResult) value;
					if (result.hasException()) {
						updateStatus("A remote exception has occured: "
								+ result.getException() + "; see log for details.");
						log.warn("actionPerformed", result.getException());
					} else {
					    log.warn("doDelete - deletions: "+result.getTotalCount());
						// After a successful delete, the query action is rerun with the same event
						// so the table reflects what remains. A null listener skips the refresh.
						if (queryAction != null) {
							queryAction.actionPerformed(e);
						}
					}
				}
			}

			private void updateStatus(final String text) {
				// Queued on the event thread, so this can be called from any thread. The text
				// appears after the current event finishes.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						statusLabel.setText(text);
					}
				});
			}
		}

	}
}
