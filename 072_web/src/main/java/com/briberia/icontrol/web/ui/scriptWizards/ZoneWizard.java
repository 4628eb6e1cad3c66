/*
 * Builds a dialog in which the user picks a zone of the current drawing and one kind of content
 * for it, then turns those choices into one line of script text. ZoneWizard is the ScriptWizard
 * entry point: getDialog creates the inner ZWizard, and the script built by its performOk is
 * stored in the outer generatedScript field that getScriptText returns. buildWizard creates the
 * radio buttons, input fields and Browse buttons, and the Browse buttons fill their fields and
 * select the matching radio. On OK the selected radio's action command picks a branch that appends
 * a function call to a prefix made of the optional parent scope and a getElementById lookup of the
 * chosen zone.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.briberia.icontrol.browser.logviewer.LogViewer;
import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.MultiGSMAlarmChooserPanel;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.mvcFigures.model.WebBrowserModel;
import com.briberia.icontrol.web.ui.GenericServiceSelector;
import com.briberia.icontrol.web.ui.PagesBrowserDialog;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.jini.core.lookup.ServiceItem;

/**
 * Keeps the last generated script and the scope prefix shared between the caller and the dialog;
 * generatedScript stays null until performOk sets it.
 */
public class ZoneWizard implements ScriptWizard {

    /**
     * Written only by ZWizard.performOk and read by getScriptText; each OK replaces the previous
     * text instead of appending to it.
     */
    private String generatedScript;
    /**
     * Text put in front of every generated getElementById call, with null meaning no prefix; it is
     * read when OK is pressed, so it must be set before then to take effect.
     */
    private String parentScope;
    
    public ZoneWizard() {
    }
    
    /**
     * setScriptText keeps nothing from the given text, so this starts as empty as the no-argument
     * constructor and getScriptText returns null until OK.
     */
    public ZoneWizard(String text) {
        setScriptText(text);
    }
    
    public String getScriptText() {
        return generatedScript;
    }
    
    public void setScriptText(String text) {
        ;
    }

    /**
     * The owner must be a WebSiteCreator, since the dialog asks it for services and for the
     * drawing's zone ids; any other Window fails the cast with ClassCastException.
     */
    public JDialog getDialog(Window owner) {
        return new ZWizard((WebSiteCreator)owner);
    }
    
    /**
     * Read by generatePrefix at OK time; pass null for no prefix.
     */
    public void setParentScope(String parentScope) {
        this.parentScope = parentScope;
    }
    
    /**
     * Inner, non-static class so that performOk can write the outer generatedScript and read
     * parentScope directly. The constructor builds the whole form at once; the fields below are
     * created by buildWizard and read back by performOk.
     */
    public class ZWizard extends WizardDialog implements Properties {
       
        /**
         * One text field per content kind; performOk puts each one into the script between double
         * quotes exactly as typed.
         */
        private JTextField tfService, tfPage, tfWidget, tfVTR, tfGlobalLog, tfGlobalLogPluginID;
        private JCheckBox cbDisableDeleteGlobalLog = new JCheckBox("disable delete"), cbDisableDeleteServiceLog =
            new JCheckBox("disable delete");
        private JTextField tfServiceLog;
        private JTextField tfVncHost;
        private JTextField tfVncPort;
        private JPasswordField tfVncPassword;
        private JTextField tfWebURL;
        private JComboBox cbNavigation;
        private JTextField mibHostField;
        private NumericField mibPortField;
        private JTextField mibClassField;
        private JTextField mibOidField;
        /**
         * Lists the ids of zone figures in the drawing; the selected value becomes the
         * getElementById argument, and OK refuses to run without one.
         */
        private JList cbZones;
        /**
         * group holds the content kinds, only one selected at a time; logGroup refines the global
         * log choice into event or incident log, see getSelectedActionCommand.
         */
        private ButtonGroup group, logGroup;
        private WebSiteCreator owner;
        
        /**
         * Alarm chooser taken from the GSMAggregator singleton rather than built here; its alarm
         * URL text becomes the optional argument of showAlarmBrowser.
         */
        private MultiGSMAlarmChooserPanel picker;

