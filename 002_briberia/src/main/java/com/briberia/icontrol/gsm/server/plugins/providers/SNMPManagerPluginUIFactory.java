/*
 * Builds the configuration dialog for an SNMP manager plug-in. It pairs a MIB browser on the left
 * with a JavaScript editor and plug-in settings on the right. The plug-in's saved Config is
 * fetched from the GSM server through the role object's service, or a default Config is used. Tree
 * clicks and buttons insert OID strings and snmp.get/getOID scriptlets at the editor caret. OK
 * sends a new Config back to the server, and Cancel destroys the plug-in if it was never saved.
 * Package writes the script into a generated Java source file.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.adventnet.snmp.mibs.LeafSyntax;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.ui.MibTree;
import com.adventnet.snmp.ui.NodeData;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.HelpLink;
import com.briberia.icontrol.common.gui.syntax.CheckJavaScriptSyntax;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.common.gui.syntax.SyntaxDocument;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.tools.MibBrowserHelper;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import net.java.swingfx.waitwithstyle.PerformanceInfiniteProgressPanel;
import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;
import org.mozilla.javascript.EvaluatorException;

/**
 * Jini JDialogFactory whose public getJDialog overloads all differ only in how the empty JDialog
 * is created. Each then hands that dialog to the private getJDialog, which fills it in.
 */
