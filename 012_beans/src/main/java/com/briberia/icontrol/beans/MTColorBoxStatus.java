/*
 * Shows a status as a coloured, read-only text field whose whole background is painted by an inner
 * text-field UI. A full refresh (processAllData) fetches the status table parameter and copies
 * each entry's status code into colors. It then reads the value parameter as an index into that
 * table, while single updates only re-read the value. The index, the table and the enabled and
 * replace-red flags are shared fields that the painter reads on each repaint. When the fetched
 * status info is inactive, the box is grey with a black cross drawn over it.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTextFieldUI;

import org.apache.log4j.Logger;

public class MTColorBoxStatus extends ProxyProcessorImplPanel
{
    private static final Logger log = Logger.getLogger(MTColorBoxStatus.class);
	private static final long serialVersionUID = -2134183050842681617L;
	/**
	 * Mid grey painted instead of red for code 3 once replaceRedByDefault has been called.
	 */
	private static final Color RED_REPLACE_COLOR = new Color(128,128,128);
    private InsetPanel inset ;
    private boolean showTT = true;

    /**
     * Creates a new instance of MTColorBoxStatus
     */
    public MTColorBoxStatus()
    {
	    // The text field sits inside two nested horizontal panels, so the coloured field fills the
	    // bean's width.
	    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	    inset = new InsetPanel(3,0,3,0);
	    add(inset);
	    inset.setLayout(new BoxLayout(inset, BoxLayout.X_AXIS));
	    inPanel = new JPanel();
        inset.add(inPanel);
        inPanel.setLayout(new BorderLayout());
        inPanel.add(lblTxt);
        lblTxt.setEditable(false);
        // Installing ui routes background painting through TXTUI.paintBackground, which reads
        // index, colors and theInfo of the enclosing bean.
        lblTxt.setUI(ui);
        lblTxt.setHorizontalAlignment(SwingConstants.CENTER);
        lblTxt.setFont(MTBeanConstants.fnt10);
        lblTxt.setForeground(Color.BLACK);
    }

    public void replaceRedByDefault()
    {
        // Switches codes 0 and -1 to the light default grey and code 3 to mid grey; nothing
        // repaints here, so the change shows on the next repaint.
        replaceRed = true;
    }

    public void useDefaultColors()
    {
        replaceRed = false;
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
      
    public String getLabelID()
    {
        return lbl;
    }
    
    public void setLabel(String lbl) throws PropertyVetoException
    {
        String oldLbl = this.lbl;
        // Events use the name "lbl", not "label"; a veto throws before the field or the shown text
        // change.
        fireVetoableChange("lbl", oldLbl, lbl);
        this.lbl = lbl;
        firePropertyChange ("lbl", oldLbl, lbl);
        lblTxt.setText(lbl);
    }
    
    public String getParamIDInfo()
    {
        return paramIDInfo;
    }
    
    public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException
    {
        String oldParamIDInfo = this.paramIDInfo;
        fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
        this.paramIDInfo = paramIDInfo;
        firePropertyChange ("paramIDInfo", oldParamIDInfo, paramIDInfo);
    }

    private void updateAll()
    {
        MTParameter param = null;
        try
        {
            // Only a parameter of type 23 is used; any other type or a missing parameter leaves
            // the current table and index untouched.
            param = (MTParameter) proxy.getParameter(paramIDInfo);
            if (param != null)
            {
                if (param.getType() == 23)
                {
                    theInfo = (MTStatusInfo) param.getValue();
                    // The colour table is rebuilt from scratch, one code per status entry, in the
                    // same order as theInfo.status, so the index also selects the matching tooltip
                    // message.
                    colors = new int[theInfo.status.length];
                    for (int i = 0; i < theInfo.status.length; i++)
                    {
                        colors[i] = theInfo.status[i].status;
                    }
                    // An index left over from a longer table is dropped to -1 (grey) so the
                    // painter never reads past the end; e.g. index 3 with a new 2-entry table
                    // becomes -1 before the value is re-read.
                    if (index >= colors.length)
                    {
                        index = -1;
                    }
                    updateValue();
                }
            }
        }
        catch (RemoteException ex)
        {
            log.debug("updateAll", ex);
        }
    }
    
    public void setShowToolTip(boolean b)
    {
        showTT = b;
        // Turning tooltips off clears the bean's own tooltip; turning them on sets the text
        // field's tooltip from the current status entry.
        if (!showTT)
        {
            setToolTipText(null);
        }
        else
        {
            processToolTip();
        }
    }
    
    private void processToolTip()
    {
        if (showTT)
        {
            // No tooltip is set while no entry is selected (-1), before any status info has
            // arrived, or when the index is beyond the info's entries.
            if (index != -1 && theInfo != null)
                if (index < theInfo.status.length)
                    lblTxt.setToolTipText(theInfo.status[index].message);
        }
    }
    
    /**
     * Reads the integer value of paramID (type 1) and uses it as an index into colors. Values
     * outside -1..colors.length-1 are ignored and keep the previous index.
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
                    if (x >= -1 && x < colors.length)
                    {
                        index = x;
                        // The tooltip is updated before repaint so the message and the colour come
                        // from the same entry.
                        processToolTip();
                        repaint();
                    }
                }
            }
        }
        catch (RemoteException ex)
        {
            log.debug("updateValue", ex);
        }
    }
    
    public boolean isProxyRequired()
    {
        return true;
    }

    public void processAllData()
    {
        updateAll();
    }

    public void processUpdate(String id)
    {
        // The changed id is ignored; every update re-reads only the value parameter, so a new
        // status table needs processAllData.
        updateValue();
    }

    public void killIt()
    {
    }
    
    /**
     * Default two-entry table used until status info arrives; with index -1 neither entry is
     * shown.
     */
    private int[] colors = new int[]{1, 3};
    
    /**
     * -1 means no entry selected, which paints grey.
     */
    private int index = -1;
    private String paramID   = "STATUSVAL";
    private String paramIDInfo   = "STATUSINFO";
    private static final Color DEFAULT_COLOR = new Color(224,224,224);
    private MTStatusInfo theInfo;
    private TXTUI ui = new TXTUI();
    private String lbl = "";
    private JTextField lblTxt = new JTextField();
    private JPanel inPanel;
    private boolean beanEnabled = true;
    private boolean replaceRed = false;
    
    class TXTUI extends BasicTextFieldUI
    {
        private Graphics gg;
        // Lets us know that bg painting is ready for action.
        private volatile boolean ready;
        
        protected void paintBackground(final Graphics g)
        {
            // The Graphics and the ready flag are kept for repaint() below.
            gg = g;
            ready = true;
            JComponent comp = getComponent();
            int w = comp.getSize().width;
            int h = comp.getSize().height;
            // Grey wins over any status colour while the bean is disabled, before info arrives, or
            // while the info is inactive.
            if (!beanEnabled || theInfo == null || !theInfo.isActive)
            {
                g.setColor(Color.GRAY);
            }
            else
            {
                // Codes: -1 or 0 neutral, 1 green, 2 yellow, 3 red, with the neutral and red
                // shades swapped for greys when replaceRed is set.
                if (index != -1)
                    switch (colors[index])
                    {
                        case -1:
                        case 0:
                            g.setColor(replaceRed?DEFAULT_COLOR:Color.GRAY);
                            break;
                        case 1:
                            g.setColor(Color.GREEN);
                            break;
                        case 2:
                            g.setColor(Color.YELLOW);
                            break;
                        case 3:
                            g.setColor(replaceRed?RED_REPLACE_COLOR:Color.RED);
                            break;
                    }
                else
                    g.setColor(Color.GRAY);
                        
            }
            g.fillRect(0,0,w,h);
            // An inactive status gets a black X, one diagonal from top-left to bottom-right and
            // one from bottom-left to top-right; antialiasing is on only for these two lines and
            // is reset afterwards.
            if (theInfo != null && !theInfo.isActive)
            {
                g.setColor(Color.BLACK);
                Graphics2D g2D = (Graphics2D) g;
                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
                
                g.drawLine(0,0,w,h);
                g.drawLine(0,h-1,w,-1);
                
                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            }
        }
        

        // If repaint() is called on the component before the first paint
        // request we will get an NPE, so we covert any of those to the
        // following.
        void repaint()
        {
            if (ready)
                paintBackground(gg);
        }

    };
    
    public void setBeanEnabled(boolean t)
    {
        // Enabling refetches all data; disabling only repaints, and the painter then shows grey
        // because beanEnabled is false.
        beanEnabled = t;
        if (beanEnabled)
            processAllData();
        else
            repaint();
    }
}
