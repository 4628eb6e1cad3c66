/*
 * A Swing panel with one button that shows the label for the current value of a remote integer
 * choice parameter. Pressing the button sends the value 1 with the "SET" command. processAllData
 * reads an info parameter (type 22) to rebuild the description, the labels and the button's
 * enabled state, then calls updateValue. processUpdate only calls updateValue, which picks a label
 * and, if a status array is set, a background color. An optional confirmation listener can require
 * the user to press OK before anything is sent. Set errors go to processProxySetException, and
 * remote read errors are printed to standard error.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.rmi.RemoteException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class MTButtonChoice
extends LockableProxyProcessorImplPanel {
    private static final long serialVersionUID = 1L;

    private JButton btnStatus;

  public MTButtonChoice() {
    // The parameter ID starts as STATUSVAL; the click handler and updateValue read it back through
    // getParamID.
    setInitialParamID("STATUSVAL");
    initComponents();
  }


  /**
   * Passing null removes the confirmation step, because the click handler only asks when a
   * listener is present.
   */
  public void setBeanConfirmationListener(BeanConfirmationListener confirmListener) {
    this.confirmListener = confirmListener;
  }


  private void initComponents() {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    btnStatus = new JButton();
    btnStatus.setMargin(new Insets(btnStatus.getMargin().top, 0, btnStatus.getMargin().bottom, 0));
    btnStatus.setFont(MTBeanConstants.fnt10);
    // Field initializers have already run, so the button's first text is the default "---".
    btnStatus.setText(description);
    btnStatus.setHorizontalAlignment(SwingConstants.CENTER);
    btnStatus.setVerticalAlignment(SwingConstants.CENTER);
    // The 22-pixel height cap lets the X-axis BoxLayout widen the button without stretching it
    // vertically.
    btnStatus.setMaximumSize(new Dimension(1000, 22));
    add(btnStatus);
    btnStatus.setMargin(new Insets(0,0,0,0));
    btnStatus.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent ae) {
        try {
          if (confirmListener != null) {
            // The listener receives this bean and the index last accepted by updateValue, which is
            // 0 before any update.
            String[] msg =
                confirmListener.getConfirmationMessage(MTButtonChoice.this, new Integer(index));
            // msg[0] is used as the dialog title and msg[1] as its message, so anything other than
            // a two-entry array cancels the click without sending.
            if ( (msg == null) || (msg.length != 2)) {
              return;
            }
            // Any answer other than OK cancels the send, including closing the dialog.
            if (JOptionPane.showConfirmDialog(MTButtonChoice.this, msg[1], msg[0],
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
              return;
            }
          }
          // The same value 1 is sent whichever choice is shown.
          setParameter(getParamID(), "SET", ONE);
        }
        catch (Exception e) {
          // Any exception in the handler ends up here, including one thrown by the confirmation
          // listener.
          processProxySetException(e);
        }

      }
    });
  }


  public String getDescription() {
    return description;
  }


  /**
   * If a listener vetoes, the PropertyVetoException propagates before the field or the button text
   * changes.
   */
  public void setDescription(String description) throws PropertyVetoException {
    String oldDescription = this.description;
    fireVetoableChange("description", oldDescription, description);

    this.description = description;
    firePropertyChange("description", oldDescription, description);

    btnStatus.setText(description);
  }


  public String getParamIDInfo() {
    return paramIDStatusInfo;
  }


  /**
   * This only stores the ID; it is used on the next processAllData.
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
   * updateValue checks its bound against this array, and updateAll replaces it whenever a type 22
   * info arrives.
   */
  public void setLabels(String[] labels) throws PropertyVetoException {
    String[] oldLabels = this.labels;
    fireVetoableChange("labels", oldLabels, labels);

    this.labels = labels;
    firePropertyChange("labels", oldLabels, labels);

  }


    /**
     * Reads the integer (type 1) value and shows the matching label. A negative value or one at or
     * past the label count is ignored, so the previous text, index and color stay.
     */
    private void updateValue() {
        MTParameter param = null;

        try {
            param = (MTParameter) getProxy().getParameter(getParamID());
            if ( (param != null) && (param.getType() == 1)) {
                // A type 1 value is expected to hold an Integer.
                int x = ( (Integer) param.getValue()).intValue();

                if (x >= 0 && x < labels.length) {
                    index = x;
                    btnStatus.setText(labels[index]);

                    // The status array needs an entry for every accepted index. For example, value
                    // 2 with labels {A,B,C} and status {1,3,0} shows C on the default gray, while
                    // a status of 2 would show yellow.
                    if (status != null) {
                        switch (status[index]) {
                          case -1:
                          case 0:
                            btnStatus.setBackground(defColor);
                            break;
                          case 1:
                            btnStatus.setBackground(Color.green);
                            break;
                          case 2:
                            btnStatus.setBackground(Color.yellow);
                            break;
                          case 3:
                            btnStatus.setBackground(Color.red);
                            break;
                        }

                    }

                }
            }
        }
        catch (RemoteException ex) {
            System.err.println(ex);
        }
    }

  private void updateAll() {
    MTParameter param = null;

    try {
      param = (MTParameter) getProxy().getParameter(paramIDStatusInfo);
      // description is overwritten without firing property events. The button text then comes from
      // the label that updateValue picks.
      if ( (param != null) && (param.getType() == 22)) {
        theInfo = (MTChoiceInfo) param.getValue();
        description = theInfo.name;
        labels = new String[theInfo.choices.length];
        for (int i = 0; i < theInfo.choices.length; i++) {
          labels[i] = theInfo.choices[i].label;
        }
        // The button is enabled only when both the bean and the choice info are active.
        btnStatus.setEnabled(beanEnabled && theInfo.isActive);
        updateValue();
      }
    }
    catch (RemoteException ex) {
      System.err.println(ex);
    }

  }


  public void processAllData() {
    updateAll();
  }


  /**
   * The id is ignored; every update rereads the value parameter.
   */
  public void processUpdate(String id) {
    updateValue();
  }


  /**
   * These defaults apply until an info parameter rebuilds the labels.
   */
  private String[] labels = {
      "OK", "ERROR"};
  private int index;
  private String paramIDStatusInfo = "STATUSINFO";
  private MTChoiceInfo theInfo;
  private String description = "---";
  private Integer ONE = new Integer(1);
  private boolean beanEnabled = true;
  /**
   * These codes match the switch in updateValue: -1 and 0 use defColor, 1 is green, 2 is yellow
   * and 3 is red.
   */
  public static final int CH_DISABLED = -1;
  public static final int CH_NONE = 0;
  public static final int CH_OK = 1;
  public static final int CH_WARNING = 2;
  public static final int CH_ERROR = 3;

  /**
   * While this is null, updateValue changes only the text and never the background.
   */
  private int[]  status = null;

  private BeanConfirmationListener confirmListener;

  private Color defColor = new Color(201,201,201);

  /**
   * After this call, clicks send the value without asking for confirmation.
   */
  public void killIt() {
    confirmListener = null;
  }

  /**
   * The array is stored by reference and takes effect on the next updateValue.
   */
  public void setChoicesStatus(int[] choiceStatus) {
      status = choiceStatus;
  }

  /**
   * Re-enabling rereads everything, so the enabled state again depends on the info's active flag.
   * Disabling only greys out the button.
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
