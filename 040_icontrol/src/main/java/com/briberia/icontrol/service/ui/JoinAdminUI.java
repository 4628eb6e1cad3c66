/*
 * Builds a Swing admin panel for a Jini service from a ServiceItem. The nested AttributeSet sorts
 * the item's attribute entries into string fields and port lists, and jbInit fills text fields and
 * buttons from it and lays them out on a GridBagLayout. Four fields (name, short label, source ID,
 * comment) are editable: Enter or focus loss compares the text with the last committed value and,
 * if it differs, calls updateServiceInfo, which swaps the old entry for a new one through the
 * service's JoinAdmin. The JoinAdmin is fetched once in the constructor; when none is obtained it
 * stays null and edits are not sent anywhere.
 */
package com.briberia.icontrol.service.ui;

import com.briberia.icontrol.service.InputPort;
import com.briberia.icontrol.service.MTComponent;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.OutputPort;
import com.briberia.icontrol.service.ShortLabel;
import com.briberia.icontrol.service.SourceID;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.jini.admin.Administrable;
import net.jini.admin.JoinAdmin;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import net.jini.lookup.ui.AdminUI;

/**
 * Admin panel.
 * This panel displays all kinds of information taken from the MIR service 
 * attributes.
 */
public class JoinAdminUI extends JPanel implements AdminUI {

    private static final long serialVersionUID = -8305508018696175404L;

    /**
     * Static so that the static updateServiceInfo can log as well as the instance code; it records
     * admin lookup failures, debug traces of updates and remote failures.
     */
    private static final org.apache.log4j.Logger log =
        org.apache.log4j.Logger.getLogger("com.briberia.icontrol.service.ui.JoinAdminUI");

    /**
     * Utility class for holding the service attributes.
     */
    public static class AttributeSet {
        /**
         * Each single-valued field keeps the value of the last matching entry in the array, so a
         * repeated entry type overwrites earlier ones; a field whose entry type is absent stays
         * null.
         */
        public String name;
        public String shortLabel;
        public String sourceID;
        public String comment;

        public String serviceInfoName;
        public String manufacturer;
        public String vendor;
        public String version;
        public String serialNumber;

        public String longID;

        /**
         * A comma-separated string that the Advanced button splits into one read-only field per
         * item.
         */
        public String components;

        /**
         * Raw lists holding the OutputPort and InputPort entry objects themselves, in array order
         * with duplicates kept; the Advanced dialog prints them through their toString.
         */
        public java.util.List outputs = new ArrayList();
        public java.util.List inputs = new ArrayList();

        /**
         * Walks the array once and files each entry by its first matching instanceof test in the
         * chain, so the order of the tests decides where an entry matching several types lands;
         * null elements and unknown entry types fail every test and are skipped.
         */
        public AttributeSet(Entry[] attributeSets) {
            for (int i = 0; i < attributeSets.length; i++) {
                if (attributeSets[i] instanceof Name) {
                    name = ((Name) attributeSets[i]).name;
                } else if (attributeSets[i] instanceof ShortLabel) {
                    shortLabel = ((ShortLabel) attributeSets[i]).shortLabel;
                } else if (attributeSets[i] instanceof SourceID) {
                    sourceID = ((SourceID) attributeSets[i]).sourceID;
                } else if (attributeSets[i] instanceof Comment) {
                    comment = ((Comment) attributeSets[i]).comment;
                } else if (attributeSets[i] instanceof ServiceInfo) {
                    // A ServiceInfo entry supplies five values at once: the device type,
                    // manufacturer, vendor and version shown in read-only fields, and the serial
                    // number parsed only when Details is pressed.
                    serviceInfoName = ((ServiceInfo) attributeSets[i]).name;
                    manufacturer = ((ServiceInfo) attributeSets[i]).manufacturer;
                    vendor = ((ServiceInfo) attributeSets[i]).vendor;
                    version = ((ServiceInfo) attributeSets[i]).version;
                    serialNumber = ((ServiceInfo) attributeSets[i]).serialNumber;
                } else if (attributeSets[i] instanceof MirandaLongID) {
                    longID = ((MirandaLongID) attributeSets[i]).longId;
                } else if (attributeSets[i] instanceof MTComponent) {
                    components = ((MTComponent) attributeSets[i]).components;
                } else if (attributeSets[i] instanceof InputPort) {
                    inputs.add(attributeSets[i]);
                } else if (attributeSets[i] instanceof OutputPort) {
                    outputs.add(attributeSets[i]);
                }
            }
        }
    }

