/*
 * Shows a remote choice parameter as one button whose text and colour follow the current choice,
 * and sends a command when the button is pressed. processAllData reads the choice info parameter
 * to fill the description, labels and enabled state, then reads the value parameter, while
 * processUpdate re-reads only the value. The value picks a label by index, and an optional
 * per-choice status array picks the button background. A press may first ask a confirmation
 * listener and then the user, and then sets the value parameter to 1.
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

public class MTButtonChoice extends LockableProxyProcessorImplPanel
{

  public MTButtonChoice()
  {
    setInitialParamID("STATUSVAL");
    // Field initialisers have already run at this point, so the button starts out showing the
    // default description "---".
    initComponents();
  }
  public void setBeanConfirmationListener(BeanConfirmationListener l) {
      confirmListener=l;
  }
  private void initComponents()
  {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    btnStatus = new JButton();
    btnStatus.setMargin(new Insets(btnStatus.getMargin().top,0,btnStatus.getMargin().bottom,0));
    btnStatus.setFont(MTBeanConstants.fnt10);
    btnStatus.setText(description);
    btnStatus.setHorizontalAlignment(SwingConstants.CENTER);
    btnStatus.setVerticalAlignment(SwingConstants.CENTER);

    btnStatus.setMaximumSize(new Dimension(1000, 22));
    add(btnStatus);
    // These zero insets replace the margin set above, so the text can use the full width of the
    // button.
    btnStatus.setMargin(new Insets(0,0,0,0));

    btnStatus.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        try
        {
          // The listener gets this bean and the index of the choice now shown, and must return
          // {title, message}. A null result or any other length cancels the press without a
          // dialog, and anything but OK in the dialog cancels it too.
          if(confirmListener!=null) {
            String[] msg = confirmListener.getConfirmationMessage(MTButtonChoice.this, new Integer(index));
            if(msg==null || msg.length!=2) return;
            if(JOptionPane.showConfirmDialog(MTButtonChoice.this, msg[1], msg[0], JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION) return;

          }

          // Every press sends 1, whatever choice is shown; the button text only changes when
          // updateValue later reads the value.
          setParameter(getParamID(), "SET", ONE);
        } catch (Exception e)
        {
          processProxySetException(e);
        }
      }
    }
    );
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description) throws PropertyVetoException
  {
    String oldDescription = this.description;
    fireVetoableChange("description", oldDescription, description);
    this.description = description;
    firePropertyChange("description", oldDescription, description);
    // This text stays until the next updateValue, which replaces it with the label of the current
    // choice.
    btnStatus.setText(description);
  }

  public String getParamIDInfo()
  {
    return paramIDStatusInfo;
  }

  public void setParamIDInfo(String paramIDStatusInfo) throws PropertyVetoException
  {
    String oldParamIDStatusInfo = this.paramIDStatusInfo;
    fireVetoableChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
    this.paramIDStatusInfo = paramIDStatusInfo;
    firePropertyChange("paramIDStatusInfo", oldParamIDStatusInfo, paramIDStatusInfo);
  }

  public String[] getLabels()
  {
    return labels;
  }

  public void setLabels(String[] labels) throws PropertyVetoException
  {
    String[] oldLabels = this.labels;
    fireVetoableChange("labels", oldLabels, labels);
    this.labels = labels;
    // New labels are not shown until the next value read picks one by index.
    firePropertyChange("labels", oldLabels, labels);
  }

  private void updateValue()
  {
    MTParameter param = null;
    try
    {
      param = (MTParameter)getProxy().getParameter(getParamID());
      // Type 1 is read as an Integer holding the choice index, and any other type leaves the
      // button unchanged.
      if (param != null && param.getType() == 1)
      {
        int x = ((Integer)param.getValue()).intValue();
        // A negative value or one past the end of the label table leaves the previous index and
        // text in place.
        if (x >= 0 && x < labels.length)
        {
          index = x;

          btnStatus.setText(labels[index]);

          // status is indexed like labels: status {CH_OK, CH_ERROR} with value 1 gives a red
          // button. A code other than the five constants leaves the background as it was.
          if ( status != null )
          {
              switch( status[ index ] )
              {
                  case CH_NONE:
                  case CH_DISABLED:
                      btnStatus.setBackground( defColor );

                      break;
                  case CH_OK:
                      btnStatus.setBackground( Color.green );

                      break;
                  case CH_ERROR:
                      btnStatus.setBackground( Color.red );

                      break;
                  case CH_WARNING:
                      btnStatus.setBackground( Color.yellow );

                      break;
              }
          }


        }
      }
    } catch (RemoteException ex)
    {
      System.err.println( ex );
    }
  }
  private void updateAll()
  {
    MTParameter param = null;
    try
    {
      param = (MTParameter)getProxy().getParameter(paramIDStatusInfo);
      // Type 22 carries an MTChoiceInfo, whose choice labels replace the label table, so the value
      // read afterwards indexes this list.
      if (param != null && param.getType() == 22)
      {
        theInfo = (MTChoiceInfo)param.getValue();
        // The name goes into description only; the button text comes from labels in updateValue.
        description = theInfo.name;
        labels = new String[theInfo.choices.length];
        for (int i = 0; i < theInfo.choices.length; i++)
        {
          labels[i] = theInfo.choices[i].label;
        }
        // The button can be clicked only while the bean is enabled and the info marks the choice
        // active.
        btnStatus.setEnabled( beanEnabled && theInfo.isActive );
        updateValue();
      }
    } catch (RemoteException ex)
    {
      System.err.println(ex);
    }
  }

  public void processAllData()
  {
    updateAll();
  }

  public void processUpdate(String id)
  {
    // The id is ignored, so any update re-reads the value parameter.
    updateValue();
  }

  public void killIt()
  {
      // Without a listener, later presses skip the confirmation step.
      confirmListener=null;
  }

    private JButton btnStatus;
    /**
     * Used until info arrives: value 0 shows OK and value 1 shows ERROR.
     */
    private String[] labels =
    {
      "OK", "ERROR"
    };
    /**
     * Starts at 0 and keeps the last in-range value, so the confirmation listener sees the choice
     * that is shown.
     */
    private int index;
    private String paramIDStatusInfo = "STATUSINFO";
    private MTChoiceInfo theInfo;
    private String description = "---";
    private Integer ONE = new Integer(1);
    private boolean beanEnabled = true;

    public static final int CH_DISABLED = -1;
    public static final int CH_NONE = 0;
    public static final int CH_OK = 1;
    public static final int CH_WARNING = 2;
    public static final int CH_ERROR = 3;

    /**
     * Optional status codes, one per label index; null leaves the background alone.
     */
    private int[] status = null;
    private BeanConfirmationListener confirmListener;

    public void setChoicesStatus(int[] choiceStatus)
    {
        status = choiceStatus;
    }

    /**
     * Background for CH_NONE and CH_DISABLED.
     */
    private Color defColor = new Color(201, 201, 201);

    public void setBeanEnabled(boolean t) {
        beanEnabled=t;
        // Re-enabling reloads everything, so the enabled state again depends on the info's active
        // flag; disabling only greys out the button.
        if(beanEnabled) processAllData();
        else btnStatus.setEnabled(false);
    }

}
