package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * <p>
 * This class is a button from which we can select options.
 * The buttons are positionned in different lines and columns.
 * </p>
 * <br>Bean properties:
 * <br> The properties that are not listed below are not used by the bean and we don't recommend modifying them.</br>
 * <dl>
 *  <dt>activated (boolean) [default value : true]</dt>
 *      <dd>Used to enable/disable subscription to the device. False means the bean is disabled and does not subscribe
 *          to the device. True means that the bean is enabled and does subscribe to the device.</dd>
 *  <dt>beanEnabled (boolean) [default value : true]</dt>
 *      <dd>This is a flag which allows to use the bean as "disabled" even if all the elements used by the bean are enabled.
 *          Use this property to disabled the bean manually.
 *  <dt>description (String) [default value : Name]</dt>
 *      <dd>Text displayed over the button (can be set by name alias if set in iControl).</dd>
 *  <dt>paramID (String) [default value : CHOICEVAL]</dt>
 *      <dd>Reference to the parameter that contains the value of the button.
 *          This value depends from what MTParameterChoice and what MTParameterStatus MBeans you are using on the device.</dd>
 *  <dt>paramIDChoiceInfo (String) [default value : CHOICEINFO]</dt>
 *      <dd>Reference to the parameter that describes the button.
 *          This value depends from what MTParameterChoice and what MTParameterStatus MBeans you are using on the device.</dd>
 *  <dt>framed (boolean) [default value : True]</dt>
 *      <dd>If True, the buttons are displayed in a framed panel, with the description as title. Otherwise, no frame is displayed.</dd>
 *  <dt>enabled (boolean)</dt>
 *      <dd>Defines if the bean is enabled (true) or disabled (false). Equal to false if the device is disabled.
 *          Cannot be set by the user.</dd>
 *
 * </dl>
 * @see com.briberia.icontrol.service.MTChoiceInfo
 */

public class MTToggleButtonChoice extends ProxyProcessorImplPanel implements ItemListener, MillisCountTimerClient
{
    /****************************************************************
    * Components
    ****************************************************************/

    private JPanel pnlBottom;
    private MTButton[] buttons;

    /****************************************************************
    * Constructor
    ****************************************************************/

    /** Creates a <code>MTToggleButtonChoice</code> instance.
    */
    public MTToggleButtonChoice()
    {
        super();
        // Timer slot 0 is started on a click and stopped when a value arrives. killIt unregisters
        // the bean.
        MillisCountTimer.register(this,1);

        // Set layout for the bean
        setLayout(new BoxLayout(this,BoxLayout.X_AXIS));

        initComponents();
    }

    /** Initializes the visual components.
    */
    private void initComponents()
    {
        createButtons();
    }

