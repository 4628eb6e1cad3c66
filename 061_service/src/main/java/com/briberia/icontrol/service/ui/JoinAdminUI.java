/*
 * Builds an administration panel for a Jini service item. The constructor parses the item's lookup
 * attributes into an AttributeSet and fetches the service's JoinAdmin proxy, then jbInit fills in
 * and lays out the fields. The name, short label, source ID and comment fields can be edited:
 * pressing Enter in one, or leaving it, compares its text with the last value pushed and, if they
 * differ, calls updateServiceInfo, which replaces the old attribute with a new one through
 * modifyLookupAttributes. The mOld fields hold that last-pushed state for the handlers. The
 * Details, Advanced and remote administration buttons open dialogs built from the same
 * AttributeSet.
 */
package com.briberia.icontrol.service.ui;

import com.briberia.icontrol.service.InputPort;
import com.briberia.icontrol.service.MTComponent;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.OutputPort;
import com.briberia.icontrol.service.ShortLabel;
import com.briberia.icontrol.service.SourceID;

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
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.jini.admin.Administrable;
import net.jini.admin.JoinAdmin;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import net.jini.lookup.ui.AdminUI;

import org.apache.log4j.Logger;

/**
 * A <code>JPanel</code> implementation of the <code>net.jini.lookup.ui.AdminUI</code> that can be used by any service
 * that implements a net.jini.admin.JoinAdmin <code>net.jini.lookup.entry.ServiceInfo</code> has all the relevant fields
 * for the attribute set that can change.  This allows the user to modify most of the relevant aspects of the service to
 * better manage their network.
 *
 * @see net.jini.lookup.ui.AdminUI
 * @see net.jini.admin.JoinAdmin
 * @see net.jini.lookup.entry.Name
 * @see net.jini.lookup.entry.Comment
 * @see net.jini.lookup.entry.ServiceInfo
 */
public class JoinAdminUI extends JPanel implements AdminUI {
    private static final long serialVersionUID = -8305508018696175404L;
    private static final Logger log = Logger.getLogger(JoinAdminUI.class);
    /**
     * Shared 10-point font applied to the editable fields and the buttons; it is public and
     * static, so every instance and any other class use the same object.
     */
    public static final Font fnt10 = new Font("Default", Font.PLAIN, 10);

    private JLabel labelName = new JLabel("Label:");

    private JLabel labelShortLabel = new JLabel("Short label:");
    private JLabel labelSourceID = new JLabel("Source ID:");
    private JLabel labelType = new JLabel("Device type:");
    private JLabel labelComments = new JLabel("Comments:");
    private JLabel labelManufacturer = new JLabel("Manufacturer:");
    private JLabel labelVendor = new JLabel("Vendor:");
    private JLabel labelVersion = new JLabel("Service version:");
    /**
     * labelLongID and fieldLongID are never added to the main grid; they appear only in the panel
     * that the Advanced button builds.
     */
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
     * These four hold the value last sent to the service for each editable field, seeded from the
     * attributes in jbInit. Each handler sends them as the old value, so they must track what the
     * service currently holds for the template match to find the entry.
     */
    private String mOldName = "";
    private String mOldShortLabel = "";
    private String mOldSourceID = "";
    private String mOldComments = "";

    /**
     * Stays null when the service is not Administrable or getAdmin fails. In that case
     * updateServiceInfo returns at once, so edits change only the mOld values and are never sent.
     */
    private JoinAdmin mAdmin;
    private String panelVersion;
    private ServiceItem serviceItem;
    /**
     * Built once from the item's attributes at construction. The panel and its dialogs read it but
     * never refresh it, so Details, Advanced and the remote dialog's name show the values from
     * construction time.
     */
    private AttributeSet attributeSet;

    /**
     * Construct with a ServiceItem that has a JoinAdmin proxy
     *
     * @param item the service item
     */
    public JoinAdminUI(ServiceItem item) {
        // Delegates with the panel version "unknown", which is the text the Details dialog then
        // shows for the panel version.
        this(item, "unknown");
    }

