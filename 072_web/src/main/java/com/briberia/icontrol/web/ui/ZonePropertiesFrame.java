/*
 * A modal dialog that edits one zone of a page: its script ID and scriptable properties, its
 * bounds, and what it shows at start (empty, a service panel, page, widget, VTR, service or global
 * log, navigator, VNC, web browser, MIB browser, alarm browser or applet). The constructor builds
 * three tabs, and the tab builders fill their fields from the zone's ZoneModel; buildDefaultTab
 * decodes the stored action and action-ID string into per-kind fields. OK and Apply first reject
 * an ID that another zone in the owner's drawing already uses, then call doApply. doApply encodes
 * the fields back into the model, sets the display box and repaints the page view. The radio
 * groups and per-kind fields are state shared between the builders and doApply, so every tab must
 * be built before anything is applied.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.browser.logviewer.LogViewer;
import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.common.gui.IllegalValueException;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.MultiGSMAlarmChooserPanel;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.mvcFigures.model.AppletModel;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.WebBrowserModel;
import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.view.ZoneView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

/**
 * Satisfies Properties by handing back the scriptable properties collected in the Script tab. Each
 * instance edits the single ZoneView passed in, and its changes reach that view only through
 * doApply.
 */
public class ZonePropertiesFrame extends JDialog implements Properties {
  private static final Logger log = Logger.getLogger(ZonePropertiesFrame.class);
  /**
   * Holds the zone ID. It is trimmed before use, and an empty value leaves the zone out of the
   * drawing's ID registry.
   */
  private JTextField scriptName;
  /**
   * The four spinners hold the display box. doApply reads their values back as Integer, which
   * matches the int values the SpinnerNumberModels were built with.
   */
  private JSpinner widthSpin;
  private JSpinner heightSpin;
  private JSpinner xSpin;
  private JSpinner ySpin;
  /**
   * One text field per content kind. Only the field that belongs to the selected radio is read by
   * doApply; the others keep whatever they were given.
   */
  private JTextField tfService;
  private JTextField tfPage;
  private JTextField tfWidget;
  private JTextField tfVTR;
  private JTextField tfGlobalLog;
  private JTextField tfGlobalLogPluginID;
  /**
   * When checked, doApply appends "dd" to the saved global log host. buildDefaultTab strips that
   * suffix back off when the zone is loaded.
   */
  private JCheckBox cbDisableDeleteGlobalLog;
  private JTextField tfServiceLog;
  /**
   * Same "dd" suffix convention as the global log box, applied to the service log ID.
   */
  private JCheckBox cbDisableDeleteServiceLog;
  private JTextField tfVncHost;
  private JTextField tfVncPort;
  private JPasswordField tfVncPassword;
  private JTextField tfWebURL;
  /**
   * Indices 0, 1 and 2 map to the no, limited and full navigation toolbar constants of
   * WebBrowserModel, both when loading and in doApply.
   */
  private JComboBox cbNavigation;
  private JTextField tfAppletCode;
  private JTextField tfAppletCodeBase;
  private JTextField tfAppletArchive;
  private JTable appletParameterTable;
  
  // Fields required for the MIB Browser
  private JTextField mibHostField;
  /**
   * The MIB browser fields are saved as host:port:class:oid. A port that cannot be read falls back
   * to 161 in doApply.
   */
  private NumericField mibPortField;
  private JTextField mibClassField;
  private JTextField mibOidField;

  /**
   * group holds one radio per content kind, and the selected radio's action command becomes the
   * zone's action. logGroup chooses between event log and incident log when the global log kind is
   * selected.
   */
  private ButtonGroup group;
  private ButtonGroup logGroup;
  private ZoneView view;
  private WebSiteCreator owner;
  /**
   * Built in buildZoneIDPanel. getExposedProperties, and through it doApply, read the exposed
   * properties from it.
   */
  private ScriptablePropertiesTab spt;
  /**
   * Taken from GSMAggregator rather than created here. It is shown in the alarm browser row, and
   * its alarm URL text becomes the action ID.
   */
  private MultiGSMAlarmChooserPanel picker;
  
  /**
   * The dialog is modal over the site creator. The tabs are built before the button panel, so
   * scriptName already exists when the OK and Apply listeners can fire.
   */
  public ZonePropertiesFrame(ZoneView view, WebSiteCreator owner) {
    super(owner, "Zone Properties", true);
    this.cbDisableDeleteGlobalLog = new JCheckBox("disable delete");
    this.cbDisableDeleteServiceLog = new JCheckBox("disable delete");
    this.view = view;
    this.owner = owner;
    
    final JPanel configPanel = new JPanel();
    configPanel.setLayout(new BorderLayout());
    configPanel.add(buildSizePanel(), BorderLayout.CENTER);
    
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.add(configPanel, "Bounds");
    tabbedPane.add(buildDefaultTab(), "Initial value");
    tabbedPane.add(buildZoneIDPanel(), "Script");
        
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(tabbedPane, BorderLayout.CENTER);
    getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
    
  }
  
