/*
 * Shows a labeled combo box filled from the MTChoiceInfo in the info parameter (paramIDInfo) and
 * sends each user pick as a SET of the value parameter (paramID). processAllData runs update,
 * which stores enablement and rebuilds the list when the info's name, size, labels or active flags
 * change; only active choices are listed. After a send, manualChange stays false, so picks are
 * dropped until a WWait thread sets it back after its wait. processUpdate and getInitialVal do
 * nothing, so the selection changes only through the user or a list rebuild.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Write-only combo: user picks are sent as choice indexes and the service value is never read
 * back.
 */
public class MTComboBoxWO extends ProxyProcessorImplPanel {
    /**
     * Constructor
     */
    public MTComboBoxWO() {
        super();
        initComponents();
    }

    public void setFramed(boolean _framed) {
        framed = _framed;
        initComponents();
    }

    public void setUseInset(boolean use) {
        useInset = use;
        initComponents();
    }

    /**
     * Creates a new combo and label on every call, refilling the list from the last choice info.
     */
    private void initComponents() {
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Framed gives a 15-pixel top inset for the titled border; otherwise 3 pixels with
        // useInset, or none.
        if (framed)
            outInsetPanel = new InsetPanel(15, 5, 5, 5);
        else if (useInset)
            outInsetPanel = new InsetPanel(3, 3, 3, 3);
        else
            outInsetPanel = new InsetPanel(0, 0, 0, 0);
        outInsetPanel.setLayout(new BoxLayout(outInsetPanel, BoxLayout.X_AXIS));
        add(outInsetPanel);
        JPanel contents = new JPanel();
        outInsetPanel.add(contents);
        updateTitle();
        // A fresh combo drops the earlier items and listener; enablement is reapplied from the
        // stored enabled and beanEnabled flags.
        combo = new JComboBox();
        combo.setFont(MTBeanConstants.fnt10);
        combo.setBorder(new BevelBorder(BevelBorder.RAISED));
        swingLabel = new JLabel(description);
        swingLabel.setFont(MTBeanConstants.fnt10);
        swingLabel.setHorizontalAlignment(JLabel.LEFT);
        contents.setLayout(new BoxLayout(contents, BoxLayout.X_AXIS));
        InsetPanel insetPanel = new InsetPanel(0, 1, 0, 1);
        insetPanel.setLayout(new MTGridLayout(1, cellsForLabel + cellsForCombo));
        contents.add(insetPanel);
        insetPanel.add(swingLabel, new MTGridLayoutConstraint(0, 0, 1, cellsForLabel));
        insetPanel.add(combo, new MTGridLayoutConstraint(0, cellsForLabel, 1, cellsForCombo));
        // Before the first update theInfo is null, so the combo starts empty and enabled.
        if (theInfo != null) {
            updateGuiStringList();
            combo.setEnabled(enabled && beanEnabled);
        }
        combo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    // False during list rebuilds and after each send until WWait finishes.
                    if (!manualChange)
                        return;
                    int index = combo.getSelectedIndex();
                    // Inactive choices are hidden, so the displayed index is moved past each
                    // one before it: with A, B (inactive), C, picking C sends 2.
                    for (int i = 0; i <= index; i++)
                        if (!theInfo.choices[i].active)
                            index++;
                    manualChange = false;
                    // The service index computed above is sent, not the combo index.
                    setParameter(paramID, "SET", new Integer(index));
                    // manualChange is restored by this separate thread, not by a reply from the
                    // service.
                    new WWait().start();
                }catch (Exception ex) {
                    ex.printStackTrace();                   
                }                              
            }
        });
    }

	/**
	 * Waits on the private obj, which no code in this class notifies, so it normally runs to the
	 * 1000 ms timeout; an interruption ends the wait early and picks are re-enabled either way.
	 */
	class WWait extends Thread {
		WWait() {
			super("WWait");
		}		 
		public void run() {
			synchronized (obj) {
				try {
					obj.wait(1000);
				} catch (Exception ex) {
				}
			}
			manualChange = true;
		}
	}

    private void updateTitle() {
        if (!framed)
            return;
        String t = "";
        if (title == null || title.trim().length() == 0)
            ;
        else
            t = " " + title.trim() + " ";
        // The title is drawn in the look-and-feel control text colour; a blank title gives an
        // etched border with empty text.
        outInsetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), t, TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
    }

    /**
     * Get description
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Set description
     *
     * @param description description text
     * @throws PropertyVetoException Exception
     */
    public void setDescription(String description) throws PropertyVetoException {
        String oldDescription = this.description;
        fireVetoableChange("description", oldDescription, description);
        this.description = description;
        firePropertyChange("description", oldDescription, description);
        swingLabel.setText(description);
    }

    /**
     * Get paramID
     *
     * @return ParamID
     */
    public String getParamID() {
        return paramID;
    }

    /**
     * Set paramID
     *
     * @param paramID paramID string
     * @throws PropertyVetoException Exception
     */
    public void setParamID(String paramID) throws PropertyVetoException {
        String oldParamID = this.paramID;
        fireVetoableChange("paramID", oldParamID, paramID);
        this.paramID = paramID;
        firePropertyChange("paramID", oldParamID, paramID);
    }


    /**
     * Get title
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }


    /**
     * Set title
     *
     * @param title Title text
     * @throws PropertyVetoException Exception
     */
    public void setTitle(String title) throws PropertyVetoException {
        String oldTitle = this.title;
        fireVetoableChange("title", oldTitle, title);
        this.title = title;
        updateTitle();
        firePropertyChange("title", oldTitle, title);
    }

    /**
     * Get paramIDInfo
     *
     * @return ParamIDInfo
     */
    public String getParamIDInfo() {
        return paramIDInfo;
    }

    /**
     * Set paramIDInfo
     *
     * @param paramIDInfo paramID string
     * @throws PropertyVetoException Exception
     */
    public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
        String oldParamIDInfo = this.paramIDInfo;
        fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
        this.paramIDInfo = paramIDInfo;
        firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
    }



    /**
     * Only a parameter of type 22 is read. The service's enabled flag is kept in a field so
     * initComponents can reapply it to a new combo, and a RemoteException leaves list and
     * enablement as they were.
     */
    private void update() {
        try {
            MTParameter param = (MTParameter) proxy.getParameter(paramIDInfo);
            if (param == null)
                ;
            else if (param.getType() == 22) {
                enabled = param.isEnabled();
                combo.setEnabled(enabled && beanEnabled);
                MTChoiceInfo tmp = (MTChoiceInfo) param.getValue();
                // A changed name also replaces the label text with the info's name; the same name
                // rebuilds only if the choice count, a label or an active flag differs.
                if (theInfo == null || (!(theInfo.name.equals(tmp.name)))) {
                    description = tmp.name;
                    theInfo = tmp;
                    updateGuiStringList();
                }
                else {
                    boolean equals = true;
                    if (theInfo.choices.length == tmp.choices.length){
                        for (int i = 0; i < theInfo.choices.length; i++)
                            if (!theInfo.choices[i].label.equals(tmp.choices[i].label) || theInfo.choices[i].active != tmp.choices[i].active) {
                                equals = false;
                                break;
                            }
                    }
                    else 
                        equals = false;
                    if (!equals) {
                        theInfo = tmp;
                        updateGuiStringList();
                    }
                }
            }
        } catch (RemoteException ex) {
            ;
        }
    }

    private void updateGuiStringList() {
        // Clearing and filling the combo fires selection events, and holding manualChange false
        // keeps them from being sent. Inactive choices are left out, which is why the listener
        // shifts indexes.
        manualChange = false;
        swingLabel.setText(description);
        combo.removeAllItems();
        for (int i = 0; i < theInfo.choices.length; i++)
            if (theInfo.choices[i].active)
                combo.addItem(theInfo.choices[i].label);
        manualChange = true;
    }

    public boolean isProxyRequired() {
        return true;
    }

    public void processAllData() {
        update();
    }

    /**
     * Value updates are ignored, so the combo never reflects the service value.
     */
    public void processUpdate(String id) {
    }

    public void setCellsForComponents(int forLabel, int forCombo) {
        cellsForLabel = forLabel;
        cellsForCombo = forCombo;
        initComponents();
    }

    private JComboBox combo;
    private JLabel swingLabel;
    private InsetPanel outInsetPanel;
    private String description = "Name:";
    private String title = null;
    private String paramID = "COMBOVAL";
    private String paramIDInfo = "COMBOINFO";
    private MTChoiceInfo theInfo;
    private boolean manualChange;
    int cellsForLabel = 1, cellsForCombo = 1;
    private boolean enabled = true;
    boolean activated = true;
    boolean framed = true;
    boolean useInset = true;
    private boolean beanEnabled = true;
    /**
     * Monitor for the timed wait in WWait.
     */
    private Object obj = new Object();

    public void killIt() {
        activated = false;
    }

    public void getInitialVal() {
    }

    public boolean isActive() {
        return activated;
    }

    /**
     * Re-enabling re-runs update, which enables the combo only if the service's flag allows it.
     */
    public void setBeanEnabled(boolean t) {
        beanEnabled = t;
        if (beanEnabled)
            processAllData();
        else
            combo.setEnabled(false);
    }

}
