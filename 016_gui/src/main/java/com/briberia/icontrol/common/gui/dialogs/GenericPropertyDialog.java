/*
 * Panel that creates its own JDialog and fills it as a two-column property sheet. The constructor
 * builds the dialog for a JFrame or JDialog owner and readies the shared grid constraints.
 * Subclasses append rows with the add methods, each moving the shared row counter down by one,
 * then call finalizeView to add the OK and Cancel buttons chosen by the flags and put the panel
 * into the dialog. showWindow displays it and returns the code stored by the button pressed.
 */
package com.briberia.icontrol.common.gui.dialogs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GenericPropertyDialog extends javax.swing.JPanel
{
    private static final long serialVersionUID = 958841065920120760L;

    GridBagLayout m_gridbag = new GridBagLayout();
     /**
      * Shared by every add call; settings one call changes, such as fill or gridwidth, carry over
      * to later rows unless reset.
      */
     GridBagConstraints m_cgbc = new GridBagConstraints();


     javax.swing.JDialog m_mainDialog = null;

     /**
      * Flags are bits combined with |: FLAG_OK | FLAG_CANCEL (3) asks for both buttons, FLAG_NONE
      * for none.
      */
     public static final int FLAG_NONE       = 0;
     public static final int FLAG_OK         = 1;
     public static final int FLAG_CANCEL     = 2;

     protected int m_Flags = FLAG_NONE;
    /**
     * Code stored by the last button pressed; stays 0 (FLAG_NONE) if the dialog is closed through
     * its window frame.
     */
    protected int m_ModalResult = 0;

    public GenericPropertyDialog(Window in_owner, String in_title, int in_flags, boolean in_modal) throws IllegalArgumentException
    {
        // Any other owner type, including null, throws before anything is built.
        if (in_owner instanceof JFrame)
            m_mainDialog = new javax.swing.JDialog((JFrame)in_owner, in_title, in_modal);
        else if (in_owner instanceof JDialog)
            m_mainDialog = new javax.swing.JDialog((JDialog)in_owner, in_title, in_modal);
        else
            throw new IllegalArgumentException("Illegal owner, must be JFrame or JDialog");

        m_Flags = in_flags;

        initializeView();
    }

    protected void addProperty(String label, JComponent value)
    {
        addProperty(new JLabel(label, javax.swing.SwingConstants.RIGHT), value);
    }

    protected void addProperty(JComponent label, JComponent value)
    {    
        // Label goes in column 0 with no extra width and the value in column 1 with weightx 3.0;
        // the row counter then moves down.
        m_cgbc.anchor= GridBagConstraints.LINE_START;
        m_cgbc.weightx=0.0;
        m_cgbc.gridx = 0;
        m_gridbag.setConstraints(label, m_cgbc);
        add(label);

        m_cgbc.gridx = 1;
        m_cgbc.weightx=3.0;
        m_cgbc.anchor= GridBagConstraints.LINE_END;
        m_gridbag.setConstraints(value, m_cgbc);
        add(value); 

        ++m_cgbc.gridy;
    }

    protected JTextField addStrProperty(String szLabel, String szValue, boolean bEditable)
    {
        // Null becomes empty text.
        JTextField txtText = new JTextField(szValue == null ? "" : szValue);
        txtText.setEditable(bEditable);

        addProperty(szLabel, txtText);
        return txtText;
    }

    protected JTextField addTextProperty(String labelText,
                                         String fieldText)
    {
        final JTextField field = createTextLabel(fieldText);

        // Add the component to the property sheet
        addProperty(labelText, field);
        return field;
    }

    public static JTextField createTextLabel(String fieldText)
    {
        // Read-only, transparent and borderless, so it reads like a label while its text stays
        // selectable; caret at 0 shows long text from its start.
        JTextField field = new JTextField(fieldText);
        field.setEditable(false);
        field.setOpaque(false);
        field.setBorder(null);
        field.setCaretPosition(0);
        return field;
    }

    /**
     * Adds the box to the given panel, not to this sheet.
     */
    protected void insertEnumProperty(JPanel owner, String szLabel, boolean bCheck)
    {
        JCheckBox cb = new javax.swing.JCheckBox(szLabel);
        cb.setSelected(bCheck);
        // removing the mouse listeners makes the check box read-only
        MouseListener[] ml = cb.getMouseListeners();
        if ( ml != null && ml.length > 0 )
        {
            for (int i=0; i<ml.length; i++)
                cb.removeMouseListener( ml[i] );
        }

        owner.add(cb);
    }

    protected void addComponentProperty(JComponent aComponent )
    {
        addComponentProperty(aComponent, 0.0 );
    }

    protected void addComponentProperty(JComponent aComponent, double weight )
    {
        // Add the component to the property sheet
        m_cgbc.fill= GridBagConstraints.BOTH;
        m_cgbc.gridx = 0;
        m_cgbc.weighty = weight ;
        m_cgbc.gridwidth = 2;
        m_gridbag.setConstraints(aComponent, m_cgbc);
        add(aComponent);
        ++m_cgbc.gridy;
    }

    protected void initializeView()
    {
        // Closing through the frame disposes the dialog without touching m_ModalResult.
        m_mainDialog.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
        setLayout(m_gridbag);

        m_cgbc.fill= GridBagConstraints.HORIZONTAL;
        // Rows and columns start at 0.
        m_cgbc.gridy = m_cgbc.gridx = 0;
        m_cgbc.ipadx = 1;
        m_cgbc.insets = new Insets(5, 5, 5, 5);
    }

    public int showWindow(java.awt.Component in_parent)
    {
        // For a modal dialog setVisible blocks until it is disposed, so the return is 1 after OK,
        // 2 after Cancel, or 0 if no button was pressed; a non-modal dialog returns at once with
        // the current value.
        m_mainDialog.setLocationRelativeTo(in_parent);
        m_mainDialog.setVisible(true);
        return m_ModalResult;
    }

    protected int onOk()
    {
        // The returned code is stored in m_ModalResult by the button listener; disposing ends a
        // modal showWindow.
        m_mainDialog.dispose();
        return FLAG_OK;
    }

    protected int onCancel()
    {
        m_mainDialog.dispose();
        return FLAG_CANCEL;
    }

    protected void finalizeView(int mainDialogWidth)
    {
        // Buttons
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.LINE_AXIS));

        if ((m_Flags & FLAG_OK) == FLAG_OK)
        {    
            JButton btnOK = new JButton("OK");
            btnOK.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e) { m_ModalResult = onOk(); }
            });
            btnPanel.add(btnOK);
        }

        if ((m_Flags & FLAG_CANCEL) == FLAG_CANCEL)
        {
            JButton btnCancel = new JButton("Cancel");
            btnCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e) { m_ModalResult = onCancel(); }
            });
            btnPanel.add(btnCancel);

        }

        // The button row spans both columns and takes no spare height.
        if ((m_Flags & FLAG_OK) == FLAG_OK || (m_Flags & FLAG_CANCEL) == FLAG_CANCEL)
        {    
            m_cgbc.anchor = GridBagConstraints.CENTER;
            m_cgbc.fill = GridBagConstraints.CENTER;
            m_cgbc.gridx = 0;
            m_cgbc.weighty = 0.0;
            m_cgbc.gridwidth = 2;
            m_gridbag.setConstraints(btnPanel, m_cgbc);
            add(btnPanel);
            ++m_cgbc.gridy;
        }

        m_mainDialog.getContentPane().add(this);
        m_mainDialog.pack();

        // A positive width replaces the packed width and keeps the packed height, e.g. 400 gives a
        // dialog 400 pixels wide.
        if (mainDialogWidth > 0)
            m_mainDialog.setSize(mainDialogWidth, m_mainDialog.getHeight());
    }
        
    protected void finalizeView()
    {
        // -1 keeps the packed width.
        finalizeView(-1);
    }
}
