/*
 * Shows a status as a raised label whose text comes from a label table and whose panel background
 * comes from a parallel colour table, both picked by the same index. processAllData fetches the
 * status info parameter, rebuilds both tables from its entries, then reads the value parameter to
 * choose the index; processUpdate only re-reads the value. Both tables can also be set directly as
 * bean properties, and the disabled state forces the neutral grey background.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.Color;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MTColorStatus extends ProxyProcessorImplPanel
{
    private JLabel lblStatus;
    /**
     * Creates a new instance of MTColorStatus
     */
    public MTColorStatus()
    {
        initComponents();
    }

    private void initComponents()
    {
        // 0 is BoxLayout.X_AXIS here and SwingConstants.CENTER for the label alignment below.
        setLayout(new BoxLayout(this, 0));
        lblStatus = new JLabel();
        lblStatus.setFont(MTBeanConstants.fnt12);
        lblStatus.setText(description);
        lblStatus.setHorizontalAlignment(0);
        lblStatus.setForeground(MetalLookAndFeel.getControlTextColor());
        lblStatus.setBorder(new BevelBorder(BevelBorder.RAISED));
        // The colour is set on this panel, not on the label; a JLabel is not opaque by default, so
        // the panel colour shows behind the text.
        add(lblStatus);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description) throws PropertyVetoException
    {
        String oldDescription = this.description;
        fireVetoableChange("description", oldDescription, description);
        this.description = description;
        firePropertyChange ("description", oldDescription, description);
        // The description is shown only until a status value arrives, after which updateLabel
        // replaces the text with labels[index].
        lblStatus.setText(description);
    }

    public String getParamID()
    {
        return paramID;
    }

    public void setParamID(String paramID) throws PropertyVetoException
    {
        String oldParamID = this.paramID;
        fireVetoableChange("paramID", oldParamID, paramID);
        this.paramID = paramID;
        firePropertyChange ("paramID", oldParamID, paramID);
    }

    public String getParamIDInfo()
    {
        return paramIDStatusInfo;
    }

    public void setParamIDInfo(String paramIDStatusInfo) throws PropertyVetoException
    {
        String oldParamIDStatusInfo = this.paramIDStatusInfo;
        fireVetoableChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
        this.paramIDStatusInfo = paramIDStatusInfo;
        firePropertyChange ("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
    }

    public String[] getLabels()
    {
        return labels;
    }

    public void setLabels(String[] labels) throws PropertyVetoException
    {
        String[] oldLabels = this.labels;
        fireVetoableChange("labels", oldLabels, labels);
        this.labels = labels;
        firePropertyChange ("labels", oldLabels, labels);
    }

    public int[] getColors()
    {
        return colors;
    }

    public void setColors(int[] colors) throws PropertyVetoException
    {
        int[] oldColors = this.colors;
        fireVetoableChange("colors", oldColors, colors);
        // colors and labels are read with the same index, so colors must be at least as long as
        // labels; these setters do not check it.
        this.colors = colors;
        firePropertyChange ("colors", oldColors, colors);
    }
    
    /**
     * A null parameter still redraws with the current index. Values outside the labels range are
     * ignored, and remote failures are dropped silently.
     */
    private void updateValue()
    {
        MTParameter param = null;
        try
        {
            param = (MTParameter) proxy.getParameter(paramID);
            if (param != null)
            {
                if (param.getType() == 1)
                {
                    int x = ((Integer) param.getValue()).intValue();
                    if (x >= 0 && x < labels.length)
                    {
                        index = x;
                        updateLabel();
                    }
                }
            }
            else
                updateLabel();
        }
        catch (RemoteException ex)
        {
        }
    }
    
    private void updateAll()
    {
        MTParameter param = null;
        try
        {
            param = (MTParameter) proxy.getParameter(paramIDStatusInfo);
            if (param != null)
            {
                // For a type 23 parameter both tables are replaced by one entry per status,
                // message as label and code as colour; other types keep the current tables.
                if (param.getType() == 23)
                {
                    theInfo = (MTStatusInfo) param.getValue();
                    // description is updated here, but the shown text comes from labels once
                    // updateValue runs.
                    description = theInfo.name;
                    labels = new String[theInfo.status.length];
                    colors = new int[theInfo.status.length];
                    for (int i = 0; i < theInfo.status.length; i++)
                    {
                        labels[i] = theInfo.status[i].message;
                        colors[i] = theInfo.status[i].status;
                    }
                }
                // The value is re-read whenever the info parameter exists, whatever its type, but
                // not when it is missing.
                updateValue();
            }
        }
        catch (RemoteException ex)
        {
        }
    }
    
    private void updateLabel()
    {
        lblStatus.setText(labels[index]);
        // While disabled the text still follows the value, but the background stays the neutral
        // grey.
        if (!beanEnabled)
            setBackground(def);
        else
        switch (colors[index])
        {
            case -1:
            case 0:
                setBackground(def);
                break;
            case 1:
                setBackground(Color.green);
                break;
            case 2:
                setBackground(Color.yellow);
                break;
            case 3:
                setBackground(Color.red);
                break;
        }
    }
    public boolean isProxyRequired()
    {
        return true;
    }

    public void processAllData()
    {
        // Fetch the status info, then the current status value.
        updateAll();
    }

    public void processUpdate(String id)
    {
        // Get the status value and highlight the status properly.
        updateValue();
    }

    public void killIt()
    {
    }
    
    private int[] colors = new int[]{1, 3};
    private String[] labels = new String[]{"OK", "ERROR"};
    /**
     * Starts at 0, so the first label is the one shown by default.
     */
    private int index;
    private String paramID   = "STATUSVAL";
    private String paramIDStatusInfo   = "STATUSINFO";
    /**
     * Neutral grey used for codes -1 and 0 and while disabled.
     */
    private Color def = new Color(204,204,204);
    private MTStatusInfo theInfo;
    private String description = "Status";
    private boolean beanEnabled = true;
    
    
    public void setBeanEnabled(boolean t)
    {
        beanEnabled = t;
        // Enabling refetches everything; disabling redraws at once with the neutral background.
        if (beanEnabled)
            processAllData();
        else
            updateLabel();
    }
}
