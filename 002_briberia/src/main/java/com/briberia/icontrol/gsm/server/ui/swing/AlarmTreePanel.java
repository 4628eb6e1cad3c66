/*
 * Builds the alarm browser UI around an AlarmTree. The top section holds the tree, a button row
 * for plug-in edit and removal, a filtered view and a status-details toggle, and a URI field that
 * expands the tree to a given alarm. The bottom section lists alarm-provider plug-ins and lets the
 * user create or remove them. Remote GSMServer calls are made through foxtrot Worker.post, which
 * runs them on a worker thread while the event thread keeps pumping events. The plug-in list is
 * refreshed after create and remove and each time the panel is shown, and clean must be called
 * when the panel is discarded.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.client.PluginUIRoleObjectParameterized;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.custom.PluginConfig;
import com.briberia.icontrol.gsm.server.plugins.custom.UserPluginDescriptor;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.ParameterizedPluginDescriptor;
import com.briberia.icontrol.gsm.server.plugins.custom.parameters.PluginParameter;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

public class AlarmTreePanel extends JPanel implements com.briberia.icontrol.gsm.client.AlarmTree
{
  private static final long serialVersionUID = -3551145751484330098L;
  
  private final static Logger log = Logger.getLogger(AlarmTreePanel.class);

  public static final boolean SUPPORT_SCHEDULES = false;

  /**
   * Null when the panel is built straight from a GSMServer; the New... button then wraps gsm in a
   * ServiceItem.
   */
  private final ServiceItem serviceItem;
  private final GSMServer gsm;
  
  
  private AlarmTree tree;
  private FilterAlarmViewer filterViewer;
  private FilterAlarmActionHandler filterTreeActionHandler;
  private DefaultAlarmFilterModelFactory filterTreeFactory;
  private Frame filterViewerWindow;
  private JButton removeButton;
  private JTextField uriTF;
  /**
   * Kept as a field so that updateShowStatusDetails can bring it back in line with the shared
   * renderer setting.
   */
  JCheckBox statusDetailsCheck;
  
  
  /**
   * Package-visible so that AlarmTreeDialog can append its OK and Cancel buttons.
   */
  JPanel topButtons = new JPanel();

  /**
   * Both buttons start disabled and are enabled only by the tree selection listener.
   */
  final JButton removePluginButton = new JButton("Remove plug-in...");
  final JButton editPluginButton = new JButton("Edit plug-in...");

  AlarmTreePanel( GSMServer server ) throws RemoteException
  {
    serviceItem = null;
    gsm = server;
    createPanel();
  }
  
  public AlarmTreePanel( ServiceItem si ) throws RemoteException
  {
    serviceItem = si;
    gsm = (GSMServer)si.service;
    createPanel();
  }

  private void createPanel() throws RemoteException
  {
    setLayout(new GridBagLayout());
    final GridBagConstraints gbc = new GridBagConstraints();
    
    // The tree is built from the same source as the panel, either a service item or a bare server.
    if (serviceItem == null) {
      tree = new AlarmTree(gsm);
    } else {    
      tree = new AlarmTree(serviceItem);
    }
    
    JPanel top = new JPanel();
    top.setBorder(BorderFactory.createTitledBorder("Alarm browser"));
    top.setLayout(new GridBagLayout());
    
    GridBagConstraints subGBC = new GridBagConstraints();
    subGBC.fill = GridBagConstraints.BOTH;
    subGBC.weightx = 1.0;
    subGBC.weighty = 1.0;
    subGBC.gridy = 0;

    top.add(tree, subGBC);

    // Later rows get no extra height, so the tree alone takes the vertical space.
    subGBC.weighty = 0.0;

    topButtons.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    topButtons.setLayout(new BoxLayout(topButtons, BoxLayout.X_AXIS));

/**
 * Edit Plugin button:
 */
    editPluginButton.setEnabled(false);
    editPluginButton.addActionListener(new ActionListener() 
    {
      // Passes the tree's current selection to the edit action.
      public void actionPerformed(ActionEvent e){tree.editPluginActionPerformed(tree.selectedAlarmDescriptors);}
    });
    topButtons.add(editPluginButton);
    removePluginButton.setEnabled(false);
    removePluginButton.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent e){tree.removePluginActionPerformed();}
    });
    topButtons.add(removePluginButton);
    
    final JButton searchButton = new JButton("Filtered view...");
    searchButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        showFilterView();
      }
    });
    
    topButtons.add(searchButton);
    
    statusDetailsCheck = new JCheckBox("Show status details");
    // set the default state of the check box
    statusDetailsCheck.setSelected(isShowStatusDetails());
    
    statusDetailsCheck.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final JCheckBox cb = (JCheckBox)e.getSource();
        setShowStatusDetails(cb.isSelected());
      }
    });
    
    topButtons.add(statusDetailsCheck);
    
    // Row 1 holds the button row at its natural size.
    subGBC.gridy++;
    subGBC.fill = GridBagConstraints.NONE;
    
    top.add(topButtons, subGBC);

    // URI panel
    JPanel uriPanel = new JPanel();
    uriPanel.setLayout(new GridBagLayout());
    GridBagConstraints uriGc = new GridBagConstraints();
    uriGc.insets.right = 5;
    uriPanel.add(new JLabel("URI"), uriGc);
    uriGc.insets.right = 0;
    uriGc.gridx = 1;
    uriGc.fill = GridBagConstraints.HORIZONTAL;
    uriGc.weightx = 1.0;
    uriTF = new JTextField();
    uriPanel.add(uriTF,uriGc);
    uriGc.gridx++;
    uriGc.fill = GridBagConstraints.NONE;
    uriGc.weightx = 0.0;
    final JButton browse = new JButton("Find");
    browse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          // Job.run cannot throw checked exceptions, so the URI and remote errors are caught and
          // logged inside it.
          Worker.post(new Job() {
            public Object run() {
              try {
                final String uri = uriTF.getText();
                // A blank field does nothing.
                if (uri != null && !uri.trim().equals("")) {
                  final AlarmDescriptor scrollTo = new AlarmDescriptorImpl(uri);
                  // Activates the one descriptor to learn its current status. The tree expands
                  // only when a first status exists with a state other than -3, and then it uses
                  // the descriptor the server returns.
                  final AlarmProducer.SubscriptionResult s = gsm.activateAlarms(null,
                      new AlarmDescriptor[] { scrollTo }, null);
                  final Alarm[] currentStatus = s.currentStatus;
                  if (currentStatus != null && currentStatus[0] != null
                      && currentStatus[0].getState() != -3) {
                    final AlarmDescriptor ad = currentStatus[0].getDescriptor();
                    expandPath(ad);                    
                  }
                }
              } catch (URISyntaxException uriExc) {
                log.error("openAlarmBrowserDialog - error scrolling to node in tree, bad URI: " + uriTF.getText());
              } catch (RemoteException remote) {
                log.error("openAlarmBrowserDialog - error scrolling to node in tree, bad GSM", remote);
              }
              return null;
            }
          });
      }
    });
    uriGc.insets.left = 5;
    uriPanel.add(browse, uriGc);
    
    // Row 2 holds the URI row, which stretches with the panel.
    subGBC.gridy++;
    subGBC.fill = GridBagConstraints.BOTH;
    subGBC.weightx = 1.0;
    top.add(uriPanel, subGBC);
    
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1.0;
    gbc.weightx = 1.0;
    gbc.gridy = 0;
    
    // The top section gets all the spare height because its weighty is 1.
    add(top, gbc);


    /**
     * BEGIN: Alarm provider plugin panel
     */
    JPanel bottom = new JPanel();
    bottom.setMinimumSize(new Dimension(150,128));
    bottom.setBorder(BorderFactory.createTitledBorder("Create new alarm provider"));

    // The list is filled before its renderer and selection mode are set.
    tree.refreshAlarmProviderPluginList();
    final JList alarmProviderPlugins = tree.getAlarmProviderPlugins();
    alarmProviderPlugins.setCellRenderer(PluginCellRenderer.getInstance());
    alarmProviderPlugins.setVisibleRowCount(5);
    alarmProviderPlugins.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // A prototype value fixes the cell size, so the list does not measure every entry.
    alarmProviderPlugins.setPrototypeCellValue("MMMMMmmmmmMMMMMmmmmmMMMMMmmmmmMMMMMmmmmm");
    alarmProviderPlugins.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        final JList list = (JList)e.getSource();
        final Object item = list.getSelectedValue();
        // Only user-defined plug-in descriptors can be removed, so the Remove button follows the
        // selection type.
        if ( item instanceof UserPluginDescriptor ) {        
          removeButton.setEnabled(true);
        } else {
          removeButton.setEnabled(false);
        }
      }
    });

    final JButton newButton = new JButton("New...");
    newButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        PluginDescriptor descriptor = (PluginDescriptor)alarmProviderPlugins.getSelectedValue();
        PluginUIRoleObject o; 
        // Parameterized descriptors get a UI object that carries their parameter list, and all
        // others get a plain one.
        if (descriptor instanceof ParameterizedPluginDescriptor) {
          List<PluginParameter<?>> parameters = ((ParameterizedPluginDescriptor) descriptor).getParameters();
          PluginUIRoleObjectParameterized parameterizedUiObject = new PluginUIRoleObjectParameterized(parameters, true);
          o = parameterizedUiObject;
        } else {
          o = new PluginUIRoleObject();
        }
        o.serviceItem = serviceItem;
        // Without a service item, gsm is wrapped in a ServiceItem with null id and attributes, so
        // the configurator always gets one.
        if (serviceItem == null) {
          o.serviceItem = new ServiceItem(null,gsm,null);
        }
        tree.openNewPluginConfigurator(o,
          (Window)getTopLevelAncestor(),descriptor);
        // The list is refreshed so that any newly created provider appears.
        tree.refreshAlarmProviderPluginList();
      }
    });

    final JButton refreshButton = new JButton("Refresh");
    refreshButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tree.refreshAlarmProviderPluginList();
      }
    });

    removeButton = new JButton("Remove");
    removeButton.setEnabled(false);
    removeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final UserPluginDescriptor descHandle;
        final Object value = alarmProviderPlugins.getSelectedValue();

        if ( value instanceof UserPluginDescriptor ) {
          descHandle = (UserPluginDescriptor)value;
          final String message = "<html>Are you sure you want to remove driver <em>"+descHandle+"</em>?<br>"+
            "All alarms instantiated from this driver will also be removed.</html>";
          final int r = JOptionPane.showConfirmDialog(top,message,"Confirmation",JOptionPane.YES_NO_OPTION);
          if (r == JOptionPane.YES_OPTION) {
              try {
                // Worker.post rethrows what the Task throws, so a failure is logged below and the
                // list is still refreshed.
                Worker.post(new Task() {
                  public Object run() throws Exception {
                    // dispose of all alarms using the plugin
                    disposeDriverAlarms(descHandle);
                    PluginConfig config = new PluginConfig();
                    config.setCommand("userRemovePluginTemplate");
                    config.setDescriptor(descHandle);
                    gsm.getPluginConfiguration(null, config);
                    return null;
                  }                  
                });
              } catch (Exception e1) {
                log.error("removeButton", e1);
                e1.printStackTrace();
              }
              tree.refreshAlarmProviderPluginList();
          }
        }
      }
    });

    // Both buttons are reset, then set from the tree's result: index 0 enables edit and index 1
    // enables remove.
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        editPluginButton.setEnabled(false);
        removePluginButton.setEnabled(false);
        boolean[] results = tree.setPluginsAccessibility(e);
        editPluginButton.setEnabled(results[0]);
        removePluginButton.setEnabled(results[1]);
      }
    });
    
    final JPanel buttonGrid = DialogUtils.createVerticalButtonGrid(new JButton[]{
      newButton,
      refreshButton,
      removeButton
    });


    bottom.add(new JScrollPane(alarmProviderPlugins));
    bottom.add(buttonGrid);

    gbc.gridy = 1;
    // The bottom section keeps a fixed height and only fills the width.
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;

    add(bottom, gbc);

    // Only the shown event is handled; the list is refreshed each time the panel becomes visible.
    addComponentListener(new ComponentListener() {
      public void componentHidden(ComponentEvent arg0) {}
      public void componentMoved(ComponentEvent arg0) {}
      public void componentResized(ComponentEvent arg0) {}
      public void componentShown(ComponentEvent c) {
        tree.refreshAlarmProviderPluginList();
      }
    });
  }
  /**
   * Destroys every SNMPPluginV2 instance whose description contains the selected template's name,
   * compared with the template's getDescription. Instances are found by matching the class name as
   * a string. A RemoteException stops the loop partway and is logged. A null descriptor returns at
   * once.
   */
  private void disposeDriverAlarms(UserPluginDescriptor pluginDescriptor)
  {
    if (pluginDescriptor == null)
      return;
    final String templateName = pluginDescriptor.getDescription();
    try
    {
      final PluginHandle[] pluginHandle = gsm.getAlarmProviderPlugins();
      for (int i = 0; i < pluginHandle.length; i++)
      {
        if (pluginHandle[i].getClassName().equals("com.briberia.icontrol.gsm.server.plugins.providers.SNMPPluginV2"))
        {
          final String description = pluginHandle[i].getDescription();
          if (description != null)
          {
          final String token = "SNMP driver ";
          // Descriptions without the token are skipped.
          if (description.indexOf(token) != -1)
          {
            // Offsets count from the start of the description. The token is 12 characters, so
            // start is 13, past the quote that SNMPPluginV2.toString puts before the name. For a
            // 4-character template, substring(13, 17) is compared.
            final int start = token.length() + 1;
            final int end = start + templateName.length();
            // A description too short to hold the template name cannot match.
            final String name = (end <= description.length()) ? description.substring(start, end) : null;
            if (templateName.equals(name))
            {
              // Several instances can match, and each match is destroyed.
              gsm.destroyPlugin(pluginHandle[i]);
            }
          }
        }
      }  
    }
    }
    catch (RemoteException e)
    {
      log.error("fail to remove SNMP plugins");
      e.printStackTrace();
    }
  }
  
  private void showFilterView()
  {
    // The host configuration is fetched on a worker thread; a RemoteException leaves it null.
    final Object value = Worker.post(new Job() {
      public Object run() {
        Object config = null;
        try {
          config = gsm.getPluginConfiguration(null,"host");
        } catch (RemoteException x) {
          log.error("showSearch.run", x);
        }
        return config;
      }
    });
    
    String title = "Filtered Alarm View";
    
    // The host address is appended only when the server returns an InetAddress.
    if (value instanceof InetAddress) {
      title = title + " - " + ((InetAddress)value).getHostAddress();
    }
    
    // The viewer and its helpers are created once and reused, so the title is only applied on the
    // first call.
    if (filterViewer == null) {
      filterTreeFactory = new DefaultAlarmFilterModelFactory(gsm);
      filterTreeActionHandler = new FilterAlarmActionHandler(tree);
      filterViewer = new FilterAlarmViewer(title,filterTreeFactory,filterTreeActionHandler);
    }
    
    // The window is kept so that clean can dispose of it.
    filterViewerWindow = filterViewer.showView();
  }

  public AlarmDescriptor getSelectedAlarmDescriptor() {
    AlarmDescriptor[] descs = getSelectedAlarmDescriptors();
    // Null from the tree gives null; otherwise the first selected descriptor is returned.
    if (descs == null) {
      return null;
    } else {
      return descs[0];
    }
  }
  
  public AlarmDescriptor[] getSelectedAlarmDescriptors() 
  {
    return tree.getSelectedAlarmDescriptors();
  }
  
  public void clean()
  {
    // Releases the tree first, then closes the filter window if one was ever opened.
    tree.clean();
    if (filterViewerWindow != null) {
      filterViewerWindow.dispose();
    }
  }
  
  public JPanel getButtonsPanel() {
    return topButtons;
  }

  public void expandPath(AlarmDescriptor scrollTo)
  {
    tree.expandPath(scrollTo);
  }

  public void setURIText(String aURI)
  {
    uriTF.setText(aURI);
  }

  public boolean isShowStatusDetails()
  {
    return AlarmRenderer.getInstance().isShowAcksAndLatches();
  }
  
  public void setShowStatusDetails(boolean enabled)
  {
    AlarmRenderer.getInstance().showAcksAndLatches(enabled);
    // Syncs the checkbox, which matters when the setting was changed from outside, and repaints so
    // the rows redraw.
    updateShowStatusDetails();
  }
  
  public void updateShowStatusDetails() 
  {
    // The box is set only when it differs from the renderer setting.
    if (statusDetailsCheck.isSelected() != isShowStatusDetails()) {
      statusDetailsCheck.setSelected(isShowStatusDetails());
    }
    repaint();
  }
  
}
