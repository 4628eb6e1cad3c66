/*
 * Lays out an SNMP request form. The top holds editable host, port and set-value combo boxes, two
 * community fields and an object ID field. A scrolling status area sits in the middle. The bottom
 * holds either read-only object details or a varbind list with its buttons. The constructor fills
 * each combo box by splitting the matching "|"-separated string from the settings model, and
 * addDouble and addSingle place label and field pairs using shared GridBagConstraints, so the
 * order of those calls decides the rows. When a combo box fires an action, its listener passes the
 * editor text to the matching update method, which selects the entry, adds it if it is new, and
 * appends it to the stored string in the settings model.
 */
package com.adventnet.snmp.ui;

import com.adventnet.utils.SnmpUIUtils;
import com.adventnet.utils.SnmpUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Widget fields have package access, so code in the same package can reach them directly.
 */
class MbDisplayPanel extends JPanel 
{

    /**
     * Backs the host combo box and is built from hostVector in the constructor.
     */
    DefaultComboBoxModel comboModel = null;
    /**
     * Backs the set-value combo box; updateSetValue keeps it at 10 entries or fewer.
     */
    DefaultComboBoxModel comboModel1 = null;
    DefaultComboBoxModel portModel = null;

    JSplitPane splitPane = null;

    /**
     * Model behind the varbind list in bottomPanel; this class never adds entries to it.
     */
    DefaultListModel newModel = new DefaultListModel();
    JList varbindList = new JList(newModel);

    /**
     * cardPanel1 switches between descrPanel and bottomPanel, and cardPanel2, inside bottomPanel,
     * switches between the varbind buttons and OK/Cancel.
     */
    JPanel cardPanel1 = null;
    JPanel cardPanel2 = null;
    JPanel descrPanel = null;
    JPanel bottomPanel = null;

    JCheckBox multiVar = null;
    JButton addButton = null, editButton = null, delButton = null;
    JButton okButton = null, cancelButton = null;
    Font lfont = SnmpUIUtils.getFont();

    MibSettingsModel settingsModel;
    /**
     * Each vector holds the tokens of one "|"-separated settings string, and its combo model is
     * built from it; the update methods check for duplicates against these vectors, not against
     * the models.
     */
    Vector hostVector = new Vector();
    Vector portVector = new Vector();
    Vector setvalVector = new Vector();
    Vector contextNameVector = new Vector();
    Vector contextIDVector = new Vector();
    JComboBox host = null;
    JComboBox setval = null;
    JComboBox port = null;
    /**
     * Starts as "public", but the constructor overwrites it with the stored community; password
     * fields keep community strings masked on screen.
     */
    JPasswordField community = new JPasswordField("public", 15);
    JPasswordField writeCommunity = new JPasswordField(15);
    JTextField oid = new JTextField(15);
    JTextField nodeoid = new JTextField(15);
    JTextField syntax = new JTextField(15);
    JTextField access = new JTextField(15);
    JTextField status = new JTextField(15);
    JTextField reference = new JTextField(15);
    JTextField index = new JTextField(15);
    JTextArea descr = new JTextArea("", 1, 1);
    AutoScrollTextArea statusDisplay;

    MbDisplayPanel()
    {
        this(null);
    }

