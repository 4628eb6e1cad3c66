/*
 * Shows a parameter's name above its string value, with the value label sized to its text.
 * processAllData reads the info parameter (type 24) for the name, then the value parameter (type
 * 4); processUpdate rereads only the value. Each new value resizes the value label through
 * setWidthSize, so the flow panel gives it exactly that width. Proxy errors are printed to
 * standard error and the labels keep their last text.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

public class MTLabelVertical extends ProxyProcessorImplPanel
{

    /**
     * Creates a name label above a value label
     */
    public MTLabelVertical()
    {
        this.initComponents();
        // Replaces the 50-pixel sizes set in initComponents with a width for the initial text
        // "0.0", which gives 21 by 20.
        this.setWidthSize();
        lblDescription.setFont(MTBeanConstants.fnt10);
        lblValue.setFont(MTBeanConstants.fnt10);
    }

    private void initComponents()
    {
        lblDescription = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        lblValue = new javax.swing.JLabel();
        setLayout(new java.awt.BorderLayout());

        lblDescription.setText("Name:");
        lblDescription.setForeground(java.awt.Color.black);
        lblDescription.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        lblDescription.setMaximumSize(new java.awt.Dimension(1000, 22));
        add(lblDescription, java.awt.BorderLayout.NORTH);

        // A left-aligned FlowLayout with no gaps lays the value label out at its preferred size,
        // which setWidthSize controls.
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        lblValue.setText("0.0");
        lblValue.setForeground(java.awt.Color.black);
        lblValue.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblValue.setPreferredSize(new java.awt.Dimension(50, 20));
        lblValue.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        lblValue.setMinimumSize(new java.awt.Dimension(50, 20));
        lblValue.setMaximumSize(new java.awt.Dimension(1000, 20));
        lblValue.setAutoscrolls(true);
        lblValue.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jPanel2.add(lblValue);

        add(jPanel2, java.awt.BorderLayout.CENTER);
    }

    /**
     * setter&getter for the MissionTrac Proxy
     */

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String nV) throws java.beans.PropertyVetoException
    {
        String old = description;
        fireVetoableChange("description", old, nV);
        description = nV;
        firePropertyChange("description", old, nV);
        lblDescription.setText(nV);
    }

    public String getParamID()
    {
        return paramID;
    }

    public void setParamID(String nV) throws java.beans.PropertyVetoException
    {
        String old = paramID;
        fireVetoableChange("paramID", old, nV);
        paramID = nV;
        firePropertyChange("paramID", old, nV);
    }

    public String getParamIDInfo()
    {
        return paramIDInfo;
    }

    public void setParamIDInfo(String nV) throws java.beans.PropertyVetoException
    {
        String old = paramIDInfo;
        fireVetoableChange("paramIDInfo", old, nV);
        paramIDInfo = nV;
        firePropertyChange("paramIDInfo", old, nV);
    }


    /**
     * private methods to retrieve the proxy stuff and to update the value calculated
     */

    private void updateAllData()
    {
        MTParameter param = null;
        try
        {
            param = (MTParameter) proxy.getParameter(paramIDInfo);
            // 24 = label info
            if (param != null && param.getType() == 24)
            {
                MTParamInfo info = (MTParamInfo) param.getValue();
                // The label is touched only when the server name differs from the current
                // description.
                if (! (this.description.equals(info.name)))
                {
                    this.description = info.name;
                    lblDescription.setText(this.description);
                }
            }
        }
        catch (java.rmi.RemoteException ex)
        {
            System.err.println(ex);
        }
    }


    private void updateValue()
    {
        MTParameter param = null;
        try
        {
            param = (MTParameter) proxy.getParameter(paramID);
            // 4 = string
            if (param != null && param.getType() == 4)
            {
                String text = (String) param.getValue();
                lblValue.setText(text);
                // Each new value recomputes the width, so "12.5" becomes 28 by 20.
                setWidthSize();
            }
        }
        catch (java.rmi.RemoteException ex)
        {
            System.err.println(ex);
        }
    }

    /**
     * sizes the value label from its character count,
     * so that prefWidth = maxWidth = minWidth
     */
    private void setWidthSize()
    {
        String text = lblValue.getText();
        // An empty string yields a zero-width label.
        java.awt.Dimension d = new java.awt.Dimension(7 * text.length(), 20);
        lblValue.setPreferredSize(d);
        lblValue.setMinimumSize(d);
        lblValue.setMaximumSize(d);
        lblValue.repaint();
    }

    public boolean isProxyRequired()
    {
        return true;
    }

    public void processAllData()
    {
        // The name is read before the value, and both are fetched again on every full refresh.
        updateAllData();
        updateValue();
    }


    public void processUpdate(String replyID)
    {
        updateValue();
    }


    private javax.swing.JLabel lblDescription;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel lblValue;
    private String description = "Name:";
    private String paramID = "LABELVAL";
    private String paramIDInfo = "LABELINFO";


    private boolean beanEnabled = true;

    public void killIt()
    {
    }


    public void setBeanEnabled(boolean b)
    {
        this.beanEnabled = b;
        // The refresh runs before the labels are enabled, so they show current data when they
        // become active; disabling skips the fetch.
        if (this.beanEnabled)
            processAllData();
        this.lblDescription.setEnabled(b);
        this.lblValue.setEnabled(b);

    }
}