    /** Builds a layout of buttons
    */
    private void createButtons()
    {
        // Rebuilding starts from an empty bean so the old inset panel is not kept beside the new
        // one.
        removeAll();

        pnlBottom = new JPanel();

        // Create an InsetPanel
        if (framed) // See setFramed()
        {
            insetPanel = new InsetPanel(15,10,10,10);
            insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
            add(insetPanel);

            insetPanel.add(pnlBottom);

            insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                             " "+description+" ", TitledBorder.LEADING, TitledBorder.TOP,
                                             MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
        }
        else
        {
            insetPanel = new InsetPanel(0,0,0,0);
            insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
            add(insetPanel);

            insetPanel.add(pnlBottom);
        }

        // Create the per-button arrays
        lastVal = new Integer[nbButtons];
        // Per-button state is reallocated on every rebuild, so selections and red marks are lost
        // until the next device value.
        reds = new int[nbButtons];
        buttons = new MTButton[nbButtons];

        pnlBottom.removeAll();
        pnlBottom.setLayout(new GridLayout(nbLines,nbCols));

        for (int i=0;i<nbButtons;i++)
        {
            buttons[i] = new MTButton(i);
            buttons[i].setFont(MTBeanConstants.fnt10);
            // Buttons without an entry in active, or built while the bean is disabled, start disabled.
            buttons[i].setEnabled(enabled && (i<active.length?active[i]:false));
            buttons[i].addItemListener(this);
            lastVal[i] = new Integer(0);
            reds[i] = 0;
        }

        // Single column : buttons one under the other
        if (nbCols==1)
        {
            for (int i=0;i<nbButtons;i++)
            {
                pnlBottom.add(buttons[i]);
                // labels must hold at least nbButtons entries. The setters only rebuild when that
                // holds.
                buttons[i].setText(labels[i]);
            }
        }
        // Several columns : buttons are numbered column by column, empty cells get a blank label
        else
        {
            // Number of columns completely filled
            int nbFullCols = nbButtons/nbLines;

            // Number of buttons in the partially filled column
            int nbInLastCol = nbButtons - nbFullCols*nbLines;
            int indexInLastCol = 0;

            int addedButtons=0;

            for (int i=0;i<nbLines;i++)
            {
                for (int j=0;j<nbCols;j++)
                {
                    // Every grid cell gets a component, either a button or a blank label, so the
                    // GridLayout fills all nbLines*nbCols cells in the intended order.
                    if (addedButtons<nbButtons)
                    {
                        if (j==nbFullCols)
                        {
                            if (indexInLastCol<nbInLastCol)
                            {
                                // Buttons are numbered column by column: index = line +
                                // column*nbLines. With 4 lines, 3 columns and 10 buttons,
                                // nbFullCols is 2 and nbInLastCol is 2, so the rows read 0 4 8, 1
                                // 5 9, 2 6 blank, 3 7 blank.
                                int index= i+j*nbLines;
                                pnlBottom.add(buttons[index]);
                                buttons[index].setText(labels[index]);

                                addedButtons++;
                                indexInLastCol++;
                            }
                            else
                            {
                                pnlBottom.add(new JLabel());
                            }
                        }
                        else if (j>nbFullCols)
                        {
                            pnlBottom.add(new JLabel());
                        }
                        else
                        {
                            int index= i+j*nbLines;
                            pnlBottom.add(buttons[index]);
                            buttons[index].setText(labels[index]);
                            addedButtons++;
                        }
                    }
                    else
                    {
                        pnlBottom.add(new JLabel());
                    }
                }
            }
        }
    }

    /************************************************************************
     *  The following methods provide access to the Bean's properties.
     ***********************************************************************/

    /**
     * Get the description property
     * @return Text displayed over the button (can be set by name if set in iControl)
     */
    public String getDescription()
    {
        return description;
    }
    /**
     * Set the description property
     * @param description Text displayed over the button (can be set by name if set in iControl)
     */
     public void setDescription(String description) throws PropertyVetoException
     {
        String oldDescription = this.description;
        // A veto throws PropertyVetoException before the field changes, so a rejected value leaves
        // the bean untouched.
        fireVetoableChange("description", oldDescription, description);

        this.description = description;
        firePropertyChange("description", oldDescription, description);

        // The title is applied at once. A later rebuild re-reads description only when framed.
        insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                         " "+description+" ", TitledBorder.LEADING, TitledBorder.TOP,
                                         MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
    }

    /**
     * Get the paramID property (the reference of the parameter where the value is stored)
     * @return reference of the parameter where the value is stored
     */
    public String getParamID()
    {
        return paramID;
    }
    /**
     * Set the paramID property (the reference of the parameter where the value is stored)
     * @param paramID reference of the parameter where the value is stored
     */
    public void setParamID(String paramID) throws PropertyVetoException
    {
        String oldParamID = this.paramID;
        fireVetoableChange("paramID",oldParamID,paramID);

        this.paramID = paramID;
        firePropertyChange("paramID",oldParamID,paramID);
    }

