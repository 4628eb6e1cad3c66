/*
 * Builds the configuration dialog for a ScheduAll plug-in on a remote GSMServer, filling a JDialog
 * handed in through getJDialog. A ViewManager loads the saved Config, or a default one for a
 * plug-in not yet saved, and builds the field and button panels. A saved plug-in also gets a Data
 * tab whose buttons look up table ids on the server and open table viewers for them. OK validates
 * the name, fetches the config again, copies the field values into it and saves it. Cancel or
 * closing the window destroys an unsaved plug-in. The widget fields are written by
 * buildGeneralFieldPanel and later read by doOk and validateFields, so the panel must be built
 * before either runs.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.ds.ui.swing.viewer.DsViewerFactory;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.icontrol.gsm.server.ui.swing.PluginUIFactoryBase;
import com.briberia.icontrol.gsm.server.ui.swing.PortNumberField;
import com.briberia.icontrol.tools.ServiceDiscovery;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.net.InetAddress;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import net.jini.core.lookup.ServiceItem;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * UI factory for the ScheduAll plugin.
 */
public final class ScheduAllPluginUIFactory extends PluginUIFactoryBase
{
  private static final long         serialVersionUID   = 420L;

  private	static final Logger      log = Logger.getLogger( ScheduAllPluginUIFactory.class);
  
  /**
   * Identifies the plug-in in every server call: loading and saving the configuration, destroying
   * it, and looking up table ids.
   */
  private PluginHandle              handle;
  
  /**
   * Each of these is replaced every time buildGeneralFieldPanel runs, so they always hold the
   * widgets of the most recently built dialog.
   */
  private JTextField                nameField;
  private PortNumberField           portField;
  private JTextField                addressField;
  private JTextField                userField;
  private JPasswordField            passField;
  private JSpinner                  cleanupDelayField;	// All in seconds, min=0, max=999999

  /**
   * Create a UI factory for the given plugin.
   * 
   * @param handle
   */
  public ScheduAllPluginUIFactory(PluginHandle handle)
  {
    this.handle = handle;
  }
  
  @Override
  protected String getWindowTitle() {
    return "Plug-in Configuration";
  }

  @Override
  protected JDialog getJDialog(
    Object            roleObject,
    JDialog           dialog)
  {
    // A bad cast here throws ClassCastException. If loading the config fails, ViewManager has
    // already disposed the dialog, and that dialog comes back without content.
    PluginUIRoleObject
    	uiData = (PluginUIRoleObject) roleObject;
    
    ViewManager v = new ViewManager(uiData, dialog);
    
    return v.getDialog();
  }
  
  /**
   * Return the saved configuration from the server if
   * a plug-in has been defined already -- or a default
   * config if not (ie, the plug-in is just being 
   * defined now).
   * 
   * @param dialog
   * @param uiData
   * @return null if an error occurred.
   */
  private Config getSavedConfig(
	JDialog            dialog,
	final PluginUIRoleObject     uiData)
  {
	  Config            config = null;
  
	  // Only a saved plug-in has a server copy. Any failure, including a bad cast, shows an error,
	  // disposes the dialog and returns null. A null reply from the server also returns null, but
	  // without an error dialog. Callers must stop on null.
	  if(uiData.alreadySaved) {
	      try {
	          final GSMServer        gsm = (GSMServer) uiData.serviceItem.service;
	      
	          config = (Config) Worker.post( new Task() {
	              public Object run() throws RemoteException {
	                  return gsm.getPluginConfiguration( handle, null);
	              }
	          });
	      }
	      catch( Exception x) {
	          log.error( "getSavedConfig - failed to retrieve config from server", x);
	          ErrorDialog.showErrorDialog( dialog, "Error", "Failed to retrieve current configuration.", x);
	          dialog.dispose();
	      }
	  }
	  else {
	      // A new Config takes its defaults from the system properties read when the Config class
	      // loads.
	      config = new Config();
	  }
	  
	  return config;	  
  }
  