        /**
         * The form is built before the button panel is added, so every field that performOk reads
         * exists before the user can press OK.
         */
        public ZWizard(WebSiteCreator owner) {
            super(owner, "Zone script wizard", true);
            this.owner = owner;
            getContentPane().add(buildWizard(), BorderLayout.CENTER);
            getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
        }
        
        /**
         * Creates every control, wires the Browse buttons, then lays out a grid whose rows pair a
         * radio in column 0 with its inputs in columns 1 and 2, a Browse button in column 3 and a
         * disable delete box in column 4, and finally puts the zone list to the left of that grid.
         */
        protected JPanel buildWizard() {
            
            picker = (MultiGSMAlarmChooserPanel)GSMAggregator.getInstance().getGlobalAlarmChooser();
            
            JRadioButton serviceRadio = new JRadioButton("Service panel");
            JRadioButton pageRadio = new JRadioButton("Page");
            JRadioButton widgetRadio = new JRadioButton("Widget");
            JRadioButton vtrRadio = new JRadioButton("VTR panel");
            JRadioButton globalLogRadio = new JRadioButton("Global log viewer");
            JRadioButton serviceLogRadio = new JRadioButton("Service log");
            JRadioButton iNavigatorRadio = new JRadioButton("iControl Navigator");
            JRadioButton vncViewerRadio = new JRadioButton("VNC viewer");
            JRadioButton webBrowserRadio = new JRadioButton("Web browser");
            JRadioButton mibBrowserRadio = new JRadioButton("MIB browser");
            JRadioButton alarmBrowserRadio = new JRadioButton("Alarm browser");
            // Action commands are the keys performOk compares against, so a change here needs the
            // same change there; "VNC viewer" and "Web Browser" use different capitals from the
            // others.
            serviceRadio.setActionCommand("service panel");
            pageRadio.setActionCommand("page");
            widgetRadio.setActionCommand("widget");
            vtrRadio.setActionCommand("vtr");
            globalLogRadio.setActionCommand("global log");
            serviceLogRadio.setActionCommand("service log");
            iNavigatorRadio.setActionCommand("navigator");
            vncViewerRadio.setActionCommand("VNC viewer");
            webBrowserRadio.setActionCommand("Web Browser");
            mibBrowserRadio.setActionCommand("mib browser");
            alarmBrowserRadio.setActionCommand("alarm browser");
            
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
            // The order of these entries matters: performOk maps index 0 and 1 to the no and
            // limited toolbar constants and any other index to the full one.
            cbNavigation = new JComboBox(new String[] {"No toolbar", "Basic toolbar", "Extended toolbar"});
            
            mibHostField = new JTextField(10);
            mibPortField = new NumericField(1, 32767, 161, 3);
            mibClassField = new JTextField(10);
            mibOidField = new JTextField(10);
            
            // Service panel is the default so that group.getSelection() is never null when OK
            // reads it.
            serviceRadio.setSelected(true);
            
            group = new ButtonGroup();
            group.add(serviceRadio);
            group.add(pageRadio);
            group.add(widgetRadio);
            group.add(vtrRadio);
            group.add(serviceLogRadio);
            group.add(globalLogRadio);
            group.add(iNavigatorRadio);
            group.add(vncViewerRadio);
            group.add(webBrowserRadio);
            group.add(mibBrowserRadio);
            group.add(alarmBrowserRadio);
            
            // These two radios have their own group, apart from the content group; the event log
            // radio reuses the "global log" command so performOk's showLogViewer branch serves it.
            JRadioButton eRadio = new JRadioButton("Event log"), iRadio = new JRadioButton("Incident log");
            eRadio.setActionCommand("global log");
            iRadio.setActionCommand("incident log");
            logGroup = new ButtonGroup();
            logGroup.add(eRadio);
            logGroup.add(iRadio);
            eRadio.setSelected(true);
            
            // Prefilled port text; it is copied into showVNCViewer as a quoted string like the
            // host.
            tfVncPort.setText("5900");
            
            JButton serviceBrowse = new JButton("Browse...");
            JButton pageBrowse = new JButton("Browse...");
            JButton widgetBrowse = new JButton("Browse...");
            JButton vtrBrowse = new JButton("Browse...");
            JButton globalLogGSMBrowse = new JButton("Browse...");
            JButton globalLogPluginBrowse = new JButton("Browse...");
            JButton serviceLogBrowse = new JButton("Browse...");
            
            // The service Browse buttons share one sequence: pack, position with
            // Utils.getLocation, show, then read ok; a confirmed choice writes the service's
            // longId into the field and selects the matching radio so the user need not click it.
            serviceBrowse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    GenericServiceSelector gss = new GenericServiceSelector(ZWizard.this, owner.getAllServices(),
                        "", 0);
                    gss.setLocationRelativeTo(ZWizard.this);
                    gss.pack();
                    gss.setLocation(Utils.getLocation(gss));
                    gss.setVisible(true);
                    if (gss.ok) {
                        tfService.setText(gss.getServiceID().longId);
                        // Caret moved to 0 so the start of a long id stays visible in a narrow
                        // field.
                        tfService.setCaretPosition(0);
                        serviceRadio.setSelected(true);
                    }
                }
            });
            // Page and widget share one listener class; the flag picks both the dialog mode and
            // the field that receives the result.
            pageBrowse.addActionListener(new SiteResourceBrowseAction(false, pageRadio));
            widgetBrowse.addActionListener(new SiteResourceBrowseAction(true, widgetRadio));
            vtrBrowse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    GenericServiceSelector gss = new GenericServiceSelector(ZWizard.this, owner.getAllVTRServices(),
                        "", 0);
                    gss.setLocationRelativeTo(ZWizard.this);
                    gss.pack();
                    gss.setLocation(Utils.getLocation(gss));
                    gss.setVisible(true);
                    if (gss.ok) {
                        tfVTR.setText(gss.getServiceID().longId);
                        tfVTR.setCaretPosition(0);
                        vtrRadio.setSelected(true);
                    }
                }
            });
            // Offers the IPs of known GSMs; only the first validated object is used, so picking
            // several keeps just the first.
            globalLogGSMBrowse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    GetObjectFromListDialog dialog = new GetObjectFromListDialog(
                        new Vector(GSMAggregator.getInstance().getGSMIPs()), 0,
                        "Log Selection", "Select the GSM's log you wish to view", "OK", "Cancel", ZWizard.this);
                    dialog.pack();
                    dialog.setVisible(true);
                    Vector filenamesSelected = dialog.getValidatedObject();
                    // A null or empty result leaves the fields and radios as they were.
                    if (filenamesSelected != null && filenamesSelected.size() > 0) {
                        tfGlobalLog.setText((String)filenamesSelected.get(0));
                        tfGlobalLog.setCaretPosition(0);
                        globalLogRadio.setSelected(true);
                        // Switches to the event log only when incident log is not already chosen,
                        // so an earlier incident choice survives a new GSM pick.
                        if (!iRadio.isSelected()) {
                            eRadio.setSelected(true);
                        }
                    }
                }
            });
            // Depends on the GSM IP being entered first: the text of tfGlobalLog is looked up, and
            // an unknown IP shows a message and returns without touching the radios.
            globalLogPluginBrowse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String gsmIP = tfGlobalLog.getText();
                    ServiceItem serviceItem = GSMAggregator.getInstance().getGSMServiceItem(gsmIP);
                    if (serviceItem == null) {
                        JOptionPane.showMessageDialog(ZWizard.this, "general status manager with IP \"" + gsmIP +
                            "\" is not available");
                        return;
                    }
                    // The selector takes a Vector of service items, so the single GSM is wrapped
                    // in a one-element Vector and only its item is passed.
                    Vector oneGsm = new Vector();
                    oneGsm.add(serviceItem);
                    LogViewer.LogPluginData lpd = LogViewer.selectLogPluginData(ZWizard.this, oneGsm, true);
                    if (lpd != null) {
                        // A result without a plug-in handle clears the field, which later drops
                        // the plug-in argument from the script.
                        if (lpd.pluginHandle != null) {
                            tfGlobalLogPluginID.setText(lpd.pluginHandle.getID());
                        } else {
                            tfGlobalLogPluginID.setText("");
                        }
                        tfGlobalLogPluginID.setCaretPosition(0);
                    }
                    // These radio changes run even when the selector returned null.
                    globalLogRadio.setSelected(true);
                    if (!iRadio.isSelected()) {
                        eRadio.setSelected(true);
                    }
                }
            });
            // Same sequence as the service panel Browse, but the id goes to the service log field.
            serviceLogBrowse.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    GenericServiceSelector gss = new GenericServiceSelector(ZWizard.this, owner.getAllServices(),
                        "", 0);
                    gss.setLocationRelativeTo(ZWizard.this);
                    gss.pack();
                    gss.setLocation(Utils.getLocation(gss));
                    gss.setVisible(true);
                    if (gss.ok) {
                        tfServiceLog.setText(gss.getServiceID().longId);
                        tfServiceLog.setCaretPosition(0);
                        serviceLogRadio.setSelected(true);
                    }
                }
            });
            
            JPanel center = new JPanel();
            JLabel label = null;
            // Every cell gets weighty 1 and insets of 2 so spare height is shared between rows;
            // weightx is set per column below.
            center.setLayout(new GridBagLayout());
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.weighty = 1;
            constraints.insets = new Insets(2, 2, 2, 2);
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 0.0;
            center.add(serviceRadio, constraints);
            constraints.gridy++;
            center.add(pageRadio, constraints);
            constraints.gridy++;
            center.add(widgetRadio, constraints);
            constraints.gridy++;
            center.add(serviceLogRadio, constraints);
            constraints.gridy++;
            center.add(globalLogRadio, constraints);
            // Rows 5 and 6 of column 0 stay empty because columns 1 and 2 use them for the plug-in
            // ID row and the event/incident radios of the global log option, so the VNC radio
            // lands on row 7.
            constraints.gridy++;
            constraints.gridy++;
            constraints.gridy++;
            center.add(vncViewerRadio, constraints);
            constraints.gridy++;
            center.add(webBrowserRadio, constraints);
            constraints.gridy++;
            center.add(mibBrowserRadio, constraints);
            constraints.gridy++;
            center.add(iNavigatorRadio, constraints);
            constraints.gridy++;
            center.add(alarmBrowserRadio, constraints);
            // Second pass fills columns 1 and 2 from row 0 with the inputs of each radio; single
            // text fields span both columns and take the spare width.
            constraints.gridwidth = 2;
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.weightx = 1.0;
            center.add(tfService, constraints);
            constraints.gridy++;
            center.add(tfPage, constraints);
            constraints.gridy++;
            center.add(tfWidget, constraints);
            constraints.gridy++;
            center.add(tfServiceLog, constraints);
            // The service log's disable delete box goes to column 4, past column 3 where its
            // Browse button is placed later.
            constraints.gridx += 3;
            constraints.weightx = 0.0;
            center.add(cbDisableDeleteServiceLog, constraints);
            // Global log row 4 puts a label in column 1, the IP field in column 2 and its disable
            // delete box in column 4; row 5 repeats the label and field pair for the optional
            // plug-in ID.
            constraints.gridx = 1;
            constraints.gridy++;
            constraints.gridwidth = 1;
            label = new JLabel("GSM IP: ");
            label.setHorizontalAlignment(JLabel.RIGHT);
            center.add(label, constraints);
            tfGlobalLog.setColumns(10);
            constraints.gridx++;
            constraints.weightx = 1.0;
            center.add(tfGlobalLog, constraints);
            constraints.gridx += 2;
            constraints.weightx = 0.0;
            center.add(cbDisableDeleteGlobalLog, constraints);
            // Column 4 minus 3 brings the plug-in row back to column 1.
            constraints.gridx -= 3;
            constraints.gridy++;
            label = new JLabel("plug-in ID (opt): ");
            label.setHorizontalAlignment(JLabel.RIGHT);
            center.add(label, constraints);
            tfGlobalLogPluginID.setColumns(10);
            constraints.gridx++;
            constraints.weightx = 1.0;
            center.add(tfGlobalLogPluginID, constraints);
            constraints.gridx--;
            constraints.gridy++;
            constraints.gridwidth = 1;
            constraints.weightx = 1.0;
            center.add(eRadio, constraints);
            constraints.gridx++;
            center.add(iRadio, constraints);
            constraints.gridx--;
            constraints.gridy++;
            // From row 7 on, each option's inputs are a sub-panel spanning the rest of the row:
            // VNC on 7, web browser on 8, MIB on 9, each beside its radio.
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            JPanel vncPanel = new JPanel();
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
            center.add(vncPanel, constraints);
            constraints.gridy++;
            JPanel browserPanel = new JPanel();
            browserPanel.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            label = new JLabel("URL: ");
            browserPanel.add(label, gbc);
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            browserPanel.add(tfWebURL, gbc);
            gbc.weightx = 0.0;
            browserPanel.add(Box.createHorizontalStrut(10), gbc);
            browserPanel.add(cbNavigation, gbc);
            center.add(browserPanel, constraints);
            
            constraints.gridwidth = 1;
            constraints.gridy++;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.weightx = 1.0;
            Box mibPanel = Box.createHorizontalBox();
            mibPanel.add(new JLabel("Host: "));
            mibPanel.add(mibHostField);
            mibPanel.add(Box.createHorizontalStrut(8));
            mibPanel.add(new JLabel("Port: "));
            mibPanel.add(mibPortField);
            mibPanel.add(Box.createHorizontalStrut(8));
            mibPanel.add(new JLabel("Device class: "));
            mibPanel.add(mibClassField);
            mibPanel.add(Box.createHorizontalStrut(8));
            mibPanel.add(new JLabel("OID: "));
            mibPanel.add(mibOidField);
            center.add(mibPanel, constraints);            
            // Two increments skip row 10, which belongs to the navigator radio that needs no
            // input, and put the picker on row 11 next to the alarm browser radio.
            constraints.gridy++;
            
            constraints.gridy++;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            constraints.weightx = 1.0;
            center.add(picker, constraints);
            
            // Third pass places the Browse buttons in column 3, rows 0 to 5, at natural size, each
            // on the row of the field it fills; the global log has two, one for the GSM IP on row
            // 4 and one for the plug-in on row 5.
            constraints.weightx = 0.0;
            constraints.gridwidth = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.gridwidth = 1;
            constraints.gridx = 3;
            constraints.gridy = 0;
            constraints.weightx = 0.0;
            center.add(serviceBrowse, constraints);
            constraints.gridy++;
            center.add(pageBrowse, constraints);
            constraints.gridy++;
            center.add(widgetBrowse, constraints);
            constraints.gridy++;
            center.add(serviceLogBrowse, constraints);
            constraints.gridy++;
            center.add(globalLogGSMBrowse, constraints);
            constraints.gridy++;
            center.add(globalLogPluginBrowse, constraints);
            center.setBorder(BorderFactory.createTitledBorder("Select contents to place in zone"));

            JPanel west = new JPanel(new BorderLayout());
            // Zone ids come from the owner's drawing, filtered to ZoneView figures; the class is
            // loaded by name once and cached in the static zoneViewClass, so later dialogs skip
            // the lookup. The list is read once here, so zones added while the dialog is open are
            // not shown.
            Object[] zoneIds = ((MyStandardDrawing)owner.view().drawing()).getAllIdsOfType(
                zoneViewClass != null ? zoneViewClass : (zoneViewClass = 
                    loadClass("com.briberia.icontrol.web.view.ZoneView")));
            cbZones = new JList(zoneIds);
            JScrollPane zoneSP = new JScrollPane(cbZones);
            west.add(zoneSP, BorderLayout.CENTER);
            west.setBorder(BorderFactory.createTitledBorder("Select zone"));
            // The zone panel prefers 150 by 100 pixels; in main both columns get weight 1 and fill
            // BOTH, so spare space is split between the zone list and the content grid.
            Dimension d = new Dimension(150, 100);
            west.setPreferredSize(d);
            
            JPanel main = new JPanel();
            main.setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            main.add(west, gc);
            gc.gridx++;
            main.add(center, gc);
            return main;
        }
        
        /**
         * Merges the two radio groups into one command: a content radio gives its own command,
         * except "global log", which is replaced by the log radio's command, "global log" for the
         * event log or "incident log". For example, Global log viewer plus Incident log yields
         * "incident log".
         */
        private String getSelectedActionCommand() {
            String cmd = group.getSelection().getActionCommand();
            if ("global log".equals(cmd)) {
                cmd = logGroup.getSelection().getActionCommand();
            }
            return cmd;
        }
        
        /**
         * Checks that a zone is selected, picks a branch by action command, writes generatedScript
         * and then calls performCancel. Each branch yields one statement ending in ";\n", and
         * field text goes in between double quotes unchanged.
         */
        protected void performOk() {
            // This check is what lets generatePrefix call toString on the selected value with no
            // null test.
            if (cbZones.getSelectedValue() == null) {
                JOptionPane.showMessageDialog(owner, "No zone selected.");
                return;
            }
            // With the disable delete box ticked, the log branches below pass the flag as the
            // quoted string "true" and add no second flag before the plug-in: IP "gsm1", ticked,
            // plug-in "p7" gives showLogViewer("gsm1", "true", "p7"), and ticked without a plug-in
            // gives showLogViewer("gsm1", "true").
            String actionCommand = getSelectedActionCommand();
            // For example zone "z1", no parent scope and service id "abc" give
            // getElementById("z1").showServicePanel("abc");
            if (actionCommand.equals("service panel")) {
                generatedScript = generatePrefix().append("showServicePanel").append("(")
                    .append("\"").append(tfService.getText()).append("\"")
                    .append(")").append(";\n").toString();
            } else if (actionCommand.equals("page")) {
                // The page field goes to loadDocument and the widget field to loadWidget, each as
                // one quoted string.
                generatedScript = generatePrefix().append("loadDocument").append("(")
                    .append("\"").append(tfPage.getText()).append("\"")
                    .append(")").append(";\n").toString();
            } else if (actionCommand.equals("widget")) {
                generatedScript = generatePrefix().append("loadWidget").append("(")
                    .append("\"").append(tfWidget.getText()).append("\"")
                    .append(")").append(";\n").toString();
            } else if (actionCommand.equals("global log")) {
                // A chosen plug-in ID follows the disable delete flag, for example
                // showLogViewer("gsm1", false, "p7").
                generatedScript = generatePrefix().append("showLogViewer").append("(")
                    .append("\"").append(tfGlobalLog.getText())
                    .append(cbDisableDeleteGlobalLog.isSelected() ? "\", \"true" : "").append("\"")
                    .append(tfGlobalLogPluginID.getText().length() == 0 ? "" :
                        (cbDisableDeleteGlobalLog.isSelected() ? "" : ", false") + ", \"" + tfGlobalLogPluginID.getText() + "\"")
                    .append(")").append(";\n").toString();
            } else if (actionCommand.equals("incident log")) {
                // The incident viewer reads the same GSM IP, disable delete and plug-in fields as
                // the event log; only the called function differs.
                generatedScript = generatePrefix().append("showIncidentViewer").append("(")
                    .append("\"").append(tfGlobalLog.getText())
                    .append(cbDisableDeleteGlobalLog.isSelected() ? "\", \"true" : "").append("\"")
                    .append(tfGlobalLogPluginID.getText().length() == 0 ? "" :
                        (cbDisableDeleteGlobalLog.isSelected() ? "" : ", false") + ", \"" + tfGlobalLogPluginID.getText() + "\"")
                    .append(")").append(";\n").toString();
            } else if (actionCommand.equals("service log")) {
                // The disable delete box adds a second quoted "true": id "s1" ticked gives
                // showContextualLogViewer("s1", "true"), unticked gives
                // showContextualLogViewer("s1").
                generatedScript = generatePrefix().append("showContextualLogViewer").append("(")
                    .append("\"").append(tfServiceLog.getText())
                    .append(cbDisableDeleteServiceLog.isSelected() ? "\", \"true" : "").append("\"")
                    .append(")").append(";\n").toString();
            } else if (actionCommand.equals("VNC viewer")) {
                // All three VNC values are quoted strings, port included; an empty password still
                // yields an empty argument, as in showVNCViewer("h", "5900", "").
                generatedScript = generatePrefix().append("showVNCViewer").append("(")
                    .append("\"").append(tfVncHost.getText()).append("\", \"")
                    .append(tfVncPort.getText()).append("\", \"")
                    .append(tfVncPassword.getText()).append("\"")
                    .append(")").append(";\n").toString();
            } else if (actionCommand.equals("mib browser")) {
                // Unlike the VNC port, the MIB port is written unquoted, and no space follows the
                // commas, as in showMIBBrowser("h",161,"c","o").
                generatedScript = generatePrefix().append("showMIBBrowser").append("(")
                    .append("\"").append(mibHostField.getText()).append("\"")
                    .append(',').append(mibPortField.getText()).append(',')
                    .append("\"").append(mibClassField.getText()).append("\"")
                    .append(',').append("\"").append(mibOidField.getText()).append("\"")
                    .append(")").append(";\n").toString();
            } else if (actionCommand.equals("Web Browser")) {
                // toolbar always ends up as one of the three constants, since the final else
                // covers every index other than 0 and 1.
                String toolbar = null;
                if (cbNavigation.getSelectedIndex() == 0) {
                    toolbar = WebBrowserModel.NO_NAVIGATION_TOOLBAR;
                } else if (cbNavigation.getSelectedIndex() == 1) {
                    toolbar = WebBrowserModel.LIMITED_NAVIGATION_TOOLBAR;
                } else {
                    toolbar = WebBrowserModel.FULL_NAVIGATION_TOOLBAR;
                }
                generatedScript =  generatePrefix().append("showWebBrowser").append("(")
                    .append("\"").append(tfWebURL.getText()).append("\"")
                    .append(", \"").append(toolbar).append("\"")
                    .append(")").append(";\n").toString();
            } else if (actionCommand.equals("alarm browser")) {
                // A null or blank URL leaves showAlarmBrowser() with no argument; otherwise the
                // trimmed URL is quoted, so " u " becomes showAlarmBrowser("u").
                String uri = picker.getAlarmURL().getText();
                generatedScript = generatePrefix()
                    .append("showAlarmBrowser(" + ((uri != null && !uri.trim().equals("")) ? "\"" + uri.trim() + "\"" : "") + ")")
                    .append(";\n").toString();
            } else if (actionCommand.equals("navigator")) {
                // The navigator takes no input, so its call has no arguments.
                generatedScript = generatePrefix().append("showINavigator()").append(";\n").toString();
            }
            // Reached after every branch; only the no-zone return skips it, so the user can choose
            // a zone and press OK again.
            performCancel();
        }
        
        /**
         * Builds parentScope, then getElementById("zoneId") and a dot, as a new StringBuffer for
         * the branch to extend. The scope text is used as is with no separator added, so it must
         * carry its own trailing dot when one is needed: scope "parent." and zone "z2" give
         * parent.getElementById("z2"). A zone must be selected.
         */
        private StringBuffer generatePrefix() {
            return new StringBuffer((parentScope == null ? "" : parentScope))
                .append("getElementById").append("(")
                .append("\"").append(cbZones.getSelectedValue().toString()).append("\"")
                .append(")").append(".");
        }
        
        /**
         * Shared Browse action for pages and widgets: widget true opens the dialog in widget mode
         * and fills tfWidget, false fills tfPage; radio is the option selected after a pick.
         */
        private class SiteResourceBrowseAction implements ActionListener {
            private boolean widget;
            private JRadioButton radio;
            public SiteResourceBrowseAction(boolean widget, JRadioButton radio) {
                this.widget = widget;
                this.radio = radio;
            }
            /**
             * The dialog is made modal before it is shown, so getSelectedValue is read only after
             * the user closes it; the null location centres it on screen.
             */
            public void actionPerformed(ActionEvent e) {
                PagesBrowserDialog ap = new PagesBrowserDialog(ZWizard.this, widget);
                ap.setModal(true);
                ap.pack();
                ap.setLocationRelativeTo(null);
                ap.setVisible(true);
                // A null value leaves the field and the radio unchanged.
                if (ap.getSelectedValue() != null) {
                    JTextField textField = widget ? tfWidget : tfPage;
                    textField.setText(ap.getSelectedValue());
                    textField.setCaretPosition(0);
                    radio.setSelected(true);
                }
            }
        }
    }

    // ZoneView class, resolved by name on first use
    static Class zoneViewClass;
    
    /**
     * Resolves a class by name for zoneViewClass; a missing class is rethrown as
     * NoClassDefFoundError with the ClassNotFoundException as its cause, an unchecked error, so
     * callers such as buildWizard need no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(x);
        }
    }
}
