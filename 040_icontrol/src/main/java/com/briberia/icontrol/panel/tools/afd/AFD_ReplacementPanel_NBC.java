/*
 * Builds a panel for editing AFD replacements: each of fourteen input codes (eight 4:3, six 16:9)
 * gets a combo box that picks its replacement from all fourteen codes. setReplacement loads an int
 * array indexed like AFD_CODES into the combos. The Apply, OK, Cancel and Default buttons report
 * back through the Listener interface. Entries that differ from a combo's own code, which is its
 * default, are drawn in a mismatch colour. showDialog wraps the panel in a non-modal dialog, and
 * cleanUp, run by OK, Cancel or closing the window, detaches every listener and disposes that
 * dialog.
 */
package com.briberia.icontrol.panel.tools.afd;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public
class AFD_ReplacementPanel_NBC
    extends JPanel
    implements ActionListener, ItemListener
{
    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(AFD_ReplacementPanel_NBC.class);

    ////////////// AFD codes
    public static final int CODE_4_2  = 0;
    public static final int CODE_4_3  = 1;
    public static final int CODE_4_4  = 2;
    public static final int CODE_4_8  = 3;
    public static final int CODE_4_9  = 4;
    public static final int CODE_4_10 = 5;
    public static final int CODE_4_11 = 6;
    public static final int CODE_4_13 = 7;
    public static final int CODE_4_14 = 8;
    public static final int CODE_4_15 = 9;

    public static final int CODE_9_2  = 10;
    public static final int CODE_9_3  = 11;
    public static final int CODE_9_4  = 12;
    public static final int CODE_9_8  = 13;
    public static final int CODE_9_9  = 14;
    public static final int CODE_9_10 = 15;
    public static final int CODE_9_11 = 16;
    public static final int CODE_9_13 = 17;
    public static final int CODE_9_14 = 18;
    public static final int CODE_9_15 = 19;

    /**
     * Display names of the 4:3 inputs; their order sets the first eight positions in AFD_CODES and
     * in the replacement arrays.
     */
    private static String[] AFD_CODES_43   = { "4:3_2", "4:3_3", "4:3_4", "4:3_8", "4:3_10", "4:3_11", "4:3_13", "4:3_14" };
    private static String[] AFD_CODES_169  = { "16:9_8", "16:9_9", "16:9_11", "16:9_13", "16:9_14", "16:9_15" };
    /**
     * Offset of the first 16:9 entry in AFD_CODES and in the replacement arrays, here 8, so
     * "16:9_8" sits at index 8 and "16:9_15" at 13.
     */
    private static final int START_169_IDX = AFD_CODES_43.length;
    private static String[] AFD_CODES      = new String[AFD_CODES_43.length + AFD_CODES_169.length];

    static {
        // Concatenates both lists into the 14-entry AFD_CODES that every combo offers, 4:3 codes
        // first.
        System.arraycopy(AFD_CODES_43, 0, AFD_CODES, 0, AFD_CODES_43.length);

        System.arraycopy(AFD_CODES_169, 0, AFD_CODES, AFD_CODES_43.length, AFD_CODES_169.length);
    }


    ////////////////// Button names
    private static final String TXT_APPLY = "Apply";
    private static final String TXT_OK = "OK";
    private static final String TXT_CLOSE = "Cancel";

    private JButton btnDefault;
    private JButton btnCancel;
    private JButton btnApply;
    private JButton btnOK;

    private AFDComboBox[] cmb43;
    private AFDComboBox[] cmb169;

    /**
     * Last array passed to setReplacement; index k maps input code AFD_CODES[k] to a replacement
     * index in AFD_CODES, and -1 leaves that combo as it is.
     */
    private int[]            replacements;
    private Listener         listener;
    private AFD_ReplacementDialog  dialog;
    /**
     * Taken from the look-and-feel key when defined, otherwise a darkened magenta.
     */
    private Color            mismatchColor   = loadColor("browser.deviceMismatchColor", Color.MAGENTA.darker());
    /**
     * True while refreshReplacements sets selections programmatically, so itemStateChanged does
     * not treat them as user edits.
     */
    private boolean          localChange;

    public AFD_ReplacementPanel_NBC()
    {
        JPanel pnlControl = new JPanel();
        JPanel pnlCombos = new JPanel();

        pnlCombos.setLayout(new GridBagLayout());

        cmb43 = new AFDComboBox[AFD_CODES_43.length];
        cmb169 = new AFDComboBox[AFD_CODES_169.length];

        JLabel lbl;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // separator panel
        JPanel pnlSep = new JPanel();
        // Empty fixed-width cell in grid column 2 that separates the 4:3 columns (0-1) from the
        // 16:9 columns (3-4).
        pnlSep.setPreferredSize(new Dimension(40, 20));
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pnlCombos.add(pnlSep, gridBagConstraints);

        // title first one
        lbl = new JLabel("Input AFD");
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pnlCombos.add(lbl, gridBagConstraints);
        lbl.setPreferredSize(new Dimension(70, 20));

        lbl = new JLabel("Replacement AFD");
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pnlCombos.add(lbl, gridBagConstraints);


        // title second one
        lbl = new JLabel("Input AFD");
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pnlCombos.add(lbl, gridBagConstraints);
        lbl.setPreferredSize(new Dimension(70, 20));

        lbl = new JLabel("Replacement AFD");
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        pnlCombos.add(lbl, gridBagConstraints);


        // 4:3 combos
        for (int i = 0; i < AFD_CODES_43.length; i++) {
            lbl = new JLabel(AFD_CODES_43[i]);
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i + 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            pnlCombos.add(lbl, gridBagConstraints);

            // Default for the i-th 4:3 combo is index i, its own code, so an unchanged combo maps
            // the code to itself.
            cmb43[i] = new AFDComboBox(AFD_CODES, i);

            cmb43[i].setPreferredSize(new Dimension(100, 20));
            cmb43[i].addItemListener(this);
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = i + 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;

            pnlCombos.add(cmb43[i], gridBagConstraints);
        }

        // 16:9 combos
        for (int i = 0; i < AFD_CODES_169.length; i++) {
            lbl = new JLabel(AFD_CODES_169[i]);
            gridBagConstraints.gridx = 3;
            gridBagConstraints.gridy = i + 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            pnlCombos.add(lbl, gridBagConstraints);

            // The 16:9 combos offset their default by START_169_IDX; cmb169[0] for "16:9_8"
            // defaults to index 8.
            cmb169[i] = new AFDComboBox(AFD_CODES, START_169_IDX + i);

            cmb169[i].setPreferredSize(new Dimension(100, 20));
            cmb169[i].addItemListener(this);
            gridBagConstraints.gridx = 4;
            gridBagConstraints.gridy = i + 1;
            gridBagConstraints.fill = GridBagConstraints.BOTH;

            pnlCombos.add(cmb169[i], gridBagConstraints);
        }

        setLayout(new BorderLayout());

        JScrollPane jScrollPane1 = new JScrollPane();
        add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.setViewportView(pnlCombos);

        add(pnlControl, BorderLayout.SOUTH);

        //////////////////////
        //BUTTONS
        //////////////////////

        btnCancel = new JButton(TXT_CLOSE);
        btnOK     = new JButton(TXT_OK);
        btnApply  = new JButton(TXT_APPLY);
        btnDefault  = new JButton("Default...");

        btnCancel.addActionListener(this);
        btnOK.addActionListener(this);
        btnApply.addActionListener(this);
        btnDefault.addActionListener(this);

        btnCancel.setFont(MTBeanConstants.fnt10);
        btnOK.setFont(MTBeanConstants.fnt10);
        btnApply.setFont(MTBeanConstants.fnt10);
        btnDefault.setFont(MTBeanConstants.fnt10);

        pnlControl.add(btnDefault);
        pnlControl.add(btnOK);
        pnlControl.add(btnCancel);
        pnlControl.add(btnApply);
    }

    /**
     * Looks up a colour by key in UIManager and falls back to the given colour when the key has
     * none.
     */
    private static Color loadColor(String mtName, Color normalColor)
    {
        Color c = UIManager.getColor(mtName);
        if (c == null) {
            return normalColor;
        }
        else {
            return c;
        }
    }

    public void setListener(Listener l)
    {
        listener = l;
    }

    /**
     * The array is kept, not copied, and must hold at least 14 entries because refreshReplacements
     * reads positions 0 to 13.
     */
    public void setReplacement(int[] rep)
    {
        replacements = rep;
        refreshReplacements();
    }

    /**
     * Notifies the listener before clearing it, then removes this panel from all buttons and
     * combos and disposes the dialog, so the panel raises no more events afterwards.
     */
    public void cleanUp()
    {
        if (listener != null) {
            listener.replacementPanelClosed(this);
        }
        listener = null;

        btnOK.removeActionListener(this);
        btnApply.removeActionListener(this);
        btnCancel.removeActionListener(this);
        btnDefault.removeActionListener(this);

        if (dialog != null) {
            dialog.dispose();
            dialog = null;
        }

        for (int i = 0; i < cmb43.length; i++) {
            cmb43[i].removeItemListener(this);
        }
        for (int i = 0; i < cmb169.length; i++) {
            cmb169[i].removeItemListener(this);
        }
    }

    private void refreshReplacements()
    {
        if (replacements != null) {
            // Setting selections fires item events; the flag keeps them from enabling Apply or
            // recolouring the combos.
            localChange = true;
            for (int i = 0; i < cmb43.length; i++) {
                // Example: replacements[3] = 5 selects "4:3_11" for input "4:3_8"; 5 differs from
                // the default 3, so the text turns mismatchColor.
                if (replacements[i] != -1) {
                    cmb43[i].setSelectedIndex(replacements[i]);
                    cmb43[i].setForeground((replacements[i] == cmb43[i].afdDefaultValue) ? (MetalLookAndFeel.getControlTextColor())
                                                                                        : (mismatchColor));
                }
            }
            for (int i = 0; i < cmb169.length; i++) {
                // The 16:9 values are read from offset START_169_IDX, the same layout do_Apply
                // writes.
                if (replacements[START_169_IDX + i] != -1) {
                    cmb169[i].setSelectedIndex(replacements[START_169_IDX + i]);
                    cmb169[i].setForeground((replacements[START_169_IDX + i] == cmb169[i].afdDefaultValue) ? (MetalLookAndFeel.getControlTextColor())
                                                                                                           : (mismatchColor));
                }
            }
            localChange = false;

            // A freshly loaded state has nothing to apply, so Apply is disabled until the user
            // changes a combo.
            refreshButtons(false);
        }
    }

    private void refreshButtons(boolean changed)
    {
        btnApply.setEnabled(changed);
    }

    public void actionPerformed(ActionEvent ae)
    {
        if (ae.getSource() == btnOK) {
            do_OK();
        }
        else if (ae.getSource() == btnApply) {
            do_Apply();
        }
        else if (ae.getSource() == btnCancel) {
            do_Cancel();
        }
        else if (ae.getSource() == btnDefault) {
            if (listener != null) {
                // A return of 0 is the OK choice; cancelling leaves the combos and the listener
                // untouched.
                if (JOptionPane.showConfirmDialog(this, "Are You sure you want to load default settings ?", "Load Default AFD Settings",
                                                  JOptionPane.OK_CANCEL_OPTION) == 0) {
                    // Reverts the combos to the last array given to setReplacement, discarding
                    // unapplied edits, before the listener is told defaults were requested.
                    refreshReplacements();
                    listener.replacementDefault_NBC(this);
                }
            }
        }
    }

    /**
     * Applies first, because cleanUp clears the listener and do_Apply does nothing without one.
     */
    private void do_OK()
    {
        do_Apply();
        cleanUp();
    }

    private void do_Apply()
    {
        if (listener != null) {
            // Collects each combo's selected index into a 14-entry array in the same layout as the
            // replacements array, e.g. sel[8] is the choice for "16:9_8".
            int[] sel = new int[cmb43.length + cmb169.length];
            for (int i = 0; i < cmb43.length; i++) {
                sel[i] = cmb43[i].getSelectedIndex();
            }
            for (int i = 0; i < cmb169.length; i++) {
                sel[START_169_IDX + i] = cmb169[i].getSelectedIndex();
            }
            // An exception from the listener is logged and not rethrown, so OK still goes on to
            // cleanUp.
            try {
                listener.replacementApply_NBC(this, sel);
            }
            catch (Exception ex) {
                log.error("do_Apply", ex);
            }
        }
    }

    private void do_Cancel()
    {
        cleanUp();
    }

    //////////////////////////////////
    // PUBLIC
    //////////////////////////////////
    public void showDialog(Component parent, String title, int w, int h)
    {
        // The dialog is non-modal, so this returns at once; its constructor packs it and the
        // explicit size then replaces the packed size.
        dialog = new AFD_ReplacementDialog(parent, title, false, this);
        dialog.setSize(w, h);
        dialog.setResizable(false);

        dialog.setVisible(true);
    }

    /**
     * Callbacks for Apply or OK with the selected indices, for the panel closing, and for a
     * confirmed Default request.
     */
    public interface Listener
    {
        public void replacementApply_NBC(AFD_ReplacementPanel_NBC panel, int[] replacement);

        public void replacementPanelClosed(AFD_ReplacementPanel_NBC panel);

        public void replacementDefault_NBC(AFD_ReplacementPanel_NBC panel);
    }

    /////////////////////////
    // COMBO SELECTION 
    ////////////////////////
    public void itemStateChanged(ItemEvent e)
    {
        // Only user edits get here while localChange is false; they enable Apply and colour the
        // combo by whether its choice still equals its own code, using a brighter mismatch shade
        // than a loaded mismatch.
        if (!localChange) {
            refreshButtons(true);
            
            AFDComboBox cmb = (AFDComboBox)e.getSource();
            
            cmb.setForeground((cmb.getSelectedIndex() == cmb.afdDefaultValue) ? (MetalLookAndFeel.getControlTextColor())
                                                                                : (mismatchColor.brighter()));
        }
    }

    /**
     * Draws drop-down entries in the normal text colour only at position idxOK, the combo's
     * default, and all others in mismatchColor.
     */
    class ComboCellRenderer
        extends BasicComboBoxRenderer
    {
        int idxOK;

        public ComboCellRenderer(int idxOK)
        {
            setOpaque(true);

            this.idxOK = idxOK;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            // Index is -1 when the renderer paints the closed combo's display area, so that area
            // takes mismatchColor here and not the combo's foreground.
            c.setForeground((idxOK == index) ? (MetalLookAndFeel.getControlTextColor()) : (mismatchColor));

            return c;
        }
    }

    /**
     * Combo over all AFD codes that remembers which index is the identity mapping for its row.
     */
    class AFDComboBox
        extends JComboBox
    {
        /**
         * Index in AFD_CODES of this row's own input code, compared with the selection to choose
         * the text colour.
         */
        int              afdDefaultValue;
        ComboCellRenderer rend;

        AFDComboBox(String[] vals, int afdDefaultValue)
        {
            super(vals);

            this.afdDefaultValue = afdDefaultValue;

            rend = new ComboCellRenderer(afdDefaultValue);
            setRenderer(rend);
        }
    }

    /**
     * Holds this panel as its whole content and routes window closing through cleanUp.
     */
    private class AFD_ReplacementDialog
        extends javax.swing.JDialog
    {
        public AFD_ReplacementDialog(Component c, String title, boolean modal, AFD_ReplacementPanel_NBC chooserPane)
        {
            // Uses the frame that owns the given component as the dialog owner.
            super(JOptionPane.getFrameForComponent(c), title, modal);

            Container contentPane = getContentPane();

            contentPane.setLayout(new BorderLayout());
            contentPane.add(chooserPane);

            // The window does not close itself; closing runs cleanUp, which notifies the listener
            // and then disposes this dialog.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

            addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent evt)
                {
                    cleanUp();
                }
            });

            // Takes the component orientation from the parent, or from the dialog's own root pane
            // when there is no parent.
            applyComponentOrientation(((c == null) ? getRootPane() : c).getComponentOrientation());

            setLocationRelativeTo(c);
            // Packing after setLocationRelativeTo gives the size used by that placement step, and
            // showDialog later overrides this size.
            pack();
        }
    }
}
