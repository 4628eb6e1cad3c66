/*
 * Shows a button whose icon is picked from images by the integer value of the paramID parameter,
 * read through the proxy; pressing it sends SET with 1 to that parameter. A full refresh also
 * reads paramIDInfo to enable or disable the button, combined with the bean-level enabled flag.
 * setProxy and images must be set before the value path runs, since it dereferences both without a
 * null check.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.apache.log4j.Logger;


public class MTMultipleImageButton extends ProxyProcessorImplPanel {
        
    public MTMultipleImageButton() {
       initComponents();
    }

    public MTMultipleImageButton(ImageIcon[] images) {
        this.images = images;
       initComponents();
    }

    /**
     * A one-cell grid holding only the button, whose clicks go to buttonPressed.
     */
    private void initComponents() {
        
        setLayout(new MTGridLayout(1,1));
        
        btnAction = new JButton();
        add(btnAction,new MTGridLayoutConstraint(0,0,1,1));
        btnAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                buttonPressed();
            }  
        });
    }

    /**
     * Getter for property images.
     * @return Value of property images.
     */
    public ImageIcon[] getImages() {
        return this.images;
    }

    /**
     * Setter for property images.
     * @param images New value of property images.
     */
    public void setImages(ImageIcon[] images) {
        this.images = images;
    }

    /**
     * Any failure, including a missing proxy, is caught and logged, so a press never throws to the
     * caller.
     */
    private void buttonPressed() {
         try {
            proxy.setParameter(paramID,"SET",ONE);
        } catch (Exception ex) {
            log.error("buttonPressed",ex);
        } 
    }

    public String getParamIDInfo() {
        return paramIDInfo;
    }

    public void setParamIDInfo(String paramIDInfo) throws PropertyVetoException {
        String oldParamIDInfo = this.paramIDInfo;
        fireVetoableChange ("paramIDInfo", oldParamIDInfo, paramIDInfo);
        this.paramIDInfo = paramIDInfo;
        firePropertyChange ("paramIDInfo", oldParamIDInfo, paramIDInfo);
    }

    public String getParamID() {
        return paramID;
    }

    public void setParamID(String paramID) throws java.beans.PropertyVetoException {
        String oldParamID = this.paramID;
        fireVetoableChange ("paramID", oldParamID, paramID);
        this.paramID = paramID;
        firePropertyChange ("paramID", oldParamID, paramID);
    }

    /**
     * Does nothing without a proxy. The button is enabled only when the info parameter exists, has
     * type 23, reports enabled and beanEnabled is true. A remote failure there is logged and the
     * value is still refreshed.
     */
    private void updateAll() {
        if(proxy!=null) {
            try {
                MTParameter param =(MTParameter) proxy.getParameter(paramIDInfo);
                if(param !=null && param.getType()==23) {
                    btnAction.setEnabled(param.isEnabled()&&beanEnabled);
                }
            } catch (RemoteException ex) {
                log.error("updateAll",ex);
            }
            updateValue();
        }
    }

    /**
     * Accepts only a type 1 parameter and uses its Integer value as an index into images. With
     * three images, a value of 2 shows images[2], while 3 is ignored and the previous icon stays.
     * Only RemoteException is caught here.
     */
    private void updateValue() {
log.debug("updateValue");
        try {
            MTParameter param =(MTParameter) proxy.getParameter(paramID);
            if(param !=null && param.getType() == 1) {
                Integer x = (Integer) param.getValue();
                if(x.intValue()<images.length) {
                    lastVal = x;
                    btnAction.setIcon(images[lastVal.intValue()]);
                }
            }
        } catch (RemoteException ex) {
            log.error("updateValue",ex);
        }
    }

    public boolean isProxyRequired() {
        return true;
    }

    /**
     * Setter for property proxy.
     * @param proxy New value of property proxy.
     */
    public void setProxy(MTGenericAccess proxy) {
        this.proxy = proxy;
    }

    public void processAllData() {
        updateAll();
    }

    /**
     * The id is not checked; any update re-reads paramID.
     */
    public void processUpdate(java.lang.String id) {
        updateValue();
    }

    public void killIt() {}

    public void getInitialVal() {
        updateValue();
    }

    /**
     * Enabling first runs a full refresh. The final setEnabled(t) comes after it, so the button
     * ends up matching t either way.
     */
    public void setBeanEnabled(boolean t) {
        beanEnabled = t;
        if(beanEnabled) {
            processAllData();
        }
        btnAction.setEnabled(t);
    }
    
    private static final Logger log = Logger.getLogger(MTMultipleImageButton.class);
    private static final Integer ONE = new Integer(1);

    private JButton btnAction;
    /**
     * Both IDs default to the same name until set.
     */
    private String paramIDInfo="STATUSINFO",paramID="STATUSINFO";
    private MTGenericAccess proxy=null;
    /**
     * Last value accepted as an icon index.
     */
    private Integer lastVal = new Integer(0);
    private boolean beanEnabled = true;
    private ImageIcon[] images;
}