    MbDisplayPanel(MibSettingsModel settingsModel)
    {
        JPanel panel = null;
        JLabel label = null;
        this.settingsModel = settingsModel;
        // Stored settings are "|"-separated lists
        String hostAddress = this.settingsModel.getHostAddress();
        // StringTokenizer skips empty tokens, so "a||b" gives two hosts and an empty stored string
        // gives an empty combo box.
        StringTokenizer hostTokenizer = new StringTokenizer(hostAddress, "|");
        while (hostTokenizer.hasMoreTokens())
        {
            hostVector.addElement(hostTokenizer.nextToken());
        }
        comboModel = new DefaultComboBoxModel(hostVector);
        host = new JComboBox(comboModel);
        host.setMinimumSize(new Dimension(100, 23));
        host.setEditable(true);
        // Fires when an item is picked or typed text is committed; the editor text is passed on,
        // so a newly typed host reaches updateHost.
        host.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                String item = (String) host.getEditor().getItem();
                if (item != null)
                {
                    updateHost(item);
                }
            }
        });

        String portAddress = this.settingsModel.getPortAddress();
        StringTokenizer portTokenizer = new StringTokenizer(portAddress, "|");
        while (portTokenizer.hasMoreTokens())
        {
            portVector.addElement(portTokenizer.nextToken());
        }
        portModel = new DefaultComboBoxModel(portVector);
        port = new JComboBox(portModel);
        port.setMinimumSize(new Dimension(100, 23));
        port.setEditable(true);
        port.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                String item = (String) port.getEditor().getItem();
                if (item != null)
                {
                    updatePort(item);
                }
            }
        });

        String setValues = this.settingsModel.getSetValues();
        StringTokenizer setValueTokenizer = new StringTokenizer(setValues, "|");
        while (setValueTokenizer.hasMoreTokens())
        {
            setvalVector.addElement(setValueTokenizer.nextToken());
        }
        comboModel1 = new DefaultComboBoxModel(setvalVector);
        setval = new JComboBox(comboModel1);
        setval.setMinimumSize(new Dimension(100, 23));
        setval.setEditable(true);
        setval.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent event)
            {
                String item = (String) setval.getEditor().getItem();
                if (item != null)
                {
                    updateSetValue(item);
                }
            }
        });

	community.setText(this.settingsModel.getCommunity());
	writeCommunity.setText(this.settingsModel.getWriteCommunity());

        panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        panel.setLayout(layout);
        // fill BOTH with insets of 2 pixels vertically and 3 horizontally is the baseline, and
        // addDouble then adjusts fill, weightx and ipadx for each cell.
        constraints.fill = 1;
        constraints.insets = new Insets(2, 3, 2, 3);
        addDouble(panel, layout, constraints, SnmpUtils.getString("Host"), SnmpUtils.getString("Port"), host, port);
        addDouble(panel, layout, constraints, SnmpUtils.getString("Community"), SnmpUtils.getString("Write Community"), community, writeCommunity);
        // With no second column, addDouble returns without ending this row, so the Object ID row
        // below sets gridx and gridy explicitly to start a fresh row.
        addDouble(panel, layout, constraints, SnmpUtils.getString("Set Value"), null, setval, null);

        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.weightx = 0.1;
        constraints.anchor = 17;
        constraints.ipadx = 0;
        label = new JLabel(SnmpUtils.getString("Object ID"));
        layout.setConstraints(label, constraints);
        panel.add(label);
        constraints.gridx = 1;
        constraints.gridy = 4;
        constraints.weightx = 0.9;
        constraints.ipadx = 160;
        // fill HORIZONTAL with gridwidth REMAINDER lets the OID field stretch sideways across the
        // rest of the row.
        constraints.fill = 2;
        constraints.gridwidth = 0;
        layout.setConstraints(oid, constraints);
        panel.add(oid);

        descrPanel = new JPanel();
        GridBagLayout descrLayout = new GridBagLayout();
        GridBagConstraints descrConstraints = new GridBagConstraints();
        descrPanel.setLayout(descrLayout);
        descrConstraints.fill = 1;
        descrConstraints.insets = new Insets(0, 5, 0, 0);

        addDouble(descrPanel, descrLayout, descrConstraints, SnmpUtils.getString("Syntax"), SnmpUtils.getString("Status"), syntax, status);
        addDouble(descrPanel, descrLayout, descrConstraints, SnmpUtils.getString("Access"), SnmpUtils.getString("Reference"), access, reference);
        addSingle(descrPanel, descrLayout, descrConstraints, SnmpUtils.getString("Index"), index);
        addSingle(descrPanel, descrLayout, descrConstraints, SnmpUtils.getString("Object ID"), nodeoid);

        // These fields only display the chosen object's details, so the user cannot edit them.
        syntax.setEditable(false);
        status.setEditable(false);
        access.setEditable(false);
        reference.setEditable(false);
        index.setEditable(false);
        nodeoid.setEditable(false);
        descr.setEditable(false);
        // weighty 1.0 applies to the description row added next, so that row takes any extra
        // vertical space in descrPanel.
        descrConstraints.weighty = 1.0;
        addSingle(descrPanel, descrLayout, descrConstraints, SnmpUtils.getString("Description"), new JScrollPane(descr));
        BorderLayout mainLayout = new BorderLayout();
        mainLayout.setHgap(5);
        mainLayout.setVgap(5);
        setLayout(mainLayout);

        // 7 rows by 10 columns is the preferred size; line wrapping keeps long messages within the
        // visible width.
        statusDisplay = new AutoScrollTextArea("", 7, 10);
        statusDisplay.setEditable(false);
        statusDisplay.setBorder(BorderFactory.createBevelBorder(1));
        statusDisplay.setLineWrap(true);
        varbindList.setVisibleRowCount(7);
        JScrollPane varbindPane = new JScrollPane(varbindList);
        okButton = new JButton(SnmpUtils.getString("OK"));
        cancelButton = new JButton(SnmpUtils.getString("Cancel"));

        // OK copies Cancel's preferred size so the two buttons are the same size.
        okButton.setPreferredSize(new Dimension(cancelButton.getPreferredSize().width, cancelButton.getPreferredSize().height));

        GridBagConstraints buttonConstraints = new GridBagConstraints();
        new GridBagLayout();
        buttonConstraints.anchor = 10;
        buttonConstraints.fill = 0;

        Container varbindButtonPanel = new JPanel();
        Container okCancelPanel = new JPanel();
        // FlowLayout(2) is right alignment, so both button rows sit at the right edge.
        okCancelPanel.setLayout(new FlowLayout(2));
        varbindButtonPanel.setLayout(new FlowLayout(2));
        okCancelPanel.add(okButton);
        okCancelPanel.add(cancelButton);

        multiVar = new JCheckBox(SnmpUtils.getString("Multi-Var"));
        addButton = new JButton(SnmpUtils.getString("Add"));
        editButton = new JButton(SnmpUtils.getString("Edit"));
        delButton = new JButton(SnmpUtils.getString("Delete"));
        // Add and Edit copy Delete's preferred size so all three buttons match.
        addButton.setPreferredSize(new Dimension(delButton.getPreferredSize().width, delButton.getPreferredSize().height));
        editButton.setPreferredSize(new Dimension(delButton.getPreferredSize().width, delButton.getPreferredSize().height));

        cardPanel2 = new JPanel();
        cardPanel2.setLayout(new CardLayout());
        // CardLayout shows the first card added, so the varbind buttons appear at first; these
        // names are the keys CardLayout.show needs.
        cardPanel2.add(varbindButtonPanel, "butt1Panel");
        cardPanel2.add(okCancelPanel, "butt2Panel");

        GridBagConstraints gridConstraints = new GridBagConstraints();
        GridBagLayout gridLayout = new GridBagLayout();
        gridConstraints.fill = 1;
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 0;
        gridConstraints.insets = new Insets(0, 0, 5, 5);
        gridLayout.setConstraints(multiVar, gridConstraints);
        varbindButtonPanel.add(multiVar);
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 0;
        gridConstraints.insets = new Insets(0, 0, 5, 5);
        gridLayout.setConstraints(addButton, gridConstraints);
        varbindButtonPanel.add(addButton);
        gridConstraints.gridx = 0;
        gridConstraints.gridy = 1;
        gridConstraints.insets = new Insets(0, 0, 0, 5);
        gridLayout.setConstraints(editButton, gridConstraints);
        varbindButtonPanel.add(editButton);
        gridConstraints.gridx = 1;
        gridConstraints.gridy = 1;
        gridConstraints.insets = new Insets(0, 0, 0, 5);
        gridLayout.setConstraints(delButton, gridConstraints);
        varbindButtonPanel.add(delButton);
        bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(varbindPane, "Center");
        bottomPanel.add(cardPanel2, "South");
        cardPanel1 = new JPanel();
        cardPanel1.setLayout(new CardLayout());
        // descrPanel is shown first, and bottomPanel, holding the varbind list and the button
        // cards, is the other card.
        cardPanel1.add(descrPanel, "descrPanel");
        cardPanel1.add(bottomPanel, "bottomPanel");
        // This add overload takes the BorderLayout region name first.
        add("North", panel);
        add("Center", Utils.minSize(new JScrollPane(statusDisplay), 150, 50));
        add("South", cardPanel1);
    }

    /**
     * Adds a label and a field, and optionally a second label and field that end the row with
     * gridwidth REMAINDER. It changes the shared constraints and leaves fill 0, weightx 0 and
     * ipadx 0 after the first pair, so each call depends on what the earlier calls left behind.
     * For example, the Host/Port call places Host label, host, Port label and port in one row, and
     * port's REMAINDER width closes it.
     */
    void addDouble(JPanel panel, GridBagLayout layout, GridBagConstraints constraints, String s, String s1, JComponent component, JComponent component1)
    {
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        constraints.fill = 0;
        constraints.anchor = 17;
        constraints.ipadx = 25;
        JLabel label = new JLabel(s);
        layout.setConstraints(label, constraints);
        panel.add(label);

        constraints.fill = 1;
        constraints.weightx = 0.5;
        // The host combo keeps the label's ipadx of 25 instead of 160, so it gets less padding
        // than the other first-column fields.
        if (component != host)
        {
            constraints.ipadx = 160;
        }
        layout.setConstraints(component, constraints);
        panel.add(component);

        constraints.fill = 0;
        constraints.weightx = 0.0;
        constraints.ipadx = 0;

        // Returning here leaves gridwidth at 1, so the row is not closed.
        if (s1 == null || component1 == null)
        {
            return;
        }

        JLabel label1 = new JLabel(s1);
        layout.setConstraints(label1, constraints);
        panel.add(label1);

        constraints.fill = 1;
        constraints.weightx = 0.5;
        constraints.ipadx = 160;
        constraints.gridwidth = 0;
        layout.setConstraints(component1, constraints);
        panel.add(component1);
    }

    /**
     * Adds one label and a field spanning the rest of the row, and weightx 0.1 against 0.9 gives
     * most of the extra width to the field. Unlike addDouble it never sets fill, so both cells
     * take whatever fill the constraints already hold.
     */
    void addSingle(JPanel panel, GridBagLayout layout, GridBagConstraints constraints, String s, JComponent component)
    {
        constraints.gridwidth = 1;
        constraints.weightx = 0.1;
        constraints.anchor = 17;
        constraints.ipadx = 0;
        JLabel label = new JLabel(s);
        layout.setConstraints(label, constraints);
        panel.add(label);
        constraints.weightx = 0.9;
        constraints.ipadx = 160;
        constraints.gridwidth = 0;
        layout.setConstraints(component, constraints);
        panel.add(component);
    }

    /**
     * Replaces the border-derived insets with a fixed 5-pixel margin on every side.
     */
    public Insets getInsets()
    {
        return new Insets(5, 5, 5, 5);
    }

    void updateContextID(String s)
    {
    }

    void updateContextName(String s)
    {
    }

    /**
     * Selects s if it is already known. Otherwise it adds s to the combo box and appends "|" plus
     * s to the stored host string, so the constructor loads it next time. For example, stored
     * "hostA" plus a new "hostB" gives "hostA|hostB". The match is exact, so " hostB" with a
     * leading space counts as a new entry; trim only detects blank input.
     */
    void updateHost(String s)
    {
        if (s.trim().length() == 0)
        {
            return;
        }
        if (hostVector.contains(s))
        {
            comboModel.setSelectedItem(s);
            return;
        }
        comboModel.addElement(s);
        comboModel.setSelectedItem(s);
        String hostAddress = settingsModel.getHostAddress();
        String s1 = new StringBuffer(String.valueOf(hostAddress)).append("|").append(s).toString();
        settingsModel.setHostAddress(s1);
    }

    /**
     * Appends every element with no duplicate check and without changing the settings model, then
     * selects the last one. For [a, b] the loop ends with i = 2, so b is selected. An empty vector
     * leaves the selection unchanged.
     */
    void updateHosts(Vector vector)
    {
        int i;
        for (i = 0; i < vector.size(); ++i)
        {
            comboModel.addElement(vector.elementAt(i));
        }
        if (i > 0)
        {
            comboModel.setSelectedItem(vector.elementAt(i - 1));
        }
    }

    /**
     * Follows the same flow as updateHost, but first rejects text that Integer.parseInt cannot
     * read: "161" passes, while "abc" or " 161" (parseInt does not trim) returns with nothing
     * changed. The raw text is stored, not the parsed number.
     */
    void updatePort(String s)
    {
        if (s.trim().length() == 0)
        {
            return;
        }
        try
        {
            Integer.parseInt(s);
        }
        catch(Exception e)
        {
            return;
        }
        if (portVector.contains(s))
        {
            portModel.setSelectedItem(s);
            return;
        }
        portModel.addElement(s);
        portModel.setSelectedItem(s);
        String portAddress = settingsModel.getPortAddress();
        String s1 = new StringBuffer(String.valueOf(portAddress)).append("|").append(s).toString();
        settingsModel.setPortAddress(s1);
    }

    /**
     * Follows the same flow as updateHost, with a bound on the list size.
     */
    void updateSetValue(String s)
    {
        if (s.trim().length() == 0)
        {
            return;
        }
        if (setvalVector.contains(s))
        {
            comboModel1.setSelectedItem(s);
            return;
        }
        // Keep at most 10 values in the list, dropping the oldest
        if (comboModel1.getSize() >= 10)
        {
            comboModel1.removeElement(setvalVector.firstElement());
        }
        comboModel1.addElement(s);
        comboModel1.setSelectedItem(s);
        String setValues = settingsModel.getSetValues();
        String s1 = new StringBuffer(String.valueOf(setValues)).append("|").append(s).toString();
        settingsModel.setSetValues(s1);
    }
}