    /**
     * Get the paramIDInfo property (the reference of the parameter that contains info of the MTParameterChoice)
     * @return reference of the parameter that contains info of the MTParameterChoice
     */
    public String getParamIDInfo()
    {
        return paramIDChoiceInfo;
    }
    /**
     * Set the paramIDInfo property (the reference of the parameter that contains info of the MTParameterChoice)
     * @param paramIDChoiceInfo reference of the parameter that contains info of the MTParameterChoice
     */
    public void setParamIDInfo(String paramIDChoiceInfo) throws PropertyVetoException
    {
        String oldParamIDChoiceInfo = this.paramIDChoiceInfo;
        fireVetoableChange("paramIDChoiceInfo",oldParamIDChoiceInfo,paramIDChoiceInfo);

        this.paramIDChoiceInfo = paramIDChoiceInfo;
        firePropertyChange("paramIDChoiceInfo",oldParamIDChoiceInfo,paramIDChoiceInfo);
    }

    /**
     * Get the number of columns property
     * @return number of columns
     * @see #setLabels(String[])
     */
    public int getNbCols()
    {
        return nbCols;
    }
    /**
     * Set the number of columns property
     * @param nbCols number of columns
     * @see #setLabels(String[])
     */
    public void setNbCols(int nbCols) throws PropertyVetoException
    {
        // Any explicit layout turns off the automatic distribution done in updateValueAll.
        defaultDistribution = false;
        boolean recreate = false;

        int oldNbCols = this.nbCols;
        fireVetoableChange("nbCols",new Integer(oldNbCols),new Integer(nbCols));

        // The grid is rebuilt only when the value changes, the grid holds at least nbButtons cells
        // and labels has exactly nbButtons entries. Otherwise the value waits until a later setter
        // makes the layout consistent.
        if (this.nbCols!=nbCols)
            recreate = true;

        this.nbCols = nbCols;
        firePropertyChange("nbCols",new Integer(oldNbCols),new Integer(nbCols));

        // check if we have enough space to distribute all the buttons
        if (recreate && nbLines*nbCols>=nbButtons && labels.length==nbButtons)
            createButtons();
    }

    /**
     * Get the number of lines property
     * @return number of Lines
     * @see #setLabels(String[])
     */
    public int getNbLines()
    {
        return nbLines;
    }
    /**
     * Set the number of lines property
     * @param nbLines number of lines
     * @see #setLabels(String[])
     */
    public void setNbLines(int nbLines) throws PropertyVetoException
    {
        defaultDistribution = false;
        boolean recreate = false;

        int oldNbLines = this.nbLines;
        fireVetoableChange("nbLines",new Integer(oldNbLines),new Integer(nbLines));

        // Same rebuild rule as setNbCols.
        if (this.nbLines!=nbLines)
            recreate = true;

        this.nbLines = nbLines;
        firePropertyChange("nbLines",new Integer(oldNbLines),new Integer(nbLines));

        if (recreate && nbLines*nbCols>=nbButtons && labels.length==nbButtons)
            createButtons();
    }

    /**
     * Get the number of buttons property
     * @return number of buttons
     * @see #setLabels(String[])
     */
    public int getNbButtons()
    {
        return nbButtons;
    }
    /**
     * Set the number of buttons property
     * @param nbButtons number of buttons
     * @see #setLabels(String[])
     */
    public void setNbButtons(int nbButtons) throws PropertyVetoException
    {
        boolean recreate = false;

        int oldNbButtons = this.nbButtons;
        fireVetoableChange("nbButtons",new Integer(oldNbButtons),new Integer(nbButtons));

        // Same rebuild rule as setNbCols. A count that does not match labels is only stored.
        if (this.nbButtons!=nbButtons)
            recreate = true;

        this.nbButtons = nbButtons;
        firePropertyChange("nbButtons",new Integer(oldNbButtons),new Integer(nbButtons));


        // check if we have enough space to distribute all the buttons
        if (recreate && nbLines*nbCols>=nbButtons && labels.length==nbButtons)
            createButtons();
    }

