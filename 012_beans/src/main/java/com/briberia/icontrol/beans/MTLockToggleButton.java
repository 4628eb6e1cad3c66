/*
 * Shows a two-state parameter as a toggle button whose icon tracks the last value confirmed by the
 * proxy, not the user's click. A click sends SET with 1 or 0, puts the button back to the
 * confirmed value, paints it red and starts counter 0 on MillisCountTimer. The next value update
 * stops that counter, stores the value in lastVal and restores the gray background; if no update
 * comes, timeout rereads the value instead. The manualChange flag separates user clicks from
 * programmatic setSelected calls, which fire the same item listener.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;

import java.awt.Color;

public class MTLockToggleButton extends ProxyProcessorImplPanel implements com.briberia.icontrol.tools.timer.MillisCountTimerClient
{
    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(MTLockToggleButton.class);

    /**
     * Creates the toggle button and the icon paths for each category
     */
    public MTLockToggleButton()
    {
        allON[0] = "/com/briberia/icontrol/images/lacatbl.gif";
        allOFF[0] = "/com/briberia/icontrol/images/lacat.gif";
        
        allON[1] = "/com/briberia/icontrol/images/green.gif";
        allOFF[1] = "/com/briberia/icontrol/images/gray.gif";
        
        allON[2] = "/com/briberia/icontrol/images/lacatbl.gif";
        allOFF[2] = "/com/briberia/icontrol/images/lacat.gif";
        
        allON[3] = "/com/briberia/icontrol/images/label_1_green.gif";
        allOFF[3] =  "/com/briberia/icontrol/images/label_1_gray.gif";
        
        allON[4] = "/com/briberia/icontrol/images/label_2_green.gif";
        allOFF[4] =  "/com/briberia/icontrol/images/label_2_gray.gif";
        
        allON[5] = "/com/briberia/icontrol/images/label_3_green.gif";
        allOFF[5] =  "/com/briberia/icontrol/images/label_3_gray.gif";
        
        allON[6] = "/com/briberia/icontrol/images/label_4_green.gif";
        allOFF[6] =  "/com/briberia/icontrol/images/label_4_gray.gif";
        
        // Registers this as a timer client with one counter; killIt unregisters it.
        MillisCountTimer.register(this, 1);
        
        this.setLayout(new MTGridLayout(1,1));
        btnAction = new javax.swing.JToggleButton();
        // XButtonUI draws the icon for lastVal over the normal toggle rendering.
        btnAction.setUI(new XButtonUI());
        this.add(btnAction, new MTGridLayoutConstraint(0,0,1,1));
        btnAction.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                toggleStateChanged();
            }
        });  
    }
    
    /**
     * defines default
     */
    public static final int TOGGLE_LOCK = 0; // the default icon set
    /**
     * defines green/gray icon set
     */ 
    public static final int TOGGLE_LOCK1 = 1; // green/gray icon set
    /**
     * uses the same icons as the default set
     */ 
    public static final int TOGGLE_LOCK2 = 2;
    /**
     * defines label 1 green/gray icon set
     */ 
    public static final int TOGGLE_LOCK3 = 3; 
    /**
     * defines label 2 green/gray icon set
     */ 
    public static final int TOGGLE_LOCK4 = 4;
    /**
     * defines label 3 green/gray icon set
     */ 
    public static final int TOGGLE_LOCK5 = 5; 
    /**
     * defines label 4 green/gray icon set
     */ 
    public static final int TOGGLE_LOCK6 = 6;
    /**
     * defines the available category of icons +  label
     * @param cat one of the defined constants
     */
    public void setCategory(int cat)  
    {
        // Icons are loaded as class-path resources by category index; categories 0 and 2 use the
        // same files.
        if (cat < this.NUMBER_OF_CATS)
        {
            java.lang.Class cl = this.getClass();
            this.lockON =  new javax.swing.ImageIcon(cl.getResource(this.allON[cat]));
            this.lockOFF = new javax.swing.ImageIcon(cl.getResource(this.allOFF[cat]));
        }
    }
    /**
     * sets customized images (off first and then on)
     */
    public void setImages(javax.swing.ImageIcon imgOff, javax.swing.ImageIcon imgOn)
    {
        this.lockON = imgOn;
        this.lockOFF = imgOff;
    }
    
    private void toggleStateChanged()
    {
        try
        {
            // manualChange is false until updateValue first completes and during programmatic
            // selection, so those events send nothing.
            if (!manualChange)
                return;
            boolean val = btnAction.isSelected();
            manualChange = false;
            // The button returns to the confirmed state; setSelected fires this listener again,
            // which the false flag turns into a no-op.
            btnAction.setSelected(this.lastVal.intValue() == 1);
            manualChange = true;
            // Red marks the pending request until updateValue resets the background.
            btnAction.setBackground(Color.red);
            btnAction.setForeground(Color.red);
            setParameter(paramID, "SET", (val ? this.ONE : this.ZERO));
            // start counting... 
            synchronized (this)
            {
              // If no update arrives before counter 0 expires, timeout calls getInitialVal, which
              // rereads the parameter and clears the red background.
              com.briberia.icontrol.tools.timer.MillisCountTimer.startCount(this, 0, 2000);
            }
        }
        catch (Exception ex)
        {
            log.error("toggleStateChanged", ex);
            // A failure is logged and handed on; the button stays at the confirmed value.
            this.processProxySetException(ex);
        }
    }


    /**
     * setter&getter for the MissionTrac Proxy
     */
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


    private void updateAllData()
    {
        MTParameter param = null;
        try
        {
            param = (MTParameter) proxy.getParameter(paramIDInfo);
            // 22 = toggle info
            if (param != null && param.getType() == 22)
            {
                // Enabled only when the server allows it and the bean is enabled.
                this.btnAction.setEnabled(param.isEnabled() && this.beanEnabled);
            }
        }
        catch (java.rmi.RemoteException ex)
        {
        }
    }

    private void updateValue()
    {
        synchronized (this)
        {
           // An arriving value ends the pending request, so the safety counter is stopped.
           com.briberia.icontrol.tools.timer.MillisCountTimer.stopCount(this, 0);   
        }
        // Cleared so the setSelected below does not send a SET back to the server.
        manualChange = false;
        MTParameter param = null;
        try
        {
            param = (MTParameter) proxy.getParameter(paramID);
            // 1 = integer
            if (param != null && param.getType() == 1)
            {
                this.lastVal = ((Integer) param.getValue());
                btnAction.setSelected(this.lastVal.intValue() == 1);
                btnAction.setIcon( this.lastVal.intValue() == 1 ? this.lockON : this.lockOFF);
                // The background returns to gray (204, 204, 204); the red foreground set by a
                // click is left as it is.
                btnAction.setBackground(fore);
            }
        }
        catch (java.rmi.RemoteException ex)
        {
        }
        // Restored even after a RemoteException, so user clicks are accepted again.
        manualChange = true;
    }

    public boolean isProxyRequired()
    {
        return true;
    }

    public void processAllData()
    {
        updateAllData();
        updateValue();
    }


    public void processUpdate(String replyID)
    {
        updateValue();
    }


    public void killIt()
    {
        com.briberia.icontrol.tools.timer.MillisCountTimer.unregister(this);
        // After this, isActive returns false.
        this.activated = false;
    }


    private String paramIDInfo = "TOGGLEINFO";
    private String paramID = "TOGGLEVAL";
    private javax.swing.JToggleButton btnAction;
    private boolean manualChange;
    /**
     * Confirmed value: 1 means on and any other value means off, both for the selection and for
     * the drawn icon.
     */
    private Integer lastVal = new Integer(0);
    private Integer ONE = new Integer(1);
    private Integer ZERO = new Integer(0);
    private javax.swing.ImageIcon lockON;
    private javax.swing.ImageIcon lockOFF;
    private Color fore = new Color(204, 204, 204);
    boolean activated = true;
    private boolean beanEnabled = true;
    
    private String[] allON = new String[this.NUMBER_OF_CATS];
    private String[] allOFF = new String[this.NUMBER_OF_CATS];
    /**
     * Static, so it is set at class initialization, before the instance arrays above are sized
     * from it.
     */
    private static int NUMBER_OF_CATS = 7;
    public void setBeanEnabled(boolean b)
    {
        this.beanEnabled = b;
        if (this.beanEnabled)
            processAllData();
        // This runs after the refresh, so b decides the final enabled state even when the info
        // parameter disables the button.
        this.btnAction.setEnabled(b);
    }
    
    /**
     * getInitialVal - used when the safety timer expires
     */
    @Override
    public void getInitialVal()
    {
            updateValue();
    }

    public boolean isActive()
    {
       return this.activated;
    }

    public class XButtonUI extends javax.swing.plaf.metal.MetalToggleButtonUI
    {
         @Override
         public void paint(java.awt.Graphics g, javax.swing.JComponent c)
         {
             super.paint(g, c);
             java.awt.Graphics2D g2D = (java.awt.Graphics2D) g;
             g2D.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING,java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
             // The icon follows the last confirmed value, not the pressed state. lockON and
             // lockOFF are drawn only once set by setCategory or setImages.
             if (MTLockToggleButton.this.lastVal.intValue() == 1)
             {
                 // The image is drawn 2 pixels inside each edge, so a 40 by 30 button shows it at
                 // 36 by 26.
                 if (MTLockToggleButton.this.lockON != null)
                     g.drawImage(MTLockToggleButton.this.lockON.getImage(), 2, 2, c.getWidth() -4, c.getHeight() -4, null);
             }
             else if (MTLockToggleButton.this.lockOFF != null)
                 g.drawImage(MTLockToggleButton.this.lockOFF.getImage(), 2, 2,  c.getWidth() -4, c.getHeight() -4, null);
             g2D.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING,java.awt.RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }
    }

    /**
     * called by MillisCountTimer as a MillisCountTimerClient
     */
    public void timeout(int counterID)
    {
        // only one counter defined..
        synchronized (this)
        {
            // Holds the same monitor as the startCount and stopCount calls, so the reread does not
            // interleave with starting or stopping the counter.
            getInitialVal();   
        }
    }
  
  
}
