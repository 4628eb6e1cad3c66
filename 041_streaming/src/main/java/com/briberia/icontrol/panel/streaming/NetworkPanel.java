/*
 * Builds the "Network" tab, which holds a destination host field and a port base field; both
 * fields start disabled. Its accessors let the enclosing streaming code read trimmed values, write
 * values back and enable or disable both fields together.
 */
package com.briberia.icontrol.panel.streaming;

import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.MTGenericPanel;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

class NetworkPanel extends Panel
{
    static final String TAB_NAME = "Network";

    private JTextField tfDestination;
    private JTextField tfPortBase;

    public NetworkPanel(JTabbedPane parent)
    {
        m_Panel = MTGenericPanel.createTab(parent, TAB_NAME, 8, 4);

        JLabel labelDestination = createLabel("Destination Host:");
        JLabel labelPortBase = createLabel("Destination Port Base:");

        tfDestination = createTextField();
        tfPortBase = createTextField();

        // Both fields stay read-only until setEnabled(true) is called.
        tfDestination.setEnabled(false);
        tfPortBase.setEnabled(false);

        m_Panel.add(labelDestination, new MTGridLayoutConstraint(1, 0, 1, 2));
        m_Panel.add(tfDestination, new MTGridLayoutConstraint(1, 2, 1, 2));

        m_Panel.add(labelPortBase, new MTGridLayoutConstraint(2, 0, 1, 2));
        m_Panel.add(tfPortBase, new MTGridLayoutConstraint(2, 2, 1, 2));
    }

    final String getDestination()
    {
        return tfDestination.getText().trim();
    }

    final void setDestination(String value)
    {
        tfDestination.setText(value);
    }

    /**
     * Returns the port as trimmed text rather than a number, so an empty or non-numeric entry
     * reaches the caller unparsed; setPortBase writes it from an int.
     */
    final String getPortBase()
    {
        return tfPortBase.getText().trim();
    }

    final void setPortBase(int value)
    {
        tfPortBase.setText(String.valueOf(value));
    }

    final void requestPortBaseFocus()
    {
        tfPortBase.requestFocus();
    }

    final void setEnabled(boolean val)
    {
        tfDestination.setEnabled(val);
        tfPortBase.setEnabled(val);
    }
}