    /**
     * Font used all over the panel.
     */
    public static final Font fnt10 = new Font("Default", Font.PLAIN, 10);

    ///// Interface components
    private JLabel labelName = new JLabel("Label:");
    /**
     * Every label except labelLongID goes on the main grid; labelLongID and fieldLongID appear
     * only inside the Advanced dialog.
     */
    private JLabel labelShortLabel = new JLabel("Short label:");
    private JLabel labelSourceID = new JLabel("Source ID:");
    private JLabel labelType = new JLabel("Device type:");
    private JLabel labelComments = new JLabel("Comments:");
    private JLabel labelManufacturer = new JLabel("Manufacturer:"); 
    private JLabel labelVendor = new JLabel("Vendor:");
    private JLabel labelVersion = new JLabel("Service version:");
    private JLabel labelLongID = new JLabel("Long ID:");

    private JTextField fieldName = new JTextField();
    private JTextField fieldShortLabel = new JTextField();
    private JTextField fieldSourceID = new JTextField();
    private JTextField fieldType = new JTextField();
    private JTextField fieldComments = new JTextField();
    private JTextField fieldManufacturer = new JTextField();
    private JTextField fieldVendor = new JTextField();
    private JTextField fieldVersion = new JTextField();
    private JTextField fieldLongID = new JTextField();

    /**
     * Baselines holding the last value committed for each editable field; the commit handlers send
     * an update only when the field text differs from its baseline, then move the baseline to the
     * new text.
     */
    private String mOldName = "";
    private String mOldShortLabel = "";
    private String mOldSourceID = "";
    private String mOldComments = "";
    /**
     * Null when the service is not Administrable or getAdmin threw; updateServiceInfo then returns
     * without doing anything.
     */
    private JoinAdmin mAdmin;

    /**
     * Shown only as the last row of the Details dialog.
     */
    private String panelVersion;
    private ServiceItem serviceItem;
    /**
     * The service's attributes.
     */
    private AttributeSet attributeSet;

    public JoinAdminUI(ServiceItem serviceItem) {
        // Callers that pass no panel version get "unknown" in the Details dialog.
        this(serviceItem, "unknown");
    }
 
    public JoinAdminUI(ServiceItem serviceItem, String panelVersion) {
        this.serviceItem = serviceItem;
        // The attribute set must exist before jbInit runs, because jbInit reads every displayed
        // value and baseline from it.
        this.attributeSet = new AttributeSet(serviceItem.attributeSets);
        this.panelVersion = panelVersion;

        if (serviceItem.service instanceof Administrable) {
            try {
                // A RemoteException is only logged, leaving mAdmin null so the panel still opens,
                // read-only in effect.
                mAdmin = (JoinAdmin) ((Administrable) serviceItem.service).getAdmin();
            } catch (RemoteException re) {
                log.error("<init>", re);
            }
        }

        jbInit();
    }

