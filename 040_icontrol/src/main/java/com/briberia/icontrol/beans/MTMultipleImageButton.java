/*
 * Shows one of several icons on a single button, chosen by the integer value of the paramID
 * parameter read through a proxy. processAllData first uses the paramIDInfo parameter to set
 * whether the button is enabled, then reads the value and picks the icon. Pressing the button
 * sends "SET" with 1 to paramID; the icon changes only when a later update reads the new value
 * back. setProxy and the images array must be supplied before any update or press.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.apache.log4j.Logger;

/**
 * A button that shows one of several images depending on the integer value
 * of a parameter, and sets the parameter when pressed.
 */
public class MTMultipleImageButton extends ProxyProcessorImplPanel {

    private static Logger log = Logger.getLogger(MTMultipleImageButton.class);

    private JButton btnAction;

    private String paramIDInfo = "STATUSINFO";

    private String paramID = "STATUSINFO";

    private MTGenericAccess proxy = null;

    /**
     * Holds the index of the icon shown last; it changes only when a value falls inside the images
     * range.
     */
    private Integer lastVal = new Integer(0);
    private Integer ONE = new Integer(1);
    private Integer ZERO = new Integer(0);

    private Color fore = new Color(204, 204, 204);

    /**
     * Combined with the parameter's own enabled flag, so either one can disable the button.
     */
    private boolean beanEnabled = true;


    /**
     * Indexed directly by the parameter value; the no-argument constructor leaves it null until
     * setImages is called.
     */
    private ImageIcon[] images;

    public MTMultipleImageButton() {
        initComponents();
    }

    public MTMultipleImageButton(ImageIcon[] images) {
        this.images = images;
        initComponents();
    }

    private void initComponents() {
        setLayout(new MTGridLayout(1, 1));

        btnAction = new JButton();
        add(btnAction, new MTGridLayoutConstraint(0, 0, 1, 1));

        btnAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                buttonPressed();
            }
        });

    }

    public ImageIcon[] getImages() {
        return images;
    }

    public void setImages(ImageIcon[] images) {
        this.images = images;
    }

    private void buttonPressed() {
        try {
            // Always sends 1, whatever image is showing; the icon follows later, through
            // processUpdate or processAllData.
            proxy.setParameter(paramID, "SET", ONE);
        } catch (Exception ex) {
            // A failed set is only logged; the button and icon stay as they were.
            log.error("buttonPressed", ex);
        }
    }

    public String getParamIDInfo() {
        return paramIDInfo;
    }

    public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
        String oldParamIDInfo = this.paramIDInfo;
        this.fireVetoableChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
        this.paramIDInfo = paramIDInfo;
        this.firePropertyChange("paramIDInfo", oldParamIDInfo, paramIDInfo);
    }

    public String getParamID() {
        return paramID;
    }

    public void setParamID(String paramID) throws PropertyVetoException {
        String oldParamID = this.paramID;
        this.fireVetoableChange("paramID", oldParamID, paramID);
        this.paramID = paramID;
        this.firePropertyChange("paramID", oldParamID, paramID);
    }

    private void updateAll() {
        if (proxy == null) return;
        try {
            MTParameter param = (MTParameter) proxy.getParameter(paramIDInfo);
            // The enabled state is taken only from a type-23 parameter; a null or differently
            // typed parameter leaves the button state as it was.
            if ((param != null) && (param.getType() == 23)) {
                btnAction.setEnabled(param.isEnabled() && beanEnabled);
            }
        } catch (RemoteException ex) {
            log.error("updateAllData", ex);
        }
        // Runs even when the info read failed, so the icon can still refresh.
        updateValue();
    }

    private void updateValue() {
        try {
            MTParameter param = (MTParameter) proxy.getParameter(paramID);
            if ((param != null) && (param.getType() == 1)) {
                Integer value = (Integer) param.getValue();
                // Out-of-range values are ignored; with three images, values 0–2 pick
                // images[0]–images[2], while -1 or 3 keep the previous icon.
                if (value.intValue() >= 0 && value.intValue() < images.length) {
                    lastVal = value;
                    btnAction.setIcon(images[lastVal.intValue()]);
                }
            }
        } catch (RemoteException ex) {
            log.error("updateValue", ex);
        }
    }

    /**
     * This bean needs a proxy to read and set its parameters.
     * @return boolean
     */
    public boolean isProxyRequired() {
        return true;
    }

    /**
     * @param proxy MTGenericAccess
     */
    public void setProxy(MTGenericAccess proxy) {
        this.proxy = proxy;
    }

    /**
     * Refreshes the enabled state and the shown image.
     */
    public void processAllData() {
        updateAll();
    }

    /**
     * Refreshes the shown image on an update event.
     * @param id String the paramID for one update-event
     */
    public void processUpdate(String id) {
        // The id argument is not used; every update rereads paramID.
        updateValue();
    }

    public void killIt() {
    }

    public void getInitialVal() {
        updateValue();
    }

    /**
     * Disable/Enable the Bean
     * @param b boolean
     */
    public void setBeanEnabled(boolean b) {
        beanEnabled = b;
        // Refreshing first and then calling setEnabled(b) means passing true leaves the button
        // enabled even if the parameter reports disabled, until the next processAllData.
        if (beanEnabled) processAllData();
        btnAction.setEnabled(b);
    }
}