public class SNMPManagerPluginUIFactory implements JDialogFactory
	{
	   private static final Logger log = Logger.getLogger(SNMPManagerPluginUIFactory.class);
	   
	   private static final long serialVersionUID = 28346512L;
	   
	   public static final boolean USE_DEBUG_MIBOPERATIONS = false;
	   
		/**
		 * Serializable settings object stored on the GSM server per plug-in handle. It is read
		 * when the dialog opens and replaced as a whole when OK is pressed.
		 */
		public static class Config implements Serializable
			{
		      private static final long serialVersionUID = -5591665252072942834L;
				public String name = "";
				public String script;
				/**
				 * Hierarchical path of the plug-in, converted to and from the Path text field with
				 * AlarmImpl.pathToString/stringToPath.
				 */
				public String[] path = null;
				public String ipAddress = "snmp-agent.example";
				public String snmpCommunity = "public";
				public int snmpAgentPort = 161;
				public String snmpVersion = "v1";
			}

	   
		/**
		 * Used as the title of every dialog this factory creates, and replaced by the constructor
		 * argument.
		 */
		private String title = "Please configure SNMP parameters";
		/**
		 * Identifies the plug-in on the server for fetching and saving its configuration and for
		 * destroying it on Cancel. It stays null when the public constructor is used.
		 */
		PluginHandle pluginHandle = null;
		
		public SNMPManagerPluginUIFactory(String title)
			{
				this.title = title;
			}

		// package access
		SNMPManagerPluginUIFactory(PluginHandle pluginHandle, String title)
			{
				this(title);
				this.pluginHandle = pluginHandle;
			}

		public JDialog getJDialog(Object roleObject)
			{
				// With no owner given, the dialog is created ownerless and non-modal, as in the
				// owner-only overloads below.
				return getJDialog(roleObject, new JDialog((Frame) null, title, false));
			}

		public JDialog getJDialog(Object roleObject, Dialog owner)
			{
				return getJDialog(roleObject, new JDialog(owner, title, false));
			}

		public JDialog getJDialog(Object roleObject, Frame owner)
			{
				return getJDialog(roleObject, new JDialog(owner, title, false));
			}

		public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal)
			{
				return getJDialog(roleObject, new JDialog(owner, title, modal));
			}

		public JDialog getJDialog(Object roleObject, Frame owner, boolean modal)
			{
				return getJDialog(roleObject, new JDialog(owner, title, modal));
			}
		
		/**
		 * Static, so it is shared by every factory instance and every dialog in the JVM. It holds
		 * the file path strings of MIBs imported successfully, and a HashSet keeps a path imported
		 * twice only once.
		 */
		private static Set loadedsMIBs = new HashSet();
		
		/**
		 * Assembles the whole dialog and returns it packed but not shown. The caller is
		 * responsible for making it visible. roleObject must be a PluginUIRoleObject whose service
		 * item holds a GSMServer, otherwise the casts throw ClassCastException.
		 */
		private JDialog getJDialog(Object roleObject, final JDialog dialogWindow)
			{
				final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
				GSMServer _gsm = (GSMServer)uiObject.serviceItem.service;
				
				// The progress panel becomes the glass pane, so showing it during OK covers the
				// dialog while the configuration is being saved.
				PerformanceInfiniteProgressPanel progressPane 
					= new PerformanceInfiniteProgressPanel(false);
				dialogWindow.setGlassPane(progressPane);
				Config _config = null;
				try
					{
						_config = (Config) _gsm.getPluginConfiguration(pluginHandle, null);
					}
				catch (RemoteException xcpt)
					{
						log.error("getJDialog - getting plug-in configuration", xcpt);
					}
				if (_config == null)
					{
						_config = new Config();
					}
				
				// Each dialog gets its own MibOperations and MibTree. MIBs imported or unloaded
				// here only change this dialog's tree.
				MibOperations mibOps = new MibOperations();
				mibOps.setLoadFromCompiledMibs(true);
				final MibTree mibTree = new MibTree(mibOps);
						
				JEditTextArea script = new JEditTextArea();

				mibTree.getTree().setCellRenderer(new MIBTreeCellRenderer());
				
				/* add a context sensitive menu */
				mibTree.getTree().addMouseListener(new MouseAdapter()
					{
						// Handles right clicks on the MIB tree with a context menu. The custom
						// renderer is reinstalled on every click, whichever mouse button was used.
						public void mouseClicked(MouseEvent e)
							{
								JTree tree = ((JTree) e.getSource());
								tree.setCellRenderer(new MIBTreeCellRenderer());
								if (e.getButton() == MouseEvent.BUTTON3)
									{
										int x = e.getX();
										int y = e.getY();
										final TreePath path = tree.getPathForLocation(e.getX(), 
											e.getY());
										// A click on empty space gives no path, and a path of
										// length one is the root alone. Neither gets a menu.
										if (path == null)
											{
												return;
											}
										
										final int pathLength = path.getPathCount();
										if (pathLength <= 1)
											{
												return;
											}
										
										final NodeData treeNode 
											= (NodeData) path.getLastPathComponent();
										
										log.info("mouseClicked - RIGHT click on " + path);
										
										JPopupMenu menu = new JPopupMenu("Options");
										// Always offered. It unloads the whole module the clicked
										// node belongs to, not just the node. Failures are logged
										// and shown in an error dialog.
										menu.add(new AbstractAction("Unload MIB")
											{
												public void actionPerformed(ActionEvent e)
													{
														final MibNode node = (MibNode) treeNode.getUserObject();
														if (node != null)
															{
																try
																	{
																		mibTree.deleteMib(node.getModuleName());
																	}
																catch (Exception xcpt)
																	{
																		log.error("mouseClicked.<unload MIB action>.actionPerformed",
																			xcpt);
																		ErrorDialog.showErrorDialog(dialogWindow, "Error unloading MIB", 
																			xcpt.getMessage(), xcpt);
																	}
															}
													}
											});
										// Nodes without a MibNode user object get only the Unload
										// entry. The two scriptlet entries need a node's label and
										// module name.
										if (treeNode.getUserObject() != null)
											{
												menu.add(new JSeparator());
												menu.add(new AbstractAction("Script OID getter")
													{
														public void actionPerformed(ActionEvent e)
															{
																final MibNode node = (MibNode) treeNode.getUserObject();
																if (node != null)
																	{
																		try
																			{
																				// For a node labelled sysUpTime in module SNMPv2-MIB
																				// this produces var sysUpTimeOID =
																				// snmp.getOID('SNMPv2-MIB', 'sysUpTime'); followed
																				// by a // comment with the numbered OID and a
																				// newline.
																				String scriptlet = "var " + node.getLabel() 
																					+ "OID = snmp.getOID('" 
																					+ node.getModuleName() + "', '" 
																					+ node.getLabel() + "'); // " 
																					+ node.getNumberedOIDString() + '\n';
																				// The text goes in at the caret without replacing
																				// any selection. A BadLocationException is only
																				// logged.
																				SyntaxDocument doc = script.getDocument();
																				doc.insertString(script.getCaretPosition(), 
																					scriptlet, null);
																				
																			}
																		catch (BadLocationException xcpt)
																			{
																				log.error("getJDialog.<Script OID getter menu>.actionPerformed",
																					xcpt);
																			}
																	}
															}
													});
												menu.add(new AbstractAction("Script variable getter")
													{
														public void actionPerformed(ActionEvent e)
															{
																final MibNode node = (MibNode) treeNode.getUserObject();
																if (node != null)
																	{
																		try
																			{
																				// Same form as the OID getter, but the variable is
																				// named after the label itself and calls snmp.get.
																				// For sysUpTime it gives var sysUpTime =
																				// snmp.get('SNMPv2-MIB', 'sysUpTime');.
																				String scriptlet = "var " + node.getLabel() 
																					+ " = snmp.get('" + node.getModuleName() 
																					+ "', '" + node.getLabel() + "'); // " 
																					+ node.getNumberedOIDString() + '\n';
																				SyntaxDocument doc = script.getDocument();
																				doc.insertString(script.getCaretPosition(), 
																					scriptlet, null);
																				
																			}
																		catch (BadLocationException xcpt)
																			{
																				log.error("getJDialog.<Script variable getter menu>.actionPerformed",
																					xcpt);
																			}
																	}
															}
													});
											}
										menu.show((Component) e.getSource(), x, y);
									}
							}
					});
				
				// MIB loading runs on a pool thread so that building the dialog does not wait for
				// it.
				ThreadPool.start(new Runnable()
					{
						public void run()
							{
								loadMIBs(mibTree, uiObject);
							}
					}, "Loading MIBs from list");
				
				// Read-only fields that mirror the selected MibNode. The tree selection listener
				// below fills or clears them.
				final JTextArea descriptionField = new JTextArea();
				final JTextField syntaxLabel = new JTextField();
				final JTextField statusLabel = new JTextField();
				final JTextField accessLabel = new JTextField();
				final JTextField referenceLabel = new JTextField();
				final JTextField indexLabel = new JTextField();
				final JTextField oidLabel = new JTextField();
				syntaxLabel.setEditable(false);
				statusLabel.setEditable(false);
				accessLabel.setEditable(false);
				referenceLabel.setEditable(false);
				indexLabel.setEditable(false);
				oidLabel.setEditable(false);
				descriptionField.setEditable(false);
				
				JScrollPane descriptionPane 
					= new JScrollPane(descriptionField);
				descriptionPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				descriptionPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				descriptionPane.setPreferredSize(new Dimension(420, 160));
				
				mibTree.addTreeSelectionListener(new TreeSelectionListener()
					{
						public void valueChanged(TreeSelectionEvent e)
							{
								// When nothing is selected, or the selection is not a MIB node,
								// getSelectedMibNode returns null and every field is cleared.
								MibNode node = mibTree.getSelectedMibNode();
								if (node != null)
									{
										descriptionField.setText(node.printDescription());
										LeafSyntax syntax = node.getSyntax();
										syntaxLabel.setText(syntax != null ? syntax.toString() : "");
										try
											{
												statusLabel.setText(node.printStatus());
											}
										catch (ArrayIndexOutOfBoundsException xcpt)
											{
												// printStatus() fails on unknown status values
												statusLabel.setText("");
											}
										accessLabel.setText(node.printAccess());
										referenceLabel.setText(node.printReference());
										// The index flag is shown as the text true or false.
										indexLabel.setText(String.valueOf(node.isIndex()));
										oidLabel.setText(node.getOIDString());
									}
								else
									{
										descriptionField.setText("");
										syntaxLabel.setText("");
										statusLabel.setText("");
										accessLabel.setText("");
										referenceLabel.setText("");
										indexLabel.setText("");
										oidLabel.setText("");
									}
							}
					});
				
				JButton addMIBButton = new JButton("Import MIB...");
				
				// Imports one or more MIB files chosen by the user. The MIB filter is preselected,
				// but the accept-all filter stays available.
				addMIBButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
							{
								JFileChooser chooser = new JFileChooser();
								chooser.setMultiSelectionEnabled(true);
								chooser.setAcceptAllFileFilterUsed(true);
								chooser.setFileFilter(new MibBrowserHelper.MIBFileFilter());
								int returnVal = chooser.showOpenDialog(dialogWindow);
								if (returnVal == JFileChooser.APPROVE_OPTION)
									{
										File[] files = chooser.getSelectedFiles();
										for (int i = 0; i < files.length; i++)
											{
												final File file = files[i];
												try
													{
														// Foxtrot's Worker.post runs the task off the event
														// thread while the GUI keeps repainting, and returns
														// only when the task has finished. The selected
														// files are therefore imported one at a time, in
														// order.
														Worker.post(new Task()
															{
																public Object run()
																	{
																		String fileString = file.toString();
																		log.info("Adding: " + fileString);
																		try
																			{
																				mibTree.addMib(fileString);
																				// A path is recorded only after addMib returns
																				// without throwing. A failed import is logged and
																				// reported but not recorded.
																				loadedsMIBs.add(fileString);
																			}
																		catch (Exception e)
																			{
																				log.error("getJDialog.<addMIBButton action listener>.actionPerformed.<Task>.run - " + fileString, e);
																				ErrorDialog.showErrorDialog(dialogWindow, 
																					"Error importing MIB", e.getMessage(), e);
																			}
																		return null;
																	}
															});
													}
												catch (Exception xcpt)
													{
														log.error("getJDialog.<addMIBButton action listener>.actionPerformed", xcpt);
													}
											}
										// Logged after all posts have returned, so the count
										// already includes the modules just imported.
										log.info("getJDialog.<addMIBButton action listener>.actionPerformed - Module count: " + mibOps.getModuleSize());
									}
							}
					});
				
				// Four-column grid of label and value pairs. Labels sit in columns 0 and 2 with no
				// extra width, and values sit in columns 1 and 3 and take the extra width. fill
				// stays BOTH for every cell.
				JPanel fieldPanel = new JPanel();
				fieldPanel.setLayout(new GridBagLayout());
				GridBagConstraints gc = new GridBagConstraints();
				gc.gridx = 0;
				gc.gridy = 0;
				gc.anchor = GridBagConstraints.WEST;
				gc.fill = GridBagConstraints.BOTH;
				gc.ipadx = 5;
				gc.weightx = 0;
				fieldPanel.add(new JLabel("Syntax: "), gc);
				gc.gridx = 1;
				gc.gridy = 0;
				gc.anchor = GridBagConstraints.EAST;
				gc.weightx = 1;
				fieldPanel.add(syntaxLabel, gc);
				gc.gridx = 2;
				gc.gridy = 0;
				gc.anchor = GridBagConstraints.WEST;
				gc.weightx = 0;
				fieldPanel.add(new JLabel("Status: "), gc);
				gc.gridx = 3;
				gc.gridy = 0;
				gc.anchor = GridBagConstraints.EAST;
				gc.weightx = 1;
				fieldPanel.add(statusLabel, gc);
				
				gc.gridx = 0;
				gc.gridy = 1;
				gc.anchor = GridBagConstraints.WEST;
				gc.weightx = 0;
				fieldPanel.add(new JLabel("Access: "), gc);
				gc.gridx = 1;
				gc.gridy = 1;
				gc.anchor = GridBagConstraints.EAST;
				gc.weightx = 1;
				fieldPanel.add(accessLabel, gc);
				gc.gridx = 2;
				gc.gridy = 1;
				gc.anchor = GridBagConstraints.WEST;
				gc.weightx = 0;
				fieldPanel.add(new JLabel("Reference: "), gc);
				gc.gridx = 3;
				gc.gridy = 1;
				gc.anchor = GridBagConstraints.EAST;
				gc.weightx = 1;
				fieldPanel.add(referenceLabel, gc);
				
				gc.gridx = 0;
				gc.gridy = 2;
				gc.anchor = GridBagConstraints.WEST;
				gc.weightx = 0;
				fieldPanel.add(new JLabel("Index: "), gc);
				gc.gridx = 1;
				gc.gridy = 2;
				gc.anchor = GridBagConstraints.EAST;
				gc.weightx = 1;
				// The Index value spans columns 1 to 3 because its row has no second pair.
				// gridwidth must be reset to 1 before the next label.
				gc.gridwidth = 3;
				fieldPanel.add(indexLabel, gc);
				
				gc.gridx = 0;
				gc.gridy = 3;
				gc.gridwidth = 1;
				gc.anchor = GridBagConstraints.WEST;
				gc.weightx = 0;
				// The OID label is a button. Pressing it inserts the selected node's numbered OID
				// string at the editor caret, and does nothing when no node is selected.
				JButton oidButton = new JButton("Object ID: ");
				oidButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
							{
								MibNode node = mibTree.getSelectedMibNode();
								if (node != null)
									{
										try
											{
												script.getDocument().insertString(
													script.getCaretPosition(), node.getNumberedOIDString(), null);
											}
										catch (BadLocationException xcpt)
											{
												log.error("getJDialog.<OID button>.actionPerformed", xcpt);
											}
									}
							}
					});
				fieldPanel.add(oidButton, gc);
				gc.gridx = 1;
				gc.gridy = 3;
				gc.anchor = GridBagConstraints.EAST;
				gc.weightx = 1;
				gc.gridwidth = 3;
				fieldPanel.add(oidLabel, gc);
				
				gc.gridx = 0;
				gc.gridy = 4;
				gc.weighty = 0;
				gc.gridwidth = 1;
				gc.anchor = GridBagConstraints.WEST;
				gc.weightx = 0;
				fieldPanel.add(new JLabel("Description: "), gc);
				gc.gridx = 1;
				gc.gridy = 4;
				// The description takes the rest of the row and is the only cell with weighty 1.
				// It therefore absorbs all extra vertical space in the grid.
				gc.gridwidth = GridBagConstraints.REMAINDER;
				gc.anchor = GridBagConstraints.EAST;
				gc.weightx = 1;
				gc.weighty = 1;
				fieldPanel.add(descriptionPane, gc);
				
				fieldPanel.setPreferredSize(new Dimension(480, 240));
				
				JPanel mibViewPanel = new JPanel();
				mibViewPanel.setLayout(new BoxLayout(mibViewPanel, BoxLayout.Y_AXIS));
				mibViewPanel.add(fieldPanel);
				mibViewPanel.add(addMIBButton);
				mibViewPanel.setBorder(BorderFactory.createEtchedBorder());
				
				JPanel browsingPanel = new JPanel();
				browsingPanel.setLayout(new BoxLayout(browsingPanel, BoxLayout.Y_AXIS));
				browsingPanel.add(mibTree);
				browsingPanel.add(mibViewPanel);
				
				// Editor column. The script area fills row 0, a 15 pixel strut follows, then Name,
				// Path and Agent host rows with labels in column 0 and fields in column 1. The
				// button row comes last.
				JPanel editPanel = new JPanel();
				editPanel.setLayout(new GridBagLayout());
				gc = new GridBagConstraints();
				gc.gridx = 0;
				gc.gridy = 0;
				gc.weightx = 1;
				gc.weighty = 1;
				gc.gridwidth = GridBagConstraints.REMAINDER;
				gc.fill = GridBagConstraints.BOTH;
				// The script area is set up with a JavaScript token marker and filled with the
				// saved script, or with the default Config's script when nothing was saved.
				script.setTabSize(3);
				script.setTokenMarker(new JavaScriptTokenMarker());
				script.setText(_config.script);
				// Gives the script editor keyboard focus whenever it is added to a displayed
				// component hierarchy, such as when the dialog opens.
				script.addAncestorListener(new AncestorListener()
					{
						public void ancestorAdded(AncestorEvent event)
							{
								script.requestFocus();
							}

						public void ancestorRemoved(AncestorEvent event)
							{
							}

						public void ancestorMoved(AncestorEvent event)
							{
							}
					});
				editPanel.add(new JEditTextAreaPanel(script), gc);
				gc.weightx = 0;
				gc.weighty = 0;
				gc.fill = GridBagConstraints.NONE;
				final JTextField pathField = new JTextField(AlarmImpl.pathToString(_config.path));
				// gridy and gridx are moved by relative steps from here on. Each field row
				// advances gridy and steps gridx back to column 0 for the label and forward to
				// column 1 for the field.
				gc.gridy++;
				editPanel.add(Box.createVerticalStrut(15), gc);
				gc.gridwidth = 1;
				gc.gridy++;
				gc.anchor = GridBagConstraints.EAST;
				editPanel.add(new JLabel("Name: "), gc);
				JTextField nameField = new JTextField(_config.name);
				gc.anchor = GridBagConstraints.CENTER;
				gc.gridx++;
				gc.fill = GridBagConstraints.HORIZONTAL;
				editPanel.add(nameField, gc);
				gc.fill = GridBagConstraints.NONE;
				gc.gridy++;
				gc.gridx--;
				gc.anchor = GridBagConstraints.EAST;
				editPanel.add(new JLabel("Path: "), gc);
				gc.anchor = GridBagConstraints.CENTER;
				gc.gridx++;
				gc.fill = GridBagConstraints.HORIZONTAL;
				editPanel.add(pathField, gc);
				
				gc.fill = GridBagConstraints.NONE;
				gc.gridy++;
				gc.gridx--;
				gc.anchor = GridBagConstraints.EAST;
				editPanel.add(new JLabel("Agent host: "), gc);
				gc.anchor = GridBagConstraints.CENTER;
				gc.gridx++;
				gc.fill = GridBagConstraints.HORIZONTAL;
				final JTextField agentHostField = new JTextField(_config.ipAddress);
				editPanel.add(agentHostField, gc);
				gc.fill = GridBagConstraints.NONE;
				
				JButton okButton = new JButton("OK");
				// Every insert or removal in the Name field goes through changedUpdate. OK is
				// enabled only while the trimmed name is non-empty, so a name of only spaces
				// disables it.
				nameField.getDocument().addDocumentListener(new DocumentListener()
					{
						public void insertUpdate(DocumentEvent e)
							{
								changedUpdate(e);
							}

						public void removeUpdate(DocumentEvent e)
							{
								changedUpdate(e);
							}

						public void changedUpdate(DocumentEvent e)
							{
								okButton.setEnabled(nameField.getText().trim().length() > 0);
							}
					});
				// The starting state depends only on the stored name not being null. The default
				// Config's name is the empty string, so a new plug-in starts with OK enabled until
				// the Name field is edited.
				okButton.setEnabled(_config.name != null);
				
				okButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
							{
								progressPane.setVisible(true);
								// Only the name, path, agent host and script are taken from the
								// form. The community, port and version of the new Config keep the
								// class defaults, not the values loaded earlier.
								Config newConfig = new Config();
								newConfig.name = nameField.getText();
								newConfig.path = AlarmImpl.stringToPath(pathField.getText());
								newConfig.ipAddress = agentHostField.getText();
								newConfig.script = script.getText();
								try
									{
										// Worker.post rethrows whatever the task throws. An
										// exception from setPluginConfiguration therefore skips
										// dispose, and the dialog stays open to show the error.
										Worker.post(new Task()
											{
												public Object run()
														throws RemoteException
													{
														_gsm.setPluginConfiguration(pluginHandle, null, newConfig);
														return null;
													}
											});
										dialogWindow.dispose();
									}
								catch (EvaluatorException xcpt)
									{
										log.error("getJDialog.okButtonAction - applying configuration", xcpt);
										ErrorDialog.showErrorDialog(dialogWindow, "JavaScript error", 
											xcpt.details() + " while evaluating onInit event handler\n" 
											+ "on line " + xcpt.lineNumber() + ", column " 
											+ xcpt.columnNumber() + ":\n" + xcpt.lineSource(), 
												xcpt);
									}
								catch (Exception xcpt)
									{
										log.error("getJDialog.okButtonAction - applying configuration", xcpt);
										ErrorDialog.showErrorDialog(dialogWindow, 
											"An error occurred", "An error occurred while saving configuration", 
												xcpt);
									}
								finally
									{
										// Runs whether saving succeeded or failed, so the glass
										// pane never stays up over the dialog.
										progressPane.setVisible(false);
									}
							}
					});
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
							{
								dialogWindow.dispose();
								// A plug-in whose role object is not marked alreadySaved is
								// destroyed on Cancel. A failed destroy is only logged, because
								// the dialog is already disposed.
								if (!uiObject.alreadySaved)
									{
										try
											{
												_gsm.destroyPlugin(pluginHandle);
											}
										catch (RemoteException xcpt)
											{
												log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin", 
													xcpt);
											}
									}
							}
					});
				
				JPanel buttonPanel = new JPanel();
				buttonPanel.add(okButton);
				buttonPanel.add(cancelButton);
				// The help link points to the scripting manual resource on this class's classpath.
				HelpLink helpLink = new HelpLink(
																"JavaScript help", dialogWindow, (ImageIcon)null, 
							this.getClass().getResource("/com/briberia/icontrol/gsm/server/core/js/GSMScriptingManual.html"), 
							"SNMP manager plugin");

				buttonPanel.add(helpLink);
				buttonPanel.add(CheckJavaScriptSyntax.buildCheckJS());
				// The syntax check button works on the text area registered through this static
				// setter, which here is this dialog's script editor.
				CheckJavaScriptSyntax.setTextArea(script);
				
				/* package the thing */
				JButton packageButton = new JButton(new AbstractAction("Package...")
					{
						// Writes a Java source file that embeds the current script as a constant.
						// Nothing is written until the plug-in name is non-blank.
						public void actionPerformed(ActionEvent e)
							{
								String name = nameField.getText();
								if ((name == null) || (name.trim().length() == 0))
									{
										JOptionPane.showMessageDialog(dialogWindow, 
											"Please enter a name for the plug-in and try again.", 
												"Plug-in Name Required", 
													JOptionPane.ERROR_MESSAGE);
										return;
									}
								JFileChooser fc = new JFileChooser();
								fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
								int result;
								File file;
								// Loops until the user picks a directory where writing is allowed.
								// A new file name ends the loop straight away. For an existing
								// file, Yes overwrites it, No reopens the chooser, and Cancel or
								// closing the prompt aborts.
								do
									{
										if (fc.showSaveDialog(dialogWindow) == JFileChooser.CANCEL_OPTION)
											{
												return;
											}
										File directory = fc.getSelectedFile();
										// For the name Disk the file is DiskPlugin.java in the
										// chosen directory. It declares class DiskPlugin extending
										// BasePlugin, with PLUGIN_NAME set to Disk.
										file = new File(directory, name + "Plugin.java");
										result = JOptionPane.YES_OPTION;
										if (file.exists())
											{
												result = JOptionPane.showConfirmDialog(dialogWindow, 
													"A file with the same name already exists." + 
													"Do you want to replace it?", "Confirmation", 
														JOptionPane.YES_NO_CANCEL_OPTION);
												if ((result == JOptionPane.CANCEL_OPTION) || (result == JOptionPane.CLOSED_OPTION))
													{
														return;
													}
											}
									}
								// "No" lets the user pick another directory
								while (result == JOptionPane.NO_OPTION);
								// The generated class compiles SCRIPT once into a static Function
								// through compileScript and returns it from getFunction. The
								// script text is escaped so it stays inside a Java string literal.
								String source = "/*\n" + " * Generated by GSM SNMP SDK on " 
									+ new Date() + "\n" + " * as " + file + "\n" + " */\n" 
									+ "package com.briberia.icontrol.gsm.server.plugins.providers.snmp;\n" 
									+ "\n" + "import org.mozilla.javascript.Function;\n" + "\n" 
									+ "\n" + "public class " + name + "Plugin extends BasePlugin {\n" 
									+ "\n" + "   public static final String PLUGIN_NAME = \"" 
									+ name + "\";\n" + "\n" 
									+ "   public static final String SCRIPT =\n" + "      \"" 
									+ escape(script.getText()) + "\";\n" + "\n" + "\n" 
									+ "   static Function function = compileScript(SCRIPT, " 
									+ "PLUGIN_NAME);\n" + "\n" + "\n" 
									+ "   protected Function getFunction() {\n" 
									+ "      return function;\n" + "   }\n" + "}\n";
								try
									{
										// Write failures are only logged, and the user gets no
										// message.
										FileWriter fw = new FileWriter(file);
										fw.write(source);
										fw.flush();
										fw.close();
									}
								catch (IOException xcpt)
									{
										log.error("getJDialog.<AbstractAction>.actionPerformed", xcpt);
									}
							}

						// Turns text into the body of a Java string literal. Backslashes are
						// doubled first, so the backslashes added later for tabs, quotes and
						// newlines are not doubled again. Each newline closes the literal and
						// continues it with plus on the next line. For example, x="a" on one line
						// and y on the next becomes x=\"a\"\n" + then a newline and the indented
						// continuation "y.
						public String escape(String in)
							{
								return in.replaceAll("\\\\", 
									"\\\\\\\\").replaceAll("\t", 
										"\\\\t").replaceAll("\"", 
											"\\\\\"").replaceAll("\n", 
												"\\\\n\" +\n      \"");
							}
					});
				buttonPanel.add(packageButton);
				
				// Steps back to column 0 after the last field row and spans both columns, so the
				// button row sits under the labels and fields.
				gc.gridx--;
				gc.gridy++;
				gc.gridwidth = 2;
				editPanel.add(buttonPanel, gc);
				
				JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
					browsingPanel, editPanel);
				
				// The left side holds the tree and MIB details and the right side holds the
				// editor. One-touch arrows let either side be collapsed.
				splitPane.setOneTouchExpandable(true);
				dialogWindow.getContentPane().add(splitPane);
				dialogWindow.pack();
				return dialogWindow;
			}
		
		private void loadMIBs(MibTree tree, PluginUIRoleObject uiObject)
			{
			}		
		
		/**
		 * Draws each tree row with the NodeData's own text, tooltip, font and icons. The expanded
		 * or collapsed icon is chosen from the row's state.
		 */
		public class MIBTreeCellRenderer extends JLabel implements TreeCellRenderer
			{
				public Component getTreeCellRendererComponent(JTree tree, Object value, 
					boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
					{
						// Assumes every tree node is a NodeData, as MibTree builds them. Any other
						// node type would throw ClassCastException.
						NodeData nodedata = (NodeData) value;
						String s = nodedata.toString();
						this.setText(s);
						this.setToolTipText(s);
						if (expanded)
							{
								setIcon(nodedata.getExpandedIcon());
							}
						else
							{
								setIcon(nodedata.getCollapsedIcon());
							}
						this.setFont(nodedata.getFont());
						// A JLabel is not opaque by default, so without this the selection
						// background set below would not be painted.
						setOpaque(true);
						if (selected)
							{
								this.setBackground(UIManager.getColor("Tree.selectionBackground"));
								this.setForeground(UIManager.getColor("Tree.selectionForeground"));
							}
						else
							{
								this.setBackground(tree.getBackground());
								this.setForeground(tree.getForeground());
							}
						// The same label instance is returned for every row and fully reconfigured
						// on each call. This is why both the selected and unselected branches set
						// the colours.
						return this;
					}
			}
	}