    /**
     * Get the labels of the buttons property
     * @return labels
     */
    public String[] getLabels()
    {
        return labels;
    }
    /**
     * Set the all the button's labels at once.
     * The numbers of cols and lines define the layout of the bean.
     * The nbButtons property will not be modified, except in the case it is updated
     * from iControl.<br>
     * Example: if you want 4 lines and 3 columns, and you want 10 different buttons that
     * are labeled "button 1", "button 2", ..., "button 10", call:<br>
     * nbLines = 4;<br>
     * nbCols = 3;<br>
     * nbButtons = 10;<br>
     * labels = {"button 1", "button 2", ..., "button 10"};
     *
     * @param labels labels of buttons
     */
    public void setLabels(String[] labels) throws PropertyVetoException
    {
        String[] oldLabels = this.labels;
        fireVetoableChange("labels",oldLabels,labels);

        // Unlike the count setters, any labels array at least nbButtons long triggers a rebuild,
        // even if nothing changed.
        this.labels = labels;
        firePropertyChange("labels",oldLabels,labels);

        // check if we have enough space to distribute all the buttons
        if (nbLines*nbCols>=nbButtons && labels.length>=nbButtons)
            createButtons();
    }

    /**
     * Get the activated property of the buttons
     * @return activated
     */
    public boolean[] getActive()
    {
        return active;
    }

    /**
     * Set the activated property of the buttons like the labels
     * @param active activated property of buttons
     * @see #setLabels(String[])
     */
    public void setActive(boolean[] active) throws PropertyVetoException
    {
        boolean[] oldActive = this.active;
        fireVetoableChange("active",oldActive,active);

        this.active = active;
        firePropertyChange("active",oldActive,active);
    }

    /**
    * Updates the value from the device.
    */
    private void updateValue()
    {
        synchronized (this)
        {
            // A value has arrived, so the pending 2-second revert is cancelled. This is
            // synchronized with startCount and timeout.
            MillisCountTimer.stopCount(this,0);
        }

        // setSelected fires itemStateChanged. With manualChange false, the listener ignores these
        // programmatic changes and does not send them to the device.
        manualChange = false;
        MTParameter param=null;
        try
        {
            param = (MTParameter)proxy.getParameter(paramID);

            if (param!=null && param.getType()==1)
            {
                int x = ((Integer)param.getValue()).intValue();

                // A value outside 0 to nbButtons-1 is ignored and the previous selection stays.
                if (x>=0 && x<nbButtons)
                {
                    // Exactly one button ends up selected. lastVal mirrors this so that later
                    // clicks can be reverted to it.
                    lastVal[x] = ONE;
                    buttons[x].setSelected(true);
                    int i=0;
                    for (i=0;i<x;i++)
                    {
                        lastVal[i] = ZERO;
                        buttons[i].setSelected(false);
                    }
                    for (i=x+1;i<nbButtons;i++)
                    {
                        lastVal[i] = ZERO;
                        buttons[i].setSelected(false);
                    }
                    // Any value from the device ends every pending change, so all red marks are
                    // cleared.
                    for (i=0;i<nbButtons;i++)
                    {
                        if (reds[i]==1)
                        {
                            buttons[i].setForeground(MetalLookAndFeel.getControlTextColor());
                            reds[i] = 0;
                        }
                    }
                }
            }
        }
        catch (RemoteException ex)
        {}
        // This is also reached after a RemoteException, so the listener is always re-armed.
        manualChange = true;
    }

