package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTEdhError;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 * This JavaBean is a proxy MultipleProxyProcessor implementation made for the Edh - Ues module.
 * <br>
 * It allows the display of the Error Detected and Sensitivity (via checkboxes) and the setting of the sensitivity 
 * (via checkboxes and the select/clear buttons).
 *
 */
public class MTEdh_UES extends ProxyProcessorImplPanel implements MultipleProxyProcessor
{
    /**
     * Logs failed sends at error level and failed reads at debug level.
     */
    private static final Logger log = Logger.getLogger(MTEdh_UES.class);

    /** The panel used to draw the top side of the Error Detected area. */
    JPanel pnlErrDet = new JPanel();
    /** The panel used to draw the bottom side of the Error Sentitivity Selection area. */
    JPanel pnlErrSens = new JPanel();

    /** The inset for the Error Detected panel. */
    InsetPanel topInset  = new InsetPanel(15,10,5,5);
    /** The inset for the Error Sensitivity Selection panel. */
    InsetPanel bottomInset  = new InsetPanel(15,10,5,5);

    /** The titles for the columns of the Error Detected panel. */
    String[] lblDetTop = {"EDH","EDA","IDH","IDA", "UES","CKS"};

    /** The titles for the columns of the Error Sensitivity Selection panel. */
    String[] lblSensTop = {"EDH","EDA","IDH","IDA", "UES"};

    /** The titles for the lines for both the Error Detected panel and the Error Sensitivity Selection panel. */
    String[] lblLeft = {"Full Field", "Active Picture", "Ancillary"};

    /** The images which make up the Error Detected panel. */
    JLabel[] images = new JLabel[16];
    /** The titles of the columns (top titles) for the Error Detected panel. */
    JLabel[] errDetTopTitle = new JLabel[6];
    /** The titles of the rows (left titles) for the Error Detected panel. */
    JLabel[] errDetLeftTitle = new JLabel[3];

    /** The checkboxes which make up the Error Sensitivity Selection panel. */
    JCheckBox[] chks = new JCheckBox[15];
    /** The titles of the columns (top titles) for the Error Sensitivity Selection panel. */
    JLabel[] errSensTopTitle = new JLabel[5];
    /** The titles of the rows (left titles) for the Error Sensitivity Selection panel. */
    JLabel[] errSensLeftTitle = new JLabel[3];

    /** Button used to select all the ED and ID checkboxes (all but UES) in the Error Sensitivity Selection panel. */
    JButton btnSelectAll = new JButton("Select ED&ID");
    /** Button used to deselect all the checkboxes in the Error Sensitivity Selection panel. */
    JButton btnClearAll = new JButton("Clear All");
    /** The grey image (off state). */
    private ImageIcon gray;
    /** The yellow image (on state). */
    private ImageIcon yellow;
    /** The red image (on state). */
    private ImageIcon red;

    /** Set at true when the setting of the checkboxes is done manually. */
    private boolean manualChange;

    /** The MTLabel bean used inside this bean to display the error count for one set of errors. */
    MTLabel lbl = new MTLabel();
    /** The MTButton bean used inside this bean to reset the error count for one set of errors. */
    MTButton btn = new MTButton();

    /** Array to keep track of the states of the images. */
    private boolean[] actualImages;
    /** Array to keep track of the states of the checkboxes. */
    private boolean[] actualChks;

    /**
     * Each parameter ID defaults to its own property name until a setter changes it. processUpdate
     * compares against these values and getBeans uses them as keys.
     */
    private String paramIDErrDet = "paramIDErrDet";
    private String paramIDErrSens = "paramIDErrSens";
    private String paramIDLabel = "paramIDLabel";
    private String paramIDButton = "paramIDButton";
    private String paramIDLabelInfo = "paramIDLabelInfo";
    private String paramIDButtonInfo = "paramIDButtonInfo";
    
    
    private boolean beanEnabled = true;
    