    /**
     * Sets each editable field's baseline from the attribute set before wiring its listeners, so
     * the first commit compares against the value the service advertised. If that attribute was
     * absent the baseline is null, and since equals(null) is false any text, even empty, counts as
     * changed on the first commit.
     */
    private void jbInit() {
        //add listeners on TextFields
        mOldName = attributeSet.name;
        fieldLongID.setCaretPosition(0);
        fieldName.setText(mOldName);
        fieldName.setFont(fnt10);
        // Enter and focus loss both commit; because both share the baseline, pressing Enter and
        // then leaving the field sends only one update.
        fieldName.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    fieldName_keyPressed(e);
                }
            });
        fieldName.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    fieldName_focusLost(e);
                }
            });

        mOldShortLabel = attributeSet.shortLabel;
        fieldShortLabel.setText(mOldShortLabel);
        fieldShortLabel.setFont(fnt10);
        fieldShortLabel.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    fieldShortLabel_keyPressed(e);
                }
            });
        fieldShortLabel.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    fieldShortLabel_focusLost(e);
                }
            });

        mOldSourceID = attributeSet.sourceID;
        fieldSourceID.setText(mOldSourceID);
        fieldSourceID.setFont(fnt10);
        fieldSourceID.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    fieldSourceID_keyPressed(e);
                }
            });
        fieldSourceID.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    fieldSourceID_focusLost(e);
                }
            });

        mOldComments = attributeSet.comment;
        fieldComments.setColumns(3);
        fieldComments.setText(mOldComments);
        // Setting the caret to 0 after setText keeps the start of a long comment visible instead
        // of its end.
        fieldComments.setCaretPosition(0);
        fieldComments.setFont(fnt10);
        fieldComments.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    fieldComments_focusLost(e);
                }
            });
        fieldComments.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    fieldComments_keyPressed(e);
                }
            });

        //put all the information in the txt fields
        fieldType.setText(attributeSet.serviceInfoName);
        fieldType.setCaretPosition(0);
        fieldType.setFont(fnt10);
        
        fieldManufacturer.setText(attributeSet.manufacturer);
        fieldManufacturer.setCaretPosition(0);
        fieldManufacturer.setFont(fnt10);

        fieldVendor.setText(attributeSet.vendor);
        fieldVendor.setCaretPosition(0);
        fieldVendor.setFont(fnt10);

        fieldVersion.setText(attributeSet.version);
        fieldVersion.setCaretPosition(0);
        fieldVersion.setFont(fnt10);

        fieldLongID.setText(attributeSet.longID);
        fieldLongID.setCaretPosition(0);

        //the ServiceInfo cannot be modifed
        fieldType.setEditable(false);
        fieldVendor.setEditable(false);
        fieldVersion.setEditable(false);
        fieldManufacturer.setEditable(false);
        fieldLongID.setEditable(false);

        //"Details" button to show more fw and hw details
        JButton details = new JButton("Details...");
        details.setMargin(new Insets(0, 0, 0, 0));
        details.setFont(fnt10);
        details.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("<html><html><font size=2><table><tr><td>");
                    String serialNumber = attributeSet.serialNumber;
                    // A null serial number adds no serial rows; one starting with "sn" is shown
                    // unparsed; one whose trimmed text starts with a digit is parsed; anything
                    // else adds no serial rows.
                    if (serialNumber != null) {
                        if (serialNumber.startsWith("sn")) {
                            sb.append("Serial number </td><td>");
                            sb.append(serialNumber);
                            sb.append("</td></tr>");                           
                        } else {
                            String wo = serialNumber.trim();
                            // An empty trimmed string yields -1, which fails the digit test, so
                            // nothing is added for it.
                            int firstChar = wo.length() > 0 ? wo.charAt(0) : -1;
                            // Example trace for "12A [3.1] (fw: 2.0)": '[' sits at 4, so manProc
                            // is "12A "; ']' at 8 gives "3.1"; "(fw:" at 10 and ')' at 18 give "
                            // 2.0", trimmed to "2.0". This yields three rows: 12A, 2.0 and 3.1.
                            if (firstChar >= '0' && firstChar <= '9') {
                                /**
                                 * Syntax is manufProcType[releasedVersion] (fw:cardFWVersion)
                                 */
                                String manProc = null;
                                String cardFWVersion = null;
                                String releasedVersion = null;
                                int idxCardVersion = wo.indexOf('[');
                                // Text before '[' is the manufacturing process; the released
                                // version is taken only when a ']' follows the '['.
                                if (idxCardVersion != -1) {
                                    manProc = wo.substring(0, idxCardVersion);
                                    int idxCardVersion_End = wo.indexOf(']', idxCardVersion + 1);
                                    if (idxCardVersion_End != -1) {
                                        releasedVersion = wo.substring(idxCardVersion + 1, idxCardVersion_End);
                                        if (releasedVersion != null) {
                                            releasedVersion = releasedVersion.trim();
                                        }
                                    }
                                }
                                int indexFw = wo.indexOf("(fw:");
                                // The firmware version is read from just after the four characters
                                // of "(fw:" up to the ')'; with no '[' the text before "(fw:"
                                // becomes the manufacturing process.
                                if (indexFw != -1) {
                                    int indexFw_End = wo.indexOf(')');
                                    if (indexFw_End != -1) {
                                        cardFWVersion = wo.substring(indexFw + 4, indexFw_End);
                                        if (cardFWVersion != null) {
                                            cardFWVersion = cardFWVersion.trim();
                                        }
                                    }
                                    if (manProc == null) {
                                        manProc = wo.substring(0, indexFw);
                                    }
                                }
                                // When neither version was extracted, the whole trimmed string is
                                // the manufacturing process, so "42" produces a single row.
                                if (releasedVersion == null && cardFWVersion == null) {
                                    manProc = wo;
                                }
                                if (manProc != null) {
                                    if (manProc != null) {
                                        manProc = manProc.trim();
                                    }
                                    sb.append("Manufacturing process </td><td>");
                                    sb.append(manProc);
                                    sb.append("</td></tr>");
                                }
                                if (cardFWVersion != null) {
                                    sb.append("Firmware version </td><td>");
                                    sb.append(cardFWVersion);
                                    sb.append("</td></tr>");
                                }
                                if (releasedVersion != null) {
                                    sb.append("Released firmware with this service </td><td>");
                                    sb.append(releasedVersion);
                                    sb.append("</td></tr>");
                                }
                            }
                        }
                    }
                    // These two rows are always added; a null version is appended by StringBuffer
                    // as the text "null".
                    sb.append("<tr><td>Service version </td><td>");
                    sb.append(attributeSet.version);
                    sb.append("</td></tr>");
                    sb.append("<tr><td>Panel version </td><td>");
                    sb.append(panelVersion);
                    sb.append("</td></tr></table></html>");
                    // A String message beginning with <html> is rendered by Swing as HTML, which
                    // is how the table markup becomes a formatted table.
                    JOptionPane.showMessageDialog(JoinAdminUI.this,
                                                  sb.toString(),
                                                  "Details",
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
            });

        //"Advanced" button to show the device ID and the list of components, 
        //inputs and outputs of a MT device
        JButton adv = new JButton("Advanced...");
        // Builds a fresh vertical panel on each click, so the contents reflect attributeSet as it
        // stands now.
        adv.setMargin(new Insets(0, 0, 0, 0));
        adv.setFont(fnt10);
        adv.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    JPanel message = new JPanel();
                    message.setLayout(new BoxLayout(message, BoxLayout.Y_AXIS));
                    // The long ID label and field are reused instances that are never placed on
                    // the main grid, so each dialog opening adds them to the new message panel.
                    message.add(labelLongID);
                    fieldLongID.setAlignmentX(Component.LEFT_ALIGNMENT);
                    message.add(fieldLongID);

                    message.add(Box.createVerticalStrut(15));

                    // Components are shown only when the attribute was present; StringTokenizer
                    // skips empty tokens, so "a,,b" yields two fields, a and b.
                    if (attributeSet.components != null) {
                        JLabel label = new JLabel("Components: ");
                        label.setAlignmentX(Component.LEFT_ALIGNMENT);
                        message.add(label);
                        StringTokenizer st =
                            new StringTokenizer(attributeSet.components, ",");
                        while (st.hasMoreTokens()) {
                            String tok = st.nextToken();
                            JTextField temp = new JTextField(tok);
                            temp.setEditable(false);
                            temp.setAlignmentX(Component.LEFT_ALIGNMENT);
                            message.add(temp);
                        }
                        message.add(Box.createVerticalStrut(15));
                    }
                    // Each input port entry is written on its own line of one bordered text area;
                    // the section is omitted when the list is empty.
                    if (attributeSet.inputs.size() > 0) {
                        message.add(new JLabel("Inputs:"));
                        JTextArea field = new JTextArea();
                        field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
                        field.setAlignmentX(Component.LEFT_ALIGNMENT);
                        for (java.util.Iterator iter = attributeSet.inputs.iterator();
                             iter.hasNext(); ) {
                            field.append(iter.next().toString());
                            field.append("\n");
                        }
                        message.add(field);
                    }
                    // Same layout as the inputs section, for the output port entries.
                    if (attributeSet.outputs.size() > 0) {
                        message.add(new JLabel("Outputs:"));
                        JTextArea field = new JTextArea();
                        field.setBorder(BorderFactory.createLineBorder(Color.BLACK));
                        field.setAlignmentX(Component.LEFT_ALIGNMENT);
                        for (java.util.Iterator iter = attributeSet.outputs.iterator();
                             iter.hasNext(); ) {
                            field.append(iter.next().toString());
                            field.append("\n");
                        }
                        message.add(field);
                    }
                    JOptionPane.showMessageDialog(JoinAdminUI.this,
                                                  message,
                                                  "Advanced",
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
            });

        //Button that opens up a LookupLocator configuration dialog
        JButton remoteButton = null;
        // Boolean.getBoolean is true only when the system property equals "true" ignoring case;
        // then the button is neither created nor added to the grid.
        if (!Boolean.getBoolean("icontrol.solo")) {
            remoteButton = new JButton("Remote system administration...");
            remoteButton.setFont(fnt10);
            remoteButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        // The locator dialog needs a Frame or Dialog owner. The top-level ancestor
                        // is looked up at click time because the panel may be hosted in either;
                        // any other ancestor, including none, is logged and no dialog opens.
                        Container container = JoinAdminUI.this.getTopLevelAncestor();
                        if (container instanceof Frame) {
                            new LookupLocatorsDialog((Frame)container, mAdmin, attributeSet.name).setVisible(true);
                        } else if (container instanceof Dialog) {
                            new LookupLocatorsDialog((Dialog)container, mAdmin, attributeSet.name).setVisible(true);
                        } else {
                            log.error("jbInit.<ActionListener>.actionPerformed - Something is weird with this container: " + container);
                        }
                    }
                });
        }

        //build the panel
        this.setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.1;
        this.add(labelName, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        this.add(labelShortLabel, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        this.add(labelSourceID, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        this.add(labelType, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        this.add(labelComments, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        this.add(labelManufacturer, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        this.add(labelVendor, gridBagConstraints);
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        this.add(labelVersion, gridBagConstraints);
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        this.add(fieldName, gridBagConstraints);
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        this.add(fieldShortLabel, gridBagConstraints);
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        this.add(fieldSourceID, gridBagConstraints);
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        this.add(fieldType, gridBagConstraints);
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 8;
        this.add(fieldComments, gridBagConstraints);
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 10;
        this.add(fieldManufacturer, gridBagConstraints);
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 12;
        this.add(fieldVendor, gridBagConstraints);
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 14;
        // Only the version field and later components use width 3; earlier fields keep the width 4
        // set for fieldName.
        gridBagConstraints.gridwidth = 3;
        this.add(fieldVersion, gridBagConstraints);
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 16;
        this.add(details, gridBagConstraints);
        // The bottom button row gets larger vertical insets; the remote button inherits gridwidth
        // 2 from the Advanced button.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(4, 0, 4, 0);
        this.add(adv, gridBagConstraints);
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 18;
        // The property is read again here, and remoteButton is non-null only when the first read
        // was false, so the two reads must agree.
        if (!Boolean.getBoolean("icontrol.solo")) {
            this.add(remoteButton, gridBagConstraints);
        }
    }

    /**
     * Commits on focus loss. The baseline moves to the new text even when no admin exists or the
     * remote call fails, so the same text is not sent again until it changes.
     */
    void fieldName_focusLost(FocusEvent e) 
    {
        String lNewName = fieldName.getText();
        if (!lNewName.equals(mOldName)) {
            updateServiceInfo(mAdmin, "Name", mOldName, lNewName);
            mOldName = lNewName;
        }
    }

    /**
     * Only the Enter key commits; other keys just edit the text.
     */
    void fieldName_keyPressed(java.awt.event.KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String lNewName = fieldName.getText();
            if (!lNewName.equals(mOldName))
            {
                updateServiceInfo(mAdmin, "Name", mOldName, lNewName);
                mOldName = lNewName;
            }
        }
    }

    /**
     * The key "ShortLabel" must match the string tested in updateServiceInfo, or the edit is
     * silently ignored.
     */
    void fieldShortLabel_focusLost(FocusEvent e) 
    {
        String lNewShortLabel = fieldShortLabel.getText();
        if (!lNewShortLabel.equals(mOldShortLabel))
        {
            updateServiceInfo(mAdmin, "ShortLabel", mOldShortLabel, lNewShortLabel);
            mOldShortLabel = lNewShortLabel;
        }
    }

    /**
     * Enter-key twin of the focus-loss handler above, sharing its baseline.
     */
    void fieldShortLabel_keyPressed(java.awt.event.KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String lNewShortLabel = fieldShortLabel.getText();
            if (!lNewShortLabel.equals(mOldShortLabel)) {
                updateServiceInfo(mAdmin, "ShortLabel", mOldShortLabel, lNewShortLabel);
                mOldShortLabel = lNewShortLabel;
            }
        }
    }

    /**
     * Commits the source ID under the key "SourceID", with the same baseline rule as the name
     * field.
     */
    void fieldSourceID_focusLost(FocusEvent e) 
    {
        String lNewSourceID = fieldSourceID.getText();
        if (!lNewSourceID.equals(mOldSourceID))
        {
            updateServiceInfo(mAdmin, "SourceID", mOldSourceID, lNewSourceID);
            mOldSourceID = lNewSourceID;
        }
    }

    /**
     * Enter-key twin of fieldSourceID_focusLost.
     */
    void fieldSourceID_keyPressed(java.awt.event.KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String lNewSourceID = fieldSourceID.getText();
            if (!lNewSourceID.equals(mOldSourceID)) {
                updateServiceInfo(mAdmin, "SourceID", mOldSourceID, lNewSourceID);
                mOldSourceID = lNewSourceID;
            }
        }
    }

    /**
     * The key here is "Comment", singular, matching updateServiceInfo rather than the field name.
     */
    void fieldComments_keyPressed(java.awt.event.KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String lNewComments = fieldComments.getText();
            if (!lNewComments.equals(mOldComments)) {
                updateServiceInfo(mAdmin, "Comment", mOldComments, lNewComments);
                mOldComments = lNewComments;
            }
        }
    }

    /**
     * Focus-loss twin of fieldComments_keyPressed, sharing mOldComments.
     */
    void fieldComments_focusLost(FocusEvent e) 
    {
        String lNewComments = fieldComments.getText();
        if (!lNewComments.equals(mOldComments)) {
            updateServiceInfo(mAdmin, "Comment", mOldComments, lNewComments);
            mOldComments = lNewComments;
        }
    }

    /**
     * Maps the attribute key to its entry class and calls JoinAdmin.modifyLookupAttributes. The
     * old-value entry is the template that selects which attributes to change, and the new-value
     * entry supplies their replacement. In Jini entry matching a null field matches anything, so a
     * null old value selects every entry of that class. An unknown key changes nothing, and a
     * RemoteException is logged, not rethrown.
     */
    public static void updateServiceInfo(JoinAdmin ja, 
                                         String iAttribute, 
                                         String iOldValue, 
                                         String iNewValue) 
    {
        // With no admin there is nowhere to send the change, so callers need no null check of
        // their own.
        if (ja == null)
        {
            return; 
        }
        
        // The guard avoids building the message string when debug logging is off.
        if (log.isDebugEnabled()) log.debug("updateServiceInfo(" + iAttribute + ", " + iNewValue + ')');
        
        try 
        {
            if (iAttribute.equals("Name")) 
            {
                ja.modifyLookupAttributes(new Entry[]{ new Name(iOldValue)}, new Entry[]{ new Name(iNewValue)});	
            }
            else if (iAttribute.equals("Comment")) 
            {
                ja.modifyLookupAttributes(new Entry[]{ new Comment(iOldValue)}, new Entry[]{ new Comment(iNewValue)});	
            }
            else if (iAttribute.equals("ShortLabel")) 
            {
                ja.modifyLookupAttributes(new Entry[]{ new ShortLabel(iOldValue)}, new Entry[]{ new ShortLabel(iNewValue)});	
            }
            else if (iAttribute.equals("SourceID")) 
            {
                ja.modifyLookupAttributes(new Entry[]{ new SourceID(iOldValue)}, new Entry[]{ new SourceID(iNewValue)});	
            }
        } 
        catch(RemoteException re) 
        {
            // Callers have already moved their baseline, so a failed update leaves the panel
            // showing text the service does not hold.
            log.warn("updateServiceInfo - Exception processing " + iAttribute, re);
        }
    }

}
