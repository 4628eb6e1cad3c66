/*
 * Shows a description label next to a read-only value field for two remote parameters chosen at
 * construction: a text parameter gives the field's text and a status parameter its text colour. A
 * full refresh (processAllData) reads the text id's "_INFO" parameter for the description, then
 * both values, while processUpdate(id) refreshes only the one whose id matches. initComponents
 * rebuilds the layout whenever framing or cell counts change, replacing the label and field
 * objects, so other methods must reach them through the current fields. getBeans maps the two ids
 * and their "_INFO" forms to this one component.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

public class MTColorLabel extends ProxyProcessorImplPanel implements MultipleProxyProcessor
{
    private static final Logger log = Logger.getLogger(MTColorLabel.class);
    /**
     * These values equal SwingConstants LEFT, RIGHT and CENTER, so they go straight into
     * setHorizontalAlignment.
     */
    public static final int LEFT = 2;
    public static final int RIGHT = 4;
    public static final int CENTER = 0;
    
    private int position = LEFT;
    /**
     * Font to use in the component
     */
    private Font fnt = MTBeanConstants.fnt10;
    
    private JLabel lblDescription; 
    private JTextField lblValue;
    private String description = "Name:";
    private String paramIDText = "Text";
    private String paramIDStatus = "Status";
    /**
     * Column spans of the description and of the value field in the one-row grid; both start at 1.
     */
    int cellsForLabel = 1;
    int cellsForRLabel = 1;
    private boolean isFramed         = false;
    private String  title            = null;
    private InsetPanel outInsetPanel;
    private boolean beanEnabled = false;
    
    /**
     * Creates a new instance of MTColorLabel
     */
    public MTColorLabel(String paramIDText, String paramIDStatus)
    {
        this.paramIDText = paramIDText;
        this.paramIDStatus = paramIDStatus;
        // At this point lblDescription is still null, so the label starts with no text; the
        // description field's default shows only after setDescription or a fetched name.
        initComponents();
    }
    
    /**
     * Rebuilds the whole component tree from the current fields, so framing, cell counts and
     * alignment take effect through this method. The labels are new objects each time; the
     * description label keeps the text of the one it replaces.
     */
    private void initComponents()
    {
        // Everything is removed first so repeated calls do not stack panels; framed beans then use
        // larger insets than unframed ones.
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        if (isFramed)
            outInsetPanel = new InsetPanel(15,5,10,5);
        else
            outInsetPanel = new InsetPanel(0,0,0,0);
        outInsetPanel.setLayout(new BoxLayout(outInsetPanel, BoxLayout.X_AXIS));
        outInsetPanel.setForeground(MetalLookAndFeel.getControlTextColor());
        add(outInsetPanel);
        JPanel contents = new JPanel();
        outInsetPanel.add(contents);
        // updateTitle must run after outInsetPanel is replaced, since it sets the border on that
        // new panel.
        updateTitle();

        String descriptionText = lblDescription == null ? null : lblDescription.getText();
        lblDescription = new JLabel();
        lblDescription.setText(descriptionText);
        lblDescription.setFont(MTBeanConstants.fnt10);
        lblDescription.setForeground(MetalLookAndFeel.getControlTextColor());
        
        // The value field is new and empty, with the default text colour, until the next
        // updateText or updateStatus fills it again.
        lblValue = new JTextField();
        lblValue.setEditable(false);
        lblValue.setFont(fnt);
        lblValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        lblValue.setBorder(new BevelBorder(BevelBorder.LOWERED));
        // position is applied here so an alignment chosen by setHPosition survives a rebuild.
        lblValue.setHorizontalAlignment(position);
        
        contents.setLayout(new BoxLayout(contents, BoxLayout.X_AXIS));
        InsetPanel insetPanel = new InsetPanel(0,1,0,1);
        // The grid width is the sum of both spans, and the value field's constraint starts at
        // cellsForLabel; e.g. spans 2 and 3 give width 5 with the value starting at 2.
        insetPanel.setLayout(new MTGridLayout(1, cellsForLabel+cellsForRLabel));
        contents.add(insetPanel);

        insetPanel.add(lblDescription, new MTGridLayoutConstraint(0, 0, 1, cellsForLabel));
        insetPanel.add(lblValue, new MTGridLayoutConstraint(0, cellsForLabel, 1, cellsForRLabel));
    }
    
    public java.util.Hashtable getBeans()
    {
        // Four entries, both parameter ids and each with "_INFO" appended, all mapped to this
        // bean; updateAllData reads only the text id's "_INFO".
        java.util.Hashtable x = new java.util.Hashtable(4);
        x.put(paramIDText, this);
        x.put(paramIDStatus, this);
        x.put(paramIDText+"_INFO", this);
        x.put(paramIDStatus+"_INFO", this);
        return x;
    }
    
    private void updateTitle()
    {
        if(! isFramed)
            return;
            
        // A blank or null title gives an empty border title; otherwise the trimmed title is padded
        // with one space each side, e.g. "  Pump" becomes " Pump ".
        String title = "";
        if(this.title != null && this.title.trim().length() != 0) {
            title = " "+this.title.trim()+" ";
        }
        
        outInsetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
            	title,
            	TitledBorder.LEADING, TitledBorder.TOP,
            	MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
    }
    
    public void setHPosition(int x)
    {
        // Other values are ignored and keep the current alignment.
        if (x == LEFT || x == RIGHT || x == CENTER)
        {
            position = x;
            lblValue.setHorizontalAlignment(position);
        }
    }
    
    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(final String title) throws PropertyVetoException
    {
        String oldTitle = this.title;
        fireVetoableChange("title", oldTitle, title);
        this.title = title;
        // The border changes only when framed; an unframed bean keeps the title until
        // setFramed(true) rebuilds.
        updateTitle();
        firePropertyChange ("title", oldTitle, title);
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
        lblDescription.setText(description);
    }

    public void setParamID(String paramID) throws PropertyVetoException
    {
        // The ids are fixed by the constructor, so every attempt to change them is vetoed, and the
        // getters report null.
        throw new PropertyVetoException(null, null);
    }
    public void setParamIDInfo(String paramID) throws PropertyVetoException
    {
        throw new PropertyVetoException(null, null);
    }
    public String getParamID()
    {
        return null;
    }
    public String getParamIDInfo()
    {
        return null;
    }

    public boolean isFramed()
    {
        return isFramed;
    }

    public void setFramed(boolean isFramed) throws PropertyVetoException
    {
        boolean oldIsFramed = this.isFramed;
        fireVetoableChange("isFramed", oldIsFramed, isFramed);
        this.isFramed = isFramed;
        firePropertyChange ("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(isFramed));
        // The rebuild comes after the property event, so listeners hear of the change before the
        // new layout exists.
        initComponents();
    }

    public void setCellsForComponents(int forLabel, int forRLabel)
    {
        cellsForLabel = forLabel;
        cellsForRLabel = forRLabel;
        initComponents();
    }
    
    private void updateAllData()
    {
        MTParameter param = null;
        try
        {
            param = (MTParameter) proxy.getParameter(paramIDText+"_INFO");
            if (param != null)
            {
                // Only a type 24 info parameter is used; its name replaces the description, and
                // the label is touched only when the name differs.
                if (param.getType() == 24)
                {
                    MTParamInfo info = (MTParamInfo) param.getValue();
                    if (!description.equals(info.name))
                    {
                        description = info.name;
                        lblDescription.setText(description);
                    }
                }
            }
        }
        catch (RemoteException ex)
        {
            log.debug("updateAllData", ex);
        }
    }

    private void updateText()
    {
        MTParameter param = null;
        try
        {
            param = (MTParameter) proxy.getParameter(paramIDText);
            if (param != null)
            {
                // Only type 4 values are shown, as strings; other types keep the old text.
                if (param.getType() == 4)
                {
                    lblValue.setText((String) param.getValue());
                }
            }
        }
        catch (RemoteException ex)
        {
            log.debug("updateText", ex);
        }
    }

    private void updateStatus()
    {
        MTParameter param = null;
        try
        {
            param = (MTParameter) proxy.getParameter(paramIDStatus);
            if (param != null)
            {
                if (param.getType() == 1)
                {
                    int color = ((Integer) param.getValue()).intValue();
                    // Codes 0 to 3 map to default, green, yellow and red text; any other code
                    // keeps the previous colour.
                    switch (color)
                    {
                        case 0:
                            lblValue.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                            break;
                        case 1:
                            lblValue.setForeground(Color.green);
                            break;
                        case 2:
                            lblValue.setForeground(Color.yellow);
                            break;
                        case 3:
                            lblValue.setForeground(Color.red);
                            break;
                    }
                }
            }
        }
        catch (RemoteException ex)
        {
            log.debug("updateStatus", ex);
        }
    }
    
    public boolean isProxyRequired()
    {
        return true;
    }

    public void processAllData()
    {
        updateAllData();
        processUpdate(null);
    }

    public void processUpdate(String id)
    {
        // A null id refreshes both; ids other than the two value ids, the "_INFO" ones included,
        // do nothing here.
        if (id == null)
        {
            updateText();
            updateStatus();
            return;
        }
        if (id.equals(paramIDText))
            updateText();
        else
        if (id.equals(paramIDStatus))
            updateStatus();
            
    }

    public void killIt()
    {
    }
    
    
    public void setBeanEnabled(boolean t)
    {
        beanEnabled = t;
        // Enabling refetches everything first; disabling keeps the last values and only greys out
        // both components via setEnabled.
        if (beanEnabled)
            processAllData();
        lblDescription.setEnabled(t);
        lblValue.setEnabled(t);
    }
}