    /**
     * Constructor
     */
    public MTEdh_UES()
    {
        // The icons must be loaded before initComponents, because it puts the gray icon on every
        // indicator.
        Class thisClass = getClass();
        gray = new ImageIcon(thisClass.getResource("/com/briberia/icontrol/images/gray.gif"));
        red = new ImageIcon(thisClass.getResource("/com/briberia/icontrol/images/red.gif"));
        yellow = new ImageIcon(thisClass.getResource("/com/briberia/icontrol/images/yellow.gif"));
        initComponents();    
    }
    /**
     *
     * Initializes all the components.
     *
     */
    private void initComponents()
    {
        // The 10x10 grid gives Error Detected rows 0-3, Error Sensitivity Selection rows 4-8, and
        // the label and button row 9.
        setLayout(new com.briberia.icontrol.beans.MTGridLayout(10,10));

        add(topInset, new MTGridLayoutConstraint(0,0,4,10));
        add(bottomInset, new MTGridLayoutConstraint(4,0,5,10));

        topInset.setLayout(new BoxLayout(topInset, BoxLayout.X_AXIS));
        
        topInset.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
                                                            " Error Detected Status ",
                                                            TitledBorder.LEADING,
                                                            TitledBorder.TOP,
                                                            MTBeanConstants.fnt10,
                                                            MetalLookAndFeel.getControlTextColor()
                                                            ));

        this.setMaximumSize(new Dimension(300,300));
        
        topInset.add(pnlErrDet);
        // Line 0 holds the column titles and lines 1-3 hold the three rows. Columns 0-2 hold the
        // row titles (each spans 3 cells) and columns 3-8 hold the indicators.
        pnlErrDet.setLayout(new MTGridLayout(4,9));

        int w = 1;
        int h = 1;

        int i;

        for(i = 0; i < errDetTopTitle.length; i++)
        {
            pnlErrDet.add(errDetTopTitle[i] = new JLabel(lblDetTop[i]), new MTGridLayoutConstraint(0,3+i,1,1));
            errDetTopTitle[i].setFont(MTBeanConstants.fnt10);
            errDetTopTitle[i].setForeground(MetalLookAndFeel.getControlTextColor());
        }

        for(i = 0; i < errDetLeftTitle.length; i++)
        {
            pnlErrDet.add(errDetLeftTitle[i] = new JLabel(lblLeft[i]), new MTGridLayoutConstraint(i+1,0,1,3));
            errDetLeftTitle[i].setFont(MTBeanConstants.fnt10);
            errDetLeftTitle[i].setForeground(MetalLookAndFeel.getControlTextColor());
        }

        // Indices 0-14 run right to left and bottom to top, five per line. For example i=0 gives
        // line (14-0)/5+1=3, col 3 (Ancillary, EDH); i=9 gives line 2, col 7 (Active Picture,
        // UES); i=14 gives line 1, col 7 (Full Field, UES). So indices 4, 9 and 14 are the UES
        // column.
        for(i = 0; i < images.length-1; i++)
        {
            int line = (images.length-2-i)/5+1;
            int col = i % 5 + 3;

            pnlErrDet.add(images[i] = new JLabel(), new MTGridLayoutConstraint(line,col,h,w));
            images[i].setIcon(gray);
        }
        // Index 15 is the single CKS indicator, shown only on the Full Field line, column 8.
        pnlErrDet.add(images[images.length-1] = new JLabel(), new MTGridLayoutConstraint(1,8,1,1));
        images[images.length-1].setIcon(gray);

        bottomInset.setLayout(new BoxLayout(bottomInset, BoxLayout.X_AXIS));
        bottomInset.add(pnlErrSens);
        bottomInset.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
                                                            " Error Sensitivity Selection ",
                                                            TitledBorder.LEADING,
                                                            TitledBorder.TOP,
                                                            MTBeanConstants.fnt10,
                                                            MetalLookAndFeel.getControlTextColor()
                                                            ));
        // Line 4 is extra, and holds the Clear All button across columns 3-6.
        pnlErrSens.setLayout(new MTGridLayout(5,9));

        for(i = 0; i < errSensTopTitle.length; i++)
        {
            pnlErrSens.add(errSensTopTitle[i] = new JLabel(lblSensTop[i]), new MTGridLayoutConstraint(0,3+i,1,1));
            errSensTopTitle[i].setFont(MTBeanConstants.fnt10);
            errSensTopTitle[i].setForeground(MetalLookAndFeel.getControlTextColor());
        }

        for(i = 0; i < errSensLeftTitle.length; i++)
        {
            pnlErrSens.add(errSensLeftTitle[i] = new JLabel(lblLeft[i]), new MTGridLayoutConstraint(i+1,0,1,3));
            errSensLeftTitle[i].setFont(MTBeanConstants.fnt10);
            errSensLeftTitle[i].setForeground(MetalLookAndFeel.getControlTextColor());
        }

        // This uses the same index-to-cell mapping as the images, but over 15 checkboxes. Indices
        // 4, 9 and 14 are the UES checkboxes.
        for(i = 0; i < chks.length; i++)
        {
            // Copied into a final local so the listener keeps its own index.
            final int x = i;
            int line = (chks.length-1-i)/5+1;
            int col = i%5+3;

            pnlErrSens.add(chks[i] = new JCheckBox(), new MTGridLayoutConstraint(line,col,h,w));
            chks[i].addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent ie)
                {
                    try
                    {
                        // manualChange is false until the first updateErrSens and while
                        // updateErrSens sets boxes. Clicks in that time and programmatic changes
                        // therefore send nothing.
                        if (!manualChange) return;
                        // Restore the actual state; the checkbox is updated when the module answers
                        final JCheckBox chBox = (JCheckBox)ie.getSource();                        
                        // The click is undone so the box keeps showing the module's state.
                        // manualChange is cleared first so this setSelected does not re-enter as a
                        // new click.
                        manualChange = false;
                        chBox.setSelected(actualChks[x]);
                        manualChange = true;
                        // The send uses a copy, so actualChks keeps the last received state until
                        // the module answers. Only bit x is flipped.
                        boolean[] toSend = new boolean[actualChks.length];
                        System.arraycopy(actualChks, 0, toSend, 0, actualChks.length);                        
                        toSend[x] = !actualChks[x];
                        
                        MTEdhError edhObj = new MTEdhError(toSend);
                        // The box changes only when updateErrSens receives the new value.
                        setParameter(paramIDErrSens, "SET", edhObj);
                    }
                    catch(Exception ex)
                    {
                    	// The log text names ActionListener, but this is the checkbox
                    	// ItemListener. On failure the displayed state stays as last received.
                    	log.error("initComponents.<chks["+x+"] ActionListener>.actionPerformed", ex);
                        processProxySetException(ex);
                    }
                }
            });
        }

        pnlErrSens.add(btnClearAll, new MTGridLayoutConstraint(4,3,1,4));

        // Sends ED and ID set and UES cleared. It reads actualChks, which is set only after
        // updateErrSens has received a value.
        btnSelectAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                boolean update = false;

                int i = 0;

                for (i=0;i<actualChks.length;i++)
                {
                    if (   ((i==4) || (i==9) || (i==14)) && (actualChks[i] == true) )
                    {
                        update = true;
                        break;
                    }
                    if (actualChks[i] == false)
                    {
                        update = true;
                        break;
                    }

                }

                if (update)
                {
                    boolean[] toSend = new boolean[chks.length];
                    for(i=0;i<toSend.length;i++)
                    {
                        // For example, 15 entries give true everywhere except indices 4, 9 and 14
                        // (the UES column).
                        toSend[i] = (( (i==4) || (i==9) || (i==14) ) ? false : true);
                    }
                    
                    MTEdhError edhObj = new MTEdhError(toSend);
                    try
                    {
                        MTEdh_UES.this.setParameter(paramIDErrSens, "SET", edhObj);
                    }
                    catch (Exception ex)
                    {
                    	log.error("initComponents.<btnSelectAll ActionListener>.actionPerformed", ex);
                        processProxySetException(ex);
                    }
                }
            }
        });

        btnClearAll.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                boolean update = false;

                int i = 0;

                // Sends only when at least one sensitivity is currently set. If all are already
                // clear, nothing is sent.
                for (i=0;i<actualChks.length;i++)
                {
                    if (actualChks[i] == true)
                    {
                        update = true;
                        break;
                    }
                }

                if (update)
                {
                    boolean[] toSend = new boolean[chks.length];
                    for(i=0;i<toSend.length;i++)
                    {
                        toSend[i] = false;
                    }
                    
                    MTEdhError edhObj = new MTEdhError(toSend);
                    try
                    {
                        MTEdh_UES.this.setParameter(paramIDErrSens, "SET", edhObj);
                    }
                    catch (Exception ex)
                    {
                    	log.error("initComponents.<btnClearAll ActionListener>.actionPerformed", ex);
                        processProxySetException(ex);
                    }
                }
            }
        });

        // The count label and the reset button share row 9 of the main grid, one cell each.
        lbl.setHPosition(0);
        InsetPanel bott = new InsetPanel(0,10,0,10);
        bott.setLayout(new BoxLayout(bott, BoxLayout.X_AXIS));
        JPanel insideBott = new JPanel();
        bott.add(insideBott);
        insideBott.setLayout(new MTGridLayout(1,2));
        insideBott.add(lbl, new MTGridLayoutConstraint(0,0,1,1));
        insideBott.add(btn, new MTGridLayoutConstraint(0,1,1,1));
        add(bott, new MTGridLayoutConstraint(9,0,1,10));

        btnClearAll.setFont(MTBeanConstants.fnt10);
        btnSelectAll.setFont(MTBeanConstants.fnt10);
    }

    /**
     * Returns the paramID. Not used for this class.
     *
     * @return a null value.
     */
    public String getParamID()
    {
        // This bean registers several IDs through getBeans instead of a single ID.
        return null;
    }
    
    /**
     * Returns the paramIDInfo. Not used for this class.
     *
     * @return null.
     */
    public String getParamIDInfo()
    {
        return null;
    }
    
    /**
     * Returns the paramIDErrDet.
     *
     * @return the paramIDErrDet.
     */
    public String getParamIDErrDet()
    {
        return paramIDErrDet;
    }

    /**
     * Sets the paramIDErrDet.
     *
     * @param paramIDErrDet the paramIDErrDet to set.
     *
     * @exception PropertyVetoException if one of the listeners vetoes the change.
     */
    public void setParamIDErrDet(String paramIDErrDet) throws PropertyVetoException
    {
        final String oldParamIDErrDet = this.paramIDErrDet;
        // A veto throws here, before assignment, so the field keeps its old value and no property
        // change is fired.
        this.fireVetoableChange("paramIDErrDet", oldParamIDErrDet, paramIDErrDet);
        this.paramIDErrDet = paramIDErrDet;
        this.firePropertyChange("paramIDErrDet", oldParamIDErrDet, paramIDErrDet);
    }

    /**
     * Returns the paramIDErrSens.
     *
     * @return the paramIDErrSens.
     */
    public String getParamIDErrSens()
    {
        return paramIDErrSens;
    }

    /**
     * Sets the paramIDErrSens.
     *
     * @param paramIDErrSens the paramIDErrSens to set.
     *
     * @exception PropertyVetoException if one of the listeners vetoes the change.
     */
    public void setParamIDErrSens(String paramIDErrSens) throws PropertyVetoException
    {
        final String oldParamIDErrSens = this.paramIDErrSens;
        this.fireVetoableChange("paramIDErrSens", oldParamIDErrSens, paramIDErrSens);
        this.paramIDErrSens = paramIDErrSens;
        this.firePropertyChange("paramIDErrSens", oldParamIDErrSens, paramIDErrSens);
    }

    /**
     * Getter for property paramIDLabel.
     * @return Value of property paramIDLabel.
     */
    public String getParamIDLabel()
    {
        return paramIDLabel;
    }

    /**
     * Setter for property paramIDLabel.
     * @param paramIDLabel New value of property paramIDLabel.
     */
    public void setParamIDLabel(String paramIDLabel) throws PropertyVetoException
    {
        final String oldParamIDLabel = this.paramIDLabel;
        this.fireVetoableChange("paramIDLabel", oldParamIDLabel, paramIDLabel);
        this.paramIDLabel = paramIDLabel;
        this.firePropertyChange("paramIDLabel", oldParamIDLabel, paramIDLabel);
        // This is forwarded only after a successful change, so a vetoed ID never reaches lbl.
        lbl.setParamID(paramIDLabel);
    }

    /**
     * Getter for property paramIDLabelInfo.
     * @return Value of property paramIDLabelInfo.
     */
    public String getParamIDLabelInfo()
    {
        return paramIDLabelInfo;
    }

    /**
     * Setter for property paramIDLabelInfo.
     * @param paramIDLabelInfo New value of property paramIDLabelInfo.
     */
    public void setParamIDLabelInfo(String paramIDLabelInfo) throws PropertyVetoException
    {
        final String oldParamIDLabelInfo = this.paramIDLabelInfo;
        this.fireVetoableChange("paramIDLabelInfo", oldParamIDLabelInfo, paramIDLabelInfo);
        this.paramIDLabelInfo = paramIDLabelInfo;
        this.firePropertyChange("paramIDLabelInfo", oldParamIDLabelInfo, paramIDLabelInfo);
        lbl.setParamIDInfo(paramIDLabelInfo);
    }

    /**
     * Getter for property paramIDButton.
     * @return Value of property paramIDButton.
     */
    public String getParamIDButton()
    {
        return paramIDButton;
    }

    /**
     * Setter for property paramIDButton.
     * @param paramIDButton New value of property paramIDButton.
     */
    public void setParamIDButton(String paramIDButton) throws PropertyVetoException
    {
        final String oldParamIDButton = this.paramIDButton;
        this.fireVetoableChange("paramIDButton", oldParamIDButton, paramIDButton);
        this.paramIDButton = paramIDButton;
        this.firePropertyChange("paramIDButton", oldParamIDButton, paramIDButton);        
        btn.setParamID(paramIDButton);
    }

    /**
     * Getter for property paramIDButtonInfo.
     * @return Value of property paramIDButtonInfo.
     */
    public String getParamIDButtonInfo()
    {
        return paramIDButtonInfo;
    }

    /**
     * Setter for property paramIDButtonInfo.
     * @param paramIDButtonInfo New value of property paramIDButtonInfo.
     */
    public void setParamIDButtonInfo(String paramIDButtonInfo) throws PropertyVetoException
    {
        final String oldParamIDButtonInfo = this.paramIDButtonInfo;
        this.fireVetoableChange("paramIDButtonInfo", oldParamIDButtonInfo, paramIDButtonInfo);
        this.paramIDButtonInfo = paramIDButtonInfo;
        this.firePropertyChange("paramIDButtonInfo", oldParamIDButtonInfo, paramIDButtonInfo);        
        btn.setParamIDInfo(paramIDButtonInfo);
    }
    
    /**
     * Tells that the bean does need a proxy.
     *
     * @return true
     */
    public boolean isProxyRequired()
    {
        return true;
    }

    /**
     * If this beans registers to several panels, it is receiving all its data.
     */
    public void processAllData()
    {
        // Called when data for all registered IDs is available. Both panels are refreshed from the
        // proxy.
        updateErrDet();
        updateErrSens();
    }
    
    /**
     * If this bean registers to several panels and if this
     * is a new broadcast data event then this bean updates only
     * if the single paramID corresponds to an part of a multiple paramID registered by this bean.
     *
     * @param id The paramID of the received broadcast data.
     */
    public void processUpdate(String id)
    {
        // id must not be null. Label and button IDs are not handled here, because getBeans maps
        // them to lbl and btn.
        if (id.equals(paramIDErrDet)) updateErrDet();
        else if (id.equals(paramIDErrSens)) updateErrSens();
    }
    
    /**
     * Updates the top panel.
     */
    private void updateErrDet()
    {
        try
        {
            MTParameter param = (MTParameter)proxy.getParameter(paramIDErrDet);
            // Only type 9 values are shown. A missing parameter or any other type leaves the
            // display as it was.
            if ((param != null) && (param.getType() == 9))
            {                
                MTEdhError edhObj = (MTEdhError)param.getValue();
                boolean[] edh = edhObj.edh;
                // On the first value every indicator is painted. After that, only entries that
                // differ from the previous value are repainted.
                if (actualImages == null)
                {
                    actualImages = edh;
                    for(int i = 0; i < actualImages.length; i++)
                    {
                        // UES entries (indices 4, 9 and 14) turn yellow and every other error
                        // turns red.
                        if (actualImages[i])
                            images[i].setIcon((i==4) || (i==9) || (i==14) ? yellow : red);
                        else
                            images[i].setIcon(gray);
                    }
                }
                else
                {
                    // The received array must have no more than 16 entries, the size of images.
                    // Index 15 is CKS.
                    for(int i = 0; i < edh.length; i++)
                    {
                        if (actualImages[i] != edh[i])
                        {
                            if (edh[i]) images[i].setIcon((i==4) || (i==9) || (i==14) ? yellow : red);
                            else images[i].setIcon(gray);
                        }
                    }
                    // The received array is kept as the base for the next comparison.
                    actualImages = edh;
                }                
            }
        }
        catch(RemoteException ex)
        {
        	// A failed read keeps the current display.
        	log.debug("updateErrDet", ex);
        }
    }

    /**
     * Updates the bottom panel.
     */
    private void updateErrSens()
    {
        // With manualChange false, the setSelected calls below do not trigger sends from the
        // checkbox listeners.
        manualChange = false;
        try
        {
            MTParameter param = (MTParameter)proxy.getParameter(paramIDErrSens);
            if ((param != null) && (param.getType() == 9))
            {
                MTEdhError edhObj = (MTEdhError)param.getValue();
                boolean[] edh = edhObj.edh;
                if (actualChks == null)
                {
                    actualChks = edh;
                    for(int i = 0; i < actualChks.length; i++)
                        chks[i].setSelected(actualChks[i]);
                }
                else
                {
                    // The received array must have no more than 15 entries, the number of
                    // checkboxes.
                    for(int i = 0; i < edh.length; i++)
                    {
                        if (actualChks[i] != edh[i])
                        {
                            chks[i].setSelected(edh[i]);
                        }
                    }
                    actualChks = edh;
                }                
            }
        }
        catch(RemoteException ex)
        {
        	log.debug("updateErrSens", ex);
        }
        // Also reached after a caught RemoteException, so user clicks are handled again.
        manualChange = true;
    }

    /**
     * Returns the components used which need to be updated (the two top panel and the label and button at the bottom).
     *
     * @return a Hashtable of the sub-components used with the paramIDs as keys.
     */
    public Hashtable getBeans()
    {
        // Both panel IDs map to this bean, and the other four map to lbl or btn. If two IDs are
        // equal, the later put overwrites the earlier one. Hashtable throws NullPointerException
        // on a null key, so none of the six IDs may be null.
        Hashtable x = new Hashtable(6);
        x.put(paramIDErrDet, this);
        x.put(paramIDErrSens, this);
        x.put(paramIDLabel, lbl);
        x.put(paramIDLabelInfo, lbl);
        x.put(paramIDButton, btn);
        x.put(paramIDButtonInfo, btn);
        return x;
    }

    //Methodes non implementees

    /**
     * Not used for this class.
     *
     * @exception PropertyVetoException in all cases.
     */
    public void setParamID(String paramID) throws PropertyVetoException
    {
        // This always refuses, since the bean is configured through its six specific IDs.
        throw new PropertyVetoException(null,null);
    }

    /**      
     * Not used for this class.
     *
     * @exception PropertyVetoException in all cases.
     */
    public void setParamIDInfo(String paramID) throws PropertyVetoException
    {
        throw new PropertyVetoException(null,null);
    }

    /**
     * Not used for this class.
     */
    public void killIt()
    {

    }
    
    /**
     * Method to enable or disable the bean.
     * When disabled, the events concerning the bean are not handled.
     * Enabling a disabled bean will cause data update.
     * Used when the bean is contained inside a tabbed pane
     * and when its tabbed pane is not selected.
     *
     * @param t true to enable, false to disable the bean.
     */
    public void setBeanEnabled(boolean t)
    {
    	beanEnabled = t;
    	// Data is refreshed before the controls are enabled again, so they reappear with the
    	// current state.
    	if (beanEnabled) processAllData();
    	setEnable(beanEnabled);
    }
    
    /**
     * The indicators, checkboxes, titles and the Clear All button change state. lbl and btn are
     * not touched.
     */
    private void setEnable(boolean t)
    {
    	for(int i = 0; i < images.length; i++)
    		images[i].setEnabled(t);
    	for(int i = 0; i < errDetTopTitle.length; i++)
    		errDetTopTitle[i].setEnabled(t);
    	for(int i = 0; i < errDetLeftTitle.length; i++)
    		errDetLeftTitle[i].setEnabled(t);
    	for(int i = 0; i < chks.length; i++)
    		chks[i].setEnabled(t);
    	for(int i = 0; i < errSensTopTitle.length; i++)
    		errSensTopTitle[i].setEnabled(t);
    	for(int i = 0; i < errSensLeftTitle.length; i++)
    		errSensLeftTitle[i].setEnabled(t);
    	btnClearAll.setEnabled(t);
    }
}
