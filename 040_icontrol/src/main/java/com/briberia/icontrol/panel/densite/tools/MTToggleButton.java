/*
 * A toggle button that, when selected, points its proxy processor panels and multi-processor sets
 * at their configured keys and refreshes them. It is also a proxy processor itself, drawing a
 * coloured frame from a status parameter. Item events run toggleStateChanged. processAllData reads
 * the info parameter to fill colors and isActive, then calls updateValue, which picks the index
 * from an integer parameter. paint draws the frame when isActive and colorIt are set. setProxy
 * must be called before processAllData, processUpdate or activateStatus, because those calls read
 * through proxy.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MultipleProxyProcessorSet;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * This class represents a custom toggle button
 */
public class MTToggleButton extends JToggleButton implements ItemListener, ProxyProcessor
{
    private static final long serialVersionUID = -3912974115194954077L;

    private static final Logger log = Logger.getLogger(MTToggleButton.class);

    /**
     * Parallel to proxyProcessors by index; a null entry hides that processor's panel instead of
     * configuring it.
     */
    String[] proxyProcessorsKeys;
    ProxyProcessor[] proxyProcessors;
    ToggleSelectionListener listener;
    MultipleProxyProcessorSet[] multipleProxyProcessorSet;
    /**
     * Row i holds the parameter keys for multipleProxyProcessorSet[i].
     */
    String[][] multipleProxyProcessorSetKeys;
    boolean[] ppState;

    /**
     * Turns frame drawing on or off, then rereads the status index so the next paint shows the
     * current value.
     */
    public void activateStatus(boolean activate)
    {
        this.colorIt = activate;
        updateValue();
    }

    /**
     * Uses horizontal margins of 3 pixels, where the other constructors use 0. Registering itself
     * as item listener makes every selection change run toggleStateChanged.
     */
    public MTToggleButton(String label, ProxyProcessor[] proxyProcessors,
                          String[] proxyProcessorsKeys,
                          MultipleProxyProcessorSet[] multipleProxyProcessorSet,
                          String[][] multipleProxyProcessorSetKeys)
    {
        super(label);
        this.proxyProcessorsKeys = proxyProcessorsKeys;
        this.proxyProcessors = proxyProcessors;
        this.multipleProxyProcessorSet = multipleProxyProcessorSet;
        this.multipleProxyProcessorSetKeys = multipleProxyProcessorSetKeys;
    	setFont(MTBeanConstants.fnt10);
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        addItemListener(this);
        setMargin(new Insets(getMargin().top,3,getMargin().bottom,3));
    }


    public void addToggleSelectionListener(ToggleSelectionListener listener)
    {
        this.listener = listener;
    }

    public void cleanUp()
    {
        this.listener = null;
    }


    /**
     * Keys stay unset until setKeys is called; if the button is selected first, the key lookup
     * throws and the catch in toggleStateChanged ends the refresh.
     */
    public MTToggleButton(String label,  ProxyProcessor[] proxyProcessors,
            MultipleProxyProcessorSet[] multipleProxyProcessorSet)
    {
        super(label);
        this.proxyProcessors = proxyProcessors;
        this.multipleProxyProcessorSet = multipleProxyProcessorSet;
    	setFont(MTBeanConstants.fnt10);
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        addItemListener(this);
        setMargin(new Insets(getMargin().top,0,getMargin().bottom,0));
    }

    /**
     * With no processors, selecting this button only notifies the registered listener.
     */
    public MTToggleButton(String label)
    {
        super(label);
    	setFont(MTBeanConstants.fnt10);
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        addItemListener(this);
        setMargin(new Insets(getMargin().top,0,getMargin().bottom,0));
	    updateUI();
    }
    
    /**
     * The arguments must really be String[] and String[][], or these casts throw
     * ClassCastException.
     */
    public void setKeys(Object keys, Object keysMultiPP) 
    {
    		proxyProcessorsKeys = (String[]) keys;
    		multipleProxyProcessorSetKeys = (String[][]) keysMultiPP;
    }
    
    public void itemStateChanged(ItemEvent evt)
    {
        toggleStateChanged();
    }


    /**
     * This method will process the keys for the proxyProcessors
     */
    void toggleStateChanged()
    {
        try
        {

            // Only selection does anything; deselecting is ignored. The listener is told before
            // any panel is reconfigured.
            if (isSelected())
            {
                if (listener != null) listener.toggleSelected(this);
                if (proxyProcessors != null)
                {
                    for (int i=0; i< proxyProcessors.length;i++)
                    {
                        // Each processor is cast to JPanel, so every entry must be a JPanel
                        // subclass.
                        if (proxyProcessorsKeys[i] == null)
                            ((JPanel)proxyProcessors[i]).setVisible(false);
                        else
                        {
                            ((JPanel) proxyProcessors[i]).setVisible(true);
                            // The info ID is set before the value ID, so processAllData reads the
                            // matching info. For example, key "gain" gives info ID "gain_INFO".
                            proxyProcessors[i].setParamIDInfo(proxyProcessorsKeys[i] + "_INFO");
                            proxyProcessors[i].setParamID(proxyProcessorsKeys[i]);
                            proxyProcessors[i].processAllData();
                            proxyProcessors[i].processUpdate(proxyProcessorsKeys[i]);
                        }
                    }
                }
                if (multipleProxyProcessorSet != null)
                {
                    for (int i=0; i< multipleProxyProcessorSet.length;i++)
                    {
                        // Row i replaces the set's parameters, then the set does a full reload and
                        // an update with no specific ID.
                        multipleProxyProcessorSet[i].setParameters(multipleProxyProcessorSetKeys[i]);
                        multipleProxyProcessorSet[i].processAllData();
                        multipleProxyProcessorSet[i].processUpdate(null);
                    }
                }
            }
        }
        catch (Exception ex)
        {
        }
    }


/*****************************************************************************
 *
 * PROXY PROCESSOR interface implementation
 *
 *****************************************************************************/