    /**
    * Update all the data from the device (max number of buttons...)
    */
    private void updateValueAll()
    {
        synchronized (this)
        {
            MillisCountTimer.stopCount(this,0);
        }

        manualChange = false;
        MTParameter param=null;
        try
        {
            param = (MTParameter)proxy.getParameter(paramIDChoiceInfo);

            if (param!=null&& param.getType()==22)
            {
               MTChoiceInfo tmpInfo  = (MTChoiceInfo)param.getValue();

               // description is overwritten here without firing a property change. The title is
               // rebuilt only when the device name differs.
               if (theInfo==null || !theInfo.name.equals(tmpInfo.name))
               {
                   description = tmpInfo.name;

                   insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                            " "+description+" ", TitledBorder.LEADING, TitledBorder.TOP,
                                            MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
               }

               boolean update = false;

               // The grid is rebuilt only when the choice count, a label or an active flag differs
               // from the last info received.
               if (theInfo==null)
                update = true;
               else if (theInfo.choices.length==tmpInfo.choices.length)
               {
                   for (int i=0;i<theInfo.choices.length;i++)
                   {
                       if (!theInfo.choices[i].label.equals(tmpInfo.choices[i].label)
                            || theInfo.choices[i].active!=tmpInfo.choices[i].active)
                       {
                           update = true;
                           break;
                       }
                   }
               }
               else
                update = true;

               if (update)
               {
                   theInfo = tmpInfo;

                   nbButtons = theInfo.choices.length;

                   // With the default distribution there is one column and one line per choice.
                   // Once nbLines or nbCols has been set, the device no longer reshapes the grid.
                   if (defaultDistribution)
                   {
                       if (nbCols==1)
                        nbLines = nbButtons;
                       else
                        nbCols = nbButtons;
                   }

                   // Device choices replace any labels and active flags set through the
                   // properties.
                   active = new boolean[nbButtons];
                   labels = new String[nbButtons];

                   for (int i=0;i<nbButtons;i++)
                   {
                       active[i] = theInfo.choices[i].active;
                       labels[i] = theInfo.choices[i].label;
                   }

                   // The rebuild resets lastVal and reds, so updateValue below must run afterwards
                   // to reselect the current value.
                   createButtons();
               }

               // setEnable only touches the buttons when the overall flag flips. When it does,
               // every button gets the same state, overriding the per-choice active flags set in
               // createButtons.
               setEnable(param.isEnabled() && beanEnabled);
               updateValue();
           }
        }
        catch (RemoteException ex)
        {}
        manualChange = true;
    }

    private void setEnable(boolean b)
    {
        if (enabled!=b)
        {
            enabled = b;

            for (int i=0;i<buttons.length;i++)
                buttons[i].setEnabled(enabled);
        }
    }

    /************************************************************************
     *  Methods for interface ItemListener
     ***********************************************************************/



    /**
     * Overrides the itemStateChanged method, when the choice has changed.
     * @param event the item event of the clicked button
     */

    public void itemStateChanged(ItemEvent event)
    {
        MTButton button = (MTButton)event.getSource();
        int index = button.index;

        try
        {
            // Changes made by the bean itself are ignored here. So is any click before the first
            // value has been loaded.
            if (!manualChange)
                return;

            // Set selected real button according to lastVal
            manualChange=false;

            // The click is undone at once. The button keeps the last value confirmed by the device
            // and only changes when updateValue receives the new value. manualChange is cleared
            // first so this setSelected does not re-enter the listener.
            buttons[index].setSelected(lastVal[index].intValue()==1);

            // Update color of foreground button (red)
            buttons[index].setForeground(Color.red);
            // Marks the button as pending so that updateValue knows to restore its normal text
            // colour.
            reds[index] = 1;
            manualChange=true;

            // Update parameter with the index of button selected.
            setParameter(paramID,"SET",new Integer(index));

            // Waiting for response of server, after 2 seconds, if no response, return to the initial color.
            synchronized (this)
            {
                // If the device has not answered within 2000 ms, timeout reloads the value, which
                // restores the selection and clears the red mark. A value arriving earlier stops
                // this count.
                MillisCountTimer.startCount(this,0,2000);
            }
        }
        catch (Exception ex)
        {
            // If sending fails, no count is started, so the red mark stays until the next value
            // update.
            ex.printStackTrace();
            // display message to user;
            processProxySetException(ex);
        }
    }

