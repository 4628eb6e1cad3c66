/*
 * Modal dialog that creates a new poller row, or edits the selected one, in a four-column table of
 * name, retries, timeout and poll interval. The constructor builds the Design tab and the
 * OK/Cancel panel, fills the fields from defaults or from the selected row, and then shows itself,
 * blocking until the dialog is hidden. OK validates the text, refuses a name already used by
 * another row, writes the four values into the remembered row and sets addPossible; Cancel hides
 * the dialog and clears that flag. The caller reads getPollerName after the constructor returns,
 * and it yields a name only when OK succeeded. A tab-change listener runs the same field checks
 * and may build a Poller object for a new poller.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.Poller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Provides an editor facility to create pollers and edit.
 * 
 */
public class PollerTableEditor extends JDialog {
    
    private static final long serialVersionUID = 8228420075046798091L;
    
    /** Gap in between input components */
    private static final int GAP_INPUT = 10;
    
    /** Width of poller editor */
    private static final int POLLER_WIDTH = 500;
    
    /** Height of poller editor */
    private static final int POLLER_HEIGHT = 400;
    
    /**
     * Number of columns a GridBag input component acquires in curren container.
     */
    private static final int GRIDBAG_GRIDWIDTH = 3;
    
    /** Poller name */
    private JTextField name = new JTextField();
    
    /** Retry counter */
    private JTextField retries = new JTextField();
    
    /** Timeout counter */
    private JTextField timeOut = new JTextField();
    
    /** Polling Interval counter */
    private JTextField pollInterval = new JTextField();
    
    /** Tabbed Pane used for this Editor */
    private JTabbedPane tabbedPane = null;
    
    /** The poller to be added to the list */
    private Poller poller = null;
    
    /** OK Button */
    private JButton ok = new JButton("OK");
    
    /** Cancel Button */
    private JButton cancel = new JButton("Cancel");
    
    /** PollerParameter Panel */
    private JPanel pollerParameterPanel = new JPanel();
    
    /** The table from witch you are going to edit */
    private JTable pollerTable;
    
    /** The row selected by the user to manipulate */
    private int selectedRow;
    
    /**
     * <code>true</code> if this represents a new poller. Used in the
     * construction and in the the listening of these fields by the poll tab
     */
    private boolean newPoller;
    
    /** Flag to indicate that a poller has been succesfully added */
    private boolean addPossible;
    
    /**
     * Constructs the Poller editor.
     * 
     * @param parent
     *            is the reference to the parent window.
     * @param customPollerTable
     *            is the table from wich you are manipulating creatig or editing
     * @param isNewPoller
     *            indicates that we are creating a new row or editing the
     *            selected one
     * @param isNotDefaultPoller
     *            false means is a default poller and the name is not editable
     */
    public PollerTableEditor(final JFrame parent,
            final JTable customPollerTable, final boolean isNewPoller,
            final boolean isNotDefaultPoller) {
        
        // Modal dialog: the setVisible(true) at the end of this constructor blocks until OK,
        // Cancel or the window's close button hides it.
        super(parent, true);
        
        this.newPoller = isNewPoller;
        this.pollerTable = customPollerTable;
        
        // Closing with the window button disposes the dialog without touching addPossible, which
        // stays false, so getPollerName then returns null.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Components are built before any field text is set; the state argument is not read.
        this.createComponents(true);
        
        // A default poller keeps its name read-only, but its numeric values can still be changed.
        this.name.setEditable(isNotDefaultPoller);
        
        // A new poller is prefilled with 1 retry, timeout 5 and interval 10, matching the "Default
        // interval: 10 seconds" hint.
        if (this.newPoller) {
            this.retries.setText(String.valueOf(1));
            this.timeOut.setText(String.valueOf(5));
            this.pollInterval.setText(String.valueOf(10));
            this.setTitle("Create Poller");
            
            // The target row is one past the current last row, e.g. 3 in a three-row table. OK
            // writes into that index, and isDuplicatePoller compares against it, so no existing
            // row is treated as the poller itself.
            this.selectedRow = this.pollerTable.getRowCount();
            
        } else {
            this.setTitle("Edit Poller");
            // Editing requires a selected row. Columns 0 to 3 are read as Strings in the order
            // name, retries, timeout, interval, the same order in which OK writes them back.
            this.selectedRow = this.pollerTable.getSelectedRow();
            this.name.setText((String) this.pollerTable.getValueAt(
                    this.selectedRow, 0));
            this.retries.setText((String) this.pollerTable.getValueAt(
                    this.selectedRow, 1));
            this.timeOut.setText((String) this.pollerTable.getValueAt(
                    this.selectedRow, 2));
            this.pollInterval.setText((String) this.pollerTable.getValueAt(
                    this.selectedRow, 3));
        }
        
        // Preferred size is 500 by 400, and the dialog is centred on the parent: a parent at x 200
        // with width 1000 gives x = 200 + (1000 - 500) / 2 = 450.
        this.setPreferredSize(new Dimension(PollerTableEditor.POLLER_WIDTH,
                PollerTableEditor.POLLER_HEIGHT));
        // Location for the screen and parent
        this.setLocation(parent.getX()
                + (parent.getWidth() - PollerTableEditor.POLLER_WIDTH) / 2,
                parent.getY()
                        + (parent.getHeight() - PollerTableEditor.POLLER_HEIGHT)
                        / 2);
        // pack comes after the preferred size is set so the dialog takes the 500 by 400 size; the
        // modal show that follows blocks the caller.
        pack();
        this.setVisible(true);
    }
    