  private JComponent buildGeneralFieldPanel(final Config config)
  {
	// Fresh widgets are created on every call and overwrite the shared fields that doOk reads.
	nameField = new JTextField( 20);
    portField = new PortNumberField( Config.DEFAULT_PORT);
    addressField = new JTextField( 15);
    userField = new JTextField( 10);
    passField = new JPasswordField( 10);
    cleanupDelayField = new JSpinner( new SpinnerNumberModel( Config.DEFAULT_CLEANUP_DELAY, 0, 999999, 1));
    
    // Hardcode dimensions of spinner fields so they don't grow horizontally
    ((JSpinner.DefaultEditor) portField.getEditor()).getTextField().setColumns( 5);
	((JSpinner.DefaultEditor) cleanupDelayField.getEditor()).getTextField().setColumns( 5);
	    
    nameField.setText( config.getName());
    portField.setValue( config.getPort());
    addressField.setText( config.getScheduallAddress());
    userField.setText( config.getScheduallUserName());
    passField.setText( config.getScheduallPassword());
    // Narrowed to int to match the Integer values of the spinner model; for example, a stored
    // 1800L is shown as 1800.
    cleanupDelayField.setValue( (int) config.getCleanupDelay());
	        
    JComponent serverPanel = new JPanel( new GridBagLayout());
    serverPanel.setBorder( BorderFactory.createTitledBorder( "Server properties"));
    
    GridBagConstraints c = new GridBagConstraints();
    // One constraints object is reused for every cell. Each row puts its label in column 0 with
    // weight 0, and its field in column 1 with REMAINDER width and weight 1, so any extra width
    // goes to the field column.
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets( 5, 5, 0, 0);
    
    c.gridy = 0;
    c.gridx = 0;
    c.gridwidth = 1;
    c.weightx = 0;
    serverPanel.add( new JLabel( "Name:"), c);
    
    c.gridx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1;
    // Only the name field is stretched; the later rows set NONE so their fields keep their
    // preferred width.
    c.fill = GridBagConstraints.HORIZONTAL;
    serverPanel.add( nameField, c);
    
    c.gridy++;
    c.gridx = 0;
    c.gridwidth = 1;
    c.weightx = 0;
    serverPanel.add( new JLabel( "Port:"), c);
    
    c.gridx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1;
    c.fill = GridBagConstraints.NONE;
    serverPanel.add( portField, c);
    
    c.gridy++;
    c.gridx = 0;
    c.gridwidth = 1;
    c.weightx = 0;
    serverPanel.add( new JLabel( "Cleanup delay (seconds):"), c);
    
    c.gridx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1;
    c.fill = GridBagConstraints.NONE;
    serverPanel.add( cleanupDelayField, c);
    
    JComponent listenerPanel = new JPanel( new GridBagLayout());
    listenerPanel.setBorder( BorderFactory.createTitledBorder( "Notification target"));

    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets( 5, 5, 0, 0);
    
    // This panel has its own grid, so the row counter restarts at 0 while the shared constraints
    // object is reused.
    c.gridy = 0;
    c.gridx = 0;
    c.gridwidth = 1;
    c.weightx = 0;
    listenerPanel.add( new JLabel( "IP address:"), c);
    
    c.gridx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    listenerPanel.add( addressField, c);
    
    c.gridy++;
    c.gridx = 0;
    c.gridwidth = 1;
    c.weightx = 0;
    listenerPanel.add( new JLabel( "User name:"), c);
    
    c.gridx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1;
    c.fill = GridBagConstraints.NONE;
    listenerPanel.add( userField, c);
    
    c.gridy++;
    c.gridx = 0;
    c.gridwidth = 1;
    c.weightx = 0;
    listenerPanel.add( new JLabel( "Password:"), c);
    
    c.gridx = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1;
    c.fill = GridBagConstraints.NONE;
    listenerPanel.add( passField, c);

    JComponent fieldPanel = Box.createVerticalBox();
    fieldPanel.add( serverPanel);
    // A 10-pixel vertical gap separates the two titled sections.
    fieldPanel.add( Box.createVerticalStrut( 10));
    fieldPanel.add( listenerPanel);
    
    return fieldPanel;
  }
 
