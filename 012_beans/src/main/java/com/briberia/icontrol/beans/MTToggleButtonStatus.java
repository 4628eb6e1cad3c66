package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
* MTToggleButtonStatus implements a naked display (without frame, white background, ...)
* showing the state of a toggle parameter as a toggle button with icons.
*/

public class MTToggleButtonStatus extends ProxyProcessorImplPanel
{
    private JToggleButton btnAction;

    /** Constructor of a new MTToggleButtonStatus implements an empty panel with a JToggleButton.
     ************************************************************************/

	public MTToggleButtonStatus()
	{
        // Create arrays of categories
        allON[0] = "/com/briberia/icontrol/images/lacatbl.gif";
        // Each index pairs an on and an off icon path for one category. Categories 0 and 2 use the
        // same pair.
        allOFF[0] = "/com/briberia/icontrol/images/lacat.gif";

        allON[1] = "/com/briberia/icontrol/images/green.gif";
        allOFF[1] = "/com/briberia/icontrol/images/gray.gif";

        allON[2] = "/com/briberia/icontrol/images/lacatbl.gif";
        allOFF[2] = "/com/briberia/icontrol/images/lacat.gif";

        allON[3] = "/com/briberia/icontrol/images/label_1_green.gif";
        allOFF[3] = "/com/briberia/icontrol/images/label_1_gray.gif";

        allON[4] = "/com/briberia/icontrol/images/label_2_green.gif";
        allOFF[4] = "/com/briberia/icontrol/images/label_2_gray.gif";

        allON[5] = "/com/briberia/icontrol/images/label_3_green.gif";
        allOFF[5] = "/com/briberia/icontrol/images/label_3_gray.gif";

        allON[6] = "/com/briberia/icontrol/images/label_4_green.gif";
        allOFF[6] = "/com/briberia/icontrol/images/label_4_gray.gif";

        this.setLayout(new MTGridLayout(1,1));

        btnAction = new JToggleButton();
        add(btnAction,new MTGridLayoutConstraint(0,0,1,1));

        btnAction.addItemListener(new
                                        ItemListener()
                                        {

                                            public void itemStateChanged(ItemEvent evt)
                                            {
                                                toggleStateChanged();
                                            }
                                        }
                                    );
	}

    /************************************************************************
     * Set the category of the MTToggleButtonStatus.
     * This allows  the MTToggleButtonStatus to display the right icons.
     *
     * @param x The new category of MTToggleButtonStatus
     ***********************************************************************/

    public void setCategory(int x)
    {
        // Categories run from 0 to 6, matching TOGGLE_LOCK to TOGGLE_LOCK6. Larger values leave
        // the current icons. Until a category is set, both icons are null and the button shows no
        // icon.
        if (x<NUMBER_OF_CATS)
        {
            Class cl = getClass();

            // These paths start with a slash, so getResource looks them up from the classpath
            // root.
            lockON  = new ImageIcon(cl.getResource(allON[x]));
            lockOFF = new ImageIcon(cl.getResource(allOFF[x]));
        }
    }

    /************************************************************************
     * Called when the user clicks the button: restores the selection and
     * icon of the last value received from the device.
     ***********************************************************************/

