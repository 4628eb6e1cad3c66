/*
 * Shows a remote status value as a read-only text field whose background colour is painted by a
 * custom UI. processAllData reads a status info parameter into a table of status codes, one per
 * index, then reads the value parameter, while processUpdate re-reads only the value. The value
 * selects an index into that table, and paintBackground maps the code to grey, green, yellow or
 * red, crossing the field out when the info marks the status inactive. The index, the code table
 * and the info are shared between the outer panel and the painting UI.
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

public class MTColorBoxStatus extends ProxyProcessorImplPanel {
    private static final Logger log = Logger.getLogger(MTColorBoxStatus.class);

    private InsetPanel inset;
    private boolean showTT = true;
    /**
     * Codes used until info arrives. paintBackground ignores them while theInfo is null, so the
     * field stays grey until then.
     */
    private int[] colors = {1, 3};
    /**
     * -1 means no status is selected, and the field paints grey.
     */
    private int index = -1;
    private String paramID = "STATUSVAL";
    private String paramIDInfo = "STATUSINFO";
    private final static Color DEFAULT_COLOR = new Color(0xe0,0xe0,0xe0);
    private MTStatusInfo theInfo;

    private static final long serialVersionUID = -2134183050842681617L;

    public MTColorBoxStatus() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        inset = new InsetPanel(3, 0, 3, 0);
        add(inset);
        inset.setLayout(new BoxLayout(inset, BoxLayout.X_AXIS));
        inPanel = new JPanel();
        inset.add(inPanel);
        inPanel.setLayout(new BorderLayout());
        inPanel.add(lblTxt);
        lblTxt.setEditable(false);
        // The custom UI paints the coloured background behind the centred text.
        lblTxt.setUI(ui);
        lblTxt.setHorizontalAlignment(SwingConstants.CENTER);
        lblTxt.setFont(MTBeanConstants.fnt10);
        lblTxt.setForeground(Color.BLACK);
    }

    /**
     * With replaceRed, code 3 paints in this mid grey and codes 0 and -1 paint in DEFAULT_COLOR.
     */
    private static final Color RED_REPLACE_COLOR = new Color(0x80,0x80,0x80);
    private boolean replaceRed = false;
    
    public void replaceRedByDefault() {
        replaceRed = true;
    }
    public void useDefaultColors() {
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
        firePropertyChange("paramID", oldParamID, paramID);
    }

    public String getLabelID()
    {
        return lbl;
    }

    public void setLabel(String lbl) throws PropertyVetoException
    {
        String oldLbl = this.lbl;
        fireVetoableChange("lbl", oldLbl, lbl);
        this.lbl = lbl;
        firePropertyChange("lbl", oldLbl, lbl);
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
        firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
    }

    private void updateAll()
    {
        MTParameter param = null;
        try {
            param = (MTParameter) proxy.getParameter(paramIDInfo);
            // Type 23 carries an MTStatusInfo, and each entry's status code becomes colors[i].
            if (param != null && param.getType() == 23) {
                theInfo = (MTStatusInfo) param.getValue();
                colors = new int[theInfo.status.length];
                for (int i = 0; i < theInfo.status.length; i++) {
                    colors[i] = theInfo.status[i].status;
                }
                // A shorter table resets an out-of-range index to -1. For example, index 3 with 2
                // entries becomes -1, so painting does not read past the table.
                if (index >= colors.length) {
                    index = -1;
                }
                updateValue();
            }
        } catch (RemoteException ex) {
            log.debug("updateAll",ex);
        }
    }

    public void setShowToolTip(boolean b)
    {
        showTT = b;
        if (!showTT)
        {
            setToolTipText(null);
        } else
        {
            processToolTip();
        }
    }

    private void processToolTip()
    {
        // An index of -1 or one past the info entries leaves the previous tooltip in place.
        if (showTT && index != -1 && theInfo!=null && index < theInfo.status.length)
        {
            lblTxt.setToolTipText(theInfo.status[index].message);
        } 
    }

    private void updateValue()
    {
        MTParameter param = null;
        try
        {
            param = (MTParameter)proxy.getParameter(paramID);
            if (param != null && param.getType() == 1)
            {
                int x = ((Integer)param.getValue()).intValue();
                // A value outside -1..colors.length-1 keeps the previous index and colour.
                if (x >= -1 && x < colors.length)
                {
                    index = x;
                    processToolTip();
                    // This is the panel's repaint, which also repaints the text field through
                    // TXTUI.paintBackground.
                    repaint();
                }
            }
        } catch (RemoteException ex)
        {
          log.debug("updateValue",ex);
        }
    }

    public boolean isProxyRequired() {
        return true;
    }
    
    public void processAllData()
    {
        updateAll();
    }

    public void processUpdate(String id)
    {
        updateValue();
    }

    public void killIt()
    {
    }
    private String lbl = "";
    private JTextField lblTxt = new JTextField();
    private JPanel inPanel;
    private TXTUI ui = new TXTUI();

    private boolean beanEnabled=true;
    public void setBeanEnabled(boolean t) {
        beanEnabled=t;
        if(beanEnabled) processAllData();
        else repaint();
    }
   
    class TXTUI extends javax.swing.plaf.basic.BasicTextFieldUI
    {
	/**
	 * Holds the last Graphics passed in, for the repaint method below.
	 */
	private Graphics gg;
	private volatile boolean ready=false;
	
        protected void paintBackground(Graphics g)
        {
	  gg=g;
	  ready=true;
            JComponent comp = getComponent();
            int w = comp.getSize().width;
            int h = comp.getSize().height;

	    // Colours apply only while the bean is enabled and the info has arrived and marks the
	    // status active; otherwise the field is grey.
	    if(beanEnabled && theInfo!=null && theInfo.isActive)
	        {
            	if(index!=-1) {
	            // Codes 0 and -1 paint grey, 1 green, 2 yellow and 3 red. Any other code sets no
	            // colour, so the fill uses whatever colour g already had.
	            switch (colors[index])
	            {
	                case 0:
	                case -1:
	                    g.setColor(replaceRed ? DEFAULT_COLOR : Color.GRAY);
	                    break;
	                case 1:
	                    g.setColor(Color.GREEN);
	                    break;
	                case 3:
	                    g.setColor(replaceRed ? RED_REPLACE_COLOR : Color.RED);
	                    break;
	                case 2:
	                    g.setColor(Color.YELLOW);
	                    break;
	            }
		}
		else g.setColor(Color.GRAY);
	    }
	    else g.setColor(Color.GRAY);
            // The whole field is filled, so the colour shows behind the text.
            g.fillRect(0, 0, w, h);
            // an inactive status is crossed out
            if(theInfo!=null && !theInfo.isActive) {
                g.setColor(Color.BLACK);
                Graphics2D g2D=(Graphics2D)g;
                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // With w=40 and h=20 the lines run from (0,0) to (40,20) and from (0,19) to
                // (40,-1), an X from corner to corner.
                g.drawLine(0,0,w,h);
                g.drawLine(0,h-1,w,-1);
                // Antialiasing is reset so the rest of the text field paints as before.
                g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            }
        }
	void repaint() {
	    // Does nothing until the first paintBackground call has stored a Graphics.
	    if(ready) paintBackground(gg);
	    }
    }
    
}