    /**
     * @param state
     *            is currently unused
     */
    public void createComponents(final boolean state) {
        
        // Only one tab, Design, is added, holding the parameter panel; the OK/Cancel panel is
        // added separately at the dialog's south edge.
        this.tabbedPane = new JTabbedPane();
        
        /* The design panel is the first panel which allows you to edit */
        this.createPollerParameterPanel();
        this.tabbedPane.addTab("Design", this.pollerParameterPanel);
        
        /*
         * Used to listen the design panels and internaly created client
         * controls.(Just to make sure that you have finished the Input client
         * controls to start interactuating with the design Graphical model)
         */
        this.tabbedPane.addChangeListener(new ChangeListener() {
            
            public void stateChanged(final ChangeEvent e) {
                
                // The checks run only when the Design tab becomes selected, and they follow the
                // same order and messages as the OK handler.
                if (PollerTableEditor.this.tabbedPane.getSelectedIndex() == 0) {
                    
                    final String name = PollerTableEditor.this.name
                            .getText().trim();
                    final String retries = PollerTableEditor.this.retries
                            .getText().trim();
                    final String timeOut = PollerTableEditor.this.timeOut
                            .getText().trim();
                    final String pollInterval = PollerTableEditor.this.pollInterval
                            .getText().trim();
                    
                    // Every field was trimmed above, so a field containing only spaces counts as
                    // empty.
                    if (name.length() <= 0 || retries.length() <= 0
                            || timeOut.length() <= 0
                            || pollInterval.length() <= 0) {
                        JOptionPane
                                .showMessageDialog(
                                        PollerTableEditor.this,
                                        "Provide all the parameters", "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
                        PollerTableEditor.this.tabbedPane.setSelectedIndex(1);
                        return;
                    }
                    
                    // Taking the first character is safe because the emptiness check above has
                    // already returned for an empty name: "p1" passes, "1p" is rejected.
                    if (StringUtils.isNumeric(name.substring(0, 1))) {
                        JOptionPane
                                .showMessageDialog(
                                        PollerTableEditor.this,
                                        "The poller name cannot start with a number.", //$NON-NLS-1$
                                        "Invalid Poller Name", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                        PollerTableEditor.this.tabbedPane.setSelectedIndex(1);
                        return;
                    }
                    
                    if ((name != null) && StringUtils.isNumeric(name)) {
                        JOptionPane
                                .showMessageDialog(
                                        PollerTableEditor.this,
                                        "The poller name cannot contain numbers only.", //$NON-NLS-1$
                                        "Invalid Poller Name", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                        PollerTableEditor.this.tabbedPane.setSelectedIndex(1);
                        return;
                    }
                    
                    // NumberUtils.isDigits accepts only non-empty strings of the characters 0-9,
                    // so "-1", "+5" and "2.5" are all rejected here.
                    if (!(NumberUtils.isDigits(retries) &&
                            NumberUtils.isDigits(timeOut) && NumberUtils
                            .isDigits(pollInterval))) {
                        JOptionPane
                                .showMessageDialog(
                                        PollerTableEditor.this,
                                        "Retries, Timeout, Port and the Polling interval should be an integer.", //$NON-NLS-1$
                                        "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                        PollerTableEditor.this.tabbedPane.setSelectedIndex(1);
                        return;
                    }
                    
                    /* Check that integer is not grater than Max.Inetger */
                    try {
                        // Integer.parseInt throws NumberFormatException for a digit string above
                        // 2147483647, such as "3000000000", so such values end in the catch below.
                        if (Integer.parseInt(retries) > Integer.MAX_VALUE
                                || Integer.parseInt(timeOut) > Integer.MAX_VALUE
                                || Integer.parseInt(pollInterval) > Integer.MAX_VALUE) {
                            
                            JOptionPane
                                    .showMessageDialog(
                                            PollerTableEditor.this,
                                            "Retries, Timeout, Port and the Polling interval values should be less than 2147483647", //$NON-NLS-1$
                                            "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                            
                            PollerTableEditor.this.tabbedPane.setSelectedIndex(1);
                            return;
                            
                        }
                    } catch (final NumberFormatException ex) {
                        
                        JOptionPane
                                .showMessageDialog(
                                        PollerTableEditor.this,
                                        "Retries, Timeout and the Polling interval values should be less than 2147483647", //$NON-NLS-1$
                                        "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                        
                        PollerTableEditor.this.tabbedPane.setSelectedIndex(1);
                        return;
                        
                    }
                    
                    // A Poller is built only once, and only for a new poller. The OK handler uses
                    // the same guard, so whichever of the two runs first creates it.
                    if (PollerTableEditor.this.newPoller
                            && PollerTableEditor.this.poller == null) {
                        PollerTableEditor.this.poller = new Poller(
                                name,
                                Integer.valueOf(retries).intValue(),
                                Integer.valueOf(timeOut).intValue(),
                                Integer.valueOf(pollInterval).intValue());
                        
                    }
                    
                }
                
            }
        });
        
        // The tabbed pane fills the centre of the dialog's BorderLayout, and the button panel
        // takes the south edge.
        this.add(this.tabbedPane, BorderLayout.CENTER);
        
    }
    
    /**
     * Creates the parameter panel.
     */
    private void createPollerParameterPanel() {
        
        // Two-column grid: labels sit in column 0 with weight 0.1, and fields sit in column 1
        // spanning GRIDBAG_GRIDWIDTH columns with weight 0.6, so the fields take most of any extra
        // width.
        this.pollerParameterPanel.setLayout(new GridBagLayout());
        
        Insets insets = new Insets(5, 10, 5, 5);
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = insets;
        
        /** Name */
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.weightx = 0.1d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        this.pollerParameterPanel.add(new JLabel("Poller name:"), gc);
        
        // Unlike the other fields, the name field has no top inset.
        insets = new Insets(0, 10, 5, 10);
        gc = new GridBagConstraints();
        gc.insets = insets;
        gc.gridx = 1;
        gc.gridy = 0;
        gc.gridheight = 1;
        gc.gridwidth = PollerTableEditor.GRIDBAG_GRIDWIDTH;
        gc.weightx = 0.6d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        
        this.pollerParameterPanel.add(this.name, gc);
        
        /** Retries */
        insets = new Insets(5, 10, 5, 5);
        gc = new GridBagConstraints();
        gc.insets = insets;
        gc.gridx = 0;
        gc.gridy = 1;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.weightx = 0.1d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        
        this.pollerParameterPanel.add(new JLabel("Retries:"), gc);
        
        insets = new Insets(5, 10, 5, 10);
        gc = new GridBagConstraints();
        gc.insets = insets;
        gc.gridx = 1;
        gc.gridy = 1;
        gc.gridheight = 1;
        gc.gridwidth = PollerTableEditor.GRIDBAG_GRIDWIDTH;
        gc.weightx = 0.6d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        this.pollerParameterPanel.add(this.retries, gc);
        
        /** Timeout */
        insets = new Insets(5, 10, 5, 5);
        gc = new GridBagConstraints();
        gc.insets = insets;
        gc.gridx = 0;
        gc.gridy = 2;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.weightx = 0.1d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        
        this.pollerParameterPanel.add(new JLabel("Timeout:"), gc);
        
        insets = new Insets(5, 10, 5, 10);
        gc = new GridBagConstraints();
        gc.insets = insets;
        gc.gridx = 1;
        gc.gridy = 2;
        gc.gridheight = 1;
        gc.gridwidth = PollerTableEditor.GRIDBAG_GRIDWIDTH;
        gc.weightx = 0.6d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        this.pollerParameterPanel.add(this.timeOut, gc);
        
        /** Poll Intervals */
        insets = new Insets(5, 10, 5, 5);
        gc = new GridBagConstraints();
        gc.insets = insets;
        gc.gridx = 0;
        gc.gridy = 3;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.weightx = 0.1d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        
        this.pollerParameterPanel.add(new JLabel("Poll interval:"), gc);
        
        insets = new Insets(5, 10, 5, 10);
        gc = new GridBagConstraints();
        gc.insets = insets;
        gc.gridx = 1;
        gc.gridy = 3;
        gc.gridheight = 1;
        gc.gridwidth = PollerTableEditor.GRIDBAG_GRIDWIDTH;
        gc.weightx = 0.6d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        this.pollerParameterPanel.add(this.pollInterval, gc);
        
        /* Default interval hint */
        insets = new Insets(5, 10, 10, 10);
        gc = new GridBagConstraints();
        gc.insets = insets;
        gc.gridx = 1;
        gc.gridy = 4;
        gc.gridheight = 1;
        gc.gridwidth = PollerTableEditor.GRIDBAG_GRIDWIDTH;
        gc.weightx = 0.6d;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The hint sits under the interval field in row 4 and is text only.
        this.pollerParameterPanel.add(new JLabel(
            "Default interval: 10 seconds"), gc);
        
        /* Ok Cancel. Arranged in a second panel */
        final JPanel okCancelPanel = new JPanel();
        // The buttons live in their own panel in the dialog's south area, so they stay visible
        // whichever tab is shown. Their grid positions only set the order, OK before Cancel, since
        // empty GridBag columns take no width.
        okCancelPanel.setLayout(new GridBagLayout());
        gc = new GridBagConstraints();
        insets = new Insets(5, 40, 5, 10);
        gc.insets = insets;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.gridheight = 1;
        gc.gridwidth = 2;
        gc.gridx = 3;
        gc.gridy = 3;
        okCancelPanel.add(this.ok, gc);
        
        gc = new GridBagConstraints();
        insets = new Insets(5, 0, 5, 10);
        gc.insets = insets;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.gridheight = 1;
        gc.gridwidth = 2;
        gc.gridx = 5;
        gc.gridy = 3;
        okCancelPanel.add(this.cancel, gc);
        
        this.add(okCancelPanel, BorderLayout.SOUTH);
        
        this.ok.addActionListener(new ActionListener() {
            
            public void actionPerformed(final ActionEvent e) {
                
                // OK validates in a fixed order: all fields present, all three numbers plain
                // digits, each number fitting an int, then no duplicate name. The first failure
                // shows a message and leaves the dialog open.
                final String name = PollerTableEditor.this.name.getText().trim();
                final String retries = PollerTableEditor.this.retries.getText()
                        .trim();
                final String timeOut = PollerTableEditor.this.timeOut.getText()
                        .trim();
                final String pollInterval = PollerTableEditor.this.pollInterval
                        .getText().trim();
                
                if (name.length() <= 0 || retries.length() <= 0
                        || timeOut.length() <= 0 || pollInterval.length() <= 0) {
                    JOptionPane.showMessageDialog(PollerTableEditor.this,
                            "Provide all the parameters", "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
                    
                } else {
                    
                    // Same digit-only rule as the tab listener: signs, decimal points and inner
                    // spaces all fail.
                    if (!(NumberUtils.isDigits(retries)
                            && NumberUtils.isDigits(timeOut) && NumberUtils
                            .isDigits(pollInterval))) {
                        JOptionPane
                                .showMessageDialog(
                                        PollerTableEditor.this,
                                        "Retries, Timeout, Port and the Polling interval should be an integer.", //$NON-NLS-1$
                                        "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                        
                    } else {
                        
                        /* Check that integer is not grater than Max.Inetger */
                        try {
                            // An overflowing value such as "9999999999" makes parseInt throw, so
                            // the catch shows the message and returns while the dialog stays open.
                            if (Integer.parseInt(retries) > Integer.MAX_VALUE
                                    || Integer.parseInt(timeOut) > Integer.MAX_VALUE
                                    || Integer.parseInt(pollInterval) > Integer.MAX_VALUE) {
                                
                                JOptionPane
                                        .showMessageDialog(
                                                PollerTableEditor.this,
                                                "Retries, Timeout, Port and the Polling interval values should be less than 2147483647", //$NON-NLS-1$
                                                "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                                
                                return;
                                
                            }
                        } catch (final NumberFormatException ex) {
                            
                            JOptionPane
                                    .showMessageDialog(
                                            PollerTableEditor.this,
                                            "Retries, Timeout and the Polling interval values should be less than 2147483647", //$NON-NLS-1$
                                            "Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                            return;
                        }
                        
                        /*
                         * If there already exist a poller that has the same
                         * name, then error out and tell the user no make
                         * another Poller with that name. This doesn't apply to
                         * Editing because you have the possibility to change to
                         * the same name. Enven when you do that every thing is
                         * correct, because we are updating the same value.
                         */
                        if (!PollerTableEditor.this.isDuplicatePoller()) {
                            
                            // Reached only when no other row uses the name. The trimmed strings,
                            // not parsed numbers, are written into columns 0 to 3 of the
                            // remembered row.
                            PollerTableEditor.this.pollerTable.setValueAt(name,
                                    PollerTableEditor.this.selectedRow, 0);
                            PollerTableEditor.this.pollerTable.setValueAt(
                                    retries,
                                    PollerTableEditor.this.selectedRow, 1);
                            PollerTableEditor.this.pollerTable.setValueAt(
                                    timeOut,
                                    PollerTableEditor.this.selectedRow, 2);
                            PollerTableEditor.this.pollerTable.setValueAt(
                                    pollInterval,
                                    PollerTableEditor.this.selectedRow, 3);
                            
                            // The values are known to parse because of the checks above; the
                            // Poller is built only for a new poller that the tab listener has not
                            // already built.
                            if (PollerTableEditor.this.newPoller
                                    && PollerTableEditor.this.poller == null) {
                                PollerTableEditor.this.poller = new Poller(
                                        name, Integer.valueOf(retries)
                                                .intValue(), Integer.valueOf(
                                                timeOut).intValue(), Integer
                                                .valueOf(pollInterval)
                                                .intValue());
                                
                            }
                            
                            // Hiding the modal dialog releases the blocked constructor;
                            // addPossible is the flag getPollerName checks afterwards.
                            PollerTableEditor.this.setVisible(false);
                            PollerTableEditor.this.addPossible = true;
                            
                        }
                        
                    }
                    
                }
                
            }
        });
        
        this.cancel.addActionListener(new ActionListener() {
            
            public void actionPerformed(final ActionEvent e) {
                
                PollerTableEditor.this.setVisible(false);
                // After Cancel, getPollerName returns null, and the table is left as it was.
                PollerTableEditor.this.addPossible = false;
                
            }
        });
        
        // The margin is set before Cancel's preferred size is read, and OK copies that size so
        // both buttons match.
        this.cancel.setMargin(new Insets(4, 12, 4, 12));
        final Dimension buttonSize = this.cancel.getPreferredSize();
        this.ok.setPreferredSize(buttonSize);
        
    }
    
    /**
     * Checks whether a poller already exists with a specific name.
     * 
     * @return true if there is another poller with the same name.
     */
    private boolean isDuplicatePoller() {
        
        // Scans every row, comparing column 0 with the trimmed name field.
        final int rowCount = this.pollerTable.getRowCount();
        int rowIndex = 0;
        while (rowIndex < rowCount) {
            if (this.pollerTable.getValueAt(rowIndex, 0).equals(
                    this.name.getText().trim())) {
                if (this.selectedRow != rowCount + 1) {
                    // A match on the row being edited is ignored, so a poller may keep its own
                    // name. With rows "A" and "B" and row 1 being edited, keeping "B" matches only
                    // row 1 and passes, while renaming to "A" matches row 0 and fails. For a new
                    // poller the selected row is the old row count, which is no existing index, so
                    // any equal name fails.
                    if (this.selectedRow != rowIndex) {
                        // The error message is shown here, so the OK handler only needs the
                        // boolean.
                        JOptionPane.showMessageDialog(this.getParent(),
                                "A poller already exists with that name.",
                                "Error", JOptionPane.ERROR_MESSAGE);
                        return true;
                    }
                }
            }
            rowIndex++;
        }
        // Reached when no row matches, or only the row being edited matches.
        return false;
    }
    
    /**
     * @return the name of the poller, or null if it was not added.
     */
    public String getPollerName() {
        
        // Returns null until OK has succeeded, which includes the cases of Cancel and closing the
        // window.
        if (!this.addPossible) {
            return null;
        }
        
        // Read from the field rather than the table; after trimming, it equals the value OK wrote
        // to column 0.
        return this.name.getText().trim();
    }
    
}