    /**
     * Construct a ServiceItem with a JoinAdmin proxy and the version number of the panel
     *
     * @param item         the service item
     * @param panelVersion what version is this panel
     */
    public JoinAdminUI(ServiceItem item, String panelVersion) {
        this.serviceItem = item;
        // Must be built before jbInit runs, because jbInit reads every displayed value from this
        // object.
        this.attributeSet = new AttributeSet(serviceItem.attributeSets);
        this.panelVersion = panelVersion;
        if (serviceItem.service instanceof Administrable)
            try {
                // The admin object is cast to JoinAdmin without a check. A RemoteException is only
                // logged and leaves mAdmin null, and construction carries on with a read-only
                // effect on the service.
                mAdmin = (JoinAdmin) ((Administrable) serviceItem.service).getAdmin();
            } catch (RemoteException re) {
                log.error("<init>", re);
            }
        jbInit();
    }

    private void jbInit() {
        // If the item has no Name entry, this is null and the field shows empty text. The first
        // focus loss then finds "" not equal to null and sends an update whose old Name has a null
        // field; in Jini template matching a null field matches any value.
        mOldName = attributeSet.name;
        fieldLongID.setCaretPosition(0);
        fieldName.setText(mOldName);
        fieldName.setFont(fnt10);
        // Both Enter and focus loss push the edit. Because the handler updates mOldName after
        // sending, pressing Enter and then tabbing away sends the change only once.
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
        // The column count only sets the preferred width; the grid's BOTH fill still stretches the
        // field to its cell.
        fieldComments.setColumns(3);
        fieldComments.setText(mOldComments);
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

        //read only

        fieldType.setEditable(false);
        fieldVendor.setEditable(false);
        fieldVersion.setEditable(false);
        fieldManufacturer.setEditable(false);
        fieldLongID.setEditable(false);

        JButton details = new JButton("Details...");
        details.setMargin(new Insets(0, 0, 0, 0));
        details.setFont(fnt10);
        details.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                StringBuffer sb = new StringBuffer();
                sb.append("<html><html><font size=2><table><tr><td>");
                // The serial number is shown in one of three ways. A value starting with "sn" is
                // shown whole. A non-empty value whose trimmed first character code lies between
                // 48 and 57 is split into process, firmware and released-version parts. Any other
                // value, or null, adds no serial row at all.
                String serialNumber = attributeSet.serialNumber;
                if (serialNumber != null) {
                    if (serialNumber.startsWith("sn")) {
                        sb.append("Serial number </td><td>");
                        sb.append(serialNumber);
                        sb.append("</td></tr>");
                    } else {
                        //check for other forms of serial number
                        // wo = travel order
                        if (!serialNumber.equals("")) {

                            String wo = serialNumber.trim();
                            int firstChar = wo.charAt(0);
                            if ((firstChar >= 48) && (firstChar <= 57)) {
                                String manProc = null;
                                String cardFWVersion = null;
                                String releasedVersion = null;
                                // Text before "[" is the manufacturing process and text between
                                // "[" and the next "]" is the released version. For example, wo =
                                // "X [2.1]" gives manProc "X" and releasedVersion "2.1". A "["
                                // with no later "]" still sets manProc but leaves releasedVersion
                                // null.
                                int idxCardVersion = wo.indexOf('[');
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
                                if (indexFw != -1) {
                                    // The end index is the first occurrence of character code 41
                                    // anywhere in wo, not a search starting after "(fw:". The
                                    // firmware text is whatever lies between the four characters
                                    // of "(fw:" and that index.
                                    int indexFw_End = wo.indexOf((char) 41);
                                    if (indexFw_End != -1) {
                                        cardFWVersion = wo.substring(indexFw + 4, indexFw_End);
                                        if (cardFWVersion != null) {
                                            cardFWVersion = cardFWVersion.trim();
                                        }
                                    }
                                    // Only when no "[" was found does the text before "(fw:"
                                    // become the process. The bracket prefix takes precedence when
                                    // both markers exist.
                                    if (manProc == null) {
                                        //there was no released version
                                        manProc = wo.substring(0, indexFw);
                                    }
                                }
                                //no released
                                //no prog build
                                if ((releasedVersion == null) && (cardFWVersion == null)) {
                                    // When neither a released version nor a firmware version was
                                    // extracted, the whole trimmed serial number replaces any
                                    // partial prefix. For example, "X [2.1" with no "]" ends up
                                    // showing "X [2.1" as the process.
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
                }
                // The service and panel version rows are always appended, whatever the serial
                // number held. A null value is appended as the text "null".
                sb.append("<tr><td>Service version </td><td>");
                sb.append(attributeSet.version);
                sb.append("</td></tr>");

                sb.append("<tr><td>Panel version </td><td>");
                sb.append(panelVersion);
                sb.append("</td></tr>");

                sb.append("</table></html>");
                JOptionPane.showMessageDialog(JoinAdminUI.this, sb.toString(), "Details", JOptionPane.INFORMATION_MESSAGE);
            }
        });

        JButton adv = new JButton("Advanced...");
        adv.setMargin(new Insets(0, 0, 0, 0));
        adv.setFont(fnt10);
        adv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                JPanel message = new javax.swing.JPanel();
                message.setLayout(new BoxLayout(message, BoxLayout.Y_AXIS));
                // Adding the shared label and field to this new panel moves them out of any
                // earlier Advanced panel, because a Swing component has only one parent. Each
                // click therefore rebuilds the panel with the same two components.
                message.add(labelLongID);
                fieldLongID.setAlignmentX(JLabel.LEFT_ALIGNMENT);
                message.add(fieldLongID);
                message.add(Box.createVerticalStrut(15));



                //Components
                if(attributeSet.components != null) {
                    JLabel label = new JLabel("Components: ");
                    label.setAlignmentX(JLabel.LEFT_ALIGNMENT);
                    message.add(label);
                    // The components attribute is a comma-separated string with one read-only
                    // field per token. For example, "a,b" gives two fields, and empty tokens such
                    // as the gap in "a,,b" are skipped by StringTokenizer.
                    StringTokenizer st = new StringTokenizer(attributeSet.components,",");
                    while(st.hasMoreTokens()) {
                        String tok = st.nextToken();
                        JTextField temp = new JTextField(tok);
                        temp.setEditable(false);
                        temp.setAlignmentX(JTextField.LEFT_ALIGNMENT);
                        message.add(temp);
                    }
                    message.add(Box.createVerticalStrut(15));
                }


                JOptionPane.showMessageDialog(JoinAdminUI.this, message, "Advanced", JOptionPane.INFORMATION_MESSAGE);
            }

        });

        JButton remoteButton = null;
        // Boolean.getBoolean is true only when the system property icontrol.solo equals "true",
        // ignoring case. In that mode no remote button exists, and the same test at the end of
        // jbInit skips adding the null button.
        if (!Boolean.getBoolean("icontrol.solo")) {
            remoteButton = new JButton("Remote system administration...");
            remoteButton.setFont(fnt10);
            remoteButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // The dialog needs an owner of the matching AWT type. When the panel is not
                    // inside a Frame or Dialog (for example, before it is placed in any window,
                    // when getTopLevelAncestor returns null), only an error is logged. mAdmin is
                    // passed even if it is null.
                    Container container = JoinAdminUI.this.getTopLevelAncestor();
                    if (container instanceof Frame) {
                        new LookupLocatorsDialog((Frame) container, mAdmin, attributeSet.name).setVisible(true);
                    } else if (container instanceof Dialog) {
                        new LookupLocatorsDialog((Dialog) container, mAdmin, attributeSet.name).setVisible(true);
                    } else
                        log.error("jbInit.<ActionListener>.actionPerformed - Something is weird with this container: " + container);
                }
            });
        }
        //set up layout

        setLayout(new GridBagLayout());
        // One constraints object is reused for every add; GridBagLayout copies it on each add.
        // Fields that are not reassigned carry forward, so fill BOTH, EAST anchor and weightx 0.1
        // apply to every component, and the later gridwidth and insets changes affect all
        // components added after them.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        //labels

        gridBagConstraints.gridx = 0;
        // Labels occupy column 0 and span two columns, on even rows 0 to 14, pairing each with the
        // field in the same row at column 3. Odd rows and columns 2 and 5 to 6 hold no component.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0.1;
        add(labelName, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(labelShortLabel, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        add(labelSourceID, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        add(labelType, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        add(labelComments, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        add(labelManufacturer, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        add(labelVendor, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 14;
        add(labelVersion, gridBagConstraints);

        //fields

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        add(fieldName, gridBagConstraints);

        gridBagConstraints.gridx = 3;

        gridBagConstraints.gridy = 2;
        add(fieldShortLabel, gridBagConstraints);

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        add(fieldSourceID, gridBagConstraints);

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        add(fieldType, gridBagConstraints);

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 8;
        add(fieldComments, gridBagConstraints);

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 10;
        add(fieldManufacturer, gridBagConstraints);

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 12;
        add(fieldVendor, gridBagConstraints);

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 14;
        // Narrowing to three columns also applies to the Details button below, which keeps that
        // width at column 4 because gridwidth is not reset until the Advanced button.
        gridBagConstraints.gridwidth = 3;
        add(fieldVersion, gridBagConstraints);

        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 16;
        add(details, gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.gridwidth = 2;
        // The last row gets larger vertical insets, and the Advanced and remote buttons share row
        // 18 in columns 0 and 3.
        gridBagConstraints.insets = new Insets(4, 0, 4, 0);
        add(adv, gridBagConstraints);

        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 18;
        if (!Boolean.getBoolean("icontrol.solo"))
            add(remoteButton, gridBagConstraints);
    }

    /**
     * Focus loss commits the field whether or not the user pressed Enter. The compare-then-update
     * ensures only a real change reaches the service.
     */
    void fieldName_focusLost(FocusEvent e) {

        String lNewName = fieldName.getText();
        // mOldName advances even if updateServiceInfo skipped the call or logged a
        // RemoteException. A later edit then sends this unsent value as the old template.
        if (!lNewName.equals(mOldName)) {
            updateServiceInfo(mAdmin, "Name", mOldName, lNewName);
            mOldName = lNewName;
        }
    }

    void fieldName_keyPressed(KeyEvent e) {
        // Only the Enter key commits; other keys just edit the text until Enter or focus loss.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String lNewName = this.fieldName.getText();
            if (!lNewName.equals(mOldName)) {
                updateServiceInfo(mAdmin, "Name", mOldName, lNewName);
                mOldName = lNewName;
            }
        }
    }

    void fieldShortLabel_focusLost(FocusEvent e) {

        String lNewShortLabel = fieldShortLabel.getText();
        if (!lNewShortLabel.equals(mOldShortLabel)) {
            updateServiceInfo(mAdmin, "ShortLabel", mOldShortLabel, lNewShortLabel);
            mOldShortLabel = lNewShortLabel;
        }
    }

    void fieldShortLabel_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String lNewShortLabel = this.fieldShortLabel.getText();
            if (!lNewShortLabel.equals(mOldShortLabel)) {
                updateServiceInfo(mAdmin, "ShortLabel", mOldShortLabel, lNewShortLabel);
                mOldShortLabel = lNewShortLabel;
            }
        }
    }

    /**
     * Same commit rule as the name field, but with the "SourceID" attribute key.
     */
    void fieldSourceID_focusLost(FocusEvent e) {
        String lNewSourceID = fieldSourceID.getText();
        if (!lNewSourceID.equals(mOldSourceID)) {
            updateServiceInfo(mAdmin, "SourceID", mOldSourceID, lNewSourceID);
            mOldSourceID = lNewSourceID;
        }
    }

    void fieldSourceID_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String lNewSourceID = this.fieldSourceID.getText();
            if (!lNewSourceID.equals(mOldSourceID)) {
                updateServiceInfo(mAdmin, "SourceID", mOldSourceID, lNewSourceID);
                mOldSourceID = lNewSourceID;
            }
        }
    }

    /**
     * Same commit rule as the name field, but with the "Comment" key, which maps to
     * net.jini.lookup.entry.Comment.
     */
    void fieldComments_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            String lNewComments = this.fieldComments.getText();
            if (!lNewComments.equals(mOldComments)) {
                updateServiceInfo(mAdmin, "Comment", mOldComments, lNewComments);
                mOldComments = lNewComments;
            }
        }
    }

    void fieldComments_focusLost(FocusEvent e) {
        String lNewComments = fieldComments.getText();
        if (!lNewComments.equals(mOldComments)) {
            updateServiceInfo(mAdmin, "Comment", mOldComments, lNewComments);
            mOldComments = lNewComments;
        }
    }

    /**
     * Replaces one attribute on the service by passing a one-element template array holding the
     * old value and a one-element array holding the new value to modifyLookupAttributes. The
     * attribute key must be exactly "Name", "Comment", "ShortLabel" or "SourceID". Any other key
     * does nothing and logs nothing beyond the debug line.
     */
    public static void updateServiceInfo(JoinAdmin ja, String iAttribute, String iOldValue, String iNewValue) {
        // A null admin makes the call a silent no-op; the listeners still record the new value as
        // current.
        if (ja == null)
            return;
        if (log.isDebugEnabled())
            log.debug("updateServiceInfo(" + iAttribute + ", " + iNewValue + ')');
        try {
            if (iAttribute.equals("Name")) {
                Entry[] nameEntry = new Entry[1];
                Entry[] newNameEntry = new Entry[1];
                nameEntry[0] = new Name(iOldValue);
                newNameEntry[0] = new Name(iNewValue);
                // The template matches existing Name entries with the old value, and the matched
                // entries are changed to the new value. If the old value no longer matches
                // anything on the service, nothing is changed.
                ja.modifyLookupAttributes(nameEntry, newNameEntry);
            } else if (iAttribute.equals("Comment")) {
                Entry[] oldEntry = new Entry[1];
                Entry[] newEntry = new Entry[1];
                oldEntry[0] = new Comment(iOldValue);
                newEntry[0] = new Comment(iNewValue);
                ja.modifyLookupAttributes(oldEntry, newEntry);
            } else if (iAttribute.equals("ShortLabel")) {
                Entry[] oldEntry = new Entry[1];
                Entry[] newEntry = new Entry[1];
                oldEntry[0] = new ShortLabel(iOldValue);
                newEntry[0] = new ShortLabel(iNewValue);
                ja.modifyLookupAttributes(oldEntry, newEntry);
            } else if (iAttribute.equals("SourceID")) {
                Entry[] oldEntry = new Entry[1];
                Entry[] newEntry = new Entry[1];
                oldEntry[0] = new SourceID(iOldValue);
                newEntry[0] = new SourceID(iNewValue);
                ja.modifyLookupAttributes(oldEntry, newEntry);
            }
        } catch (RemoteException re) {
            // Remote failures are logged and swallowed, so callers cannot tell whether the service
            // accepted the change.
            log.warn("updateServiceInfo - Exception processing " + iAttribute, re);
        }
    }

    /**
     * Pulls out the fields from the JoinAdmin entry attribute set
     */
    public static class AttributeSet {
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
         * Holds the raw comma-separated string from an MTComponent entry; the Advanced dialog
         * splits it.
         */
        public String components;

        /**
         * Unlike the single-valued fields, these collect every InputPort and OutputPort entry in
         * array order. Both start empty when the item has none.
         */
        public List outputs = new ArrayList();
        public List inputs = new ArrayList();


        public AttributeSet(Entry[] attributeSets) {
            // Each entry matches at most one branch, tested in this order. For a repeated
            // single-valued type, the last entry in the array wins. Fields whose type is absent
            // stay null, and a null array throws NullPointerException at its length.
            for (int i = 0; i < attributeSets.length; i++) {
                if (attributeSets[i] instanceof Name)
                    name = ((Name) attributeSets[i]).name;
                else if (attributeSets[i] instanceof ShortLabel)
                    shortLabel = ((ShortLabel) attributeSets[i]).shortLabel;
                else if (attributeSets[i] instanceof SourceID)
                    sourceID = ((SourceID) attributeSets[i]).sourceID;
                else if (attributeSets[i] instanceof Comment)
                    comment = ((Comment) attributeSets[i]).comment;
                else if (attributeSets[i] instanceof ServiceInfo) {
                    // ServiceInfo's name is stored as serviceInfoName so it does not overwrite the
                    // Name attribute; the panel shows it as the device type.
                    serviceInfoName = ((ServiceInfo) attributeSets[i]).name;
                    manufacturer = ((ServiceInfo) attributeSets[i]).manufacturer;
                    vendor = ((ServiceInfo) attributeSets[i]).vendor;
                    version = ((ServiceInfo) attributeSets[i]).version;
                    serialNumber = ((ServiceInfo) attributeSets[i]).serialNumber;
                } else if (attributeSets[i] instanceof MirandaLongID)
                    longID = ((MirandaLongID) attributeSets[i]).longId;
                else if (attributeSets[i] instanceof MTComponent) {
                    components = ((MTComponent)attributeSets[i]).components;    
                }
                else if (attributeSets[i] instanceof InputPort)
                    inputs.add(attributeSets[i]);
                else if (attributeSets[i] instanceof OutputPort)
                    outputs.add(attributeSets[i]);

            }
        }
    }

}