    private MTGenericAccess proxy = null;

    // The name of the parameter the panel is watching
    private String paramID = "STATUSVAL";
    /**
     * Defaults, used until setParamID and setParamIDInfo are called.
     */
    private String paramIDInfo = "STATUSINFO";

    public boolean isProxyRequired()
    {
        return true;
    }

    public void setProxy(MTGenericAccess proxy)
    {
        this.proxy = proxy;
    }

    public String getParamID()
    {
        return paramID;
    }

    public String getParamIDInfo()
    {
        return paramIDInfo;
    }

    private MTStatusInfo theInfo;
    /**
     * Status codes indexed by index. With these defaults, index 0 (code 1) draws nothing and index
     * 1 (code 3) draws red, which is what setStatus_Error relies on before any info is loaded.
     */
    private int colors[] = {1, 3};
    private int index;

    public void processAllData()
    {
        MTParameter param = null;
        try
        {
            param = (MTParameter)proxy.getParameter(paramIDInfo);
            if (param != null)
            {
                // 23: status info parameter type
                if (param.getType() == 23)
                {
                    theInfo = (MTStatusInfo)param.getValue();
                    isActive = theInfo.isActive;
                    // Replaces the codes with one entry per status; an older index past the new
                    // length is skipped by ppaint.
                    colors = new int[theInfo.status.length];
                    for (int i=0; i<theInfo.status.length; i++)
                    {
                        colors[i] = theInfo.status[i].status;
                    }
                }
                // Runs for any non-null info parameter, even one whose type is not 23.
                updateValue();
            }
        }
        catch (RemoteException ex)
        {
            log.error("processAllData", ex);
        }
    }

    public void processUpdate(String id)
    {
        updateValue();
    }

    /**
     * A vetoing listener throws PropertyVetoException before the field changes, so paramID keeps
     * its old value.
     */
    public void setParamID(String paramID)throws PropertyVetoException
    {
        String oldParamID = this.paramID;
        fireVetoableChange("paramID", oldParamID, paramID);
        this.paramID = paramID;
        firePropertyChange("paramID", oldParamID, paramID);
    }

    public void setParamIDInfo(String paramIDInfo)throws PropertyVetoException
    {
        String old = this.paramIDInfo;
        fireVetoableChange("paramIDInfo", old, paramIDInfo);
        this.paramIDInfo = paramIDInfo;
        firePropertyChange("paramIDInfo", old, paramIDInfo);
    }
    boolean colorIt = false;
    boolean isActive = true;

    /**
     * Accepts only an integer (type 1) parameter whose value lies within colors. For example, with
     * two codes, a value of 2 is ignored, and the previous index and picture stay. RemoteException
     * is swallowed.
     */
    private void updateValue()
    {
        MTParameter param = null;
        int x;
        try
        {
            param = (MTParameter)proxy.getParameter(paramID);
            if (param != null)
            {
                if (param.getType() == 1)
                {
                    x = ((Integer)param.getValue()).intValue();
                    if (x >= 0 && x < colors.length)
                    {
                        index = x;
                        repaint();
                    }
                }
            }
        }
        catch (RemoteException ex)
        {
        }
    }

    public void killIt()
    {
    }

    public void setBeanEnabled(boolean t)
    {
    }

    public void reinitRange(MTParamInfo info)
    {
    }

    /**
     * Forces colouring on and picks index 1 for error and 0 otherwise; which colour results
     * depends on the codes currently in colors.
     */
    public void setStatus_Error(boolean inError)
    {
        colorIt = true;
        index = inError ? 1 : 0;
        repaint();
    }

    void ppaint(Graphics g)
    {
        // Stops when colouring is off or the index no longer fits the colours loaded since it was
        // set.
        if (!colorIt || index >= colors.length) return;
        switch (colors[index])
        {
            // Code 2 gives yellow and 3 gives red; any other code draws no frame.
            case 2: g.setColor(Color.YELLOW); break;
            case 3: g.setColor(Color.RED); break;
            default: return;
        }

        int w = getWidth();
        int h = getHeight();
        // Four 2-pixel strips along the top, left, bottom and right edges form a frame inside the
        // button bounds.
        g.fillRect(0,0,w,2);
        g.fillRect(0,0,2,h);
        g.fillRect(0,h-2,w,2);
        g.fillRect(w-2,0,2,h);
    }

    public void paint(Graphics g)
    {
        // The frame is painted after the normal button so it sits on top; isActive, taken from the
        // info parameter, gates it.
        super.paint(g);
        if (isActive)
            ppaint(g);
    }


    // ------------- END OF PROXY PROCESSOR --------------------------

}
