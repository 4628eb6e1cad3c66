/*
 * Shows a status parameter from the proxy as text in a read-only field, optionally with a name
 * label beside it. processAllData reads the status-info parameter (type 23) to rebuild the name
 * and the list of status messages, then reads the value parameter. processUpdate only rereads the
 * value. An integer value picks an entry of labels, while string and real values are shown
 * directly. Both paths share labels and description, so until a full refresh has run, integer
 * values map to the defaults OK and ERROR.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MTLabelStatus extends ProxyProcessorImplPanel
{
   /**
    * When true, updateAll copies the info parameter's enabled flag onto the status field and, if
    * present, the name label.
    */
   private boolean followParamInfoEnable;   

   public boolean isFollowingParamInfoEnable()
   {
      return this.followParamInfoEnable;
   }

   public void setFollowingParamInfoEnable(boolean v)
   {
      this.followParamInfoEnable = v;
   }   
   
   /**
    * Creates a status field without a name label
    */
   public MTLabelStatus()
   {
      // Field initializers have already run, so createStatus shows description's default "---";
      // lblName stays null in this layout.
      this.initComponents();
      this.setFollowingParamInfoEnable(false);
   }

   public MTLabelStatus(boolean involvesForName, int cellsForName, int cellsForLabel)
   {
      // One row of cellsForName + cellsForLabel grid cells: the name begins at cell 0 and the
      // status at cell cellsForName, so 2 and 3 give five cells with the status from cell 2.
      setLayout(new MTGridLayout(1, cellsForName + cellsForLabel));
      createStatus();
      this.lblName = new javax.swing.JLabel();
      this.lblName.setFont(MTBeanConstants.fnt10);
      this.add(this.lblName, new MTGridLayoutConstraint(0, 0, 1, cellsForName));
      this.add(this.lblStatus, new MTGridLayoutConstraint(0, cellsForName, 1, cellsForLabel));
   }
   
   public MTLabelStatus(boolean involvesForName, int cellsForName, int cellsForLabel, int h)
   {
      setLayout(new MTGridLayout(1, cellsForName + cellsForLabel));
      createStatus();
      this.lblName = new javax.swing.JLabel();
      this.lblName.setFont(MTBeanConstants.fnt10);
      this.add(this.lblName, new MTGridLayoutConstraint(0, 0, 1, cellsForName));
      this.add(this.lblStatus, new MTGridLayoutConstraint(0, cellsForName, 1, cellsForLabel));
   }
   
   public JTextField getTextComponent()
   {
      return this.lblStatus;   
   }
   
   public JLabel getNameComponent()
   {
      return this.lblName;
   }

   private void initComponents()
   {
      this.setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));
      createStatus();
      add(lblStatus);
   }

   private void createStatus()
   {
      this.lblStatus = new javax.swing.JTextField();
      this.lblStatus.setEditable(false);
      this.lblStatus.setFont(MTBeanConstants.fnt10);
      this.lblStatus.setText(this.description);
      this.lblStatus.setHorizontalAlignment(SwingConstants.CENTER);
   }

   /*setter&getter for the MissionTrac Proxy */


   public String getDescription()
   {
      return description;
   }

   public void setDescription(String nV) throws java.beans.PropertyVetoException
   {
      String old = description;
      // The veto check runs before the assignment, so a PropertyVetoException leaves description
      // and the field text unchanged.
      fireVetoableChange("description", old, nV);
      description = nV;
      firePropertyChange("description", old, nV);
      this.lblStatus.setText(nV);
   }

   public String getParamID()
   {
      return paramID;
   }

   public void setParamID(String nV) throws java.beans.PropertyVetoException
   {
      String old = paramID;
      fireVetoableChange("paramID", old, nV);
      paramID = nV;
      firePropertyChange("paramID", old, nV);
   }


   public String getParamIDInfo()
   {
      return paramIDStatusInfo;
   }

   public void setParamIDInfo(String nV) throws java.beans.PropertyVetoException
   {
      String old = this.paramIDStatusInfo;
      fireVetoableChange("paramIDStatusInfo", old, nV);
      this.paramIDStatusInfo = nV;
      firePropertyChange("paramIDStatusInfo", old, nV);
   }


   public String[] getLabels()
   {
      return labels;
   }

   public void setLabels(String[] nL) throws java.beans.PropertyVetoException
   {
      String[] old = this.labels;
      fireVetoableChange("labels", old, nL);
      // Only the reference is kept; the shown text is not redrawn until the next value update, and
      // a full refresh replaces this array with the server's messages.
      this.labels = nL;
      firePropertyChange("labels", old, nL);
   }



   /*private methods to update info and state*/

   private void updateValue()
   {
      MTParameter param = null;
      // A RemoteException is swallowed, leaving the field showing its previous text.
      try
      {
         param = (MTParameter) proxy.getParameter(paramID);
         if (param != null)
         {
            // 1 = integer index into labels, 4 = string, 3 = real
            if (param.getType() == 1)
            {
               int val = ((Integer) param.getValue()).intValue();
               // Out-of-range values are ignored and keep the previous text; with the default
               // labels, 1 shows ERROR and 2 changes nothing.
               if (val >= 0 && val < this.labels.length)
               {
                  this.index = val;
                  lblStatus.setText(this.labels[index]);
               }
            } else
            if (param.getType() == 4)
            {
               lblStatus.setText((String) param.getValue());
            } else if (param.getType()  == 3)
            {
               lblStatus.setText(((Double) param.getValue()).toString());
            }
         }
      }
      catch (java.rmi.RemoteException ex)
      {
      }
   }

   private void updateAll()
   {
      MTParameter param = null;
      try
      {
         param = (MTParameter) proxy.getParameter(this.paramIDStatusInfo);
         // 23 = status info
         if (param != null && param.getType() == 23)
         {
            theInfo = (MTStatusInfo) param.getValue();
            // description is assigned directly, so no property change events fire for names that
            // come from the server.
            this.description = theInfo.name;
            if (lblName != null)
               lblName.setText(this.description);
            // One label per status entry, so an integer value v later selects
            // theInfo.status[v].message.
            this.labels = new String[theInfo.status.length];
            for (int i = 0; i < theInfo.status.length; i++)
            {
               this.labels[i] = theInfo.status[i].message;
            }
            // Runs after the labels are replaced so the current value is mapped with the new
            // messages.
            updateValue();
            if (isFollowingParamInfoEnable())
            {
               if (this.lblStatus != null)
                  this.lblStatus.setEnabled(param.isEnabled());
               if (this.lblName != null)
                  this.lblName.setEnabled(param.isEnabled());
            }
         }
      }
      catch (java.rmi.RemoteException ex)
      {
      }
   }

   public boolean isProxyRequired()
   {
      return true;
   }

   public void processAllData()
   {
      updateAll();
   }


   public void processUpdate(String replyID)
   {
      updateValue();
   }


   public void killIt()
   {
   }

   private javax.swing.JTextField lblStatus;
   private javax.swing.JLabel lblName;
   private String[] labels = {"OK", "ERROR"};
   private int index;
   private String paramID = "STATUSVAL";
   private String paramIDStatusInfo = "STATUSINFO";
   private com.briberia.icontrol.service.MTStatusInfo theInfo;
   private String description = "---";

   private boolean beanEnabled = false;

   public void setBeanEnabled(boolean b)
    {
        this.beanEnabled = b;
        if (this.beanEnabled)
           processAllData();
        // Only the status field follows b; the name label's enabled state is left to updateAll.
        this.lblStatus.setEnabled(b);
    }
    
   public void setCellsForComponents(int cellsForName, int cellsForLabel)
   {
      this.initComponents(cellsForName, cellsForLabel);
   }
   
   private void initComponents(int cellsForName, int cellsForLabel)
   {
      // Previous children are removed first so repeated calls do not stack components; with
      // cellsForName 0 the name label is created but not added, and updateAll still sets its text.
      this.removeAll();
      this.setLayout(new MTGridLayout(1, cellsForName + cellsForLabel));
      createStatus();
      this.lblName = new javax.swing.JLabel();
      this.lblName.setFont(MTBeanConstants.fnt10);
      if (cellsForName > 0)
         this.add(this.lblName, new MTGridLayoutConstraint(0, 0, 1, cellsForName));
      this.add(this.lblStatus, new MTGridLayoutConstraint(0, cellsForName, 1, cellsForLabel));
   }
   
   
   // only left, right and center alignments are accepted
   public void setHPosition(int hH)
   {
      if (hH == SwingConstants.LEFT || hH == SwingConstants.RIGHT || hH == SwingConstants.CENTER)
         this.lblStatus.setHorizontalAlignment(hH);
   }

}
