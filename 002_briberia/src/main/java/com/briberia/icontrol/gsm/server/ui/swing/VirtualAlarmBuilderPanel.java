/*
 * Builds a Swing editor for one virtual-alarm plugin on a GSM server: alarm trees sit above, and a
 * table of chosen sub-alarms, the name and path fields, the logic radio buttons and the OK, Apply
 * and Cancel buttons sit below. A constructor stores the server, plugin handle and flags, then an
 * init method reads the plugin's current configuration and descriptor and builds every component
 * from them. Tree selections pass through addAlarmDescriptor, which activates each alarm on the
 * server before adding it to the decomposition table. Apply and OK rebuild a new configuration
 * from the widgets and store it on the server. Remote calls made on the event thread go through
 * foxtrot Worker.post, so the UI keeps repainting while the caller waits for the result.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class VirtualAlarmBuilderPanel extends JPanel implements PropertyChangeListener
{
    private static final long serialVersionUID = -4354417396033037124L;
    private static final Logger log = Logger.getLogger(VirtualAlarmBuilderPanel.class);

    /**
     * Read once when the class loads. Only the value "passthrough", in any letter case, changes
     * the contribution level that addAlarmDescriptor passes to the table; any other value,
     * including the default, leaves the other level.
     */
    private static final String DEFAULT_VIRTUAL_ALARM_CONTRIBUTION = System.getProperty("icontrol.gsm.virtualAlarm.defaultContribution", "faults_only");

    public static final boolean SUPPORT_TEMPLATES = false;

    /**
     * These three values are written into the configuration by apply, and init compares the stored
     * text logic against the same literal strings to pick the matching radio button.
     */
    public static final String TEXT_LOGIC_NONE        = "null";
    public static final String TEXT_LOGIC_CONCATENATE = "concatenate";
    public static final String TEXT_LOGIC_ERRORS      = "errors";

    private PluginHandle pluginHandle = null;
    protected GSMServer gsm = null;
    /**
     * True when the plugin already existed before this editor opened. cancelAction uses it to
     * decide whether a never-stored plugin must be destroyed on the server.
     */
    private final boolean alreadySaved;

    /**
     * Metadata for the virtual alarm. It starts from the stored configuration, is replaced when
     * the metadata dialog is confirmed, and is filled with defaults by apply when still null.
     */
    protected MetaDataValues metaData = null;

    /**
     * Server-side descriptor of this virtual alarm. It is fetched in init and fetched again after
     * each successful store; apply uses its device URI and class when it builds default metadata.
     */
    protected AlarmDescriptor alarmDescriptor = null;

    protected Dialog dialog = null;

    /**
     * The AlarmTree that the select, new, use-path and clean actions cast to and act on. In
     * multi-server mode a "treeChange" event replaces it while treePane stays the same.
     */
    protected JComponent currentTreePane = null;

    /**
     * The component actually placed in the layout: either the single AlarmTree itself or the
     * multi-server panel that holds several trees.
     */
    protected JComponent treePane = null;

    protected final JRadioButton orRadioButton         = new JRadioButton("Virtual alarm status is worst status among selected alarms (OR)");
    protected final JRadioButton andRadioButton        = new JRadioButton("Virtual alarm status is best status among selected alarms (AND)");
    protected final JRadioButton xorRadioButton        = new JRadioButton("Virtual alarm status is critical if selected alarms differ (XOR)");

    protected final JRadioButton ignoreRadioButton      = new JRadioButton("Ignore texts");
    protected final JRadioButton concatenateRadioButton = new JRadioButton("Concatenate texts");
    protected final JRadioButton listErrorsRadioButton  = new JRadioButton("List errors");

    protected final ButtonGroup statusLogicButtonGroup = new ButtonGroup();
    protected final ButtonGroup textLogicButtonGroup   = new ButtonGroup();

    protected VirtualAlarmDecomposition selectionTable;

    protected final JButton okButton = new JButton("OK");
    protected final JButton applyButton = new JButton("Apply");

    protected final JTextField nameField = new JTextField("");

    protected final JTextField pathField = new JTextField("");

    protected JCheckBox pickCheck;

    protected JCheckBox noLogCheck;

    protected JCheckBox createVirtualAlarmCheck;

    protected JCheckBox subAlarmShowLiveStatuses;

    protected final JCheckBox templateCheckBox = new JCheckBox("Make this a template");

    protected final JLabel templateNameLabel = new JLabel("Template name:");

    protected final JTextField templateNameField = new JTextField("");

    /**
     * Becomes true as soon as apply starts, even when the user then declines to proceed with an
     * empty selection.
     */
    protected boolean updateApplied = false;

    /**
     * Set only after the server has accepted a configuration, so Cancel will not destroy a new
     * plugin once Apply or OK has stored it.
     */
    private boolean configurationStored = false;

    protected boolean forIncident = false;
    protected boolean noLog = false;

    /**
     * Constructor used for editing a virtual alarm plugin.
     *
     * @param pluginHandle the plugin handle for the virtual alarm
     */
    public VirtualAlarmBuilderPanel(Dialog dialog, GSMServer gsm, PluginHandle pluginHandle, boolean alreadySaved)
    {
        this(dialog, gsm, pluginHandle, alreadySaved, false);
    }

    /**
     * Constructor used for editing a virtual alarm plugin, possibly as an incident template.
     *
     * @param pluginHandle the plugin handle for the virtual alarm
     */
    public VirtualAlarmBuilderPanel(Dialog dialog, GSMServer gsm, PluginHandle pluginHandle, boolean alreadySaved, boolean forIncident)
    {
        this(dialog, gsm, pluginHandle, alreadySaved, forIncident, false);
    }

    /**
     * Constructor used for editing a virtual alarm plugin, possibly as an incident template.
     *
     * @param pluginHandle the plugin handle for the virtual alarm
     */
    public VirtualAlarmBuilderPanel(Dialog dialog, GSMServer gsm, PluginHandle pluginHandle, boolean alreadySaved, boolean forIncident, boolean noLog)
    {
        // Must run on the Swing event thread, because initMulti builds components and getConfig
        // posts a foxtrot task, which only works from that thread.
        assert EventQueue.isDispatchThread();

        this.pluginHandle   = pluginHandle;
        this.gsm            = gsm;
        this.alreadySaved   = alreadySaved;
        this.dialog         = dialog;
        this.forIncident    = forIncident;
        this.noLog          = noLog;

        // Resetting the discovery file path happens before getInstance, so the discovery instance
        // handed to initMulti is obtained after the reset.
        if (System.getProperty("icontrol.client.multiunicastlist") != null)
            GSMDiscovery.setFilePath(null);

        initMulti(GSMDiscovery.getInstance());
    }

    /**
     * Constructor used for editing a new or existing virtual alarm plugin instance.
     *
     * @param dialog the owning dialog that this panel belongs
     * @param alreadySaved already been saved or not
     * @param forIncident is this virtual alarm being used as an incident template
     */
    public VirtualAlarmBuilderPanel(Dialog dialog, boolean alreadySaved, boolean forIncident) throws RemoteException
    {
        // Records only the dialog and flags and builds no components. gsm and the plugin handle
        // are not set here, so the UI exists only after initSimple or initMulti is called.
        assert EventQueue.isDispatchThread();

        this.alreadySaved = alreadySaved;
        this.dialog       = dialog;
        this.forIncident  = forIncident;
    }

    /**
     * Initialize the panel with a single alarm tree on the GSM server.
     *
     * @throws RemoteException
     */
    public void initSimple() throws RemoteException
    {
        assert EventQueue.isDispatchThread();

        // In single-server mode the one tree is both the laid-out pane and the tree the actions
        // use.
        currentTreePane = new AlarmTree(gsm);
        treePane = currentTreePane;
        init();
    }

    /**
     * Initialize the panel with a tree panel over all GSM servers known to discovery.
     *
     * @param discovery the GSMDiscovery engine
     */
    public void initMulti(GSMDiscovery discovery)
    {
        treePane = new MultiGSMVirtualAlarmTreePanel(discovery);
        // The panel fires "treeChange" when a different server's tree becomes current, and
        // propertyChange then retargets currentTreePane.
        treePane.addPropertyChangeListener("treeChange", this);
        currentTreePane = ((MultiGSMVirtualAlarmTreePanel)treePane).getCurrentAlarmTree();
        init();
    }

    /**
     * Handles two event sources. "treeChange" from the multi-server panel swaps the tree that
     * actions read selections from, and "tableChange" from the decomposition table marks the form
     * dirty.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("treeChange"))
        {
            currentTreePane = (JComponent)evt.getNewValue();
        }
        else if (evt.getPropertyName().equals("tableChange"))
        {
            setDirty(true);
        }
    }

    public boolean isNewInstance()
    {
        return !alreadySaved;
    }

    /**
     * The argument only gates Apply; OK depends on the name alone. For example, a name of three
     * spaces trims to length 0, so both buttons are disabled whatever dirtyState is. A non-blank
     * name with dirtyState false enables OK but not Apply.
     */
    public void setDirty(boolean dirtyState)
    {
        boolean dataValid = nameField.getText().trim().length() > 0;

        //--- Indicate status of the text contents of the main panel.
        okButton.setEnabled(dataValid);
        applyButton.setEnabled(dirtyState && dataValid);
    }

    /**
     * Called from the end of init when the alarm is an incident template. It replaces the path set
     * from the configuration with the form IncidentHelper builds, and it locks the name of a saved
     * plugin.
     */
    protected void configureForIncidentTemplate(VirtualAlarmPluginUIFactory.Config config)
    {
        //--- Configure the path correctly.
        pathField.setText(IncidentHelper.buildBasicPathString(config.path));

        //--- The name is only editable for a new instance of a virtual alarm.
        nameField.setEnabled(isNewInstance());

        if (selectionTable != null)
        {
            selectionTable.setContributionColumnAccessibility(true);
        }
    }

    /**
     * Fetches the whole configuration (null key) through Worker.post so the event thread keeps
     * pumping while the server answers. On any failure it logs and returns an empty Config, so
     * init still builds a form, just without the stored values.
     */
    protected VirtualAlarmPluginUIFactory.Config getConfig()
    {
        assert EventQueue.isDispatchThread();

        VirtualAlarmPluginUIFactory.Config config;

        try
        {
            config = (VirtualAlarmPluginUIFactory.Config) Worker.post(new Task()
            {
                public Object run() throws RemoteException
                {
                    return gsm.getPluginConfiguration(pluginHandle, null);
                }
            });
        }
        catch (Exception xcpt)
        {
            log.error("init", xcpt);
            config = new VirtualAlarmPluginUIFactory.Config();
        }
        return config;
    }

    /**
     * Works on any thread. On the event thread it goes through Worker.post, and elsewhere it calls
     * the server directly, as it does from inside apply's worker task. Returns null when the call
     * fails.
     */
    protected AlarmDescriptor getAlarmDescriptor()
    {
        AlarmDescriptor desc = null;
        try
        {
            final String key = "descriptor";
            if (EventQueue.isDispatchThread())
            {
                desc = (AlarmDescriptor) Worker.post(new Task()
                {
                    public Object run() throws RemoteException
                    {
                        return gsm.getPluginConfiguration(pluginHandle, key);
                    }
                });
               }
            else
            {
               desc = (AlarmDescriptor) gsm.getPluginConfiguration(pluginHandle, "descriptor");
            }
        }
        catch (Exception xcpt)
        {
            log.error("Error getting alarm descriptor", xcpt);
        }

        return desc;
    }

    protected void metaDataButtonAction(ActionEvent e)
    {
        // The dialog is seeded with the current metadata and descriptor. A return value of 1 from
        // showWindow is the only case that takes the edited metadata and marks the form dirty.
        DeviceMetaDataPanel newVirtualAlarmMetaDataPanel = new DeviceMetaDataPanel(SwingUtilities.windowForComponent(this), metaData, alarmDescriptor);
        if (newVirtualAlarmMetaDataPanel.showWindow(this) == 1)
        {
            metaData = newVirtualAlarmMetaDataPanel.getMetaData();
            setDirty(true);
        }
    }

    protected VirtualAlarmDecomposition createVirtualAlarmPanel(VirtualAlarmPluginUIFactory.Config config)
    {
        return new VirtualAlarmDecomposition(gsm, pluginHandle, config);
    }

    /**
     * Marks the form dirty, then removes whatever rows are selected in the decomposition table.
     */
    protected void deselectAction(ActionEvent e)
    {
        setDirty(true);
        selectionTable.removeSelectedRows();
    }

    /**
     * Adds every selected tree node to the table. Descriptors are added as they are. For a folder,
     * the "pick only alarms" checkbox chooses between collecting every alarm beneath it
     * recursively and adding the folder's own descriptor. Duplicates are dropped inside
     * addAlarmDescriptor, and the form is marked dirty even when nothing is selected.
     */
    protected void selectAction(ActionEvent e)
    {
        setDirty(true);
        final TreePath[] paths = ((AlarmTree)currentTreePane).getSelectionPaths();
        if (paths == null) return;

        for (int i = 0; i < paths.length; i++)
        {
            final TreePath path = paths[i];
            // Tree nodes may be wrapped in DefaultMutableTreeNode, so the user object is unwrapped
            // before the type checks.
            Object thingee = path.getLastPathComponent();
            if (thingee instanceof DefaultMutableTreeNode)
            {
                thingee = ((DefaultMutableTreeNode)thingee).getUserObject();
            }

            if (thingee instanceof AlarmDescriptor)
            {
                addAlarmDescriptor((AlarmDescriptor)thingee);
            }
            else
            {
                if (thingee instanceof AlarmFolder)
                {
                   if (pickCheck.isSelected())
                   {
                      // Pick all alarms
                      List<AlarmDescriptor> list = new ArrayList<AlarmDescriptor>();
                      visitAllAlarmsNodesFromFolder((AlarmFolder) thingee, list);
                      for (AlarmDescriptor object : list)
                      {
                         addAlarmDescriptor(object);
                      }
                   }
                   else
                   {
                     // Pick the folder alarm descriptor
                     addAlarmDescriptor(AlarmHelper.getFolderAlarmDescriptor((AlarmFolder)thingee));
                   }
                }
            }
        }
    }

    protected void newAction(ActionEvent e)
    {
        // Hands the tree's selected descriptor to the table, which creates a custom sub-alarm row
        // from it.
        selectionTable.addCustomAlarm(((AlarmTree)currentTreePane).getSelectedAlarmDescriptor());
    }

    /**
     * Only the first selected folder sets the path; the loop returns after it. Selected alarms are
     * ignored, and a selection with no folder changes nothing.
     */
    protected void useSelectedPathAction(ActionEvent e)
    {
        TreePath[] paths = ((AlarmTree)currentTreePane).getSelectionPaths();
        if (paths == null) return;

        for (int i = 0; i < paths.length; i++)
        {
            TreePath path = paths[i];
            Object thingee = path.getLastPathComponent();
            if (thingee instanceof DefaultMutableTreeNode)
            {
                thingee = ((DefaultMutableTreeNode)thingee).getUserObject();
            }

            if (thingee instanceof AlarmFolder)
            {
                // pathToStringFolder drops the first path element and returns null for a folder
                // whose path has one element or fewer.
                pathField.setText(
                    pathToStringFolder(((AlarmFolder)thingee).getPath()));
                setDirty(true);
                return;
            }
        }
    }

    protected ApplyActionListener getApplyActionListener()
    {
        return new ApplyActionListener();
    }

    /**
     * Called from the table's selection listener so that picking a row expands the matching alarm
     * in the current tree.
     */
    protected void selectAlarmInTree(AlarmDescriptor ad)
    {
        ((AlarmTree)currentTreePane).expandPath(ad);
    }

    protected void cancelAction(ActionEvent e)
    {
        // The dialog is closed before the server call, so a failing destroy only logs and does not
        // keep the window open.
        dialog.dispose();
        // A new plugin is kept once Apply has stored a configuration for it.
        if (!alreadySaved && !configurationStored)
        {
            try
            {
                gsm.destroyPlugin(pluginHandle);
            }
            catch (RemoteException xcpt)
            {
                log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin", xcpt);
            }
        }
   }

    protected void init()
    {
        assert EventQueue.isDispatchThread();

        // The configuration and descriptor are fetched first because almost every widget below is
        // seeded from them.
        final VirtualAlarmPluginUIFactory.Config config = getConfig();

        alarmDescriptor = getAlarmDescriptor();

        //--- Store meta-data if we have any.
        metaData = config.metaDataValues;

        GridBagConstraints gc = new GridBagConstraints();

        selectionTable = createVirtualAlarmPanel(config);
        // Edits inside the table arrive as "tableChange" events, which propertyChange turns into
        // setDirty(true).
        selectionTable.addPropertyChangeListener("tableChange", this);
        selectionTable.setContributionColumnAccessibility(true);
        selectionTable.addSelectionListener(
            new VirtualAlarmDecomposition.SelectionListener()
            {
                public void selected(AlarmDescriptor ad)
                {
                    selectAlarmInTree(ad);
                }
            });
        selectionTable.makeEditable();

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridBagLayout());

        // Status logic handling.
        statusLogicButtonGroup.add(andRadioButton);
        statusLogicButtonGroup.add(orRadioButton);
        statusLogicButtonGroup.add(xorRadioButton);

        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.BOTH;

        JPanel statusLogicPanel = new JPanel();
        statusLogicPanel.setLayout(new BoxLayout(statusLogicPanel, BoxLayout.Y_AXIS));
        statusLogicPanel.setBorder(BorderFactory.createTitledBorder("Status logic"));
        statusLogicPanel.add(andRadioButton);
        statusLogicPanel.add(orRadioButton);
        statusLogicPanel.add(xorRadioButton);
        topPanel.add(statusLogicPanel, gc);
        // ButtonGroup.setSelected does nothing when its flag is false, so only the button matching
        // the stored logic becomes selected. With no match, none is selected and apply then writes
        // "XOR".
        statusLogicButtonGroup.setSelected(orRadioButton.getModel(), "OR".equals(config.statusLogic));
        statusLogicButtonGroup.setSelected(andRadioButton.getModel(), "AND".equals(config.statusLogic));
        statusLogicButtonGroup.setSelected(xorRadioButton.getModel(), "XOR".equals(config.statusLogic));

        // Text logic handling.
        textLogicButtonGroup.add(ignoreRadioButton);
        textLogicButtonGroup.add(concatenateRadioButton);
        textLogicButtonGroup.add(listErrorsRadioButton);
        gc.gridx ++;

        JPanel textLogicPanel = new JPanel();
        textLogicPanel.setLayout(new BoxLayout(textLogicPanel, BoxLayout.Y_AXIS));
        textLogicPanel.setBorder(BorderFactory.createTitledBorder("Text logic"));
        textLogicPanel.add(ignoreRadioButton);
        textLogicPanel.add(concatenateRadioButton);
        textLogicPanel.add(listErrorsRadioButton);
        topPanel.add(textLogicPanel, gc);
        // As with status logic, an unmatched or missing stored value leaves no text button
        // selected, and apply then falls back to concatenate.
        textLogicButtonGroup.setSelected(ignoreRadioButton.getModel(), "null".equals(config.textLogic));
        textLogicButtonGroup.setSelected(concatenateRadioButton.getModel(), "concatenate".equals(config.textLogic));
        textLogicButtonGroup.setSelected(listErrorsRadioButton.getModel(), "errors".equals(config.textLogic));
        // Path handling.
        pathField.setText(AlarmImpl.pathToString(config.path));
        // Sub-alarm handling.
        JPanel subAlarmPanel = new JPanel();
        subAlarmPanel.setLayout(new GridBagLayout());
        gc.gridy ++;
        // Moves back to column 0 so the tree pane, spanning every remaining column, takes the
        // whole width of the row below the two logic panels.
        gc.gridx -= 1;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        topPanel.add(treePane, gc);
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        // Bottom panel.
        final JButton cancelButton = new JButton("Cancel");
        // Name handling.
        nameField.setText(config.name);
        final JButton deselectButton = new JButton(new ArrowIcon(1));
        deselectButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                deselectAction(e);
            }
        });
        final JButton selectButton = new JButton(new ArrowIcon(5));
        selectButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectAction(e);
            }
        });
        // This replaces the GridBagLayout set a few lines above before any child is added, so the
        // sub-alarm controls are laid out left to right in a flow with 30-pixel gaps.
        subAlarmPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 30, 5));

        // Setup the "new" button.  This is for external virtual alarms.
        JButton newButton = new JButton("Add sub-alarm by URI...");
        newButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                newAction(e);
            }
        });

        // Setup the "use path" button.  This is to use a folder to extend the "path".
        JButton pathButton = new JButton("Use selected folder as path");
        pathButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                useSelectedPathAction(e);
            }
        });

        // Show virtual alarm meta-data.
        JButton metaDataButton = new JButton("Edit metadata");
        metaDataButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                metaDataButtonAction(e);
            }
        });

        subAlarmShowLiveStatuses = new JCheckBox("Show live statuses");
        subAlarmShowLiveStatuses.setSelected(false);
        try
        {
            selectionTable.setSubAlarmStatusUpdateState(subAlarmShowLiveStatuses.isSelected());
        }
        catch (NoSuchMethodError xcpt)
        {
            // Ignored when the decomposition does not provide this method.
        }
        // Toggles live status updates on the table's tree view through the shared AlarmRenderer,
        // using the aggregator as the status source; unchecking stops them for that view.
        subAlarmShowLiveStatuses.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (((JCheckBox)e.getSource()).isSelected())
                {
                    AlarmRenderer.getInstance().activateStatusUpdates(selectionTable.getCustomJxTreeTable(), GSMAggregator.getInstance());
                }
                else
                {
                    AlarmRenderer.getInstance().disableStatusUpdates(selectionTable.getCustomJxTreeTable());
                }
            }
        });

        JPanel panel1 = new JPanel();
        panel1.add(newButton);
        panel1.add(pathButton);
        subAlarmPanel.add(panel1);

        JPanel panel2 = new JPanel();
        panel2.setLayout(new GridBagLayout());
        GridBagConstraints gc2 = new GridBagConstraints();
        gc2.gridx = 0;
        gc2.gridy = 0;
        gc2.anchor = GridBagConstraints.CENTER;
        panel2.add(deselectButton, gc2);
        gc2.gridy = 1;
        panel2.add(selectButton, gc2);
        subAlarmPanel.add(panel2);
        pickCheck = new JCheckBox("Pick only alarms from selected folders");
        // Checked by default, so selecting a folder expands to all alarms found beneath it rather
        // than adding the folder's own descriptor.
        pickCheck.setSelected(true);
        subAlarmPanel.add(pickCheck);
        subAlarmPanel.add(subAlarmShowLiveStatuses);

        noLogCheck = new JCheckBox("Not logged");

        // The stored configuration replaces whatever noLog value the constructor received; from
        // here on only the checkbox changes it.
        noLog = config.noLog;
        noLogCheck.setSelected(noLog);
        noLogCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Changing this checkbox does not mark the form dirty, unlike the name, path and
                // logic controls.
                noLog = ((JCheckBox)e.getSource()).isSelected();
            }
        });

        gc.gridy ++;
        gc.fill = GridBagConstraints.BOTH;
        bottomPanel.add(subAlarmPanel, gc);

        // Current selection table.
        gc.gridy ++;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 0.2f;
        bottomPanel.add(selectionTable, gc);
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        //
        deselectButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        selectButton.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        gc.gridy ++;
        bottomPanel.add(Box.createVerticalStrut(15), gc);

        // Virtual alarm name and description.
        gc.gridwidth = 1;
        gc.gridy ++;
        gc.anchor = GridBagConstraints.EAST;
        bottomPanel.add(new JLabel("Name: "), gc);
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridx ++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        bottomPanel.add(nameField, gc);
        //
        gc.fill = GridBagConstraints.NONE;
        gc.gridy ++;
        gc.gridx --;
        gc.anchor = GridBagConstraints.EAST;
        bottomPanel.add(new JLabel("Path: "), gc);
        gc.anchor = GridBagConstraints.CENTER;
        gc.gridx ++;
        gc.fill = GridBagConstraints.HORIZONTAL;
        bottomPanel.add(pathField, gc);
        //
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = 2;
        gc.gridx --;
        gc.gridy ++;

        createVirtualAlarmCheck = new JCheckBox("This virtual alarm is an incident template");

        JPanel bottomPanel2 = new JPanel();
        bottomPanel2.setLayout(new FlowLayout());
        bottomPanel2.add(createVirtualAlarmCheck);
        bottomPanel2.add(noLogCheck);
        bottomPanel2.add(metaDataButton);
        bottomPanel.add(bottomPanel2, gc);

        createVirtualAlarmCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Toggling the incident-template box changes the flag that apply writes into the
                // configuration.
                VirtualAlarmBuilderPanel.this.forIncident = ((JCheckBox)e.getSource()).isSelected();
                setDirty(true);
            }
        });

        gc.anchor = GridBagConstraints.CENTER;
        //
        templateNameLabel.setEnabled(false);
        templateNameField.setEnabled(false);
        //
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
                setDirty(true);
            }
        });
        // One listener for all six radio buttons; each selection change marks the form dirty.
        // Deselecting the previous button can fire it a second time.
        class RadioButtonHandler implements ItemListener
        {
            public void itemStateChanged(ItemEvent event)
            {
                setDirty(true);
            }
        }
        RadioButtonHandler handler = new RadioButtonHandler();
        ignoreRadioButton.addItemListener(handler);
        concatenateRadioButton.addItemListener(handler);
        listErrorsRadioButton.addItemListener(handler);
        //
        orRadioButton.addItemListener(handler);
        andRadioButton.addItemListener(handler);
        xorRadioButton.addItemListener(handler);
        //
        pathField.getDocument().addDocumentListener(new DocumentListener()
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
                setDirty(true);
            }
        });
        // Apply and OK share one listener instance, so both run the same apply logic.
        final ApplyActionListener applyAction = getApplyActionListener();
        applyButton.addActionListener(applyAction);
        // A new plugin starts dirty so Apply is available at once. An existing plugin starts
        // clean, with only OK enabled if it has a name.
        setDirty(isNewInstance());
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The dialog closes only when apply returns true, so answering No to the
                    // empty-selection warning keeps it open. Validation messages from
                    // IllegalArgumentException are shown to the user, and other failures are only
                    // logged.
                    if (applyAction.apply())
                    {
                        dialog.dispose();
                    }
                }
                catch (IllegalArgumentException xcpt)
                {
                    JOptionPane.showMessageDialog(getTopLevelAncestor(), xcpt.getMessage());
                }
                catch (Exception xcpt)
                {
                    log.error("getJDialog.okButtonAction - applying configuration", xcpt);
                }
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelAction(e);
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        gc.gridx --;
        gc.gridy ++;
        gc.gridwidth = 2;
        bottomPanel.add(buttonPanel, gc);

        // The continuous-layout split lets the user trade height between the trees on top and the
        // selection table and form below.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, topPanel, bottomPanel);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(split);

        // A true value from the constructor wins. Otherwise the stored configuration decides, so
        // reopening a saved incident template keeps it one.
        if (!forIncident)
        {
            // This handles the case where we are editing an existing incident template.
            forIncident = config.forIncident;
        }

        if (forIncident)
        {
            configureForIncidentTemplate(config);
            // Once the alarm is an incident template, the checkbox is disabled so the user cannot
            // turn it off. Setting its selection afterwards does not fire its action listener, so
            // the form is not marked dirty.
            createVirtualAlarmCheck.setEnabled(!forIncident);
        }
        createVirtualAlarmCheck.setSelected(forIncident);

        // Debug aid enabled by a system property: it appends a box that lists the raw loaded
        // configuration and the panel's resulting flags under the split pane.
        if (Boolean.getBoolean("icontrol.gsm.debug.showVirtualAlarmConfig"))
        {
            Box panel = Box.createVerticalBox();
            VirtualAlarmPluginUIFactory.Config cfg = config;
            panel.add(new JLabel("cfg.name: " + cfg.name));
            panel.add(new JLabel("cfg.statusLogic: " + cfg.statusLogic));
            panel.add(new JLabel("cfg.textLogic: " + cfg.textLogic));
            panel.add(new JLabel("cfg.subAlarms: " + cfg.subAlarms));
            panel.add(new JLabel("cfg.createTemplate: " + cfg.createTemplate));
            panel.add(new JLabel("cfg.templateName: " + cfg.templateName));
            panel.add(new JLabel("cfg.path: " + AlarmImpl.pathToString(cfg.path)));
            panel.add(new JLabel("cfg.noLog: " + cfg.noLog));
            panel.add(new JLabel("cfg.forIncident: " + cfg.forIncident));

            panel.add(new JLabel("metaData: " + metaData));
            panel.add(new JLabel("forIncident: " + forIncident));
            panel.add(new JLabel("noLog: " + noLog));
            add(panel);
        }
    }

    /**
     * Shared by the Apply and OK buttons. actionPerformed clears the dirty state only after a
     * successful store, while OK calls apply directly and closes the dialog instead.
     */
    public class ApplyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                if (apply())
                    setDirty(false);
            }
            catch (IllegalArgumentException xcpt)
            {
                JOptionPane.showMessageDialog(getTopLevelAncestor(), xcpt.getMessage());
            }
            catch (Exception xcpt)
            {
                log.error("getJDialog.ApplyActionListener.actionPerformed - applying configuration", xcpt);
            }
       }

        /**
         * Builds a fresh configuration entirely from the current widgets and panel fields, stores
         * it on the server, and returns whether the user chose to proceed. A server failure
         * propagates as an exception and leaves configurationStored unchanged.
         */
        public boolean apply() throws Exception
        {
            updateApplied = true;

            final VirtualAlarmPluginUIFactory.Config newConfig = new VirtualAlarmPluginUIFactory.Config();

            //--- Store the meta-data in the configuration.
            if (metaData == null)
            {
                metaData = new MetaDataValues(
                        new Long(System.currentTimeMillis()),
                        alarmDescriptor == null || alarmDescriptor.getDeviceURI() == null ? "" : alarmDescriptor.getDeviceURI().toString(),
                        alarmDescriptor == null ? "" : alarmDescriptor.getDeviceClass(),
                        "", "", "", "", "",
                        null, "", null);
            }
            newConfig.metaDataValues = metaData;

            // Only OR and AND are tested explicitly; any other state, including no selection,
            // falls through to "XOR".
            newConfig.statusLogic = (
                (statusLogicButtonGroup.getSelection() == orRadioButton.getModel()) ?
                "OR" :
                    (
                    (statusLogicButtonGroup.getSelection() == andRadioButton.getModel()) ?
                    "AND" :
                    "XOR"
                    )
                );

            Object textChoice = textLogicButtonGroup.getSelection();
            if (textChoice == ignoreRadioButton.getModel())
            {
                newConfig.textLogic = VirtualAlarmBuilderPanel.TEXT_LOGIC_NONE;
            }
            else if (textChoice == listErrorsRadioButton.getModel())
            {
                newConfig.textLogic = VirtualAlarmBuilderPanel.TEXT_LOGIC_ERRORS;
            }
            else
            {
                newConfig.textLogic = VirtualAlarmBuilderPanel.TEXT_LOGIC_CONCATENATE;
            }

            newConfig.createTemplate = false;
            newConfig.templateName = null;
            newConfig.name = nameField.getText();
            // The path text is converted with AlarmImpl.stringToPath, while the use-path button
            // fills the field with pathToStringFolder's slash-joined form.
            newConfig.path = AlarmImpl.stringToPath(pathField.getText());
            newConfig.subAlarms = selectionTable.getSubAlarms();


            newConfig.forIncident = forIncident;
            newConfig.noLog       = noLog;

            boolean proceed = true;
            if (newConfig.subAlarms.size() <= 0)
            {
                // showConfirmDialog returns 0 for Yes, so only an explicit Yes stores a
                // configuration with no sub-alarms; No or closing the dialog returns false with
                // nothing sent.
                proceed = (0 == JOptionPane.showConfirmDialog(
                    getTopLevelAncestor(),
                    "You have not selected any alarms.  Proceed anyway?",
                    "Warning",
                    JOptionPane.YES_NO_OPTION));
            }

            if (proceed)
            {
                // Runs off the event thread. getAlarmDescriptor therefore calls the server
                // directly there, which refreshes the descriptor used for later default metadata.
                Worker.post(new Task()
                {
                    public Object run() throws RemoteException
                    {
                        gsm.setPluginConfiguration(pluginHandle, null, newConfig);
                        alarmDescriptor = getAlarmDescriptor();

                        return null;
                    }
                });
                configurationStored = true;
            }
            return proceed;
        }
    }

    public boolean isUpdateApplied()
    {
        return updateApplied;
    }

    /**
     * Joins every element after the first with '/'. For example, {"root", "site", "rack"} gives
     * "site/rack". A null path or one with at most one element gives null.
     */
    public final static String pathToStringFolder(String[] path)
    {
        if ((path == null) || (path.length <= 1))
        {
            return null;
        }
        final StringBuffer buffer = new StringBuffer(path[1]);

        for (int i = 2; i < path.length; i++)
        {
            buffer.append('/').append(path[i]);
        }

        return buffer.toString();
    }

    /**
     * Clean up internal structures.
     * This method is used to remove excessive references to objects within this class.
     */
    public void clean()
    {
        // Releases the current tree's internal references through its own clean method; in
        // multi-server mode that is only the tree currently shown.
        if (currentTreePane != null)
        {
            ((AlarmTree)currentTreePane).clean();
        }
    }

    /**
     * Adds each descriptor through addAlarmDescriptor, so each one is activated on the server and
     * duplicates already in the table are skipped.
     */
    public void setAlarmDescriptorList(List<AlarmDescriptor> alarmDescriptorList)
    {
        for (AlarmDescriptor desc : alarmDescriptorList)
        {
            addAlarmDescriptor(desc);
        }
    }

    /**
     * Adds one alarm to the table with a contribution level of -6, or -2 when the
     * default-contribution property is "passthrough". The alarm is first activated on the server
     * so the table gets the server's current descriptor.
     */
    protected void addAlarmDescriptor(final AlarmDescriptor origAD)
    {
        byte level = -6;

        // Skip alarm descriptors the table already contains
        if (selectionTable.contains(origAD)) return;

        AlarmDescriptor updatedAD = origAD;
        try
        {
            AlarmProducer.SubscriptionResult res =
                (AlarmProducer.SubscriptionResult) Worker.post(new Task()
                {
                    public Object run() throws RemoteException
                    {
                        return gsm.activateAlarms(
                            null, new AlarmDescriptor[]{origAD}, null);
                    }
                });
            // The single-element array sent to activateAlarms means the first returned status
            // corresponds to origAD. If the call fails, the original descriptor is added
            // unchanged.
            updatedAD = res.currentStatus[0].getDescriptor();
        }
        catch (Exception excep)
        {
            log.warn("init.<selectButton ActionListener>.actionPerformed", excep);
        }

        if (DEFAULT_VIRTUAL_ALARM_CONTRIBUTION.toLowerCase().equals("passthrough"))
            level = -2;
        // Add the picked alarm descriptor to the table
        selectionTable.add(updatedAD, level);
    }

    /**
     * Depth-first walk that appends alarm descriptors to list in child order, with a subfolder's
     * alarms placed before its later siblings. A folder whose children cannot be read contributes
     * nothing, so one server error drops only that branch.
     */
    private void visitAllAlarmsNodesFromFolder(final AlarmFolder folder, List<AlarmDescriptor> list)
    {
      Object[] children = getChildOf(folder);
      if (children != null && children.length > 0)
      {
        for (int i = 0; i < children.length; i++)
        {
          Object object = children[i];
          if (object instanceof AlarmFolder)
          {
             // grab recursively the children of this folder
             visitAllAlarmsNodesFromFolder((AlarmFolder) object, list);
          }

          // if this node is an alarm, then add it to the list
          if (object instanceof AlarmDescriptor)
          {
             // new alarm found, grab it
             list.add((AlarmDescriptor) object);
          }
        }
      }
    }

    /**
     * Returns the server's children of folder, or null if the call fails. On the event thread it
     * goes through Worker.post to keep the UI pumping; elsewhere it calls the server directly.
     */
    private Object[] getChildOf(final AlarmFolder folder)
    {
       Object[] children = null;
       try
       {
          if (javax.swing.SwingUtilities.isEventDispatchThread())
          {
             children = (Object[]) Worker.post(
                new Task()
                {
                   public Object run() throws Exception
                   {
                      return gsm.getChildrenOf(folder);
                   }
                }
             );
          }
          else
          {
             children = gsm.getChildrenOf(folder);
          }
       }
       catch (Exception xcpt)
       {
          log.error("getChildOf - Exception while getting children of "+folder, xcpt);
       }

       return children;
    }
}