  /**
   * A new window listener is added to the dialog on each call. Closing the window from the title
   * bar therefore runs the same doCancel as the Cancel button.
   */
  private JPanel buildDialogButtonPanel(
    final JDialog            dialog,
    final PluginUIRoleObject         uiData)
  {
    JButton okButton = new JButton( "OK");
    
    okButton.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doOk( dialog, uiData);
      }
    });

    JButton cancelButton = new JButton( "Cancel");
    
    cancelButton.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        doCancel( dialog, uiData);
      }
    });
    
    dialog.addWindowListener( new WindowAdapter()
    {
      public void windowClosing(WindowEvent e) {
        doCancel( dialog, uiData);
      }
    });
    
    JButton[] buttons = { okButton, cancelButton };
    JPanel buttonPanel = DialogUtils.createButtonGrid( buttons);
 
    return buttonPanel;
  }
  
  /**
   * Save the configuration specified by the user, and
   * dispose of the dialog.
   * 
   * @param dialog
   * @param uiData
   */
  private void doOk(
    JDialog           dialog,
    final PluginUIRoleObject    uiData)
  {
    final GSMServer        gsm = (GSMServer) uiData.serviceItem.service;

    // Validation runs first, so an invalid name keeps the dialog open with the user's edits in
    // place.
    if( !validateFields( dialog)) {
      return;
    }
    
    // The config is fetched again rather than reused, so values this dialog does not show, such as
    // the session cookie, keep the server's copy. If the fetch fails, the dialog is already
    // disposed.
    Config          config = getSavedConfig( dialog, uiData);
    if( config == null) {
      return;
    }
    
    config.setName( nameField.getText());
    // Spinner values arrive as Number and are converted explicitly; the int cleanup delay on the
    // next line widens to the long setter.
    config.setPort( ((Number) portField.getValue()).intValue());
    config.setCleanupDelay( ((Number) cleanupDelayField.getValue()).intValue());
    config.setScheduallAddress( addressField.getText());
    config.setScheduallUserName( userField.getText());
    // getPassword returns char[], which selects the char[] overload; that overload stores it as a
    // String.
    config.setScheduallPassword( passField.getPassword());
    
    
    try {
      // A final copy lets the anonymous Task capture the config.
      final Config          finalConfig = config;
      
      Worker.post( new Task() {
        public Object run() throws RemoteException {
          gsm.setPluginConfiguration( handle, null, finalConfig);
          return null;
        }
      });
    }
    catch( Exception x) {
      log.error( "doOk", x);
      ErrorDialog.showErrorDialog( dialog, "Error", "Failed to set configuration.", x);
    }
    
    // The dialog closes even after a failed save, once the error dialog has been shown.
    dialog.dispose();
  }
  
  private void doCancel(
	JDialog      		     dialog,
	final PluginUIRoleObject uiData)
  {
	final GSMServer        gsm = (GSMServer) uiData.serviceItem.service;
	
	// Only a plug-in that was never saved is destroyed; for a saved one, cancelling just closes
	// the dialog. A failure here is logged without telling the user.
	if(!uiData.alreadySaved) {
	    try {
	    	Worker.post( new Task() {

	           	public Object run() throws RemoteException {
	           		gsm.destroyPlugin( handle);
	           		return null;
	        	}
	    	});
	    }
	    catch( Exception x) {
	    	log.error( "doCancel - failed to destroy plugin", x);
	    }	    	                    	
	}
	
	dialog.dispose();
  }

  private boolean validateFields(JDialog dialog)
  {
    // trimToNull turns a blank entry into null, and commons-lang isAlphanumeric rejects null. So "
    // Sched1 " passes as "Sched1", while "Sched 1" and an empty field both fail. setName trims the
    // same way, so the stored name is the validated one.
    String          name = StringUtils.trimToNull( nameField.getText());
    
    if( !StringUtils.isAlphanumeric( name)) {
      JOptionPane.showMessageDialog( dialog, "Please enter an alphanumeric name.", "Error", JOptionPane.ERROR_MESSAGE);
      nameField.requestFocusInWindow();
      return false;
    }
    
    return true;
  }

  /**
   * Holds the dialog and service item for one dialog, and does all the building in its
   * constructor. When no config can be loaded, the dialog gets no content.
   */
  private class ViewManager
  {
    private ServiceItem serviceItem;
    private final JDialog dialog;
    
    public ViewManager(
      PluginUIRoleObject uiData,
      JDialog dialog)
    {
      this.dialog = dialog;

      // A null service item throws IllegalArgumentException here, before any remote call is made.
      setServiceItem(uiData.serviceItem);
      Config config = getSavedConfig( dialog, uiData);
      if( config != null) {
        JComponent mainPanel = buildMainPanel( uiData, dialog, config);
        JComponent fullPanel;
        
        // The Data tab is offered only for a saved plug-in, because its table ids are read from
        // that plug-in's server configuration.
        if(uiData.alreadySaved) {
          JComponent dataPanel = buildDataPanel( dialog);
          
          JTabbedPane tab = new JTabbedPane();
          tab.add( "Main", mainPanel);
          tab.add( "Data", dataPanel);
          
          fullPanel = tab;
        }
        else {
          fullPanel = mainPanel;
        }
        
        JComponent contentPane = new JPanel( new BorderLayout());
        contentPane.add( fullPanel, BorderLayout.CENTER);
        
        dialog.setContentPane( contentPane);
        dialog.setLocationRelativeTo( dialog.getOwner());
      }
    }

    private JComponent buildMainPanel(PluginUIRoleObject uiData, JDialog dialog, Config config)
    {
      JComponent fieldPanel = buildGeneralFieldPanel( config);
      JPanel buttonPanel = buildDialogButtonPanel( dialog, uiData);

      // Leaves a 5-pixel vertical gap between the fields placed north and the buttons placed
      // south, inside a 10-pixel empty margin.
      JComponent contentPane = new JPanel( new BorderLayout( 0, 5));
      contentPane.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10));
      contentPane.add( fieldPanel, BorderLayout.NORTH);
      contentPane.add( buttonPanel, BorderLayout.SOUTH);
      return contentPane;
    }

    private JComponent buildDataPanel(final JDialog dialog)
    {
      JButton circuitButton = new JButton( "Show bookings...");
      JButton deviceButton = new JButton( "Show devices...");
      
      circuitButton.addActionListener( new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Each button passes a different string as the configuration key, and the server answers
          // it with a table id.
          doShowTable( dialog, "circuitTableId");
        }
      });

      deviceButton.addActionListener( new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          doShowTable( dialog, "deviceTableId");
        }
      });
      
      JButton[] buttons = { circuitButton, deviceButton };
      JPanel buttonPanel = DialogUtils.createButtonGrid( buttons);
      
      JComponent dataPanel  = new JPanel( new BorderLayout());
      dataPanel.add( buttonPanel, BorderLayout.NORTH);
      return dataPanel;
    }

    public JDialog getDialog() {
      return dialog;
    }
    
    public ServiceItem getServiceItem() {
      return serviceItem;
    }

    private void setServiceItem(ServiceItem si) {
      if(si == null) {
        throw new IllegalArgumentException("serviceItem is null");
      }
      serviceItem = si;
    }
    
    public GSMServer getGsm()
    {
      ServiceItem si = getServiceItem();
      return(GSMServer)si.service;
    }

    public InetAddress getServerAddress()
    {
      ServiceItem si = getServiceItem();
      // The host address of the discovered service is later passed to the viewer as the data
      // source address.
      return ServiceDiscovery.getServiceHostAddress(si);
    }
    
    private void doShowTable(
      final JDialog       dialog,
      final String        command)
    {
      try {
        // The id lookup and the viewer creation both run inside the Task. A null id is only
        // logged, while any exception shows an error dialog over the parent.
        Worker.post( new Task() {
          public Object run() throws RemoteException {
            GSMServer gsm = getGsm();
            InetAddress addr = getServerAddress();
            // Here the command string is used as the configuration key, and the reply must be a
            // String or the cast throws.
            String tableId = (String) gsm.getPluginConfiguration( handle, command);
            
            if( tableId == null) {
              log.warn( "doShowTable.run - null value for " + command);
            }
            else {
              showViewer( dialog, addr.getHostAddress(), tableId);
            }
            
            return null;
          }
        });
      }
      catch( Exception x) {
        log.warn( "doShowTable - failed", x);
        ErrorDialog.showErrorDialog( dialog, "Error", "Failed to show data table.", x);
      }
    }
  
    private void showViewer(
      JDialog parent,
      String ip,
      String tableId)
    {
      DsViewerFactory fac = new DsViewerFactory();
      // The viewer's panel is placed in a new non-modal dialog owned by the parent.
      final DsViewerFactory.DsViewer viewer = fac.createTableViewer( ip, tableId);
      
      JPanel content = new JPanel( new BorderLayout());
      content.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5));
      content.add( viewer.getViewPanel(), BorderLayout.CENTER);
      
      WindowAdapter dialogCleanup = new WindowAdapter() {
        public void windowClosed(WindowEvent e) {
          // Frees the viewer once its window has closed. DISPOSE_ON_CLOSE below is what makes
          // windowClosed fire when the user closes the window.
          viewer.disposeView();
        }
      };
      
      // For table id X on host address A, the title reads Table 'X' on A.
      String title = "Table '" + tableId + "' on " + ip;
      JDialog dialog = new JDialog( parent, title);
      dialog.addWindowListener( dialogCleanup);
      dialog.setContentPane( content);
      dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE);
      dialog.pack();
      dialog.setLocationRelativeTo( parent);
      dialog.setVisible( true);
    }
  }

  /**  Lightweight class to hold plug-in configuration data
   */
  public static class Config
    implements Serializable
  {
    private static final long   serialVersionUID  = 420L;
    
    public static final String  KEY_SCHEDUALL_ADDRESS       = "scheduallAddress";
    public static final String  KEY_SCHEDUALL_USERNAME      = "scheduallUserName";
    public static final String  KEY_SCHEDUALL_PASSWORD      = "scheduallPassword";
    public static final String  KEY_SCHEDUALL_COOKIE        = "scheduallCookie";
    public static final String  KEY_CLEANUP_DELAY           = "cleanupDelay";
    
    /**
     * Each default is read once, when the class loads, from a system property, with the literal
     * used when the property is unset. Changing the property later has no effect on these values.
     */
    public static final String  DEVICE_TYPE                       // Device type
      = System.getProperty( "icontrol.gsm.scheduall.plugin.type", "ScheduALL");

    public static final String  HEALTH_PATH                       // Health categorization path
      = System.getProperty( "icontrol.gsm.scheduall.plugin.healthPath", "Health monitoring/ScheduALL");
    
    public static final String  DEFAULT_NAME                      // Default plugin name
      = System.getProperty( "icontrol.gsm.scheduall.plugin.defaultName", "");
    
    /**
     * Integer.getInteger falls back to 2800 when the property is missing or is not a valid
     * integer.
     */
    public static final int     DEFAULT_PORT                      // Default plugin TCP server port
      = Integer.getInteger( "icontrol.gsm.scheduall.plugin.defaultPort", 2800);
    
    /**
     * This and the user name and password defaults are null unless their property is set.
     */
    public static final String  DEFAULT_SCHEDUALL_ADDRESS         // Default ScheduALL address
      = System.getProperty( "icontrol.gsm.scheduall.plugin.defaultScheduallAddress", null);
    
    public static final String  DEFAULT_SCHEDUALL_USER_NAME       // Default ScheduALL user name
      = System.getProperty( "icontrol.gsm.scheduall.plugin.defaultScheduallUserName", null);
    
    public static final String  DEFAULT_SCHEDUALL_PASSWORD        // Default ScheduALL password
      = System.getProperty( "icontrol.gsm.scheduall.plugin.defaultScheduallPassword", null);
    
    public static final int     DEFAULT_CLEANUP_DELAY             // Cleanup delay (seconds)
      = Integer.getInteger( "icontrol.gsm.scheduall.plugin.defaultCleanupDelay", 1800);	// 30 minutes default
    
    private String              name                              // Plugin name
      = DEFAULT_NAME;

    private int                 port                              // Plugin TCP server port
      = DEFAULT_PORT;

    private String              scheduallAddress                  // ScheduALL IP address to connect
      = DEFAULT_SCHEDUALL_ADDRESS;                           
      
    private String              scheduallUserName                 // ScheduALL user name for login
      = DEFAULT_SCHEDUALL_USER_NAME;
    
    private String              scheduallPassword                 // ScheduALL user password for login
      = DEFAULT_SCHEDUALL_PASSWORD;
    
    /**
     * Has no default and is never edited by the dialog; doOk keeps it by starting from the fetched
     * server copy.
     */
    private String              scheduallCookie;                  // ScheduALL session cookie
    
    /**
     * A new Config starts at DEFAULT_CLEANUP_DELAY.
     */
    private long                cleanupDelay                      // Cleanup delay in seconds
      = DEFAULT_CLEANUP_DELAY;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      // Blank becomes null and surrounding spaces are dropped: "  main " is stored as "main", and
      // "   " as null.
      this.name = StringUtils.trimToNull( name);
    }

    public int getPort() {
      return port;
    }

    public void setPort(int port) {
      this.port = port;
    }

    public String getScheduallAddress() {
      return scheduallAddress;
    }

    public void setScheduallAddress(String address) {
      // Trimmed in the same way as the name, whereas the user name and password are stored exactly
      // as given.
      this.scheduallAddress = StringUtils.trimToNull( address);
    }

    public String getScheduallUserName() {
      return scheduallUserName;
    }

    public void setScheduallUserName(String userName) {
      this.scheduallUserName = userName;
    }

    public String getScheduallPassword() {
      return scheduallPassword;
    }
    
    public void setScheduallPassword(String password) {
      this.scheduallPassword = password;
    }
    
    public void setScheduallPassword(char[] data) {
      scheduallPassword = String.valueOf( data);
    }
    
    public String getScheduallCookie() {
      return scheduallCookie;
    }

    public void setScheduallCookie(String cookie) {
      this.scheduallCookie = cookie;
    }
      
    public long getCleanupDelay() {
      return cleanupDelay;
    }
  
    public void setCleanupDelay(long cleanupDelay) {
      // No range check is done here; the 0 to 999999 bounds exist only in the dialog's spinner
      // model.
      this.cleanupDelay = cleanupDelay;
    }
  }
}