    /************************************************************************
     *  Methods for interface Proxy Processor
     ***********************************************************************/

    /**
     * @return Returns true to indicate that the bean needs a connection to a device.
     */

    public boolean isProxyRequired()
    {
        return true;
    }

     /** Processes the response of the event associated with getAllData().
     */

    public void processAllData()
    {
        updateValueAll();
    }

    /** Processes the responses to value udpates, based on paramID.
    @param id The reference of the modified parameter.
    */

    public void processUpdate(String id)
    {
        updateValue();
    }

    /************************************************************************
     * Class to define each button
     ***********************************************************************/
    private class MTButton extends JToggleButton
    {
        int index;


        MTButton(int index)
        {
            super();
            Dimension d = getMinimumSize();
            // The default minimum width is quartered, for example 80 by 24 becomes 20 by 24, so
            // the grid can be squeezed narrower than the label text.
            d.setSize(d.getWidth()/4.0,d.getHeight());
            setMinimumSize(d);

            // index is both the position in buttons and the value sent to the device on a click.
            this.index = index;
        }
    }

    /************************************************************************
     * Get the initial value from the device.
     *
     * @see #updateValue
     ***********************************************************************/

    @Override
    public void getInitialVal()
    {
        updateValue();
    }

    /************************************************************************
    * Attributes
    ************************************************************************/

    // These contain all info to update the parameter
    private String description = "Name";
    private String paramID = "CHOICEVAL";
    private String paramIDChoiceInfo = "CHOICEINFO";

    // Total informaion about matrix buttons.
    private int nbLines = 2;
    private int nbCols = 1;
    private int nbButtons = 2;
    private String[] labels = {"Button1","Button2"};
    private boolean[] active = {true,true};

    private MTChoiceInfo theInfo;
    /**
     * Starts false so clicks are ignored until the first device value has been loaded.
     */
    private boolean manualChange = false;

    // Last value received for each button (1 = selected, 0 = not selected).
    private Integer[] lastVal = new Integer[4];
    /**
     * Shared instances stored into lastVal. Reads compare them with intValue, not by identity.
     */
    private Integer ZERO = new Integer(0);
    private Integer ONE = new Integer(1);

    // 1 for each button shown in red while its change is pending.
    private int[] reds;

    private InsetPanel insetPanel;

    private boolean enabled = true;
    private boolean defaultDistribution = true;

     // Frame by default
    private boolean framed = true;

    private boolean beanEnabled = true;
    boolean activated = true;

    /************************************************************************
     * This method is used to add a frame to the bean.
     * Permit to enabled/disabled a frame in the bean.
     * <br>Notice that this is a method and not a parameter.</br>
     *
     * @param isFramed If the bean is displayed in a frame or not.
     */
    public void setFramed(boolean isFramed)
    {
        if (framed!=isFramed)
        {
            framed = isFramed;
            // Rebuilding clears the selection until the next device value.
            createButtons();
        }
    }

    public void killIt()
    {
        // After this the bean is no longer a timer client and isActive reports false.
        MillisCountTimer.unregister(this);
        activated = false;
    }

    // MillisCountTimerClient implementation

    public void timeout(int idx)
    {
        synchronized (this)
        {
            // idx is ignored because only slot 0 is ever started. Reloading runs updateValue,
            // which stops the count and clears the red marks.
            getInitialVal();
        }
    }

    public boolean isActive()
    {
        return activated;
    }

    public void setBeanEnabled(boolean t)
    {
        beanEnabled = t;
        // Re-enabling reloads everything, so the buttons follow the device enabled flag again.
        // Disabling only greys them out.
        if( beanEnabled )
            processAllData();
        else
            setEnable(false);
    }
}