  /**
   * OK and Apply run the same duplicate-ID check, and only OK closes the dialog afterwards.
   * Keeping the current ID always passes: with zones "clock" and "logo", the "clock" zone may keep
   * "clock", but renaming it to "logo" shows the message.
   */
  private JPanel buildButtonPanel() {
    JButton okButton = new JButton("OK");
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The dialog stays open when the ID is already taken.
        String currentZoneID = view.getModel().getZoneID();
        String newZoneID = scriptName.getText().trim();
        MyStandardDrawing drawing = (MyStandardDrawing) owner.view().drawing();
        
        // The comparison with the zone's own current ID is needed because that ID is already
        // registered in the drawing, so containsID alone would reject an unchanged name.
        if( ! newZoneID.equals(currentZoneID) && drawing.containsID(newZoneID) ) {
          JOptionPane.showMessageDialog(owner,
              "The specified ID already exists within this page.  " +
              "Please specify another ID.");
          return;
        }
        
        doApply();
        dispose();
      }
    });
    // Making OK the root pane's default button lets Enter confirm the dialog. It still goes
    // through the duplicate check.
    okButton.setDefaultCapable(true);
    getRootPane().setDefaultButton(okButton);
    JButton applyButton = new JButton("Apply");
    applyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String currentZoneID = view.getModel().getZoneID();
        String newZoneID = scriptName.getText().trim();
        MyStandardDrawing drawing = (MyStandardDrawing) owner.view().drawing();
        
        if( ! newZoneID.equals(currentZoneID) && drawing.containsID(newZoneID) ) {
          JOptionPane.showMessageDialog(owner,
              "The specified ID already exists within this page.  " +
              "Please specify another ID.");
          return;
        }
        
        doApply();
      }
    });
    
    // Cancel only closes the dialog. Changes already committed with Apply stay in the model.
    JButton cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER));
    panel.add(okButton);
    panel.add(applyButton);
    panel.add(cancelButton);
    return panel;
    
  }
  
  private JPanel buildZoneIDPanel() {
    // The field starts with the current ID so the duplicate check can tell an unchanged name from
    // a new one.
    scriptName = new JTextField(view.getModel().getZoneID());
    JPanel idPanel = new JPanel();
    idPanel.setLayout(new BoxLayout(idPanel, BoxLayout.X_AXIS));
    idPanel.add(scriptName);
    idPanel.setBorder(BorderFactory.createTitledBorder("Script name"));
    
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(idPanel, BorderLayout.NORTH);
    // The exposed properties edited here are pulled back through getExposedProperties when the
    // dialog applies.
    spt = new ScriptablePropertiesTab(owner, view.getScriptableProperties(), this, false);
    panel.add(spt, BorderLayout.CENTER);
    return panel;
  }
  
  /**
   * Width and height range from 0 to 9999, and x and y from -9999 to 9999. SpinnerNumberModel
   * rejects an initial value outside its minimum and maximum, so the current display box has to
   * fall inside these ranges.
   */
  private JPanel buildSizePanel() {
    
    widthSpin = new JSpinner(new SpinnerNumberModel(view.displayBox().width, 0, 9999, 1));
    heightSpin = new JSpinner(new SpinnerNumberModel(view.displayBox().height, 0, 9999, 1));
    xSpin = new JSpinner(new SpinnerNumberModel(view.displayBox().x, -9999, 9999, 1));
    ySpin = new JSpinner(new SpinnerNumberModel(view.displayBox().y, -9999, 9999, 1));
    
    // A default GridLayout has one row, so the position and size panels sit side by side at equal
    // width.
    JPanel panel = new JPanel(new GridLayout());
    JPanel sizePanel = new JPanel(new GridBagLayout());
    sizePanel.setBorder(BorderFactory.createTitledBorder("Size"));
    JPanel positionPanel = new JPanel(new GridBagLayout());
    positionPanel.setBorder(BorderFactory.createTitledBorder("Position"));
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new Insets(2, 2, 2, 2);
    
    constraints.gridx = 3;
    constraints.gridy = 0;
    
    constraints.gridx = 0;
    constraints.gridy = 1;
    // The size and position panels each have their own GridBagLayout. The position panel's columns
    // 3 and 4 therefore start at its own left edge, because empty grid columns take no width.
    sizePanel.add(new JLabel("Width:"), constraints);
    constraints.gridx = 1;
    constraints.gridy = 1;
    sizePanel.add(widthSpin, constraints);
    constraints.gridx = 2;
    constraints.gridy = 1;
    sizePanel.add(new JLabel("pixels"), constraints);
    
    constraints.gridx = 3;
    constraints.gridy = 1;
    positionPanel.add(new JLabel("X:"), constraints);
    constraints.gridx = 4;
    constraints.gridy = 1;
    positionPanel.add(xSpin, constraints);
    
    constraints.gridx = 0;
    constraints.gridy = 2;
    sizePanel.add(new JLabel("Height:"), constraints);
    constraints.gridx = 1;
    constraints.gridy = 2;
    sizePanel.add(heightSpin, constraints);
    constraints.gridx = 2;
    constraints.gridy = 2;
    sizePanel.add(new JLabel("pixels"), constraints);
    
    constraints.gridx = 3;
    constraints.gridy = 2;
    positionPanel.add(new JLabel("Y:"), constraints);
    constraints.gridx = 4;
    constraints.gridy = 2;
    positionPanel.add(ySpin, constraints);
    
    panel.add(positionPanel);
    panel.add(sizePanel);
    
    // A GridBagLayout with default constraints keeps the pair at its preferred size and centred,
    // instead of stretching it to fill the tab.
    JPanel topPanel = new JPanel(new GridBagLayout());
    topPanel.add(panel);
    return topPanel;
  }
  
  /**
   * Builds the content tab in three stages. It creates the radios and fields, preloads them from
   * the model's action and action ID, then lays them out in a grid: radios in column 0, fields in
   * columns 1 and 2, Browse buttons in column 3 and the delete checkboxes in column 4.
   */
  private JPanel buildDefaultTab() {
    JRadioButton defaultSelection = new JRadioButton("Empty zone");
    JRadioButton serviceRadio = new JRadioButton("Service panel");
    JRadioButton pageRadio = new JRadioButton("Page");
    JRadioButton widgetRadio = new JRadioButton("Widget");
    JRadioButton vtrRadio = new JRadioButton("VTR panel");
    JRadioButton globalLogRadio = new JRadioButton("Global log viewer");
    JRadioButton serviceLogRadio = new JRadioButton("Service log");
    JRadioButton navigatorRadio = new JRadioButton("iControl Navigator");
    JRadioButton vncRadio = new JRadioButton("VNC viewer");
    JRadioButton webBrowserRadio = new JRadioButton("Web browser");
    JRadioButton mibBrowserRadio = new JRadioButton("MIB browser");
    JRadioButton alarmBrowserRadio = new JRadioButton("Alarm browser");
    JRadioButton appletRadio = new JRadioButton("Applet");

    // These command strings are the values stored as the zone action and compared both in the load
    // chain below and in doApply. Changing one would stop existing zones with the old value from
    // loading into the right radio.
    defaultSelection.setActionCommand("empty zone");
    serviceRadio.setActionCommand("service panel");
    pageRadio.setActionCommand("page");
    widgetRadio.setActionCommand("widget");
    vtrRadio.setActionCommand("vtr");
    globalLogRadio.setActionCommand("global log");
    serviceLogRadio.setActionCommand("service log");
    navigatorRadio.setActionCommand("navigator");
    vncRadio.setActionCommand("VNC viewer");
    webBrowserRadio.setActionCommand("Web Browser");
    mibBrowserRadio.setActionCommand("mib browser");
    alarmBrowserRadio.setActionCommand("alarm browser");
    appletRadio.setActionCommand("applet");
    
    tfService = new JTextField();
    tfPage = new JTextField();
    tfWidget = new JTextField();
    tfVTR = new JTextField();
    tfGlobalLog = new JTextField();
    tfGlobalLogPluginID = new JTextField();
    cbDisableDeleteGlobalLog = new JCheckBox("disable delete");
    tfServiceLog = new JTextField();
    cbDisableDeleteServiceLog = new JCheckBox("disable delete");
    tfVncHost = new JTextField();
    tfVncPort = new JTextField();
    tfVncPassword = new JPasswordField();
    tfWebURL = new JTextField();
    cbNavigation = new JComboBox(
      new String[] {"No toolbar", "Basic toolbar", "Extended toolbar"} );
    
    this.mibHostField = new JTextField( 10 );
    this.mibPortField = new NumericField( 1, 32767, 161, 3 );
    this.mibClassField = new JTextField( 10 );
    this.mibOidField = new JTextField( 10 );
    
    tfAppletCode = new JTextField();
    tfAppletCodeBase = new JTextField();
    tfAppletArchive = new JTextField();
    appletParameterTable = new JTable();
    appletParameterTable.setTableHeader(new JTableHeader());
    
    group = new ButtonGroup();
    group.add(defaultSelection);
    group.add(serviceRadio);
    group.add(pageRadio);
    group.add(widgetRadio);
    group.add(vtrRadio);
    group.add(serviceLogRadio);
    group.add(globalLogRadio);
    group.add(navigatorRadio);
    group.add(vncRadio);
    group.add(mibBrowserRadio);
    group.add(webBrowserRadio);
    group.add(alarmBrowserRadio);
    group.add(appletRadio);
    
    JRadioButton eRadio = new JRadioButton("Event log");
    JRadioButton iRadio = new JRadioButton("Incident log");
    // The event-log radio shares the "global log" command. getSelectedActionCommand therefore
    // yields "global log" for event logs and "incident log" for incident logs.
    eRadio.setActionCommand("global log");
    iRadio.setActionCommand("incident log");
    logGroup = new ButtonGroup();
    logGroup.add(eRadio);
    logGroup.add(iRadio);
    // Selecting the event log up front keeps logGroup from ever being without a selection, which
    // getSelectedActionCommand relies on.
    eRadio.setSelected(true);
    
    
    picker = (MultiGSMAlarmChooserPanel)
    GSMAggregator.getInstance().getGlobalAlarmChooser();

    String action = view.getModel().getAction();
    String param = view.getModel().getActionID();
    // A null action or "empty zone" selects the Empty zone radio. Each branch after it fills its
    // own field from the action ID and selects its radio.
    if (action == null || action.equals("empty zone")) {
      group.setSelected(defaultSelection.getModel(), true);
    } else if (action.equals("service panel")) {
      tfService.setText(param);
      group.setSelected(serviceRadio.getModel(), true);
    } else if (action.equals("page")) {
      tfPage.setText(param);
      group.setSelected(pageRadio.getModel(), true);
    } else if (action.equals("widget")) {
      tfWidget.setText(param);
      group.setSelected(widgetRadio.getModel(), true);
    } else if (action.equals("vtr")) {
      tfVTR.setText(param);
      group.setSelected(vtrRadio.getModel(), true);
    } else if (action.equals("global log") || action.equals("incident log")) {
      String pluginID="";
      // The format is host, an optional "dd" suffix, then ":" and the plug-in ID. For example,
      // "gsm1dd:p7" gives host "gsm1", a checked disable-delete box and plug-in "p7". "gsm1:"
      // splits to one element, because split drops trailing empty strings, so the plug-in ID stays
      // blank.
      String[] strings = param.split( ":" );
      param = strings[ 0 ];
      if( strings.length > 1 ) pluginID = strings[ 1 ];
      
      boolean disableDelete = param.endsWith("dd");
      String host = disableDelete ? param.substring(0,param.length()-2) : param;
      
      tfGlobalLog.setText(host);
      tfGlobalLogPluginID.setText( pluginID );
      cbDisableDeleteGlobalLog.setSelected(disableDelete);
      group.setSelected(globalLogRadio.getModel(), true);
      
      AbstractButton radio;
      // Both log actions share the Global log viewer radio. Only logGroup remembers whether it was
      // an event log or an incident log.
      if (action.equals("incident log")) radio = iRadio;
      else radio = eRadio;
      
      logGroup.setSelected(radio.getModel(), true);
      
    } else if (action.equals("service log")) {
      // The service log ID uses the same convention without a plug-in part, so "svc42dd" loads as
      // "svc42" with the box checked.
      boolean disableDelete = param.endsWith("dd");
      String longID = disableDelete ? param.substring(0,param.length()-2) : param;
      tfServiceLog.setText(longID);
      cbDisableDeleteServiceLog.setSelected(disableDelete);
      group.setSelected(serviceLogRadio.getModel(), true);
    } else if (action.equals("navigator")) {
      group.setSelected(navigatorRadio.getModel(), true);
    } else if (action.equals("VNC viewer")) {
      if (param != null && param.trim().length() > 0) {
        // Splits "host:port" or "host:port:password". The -1 limit keeps an empty password as a
        // third element.
        String[] strings = param.split(":", -1);
        tfVncHost.setText(strings[0]);
        tfVncPort.setText(strings[1]);
        if (strings.length > 2) {
          tfVncPassword.setText(strings[2]);
        }
      } else {
        // A VNC zone saved without parameters gets the standard VNC port 5900 as its starting
        // value.
        tfVncPort.setText("5900");
      }
      group.setSelected(vncRadio.getModel(), true);
    } else if (action.equals("Web Browser")) {
      if (param != null && param.trim().length() > 0) {
        // The saved value is the URL, a space, and a WebBrowserModel toolbar constant. A mode that
        // matches neither the no nor the limited constant selects the extended toolbar. With no
        // mode part, the combo keeps its first entry, which JComboBox selects by default.
        String[] strings = param.split(" ");
        tfWebURL.setText(strings[0]);
        if (strings.length > 1) {
          String navigationMode = strings[1];
          if (navigationMode.equals(WebBrowserModel.NO_NAVIGATION_TOOLBAR)) {
            cbNavigation.setSelectedIndex(0);
          } else if (navigationMode.equals(WebBrowserModel.LIMITED_NAVIGATION_TOOLBAR)) {
            cbNavigation.setSelectedIndex(1);
          } else {
            cbNavigation.setSelectedIndex(2);
          }
        }
      } else {
        // A fresh web browser zone starts with a scheme prefix so the user only types the rest of
        // the URL.
        tfWebURL.setText("http://");
      }
      group.setSelected(webBrowserRadio.getModel(), true);
    } else if (action.equals("mib browser")) {
    	group.setSelected( mibBrowserRadio.getModel(), true );

    	if( param != null && param.trim().length() > 0 ) {
    		try {
    			int i=0;

    			String[] strings = param.split( ":", -1 );
    			mibHostField.setText( strings[i++].trim() );

    			int port = Integer.parseInt( strings[i++] );
    			mibPortField.setVal( port );
    			mibClassField.setText( strings[i++].trim() );
    			mibOidField.setText( strings[i++].trim() );
    		} catch( RuntimeException x ) {
    			log.error(
    					"buildDefaultTab - mib params failed: "+param,
    					x
    			);
    		}
    	} else {
    		// A MIB browser zone without parameters starts on port 161, the same value doApply
    		// falls back to.
    		mibPortField.setVal( 161 );
    	}


    } else if (action.equals("alarm browser")) {
      group.setSelected(alarmBrowserRadio.getModel(), true);
      // The saved alarm URL is parsed into a descriptor and activated through the aggregator. When
      // a current status comes back, its descriptor replaces the parsed one before the picker
      // shows it.
      if (param != null && !param.trim().equals("")) {
        AlarmDescriptor a = null;
        try {
          a = new AlarmDescriptorImpl(param);
        } catch (Exception e) {
        }
        AlarmProducer.SubscriptionResult result = GSMAggregator.getInstance().activateAlarms(
            null, new AlarmDescriptor[] {a}, null);
        if (result.currentStatus != null
            && result.currentStatus.length > 0
            && result.currentStatus[0] != null) {
          a = result.currentStatus[0].getDescriptor();
        }
        picker.setAlarmDescriptors(new AlarmDescriptor[] {a});
      }
    } else if (action.equals("applet")) {
      // The stored parameters are copied into a Name/Value table. Properties is hash based, so the
      // row order need not match the order in which the parameters were saved.
      AppletModel model = (AppletModel) view.getModel().getContentModel();
      tfAppletCode.setText(model.getCode());
      URL codeBase = model.getCodeBase();
      tfAppletCodeBase.setText(codeBase != null ? codeBase.toString() : "");
      tfAppletArchive.setText(model.getArchive());

      java.util.Properties params = model.getParameters();
      final DefaultTableModel tableModel =
        new DefaultTableModel(new Object[] {"Name","Value"}, 0);
      Enumeration enumeration = params.keys();
      while (enumeration.hasMoreElements()) {
        String name = (String) enumeration.nextElement();
        String value = params.getProperty(name);
        tableModel.addRow(new Object[]{name, value});
      }
      appletParameterTable.setModel(tableModel);

      group.setSelected(appletRadio.getModel(), true);
    }
    
    // Any zone whose VNC port is still blank at this point gets 5900. Switching to VNC later
    // therefore shows a usable default.
    final String vncPort = tfVncPort.getText();
    if (vncPort == null || vncPort.trim().length() <= 0) {
      tfVncPort.setText("5900");
    }
    
    // Each Browse button writes its pick into the matching field and also selects that kind's
    // radio, so choosing a resource also chooses the zone content.
    final JButton serviceBrowse = new JButton("Browse...");
    final JButton pageBrowse = new JButton("Browse...");
    final JButton widgetBrowse = new JButton("Browse...");
    final JButton vtrBrowse = new JButton("Browse...");
    final JButton globalLogGSMBrowse = new JButton("Browse...");
    final JButton globalLogPluginBrowse= new JButton("Browse...");
    final JButton serviceLogBrowse = new JButton("Browse...");
    
    serviceBrowse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Lists every service known to the site creator. Only when selector.ok is set is the
        // chosen service's long ID stored, with the caret moved to the start so the beginning of
        // the ID is visible.
        GenericServiceSelector selector =
            new GenericServiceSelector(
                ZonePropertiesFrame.this,
                owner.getAllServices(),
                "",
                0 );
        selector.setLocationRelativeTo( ZonePropertiesFrame.this );
        selector.pack();
        selector.setLocation( Utils.getLocation(selector) );
        selector.setVisible( true );
        
        if( selector.ok ) {
          tfService.setText( selector.getServiceID().longId );
          tfService.setCaretPosition( 0 );
          serviceRadio.setSelected( true );
        }
      }
    });
    
    
    // Page and Widget share one listener class. The boolean chooses widgets or pages, and the
    // radio is the one selected after a pick.
    pageBrowse.addActionListener(new SiteResourceBrowseAction(false, pageRadio));
    widgetBrowse.addActionListener(new SiteResourceBrowseAction(true, widgetRadio));
    
    // Same flow as the service browser, but limited to the VTR services the site creator returns.
    vtrBrowse.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        
        GenericServiceSelector selector = new GenericServiceSelector(
            ZonePropertiesFrame.this,
            owner.getAllVTRServices(),
            "",
            0 );
        selector.setLocationRelativeTo( ZonePropertiesFrame.this );
        selector.pack();
        selector.setLocation( Utils.getLocation(selector) );
        selector.setVisible( true );
        
        if( selector.ok ) {
          tfVTR.setText( selector.getServiceID().longId );
          tfVTR.setCaretPosition( 0 );
          vtrRadio.setSelected( true );
        }
      }
    });
    
    // Offers the GSM IPs known to the aggregator. A null or empty result means nothing was chosen
    // and the field is left as it was; otherwise the first selected entry is used. Both log radios
    // stay in logGroup, so the current event or incident choice is kept.
    globalLogGSMBrowse.addActionListener( new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        GetObjectFromListDialog dialog = new GetObjectFromListDialog(
            new Vector( GSMAggregator.getInstance().getGSMIPs() ),
            0,
            "Log Selection",
            "Select the GSM's log you wish to view",
            "OK",
            "Cancel",
            ZonePropertiesFrame.this
        );
        dialog.pack();
        dialog.setVisible(true);
                
        Vector filenamesSelected = dialog.getValidatedObject();
        if (  filenamesSelected==null || filenamesSelected.size()<=0 ) return;
        tfGlobalLog.setText( (String) filenamesSelected.get( 0 ) );
        tfGlobalLog.setCaretPosition( 0 );
        globalLogRadio.setSelected( true );
        if( iRadio.isSelected() == false ) {
          eRadio.setSelected( true );
        }
      }
    });
    
    // A GSM IP must be entered or browsed first, because the plug-in list is fetched from that
    // GSM's service item, and an unknown IP only shows a message. A null result leaves the plug-in
    // field unchanged, and a result without a plugin handle clears it. The global log radio is
    // selected whether or not a plug-in was picked.
    globalLogPluginBrowse.addActionListener( new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        String gsmIP = tfGlobalLog.getText();
        ServiceItem serviceItem = GSMAggregator.getInstance().getGSMServiceItem( gsmIP );
        if( serviceItem == null ) {
          JOptionPane.showMessageDialog(
              ZonePropertiesFrame.this,
              "general status manager with IP \""+gsmIP+"\" is not available"
          );
          return;
        }

        Vector oneGsm = new Vector();
        oneGsm.add( serviceItem );
        LogViewer.LogPluginData logPluginData = LogViewer.selectLogPluginData(
            ZonePropertiesFrame.this,
            oneGsm,
            true
        );
        if( logPluginData != null ) {
          if( logPluginData.pluginHandle != null ) {
            tfGlobalLogPluginID.setText( logPluginData.pluginHandle.getID() );
          } else {
            tfGlobalLogPluginID.setText( "" );
          }
          tfGlobalLogPluginID.setCaretPosition( 0 );
        }
        
        globalLogRadio.setSelected( true );
        if( iRadio.isSelected() == false ) {
          eRadio.setSelected( true );
        }

      }
    });
    
    // Same selector as the service panel, but the long ID goes into the service log field.
    serviceLogBrowse.addActionListener( new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        GenericServiceSelector selector = new GenericServiceSelector(
            ZonePropertiesFrame.this,
            owner.getAllServices(),
            "",
            0 );
        selector.setLocationRelativeTo( ZonePropertiesFrame.this );
        selector.pack();
        selector.setLocation( Utils.getLocation(selector) );
        selector.setVisible( true );
        
        if( selector.ok ) {
          tfServiceLog.setText( selector.getServiceID().longId );
          tfServiceLog.setCaretPosition( 0 );
          serviceLogRadio.setSelected( true );
        }
      }
    });
    
    JPanel panel = new JPanel();
    JLabel label = null;
    panel.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.weighty = 1;
    constraints.insets = new Insets(2, 2, 2, 2);
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    
    
    // Radios take rows 0 to 5, rows 6 and 7 are kept for the plug-in and event/incident rows, VNC
    // through applet take rows 8 to 13, and weightx 0 keeps the radio column at its preferred
    // width.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0;
    
    panel.add(defaultSelection, constraints);
    
    constraints.gridy++;
    panel.add(serviceRadio, constraints);
    
    constraints.gridy++;
    panel.add(pageRadio, constraints);
    
    constraints.gridy++;
    panel.add(widgetRadio, constraints);
    
    constraints.gridy++;
    panel.add(serviceLogRadio, constraints);
    
    constraints.gridy++;
    panel.add(globalLogRadio, constraints);

    // The three increments move from row 5 to row 8. This leaves rows 6 and 7 free in column 0 for
    // the global log's plug-in row and log-type row.
    constraints.gridy++;
    constraints.gridy++;
    constraints.gridy++;
    panel.add(vncRadio, constraints);
    
    constraints.gridy++;
    panel.add(webBrowserRadio, constraints);

    constraints.gridy++;
    panel.add(mibBrowserRadio, constraints);

    constraints.gridy++;
    panel.add(navigatorRadio, constraints);
    
    // The alarm picker beside this radio is taller than one line, so NORTHWEST keeps the radio at
    // the top of its row. The anchor is reset to WEST right after.
    constraints.gridy++;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    panel.add(alarmBrowserRadio, constraints);
    constraints.anchor = GridBagConstraints.WEST;
    
    constraints.gridy++;
    panel.add(appletRadio, constraints);
    
    // Fields start again at row 1, beside the service radio, and span columns 1 and 2 with weightx
    // 1 so they absorb extra width.
    constraints.gridwidth = 2;
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.weightx = 1;

    // radio playhead panel mapping group 
    panel.add(tfService, constraints);
    
    constraints.gridy++;
    panel.add(tfPage, constraints);
    
    constraints.gridy++;
    panel.add(tfWidget, constraints);
    
    // serviceLogRadio playhead panel mapping group 
    constraints.gridy++;
    panel.add( tfServiceLog, constraints );
    
    // Column 1 plus 3 gives column 4. The checkbox sits to the right of the Browse button, which
    // is placed later in column 3.
    constraints.gridx += 3;
    constraints.weightx = 0;
    panel.add( cbDisableDeleteServiceLog, constraints );
    
    constraints.gridx = 1;

    // globalLogRadio playhead panel mapping group 
    constraints.gridy++;
    // The global log row is split into a right-aligned label in column 1 and the field in column
    // 2, unlike the single-field rows above it.
    constraints.gridwidth = 1;
    label = new JLabel( "GSM IP: " );
    label.setHorizontalAlignment( SwingConstants.RIGHT );
    panel.add( label, constraints );
    
    tfGlobalLog.setColumns( 10 );
    ++constraints.gridx;
    constraints.weightx = 1;
    panel.add( tfGlobalLog, constraints );
    
    constraints.gridx += 2;
    constraints.weightx = 0;
    panel.add( cbDisableDeleteGlobalLog, constraints );
    
    // globalLogRadio playhead panel mapping group 
    constraints.gridx -= 3;
    ++constraints.gridy;
    label = new JLabel( "plug-in ID (opt): " );
    label.setHorizontalAlignment( SwingConstants.RIGHT );
    panel.add( label, constraints );
    
    tfGlobalLogPluginID.setColumns( 10 );
    ++constraints.gridx;
    constraints.weightx = 1;
    panel.add( tfGlobalLogPluginID, constraints );
    
    // incident radio and event radio
    --constraints.gridx;
    ++constraints.gridy;
    constraints.gridwidth = 1;
    constraints.weightx = 1;
    panel.add( eRadio, constraints );
    
    ++constraints.gridx;
    panel.add( iRadio, constraints );
    
    // vncRadio playhead panel mapping group 
    --constraints.gridx;
    ++constraints.gridy;
    // From here each content row is a sub-panel spanning the rest of the row from column 1,
    // starting with VNC on row 8.
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    
    final JPanel vncPanel = new JPanel();
    vncPanel.setLayout(new FlowLayout());
    tfVncHost.setColumns(12);
    vncPanel.add(new JLabel("host: "));
    vncPanel.add(tfVncHost);
    tfVncPort.setColumns(4);
    vncPanel.add(new JLabel("port: "));
    vncPanel.add(tfVncPort);
    tfVncPassword.setColumns(7);
    vncPanel.add(new JLabel("password (opt.): "));
    vncPanel.add(tfVncPassword);
    panel.add(vncPanel, constraints);
    
    constraints.gridy++;
    
    // webBrowser playhead panel mapping group 
    final JPanel browserPanel = new JPanel();
    browserPanel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    
    label = new JLabel("URL: ");
    browserPanel.add(label, gbc);
    gbc.weightx = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    browserPanel.add(tfWebURL, gbc);
    gbc.weightx = 0;
    browserPanel.add(Box.createHorizontalStrut(10), gbc);
    browserPanel.add(cbNavigation, gbc);
    
    panel.add(browserPanel, constraints);
    constraints.gridwidth = 1;
    constraints.gridy++;
    
    // mibBrowser playhead panel mapping group
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1;
    Box mibPanel = Box.createHorizontalBox();
    mibPanel.add( new JLabel( "Host: " ) );
    mibPanel.add( mibHostField );
    mibPanel.add( Box.createHorizontalStrut( 8 ) );
    mibPanel.add( new JLabel( "Port: " ) );
    mibPanel.add( mibPortField );
    mibPanel.add( Box.createHorizontalStrut( 8 ) );
    mibPanel.add( new JLabel( "Device class: " ) );
    mibPanel.add( mibClassField );
    mibPanel.add( Box.createHorizontalStrut( 8 ) );
    mibPanel.add( new JLabel( "OID: " ) );
    mibPanel.add( mibOidField );
    panel.add( mibPanel, constraints );
    constraints.gridy++;
    
    // alarmBrowser playhead panel mapping group
    constraints.gridy++;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1;
    panel.add(picker, constraints);
    
    // applet playhead panel mapping group
    constraints.weightx = 0;
    constraints.gridwidth = 1;
    // topY records the first applet row, 13. Labels go down column 1 from there, then the fields
    // go back to topY in column 2, so each label lines up with its field.
    int topY = ++constraints.gridy;
    constraints.weightx = 0;
    label = new JLabel("code: ");
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    panel.add(label, constraints);
    constraints.gridy++;
    label = new JLabel("codebase: ");
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    panel.add(label, constraints);
    constraints.gridy++;
    label = new JLabel("archive(s): ");
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    panel.add(label, constraints);
    constraints.gridy++;
    label = new JLabel("parameters: ");
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    label.setVerticalAlignment(SwingConstants.TOP);
    // Vertical fill lets the label cell grow to the table's height. The top alignment keeps its
    // text level with the first table row.
    constraints.fill = GridBagConstraints.VERTICAL;
    panel.add(label, constraints);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridx++;
    constraints.gridy = topY;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.weightx = 1;
    panel.add(tfAppletCode, constraints);
    constraints.gridy++;
    panel.add(tfAppletCodeBase, constraints);
    constraints.gridy++;
    panel.add(tfAppletArchive, constraints);
    constraints.gridy++;
    JScrollPane pane = new JScrollPane(appletParameterTable); 
    Dimension maxSize = new Dimension(400,70);
    pane.setPreferredSize(maxSize);
    // The table sits in a scroll pane with a fixed preferred size, so many parameters scroll
    // instead of growing the dialog.
    panel.add(pane, constraints);
    JPanel appletParameterAddRemovePanel = new JPanel();
    appletParameterAddRemovePanel.setLayout(new FlowLayout());
    JButton addParameter = new JButton("Add");
    addParameter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DefaultTableModel tableModel = 
          (DefaultTableModel) appletParameterTable.getModel();
        // A null row vector appends a row of empty cells. doApply skips rows where either cell is
        // still null.
        tableModel.addRow((java.util.Vector)null);
      }
    });
    JButton removeParameter = new JButton("Remove");
    removeParameter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        DefaultTableModel tableModel = 
          (DefaultTableModel) appletParameterTable.getModel();
        // Add a new row to be sure that there's at least one left after we
        // delete one.
        tableModel.addRow((java.util.Vector)null);
        tableModel.removeRow(appletParameterTable.getSelectedRow());
      }
    });
    appletParameterAddRemovePanel.add(addParameter);
    appletParameterAddRemovePanel.add(removeParameter);
    constraints.gridy++;
    panel.add(appletParameterAddRemovePanel, constraints);
    
    
    // playhead buttons
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridwidth = 1;
    constraints.gridx = 3;
    constraints.gridy = 1;
    constraints.weightx = 0;
    panel.add(serviceBrowse, constraints);

    constraints.gridy++;
    panel.add(pageBrowse, constraints);

    constraints.gridy++;
    panel.add(widgetBrowse, constraints);

    // serviceLogRadio playhead buttons
    constraints.gridy++;
    panel.add(serviceLogBrowse, constraints);
  
    // globalLogRadio playhead buttons
    constraints.gridy++;
    panel.add(globalLogGSMBrowse, constraints);
  
    constraints.gridy++;
    panel.add(globalLogPluginBrowse, constraints);
  
    return panel;
  }
  
  /**
   * doApply uses this to copy the Script tab's exposed properties into the view.
   */
  public Vector getExposedProperties() {
    return spt.getExposedProperties();
  }
  
  /**
   * Maps the selected radio to the stored action. For the global log radio, the command comes from
   * logGroup instead, giving "global log" or "incident log".
   */
  private String getSelectedActionCommand() {
    String cmd = group.getSelection().getActionCommand();
    if( "global log".equals(cmd) ) {
      cmd = logGroup.getSelection().getActionCommand();
    }
    
    return cmd;
  }
  
  /**
   * Writes every tab back to the zone in a fixed order: ID registry, bounds, scriptable
   * properties, action, then the encoded action ID. Apply and OK both call this after the
   * duplicate-ID check.
   */
  private void doApply() {
    MyStandardDrawing drawing = (MyStandardDrawing) owner.view().drawing();
    // Unregistering before renaming keeps the old ID from staying in the drawing. Registering
    // again only for a non-empty ID keeps blank IDs out of the registry.
    drawing.removeID(view);
    view.getModel().setZoneID(scriptName.getText().trim());
    if (!view.getModel().getZoneID().equals(""))
      drawing.addID(view);
    
    // The spinner values map onto Rectangle as x, y, width, height.
    view.displayBox(new Rectangle(
        ((Integer) xSpin.getValue()).intValue(),
        ((Integer) ySpin.getValue()).intValue(),
        ((Integer) widthSpin.getValue()).intValue(),
        ((Integer) heightSpin.getValue()).intValue()
        ));
    view.setScriptableProperties(getExposedProperties());
    
    String actionID = null;
    ZoneModel model = view.getModel();
    
    String actionCommand = getSelectedActionCommand();
    model.setAction(actionCommand);
    
    if (actionCommand.equals("empty zone")) {
      actionID = "";
    } else if (actionCommand.equals("service panel")) {
      actionID = tfService.getText();
    } else if (actionCommand.equals("page")) {
      actionID = tfPage.getText();
    } else if (actionCommand.equals("widget")) {
      actionID = tfWidget.getText();
    } else if (actionCommand.equals("vtr")) {
      actionID = tfVTR.getText();
    } else if (
      actionCommand.equals("incident log") || 
      actionCommand.equals("global log") 
    ) {
      // With host "gsm1", the box checked and plug-in "p7", this builds "gsm1dd:p7". With no
      // plug-in it builds "gsm1dd:", which loads back with an empty plug-in ID.
      actionID = tfGlobalLog.getText();
      if (cbDisableDeleteGlobalLog.isSelected())
        actionID += "dd";
      
      actionID += ":" + tfGlobalLogPluginID.getText();
    } else if (actionCommand.equals("service log")) {
      // The service log ID gets the same "dd" suffix but no colon part, matching how
      // buildDefaultTab reads it.
      actionID = tfServiceLog.getText();
      if (cbDisableDeleteServiceLog.isSelected())
        actionID += "dd";
    } else if (actionCommand.equals("VNC viewer")) {
      // Saved as host:port:password. With an empty password this ends in ":", for example
      // "h:5900:". On reload, split keeps the empty tail, giving three elements and leaving the
      // password blank.
      actionID = tfVncHost.getText() + ':' + tfVncPort.getText() + ':' +
        tfVncPassword.getText();
    } else if (actionCommand.equals("mib browser")) {
    	int port = 161;
    	try{
    		port = mibPortField.getVal();
    	} catch (IllegalValueException x){
    		log.warn("doApply - mib browser - invalid port number", x);
    	}
    	actionID = mibHostField.getText()+":"+
    	port+":"+
    	mibClassField.getText()+":"+
    	mibOidField.getText();
    } else if (actionCommand.equals("Web Browser")) {
      // The combo index is turned back into a toolbar constant, and the URL and constant are
      // joined by one space, the separator buildDefaultTab splits on.
      String toolbar;
      if (cbNavigation.getSelectedIndex() == 0) {
        toolbar = WebBrowserModel.NO_NAVIGATION_TOOLBAR;
      } else if (cbNavigation.getSelectedIndex() == 1) {
        toolbar = WebBrowserModel.LIMITED_NAVIGATION_TOOLBAR;
      } else {
        toolbar = WebBrowserModel.FULL_NAVIGATION_TOOLBAR;
      }
      actionID = tfWebURL.getText() + ' ' + toolbar;
    } else if (actionCommand.equals("applet")) {
      // The zone's existing AppletModel is reused when it has one. Otherwise a new AppletModel is
      // created before the code, codebase, archive and parameters are copied into it.
      GenericModel contentModel = model.getContentModel();
      AppletModel appletModel;
      if (contentModel == null || !(contentModel instanceof AppletModel)) {
        appletModel = new AppletModel();
      } else {
        appletModel = (AppletModel) contentModel;
      }
      appletModel.setCode(tfAppletCode.getText());
      // A codebase that is not a valid URL is only logged, so the other applet settings are still
      // applied.
      try {
        appletModel.setCodeBase(tfAppletCodeBase.getText());
      } catch (MalformedURLException xcpt) {
        log.error("doApply - invalid codebase value",xcpt);
      }
      appletModel.setArchive(tfAppletArchive.getText());
      java.util.Properties props = new java.util.Properties();
      DefaultTableModel tableModel = 
        (DefaultTableModel) appletParameterTable.getModel();
      // Rows whose name or value is null, such as blank rows from Add, are skipped. A repeated
      // name keeps the value of its last row.
      for (int row = 0; row < tableModel.getRowCount(); row++) {
        String name = (String) tableModel.getValueAt(row, 0);
        String value = (String) tableModel.getValueAt(row, 1);
        if (name != null && value != null) {
          props.setProperty(name,value);
        }
      }
      appletModel.setParameters(props);
    } else if (actionCommand.equals("alarm browser")) {
      // The alarm browser stores the picker's alarm URL text, the same string buildDefaultTab
      // parses back into a descriptor.
      actionID = picker.getAlarmURL().getText();
    }
    // Note, no need to do anything in particular for "navigator"
    
    model.setActionID(actionID);
    // Repaints the page view reached through MirandaPageMaker so the new bounds and content show
    // right away.
    MirandaPageMaker.getView().repaint();
  }
  
  /**
   * Browse action shared by the Page and Widget buttons. The widget flag chooses both what the
   * browser dialog lists and which text field receives the pick.
   */
  private class SiteResourceBrowseAction implements ActionListener {
    private boolean widget;
    private JRadioButton radio;
    
    public SiteResourceBrowseAction(boolean widget, JRadioButton radio) {
      this.widget = widget;
      this.radio = radio;
    }
    
    public void actionPerformed(ActionEvent e) {
      PagesBrowserDialog ap = new PagesBrowserDialog(ZonePropertiesFrame.this, widget);
      // A modal dialog's setVisible blocks until it closes, so the selected value can be read
      // right after it. A null value means nothing was picked and the field and radio are left
      // alone.
      ap.setModal(true);
      ap.pack();
      ap.setLocationRelativeTo(null);
      ap.setVisible(true);
      
      if( ap.getSelectedValue() != null ) {
        JTextField textField = widget ? tfWidget : tfPage;
        textField.setText( ap.getSelectedValue() );
        textField.setCaretPosition( 0 );
        radio.setSelected(true);
      }
    }
  }
  
}