    private void toggleStateChanged()
    {
        try
        {
            if (!manualChange)
                return;

            manualChange=false;

            // A click only reverts the button to the last device value; nothing is sent to the
            // device. Clicks before the first value arrives are ignored and stay visible until
            // updateValue runs.
            btnAction.setSelected(lastVal.intValue()==1);

            btnAction.setIcon(lastVal.intValue()==1?lockON:lockOFF);

            manualChange=true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /************************************************************************
     *  The following methods provide access to the Bean's properties.
     ***********************************************************************/

    /**
     * Get the paramIDInfo property
     * @return paramIDInfo
     */
    public String getParamIDInfo()
    {
        return paramIDInfo;
    }
    /**
     * Set the paramIDInfo property
     * @param paramIDInfo
     */
    public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException
    {
        String oldParamIDInfo = this.paramIDInfo;
        fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);

        this.paramIDInfo = paramIDInfo;
        firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
    }
    /**
     * Get the paramID property
     * @return paramID
     */
    public String getParamID()
    {
        return paramID;
    }
    /**
     * Set the paramID property (the parameter holding the toggle value)
     * @param paramID
     */
    public void setParamID(String paramID) throws PropertyVetoException
    {
        String oldParamID = this.paramID;
        fireVetoableChange("paramID", oldParamID, paramID);

        this.paramID = paramID;
        firePropertyChange("paramID", oldParamID, paramID);
    }

    /************************************************************************
     * To update the all data.
     *
     ***********************************************************************/

    private void updateAllData()
    {

        try
        {
            MTParameter param = (MTParameter)proxy.getParameter(paramIDInfo);

            // Only the enabled state is taken from the info parameter.
            if ( param!=null && param.getType()==22)
            {
                btnAction.setEnabled(param.isEnabled() && beanEnabled );
            }
        }
        catch (RemoteException ex)
        {}
    }

    /************************************************************************
     * To get parameter for update toggle button according to its value.
     *
     ************************************************************************/

    private void updateValue()
    {
        // Blocks the listener while the button is set from the device.
        manualChange = false;

        try
        {
            MTParameter param = (MTParameter)proxy.getParameter(paramID);

            if ( param!=null && param.getType()==1)
            {
                lastVal = (Integer)param.getValue();
                btnAction.setSelected(lastVal.intValue()==1);
                // Only 1 counts as on. Any other integer shows the off icon.
                btnAction.setIcon(lastVal.intValue()==1?lockON:lockOFF);
                btnAction.setBackground(fore);
            }
        }
        catch (RemoteException ex)
        {}
        manualChange = true;
    }

    /************************************************************************
     * Specified by:
     * ProxyProcessor.isProxyRequired in inferface com.briberia.icontrol.proxy.ProxyProcessor
     *
     * @return boolean value This will always return true which indicates
     * that the Proxy reference will be required.
     ************************************************************************/
    public boolean isProxyRequired()
    {
        return true;
    }

    /************************************************************************
     * Specified by:
     * ProxyProcessor.processAllData in interface com.briberia.icontrol.proxy.ProxyProcessor
     * To get all data and then update the toggle button.
     ************************************************************************/
    public void processAllData()
    {
        updateAllData();
        updateValue();
    }

    /************************************************************************
     * Specified by:
     * ProxyProcessor.processUpdate in interface com.briberia.icontrol.proxy.ProxyProcessor
     * * @param id
     * Call update information for a specific toggle button.
     *
     ************************************************************************/
    public void processUpdate(String id)
    {
        updateValue();
    }

    public void killIt()
    {
        // Only clears isActive, since this bean holds no timer.
        activated = false;
    }

    @Override
    public void getInitialVal()
    {
        updateValue();
    }

    public boolean isActive()
    {
        return activated;
    }

    /************************************************************************
     * Attributes
     ***********************************************************************/

    private String paramIDInfo = "TOGGLEINFO";
    private String paramID = "TOGGLEVAL";
    private boolean manualChange;
    private Integer lastVal = new Integer(0);

    private ImageIcon lockON;
    private ImageIcon lockOFF;
    /**
     * Light grey background applied on every value update.
     */
    private Color fore = new Color(204,204,204);
    boolean activated = true;
    private boolean beanEnabled = true;

    private String[] allON  = new String[NUMBER_OF_CATS];
    private String[] allOFF = new String[NUMBER_OF_CATS];

    //Convenient static  variables
    private static int NUMBER_OF_CATS = 7;
    public  static final int TOGGLE_LOCK  = 0;
    public  static final int TOGGLE_LOCK1  = 1;
    public  static final int TOGGLE_LOCK2  = 2;
    public  static final int TOGGLE_LOCK3  = 3;
    public  static final int TOGGLE_LOCK4  = 4;
    public  static final int TOGGLE_LOCK5  = 5;
    public  static final int TOGGLE_LOCK6  = 6;

    public void setBeanEnabled(boolean t)
    {
        beanEnabled = t;
        if( beanEnabled )
            processAllData();

        // This runs after processAllData, so enabling always leaves the button enabled, whatever
        // device enabled flag was just read.
        btnAction.setEnabled( t );
    }

}
