/*
 * Edits the general settings of one logical router: its name, matrix ID and source and destination
 * counts. setRouterData fills the four fields from a LogicalRouterData and enables them according
 * to the data's editable flags. Each field is checked when it loses focus or when Enter is
 * pressed. A valid, changed value is written into the shared LogicalRouterData, and markChanged
 * then flags it modified and announces it through the PropertyChangeSupport given to the
 * constructor. An invalid value is replaced by the stored value. The check methods read m_data, so
 * setRouterData must have supplied data before any field is edited.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LogicalRouterEditGeneralPane extends JPanel
{

    /**
     * When false, markChanged neither flags the data as modified nor fires events. It starts true.
     */
    protected boolean m_doNotify = true;

    /**
     * Shared with the caller. All change notifications from this pane go out through it.
     */
    PropertyChangeSupport m_changer = null;

    /**
     * The router being edited. The check methods write accepted field values straight into it.
     */
    LogicalRouterData m_data = null;

    JLabel nameLabel = new JLabel();

    JTextField nameTextField = new JTextField();

    JLabel matrixIDLabel = new JLabel();

    JTextField matrixIDTextField = new JTextField();

    JTextField m_numberOfSources = new JTextField();

    JLabel jLabel2 = new JLabel();

    JLabel jLabel3 = new JLabel();

    JTextField m_numberOfDestinations = new JTextField();

    public LogicalRouterEditGeneralPane(PropertyChangeSupport changer)
    {
        m_changer = changer;
        jbInit();
    }

    private void jbInit()
    {
        nameLabel.setText("Logical router name");
        nameLabel.setBounds(new Rectangle(21, 28, 130, 17));
        // With a null layout, each component keeps the rectangle set by setBounds as its position
        // and size.
        this.setLayout(null);
        // Filters each typed or pasted string through URLPathDocument, so the name cannot contain
        // its excluded characters.
        nameTextField.setDocument(new URLPathDocument());
        nameTextField.setBounds(new Rectangle(184, 26, 177, 21));
        // Kept in a local variable so that the Enter handler below can detach and reattach this
        // exact instance.
        FocusAdapter namefocusListener = new java.awt.event.FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                checkRouterName();
            }
        };
        nameTextField.addFocusListener(namefocusListener);

        // The focus listener is suspended while the name is checked, so that
        // the check is not triggered a second time by a focus change
        nameTextField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                nameTextField.removeFocusListener(namefocusListener);
                checkRouterName();
                nameTextField.addFocusListener(namefocusListener);
            }
        });

        matrixIDLabel.setText("Logical router matrix ID");
        matrixIDLabel.setBounds(new Rectangle(21, 69, 130, 17));
        matrixIDTextField.setBounds(new Rectangle(184, 67, 78, 21));
        matrixIDTextField.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                checkMatrixID();
            }
        });

        matrixIDTextField.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                checkMatrixID();
            }
        });

        JButton matrixIDHelp = new JButton("Help");
        matrixIDHelp.setBounds(new Rectangle(282, 67, 68, 21));
        matrixIDHelp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showMatrixIDHelp();
            }
        });
        m_numberOfSources.setBounds(new Rectangle(184, 104, 78, 21));
        m_numberOfSources.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                checkNumberOfSources();
            }
        });

        m_numberOfSources.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                checkNumberOfSources();
            }
        });
        jLabel2.setText("Number of sources");
        jLabel2.setBounds(new Rectangle(21, 109, 112, 17));
        jLabel3.setText("Number of destinations");
        jLabel3.setBounds(new Rectangle(21, 149, 152, 17));
        m_numberOfDestinations.setBounds(new Rectangle(184, 147, 78, 21));
        m_numberOfDestinations.addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                checkNumberOfDestinations();
            }
        });

        m_numberOfDestinations.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                checkNumberOfDestinations();
            }
        });
        this.add(m_numberOfSources, null);
        this.add(nameTextField, null);
        this.add(jLabel3, null);
        this.add(m_numberOfDestinations, null);
        this.add(nameLabel, null);
        this.add(jLabel2, null);
        this.add(matrixIDLabel, null);
        this.add(matrixIDTextField, null);
        this.add(matrixIDHelp, null);
    }

    private void showMatrixIDHelp()
    {
        // Resolved relative to this class's package on the classpath.
        URL helpFileURL = this.getClass().getResource("logicalRouterMatrixIDHelp.html");
        HelpDialog dialog =
                new HelpDialog((Frame) this.getTopLevelAncestor(), "Router Matrix ID Help");
        try
        {
            dialog.showURL(helpFileURL);
        }
        catch (IOException e)
        {
            // If the page cannot be read, the dialog shows the error message and the resolved URL
            // instead of the help text.
            dialog.showText(e.getMessage() + " - cannot find " + helpFileURL);
        }
    }

    /**
     * Set the general info tab fields based on the data in the LogicalRouterData object. If the
     * general info fields or the size fields are not editable they will be disabled.
     */
    public void setRouterData(LogicalRouterData data)
    {
        // Stored even when null. The fields are then cleared and all four are disabled.
        m_data = data;
        boolean generalInfoEditable;
        boolean sizeEditable;

        if (data != null)
        {
            generalInfoEditable = data.isGeneralInfoEditable();
            sizeEditable = data.isSizeEditable();
            nameTextField.setText(data.getRouterName());
            matrixIDTextField.setText(Integer.toString(data.getRouterId()));
            m_numberOfSources.setText(Integer.toString(data.getNumberOfSources()));
            m_numberOfDestinations.setText(Integer.toString(data.getNumberOfDestinations()));
        }
        else
        {
            nameTextField.setText("");
            matrixIDTextField.setText("");
            m_numberOfDestinations.setText("");
            m_numberOfSources.setText("");
            generalInfoEditable = false;
            sizeEditable = false;
        }
        // Name and matrix ID follow the general-info flag, while the two counts follow the
        // separate size flag.
        nameTextField.setEnabled(generalInfoEditable);
        matrixIDTextField.setEnabled(generalInfoEditable);
        m_numberOfSources.setEnabled(sizeEditable);
        m_numberOfDestinations.setEnabled(sizeEditable);
    }

    protected void markChanged()
    {
        // Both events pass null as the old value, so PropertyChangeSupport fires them even though
        // the new value is the same router object each time.
        if (m_doNotify)
        {
            m_data.setModified(true);
            m_changer.firePropertyChange("MAIN_FRAME_ROUTER_CHANGED", null, m_data);
            m_changer.firePropertyChange("MAIN_FRAME_ROUTER_SELECTED", null, m_data);
        }
    }

    void checkRouterName()
    {
        // Surrounding whitespace is dropped before comparing. A name that differs only by spaces
        // counts as unchanged and is not stored.
        String text = nameTextField.getText().trim();
        if (!text.equals(m_data.getRouterName()))
        {

            String message = "Are you sure you wish to change the router name?\n"
                    + "Doing so will disable any functions (e.g. actions, channel or widget "
                    + "assignments,\n"
                    + "router reference tables) that refer to the existing router name.\n"
                    + "Please see the User's Manual for more information.\n";
            // If we are in edit mode and are intent on changing the name, verify the
            // change
            if (m_data.isNew()
                    || (JOptionPane.showConfirmDialog(null, message, "Change Router Name?",
                            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION))
            {
                m_data.setRouterName(text);
                markChanged();
            }
            else
            {
                // On No, the field is reset to the stored name, so the field and the data stay in
                // agreement.
                nameTextField.setText(m_data.getRouterName());
            }
        }
    }

    void checkMatrixID()
    {
        try
        {
            String text = matrixIDTextField.getText();
            // The text is not trimmed, so input such as " 12" fails to parse and the stored ID is
            // restored.
            int matrixID = Integer.parseInt(text);
            // Zero is accepted as an ID, and only negative values are rejected. For example, with
            // stored ID 5, typing -3 puts "5" back in the field, while typing 12 stores 12 and
            // marks the router changed.
            if (matrixID < 0)
            {
                matrixIDTextField.setText(Integer.toString(m_data.getRouterId()));
                return;
            }

            // Re-entering the same ID changes nothing and fires no events.
            if (matrixID != m_data.getRouterId())
            {
                m_data.setRouterId(matrixID);
                markChanged();
            }
        }
        catch (NumberFormatException ex)
        {
            matrixIDTextField.setText(Integer.toString(m_data.getRouterId()));
        }
    }

    void checkNumberOfDestinations()
    {
        try
        {
            String text = m_numberOfDestinations.getText();
            int number = Integer.parseInt(text);
            // Unlike the matrix ID, zero is rejected here too, so the count must be at least 1.
            if (number <= 0)
            {
                m_numberOfDestinations.setText(Integer.toString(m_data.getNumberOfDestinations()));
                return;
            }

            if (number != m_data.getNumberOfDestinations())
            {
                // The router and every one of its levels get the new count, so the levels stay
                // sized to the router. For example, with 16 destinations and two levels, typing 32
                // sets the router and both levels to 32 before the change is announced.
                m_data.setNumberOfDestinations(number);
                Iterator iter = m_data.getLevels().iterator();
                while (iter.hasNext())
                {
                    LogicalLevelData data = (LogicalLevelData) iter.next();
                    data.setNumberOfDestinations(number);
                }
                markChanged();
            }
        }
        catch (NumberFormatException ex)
        {
            // Non-numeric input, including values outside the int range, restores the stored
            // count.
            m_numberOfDestinations.setText(Integer.toString(m_data.getNumberOfDestinations()));
        }
    }

    void checkNumberOfSources()
    {
        try
        {
            String text = m_numberOfSources.getText();
            int number = Integer.parseInt(text);
            // Same rules as for destinations: only values of 1 or more are accepted, and others
            // restore the stored count.
            if (number <= 0)
            {
                m_numberOfSources.setText(Integer.toString(m_data.getNumberOfSources()));
                return;
            }

            if (number != m_data.getNumberOfSources())
            {
                // Each level's source count is overwritten to match the router, in the same way as
                // the destination count.
                m_data.setNumberOfSources(number);
                Iterator iter = m_data.getLevels().iterator();
                while (iter.hasNext())
                {
                    LogicalLevelData data = (LogicalLevelData) iter.next();
                    data.setNumberOfSources(number);
                }
                markChanged();
            }
        }
        catch (NumberFormatException ex)
        {
            m_numberOfSources.setText(Integer.toString(m_data.getNumberOfSources()));
        }
    }

    /**
     * A document that only allows strings to be inserted that are legal for part of a filestore
     * URL.
     */
    static class URLPathDocument extends PlainDocument
    {

        /**
         * Only allow a more permissive but not 100% perfect version of legal characters.
         */
        public static final String NAME_PATTERN = "^[^`^&*:\\\\|\'\\\"<>/\\?]+$";

        /**
         * Each inserted string is accepted or rejected as a whole. A paste that holds a single
         * excluded character inserts nothing, and empty or null text is ignored.
         */
        public void insertString(int offs, String text, AttributeSet attributes)
                throws BadLocationException
        {

            if (text != null)
            {
                if (text.matches(NAME_PATTERN))
                {
                    super.insertString(offs, text, attributes);
                }
            }
        }

    }

}
