/*
 * A button that shows the message for the current value of a remote status parameter and sends 1
 * with "SET" when pressed, with no confirmation step. processAllData reads a type 23 info
 * parameter whose status messages become the labels, sets the enabled state from beanEnabled, then
 * calls updateValue. processUpdate only rereads the integer value and picks the matching label.
 * Both reads go through the proxy field, using this class's own paramID and paramIDStatusInfo
 * properties. Remote read errors are printed to standard error, and set errors go to
 * processProxySetException.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class MTButtonStatus
extends ProxyProcessorImplPanel {

    /**
     * Contructor class, init the JPanel.
     */
  public MTButtonStatus() {
    initComponents();
  }


  private void initComponents() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    btnStatus = new JButton();
    btnStatus.setFont(MTBeanConstants.fnt10);
    // Field initializers have already run, so the first text is "---".
    btnStatus.setText(description);
    btnStatus.setHorizontalAlignment(SwingConstants.CENTER);
    // The height is capped at 22 pixels so the horizontal BoxLayout only stretches the button in
    // width.
    btnStatus.setMaximumSize(new Dimension(1000, 22));
    add(btnStatus);
    btnStatus.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ae) {
        try {
          // paramID is read at click time, so a later setParamID changes which parameter is set.
          setParameter(paramID, "SET", ONE);
        }
        catch (Exception e) {
          processProxySetException(e);
        }

      }
    });
  }


  public String getDescription() {
    return description;
  }


  public void setDescription(String description) throws PropertyVetoException {
    String oldDescription = this.description;
    fireVetoableChange("description", oldDescription, description);

    this.description = description;
    firePropertyChange("description", oldDescription, description);

    btnStatus.setText(description);
  }


  public String getParamID() {
    return paramID;
  }


  /**
   * Once a veto passes, the new ID is used by the next click and the next updateValue.
   */
  public void setParamID(String paramID) throws PropertyVetoException {
    String oldParamID = this.paramID;
    fireVetoableChange("paramID", oldParamID, paramID);
    this.paramID = paramID;
    firePropertyChange("paramID", oldParamID, paramID);
  }


  public String getParamIDInfo() {
    return paramIDStatusInfo;
  }


  /**
   * Only stores the ID; the next processAllData reads from it.
   */
  public void setParamIDInfo(String paramIDStatusInfo) throws PropertyVetoException {
    String oldParamIDStatusInfo = this.paramIDStatusInfo;
    fireVetoableChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);

    this.paramIDStatusInfo = paramIDStatusInfo;
    firePropertyChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
  }


  public String[] getLabels() {
    return labels;
  }


  /**
   * updateValue bounds its index by this array until updateAll replaces it.
   */
  public void setLabels(String[] labels) throws PropertyVetoException {
    String[] oldLabels = this.labels;
    fireVetoableChange("labels", oldLabels, labels);

    this.labels = labels;
    firePropertyChange("labels", oldLabels, labels);

  }


    /**
     * A type 1 value picks a label. Negative values, or values at or past the label count, leave
     * the text unchanged.
     */
    private void updateValue() {

        MTParameter param = null;
        try {
            param = (MTParameter) proxy.getParameter(paramID);
            if ((param != null) && (param.getType() == 1)) {
                // A type 1 value is expected to hold an Integer.
                int x = ((Integer) param.getValue()).intValue();
                if (x >= 0 && x < labels.length) {
                    index = x;
                    btnStatus.setText(labels[index]);
                }
            }
        } catch (RemoteException ex) {
            System.err.println(ex);
        }

    }


  private void updateAll() {
    MTParameter param = null;

    try {
      param = (MTParameter) proxy.getParameter(paramIDStatusInfo);
      // The status messages become labels in order, so value 0 shows the first message.
      // description is replaced without firing property events.
      if ( (param != null) && (param.getType() == 23)) {
        theInfo = (MTStatusInfo) param.getValue();
        description = theInfo.name;
        labels = new String[theInfo.status.length];
        for (int i = 0; i < theInfo.status.length; i++) {
          labels[i] = theInfo.status[i].message;
        }
        // Enabled state here depends only on beanEnabled.
        btnStatus.setEnabled(beanEnabled);
        updateValue();
      }
    }
    catch (RemoteException ex) {
      System.err.println(ex);
    }

  }


  /**
   * Always reports that a proxy is needed.
   */
  public boolean isProxyRequired() {
    return true;
  }


  public void processAllData() {
    updateAll();
  }


  /**
   * The id is ignored; each update rereads paramID.
   */
  public void processUpdate(String id) {
    updateValue();
  }


  private JButton btnStatus;
  /**
   * These defaults apply until a type 23 info rebuilds the labels.
   */
  private String[] labels = {
      "OK", "ERROR"};
  private int index;
  private String paramID = "STATUSVAL";
  private String paramIDStatusInfo = "STATUSINFO";
  private MTStatusInfo theInfo;
  private String description = "---";
  private Integer ONE = new Integer(1);
  private boolean beanEnabled = true;

  public void killIt() {}

  /**
   * Enabling rereads all data and restores the enabled state; disabling only greys out the button.
   */
  public void setBeanEnabled(boolean t) {
    beanEnabled = t;
    if (beanEnabled) {
      processAllData();
    }
    else {
      btnStatus.setEnabled(false);
    }

  }

}
