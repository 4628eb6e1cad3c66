/*
 * Lets the user step one remote parameter up or down with two arrow buttons under a title label.
 * Pressing a button records the direction in clicked, starts the shared ClickTimer with this panel
 * as listener, and at once sends one INC or DEC request with value 1 for paramID. Each later
 * timerTimedOut repeats the request for the recorded direction until release sets NONE and stops
 * the timer. processAllData reads the paramIDInfoRange parameter from the proxy and shows its
 * MTParamInfo name as the title.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Title:MTAdaptiveUpDown
 * Description: This component shows two buttons Up/Down that send an INC/DEC
 *              request to one parameter from the Proxy. Holding a button
 *              repeats the request through the ClickTimer.
 */
public class MTAdaptiveUpDown extends ProxyProcessorImplPanel implements CLickTimerListener, ProxyProcessor {

    private static final Logger log = Logger.getLogger(MTAdaptiveUpDown.class);

    private static final long serialVersionUID = 2426503820612258849L;
    /**
     * Cleared by killIt and reported by isActive; nothing in this class sets it back to true.
     */
    boolean activated = true;

    private JLabel lblTitle = new JLabel("Title");

    private JButton up = new JButton();
    private JButton down = new JButton();
    /**
     * Parameter that receives the INC/DEC requests; the vetoable setter can replace this default.
     */
    private String paramID = "LABELVAL";
    /**
     * Parameter whose value is read as an MTParamInfo to supply the title text.
     */
    private String paramIDInfoRange = "LABELINFO";

    InsetPanel insetPanel = new InsetPanel(0, 0, 0, 0);

    /**
     * Holds NONE, DEC or INC; set by doClick and read on each timer tick to choose the repeated
     * request.
     */
    int clicked;

    final static int NONE = 0;
    final static int DEC = 1;
    final static int INC = 2;


    public MTAdaptiveUpDown() {
        initc();
    }

    private void updateTitle() {
    }

    /**
     * Called by the constructor; it replaces the buttons made at field initialisation, so the
     * mouse listeners end up only on these new instances.
     */
    public void initc() {
        down = new JButton();
        up = new JButton();
        up.setIcon(MTBeanConstants.spinUp);
        down.setIcon(MTBeanConstants.spinDown);
        JPanel txtBtns = new JPanel();
        txtBtns.setLayout(new BoxLayout(txtBtns, BoxLayout.Y_AXIS));
        txtBtns.add(lblTitle);
        txtBtns.add(up);
        txtBtns.add(down);
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        updateTitle();

        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
        this.add(insetPanel);
        insetPanel.add(txtBtns);

        lblTitle.setFont(MTBeanConstants.fnt10);
        lblTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        up.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                btnUpMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                btnUpMouseReleased(evt);

            }
        });

        down.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                btnDownMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                btnDownMouseReleased(evt);

            }
        });
    }

    /**
     * Setting NONE stops the timer, so later ticks send nothing.
     */
    private void btnUpMouseReleased(MouseEvent evt) {
        this.doClick(NONE);
    }

    /**
     * doClick runs first so the timer is already counting when the immediate request goes out, and
     * the first step does not wait for a tick.
     */
    private void btnUpMousePressed(MouseEvent evt) {
        this.doClick(INC);
        myBtnUpMousePressed(evt , 1);
    }

    private void btnDownMouseReleased(MouseEvent evt) {
        this.doClick(NONE);
    }

    private void btnDownMousePressed(MouseEvent evt) {
        this.doClick(DEC);
        myBtnDownMousePressed(evt,1);
    }

    /**
     * Click sur bouton Down
     */
    private void myBtnDownMousePressed(MouseEvent e,int step) {
        // Always sends amount 1 with type "DEC"; the type string tells the parameter which way to
        // move.
        setValue(1, "DEC");
    }

    /**
     * Click sur bouton Up
     */
    private void myBtnUpMousePressed(MouseEvent e,int step) {
        setValue(1, "INC");
    }


    /**
     * Wraps val as an Integer and passes type as the operation; any failure is logged and handed
     * to processProxySetException, so exceptions never reach the mouse handler or the timer.
     */
    public void setValue(int val, String type) {
        try {
            setParameter(paramID, type, new Integer(val));
        } catch (Exception exp) {
            log.error("setValue",exp);
            processProxySetException(exp);
        }
    }

    /***************************************************************************
     *
     * param level
     */
    public String getParamID() {
        return paramID;
    }

    /**
     * Listeners can veto by throwing before the field changes; only after that is the new id
     * stored and a change event fired.
     */
    public void setParamID(String _paramIDLev) throws PropertyVetoException {
        String oldParamID = paramID;

        fireVetoableChange("paramID", oldParamID, _paramIDLev);

        this.paramID = _paramIDLev;
        firePropertyChange("paramID", oldParamID, _paramIDLev);
    }

    /***************************************************************************
     *
     * param Info
     */
    public String getParamIDInfo() {
        return paramIDInfoRange;
    }

    public void setParamIDInfo(String _paramRange) throws PropertyVetoException {
        String oldParamIDInfoRange = paramIDInfoRange;

        // Events use the property name paramIDInfoRange, not the getter's name.
        fireVetoableChange("paramIDInfoRange", oldParamIDInfoRange, _paramRange);

        this.paramIDInfoRange  = _paramRange;
        firePropertyChange("paramIDInfoRange", oldParamIDInfoRange, _paramRange);
    }

    /**
     * Raffraichit le titre depuis le parametre Info
     */
    private void updateAll() {
        // A null parameter leaves the title unchanged; a RemoteException is only logged.
        try {
            MTParameter param = (MTParameter) proxy.getParameter(paramIDInfoRange);
            if (param != null) {
                MTParamInfo info = (MTParamInfo) param.getValue();
                lblTitle.setText(info.name);
            }
        } catch (RemoteException ex) {
            log.error("updateAll",ex);
        }
    }

    /**
     * With clicked at NONE no case matches and the tick sends nothing.
     */
    public void timerTimedOut() {
        switch (clicked) {
            case DEC:
                myBtnDownMousePressed(null,1);
                break;
            case INC:
                myBtnUpMousePressed(null,1);
                break;
        }
    }

    /**
     * Example: pressing Up gives INC and starts counting; releasing gives NONE and stops it.
     */
    void doClick(int val) {
        clicked = val;
        if (clicked == NONE) {
            ClickTimer.getInstance().stopCount();
        } else {
            ClickTimer.getInstance().startCount(this);
        }
    }

    public boolean isProxyRequired() {
        return true;
    }

    /**
     * Only refreshes the title; individual updates are ignored by processUpdate.
     */
    public void processAllData() {
        updateAll();
    }

    public void processUpdate(String id) {
    }

    public void killIt() {
        activated = false;
    }

    public boolean isActive() {
        return activated;
    }

    /**
     * Enabling first refreshes the title from the proxy, then turns on the label and both buttons.
     */
    public void setBeanEnabled(boolean t) {
        if (t) {
            processAllData();
        }
        lblTitle.setEnabled(t);
        up.setEnabled(t);
        down.setEnabled(t);
    }


}
